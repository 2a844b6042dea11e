/*
 * A launch screen that asks for runtime permissions, prepares the local database and preferences,
 * registers with GCM and, after a five-second delay, picks a start-up path from flags kept in
 * SharedPreferences. On first run it looks the device up on the license server by IMEI, and either
 * loads the stored license or collects name and mobile number to register a 30-day demo; the
 * disclaimer and an optional help PDF download follow. Later runs may send the GCM id or release
 * number once, then reach checkLicenseActivation, which opens MainActivity or the payment WebView.
 * Network calls run in AsyncTask subclasses whose onPostExecute continues the flow on the UI
 * thread. They share the preference and editor fields, the pDialog spinner and static Constants
 * fields such as isExpired and the financial-year date range.
 */
package com.elrotix.satellite;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.libs.materialdialogs.MaterialDialog;
import com.elrotix.satellite.ccavenueActivity.WebViewActivity;
import com.elrotix.satellite.ccavenueUtils.ServiceUtility;
import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.ConnectionDetector;
import com.elrotix.satellite.utils.Constants;
import com.elrotix.satellite.utils.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash and licensing gate shown before MainActivity. initialization() must run before anything
 * reads preference or editor, because both are null until then. Most paths end by starting
 * MainActivity and finishing this activity; payment paths leave it open.
 */
@SuppressLint({ "InflateParams", "SimpleDateFormat" })
public class SplashActivity extends Activity {

	// User details filled either from the server record in checkLicense or from the details
	// dialog, then read by LicensingRequest when it posts the registration.
	String name, mobileNumber, aMobileNumber, email;
	// Both are assigned in initialization() on the private "user_details_elrotix" file; values
	// staged with editor are written only when commit() or apply() runs, so several puts wait for
	// a later commit.
	SharedPreferences preference;
	View view;
	SharedPreferences.Editor editor;
	// Shared slot for the most recent MaterialDialog built by the methods that assign it; the
	// Cancel handler in getUserBasicUserDetails dismisses whatever this field holds at click time.
	MaterialDialog dialog;
	// pDialog is the plain "Please wait" spinner reused by every network task;
	// pDialogForHelpDownload is a horizontal bar driven by DownloadHelpFile's percent updates.
	ProgressDialog pDialog,pDialogForHelpDownload;
	// Order id for the payment request, set fresh on each callCcavenue call.
	Integer randomNum;
	// Points at Constants.TOMPA_LOCATION; showDisclaimer uses its existence to choose between
	// creating the folder and migrating old data.
	File file;
	boolean isReleaseUpdate=false;
	// Request codes passed to requestPermissions; onRequestPermissionsResult only acts on code 0,
	// which the combined request in checkAndGetReadContactsPermission uses.
	private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 0;
	private static final int MY_PERMISSIONS_REQUEST_GET_ACCOUNTS = 1;
	private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 2;
	private static final int MY_PERMISSIONS_REQUEST_READ_EXTENRAL_STORAGE = 3;
	private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 4;

	// Formats the device's current local date as yyyy-MM-dd, the same pattern used for
	// valid_till_date, so checkLicenseActivation can parse both with one SimpleDateFormat and
	// compare whole days.
	public static String getTodaysDate() {

		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String formattedDate = df.format(c.getTime());
		return formattedDate;
	}

