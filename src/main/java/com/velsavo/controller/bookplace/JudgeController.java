/*
 * Controls the referee-booking panel on the venue screen. initView sizes the banner, shows the
 * terms link and wires the booking button. BookplaceController calls updateView on each city
 * lookup to store whether that city supports referee booking and to restyle the button. A tap on
 * the button opens the purchase screen with the city only when booking is supported and JCore
 * shows neither a phone-binding nor a login prompt.
 */
package com.velsavo.controller.bookplace;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavo.R;
import com.velsavo.controller.JBaseController;
import com.velsavo.core.JCore;
import com.velsavo.core.JWindowManager;
import com.velsavo.core.StringManager;
import com.velsavo.view.bookplace.BuyJudgeActivity;
import com.velsavo.view.bookplace.JudgeIntroduceActivity;

public class JudgeController extends JBaseController implements View.OnClickListener{
	private View view;
	private TextView tvBtn, tvIntroduce;
	private RelativeLayout layoutPromise;
	
	/**
	 * Stays false until updateView runs, so the button does nothing before the first city lookup.
	 */
	private boolean canBookJudge = false;
	private String nowCity;

	public JudgeController(Activity activity, boolean canFinish) {
		super(activity, canFinish);
	}
	public void initView(View view){
		this.view = view;
		
		ImageView ivTip = (ImageView)view.findViewById(R.id.ivTip);
		//设置图片高度
		int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		// The banner height is three fifths of the screen width, for example 648 on a 1080-wide
		// screen.
		int height = screenWidth*3/5;
		ivTip.getLayoutParams().height = height;
		
		tvIntroduce = (TextView)view.findViewById(R.id.tvIntroduce);
		// Two colored HTML segments, a grey lead-in and the blue terms title; the whole TextView
		// opens the introduction screen.
		String textStr = StringManager.getColorStr("预约即代表您已阅读并同意", "#808080")
				+StringManager.getColorStr("《桔子篮球裁判服务说明》","#0000ff");
		tvIntroduce.setText(Html.fromHtml(textStr));
		tvIntroduce.setOnClickListener(this);
		
		layoutPromise = (RelativeLayout)view.findViewById(R.id.layoutPromise);
		layoutPromise.setOnClickListener(this);
		tvBtn = (TextView)view.findViewById(R.id.btnText);		
	}
	
	public void updateView(boolean canBookJudge, String nowCity){
		this.canBookJudge = canBookJudge;
		this.nowCity = nowCity;
		if(this.canBookJudge){
			tvBtn.setText("立即预约");
			layoutPromise.setBackgroundResource(R.drawable.btn_normal1);
		}else{
			tvBtn.setText("该城市暂不支持预约裁判");
			layoutPromise.setBackgroundResource(R.drawable.btn_normal_g);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.layoutPromise:
			if(canBookJudge){
				// Proceeds only when both checks return false.
				if(!JCore.tryShowBindPhone(activity)) {
					if(!JCore.tryShowLogin(activity)) {
						Bundle bundle = new Bundle();
						// The current city is passed under the key "data".
						bundle.putString("data", nowCity);
						JWindowManager.showActivity(activity, BuyJudgeActivity.class, bundle);
					}
		        }
			}			
			break;
		case R.id.tvIntroduce:
			JWindowManager.showActivity(activity, JudgeIntroduceActivity.class, null);
			break;
		}
		
	}
}
