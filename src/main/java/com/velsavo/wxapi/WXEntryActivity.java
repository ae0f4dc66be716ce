/*
 * Handles WeChat SDK callbacks in an activity: onCreate registers the app and passes the launching
 * intent to the API, which calls back onReq or onResp. An auth response with state "userLogin" and
 * ERR_OK finishes the activity and broadcasts the returned code as "ActionWeiXinCode" under key
 * "data".
 */
package com.velsavo.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.velsavo.R;
import com.velsavo.core.JBroadCastManager;
import com.velsavo.core.JCore;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	private IWXAPI wxApi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxentry);
		
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		wxApi.handleIntent(this.getIntent(), this);
	}
	@Override
	public void onReq(BaseReq req) {
		Toast.makeText(this, String.valueOf(req.getType()), Toast.LENGTH_LONG).show();
	}
	@Override
	public void onResp(BaseResp baseResp) {
		// The loading indicator is hidden for every response, before any filtering.
		JCore.hideLoading();
		if(baseResp.getClass() != SendAuth.Resp.class){
			this.finish();
			return;
		}
		SendAuth.Resp resp = (SendAuth.Resp) baseResp;
		
		if(resp == null){
			this.finish();
			return;
		}
		// A null or different state finishes the activity without broadcasting.
		if(resp.state == null || !resp.state.equals("userLogin")){
			this.finish();
			return;
		}
		switch (baseResp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			this.finish();
			Bundle bundle = new Bundle();
			bundle.putString("data", resp.code);
			JBroadCastManager.sendBroadCast(this, "ActionWeiXinCode", bundle);
			break;
		// An auth failure with the "userLogin" state neither finishes the activity nor broadcasts
		// anything.
		default:break;
		}
	}
}
