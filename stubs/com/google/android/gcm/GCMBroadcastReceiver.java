/*
 * Stand-in for the Google Cloud Messaging client library's GCMBroadcastReceiver, which no
 * package registry serves. Declared in the manifest for the GCM actions, it passes each intent
 * it receives on to the app's service <package>.GCMIntentService, which handles it.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(intent);
		service.setClassName(context.getPackageName(),
				context.getPackageName() + ".GCMIntentService");
		context.startService(service);
	}
}
