package com.elrotix.satellite.db;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.elrotix.satellite.utils.Constants;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Turns off lint's SdCardPath and NewApi checks for the whole class.
 */
@SuppressLint({ "SdCardPath", "NewApi" })
public class DBHandler extends SQLiteOpenHelper {

    // Collects every voucher line that names the given ledger for Constants.companyName within the
    // range Constants.dateRangeStart to Constants.dateRangeFinish, one map per list entry. Each
    // map carries "vtype" and, where the ledger was matched, "isCreditIsDebit". In the purchase
    // and sales sections, a "purchase" or "sales" key names the column that matched. Entries keep
    // section order, then cursor order, and nothing is sorted here. name must not be null, because
    // replaceAll is called on it first.
    public ArrayList<HashMap<String, String>> getAllLedgerDetailsByNameELROTIX(String name)
    {
        // Each single quote is doubled, so a'b becomes a''b. This form is used only in the
        // Java-side equalsIgnoreCase checks below, while the queries bind name unchanged through
        // ledgerArgs.
        String modifiedName = name.replaceAll("'", "''");
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery;
        Cursor cursor;
        int i;
        ArrayList<HashMap<String, String>> ledgerDetails = new ArrayList<HashMap<String, String>>();

        // payment
        selectQuery = "select * from payment_voucher where (dr_by = ? or cr_by = ?) AND company_name = ?"
                + " AND date BETWEEN ? AND ?";
        // Two name placeholders, so a row qualifies when the ledger is on either the debit side or
        // the credit side.
        cursor = db.rawQuery(selectQuery, ledgerArgs(name, 2));
        cursor.moveToFirst();
        // The cursor starts at the first row and is stepped once per counted row. An empty result
        // gives a count of 0, so the body never runs.
        for (i = 0; i < cursor.getCount(); i++) {
            HashMap<String, String> ledger = new HashMap<String, String>();
            // Copies every column under its own name. vtype, sortDate and is_narration are written
            // again on each pass with the same values, so they hold after the loop. Because they
            // come after each copy, they replace any column of the same name.
            for (int j = 0; j < cursor.getColumnCount(); j++) {
                ledger.put(cursor.getColumnName(j), cursor.getString(j));
                ledger.put("vtype", "payment_voucher");
                ledger.put("sortDate", cursor.getString(cursor.getColumnIndex("date")));
                ledger.put("is_narration", "false");
            }
            // The query matched either dr_by or cr_by, so any row whose dr_by is not the ledger is
            // entered as a credit. The comparison ignores case.
            if (cursor.getString(cursor.getColumnIndex("dr_by"))
                    .equalsIgnoreCase(modifiedName)) {
                ledger.put("isCreditIsDebit", "debit");
            } else {
                ledger.put("isCreditIsDebit", "credit");
            }
            ledgerDetails.add(ledger);
            cursor.moveToNext();
        }
        cursor.close();

        // contra
        selectQuery = "select * from contra_voucher where (cr_to = ? or dr_by = ?) " +
                "AND company_name = ?"
                + " AND date BETWEEN ? AND ?";
        // Same shape as the payment section, with cr_to as the other side. The entry is a debit
        // when dr_by is the ledger and a credit otherwise.
        cursor = db.rawQuery(selectQuery, ledgerArgs(name, 2));
        cursor.moveToFirst();
        for (i = 0; i < cursor.getCount(); i++) {
            HashMap<String, String> ledger = new HashMap<String, String>();
            for (int j = 0; j < cursor.getColumnCount(); j++) {
                ledger.put(cursor.getColumnName(j), cursor.getString(j));
                ledger.put("vtype", "contra_voucher");
                ledger.put("sortDate", cursor.getString(cursor.getColumnIndex("date")));
                ledger.put("is_narration", "false");
            }
            if (cursor.getString(cursor.getColumnIndex("dr_by"))
                    .equalsIgnoreCase(modifiedName)) {
                ledger.put("isCreditIsDebit", "debit");
            } else {
                ledger.put("isCreditIsDebit", "credit");
            }
            ledgerDetails.add(ledger);
            cursor.moveToNext();
        }
        cursor.close();

        // purchases
        selectQuery = "select * from purchasevoucher where (party = ?" + " AND company_name = ?"
                + " AND date BETWEEN ? AND ?)";
        // One name placeholder, so only the header's party column is matched here. Rows that match
        // on item columns come from the next section.
        cursor = db.rawQuery(selectQuery, ledgerArgs(name, 1));
        cursor.moveToFirst();
        for (i = 0; i < cursor.getCount(); i++) {
            HashMap<String, String> ledger = new HashMap<String, String>();
            ledger.put("id", cursor.getString(cursor.getColumnIndex("id")));
            // Unlike the other sections, no sortDate or is_narration key is added for these header
            // rows.
            for (int j = 0; j < cursor.getColumnCount(); j++) {
                ledger.put(cursor.getColumnName(j), cursor.getString(j));
                ledger.put("vtype", "purchase_voucher");
            }
            // The party side of a purchase is a credit. This voucher's item rows are folded into
            // multi-line strings on this one map.
            if (cursor.getString(cursor.getColumnIndex("party")).equalsIgnoreCase(modifiedName)) {
                ledger.put("purchase", "party");
                ledger.put("isCreditIsDebit", "credit");
                // Item rows point to their header through sales_id, which equals the header id.
                Cursor c = db.rawQuery("Select * from purchasevoucher_item where sales_id = " + cursor.getString(cursor.getColumnIndex("id")), null);
                c.moveToFirst();
                // count holds the number of item rows found, and is "0" when there are none.
                ledger.put("count", c.getCount() + "");

                // one "name amount" line per item row
                for (int j = 0; j < c.getCount(); j++) {

                    // Each item row adds a line of the form "account amount". When the key is
                    // absent, the line starts the value; otherwise it is appended after a newline.
                    // Example: starting from no key, items (Stock, 100) and (Freight, 20) give
                    // "Stock 100\nFreight 20".
                    if (!ledger.containsKey("sales_ac"))
                        ledger.put("sales_ac", c.getString(c.getColumnIndex("sales_ac")) + " " + c.getString(c.getColumnIndex("sales_amount")));
                    else
                        ledger.put("sales_ac", ledger.get("sales_ac") + "\n" + c.getString(c.getColumnIndex("sales_ac")) + " " + c.getString(c.getColumnIndex("sales_amount")));

                    // An empty tax1_name marks an unused slot and adds no line. The same rule
                    // holds for tax2, less1 and less2. These columns must not be NULL, because
                    // isEmpty is called on the value directly.
                    if (!c.getString(c.getColumnIndex("tax1_name")).isEmpty()) {
                        if (!ledger.containsKey("tax1_name"))
                            ledger.put("tax1_name", c.getString(c.getColumnIndex("tax1_name")) + " " + c.getString(c.getColumnIndex("tax1_amount")));
                        else
                            ledger.put("tax1_name", ledger.get("tax1_name") + "\n" + c.getString(c.getColumnIndex("tax1_name")) + " " + c.getString(c.getColumnIndex("tax1_amount")));
                    }

                    if (!c.getString(c.getColumnIndex("tax2_name")).isEmpty()) {
                        if (!ledger.containsKey("tax2_name"))
                            ledger.put("tax2_name", c.getString(c.getColumnIndex("tax2_name")) + " " + c.getString(c.getColumnIndex("tax2_amount")));
                        else
                            ledger.put("tax2_name", ledger.get("tax2_name") + "\n" + c.getString(c.getColumnIndex("tax2_name")) + " " + c.getString(c.getColumnIndex("tax2_amount")));
                    }

                    if (!c.getString(c.getColumnIndex("less1_name")).isEmpty()) {
                        if (!ledger.containsKey("less1_name"))
                            ledger.put("less1_name", c.getString(c.getColumnIndex("less1_name")) + " " + c.getString(c.getColumnIndex("less1_amount")));
                        else
                            ledger.put("less1_name", ledger.get("less1_name") + "\n" + c.getString(c.getColumnIndex("less1_name")) + " " + c.getString(c.getColumnIndex("less1_amount")));
                    }

                    if (!c.getString(c.getColumnIndex("less2_name")).isEmpty()) {
                        if (!ledger.containsKey("less2_name"))
                            ledger.put("less2_name", c.getString(c.getColumnIndex("less2_name")) + " " + c.getString(c.getColumnIndex("less2_amount")));
                        else
                            ledger.put("less2_name", ledger.get("less2_name") + "\n" + c.getString(c.getColumnIndex("less2_name")) + " " + c.getString(c.getColumnIndex("less2_amount")));
                    }

                    c.moveToNext();
                }
            }
            // The map is already complete here, so moving the cursor before the add does not
            // change what is stored.
            cursor.moveToNext();
            ledgerDetails.add(ledger);
        }
        cursor.close();

        // purchases by sales row
        selectQuery = "select * from purchasevoucher_item where "+
                "(less1_name = ? or less2_name = ? " +
                "or tax1_name = ? or tax2_name = ? " +
                "or sales_ac = ?) " +
                "AND company_name = ?"
                + " AND date BETWEEN ? AND ?";
        // Five name placeholders, one for each item column that can name a ledger. A single row
        // may match several of them.
        cursor = db.rawQuery(selectQuery, ledgerArgs(name, 5));
        cursor.moveToFirst();
        for (i = 0; i < cursor.getCount(); i++) {
            HashMap<String, String> ledger = new HashMap<String, String>();
            // sales_id links this item row to its voucher header and becomes the entry's id.
            String id = cursor.getString(cursor.getColumnIndex("sales_id"));
            ledger.put("id", id);
            // Only date, vtype, sortDate and is_narration are stored. The item row's other columns
            // are not copied, and the loop repeats the same puts once per column.
            for (int j = 0; j < cursor.getColumnCount(); j++) {
                ledger.put("date", cursor.getString(cursor.getColumnIndex("date")));
                ledger.put("vtype", "purchase_voucher");
                ledger.put("sortDate", cursor.getString(cursor.getColumnIndex("date")));
                ledger.put("is_narration", "false");
            }
            // Each block below whose column names the ledger adds this same map to the list, so
            // one item row can be added more than once.
            if (cursor.getString(cursor.getColumnIndex("sales_ac")).equalsIgnoreCase(modifiedName)) {
                // The header is looked up by the item's sales_id and must exist, because getString
                // on an empty cursor throws.
                Cursor c = db.rawQuery("select * from purchasevoucher where id = " + id, null);
                c.moveToFirst();
                ledger.put("purchase_ac", c.getString(c.getColumnIndex("party")));
                ledger.put("purchase", "purchase_ac");
                // On the purchase item side, the purchase account and both taxes are debits, and
                // the two less columns are credits.
                ledger.put("isCreditIsDebit", "debit");
                ledger.put("purchase_amount", cursor.getString(cursor.getColumnIndex("sales_amount")));
                ledgerDetails.add(ledger);
            }

            if (cursor.getString(cursor.getColumnIndex("tax1_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("purchase", "tax1_name");
                ledger.put("isCreditIsDebit", "debit");
                ledger.put("tax1_amount", cursor.getString(cursor.getColumnIndex("tax1_amount")));
                Cursor c = db.rawQuery("select * from purchasevoucher where id = " + id, null);
                c.moveToFirst();
                ledger.put("party", c.getString(c.getColumnIndex("party")));
                ledgerDetails.add(ledger);
            }

            if (cursor.getString(cursor.getColumnIndex("tax2_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("purchase", "tax2_name");
                ledger.put("isCreditIsDebit", "debit");
                ledger.put("tax2_amount", cursor.getString(cursor.getColumnIndex("tax2_amount")));
                Cursor c = db.rawQuery("select * from purchasevoucher where id = " + id, null);
                c.moveToFirst();
                ledger.put("party", c.getString(c.getColumnIndex("party")));
                ledgerDetails.add(ledger);
            }

            if (cursor.getString(cursor.getColumnIndex("less1_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("purchase", "less1_name");
                ledger.put("isCreditIsDebit", "credit");
                ledger.put("less1_amount", cursor.getString(cursor.getColumnIndex("less1_amount")));
                Cursor c = db.rawQuery("select * from purchasevoucher where id = " + id, null);
                c.moveToFirst();
                // less1_name is set to the voucher's party here, not to the item's less1 account.
                ledger.put("less1_name", c.getString(c.getColumnIndex("party")));
                ledgerDetails.add(ledger);
            }

            if (cursor.getString(cursor.getColumnIndex("less2_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("purchase", "less2_name");
                ledger.put("isCreditIsDebit", "credit");
                ledger.put("less2_amount", cursor.getString(cursor.getColumnIndex("less2_amount")));
                ledger.put("less2_name", cursor.getString(cursor.getColumnIndex("less2_name")));
                Cursor c = db.rawQuery("select * from purchasevoucher where id = " + id, null);
                c.moveToFirst();
                ledger.put("less2_name", c.getString(c.getColumnIndex("party")));
                ledger.put("party", c.getString(c.getColumnIndex("party")));
                ledgerDetails.add(ledger);
            }
            cursor.moveToNext();
        }
        cursor.close();

        // RETAIL purchases
        selectQuery = "select * from retailpurchasevoucher where (party = ?" + " AND company_name = ?"
                + " AND date BETWEEN ? AND ?)";
        // Retail purchases follow the purchase header steps, using retailpurchasevoucher and its
        // item table. Their entries still carry vtype "purchase_voucher".
        cursor = db.rawQuery(selectQuery, ledgerArgs(name, 1));
        cursor.moveToFirst();
        for (i = 0; i < cursor.getCount(); i++) {
            HashMap<String, String> ledger = new HashMap<String, String>();
            ledger.put("id", cursor.getString(cursor.getColumnIndex("id")));
            for (int j = 0; j < cursor.getColumnCount(); j++) {
                ledger.put(cursor.getColumnName(j), cursor.getString(j));
                ledger.put("vtype", "purchase_voucher");
            }
            if (cursor.getString(cursor.getColumnIndex("party")).equalsIgnoreCase(modifiedName)) {
                ledger.put("purchase", "party");
                ledger.put("isCreditIsDebit", "credit");
                Cursor c = db.rawQuery("Select * from retailpurchasevoucher_item where sales_id = " + cursor.getString(cursor.getColumnIndex("id")), null);
                c.moveToFirst();
                ledger.put("count", c.getCount() + "");

                for (int j = 0; j < c.getCount(); j++) {
                    Log.d("errorHere", "getAllLedgerDetailsByNameForPeriodELROTIX 1: " +c.getString(c.getColumnIndex("sales_ac")) + " " + c.getString(c.getColumnIndex("sales_amount")));
                    if (!ledger.containsKey("sales_ac"))
                        ledger.put("sales_ac", c.getString(c.getColumnIndex("sales_ac")) + " " + c.getString(c.getColumnIndex("sales_amount")));
                    else
                        ledger.put("sales_ac", ledger.get("sales_ac") + "\n" + c.getString(c.getColumnIndex("sales_ac")) + " " + c.getString(c.getColumnIndex("sales_amount")));

                    if (!c.getString(c.getColumnIndex("tax1_name")).isEmpty()) {
                        if (!ledger.containsKey("tax1_name"))
                            ledger.put("tax1_name", c.getString(c.getColumnIndex("tax1_name")) + " " + c.getString(c.getColumnIndex("tax1_amount")));
                        else
                            ledger.put("tax1_name", ledger.get("tax1_name") + "\n" + c.getString(c.getColumnIndex("tax1_name")) + " " + c.getString(c.getColumnIndex("tax1_amount")));
                    }

                    if (!c.getString(c.getColumnIndex("tax2_name")).isEmpty()) {
                        if (!ledger.containsKey("tax2_name"))
                            ledger.put("tax2_name", c.getString(c.getColumnIndex("tax2_name")) + " " + c.getString(c.getColumnIndex("tax2_amount")));
                        else
                            ledger.put("tax2_name", ledger.get("tax2_name") + "\n" + c.getString(c.getColumnIndex("tax2_name")) + " " + c.getString(c.getColumnIndex("tax2_amount")));
                    }

                    if (!c.getString(c.getColumnIndex("less1_name")).isEmpty()) {
                        if (!ledger.containsKey("less1_name"))
                            ledger.put("less1_name", c.getString(c.getColumnIndex("less1_name")) + " " + c.getString(c.getColumnIndex("less1_amount")));
                        else
                            ledger.put("less1_name", ledger.get("less1_name") + "\n" + c.getString(c.getColumnIndex("less1_name")) + " " + c.getString(c.getColumnIndex("less1_amount")));
                    }

                    if (!c.getString(c.getColumnIndex("less2_name")).isEmpty()) {
                        if (!ledger.containsKey("less2_name"))
                            ledger.put("less2_name", c.getString(c.getColumnIndex("less2_name")) + " " + c.getString(c.getColumnIndex("less2_amount")));
                        else
                            ledger.put("less2_name", ledger.get("less2_name") + "\n" + c.getString(c.getColumnIndex("less2_name")) + " " + c.getString(c.getColumnIndex("less2_amount")));
                    }

                    c.moveToNext();
                }
            }
            cursor.moveToNext();
            ledgerDetails.add(ledger);
        }
        cursor.close();

        // retail purchases by sales row
        selectQuery = "select * from retailpurchasevoucher_item where "+
                "(less1_name = ? or less2_name = ? " +
                "or tax1_name = ? or tax2_name = ? " +
                "or sales_ac = ?) " +
                "AND company_name = ?"
                + " AND date BETWEEN ? AND ?";
        // Same steps as the purchase item section, with headers read from retailpurchasevoucher.
        cursor = db.rawQuery(selectQuery, ledgerArgs(name, 5));
        cursor.moveToFirst();
        for (i = 0; i < cursor.getCount(); i++) {
            HashMap<String, String> ledger = new HashMap<String, String>();
            String id = cursor.getString(cursor.getColumnIndex("sales_id"));
            ledger.put("id", id);
            for (int j = 0; j < cursor.getColumnCount(); j++) {
                ledger.put("date", cursor.getString(cursor.getColumnIndex("date")));
                ledger.put("vtype", "purchase_voucher");
                ledger.put("sortDate", cursor.getString(cursor.getColumnIndex("date")));
                ledger.put("is_narration", "false");
            }
            if (cursor.getString(cursor.getColumnIndex("sales_ac")).equalsIgnoreCase(modifiedName)) {
                Cursor c = db.rawQuery("select * from retailpurchasevoucher where id = " + id, null);
                c.moveToFirst();
                ledger.put("purchase_ac", c.getString(c.getColumnIndex("party")));
                ledger.put("purchase", "purchase_ac");
                ledger.put("isCreditIsDebit", "debit");
                ledger.put("purchase_amount", cursor.getString(cursor.getColumnIndex("sales_amount")));
                ledgerDetails.add(ledger);
            }

            if (cursor.getString(cursor.getColumnIndex("tax1_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("purchase", "tax1_name");
                ledger.put("isCreditIsDebit", "debit");
                ledger.put("tax1_amount", cursor.getString(cursor.getColumnIndex("tax1_amount")));
                Cursor c = db.rawQuery("select * from retailpurchasevoucher where id = " + id, null);
                c.moveToFirst();
                ledger.put("party", c.getString(c.getColumnIndex("party")));
                ledgerDetails.add(ledger);
            }

            if (cursor.getString(cursor.getColumnIndex("tax2_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("purchase", "tax2_name");
                ledger.put("isCreditIsDebit", "debit");
                ledger.put("tax2_amount", cursor.getString(cursor.getColumnIndex("tax2_amount")));
                Cursor c = db.rawQuery("select * from retailpurchasevoucher where id = " + id, null);
                c.moveToFirst();
                ledger.put("party", c.getString(c.getColumnIndex("party")));
                ledgerDetails.add(ledger);
            }

            if (cursor.getString(cursor.getColumnIndex("less1_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("purchase", "less1_name");
                ledger.put("isCreditIsDebit", "credit");
                ledger.put("less1_amount", cursor.getString(cursor.getColumnIndex("less1_amount")));
                Cursor c = db.rawQuery("select * from retailpurchasevoucher where id = " + id, null);
                c.moveToFirst();
                ledger.put("less1_name", c.getString(c.getColumnIndex("party")));
                ledgerDetails.add(ledger);
            }

            if (cursor.getString(cursor.getColumnIndex("less2_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("purchase", "less2_name");
                ledger.put("isCreditIsDebit", "credit");
                ledger.put("less2_amount", cursor.getString(cursor.getColumnIndex("less2_amount")));
                ledger.put("less2_name", cursor.getString(cursor.getColumnIndex("less2_name")));
                Cursor c = db.rawQuery("select * from retailpurchasevoucher where id = " + id, null);
                c.moveToFirst();
                ledger.put("less2_name", c.getString(c.getColumnIndex("party")));
                ledger.put("party", c.getString(c.getColumnIndex("party")));
                ledgerDetails.add(ledger);
            }
            cursor.moveToNext();
        }
        cursor.close();


        // sales
        selectQuery = "select * from salesvoucher where (party = ?" + " AND company_name = ?"
                + " AND date BETWEEN ? AND ?)";
        // Sales mirror purchases. The party is a debit here, and in the item section the sales
        // account and taxes are credits while the less columns are debits.
        cursor = db.rawQuery(selectQuery, ledgerArgs(name, 1));
        cursor.moveToFirst();
        for (i = 0; i < cursor.getCount(); i++) {
            HashMap<String, String> ledger = new HashMap<String, String>();
            for (int j = 0; j < cursor.getColumnCount(); j++) {
                ledger.put(cursor.getColumnName(j), cursor.getString(j));
                ledger.put("vtype", "sales_voucher");
            }
            if (cursor.getString(cursor.getColumnIndex("party")).equalsIgnoreCase(modifiedName)) {
                ledger.put("sales", "party");
                ledger.put("isCreditIsDebit", "debit");
                // The item table is salevoucher_item, without the s, while the header table is
                // salesvoucher.
                Cursor c = db.rawQuery("Select * from salevoucher_item where sales_id = " + cursor.getString(cursor.getColumnIndex("id")), null);
                c.moveToFirst();
                ledger.put("count", c.getCount() + "");

                for (int j = 0; j < c.getCount(); j++) {

                    if (!ledger.containsKey("sales_ac"))
                        ledger.put("sales_ac", c.getString(c.getColumnIndex("sales_ac")) + " " + c.getString(c.getColumnIndex("sales_amount")));
                    else
                        ledger.put("sales_ac", ledger.get("sales_ac") + "\n" + c.getString(c.getColumnIndex("sales_ac")) + " " + c.getString(c.getColumnIndex("sales_amount")));

                    if (!c.getString(c.getColumnIndex("tax1_name")).isEmpty()) {
                        if (!ledger.containsKey("tax1_name"))
                            ledger.put("tax1_name", c.getString(c.getColumnIndex("tax1_name")) + " " + c.getString(c.getColumnIndex("tax1_amount")));
                        else
                            ledger.put("tax1_name", ledger.get("tax1_name") + "\n" + c.getString(c.getColumnIndex("tax1_name")) + " " + c.getString(c.getColumnIndex("tax1_amount")));
                    }

                    if (!c.getString(c.getColumnIndex("tax2_name")).isEmpty()) {
                        if (!ledger.containsKey("tax2_name"))
                            ledger.put("tax2_name", c.getString(c.getColumnIndex("tax2_name")) + " " + c.getString(c.getColumnIndex("tax2_amount")));
                        else
                            ledger.put("tax2_name", ledger.get("tax2_name") + "\n" + c.getString(c.getColumnIndex("tax2_name")) + " " + c.getString(c.getColumnIndex("tax2_amount")));
                    }

                    if (!c.getString(c.getColumnIndex("less1_name")).isEmpty()) {
                        if (!ledger.containsKey("less1_name"))
                            ledger.put("less1_name", c.getString(c.getColumnIndex("less1_name")) + " " + c.getString(c.getColumnIndex("less1_amount")));
                        else
                            ledger.put("less1_name", ledger.get("less1_name") + "\n" + c.getString(c.getColumnIndex("less1_name")) + " " + c.getString(c.getColumnIndex("less1_amount")));
                    }

                    if (!c.getString(c.getColumnIndex("less2_name")).isEmpty()) {
                        if (!ledger.containsKey("less2_name"))
                            ledger.put("less2_name", c.getString(c.getColumnIndex("less2_name")) + " " + c.getString(c.getColumnIndex("less2_amount")));
                        else
                            ledger.put("less2_name", ledger.get("less2_name") + "\n" + c.getString(c.getColumnIndex("less2_name")) + " " + c.getString(c.getColumnIndex("less2_amount")));
                    }

                    c.moveToNext();
                }
            }

            cursor.moveToNext();
            ledgerDetails.add(ledger);
        }
        cursor.close();

        // sales by sales row
        selectQuery = "select * from salevoucher_item where "+
                "(less1_name = ? or less2_name = ? " +
                "or tax1_name = ? or tax2_name = ? " +
                "or sales_ac = ?) " +
                "AND company_name = ?"
                + " AND date BETWEEN ? AND ?";
        cursor = db.rawQuery(selectQuery, ledgerArgs(name, 5));
        cursor.moveToFirst();
        for (i = 0; i < cursor.getCount(); i++) {
            HashMap<String, String> ledger = new HashMap<String, String>();
            String id = cursor.getString(cursor.getColumnIndex("sales_id"));
            for (int j = 0; j < cursor.getColumnCount(); j++) {
                ledger.put("date", cursor.getString(cursor.getColumnIndex("date")));
                ledger.put("vtype", "sales_voucher");
                ledger.put("sortDate", cursor.getString(cursor.getColumnIndex("date")));
                ledger.put("is_narration", "false");
            }
            // The party is read from the salesvoucher header. The matched amount comes from this
            // item row.
            if (cursor.getString(cursor.getColumnIndex("sales_ac")).equalsIgnoreCase(modifiedName)) {
                Cursor c = db.rawQuery("select * from salesvoucher where id = " + id, null);
                c.moveToFirst();
                ledger.put("party", c.getString(c.getColumnIndex("party")));
                ledger.put("sales", "sales_ac");
                ledger.put("isCreditIsDebit", "credit");
                ledger.put("sales_amount", cursor.getString(cursor.getColumnIndex("sales_amount")));
                ledgerDetails.add(ledger);
            }

            if (cursor.getString(cursor.getColumnIndex("tax1_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("sales", "tax1_name");
                ledger.put("isCreditIsDebit", "credit");
                ledger.put("tax1_amount", cursor.getString(cursor.getColumnIndex("tax1_amount")));
                Cursor c = db.rawQuery("select * from salesvoucher where id = " + id, null);
                c.moveToFirst();
                ledger.put("party", c.getString(c.getColumnIndex("party")));
                ledgerDetails.add(ledger);
            }

            if (cursor.getString(cursor.getColumnIndex("tax2_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("sales", "tax2_name");
                ledger.put("isCreditIsDebit", "credit");
                ledger.put("tax2_amount", cursor.getString(cursor.getColumnIndex("tax2_amount")));
                Cursor c = db.rawQuery("select * from salesvoucher where id = " + id, null);
                c.moveToFirst();
                ledger.put("party", c.getString(c.getColumnIndex("party")));
                ledgerDetails.add(ledger);
            }

            // Unlike the purchase item section, less1_name and less2_name keep the item's own
            // account, and the header's party goes under "party".
            if (cursor.getString(cursor.getColumnIndex("less1_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("sales", "less1_name");
                ledger.put("isCreditIsDebit", "debit");
                ledger.put("less1_amount", cursor.getString(cursor.getColumnIndex("less1_amount")));
                ledger.put("less1_name", cursor.getString(cursor.getColumnIndex("less1_name")));
                Cursor c = db.rawQuery("select * from salesvoucher where id = " + id, null);
                c.moveToFirst();
                ledger.put("party", c.getString(c.getColumnIndex("party")));
                ledgerDetails.add(ledger);
            }

            if (cursor.getString(cursor.getColumnIndex("less2_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("sales", "less2_name");
                ledger.put("isCreditIsDebit", "debit");
                ledger.put("less2_amount", cursor.getString(cursor.getColumnIndex("less2_amount")));
                ledger.put("less2_name", cursor.getString(cursor.getColumnIndex("less2_name")));
                Cursor c = db.rawQuery("select * from salesvoucher where id = " + id, null);
                c.moveToFirst();
                ledger.put("party", c.getString(c.getColumnIndex("party")));
                ledgerDetails.add(ledger);
            }
            cursor.moveToNext();
        }
        cursor.close();

        // RETAIL sales
        selectQuery = "select * from retailsalesvoucher where (party = ?" + " AND company_name = ?"
                + " AND date BETWEEN ? AND ?)";
        // Retail sales follow the sales header steps, using retailsalesvoucher and
        // retailsalevoucher_item. Their entries still carry vtype "sales_voucher".
        cursor = db.rawQuery(selectQuery, ledgerArgs(name, 1));
        cursor.moveToFirst();
        for (i = 0; i < cursor.getCount(); i++) {
            HashMap<String, String> ledger = new HashMap<String, String>();
            for (int j = 0; j < cursor.getColumnCount(); j++) {
                ledger.put(cursor.getColumnName(j), cursor.getString(j));
                ledger.put("vtype", "sales_voucher");
            }
            if (cursor.getString(cursor.getColumnIndex("party")).equalsIgnoreCase(modifiedName)) {
                ledger.put("sales", "party");
                ledger.put("isCreditIsDebit", "debit");
                Cursor c = db.rawQuery("Select * from retailsalevoucher_item where sales_id = " + cursor.getString(cursor.getColumnIndex("id")), null);
                c.moveToFirst();
                ledger.put("count", c.getCount() + "");

                for (int j = 0; j < c.getCount(); j++) {

                    if (!ledger.containsKey("sales_ac"))
                        ledger.put("sales_ac", c.getString(c.getColumnIndex("sales_ac")) + " " + c.getString(c.getColumnIndex("sales_amount")));
                    else
                        ledger.put("sales_ac", ledger.get("sales_ac") + "\n" + c.getString(c.getColumnIndex("sales_ac")) + " " + c.getString(c.getColumnIndex("sales_amount")));

                    if (!c.getString(c.getColumnIndex("tax1_name")).isEmpty()) {
                        if (!ledger.containsKey("tax1_name")) {
                            ledger.put("tax1_name", c.getString(c.getColumnIndex("tax1_name")) + " " + c.getString(c.getColumnIndex("tax1_amount")));
                            Log.d("tax1_name", "getAllLedgerDetailsByNameELROTIX: " + c.getString(c.getColumnIndex("tax1_name")) + " " + c.getString(c.getColumnIndex("tax1_amount")));
                        }
                        else
                            ledger.put("tax1_name", ledger.get("tax1_name") + "\n" + c.getString(c.getColumnIndex("tax1_name")) + " " + c.getString(c.getColumnIndex("tax1_amount")));
                        Log.d("tax1_name", "getAllLedgerDetailsByNameELROTIX: " + c.getString(c.getColumnIndex("tax1_name")) + " " + c.getString(c.getColumnIndex("tax1_amount")));
                    }

                    if (!c.getString(c.getColumnIndex("tax2_name")).isEmpty()) {
                        if (!ledger.containsKey("tax2_name"))
                            ledger.put("tax2_name", c.getString(c.getColumnIndex("tax2_name")) + " " + c.getString(c.getColumnIndex("tax2_amount")));
                        else
                            ledger.put("tax2_name", ledger.get("tax2_name") + "\n" + c.getString(c.getColumnIndex("tax2_name")) + " " + c.getString(c.getColumnIndex("tax2_amount")));
                    }

                    if (!c.getString(c.getColumnIndex("less1_name")).isEmpty()) {
                        if (!ledger.containsKey("less1_name"))
                            ledger.put("less1_name", c.getString(c.getColumnIndex("less1_name")) + " " + c.getString(c.getColumnIndex("less1_amount")));
                        else
                            ledger.put("less1_name", ledger.get("less1_name") + "\n" + c.getString(c.getColumnIndex("less1_name")) + " " + c.getString(c.getColumnIndex("less1_amount")));
                    }

                    if (!c.getString(c.getColumnIndex("less2_name")).isEmpty()) {
                        if (!ledger.containsKey("less2_name"))
                            ledger.put("less2_name", c.getString(c.getColumnIndex("less2_name")) + " " + c.getString(c.getColumnIndex("less2_amount")));
                        else
                            ledger.put("less2_name", ledger.get("less2_name") + "\n" + c.getString(c.getColumnIndex("less2_name")) + " " + c.getString(c.getColumnIndex("less2_amount")));
                    }

                    c.moveToNext();
                }
            }

            cursor.moveToNext();
            ledgerDetails.add(ledger);
        }
        cursor.close();

        // retail sales by sales row
        selectQuery = "select * from retailsalevoucher_item where "+
                "(less1_name = ? or less2_name = ? " +
                "or tax1_name = ? or tax2_name = ? " +
                "or sales_ac = ?) " +
                "AND company_name = ?"
                + " AND date BETWEEN ? AND ?";
        // Same steps as the sales item section, with headers read from retailsalesvoucher.
        cursor = db.rawQuery(selectQuery, ledgerArgs(name, 5));
        cursor.moveToFirst();
        for (i = 0; i < cursor.getCount(); i++) {
            HashMap<String, String> ledger = new HashMap<String, String>();
            String id = cursor.getString(cursor.getColumnIndex("sales_id"));
            for (int j = 0; j < cursor.getColumnCount(); j++) {
                ledger.put("date", cursor.getString(cursor.getColumnIndex("date")));
                ledger.put("vtype", "sales_voucher");
                ledger.put("sortDate", cursor.getString(cursor.getColumnIndex("date")));
                ledger.put("is_narration", "false");
            }
            if (cursor.getString(cursor.getColumnIndex("sales_ac")).equalsIgnoreCase(modifiedName)) {
                Cursor c = db.rawQuery("select * from retailsalesvoucher where id = " + id, null);
                c.moveToFirst();
                ledger.put("party", c.getString(c.getColumnIndex("party")));
                ledger.put("sales", "sales_ac");
                ledger.put("isCreditIsDebit", "credit");
                ledger.put("sales_amount", cursor.getString(cursor.getColumnIndex("sales_amount")));
                ledgerDetails.add(ledger);
            }

            if (cursor.getString(cursor.getColumnIndex("tax1_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("sales", "tax1_name");
                ledger.put("isCreditIsDebit", "credit");
                ledger.put("tax1_amount", cursor.getString(cursor.getColumnIndex("tax1_amount")));
                Cursor c = db.rawQuery("select * from retailsalesvoucher where id = " + id, null);
                c.moveToFirst();
                ledger.put("party", c.getString(c.getColumnIndex("party")));
                ledgerDetails.add(ledger);
            }

            if (cursor.getString(cursor.getColumnIndex("tax2_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("sales", "tax2_name");
                ledger.put("isCreditIsDebit", "credit");
                ledger.put("tax2_amount", cursor.getString(cursor.getColumnIndex("tax2_amount")));
                Cursor c = db.rawQuery("select * from retailsalesvoucher where id = " + id, null);
                c.moveToFirst();
                ledger.put("party", c.getString(c.getColumnIndex("party")));
                ledgerDetails.add(ledger);
            }

            if (cursor.getString(cursor.getColumnIndex("less1_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("sales", "less1_name");
                ledger.put("isCreditIsDebit", "debit");
                ledger.put("less1_amount", cursor.getString(cursor.getColumnIndex("less1_amount")));
                ledger.put("less1_name", cursor.getString(cursor.getColumnIndex("less1_name")));
                Cursor c = db.rawQuery("select * from retailsalesvoucher where id = " + id, null);
                c.moveToFirst();
                ledger.put("party", c.getString(c.getColumnIndex("party")));
                ledgerDetails.add(ledger);
            }

            if (cursor.getString(cursor.getColumnIndex("less2_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("sales", "less2_name");
                ledger.put("isCreditIsDebit", "debit");
                ledger.put("less2_amount", cursor.getString(cursor.getColumnIndex("less2_amount")));
                ledger.put("less2_name", cursor.getString(cursor.getColumnIndex("less2_name")));
                Cursor c = db.rawQuery("select * from retailsalesvoucher where id = " + id, null);
                c.moveToFirst();
                ledger.put("party", c.getString(c.getColumnIndex("party")));
                ledgerDetails.add(ledger);
            }
            cursor.moveToNext();
        }
        cursor.close();


        // receipt
        selectQuery = "select * from receipt_vouchers where (cr_to = ? or dr_by = ?) AND company_name = ?"
                + " AND r_date BETWEEN ? AND ?";
        // Receipts filter on r_date instead of date, and also use it for sortDate.
        cursor = db.rawQuery(selectQuery, ledgerArgs(name, 2));
        cursor.moveToFirst();
        for (i = 0; i < cursor.getCount(); i++) {
            HashMap<String, String> ledger = new HashMap<String, String>();
            for (int j = 0; j < cursor.getColumnCount(); j++) {
                ledger.put(cursor.getColumnName(j), cursor.getString(j));
                ledger.put("sortDate", cursor.getString(cursor.getColumnIndex("r_date")));
                ledger.put("is_narration", "false");
            }
            // vtype is set once after the copy, so it replaces any column of that name.
            ledger.put("vtype", "receipt_vouchers");
            // The side is decided from cr_to: credit when cr_to is the ledger, debit otherwise.
            // This is the reverse of the test used for payments and journals.
            if (cursor.getString(cursor.getColumnIndex("cr_to"))
                    .equalsIgnoreCase(modifiedName)) {
                ledger.put("isCreditIsDebit", "credit");
            } else {
                ledger.put("isCreditIsDebit", "debit");
            }
            ledgerDetails.add(ledger);
            cursor.moveToNext();
        }
        cursor.close();

        // journal
        selectQuery = "select * from journal_voucher where (dr_by = ? or cr_by = ?) AND company_name = ?"
                + " AND date BETWEEN ? AND ?";
        // Journals follow the payment rule: debit when dr_by is the ledger, credit otherwise.
        cursor = db.rawQuery(selectQuery, ledgerArgs(name, 2));
        cursor.moveToFirst();
        for (i = 0; i < cursor.getCount(); i++) {
            HashMap<String, String> ledger = new HashMap<String, String>();
            for (int j = 0; j < cursor.getColumnCount(); j++) {
                ledger.put(cursor.getColumnName(j), cursor.getString(j));
                ledger.put("vtype", "journal_voucher");
                ledger.put("sortDate", cursor.getString(cursor.getColumnIndex("date")));
                ledger.put("is_narration", "false");
            }
            if (cursor.getString(cursor.getColumnIndex("dr_by"))
                    .equalsIgnoreCase(modifiedName)) {
                ledger.put("isCreditIsDebit", "debit");
            } else {
                ledger.put("isCreditIsDebit", "credit");
            }
            ledgerDetails.add(ledger);
            cursor.moveToNext();
        }
        cursor.close();

        // purchases by row
        selectQuery = "select * from purchase_voucher where (party = ?" + " or less1_name = ?"
                + " or less2_name = ? or tax1_name = ? or tax2_name = ?" + " or purchase_ac = ?)" + " AND company_name = ?"
                + " AND date BETWEEN ? AND ?";
        // Six name placeholders. purchase_voucher is a separate table from purchasevoucher, and
        // here every column that can name a ledger sits on the one row. Each matching column adds
        // this same map once more.
        cursor = db.rawQuery(selectQuery, ledgerArgs(name, 6));
        cursor.moveToFirst();
        for (i = 0; i < cursor.getCount(); i++) {
            HashMap<String, String> ledger = new HashMap<String, String>();
            for (int j = 0; j < cursor.getColumnCount(); j++) {
                ledger.put(cursor.getColumnName(j), cursor.getString(j));
                ledger.put("vtype", "purchase_voucher");
                ledger.put("sortDate", cursor.getString(cursor.getColumnIndex("date")));
                ledger.put("is_narration", "false");
            }
            // The sides follow the purchase sections: party and the less columns are credits,
            // while the purchase account and taxes are debits.
            if (cursor.getString(cursor.getColumnIndex("party")).equalsIgnoreCase(modifiedName)) {
                ledger.put("purchase", "party");
                ledger.put("isCreditIsDebit", "credit");
                ledgerDetails.add(ledger);
            }

            if (cursor.getString(cursor.getColumnIndex("purchase_ac")).equalsIgnoreCase(modifiedName)) {
                ledger.put("purchase", "purchase_ac");
                ledger.put("isCreditIsDebit", "debit");
                ledgerDetails.add(ledger);
            }
            if (cursor.getString(cursor.getColumnIndex("tax1_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("purchase", "tax1_name");
                ledger.put("isCreditIsDebit", "debit");
                ledgerDetails.add(ledger);
            }
            if (cursor.getString(cursor.getColumnIndex("tax2_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("purchase", "tax2_name");
                ledger.put("isCreditIsDebit", "debit");
                ledgerDetails.add(ledger);
            }
            if (cursor.getString(cursor.getColumnIndex("less1_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("purchase", "less1_name");
                ledger.put("isCreditIsDebit", "credit");
                ledgerDetails.add(ledger);
            }
            if (cursor.getString(cursor.getColumnIndex("less2_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("purchase", "less2_name");
                ledger.put("isCreditIsDebit", "credit");
                ledgerDetails.add(ledger);
            }
            cursor.moveToNext();
        }
        cursor.close();

        // sales by row
        selectQuery = "select * from sales_voucher where (party = ?" + " or less1_name = ?"
                + " or less2_name = ? or tax1_name = ? or tax2_name = ?" + " or sales_ac = ?)" + " AND company_name = ?"
                + " AND date BETWEEN ? AND ?";
        // sales_voucher is a separate table from salesvoucher. Its sides mirror the purchase row
        // section: party and the less columns are debits, while the sales account and taxes are
        // credits.
        cursor = db.rawQuery(selectQuery, ledgerArgs(name, 6));
        cursor.moveToFirst();
        for (i = 0; i < cursor.getCount(); i++) {
            HashMap<String, String> ledger = new HashMap<String, String>();
            for (int j = 0; j < cursor.getColumnCount(); j++) {
                ledger.put(cursor.getColumnName(j), cursor.getString(j));
                ledger.put("vtype", "sales_voucher");
                ledger.put("sortDate", cursor.getString(cursor.getColumnIndex("date")));
                ledger.put("is_narration", "false");
            }
            if (cursor.getString(cursor.getColumnIndex("party")).equalsIgnoreCase(modifiedName)) {
                ledger.put("sales", "party");
                ledger.put("isCreditIsDebit", "debit");
                ledgerDetails.add(ledger);
            }

            if (cursor.getString(cursor.getColumnIndex("sales_ac")).equalsIgnoreCase(modifiedName)) {
                ledger.put("sales", "sales_ac");
                ledger.put("isCreditIsDebit", "credit");
                ledgerDetails.add(ledger);
            }
            if (cursor.getString(cursor.getColumnIndex("tax1_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("sales", "tax1_name");
                ledger.put("isCreditIsDebit", "credit");
                ledgerDetails.add(ledger);
            }
            if (cursor.getString(cursor.getColumnIndex("tax2_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("sales", "tax2_name");
                ledger.put("isCreditIsDebit", "credit");
                ledgerDetails.add(ledger);
            }
            if (cursor.getString(cursor.getColumnIndex("less1_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("sales", "less1_name");
                ledger.put("isCreditIsDebit", "debit");
                ledgerDetails.add(ledger);
            }
            if (cursor.getString(cursor.getColumnIndex("less2_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("sales", "less2_name");
                ledger.put("isCreditIsDebit", "debit");
                ledgerDetails.add(ledger);
            }
            cursor.moveToNext();
        }
        cursor.close();

        // Closes the database that the helper keeps open. The next getReadableDatabase call opens
        // it again. All reading from the section cursors must be finished before this line.
        db.close();
        return ledgerDetails;
    }

    // Builds the bind array for the section queries: nameCount copies of name, then the company,
    // then the start and end of the date range. Every query must list its placeholders in this
    // same order, names first, so a new name column has to go before "AND company_name". Example:
    // nameCount 2 gives five values, {name, name, company, start, finish}, for "(dr_by = ? or
    // cr_by = ?) AND company_name = ? AND date BETWEEN ? AND ?".
    private static String[] ledgerArgs(String name, int nameCount) {
        String[] args = new String[nameCount + 3];
        for (int k = 0; k < nameCount; k++) {
            args[k] = name;
        }
        // String.valueOf turns each setting into text, and rawQuery binds every argument as a
        // string.
        args[nameCount] = String.valueOf(Constants.companyName);
        args[nameCount + 1] = String.valueOf(Constants.dateRangeStart);
        args[nameCount + 2] = String.valueOf(Constants.dateRangeFinish);
        return args;
    }
}
