/*
 * Reads the booking from the "data" intent extra and fills the views the host assigns to the
 * public fields. It keeps the price split current as the balance option changes. tryPayBookPlace
 * checks the contact name, posts the booking, and then either succeeds at once or hands the unpaid
 * part to payBy3th. A receiver for the pay success action ends the flow the same way. finish
 * unregisters that receiver before the base finish runs.
 */
package com.velsavo.controller.bookplace;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velsavo.controller.JBaseController;
import com.velsavo.core.HttpManager;
import com.velsavo.core.IJHttpCallBack;
import com.velsavo.core.JBroadCastManager;
import com.velsavo.core.JCore;
import com.velsavo.core.StringManager;
import com.velsavo.core.UserInfoManager;
import com.velsavo.lib.IBroadcastReceiver;
import com.velsavo.lib.JAliPay;
import com.velsavo.lib.JBroadcastReceiver;
import com.velsavo.model.CommitBookPlaData;
import com.velsavo.model.bookplace.GroundData;
import com.velsavo.model.bookplace.TimeSpanData;
import com.velsavo.model.order.PayOrderResult;

import java.util.ArrayList;

/**
 * 预订场地并支付: 余额(钻)先抵扣, 其余由第三方支付。
 * 请求 1302 提交订单, 回 PayOrderResult; ok 为已付清, 否则按 needPay 走支付宝。
 */
public class PayBookPlaceController extends JBaseController implements IBroadcastReceiver {
	/**
	 * The host assigns these views. initView and useDunk dereference them, so they must be set
	 * before either method runs.
	 */
	public TextView tvSubPay, tvPlaceName, tvGroundData, tvPrice, tvUserDunk, tvPayBy3th;
	public EditText editText;
	public CommitBookPlaData commitBookPlaData;
	private JBroadcastReceiver jReceiver;

	public PayBookPlaceController(Activity activity, boolean canFinish) {
		super(activity, canFinish);
		commitBookPlaData = (CommitBookPlaData) activity.getIntent().getSerializableExtra("data");
		jReceiver = new JBroadcastReceiver(activity, new ArrayList<String>() {
			{
				// A single action is registered. onReceive ignores both the action and the data
				// and treats any delivery as success.
				add("ActionPayBookPlaceSuccess");
			}
		}, this);
	}

	public void initView() {
		tvPlaceName.setText(commitBookPlaData.getPlaceName());
		tvGroundData.setText(getGroundDetail(commitBookPlaData.getMonth(), commitBookPlaData.getDay(), commitBookPlaData.getgDatas()));
		tvPrice.setText("¥" + commitBookPlaData.getPay());
		// The int cast truncates the balance to whole units.
		tvUserDunk.setText("余额¥" + (int) getUserDunk());
		editText.setText(UserInfoManager.getUserClientData(activity).getUserName());
		useDunk(commitBookPlaData.getUseDunk());
	}

	private double getUserDunk() {
		return UserInfoManager.getUserClientData(activity).getDunk();
	}

	/**
	 * 余额抵扣的金额
	 */
	private double getSubPay() {
		// The deduction is capped at the price. A balance of 50 against a price of 80 deducts 50,
		// and a balance of 120 deducts 80. With the option off, the deduction is 0.
		return commitBookPlaData.getUseDunk() ? Math.min(getUserDunk(), commitBookPlaData.getPay()) : 0;
	}

	public void useDunk(boolean use) {
		commitBookPlaData.setUseDunk(use);
		// Both labels truncate. A price of 80.5 with a deduction of 50 shows -¥50 and ¥30.
		tvSubPay.setText("-¥" + (int) getSubPay());
		tvPayBy3th.setText("¥" + (int) (commitBookPlaData.getPay() - getSubPay()));
	}

	public boolean needPayBy3th() {
		// True while any amount remains after the balance deduction.
		return commitBookPlaData.getPay() - getSubPay() > 0;
	}

