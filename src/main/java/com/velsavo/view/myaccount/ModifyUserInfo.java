/*
 * Lets the user edit their profile. onCreate binds the rows, and setUserView fills them from the
 * stored user data. Each row opens a dialog whose choice is written to a field and to that row's
 * label. saveUserInfo then packs the fields into a new UserClientData and sends it to the server.
 * The fields (isMan, duty, height, weight, the three area strings, imgUrl) are the state shared
 * between the dialogs and the save, and the labels only mirror them. Dialog references are kept in
 * fields so that click handlers, including the activity's own onClick, can dismiss them.
 */
package com.velsavo.view.myaccount;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velsavo.R;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JBroadCastManager;
import com.velsavo.core.JCore;
import com.velsavo.core.JDialogInfo;
import com.velsavo.core.JWindowManager;
import com.velsavo.core.SimpleItem;
import com.velsavo.core.SimpleListAdapter;
import com.velsavo.core.StringManager;
import com.velsavo.core.UserInfoManager;
import com.velsavo.core.WheelProduceManager;
import com.velsavo.lib.jWheel.wheel.widget.WheelView;
import com.velsavo.model.login.UserClientData;

import java.io.File;

/**
 * 修改个人资料页面
 */
public class ModifyUserInfo extends Activity implements OnClickListener
{
	private EditText etName;
	private EditText etPs;
	private Button btnSave;
	private String nickName;
	private TextView tvUserAddr;
	private TextView tvGender;
	private LinearLayout layoutGender;
	private AlertDialog dialogSelectSex;
	/**
	 * Set from the stored profile and by the gender dialog; updateGender keeps it and tvGender in
	 * step.
	 */
	private boolean isMan;							// 性别
	private TextView tvDuty;
	private LinearLayout layoutDuty;
	private AlertDialog dialogDuty;
	private String duty;					// 位置(中锋、大前锋等)
	private TextView tvHeight;
	private LinearLayout layoutHeight;
	private TextView tvWeight;
	private LinearLayout layoutWeight;
	private SimpleListAdapter adapterHeight;
	private SimpleListAdapter adapterWeight;
	/**
	 * Set from the stored profile or from the 150–240 picker; zero or less is shown as not filled
	 * and is still sent as is on save.
	 */
	private int height = 0;							// 身高
	private int weight = 0;							// 体重
	private View viewParent;
	private WheelProduceManager wpMgr;
	private AlertDialog dialogSelectArea;
	/**
	 * Province, city and district come from the stored profile and are replaced from the wheel
	 * manager when btnOk is pressed; the province is saved but never shown.
	 */
	private String selectProvince = "";
	private String selectCity = "";
	private String selectArea = "";
	private LinearLayout layoutChooseArea;
	private AlertDialog dialogPhoto;
	private LinearLayout layoutTakePhoto;			// 拍照
	private LinearLayout layoutSelectPhoto;			// 从相册选择照片
	private LinearLayout layoutCancel;
	private AlertDialog heightDialog;
	private AlertDialog weightDialog;
	/**
	 * Read from the stored profile and sent back unchanged by saveUserInfo.
	 */
	private String imgUrl; 
	/**
	 * Path of the file the camera app is asked to write, set in photo().
	 */
	private String imgLocalPath;
	/**
	 * Target width in pixels for dealAndGetBmp; the height is scaled from it to keep the aspect
	 * ratio.
	 */
	private int imgNewW = 300; // 新图片的宽
	
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		viewParent = getLayoutInflater().inflate(R.layout.activity_modify_user_info, null);
		setContentView(viewParent);
		
		btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(this);
		layoutDuty = (LinearLayout) findViewById(R.id.layoutDuty);
		layoutDuty.setOnClickListener(this);
		layoutHeight = (LinearLayout) findViewById(R.id.layoutHeight);
		layoutHeight.setOnClickListener(this);
		layoutGender = (LinearLayout) findViewById(R.id.layoutGender);
		layoutGender.setOnClickListener(this);
		findViewById(R.id.ivBack).setOnClickListener(this);
		layoutWeight = (LinearLayout) findViewById(R.id.layoutWeight);
		layoutWeight.setOnClickListener(this);
		layoutChooseArea = (LinearLayout) findViewById(R.id.layoutChooseArea);
		layoutChooseArea.setOnClickListener(this);
		tvHeight = (TextView) findViewById(R.id.tvHeight);
		tvWeight = (TextView) findViewById(R.id.tvWeight);
		tvUserAddr = (TextView) findViewById(R.id.tvUserAddr);
		tvGender = (TextView) findViewById(R.id.tvGender);
		tvDuty = (TextView) findViewById(R.id.tvDuty);
		etPs = (EditText) findViewById(R.id.etPs);
		etName = (EditText) findViewById(R.id.etName);
		// Initialised once and reused by every area dialog, so onClick reads the current wheel
		// selection from this same instance when btnOk is pressed.
		wpMgr = new WheelProduceManager();
		wpMgr.init(ModifyUserInfo.this);
		
