/*
 * Collects a nickname and an optional photo, then saves them with the gender passed in from
 * SetGenderActivity. A photo comes from the camera (request code 2) or the gallery (request code
 * 4). It is decoded at reduced size, shown in ivPhoto, Base64-encoded and uploaded. The URL the
 * upload returns is kept in imgUrl. Saving sends the nickname, imgUrl, isMan and the stored user
 * id; its callback broadcasts "ActionFinishActivity" and closes this screen. imgUrl is set only by
 * the upload callback, so a save before any upload sends it as null.
 */
package com.velsavo.view.register;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velsavo.R;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JBroadCastManager;
import com.velsavo.core.JCore;
import com.velsavo.core.UserInfoManager;
import com.velsavo.lib.img.ImageUtil;
import com.velsavo.model.image.ImageData;
import com.velsavo.model.login.UserClientData;
import com.velsavo.view.JBaseActivity;

import java.io.File;

/**
 * 设置昵称和照片
 *
 */
public class SetUserBasicInfoActivity extends JBaseActivity implements View.OnClickListener{
	private boolean isMan;
	private TextView tvPre;
	private TextView tvNext;
	private String nickName;
	private View viewParent;
	private ImageView ivPhoto;
	private String imgLocalPath;
	private String imgUrl;
	private EditText etName;
	/**
	 * Target width in pixels used by dealAndGetBmp to pick the subsample factor and the scaled
	 * height.
	 */
	private int imgNewW = 300;
	private AlertDialog dialogPhoto;
	private LinearLayout layoutTakePhoto;
	private LinearLayout layoutSelectPhoto;
	private LinearLayout layoutCancel;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.viewParent = getLayoutInflater().inflate(R.layout.activity_set_user_basic_info, null);
		this.setContentView(this.viewParent);
		
