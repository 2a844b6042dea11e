/*
 * Handles incoming GCM push messages. Each message's "price" extra is passed to
 * CommonUtilities.displayMessage, posted as a status-bar notification, and saved with today's date
 * through DBHandler. When the message also carries a "url" extra, the image at that address is
 * downloaded and shown as a big-picture notification; otherwise a plain text notification is
 * posted. Both notification paths open SplashActivity when tapped and use a random notification
 * id. The registration and error callbacks only log.
 */
package com.elrotix.satellite;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.CommonUtilities;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * {@link IntentService} responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {

	@SuppressWarnings("hiding")
	private static final String TAG = "GCMIntentService";

	public GCMIntentService() {
		// Hands the sender id to GCMBaseIntentService.
		super("YOUR_GCM_SENDER_ID");
	}

	/**
	 * The registration id is neither stored nor sent anywhere here.
	 */
	@Override
	protected void onRegistered(Context context, String registrationId) {
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, "Received message");
		// Any failure below, including a missing extras bundle or a database error, is caught and
		// only printed, so a bad message is dropped without stopping the service.
		try {
			String price = intent.getExtras().getString("price");
			
			CommonUtilities.displayMessage(context, price);
			
			// Only the presence of "url" picks the image variant; its value is not checked here.
			if (intent.hasExtra("url")) {
				generateNotification(context, price, intent.getExtras().getString("url"));
			} else {
				generateNotification(context, price);
			}
			
			// The row is saved after the notification, so an exception while notifying jumps to
			// the catch and skips the save as well.
			DBHandler db = new DBHandler(context);
			db.insertGCM(getCotentValues(price));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Builds the row for insertGCM: the message text under "msg" and the current date, formatted
	 * as yyyy-MM-dd in the device's default time zone, under "date".
	 */
	private ContentValues getCotentValues(String msg) {
		ContentValues cv = new ContentValues();
		cv.put("msg", msg);
		cv.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		return cv;
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		// log message
		Log.i(TAG, "Received recoverable error: " + errorId);
		// Returns the base class's decision on whether this error should be retried.
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Issues a notification to inform the user that server has sent a message.
	 */
	private static void generateNotification(Context context, String message) {
		Bitmap bm;
		// The launcher icon doubles as the large icon; the cast requires that drawable to be a
		// BitmapDrawable.
		bm = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.ic_launcher))
				.getBitmap();

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context).setLargeIcon(bm)
				.setSmallIcon(R.mipmap.ic_launcher)
				.setContentTitle(context.getResources().getString(R.string.app_name))
				.setContentText(message).setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS)
				.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
				.setAutoCancel(true);

		Intent notificationIntent = new Intent(context, SplashActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Request code 0 and an identical intent make every notification share one PendingIntent,
		// and FLAG_IMMUTABLE keeps receivers from altering it.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
				PendingIntent.FLAG_IMMUTABLE);

		mBuilder.setContentIntent(contentIntent);

		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// A random id from 0 to 9999 keeps successive notifications from replacing each other,
		// unless two draws collide, in which case the newer one replaces the older.
		Random r = new Random();
		int randomid = r.nextInt(10000);
		mNotificationManager.notify(randomid, mBuilder.build());

	}

	/**
	 * Issues a notification to inform the user that server has sent a message.
	 */
	private static void generateNotification(Context context, String message, String url) {
		Bitmap bm;
        bm = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.ic_launcher))
				.getBitmap();
		// Blocking download on the calling thread; the result is null when fetching or decoding
		// fails.
		Bitmap image = getBitmapFromURL(url);

		NotificationCompat.Builder mBuilder =
			new NotificationCompat.Builder(context)
				.setLargeIcon(bm)
				.setSmallIcon(R.mipmap.ic_launcher)
				.setContentTitle(context.getResources().getString(R.string.app_name))
				.setStyle(new NotificationCompat.BigPictureStyle()
                .bigPicture(image))
				.setContentText(message)
				.setSubText(message)
				.setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS)
				.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).setAutoCancel(true);

		Intent notificationIntent = new Intent(context, SplashActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
				PendingIntent.FLAG_IMMUTABLE);

		mBuilder.setContentIntent(contentIntent);

		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Random r = new Random();
		int randomid = r.nextInt(10000);
		mNotificationManager.notify(randomid, mBuilder.build());

	}

	/**
	 * Fetches the image at src over an HTTP connection and decodes it. Returns null when the URL
	 * is malformed, when connecting or reading throws IOException, or when BitmapFactory cannot
	 * decode the bytes. The stream is closed and the connection disconnected on both success and
	 * IOException.
	 */
	public static Bitmap getBitmapFromURL(String src) {
		Bitmap b = null;
		HttpURLConnection connection = null;
		try {

			URL url = new URL(src);
			connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			try {
				b = BitmapFactory.decodeStream(input);
			} finally {
				input.close();
			}

		} catch (IOException e) {

			e.printStackTrace();

		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return b;
	}

}
