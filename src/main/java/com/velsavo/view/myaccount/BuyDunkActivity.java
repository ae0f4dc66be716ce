/*
 * Top-up screen. The back label finishes. Any other click checks the amount, sends it as text with
 * request 1304, and passes whatever answer comes back to PayBookPlaceController.payBy3th.
 */
package com.velsavo.view.myaccount;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.velsavo.R;
import com.velsavo.controller.bookplace.PayBookPlaceController;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JCore;
import com.velsavo.core.StringManager;
import com.velsavo.model.order.PayOrderResult;
import com.velsavo.view.JBaseActivity;

/**
 * 充值: 请求 1304 按金额(元)生成充值单, 再用支付宝支付
 */
public class BuyDunkActivity extends JBaseActivity implements View.OnClickListener {
	private EditText etMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_dunk);
		etMoney = (EditText) findViewById(R.id.etMoney);
		findViewById(R.id.tvBack).setOnClickListener(this);
		findViewById(R.id.btnPay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back label and the pay button get this listener, so every other click is the
		// pay button.
		if (v.getId() == R.id.tvBack) {
			finish();
			return;
		}
		String money = etMoney.getText().toString();
		// Empty input, or a value of 0 or less, stops here with a tip. For example, "50" passes
		// and is sent unchanged as "50".
		if (StringManager.isNullOrEmpty(money) || Integer.parseInt(money) <= 0) {
			JCore.showFlowTip(this, "请输入充值金额", 0);
			return;
		}
		HttpManager.RequestData(1304, money, false, new IJHttpCallBack() {
			@Override
			public void callBack(String jsonAction) {
				PayOrderResult result = JSON.parseObject(jsonAction, PayOrderResult.class);
				PayBookPlaceController.payBy3th(BuyDunkActivity.this, result, 2, "账户充值");
			}
		}, true, this);
	}
}
