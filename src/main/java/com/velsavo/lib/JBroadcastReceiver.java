/*
 * Registers itself in its constructor for a list of actions. It passes each matching broadcast's
 * "data" serializable extra to an IBroadcastReceiver. unRegisterReceiver undoes the registration
 * on the stored context.
 */
package com.velsavo.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 广播接收器
 */
public class JBroadcastReceiver extends BroadcastReceiver {

	//广播处理接口
	private IBroadcastReceiver iBoardcastReceiver;
	//广播标识列表
	private ArrayList<String> actionNameList;
	
	private Context context;//所在context
	
	/**
	 * 创建广播消息接收器
	 * @param context 当前 Activity 或 service
	 * @param actionNameList 接收的广播标识列表
	 * @param iBoardcastReceiver 广播处理接口
	 */
	public JBroadcastReceiver(Context context, ArrayList<String> actionNameList, 
			IBroadcastReceiver iBoardcastReceiver) { 
		
		// A null context, list or callback, or an empty list, leaves the receiver unregistered
		// with no fields set.
		if(context == null || actionNameList == null || 
				actionNameList.size() <= 0 || iBoardcastReceiver == null)
			return;
		
		this.context = context;
		this.iBoardcastReceiver = iBoardcastReceiver;
		this.actionNameList = actionNameList;
	
		IntentFilter myIntentFilter = new IntentFilter();
		for(int i = 0; i < actionNameList.size(); i++)
			myIntentFilter.addAction(actionNameList.get(i));
		context.registerReceiver(this, myIntentFilter);  
	}      
	
	@Override  
	public void onReceive(Context context, Intent intent) {  
		String action = intent.getAction();
	    // Every list entry equal to the action triggers a call, so an action listed twice is
	    // delivered twice.
	    for(int i = 0; i < actionNameList.size(); i++){
	    	if(action.equals(actionNameList.get(i))){
	    		Serializable data = intent.getSerializableExtra("data");
	    		iBoardcastReceiver.onReceive(action, data);
	    	}
	    }
	}
	
	/**
	 * Unregisters from the same context the constructor registered with.
	 */
	public void unRegisterReceiver(){
		context.unregisterReceiver(this);
	}
}