		// Runs after all views are bound, since it writes into them.
		setUserView();
	}
	
	/**
	 * Stores the height and shows it with a cm suffix, e.g. 180 shows as 180cm; zero or less shows
	 * the not-filled text.
	 */
	private void updateHeightView(int h)
	{
		height = h;
		if (height > 0)
		{
			tvHeight.setText(height + "cm");
		}
		else
		{
			tvHeight.setText("未填");
		}
	}

	/**
	 * Opens a centred list of 91 heights, 150 to 240 cm. A new dialog and adapter are built on
	 * every open, and heightDialog is overwritten so the listener dismisses the newest one.
	 */
	private void showHeightDialog()
	{
		JDialogInfo jDialogInfo = JWindowManager.showDialog(this,R.layout.dialog_simple, Gravity.CENTER);
		heightDialog = jDialogInfo.getDialog();
		ListView list =  (ListView) jDialogInfo.getView().findViewById(R.id.list);
		list.setOnItemClickListener(heightListener);
		
		adapterHeight = new SimpleListAdapter(this, Gravity.CENTER);
		
		for (int i = 150; i <= 240; i++) 
		{
			SimpleItem item = new SimpleItem();
			item.setItemName(String.valueOf(i));
			adapterHeight.addData(item);
		}
		
		list.setAdapter(adapterHeight);
	}
	
	private OnItemClickListener heightListener = new OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
		{
			// The value is parsed from the row text rather than taken from the position, so each
			// row label must stay a plain integer; the first row gives 150.
			String str = ((TextView)view.findViewById(R.id.tvItem)).getText().toString();
			updateHeightView(Integer.parseInt(str));
			heightDialog.dismiss();
		}
	};
	
	private void updateWeightView(int w)
	{
		weight = w;
		if (weight > 0)
		{
			tvWeight.setText(weight + "kg");
		}
		else
		{
			tvWeight.setText("未填");
		}
	}
	
	/**
	 * Same as the height picker, with 81 weights from 40 to 120 kg.
	 */
	private void showWeightDialog()
	{
		JDialogInfo jDialogInfo = JWindowManager.showDialog(this,R.layout.dialog_simple, Gravity.CENTER);
		weightDialog = jDialogInfo.getDialog();
		ListView list =  (ListView) jDialogInfo.getView().findViewById(R.id.list);
		list.setOnItemClickListener(weightListener);
		
		adapterWeight = new SimpleListAdapter(this, Gravity.CENTER);
		
		for (int i = 40; i <= 120; i++) 
		{
			SimpleItem item = new SimpleItem();
			item.setItemName(String.valueOf(i));
			adapterWeight.addData(item);
		}
		
		list.setAdapter(adapterWeight);
	}

	private OnItemClickListener weightListener = new OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
		{
			// Parses the row text, so the first row yields 40.
			String str = ((TextView)view.findViewById(R.id.tvItem)).getText().toString();
			updateWeightView(Integer.parseInt(str));
			weightDialog.dismiss();
		}
	};

	/**
	 * Copies the stored profile into the fields and labels. The area label shows city and district
	 * only when the district is non-empty. An empty or null nickname leaves the name field as laid
	 * out. Height and weight are cast to int before display and storage.
	 */
	private void setUserView()
	{
		isMan = UserInfoManager.getUserClientData(ModifyUserInfo.this).getIsMan();
		updateGender(isMan);
		duty = UserInfoManager.getUserClientData(ModifyUserInfo.this).getDuty();
		selectProvince = UserInfoManager.getUserClientData(ModifyUserInfo.this).getProvince();
		selectCity = UserInfoManager.getUserClientData(ModifyUserInfo.this).getCity();
		selectArea = UserInfoManager.getUserClientData(ModifyUserInfo.this).getArea();
		nickName = UserInfoManager.getUserClientData(ModifyUserInfo.this).getUserName();
		imgUrl =  UserInfoManager.getUserClientData(ModifyUserInfo.this).getImageUrl();
		
		if (!StringManager.isNullOrEmpty(UserInfoManager.getUserClientData(ModifyUserInfo.this).getArea()))
		{
			tvUserAddr.setText(UserInfoManager.getUserClientData(ModifyUserInfo.this).getCity() + " "
				+ UserInfoManager.getUserClientData(ModifyUserInfo.this).getArea());
		}
		else
		{
			tvUserAddr.setText("未填");
		}
		if (nickName != null && !nickName.isEmpty())
			etName.setText(nickName);
		
		if (!StringManager.isNullOrEmpty(UserInfoManager.getUserClientData(ModifyUserInfo.this).getDuty()))
		{
			tvDuty.setText(UserInfoManager.getUserClientData(ModifyUserInfo.this).getDuty());
		}
		else
		{
			tvDuty.setText("未填");
		}
		
		etPs.setText(UserInfoManager.getUserClientData(ModifyUserInfo.this).getPs());
		int h = (int)UserInfoManager.getUserClientData(ModifyUserInfo.this).getHeight();
		int w =  (int)UserInfoManager.getUserClientData(ModifyUserInfo.this).getWeight();
		updateHeightView(h);
		updateWeightView(w);
	}
	
	/**
	 * Handles the page rows as well as buttons inside the area and photo dialogs. The dialog
	 * branches dismiss a stored dialog reference, so they rely on that dialog having been shown
	 * first.
	 */
	public void onClick(View view)
	{
		int id = view.getId();
		if (id == R.id.ivBack)
		{
			finish();
		}
		else if (id == R.id.layoutChooseArea)
		{
			showSelectAreaWindow();
		}
		else if (id == R.id.btnSave)
		{
			saveUserInfo();
		}
		else if (id == R.id.layoutGender)
		{
			showSexDialog();
		}
		else if (id == R.id.photo)
		{
			dialogPhoto.dismiss();
			photo();
		}
		else if (id == R.id.selectphoto)
		{
			dialogPhoto.dismiss();
			selectLocalPhoto();
		}
		else if (id == R.id.cancel)
		{
			dialogPhoto.dismiss();
		}
		else if (id == R.id.layoutDuty)
		{
			showDutyDialog();
		}
		else if (id == R.id.layoutHeight)
		{
			showHeightDialog();
		}
		else if (id == R.id.layoutWeight)
		{
			showWeightDialog();
		}
		else if (id == R.id.btnOk)
		{
			// Dismisses first, then copies the wheel manager's current province, city and
			// district. The label shows only city and district, joined by a space.
			dialogSelectArea.dismiss();
			selectProvince = this.wpMgr.getmCurrentProviceName();
			selectCity = this.wpMgr.getmCurrentCityName();
			selectArea = this.wpMgr.getmCurrentDistrictName();
			tvUserAddr.setText(selectCity + " " + selectArea);
		}
	}

	/**
	 * The parameter shadows the field; both the field and the label are updated.
	 */
	private void updateGender(boolean isMan) 
	{
		this.isMan = isMan;
		if(isMan)
		{
			tvGender.setText("男");
		}
		else
		{
			tvGender.setText("女");
		}
	}
	
	private OnClickListener onClickSex = new OnClickListener() 
	{
		public void onClick(View view) 
		{
			// The dialog closes on any click; a view other than the two rows leaves the gender
			// unchanged.
			dialogSelectSex.dismiss();
			if (view.getId() == R.id.layoutGirl)
			{
				updateGender(false);
			}
			else if (view.getId() == R.id.layoutBoy) 
			{
				updateGender(true);
			}
		}
	};
	
	private void showSexDialog()
	{     
		JDialogInfo dialogInfo = JWindowManager.showDialog(this, R.layout.dialog_select_sex, Gravity.CENTER);
		dialogSelectSex = dialogInfo.getDialog();
		View view = dialogInfo.getView();
		
		view.findViewById(R.id.layoutGirl).setOnClickListener(onClickSex);
		view.findViewById(R.id.layoutBoy).setOnClickListener(onClickSex);
	}	
	
	/**
	 * Builds a fresh dialog with three wheels each time and hands them to the shared wheel
	 * manager, which fills and links them. btnOk is routed back to onClick.
	 */
	private void showSelectAreaWindow()
	{
		JDialogInfo dialogInfo = JWindowManager.showDialog(this, R.layout.dialog_select_area, Gravity.CENTER);
		dialogSelectArea = dialogInfo.getDialog();
		
		View view = dialogInfo.getView();
		WheelView wvProvince = (WheelView) view.findViewById(R.id.wvProvince);
		WheelView wvCity = (WheelView) view.findViewById(R.id.wvCity);
		WheelView wvArea = (WheelView) view.findViewById(R.id.wvArea);
		Button btnOk = (Button) view.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(this);
		wpMgr.initView(wvProvince, wvCity, wvArea);
	}
	
	private OnClickListener dutyListerner = new OnClickListener()
	{
		public void onClick(View view) 
		{
			int id = view.getId();
			// Duty is cleared before matching, so an id outside the five rows leaves both the
			// field and the label empty.
			duty = "";
			dialogDuty.dismiss();
			
			if (id == R.id.layoutDuty1)
			{
				duty = "中锋";
			}
			else if (id == R.id.layoutDuty2)
			{
				duty = "大前锋";
			}
			else if (id == R.id.layoutDuty3)
			{
				duty = "小前锋";
			}
			else if (id == R.id.layoutDuty4)
			{
				duty = "得分后卫";
			}
			else if (id == R.id.layoutDuty5)
			{
				duty = "组织后卫";
			}
			tvDuty.setText(duty);
		}
	};
	
	private void showDutyDialog()
	{
		JDialogInfo jDialogInfo = JWindowManager.showDialog(this,R.layout.dialog_duty, Gravity.CENTER);
		dialogDuty = jDialogInfo.getDialog();
		View view = jDialogInfo.getView();
		
		LinearLayout layoutDuty1 = (LinearLayout) view.findViewById(R.id.layoutDuty1);
		layoutDuty1.setOnClickListener(dutyListerner);
		LinearLayout layoutDuty2 = (LinearLayout) view.findViewById(R.id.layoutDuty2);
		layoutDuty2.setOnClickListener(dutyListerner);
		LinearLayout layoutDuty3 = (LinearLayout) view.findViewById(R.id.layoutDuty3);
		layoutDuty3.setOnClickListener(dutyListerner);
		LinearLayout layoutDuty4 = (LinearLayout) view.findViewById(R.id.layoutDuty4);
		layoutDuty4.setOnClickListener(dutyListerner);
		LinearLayout layoutDuty5 = (LinearLayout) view.findViewById(R.id.layoutDuty5);
		layoutDuty5.setOnClickListener(dutyListerner);
	}


