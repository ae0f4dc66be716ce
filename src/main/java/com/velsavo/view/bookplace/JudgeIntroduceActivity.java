/*
 * Shows a fixed explanation of the referee service from its layout. The only behaviour is the back
 * label, which ends the activity.
 */
package com.velsavo.view.bookplace;

import android.os.Bundle;
import android.view.View;

import com.velsavo.R;
import com.velsavo.view.JBaseActivity;

/**
 * 裁判服务说明
 */
public class JudgeIntroduceActivity extends JBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_judge_introduce);
		findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
