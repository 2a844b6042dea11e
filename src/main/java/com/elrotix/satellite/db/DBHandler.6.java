package com.elrotix.satellite.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.elrotix.satellite.utils.Constants;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

@SuppressLint({"SdCardPath", "NewApi"})
public class DBHandler extends SQLiteOpenHelper {
	private Context mContext;

	public HashMap<String, String> selectedLedgerDetails(String ledgerName) {
		ledgerName = ledgerName.replaceAll("'", "''");
		HashMap<String, String> data = new HashMap<String, String>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("select * from account_master where name = '"
				+ ledgerName + "' AND company_name = '"
				+ Constants.companyName + "'", null);
		c.moveToFirst();

		if (c.getCount() > 0) {
			// get data in the hash map
			for (int j = 0; j < c.getColumnCount(); j++) {
				data.put(c.getColumnName(j), c.getString(j));
			}
		}

		c.close();
		db.close();

		return data;
	}

	public ArrayList<String> getCashBankLedgerNames() {
		ArrayList<String> data = new ArrayList<String>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db
				.rawQuery(
						"select name from account_master where (under_group = 'Cash-in-hand'"
								+ " OR under_group = 'Bank Accounts' OR under_group = 'Bank OD A/c') AND company_name = '"
								+ Constants.companyName + "' ORDER BY name",
						null);
		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {
			data.add(c.getString(0));
			c.moveToNext();
		}

		c.close();
		db.close();

		return data;
	}

	public void updateLedger(ContentValues cv, int id, String currentName) {
		currentName = currentName.replaceAll("'", "''");
		SQLiteDatabase db = this.getWritableDatabase();

		db.update("account_master", cv, "ledger_id = " + id, null);

		String name = cv.getAsString("name");

		// Rename the ledger in every voucher that refers to it
		ContentValues cv1 = new ContentValues();
		cv1.put("cr_to", name);
		db.update("receipt_vouchers", cv1, "cr_to = '" + currentName
				+ "'and company_name = '" + Constants.companyName + "'", null);
		cv1.clear();
		cv1.put("dr_by", name);
		db.update("receipt_vouchers", cv1, "dr_by = '" + currentName
				+ "' and company_name = '" + Constants.companyName + "'", null);
		cv1.clear();
		cv1.put("cr_by", name);
		db.update("payment_voucher", cv1, "cr_by = '" + currentName
				+ "'and company_name = '" + Constants.companyName + "'", null);
		cv1.clear();
		cv1.put("dr_by", name);
		db.update("payment_voucher", cv1, "dr_by = '" + currentName
				+ "' and company_name = '" + Constants.companyName + "'", null);
		cv1.clear();
		cv1.put("cr_to", name);
		db.update("contra_voucher", cv1, "cr_to = '" + currentName
				+ "'and company_name = '" + Constants.companyName + "'", null);
		cv1.clear();
		cv1.put("dr_by", name);
		db.update("contra_voucher", cv1, "dr_by = '" + currentName
				+ "' and company_name = '" + Constants.companyName + "'", null);
		cv1.clear();
		cv1.put("cr_by", name);
		db.update("journal_voucher", cv1, "cr_by = '" + currentName
				+ "'and company_name = '" + Constants.companyName + "'", null);
		cv1.clear();
		cv1.put("dr_by", name);
		db.update("journal_voucher", cv1, "dr_by = '" + currentName
				+ "' and company_name = '" + Constants.companyName + "'", null);
		cv1.clear();
		cv1.put("party", name);
		db.update("sales_voucher", cv1, "party = '" + currentName + "'", null);
		cv1.clear();
		cv1.put("sales_ac", name);
		db.update("sales_voucher", cv1, "sales_ac = '" + currentName + "'",
				null);
		cv1.clear();
		cv1.put("tax1_name", name);
		db.update("sales_voucher", cv1, "tax1_name = '" + currentName + "'",
				null);
		cv1.clear();
		cv1.put("tax2_name", name);
		db.update("sales_voucher", cv1, "tax2_name = '" + currentName + "'",
				null);
		cv1.clear();
		cv1.put("less1_name", name);
		db.update("sales_voucher", cv1, "less1_name = '" + currentName + "'",
				null);
		cv1.clear();
		cv1.put("less2_name", name);
		db.update("sales_voucher", cv1, "less2_name = '" + currentName + "'",
				null);
		cv1.clear();
		cv1.put("party", name);
		db.update("purchase_voucher", cv1, "party = '" + currentName + "'",
				null);
		cv1.clear();
		cv1.put("purchase_ac", name);
		db.update("purchase_voucher", cv1,
				"purchase_ac = '" + currentName + "'", null);
		cv1.clear();
		cv1.put("tax1_name", name);
		db.update("purchase_voucher", cv1, "tax1_name = '" + currentName + "'",
				null);
		cv1.clear();
		cv1.put("tax2_name", name);
		db.update("purchase_voucher", cv1, "tax2_name = '" + currentName + "'",
				null);
		cv1.clear();
		cv1.put("less1_name", name);
		db.update("purchase_voucher", cv1,
				"less1_name = '" + currentName + "'", null);
		cv1.clear();
		cv1.put("less2_name", name);
		db.update("purchase_voucher", cv1,
				"less2_name = '" + currentName + "'", null);
		cv1.clear();

		db.close();

		Toast.makeText(mContext, "Ledger updated successfully",
				Toast.LENGTH_SHORT).show();
	}

