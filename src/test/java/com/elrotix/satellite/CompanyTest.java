/*
 * Robolectric tests that drive the main, Utility and options screens through the App helpers, then
 * check the outcome in the company table and other tables via DBHandler, in toasts and in
 * on-screen text. Each test begins with App.start() and builds its companies with
 * App.createCompany; later steps such as opening a company, the period dialog or the Utility
 * buttons need those companies to exist first. addReceipt and ledger write rows straight into the
 * database in the shape the app's forms store them, so balances can be set up without the forms.
 * Opening a company sets static fields in Constants, which the tests read afterwards.
 */
package com.elrotix.satellite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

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

	/**
	 * Passing null as the password gives an unprotected company, stored with security "0"; the
	 * test with "secret" gets "1". The address, contact number and 1 April 2024 dates checked
	 * below are the values App.createCompany fills in.
	 */
	@Test
	public void createAndOpenACompany() {
		Activity main = App.start();
		Activity form = App.createCompany(main, "Shop", null);
		// A finishing form means the save went through; a refused save leaves the form open, which
		// the duplicate check further down relies on.
		assertTrue(form.isFinishing());
		assertEquals("Company Created Successfully", ShadowToast.getTextOfLatestToast());
		// Shop is the only company, so it is row 0. Keys such as contac_no are the column names
		// exactly as the table spells them.
		HashMap<String, String> row = new DBHandler(main).getCompanies().get(0);
		assertEquals("1 Main Road", row.get("address"));
		assertEquals("1234567890", row.get("contac_no"));
		assertEquals("2024-04-01", row.get("fin_year_from"));
		assertEquals("2024-04-01", row.get("books_beginning_from"));
		assertEquals("0", row.get("security"));

		// Opening the company sets the static Constants.companyName and Constants.dateRangeStart
		// that are read next.
		Activity options = App.openCompany(main, "Shop");
		assertTrue(options instanceof OptionsActivity);
		assertEquals("Shop", Constants.companyName);
		assertEquals("2024-04-01", Constants.dateRangeStart);
		assertEquals("Shop", App.text(options, R.id.tvCompanyName));
		// Only the start is checked, because the default period ends on 31 March of the year after
		// the current calendar year, which depends on the clock.
		assertTrue(App.text(options, R.id.tvCurrentPeriod).startsWith("Curr. Period 01/04/2024 to "));
		// A new company already has two ledgers; the edit test counts the same two.
		assertEquals(2, new DBHandler(main).getAllMastersSortByLedgerName().size());
	}

	/**
	 * J06: each empty field stops the save with its message; books may begin after the financial
	 * year; a second "Shop" is refused.
	 */
	@Test
	public void createCompanyRefusesEmptyFieldsAndADuplicate() {
		// Each save attempt with one more field filled in brings up the next message, so the
		// fields are checked in this order: name, address, financial year, books beginning date.
		Activity main = App.start();
		App.click(main, R.id.btnCreateCompany);
		Activity form = App.follow(main);
		App.click(form, R.id.btnCreateCompanyCrComp);
		assertEquals("Please enter company name", App.error(form, R.id.edtCompanyName));
		App.type(form, R.id.edtCompanyName, "Shop");
		App.click(form, R.id.btnCreateCompanyCrComp);
		assertEquals("Please enter address", App.error(form, R.id.edtCompanyAddress));
		App.type(form, R.id.edtCompanyAddress, "1 Main Road");
		App.click(form, R.id.btnCreateCompanyCrComp);
		assertEquals("Please enter financial year", App.error(form, R.id.edtFinFromYr));
		// Touching the field opens the date picker. pickDate counts months from 0, so (2024, 3, 1)
		// is 1 April 2024.
		App.touch(form, R.id.edtFinFromYr);
		App.pickDate(2024, 3, 1);
		// Emptied before saving, so that the books-date check is reached with that field empty.
		App.type(form, R.id.edtBokbefr, "");
		App.click(form, R.id.btnCreateCompanyCrComp);
		assertEquals("Please enter books beginning date", App.error(form, R.id.edtBokbefr));
		// While any field fails, the form stays open and no company row is written.
		assertFalse(form.isFinishing());
		assertEquals(0, new DBHandler(main).getNumberOfCompinies());
		App.touch(form, R.id.edtBokbefr);
		// Month 4 is May, so the books begin on 15 May 2024, after the 1 April year start; it is
		// stored as 2024-05-15.
		App.pickDate(2024, 4, 15);
		App.type(form, R.id.edtContactNo, "9876543210");
		App.click(form, R.id.btnCreateCompanyCrComp);
		assertTrue(form.isFinishing());
		HashMap<String, String> row = new DBHandler(main).getCompanies().get(0);
		assertEquals("2024-04-01", row.get("fin_year_from"));
		assertEquals("2024-05-15", row.get("books_beginning_from"));
		assertEquals("9876543210", row.get("contac_no"));

		// The same name again leaves the form open, and the count stays at 1.
		Activity second = App.createCompany(main, "Shop", null);
		assertFalse(second.isFinishing());
		assertEquals("Company Already created", ShadowToast.getTextOfLatestToast());
		assertEquals(1, new DBHandler(main).getNumberOfCompinies());
	}

	/** J06: the licence preference number_of_compenies (2 by default) caps the companies. */
	@Test
	public void createCompanyStopsAtTheCompanyLimit() {
		// Two companies reach the default limit of 2, so the third click on Create must start
		// nothing.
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
		// With no companies, Select only shows a toast and starts no list.
		Activity main = App.start();
		App.click(main, R.id.btnSelectCompany);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("No Company found,Create new company or if you have previous backup then you may restore it.",
				ShadowToast.getTextOfLatestToast());

		App.createCompany(main, "Shop", null);
		// Shop's period is moved to 1 July to 30 September 2024 (months 6 and 8 counted from 0),
		// so Farm opening on its default period later shows that each company keeps its own
		// period.
		App.click(App.openCompany(main, "Shop"), R.id.btnEditDateRange);
		Books.period(2024, 6, 1, 2024, 8, 30);
		App.createCompany(main, "Farm", "secret");
		// Farm was created second, so it is row 1; its password is stored as typed.
		HashMap<String, String> row = new DBHandler(main).getCompanies().get(1);
		assertEquals("1", row.get("security"));
		assertEquals("secret", row.get("password"));

		App.click(main, R.id.btnSelectCompany);
		Activity list = App.follow(main);
		App.clickRowButton((android.widget.ListView) list.findViewById(R.id.lstComplist), R.id.btnCompanyName, "Farm");
		// Tapping a protected company first asks for its password, and nothing opens until YES is
		// pressed with the right one.
		assertTrue(App.dialogShows("Please enter password for Farm"));
		App.typeInDialog("wrong");
		App.press("YES");
		assertEquals("Sorry you are not authenticated", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(list).getNextStartedActivity());

		App.clickRowButton((android.widget.ListView) list.findViewById(R.id.lstComplist), R.id.btnCompanyName, "Farm");
		App.typeInDialog("secret");
		App.press("YES");
		Activity options = App.follow(list);
		assertEquals("Farm", App.text(options, R.id.tvCompanyName));
		assertEquals("2024-04-01", Constants.dateRangeStart);
		// Farm never had a period set, so it opens from its 1 April 2024 year start to 31 March of
		// the year after the current one.
		assertEquals("Curr. Period 01/04/2024 to 31/03/" + (java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1),
				App.text(options, R.id.tvCurrentPeriod));
	}

	/** J08: the period dialog sets the period, stores it, and the company opens on it again. */
	@Test
	public void changeTheWorkingPeriod() {
		Activity main = App.start();
		App.createCompany(main, "Shop", null);
		Activity options = App.openCompany(main, "Shop");
		App.click(options, R.id.btnEditDateRange);
		// Ok with no dates picked leaves the dialog showing.
		App.press("Ok");
		assertTrue(App.dialogShows("Select Date Range"));
		// The first EditText in the dialog is the start field; the finish field is looked up among
		// its siblings.
		EditText start = App.find(App.dialog().getWindow().getDecorView(), EditText.class);
		View finish = ((android.view.ViewGroup) start.getParent()).findViewById(R.id.edtFinyrtoDatePicker);
		// Picking the finish before the start is refused with a toast; App.idle lets that toast be
		// posted before it is read.
		finish.performClick();
		App.idle();
		assertEquals("Please select starting date", ShadowToast.getTextOfLatestToast());

		start.performClick();
		// (2024, 6, 1) is 1 July and (2024, 11, 31) is 31 December, giving the period shown below.
		App.pickDate(2024, 6, 1);
		finish.performClick();
		App.pickDate(2024, 11, 31);
		App.press("Ok");
		assertEquals("Curr. Period 01/07/2024 to 31/12/2024", App.text(options, R.id.tvCurrentPeriod));
		assertEquals("2024-07-01", Constants.dateRangeStart);
		assertEquals("2024-12-31", Constants.dateRangeFinish);
		assertEquals("inserted Successfully", ShadowToast.getTextOfLatestToast());

		// The activity is finished and the company reopened, so the period shown is read back from
		// storage, not from the old screen.
		options.finish();
		Activity reopened = App.openCompany(main, "Shop");
		assertEquals("Curr. Period 01/07/2024 to 31/12/2024", App.text(reopened, R.id.tvCurrentPeriod));

		// The toast count is taken before a second change; an equal count afterwards shows that
		// changing an already stored period shows no toast.
		int toasts = ShadowToast.shownToastCount();
		App.click(reopened, R.id.btnEditDateRange);
		start = App.find(App.dialog().getWindow().getDecorView(), EditText.class);
		start.performClick();
		App.pickDate(2025, 0, 1);
		((android.view.ViewGroup) start.getParent()).findViewById(R.id.edtFinyrtoDatePicker).performClick();
		App.pickDate(2025, 2, 31);
		App.press("Ok");
		assertEquals(toasts, ShadowToast.shownToastCount());
		reopened.finish();
		assertEquals("Curr. Period 01/01/2025 to 31/03/2025",
				App.text(App.openCompany(main, "Shop"), R.id.tvCurrentPeriod));
		// A new company still gets the default period, so the stored period belongs to Shop alone.
		App.createCompany(main, "Farm", null);
		assertEquals("Curr. Period 01/04/2024 to 31/03/" + (java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1),
				App.text(App.openCompany(main, "Farm"), R.id.tvCurrentPeriod));
	}

	/** J11: Utility, "Edit", the company (password first): the new name reaches its ledgers and vouchers. */
	@Test
	public void editACompany() {
		// With no companies, Edit only shows a toast.
		Activity main = App.start();
		Activity utility = App.openUtility(main);
		App.click(utility, R.id.btnCompanyEditUtility);
		assertEquals("No companies created yet!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(utility).getNextStartedActivity());

		App.createCompany(main, "Shop", "secret");
		// A receipt and retail vouchers under Shop let the test check that the rename carries over
		// to them.
		addReceipt(main, "Shop", 300);
		BackupTest.addRetailVouchers(main, "Shop");
		App.click(utility, R.id.btnCompanyEditUtility);
		Activity list = App.follow(utility);
		App.clickRowButton((android.widget.ListView) list.findViewById(R.id.lstComplist), R.id.btnCompanyName, "Shop");
		App.typeInDialog("wrong");
		App.press("YES");
		assertEquals("Sorry you are not authenticated", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(list).getNextStartedActivity());

		App.clickRowButton((android.widget.ListView) list.findViewById(R.id.lstComplist), R.id.btnCompanyName, "Shop");
		App.typeInDialog("secret");
		App.press("YES");
		Activity form = App.follow(list);
		assertEquals("Shop", App.text(form, R.id.edtCompanyName));
		// The address cannot be changed in edit mode.
		assertFalse(form.findViewById(R.id.edtCompanyAddress).isEnabled());
		App.type(form, R.id.edtCompanyName, "Store");
		App.type(form, R.id.edtPasswordCrCompany, "newpass");
		App.click(form, R.id.btnCreateCompanyCrComp);
		assertTrue(form.isFinishing());
		assertEquals("Company Edited Successfully", ShadowToast.getTextOfLatestToast());

		DBHandler db = new DBHandler(main);
		HashMap<String, String> row = db.getCompanies().get(0);
		assertEquals("Store", row.get("copany_name"));
		assertEquals("newpass", row.get("password"));
		// The books beginning date is unchanged by the edit.
		assertEquals("2024-04-01", row.get("books_beginning_from"));
		// A later save without retyping the password keeps it.
		App.click(utility, R.id.btnCompanyEditUtility);
		list = App.follow(utility);
		App.clickRowButton((android.widget.ListView) list.findViewById(R.id.lstComplist), R.id.btnCompanyName, "Store");
		App.typeInDialog("newpass");
		App.press("YES");
		// Saving without typing a password keeps the stored "newpass".
		App.click(App.follow(list), R.id.btnCreateCompanyCrComp);
		assertEquals("newpass", db.getCompanies().get(0).get("password"));
		// Every row moved to "Store": the two default ledgers, the receipt and the retail
		// vouchers, with nothing left under "Shop".
		assertEquals(2, db.backupAccountMaster("Store").size());
		assertEquals(1, db.backupReceiptVouchers("Store").size());
		assertEquals(1, db.backupRetailSalesTOMPAVouchers("Store").size());
		assertEquals(1, db.backupTable("retailpurchasevoucher_item", "Store").size());
		assertEquals(0, db.backupAccountMaster("Shop").size());
	}

	/** J16: Utility, "Delete", the company: "No" keeps it, "Yes" removes it with its ledgers, vouchers, masters and period. */
	@Test
	public void deleteACompany() {
		// A second company, Farm, shows that deletion removes only the chosen company's rows.
		Activity main = App.start();
		App.createCompany(main, "Shop", null);
		App.createCompany(main, "Farm", null);
		addReceipt(main, "Shop", 300);
		BackupTest.addRetailVouchers(main, "Shop");
		Activity options = App.openCompany(main, "Shop");
		App.click(options, R.id.btnEditDateRange);
		Books.period(2024, 6, 1, 2024, 8, 30);
		App.stock(options, "Rice");
		Activity utility = App.openUtility(main);
		App.click(utility, R.id.btnDeleteUtility);
		// Delete offers a list of companies; choosing one asks for confirmation before anything is
		// removed.
		App.pick("Shop");
		assertTrue(App.dialogShows("Are you sure to delete \nShop?"));
		App.press("No");
		assertEquals(2, new DBHandler(main).getNumberOfCompinies());

		App.pick("Shop");
		App.press("Yes");
		assertEquals("Company Deleted Successfully", ShadowToast.getTextOfLatestToast());
		DBHandler db = new DBHandler(main);
		assertEquals("[Farm]", db.getAllCompanies().toString());
		assertEquals(0, db.backupAccountMaster("Shop").size());
		assertEquals(0, db.backupReceiptVouchers("Shop").size());
		// Each table is checked for Shop rows, and the table name is the assertion message, so a
		// failure names the table.
		for (String table : new String[] { "retailsalesvoucher", "retailpurchasevoucher_item", "item_master_activity",
				"item_master_tax_handling", "tax_master", "stock_groups", "unit_master", "date_range" }) {
			assertEquals(table, 0, db.backupTable(table, "Shop").size());
		}
		assertEquals(2, db.backupAccountMaster("Farm").size());
		// Farm is still offered for deletion afterwards.
		App.pick("Farm");
		assertTrue(App.dialogShows("Are you sure to delete \nFarm?"));
	}

	/**
	 * J17: Utility, "Split", the company: a company for the next financial year, whose
	 * balance-sheet ledgers open with their closing balances on 31 March (the new year's vouchers
	 * left out) and the others with nothing.
	 */
	@Test
	public void splitACompanyIntoTheNextYear() {
		Activity main = App.start();
		App.createCompany(main, "Shop", null);
		DBHandler db = new DBHandler(main);
		// Capital opens at 5000 Cr (type 0) and Sales at 0 Dr (type 1).
		db.createLedger(ledger("Shop", "Capital", "Capital Account", 5000, 0));
		db.createLedger(ledger("Shop", "Sales", "Sales Accounts", 0, 1));
		// The receipts of 300 and 200 fall within the year ending 31 March 2025; the 700 on 1
		// April 2025 belongs to the new year and is left out. Cash therefore opens at 300 + 200 =
		// 500 Dr.
		addReceipt(main, "Shop", 300);
		addReceipt(main, "Shop", 200, "2025-03-31");
		addReceipt(main, "Shop", 700, "2025-04-01");
		Activity utility = App.openUtility(main);
		App.click(utility, R.id.btnSplitCompany);
		Activity list = App.follow(utility);
		App.clickRowButton((android.widget.ListView) list.findViewById(R.id.lstComplist), R.id.btnCompanyName, "Shop");
		App.idleFor(2);

		// The new company is the second row, named with its start date and beginning on 1 April
		// 2025.
		HashMap<String, String> next = db.getCompanies().get(1);
		assertEquals("Shop (01/04/2025)", next.get("copany_name"));
		assertEquals("2025-04-01", next.get("fin_year_from"));
		assertEquals("2025-04-01", next.get("books_beginning_from"));
		HashMap<String, String> opening = new HashMap<>();
		for (HashMap<String, String> row : db.backupAccountMaster("Shop (01/04/2025)")) {
			// Type "0" is read as Cr and any other value as Dr, the same mapping ledger() uses.
			opening.put(row.get("name"), row.get("amount") + (row.get("type").equals("0") ? " Cr" : " Dr"));
		}
		assertEquals("500 Dr", opening.get("Cash"));
		assertEquals("5000 Cr", opening.get("Capital"));
		// Sales was credited 500 by the receipts, yet it opens at 0, like Profit & Loss A/c,
		// because it is not a balance-sheet ledger.
		assertEquals("0 Dr", opening.get("Sales"));
		assertEquals("0 Dr", opening.get("Profit & Loss A/c"));
		// Exactly four ledgers: the two a company starts with plus Capital and Sales.
		assertEquals(4, opening.size());
	}

	/** A receipt of this amount into Cash from Sales on 1 June 2024, as CreateReceipt stores it. */
	static void addReceipt(Activity activity, String company, int amount) {
		// 1 June 2024 lies within the 2024 to 2025 year that these tests use.
		addReceipt(activity, company, amount, "2024-06-01");
	}

	/** A receipt of this amount into Cash from Sales on this day (yyyy-MM-dd). */
	static void addReceipt(Activity activity, String company, int amount, String date) {
		// Cash is debited and Sales credited, with the amount stored as text through "" + amount.
		android.content.ContentValues cv = new android.content.ContentValues();
		cv.put("r_date", date);
		cv.put("cr_to", "Sales");
		cv.put("dr_by", "Cash");
		cv.put("amount", "" + amount);
		cv.put("narration", "");
		cv.put("company_name", company);
		new DBHandler(activity).createReceipt(cv);
	}

	/** A ledger as CreateLedger stores it (type 0 = Cr, 1 = Dr). */
	static android.content.ContentValues ledger(String company, String name, String group, int amount, int type) {
		// Every column createLedger receives is set, with the stock, contact and address ones left
		// blank, so the row has the same shape as a ledger saved through the form.
		android.content.ContentValues cv = new android.content.ContentValues();
		cv.put("name", name);
		cv.put("under_group", group);
		cv.put("amount", "" + amount);
		cv.put("type", type);
		cv.put("company_name", company);
		cv.put("isOpeningStock", 2);
		cv.put("opening_date", "");
		cv.put("closing_date", "");
		cv.put("opening_amount", "");
		cv.put("closing_amount", "");
		cv.put("opening_type", 1);
		cv.put("closing_type", 1);
		cv.put("ledger_contact_no", "");
		cv.put("ledger_address", "");
		cv.put("ledger_email_address", "");
		return cv;
	}

}
