// Stand-in for Easemob IM SDK's com.easemob.EMCallBack: the result of an IM call.
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
