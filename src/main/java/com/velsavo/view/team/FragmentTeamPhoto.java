/*
 * Shows a team's album as square tiles in a JFixGridLayout, where a tap opens the image browser at
 * that photo. When playerStatus is 1, a camera tile comes last and opens a take-or-pick dialog,
 * and a long press on a photo opens a menu to set it as the team background or delete it. The
 * server's replies to add and delete both replace teamPhotoList, and setTeamPhoto then rebuilds
 * the tiles and teamPhotoUrls from it. Camera and gallery results go to the host activity, which
 * is expected to hand a bitmap back through setPhoto.
 */
package com.velsavo.view.team;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velsavo.R;
import com.velsavo.control.JFixGridLayout;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JBroadCastManager;
import com.velsavo.core.JCore;
import com.velsavo.core.JDialogInfo;
import com.velsavo.core.JWindowManager;
import com.velsavo.core.UserInfoManager;
import com.velsavo.lib.ListAdapterImageHelper;
import com.velsavo.lib.img.ImageUtil;
import com.velsavo.model.image.ImageData;
import com.velsavo.model.team.TeamPhotoCliData;
import com.velsavo.model.team.WebTeamData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

@SuppressLint("NewApi")
public class FragmentTeamPhoto extends Fragment implements View.OnClickListener , View.OnLongClickListener{
	/**
	 * Team album grid. A photo tile's tag is its position in teamPhotoList and teamPhotoUrls, and
	 * the camera tile's tag is -1. Only playerStatus 1 gets the camera tile and the long-press menu.
	 */
	private Activity activity;
	private View view;
	private int photoW = 0;
	private ListAdapterImageHelper imageHelper;
	
	private WebTeamData webTeamData;
	private ArrayList<TeamPhotoCliData> teamPhotoList;
	private HashMap<String,ImageView> playerImgs; 
	
	/**
	 * Set by showTeamPhotoMenu and later read by deleteTeamPhoto and setMainPageBk, so the menu
	 * must be shown before either action runs.
	 */
	public String curOperImgUrl;//当前操作的图片链接（长按）
	private JFixGridLayout jlPhotos;
	
