package com.elrotix.satellite.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Passes push message text on to the rest of the app.
 */
public class CommonUtilities {

	/**
	 * Sends the message as a broadcast limited to this app. Safe to call from a worker thread.
	 */
	public static void displayMessage(Context context, String message) {
		Intent intent = new Intent("com.elrotix.satellite.DISPLAY_MESSAGE");
		intent.setPackage(context.getPackageName());
		intent.putExtra("message", message);
		context.sendBroadcast(intent);
	}
}
