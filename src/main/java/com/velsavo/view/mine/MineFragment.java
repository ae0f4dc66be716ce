/*
 * Builds the "mine" tab of the bottom menu: it inflates the layout, hands the user header and
 * tip-count views to a MineController that fills them, and opens the order, settings, team,
 * profile and account screens from their rows. Views are looked up in onActivityCreated, after
 * onCreateView has stored the inflated root. Every tap must first pass a server check, and each
 * row then needs a second check before its screen opens.
 */
package com.velsavo.view.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavo.R;
import com.velsavo.controller.mine.MineController;
import com.velsavo.controller.mine.MsgController;
import com.velsavo.core.JCore;
import com.velsavo.core.JWindowManager;
import com.velsavo.core.UserInfoManager;
import com.velsavo.view.myaccount.MyAccountActivity;
import com.velsavo.view.set.SetActivity;
import com.velsavo.view.team.MyTeamActivity;

/**
 * 底部菜单栏 "我的"Layout
 */

@SuppressLint("NewApi")
public class MineFragment extends Fragment implements View.OnClickListener{
	
	private Activity activity;
	
	/**
	 * Root kept from onCreateView; every lookup in onActivityCreated goes through it.
	 */
	private  View view;
	private ImageView ivMsg;
	private RelativeLayout btn_myInfo,btnMyOrder,btn_systemSet,btnMyTeam,btnMyAccount;
	private RelativeLayout titleLayout;
	
	private MineController mineController;
	private MsgController msgController;
	
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.view = inflater.inflate(R.layout.mine, container,false);
		return this.view;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.activity = this.getActivity();
		// The controller exists before its view fields are set below, and those fields must be set
		// before updateUserInfo runs at the end.
		this.mineController = new MineController(this.activity);
		this.ivMsg = (ImageView)this.view.findViewById(R.id.ivMsg);
		this.ivMsg.setOnClickListener(this);
		this.titleLayout = (RelativeLayout)this.view.findViewById(R.id.layout_title);
		this.btnMyOrder= (RelativeLayout)this.view.findViewById(R.id.myOrder);
		this.btnMyOrder.setOnClickListener(this);
		this.btn_systemSet= (RelativeLayout)this.view.findViewById(R.id.system_set);
	    this.btn_systemSet.setOnClickListener(this);
		this.btnMyTeam = (RelativeLayout)this.view.findViewById(R.id.myTeam);
		this.btnMyTeam.setOnClickListener(this);
		this.btnMyAccount = (RelativeLayout)this.view.findViewById(R.id.myAccount);
		this.btnMyAccount.setOnClickListener(this);
		this.btn_myInfo = (RelativeLayout)this.view.findViewById(R.id.myInfo);
		this.btn_myInfo.setOnClickListener(this);
		
		// These views are assigned straight onto the controller, which refreshes them.
		this.mineController.layout_tipCount = (RelativeLayout)this.view.findViewById(R.id.layout_tipCount);
		this.mineController.tvTipCount = (TextView)this.view.findViewById(R.id.tvTipCount);
		this.mineController.ivUserImage = (ImageView)this.view.findViewById(R.id.ivUserImage);
		this.mineController.tvUserId = (TextView)this.view.findViewById(R.id.tvUserId);
		this.mineController.tvUserName = (TextView)this.view.findViewById(R.id.tvUserName);
		
		// true asks the controller to download the user image on this first fill as well.
		this.updateUserInfo(true);
		this.updateMsgView();
	}
	
	/**
	 * The null check makes a call that comes before onActivityCreated do nothing.
	 */
	public void updateUserInfo(boolean downLoadImg){
		if(this.mineController!=null)
			this.mineController.updateUserInfo(downLoadImg);
	}

	public void updateMsgView(){
		
	}
	
	@Override
	public void onClick(View v) {
		// When canServer returns false, the tap is ignored for every row, the message icon
		// included.
		boolean canService = JCore.canServer(activity, true);//服务器可以进行服务
		if(!canService){
			return;
		}
		int id = v.getId();
		if(R.id.ivMsg==id){//我的消息
			
		}else if(R.id.myOrder==id){//我的订单
			// Each row opens its screen only when canGoonApp returns true.
			if(JCore.canGoonApp(activity)){
				JWindowManager.showActivity(activity, MyOrderActivity.class, null);
			}
		}else if(R.id.system_set==id){//设置
			if(JCore.canGoonApp(activity)){
				JWindowManager.showActivity(activity, SetActivity.class, null);
			}
		}else if(R.id.myTeam==id){//我的篮球队
			if(JCore.canGoonApp(activity)){
				JWindowManager.showActivity(activity, MyTeamActivity.class, null);
			}
		}else if(R.id.myInfo==id){//我的个人资料
			if(JCore.canGoonApp(activity)){
				// The profile row opens the current user's own main page by user id, not a fixed
				// activity.
				JCore.gotoUserMainPage(activity, UserInfoManager.getUserId(activity));
			}
		}else if(R.id.myAccount==id){//我的账户
			if(JCore.canGoonApp(activity)){
				JWindowManager.showActivity(activity, MyAccountActivity.class, null);
			}
		}
	}
	
	
}
