/*
 * Robolectric test that feeds two push messages in through the platform broadcast, checks that
 * each posts a notification whose tap opens the splash screen, and checks that both messages are
 * stored and listed on the notifications screen. receive imitates delivery: it broadcasts a
 * RECEIVE intent, runs the looper so the app's receiver starts its service, then runs that
 * service's handleIntent directly. Before any message arrives, the notifications button only shows
 * a toast. After two arrive, it opens a list with one row per message in the order received.
 */
package com.elrotix.satellite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** Push messages: receiving one (J25) and the notifications screen (J23). */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

	/** Delivers a GCM message as the platform would and lets the service the app starts run. */
	private static void receive(Intent message) {
		Application app = RuntimeEnvironment.getApplication();
		// The action and the category, which is the package name, are set as the platform sets
		// them for a GCM message, so the app's receiver matches the broadcast.
		message.setAction("com.google.android.c2dm.intent.RECEIVE");
		message.addCategory(app.getPackageName());
		app.sendBroadcast(message);
		// Running the main looper delivers the broadcast, and the receiver then starts the intent
		// service.
		App.idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), service.getComponent().getClassName());
		// Robolectric records started services but does not run them, so the service is built from
		// the captured intent and handleIntent runs at once on this thread.
		Robolectric.buildIntentService(GCMIntentService.class, service).create().handleIntent();
	}

	@Test
	public void pushMessagesAreNotifiedStoredAndListed() throws PendingIntent.CanceledException {
		Activity main = App.start();
		App.click(main, R.id.btnHelpAndSupport);
		Activity help = App.follow(main);
		App.click(help, R.id.btnNotifications);
		// With nothing received yet, the button gives this toast and opens no screen.
		assertEquals("There is no notification from our side yet.", ShadowToast.getTextOfLatestToast());

		receive(new Intent().putExtra("price", "Release 22 is out"));
		// With a picture: its server can't be reached, so the notification goes without it.
		receive(new Intent().putExtra("price", "Offer: 10% off").putExtra("url",
				"http://helpdesk.example/offer.png"));

		NotificationManager manager = (NotificationManager) help
				.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(manager).getAllNotifications();
		// Each message posts its own notification, including the one whose picture could not be
		// fetched.
		assertEquals(2, posted.size());
		// A tap on either notification opens the app.
		for (Notification notification : posted) {
			// send fires the notification's PendingIntent, and Robolectric records the activity it
			// starts on the application's shadow.
			notification.contentIntent.send();
			assertEquals(SplashActivity.class.getName(),
					shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent()
							.getClassName());
		}

		App.click(help, R.id.btnNotifications);
		Activity screen = App.follow(help);
		ListView list = (ListView) screen.findViewById(R.id.lstGCMMessages);
		assertEquals(2, list.getAdapter().getCount());
		// Position 1 is the second message received, so the list keeps the order of arrival.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Offer: 10% off", ((TextView) row.findViewById(R.id.tvMsgGCMMessage)).getText().toString());
		// The row's date is the day of receipt, formatted dd/MM/yyyy, which is today in the test.
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()),
				((TextView) row.findViewById(R.id.tvDateGCMMessage)).getText().toString());
	}
}
