// Stand-in for cn.beecloud.BCPay (BeeCloud payment SDK, not served as a jar). A billing service:
// every payment answers unpaid (RESULT_FAIL); only a test's own call to BCPay.setTestPaid(true)
// makes it answer RESULT_SUCCESS.
package cn.beecloud;

import android.content.Context;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;

import java.util.Map;

public class BCPay {
	private static boolean testPaid;

	public static void setTestPaid(boolean paid) {
		testPaid = paid;
	}

	public static BCPay getInstance(Context context) {
		return new BCPay();
	}

	/** No WeChat app to register with: no error. */
	public static String initWechatPay(Context context, String wechatAppId) {
		return null;
	}

	public void reqWXPaymentAsync(String billTitle, Integer billTotalFee, String billNum,
			Map<String, String> optional, BCCallback callback) {
		answer(callback);
	}

	public void reqAliPaymentAsync(String billTitle, Integer billTotalFee, String billNum,
			Map<String, String> optional, BCCallback callback) {
		answer(callback);
	}

	private static void answer(BCCallback callback) {
		callback.done(testPaid ? new BCPayResult(BCPayResult.RESULT_SUCCESS, null)
				: new BCPayResult(BCPayResult.RESULT_FAIL, "no payment service here"));
	}
}