	public ArrayList<HashMap<String, String>> getAllLedgerDetailsByName(
			final String ledgerName) {
		String temp = ledgerName.replaceAll("'", "''");
		SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
		ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map;
		String sql = "select * from payment_voucher where (dr_by = '" + temp
				+ "' or cr_by = '" + temp + "') AND company_name = '"
				+ Constants.companyName + "' AND date BETWEEN '"
				+ Constants.dateRangeStart + "' AND '"
				+ Constants.dateRangeFinish + "'";
		Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
		cursor.moveToFirst();

		for (int i = 0; i < cursor.getCount(); i++) {
			map = new HashMap<String, String>();
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				map.put(cursor.getColumnName(j), cursor.getString(j));
				map.put("vtype", "payment_voucher");
				map.put(
						"sortDate",
						cursor.getString(cursor
								.getColumnIndex("date")));

				map.put("is_narration", "false"); // default
			}

			if (cursor
					.getString(
							cursor.getColumnIndex("dr_by"))
					.equalsIgnoreCase(temp)) {
				map.put("isCreditIsDebit", "debit");
			} else {
				map.put("isCreditIsDebit", "credit");
			}

			data.add(map);
			cursor.moveToNext();
		}

		sql = "select * from contra_voucher where (cr_to = '" + temp
				+ "' or dr_by = '" + temp + "') AND company_name = '"
				+ Constants.companyName + "' AND date BETWEEN '"
				+ Constants.dateRangeStart + "' AND '"
				+ Constants.dateRangeFinish + "'";
		cursor = sqLiteDatabase.rawQuery(sql, null);
		cursor.moveToFirst();

		for (int i = 0; i < cursor.getCount(); i++) {
			map = new HashMap<String, String>();
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				map.put(cursor.getColumnName(j), cursor.getString(j));

				map.put("vtype", "contra_voucher");
				map.put(
						"sortDate",
						cursor.getString(cursor
								.getColumnIndex("date")));

				map.put("is_narration", "false"); // default
			}

			if (cursor
					.getString(
							cursor.getColumnIndex("dr_by"))
					.equalsIgnoreCase(temp)) {
				map.put("isCreditIsDebit", "debit");
			} else {
				map.put("isCreditIsDebit", "credit");
			}

