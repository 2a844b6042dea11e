package com.elrotix.satellite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** Company jobs from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class CompanyTest {

	@Test
	public void createAndOpenACompany() {
		Activity main = App.start();
		Activity form = App.createCompany(main, "Shop", null);
		assertTrue(form.isFinishing());
		assertEquals("Company Created Successfully", ShadowToast.getTextOfLatestToast());
		HashMap<String, String> row = new DBHandler(main).getCompanies().get(0);
		assertEquals("1 Main Road", row.get("address"));
		assertEquals("1234567890", row.get("contac_no"));
		assertEquals("2024-04-01", row.get("fin_year_from"));
		assertEquals("2024-04-01", row.get("books_beginning_from"));
		assertEquals("0", row.get("security"));

		Activity options = App.openCompany(main, "Shop");
		assertTrue(options instanceof OptionsActivity);
		assertEquals("Shop", Constants.companyName);
		assertEquals("2024-04-01", Constants.dateRangeStart);
		assertEquals("Shop", text(options, R.id.tvCompanyName));
		assertTrue(text(options, R.id.tvCurrentPeriod).startsWith("Curr. Period 01/04/2024 to "));
		assertEquals(2, new DBHandler(main).getAllMastersSortByLedgerName().size());
	}

	/** J06: each empty field stops the save with its message; a second "Shop" is refused. */
	@Test
	public void createCompanyRefusesEmptyFieldsAndADuplicate() {
		Activity main = App.start();
		App.click(main, R.id.btnCreateCompany);
		Activity form = App.follow(main);
		App.click(form, R.id.btnCreateCompanyCrComp);
		assertEquals("Please enter company name", error(form, R.id.edtCompanyName));
		App.type(form, R.id.edtCompanyName, "Shop");
		App.click(form, R.id.btnCreateCompanyCrComp);
		assertEquals("Please enter address", error(form, R.id.edtCompanyAddress));
		App.type(form, R.id.edtCompanyAddress, "1 Main Road");
		App.click(form, R.id.btnCreateCompanyCrComp);
		assertEquals("Please enter financial year", error(form, R.id.edtFinFromYr));
		App.touch(form, R.id.edtFinFromYr);
		App.pickDate(2024, 3, 1);
		App.type(form, R.id.edtBokbefr, "");
		App.click(form, R.id.btnCreateCompanyCrComp);
		assertEquals("Please enter books beginning date", error(form, R.id.edtBokbefr));
		assertFalse(form.isFinishing());
		assertEquals(0, new DBHandler(main).getNumberOfCompinies());

		App.createCompany(main, "Shop", null);
		Activity second = App.createCompany(main, "Shop", null);
		assertFalse(second.isFinishing());
		assertEquals("Company Already created", ShadowToast.getTextOfLatestToast());
		assertEquals(1, new DBHandler(main).getNumberOfCompinies());
	}

	/** J06: the licence preference number_of_compenies (2 by default) caps the companies. */
	@Test
	public void createCompanyStopsAtTheCompanyLimit() {
		Activity main = App.start();
		App.createCompany(main, "Shop", null);
		App.createCompany(main, "Farm", "secret");
		App.click(main, R.id.btnCreateCompany);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("Only two companies are allowed. In order to create more companies please delete any of the companies",
				ShadowToast.getTextOfLatestToast());
		assertEquals(2, new DBHandler(main).getNumberOfCompinies());
	}

	/** J07: a company with a password opens only with the right one, on its own period. */
	@Test
	public void openACompanyWithItsPassword() {
		Activity main = App.start();
		App.click(main, R.id.btnSelectCompany);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("No Company found,Create new company or if you have previous backup then you may restore it.",
				ShadowToast.getTextOfLatestToast());

		App.createCompany(main, "Farm", "secret");
		HashMap<String, String> row = new DBHandler(main).getCompanies().get(0);
		assertEquals("1", row.get("security"));
		assertEquals("secret", row.get("password"));

		App.click(main, R.id.btnSelectCompany);
		Activity list = App.follow(main);
		App.clickRowButton((android.widget.ListView) list.findViewById(R.id.lstComplist), R.id.btnCompanyName, "Farm");
		assertTrue(App.dialogShows("Please enter password for Farm"));
		App.typeInDialog("wrong");
		App.clickInDialog("YES");
		assertEquals("Sorry you are not authenticated", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(list).getNextStartedActivity());

		App.clickRowButton((android.widget.ListView) list.findViewById(R.id.lstComplist), R.id.btnCompanyName, "Farm");
		App.typeInDialog("secret");
		App.clickInDialog("YES");
		Activity options = App.follow(list);
		assertEquals("Farm", text(options, R.id.tvCompanyName));
		assertEquals("2024-04-01", Constants.dateRangeStart);
		assertTrue(text(options, R.id.tvCurrentPeriod).startsWith("Curr. Period 01/04/2024 to "));
	}

	/** J08: the period dialog sets the period, stores it, and the company opens on it again. */
	@Test
	public void changeTheWorkingPeriod() {
		Activity main = App.start();
		App.createCompany(main, "Shop", null);
		Activity options = App.openCompany(main, "Shop");
		App.click(options, R.id.btnEditDateRange);
		App.clickInDialog("Ok");
		assertTrue(App.dialogShows("Select Date Range"));
		EditText start = App.find(App.topDialog(), EditText.class);
		View finish = ((android.view.ViewGroup) start.getParent()).findViewById(R.id.edtFinyrtoDatePicker);
		finish.performClick();
		App.idle();
		assertEquals("Please select starting date", ShadowToast.getTextOfLatestToast());

		start.performClick();
		App.pickDate(2024, 6, 1);
		finish.performClick();
		App.pickDate(2024, 11, 31);
		App.clickInDialog("Ok");
		assertEquals("Curr. Period 01/07/2024 to 31/12/2024", text(options, R.id.tvCurrentPeriod));
		assertEquals("2024-07-01", Constants.dateRangeStart);
		assertEquals("2024-12-31", Constants.dateRangeFinish);
		assertEquals("inserted Successfully", ShadowToast.getTextOfLatestToast());

		options.finish();
		Activity reopened = App.openCompany(main, "Shop");
		assertEquals("Curr. Period 01/07/2024 to 31/12/2024", text(reopened, R.id.tvCurrentPeriod));

		int toasts = ShadowToast.shownToastCount();
		App.click(reopened, R.id.btnEditDateRange);
		start = App.find(App.topDialog(), EditText.class);
		start.performClick();
		App.pickDate(2025, 0, 1);
		((android.view.ViewGroup) start.getParent()).findViewById(R.id.edtFinyrtoDatePicker).performClick();
		App.pickDate(2025, 2, 31);
		App.clickInDialog("Ok");
		assertEquals(toasts, ShadowToast.shownToastCount());
		reopened.finish();
		assertEquals("Curr. Period 01/01/2025 to 31/03/2025",
				text(App.openCompany(main, "Shop"), R.id.tvCurrentPeriod));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String error(Activity activity, int id) {
		CharSequence error = ((EditText) activity.findViewById(id)).getError();
		return error == null ? null : error.toString();
	}
}
