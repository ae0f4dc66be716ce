// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp: WeChat's answer and its error code.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public interface ErrCode {
		/**
		 * Only ERR_OK is defined in this stub; the SDK also defines negative codes such as
		 * ERR_USER_CANCEL and ERR_AUTH_DENIED.
		 */
		int ERR_OK = 0;
	}

	public int errCode;

	public abstract int getType();
}