	/**1-我的球队 2-他人的球队**/
	private int playerStatus;
	/**
	 * Kept parallel to teamPhotoList: setTeamPhoto adds exactly one entry per photo, so index i in
	 * one list matches index i in the other.
	 */
	private ArrayList<String> teamPhotoUrls;
	
	
	/**
	 * teamPhotoList may be null here; setTeamPhoto skips the photo loop in that case.
	 */
	public FragmentTeamPhoto(WebTeamData webTeamData,int playerStatus) {
		this.playerStatus=playerStatus;
		this.webTeamData = webTeamData;
		this.teamPhotoList = webTeamData.getTeamImages();
		imageHelper = new ListAdapterImageHelper(activity, ListAdapterImageHelper.imageSmallWidth);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.view_team_photo, container, false);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// These are created on each activity creation, before setTeamPhoto clears and refills
		// teamPhotoUrls.
		playerImgs=new HashMap<String, ImageView>();
		teamPhotoUrls=new ArrayList<String>();
		activity = this.getActivity();
		// With a 1080 px wide display, the tile side is (1080 - 150) / 4 = 232 px.
		photoW = (activity.getWindowManager().getDefaultDisplay().getWidth()-150)/4;
		jlPhotos = (JFixGridLayout) view.findViewById(R.id.jlPhotos);
		setTeamPhoto();
	};
	/**
	 * Inflates one tile, sizes its image to photoW by photoW, tags it with its position or -1, and
	 * adds it to the grid. It returns the ImageView so the caller can load a picture into it.
	 */
	private ImageView setAndGetImageView(ViewGroup.MarginLayoutParams lp,int status){//绑定显示
		View view=LayoutInflater.from(activity).inflate(R.layout.item_team_photo, null);
		ImageView ivImg=(ImageView) view.findViewById(R.id.ivPhoto);
		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams)ivImg.getLayoutParams();
		// Margins are 30 px on the left, top and bottom, and 0 on the right.
		param.setMargins(30,30, 0, 30);//图片四边四边框格尺寸
		ivImg.getLayoutParams().width=photoW;
		ivImg.getLayoutParams().height=photoW;
		ivImg.requestLayout();//请求按修改后的尺寸重新布局
		view.setTag(status);
		view.setOnClickListener(this);
		if(playerStatus==1){
			view.setOnLongClickListener(this);
		}
		// The same lp object is shared by every tile that setTeamPhoto adds.
		jlPhotos.addView(view, lp);
		return ivImg;
	}
	private void setTeamPhoto(){//设置相册- 绑定显示到JFixGridLayout流布局
		// Both are cleared together so that tile tags stay equal to positions in the rebuilt
		// lists.
		jlPhotos.removeAllViews();
		teamPhotoUrls.clear();
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		if(teamPhotoList!=null){
			for(int i=0;i<teamPhotoList.size();i++){//绑定相册图片布局
				// The tile is created before the URL is checked, so a photo with a null or empty
				// URL still gets a tile and a list entry, and the indexes stay aligned.
				ImageView ivImg=setAndGetImageView(lp,i);
				String imgUrl=teamPhotoList.get(i).getUrl();
				if(imgUrl!=null && !imgUrl.isEmpty()){
					// A value that starts with a quote is treated as a JSON string literal and
					// unquoted, e.g. "\"a.jpg\"" becomes a.jpg.
					if(imgUrl.startsWith("\"")){
						imgUrl=JSON.parseObject(imgUrl, String.class);
					}
					// The picture is loaded from the URL before the host replacement on the next
					// line. Only the stored copy used for browsing, the menu, the delete lookup
					// and the background request is altered.
					imageHelper.setImageViewBmp(ivImg, imgUrl, R.drawable.icon_add_photo);	
					imgUrl=imgUrl.replace("203.0.113.1", "203.0.113.2");
				}			
				teamPhotoUrls.add(imgUrl);//绑定完成后该图片添加到Url列表中
			}
		}
		if(playerStatus==1){
			setAndGetImageView(lp, -1);//绑定完相册图片后要将照相机也绑定到前台显示，照相机位置是在所有照片下方，要先绑定相册的照片
		}
	}
	/**
	 * Looks the URL up among those kept in teamPhotoUrls. Returns 0 when none equals it, and the
	 * delete request then goes out with photo id 0.
	 */
	private long getPhotoId(String url){
		// Compares against the stored, already-altered URLs, which is the same form curOperImgUrl
		// holds. If two entries are equal, the first one's id is returned.
		for(int i=0;i<teamPhotoList.size();i++){
			if(Objects.equals(teamPhotoUrls.get(i), url))
				return teamPhotoList.get(i).getPhotoId();
		}
		return 0;
	}
	@Override
	public void onClick(View v) {
		// Dialog button ids are checked first, and any other view falls through to the tile
		// branch, which requires a numeric tag.
		int vId=v.getId();
		if(vId==R.id.photo){
			dialogPhoto.dismiss();
			photo();
		}else if(vId==R.id.selectphoto){
			dialogPhoto.dismiss();
			selectLocalPhoto();		
		}else if(vId==R.id.cancel){
			dialogPhoto.dismiss();
		}else if(vId==R.id.layout_setBk){//背景设置
			dialogMenu.dismiss();
			setMainPageBk();	
		}else if(vId==R.id.layout_cancel){  
			dialogMenu.dismiss();
		}else if(vId==R.id.layout_deletePhoto){
			dialogMenu.dismiss();
			deleteTeamPhoto();		
		}else{
			int status=Integer.parseInt(v.getTag().toString());
			if(status<0){
				// Remembers the camera tile's image view for the upload flow.
				viewCurSelectUpload=v.findViewById(R.id.ivPhoto);
				showPhotoSelectWindow();//照相机图片
			}else{
				JCore.browseImgList(activity, teamPhotoUrls, status);
			}
		}
	}
	private void showTeamPhotoMenu(int index){
		curOperImgUrl=teamPhotoUrls.get(index);
		JDialogInfo jDialogInfo = JWindowManager.showDialog(activity, R.layout.dialog_teamphoto_menu, Gravity.CENTER);
		dialogMenu = jDialogInfo.getDialog();
		View view = jDialogInfo.getView();
		
		layoutSetBk = (LinearLayout)view.findViewById(R.id.layout_setBk);
		layoutSetBk.setOnClickListener(this);
		layoutDeletePhoto = (LinearLayout)view.findViewById(R.id.layout_deletePhoto);
		layoutDeletePhoto.setOnClickListener(this);
		layoutCancel2 = (LinearLayout)view.findViewById(R.id.layout_cancel);
		layoutCancel2.setOnClickListener(this);	
	}
	private AlertDialog dialogMenu;
	private LinearLayout layoutSetBk;
	private LinearLayout layoutDeletePhoto;
	private LinearLayout layoutCancel2;
	private void deleteTeamPhoto(){//删除相册中的图片
		// Request 1163 carries the team id and the looked-up photo id, and its reply is parsed as
		// the album's new photo list.
		long photoId=getPhotoId(curOperImgUrl);
		TeamPhotoCliData data=new TeamPhotoCliData();
		data.setTeamId(webTeamData.getTeamId());
		data.setPhotoId(photoId);
		HttpManager.RequestData(1163, data, false, new IJHttpCallBack() {
			@Override
			public void callBack(String jsonAction) {
				teamPhotoList=(ArrayList<TeamPhotoCliData>) JSON.parseArray(jsonAction, TeamPhotoCliData.class);
				setTeamPhoto();
				JCore.showFlowTip(activity,"相册图片已删除", Toast.LENGTH_SHORT);
			}
		}, true, activity);
	}
	private void setMainPageBk(){
		// The payload is plain text, the team id joined to the URL by a comma, e.g. team 12 and
		// URL u give "12,u".
		String data=webTeamData.getTeamId()+","+curOperImgUrl;
		HttpManager.RequestData(1116, data, false, new IJHttpCallBack() {
			@Override
			public void callBack(String jsonAction) {
				Bundle bundle=new Bundle();
				bundle.putString("data", curOperImgUrl);
				// After the server answers, the chosen URL is broadcast under "data" so that
				// listeners can refresh the background.
				JBroadCastManager.sendBroadCast(activity, "ActionRefreshTeaBk", bundle);
				JCore.showFlowTip(activity,"设置背景成功", Toast.LENGTH_SHORT);
			}
		}, true, activity);
	}
	@Override
	public boolean onLongClick(View v) {
		// The long-click listener is only attached when playerStatus is 1, and the check is
		// repeated here as well.
		if(playerStatus==1){
			int status=Integer.parseInt(v.getTag().toString());
			// A tag of -1 marks the camera tile, which gets no menu.
			if(status>-1){
				showTeamPhotoMenu(status);
			}
		}
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
	
	//////////////////////添加照片/////////////////////
	private View viewCurSelectUpload;//当前要添加的图片
	public String curUploadImgLocalUrl;//当前上传照片的本地路径
	/**
	 * Shows a loading indicator, which is hidden only in addTeamPhoto's callback, and then sends
	 * the bitmap as Base64 with type 4. The reply is parsed as a JSON string holding the uploaded
	 * URL, which is then registered with the team.
	 */
	public void setPhoto(Bitmap bmp){
		JCore.showLoading(activity);
		ImageData imageData=new ImageData();
		imageData.setImageId(UserInfoManager.getUserId(activity));
		String imgBase64=ImageUtil.bitmapToBase64(bmp);
		
		imageData.setImage(imgBase64);
		imageData.setFileName("jzlq.jpg");
		imageData.setImageType(4);
		HttpManager.RequestData(1006, imageData, false, new IJHttpCallBack() {		
			@Override
			public void callBack(String jsonAction) {
				String url=JSON.parseObject(jsonAction, String.class);
				addTeamPhoto(url);
			}
		}, false, activity);
	}
	private void addTeamPhoto(String url){
		TeamPhotoCliData photoData=new TeamPhotoCliData();//新建相片数据
		photoData.setTeamId(webTeamData.getTeamId());
		photoData.setUrl(url);
		HttpManager.RequestData(1162, photoData, false, new IJHttpCallBack() {
			@Override
			public void callBack(String jsonAction) {
				// As with deletion, the reply replaces the whole list and the grid is rebuilt from
				// it.
				teamPhotoList=(ArrayList<TeamPhotoCliData>) JSON.parseArray(jsonAction, TeamPhotoCliData.class);
				setTeamPhoto();
				JCore.hideLoading();
				JCore.showFlowTip(activity,"上传成功", Toast.LENGTH_SHORT);
			}
		}, false, activity);
	}
	/////////////////上传图片///////////////////////////
	private LinearLayout layoutTakePhoto;
	private LinearLayout layoutSelectPhoto;
	private LinearLayout layoutCancel;
	private AlertDialog dialogPhoto;
	// 弹出图片处理方式选择框
	private void showPhotoSelectWindow() {
		dialogPhoto = new AlertDialog.Builder(activity).create();
		dialogPhoto.show();
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_photo_select, null);
		// The custom layout replaces the dialog window's content after show(), and its three
		// buttons route back to onClick.
		dialogPhoto.getWindow().setContentView(view);
		
		layoutTakePhoto = (LinearLayout)view.findViewById(R.id.photo);
		layoutTakePhoto.setOnClickListener(this);
		layoutSelectPhoto = (LinearLayout)view.findViewById(R.id.selectphoto);
		layoutSelectPhoto.setOnClickListener(this);
		layoutCancel = (LinearLayout)view.findViewById(R.id.cancel);
		layoutCancel.setOnClickListener(this);
	}
	private void selectLocalPhoto() {
		Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code 4 is started on the activity, so the result arrives in the activity's
		// onActivityResult.
		activity.startActivityForResult(i, 4);
	}
	private void photo() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Photos are saved in a "jzlq" folder under external storage, which is created if it is
		// missing.
		String path = Environment.getExternalStorageDirectory().toString() + "/"+ "jzlq";
		File file = new File(path);
		if (!file.exists()) file.mkdirs();
		File f = new File(file, System.currentTimeMillis() + ".jpg");
		// The camera writes its picture to EXTRA_OUTPUT, so this public field keeps the path for
		// whoever handles request code 2.
		curUploadImgLocalUrl = f.getPath();
		Uri uri = Uri.fromFile(f);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		activity.startActivityForResult(intent, 2);
	}
}
