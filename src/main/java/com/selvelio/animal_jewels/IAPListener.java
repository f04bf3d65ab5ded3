/*
 * Receives callbacks from the SMS purchase SDK and turns them into game effects on the Main
 * activity. Init results go to iapHandler as text. A billing result is logged, and on the success
 * code savePayCode matches its Paycode against the known item codes, which unlock or increment
 * values stored through Main. Every billing callback closes Main's progress dialog.
 */
package com.selvelio.animal_jewels;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class IAPListener implements OnSMSPurchaseListener {
	private final String TAG = "IAPListener";
	private Main context;// 定义上下文对象
	private IAPHandler iapHandler;// 定义购买处理器对象

	/**
	 * The context must be a Main instance, or the cast throws ClassCastException.
	 */
	public IAPListener(Context context, IAPHandler iapHandler) {
		this.context = (Main) context;
		this.iapHandler = iapHandler;
	}

	// 初始化结束后的回调方法
	public void onInitFinish(int code) {
		// 日志输出初始化信息
		Log.d(TAG, "Init finish, status code = " + code);
		// 获取处理信息对象
		Message message = iapHandler.obtainMessage(10000);// 自定义消息常量
		// The SDK's reason text for the status code is posted to iapHandler as the obj of a
		// message with what 10000.
		String result = "初始化结果：" + SMSPurchase.getReason(code);// 输出结果
		// 设置处理信息对象的对象
		message.obj = result;
		// 发送消息
		message.sendToTarget();
	}

	/**
	 * Acts only on the success status, and a null paycode does nothing. The first code sets
	 * payinfo to 1. The others store their props1 to props5 value plus one, as a string, and pass
	 * the new value to Main.showNumber.
	 */
	private void savePayCode(String paycode, int code) {
		if (paycode != null) {
			if (paycode.equals("30000834112501") && code == 1001) {
				context.updateValue("payinfo", 1, "1");
			}
			if (paycode.equals("30000834112502") && code == 1001) {
				context.updateValue("props1", 1, String.valueOf(context.getValue(
						"props1", 1) + 1));
				Main.showNumber(Main.number, "props1", context.getValue(
						"props1", 1));
			}
			if (paycode.equals("30000834112503") && code == 1001) {
				context.updateValue("props2", 1, String.valueOf(context.getValue(
						"props2", 1) + 1));
				Main.showNumber(Main.number, "props2", context.getValue(
						"props2", 1));
			}
			if (paycode.equals("30000834112504") && code == 1001) {
				context.updateValue("props3", 1, String.valueOf(context.getValue(
						"props3", 1) + 1));
				Main.showNumber(Main.number, "props3", context.getValue(
						"props3", 1));
			}
			if (paycode.equals("30000834112505") && code == 1001) {
				context.updateValue("props4", 1, String.valueOf(context.getValue(
						"props4", 1) + 1));
				Main.showNumber(Main.number, "props4", context.getValue(
						"props4", 1));
			}
			if (paycode.equals("30000834112506") && code == 1001) {
				context.updateValue("props5", 1, String.valueOf(context.getValue(
						"props5", 1) + 1));
				Main.showNumber(Main.number, "props5", context.getValue(
						"props5", 1));
			}
		}

	}

	// 购买结束后的回调方法
	public void onBillingFinish(int code, HashMap arg1) {
		// 日志输出处理信息
		Log.d(TAG, "billing finish, status code = " + code);
		String result = "订购结果：订购成功";// 定义处理结果
		iapHandler.obtainMessage(10001);// 自定义消息常量
		if (code == 1001) {// 1001代表订购成功
			if (arg1 != null) {// 如果处理结果不为空
				String paycode = (String) arg1.get("Paycode");
				// Blank or whitespace-only fields are left out of the result text.
				if (paycode != null && paycode.trim().length() != 0) {
					result += ",Paycode:" + paycode;
				}
				String tradeID = (String) arg1.get("TradeID");
				if (tradeID != null && tradeID.trim().length() != 0) {
					result += ",tradeid:" + tradeID;
				}// 获取计费信息并保存
				savePayCode(paycode, code);

			}
		} else {
			result = "订购结果：" + SMSPurchase.getReason(code);// 其他代码识别错误码
		}
		// 进度提示框关闭
		context.dismissProgressDialog();
		System.out.println(result + "//////////////" + Main.STATE);
	}
}
