// Stand-in for Alipay SDK's com.alipay.sdk.app.PayTask: pays an order; here every payment ends unpaid (6001, cancelled),
// unless a test sets resultStatus itself.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public static String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	/**
	 * payInfo is ignored, unlike the Alipay SDK, which pays the order that string describes.
	 */
	public String pay(String payInfo) {
		return "resultStatus={" + resultStatus + "};memo={};result={}";
	}
}
