/*
 * Reuses the web page layout meant for ads to show the league rules. It sets the title, hides the
 * share icon and makes the back icon finish the activity. It then loads the address passed as
 * "data" into the WebView, which keeps its default settings.
 */
package com.velsavo.view.leaguematch;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.velsavo.R;
import com.velsavo.view.JBaseActivity;

/**
 * 联赛章程: 显示 "data" 中的网页地址 (与广告页同一布局, 不分享)
 */
public class LeagueMatchConstitutionActivity extends JBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_web);
		((TextView) findViewById(R.id.tvTitle)).setText("联赛章程");
		findViewById(R.id.ivShare).setVisibility(View.GONE);
		findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((WebView) findViewById(R.id.webView)).loadUrl(getIntent().getExtras().getString("data"));
	}
}