/**
 * Shows the camera/album chooser. The dialog is shown before its window content is replaced by the
 * inflated layout. Its three rows route to onClick, and each branch there dismisses dialogPhoto.
 */
private void showPhotoSelectWindow() 
	{
		dialogPhoto = new AlertDialog.Builder(this).create();
		dialogPhoto.show();
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_photo_select, null);
		dialogPhoto.getWindow().setContentView(view);
		layoutTakePhoto = (LinearLayout) view.findViewById(R.id.photo);
		layoutTakePhoto.setOnClickListener(this);
		layoutSelectPhoto = (LinearLayout) view.findViewById(R.id.selectphoto);
		layoutSelectPhoto.setOnClickListener(this);
		layoutCancel = (LinearLayout) view.findViewById(R.id.cancel);
		layoutCancel.setOnClickListener(this);
	}
	
	/**
	 * Asks a camera app to write a JPEG under the jzlq folder on external storage, named by the
	 * current time in milliseconds. The folder is created if missing, and the path is kept in
	 * imgLocalPath before the activity starts with request code 2.
	 */
	private void photo()
	{
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		String path;
		path = Environment.getExternalStorageDirectory().toString() + "/jzlq";
		File file = new File(path);
		if (!file.exists())
		{
			file.mkdirs();
		}
		File imgFile = new File(file, System.currentTimeMillis() + ".jpg");
		imgLocalPath = imgFile.getPath();
		Uri uri = Uri.fromFile(imgFile);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, 2);
	}
	
	/**
	 * Opens the system picker over external images with request code 4.
	 */
	private void selectLocalPhoto()
	{
		Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 4);
	}
	
	/**
	 * Decodes twice. The first pass reads only the bounds; the second decodes with inSampleSize
	 * set to the integer ratio of width to imgNewW. For a 1200x900 image, h = 900*300/1200 = 225
	 * and inSampleSize = 4, giving about 300x225. Widths under 300 give a sample size of 0, which
	 * BitmapFactory treats as 1.
	 */
	private Bitmap dealAndGetBmp(String path)
	{
		getContentResolver();
		Options opts = new Options();
		opts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only the out fields are filled and no bitmap is returned.
		Bitmap bmp = BitmapFactory.decodeFile(path, opts);
		int h = opts.outHeight * imgNewW / opts.outWidth;
		opts.inSampleSize = opts.outWidth / imgNewW;
		opts.outWidth = imgNewW;
		opts.outHeight = h;
		opts.inJustDecodeBounds = false;
		bmp = BitmapFactory.decodeFile(path, opts);
		return bmp;
	}
	
	/**
	 * Rejects an empty trimmed nickname with a tip. Otherwise it builds a fresh UserClientData
	 * from the fields, with the user id taken from UserInfoManager, and posts it as request 1007.
	 * The callback shows a success tip and broadcasts ActionUserClientData, so receivers such as
	 * MyAccountActivity reload, then closes the page.
	 */
	@SuppressLint("NewApi")
	private void saveUserInfo()
	{
		nickName = etName.getText().toString().trim();
		if(nickName.isEmpty())
		{
			JCore.showFlowTip(this, "请输入昵称", Toast.LENGTH_SHORT);
		}
		else
		{
			UserClientData userClientData = new UserClientData();
			userClientData.setUserName(nickName);
			userClientData.setUserId(UserInfoManager.getUserId(this));
			userClientData.setImageUrl(imgUrl);
			userClientData.setDuty(duty);
			userClientData.setHeight(height);
			userClientData.setWeight(weight);
			userClientData.setProvince(selectProvince);
			userClientData.setCity(selectCity);
			userClientData.setArea(selectArea);
			userClientData.setPs(etPs.getText().toString());
			userClientData.setIsMan(isMan);
			
			HttpManager.RequestData(1007, userClientData, 
					false, new IJHttpCallBack()
			{
				public void callBack(String jsonAction) 
				{
					JCore.showFlowTip(ModifyUserInfo.this, "保存成功", Toast.LENGTH_SHORT);
					JBroadCastManager.sendBroadCast(ModifyUserInfo.this, "ActionUserClientData", null);
					finish();
				}
			}, true, this);
		}
	}

}
