package com.velsavo.core;

/**
 * 网络请求回调
 */
public interface IJHttpCallBack {
	/**
	 * 请求成功后在主线程回调
	 * @param sJsonReceiveData 服务器返回的 JsonActionData
	 */
	public void callBack(String sJsonReceiveData);
}
