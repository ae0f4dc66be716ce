/*
 * Shows a form for creating a team or, when the launching intent carries any extras, editing one,
 * and submits it to the server. The team image comes from a camera capture or a gallery pick. It
 * is loaded as a bitmap, previewed and uploaded as Base64, and the URL returned by that upload is
 * stored in imgUrl, which must be set before submitting. The region lives in selectProvince,
 * selectCity and selectArea, which edit mode seeds from the extras and the area dialogs overwrite.
 * Action 1111 creates and 1112 updates, after which the screen closes and refresh broadcasts go
 * out.
 */
package com.velsavo.view.team;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velsavo.R;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JBroadCastManager;
import com.velsavo.core.JCore;
import com.velsavo.core.JDialogInfo;
import com.velsavo.core.JWindowManager;
import com.velsavo.core.SimpleItem;
import com.velsavo.core.SimpleListAdapter;
import com.velsavo.core.UserInfoManager;
import com.velsavo.core.WheelProduceManager;
import com.velsavo.lib.img.ImageUtil;
import com.velsavo.lib.img.JImageLoaderHelper;
import com.velsavo.lib.jWheel.wheel.widget.WheelView;
import com.velsavo.model.image.ImageData;
import com.velsavo.model.team.TeamBaseData;
import com.velsavo.view.JBaseActivity;

import java.io.File;

public class CreateTeamActivity extends JBaseActivity implements View.OnClickListener{
	
	private EditText etTeamName;
	private EditText etTeamPhone;
	private EditText etTeamComment;
	private EditText etTeamHome;
	private TextView tvCreateTeam;
	private TextView tvTeamAddr;
	private ImageView ivUploadImg;
	private LinearLayout layoutSelectArea;
	private ImageView ivBack;

	private LinearLayout layoutTakePhoto;
	private LinearLayout layoutSelectPhoto;
	private LinearLayout layoutCancel;
	/**
	 * Photo source dialog; each of its three options goes through onClick, which dismisses it, so
	 * it must have been created by showPhotoSelectWindow first.
	 */
	private AlertDialog dialogPhoto;
	private AlertDialog dialogArea;
	/**
	 * Wheel dialog whose OK button routes to onClick, which reads the chosen region back from
	 * wpMgr.
	 */
	private AlertDialog dialogSelectArea;
	/**
	 * Path of the file the camera is told to write; set in photo() and read when request 2
	 * returns.
	 */
	private String imgLocalPath;
	private int imgNewW = 300;
	/**
	 * Server URL of the team image, filled by the upload callback or by edit-mode extras;
	 * createTeam refuses to submit while it is null or blank.
	 */
	private String imgUrl;
	private WheelProduceManager wpMgr;
	private String[] selectAreaList = null;
	/**
	 * Default province and city for create mode, so the area list has a source before any pick;
	 * selectArea starts empty, so a pick is still required before submitting.
	 */
	private String selectProvince = "广东省";
	private String selectCity = "深圳市";
	private String selectArea = "";
	
