package com.elrotix.satellite.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.elrotix.satellite.utils.Constants;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

/**
 * Helper behind every voucher query and delete. Each method opens its own database and closes it
 * before returning, so no database handle from this helper stays valid across calls. Nearly every
 * query is limited to Constants.companyName, and the read queries also limit to the current date
 * range.
 */
@SuppressLint({"SdCardPath", "NewApi"})
public class DBHandler extends SQLiteOpenHelper
{
	// Used only for the Toast messages shown after deletes.
	private Context mContext;

	// Removes the item rows linked by sales_id before the header row with that id. The two deletes
	// are separate calls, so each one commits on its own.
	public void deletePurchaseVoucherELROTIX(int id) {
		SQLiteDatabase database = getWritableDatabase();
		// The id is an int, so joining it into the WHERE text can only produce a number.
		database.delete("purchasevoucher_item", "sales_id = " + id, null);
		database.delete("purchasevoucher", "id = " + id, null);
		database.close();
		// Toast.show needs a thread with a Looper, so these delete methods are meant to be called
		// from the UI thread.
		Toast.makeText(mContext, "Purchase Voucher deleted", Toast.LENGTH_SHORT).show();
	}

	//Delete Retail Purchase vouchers
	public void deleteRetailPurchaseVoucherELROTIX(int id) {
		SQLiteDatabase database = getWritableDatabase();
		database.delete("retailpurchasevoucher_item", "sales_id = " + id, null);
		database.delete("retailpurchasevoucher", "id = " + id, null);
		database.close();
		Toast.makeText(mContext, "Purchase Voucher deleted", Toast.LENGTH_SHORT).show();
	}

	public void deletePurchaseVoucher(int id) {
		// Removes the purchase_voucher row whose p_id equals id.
		deleteVoucherById(id, "purchase_voucher", "p_id");
		Toast.makeText(mContext, "Purchase Voucher deleted", Toast.LENGTH_SHORT).show();
	}

	/**
	* This methods below are used for deleting vouchers from data base
	*/
	public void deleteAllPurchaseVoucher() {
		SQLiteDatabase database = getWritableDatabase();
		// Removes every purchase_voucher row for the current company, whatever its date.
		database.delete("purchase_voucher", "company_name = ?", new String[]{String.valueOf(Constants.companyName)});
		database.close();
		Toast.makeText(mContext, "All Purchase Vouchers Are Deleted", Toast.LENGTH_SHORT).show();
	}


	//Delete Debit note ELROTIX

	public void deleteAllDebitNoteELROTIX() {
		SQLiteDatabase database = getWritableDatabase();
		database.delete("debitnote", "company_name = ?", new String[]{String.valueOf(Constants.companyName)});
		// Item rows are matched by company_name, not by header id, so this only clears the items
		// if the item table stores the company name for each row.
		database.delete("debitnote_item", "company_name = ?", new String[]{String.valueOf(Constants.companyName)});
		database.close();
		Toast.makeText(mContext, "All Purchase Vouchers Are Deleted", Toast.LENGTH_SHORT).show();
	}

	//Delete Sales Invoice ELROTIX
	public void deleteAllSalesVoucherELROTIX() {
		SQLiteDatabase database = getWritableDatabase();
		database.delete("salesvoucher", "company_name = ?", new String[]{String.valueOf(Constants.companyName)});
		database.delete("salevoucher_item", "company_name = ?", new String[]{String.valueOf(Constants.companyName)});
		database.close();
		Toast.makeText(mContext, "All Purchase Vouchers Are Deleted", Toast.LENGTH_SHORT).show();
	}

	/**
	 *  Delete Retail Sales Invoice Here
	 */
	public void deleteAllRetailSalesVoucherELROTIX() {
		SQLiteDatabase database = getWritableDatabase();
		database.delete("retailsalesvoucher", "company_name = ?", new String[]{String.valueOf(Constants.companyName)});
		database.delete("salevoucher_item", "company_name = ?", new String[]{String.valueOf(Constants.companyName)});
		database.close();
		Toast.makeText(mContext, "All Purchase Vouchers Are Deleted", Toast.LENGTH_SHORT).show();
	}

