/*
 * Lets an Activity get a picture from the camera or the gallery. show opens a menu dialog, and a
 * click dismisses it and starts the chosen intent for result. The Activity's result goes to
 * onPhotoResult, which loads a bitmap from a file path. imgLocalPath carries the camera file path
 * from launch to result, and bmpGet keeps the last loaded bitmap.
 */
package com.velsavo.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;

import com.velsavo.R;
import com.velsavo.core.JDialogInfo;
import com.velsavo.core.JWindowManager;
import com.velsavo.lib.img.ImageUtil;

import java.io.File;

/**
 * 图片获取(拍照或从相册选择)
 */
public class GetPhotoHelper implements View.OnClickListener {

	private AlertDialog dialogMenu;

	/**
	 * onPhotoResult matches on these request codes to tell which intent returned.
	 */
	private static final int TAKE_PHOTO = 1;//拍照
	private static final int GET_LOCAO_PHOTO = 2;//本地图库获取

	private Activity context;
	private String imgLocalPath = null;
	private Bitmap bmpGet = null;

	/**
	 * The width argument passed to ImageUtil for both kinds of picture.
	 */
	private int dealBmpForWidth = 400;
	
	public GetPhotoHelper(Activity context) {
		this.context = context;
	}

	/**
	 * 获取照片结果
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * return 图片Bitmap
	 */
	public Bitmap onPhotoResult(int requestCode, int resultCode, Intent data) {
		// A camera result carries no bitmap, so the picture is read from the path set in photo().
		// photo() must therefore have run on this same instance.
		if (resultCode == Activity.RESULT_OK && requestCode == TAKE_PHOTO) {
			bmpGet = ImageUtil.getBitmapFromLocalPath(context, imgLocalPath, dealBmpForWidth);
		} else if (resultCode == Activity.RESULT_OK && requestCode == GET_LOCAO_PHOTO) {
			if (data != null) {
				Uri uri = data.getData();
				// The gallery Uri is turned into a file path through the media store DATA column,
				// and that path then loads like a camera file.
				String[] proj = { MediaStore.Images.Media.DATA};
				Cursor actualimagecursor = context.managedQuery(uri, proj, null,null, null);
				// A pick with no file path gets no picture, as a cancelled one.
				int actual_image_column_index = actualimagecursor == null ? -1 : actualimagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (actual_image_column_index >= 0 && actualimagecursor.moveToFirst()) {
					String img_path = actualimagecursor.getString(actual_image_column_index);
					imgLocalPath = img_path;
					
					bmpGet = ImageUtil.getBitmapFromLocalPath(context, imgLocalPath, dealBmpForWidth);
				}
			}
		}

		// bmpGet is returned as it stands, so a failed or cancelled result returns the bitmap from
		// the last success, or null if there was none.
		return bmpGet;
	}

	/**
	 * 显示拍照或选取照片窗口
	 */
	public void show() {

		JDialogInfo jDialogInfo = JWindowManager.showDialog(context,R.layout.dialog_photo_select, Gravity.CENTER);
		dialogMenu = jDialogInfo.getDialog();
		View view = jDialogInfo.getView();
			
		ViewHelper.getViewBindingOnClickListener(view, R.id.selectphoto, this);
		ViewHelper.getViewBindingOnClickListener(view, R.id.photo, this);
		ViewHelper.getViewBindingOnClickListener(view, R.id.cancel, this);
	}

	@Override
	public void onClick(View view) {
		
		int id = view.getId();
		
		// show() must be called first, since it sets dialogMenu. Dismissing before dispatch means
		// cancel needs no branch of its own.
		dialogMenu.dismiss();

		if (id == R.id.photo) {
			photo();
		} else if (R.id.selectphoto == id) {
			selectLocalPhoto();
		}
	}
	
	/**
	 * 拍照
	 */
	private void photo() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		String path = Environment.getExternalStorageDirectory().toString()
				+ "/neLift";

		File file = new File(path);
		if (!file.exists())
			file.mkdirs();
		// The timestamped name gives each shot its own file. The path is saved before launch
		// because the camera writes to EXTRA_OUTPUT and onPhotoResult reads the file back from it.
		File photo = new File(file, System.currentTimeMillis() + ".jpg");

		imgLocalPath = photo.getPath();

		Uri imageUri = Uri.fromFile(photo);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

		context.startActivityForResult(intent, TAKE_PHOTO);
	}
	
	/**
	 * 从本地相册获取
	 */
	private void selectLocalPhoto() {
		Intent i = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		context.startActivityForResult(i, GET_LOCAO_PHOTO);
	}
}
