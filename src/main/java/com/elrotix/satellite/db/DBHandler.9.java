package com.elrotix.satellite.db;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elrotix.satellite.utils.Constants;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

@SuppressLint({ "SdCardPath", "NewApi" })
public class DBHandler extends SQLiteOpenHelper {

	// Collects every voucher touching the ledger, from six voucher tables, for the period before
	// the report range. Each map holds all columns as strings, plus "vtype" naming the source
	// table and "isCreditIsDebit" giving the ledger's side.
	public ArrayList<HashMap<String, String>> getAllLedgerDetailsByNameForPeriod(
			String ledgerName) throws ParseException {
		// escaped copy for the SQL text; comparisons use the plain name
		String escapedName = ledgerName.replaceAll("'", "''");
		
		String booksBeginning = getBooksBeginingDate();

		// The opening period ends the day before the report range starts. Adding -1 to DAY_OF_YEAR
		// rolls the month and year back as needed, so a start on the first of January ends on the
		// last day of December of the year before.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		java.util.Date bookBeginningDate = sdf
				.parse(Constants.dateRangeStart);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(bookBeginningDate);
		calendar.add(Calendar.DAY_OF_YEAR, -1);

		// Formatted as yyyy-MM-dd so that the text comparison in BETWEEN follows calendar order.
		// BETWEEN includes both ends.
		String dateFinish = sdf.format(calendar.getTime());

		calendar.setTime(bookBeginningDate);

		String sql;
		Cursor cursor;
		String col;
		String att = "";
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();

		// payment_voucher
		sql = "select * from " + "payment_voucher" + " where ("
				+ "dr_by" + " = '" + escapedName + "'" + " or " + "cr_by"
				+ " = '" + escapedName + "'" + ") AND "
				+ "company_name" + " = '" + escapeSql(Constants.companyName) + "'" + " AND "
				+ "date" + " BETWEEN '" + booksBeginning + "' AND '"
				+ dateFinish + "'";
		
		cursor = sqLiteDatabase.rawQuery(sql, null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				col = cursor.getColumnName(j);
				att = cursor.getString(j);
				map.put(col, att);

				// Written after the column value, so this tag replaces any column of the same
				// name.
				map.put("vtype", "payment_voucher");
			}

			// The SQL matched on dr_by or cr_by, so a row whose dr_by is not the ledger was
			// matched on cr_by and counts as credit.
			if (cursor.getString(cursor.getColumnIndex("dr_by"))
					.equalsIgnoreCase(ledgerName)) {
				map.put("isCreditIsDebit", "debit");
			} else {
				map.put("isCreditIsDebit", "credit");
			}
			data.add(map);
			cursor.moveToNext();
		}

		// contra_voucher
		sql = "select * from " + "contra_voucher" + " where ("
				+ "cr_to" + " = '" + escapedName + "'" + " or " + "dr_by"
				+ " = '" + escapedName + "'" + ") AND "
				+ "company_name" + " = '" + escapeSql(Constants.companyName) + "'" + " AND "
				+ "date" + " BETWEEN '" + booksBeginning + "' AND '"
				+ dateFinish + "'";

