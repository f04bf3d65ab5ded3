// Stand-in for the SMS billing SDK: hears the init result and each order's outcome.
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap arg1);
}
