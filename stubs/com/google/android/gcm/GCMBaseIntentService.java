/*
 * Stand-in for the Google Cloud Messaging client library's GCMBaseIntentService, which no
 * package registry serves. It is an IntentService that hands the GCM intents it receives to the
 * subclass: a message (action com.google.android.c2dm.intent.RECEIVE) to onMessage, or to
 * onDeletedMessages when it is a deleted-messages notice, and a registration answer (action
 * com.google.android.c2dm.intent.REGISTRATION) to onRegistered, onUnregistered or onError.
 * Nothing here talks to a server.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

	private static final String EXTRA_MESSAGE_TYPE = "message_type";
	private static final String VALUE_DELETED_MESSAGES = "deleted_messages";
	private static final String EXTRA_TOTAL_DELETED = "total_deleted";
	private static final String EXTRA_REGISTRATION_ID = "registration_id";
	private static final String EXTRA_UNREGISTERED = "unregistered";
	private static final String EXTRA_ERROR = "error";

	/** The sender ids are not used: no registration is ever made with them. */
	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	/** Called for a deleted-messages notice; does nothing unless overridden. */
	protected void onDeletedMessages(Context context, int total) {
	}

	/** Answers true, meaning the caller may retry. */
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		String action = intent.getAction();
		if (ACTION_RECEIVE.equals(action)) {
			if (VALUE_DELETED_MESSAGES.equals(intent.getStringExtra(EXTRA_MESSAGE_TYPE))) {
				// The server sends the count as a string; an int extra is read as well.
				String total = intent.getStringExtra(EXTRA_TOTAL_DELETED);
				onDeletedMessages(this, total != null
						? Integer.parseInt(total)
						: intent.getIntExtra(EXTRA_TOTAL_DELETED, 0));
			} else {
				onMessage(this, intent);
			}
		} else if (ACTION_REGISTRATION.equals(action)) {
			String registrationId = intent.getStringExtra(EXTRA_REGISTRATION_ID);
			String unregistered = intent.getStringExtra(EXTRA_UNREGISTERED);
			String error = intent.getStringExtra(EXTRA_ERROR);
			if (registrationId != null) {
				onRegistered(this, registrationId);
			} else if (unregistered != null) {
				onUnregistered(this, unregistered);
			} else if (error != null) {
				onError(this, error);
			}
		}
	}
}
