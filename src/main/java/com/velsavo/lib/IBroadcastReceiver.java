/*
 * Callback for JBroadcastReceiver, receiving the action and its data extra.
 */
package com.velsavo.lib;

public interface IBroadcastReceiver  {
	
	/**
	 * 接收到广播回调
	 * @param action 标识
	 * @param objectData
	 */
	public void onReceive(String action, Object objectData);

}