	private int type = 0; //0：创建1：编辑
	/**
	 * Stays 0 in create mode and is sent as-is in the request.
	 */
	private long teamId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_team);
		
		etTeamName = (EditText)findViewById(R.id.etTeamName);
		etTeamPhone = (EditText)findViewById(R.id.etTeamPhone);
		etTeamComment = (EditText)findViewById(R.id.etTeamComment);
		etTeamHome = (EditText)findViewById(R.id.etTeamHome);
		tvTeamAddr = (TextView)findViewById(R.id.tvTeamAddr);
		
		tvCreateTeam = (TextView)findViewById(R.id.tvCreateTeam);
		tvCreateTeam.setOnClickListener(this);
		
		ivUploadImg = (ImageView)findViewById(R.id.ivUploadImg);
		ivUploadImg.setOnClickListener(this);
		
		layoutSelectArea = (LinearLayout)findViewById(R.id.layoutChooseArea);
		layoutSelectArea.setOnClickListener(this);
		
		ivBack = (ImageView)findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);
		// Created before trySetView, which seeds it with the edited team's region.
		wpMgr = new WheelProduceManager();
		wpMgr.init(this);
		
		trySetView();
	}
	
	private void trySetView(){
		// Any extras at all switch the screen to edit mode; keys missing from the Bundle come back
		// as null, or 0 for teamId.
		Bundle bundle = this.getIntent().getExtras();
		if(bundle!=null){
			type = 1;
			((TextView)findViewById(R.id.tvTitle)).setText("编辑球队");
			tvCreateTeam.setText("保存");
			teamId = bundle.getLong("teamId");
			etTeamName.setText(bundle.getString("teamName"));
			etTeamPhone.setText(bundle.getString("teamPhone"));
			etTeamComment.setText(bundle.getString("teamComment"));
			etTeamHome.setText(bundle.getString("teamHome"));
			
			// The label shows city and area only, the same format the wheel dialog's OK branch
			// writes.
			tvTeamAddr.setText(bundle.getString("city") + " " + bundle.getString("area"));
			selectProvince = bundle.getString("province");
			selectCity = bundle.getString("city");
			selectArea = bundle.getString("area");
			// Seeding the wheel manager keeps its current names in step with the selection fields.
			wpMgr.setmCurrentProviceName(selectProvince);
			wpMgr.setmCurrentCityName(selectCity);
			wpMgr.setmCurrentDistrictName(selectArea);
			imgUrl = bundle.getString("imgUrl");
			JImageLoaderHelper.getLoader().showImageAsyn(this, ivUploadImg, imgUrl, R.drawable.photo, true);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.ivUploadImg){ //上传球队头像
			showPhotoSelectWindow();
		}else if(id == R.id.ivBack){
			finish();
		}else if(id == R.id.photo){
			dialogPhoto.dismiss();
			photo();
		}else if(id == R.id.selectphoto){
			dialogPhoto.dismiss();
			selectLocalPhoto();
		}else if(id == R.id.cancel){
			dialogPhoto.dismiss();
		}else if(id == R.id.layoutChooseArea){
			showAreaListDialog();
		}else if(id == R.id.ivBack){
			finish();
		}else if(id == R.id.btnOk){ //选择地区
			dialogSelectArea.dismiss();
			// The wheel manager holds whatever the three wheels were last set to; copying it here
			// commits the choice.
			selectProvince = wpMgr.getmCurrentProviceName();
			selectCity = wpMgr.getmCurrentCityName();
			selectArea = wpMgr.getmCurrentDistrictName();
			tvTeamAddr.setText(selectCity + " " + selectArea);
		}else if(id == R.id.tvCreateTeam){
			createTeam();
		}
	}
	
	@SuppressLint("NewApi")
	private void createTeam(){
		// imgUrl is set only by the upload callback or edit-mode extras, so tapping save while an
		// upload is still pending stops here with the image tip.
		if(imgUrl==null || imgUrl.trim().isEmpty())
    	{
			JCore.showFlowTip(this, "请设置队伍头像", Toast.LENGTH_SHORT);
    		return;
    	}
		// Fields are trimmed, so input of only spaces counts as empty; checks run in form order
		// and stop at the first failure.
		String teamName = etTeamName.getText().toString().trim();
		String teamPhone = etTeamPhone.getText().toString().trim();
		String teamComment = etTeamComment.getText().toString().trim();
		String teamHome = etTeamHome.getText().toString().trim();
		if(teamName.isEmpty())
    	{
			JCore.showFlowTip(this, "请输入球队名", Toast.LENGTH_SHORT);
    		return;
    	}
		if(teamPhone.isEmpty())
		{
			JCore.showFlowTip(this, "请输入球队联系电话", Toast.LENGTH_SHORT);
			return;
		}
		if(teamComment.isEmpty())
		{
			JCore.showFlowTip(this, "请输入球队伍简介", Toast.LENGTH_SHORT);
			return;
		}
		if(teamHome.isEmpty())
		{
			JCore.showFlowTip(this, "请输入球队主场", Toast.LENGTH_SHORT);
			return;
		}
		if(selectProvince.isEmpty() || selectCity.isEmpty() || selectArea.isEmpty())
		{
			JCore.showFlowTip(this, "请选择球队地区", Toast.LENGTH_SHORT);
			return;
		}
		// In create mode teamId is still 0.
		TeamBaseData teamBaseData = new TeamBaseData();
		teamBaseData.setTeamId(teamId);
		teamBaseData.setArea(selectArea);
		teamBaseData.setCity(selectCity);
		teamBaseData.setProvince(selectProvince);
		teamBaseData.setComment(teamComment);
		teamBaseData.setTeamName(teamName);
		teamBaseData.setHome(teamHome);
		teamBaseData.setPhone(teamPhone);
		teamBaseData.setImageUrl(imgUrl);
		HttpManager.RequestData(type==0?1111:1112, teamBaseData, false, new IJHttpCallBack() {
			
			@Override
			public void callBack(String jsonAction) {
				// Edit mode also asks the team page to refresh; both modes show a tip, close this
				// screen and broadcast a refresh of the user's team list.
				String tip = "球队创建成功";
				if(type == 1){
					tip = "球队信息更新成功";
					JBroadCastManager.sendBroadCast(CreateTeamActivity.this, "ActionRefreshTeamPage", null);
				}
				JCore.showFlowTip(CreateTeamActivity.this, tip, Toast.LENGTH_SHORT);
				finish();
				JBroadCastManager.sendBroadCast(CreateTeamActivity.this, "ActionRefreshMyTeam", null);
			}
		}, true, this);
	}
	
	private void showAreaListDialog(){
		JDialogInfo jDialogInfo = JWindowManager.showDialog(
				this, R.layout.dialog_choose_area, Gravity.CENTER);
		dialogArea = jDialogInfo.getDialog();
		ListView lsArea = (ListView)jDialogInfo.getView().findViewById(R.id.lsArea); 
		SimpleListAdapter areaAdapter  = new SimpleListAdapter(this, Gravity.CENTER);
		// Areas come from the current province and city; the 全部区域 entry is skipped, so it cannot
		// be chosen.
		selectAreaList = WheelProduceManager.getAreaListByProvinceAndCity(selectProvince, selectCity);
		for(int i=0; i<selectAreaList.length; i++){
			if(selectAreaList[i].equals("全部区域"))
			{
				continue;
			}
			SimpleItem item = new SimpleItem();
			item.setItemName(selectAreaList[i]);
			areaAdapter.addData(item);
		}
		lsArea.setAdapter(areaAdapter);
		lsArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int index,	long id) {
				// The areas listed are those of the current province and city, which a pick keeps.
				// It shows only the area name, while the wheel dialog shows city and area.
				selectArea = ((TextView)(v.findViewById(R.id.tvItem))).getText().toString();
				tvTeamAddr.setText(selectArea);
				dialogArea.dismiss();
			}
		});
	}
	private void showSelectAreaWindow(){
		// The OK button is routed to this activity's onClick, where the btnOk branch reads the
		// wheels back.
		JDialogInfo dialogInfo = JWindowManager.showDialog(this, R.layout.dialog_select_area, Gravity.CENTER);
		dialogSelectArea = dialogInfo.getDialog(); 
		View view = dialogInfo.getView();
		WheelView wvProvince = (WheelView)view.findViewById(R.id.wvProvince);
		WheelView wvCity = (WheelView)view.findViewById(R.id.wvCity);
		WheelView wvArea = (WheelView)view.findViewById(R.id.wvArea);
		Button btnOk = (Button)view.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(this);
		wpMgr.initView(wvProvince, wvCity, wvArea);
	}

	private void showPhotoSelectWindow(){
		dialogPhoto = new AlertDialog.Builder(this).create();
		// show() comes before setContentView because AlertDialog builds its own content when first
		// shown, which would replace a view set earlier.
		dialogPhoto.show();
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dialog_photo_select, null);
		dialogPhoto.getWindow().setContentView(view);
		layoutTakePhoto = (LinearLayout)view.findViewById(R.id.photo);
		layoutTakePhoto.setOnClickListener(this);
		layoutSelectPhoto = (LinearLayout)view.findViewById(R.id.selectphoto);
		layoutSelectPhoto.setOnClickListener(this);
		layoutCancel = (LinearLayout)view.findViewById(R.id.cancel);
		layoutCancel.setOnClickListener(this);
	}
	
	private void photo(){
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		
		// Captures go under a jzlq folder on external storage, created on first use; each file is
		// named by the current time in milliseconds, so captures do not overwrite each other.
		String path = Environment.getExternalStorageDirectory().toString() + "/jzlq";
		File parent = new File(path);
		if(!parent.exists())
		{
			parent.mkdirs();
		}
		File file = new File(parent, String.valueOf(System.currentTimeMillis()) + ".jpg");
		// Kept in a field because the request 2 branch of onActivityResult reads the image from
		// this path, not from the result intent.
		imgLocalPath = file.getPath();
		Uri imageUri = Uri.fromFile(file);
		
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);  
		// Request code 2 marks a camera capture in onActivityResult.
		startActivityForResult(intent, 2);
	}
	private void selectLocalPhoto() {
		Intent i = new Intent(
				Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code 4 marks a gallery pick in onActivityResult.
		startActivityForResult(i, 4);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){		
		Bitmap bmp;
		// Camera result: the image is loaded from the saved path with imgNewW (300) as the size
		// argument, previewed, then uploaded.
		if(resultCode == Activity.RESULT_OK && requestCode == 2){
			bmp = ImageUtil.getBitmapFromLocalPath(this, imgLocalPath, imgNewW);
			ivUploadImg.setImageBitmap(bmp);						
			getBmpServerUrl(bmp);
			
		}else if(resultCode == Activity.RESULT_OK && requestCode == 4){
			if(data!=null){
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };	
				// The picked URI is resolved to a file path through the DATA column; a null
				// cursor, missing column or empty result ends the method early, before super is
				// called.
				Cursor actualimagecursor = managedQuery(uri,proj,null,null,null);
				int actual_image_column_index = actualimagecursor == null ? -1 : actualimagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if(actual_image_column_index < 0 || !actualimagecursor.moveToFirst()) return;
				String img_path = actualimagecursor.getString(actual_image_column_index);
				
				bmp = ImageUtil.getBitmapFromLocalPath(this, img_path, imgNewW);
				// An unreadable file leaves the preview and imgUrl unchanged.
				if(bmp == null) return;
				ivUploadImg.setImageBitmap(bmp);					
				getBmpServerUrl(bmp);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Uploads the bitmap as Base64 under action 1006, with the user's id, a fixed file name and
	 * type 0; the reply is parsed as a JSON string and becomes imgUrl, which createTeam later
	 * sends.
	 */
	private void getBmpServerUrl(Bitmap bmp){
		ImageData imageData = new ImageData();
		imageData.setImageId(UserInfoManager.getUserId(this));
		String imgBase64 = ImageUtil.bitmapToBase64(bmp);
		imageData.setImage(imgBase64);
		imageData.setFileName("jzlq.jpg");
		imageData.setImageType(0);
		HttpManager.RequestData(1006, imageData, false, new IJHttpCallBack() {
			
			@Override
			public void callBack(String jsonAction) {
				imgUrl = JSON.parseObject(jsonAction, String.class);
			}
		}, true, this);
	}
}
