/*
 * Robolectric tests that drive the app's screens through the App helper to back up, mail, restore,
 * migrate and split companies, then check the outcome in the app database through DBHandler or by
 * opening backup files with SQLite. Most tests follow the same order: start the main screen,
 * create companies, optionally seed vouchers with addRetailVouchers, press buttons and dialog
 * choices, call App.idleFor, and then assert. The static helpers at the bottom are shared by the
 * tests. backUp and deleteCompany replay the Utility flows. voucher and item build the rows to
 * insert. backup, firstCompany, count and column locate and read a company's backup file.
 */
package com.elrotix.satellite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Backup jobs: the quick copy, backup on exit, backup to a folder and by mail (J09, J10, J12, J13). */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

	@Before
	public void storage() {
		// JUnit runs this before every test, so each test starts from the same storage setup; the
		// backup paths checked below are all built from Constants.TOMPA_LOCATION.
		App.useTompaStorage();
	}

	/** J09: the options list's "Backup" row copies the app database to backupname.db. */
	@Test
	public void quickDatabaseCopyFromTheOptions() {
		Activity main = App.start();
		App.createCompany(main, "Copy Co", null);
		Activity options = App.openCompany(main, "Copy Co");
		File copy = new File(Environment.getExternalStorageDirectory(), "backupname.db");
		// Any copy left by an earlier run is removed first, so only this click can make the
		// assertion pass; File.delete just returns false when there is nothing to delete.
		copy.delete();
		App.clickRowButton((ListView) options.findViewById(R.id.lstOptions), R.id.btnCompanyName, "Backup");
		// firstCompany reads the first copany_name row of the copy, and it gives null when the
		// company table is empty.
		assertEquals("Copy Co", firstCompany(copy));
	}

	/** J10: "Backup & Exit" backs up every company and mails the app database. */
	@Test
	public void backupAndExitBacksUpEveryCompanyAndMailsIt() {
		Activity main = App.start();
		App.createCompany(main, "Exit One", null);
		// The second company has a password, so the exit backup must cover protected companies as
		// well as open ones.
		App.createCompany(main, "Exit Two", "secret");
		App.resume(main);
		App.click(main, R.id.btnQuit);
		App.press("Backup & Exit");
		App.idleFor(2);
		assertTrue(App.dialogShows("Its better to send the backup on your own mail id for ultimate safety. Want to send ?"));
		App.press("Send");

		assertEquals("Exit One", firstCompany(backup("Exit One")));
		assertEquals("Exit Two", firstCompany(backup("Exit Two")));
		// A company with no vouchers is expected to hold two account_master rows, the same count
		// the restore and migrate tests expect below.
		assertEquals(2, count(backup("Exit Two"), "account_master"));
		// Robolectric's getNextStartedActivity removes and returns the oldest intent the activity
		// started, or null when there is none.
		Intent mail = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Backup", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The mail attaches the whole app database file named tompa, not one of the per-company
		// backups checked above.
		assertEquals(Uri.fromFile(main.getDatabasePath("tompa")), mail.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(main.isFinishing());
	}

	/** J10: with no company, "Backup & Exit" and the back key just close the main screen. */
	@Test
	public void quitWithoutCompaniesCloses() {
		Activity main = App.start();
		App.click(main, R.id.btnQuit);
		App.press("Backup & Exit");
		assertTrue(main.isFinishing());
		// Null here means that no mail intent was started when there were no companies.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** J12: Utility, "Backup", the company: its rows go into TOMPA_LOCATION/<company>/<company>. */
	@Test
	public void backUpOneCompanyToItsFolder() {
		Activity main = App.start();
		Activity utility = App.openUtility(main);
		App.click(utility, R.id.btnBackupUtility);
		// Before any company exists, the button only shows this toast and opens no company list.
		assertEquals("No companies created yet!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(utility).getNextStartedActivity());

		App.createCompany(main, "Folder Co", null);
		addRetailVouchers(main, "Folder Co");
		App.click(utility, R.id.btnBackupUtility);
		Activity list = App.follow(utility);
		App.clickRowButton((ListView) list.findViewById(R.id.lstComplist), R.id.btnCompanyName, "Folder Co");
		App.idleFor(2);
		File file = backup("Folder Co");
		assertEquals("Folder Co", firstCompany(file));
		assertEquals(2, count(file, "account_master"));
		// column joins every returned value with commas, so "S1" also proves that the backup holds
		// exactly one retail sale.
		assertEquals("S1", column(file, "select bill_no from retailsalesvoucher"));
		assertEquals("P1", column(file, "select bill_no from retailpurchasevoucher"));
		assertEquals("Rice", column(file, "select item_name from retailpurchasevoucher_item"));
		assertEquals("Stalls", column(file, "select group_name from under_group where id > 28"));
	}

	/** J13: Utility, "Backup & Mail", the company: the mail carries the backup through the FileProvider. */
	@Test
	public void backUpOneCompanyAndMailIt() {
		Activity main = App.start();
		App.createCompany(main, "Mail Co", null);
		addRetailVouchers(main, "Mail Co");
		Activity utility = App.openUtility(main);
		App.click(utility, R.id.btnBackupAndMail);
		Activity list = App.follow(utility);
		App.clickRowButton((ListView) list.findViewById(R.id.lstComplist), R.id.btnCompanyName, "Mail Co");
		App.idleFor(2);

		assertEquals("Mail Co", firstCompany(backup("Mail Co")));
		assertEquals("P1", column(backup("Mail Co"), "select bill_no from retailpurchasevoucher"));
		assertEquals("Stalls", column(backup("Mail Co"), "select group_name from under_group where id > 28"));
		Intent mail = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Backup of Mail Co", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The stream is a FileProvider content URI whose path mirrors backup("Mail Co"): the tompa
		// root and then the company name twice, with the space encoded as %20.
		assertEquals(Uri.parse("content://com.elrotix.satellite.provider/tompa/Mail%20Co/Mail%20Co"),
				mail.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/**
	 * J14: a deleted company comes back from its folder, and only folders that hold their backup
	 * are listed; restoring it again asks before overwriting and drops what was added since.
	 */
	@Test
	public void restoreACompanyFromTheListOfFolders() throws Exception {
		Activity main = App.start();
		App.createCompany(main, "Restore Co", null);
		Activity utility = App.openUtility(main);
		backUp(utility, "Restore Co");
		deleteCompany(utility, "Restore Co");
		DBHandler db = new DBHandler(main);
		assertEquals(0, db.getNumberOfCompinies());
		// A folder that holds a file but no backup named after itself must not be offered in the
		// restore list.
		File exports = new File(Constants.TOMPA_LOCATION, "Exports Co");
		exports.mkdirs();
		java.nio.file.Files.write(new File(exports, "ledger.pdf").toPath(), "not a backup".getBytes());

		App.click(utility, R.id.btnRestoreUtility);
		assertFalse(App.entries().contains("Exports Co"));
		App.pick("Restore Co");
		App.idleFor(2);
		assertEquals("Restore Co", db.getCompanies().get(0).get("copany_name"));
		// The restored company has the same two ledger rows it had when it was backed up.
		assertEquals(2, db.backupAccountMaster("Restore Co").size());

		// Vouchers and stock are added after the backup was taken, so the second restore has to
		// discard them.
		addRetailVouchers(main, "Restore Co");
		App.stock(App.openCompany(main, "Restore Co"), "Rice");
		App.click(utility, R.id.btnRestoreUtility);
		App.pick("Restore Co");
		// This prompt is matched exactly, and it differs from the Browse prompt asserted later
		// only by a period after "overwrite".
		assertTrue(App.dialogShows("Company Already exists,Your hashMap will be overwrite \n do you want to continue?"));
		App.press("Yes");
		App.idleFor(2);
		assertEquals(1, db.getNumberOfCompinies());
		assertEquals(2, db.backupAccountMaster("Restore Co").size());
		// Every table seeded after the backup must end up with no rows for the company once the
		// older backup overwrites it.
		for (String table : new String[] { "retailsalesvoucher", "retailpurchasevoucher", "retailpurchasevoucher_item",
				"item_master_activity", "item_master_tax_handling", "tax_master", "stock_groups", "unit_master" }) {
			assertEquals(table, 0, db.backupTable(table, "Restore Co").size());
		}
	}

	/**
	 * J14: the backup of a company with a password restores only with that password; on another
	 * install, beside a company whose rows hold the same ids, each keeps its own vouchers' items
	 * and items' taxes.
	 */
	@Test
	public void restoreAsksForTheBackupsPassword() {
		Activity main = App.start();
		App.createCompany(main, "Locked Co", "secret");
		addRetailVouchers(main, "Locked Co");
		App.click(main, R.id.btnSelectCompany);
		Activity list = App.follow(main);
		App.clickRowButton((ListView) list.findViewById(R.id.lstComplist), R.id.btnCompanyName, "Locked Co");
		App.typeInDialog("secret");
		App.press("YES");
		App.stock(App.follow(list), "Pepper");
		backUp(App.openUtility(main), "Locked Co");
		// Dropping the app database makes the next start behave like a fresh install, while the
		// backup folder on storage stays in place.
		main.deleteDatabase("tompa");
		main = App.start();
		// Zenith is seeded the same way as Locked Co, so its rows get the same ids that Locked
		// Co's rows carry inside the backup.
		App.createCompany(main, "Zenith", null);
		addRetailVouchers(main, "Zenith");
		App.stock(App.openCompany(main, "Zenith"), "Moong");
		Activity utility = App.openUtility(main);

		App.click(utility, R.id.btnRestoreUtility);
		App.pick("Locked Co");
		assertTrue(App.dialogShows("Please enter password for Locked Co"));
		App.typeInDialog("wrong");
		App.press("YES");
		// A wrong password restores nothing, so only Zenith is present.
		assertEquals(1, new DBHandler(main).getNumberOfCompinies());

		App.pick("Locked Co");
		App.typeInDialog("secret");
		App.press("YES");
		App.idleFor(2);
		DBHandler db = new DBHandler(main);
		// The restored company is expected second in getCompanies, after Zenith, with its security
		// column set to "1".
		assertEquals("1", db.getCompanies().get(1).get("security"));
		assertEquals(5, db.backupAccountMaster("Locked Co").size());
		for (String company : new String[] { "Zenith", "Locked Co" }) {
			// For each company, its single sale item must point at that company's own sale id, and
			// its single tax row at its own stock item id, even though both companies' source rows
			// used the same ids.
			assertEquals(company, 1, db.backupTable("retailsalevoucher_item", company).size());
			assertEquals(db.backupTable("retailsalesvoucher", company).get(0).get("id"),
					db.backupTable("retailsalevoucher_item", company).get(0).get("sales_id"));
			assertEquals(1, db.backupTable("item_master_tax_handling", company).size());
			assertEquals(db.getStockItems(company).get(0).get("id"),
					db.backupTable("item_master_tax_handling", company).get(0).get("item_master_id"));
		}
	}

	/** J14: "Browse..." restores the backup file picked in the file picker; another file is refused. */
	@Test
	public void restoreThroughBrowse() throws Exception {
		Activity main = App.start();
		App.createCompany(main, "Browsed Co", null);
		Activity utility = App.openUtility(main);
		backUp(utility, "Browsed Co");
		deleteCompany(utility, "Browsed Co");

		File notes = new File(Constants.TOMPA_LOCATION, "notes.txt");
		// A plain text file in the tompa root is offered through Browse to check that a file which
		// is not a backup gets refused.
		java.nio.file.Files.write(notes.toPath(), "not a backup".getBytes());
		App.click(utility, R.id.btnRestoreUtility);
		App.pick("Browse...");
		App.pickInFilePicker(utility, "tompa", "notes.txt");
		assertEquals("Sorry,We are unable to restore your data.", ShadowToast.getTextOfLatestToast());
		// After the refusal the toast is shown and no company has been added.
		assertEquals(0, new DBHandler(main).getNumberOfCompinies());

		App.pick("Browse...");
		App.pickInFilePicker(utility, "tompa", "Browsed Co", "Browsed Co");
		App.idleFor(2);
		assertEquals("Browsed Co", new DBHandler(main).getCompanies().get(0).get("copany_name"));
		assertEquals(2, new DBHandler(main).backupAccountMaster("Browsed Co").size());

		App.pick("Browse...");
		App.pickInFilePicker(utility, "tompa", "Browsed Co", "Browsed Co");
		// Picking the same backup a second time triggers the overwrite prompt.
		assertTrue(App.dialogShows("Company Already exists,Your hashMap will be overwrite. \n do you want to continue?"));
		App.press("Yes");
		App.idleFor(2);
		// After the overwrite the ledger count stays at two, so rows are replaced rather than
		// doubled.
		assertEquals(2, new DBHandler(main).backupAccountMaster("Browsed Co").size());
	}

	/**
	 * J15: "Migrate" brings back a deleted company with its ledgers and sales from its folder;
	 * migrating it again over itself keeps one copy.
	 */
	@Test
	public void migrateACompanyFromABackup() {
		Activity main = App.start();
		App.createCompany(main, "Old Co", null);
		ContentValues sale = voucher("Old Co", null, 945);
		// voucher always puts a bill_no, even a null one; removing the key leaves that column out
		// of the insert altogether.
		sale.remove("bill_no");
		new DBHandler(main).createSalesVoucher(sale);
		Activity utility = App.openUtility(main);
		backUp(utility, "Old Co");
		deleteCompany(utility, "Old Co");

		App.click(utility, R.id.btnMigrateUtility);
		App.pick("Old Co");
		App.idleFor(2);
		DBHandler db = new DBHandler(main);
		assertEquals("Old Co", db.getCompanies().get(0).get("copany_name"));
		assertEquals(2, db.backupAccountMaster("Old Co").size());
		assertEquals(1, db.backupSalesVouchers("Old Co").size());

		App.click(utility, R.id.btnMigrateUtility);
		App.pick("Old Co");
		// Migrating over the existing company asks for confirmation first. After "Yes" the counts
		// below stay at 2 and 1, so only one copy is kept.
		App.press("Yes");
		App.idleFor(2);
		assertEquals(2, db.backupAccountMaster("Old Co").size());
		assertEquals(1, db.backupSalesVouchers("Old Co").size());
	}

	/** J15: "Migrate", "Browse...": the picked backup is migrated. */
	@Test
	public void migrateThroughBrowse() {
		Activity main = App.start();
		App.createCompany(main, "Picked Co", null);
		Activity utility = App.openUtility(main);
		backUp(utility, "Picked Co");
		deleteCompany(utility, "Picked Co");

		App.click(utility, R.id.btnMigrateUtility);
		App.pick("Browse...");
		App.pickInFilePicker(utility, "tompa", "Picked Co", "Picked Co");
		App.idleFor(2);
		assertEquals(2, new DBHandler(main).backupAccountMaster("Picked Co").size());
	}

	/** J14, J15, J17: with as many companies as the licence allows, restore, migrate and split refuse. */
	@Test
	public void restoreMigrateAndSplitStopAtTheCompanyLimit() {
		Activity main = App.start();
		App.createCompany(main, "Full One", null);
		App.createCompany(main, "Full Two", null);
		Activity utility = App.openUtility(main);
		// The limit in this message matches the two companies created just above.
		String refused = "Only 2 companies are allowed.To restore any company please delete any existing company";
		for (int button : new int[] { R.id.btnRestoreUtility, R.id.btnMigrateUtility, R.id.btnSplitCompany }) {
			// Recorded toasts are cleared on each pass, so every button's assertion sees only its
			// own toast.
			ShadowToast.reset();
			App.click(utility, button);
			assertEquals(refused, ShadowToast.getTextOfLatestToast());
		}
		// None of the three refused buttons started an activity.
		assertNull(shadowOf(utility).getNextStartedActivity());
	}

	/** J18 with J12: the "Choose backup folder" setting makes Backup ask for the folder. */
	@Test
	public void customBackupSettingAsksForTheFolder() {
		Activity main = App.start();
		App.createCompany(main, "Set Co", null);
		Activity utility = App.openUtility(main);
		App.click(utility, R.id.btnSettingsUtility);
		android.preference.PreferenceActivity settings = (android.preference.PreferenceActivity) App.follow(utility);
		ListView list = settings.getListView();
		// The loop walks every preference row and clicks the one whose key is custom_backup;
		// clicking a checkbox preference toggles its stored value.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if ("custom_backup".equals(((android.preference.Preference) item).getKey())) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			}
		}
		// The value defaults to false here, so true proves that the click switched the setting on.
		assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(main).getBoolean("custom_backup", false));

		File card = new File(Constants.TOMPA_LOCATION + "/Set Co/card");
		// The folder is created first so that the picker has a "card" entry to choose. The backup
		// then lands under card/Set Co/Set Co.
		card.mkdirs();
		App.click(utility, R.id.btnBackupUtility);
		Activity companies = App.follow(utility);
		App.clickRowButton((ListView) companies.findViewById(R.id.lstComplist), R.id.btnCompanyName, "Set Co");
		App.pickInFilePicker(companies, "card");
		// The confirmation shows the full destination path built from the picked folder.
		assertTrue(App.dialogShows("Backup of your data for this company will be stored in the new location as under : "
				+ card.getPath() + "/Set Co/Set Co\n \n You will need to remember this in order to restore this data in future."));
		App.press("ok");
		App.idleFor(2);
		assertEquals("Set Co", firstCompany(new File(card, "Set Co/Set Co")));
	}

	/** Utility, "Backup", the company (J12). */
	static void backUp(Activity utility, String company) {
		// The helper waits with App.idleFor after the click, so callers can read the backup file
		// or delete the company right away.
		App.click(utility, R.id.btnBackupUtility);
		Activity list = App.follow(utility);
		App.clickRowButton((ListView) list.findViewById(R.id.lstComplist), R.id.btnCompanyName, company);
		App.idleFor(2);
	}

	/** Utility, "Delete", the company, "Yes" (J16). */
	static void deleteCompany(Activity utility, String company) {
		// The deletion is confirmed with "Yes", which leaves no company behind for the restore and
		// migrate tests that follow.
		App.click(utility, R.id.btnDeleteUtility);
		App.pick(company);
		App.press("Yes");
	}

	/** A retail sale S1 (item Tea), a retail purchase P1 (item Rice) and a ledger group Stalls, as the screens store them. */
	static void addRetailVouchers(Activity activity, String company) {
		// The id returned by each voucher insert is passed into its item row, so every item links
		// to the voucher that was just created.
		DBHandler db = new DBHandler(activity);
		ContentValues sale = voucher(company, "S1", 100);
		long saleId = db.createAndGetRetailSalesVoucherId(sale);
		db.createRetailSalesVouhcerItems(item(company, saleId, "Tea"));
		long purchaseId = db.createAndGetRetailPurchaseVoucherId(voucher(company, "P1", 40));
		db.createRetailsPurchaseVouhcerItems(item(company, purchaseId, "Rice"));
		ContentValues group = new ContentValues();
		group.put("group_name", "Stalls");
		group.put("parent", "Indirect Expenses");
		// The group is stored under Indirect Expenses; the backup tests later find it as the only
		// under_group row with an id above 28.
		db.createGroup(group);
	}

	private static ContentValues voucher(String company, String bill, double total) {
		// Every voucher gets the same fixed date and the party Cash; only the company, the bill
		// number and the total vary.
		ContentValues cv = new ContentValues();
		cv.put("date", "2024-05-01");
		cv.put("bill_no", bill);
		cv.put("party", "Cash");
		cv.put("grand_total", total);
		cv.put("company_name", company);
		return cv;
	}

	private static ContentValues item(String company, long voucherId, String name) {
		ContentValues cv = new ContentValues();
		cv.put("date", "2024-05-01");
		// item always writes the voucher id under sales_id, including for purchase items.
		cv.put("sales_id", voucherId);
		cv.put("item_name", name);
		cv.put("qty", 1);
		cv.put("rate", 10);
		cv.put("company_name", company);
		return cv;
	}

	/** The values of the query's first column, joined with commas. */
	static String column(File file, String sql) {
		// The file is opened read-only. The cursor is closed by try-with-resources and the
		// database in finally, even when the query throws.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		StringBuilder values = new StringBuilder();
		try (Cursor c = db.rawQuery(sql, null)) {
			while (c.moveToNext()) {
				// A comma goes only before the second and later values, and no rows gives an empty
				// string.
				values.append(values.length() > 0 ? "," : "").append(c.getString(0));
			}
		} finally {
			db.close();
		}
		return values.toString();
	}

	static File backup(String company) {
		// The path is the company name used twice under the root; for example, "Mail Co" gives
		// TOMPA_LOCATION/Mail Co/Mail Co.
		return new File(Constants.TOMPA_LOCATION + "/" + company + "/" + company);
	}

	static String firstCompany(File file) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery("select copany_name from company", null)) {
			// This returns null when the company table has no rows.
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			db.close();
		}
	}

	static int count(File file, String table) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// The table name is pasted straight into the SQL text, so callers pass plain table names
		// only.
		try (Cursor c = db.rawQuery("select count(*) from " + table, null)) {
			// count(*) always yields exactly one row, so the result of moveToFirst is not checked.
			c.moveToFirst();
			return c.getInt(0);
		} finally {
			db.close();
		}
	}
}
