/*
 * Shows the user's orders on three swipeable pages for successful, failed and refunded orders. A
 * tab header sits above them with an underline that slides under the chosen tab. MyOrderController
 * builds the page views into viewContainter and fetches each list; the pager adapter only adds and
 * removes those prepared views. Choosing a page by swipe or by tab runs selectPage, which moves
 * the underline and fetches that page's list the first time it is shown.
 */
package com.velsavo.view.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsavo.R;
import com.velsavo.controller.mine.MyOrderController;
import com.velsavo.model.order.OrderStatusEnum;
import com.velsavo.view.JBaseActivity;

import java.util.ArrayList;

/**
 * 我的订单
 */
public class MyOrderActivity extends JBaseActivity implements View.OnClickListener{
	
	private MyOrderController myOrderController;
	
	private ViewPager  pager = null;// 页卡内容
	/**
	 * Filled by initListViews before the adapter is set, so getCount sees the final size; index 0,
	 * 1 and 2 are success, fail and refunded.
	 */
	private ArrayList<View> viewContainter;// Tab页面列表
	
	ImageView  ivBack;
	TextView tvSuccess;
	TextView tvFail;
	TextView tvRefund;
	
	private View vLine;
	/**
	 * Underline step per tab: a 1080-pixel-wide display gives 360, so tabs sit at 0, 360 and 720.
	 */
	int screenW_3 = 0;
	/**
	 * End x of the last underline move, used as the start of the next one.
	 */
	float curLineX=0;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_my_order);
		
		this.viewContainter = new ArrayList<View>();
		
		this.myOrderController = new MyOrderController(this, true);
		
		this.myOrderController.initListViews(this.viewContainter);
		
		this.myOrderController.tvFailTip = (TextView)this.findViewById(R.id.tvFailCount);
		this.myOrderController.tvRefundTip = (TextView)this.findViewById(R.id.tvRefundCount);
		this.myOrderController.tvSuccessTip = (TextView)this.findViewById(R.id.tvSuccessCount);

		
		this.screenW_3 =  this.getWindowManager().getDefaultDisplay().getWidth()/3;
		
		this.vLine = this.findViewById(R.id.vLine);
		
		this.tvSuccess = (TextView)this.findViewById(R.id.tvSuccess);
		this.tvSuccess.setOnClickListener(this);
		
		this.tvFail = (TextView)this.findViewById(R.id.tvFail);
		this.tvFail.setOnClickListener(this);
		
		this.tvRefund = (TextView)this.findViewById(R.id.tvRefund);
		this.tvRefund.setOnClickListener(this);
		
		this.ivBack = (ImageView)this.findViewById(R.id.ivBack);
		this.ivBack.setOnClickListener(this);
		
		// Before layout the tab has no real position yet, so the one-shot layout listener below
		// places the line again once it does, then removes itself.
		this.curLineX = this.tvSuccess.getX();
		this.vLine.setX(this.curLineX);

		ViewTreeObserver vto = this.tvSuccess.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				MyOrderActivity.this.tvSuccess.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				MyOrderActivity.this.vLine.setX(MyOrderActivity.this.tvSuccess.getX());
			}
		});
		
		this.pager = (ViewPager)this.findViewById(R.id.order_Pager);
		this.pager.setAdapter(new PagerAdapter(){

			@Override
			public int getCount() {
				return MyOrderActivity.this.viewContainter.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				((ViewPager)container).removeView(MyOrderActivity.this.viewContainter.get(position));// 删除页卡
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {				
				((ViewPager)container).addView(MyOrderActivity.this.viewContainter.get(position));// 添加页卡
				return MyOrderActivity.this.viewContainter.get(position);// 返回页卡
			}
			
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == (object);
			}
			
			@Override
			public int getItemPosition(Object object){
				return super.getItemPosition(object);
			}
		});
		this.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int index) {
				selectPage(index);
			}
		});
		// Page 0 is already current, so the success list is requested directly on the next line
		// rather than through onPageSelected.
		this.pager.setCurrentItem(0);
		this.myOrderController.getOrderList(OrderStatusEnum.Success);
	}
	
	private void selectPage(int index){
		this.moveLine(index);
		// haveGetOrderList stops a second fetch for a page already loaded; the underline moves
		// either way.
		if(!this.myOrderController.haveGetOrderList(index)){
			if(index==0){
				this.myOrderController.getOrderList(OrderStatusEnum.Success);
			}else if(index==1){
				this.myOrderController.getOrderList(OrderStatusEnum.Fail);
			}else if(index==2){
				this.myOrderController.getOrderList(OrderStatusEnum.Refunded);
			}
		}
	}
	
	@SuppressLint("NewApi")
	private void moveLine(int index){
		// Offset in pixels from the first tab; an index outside 0 to 2 leaves it at 0.
		float toX = 0;
		if(index==0)
			toX = 0;
		else if(index==1)
			toX = this.screenW_3;
		else if(index==2)
			toX = screenW_3*2;
		// The animation runs from the stored x to the new one, and fillAfter keeps the line there
		// after the 200 ms. Storing toX lets the next move start from that spot.
		TranslateAnimation animation = new TranslateAnimation(this.curLineX, toX, 0, 0);
		animation.setFillAfter(true);
        animation.setDuration(200);
        this.vLine.startAnimation(animation);
        this.curLineX = toX;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(R.id.ivBack == id){
			// Back goes through the controller's finish.
			this.myOrderController.finish();
		}else if(R.id.tvFail == id){
			// A tap on the tab already shown calls selectPage itself, since staying on the same
			// page brings no page-change callback. Any other tab moves the pager, whose listener
			// then calls selectPage.
			if(this.pager.getCurrentItem()==1) this.selectPage(1);
			else this.pager.setCurrentItem(1);
		}else if(R.id.tvSuccess == id){
			if(this.pager.getCurrentItem()==0) this.selectPage(0);
			else this.pager.setCurrentItem(0);
		}else if(R.id.tvRefund == id){
			if(this.pager.getCurrentItem()==2) this.selectPage(2);
			else this.pager.setCurrentItem(2);
		}
	}
}
