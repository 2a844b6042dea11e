package com.elrotix.satellite;

import static org.junit.Assert.assertArrayEquals;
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
		App.useTompaStorage();
	}

	/** J09: the options list's "Backup" row copies the app database to backupname.db. */
	@Test
	public void quickDatabaseCopyFromTheOptions() {
		Activity main = App.start();
		App.createCompany(main, "Copy Co", null);
		Activity options = App.openCompany(main, "Copy Co");
		File copy = new File(Environment.getExternalStorageDirectory(), "backupname.db");
		copy.delete();
		App.clickRowButton((ListView) options.findViewById(R.id.lstOptions), R.id.btnCompanyName, "Backup");
		assertEquals("Copy Co", firstCompany(copy));
	}

	/** J10: "Backup & Exit" backs up every company and mails the app database. */
	@Test
	public void backupAndExitBacksUpEveryCompanyAndMailsIt() {
		Activity main = App.start();
		App.createCompany(main, "Exit One", null);
		App.createCompany(main, "Exit Two", "secret");
		App.resume(main);
		App.click(main, R.id.btnQuit);
		App.clickInDialog("Backup & Exit");
		App.idleFor(2);
		assertTrue(App.dialogShows("Its better to send the backup on your own mail id for ultimate safety. Want to send ?"));
		App.clickInDialog("Send");

		assertEquals("Exit One", firstCompany(backup("Exit One")));
		assertEquals("Exit Two", firstCompany(backup("Exit Two")));
		assertEquals(2, count(backup("Exit Two"), "account_master"));
		Intent mail = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Backup", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(Uri.fromFile(main.getDatabasePath("tompa")), mail.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(main.isFinishing());
	}

	/** J10: with no company, "Backup & Exit" and the back key just close the main screen. */
	@Test
	public void quitWithoutCompaniesCloses() {
		Activity main = App.start();
		App.click(main, R.id.btnQuit);
		App.clickInDialog("Backup & Exit");
		assertTrue(main.isFinishing());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** J12: Utility, "Backup", the company: its rows go into TOMPA_LOCATION/<company>/<company>. */
	@Test
	public void backUpOneCompanyToItsFolder() {
		Activity main = App.start();
		Activity utility = App.openUtility(main);
		App.click(utility, R.id.btnBackupUtility);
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
		assertEquals("S1", column(file, "select bill_no from retailsalesvoucher"));
		assertEquals("P1", column(file, "select bill_no from retailpurchasevoucher"));
		assertEquals("Rice", column(file, "select item_name from retailpurchasevoucher_item"));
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
		Intent mail = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Backup of Mail Co", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(Uri.parse("content://com.elrotix.satellite.provider/tompa/Mail%20Co/Mail%20Co"),
				mail.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/** A retail sale S1 (item Tea) and a retail purchase P1 (item Rice), as the voucher screens store them. */
	static void addRetailVouchers(Activity activity, String company) {
		DBHandler db = new DBHandler(activity);
		ContentValues sale = voucher(company, "S1", 100);
		long saleId = db.createAndGetRetailSalesVoucherId(sale);
		db.createRetailSalesVouhcerItems(item(company, saleId, "Tea"));
		long purchaseId = db.createAndGetRetailPurchaseVoucherId(voucher(company, "P1", 40));
		db.createRetailsPurchaseVouhcerItems(item(company, purchaseId, "Rice"));
	}

	private static ContentValues voucher(String company, String bill, double total) {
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
		cv.put("sales_id", voucherId);
		cv.put("item_name", name);
		cv.put("qty", 1);
		cv.put("rate", 10);
		cv.put("company_name", company);
		return cv;
	}

	/** The values of the query's first column, joined with commas. */
	static String column(File file, String sql) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		StringBuilder values = new StringBuilder();
		try (Cursor c = db.rawQuery(sql, null)) {
			while (c.moveToNext()) {
				values.append(values.length() > 0 ? "," : "").append(c.getString(0));
			}
		} finally {
			db.close();
		}
		return values.toString();
	}

	static File backup(String company) {
		return new File(Constants.TOMPA_LOCATION + "/" + company + "/" + company);
	}

	static String firstCompany(File file) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery("select copany_name from company", null)) {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			db.close();
		}
	}

	static int count(File file, String table) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery("select count(*) from " + table, null)) {
			c.moveToFirst();
			return c.getInt(0);
		} finally {
			db.close();
		}
	}
}