		getLayoutInflater().inflate(R.layout.dialog_photo_select, null);
		// Requires the launching Intent to carry extras; a Bundle without "data" yields false.
		this.isMan = this.getIntent().getExtras().getBoolean("data");
		this.tvPre = (TextView) this.findViewById(R.id.tvPre);
		this.tvNext = (TextView) this.findViewById(R.id.tvNext);
		this.tvPre.setOnClickListener(this);
		this.tvNext.setOnClickListener(this);
		this.ivPhoto = (ImageView) this.findViewById(R.id.ivPhoto);
		this.ivPhoto.setOnClickListener(this);
		this.etName = (EditText) this.findViewById(R.id.etName);
	}
	
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.tvPre){
			this.finish();
		}else if(id == R.id.tvNext){
			this.saveUserInfo();
		}else if(id == R.id.ivPhoto){
			showPhotoSelectWindow();
		}else if(id == R.id.photo){
			dialogPhoto.dismiss();
			dialogPhoto.dismiss();
			photo();
		}else if(id == R.id.selectphoto){
			dialogPhoto.dismiss();
			selectLocalPhoto();
		}else if(id == R.id.cancel){
			dialogPhoto.dismiss();
		}
	}
	
	
	/**
	 * A new dialog is built on every photo click. The custom layout is set after show() because
	 * AlertDialog installs its own layout when first shown and would replace a view set earlier.
	 */
	private void showPhotoSelectWindow(){
		dialogPhoto = new AlertDialog.Builder(this).create();
		dialogPhoto.show();
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_photo_select, null);
		dialogPhoto.getWindow().setContentView(view);
		this.layoutTakePhoto = (LinearLayout) view.findViewById(R.id.photo);
		this.layoutTakePhoto.setOnClickListener(this);
		this.layoutSelectPhoto = (LinearLayout) view.findViewById(R.id.selectphoto);
		this.layoutSelectPhoto.setOnClickListener(this);
		this.layoutCancel = (LinearLayout) view.findViewById(R.id.cancel);
		this.layoutCancel.setOnClickListener(this);
	}
	
	
	private void photo() {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// The camera writes the full image to this file through EXTRA_OUTPUT. Its path is kept in
		// imgLocalPath because the result for code 2 is read from that file rather than from the
		// returned Intent.
		String path = android.os.Environment.getExternalStorageDirectory().toString() + "/jzlq";
		File file = new File(path);
		if(!file.exists()){
			file.mkdirs();
		}
		File imgFile = new File(file,System.currentTimeMillis() + ".jpg");
		this.imgLocalPath = imgFile.getPath();
		Uri uri = Uri.fromFile(imgFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, 2);
	}
	
	
	private void selectLocalPhoto(){
		Intent intent = new Intent(Intent.ACTION_PICK, Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 4);
	}
	
	
	// 按目标宽度缩放解码图片
	private Bitmap dealAndGetBmp(String path){
		getContentResolver();    
        BitmapFactory.Options options = new BitmapFactory.Options();    
        // The first decode reads only the image size; the bitmap is not kept.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Multiplying before dividing keeps integer precision. For example, a 3000x4000 image
        // gives a height of 4000*300/3000 = 400 and inSampleSize 3000/300 = 10, which the decoder
        // uses as its subsampling factor.
        int height = options.outHeight*this.imgNewW/options.outWidth;
        int inSampleSize = options.outWidth/this.imgNewW;  
        options.inSampleSize = inSampleSize;
        options.outWidth = this.imgNewW;  
        options.outHeight = height;  
        options.inJustDecodeBounds = false;  
        bitmap = BitmapFactory.decodeFile(path, options);  
        return bitmap;
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap bmp;
		// 2: 拍照, 4: 从相册选择
		if (resultCode == RESULT_OK &&requestCode == 2) {
			bmp = this.dealAndGetBmp(imgLocalPath);
			this.ivPhoto.setImageBitmap(bmp);
			this.getBmpServerUrl(bmp);
		} else if (resultCode == RESULT_OK &&requestCode == 4) {
			if (data != null) {
				Uri uri = data.getData();
				String[] proj = { Media.DATA };
				// Asks the media provider for the file path behind the picked URI, so the gallery
				// image can be decoded by path like a camera photo.
				Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
				// A pick with no row or no such column is dropped.
				int actual_image_column_index = actualimagecursor == null ? -1 : actualimagecursor.getColumnIndex(Media.DATA);
				if (actual_image_column_index < 0 || !actualimagecursor.moveToFirst()) return;
		        String img_path = actualimagecursor.getString(actual_image_column_index);
		        bmp = this.dealAndGetBmp(img_path);
		        this.ivPhoto.setImageBitmap(bmp);
		        this.getBmpServerUrl(bmp);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	// 上传图片并保存服务器返回的图片地址
	private void getBmpServerUrl(Bitmap bmp){
		// The request carries the user id as imageId, the scaled bitmap in Base64, a fixed file
		// name and type 1.
		ImageData imageData = new ImageData();
		imageData.setImageId(UserInfoManager.getUserId(this));
		String imgBase64 = ImageUtil.bitmapToBase64(bmp);
		imageData.setImage(imgBase64);
		imageData.setFileName("jzlq.jpg");
		imageData.setImageType(1);
		HttpManager.RequestData(1006, imageData, false, new IJHttpCallBack() {
			@Override
			public void callBack(String jsonAction) {
				// The response is parsed as one JSON string; each upload replaces the URL kept
				// from an earlier one.
				imgUrl = JSON.parseObject(jsonAction, String.class);
			}
		}, true, this);
	}
	
	
	@SuppressLint("NewApi")
	private void saveUserInfo(){
		nickName = this.etName.getText().toString().trim();
		// An empty or all-space nickname shows a tip and sends nothing; the photo is optional.
		if(nickName.isEmpty()){
			JCore.showFlowTip(this, "请输入昵称", Toast.LENGTH_SHORT);
			return;
		}
		
		UserClientData userClientData = new UserClientData();
		userClientData.setUserName(nickName);
		userClientData.setImageUrl(imgUrl);
		userClientData.setIsMan(isMan);
		userClientData.setUserId(UserInfoManager.getUserId(this));
		HttpManager.RequestData(1007, userClientData, false, new IJHttpCallBack() {
			@Override
			public void callBack(String jsonAction) {
				JCore.showFlowTip(SetUserBasicInfoActivity.this, "保存成功", Toast.LENGTH_SHORT);
				// The broadcast closes SetGenderActivity, which listens for it, and this screen
				// then finishes.
				JBroadCastManager.sendBroadCast(SetUserBasicInfoActivity.this, "ActionFinishActivity", null);
				finish();
			}
		}, true, this);
	}
	
	
	
}
