package com.elrotix.satellite.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.widget.Toast;

import com.elrotix.satellite.utils.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;

/**
 *  DBHandler maintains the database requirements of the application. DBHandler 
 *  extends SQLiteOpenHelper, the base class for SQLite database access.
 *  Text values put into SQL strings have their single quotes doubled.
 */
@SuppressLint({ "SdCardPath", "NewApi" })
public class DBHandler extends SQLiteOpenHelper {

	// Used only for Toast messages. It must be set before any method that shows one.
	// Toast.makeText also needs a thread with a Looper.
	private Context mContext;

	/*
	 * Copies the database file to external storage and returns the database path,
	 * or null when external storage is not writable.
	 */
	public String getDatabaseBackedUp(){
		try {
			File sd = Environment.getExternalStorageDirectory();
			Environment.getDataDirectory();
			String currentDBPath = new String();
			String backupDBPath = new String();	

			if (sd.canWrite()) {
				currentDBPath = "/data/data/com.elrotix.satellite/databases/tompa";
				// The name is fixed and sits at the root of external storage. FileOutputStream
				// truncates an existing file, so each backup replaces the last one.
				backupDBPath = "backupname.db";
				File currentDB = new File(currentDBPath);
				File backupDB = new File(sd, backupDBPath);

				if (currentDB.exists()) {
					FileChannel src = new FileInputStream(currentDB).getChannel();
					FileChannel dst = new FileOutputStream(backupDB)
							.getChannel();
					// The whole file is requested in one transfer, starting at position 0 of the
					// destination.
					dst.transferFrom(src, 0, src.size());
					src.close();
					dst.close();
				}
				// The source path is returned even when the database file does not exist and
				// nothing was copied.
				return currentDBPath;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while opening or copying ends here with null. The same result is
			// returned when storage is not writable.
			return null;
		}
		return null;
	}


	// Counts the current company's receipt vouchers dated within the selected range.
	public int getTotalReceiptVouchers(){

		SQLiteDatabase db = this.getReadableDatabase();
		// BETWEEN compares the dates as text and includes both ends. It only selects the right
		// rows when stored dates sort as text in date order.
		Cursor c = db.rawQuery("select r_id from receipt_vouchers where company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"' AND r_date BETWEEN '"+Constants.dateRangeStart+"'  AND '"+Constants.dateRangeFinish+"'", null);
		// The count comes from getCount, so an empty result gives 0. The moveToFirst result is not
		// needed for it.
		c.moveToFirst();
		int entries = c.getCount();
		c.close();
		db.close();
		return entries;
	}

	// Names of the current company's accounts outside the bank and cash groups, sorted by name.
	public String[] getCRTOForReceipt(){

		SQLiteDatabase db = this.getReadableDatabase();
		// Accounts whose under_group is NULL are left out too, since a != test against NULL is
		// never true in SQL.
		String sql = "select name from account_master where ( under_group != 'Bank Accounts' AND under_group != 'Bank OD A/c' AND under_group!= 'Cash-in-hand' AND under_group != '' ";

		ArrayList<String> groupNames = findGroupsWithByParentName("Bank Accounts");
		// Sub-groups at every depth below the bank and cash groups are excluded as well. A name
		// listed twice only repeats a condition and changes nothing.
		for(int i =0; i < groupNames.size(); i++)
			sql = sql + " AND under_group != '"+String.valueOf(groupNames.get(i)).replace("'", "''")+"'" ; 

		groupNames = findGroupsWithByParentName("Bank OD A/c");
		for(int i =0; i < groupNames.size(); i++)
			sql = sql + " AND under_group != '"+String.valueOf(groupNames.get(i)).replace("'", "''")+"'" ; 

		groupNames = findGroupsWithByParentName("Cash-in-hand");
		for(int i =0; i < groupNames.size(); i++)
			sql = sql + " AND under_group != '"+String.valueOf(groupNames.get(i)).replace("'", "''")+"'" ; 

		// The closing parenthesis keeps the company filter outside the group conditions, so it
		// applies to the whole chain.
		sql = sql + " ) AND company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"' ORDER BY name";
		Cursor c = db.rawQuery(sql, null);
		ArrayList<String> data = new ArrayList<String>();

		c.moveToFirst();
		// On an empty result getCount is 0, so getString is never reached on the empty cursor.
		for(int i =0; i < c.getCount(); i++){
			String temp = c.getString(0);
			data.add(temp);
			c.moveToNext();
		}
		c.close();
		db.close();
		return data.toArray(new String[data.size()]);
	}

	// Names of the current company's accounts in the bank and cash groups and their sub-groups,
	// sorted by name.
	public String[] getDRTOForReceipt(){

		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select name from account_master where ( under_group = 'Bank Accounts' OR under_group = 'Bank OD A/c' OR under_group= 'Cash-in-hand' OR under_group";

		ArrayList<String> groupNames = findGroupsWithByParentName("Bank Accounts");
		// Accounts in sub-groups at every depth below the bank and cash groups are matched as
		// well.
		for(int i =0; i < groupNames.size(); i++)
			sql = sql + " OR under_group = '"+String.valueOf(groupNames.get(i)).replace("'", "''")+"'" ; 

		groupNames = findGroupsWithByParentName("Bank OD A/c");
		for(int i =0; i < groupNames.size(); i++)
			sql = sql + " OR under_group = '"+String.valueOf(groupNames.get(i)).replace("'", "''")+"'" ; 

		groupNames = findGroupsWithByParentName("Cash-in-hand");
		for(int i =0; i < groupNames.size(); i++)
			sql = sql + " OR under_group = '"+String.valueOf(groupNames.get(i)).replace("'", "''")+"'" ; 

		sql = sql + " ) AND company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"' ORDER BY name";
		Cursor c = db.rawQuery(sql, null);
		ArrayList<String> data = new ArrayList<String>();

		c.moveToFirst();
		for(int i =0; i < c.getCount(); i++){
			String temp = c.getString(0);
			data.add(temp);
			c.moveToNext();
		}
		c.close();
		db.close();
		return data.toArray(new String[data.size()]);
	}

	// The Toast is shown whatever insert returns. insert reports a failed row as -1 rather than
	// throwing.
	public void createReceipt(ContentValues cv){
		SQLiteDatabase db = this.getWritableDatabase();
		db.insert("receipt_vouchers", null, cv);
		db.close();
		Toast.makeText(mContext, "Receipt Created Successfully", Toast.LENGTH_SHORT).show();
	}

	// Same insert as createReceipt but with no message shown.
	public void migrateReceipt(ContentValues cv){
		SQLiteDatabase db = this.getWritableDatabase();
		db.insert("receipt_vouchers", null, cv);
		db.close();
	}

	public ArrayList<HashMap<String, String>> getAllReceiptVouchers()
	{		
		// Current company's receipt vouchers within the date range, oldest first by r_date.
		return getData( "select * from receipt_vouchers where company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"' AND r_date BETWEEN '"+Constants.dateRangeStart+"'  AND '"+Constants.dateRangeFinish+"' order by r_date");
	}

	public void deleteReceiptVoucher(int id){
		deleteVoucherById(id, "receipt_vouchers", "r_id");
		Toast.makeText(mContext, "Ledger Deleted Successfully", Toast.LENGTH_SHORT).show();
	}

	public void deleteAllReceiptVouchers(){
		SQLiteDatabase db = this.getWritableDatabase();
		// Deletes every receipt voucher of the current company, whatever the date range. This is
		// unlike the count and list methods, which stay inside the range.
		db.delete("receipt_vouchers", "company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"'", null);
		db.close();
		Toast.makeText(mContext, "All Receipt Vouchers Deleted Successfully", Toast.LENGTH_SHORT).show();
	}

	public void updateReceiptVoucher(int id, ContentValues cv){
		updateVoucherById(id, cv, "receipt_vouchers", "r_id");
		Toast.makeText(mContext, "Voucher Updated Successfully", Toast.LENGTH_SHORT).show();
	}

	// Counts the current company's rows in salesvoucher dated within the range.
	public int getTotalSalesVouchers(){
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("select id from salesvoucher where company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"' AND date BETWEEN '"+Constants.dateRangeStart+"'  AND '"+Constants.dateRangeFinish+"'", null);
		c.moveToFirst();
		int entries = c.getCount();
		c.close();
		db.close();
		return entries;
	}

	public int getTotalJournalVouchers(){
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("select j_id from journal_voucher where company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"' AND date BETWEEN '"+Constants.dateRangeStart+"'  AND '"+Constants.dateRangeFinish+"'", null);
		c.moveToFirst();
		int entries = c.getCount();
		c.close();
		db.close();
		return entries;
	}

	public ArrayList<HashMap<String, String>> getAllJournalVouchers(){
		return getData("SELECT * FROM journal_voucher where company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"' AND date BETWEEN '"+Constants.dateRangeStart+"'  AND '"+Constants.dateRangeFinish+"' AND company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"' order by date");
	}

	public void createJournal(ContentValues cv){
		SQLiteDatabase db = this.getWritableDatabase();
		db.insert("journal_voucher", null, cv);
		db.close();
		Toast.makeText(mContext, "Journal Voucher Created Successfully", Toast.LENGTH_SHORT).show();
	}

	// Same insert as createJournal but with no message shown.
	public void migrateJournal(ContentValues cv){
		SQLiteDatabase db = this.getWritableDatabase();
		db.insert("journal_voucher", null, cv);
		db.close();
	}


	public void updateJournalVoucher(int id, ContentValues cv){
		updateVoucherById(id, cv, "journal_voucher", "j_id");
		Toast.makeText(mContext, "Journal Voucher Updated Successfully", Toast.LENGTH_SHORT).show();
	}


	public void deleteJournalVoucher(int id){
		deleteVoucherById(id, "journal_voucher", "j_id");
		Toast.makeText(mContext, "Journal Voucher Deleted", Toast.LENGTH_SHORT).show();
	}

	public void deleteAllJournalVouchers(){
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes all journal vouchers of the current company, ignoring the date range.
		db.delete("journal_voucher", "company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"'", null);
		db.close();
		Toast.makeText(mContext, "All Journal Vouchers are deleted Successfully", Toast.LENGTH_SHORT).show();
	}

	public int getTotalContraVouchers(){
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("select c_id from contra_voucher where company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"' AND date BETWEEN '"+Constants.dateRangeStart+"'  AND '"+Constants.dateRangeFinish+"' AND company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"'", null);
		c.moveToFirst();
		int entries = c.getCount();
		c.close();
		db.close();
		return entries;
	}


	public ArrayList<HashMap<String, String>> getAllContraVouchers(){
		return getData("select * from contra_voucher where company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"' AND date BETWEEN '"+Constants.dateRangeStart+"'  AND '"+Constants.dateRangeFinish+"' AND company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"' order by date");
	}

	public void deleteAllContraVouchers(){
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes all contra vouchers of the current company, ignoring the date range.
		db.delete("contra_voucher", "company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"'", null);
		db.close();
		Toast.makeText(mContext, "All Contra Vouchers are deleted Successfully", Toast.LENGTH_SHORT).show();
	}

	public void deleteContraVoucher(int id){
		deleteVoucherById(id,"contra_voucher", "c_id");
		Toast.makeText(mContext, "Contra Voucher deleted Successfully", Toast.LENGTH_SHORT).show();
	}

	public void createContra(ContentValues cv){
		SQLiteDatabase db = this.getWritableDatabase();
		db.insert("contra_voucher", null, cv);
		db.close();
		Toast.makeText(mContext, "Contra Voucher Created Successfully", Toast.LENGTH_SHORT).show();
	}

	// Same insert as createContra but with no message shown.
	public void migrateContra(ContentValues cv){
		SQLiteDatabase db = this.getWritableDatabase();
		db.insert("contra_voucher", null, cv);
		db.close();
	}

	public void updateContraVoucher(int id, ContentValues cv){
		updateVoucherById(id, cv, "contra_voucher", "c_id");
		Toast.makeText(mContext, "Contra Voucher Updated Successfully", Toast.LENGTH_SHORT).show();
	}

	public int getTotalPaymentVouchers(){
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("select p_id from payment_voucher where company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"' AND date BETWEEN '"+Constants.dateRangeStart+"'  AND '"+Constants.dateRangeFinish+"'", null);
		c.moveToFirst();
		int entries = c.getCount();
		c.close();
		db.close();
		return entries; 
	}

	public ArrayList<HashMap<String, String>> getAllPaymentVouchers()
	{		
		return getData("select * from payment_voucher where company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"' AND date BETWEEN '"+Constants.dateRangeStart+"'  AND '"+Constants.dateRangeFinish+"' order by date");
	}

	public void updatePaymentVoucher(int id, ContentValues contentValues) 
	{
		updateVoucherById(id, contentValues, "payment_voucher", "p_id");
		Toast.makeText(mContext, "Voucher Updated Successfully", Toast.LENGTH_SHORT).show();
	}


	public void deleteAllPaymentVouchers(){
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes all payment vouchers of the current company, ignoring the date range.
		db.delete("payment_voucher", "company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"'", null);
		db.close();
		Toast.makeText(mContext, "All Payment Vouchers Deleted Successfully", Toast.LENGTH_SHORT).show();
	}

	public void deletePaymentVoucher(int id)
	{
		deleteVoucherById(id,"payment_voucher","p_id");
		Toast.makeText(mContext, "Payment Voucher Deleted Successfully", Toast.LENGTH_SHORT).show();
	}

	public void createPayment(ContentValues cv){
		SQLiteDatabase db = this.getWritableDatabase();
		db.insert("payment_voucher", null, cv);
		db.close();
		Toast.makeText(mContext, "Payment Voucher Created Successfully", Toast.LENGTH_SHORT).show();
	}

	// Same insert as createPayment but with no message shown.
	public void migratePayment(ContentValues cv){
		SQLiteDatabase db = this.getWritableDatabase();
		db.insert("payment_voucher", null, cv);
		db.close();
	}

	// Names of the current company's accounts under "Sales Accounts" and its sub-groups, sorted by
	// name.
	public ArrayList<String> getSalesAccounts(){
		ArrayList<String> data = new ArrayList<String>();
		SQLiteDatabase db = this.getReadableDatabase();

		String sql = "select name from account_master where (under_group = 'Sales Accounts'";

		ArrayList<String> groupNames = findGroupsWithByParentName("Sales Accounts");
		for(int i =0; i < groupNames.size(); i++)
			sql = sql + " OR under_group = '"+String.valueOf(groupNames.get(i)).replace("'", "''")+"'" ; 

		// Without the parentheses opened in the first part, AND would bind tighter than OR.
		// Accounts of the first group from every company would then be returned.
		sql = sql + ") AND company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"' ORDER BY name";
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		for(int i= 0 ; i< c.getCount(); i++){
			data.add(c.getString(0));
			c.moveToNext();
		}
		c.close();
		db.close();
		return data;
	}

	public ArrayList<String> getSalesParty(){
		ArrayList<String> data = new ArrayList<String>();
		SQLiteDatabase db = this.getReadableDatabase();

		String sql = "select name from account_master where (under_group = 'Sundry Creditors' OR under_group = 'Sundry Debtors' OR under_group = 'Branch / Division' OR under_group = 'Cash-in-hand' ";

		// Sub-groups of all four party groups are included at every depth.
		ArrayList<String> groupNames = findGroupsWithByParentName("Sundry Creditors");
		for(int i =0; i < groupNames.size(); i++)
			sql = sql + " OR under_group = '"+String.valueOf(groupNames.get(i)).replace("'", "''")+"'" ; 

		groupNames = findGroupsWithByParentName("Sundry Debtors");
		for(int i =0; i < groupNames.size(); i++)
			sql = sql + " OR under_group = '"+String.valueOf(groupNames.get(i)).replace("'", "''")+"'" ; 

		groupNames = findGroupsWithByParentName("Branch / Division");
		for(int i =0; i < groupNames.size(); i++)
			sql = sql + " OR under_group = '"+String.valueOf(groupNames.get(i)).replace("'", "''")+"'" ; 

		groupNames = findGroupsWithByParentName("Cash-in-hand");
		for(int i =0; i < groupNames.size(); i++)
			sql = sql + " OR under_group = '"+String.valueOf(groupNames.get(i)).replace("'", "''")+"'" ; 

		sql = sql + ") AND company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"' ORDER BY name";
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		for(int i = 0; i < c.getCount(); i++){
			data.add(c.getString(0));
			c.moveToNext();
		}
		c.close();
		db.close();
		return data;
	}




	/*
	 * Collects the names of all groups below the given parent group; groups found are
	 * appended to the list while it is walked, so nested sub-groups are found as well.
	 */
	private ArrayList<String> findGroupsWithByParentName(String parentName){
		ArrayList<String> groupNames=new ArrayList<String>();
		// The database is not closed here. getReadableDatabase hands back the same instance the
		// caller already holds, and closing it would close the caller's handle before its own
		// query runs.
		SQLiteDatabase db = this.getReadableDatabase();
		// Each cursor row adds its name from the second column, and later passes append more names
		// to the same list. For example, if "Bank Accounts" has children A and B and A has child
		// C, the list becomes [A, B, C].
		Cursor c = db.rawQuery("select * from under_group where parent = '"+String.valueOf(parentName).replace("'", "''")+"'", null);

		c.moveToFirst();

		for(int i =0; i < c.getCount(); i++){
			groupNames.add(c.getString(1));
			c.moveToNext();
		}

		// The bound is re-read on each pass, so names appended inside the loop are searched in
		// turn. This walks the whole tree breadth-first. The parent links must not form a cycle,
		// or the list keeps growing and the loop never ends.
		for(int i =0; i < groupNames.size(); i++){
			Cursor temp = db.rawQuery("select * from under_group where parent = '"+String.valueOf(groupNames.get(i)).replace("'", "''")+"'", null);
			temp.moveToFirst();
			for(int j =0; j < temp.getCount(); j++){
				groupNames.add(temp.getString(1));
				temp.moveToNext();
			}
		}	
		return groupNames;	
	}


	public ArrayList<String> getLessParties(){
		ArrayList<String> data = new ArrayList<String>();
		SQLiteDatabase db = this.getReadableDatabase();
		// Only accounts placed directly in these two groups are returned, not those in their
		// sub-groups. There is no ORDER BY, so the order of names is not fixed.
		String sql = "select name from account_master where (under_group = 'Indirect Income' OR under_group = 'Direct Incomes') AND company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"'";
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		for(int i = 0; i < c.getCount(); i++){
			data.add(c.getString(0));
			c.moveToNext();
		}
		c.close();
		db.close();
		return data;
	}

	// Names of the current company's accounts in the direct and indirect expense groups and their
	// sub-groups, sorted by name.
	public ArrayList<String> getSalesLessParties(){
		ArrayList<String> data = new ArrayList<String>();
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select name from account_master where (under_group = 'Direct Expenses' OR under_group = 'Indirect Expenses'";

		// Sub-groups of both expense groups are included at every depth.
		ArrayList<String> groupNames = findGroupsWithByParentName("Direct Expenses");
		for(int i =0; i < groupNames.size(); i++)
			sql = sql + " OR under_group = '"+String.valueOf(groupNames.get(i)).replace("'", "''")+"'" ; 

		groupNames = findGroupsWithByParentName("Indirect Expenses");
		for(int i =0; i < groupNames.size(); i++)
			sql = sql + " OR under_group = '"+String.valueOf(groupNames.get(i)).replace("'", "''")+"'" ; 

		sql = sql + ") AND company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"' ORDER BY name";
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		for(int i = 0; i < c.getCount(); i++){
			data.add(c.getString(0));
			c.moveToNext();
		}
		c.close();
		db.close();
		return data;
	}

	public ArrayList<String> getTaxParties(){
		ArrayList<String> data = new ArrayList<String>();
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select name from account_master where (under_group = 'Duties & Taxes'";

		// Sub-groups of "Duties & Taxes" are included at every depth.
		ArrayList<String> groupNames = findGroupsWithByParentName("Duties & Taxes");
		for(int i =0; i < groupNames.size(); i++)
			sql = sql + " OR under_group = '"+String.valueOf(groupNames.get(i)).replace("'", "''")+"'" ; 

		sql = sql + ") AND company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"' ORDER BY name";
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		for(int i = 0; i < c.getCount(); i++){
			data.add(c.getString(0));
			c.moveToNext();
		}
		c.close();
		db.close();

		return data;
	}

	public void createSalesVoucher(ContentValues cv){
		SQLiteDatabase db = this.getWritableDatabase();
		db.insert("sales_voucher", null, cv);
		db.close();
		Toast.makeText(mContext, "Sales voucher created successfully", Toast.LENGTH_SHORT).show();
	}

	// Same insert as createSalesVoucher but with no message shown.
	public void migrateSalesVoucher(ContentValues cv){
		SQLiteDatabase db = this.getWritableDatabase();
		db.insert("sales_voucher", null, cv);
		db.close();
	}

	public ArrayList<HashMap<String, String>> getAllDebitNoteELROTIX(){
		return getData("SELECT * FROM debitnote WHERE company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"' AND date BETWEEN '"+Constants.dateRangeStart+"'  AND '"+Constants.dateRangeFinish+"' order by date");
	}


	// Uses the company name passed in rather than Constants.companyName, and applies no date
	// range. Every row of that company is returned. The other backup methods follow the same rule.
	public ArrayList<HashMap<String, String>> backupSalesTOMPAVouchers(String name){
		return getData("select * from salesvoucher where company_name = '"+String.valueOf(name).replace("'", "''")+"'");
	}

	public ArrayList<HashMap<String, String>> backupPurchaseTOMPAVouchers(String name){
		return getData("select * from purchasevoucher where company_name = '"+String.valueOf(name).replace("'", "''")+"'");
	}

	public ArrayList<HashMap<String, String>> backupSalesItemTOMPAVouchers(String name){
		return getData("select * from salevoucher_item where company_name = '"+String.valueOf(name).replace("'", "''")+"'");
	}

	public ArrayList<HashMap<String, String>> backupRetailSalesTOMPAVouchers(String name){
		return getData("select * from retailsalesvoucher where company_name = '"+String.valueOf(name).replace("'", "''")+"'");
	}

	public ArrayList<HashMap<String, String>> backupRetailSalesItemTOMPAVouchers(String name){
		return getData("select * from retailsalevoucher_item where company_name = '"+String.valueOf(name).replace("'", "''")+"'");
	}

	public ArrayList<HashMap<String, String>> backupPurchaseItemTOMPAVouchers(String name){
		return getData("select * from purchasevoucher_item where company_name = '"+String.valueOf(name).replace("'", "''")+"'");
	}

	public ArrayList<HashMap<String, String>> backupCreditTOMPAVouchers(String name){
		return getData("select * from creditnote where company_name = '"+String.valueOf(name).replace("'", "''")+"'");
	}

	public ArrayList<HashMap<String, String>> backupDebitTOMPAVouchers(String name){
		return getData("select * from debitnote where company_name = '"+String.valueOf(name).replace("'", "''")+"'");
	}

	public ArrayList<HashMap<String, String>> backupCreditItemTOMPAVouchers(String name){
		return getData("select * from creditnote_item where company_name = '"+String.valueOf(name).replace("'", "''")+"'");
	}

	public ArrayList<HashMap<String, String>> backupDebitItemTOMPAVouchers(String name){
		return getData("select * from debitnote_item where company_name = '"+String.valueOf(name).replace("'", "''")+"'");
	}

	// Current company's sales vouchers within the date range, ordered by date.
	public ArrayList<HashMap<String, String>> getAllSalesVouchersELROTIX(){
		return getData("SELECT * FROM salesvoucher WHERE company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"' AND date BETWEEN '"+Constants.dateRangeStart+"'  AND '"+Constants.dateRangeFinish+"' order by date");
	}


	public ArrayList<HashMap<String, String>> getAllRetailSalesVouchersELROTIX(){
		return getData("SELECT * FROM retailsalesvoucher WHERE company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"' AND date BETWEEN '"+Constants.dateRangeStart+"'  AND '"+Constants.dateRangeFinish+"' order by date");
	}

}
