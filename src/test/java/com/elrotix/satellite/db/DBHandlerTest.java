/*
 * Checks that a new DBHandler, once checkDB has run, leaves a database file at the app's database
 * path holding 28 groups and no companies. It also checks that creating a company gives exactly
 * two ledgers under that company. Each test runs under Robolectric and starts from a fresh
 * handler.
 */
package com.elrotix.satellite.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.elrotix.satellite.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class DBHandlerTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Every test builds its handler this way, calling checkDB before any query so that the tables
	 * and rows being checked already exist.
	 */
	private DBHandler openCopiedDatabase() {
		DBHandler handler = new DBHandler(context);
		handler.checkDB(context);
		return handler;
	}

	@Test
	public void firstOpenCopiesTheAssetWhereTheHelperOpensIt() {
		DBHandler handler = openCopiedDatabase();

		// The file must sit at the path the context reports for DB_NAME.
		assertTrue(context.getDatabasePath(DBHandler.DB_NAME).exists());
		String[] groups = handler.getAllGroups();
		assertEquals(28, groups.length);
		assertTrue(java.util.Arrays.asList(groups).contains("Sundry Debtors"));
		assertEquals(0, handler.getNumberOfCompinies());
	}

	@Test
	public void createCompanyAddsCashAndProfitAndLoss() {
		DBHandler handler = openCopiedDatabase();
		ContentValues cv = new ContentValues();
		// The key is spelled exactly as written here; a different spelling would not store the
		// company name.
		cv.put("copany_name", "Shop");
		cv.put("fin_year_from", "2024-04-01");
		cv.put("books_beginning_from", "2024-04-01");
		handler.createCompany(cv);
		// Set to the same name given above, before the ledgers are listed.
		Constants.companyName = "Shop";

		ArrayList<HashMap<String, String>> ledgers = handler.getAllMastersSortByLedgerName();
		assertEquals(2, ledgers.size());
		// The names sort so that "Cash" (C) comes before "Profit & Loss A/c" (P).
		assertArrayEquals(new String[]{"Cash", "Profit & Loss A/c"},
				new String[]{ledgers.get(0).get("name"), ledgers.get(1).get("name")});
		assertEquals("Cash-in-hand", ledgers.get(0).get("under_group"));
		assertTrue(handler.isCompanyAlereadyCreated("Shop"));
	}
}
