package com.elrotix.satellite.db;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.elrotix.satellite.utils.Constants;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

@SuppressLint({ "SdCardPath", "NewApi" })
public class DBHandler extends SQLiteOpenHelper {

	public ArrayList<HashMap<String, String>> getAllLedgerDetailsByNameForPeriodELROTIX(String name)
			throws ParseException {
		// escapes single quotes so the name can be used inside the quoted SQL literals
		name = name.replaceAll("'", "''");
		String start_date = getBooksBeginingDate();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		//gets starting date of current data range
		Date currentDataRangeStart = sdf.parse(Constants.dateRangeStart);
		Calendar c = Calendar.getInstance();
		c.setTime(currentDataRangeStart);
		//sets calendar to one day before start of current data range
		c.add(Calendar.DAY_OF_YEAR, -1);
		//gets day before current data range
		String end_date = sdf.format(c.getTime());
		c.setTime(currentDataRangeStart);
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<HashMap<String, String>> resultList = new ArrayList<>();
		String rawQuery = "select * from payment_voucher where (dr_by = '" + name + "'" + " or " + "cr_by"
				+ " = '" + name + "')" + " AND " + "company_name" + " = '" + Constants.companyName + "'" + " AND "
				+ "date" + " BETWEEN " + "'" + start_date + "'" + " AND '" + end_date + "'";
		Cursor cursor = db.rawQuery(rawQuery, null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			HashMap<String, String> voucherData = new HashMap<>();
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				voucherData.put(cursor.getColumnName(j), cursor.getString(j));
				voucherData.put("vtype", "payment_voucher");
			}
			if (cursor.getString(cursor.getColumnIndex("dr_by")).equalsIgnoreCase(name)) {
				voucherData.put("isCreditIsDebit", "debit");
			} else {
				voucherData.put("isCreditIsDebit", "credit");
			}
			resultList.add(voucherData);
			cursor.moveToNext();
		}
		cursor.close();

