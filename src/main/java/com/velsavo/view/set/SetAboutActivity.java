/*
 * Shows the app's version after the fixed label "当前版本", with no space between them; the back label
 * finishes the activity.
 */
package com.velsavo.view.set;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velsavo.R;
import com.velsavo.lib.AppInfoHelper;
import com.velsavo.view.JBaseActivity;

/**
 * 关于我们: 应用名称与当前版本
 */
public class SetAboutActivity extends JBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_about);
		((TextView) findViewById(R.id.tvVer)).setText("当前版本" + AppInfoHelper.getVersion(this));
		findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
