// Stand-in for the SMS billing SDK. No billing service is reached: init always succeeds, and
// every order answers unpaid (never code 1001, and no paycode in the result). No setting, key or
// start makes it pay.
package mm.sms.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class SMSPurchase {
	public static final int INIT_OK = 100;
	public static final int ORDER_NOT_PAID = 1002;

	private static final SMSPurchase INSTANCE = new SMSPurchase();

	public static SMSPurchase getInstance() {
		return INSTANCE;
	}

	/** No billing service is reached, so the app's id and key go nowhere. */
	public void setAppInfo(String appId, String appKey) {
	}

	public void setAppInfo(String appId, String appKey, int payPointCount) {
		setAppInfo(appId, appKey);
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public void smsOrder(Context context, String paycode, OnSMSPurchaseListener listener) {
		listener.onBillingFinish(ORDER_NOT_PAID, new HashMap<String, String>());
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "billing ready";
		case ORDER_NOT_PAID:
			return "not paid";
		default:
			return "code " + code;
		}
	}
}
