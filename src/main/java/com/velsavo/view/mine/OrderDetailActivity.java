/*
 * Shows one order from the OrderCliData passed in the intent under "data": place, contact, play
 * date, booked grounds, phone, creation time, order id, amount, a status word and a three-step
 * progress line. Everything is filled once in onCreate. The order status picks the status word and
 * each step's icon and caption. A judge count above zero turns the screen into a judge booking:
 * the labels change and the place row leads to the judge purchase screen instead of the place's
 * info page.
 */
package com.velsavo.view.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsavo.R;
import com.velsavo.controller.bookplace.PayBookPlaceController;
import com.velsavo.core.JWindowManager;
import com.velsavo.lib.TimeHelper;
import com.velsavo.model.order.OrderCliData;
import com.velsavo.model.order.OrderStatusEnum;
import com.velsavo.view.JBaseActivity;
import com.velsavo.view.bookplace.BuyJudgeActivity;
import com.velsavo.view.bookplace.PlaceInfoActivity;

public class OrderDetailActivity extends JBaseActivity implements View.OnClickListener{

	private ImageView pointImage1;
	private ImageView pointImage2;
	private ImageView pointImage3;
	private TextView pointTv1;
	private TextView pointTv2;
	private TextView pointTv3;
	private ImageView ivBack;
	private TextView tvStatus;//订单状态
	/**
	 * Read once from the intent's serializable extra; every later step in onCreate reads it.
	 */
	private OrderCliData orderCliData;
	private TextView tvPlaceName;
	private TextView tvContracter;
	private TextView tvPlayDate;
	private TextView tvGroundList; 
	private TextView tvPhone;
	private TextView tvGenTime;
	private TextView tvOrderId;
	private TextView tvPaySum;
	private LinearLayout layoutPlace;
	private TextView labelTime;
	private TextView labelOther;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		this.pointImage1 = (ImageView)this.findViewById(R.id.ivStep1);
		this.pointImage2 = (ImageView)this.findViewById(R.id.ivStep2);
		this.pointImage3 = (ImageView)this.findViewById(R.id.ivStep3);
		this.pointTv1 = (TextView)this.findViewById(R.id.tvStep1);
		this.pointTv2 = (TextView)this.findViewById(R.id.tvStep2);
		this.pointTv3 = (TextView)this.findViewById(R.id.tvStep3);
		//从父窗体取 orderCliData
		this.orderCliData =(OrderCliData) this.getIntent().getSerializableExtra("data");
		
		this.layoutPlace = (LinearLayout)this.findViewById(R.id.layoutPlace);
		this.layoutPlace.setOnClickListener(this);
		// The place id rides on the row's tag; the click handler reads it back as a string and
		// parses it to a long.
		this.layoutPlace.setTag(this.orderCliData.getPlaceId());
		
		this.ivBack =(ImageView)this. findViewById(R.id.ivBack);
		this.ivBack.setOnClickListener(this);
		this.tvPlaceName =(TextView)  this.findViewById(R.id.tvPlaceName);
		this.tvPlaceName.setText(this.orderCliData.getPlaceName());
		
		this.tvContracter = (TextView)this. findViewById(R.id.tvContracter);
		this.tvContracter.setText(this.orderCliData.getContacterName());
		
		this.tvPlayDate =(TextView)  this.findViewById(R.id.tvPlayDate);
		// The stamp becomes a time shown as year and day; judge bookings overwrite it further down
		// with the full time string.
		this.tvPlayDate.setText(TimeHelper.GetYearDay(TimeHelper.GetTimeByStamp(this.orderCliData.getPlayTime())));
		
		this.tvGroundList = (TextView) this.findViewById(R.id.tvGroundDatas);
		// Both zeros are passed as they stand; the resulting text describes the order's ground
		// data.
		String strGround = PayBookPlaceController.getGroundDetail(0 ,0,this.orderCliData.getgDatas());
		this.tvGroundList.setText(strGround);
		
		this.tvPhone= (TextView)this.findViewById(R.id.tvPhone);
		this.tvPhone.setText(this.orderCliData.getContacterPhone());
		
		this.tvGenTime= (TextView)this.findViewById(R.id.tvGenTime);
		this.tvGenTime.setText(TimeHelper.GetDetailTimeStr(TimeHelper.GetTimeByStamp(this.orderCliData.getGenTime())));
		
		this.tvOrderId= (TextView)this.findViewById(R.id.tvOrderId);
		this.tvOrderId.setText(this.orderCliData.getOrderId());
		
		this.tvPaySum= (TextView)this.findViewById(R.id.tvPaySum);
		// The cast to int drops any fraction, so 120.5 shows as "¥120".
		this.tvPaySum.setText("¥"+(int)this.orderCliData.getPaySum());
		this.labelTime = (TextView)this.findViewById(R.id.labelTime);
		this.labelOther = (TextView)this.findViewById(R.id.labelOther);
		