		rawQuery = "select * from " + "contra_voucher" + " where (" + "cr_to" + " = '" + name + "'" + " or " + "dr_by"
				+ " = '" + name + "')" + " AND " + "company_name" + " = '" + Constants.companyName + "'" + " AND "
				+ "date" + " BETWEEN " + "'" + start_date + "'" + " AND '" + end_date + "'";
		cursor = db.rawQuery(rawQuery, null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			HashMap<String, String> voucherData = new HashMap<>();
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				voucherData.put(cursor.getColumnName(j), cursor.getString(j));
				voucherData.put("vtype", "contra_voucher");
			}
			if (cursor.getString(cursor.getColumnIndex("dr_by")).equalsIgnoreCase(name)) {
				voucherData.put("isCreditIsDebit", "debit");
			} else {
				voucherData.put("isCreditIsDebit", "credit");
			}
			resultList.add(voucherData);
			cursor.moveToNext();
		}
		cursor.close();

		rawQuery = "select * from " + "purchasevoucher" + " where (party = '" + name + "'" + " AND "
				+ "company_name" + " = '" + Constants.companyName + "'" + " AND " + "date" + " BETWEEN " + "'"
				+ start_date + "'" + " AND '" + end_date + "')";
		cursor = db.rawQuery(rawQuery, null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			HashMap<String, String> voucherData = new HashMap<>();
			voucherData.put("id", cursor.getString(cursor.getColumnIndex("id")));
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				voucherData.put(cursor.getColumnName(j), cursor.getString(j));
				voucherData.put("vtype", "purchase_voucher");
			}
			if (cursor.getString(cursor.getColumnIndex("party")).equalsIgnoreCase(name)) {
				voucherData.put("purchase", "party");
				voucherData.put("isCreditIsDebit", "credit");
				Cursor cursorForPurchaseItems = db
						.rawQuery(
								"Select * from " + "purchasevoucher_item" + " where " + "sales_id" + " = "
										+ cursor.getString(cursor.getColumnIndex("id")),
								null);
				cursorForPurchaseItems.moveToFirst();
				voucherData.put("count", "" + cursorForPurchaseItems.getCount());
				for (int j = 0; j < cursorForPurchaseItems.getCount(); j++) {
					if (!voucherData.containsKey("sales_ac")) {
						voucherData.put("sales_ac",
								cursorForPurchaseItems.getString(cursorForPurchaseItems.getColumnIndex("sales_ac"))
										+ " " + cursorForPurchaseItems
												.getString(cursorForPurchaseItems.getColumnIndex("sales_amount")));
					} else {
						voucherData.put("sales_ac",
								voucherData.get("sales_ac") + "\n"
										+ cursorForPurchaseItems
												.getString(cursorForPurchaseItems.getColumnIndex("sales_ac"))
										+ " " + cursorForPurchaseItems
												.getString(cursorForPurchaseItems.getColumnIndex("sales_amount")));
					}
					if (!cursorForPurchaseItems.getString(cursorForPurchaseItems.getColumnIndex("tax1_name"))
							.isEmpty()) {
						if (!voucherData.containsKey("tax1_name")) {
							voucherData.put("tax1_name",
									cursorForPurchaseItems.getString(cursorForPurchaseItems.getColumnIndex("tax1_name"))
											+ " " + cursorForPurchaseItems
													.getString(cursorForPurchaseItems.getColumnIndex("tax1_amount")));
						} else {
							voucherData.put("tax1_name",
									voucherData.get("tax1_name") + "\n"
											+ cursorForPurchaseItems
													.getString(cursorForPurchaseItems.getColumnIndex("tax1_name"))
											+ " " + cursorForPurchaseItems
													.getString(cursorForPurchaseItems.getColumnIndex("tax1_amount")));
						}
					}
					if (!cursorForPurchaseItems.getString(cursorForPurchaseItems.getColumnIndex("tax2_name"))
							.isEmpty()) {
						if (!voucherData.containsKey("tax2_name")) {
							voucherData.put("tax2_name",
									cursorForPurchaseItems.getString(cursorForPurchaseItems.getColumnIndex("tax2_name"))
											+ " " + cursorForPurchaseItems
													.getString(cursorForPurchaseItems.getColumnIndex("tax2_amount")));
						} else {
							voucherData.put("tax2_name",
									voucherData.get("tax2_name") + "\n"
											+ cursorForPurchaseItems
													.getString(cursorForPurchaseItems.getColumnIndex("tax2_name"))
											+ " " + cursorForPurchaseItems
													.getString(cursorForPurchaseItems.getColumnIndex("tax2_amount")));
						}
					}
					if (!cursorForPurchaseItems.getString(cursorForPurchaseItems.getColumnIndex("less1_name"))
							.isEmpty()) {
						if (!voucherData.containsKey("less1_name")) {
							voucherData.put("less1_name",
									cursorForPurchaseItems.getString(cursorForPurchaseItems.getColumnIndex("less1_name"))
											+ " " + cursorForPurchaseItems
													.getString(cursorForPurchaseItems.getColumnIndex("less1_amount")));
						} else {
							voucherData.put("less1_name",
									voucherData.get("less1_name") + "\n"
											+ cursorForPurchaseItems
													.getString(cursorForPurchaseItems.getColumnIndex("less1_name"))
											+ " " + cursorForPurchaseItems
													.getString(cursorForPurchaseItems.getColumnIndex("less1_amount")));
						}
					}
					if (!cursorForPurchaseItems.getString(cursorForPurchaseItems.getColumnIndex("less2_name"))
							.isEmpty()) {
						if (!voucherData.containsKey("less2_name")) {
							voucherData.put("less2_name",
									cursorForPurchaseItems.getString(cursorForPurchaseItems.getColumnIndex("less2_name"))
											+ " " + cursorForPurchaseItems
													.getString(cursorForPurchaseItems.getColumnIndex("less2_amount")));
						} else {
							voucherData.put("less2_name",
									voucherData.get("less2_name") + "\n"
											+ cursorForPurchaseItems
													.getString(cursorForPurchaseItems.getColumnIndex("less2_name"))
											+ " " + cursorForPurchaseItems
													.getString(cursorForPurchaseItems.getColumnIndex("less2_amount")));
						}
					}
					resultList.add(voucherData);
					cursorForPurchaseItems.moveToNext();
				}
			}
			cursor.moveToNext();
			resultList.add(voucherData);
		}
		cursor.close();

		rawQuery = "select * from " + "purchasevoucher_item" + " where (" + "less1_name" + " = '" + name + "'" + " or "
				+ "less2_name" + " = '" + name + "'" + " or " + "tax1_name" + " = '" + name + "'" + " or "
				+ "tax2_name" + " = '" + name + "'" + " or " + "sales_ac" + " = '" + name + "')" + " AND "
				+ "company_name" + " = '" + Constants.companyName + "'" + " AND " + "date" + " BETWEEN " + "'"
				+ start_date + "'" + " AND '" + end_date + "'";
		cursor = db.rawQuery(rawQuery, null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			HashMap<String, String> hashMapData = new HashMap<>();
			String id = cursor.getString(cursor.getColumnIndex("sales_id"));
			hashMapData.put("id", id);
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				hashMapData.put("date", cursor.getString(cursor.getColumnIndex("date")));
				hashMapData.put("vtype", "purchase_voucher");
				hashMapData.put("sortDate", cursor.getString(cursor.getColumnIndex("date")));
				hashMapData.put("is_narration", "false");
			}
			if (cursor.getString(cursor.getColumnIndex("sales_ac")).equalsIgnoreCase(name)) {
				Cursor temp = db.rawQuery("select * from " + "purchasevoucher" + " where " + "id" + " = " + id,
						null);
				temp.moveToFirst();
				hashMapData.put("purchase_ac", temp.getString(temp.getColumnIndex("party")));
				hashMapData.put("purchase", "purchase_ac");
				hashMapData.put("isCreditIsDebit", "debit");
				hashMapData.put("purchase_amount", cursor.getString(cursor.getColumnIndex("sales_amount")));
				resultList.add(hashMapData);
			}
			if (cursor.getString(cursor.getColumnIndex("tax1_name")).equalsIgnoreCase(name)) {
				hashMapData.put("purchase", "tax1_name");
				hashMapData.put("isCreditIsDebit", "debit");
				hashMapData.put("tax1_amount", cursor.getString(cursor.getColumnIndex("tax1_amount")));
				Cursor temp = db.rawQuery("select * from " + "purchasevoucher" + " where " + "id" + " = " + id,
						null);
				temp.moveToFirst();
				hashMapData.put("party", temp.getString(temp.getColumnIndex("party")));
				resultList.add(hashMapData);
			}
			if (cursor.getString(cursor.getColumnIndex("tax2_name")).equalsIgnoreCase(name)) {
				hashMapData.put("purchase", "tax2_name");
				hashMapData.put("isCreditIsDebit", "debit");
				hashMapData.put("tax2_amount", cursor.getString(cursor.getColumnIndex("tax2_amount")));
				Cursor temp = db.rawQuery("select * from " + "purchasevoucher" + " where " + "id" + " = " + id,
						null);
				temp.moveToFirst();
				hashMapData.put("party", temp.getString(temp.getColumnIndex("party")));
				resultList.add(hashMapData);
			}
			if (cursor.getString(cursor.getColumnIndex("less1_name")).equalsIgnoreCase(name)) {
				hashMapData.put("purchase", "less1_name");
				hashMapData.put("isCreditIsDebit", "credit");
				hashMapData.put("less1_amount", cursor.getString(cursor.getColumnIndex("less1_amount")));
				Cursor temp = db.rawQuery("select * from " + "purchasevoucher" + " where " + "id" + " = " + id,
						null);
				temp.moveToFirst();
				hashMapData.put("less1_name", temp.getString(temp.getColumnIndex("party")));
				resultList.add(hashMapData);
			}
			if (cursor.getString(cursor.getColumnIndex("less2_name")).equalsIgnoreCase(name)) {
				hashMapData.put("purchase", "less2_name");
				hashMapData.put("isCreditIsDebit", "credit");
				hashMapData.put("less2_amount", cursor.getString(cursor.getColumnIndex("less2_amount")));
				hashMapData.put("less2_name", cursor.getString(cursor.getColumnIndex("less2_name")));
				Cursor temp = db.rawQuery("select * from " + "purchasevoucher" + " where " + "id" + " = " + id,
						null);
				temp.moveToFirst();
				hashMapData.put("less2_name", temp.getString(temp.getColumnIndex("party")));
				hashMapData.put("party", temp.getString(temp.getColumnIndex("party")));
				resultList.add(hashMapData);
			}
			cursor.moveToNext();
		}
		cursor.close();

		cursor.close();
		rawQuery = "select * from " + "retailpurchasevoucher" + " where (party = '" + name + "'" + " AND "
				+ "company_name" + " = '" + Constants.companyName + "'" + " AND " + "date" + " BETWEEN " + "'"
				+ start_date + "'" + " AND '" + end_date + "')";
		cursor = db.rawQuery(rawQuery, null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			HashMap<String, String> voucherData = new HashMap<>();
			voucherData.put("id", cursor.getString(cursor.getColumnIndex("id")));
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				voucherData.put(cursor.getColumnName(j), cursor.getString(j));
				voucherData.put("vtype", "purchase_voucher");
			}
			if (cursor.getString(cursor.getColumnIndex("party")).equalsIgnoreCase(name)) {
				voucherData.put("purchase", "party");
				voucherData.put("isCreditIsDebit", "credit");
				Cursor cursorForPurchaseItems = db
						.rawQuery(
								"Select * from " + "retailpurchasevoucher_item" + " where " + "sales_id" + " = "
										+ cursor.getString(cursor.getColumnIndex("id")),
								null);
				cursorForPurchaseItems.moveToFirst();
				voucherData.put("count", "" + cursorForPurchaseItems.getCount());
				for (int j = 0; j < cursorForPurchaseItems.getCount(); j++) {
					Log.d("errorHere", "getAllLedgerDetailsByNameForPeriodELROTIX: " + cursorForPurchaseItems
							.getString(cursorForPurchaseItems.getColumnIndex("sales_ac")) + " "
							+ cursorForPurchaseItems.getString(cursorForPurchaseItems.getColumnIndex("sales_amount")));
					if (!voucherData.containsKey("sales_ac")) {
						voucherData.put("sales_ac",
								cursorForPurchaseItems.getString(cursorForPurchaseItems.getColumnIndex("sales_ac"))
										+ " " + cursorForPurchaseItems
												.getString(cursorForPurchaseItems.getColumnIndex("sales_amount")));
					} else {
						voucherData.put("sales_ac",
								voucherData.get("sales_ac") + "\n"
										+ cursorForPurchaseItems
												.getString(cursorForPurchaseItems.getColumnIndex("sales_ac"))
										+ " " + cursorForPurchaseItems
												.getString(cursorForPurchaseItems.getColumnIndex("sales_amount")));
					}
					if (!cursorForPurchaseItems.getString(cursorForPurchaseItems.getColumnIndex("tax1_name"))
							.isEmpty()) {
						if (!voucherData.containsKey("tax1_name")) {
							voucherData.put("tax1_name",
									cursorForPurchaseItems.getString(cursorForPurchaseItems.getColumnIndex("tax1_name"))
											+ " " + cursorForPurchaseItems
													.getString(cursorForPurchaseItems.getColumnIndex("tax1_amount")));
						} else {
							voucherData.put("tax1_name",
									voucherData.get("tax1_name") + "\n"
											+ cursorForPurchaseItems
													.getString(cursorForPurchaseItems.getColumnIndex("tax1_name"))
											+ " " + cursorForPurchaseItems
													.getString(cursorForPurchaseItems.getColumnIndex("tax1_amount")));
						}
					}
					if (!cursorForPurchaseItems.getString(cursorForPurchaseItems.getColumnIndex("tax2_name"))
							.isEmpty()) {
						if (!voucherData.containsKey("tax2_name")) {
							voucherData.put("tax2_name",
									cursorForPurchaseItems.getString(cursorForPurchaseItems.getColumnIndex("tax2_name"))
											+ " " + cursorForPurchaseItems
													.getString(cursorForPurchaseItems.getColumnIndex("tax2_amount")));
						} else {
							voucherData.put("tax2_name",
									voucherData.get("tax2_name") + "\n"
											+ cursorForPurchaseItems
													.getString(cursorForPurchaseItems.getColumnIndex("tax2_name"))
											+ " " + cursorForPurchaseItems
													.getString(cursorForPurchaseItems.getColumnIndex("tax2_amount")));
						}
					}
					if (!cursorForPurchaseItems.getString(cursorForPurchaseItems.getColumnIndex("less1_name"))
							.isEmpty()) {
						if (!voucherData.containsKey("less1_name")) {
							voucherData.put("less1_name",
									cursorForPurchaseItems.getString(cursorForPurchaseItems.getColumnIndex("less1_name"))
											+ " " + cursorForPurchaseItems
													.getString(cursorForPurchaseItems.getColumnIndex("less1_amount")));
						} else {
							voucherData.put("less1_name",
									voucherData.get("less1_name") + "\n"
											+ cursorForPurchaseItems
													.getString(cursorForPurchaseItems.getColumnIndex("less1_name"))
											+ " " + cursorForPurchaseItems
													.getString(cursorForPurchaseItems.getColumnIndex("less1_amount")));
						}
					}
					if (!cursorForPurchaseItems.getString(cursorForPurchaseItems.getColumnIndex("less2_name"))
							.isEmpty()) {
						if (!voucherData.containsKey("less2_name")) {
							voucherData.put("less2_name",
									cursorForPurchaseItems.getString(cursorForPurchaseItems.getColumnIndex("less2_name"))
											+ " " + cursorForPurchaseItems
													.getString(cursorForPurchaseItems.getColumnIndex("less2_amount")));
						} else {
							voucherData.put("less2_name",
									voucherData.get("less2_name") + "\n"
											+ cursorForPurchaseItems
													.getString(cursorForPurchaseItems.getColumnIndex("less2_name"))
											+ " " + cursorForPurchaseItems
													.getString(cursorForPurchaseItems.getColumnIndex("less2_amount")));
						}
					}
					resultList.add(voucherData);
					cursorForPurchaseItems.moveToNext();
				}
			}
			cursor.moveToNext();
			resultList.add(voucherData);
		}
		cursor.close();

		rawQuery = "select * from " + "retailpurchasevoucher_item" + " where (" + "less1_name" + " = '" + name + "'" + " or "
				+ "less2_name" + " = '" + name + "'" + " or " + "tax1_name" + " = '" + name + "'" + " or "
				+ "tax2_name" + " = '" + name + "'" + " or " + "sales_ac" + " = '" + name + "')" + " AND "
				+ "company_name" + " = '" + Constants.companyName + "'" + " AND " + "date" + " BETWEEN " + "'"
				+ start_date + "'" + " AND '" + end_date + "'";
		cursor = db.rawQuery(rawQuery, null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			HashMap<String, String> hashMapData = new HashMap<>();
			String id = cursor.getString(cursor.getColumnIndex("sales_id"));
			hashMapData.put("id", id);
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				hashMapData.put("date", cursor.getString(cursor.getColumnIndex("date")));
				hashMapData.put("vtype", "purchase_voucher");
				hashMapData.put("sortDate", cursor.getString(cursor.getColumnIndex("date")));
				hashMapData.put("is_narration", "false");
			}
			if (cursor.getString(cursor.getColumnIndex("sales_ac")).equalsIgnoreCase(name)) {
				Cursor temp = db.rawQuery("select * from " + "retailpurchasevoucher" + " where " + "id" + " = " + id,
						null);
				temp.moveToFirst();
				hashMapData.put("purchase_ac", temp.getString(temp.getColumnIndex("party")));
				hashMapData.put("purchase", "purchase_ac");
				hashMapData.put("isCreditIsDebit", "debit");
				hashMapData.put("purchase_amount", cursor.getString(cursor.getColumnIndex("sales_amount")));
				resultList.add(hashMapData);
			}
			if (cursor.getString(cursor.getColumnIndex("tax1_name")).equalsIgnoreCase(name)) {
				hashMapData.put("purchase", "tax1_name");
				hashMapData.put("isCreditIsDebit", "debit");
				hashMapData.put("tax1_amount", cursor.getString(cursor.getColumnIndex("tax1_amount")));
				Cursor temp = db.rawQuery("select * from " + "retailpurchasevoucher" + " where " + "id" + " = " + id,
						null);
				temp.moveToFirst();
				hashMapData.put("party", temp.getString(temp.getColumnIndex("party")));
				resultList.add(hashMapData);
			}
			if (cursor.getString(cursor.getColumnIndex("tax2_name")).equalsIgnoreCase(name)) {
				hashMapData.put("purchase", "tax2_name");
				hashMapData.put("isCreditIsDebit", "debit");
				hashMapData.put("tax2_amount", cursor.getString(cursor.getColumnIndex("tax2_amount")));
				Cursor temp = db.rawQuery("select * from " + "retailpurchasevoucher" + " where " + "id" + " = " + id,
						null);
				temp.moveToFirst();
				hashMapData.put("party", temp.getString(temp.getColumnIndex("party")));
				resultList.add(hashMapData);
			}
			if (cursor.getString(cursor.getColumnIndex("less1_name")).equalsIgnoreCase(name)) {
				hashMapData.put("purchase", "less1_name");
				hashMapData.put("isCreditIsDebit", "credit");
				hashMapData.put("less1_amount", cursor.getString(cursor.getColumnIndex("less1_amount")));
				Cursor temp = db.rawQuery("select * from " + "retailpurchasevoucher" + " where " + "id" + " = " + id,
						null);
				temp.moveToFirst();
				hashMapData.put("less1_name", temp.getString(temp.getColumnIndex("party")));
				resultList.add(hashMapData);
			}
			if (cursor.getString(cursor.getColumnIndex("less2_name")).equalsIgnoreCase(name)) {
				hashMapData.put("purchase", "less2_name");
				hashMapData.put("isCreditIsDebit", "credit");
				hashMapData.put("less2_amount", cursor.getString(cursor.getColumnIndex("less2_amount")));
				hashMapData.put("less2_name", cursor.getString(cursor.getColumnIndex("less2_name")));
				Cursor temp = db.rawQuery("select * from " + "retailpurchasevoucher" + " where " + "id" + " = " + id,
						null);
				temp.moveToFirst();
				hashMapData.put("less2_name", temp.getString(temp.getColumnIndex("party")));
				hashMapData.put("party", temp.getString(temp.getColumnIndex("party")));
				resultList.add(hashMapData);
			}
			cursor.moveToNext();
		}
		cursor.close();

		rawQuery = "select * from " + "salesvoucher" + " where (party = '" + name + "'" + " AND " + "company_name"
				+ " = '" + Constants.companyName + "'" + " AND " + "date" + " BETWEEN " + "'" + start_date + "'"
				+ " AND '" + end_date + "')";
		cursor = db.rawQuery(rawQuery, null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			HashMap<String, String> voucherData = new HashMap<>();
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				voucherData.put(cursor.getColumnName(j), cursor.getString(j));
				voucherData.put("vtype", "sales_voucher");
			}
			if (cursor.getString(cursor.getColumnIndex("party")).equalsIgnoreCase(name)) {
				voucherData.put("sales", "party");
				voucherData.put("isCreditIsDebit", "debit");
				Cursor cursorForSaleItems = db
						.rawQuery(
								"Select * from " + "salevoucher_item" + " where " + "sales_id" + " = "
										+ cursor.getString(cursor.getColumnIndex("id")),
								null);
				cursorForSaleItems.moveToFirst();
				voucherData.put("count", "" + cursorForSaleItems.getCount());
				for (int j = 0; j < cursorForSaleItems.getCount(); j++) {
					if (!voucherData.containsKey("sales_ac")) {
						voucherData.put("sales_ac",
								cursorForSaleItems.getString(cursorForSaleItems.getColumnIndex("sales_ac")) + " "
										+ cursorForSaleItems
												.getString(cursorForSaleItems.getColumnIndex("sales_amount")));
					} else {
						voucherData.put("sales_ac",
								voucherData.get("sales_ac") + "\n"
										+ cursorForSaleItems
												.getString(cursorForSaleItems.getColumnIndex("sales_ac"))
										+ " " + cursorForSaleItems
												.getString(cursorForSaleItems.getColumnIndex("sales_amount")));
					}
					if (!cursorForSaleItems.getString(cursorForSaleItems.getColumnIndex("tax1_name"))
							.isEmpty()) {
						if (!voucherData.containsKey("tax1_name")) {
							voucherData.put("tax1_name",
									cursorForSaleItems.getString(cursorForSaleItems.getColumnIndex("tax1_name"))
											+ " " + cursorForSaleItems
													.getString(cursorForSaleItems.getColumnIndex("tax1_amount")));
						} else {
							voucherData.put("tax1_name",
									voucherData.get("tax1_name") + "\n"
											+ cursorForSaleItems
													.getString(cursorForSaleItems.getColumnIndex("tax1_name"))
											+ " " + cursorForSaleItems
													.getString(cursorForSaleItems.getColumnIndex("tax1_amount")));
						}
					}
					if (!cursorForSaleItems.getString(cursorForSaleItems.getColumnIndex("tax2_name"))
							.isEmpty()) {
						if (!voucherData.containsKey("tax2_name")) {
							voucherData.put("tax2_name",
									cursorForSaleItems.getString(cursorForSaleItems.getColumnIndex("tax2_name"))
											+ " " + cursorForSaleItems
													.getString(cursorForSaleItems.getColumnIndex("tax2_amount")));
						} else {
							voucherData.put("tax2_name",
									voucherData.get("tax2_name") + "\n"
											+ cursorForSaleItems
													.getString(cursorForSaleItems.getColumnIndex("tax2_name"))
											+ " " + cursorForSaleItems
													.getString(cursorForSaleItems.getColumnIndex("tax2_amount")));
						}
					}
					if (!cursorForSaleItems.getString(cursorForSaleItems.getColumnIndex("less1_name"))
							.isEmpty()) {
						if (!voucherData.containsKey("less1_name")) {
							voucherData.put("less1_name",
									cursorForSaleItems.getString(cursorForSaleItems.getColumnIndex("less1_name"))
											+ " " + cursorForSaleItems
													.getString(cursorForSaleItems.getColumnIndex("less1_amount")));
						} else {
							voucherData.put("less1_name",
									voucherData.get("less1_name") + "\n"
											+ cursorForSaleItems
													.getString(cursorForSaleItems.getColumnIndex("less1_name"))
											+ " " + cursorForSaleItems
													.getString(cursorForSaleItems.getColumnIndex("less1_amount")));
						}
					}
					if (!cursorForSaleItems.getString(cursorForSaleItems.getColumnIndex("less2_name"))
							.isEmpty()) {
						if (!voucherData.containsKey("less2_name")) {
							voucherData.put("less2_name",
									cursorForSaleItems.getString(cursorForSaleItems.getColumnIndex("less2_name"))
											+ " " + cursorForSaleItems
													.getString(cursorForSaleItems.getColumnIndex("less2_amount")));
						} else {
							voucherData.put("less2_name",
									voucherData.get("less2_name") + "\n"
											+ cursorForSaleItems
													.getString(cursorForSaleItems.getColumnIndex("less2_name"))
											+ " " + cursorForSaleItems
													.getString(cursorForSaleItems.getColumnIndex("less2_amount")));
						}
					}
					resultList.add(voucherData);
					cursorForSaleItems.moveToNext();
				}
			}
			cursor.moveToNext();
			resultList.add(voucherData);
		}
		cursor.close();

		rawQuery = "select * from " + "salevoucher_item" + " where (" + "less1_name" + " = '" + name + "'" + " or "
				+ "less2_name" + " = '" + name + "'" + " or " + "tax1_name" + " = '" + name + "'" + " or "
				+ "tax2_name" + " = '" + name + "'" + " or " + "sales_ac" + " = '" + name + "')" + " AND "
				+ "company_name" + " = '" + Constants.companyName + "'" + " AND " + "date" + " BETWEEN " + "'"
				+ start_date + "'" + " AND '" + end_date + "'";
		cursor = db.rawQuery(rawQuery, null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			HashMap<String, String> hashMapData = new HashMap<>();
			String id = cursor.getString(cursor.getColumnIndex("sales_id"));
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				hashMapData.put("date", cursor.getString(cursor.getColumnIndex("date")));
				hashMapData.put("vtype", "sales_voucher");
				hashMapData.put("sortDate", cursor.getString(cursor.getColumnIndex("date")));
				hashMapData.put("is_narration", "false");
			}
			if (cursor.getString(cursor.getColumnIndex("sales_ac")).equalsIgnoreCase(name)) {
				Cursor temp = db.rawQuery("select * from " + "salesvoucher" + " where " + "id" + " = " + id, null);
				temp.moveToFirst();
				hashMapData.put("party", temp.getString(temp.getColumnIndex("party")));
				hashMapData.put("sales", "sales_ac");
				hashMapData.put("isCreditIsDebit", "credit");
				hashMapData.put("sales_amount", cursor.getString(cursor.getColumnIndex("sales_amount")));
				resultList.add(hashMapData);
			}
			if (cursor.getString(cursor.getColumnIndex("tax1_name")).equalsIgnoreCase(name)) {
				hashMapData.put("sales", "tax1_name");
				hashMapData.put("isCreditIsDebit", "credit");
				hashMapData.put("tax1_amount", cursor.getString(cursor.getColumnIndex("tax1_amount")));
				Cursor temp = db.rawQuery("select * from " + "salesvoucher" + " where " + "id" + " = " + id, null);
				temp.moveToFirst();
				hashMapData.put("party", temp.getString(temp.getColumnIndex("party")));
				resultList.add(hashMapData);
			}
			if (cursor.getString(cursor.getColumnIndex("tax2_name")).equalsIgnoreCase(name)) {
				hashMapData.put("sales", "tax2_name");
				hashMapData.put("isCreditIsDebit", "credit");
				hashMapData.put("tax2_amount", cursor.getString(cursor.getColumnIndex("tax2_amount")));
				Cursor temp = db.rawQuery("select * from " + "salesvoucher" + " where " + "id" + " = " + id, null);
				temp.moveToFirst();
				hashMapData.put("party", temp.getString(temp.getColumnIndex("party")));
				resultList.add(hashMapData);
			}
			if (cursor.getString(cursor.getColumnIndex("less1_name")).equalsIgnoreCase(name)) {
				hashMapData.put("sales", "less1_name");
				hashMapData.put("isCreditIsDebit", "debit");
				hashMapData.put("less1_amount", cursor.getString(cursor.getColumnIndex("less1_amount")));
				hashMapData.put("less1_name", cursor.getString(cursor.getColumnIndex("less1_name")));
				Cursor temp = db.rawQuery("select * from " + "salesvoucher" + " where " + "id" + " = " + id, null);
				temp.moveToFirst();
				hashMapData.put("party", temp.getString(temp.getColumnIndex("party")));
				resultList.add(hashMapData);
			}
			if (cursor.getString(cursor.getColumnIndex("less2_name")).equalsIgnoreCase(name)) {
				hashMapData.put("sales", "less2_name");
				hashMapData.put("isCreditIsDebit", "debit");
				hashMapData.put("less2_amount", cursor.getString(cursor.getColumnIndex("less2_amount")));
				hashMapData.put("less2_name", cursor.getString(cursor.getColumnIndex("less2_name")));
				Cursor temp = db.rawQuery("select * from " + "salesvoucher" + " where " + "id" + " = " + id, null);
				temp.moveToFirst();
				hashMapData.put("party", temp.getString(temp.getColumnIndex("party")));
				resultList.add(hashMapData);
			}
			cursor.moveToNext();
		}
		cursor.close();

		rawQuery = "select * from " + "retailsalesvoucher" + " where (party = '" + name + "'" + " AND "
				+ "company_name" + " = '" + Constants.companyName + "'" + " AND " + "date" + " BETWEEN " + "'"
				+ start_date + "'" + " AND '" + end_date + "')";
		cursor = db.rawQuery(rawQuery, null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			HashMap<String, String> voucherData = new HashMap<>();
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				voucherData.put(cursor.getColumnName(j), cursor.getString(j));
				voucherData.put("vtype", "sales_voucher");
			}
			if (cursor.getString(cursor.getColumnIndex("party")).equalsIgnoreCase(name)) {
				voucherData.put("sales", "party");
				voucherData.put("isCreditIsDebit", "debit");
				Cursor cursorForSaleItems = db
						.rawQuery(
								"Select * from " + "retailsalevoucher_item" + " where " + "sales_id" + " = "
										+ cursor.getString(cursor.getColumnIndex("id")),
								null);
				cursorForSaleItems.moveToFirst();
				voucherData.put("count", "" + cursorForSaleItems.getCount());
				for (int j = 0; j < cursorForSaleItems.getCount(); j++) {
					if (!voucherData.containsKey("sales_ac")) {
						voucherData.put("sales_ac",
								cursorForSaleItems.getString(cursorForSaleItems.getColumnIndex("sales_ac")) + " "
										+ cursorForSaleItems
												.getString(cursorForSaleItems.getColumnIndex("sales_amount")));
					} else {
						voucherData.put("sales_ac",
								voucherData.get("sales_ac") + "\n"
										+ cursorForSaleItems
												.getString(cursorForSaleItems.getColumnIndex("sales_ac"))
										+ " " + cursorForSaleItems
												.getString(cursorForSaleItems.getColumnIndex("sales_amount")));
					}
					if (!cursorForSaleItems.getString(cursorForSaleItems.getColumnIndex("tax1_name"))
							.isEmpty()) {
						if (!voucherData.containsKey("tax1_name")) {
							voucherData.put("tax1_name",
									cursorForSaleItems.getString(cursorForSaleItems.getColumnIndex("tax1_name"))
											+ " " + cursorForSaleItems
													.getString(cursorForSaleItems.getColumnIndex("tax1_amount")));
						} else {
							voucherData.put("tax1_name",
									voucherData.get("tax1_name") + "\n"
											+ cursorForSaleItems
													.getString(cursorForSaleItems.getColumnIndex("tax1_name"))
											+ " " + cursorForSaleItems
													.getString(cursorForSaleItems.getColumnIndex("tax1_amount")));
						}
					}
					if (!cursorForSaleItems.getString(cursorForSaleItems.getColumnIndex("tax2_name"))
							.isEmpty()) {
						if (!voucherData.containsKey("tax2_name")) {
							voucherData.put("tax2_name",
									cursorForSaleItems.getString(cursorForSaleItems.getColumnIndex("tax2_name"))
											+ " " + cursorForSaleItems
													.getString(cursorForSaleItems.getColumnIndex("tax2_amount")));
						} else {
							voucherData.put("tax2_name",
									voucherData.get("tax2_name") + "\n"
											+ cursorForSaleItems
													.getString(cursorForSaleItems.getColumnIndex("tax2_name"))
											+ " " + cursorForSaleItems
													.getString(cursorForSaleItems.getColumnIndex("tax2_amount")));
						}
					}
					if (!cursorForSaleItems.getString(cursorForSaleItems.getColumnIndex("less1_name"))
							.isEmpty()) {
						if (!voucherData.containsKey("less1_name")) {
							voucherData.put("less1_name",
									cursorForSaleItems.getString(cursorForSaleItems.getColumnIndex("less1_name"))
											+ " " + cursorForSaleItems
													.getString(cursorForSaleItems.getColumnIndex("less1_amount")));
						} else {
							voucherData.put("less1_name",
									voucherData.get("less1_name") + "\n"
											+ cursorForSaleItems
													.getString(cursorForSaleItems.getColumnIndex("less1_name"))
											+ " " + cursorForSaleItems
													.getString(cursorForSaleItems.getColumnIndex("less1_amount")));
						}
					}
					if (!cursorForSaleItems.getString(cursorForSaleItems.getColumnIndex("less2_name"))
							.isEmpty()) {
						if (!voucherData.containsKey("less2_name")) {
							voucherData.put("less2_name",
									cursorForSaleItems.getString(cursorForSaleItems.getColumnIndex("less2_name"))
											+ " " + cursorForSaleItems
													.getString(cursorForSaleItems.getColumnIndex("less2_amount")));
						} else {
							voucherData.put("less2_name",
									voucherData.get("less2_name") + "\n"
											+ cursorForSaleItems
													.getString(cursorForSaleItems.getColumnIndex("less2_name"))
											+ " " + cursorForSaleItems
													.getString(cursorForSaleItems.getColumnIndex("less2_amount")));
						}
					}
					resultList.add(voucherData);
					cursorForSaleItems.moveToNext();
				}
			}
			cursor.moveToNext();
			resultList.add(voucherData);
		}
		cursor.close();

		rawQuery = "select * from " + "retailsalevoucher_item" + " where (" + "less1_name" + " = '" + name + "'" + " or "
				+ "less2_name" + " = '" + name + "'" + " or " + "tax1_name" + " = '" + name + "'" + " or "
				+ "tax2_name" + " = '" + name + "'" + " or " + "sales_ac" + " = '" + name + "')" + " AND "
				+ "company_name" + " = '" + Constants.companyName + "'" + " AND " + "date" + " BETWEEN " + "'"
				+ start_date + "'" + " AND '" + end_date + "'";
		cursor = db.rawQuery(rawQuery, null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			HashMap<String, String> hashMapData = new HashMap<>();
			String id = cursor.getString(cursor.getColumnIndex("sales_id"));
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				hashMapData.put("date", cursor.getString(cursor.getColumnIndex("date")));
				hashMapData.put("vtype", "sales_voucher");
				hashMapData.put("sortDate", cursor.getString(cursor.getColumnIndex("date")));
				hashMapData.put("is_narration", "false");
			}
			if (cursor.getString(cursor.getColumnIndex("sales_ac")).equalsIgnoreCase(name)) {
				Cursor temp = db.rawQuery("select * from " + "retailsalesvoucher" + " where " + "id" + " = " + id,
						null);
				temp.moveToFirst();
				hashMapData.put("party", temp.getString(temp.getColumnIndex("party")));
				hashMapData.put("sales", "sales_ac");
				hashMapData.put("isCreditIsDebit", "credit");
				hashMapData.put("sales_amount", cursor.getString(cursor.getColumnIndex("sales_amount")));
				resultList.add(hashMapData);
			}
			if (cursor.getString(cursor.getColumnIndex("tax1_name")).equalsIgnoreCase(name)) {
				hashMapData.put("sales", "tax1_name");
				hashMapData.put("isCreditIsDebit", "credit");
				hashMapData.put("tax1_amount", cursor.getString(cursor.getColumnIndex("tax1_amount")));
				Cursor temp = db.rawQuery("select * from " + "retailsalesvoucher" + " where " + "id" + " = " + id,
						null);
				temp.moveToFirst();
				hashMapData.put("party", temp.getString(temp.getColumnIndex("party")));
				resultList.add(hashMapData);
			}
			if (cursor.getString(cursor.getColumnIndex("tax2_name")).equalsIgnoreCase(name)) {
				hashMapData.put("sales", "tax2_name");
				hashMapData.put("isCreditIsDebit", "credit");
				hashMapData.put("tax2_amount", cursor.getString(cursor.getColumnIndex("tax2_amount")));
				Cursor temp = db.rawQuery("select * from " + "retailsalesvoucher" + " where " + "id" + " = " + id,
						null);
				temp.moveToFirst();
				hashMapData.put("party", temp.getString(temp.getColumnIndex("party")));
				resultList.add(hashMapData);
			}
			if (cursor.getString(cursor.getColumnIndex("less1_name")).equalsIgnoreCase(name)) {
				hashMapData.put("sales", "less1_name");
				hashMapData.put("isCreditIsDebit", "debit");
				hashMapData.put("less1_amount", cursor.getString(cursor.getColumnIndex("less1_amount")));
				hashMapData.put("less1_name", cursor.getString(cursor.getColumnIndex("less1_name")));
				Cursor temp = db.rawQuery("select * from " + "retailsalesvoucher" + " where " + "id" + " = " + id,
						null);
				temp.moveToFirst();
				hashMapData.put("party", temp.getString(temp.getColumnIndex("party")));
				resultList.add(hashMapData);
			}
			if (cursor.getString(cursor.getColumnIndex("less2_name")).equalsIgnoreCase(name)) {
				hashMapData.put("sales", "less2_name");
				hashMapData.put("isCreditIsDebit", "debit");
				hashMapData.put("less2_amount", cursor.getString(cursor.getColumnIndex("less2_amount")));
				hashMapData.put("less2_name", cursor.getString(cursor.getColumnIndex("less2_name")));
				Cursor temp = db.rawQuery("select * from " + "retailsalesvoucher" + " where " + "id" + " = " + id,
						null);
				temp.moveToFirst();
				hashMapData.put("party", temp.getString(temp.getColumnIndex("party")));
				resultList.add(hashMapData);
			}
			cursor.moveToNext();
		}
		cursor.close();

		// add receipt_voucher data
		rawQuery = "select * from " + "receipt_vouchers" + " where (" + "cr_to" + " = '" + name + "'" + " or " + "dr_by"
				+ " = '" + name + "')" + " AND " + "company_name" + " = '" + Constants.companyName + "'" + " AND "
				+ "r_date" + " BETWEEN " + "'" + start_date + "'" + " AND '" + end_date + "'";
		cursor = db.rawQuery(rawQuery, null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			HashMap<String, String> voucherData = new HashMap<>();
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				voucherData.put(cursor.getColumnName(j), cursor.getString(j));
			}
			voucherData.put("vtype", "receipt_vouchers");
			if (cursor.getString(cursor.getColumnIndex("cr_to")).equalsIgnoreCase(name)) {
				voucherData.put("isCreditIsDebit", "credit");
			} else {
				voucherData.put("isCreditIsDebit", "debit");
			}
			resultList.add(voucherData);
			cursor.moveToNext();
		}
		cursor.close();

		rawQuery = "select * from " + "journal_voucher" + " where (dr_by = '" + name + "'" + " or " + "cr_by" + " = '"
				+ name + "')" + " AND " + "company_name" + " = '" + Constants.companyName + "'" + " AND " + "date"
				+ " BETWEEN " + "'" + start_date + "'" + " AND '" + end_date + "'";
		cursor = db.rawQuery(rawQuery, null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			HashMap<String, String> voucherData = new HashMap<>();
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				voucherData.put(cursor.getColumnName(j), cursor.getString(j));
				voucherData.put("vtype", "journal_voucher");
			}
			if (cursor.getString(cursor.getColumnIndex("dr_by")).equalsIgnoreCase(name)) {
				voucherData.put("isCreditIsDebit", "debit");
			} else {
				voucherData.put("isCreditIsDebit", "credit");
			}
			resultList.add(voucherData);
			cursor.moveToNext();
		}
		cursor.close();

		// adds ledger details for normal purchase vouchers
		rawQuery = "select * from " + "purchase_voucher" + " where (" + "party" + " = '" + name + "'" + " or " + "less1_name"
				+ " = '" + name + "'" + " or " + "less2_name" + " = '" + name + "'" + " or " + "tax1_name" + " = '"
				+ name + "'" + " or " + "tax2_name" + " = '" + name + "'" + " or " + "purchase_ac" + " = '" + name
				+ "')" + " AND " + "company_name" + " = '" + Constants.companyName + "'" + " AND " + "date"
				+ " BETWEEN " + "'" + Constants.dateRangeStart + "'" + " AND '" + Constants.dateRangeFinish + "'";
		cursor = db.rawQuery(rawQuery, null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			HashMap<String, String> hashMapData = new HashMap<>();
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				hashMapData.put(cursor.getColumnName(j), cursor.getString(j));
				hashMapData.put("vtype", "purchase_voucher_normal");
				hashMapData.put("sortDate", cursor.getString(cursor.getColumnIndex("date")));
				hashMapData.put("is_narration", "false");
			}
			if (cursor.getString(cursor.getColumnIndex("party")).equalsIgnoreCase(name)) {
				hashMapData.put("purchase", "party");
				hashMapData.put("isCreditIsDebit", "credit");
				resultList.add(hashMapData);
			}
			if (cursor.getString(cursor.getColumnIndex("purchase_ac")).equalsIgnoreCase(name)) {
				hashMapData.put("purchase", "purchase_ac");
				hashMapData.put("isCreditIsDebit", "debit");
				resultList.add(hashMapData);
			}
			if (cursor.getString(cursor.getColumnIndex("tax1_name")).equalsIgnoreCase(name)) {
				hashMapData.put("purchase", "tax1_name");
				hashMapData.put("isCreditIsDebit", "debit");
				resultList.add(hashMapData);
			}
			if (cursor.getString(cursor.getColumnIndex("tax2_name")).equalsIgnoreCase(name)) {
				hashMapData.put("purchase", "tax2_name");
				hashMapData.put("isCreditIsDebit", "debit");
				resultList.add(hashMapData);
			}
			if (cursor.getString(cursor.getColumnIndex("less1_name")).equalsIgnoreCase(name)) {
				hashMapData.put("purchase", "less1_name");
				hashMapData.put("isCreditIsDebit", "credit");
				resultList.add(hashMapData);
			}
			if (cursor.getString(cursor.getColumnIndex("less2_name")).equalsIgnoreCase(name)) {
				hashMapData.put("purchase", "less2_name");
				hashMapData.put("isCreditIsDebit", "credit");
				resultList.add(hashMapData);
			}
			cursor.moveToNext();
		}
		cursor.close();

		// adds ledger details for normal sales vouchers
		rawQuery = "select * from " + "sales_voucher" + " where (" + "party" + " = '" + name + "'" + " or " + "less1_name"
				+ " = '" + name + "'" + " or " + "less2_name" + " = '" + name + "'" + " or " + "tax1_name" + " = '"
				+ name + "'" + " or " + "tax2_name" + " = '" + name + "'" + " or " + "sales_ac" + " = '" + name
				+ "')" + " AND " + "company_name" + " = '" + Constants.companyName + "'" + " AND " + "date"
				+ " BETWEEN " + "'" + start_date + "'" + " AND '" + end_date + "'";
		cursor = db.rawQuery(rawQuery, null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			HashMap<String, String> hashMapData = new HashMap<>();
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				hashMapData.put(cursor.getColumnName(j), cursor.getString(j));
				hashMapData.put("vtype", "sales_voucher");
			}
			if (cursor.getString(cursor.getColumnIndex("party")).equalsIgnoreCase(name)) {
				hashMapData.put("sales", "party");
				hashMapData.put("isCreditIsDebit", "debit");
				resultList.add(hashMapData);
			}
			if (cursor.getString(cursor.getColumnIndex("sales_ac")).equalsIgnoreCase(name)) {
				hashMapData.put("sales", "sales_ac");
				hashMapData.put("isCreditIsDebit", "credit");
				resultList.add(hashMapData);
			}
			if (cursor.getString(cursor.getColumnIndex("tax1_name")).equalsIgnoreCase(name)) {
				hashMapData.put("sales", "tax1_name");
				hashMapData.put("isCreditIsDebit", "credit");
				resultList.add(hashMapData);
			}
			if (cursor.getString(cursor.getColumnIndex("tax2_name")).equalsIgnoreCase(name)) {
				hashMapData.put("sales", "tax2_name");
				hashMapData.put("isCreditIsDebit", "credit");
				resultList.add(hashMapData);
			}
			if (cursor.getString(cursor.getColumnIndex("less1_name")).equalsIgnoreCase(name)) {
				hashMapData.put("sales", "less1_name");
				hashMapData.put("isCreditIsDebit", "debit");
				resultList.add(hashMapData);
			}
			if (cursor.getString(cursor.getColumnIndex("less2_name")).equalsIgnoreCase(name)) {
				hashMapData.put("sales", "less2_name");
				hashMapData.put("isCreditIsDebit", "debit");
				resultList.add(hashMapData);
			}
			cursor.moveToNext();
		}
		cursor.close();

		db.close();
		return resultList;
	}

	public HashMap<String, String> getPurchaseVoucherDetail(String salesId){
		return getData("Select * from " + "purchasevoucher" + " where " + "id" + " = "
				+ DatabaseUtils.sqlEscapeString(salesId)).get(0);
	}

	public HashMap<String, String> getSalesVoucherDetail(String salesId){
		return getData("Select * from " + "salesvoucher" + " where " + "id" + " = "
				+ DatabaseUtils.sqlEscapeString(salesId)).get(0);
	}

}
