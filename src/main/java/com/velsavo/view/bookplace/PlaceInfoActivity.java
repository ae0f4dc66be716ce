/*
 * Shows one venue's details and booking grid, and routes the screen's taps and touches to
 * PlaceInfoController. onCreate hands the controller the views it fills, then asks it for the
 * booking data. Touches on the booking grid pick a booking unit, which the controller handles when
 * the finger lifts unless the grid was scrolled first. Other taps open booking, dial the phone,
 * share, navigate or browse images, all built from the controller's fields.
 */
package com.velsavo.view.bookplace;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velsavo.R;
import com.velsavo.control.IJAbsoluteListener;
import com.velsavo.control.JAbsoluteLayout;
import com.velsavo.control.JBookRelativeLayout;
import com.velsavo.controller.bookplace.PlaceInfoController;
import com.velsavo.core.JCore;
import com.velsavo.core.JDialogInfo;
import com.velsavo.core.JShareManager;
import com.velsavo.core.JWindowManager;
import com.velsavo.core.MapManager;
import com.velsavo.core.PhoneManager;
import com.velsavo.lib.DisplayHelper;
import com.velsavo.model.CommitBookPlaData;
import com.velsavo.view.JBaseActivity;

public class PlaceInfoActivity extends JBaseActivity implements View.OnClickListener, View.OnTouchListener, IJAbsoluteListener {
	private ImageView ivBack, ivShare;
	private RelativeLayout btnBook;
	private LinearLayout btnNavigation;
	private PlaceInfoController placeInfoController;

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_place_info);

		ivBack = (ImageView)findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);
		ivShare = (ImageView)findViewById(R.id.ivShare);
		ivShare.setOnClickListener(this);		

		btnBook = (RelativeLayout)findViewById(R.id.btn_book);
		btnBook.setOnClickListener(this);
		
		// The controller is created before any of its view fields are assigned, since the lines
		// below write straight into it.
		placeInfoController = new PlaceInfoController(this, true);
		
		placeInfoController.tvPlaceName = (TextView)findViewById(R.id.tvPlaceName);
		placeInfoController.tvAddr = (TextView)findViewById(R.id.tvAddr);
		placeInfoController.tvPhone = (TextView)findViewById(R.id.tvPhone);
		placeInfoController.tvPhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		placeInfoController.tvPhone.getPaint().setAntiAlias(true); //抗锯齿
		placeInfoController.tvImgCount = (TextView)findViewById(R.id.tvImgCount);
		placeInfoController.layoutImg = (RelativeLayout)findViewById(R.id.layout_img);
		placeInfoController.layoutImg.setOnClickListener(this);
		placeInfoController.tvPhone.setOnClickListener(this);
		btnNavigation = (LinearLayout)findViewById(R.id.navigation_layout);
		btnNavigation.setOnClickListener(this);

		placeInfoController.hsvDate = (HorizontalScrollView)findViewById(R.id.hsvDate);
		placeInfoController.layout_date = (LinearLayout)findViewById(R.id.layout_date);
		placeInfoController.layout_book = (JAbsoluteLayout)findViewById(R.id.layout_book);
		// The activity is both the scroll listener and the touch listener of the booking grid, so
		// scrollXY and onTouch share curBookUnit.
		placeInfoController.layout_book.setListener(this);
		placeInfoController.layout_book.setOnTouchListener(this); //滑动事件
		placeInfoController.layout_grounds = (AbsoluteLayout)findViewById(R.id.layout_grounds);
		placeInfoController.layout_times = (AbsoluteLayout)findViewById(R.id.layout_times);

		placeInfoController.layout_discount = (LinearLayout)findViewById(R.id.layout_discount);
		placeInfoController.tvDiscount = (TextView)findViewById(R.id.tvdiscount);

		// Runs last, after every view field the controller holds has been assigned.
		placeInfoController.getPlaceBookData();
	}

	/**
	 * Moves the ground header sideways and the time column vertically by the same deltas as the
	 * grid, so both stay lined up with it.
	 */
	@Override
	public void scrollXY(int x, int y, int rX, int rY) {
		placeInfoController.layout_grounds.scrollBy(x, 0);
		placeInfoController.layout_times.scrollBy(0, y);
		Log.e("jzlq", "x:" + x + "  y" + y);
		// rX and rY are converted from pixels to dip, so the movement threshold below stays the
		// same on every screen density.
		rX = DisplayHelper.px2dip(this, rX);
		rY = DisplayHelper.px2dip(this, rY);
		// A movement of more than 2 dip on either axis counts as a drag, and clearing curBookUnit
		// stops the finger lift from booking a unit.
		if (Math.abs(rX) > 2 || Math.abs(rY) > 2) {
			curBookUnit = null;
		}
	}
	
	@Override
	public void onHandUp() {
		
	}
	
	/**
	 * The booking unit under the current touch, or null once a drag has cancelled it or after the
	 * lift has been handled.
	 */
	private JBookRelativeLayout curBookUnit;
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		// The exact class is compared, so a subclass of JBookRelativeLayout is not treated as a
		// booking unit.
		if (v.getClass() == JBookRelativeLayout.class) {
			curBookUnit = (JBookRelativeLayout)v;
		} else if (v.getId() == R.id.layout_book) {
			if (action == MotionEvent.ACTION_UP) {
				// The controller receives whatever unit was remembered, which is null if the touch
				// started off a unit or turned into a drag.
				placeInfoController.onClickBookUnit(curBookUnit);
				curBookUnit = null;
			}
		}
		// Returning false leaves the event unconsumed, so the grid can still scroll and the views
		// can still handle clicks.
		return false;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ivBack) {
			placeInfoController.finish();
		} else if (id == R.id.btn_book) {
			// Stops here when tryShowBindPhone returns true, so a user it flags never reaches the
			// booking form.
			if (JCore.tryShowBindPhone(this)) return;
			
			CommitBookPlaData data = placeInfoController.genCommitBook();
			// A null result means no ground was selected, so a short message is shown and nothing
			// opens.
			if (data == null)
			{
				Toast.makeText(PlaceInfoActivity.this, "请选择场地", Toast.LENGTH_SHORT).show();
				return;
			}
			
			Bundle bundle = new Bundle();
			// The booking data is passed to BookPlaceActivity under the key "data" and must stay
			// Serializable.
			bundle.putSerializable("data", data);
			JWindowManager.showActivity(this, BookPlaceActivity.class, bundle);
			
		} else if (id == R.id.tvPhone) {
			String phoneNo = (String) placeInfoController.tvPhone.getText();
			PhoneManager pm = new PhoneManager();
			pm.takePhone(PlaceInfoActivity.this, phoneNo);
		} else if (R.id.ivShare == id) {
			showShareWindow();
		} else if (R.id.wxFriendLayout == id) {
			dialogSharePlace.dismiss();
			Bitmap myBitmap = BitmapFactory.decodeResource(
					this.getResources(), R.drawable.icon_share_place);
			// Both share options send the same name, address, link and bundled icon, and differ
			// only in the last argument, 1 here and 0 below.
			JShareManager.share2WeiXin(this, placeInfoController.PlaceName, placeInfoController.Addr, placeInfoController.ShareUrl, myBitmap, 1);
		} else if (R.id.wxLayout == id) {
			dialogSharePlace.dismiss();
			Bitmap myBitmap = BitmapFactory.decodeResource(
					this.getResources(), R.drawable.icon_share_place);
			JShareManager.share2WeiXin(this, placeInfoController.PlaceName, placeInfoController.Addr, placeInfoController.ShareUrl, myBitmap, 0);
		} else if (R.id.qqLayout == id) {
			dialogSharePlace.dismiss();
			JShareManager.share2QQ(this, placeInfoController.PlaceName, placeInfoController.Addr, placeInfoController.ShareUrl, "http://203.0.113.10/other/place_icon.jpg");
		} else if (R.id.navigation_layout == id) {
			navigateToPlace();
		} else if (R.id.layout_img == id) {
			placeInfoController.browsePlaceImgs();
		}
	}
	
	private void navigateToPlace() {		
		// With no known user position, the start point falls back to 0,0.
		double fromLongitude = JCore.userPosition == null ? 0 : JCore.userPosition.getLongitude();
		double fromLatitude = JCore.userPosition == null ? 0 : JCore.userPosition.getLatitude();
		// This requires the controller's position to be set already; otherwise the call fails.
		double toLongitude = placeInfoController.position.getLongitude();
		double toLatitude = placeInfoController.position.getLatitude();

		MapManager.useGaodeUrlToPlace(this,  fromLongitude, fromLatitude, toLongitude, toLatitude, placeInfoController.PlaceName);
	}
	
	/**
	 * Holds the share dialog most recently opened by showShareWindow; the share branches of
	 * onClick close it.
	 */
	private AlertDialog dialogSharePlace;
	@SuppressLint("InflateParams")
	private void showShareWindow() {
		// Every call builds a new bottom-aligned dialog and replaces the fields below, so the
		// listeners always point at the dialog on screen.
		JDialogInfo dialogInfo = JWindowManager.showDialog(this, R.layout.dialog_share_layout, Gravity.BOTTOM);
		dialogSharePlace = dialogInfo.getDialog();
		View contentView = dialogInfo.getView();
		
		wxLayout = (RelativeLayout)contentView.findViewById(R.id.wxLayout);
		wxLayout.setOnClickListener(this);
		wxFriendLayout = (RelativeLayout)contentView.findViewById(R.id.wxFriendLayout);
		wxFriendLayout.setOnClickListener(this);
		qqLayout = (RelativeLayout)contentView.findViewById(R.id.qqLayout);
		qqLayout.setOnClickListener(this);
	}

	private RelativeLayout wxLayout, wxFriendLayout, qqLayout;
}
