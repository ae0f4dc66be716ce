// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelmsg.SendAuth: the sign-in request and its answer (the code).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {
	public static final int Type = 1;

	public static class Req extends BaseReq {
		public String scope;
		public String state;

		public int getType() {
			return Type;
		}
	}

	public static class Resp extends BaseResp {
		public String code;
		public String state;

		public int getType() {
			return Type;
		}
	}
}
