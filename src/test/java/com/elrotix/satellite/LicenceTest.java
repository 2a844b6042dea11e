/*
 * Robolectric tests that drive the licence purchase and licence information screens through the
 * App helper steps, then check the dialogs, toasts, started intents and stored preferences that
 * result. Licence state is read back from one private preferences file after each step, and each
 * payment flow is followed until its order intent is shown and then left without paying.
 * Constants.isExpired is static and outlives a test, so it is saved before each test and put back
 * after it. The renew test sets that flag to true, so without this other tests would see an
 * expired licence.
 */
package com.elrotix.satellite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;

import com.elrotix.satellite.ccavenueActivity.WebViewActivity;
import com.elrotix.satellite.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

/** Licence jobs: buying online (J04) and the licence information screen (J05). */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {

	/**
	 * Holds Constants.isExpired as it was before the test, so restoreExpired can put it back even
	 * when a test sets it.
	 */
	private boolean wasExpired;

	/** Constants.isExpired outlives the test in this JVM: it is given back as it was. */
	@Before
	public void keepExpired() {
		wasExpired = Constants.isExpired;
	}

	@After
	public void restoreExpired() {
		Constants.isExpired = wasExpired;
	}

	/**
	 * Every licence key these tests read, such as order_no and lic_type, comes from this one
	 * private preferences file.
	 */
	private static SharedPreferences licence(Context context) {
		return context.getSharedPreferences("user_details_elrotix", Context.MODE_PRIVATE);
	}

	/** The order page's button, like its back key, returns to MainActivity unpaid. */
	private static Activity returnUnpaid(Activity payment) {
		App.press(payment.getWindow().getDecorView(), "Return without paying");
		return App.follow(payment);
	}

	@Test
	public void buyNowSendsTheOrderToThePaymentPageAndShowsTheRefusal() {
		Activity main = App.start();
		App.click(main, R.id.btnBuyNow);
		// The price server can't be reached: any answer but "no records found" means 1000.
		assertTrue(App.dialogText().contains("Item     :  TOM-Pa.\nPrice    :  1000.0\n"));
		App.press("Proceed");

		// getNextStartedActivity removes the intent it returns from the shadow's queue, so it is
		// read right after Proceed, while the order intent is the latest one.
		Intent order = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(1000f, order.getFloatExtra("amount", 0), 0);
		assertEquals("INR", order.getStringExtra("currency"));
		// The order id is the stored order_no as text; if none were stored, the -1 default would
		// not match.
		assertEquals("" + licence(main).getInt("order_no", -1), order.getStringExtra("order_id"));

		// The started intent is shown as the payment activity, and its return button takes the app
		// back to MainActivity.
		Activity back = returnUnpaid(App.show(order));
		assertTrue(back instanceof MainActivity);
		assertEquals("Transaction Declined!", ShadowToast.getTextOfLatestToast());
		// A declined payment stores no licence type, and the buy button stays on screen.
		assertFalse(licence(back).contains("lic_type"));
		assertEquals(View.VISIBLE, back.findViewById(R.id.btnBuyNow).getVisibility());
	}

	@Test
	public void renewNowAtTheStartOfAnExpiredLicenceSendsTheOrderToThePaymentPage() {
		// A registered user whose licence ran out yesterday: what the licence server leaves.
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		// commit writes at once, so the splash screen started next reads an expired date, a
		// registered state and agreed terms.
		licence(RuntimeEnvironment.getApplication()).edit().putBoolean("first_time", false)
				.putBoolean("is_agreed", true).putBoolean("is_help_needed", false).putInt("release_no", 9)
				.putString("valid_till_date", new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime()))
				.commit();
		Activity splash = App.splash();
		assertTrue(App.dialogText().contains("Your license is expired."));
		App.press("Renew Now");

		Intent order = shadowOf(splash).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), order.getComponent().getClassName());
		// The renewal amount is a string extra, "500.00", while the first purchase sends a float
		// of 1000.
		assertEquals("500.00", order.getStringExtra("amount"));
		assertEquals("expired", licence(splash).getString("lic_type", null));
		// This flag is static and survives the test, which is why restoreExpired runs after each
		// test.
		assertTrue(Constants.isExpired);

		Activity main = returnUnpaid(App.show(order));
		assertTrue(main instanceof MainActivity);
		assertEquals("Transaction Declined!", ShadowToast.getTextOfLatestToast());
		// Leaving without paying keeps lic_type at "expired", as the splash screen set it.
		assertEquals("expired", licence(main).getString("lic_type", null));
	}

	@Test
	public void buyNowOfflineAsksForTheInternet() {
		Activity main = App.start();
		App.click(main, R.id.btnBuyNow);
		// The connection is dropped after the price dialog opens and before Proceed, so the check
		// made on Proceed sees no network.
		App.goOffline();
		App.press("Proceed");

		assertTrue(App.dialogText().contains("Please start internet to purchase license."));
		App.press("Yes");
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
	}

	@Test
	public void licenceScreenShowsTheStoredLicenceAndUpdateLeavesItAsItWas() {
		Activity main = App.start();
		App.click(main, R.id.btnLicenceInfo);
		Activity screen = App.follow(main);
		// A snapshot of every stored key and value, taken before Update so the result can be
		// compared whole.
		Map<String, ?> before = licence(screen).getAll();

		// Nothing was registered: no server answered at the start.
		assertEquals("Trial License", App.text(screen, R.id.tvLicenceType));
		assertEquals("Limited", App.text(screen, R.id.tvValidTill));
		assertEquals("", App.text(screen, R.id.tvACtivationDate));
		assertEquals("", App.text(screen, R.id.tvMobileNumber));
		assertEquals("2 (Default)", App.text(screen, R.id.tvNumberOFCompany));
		assertEquals(View.GONE, screen.findViewById(R.id.btnAddOn).getVisibility());

		App.click(screen, R.id.btnUpdateLicense);
		// Map equality compares keys and values, so any key that Update adds, drops or changes
		// fails this check.
		assertEquals(before, licence(screen).getAll());
		assertEquals("Trial License", App.text(screen, R.id.tvLicenceType));
		assertEquals("Limited", App.text(screen, R.id.tvValidTill));
	}

}
