/*
 * Shows a titled web page from a URL passed in the intent and lets the user share it. onCreate
 * reads the title, URL, tip text and share icon URL from the extras, starts loading the icon, and
 * loads the page. The share dialog's options all go to one listener, which sends the same title,
 * tip and URL, with the loaded icon or a bundled default.
 */
package com.velsavo.view.leaguematch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavo.R;
import com.velsavo.core.JCacheManager;
import com.velsavo.core.JDialogInfo;
import com.velsavo.core.JShareManager;
import com.velsavo.core.JWindowManager;
import com.velsavo.core.StringManager;
import com.velsavo.lib.img.AsynImageLoader;
import com.velsavo.lib.img.ImageUtil;
import com.velsavo.lib.img.JImageLoaderHelper;

public class AdWebActivity extends Activity implements View.OnClickListener {
	private WebView webView;
	private String gotoUrl, title, tipStr;
	private String shareIconUrl;
	private Bitmap iconBmp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_web);

		// getExtras() must return a bundle, so the launching intent has to carry extras; a missing
		// key only leaves that field null.
		title = getIntent().getExtras().getString("title");
		gotoUrl = getIntent().getExtras().getString("gotoUrl");
		tipStr = getIntent().getExtras().getString("tipStr");
		shareIconUrl = getIntent().getExtras().getString("shareIconUrl");

		if (!StringManager.isNullOrEmpty(shareIconUrl)) {
			// The call may return a bitmap at once; otherwise the callback sets iconBmp later, and
			// sharing before then uses the default icon.
			iconBmp = JImageLoaderHelper.getLoader().loadImageAsyn(this, shareIconUrl, new AsynImageLoader.ImageCallback() {
				@Override
				public void loadImage(String cacheFileId, Bitmap bitmap) {
					int width = 200;
					// Scales to a fixed 200 px width and keeps the aspect ratio, for example
					// 400x300 gives 300 * 200 / 400 = 150 px high.
					int height = bitmap.getHeight() * width / bitmap.getWidth();
					bitmap = ImageUtil.zoomBitmap(bitmap, width, height);
					iconBmp = bitmap;
					// The scaled bitmap is saved to the cache under the loader's file id.
					JCacheManager.saveBitmap(AdWebActivity.this, cacheFileId, bitmap);
				}
			}, true);
		}

		((TextView) findViewById(R.id.tvTitle)).setText(title);
		findViewById(R.id.ivBack).setOnClickListener(this);
		findViewById(R.id.ivShare).setOnClickListener(this);

		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = webView.getSettings();
		// JavaScript is enabled, while file access and file-URL cross access are turned off for
		// the page.
		webSettings.setAllowFileAccess(false);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setBuiltInZoomControls(true);

		webView.setWebChromeClient(new WebChromeClient());
		gotoWeb();
	}

	@Override
	protected void onPause() {
		// Reloads the current page each time the activity pauses.
		webView.reload();
		super.onPause();
	}

	private void gotoWeb() {
		webView.loadUrl(gotoUrl);
	}

	private AlertDialog dialogShare;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ivBack) {
			this.finish();
		} else if (v.getId() == R.id.ivShare) {
			showShareWindow();
		}
	}

	@SuppressLint("InflateParams")
	private void showShareWindow() {
		JDialogInfo dialogInfo = JWindowManager.showDialog(this, R.layout.dialog_share_layout, Gravity.BOTTOM);
		dialogShare = dialogInfo.getDialog();
		View contentView = dialogInfo.getView();

		wxLayout = (RelativeLayout)contentView.findViewById(R.id.wxLayout);
		wxLayout.setOnClickListener(onShareListener);
		wxFriendLayout = (RelativeLayout)contentView.findViewById(R.id.wxFriendLayout);
		wxFriendLayout.setOnClickListener(onShareListener);
		qqLayout = (RelativeLayout)contentView.findViewById(R.id.qqLayout);
		qqLayout.setOnClickListener(onShareListener);
	}

	private View.OnClickListener onShareListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dialogShare.dismiss();
			String gotoUrlStr = gotoUrl;
			final String titleStr = title;
			String tipTitleStr = tipStr;
			
			// Falls back to a bundled drawable when no icon has loaded, so the bitmap share calls
			// always get a bitmap.
			if (iconBmp == null)
				iconBmp = BitmapFactory.decodeResource(AdWebActivity.this.getResources(), R.drawable.icon_default_matchrecord);
			
			if (R.id.wxFriendLayout == v.getId()) {
				JShareManager.share2WeiXin(AdWebActivity.this, titleStr, tipTitleStr, gotoUrlStr, iconBmp, 1);
			} else if (R.id.wxLayout == v.getId()) {
				JShareManager.share2WeiXin(AdWebActivity.this, titleStr, tipTitleStr, gotoUrlStr, iconBmp, 0);
			} else if (R.id.qqLayout == v.getId()) {
				// The icon URL is passed as a string here instead of the bitmap, so this branch
				// uses shareIconUrl even when it is empty.
				JShareManager.share2QQ(AdWebActivity.this, titleStr, tipTitleStr, gotoUrlStr, shareIconUrl);
			}
		}
	};

	private RelativeLayout wxLayout, wxFriendLayout, qqLayout;
}
