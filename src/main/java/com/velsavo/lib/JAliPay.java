/*
 * Builds and runs an Alipay mobile payment. getOrderInfo joins the order fields as quoted
 * key="value" pairs. pay signs that exact string with priKey, appends the signature and its type,
 * and calls PayTask on a new thread. The status code becomes a display string sent to the optional
 * Handler, and a success also sends a broadcast.
 */
package com.velsavo.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.velsavo.core.JBroadCastManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class JAliPay {

	private String priKey;
	private String pubKey;
	private String partner;
	private String seller;
	private String outTradeNo;//外部订单号
	private String notifyUrl;
	/**
	 * getOrderInfo divides this by 100 as a double, so 1999 becomes total_fee "19.99" and 100
	 * becomes "1.0".
	 */
	private int pay;//分
	private String subject;
	private String body;
	private Activity context;
	private Handler handler;
	
	public JAliPay(Activity context,String partner, String seller, String priKey, String pubKey, 
				String outTradeNo, String notifyUrl, int pay, String subject, String body, Handler handler){
		this.context = context;
		this.priKey = priKey;
		this.pubKey = pubKey;
		this.partner = partner;
		this.seller = seller;
		this.outTradeNo = outTradeNo;
		this.notifyUrl = notifyUrl;
		this.pay = pay;
		this.subject = subject;
		this.body = body;
		this.handler = handler;
	}

	/**
	 * 创建链接
	 * @return
	 */
	public String getOrderInfo() {
		// 合作者身份ID
		String orderInfo = "partner=" + "\"" + partner + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + seller + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + outTradeNo + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\""
				+ String.valueOf(pay * 1.0 / 100) + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + notifyUrl + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		// 默认30分钟，一旦超时，该笔交易就会自动被关闭。
		// 取值范围：1m～15d。
		// m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
		// 该参数数值不接受小数点，如1.5h，可转换为90m。
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径，可空
		orderInfo += "&return_url=\"m.alipay.com\"";

		// pay() signs exactly these characters in this order, so any change here changes what is
		// signed.
		return orderInfo;
	}

	/**
	 * 开始支付
	 */
	public void pay() {
		String orderInfo = getOrderInfo();

		// The signature covers the unencoded order string and is computed before URL encoding.
		String sign = SignUtils.sign(orderInfo, priKey);
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ "sign_type=\"RSA\"";

		Thread payThread = new Thread(new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(context);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);
				PayResult payResult = new PayResult(result);
				
				@SuppressWarnings("unused")
				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				String show;
				// TextUtils.equals is null-safe, so a missing status falls through to the failure
				// text.
				if (TextUtils.equals(resultStatus, "9000")) {
					show = "支付成功";
					
					// Only the success path sends this broadcast, and it carries no bundle.
					JBroadCastManager.sendBroadCast(context, "ActionPayBookPlaceSuccess", null);
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000” 代表支付结果因为支付渠道原因或者系统原因还在等待确认最终结果
					if (TextUtils.equals(resultStatus, "8000")) {
						show = "支付结果确认中";

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						show = "支付失败";

					}
				}
				
				// Without a handler the result text is dropped. With one, the text goes in msg.obj
				// and arrives on the handler's thread.
				if(handler != null){
					Message msg = new Message();
					msg.obj = show;
					handler.sendMessage(msg);
				}
			}
		});
		// 必须异步调用
		payThread.start();
	}
}
