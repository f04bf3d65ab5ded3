/*
 * The handler is bound to the main looper in the constructor, so a message sent from any thread
 * becomes a toast on the UI thread. Messages with any other what are dropped.
 */
package com.selvelio.animal_jewels;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * Shows the billing results that IAPListener sends: message 10000 carries the init result text
 * in obj.
 */
public class IAPHandler extends Handler {
	private final Context context;

	public IAPHandler(Context context) {
		super(Looper.getMainLooper());
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 10000) {
			Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	}
}
