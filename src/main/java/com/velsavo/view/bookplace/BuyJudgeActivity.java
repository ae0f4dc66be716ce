/*
 * A form for booking referees. The city comes from the "data" extra whenever extras exist,
 * otherwise from the signed-in user's data, and the phone field starts with the user's current
 * phone. Picking a time in the dialog stores it in judgeData as seconds. Pressing pay runs commit,
 * which copies the fields into judgeData, refuses to send until time, count, position, contact and
 * phone are all filled, and then sends request 1303. An ok answer syncs the user and closes the
 * screen; any other answer goes to PayBookPlaceController.payBy3th.
 */
package com.velsavo.view.bookplace;

import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velsavo.R;
import com.velsavo.controller.bookplace.PayBookPlaceController;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JCore;
import com.velsavo.core.StringManager;
import com.velsavo.core.UserInfoManager;
import com.velsavo.lib.TimeHelper;
import com.velsavo.model.bookplace.JudgeCliData;
import com.velsavo.model.order.PayOrderResult;
import com.velsavo.view.JBaseActivity;
import com.velsavo.view.SelectDateTimeDialog;

/**
 * 预约裁判: 城市在 "data" 中(没有时用用户所在城市), 请求 1303 下单, 未付部分用支付宝支付
 */
public class BuyJudgeActivity extends JBaseActivity implements View.OnClickListener {
	/**
	 * One object is reused across presses, so values set on an earlier attempt, such as the chosen
	 * time, remain for the next one.
	 */
	private JudgeCliData judgeData = new JudgeCliData();
	private TextView tvTime;
	private EditText etCount, etPosition, etContracter, etPhone, etComment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_judge);
		Bundle bundle = getIntent().getExtras();
		// A non-null Bundle without "data" gives a null city here, not the user's city.
		judgeData.setCityName(bundle != null ? bundle.getString("data") : UserInfoManager.getUserClientData(this).getCity());
		((TextView) findViewById(R.id.tvCity)).setText(judgeData.getCityName());
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvTime.setOnClickListener(this);
		etCount = (EditText) findViewById(R.id.etCount);
		etPosition = (EditText) findViewById(R.id.etPosition);
		etContracter = (EditText) findViewById(R.id.etContracter);
		etPhone = (EditText) findViewById(R.id.etPhone);
		etPhone.setText(UserInfoManager.getUserClientData(this).getCurPhone());
		etComment = (EditText) findViewById(R.id.etComment);
		findViewById(R.id.tvBack).setOnClickListener(this);
		findViewById(R.id.btnPay).setOnClickListener(this);
	}

	private void commit() {
		String count = etCount.getText().toString();
		judgeData.setPosition(etPosition.getText().toString());
		judgeData.setContracter(etContracter.getText().toString());
		judgeData.setPhone(etPhone.getText().toString());
		// playTime stays 0 until a time is picked, so the <= 0 test catches a missing time. The
		// comment field is optional and is not checked.
		if (judgeData.getPlayTime() <= 0 || StringManager.isNullOrEmpty(count) || StringManager.isNullOrEmpty(judgeData.getPosition())
				|| StringManager.isNullOrEmpty(judgeData.getContracter()) || StringManager.isNullOrEmpty(judgeData.getPhone())) {
			JCore.showFlowTip(this, "请填写完整预约信息", 0);
			return;
		}
		judgeData.setBuyCount(Integer.parseInt(count));
		judgeData.setComment(etComment.getText().toString());
		judgeData.setUseDunk(((CheckBox) findViewById(R.id.cbUseDunk)).isChecked());
		judgeData.setPayType(2);
		HttpManager.RequestData(1303, judgeData, false, new IJHttpCallBack() {
			@Override
			public void callBack(String jsonAction) {
				PayOrderResult result = JSON.parseObject(jsonAction, PayOrderResult.class);
				if (result.getOk()) {
					JCore.showFlowTip(BuyJudgeActivity.this, "预约成功", 0);
					JCore.SyncUserInfo(BuyJudgeActivity.this);
					finish();
				} else {
					PayBookPlaceController.payBy3th(BuyJudgeActivity.this, result, 2, "预约裁判");
				}
			}
		}, true, this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tvBack) {
			finish();
		} else if (id == R.id.tvTime) {
			new SelectDateTimeDialog(this, new SelectDateTimeDialog.onClose() {
				@Override
				public void getChooseTime(Time time) {
					// A null time means the dialog closed without a choice, so the earlier label
					// and time stay.
					if (time != null) {
						tvTime.setText(TimeHelper.GetDetailTimeStr(time));
						// toMillis(true) ignores the daylight-saving flag. Dividing by 1000 gives
						// seconds, for example 1700000000000 ms becomes 1700000000.
						judgeData.setPlayTime(time.toMillis(true) / 1000);
					}
				}
			}).showDialog();
		} else if (id == R.id.btnPay) {
			commit();
		}
	}
}