		cursor = sqLiteDatabase.rawQuery(sql, null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				col = cursor.getColumnName(j);
				att = cursor.getString(j);
				map.put(col, att);

				map.put("vtype", "contra_voucher");
			}
			// Matched on cr_to or dr_by. Anything not debited to the ledger is treated as credit.
			if (cursor.getString(cursor.getColumnIndex("dr_by"))
					.equalsIgnoreCase(ledgerName)) {
				map.put("isCreditIsDebit", "debit");
			} else {
				map.put("isCreditIsDebit", "credit");
			}
			data.add(map);
			cursor.moveToNext();
		}

		// purchase_voucher
		sql = "select * from " + "purchase_voucher" + " where ("
				+ "party" + " = '" + escapedName + "'" + " or "
				+ "less1_name" + " = '" + escapedName + "'" + " or "
				+ "less2_name" + " = '" + escapedName + "'" + " or "
				+ "tax1_name" + " = '" + escapedName + "'" + " or "
				+ "tax2_name" + " = '" + escapedName + "'" + " or "
				+ "purchase_ac" + " = '" + escapedName + "') AND "
				+ "company_name" + " = '" + escapeSql(Constants.companyName) + "'" + " AND "
				+ "date" + " BETWEEN '" + booksBeginning + "' AND '"
				+ dateFinish + "'";
		
		cursor = sqLiteDatabase.rawQuery(sql, null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				col = cursor.getColumnName(j);
				att = cursor.getString(j);
				map.put(col, att);

				map.put("vtype", "purchase_voucher");
			}
			// A purchase row is appended once for each column that names the ledger, so the same
			// row can appear several times. Party and discount lines are credit; the purchase
			// account and tax lines are debit.
			if (cursor.getString(cursor.getColumnIndex("party")).equalsIgnoreCase(
					ledgerName)) {
				map.put("purchase", "party");
				map.put("isCreditIsDebit", "credit");
				data.add(map);
			}
			if (cursor.getString(cursor.getColumnIndex("purchase_ac"))
					.equalsIgnoreCase(ledgerName)) {
				map.put("purchase", "purchase_ac");
				map.put("isCreditIsDebit", "debit");
				data.add(map);
			}
			if (cursor.getString(cursor.getColumnIndex("tax1_name"))
					.equalsIgnoreCase(ledgerName)) {
				map.put("purchase", "tax1_name");
				map.put("isCreditIsDebit", "debit");
				data.add(map);
			}
			if (cursor.getString(cursor.getColumnIndex("tax2_name"))
					.equalsIgnoreCase(ledgerName)) {
				map.put("purchase", "tax2_name");
				map.put("isCreditIsDebit", "debit");
				data.add(map);
			}
			if (cursor.getString(cursor.getColumnIndex("less1_name"))
					.equalsIgnoreCase(ledgerName)) {
				map.put("purchase", "less1_name");
				map.put("isCreditIsDebit", "credit");
				data.add(map);
			}
			if (cursor.getString(cursor.getColumnIndex("less2_name"))
					.equalsIgnoreCase(ledgerName)) {
				map.put("purchase", "less2_name");
				map.put("isCreditIsDebit", "credit");
				data.add(map);
			}
			cursor.moveToNext();
		}

		// receipt_vouchers
		sql = "select * from " + "receipt_vouchers" + " where ("
				+ "cr_to" + " = '" + escapedName + "'" + " or " + "dr_by"
				+ " = '" + escapedName + "'" + ") AND "
				+ "company_name" + " = '" + escapeSql(Constants.companyName) + "'" + " AND "
				+ "r_date" + " BETWEEN '" + booksBeginning + "' AND '"
				+ dateFinish + "'";

		cursor = sqLiteDatabase.rawQuery(sql, null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				col = cursor.getColumnName(j);
				att = cursor.getString(j);
				map.put(col, att);
			}
			map.put("vtype", "receipt_vouchers");
			// Receipts test cr_to first, the reverse of the other tables. They also filter on
			// r_date instead of date.
			if (cursor.getString(cursor.getColumnIndex("cr_to")).equalsIgnoreCase(
					ledgerName)) {
				map.put("isCreditIsDebit", "credit");
			} else {
				map.put("isCreditIsDebit", "debit");
			}
			data.add(map);
			cursor.moveToNext();
		}

		// journal_voucher
		sql = "select * from " + "journal_voucher" + " where ("
				+ "dr_by" + " = '" + escapedName + "'" + " or " + "cr_by"
				+ " = '" + escapedName + "'" + ") AND "
				+ "company_name" + " = '" + escapeSql(Constants.companyName) + "'" + " AND "
				+ "date" + " BETWEEN '" + booksBeginning + "' AND '"
				+ dateFinish + "'";

		cursor = sqLiteDatabase.rawQuery(sql, null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				col = cursor.getColumnName(j);
				att = cursor.getString(j);
				map.put(col, att);

				map.put("vtype", "journal_voucher");
			}

			if (cursor.getString(cursor.getColumnIndex("dr_by"))
					.equalsIgnoreCase(ledgerName)) {
				map.put("isCreditIsDebit", "debit");
			} else {
				map.put("isCreditIsDebit", "credit");
			}
			data.add(map);
			cursor.moveToNext();
		}
		// sales_voucher
		sql = "select * from " + "sales_voucher" + " where ("
				+ "party" + " = '" + escapedName + "'" + " or " + "less1_name"
				+ " = '" + escapedName + "'" + " or " + "less2_name" + " = '"
				+ escapedName + "' or " + "tax1_name" + " = '"
				+ escapedName + "' or " + "tax2_name" + " = '"
				+ escapedName + "' or " + "sales_ac" + " = '"
				+ escapedName + "'" + ") AND "
				+ "company_name" + " = '" + escapeSql(Constants.companyName) + "'" + " AND "
				+ "date" + " BETWEEN '" + booksBeginning + "' AND '"
				+ dateFinish + "'";

		cursor = sqLiteDatabase.rawQuery(sql, null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				col = cursor.getColumnName(j);
				att = cursor.getString(j);
				map.put(col, att);

				map.put("vtype", "sales_voucher");
			}
			// Sales mirror purchases with the sides reversed: party and discounts are debit, the
			// sales account and taxes are credit.
			if (cursor.getString(cursor.getColumnIndex("party")).equalsIgnoreCase(
					ledgerName)) {
				map.put("sales", "party");
				map.put("isCreditIsDebit", "debit");
				data.add(map);
			}
			if (cursor.getString(cursor.getColumnIndex("sales_ac")).equalsIgnoreCase(
					ledgerName)) {
				map.put("sales", "sales_ac");
				map.put("isCreditIsDebit", "credit");
				data.add(map);
			}
			if (cursor.getString(cursor.getColumnIndex("tax1_name"))
					.equalsIgnoreCase(ledgerName)) {
				map.put("sales", "tax1_name");
				map.put("isCreditIsDebit", "credit");
				data.add(map);
			}
			if (cursor.getString(cursor.getColumnIndex("tax2_name"))
					.equalsIgnoreCase(ledgerName)) {
				map.put("sales", "tax2_name");
				map.put("isCreditIsDebit", "credit");
				data.add(map);
			}
			if (cursor.getString(cursor.getColumnIndex("less1_name"))
					.equalsIgnoreCase(ledgerName)) {
				map.put("sales", "less1_name");
				map.put("isCreditIsDebit", "debit");
				data.add(map);
			}
			if (cursor.getString(cursor.getColumnIndex("less2_name"))
					.equalsIgnoreCase(ledgerName)) {
				map.put("sales", "less2_name");
				map.put("isCreditIsDebit", "debit");
				data.add(map);
			}

			cursor.moveToNext();
		}

		cursor.close();
		sqLiteDatabase.close();

		return data;
	}

	// Returns 0 when the ledger has no account_master row for the current company. With several
	// rows, the first is used.
	public float openingBalanceLedgerWise(String name) {
		float amount = 0;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("select " + "amount" + " from "
				+ "account_master" + " where " + "name" + " = '"
				+ String.valueOf(name).replace("'", "''") + "'"
				+ " AND " + "company_name" + " = '"
				+ escapeSql(Constants.companyName) + "'", null);

		cursor.moveToFirst();

		if (cursor.getCount() > 0) {
			amount = cursor.getFloat(0);
		}
		cursor.close();
		db.close();

		return amount;
	}

	// Returns 0 when no row matches. With several rows, the first is used.
	public int openingBalanceTypeByLedgerName(String name) {
		int type = 0;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("select " + "type" + " from "
				+ "account_master" + " where " + "name" + " = '"
				+ String.valueOf(name).replace("'", "''") + "'"
				+ " AND " + "company_name" + " = '"
				+ escapeSql(Constants.companyName) + "'", null);

		cursor.moveToFirst();

		if (cursor.getCount() > 0) {
			type = cursor.getInt(0);
		}
		cursor.close();
		db.close();

		return type;
	}

	// Sums stock ledgers flagged isOpeningStock = 1 for the current company, and returns 0 when
	// none exist.
	public float getTotalOpeningStockInHand() {
		float amount = 0;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("select sum(" + "amount" + ") sum"
				+ " from " + "account_master" + " where "
				+ "isOpeningStock" + " = 1" + " AND " + "company_name"
				+ " = '" + escapeSql(Constants.companyName) + "'" + " group by "
				+ "under_group", null);

		cursor.moveToFirst();

		if (cursor.getCount() > 0) {
			amount = cursor.getFloat(cursor.getColumnIndex("sum"));
		}
		cursor.close();
		db.close();

		return amount;
	}

	// Same as the opening total, but for ledgers flagged isOpeningStock = 0.
	public float getTotalClosingStockInHand() {
		float amount = 0;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db
				.rawQuery(
						"select sum(" + "amount" + ") sum" + " from "
								+ "account_master" + " where "
								+ "isOpeningStock" + " = 0" + " AND "
								+ "company_name" + " = '"
								+ escapeSql(Constants.companyName) + "'"
								+ " group by " + "under_group", null);

		cursor.moveToFirst();

		if (cursor.getCount() > 0) {
			amount = cursor.getFloat(cursor.getColumnIndex("sum"));
		}
		cursor.close();
		db.close();

		return amount;
	}

	public ArrayList<HashMap<String, String>> getClosingStocks() {
		ArrayList<HashMap<String, String>> stocks = new ArrayList<HashMap<String, String>>();

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("select * from " + "account_master" + " where "
				+ "under_group" + " = 'Stock-in-hand'" + " and "
				+ "company_name" + " = '" + escapeSql(Constants.companyName) + "'", null);
		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {
			HashMap<String, String> stock = new HashMap<String, String>();

			stock.put("particulars", c.getString(c.getColumnIndex("name")));

			float amount = 0;
			int open = 1;
			// The sign comes from opening_type: "1" keeps the amount positive, anything else
			// negates it. A missing or unparsable opening amount leaves 0 and raises no error.
			try {
				amount = (c.getString(c.getColumnIndex("opening_type"))
						.equalsIgnoreCase("1") ? 1 : -1)
						* Float.valueOf(c.getString(c
								.getColumnIndex("opening_amount")));
			} catch (Exception e) {
			}
			
			if (c.getString(c.getColumnIndex("closing_date")) != null
					&& c.getString(c.getColumnIndex("closing_date")) != "") {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				try {
					java.util.Date d = sdf.parse(c.getString(c
							.getColumnIndex("closing_date")));
					java.util.Date endDate = sdf.parse(Constants.dateRangeFinish);
					// Closing figures replace opening ones when the closing date is on or before
					// dateRangeFinish, and open drops to 0. For example, closing_type "2" with
					// closing_amount "300" gives "-300.0". If closing_amount fails to parse, the
					// opening amount and open = 1 remain, because the assignment never completes.
					if (endDate.equals(d) || endDate.after(d)) {
						amount = (c.getString(c.getColumnIndex("closing_type"))
								.equalsIgnoreCase("1") ? 1 : -1)
								* Float.valueOf(c.getString(c
										.getColumnIndex("closing_amount")));
						open = 0;
					}
				} catch (Exception e) {

				}
			}

			// Concatenating a float gives strings such as "500.0".
			stock.put("amount", amount + "");
			stock.put("open", open + "");
			stocks.add(stock);

			c.moveToNext();
		}
		c.close();
		db.close();
		return stocks;
	}

	// An aggregate without group by always returns exactly one row, so column 0 is read without
	// checking the count.
	public float getOpeningStock() {
		String sql = "select sum(" + "opening_balance" + ") from "
				+ "item_master_activity" + " where " + "company_name"
				+ " = '" + escapeSql(Constants.companyName) + "'";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, null);

		cursor.moveToFirst();

		float no = cursor.getFloat(0);

		cursor.close();
		db.close();
		return no;
	}

	// The aliases particulars and amount are the keys getClosingStockVouchers reads back.
	public ArrayList<HashMap<String, String>> getOpeningStockItems() {
		return getData("Select " + "name" + " as particulars,"
				+ "opening_balance" + " as amount from "
				+ "item_master_activity" + " where " + "company_name"
				+ " = '" + escapeSql(Constants.companyName) + "'");
	}

	// Builds closing stock per item as opening balance plus purchase totals minus sale totals. For
	// example, opening 100, purchases 40 and sales 30 give "110.0". particulars stays
	// index-aligned with finalItemClosing because both are filled from temp in the same order.
	public ArrayList<HashMap<String, String>> getClosingStockVouchers() {
		ArrayList<HashMap<String, String>> finalItemClosing = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> temp;
		int originalPosition;
		ArrayList<String> particulars = new ArrayList<String>();

		// OPENING
		temp = new ArrayList<HashMap<String, String>>();
		temp.addAll(getOpeningStockItems());

		finalItemClosing.addAll(temp);

		for (int i = 0; i < temp.size(); i++) {
			particulars.add(temp.get(i).get("particulars"));
		}

		// PURCHASE
		ArrayList<HashMap<String, String>> temp1 = new ArrayList<HashMap<String, String>>();
		temp1.addAll(getData("select "
				+ "purchasevoucher_item" + ".item_name as particulars ,sum("
				+ "purchasevoucher_item" + ".item_grand_total)"
				+ " as amount" + " from " + "purchasevoucher_item" + " where "
				+ "company_name" + " = '" + escapeSql(Constants.companyName) + "'"
				+ " group by " + "purchasevoucher_item" + ".item_name "));

		int i = 0;
		for (i = 0; i < temp1.size(); i++) {

			// Every purchased item name must already exist among the opening items. Otherwise
			// indexOf returns -1 and get(-1) throws IndexOutOfBoundsException. With duplicate
			// names, only the first entry receives the total.
			originalPosition = particulars.indexOf(temp1.get(i).get(
					"particulars"));
			HashMap<String, String> finalHashMap = finalItemClosing
					.get(originalPosition);

			float amount = Float.parseFloat(finalHashMap.get("amount"));
			amount += Float.parseFloat((temp1.get(i).get("amount")));
			finalHashMap.put("amount", amount + "");
			finalItemClosing.set(originalPosition, finalHashMap);
		}

		// SELL
		ArrayList<HashMap<String, String>> temp2 = new ArrayList<HashMap<String, String>>();
		temp2.addAll(getData("select " + "salevoucher_item" + ".item_name "
				+ "as particulars ,sum(" + "salevoucher_item"
				+ ".item_grand_total)" + " as amount" + " from "
				+ "salevoucher_item" + " where " + "company_name" + " = '"
				+ escapeSql(Constants.companyName) + "'" + " group by "
				+ "salevoucher_item" + ".item_name "));

		int k;
		for (k = 0; k < temp2.size(); k++) {

			// Same lookup as for purchases, so a sold item missing from item_master_activity
			// throws here too.
			originalPosition = particulars
					.indexOf(temp2.get(k).get("particulars"));
			HashMap<String, String> finalHashMap = finalItemClosing
					.get(originalPosition);

			float amount = Float.parseFloat(finalHashMap.get("amount"));
			amount -= Float.parseFloat((temp2.get(k).get("amount")));
			finalHashMap.put("amount", amount + "");

			finalItemClosing.set(originalPosition, finalHashMap);

		}

		return finalItemClosing;

	}

	public ArrayList<HashMap<String, String>> getOpeningProfitAndLossStocks()
			throws ParseException {
		ArrayList<HashMap<String, String>> stocks = new ArrayList<HashMap<String, String>>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("select * from " + "account_master" + " where "
				+ "under_group" + " = 'Stock-in-hand'" + " and "
				+ "company_name" + " = '" + escapeSql(Constants.companyName) + "'", null);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		java.util.Date startingDate = sdf.parse(Constants.dateRangeStart);

		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {
			HashMap<String, String> stock = new HashMap<String, String>();

			stock.put("particulars", c.getString(c.getColumnIndex("name")));

			// A blank or malformed opening_date makes parse throw ParseException out of this
			// method.
			java.util.Date openingDate = sdf.parse(c.getString(c
					.getColumnIndex("opening_date")));

			// This branch covers an opening date strictly before dateRangeStart: the closing
			// amount applies when a closing date exists, else the opening amount. An item opened
			// on or after the start always reports its opening amount. Empty amounts become "0",
			// and amounts are returned without the type sign.
			if (startingDate.after(openingDate)) { // if the opening date is
				// before the starting
				// date
				if (!c.getString(c.getColumnIndex("closing_date")).isEmpty()) {
					if (!c.getString(c.getColumnIndex("closing_amount"))
							.isEmpty()) {
						stock.put("amount",
								c.getString(c.getColumnIndex("closing_amount")));
					} else {
						stock.put("amount", "0");
					}
				} else {
					if (!c.getString(c.getColumnIndex("opening_amount"))
							.isEmpty()) {
						stock.put("amount",
								c.getString(c.getColumnIndex("opening_amount")));
					} else {
						stock.put("amount", "0");
					}
				}
			} else {
				if (!c.getString(c.getColumnIndex("opening_amount")).isEmpty()) {
					stock.put("amount",
							c.getString(c.getColumnIndex("opening_amount")));
				} else {
					stock.put("amount", "0");
				}
			}
			stocks.add(stock);

			c.moveToNext();
		}
		c.close();
		db.close();
		return stocks;
	}

	public ArrayList<HashMap<String, String>> getClosingProfitAndLossStocks()
			throws ParseException {
		ArrayList<HashMap<String, String>> stocks = new ArrayList<HashMap<String, String>>();

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("select * from " + "account_master" + " where "
				+ "under_group" + " = 'Stock-in-hand'" + " and "
				+ "company_name" + " = '" + escapeSql(Constants.companyName) + "'", null);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		// Despite its name, this holds dateRangeFinish.
		java.util.Date startingDate = sdf.parse(Constants.dateRangeFinish);

		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {
			HashMap<String, String> stock = new HashMap<String, String>();

			stock.put("particulars", c.getString(c.getColumnIndex("name")));

			if (!c.getString(c.getColumnIndex("closing_date")).isEmpty()) { // if
				// closing
				// date
				// is
				// not
				// empty
				java.util.Date closingDate = sdf.parse(c.getString(c
						.getColumnIndex("closing_date")));
				// after is strict, so a closing date equal to dateRangeFinish falls through to the
				// opening amount. getClosingStocks and getClosingTB4Col instead accept the same
				// day.
				if (startingDate.after(closingDate)) { // if closing date is
					// before end date

					if (!c.getString(c.getColumnIndex("closing_amount"))
							.isEmpty()) {
						stock.put("amount",
								c.getString(c.getColumnIndex("closing_amount")));
					} else {
						stock.put("amount", "0");
					}
				} else {
					if (!c.getString(c.getColumnIndex("opening_amount"))
							.isEmpty()) {
						stock.put("amount",
								c.getString(c.getColumnIndex("opening_amount")));
					} else {
						stock.put("amount", "0");
					}
				}
			} else {
				if (!c.getString(c.getColumnIndex("opening_amount")).isEmpty()) {
					stock.put("amount",
							c.getString(c.getColumnIndex("opening_amount")));
				} else {
					stock.put("amount", "0");
				}
			}
			stocks.add(stock);

			c.moveToNext();
		}
		c.close();
		db.close();
		return stocks;
	}

	// Returns signed opening and closing amounts per stock ledger under "amountOpen" and
	// "amountClose". When no closing date lies on or before dateRangeFinish, amountClose equals
	// amountOpen.
	public ArrayList<HashMap<String, String>> getClosingTB4Col() {
		ArrayList<HashMap<String, String>> stocks = new ArrayList<HashMap<String, String>>();

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("select * from " + "account_master" + " where "
				+ "under_group" + " = 'Stock-in-hand'" + " and "
				+ "company_name" + " = '" + escapeSql(Constants.companyName) + "'", null);
		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {
			HashMap<String, String> stock = new HashMap<String, String>();

			float amount = 0;
			if (!c.getString(c.getColumnIndex("opening_amount")).isEmpty()) {
				amount = (c.getString(c.getColumnIndex("opening_type"))
						.equalsIgnoreCase("1") ? 1 : -1)
						* Float.valueOf(c.getString(c
								.getColumnIndex("opening_amount")));
			}

			stock.put("particulars", c.getString(c.getColumnIndex("name")));
			stock.put("amountOpen", amount + "");

			if (c.getString(c.getColumnIndex("closing_date")) != null
					&& c.getString(c.getColumnIndex("closing_date")) != "") {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				try {
					java.util.Date d = sdf.parse(c.getString(c
							.getColumnIndex("closing_date")));
					java.util.Date endDate = sdf.parse(Constants.dateRangeFinish);
					// Same on-or-before rule and type sign as getClosingStocks. A parse failure
					// keeps amountClose at the opening value.
					if (endDate.equals(d) || endDate.after(d)) {
						amount = (c.getString(c.getColumnIndex("closing_type"))
								.equalsIgnoreCase("1") ? 1 : -1)
								* Float.valueOf(c.getString(c
										.getColumnIndex("closing_amount")));

					}
				} catch (Exception e) {

				}
			}

			stock.put("amountClose", amount + "");
			stocks.add(stock);

			c.moveToNext();
		}
		c.close();
		db.close();
		return stocks;
	}

	// Lists ledgers whose under_group is the named group or any group returned by
	// findGroupsWithByParentName for it.
	public ArrayList<String> profitAndLossLedgers(String name) {
		ArrayList<String> ledgers = new ArrayList<String>();

		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select " + "name" + " from " + "account_master"
				+ " where (" + "under_group" + " = '"
				+ String.valueOf(name).replace("'", "''") + "'";
		ArrayList<String> childs = findGroupsWithByParentName(name);
		for (int j = 0; j < childs.size(); j++) {
			sql += " OR " + "under_group" + " = '"
					+ String.valueOf(childs.get(j)).replace("'", "''") + "'";
		}
		// the company filter applies to every group above
		sql += ") AND " + "company_name" + " = '" + escapeSql(Constants.companyName)
				+ "'";
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {

			ledgers.add(c.getString(0));
			c.moveToNext();
		}
		c.close();

		db.close();
		return ledgers;
	}

	// Doubles single quotes so the value stays one SQL string literal, e.g. a'b becomes a''b. A
	// null value becomes the text "null".
	private static String escapeSql(String value) {
		return String.valueOf(value).replace("'", "''");
	}

}
