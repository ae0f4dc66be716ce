/*
 * Shares a title, text and link through the system share chooser. showDialog opens a bottom sheet
 * with three choices, and onClick dismisses it and routes to share2WeiXin or share2QQ. Both of
 * those end in shareText and differ only in the chooser title. The static methods can also be
 * called without an instance. shareImgToWeiXin instead saves a bitmap to the media store and
 * shares its content address. showDialog must run before onClick, because onClick reads
 * dialogInfo.
 */
package com.velsavo.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.velsavo.R;

/**
 * 分享管理器<br/>
 * 用系统的分享(ACTION_SEND)把内容交给用户选择的应用（微信、QQ等）
 */
public class JShareManager implements View.OnClickListener {
	private Activity context;
	private String title;
	private String content;
	private String url;
	private String imgUrl;
	private Bitmap thumb;
	private JDialogInfo dialogInfo;

	public JShareManager(Activity context, String title, String content, String url, String imgUrl, Bitmap thumb) {
		this.context = context;
		this.title = title;
		this.content = content;
		this.url = url;
		this.imgUrl = imgUrl;
		this.thumb = thumb;
	}

	/**
	 * 弹出分享选择框（微信好友、朋友圈、QQ）
	 */
	public void showDialog() {
		dialogInfo = JWindowManager.showDialog(context, R.layout.dialog_share_layout, Gravity.BOTTOM);
		dialogInfo.getView().findViewById(R.id.wxLayout).setOnClickListener(this);
		dialogInfo.getView().findViewById(R.id.wxFriendLayout).setOnClickListener(this);
		dialogInfo.getView().findViewById(R.id.qqLayout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dialogInfo.getDialog().dismiss();
		if (v.getId() == R.id.wxLayout) {
			// Scene 0 means friends and 1 means moments, as in share2WeiXin's parameter doc.
			share2WeiXin(context, title, content, url, thumb, 0);
		} else if (v.getId() == R.id.wxFriendLayout) {
			share2WeiXin(context, title, content, url, thumb, 1);
		} else {
			share2QQ(context, title, content, url, imgUrl);
		}
	}

	/**
	 * 分享链接到微信
	 * @param context
	 * @param title 标题
	 * @param content 描述
	 * @param url 链接
	 * @param thumb 缩略图（系统分享文字时不带图）
	 * @param scene 0:好友 1:朋友圈
	 */
	public static void share2WeiXin(Activity context, String title, String content, String url, Bitmap thumb, int scene) {
		// Any scene other than 1 gets the friend-share chooser title.
		shareText(context, scene == 1 ? "分享到朋友圈" : "分享给微信好友", title, content, url);
	}

	/**
	 * 分享链接到QQ
	 * @param context
	 * @param title 标题
	 * @param content 描述
	 * @param url 链接
	 * @param imgUrl 图标地址（系统分享文字时不带图）
	 */
	public static void share2QQ(Activity context, String title, String content, String url, String imgUrl) {
		shareText(context, "分享到QQ", title, content, url);
	}

	/**
	 * 分享图片到微信
	 * @param context
	 * @param bmp 图片
	 * @param scene 0:好友 1:朋友圈
	 */
	public static void shareImgToWeiXin(Activity context, Bitmap bmp, int scene) {
		// 图片先存入系统相册, 再以其地址分享
		String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, "share", null);
		// insertImage returns null when saving fails, and in that case nothing is shared.
		if (path == null) {
			JCore.showFlowTip(context, "图片保存失败，无法分享", Toast.LENGTH_SHORT);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		// The saved image's content address is sent as the shared stream.
		intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
		context.startActivity(Intent.createChooser(intent, scene == 1 ? "分享到朋友圈" : "分享给微信好友"));
	}

	private static void shareText(Activity context, String chooserTitle, String title, String content, String url) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// Title, description and link are joined on three lines, so title A, content B and url C
		// give "A\nB\nC".
		intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + content + "\n" + url);
		context.startActivity(Intent.createChooser(intent, chooserTitle));
	}
}