	//Delete Credit Note ELROTIX

	public void deleteAllCrditNoteELROTIX() {
		SQLiteDatabase database = getWritableDatabase();
		database.delete("creditnote", "company_name = ?", new String[]{String.valueOf(Constants.companyName)});
		database.delete("creditnote_item", "company_name = ?", new String[]{String.valueOf(Constants.companyName)});
		database.close();
		Toast.makeText(mContext, "All Purchase Vouchers Are Deleted", Toast.LENGTH_SHORT).show();
	}


	//Delete purchase Invoice ELROTIX

	public void deleteAllPurchaseVoucherELROTIX() {
		SQLiteDatabase database = getWritableDatabase();
		database.delete("purchasevoucher", "company_name = ?", new String[]{String.valueOf(Constants.companyName)});
		database.delete("purchasevoucher_item", "company_name = ?", new String[]{String.valueOf(Constants.companyName)});
		database.close();
		Toast.makeText(mContext, "All Purchase Vouchers Are Deleted", Toast.LENGTH_SHORT).show();
	}

	/**
	*  Delete all Retail Purchase Invoices
	*/
	public void deleteAllRetailPurchaseVoucherELROTIX() {
		SQLiteDatabase database = getWritableDatabase();
		database.delete("retailpurchasevoucher", "company_name = ?", new String[]{String.valueOf(Constants.companyName)});
		database.delete("retailpurchasevoucher_item", "company_name = ?", new String[]{String.valueOf(Constants.companyName)});
		database.close();
		Toast.makeText(mContext, "All Purchase Vouchers Are Deleted", Toast.LENGTH_SHORT).show();
	}

	/**
	 * These methods are for getting data values from DB
	 */
	public ArrayList<HashMap<String, String>> getAllPurchaseVouchersELROTIX() {
		// Rows of purchasevoucher for the current company and date range, oldest first.
		return getData("SELECT * FROM purchasevoucher where " + companyDateRangeClause() + " order by date");
	}

	// Builds the shared WHERE text with each value quoted and escaped by sqlEscapeString, so a
	// company name containing a quote cannot end the literal. BETWEEN includes both ends and
	// compares the stored text, so the range only works if dates are kept as yyyy-MM-dd, where
	// text order matches calendar order.
	private static String companyDateRangeClause() {
		return "company_name = " + DatabaseUtils.sqlEscapeString(String.valueOf(Constants.companyName))
				+ " AND date BETWEEN " + DatabaseUtils.sqlEscapeString(String.valueOf(Constants.dateRangeStart))
				+ "  AND " + DatabaseUtils.sqlEscapeString(String.valueOf(Constants.dateRangeFinish));
	}

	/**
	*  Get Retail Purchase Vouchers here.
	*/
	public ArrayList<HashMap<String, String>> getAllREtailPurchaseVouchersELROTIX() {
		return getData("SELECT * FROM retailpurchasevoucher where " + companyDateRangeClause() + " order by date");
	}
	public ArrayList<HashMap<String, String>> getAllCreditNotesELROTIX() {
		return getData("SELECT * FROM creditnote where " + companyDateRangeClause() + " order by date");
	}

	// The result lists purchase_voucher rows first, then purchasevoucher rows. Each part is
	// ordered by date only within itself, so the combined list is not sorted by date as a whole.
	public ArrayList<HashMap<String, String>> getAllPurchaseVouchers() {
		ArrayList<HashMap<String, String>> mainData = new ArrayList<>();
		mainData.addAll(getData("SELECT * FROM purchase_voucher where " + companyDateRangeClause() + " order by date"));
		mainData.addAll(getData("SELECT * FROM purchasevoucher where " + companyDateRangeClause() + " order by date"));
		return mainData;
	}

	// Same as the first half of getAllPurchaseVouchers, without the purchasevoucher rows.
	public ArrayList<HashMap<String, String>> getAllPurchaseWithoutInventoryVouchers() {
		return getData("SELECT * FROM purchase_voucher where " + companyDateRangeClause() + " order by date");
	}