			data.add(map);
			cursor.moveToNext();
		}

		sql = "select * from purchase_voucher where (party = '" + temp
				+ "' or less1_name = '" + temp + "' or less2_name = '" + temp
				+ "' or tax1_name = '" + temp + "' or tax2_name = '" + temp
				+ "' or purchase_ac = '" + temp + "')" + " AND company_name = '"
				+ Constants.companyName + "' AND date BETWEEN '"
				+ Constants.dateRangeStart + "' AND '"
				+ Constants.dateRangeFinish + "'";
		cursor = sqLiteDatabase.rawQuery(sql, null);
		cursor.moveToFirst();

		for (int i = 0; i < cursor.getCount(); i++) {
			map = new HashMap<String, String>();
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				map.put(cursor.getColumnName(j), cursor.getString(j));

				map.put("vtype", "purchase_voucher");
				map.put(
						"sortDate",
						cursor.getString(cursor
								.getColumnIndex("date")));

				map.put("is_narration", "false"); // default
			}
			if (cursor
					.getString(
							cursor.getColumnIndex("party"))
					.equalsIgnoreCase(temp)) {
				map.put("purchase", "party");
				map.put("isCreditIsDebit", "credit");
				data.add(map);
			}
			if (cursor
					.getString(
							cursor.getColumnIndex("purchase_ac"))
					.equalsIgnoreCase(temp)) {
				map.put("purchase", "purchase_ac");
				map.put("isCreditIsDebit", "debit");
				data.add(map);
			}

			if (cursor
					.getString(
							cursor.getColumnIndex("tax1_name"))
					.equalsIgnoreCase(temp)) {
				map.put("purchase", "tax1_name");
				map.put("isCreditIsDebit", "debit");
				data.add(map);
			}

			if (cursor
					.getString(
							cursor.getColumnIndex("tax2_name"))
					.equalsIgnoreCase(temp)) {
				map.put("purchase", "tax2_name");
				map.put("isCreditIsDebit", "debit");
				data.add(map);
			}

			if (cursor
					.getString(
							cursor.getColumnIndex("less1_name"))
					.equalsIgnoreCase(temp)) {
				map.put("purchase", "less1_name");
				map.put("isCreditIsDebit", "credit");
				data.add(map);
			}

			if (cursor
					.getString(
							cursor.getColumnIndex("less2_name"))
					.equalsIgnoreCase(temp)) {
				map.put("purchase", "less2_name");
				map.put("isCreditIsDebit", "credit");
				data.add(map);
			}

			cursor.moveToNext();

		}

		sql = "select * from purchase_voucher where (party = '" + temp
				+ "' or less1_name = '" + temp + "' or less2_name = '" + temp
				+ "' or tax1_name = '" + temp + "' or tax2_name = '" + temp
				+ "' or purchase_ac = '" + temp + "')" + " AND company_name = '"
				+ Constants.companyName + "' AND date BETWEEN '"
				+ Constants.dateRangeStart + "' AND '"
				+ Constants.dateRangeFinish + "'";
		cursor = sqLiteDatabase.rawQuery(sql, null);
		cursor.moveToFirst();

		for (int i = 0; i < cursor.getCount(); i++) {
			map = new HashMap<String, String>();
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				map.put(cursor.getColumnName(j), cursor.getString(j));

				map.put("vtype", "purchase_voucher");
				map.put(
						"sortDate",
						cursor.getString(cursor
								.getColumnIndex("date")));
				map.put("is_narration", "false"); // default
			}
			if (cursor
					.getString(
							cursor.getColumnIndex("party"))
					.equalsIgnoreCase(temp)) {
				map.put("purchase", "party");
				map.put("isCreditIsDebit", "credit");
				data.add(map);
			}
			if (cursor
					.getString(
							cursor.getColumnIndex("purchase_ac"))
					.equalsIgnoreCase(temp)) {
				map.put("purchase", "purchase_ac");
				map.put("isCreditIsDebit", "debit");
				data.add(map);
			}

			if (cursor
					.getString(
							cursor.getColumnIndex("tax1_name"))
					.equalsIgnoreCase(temp)) {
				map.put("purchase", "tax1_name");
				map.put("isCreditIsDebit", "debit");
				data.add(map);
			}

			if (cursor
					.getString(
							cursor.getColumnIndex("tax2_name"))
					.equalsIgnoreCase(temp)) {
				map.put("purchase", "tax2_name");
				map.put("isCreditIsDebit", "debit");
				data.add(map);
			}

			if (cursor
					.getString(
							cursor.getColumnIndex("less1_name"))
					.equalsIgnoreCase(temp)) {
				map.put("purchase", "less1_name");
				map.put("isCreditIsDebit", "credit");
				data.add(map);
			}

			if (cursor
					.getString(
							cursor.getColumnIndex("less2_name"))
					.equalsIgnoreCase(temp)) {
				map.put("purchase", "less2_name");
				map.put("isCreditIsDebit", "credit");
				data.add(map);
			}

			cursor.moveToNext();

		}

		sql = "select * from receipt_vouchers where (cr_to = '" + temp
				+ "' or dr_by = '" + temp + "') AND company_name = '"
				+ Constants.companyName + "' AND r_date BETWEEN '"
				+ Constants.dateRangeStart + "' AND '"
				+ Constants.dateRangeFinish + "'";
		cursor = sqLiteDatabase.rawQuery(sql, null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			map = new HashMap<String, String>();
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				map.put(cursor.getColumnName(j), cursor.getString(j));
				map.put("sortDate",
						cursor.getString(cursor.getColumnIndex("r_date")));
				map.put("is_narration", "false"); // default
			}
			map.put("vtype", "receipt_vouchers");
			if (cursor
					.getString(
							cursor.getColumnIndex("cr_to"))
					.equalsIgnoreCase(temp)) {
				map.put("isCreditIsDebit", "credit");
			} else {
				map.put("isCreditIsDebit", "debit");
			}
			data.add(map);
			cursor.moveToNext();
		}

		sql = "select * from journal_voucher where (dr_by = '" + temp
				+ "' or cr_by = '" + temp + "') AND company_name = '"
				+ Constants.companyName + "' AND date BETWEEN '"
				+ Constants.dateRangeStart + "' AND '"
				+ Constants.dateRangeFinish + "'";
		cursor = sqLiteDatabase.rawQuery(sql, null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			map = new HashMap<String, String>();
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				map.put(cursor.getColumnName(j), cursor.getString(j));

				map.put("vtype", "journal_voucher");
				map.put(
						"sortDate",
						cursor.getString(cursor
								.getColumnIndex("date")));

				map.put("is_narration", "false"); // default
			}

			if (cursor
					.getString(
							cursor.getColumnIndex("dr_by"))
					.equalsIgnoreCase(temp)) {
				map.put("isCreditIsDebit", "debit");
			} else {
				map.put("isCreditIsDebit", "credit");
			}

			data.add(map);
			cursor.moveToNext();
		}

		sql = "select * from sales_voucher where (party = '" + temp
				+ "' or less1_name = '" + temp + "' or less2_name = '" + temp
				+ "' or tax1_name = '" + temp + "' or tax2_name = '" + temp
				+ "' or sales_ac = '" + temp + "')" + " AND company_name = '"
				+ Constants.companyName + "' AND date BETWEEN '"
				+ Constants.dateRangeStart + "' AND '"
				+ Constants.dateRangeFinish + "'";
		cursor = sqLiteDatabase.rawQuery(sql, null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			map = new HashMap<String, String>();
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				map.put(cursor.getColumnName(j), cursor.getString(j));

				map.put("vtype", "sales_voucher");
				map.put("sortDate",
						cursor.getString(cursor
								.getColumnIndex("date")));
				map.put("is_narration", "false"); // default
			}

			if (cursor
					.getString(
							cursor.getColumnIndex("party"))
					.equalsIgnoreCase(temp)) {
				map.put("sales", "party");
				map.put("isCreditIsDebit", "debit");
				data.add(map);
			}

			if (cursor
					.getString(
							cursor.getColumnIndex("sales_ac"))
					.equalsIgnoreCase(temp)) {
				map.put("sales", "sales_ac");
				map.put("isCreditIsDebit", "credit");
				data.add(map);
			}

			if (cursor
					.getString(
							cursor.getColumnIndex("tax1_name"))
					.equalsIgnoreCase(temp)) {
				map.put("sales", "tax1_name");
				map.put("isCreditIsDebit", "credit");
				data.add(map);
			}

			if (cursor
					.getString(
							cursor.getColumnIndex("tax2_name"))
					.equalsIgnoreCase(temp)) {
				map.put("sales", "tax2_name");
				map.put("isCreditIsDebit", "credit");
				data.add(map);
			}

			if (cursor
					.getString(
							cursor.getColumnIndex("less1_name"))
					.equalsIgnoreCase(temp)) {
				map.put("sales", "less1_name");
				map.put("isCreditIsDebit", "debit");
				data.add(map);
			}

			if (cursor
					.getString(
							cursor.getColumnIndex("less2_name"))
					.equalsIgnoreCase(temp)) {
				map.put("sales", "less2_name");
				map.put("isCreditIsDebit", "debit");
				data.add(map);
			}

			cursor.moveToNext();

		}

		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd");

		// Order all entries by their voucher date, oldest first
		Collections.sort(data, new Comparator<HashMap<String, String>>() {

			@Override
			public int compare(HashMap<String, String> lhs,
					HashMap<String, String> rhs) {
				try {
					if (sdf.parse(lhs.get("sortDate")).after(
							sdf.parse(rhs.get("sortDate")))) {
						return 1;
					} else if (sdf.parse(lhs.get("sortDate")).equals(
							sdf.parse(rhs.get("sortDate")))) {
						return 0;
					} else if (sdf.parse(lhs.get("sortDate")).before(
							sdf.parse(rhs.get("sortDate")))) {
						return -1;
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