	// Today plus 30 days in yyyy-MM-dd; Calendar.add carries over month and year, so adding 30 to
	// day 20 of a 30-day month gives day 20 of the next month. Each call recomputes from the
	// clock.
	public static String getValidTillDate() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, 30); // Adding 30 days

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String formattedDate = df.format(c.getTime());
		return formattedDate;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Devices below API 23 grant permissions at install time, so only M and above go through
		// the runtime request before the splash flow.
		setContentView(R.layout.main);

		// Runtime permissions are needed on Android 6.0 and above
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
			checkAndGetPermission();
		}		
		else 
			splashProcess();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Only code 0 is handled, and only grantResults[0] is checked, which is READ_CONTACTS in
		// the combined five-permission request; the other four results do not change the outcome.
		// A denial, or an empty array from a cancelled request, finishes the activity.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
        case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            	splashProcess();
            } else {
                // permission denied
                finish();
            }
            return;
        }
    }
	}

	private void checkAndGetPermission() {
		// Goes through the contacts check alone, because that check asks for all five permissions
		// in one request.
		checkAndGetReadContactsPermission();
	}

	private void checkAndGetWriteExternalStoragePermission() {
		// Each of these helpers checks one or two permissions and requests them with its own code.
		// When the system says a rationale should be shown, no request is made and so no callback
		// arrives. Results for these codes fall through the switch in onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED) {
			// Request only when no rationale is to be shown
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},
						MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
			}
		}
	}
	private void checkAndGetReadExternalStoragePermission() {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED) {
				// Request only when no rationale is to be shown
				if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
					ActivityCompat.requestPermissions(this,
							new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
							MY_PERMISSIONS_REQUEST_READ_EXTENRAL_STORAGE);
				}
			}

	}
	
	private void checkAndGetReadPhoneStatePermission() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)!=PackageManager.PERMISSION_GRANTED) {
			// Request only when no rationale is to be shown
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.READ_PHONE_STATE},
						MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
			}
		}
		
	}
	
	private void checkAndGetGetAccountPermission() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS)!=PackageManager.PERMISSION_GRANTED) {
			// Request only when no rationale is to be shown
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.GET_ACCOUNTS)) {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.GET_ACCOUNTS},
						MY_PERMISSIONS_REQUEST_GET_ACCOUNTS);
			}
		}
		
	}
	private void checkAndGetReadContactsPermission() {
		// Only READ_CONTACTS decides the path: if it is already granted the splash starts at once,
		// whatever the state of the other four. If it is missing and a rationale is due, nothing
		// is requested, splashProcess is not reached and the layout stays on screen.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)!=PackageManager.PERMISSION_GRANTED) {
			// Request all needed permissions at once when no rationale is to be shown
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.READ_CONTACTS,Manifest.permission.GET_ACCOUNTS,Manifest.permission.READ_PHONE_STATE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},
						MY_PERMISSIONS_REQUEST_READ_CONTACTS);
			}
		}
		else splashProcess();
	}

	private void splashProcess() {
		// initialization() must come first, because the delayed Runnable reads preference, which
		// that method assigns.
		initialization();
		gcmRegistrar();
		// The Handler is created on the main thread, so the Runnable runs there after 5000 ms and
		// may show dialogs and start AsyncTasks directly.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				// A missing first_time key counts as true, so a fresh install takes the first-run
				// branch; the key becomes false only once license details are stored by
				// checkLicense or by the details dialog's Proceed.
				if (preference.getBoolean("first_time", true)) {
					if (new ConnectionDetector(SplashActivity.this)
							.isConnectingToInternet()) {
						// An absent is_agreed key means no license lookup has finished yet, so the
						// server is asked; a stored false means the user refused the disclaimer
						// earlier, so it is shown again. A stored true on this branch starts
						// nothing.
						if (!preference.contains("is_agreed")) {
							new checkLicense().execute();
						} else if (preference.getBoolean("is_agreed", true) == false)
							showDisclaimer();
					} else
						showInternetNotAvailableDialog();
				} else {
					// A missing is_agreed key counts as true here, so a returning user who never
					// stored the key goes on into the update checks.
					if (preference.getBoolean("is_agreed", true)) {
						
						// is_help_needed is true until UpdateGcmForOldUser or
						// showHelpFileDialogForExitingCustomer clears it, so this one-off step
						// runs on the first launch that finds the key missing or true.
						if(preference.getBoolean("is_help_needed", true)){
							if (new ConnectionDetector(SplashActivity.this).isConnectingToInternet()) {								
								new UpdateGcmForOldUser().execute();						
								}
							else {
								showInternetNotAvailableDialogForHelpDOwnload();
							}
						}
						else if(preference.getInt("release_no", 0)<9){						
							if (new ConnectionDetector(SplashActivity.this).isConnectingToInternet()) {	
								isReleaseUpdate=true;
								new ReleaseNumberEntry().execute();
								}
							else showInternetNotAvailableDialogForReleaseNoUpdateDOwnload();
						}
						else checkLicenseAndStartTOMPA();	
					}
					else showDisclaimer();
				}

			}

		}, 5000);

	}

	private void showInternetNotAvailableDialogForReleaseNoUpdateDOwnload() {
		
		// Connect opens Wi-Fi settings and Cancel closes the app. onResume only calls super, so
		// coming back from settings does not re-run the splash decision.
		final MaterialDialog dialog=new MaterialDialog(this);
		dialog.setTitle("Please Note !");
		dialog.setMessage("You have started new release for the first time.\n"
				+ "Please turn on internet for a moment to update your license details.\n"
				+ "This is necessary for us to serve you better.");
		dialog.setPositiveButton("Connect", new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			}
		});
		dialog.setNegativeButton("Cancel", new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				SplashActivity.this.finish();
			}
		});
		dialog.show();
							
		
	}

	private void showInternetNotAvailableDialogForHelpDOwnload() {
		// Same choice as the release dialog, shown on the one-off help and GCM step when there is
		// no connection.
		final MaterialDialog dialog=new MaterialDialog(this);
		dialog.setMessage("We have introduced many new things with this release 21 of TOM-PA.\u201d\n\n"
				+ "It seems that new release is started for the first time.\n "
				+ "Internet is required for a while to enable new mechanism of\n"
				+ "Help, Notifications, Improved Backup and other important features.");
		dialog.setPositiveButton("Connect", new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			}
		});
		dialog.setNegativeButton("Cancel", new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				SplashActivity.this.finish();
			}
		});
		dialog.show();
		
	}

	private void checkLicenseAndStartTOMPA() {
		// checkLicenseActivation throws ParseException when valid_till_date is missing, since the
		// default "" cannot be parsed, or is not in yyyy-MM-dd form; the app then sets the date
		// range and opens MainActivity without touching Constants.isExpired.
		try {
			checkLicenseActivation();
		} catch (ParseException e) {
			e.printStackTrace();
			initialDateRange();
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
		
	}

	private void gcmRegistrar() {
		// checkDevice and checkManifest throw when the device or manifest cannot use GCM; any
		// failure is shown as a long toast and the splash flow carries on, so later tasks still
		// read whatever registration id GCMRegistrar holds.
		try {
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		} catch (Exception e) {

			e.printStackTrace();
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}

	}

	// Compares the stored expiry date with today and picks exactly one of four outcomes in order:
	// last-day offer, renewal prompt for an active license, limited or extension handling for an
	// expired demo, or a plain start. Both strings are day-only, so equals means the same calendar
	// day. For example, an expiry five days ahead with lic_type "Demo" reaches the final else.
	protected void checkLicenseActivation() throws ParseException {

		String expirationDate = preference.getString("valid_till_date", "");
		String todaysDate = getTodaysDate();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date exp = sdf.parse(expirationDate);
		Date today = sdf.parse(todaysDate);
		Constants.isExpired = false;
		   // Branch for the expiry day itself. is_interested counts as true when missing. Both
		   // buttons start MainActivity with isExpired false; Yes also reports interest through
		   // IsInterested.
		   if (exp.equals(today) && preference.getBoolean("is_interested", true)){
			final MaterialDialog intrestedDialog = new MaterialDialog(this);
			intrestedDialog
					.setMessage("Your demo will expire within 24 hours. \nAre you interested to buy this product?");
			intrestedDialog.setPositiveButton("Yes", new OnClickListener() {

				@Override
				public void onClick(View v) {
					new IsInterested().execute();
					Constants.isExpired = false;
					initialDateRange();
					intrestedDialog.dismiss();
					editor.putBoolean("is_interested", false);
					startActivity(new Intent(SplashActivity.this,
							MainActivity.class));
					finish();
				}
			});
			intrestedDialog.setNegativeButton("No", new OnClickListener() {

				@Override
				public void onClick(View v) {
					Constants.isExpired = false;
					initialDateRange();
					intrestedDialog.dismiss();
					editor.putBoolean("is_interested", false);
					startActivity(new Intent(SplashActivity.this,
							MainActivity.class));
					finish();
				}
			});
			intrestedDialog.show();
		}
		else if (exp.before(today) && preference.getString("user_lic_status", "active").equalsIgnoreCase("active")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Alert!");
			builder.setMessage("Your license is expired.You can renew it for one more year to get services and upgrades.");
			// Renew Now starts the payment WebView and stores IS_RENEW true and lic_type
			// "expired"; this activity is not finished, so it stays beneath the payment screen.
			builder.setNegativeButton("Renew Now",new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									callCcavenue();
									editor.putBoolean(Constants.IS_RENEW, true).apply();
									editor.putString("lic_type", "expired");
									editor.commit();
									dialog.dismiss();
									Constants.isExpired=true;
								}
							});
			builder.setNeutralButton("Not now", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// finish() only schedules destruction, so the preference
									// writes after it still run in this click.
									startActivity(new Intent(SplashActivity.this,MainActivity.class));
									finish();
									editor.putString("lic_type", "expired");
									editor.commit();
									editor.putBoolean(Constants.IS_RENEW, false).apply();
									Constants.isExpired=true;
								}
							});
			builder.create().show();
		} else if (exp.before(today)
				|| preference.getString("lic_type", "Demo").equalsIgnoreCase(
						"expired")) {
			// The presence of is_extension_needed shows that the 3-day extension was already
			// offered and accepted, so only the limited-license dialog is left.
			if (preference.contains("is_extension_needed")) {

				MaterialDialog dialog = new MaterialDialog(SplashActivity.this);
				dialog.setTitle("Alert!!");
				dialog.setMessage("Your Trial license has crossed 30 days "
						+ "\nand will become a Limited License.\nHowever, it will still ALLOW "
						+ "all your Voucher and Master operations.\nOnly a few reports operations will become limited.\nFor any support you may call us on\n0000 0000000.");
				// Buy Now starts payment without dismissing the dialog or finishing this activity.
				dialog.setPositiveButton("Buy Now", new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						callCcavenue();
						Constants.isExpired=true;
					}
				});
				dialog.setNegativeButton("Not Now", new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						editor.putString("lic_type", "expired");
						editor.commit();
						Constants.isExpired=true;
						initialDateRange();
						startActivity(new Intent(SplashActivity.this, MainActivity.class));
						finish();
					}
				});
				dialog.show();
			}
			else if (new DBHandler(this).getNumberOfCompinies() <= 0) {
				if (new ConnectionDetector(SplashActivity.this)
						.isConnectingToInternet()) {
					final MaterialDialog dialog = new MaterialDialog(
							SplashActivity.this);
					dialog.setTitle("Alert!!");
					dialog.setMessage("Your Trial License is expired. However it seems that you were not able to \n"
							+ "use and experience the product, so an extension for 3 days will be provided to\n"
							+ "let you have a full demo of the App.\n");

					dialog.setPositiveButton("Ok", new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// The server update and the local value both use today plus 3 days in
							// yyyy-MM-dd; is_extension_needed is written so this offer is not
							// repeated, and lic_type returns to "Demo".
							new UpdateExpiryDate().execute();
							Calendar c = Calendar.getInstance();
							c.add(Calendar.DATE, 3);
							editor.putBoolean("is_extension_needed", false);
							editor.putString("lic_type", "Demo");
							editor.putString(
									"valid_till_date",
									new SimpleDateFormat("yyyy-MM-dd")
											.format(c.getTime()));
							editor.commit();
							Constants.isExpired=false;
							initialDateRange();
							startActivity(new Intent(SplashActivity.this,
									MainActivity.class));
							finish();
						}
					});
					dialog.setNegativeButton("Cancel", new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							editor.putString("lic_type", "expired");
							editor.commit();
							Constants.isExpired=true;
							initialDateRange();
							startActivity(new Intent(SplashActivity.this,
									MainActivity.class));
							finish();
						}
					});
					dialog.show();

				} else {
					// The offline variant only opens Wi-Fi settings or finishes; it does not
					// repeat the license check on return.
					final MaterialDialog dialogExp = new MaterialDialog(
							SplashActivity.this);
					dialogExp.setTitle("No Internet Connection");
					dialogExp
							.setMessage("You may need to connect for a while to complete this operation!");
					dialogExp.setPositiveButton("Yes", new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							startActivity(new Intent(
									Settings.ACTION_WIFI_SETTINGS));

						}
					});
					dialogExp.setNegativeButton("No", new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							finish();
						}
					});
					dialogExp.show();

				}
			} else {
				// An expired demo that already has companies goes straight to the limited-license
				// dialog, with the same buttons as the extension-needed case.
				MaterialDialog dialog = new MaterialDialog(SplashActivity.this);
				dialog.setTitle("Alert!!");
				dialog.setMessage("Your Trial license has crossed 30 days "
						+ "\nand will become a Limited License.\nHowever, it will still ALLOW "
						+ "all your Voucher and Master operations.\nOnly a few reports operations will become limited.\nFor any support you may call us on\n0000 0000000.");
				dialog.setPositiveButton("Buy Now", new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						callCcavenue();
						Constants.isExpired=true;
					}
				});
				dialog.setNegativeButton("Not Now", new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						editor.putString("lic_type", "expired");
						editor.commit();
						Constants.isExpired=true;
						initialDateRange();
						startActivity(new Intent(SplashActivity.this,
								MainActivity.class));
						finish();
					}
				});
				dialog.show();
			}

		} else {
			// Valid license: IS_RENEW is cleared and MainActivity starts with isExpired false.
			editor.putBoolean(Constants.IS_RENEW, false).apply();
			Constants.isExpired=false;
			initialDateRange();
			startActivity(new Intent(SplashActivity.this, MainActivity.class));
			finish();
		}

	}

	private void initialization() {
		// Builds both progress dialogs and binds the preferences before the delayed decision runs;
		// initialDateRange fills Constants before any path can start MainActivity.
		pDialog = new ProgressDialog(this);
		pDialogForHelpDownload = new ProgressDialog(SplashActivity.this);
		pDialogForHelpDownload.setMessage("Downloading File please wait...");
		pDialogForHelpDownload.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		preference = getSharedPreferences("user_details_elrotix", MODE_PRIVATE);
		editor = preference.edit();
		dbCopy();
		file = new File(Constants.TOMPA_LOCATION);
		initialDateRange();
	}

	// Lets DBHandler check the app database, then opens a writable handle and closes it straight
	// away; nothing is read from it here.
	private void dbCopy() {
		DBHandler handler = new DBHandler(this);
		handler.checkDB(this);
		SQLiteDatabase db = new DBHandler(this).getWritableDatabase();
		db.close();
	}

	@SuppressLint("NewApi")
	protected void getUserBasicUserDetails() {
		view = LayoutInflater.from(this).inflate(R.layout.getmono, null, false);
		final EditText edtMobileNumber = (EditText) view
				.findViewById(R.id.edtMobileNumberMono);
		final EditText edtName = (EditText) view.findViewById(R.id.edtNameMono);
		dialog = new MaterialDialog(this);
		dialog.setTitle("Please enter details");
		dialog.setContentView(view);
		dialog.setPositiveButton("Ok", new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (edtMobileNumber.getText().toString().isEmpty())
					edtMobileNumber.setError("Please enter mobile number");
				if (edtMobileNumber.getText().toString().length() < 10)
					edtMobileNumber.setError("Please enter valid mobile number");
				if (edtName.getText().toString().isEmpty())
					edtName.setError("Please enter Name");
				if (!edtMobileNumber.getText().toString().isEmpty()
						&& !edtName.getText().toString().isEmpty()
						&& edtMobileNumber.getText().toString().length() >= 10) {
					final MaterialDialog editDialog = new MaterialDialog(
							SplashActivity.this);
					editDialog
							.setMessage("Yor are about to register for a 30 day trial demo of this app.Would you like to proceed with given details or Edit.");
					// The positive button is labelled Edit and only closes the confirmation so the
					// details can be changed; Proceed sits on the negative button.
					editDialog.setPositiveButton("Edit", new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							editDialog.dismiss();
						}
					});
					editDialog.setNegativeButton("Proceed",
							new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									// The details are staged in editor without a commit here; they
									// reach disk with the next commit, such as the one in
									// showDisclaimer's I Agree.
									name = edtName.getText().toString();
									editor.putString("name", name);
									mobileNumber = edtMobileNumber.getText()
											.toString();
									TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
									aMobileNumber = tm.getLine1Number();
									editor.putString("mobile_number",
											mobileNumber);
									TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

									// Retrieve Dangerous permission IMEI
									editor.putString("imei",
											"" + manager.getDeviceId());
									editor.putString("lic_type", "Demo");
									editor.putBoolean("first_time", false);
									// Two companies is the default allowance for a demo;
									// checkLicense may replace it with the server's no_company
									// value.
									editor.putInt("number_of_compenies", 2);
									editor.putString("gmail",
											Utils.getEmail(SplashActivity.this));
									// LicensingRequest reads the name, mobileNumber and
									// aMobileNumber fields just set, so they must be assigned
									// before execute.
									new LicensingRequest().execute();
									dialog.dismiss();
								}
							});
					editDialog.show();
				}
			}
		});
		dialog.setNegativeButton("Cancel", new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SplashActivity.this.dialog.dismiss();
				// System.exit ends the whole process, not just this activity, so no first-run
				// flags are saved.
				System.exit(0);

			}
		});
		dialog.show();
	}

	// Shows the agreement layout. I Agree persists is_agreed true and then prepares the data
	// folder. Not Agree persists false and exits the process, so the next launch shows the
	// disclaimer again.
	protected void showDisclaimer() {

		final AlertDialog.Builder dialog = new AlertDialog.Builder(
				SplashActivity.this);
		dialog.setTitle("Disclaimer Agreement");
		dialog.setView(getLayoutInflater()
				.inflate(R.layout.eula, null, false));
		dialog.setPositiveButton("I Agree", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						editor.putBoolean("is_agreed", true);
						editor.commit();
						// A missing folder means there is no old data, and mkdir creates only its
						// last level; an existing one triggers migration of legacy files and the
						// release report. ReleaseNumberEntry ends by running the license check
						// itself, independent of the help dialog shown next.
						if (!file.exists()) {
							file.mkdir();
						} else {
							migrateCompanyTable();
							new ReleaseNumberEntry().execute();
						}
						showHelpFileDialogForExitingCustomer();
					}

				});

		dialog.setNegativeButton("Not Agree", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						editor.putBoolean("is_agreed", false);
						editor.commit();
						dialog.dismiss();
						System.exit(0);
					}
				});
		dialog.show();
	}

	// Sets Constants.dateRangeStart and dateRangeFinish to a financial year running from 1 April
	// of the current year to 31 March of the next. Both are passed through Utils.formatDate with
	// dd/MM/yyyy as the source pattern and yyyy-MM-dd as the target. There is no adjustment for
	// January to March, so a call in February of year Y still gives 1 April Y to 31 March Y+1.
	protected void initialDateRange() {
		String format = "dd/MM/yyyy";

		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR,c.get(Calendar.YEAR) );
		c.set(Calendar.MONTH, Calendar.APRIL);
		c.set(Calendar.DAY_OF_MONTH, 1);
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

		Constants.dateRangeStart = Utils.formatDate(sdf.format(c.getTime()),
				format, "yyyy-MM-dd");

		// The calendar already holds 1 April, so the year is advanced before moving to 31 March,
		// giving the end of the same financial year.
		c.set(Calendar.YEAR, c.get(Calendar.YEAR) + 1);
		c.set(Calendar.MONTH, Calendar.MARCH);
		c.set(Calendar.DAY_OF_MONTH, 31);

		Constants.dateRangeFinish = Utils.formatDate(sdf.format(c.getTime()),
				format, "yyyy-MM-dd");

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// Yes opens Wi-Fi settings and leaves this dialog up; No finishes the activity.
	public void showInternetNotAvailableDialogForHelp() {
		dialog = new MaterialDialog(this);
		dialog.setTitle("No Internet Connection");
		dialog.setMessage("Please Start internet to download help file.");
		dialog.setPositiveButton("Yes", new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));

			}
		});
		dialog.setNegativeButton("No", new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		dialog.show();

	}

	// Shown on first run when the license lookup cannot reach the server; neither button re-runs
	// the lookup.
	protected void showInternetNotAvailableDialog() {
		dialog = new MaterialDialog(this);
		dialog.setTitle("No Internet Connection");
		dialog.setMessage("Please Start internet just to verify your license");
		dialog.setPositiveButton("Yes", new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));

			}
		});
		dialog.setNegativeButton("No", new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		dialog.show();

	}

	// The first argument is the path of the legacy database file to open; the second is the
	// company name written to each row. Columns of vchr1 are read by position 1 to 5, skipping
	// column 0. Because the loop runs getCount times after moveToFirst, an empty table inserts
	// nothing.
	protected void migrateReceiptVoucherData(String companyName,
			String companyName2) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(companyName, null,
				SQLiteDatabase.OPEN_READWRITE);
		Cursor c = db.rawQuery("select * from vchr1", null);
		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {
			ContentValues cv = new ContentValues();
			cv.put("r_date", c.getString(1));
			cv.put("cr_to", c.getString(2));
			cv.put("dr_by", c.getString(3));
			cv.put("amount", c.getString(4));
			cv.put("narration", c.getString(5));
			cv.put("company_name", companyName2);
			new DBHandler(this).migrateReceipt(cv);
			c.moveToNext();
		}
		db.close();
	}

	protected void migrateCompanyTable() {
		// Runs only when the legacy company list exists. For each row of t1 it copies the company
		// record, then migrates each data kind whose file exists under a folder named by the cnm
		// column.
		File f = new File(Environment.getExternalStorageDirectory()
				+ "/tompa/comp");
		if(f.exists()){
			SQLiteDatabase db = SQLiteDatabase.openDatabase(
					Environment.getExternalStorageDirectory() + "/tompa/comp",
					null, SQLiteDatabase.OPEN_READWRITE);
			Cursor c = db.rawQuery("select * from t1", null);
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++) {
				ContentValues cv = new ContentValues();
				String companyName = c.getString(c.getColumnIndex("cnm"));
				// The password is kept only when the security column holds 1; otherwise an empty
				// string is stored. Both dates are converted from dd/MM/yyyy to yyyy-MM-dd.
				cv.put("copany_name", c.getString(1));
				cv.put("address", c.getString(2));
				cv.put("contac_no", c.getString(3));
				cv.put("security", c.getInt(4));
				cv.put("password", c.getInt(4) == 1 ? c.getString(5) : "");
				cv.put(
						"fin_year_from",
						Utils.formatDate(c.getString(6), "dd/MM/yyyy",
								"yyyy-MM-dd"));
				cv.put(
						"books_beginning_from",
						Utils.formatDate(c.getString(7), "dd/MM/yyyy",
								"yyyy-MM-dd"));
				new DBHandler(SplashActivity.this)
						.createBackupCompany(cv);
	
				// Each data kind may sit in a file with or without a ".dat" suffix; the name
				// without the suffix wins when both exist. For example, a folder holding only
				// rcpt.dat makes the first test false, so the .dat path is passed. Ledgers also
				// receive the books-beginning date as their opening date.
				if (new File(Environment.getExternalStorageDirectory()
						+ "/tompa/" + companyName + "/ledg").exists()
						|| new File(Environment.getExternalStorageDirectory()
								+ "/tompa/" + companyName + "/ledg.dat")
								.exists())
					migrateLedgerData(
							new File(Environment.getExternalStorageDirectory()
									+ "/tompa/" + companyName + "/ledg").exists() ? Environment
									.getExternalStorageDirectory()
									+ "/tompa/"
									+ companyName + "/ledg"
									: Environment.getExternalStorageDirectory()
											+ "/tompa/" + companyName
											+ "/ledg.dat", companyName,
							Utils.formatDate(c.getString(7), "dd/MM/yyyy",
									"yyyy-MM-dd"));
				if (new File(Environment.getExternalStorageDirectory()
						+ "/tompa/" + companyName + "/rcpt").exists()
						|| new File(Environment.getExternalStorageDirectory()
								+ "/tompa/" + companyName + "/rcpt.dat")
								.exists())
					migrateReceiptVoucherData(
							new File(Environment.getExternalStorageDirectory()
									+ "/tompa/" + companyName + "/rcpt")
									.exists() ? Environment
									.getExternalStorageDirectory()
									+ "/tompa/"
									+ companyName + "/rcpt"
									: Environment.getExternalStorageDirectory()
											+ "/tompa/" + companyName
											+ "/rcpt.dat", companyName);
				if (new File(Environment.getExternalStorageDirectory()
						+ "/tompa/" + companyName + "/pmnt").exists()
						|| new File(Environment.getExternalStorageDirectory()
								+ "/tompa/" + companyName + "/pmnt.dat")
								.exists())
					migratePaymentVoucherData(
							new File(Environment.getExternalStorageDirectory()
									+ "/tompa/" + companyName + "/pmnt")
									.exists() ? Environment
									.getExternalStorageDirectory()
									+ "/tompa/"
									+ companyName + "/pmnt"
									: Environment.getExternalStorageDirectory()
											+ "/tompa/" + companyName
											+ "/pmnt.dat", companyName);
				if (new File(Environment.getExternalStorageDirectory()
						+ "/tompa/" + companyName + "/jv").exists()
						|| new File(Environment.getExternalStorageDirectory()
								+ "/tompa/" + companyName + "/jv.dat").exists())
					migrateJournalVoucherData(
							new File(Environment.getExternalStorageDirectory()
									+ "/tompa/" + companyName + "/jv").exists() ? Environment
									.getExternalStorageDirectory()
									+ "/tompa/"
									+ companyName + "/jv"
									: Environment.getExternalStorageDirectory()
											+ "/tompa/" + companyName
											+ "/jv.dat", companyName);
				if (new File(Environment.getExternalStorageDirectory()
						+ "/tompa/" + companyName + "/cont").exists()
						|| new File(Environment.getExternalStorageDirectory()
								+ "/tompa/" + companyName + "/cont.dat")
								.exists())
					migrateContraVoucherData(
							new File(Environment.getExternalStorageDirectory()
									+ "/tompa/" + companyName + "/cont")
									.exists() ? Environment
									.getExternalStorageDirectory()
									+ "/tompa/"
									+ companyName + "/cont"
									: Environment.getExternalStorageDirectory()
											+ "/tompa/" + companyName
											+ "/cont.dat", companyName);
				if (new File(Environment.getExternalStorageDirectory()
						+ "/tompa/" + companyName + "/sale").exists()
						|| new File(Environment.getExternalStorageDirectory()
								+ "/tompa/" + companyName + "/sale.dat")
								.exists())
					migrateSalesVoucherData(
							new File(Environment.getExternalStorageDirectory()
									+ "/tompa/" + companyName + "/sale")
									.exists() ? Environment
									.getExternalStorageDirectory()
									+ "/tompa/"
									+ companyName + "/sale"
									: Environment.getExternalStorageDirectory()
											+ "/tompa/" + companyName
											+ "/sale.dat", companyName);
				if (new File(Environment.getExternalStorageDirectory()
						+ "/tompa/" + companyName + "/pur").exists()
						|| new File(Environment.getExternalStorageDirectory()
								+ "/tompa/" + companyName + "/pur.dat").exists())
					migratePurchaseVoucherData(
							new File(Environment.getExternalStorageDirectory()
									+ "/tompa/" + companyName + "/pur")
									.exists() ? Environment
									.getExternalStorageDirectory()
									+ "/tompa/"
									+ companyName + "/pur"
									: Environment.getExternalStorageDirectory()
											+ "/tompa/" + companyName
											+ "/pur.dat", companyName);

				// The cursor advances only after every data kind for this company has been
				// migrated.
				c.moveToNext();
			}
			c.close();
			db.close();
		}
	
	}

	// Copies purchase vouchers by column position: 1 date, 2 party, 4 to 7 the two less name and
	// amount pairs, 8 account, 9 amount, 10 to 13 the two tax pairs, 14 grand total, 16 narration.
	// is_negative is true when the grand total parses below zero, for example "-250.00".
	// Float.parseFloat throws on a null or non-numeric total.
	private void migratePurchaseVoucherData(String companyName,
			String companyName2) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(companyName, null,
				SQLiteDatabase.OPEN_READWRITE);
		Cursor c = db.rawQuery("select * from vchr1", null);
		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {
			ContentValues cv = new ContentValues();
			cv.put("date", c.getString(1));
			cv.put("party", c.getString(2));
			cv.put("purchase_ac", c.getString(8));
			cv.put("purchase_amount", c.getString(9));
			cv.put("tax1_name", c.getString(10));
			cv.put("tax1_amount", c.getString(11));
			cv.put("tax2_name", c.getString(12));
			cv.put("tax2_amount", c.getString(13));
			cv.put("less1_name", c.getString(4));
			cv.put("less1_amount", c.getString(5));
			cv.put("less2_name", c.getString(6));
			cv.put("less2_amount", c.getString(7));
			cv.put("grand_total", c.getString(14));
			cv.put("narration", c.getString(16));
			cv.put("company_name", companyName2);
			cv.put("is_negative", Float.parseFloat(c.getString(14)) < 0);
			new DBHandler(this).migratePurchaseVoucher(cv);
			c.moveToNext();
		}
		db.close();
	}

	// Same column layout and negative-total rule as the purchase migration, written through
	// migrateSalesVoucher with sales field names.
	private void migrateSalesVoucherData(String companyName, String companyName2) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(companyName, null,
				SQLiteDatabase.OPEN_READWRITE);
		Cursor c = db.rawQuery("select * from vchr1", null);
		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {
			ContentValues cv = new ContentValues();
			cv.put("date", c.getString(1));
			cv.put("party", c.getString(2));
			cv.put("sales_ac", c.getString(8));
			cv.put("sales_amount", c.getString(9));
			cv.put("tax1_name", c.getString(10));
			cv.put("tax1_amount", c.getString(11));
			cv.put("tax2_name", c.getString(12));
			cv.put("tax2_amount", c.getString(13));
			cv.put("less1_name", c.getString(4));
			cv.put("less1_amount", c.getString(5));
			cv.put("less2_name", c.getString(6));
			cv.put("less2_amount", c.getString(7));
			cv.put("grand_total", c.getString(14));
			cv.put("narration", c.getString(16));
			cv.put("company_name", companyName2);
			cv.put("is_negative", Float.parseFloat(c.getString(14)) < 0);
			new DBHandler(this).migrateSalesVoucher(cv);
			c.moveToNext();
		}
		db.close();
	}

	// Contra rows get v_no 0; column 2 becomes cr_to and column 3 dr_by.
	private void migrateContraVoucherData(String companyName, String companyName2) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(companyName, null,
				SQLiteDatabase.OPEN_READWRITE);
		Cursor c = db.rawQuery("select * from vchr1", null);
		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {
			ContentValues cv = new ContentValues();
			cv.put("v_no", 0);
			cv.put("date", c.getString(1));
			cv.put("cr_to", c.getString(2));
			cv.put("dr_by", c.getString(3));
			cv.put("amount", c.getString(4));
			cv.put("narration", c.getString(5));
			cv.put("company_name", companyName2);
			new DBHandler(this).migrateContra(cv);
			c.moveToNext();
		}
		db.close();
	}

	// Journal rows take column 2 as dr_by and column 3 as cr_by, the reverse of the payment
	// mapping below; v_no is set to 0.
	private void migrateJournalVoucherData(String companyName, String companyName2) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(companyName, null,
				SQLiteDatabase.OPEN_READWRITE);
		Cursor c = db.rawQuery("select * from vchr1", null);
		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {
			ContentValues cv = new ContentValues();
			cv.put("v_no", 0);
			cv.put("date", c.getString(1));
			cv.put("dr_by", c.getString(2));
			cv.put("cr_by", c.getString(3));
			cv.put("amount", c.getString(4));
			cv.put("narration", c.getString(5));
			cv.put("company_name", companyName2);
			new DBHandler(this).migrateJournal(cv);
			c.moveToNext();
		}
		db.close();
	}

	// The first parameter is the legacy ledger file to open, and the second is written as
	// company_name. An empty amount column becomes "0" for both amount and opening_amount; a type
	// of "Dr." in any case gives 1, anything else 0. Example: amount "" with type "Cr." gives
	// amount "0" and type 0. Closing values start at 0 with closing_type 1.
	@SuppressLint("NewApi")
	private void migrateLedgerData(String companyName, String path, String date) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(companyName, null,
				SQLiteDatabase.OPEN_READWRITE);
		Cursor c = db.rawQuery("select * from t1", null);
		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {
			ContentValues cv = new ContentValues();
			cv.put("name", c.getString(1));
			cv.put("under_group", c.getString(2));
			boolean open = c.getString(3).isEmpty();
			cv.put("amount", open ? "0" : c.getString(3));
			cv.put("type", c.getString(4).equalsIgnoreCase("Dr.") ? 1 : 0);
			cv.put("company_name", path);
			cv.put("isOpeningStock", 2);
			cv.put("opening_date", date);
			cv.put("closing_date", "");
			cv.put("opening_amount", open ? "0" : c.getString(3));
			cv.put("closing_amount", 0);
			cv.put("opening_type", c.getString(4).equalsIgnoreCase("Dr.") ? 1
					: 0);
			cv.put("closing_type", 1);
			new DBHandler(this).migrateLedger(cv);
			c.moveToNext();
		}
		db.close();
	}

	// Payment rows take column 2 as cr_by and column 3 as dr_by, with v_no 0 and the given company
	// name.
	private void migratePaymentVoucherData(String companyName, String companyName2) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(companyName, null,
				SQLiteDatabase.OPEN_READWRITE);
		Cursor c = db.rawQuery("select * from vchr1", null);
		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {
			ContentValues cv = new ContentValues();
			cv.put("date", c.getString(1));
			cv.put("v_no", 0);
			cv.put("dr_by", c.getString(3));
			cv.put("cr_by", c.getString(2));
			cv.put("amount", c.getString(4));
			cv.put("narration", c.getString(5));
			cv.put("company_name", companyName2);
			new DBHandler(this).migratePayment(cv);
			c.moveToNext();
		}
		db.close();
	}

	// Starts the payment WebView for a fixed INR 500.00 charge. The order id comes from
	// ServiceUtility.randInt over 0 to 9999999, so separate calls can repeat an id. Redirect,
	// cancel and RSA-key URLs are passed as extras, and this activity is not finished.
	public void callCcavenue() {

		int min = 0;
		int max = 9999999;
		randomNum = ServiceUtility.randInt(min, max);
		Intent intent = new Intent(this, WebViewActivity.class);
		String vAccessCode = "YOUR_CCAVENUE_ACCESS_CODE";
		String vMerchantId = "YOUR_CCAVENUE_MERCHANT_ID";
		String vOrderId = randomNum + "";
		String vCurrency = "INR";
		String vAmount = "500.00";

		intent.putExtra("access_code", vAccessCode);
		intent.putExtra("merchant_id", vMerchantId);
		intent.putExtra("order_id", vOrderId);
		intent.putExtra("currency", vCurrency);
		intent.putExtra("amount", vAmount);
		intent.putExtra("redirect_url",
				"http://www.license-server.example/PHP/ccavResponseHandler.php");
		intent.putExtra("cancel_url",
				"http://www.license-server.example/PHP/ccavResponseHandler.php");
		intent.putExtra("rsa_key_url",
				"http://www.license-server.example/PHP/GetRSA.php");
		startActivity(intent);

	}

	// First-run lookup: posts the IMEI and GCM registration id and returns the response body, or
	// the exception message when the request fails. onPostExecute treats "no records found" as a
	// new user and anything else as a JSON license record.
	public class checkLicense extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.setMessage("Please wait...");
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String result;
			TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost("http://www.license-server.example/t72/lic1.php");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("imei", manager
					.getDeviceId()));
			nameValuePairs.add(new BasicNameValuePair("gcm", GCMRegistrar
					.getRegistrationId(SplashActivity.this)));
			try {
				post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				ResponseHandler<String> response = new BasicResponseHandler();
				result = client.execute(post, response);
			} catch (Exception e) {
				result = e.getMessage();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// A new user goes to the details dialog; otherwise the first element of the "data"
			// array supplies name, mobile number, email, company allowance, license type and
			// dates.
			if (result.equalsIgnoreCase("no records found")) {
				getUserBasicUserDetails();
			} else {
				try {
					JSONArray jArray = new JSONObject(result)
							.getJSONArray("data");
					JSONObject jDetail = jArray.getJSONObject(0);
					name = jDetail.getString("cname");
					editor.putString("name", name);
					mobileNumber = jDetail.getString("mobno");
					TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					aMobileNumber = tm.getLine1Number();
					editor.putString("mobile_number", mobileNumber);
					TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					editor.putString("imei", "" + manager.getDeviceId());
					editor.putBoolean("first_time", false);
					editor.putInt("number_of_compenies", 2);
					editor.putString("gmail", jDetail.getString("gmid"));
					// A non-empty no_company replaces the default of 2 stored just above; with an
					// empty one the default stays.
					if (!jDetail.getString("no_company").isEmpty())
						editor.putInt("number_of_compenies",
								Integer.parseInt(jDetail
										.getString("no_company")));

					// typ "y", in any case, marks a paid license and also sets user_lic_status,
					// which checkLicenseActivation uses to choose the renewal prompt; any other
					// value is a demo.
					if (jDetail.getString("typ").equalsIgnoreCase("y")) {
						editor.putString("lic_type", "active");
						editor.putString("user_lic_status", "active");
					} else
						editor.putString("lic_type", "Demo");
					editor.putString("activation_date", jDetail
							.getString("actidate"));
					editor.putString("valid_till_date",
							jDetail.getString("expdate"));
					editor.commit();
				} catch (JSONException e) {
				} finally {
					new ReleaseNumberEntry().execute();
				
					showHelpFileDialogForExitingCustomer();
				}
			}

			pDialog.dismiss();
		}

	}

	// Registers a new demo with the details from the dialog and an expiry of today plus 30 days.
	// The response text is not inspected; the congratulations dialog appears whatever the server
	// returned.
	public class LicensingRequest extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.setMessage("Please wait...");
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String result;
			TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost("http://www.license-server.example/t72/reg1.php");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("imei", manager
					.getDeviceId()));
			nameValuePairs.add(new BasicNameValuePair("name", name));
			nameValuePairs.add(new BasicNameValuePair("mobile_number",
					mobileNumber));
			nameValuePairs.add(new BasicNameValuePair("a_mobile_number",
					aMobileNumber));
			nameValuePairs.add(new BasicNameValuePair("email", Utils
					.getEmail(SplashActivity.this)));
			nameValuePairs.add(new BasicNameValuePair("expdate",
					getValidTillDate()));
			nameValuePairs.add(new BasicNameValuePair("gcm", GCMRegistrar
					.getRegistrationId(SplashActivity.this)));

			try {
				post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				ResponseHandler<String> response = new BasicResponseHandler();
				result = client.execute(post, response);
			} catch (Exception e) {
				result = e.getMessage();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			MaterialDialog dialog = new MaterialDialog(SplashActivity.this);
			dialog.setTitle("Congratulations!");
			dialog.setMessage("Your mobile is registered for demo,you can use it till "
					+ Utils.formatDate(getValidTillDate(), "yyyy-MM-dd",
							"dd/MM/yyyy"));
			dialog.setPositiveButton("Ok", new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The activation and expiry dates are staged here and saved by the commit in
					// showDisclaimer's I Agree, which runs right after.
					editor.putString("activation_date", getTodaysDate());
					editor.putString("valid_till_date", getValidTillDate());
					dialog.dismiss();
					showDisclaimer();
				}
			});
			dialog.show();
		}
	}

	// Reports the release number with the IMEI and per-company voucher totals; only a "done" reply
	// stores release_no 9, which stops splashProcess from sending the report again. Either way the
	// flow continues to the license check.
	public class ReleaseNumberEntry extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The spinner text is set but the spinner is not shown by this task.
			pDialog.setMessage("Please wait");
		}

		@Override
		protected String doInBackground(Void... params) {
			String result;
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost("http://license-server.example/t72/release.php");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("imei", preference.getString("imei", "")));
			nameValuePairs.add(new BasicNameValuePair("release_no", "9"));
			String[] companyNames = new DBHandler(SplashActivity.this).getCompanyNames();
			// The first company's total goes out as comp1 and every later one as comp2; with three
			// companies comp2 is added twice. UrlEncodedFormEntity writes every pair in list
			// order, so repeated keys, including release_no, are sent as repeated fields.
			for(int i=0;i<companyNames.length;i++){
				if(i==0)
					nameValuePairs.add(new BasicNameValuePair("comp1",new DBHandler(SplashActivity.this).getTotalVouchersInCompany(companyNames[i])+""));
				else
					nameValuePairs.add(new BasicNameValuePair("comp2",new DBHandler(SplashActivity.this).getTotalVouchersInCompany(companyNames[i])+""));
			}
			nameValuePairs.add(new BasicNameValuePair("release_no", "9"));
			try {
				post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				ResponseHandler<String> handler = new BasicResponseHandler();
				result = client.execute(post, handler);
			} catch (Exception e) {
				result = e.getMessage();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			// Any reply other than "done", including an exception message, leaves release_no
			// unchanged.
			if(s.equalsIgnoreCase("done")){
				editor.putInt("release_no", 9).commit();
			}
			checkLicenseAndStartTOMPA();
		}
	}

	// Tells the server the user is interested in buying, sending only the stored IMEI; the reply
	// is not used and the spinner is dismissed only if it is showing.
	public class IsInterested extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.setMessage("Please Wait...");

		}

		@Override
		protected String doInBackground(Void... params) {
			String result;
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost("http://www.license-server.example/t72/updlic.php");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("imei", preference
					.getString("imei", "")));
			try {
				post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				ResponseHandler<String> response = new BasicResponseHandler();
				result = client.execute(post, response);
			} catch (Exception e) {
				e.printStackTrace();
				result = e.getMessage();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();
		}

	}

	// Sends the IMEI and an expiry of today plus 3 days, the same value the Ok handler stores
	// locally; failures are only printed and nothing waits for the result.
	public class UpdateExpiryDate extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.setMessage("Please Wait");
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost("http://www.license-server.example/t72/expiry.php");
			List<BasicNameValuePair> params1 = new ArrayList<BasicNameValuePair>();
			params1.add(new BasicNameValuePair("imei", preference.getString(
					"imei", "")));
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DATE, 3);
			params1.add(new BasicNameValuePair("exp_date",
					new SimpleDateFormat("yyyy-MM-dd").format(c.getTime())));
			try {
				post.setEntity(new UrlEncodedFormEntity(params1));
				ResponseHandler<String> handler = new BasicResponseHandler();
				client.execute(post, handler);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

	}

	// Downloads the help file with progress
	public class DownloadHelpFile extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialogForHelpDownload.show();
		}

		 @Override
         protected void onProgressUpdate(String... progress) {
			 // progress[0] is the percent string built in doInBackground, parsed back to an int
			 // for the bar.
			 pDialogForHelpDownload.setProgress(Integer.parseInt(progress[0]));
         }

		@Override
		protected String doInBackground(String... strings) {
			try {
				// The first connection is used only to read the content length; url.openStream
				// opens a second connection that supplies the bytes.
				URL url=new URL(strings[0]);
				URLConnection conection=url.openConnection();
				conection.connect();
				int lenghtOfFile=conection.getContentLength();
				InputStream input=new BufferedInputStream(url.openStream(), 8192);
				OutputStream output=new FileOutputStream(Constants.TOMPA_LOCATION+"/Tom-Pa Help.pdf");
				byte data[] =new byte[1024];
				long total=0;
				int count;
				while((count=input.read(data))!=-1){
					// total is a long so total*100 does not overflow int for large files. Example:
					// a 200000-byte file after 50000 bytes gives 50000*100/200000 = 25 percent.
					total+=count;
					// publishing the progress....
					publishProgress(""+(int)((total*100)/lenghtOfFile));

					output.write(data, 0, count);
				}
				output.flush();
				output.close();
				input.close();
			} catch (Exception e) {
				// Any failure returns the marker "error", which onPostExecute tests instead of a
				// file path.
				Log.e("Error: ", e.getMessage());
				return "error";
			}
			return Constants.TOMPA_LOCATION + "/Tom-Pa Help.pdf";

		}
		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			// dismiss the dialog after the file was downloaded
			pDialogForHelpDownload.dismiss();
			if(s.equalsIgnoreCase("error"))
				Toast.makeText(SplashActivity.this, "Problem while downloading help file.Please try again.", Toast.LENGTH_LONG).show();
			else
				Toast.makeText(SplashActivity.this, "File location: "+s, Toast.LENGTH_LONG).show();
			checkLicenseAndStartTOMPA();
		}
	}

	// Sends the stored IMEI with the current GCM registration id for an existing user; request
	// failures are ignored. onPostExecute always clears is_help_needed, so this step runs once
	// even if the post failed, then offers the help download.
	public class UpdateGcmForOldUser extends AsyncTask<Void, Void, Void>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.setMessage("Please wait");
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... voids) {
			HttpClient client=new DefaultHttpClient();
			HttpPost post=new HttpPost("http://www.license-server.example/t72/old_user_gcm.php");
			List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("imei",preference.getString("imei", "")));
			nameValuePairs.add(new BasicNameValuePair("gcm", GCMRegistrar
					.getRegistrationId(SplashActivity.this)));
			try {
				post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				ResponseHandler<String> response=new BasicResponseHandler();
				String s=client.execute(post, response);
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			editor.putBoolean("is_help_needed", false).commit();
			pDialog.dismiss();
			showHelpFileAvailableDIalog();
		}
	}

	// Yes starts the download and leaves this dialog up, and the download's onPostExecute
	// continues to the license check; Later goes to the license check at once.
	private void showHelpFileAvailableDIalog() {
		final MaterialDialog dialog = new MaterialDialog(this);
		dialog.setMessage("We have introduced help for TOM-PA.Do you want to download it?");
		dialog.setPositiveButton("Yes", new View.OnClickListener(){public void onClick(View view){
			new DownloadHelpFile().execute("http://license-server.example/T2Mp/Tom-Pa%20Help.pdf");
		}
		});
		dialog.setNegativeButton("Later", new View.OnClickListener(){public void onClick(View view){
			dialog.dismiss();
			checkLicenseAndStartTOMPA();
		}});
		dialog.show();
	}

	// Clears is_help_needed before asking, so the help offer is not repeated. Yes only downloads
	// and then checks the license; Later runs migrateCompanyTable, commits staged preferences,
	// sets the date range and checks the license. A ParseException from a missing or malformed
	// expiry date opens MainActivity directly.
	private void showHelpFileDialogForExitingCustomer() {
		editor.putBoolean("is_help_needed",false).commit();
		final MaterialDialog dialog=new MaterialDialog(SplashActivity.this);
		dialog.setMessage("We have introduced help for TOM-PA.Do you " +
				"want to download it NOW?");
		dialog.setPositiveButton("Yes", new View.OnClickListener(){
			public void onClick(View v) {
				new DownloadHelpFile().execute("http://license-server.example/T2Mp/Tom-Pa%20Help.pdf");
			}
		});
		dialog.setNegativeButton("Later", new View.OnClickListener(){public void onClick(View view){
			dialog.dismiss();
			migrateCompanyTable();
			editor.commit();
			initialDateRange();
			try {
				checkLicenseActivation();
			} catch (ParseException e) {
				e.printStackTrace();
				startActivity(new Intent(SplashActivity.this, MainActivity.class));
				finish();
			}	}});
		dialog.show();
	}
}
