/*
 * Stand-in for the Google Cloud Messaging client library's GCMRegistrar, which no package
 * registry serves. There is no Google messaging server behind this build, so nothing is ever
 * registered: the checks accept every device and manifest, register reaches no network and
 * sends nothing, and getRegistrationId always answers "" (the "not registered" value).
 * Only the static members the app calls are present.
 */
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {

	private GCMRegistrar() {
	}

	/** Accepts every device: there is no messaging service whose presence could be checked. */
	public static void checkDevice(Context context) {
	}

	/**
	 * Does not inspect the manifest. The app's manifest still declares the C2D_MESSAGE
	 * permission, GCMBroadcastReceiver and GCMIntentService, but nothing here depends on them.
	 */
	public static void checkManifest(Context context) {
	}

	/** Sends no registration request: there is no server to register with. */
	public static void register(Context context, String... senderIds) {
	}

	/** Always "", meaning the device has no registration id. */
	public static String getRegistrationId(Context context) {
		return "";
	}
}
