/*
 * Robolectric tests that drive the help-and-support screen from the main activity and check the
 * intents it starts, the toasts it shows and the dialogs it raises. Each test opens the screen
 * through openHelp, clicks one button and reads the next started activity from the activity's
 * shadow, using chosen when the app wraps its intent in a chooser. Help files that the app would
 * otherwise download are created beforehand with helpFile, which records them in made so that
 * removeHelpFiles can delete them after each test. Turning on activity checking on the application
 * shadow makes an intent with no registered handler fail, which is how the tests reach the "no
 * app" branches.
 */
package com.elrotix.satellite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.ListView;

import com.elrotix.satellite.utils.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Help and support jobs: contact (J19), help files (J20, J21), rating (J22), sharing (J24). */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	/**
	 * Starts the main activity, taps the help button and returns the activity that tap launched,
	 * so every test begins on a fresh help screen.
	 */
	private static Activity openHelp() {
		Activity main = App.start();
		App.click(main, R.id.btnHelpAndSupport);
		return App.follow(main);
	}

	/**
	 * Files created by helpFile during the current test. JUnit builds a new instance for each test
	 * method, so the list starts empty every time.
	 */
	private final List<File> made = new ArrayList<File>();

	/** Puts a file under the app's folder, as an earlier download would have. */
	private File helpFile(String name) throws IOException {
		File file = new File(Constants.TOMPA_LOCATION, name);
		// The folder may not exist yet in this test's storage. The result of mkdirs is ignored
		// because it is also false when the folder already exists.
		file.getParentFile().mkdirs();
		// createNewFile returns false for a file that is already there, so this assertion also
		// catches a file left behind by another test.
		assertTrue(file.createNewFile());
		made.add(file);
		return file;
	}

	/**
	 * TOMPA_LOCATION is fixed once per JVM, in the first test's external storage, so a file put
	 * there would still be there in later tests: it is taken away again.
	 */
	@After
	public void removeHelpFiles() {
		for (File file : made) {
			file.delete();
		}
	}

	/** The intent a chooser offers. */
	private static Intent chosen(Activity activity) {
		// Asserting the chooser action first gives a clear failure if the app started its target
		// intent directly. The real intent is carried in EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void contactUsCallsMailsAndShowsTheWebsite() {
		Activity help = openHelp();
		App.click(help, R.id.btnContactUs);
		App.press("Call Us");
		// Each contact option is pressed on a newly opened contact dialog. The dial intent carries
		// the number as a tel: URI in its data rather than as an extra.
		Intent call = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:05550100000", call.getDataString());

		App.click(help, R.id.btnContactUs);
		App.press("Mail Us");
		Intent mail = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("text/plain", mail.getType());
		assertArrayEquals(new String[] {"support@helpdesk.example"},
				mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Tally On Mobile Support ", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		App.click(help, R.id.btnContactUs);
		App.press("Visit Website");
		// The website option opens another screen of the app instead of an outside browser, so the
		// URL is read from that screen's WebView shadow.
		Activity site = App.follow(help);
		WebView page = (WebView) site.findViewById(R.id.wvLoadTOMPAWebsite);
		assertEquals("http://vendor-site.example/integration.html", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void onlineHelpOpensThePdfThatIsThere() throws IOException {
		Activity help = openHelp();
		// The PDF exists before the click, so the app opens it from local storage instead of
		// downloading it.
		File pdf = helpFile("Tom-Pa Help.pdf");
		App.click(help, R.id.btnOnlineHelp);
		Intent view = chosen(help);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(pdf), view.getData());
		assertEquals("application/pdf", view.getType());

		// No app can show it.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// Activity checking is now on and no handler is registered for the view intent, so the
		// same click ends in the reader toast.
		App.click(help, R.id.btnOnlineHelp);
		assertEquals("Please install pdf reader to read pdf", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void onlineHelpThatIsNotThereFailsToDownload() {
		Activity help = openHelp();
		// The help server can't be reached.
		App.click(help, R.id.btnOnlineHelp);
		assertEquals("Problem while downloading help file.Please try again.",
				ShadowToast.getTextOfLatestToast());
		assertFalse(new File(Constants.TOMPA_LOCATION, "Tom-Pa Help.pdf").exists());

		// Once offline, the app asks for a connection instead of attempting the download, and the
		// dialog's Go button opens the Wi-Fi settings.
		App.goOffline();
		App.click(help, R.id.btnOnlineHelp);
		assertTrue(App.dialogText()
				.contains("Internet Connection will be required to download help document!"));
		App.press("Go");
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(help).getNextStartedActivity().getAction());
	}

	@Test
	public void importToTallyHelpOpensTheFilesThereAndDownloadsTheOthers() throws IOException {
		Activity help = openHelp();
		// Only the files for options 0 and 2 are created. Option 1 therefore falls through to the
		// download path and fails, while the other two open locally as video and PDF.
		File video = helpFile("importtotally.erp9.avi");
		File pdf = helpFile("Tom-Pa Help for export hashMap to Tally.pdf");

		App.click(help, R.id.btnImportDataToTally);
		tapOption(0);
		Intent view = chosen(help);
		assertEquals(Uri.fromFile(video), view.getData());
		assertEquals("video/*", view.getType());

		App.click(help, R.id.btnImportDataToTally);
		tapOption(2);
		view = chosen(help);
		assertEquals(Uri.fromFile(pdf), view.getData());
		assertEquals("application/pdf", view.getType());

		App.click(help, R.id.btnImportDataToTally);
		tapOption(1);
		assertEquals("Problem while downloading help file.Please try again.",
				ShadowToast.getTextOfLatestToast());

		// With checking on and no video player registered, option 0 now ends in the generic app
		// toast instead of a chooser.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		App.click(help, R.id.btnImportDataToTally);
		tapOption(0);
		assertEquals("Please install appropriate app", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Finds the list inside the current dialog's window and clicks the row at position, passing
	 * position as both the position and the id. App.idle is then called before the caller asserts.
	 */
	private static void tapOption(int position) {
		ListView options = App.find(App.dialog().getWindow().getDecorView(), ListView.class);
		// performItemClick needs a row view, so one is built from the adapter for this call.
		options.performItemClick(options.getAdapter().getView(position, null, options), position,
				position);
		App.idle();
	}

	@Test
	public void rateOpensTheStorePageOrElseTheWebPage() {
		Activity help = openHelp();
		App.click(help, R.id.btnRateThisApp);
		// Activity checking is still off here, so the store intent starts even though no store app
		// is registered.
		assertEquals("market://details?id=com.elrotix.satellite",
				shadowOf(help).getNextStartedActivity().getDataString());

		// No store app: only a browser can open the page.
		Intent web = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://play.google.com/store/apps/details?id=com.elrotix.satellite"));
		// A browser is registered for the web URL only. With checking on, the store intent fails
		// and the app falls back to the web page, whose data must match.
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(help.getPackageManager()).addResolveInfoForIntent(web, browser);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		App.click(help, R.id.btnRateThisApp);
		assertEquals(web.getData(), shadowOf(help).getNextStartedActivity().getData());
	}

	@Test
	public void shareSendsTheTextAndTheAppPicture() {
		Activity help = openHelp();
		App.click(help, R.id.btnShareThisApp);
		Intent share = chosen(help);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/*", share.getType());
		// Only the end of the share text is fixed, so wording before the download link can change
		// without failing this test.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://helpdesk.example/download"));
		Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
		// The shared image is addressed by a numeric resource id. The next two lines check that
		// this id names the app_picture entry and decodes to a bitmap, so a change in resource
		// numbering fails here.
		assertEquals("android.resource://com.elrotix.satellite/2130837617", picture.toString());
		assertEquals("app_picture", help.getResources().getResourceEntryName(2130837617));
		assertNotNull(BitmapFactory.decodeStream(help.getResources().openRawResource(2130837617)));
	}
}