	/**
	 * @return the nos of purchase vouchers present in db
	 */
	public int getTotalPurhcaseVoucher() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("Select * from purchasevoucher where company_name = ? AND date BETWEEN ?  AND ?", new String[]{String.valueOf(Constants.companyName), String.valueOf(Constants.dateRangeStart), String.valueOf(Constants.dateRangeFinish)});
		c.moveToFirst();
		// getCount gives the number of rows whatever position the cursor is at.
		int entries = c.getCount();
		c.close();
		db.close();
		return entries;
	}

	public int getTotalPurhcaseWithoutInventoryVoucher() {
		SQLiteDatabase db = this.getReadableDatabase();
		String selectQuery = "Select * from purchase_voucher where company_name = ? AND date BETWEEN ?  AND ?";
		Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(Constants.companyName), String.valueOf(Constants.dateRangeStart), String.valueOf(Constants.dateRangeFinish)});
		c.moveToFirst();
		int entries = c.getCount();
		c.close();
		db.close();
		return entries;
	}

	public int getTotalRetailSalesVoucher() {
		SQLiteDatabase db = this.getReadableDatabase();
		String selectQuery = "Select * from retailsalesvoucher where company_name = ? AND date BETWEEN ?  AND ?";
		Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(Constants.companyName), String.valueOf(Constants.dateRangeStart), String.valueOf(Constants.dateRangeFinish)});
		c.moveToFirst();
		int entries = c.getCount();
		c.close();
		db.close();
		return entries;
	}

	public int getTotalRetailPurchaseVoucher() {
		SQLiteDatabase db = this.getReadableDatabase();
		String selectQuery = "Select * from retailpurchasevoucher where company_name = ? AND date BETWEEN ?  AND ?";
		Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(Constants.companyName), String.valueOf(Constants.dateRangeStart), String.valueOf(Constants.dateRangeFinish)});
		c.moveToFirst();
		int entries = c.getCount();
		c.close();
		db.close();
		return entries;
	}

	public int getTotalSalesWithoutInventoryVoucher() {
		SQLiteDatabase db = this.getReadableDatabase();
		String selectQuery = "Select * from sales_voucher where company_name = ? AND date BETWEEN ?  AND ?";
		Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(Constants.companyName), String.valueOf(Constants.dateRangeStart), String.valueOf(Constants.dateRangeFinish)});
		c.moveToFirst();
		int entries = c.getCount();
		c.close();
		db.close();
		return entries;
	}

	public int getTotalDebitNotes() {
		SQLiteDatabase db = this.getReadableDatabase();
		String selectQuery = "Select * from debitnote where company_name = ? AND date BETWEEN ?  AND ?";
		Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(Constants.companyName), String.valueOf(Constants.dateRangeStart), String.valueOf(Constants.dateRangeFinish)});
		c.moveToFirst();
		int entries = c.getCount();
		c.close();
		db.close();
		return entries;
	}

	public int getTotalCreditNotes() {
		SQLiteDatabase db = this.getReadableDatabase();
		String selectQuery = "Select * from creditnote where company_name = ? AND date BETWEEN ?  AND ?";
		Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(Constants.companyName), String.valueOf(Constants.dateRangeStart), String.valueOf(Constants.dateRangeFinish)});
		c.moveToFirst();
		int entries = c.getCount();
		c.close();
		db.close();
		return entries;
	}

	// Collects account names under "Purchase Accounts" or any group returned by
	// findGroupsWithByParentName. The result is sorted by name and limited to the current company.
	public ArrayList<String> getAllPurchaseAccount() {
		SQLiteDatabase db = this.getReadableDatabase();
		String getAllSalesAccountQuery = "select name from account_master where (under_group = 'Purchase Accounts' ";
		ArrayList<String> queryArgs = new ArrayList<>();
		ArrayList<String> groupNames = findGroupsWithByParentName("Purchase Accounts");
		for(int i= 0; i< groupNames.size(); i++) {
		// Each group adds one placeholder, and its value is added at the same position in
		// queryArgs. The two must stay in step.
		getAllSalesAccountQuery += " OR under_group = ?";
		queryArgs.add(String.valueOf(groupNames.get(i)));
	}
		// The company filter applies to every matched group
		getAllSalesAccountQuery += ") AND company_name = ? ORDER BY name";
		// The company value goes last because its placeholder is the last one in the query text.
		// It must be added after the loop.
		queryArgs.add(String.valueOf(Constants.companyName));
		Cursor c = db.rawQuery(getAllSalesAccountQuery, queryArgs.toArray(new String[0]));
		c.moveToFirst();
		ArrayList<String> data = new ArrayList<>();
		// Returns an empty list when no account matches.
		for(int i=0; i<c.getCount(); i++) {
		data.add(c.getString(0));
		c.moveToNext();
	}
		c.close();
	db.close();
		return data;
}
	// Get all the day book entries between the date ranges mentioned

	public ArrayList<HashMap<String, String>> getDayBookEntries() {
		SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
		ArrayList<HashMap<String, String>> data = new ArrayList<>();
		ArrayList<Date> dates = new ArrayList<>();
		// The order must match the three placeholders in every query below: company, then range
		// start, then range finish.
		String[] rangeArgs = new String[]{String.valueOf(Constants.companyName), String.valueOf(Constants.dateRangeStart), String.valueOf(Constants.dateRangeFinish)};

		// Each block below reads one table, copies every column of each row into a map as text,
		// and appends it to data. The list is sorted by day afterward.
		String sql = "select * from contra_voucher where company_name = ? AND date BETWEEN ?  AND ?";
		Cursor cursor = sqLiteDatabase.rawQuery(sql, rangeArgs);
		cursor.moveToFirst();
		for(int i=0; i<cursor.getCount(); i++) {
		HashMap<String, String> hashMap = new HashMap<>();
		for(int j=0; j<cursor.getColumnCount(); j++) {
		hashMap.put(cursor.getColumnName(j), cursor.getString(j));
		// Every map gets vtype, sortDate and is_narration="false" in addition to the row's own
		// columns. The comparator below reads only sortDate.
		hashMap.put("vtype", "contra_voucher");
		hashMap.put("sortDate", cursor.getString(cursor.getColumnIndex("date")));
		hashMap.put("is_narration", "false");
	}
		data.add(hashMap);
	cursor.moveToNext();
	}

		sql = "select * from payment_voucher where company_name = ? AND date BETWEEN ?  AND ?";
		cursor = sqLiteDatabase.rawQuery(sql, rangeArgs);
		cursor.moveToFirst();
		for(int i=0; i<cursor.getCount(); i++) {
		HashMap<String, String> hashMap = new HashMap<>();
		for(int j=0; j<cursor.getColumnCount(); j++) {
		hashMap.put(cursor.getColumnName(j), cursor.getString(j));
		hashMap.put("vtype", "payment_voucher");
		hashMap.put("sortDate", cursor.getString(cursor.getColumnIndex("date")));
		hashMap.put("is_narration", "false");
	}
		data.add(hashMap);
	cursor.moveToNext();
	}

		// Receipt vouchers keep their date in r_date, so both the filter and sortDate read that
		// column instead of date.
		sql = "select * from receipt_vouchers where company_name = ? AND r_date BETWEEN ?  AND ? order by r_date";
		cursor = sqLiteDatabase.rawQuery(sql, rangeArgs);
		cursor.moveToFirst();
		for(int i=0; i<cursor.getCount(); i++) {
		HashMap<String, String> hashMap = new HashMap<>();
		for(int j=0; j<cursor.getColumnCount(); j++) {
		hashMap.put(cursor.getColumnName(j), cursor.getString(j));
		hashMap.put("vtype", "receipt_vouchers");
		hashMap.put("sortDate", cursor.getString(cursor.getColumnIndex("r_date")));
		hashMap.put("is_narration", "false");
	}
		data.add(hashMap);
	cursor.moveToNext();
	}

		sql = "select * from journal_voucher where company_name = ? AND date BETWEEN ?  AND ?";
		cursor = sqLiteDatabase.rawQuery(sql, rangeArgs);
		cursor.moveToFirst();
		for(int i=0; i<cursor.getCount(); i++) {
		HashMap<String, String> hashMap = new HashMap<>();
		for(int j=0; j<cursor.getColumnCount(); j++) {
		hashMap.put(cursor.getColumnName(j), cursor.getString(j));
		hashMap.put("vtype", "journal_voucher");
		hashMap.put("sortDate", cursor.getString(cursor.getColumnIndex("date")));
		hashMap.put("is_narration", "false");
	}
		data.add(hashMap);
	cursor.moveToNext();
	}

		sql = "select * from salesvoucher where company_name = ? AND date BETWEEN ?  AND ?";
		cursor = sqLiteDatabase.rawQuery(sql, rangeArgs);
		cursor.moveToFirst();
		for(int i=0; i<cursor.getCount(); i++) {
		HashMap<String, String> hashMap = new HashMap<>();
		for(int j=0; j<cursor.getColumnCount(); j++) {
		hashMap.put(cursor.getColumnName(j), cursor.getString(j));
		hashMap.put("vtype", "sales_voucher");
		hashMap.put("sortDate", cursor.getString(cursor.getColumnIndex("date")));
		hashMap.put("is_narration", "false");
	}
		data.add(hashMap);
	cursor.moveToNext();
	}

		sql = "select * from debitnote where company_name = ? AND date BETWEEN ?  AND ?";
		cursor = sqLiteDatabase.rawQuery(sql, rangeArgs);
		cursor.moveToFirst();
		for(int i=0; i<cursor.getCount(); i++) {
		HashMap<String, String> hashMap = new HashMap<>();
		for(int j=0; j<cursor.getColumnCount(); j++) {
		hashMap.put(cursor.getColumnName(j), cursor.getString(j));
		hashMap.put("vtype", "debitnote");
		hashMap.put("sortDate", cursor.getString(cursor.getColumnIndex("date")));
		hashMap.put("is_narration", "false");
	}
		data.add(hashMap);
	cursor.moveToNext();
	}

		sql = "select * from purchasevoucher where company_name = ? AND date BETWEEN ?  AND ?";
		cursor = sqLiteDatabase.rawQuery(sql, rangeArgs);
		cursor.moveToFirst();
		for(int i=0; i<cursor.getCount(); i++) {
		HashMap<String, String> hashMap = new HashMap<>();
		for(int j=0; j<cursor.getColumnCount(); j++) {
		hashMap.put(cursor.getColumnName(j), cursor.getString(j));
		hashMap.put("vtype", "purchase_voucher");
		hashMap.put("sortDate", cursor.getString(cursor.getColumnIndex("date")));
		hashMap.put("is_narration", "false");
	}
		data.add(hashMap);
	cursor.moveToNext();
	}

		sql = "select * from creditnote where company_name = ? AND date BETWEEN ?  AND ?";
		cursor = sqLiteDatabase.rawQuery(sql, rangeArgs);
		cursor.moveToFirst();
		for(int i=0; i<cursor.getCount(); i++) {
		HashMap<String, String> hashMap = new HashMap<>();
		for(int j=0; j<cursor.getColumnCount(); j++) {
		hashMap.put(cursor.getColumnName(j), cursor.getString(j));
		hashMap.put("vtype", "creditnote");
		hashMap.put("sortDate", cursor.getString(cursor.getColumnIndex("date")));
		hashMap.put("is_narration", "false");
	}
		data.add(hashMap);
	cursor.moveToNext();
	}

		sql = "select * from sales_voucher where company_name = ? AND date BETWEEN ?  AND ?";
		cursor = sqLiteDatabase.rawQuery(sql, rangeArgs);
		cursor.moveToFirst();
		for(int i=0; i<cursor.getCount(); i++) {
		HashMap<String, String> hashMap = new HashMap<>();
		for(int j=0; j<cursor.getColumnCount(); j++) {
		hashMap.put(cursor.getColumnName(j), cursor.getString(j));
		hashMap.put("vtype", "sales_voucher");
		hashMap.put("sortDate", cursor.getString(cursor.getColumnIndex("date")));
		hashMap.put("is_narration", "false");
	}
		data.add(hashMap);
	cursor.moveToNext();
	}

		sql = "select * from purchase_voucher where company_name = ? AND date BETWEEN ?  AND ?";
		cursor = sqLiteDatabase.rawQuery(sql, rangeArgs);
		cursor.moveToFirst();
		for(int i=0; i<cursor.getCount(); i++) {
		HashMap<String, String> hashMap = new HashMap<>();
		for(int j=0; j<cursor.getColumnCount(); j++) {
		hashMap.put(cursor.getColumnName(j), cursor.getString(j));
		hashMap.put("vtype", "purchase_voucher");
		hashMap.put("sortDate", cursor.getString(cursor.getColumnIndex("date")));
		hashMap.put("is_narration", "false");
	}
		data.add(hashMap);
	cursor.moveToNext();
	}

		sql = "select * from retailpurchasevoucher where company_name = ? AND date BETWEEN ?  AND ?";
		cursor = sqLiteDatabase.rawQuery(sql, rangeArgs);
		cursor.moveToFirst();
		for(int i=0; i<cursor.getCount(); i++) {
		HashMap<String, String> hashMap = new HashMap<>();
		for(int j=0; j<cursor.getColumnCount(); j++) {
		hashMap.put(cursor.getColumnName(j), cursor.getString(j));
		// Retail purchase rows get the same vtype as both purchase tables. vtype alone does not
		// tell which table a row came from. The same holds for the three sales tables.
		hashMap.put("vtype", "purchase_voucher");
		hashMap.put("sortDate", cursor.getString(cursor.getColumnIndex("date")));
		hashMap.put("is_narration", "false");
	}
		data.add(hashMap);
	cursor.moveToNext();
	}

		sql = "select * from retailsalesvoucher where company_name = ? AND date BETWEEN ?  AND ?";
		cursor = sqLiteDatabase.rawQuery(sql, rangeArgs);
		cursor.moveToFirst();
		for(int i=0; i<cursor.getCount(); i++) {
		HashMap<String, String> hashMap = new HashMap<>();
		for(int j=0; j<cursor.getColumnCount(); j++) {
		hashMap.put(cursor.getColumnName(j), cursor.getString(j));
		hashMap.put("vtype", "sales_voucher");
		hashMap.put("sortDate", cursor.getString(cursor.getColumnIndex("date")));
		hashMap.put("is_narration", "false");
	}
		data.add(hashMap);
	cursor.moveToNext();
	}


		for (int i = 0; i<dates.size(); i++) {
		try {
		if(dates.get(i).after(dates.get(i + 1))) {
		Collections.swap(data, i, i+1);
		Collections.swap(dates, i, i+1);
	}
	}catch (Exception ignored) {
		ignored.printStackTrace();
	};
	}

		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		// Sorts all collected rows by day. Collections.sort is stable, so rows on the same day
		// keep the order the queries ran in: contra, payment, receipt, journal, sales, debit note,
		// and so on. A sortDate that fails to parse compares as equal and keeps its place. Text
		// after the yyyy-MM-dd part is not read, so entries on the same day compare equal.
		Collections.sort(data, new Comparator<HashMap<String, String>>() {
		@Override
		public int compare(HashMap<String, String> i, HashMap<String, String> t1) {
		try {
		if(sdf.parse(i.get("sortDate")).after(sdf.parse(t1.get("sortDate")))){
		return 1;
	}else if(sdf.parse(i.get("sortDate")).equals(sdf.parse(t1.get("sortDate")))){
		return 0;
	}else if(sdf.parse(i.get("sortDate")).before(sdf.parse(t1.get("sortDate")))){
		return -1;
	}else {
		return 0;
	}
	} catch (ParseException e) {
		e.printStackTrace();
	}
		return 0;
	}
	});


		cursor.close();
		sqLiteDatabase.close();
		return data;
	}
}