	/**
	 * @param payType 1 微信, 2 支付宝 (余额付清时也是 1)
	 */
	public void tryPayBookPlace(final int payType) {
		String name = editText.getText().toString().trim();
		// An empty or blank contact name stops the payment here, before any request is made.
		if (StringManager.isNullOrEmpty(name)) {
			JCore.showFlowTip(activity, "请输入联系人", 0);
			return;
		}
		commitBookPlaData.setContacterName(name);
		commitBookPlaData.setPayType(payType);
		HttpManager.RequestData(1302, commitBookPlaData, false, new IJHttpCallBack() {
			@Override
			public void callBack(String jsonAction) {
				// Any result that is not ok goes to payBy3th with the payment type the caller
				// chose.
				PayOrderResult result = JSON.parseObject(jsonAction, PayOrderResult.class);
				if (result.getOk())
					paySuccess();
				else
					payBy3th(activity, result, payType, commitBookPlaData.getPlaceName());
			}
		}, true, activity);
	}

	private void paySuccess() {
		JCore.showFlowTip(activity, "预订成功", 0);
		// 余额有变, 同步用户数据; 关闭场地页
		JCore.SyncUserInfo(activity);
		// Other screens listening for the finish action are told to close. This controller's own
		// finish then also unregisters its receiver.
		JBroadCastManager.sendBroadCast(activity, "ActionFinishActivity", null);
		finish();
	}

	/**
	 * 第三方支付未付部分。支付宝的商户参数在 exData 中(JSON: Partner, Seller, PriKey, PubKey, NotifyUrl);
	 * 结果("支付成功"/"支付失败"/"支付结果确认中")提示在界面上。
	 */
	public static void payBy3th(final Activity activity, PayOrderResult result, int payType, String subject) {
		// Any type other than 2 only shows a tip and returns.
		if (payType != 2) {
			JCore.showFlowTip(activity, "暂不支持微信支付，请选择支付宝", 0);
			return;
		}
		JSONObject ex = JSON.parseObject(result.getExData());
		new JAliPay(activity, ex.getString("Partner"), ex.getString("Seller"), ex.getString("PriKey"),
				ex.getString("PubKey"), result.getOrder(), ex.getString("NotifyUrl"),
				(int) Math.round(result.getNeedPay() * 100), subject, subject, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// The handler shows whatever text the payment result message carries.
						JCore.showFlowTip(activity, msg.obj.toString(), 0);
					}
				}).pay();
	}

	/**
	 * 场地及时段描述, 如 "5月3日 1号场 18:00-19:00 19:00-20:00"; month 为 0 时不写日期
	 */
	public static String getGroundDetail(int month, int day, ArrayList<GroundData> gDatas) {
		StringBuilder sb = new StringBuilder();
		// The date is written only for a positive month.
		if (month > 0)
			sb.append(month).append("月").append(day).append("日");
		// 裁判订单没有场地
		for (GroundData g : gDatas == null ? new ArrayList<GroundData>() : gDatas) {
			// Each ground starts on a new line, except the first one when no date was written.
			if (sb.length() > 0)
				sb.append("\n");
			sb.append(g.getNa());
			for (TimeSpanData t : g.getTimeSpanDatas()) {
				// Only slots whose id is among the ground's chosen ids are listed. Each is padded
				// to two digits, so 9:30 to 11:00 prints " 09:30-11:00".
				if (g.getTimeIds().contains(t.getTimeId()))
					sb.append(String.format(" %02d:%02d-%02d:%02d", t.getbHour(), t.getbMin(), t.geteHour(), t.geteMin()));
			}
		}
		return sb.toString();
	}

	@Override
	public void onReceive(String action, Object data) {
		paySuccess();
	}

	@Override
	public void finish() {
		// The receiver is set to null after unregistering, so a repeated finish skips straight to
		// the base finish.
		if (jReceiver != null) {
			jReceiver.unRegisterReceiver();
			jReceiver = null;
		}
		super.finish();
	}
}
