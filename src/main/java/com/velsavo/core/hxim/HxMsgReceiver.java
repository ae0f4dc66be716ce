/*
 * Handles chat SDK events, but only new messages. The message goes to the UI kit's notifier, and
 * the sender's profile is rebuilt from message attributes. While MainActivity is alive, that
 * profile is cached and the unread count is broadcast.
 */
package com.velsavo.core.hxim;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.exceptions.EaseMobException;
import com.velsavo.view.MainActivity;

public class HxMsgReceiver implements EMEventListener{

	@Override
	public void onEvent(EMNotifierEvent event) {
		
		switch(event.getEvent()){
	        case EventNewMessage: //接收到新消息
	        {
	        	EMMessage message = (EMMessage) event.getData();
	        	// Notification runs before the try, so it happens even when reading an attribute
	        	// throws.
	        	EaseUI.getInstance().getNotifier().onNewMsg(message);
		        try {
		        	JhxUserInfo userInfo = new JhxUserInfo();
		        	userInfo.setHxUserId(message.getFrom());
		        	// If any attribute read throws, the rest of the block is skipped, with no
		        	// profile save and no unread broadcast.
		        	userInfo.setUserId(message.getIntAttribute("UserId"));
		        	userInfo.setUserImgUrl(message.getStringAttribute("ImageUrl"));
		        	userInfo.setUserName(message.getStringAttribute("UserName"));
		        	
		        	// Both calls need an Activity, so without a live MainActivity nothing is
		        	// cached or broadcast.
		        	if(MainActivity.instance != null){
		        		HxImManager.trySaveImUserInfo(MainActivity.instance, userInfo);
		        		HxImManager.notifyUnreadCount(MainActivity.instance, -1);
		        	}
		        	
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
	        }
	            break;
	        default:
	            break;
	    }
	}
}
