package com.elrotix.satellite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Company jobs from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class CompanyTest {

	@Test
	public void createAndOpenACompany() {
		Activity main = App.start();
		Activity form = App.createCompany(main, "Shop", null);
		assertTrue(form.isFinishing());
		assertEquals("Company Created Successfully", ShadowToast.getTextOfLatestToast());

		Activity options = App.openCompany(main, "Shop");
		assertTrue(options instanceof OptionsActivity);
		assertEquals("Shop", Constants.companyName);
		assertEquals("2024-04-01", Constants.dateRangeStart);
		assertEquals(2, new DBHandler(main).getAllMastersSortByLedgerName().size());
	}
}
