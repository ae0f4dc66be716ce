// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory. Its IWXAPI plays WeChat for sign-in: one person
// is signed in to WeChat on this phone and agrees at once, and WeChat opens the app's .wxapi.WXEntryActivity with that
// person's code and the request's state.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String appId) {
				// Always true here, and nothing is registered with WeChat.
				return true;
			}

			public boolean sendReq(BaseReq req) {
				if (!(req instanceof SendAuth.Req))
					return false;
				Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
						.putExtra("_wxapi_sendauth_resp_token", "wxcode0001")
						.putExtra("_wxapi_sendauth_resp_state", ((SendAuth.Req) req).state)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				// Only sign-in answers are handled here; the real handleIntent also passes
				// WeChat's requests to onReq.
				if (intent == null || !intent.hasExtra("_wxapi_sendauth_resp_token"))
					return false;
				SendAuth.Resp resp = new SendAuth.Resp();
				resp.errCode = BaseResp.ErrCode.ERR_OK;
				resp.code = intent.getStringExtra("_wxapi_sendauth_resp_token");
				resp.state = intent.getStringExtra("_wxapi_sendauth_resp_state");
				handler.onResp(resp);
				return true;
			}
		};
	}
}
