/*
 * Shows the place-booking payment screen: it hands the screen's text and input views to a
 * PayBookPlaceController and forwards clicks to it. Back closes the screen and the dunk icon
 * toggles the controller's dunk flag. The pay button either pays at once or opens a dialog to pick
 * one of two channels, each mapped to an integer code for tryPayBookPlace.
 */
package com.velsavo.view.bookplace;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavo.R;
import com.velsavo.controller.bookplace.PayBookPlaceController;
import com.velsavo.view.JBaseActivity;

public class BookPlaceActivity extends JBaseActivity implements View.OnClickListener {

	private PayBookPlaceController payBookPlaceController;
	private ImageView ivBack, ivUseDunk;
	private RelativeLayout payLayout, layoutWxPay, layoutAliPay;
	
	/**
	 * Replaced by a new dialog on each showChoosePayWindow call, and the channel branches in
	 * onClick dismiss the latest one.
	 */
	private AlertDialog dialogShowPay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_place);
		
		payBookPlaceController = new PayBookPlaceController(this, true);
		
		ivBack = (ImageView)findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);
		ivUseDunk = (ImageView)findViewById(R.id.ivUseDunk);
		ivUseDunk.setOnClickListener(this);
		payLayout = (RelativeLayout)findViewById(R.id.btn_pay);
		payLayout.setOnClickListener(this);

		// These public controller fields are all set before initView runs.
		payBookPlaceController.tvSubPay = (TextView) findViewById(R.id.tvSubPay);
		payBookPlaceController.tvPlaceName = (TextView) findViewById(R.id.tvPlaceName);
		payBookPlaceController.tvGroundData = (TextView) findViewById(R.id.tvGroundData);
		payBookPlaceController.tvPrice = (TextView) findViewById(R.id.tvPrice);
		payBookPlaceController.editText = (EditText) findViewById(R.id.etContracter);
		payBookPlaceController.tvUserDunk = (TextView) findViewById(R.id.tvUserDunk);
		payBookPlaceController.tvPayBy3th = (TextView) findViewById(R.id.tvPayBy3th);

		payBookPlaceController.initView();
	}

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		if(id == R.id.ivBack) {
			this.finish();
		}
		else if(id == R.id.ivUseDunk) {
			// Flips the flag held in commitBookPlaData. For example, true leads to useDunk(false)
			// and the not-used icon.
			if(payBookPlaceController.commitBookPlaData.getUseDunk()) {
				payBookPlaceController.useDunk(false);
				ivUseDunk.setImageResource(R.drawable.icon_no_use_dunk);
			}
			else {
				payBookPlaceController.useDunk(true);
				ivUseDunk.setImageResource(R.drawable.icon_use_dunk);
			}
		}
		else if(id == R.id.btn_pay) {
			// Without an outside payment, code 1 is used directly, the same code the WeChat button
			// sends.
			if(payBookPlaceController.needPayBy3th()) {
				showChoosePayWindow();
			}
			else {
				payBookPlaceController.tryPayBookPlace(1);
			}
		}
		else if(id == R.id.btnAliPay) {
			dialogShowPay.dismiss();
			payBookPlaceController.tryPayBookPlace(2);
		}
		else if(id == R.id.btnWxPay) {
			dialogShowPay.dismiss();
			payBookPlaceController.tryPayBookPlace(1);
		}
	}
	
	public void showChoosePayWindow()
	{
		dialogShowPay = new AlertDialog.Builder(this).create();
        Window window = dialogShowPay.getWindow();
        // show() comes first so that the layout set on the window afterwards replaces the content
        // the dialog installs when shown.
        dialogShowPay.show();
        LayoutInflater inflater = (LayoutInflater)LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_choosepay_layout, null);
        window.setContentView(view);

		layoutWxPay = (RelativeLayout) view.findViewById(R.id.btnWxPay);
		layoutWxPay.setOnClickListener(this);
		layoutAliPay = (RelativeLayout) view.findViewById(R.id.btnAliPay);
		layoutAliPay.setOnClickListener(this);
	}
}