		this.tvStatus = (TextView)this.findViewById(R.id.tvStatus);
		int status = this.orderCliData.getOrderStatus();
		// Success and WaitDeal read "paid", Fail and PlaceRefuse "refunding", Refunded "refunded";
		// any other status leaves the label as laid out.
		if(status== OrderStatusEnum.Success
			||status==OrderStatusEnum.WaitDeal){//已付款
			tvStatus.setText("已付款");
		}else if(status==OrderStatusEnum.Fail
				||status==OrderStatusEnum.PlaceRefuse){//退款中
			tvStatus.setText("退款中");
		}else if(status==OrderStatusEnum.Refunded){//已退款
			tvStatus.setText("已退款");
		}
		// Each branch sets all three steps. WaitDeal uses the "_g" icons for steps two and three
		// where Success uses the plain ones. In both, the second caption waits on the court when
		// no judges were booked and on a judge otherwise.
		if(status== OrderStatusEnum.WaitDeal){//已付款
			pointImage1.setImageResource(R.drawable.icon_pay_success);
			pointTv1.setText("下单成功");
			if(this.orderCliData.getJudgeCount()<=0){
				pointTv2.setText("等待球场接单");
			}else{
				pointTv2.setText("等待裁判接单");
			}
			pointImage2.setImageResource(R.drawable.icon_wait_deal_g);
			pointImage3.setImageResource(R.drawable.icon_ready_play_g);
			pointTv3.setText("准备比赛");
		}else if(status==OrderStatusEnum.Fail||status==OrderStatusEnum.PlaceRefuse) {
			pointImage1.setImageResource(R.drawable.icon_pay_success);
			pointTv1.setText("下单成功");
			pointImage2.setImageResource(R.drawable.icon_fail);
			pointTv2.setText("订单失败，退款中");
			pointImage3.setImageResource(R.drawable.icon_refund_to_dunk_g);
			pointTv3.setText("退款成功");			
		}else if(status==OrderStatusEnum.Refunded){//已退款
			pointImage1.setImageResource(R.drawable.icon_pay_success);
			pointTv1.setText("下单成功");
			pointImage2.setImageResource(R.drawable.icon_fail);
			// For refunded orders the second caption cites a shortage of courts only when no
			// judges were booked. getIsRefundToDunk then chooses between "returned to balance" and
			// "returned by the original route within three working days".
			if(this.orderCliData.getJudgeCount()<=0){
				pointTv2.setText("场地紧缺，订单失败，退款中");
			}else{
				pointTv2.setText("订单失败，退款中");
			}
			if(this.orderCliData.getIsRefundToDunk()){
				pointImage3.setImageResource(R.drawable.icon_refunded_to_dunk);
				pointTv3.setText("已退回余额");
			}else{
				pointImage3.setImageResource(R.drawable.icon_refunder_to_orl);
				pointTv3.setText("已原路退回(3个工作日内到账)");
			}		
		}else if(status == OrderStatusEnum.Success){//待确定
			pointImage1.setImageResource(R.drawable.icon_pay_success);
			pointTv1.setText("下单成功");
			pointImage2.setImageResource(R.drawable.icon_wait_deal);
			if(this.orderCliData.getJudgeCount()<=0){
				pointTv2.setText("等待球场接单");
			}else{
				pointTv2.setText("等待裁判接单");
			}
			pointImage3.setImageResource(R.drawable.icon_ready_play);
			pointTv3.setText("准备比赛");
		}
		// Judge bookings relabel two rows: the date row shows the full booking time, and the
		// ground row shows the judge count, so 2 judges shows "2".
		if(this.orderCliData.getJudgeCount()>0){
			this.labelTime.setText("预约时间");
			this.labelOther.setText("裁判数量");
			this.tvPlayDate.setText(TimeHelper.GetDetailTimeStr(TimeHelper.GetTimeByStamp(this.orderCliData.getPlayTime())));
			this.tvGroundList.setText(String.valueOf(this.orderCliData.getJudgeCount()));
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(R.id.ivBack==id){
			this.finish();
		}else if(R.id.layoutPlace==id){
			// Judge orders open BuyJudgeActivity with no extras. Otherwise the tagged place id
			// goes into a bundle under "data" for PlaceInfoActivity.
			if(this.orderCliData.getJudgeCount()>0){
				JWindowManager.showActivity(OrderDetailActivity.this,BuyJudgeActivity.class, null);
			}else{
				long placeId = Long.valueOf(layoutPlace.getTag().toString());
				Bundle bundle = new Bundle();
				bundle.putLong("data", placeId);
				JWindowManager.showActivity(OrderDetailActivity.this,PlaceInfoActivity.class, bundle);
			}
		}
	}

}
