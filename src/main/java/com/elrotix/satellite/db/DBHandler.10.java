package com.elrotix.satellite.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.elrotix.satellite.utils.Constants;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint({ "SdCardPath", "NewApi" })
public class DBHandler extends SQLiteOpenHelper {
	private Context mContext;


	// Lists ledger names of the current company filed under the given parent group, its child
	// groups, or their direct subgroups. Any name found in the purchase or sales profit and loss
	// lists is left out.
	public ArrayList<String> getLeftBalanceSheetLedgers(String parent) {
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> profitAndLossAcList = getAllPurchaseAccountsProfitAndLoss();
		profitAndLossAcList.addAll(getAllSalesAccountsProfitAndLoss());
		profitAndLossAcList.addAll(getAllPurchaseAccountsProfitAndLoss());
		SQLiteDatabase db = this.getReadableDatabase();
		// sqlEscapeString wraps the value in single quotes and doubles any quote inside it, so
		// group names containing apostrophes still match.
		String sql = "select group_name from under_group where parent = " + DatabaseUtils.sqlEscapeString(parent);
		// For this parent name (matched ignoring case), the groups directly under 'Primary' are
		// used in its place.
		if (parent.equalsIgnoreCase("Current Assests"))
			sql="select group_name from under_group where parent = 'Primary'";
		Cursor c = db.rawQuery(sql, null);
		// On an empty cursor getCount() is 0, so the loop body never reads a row.
		c.moveToFirst();

		sql = " select name from account_master where (";
		for (int i = 0; i < c.getCount(); i++) {
			if(i!=0)
				sql+=" OR under_group = " + DatabaseUtils.sqlEscapeString(String.valueOf(c.getString(0)));
			else
				sql+="under_group = " + DatabaseUtils.sqlEscapeString(String.valueOf(c.getString(0)));
			// Only one level below each child group is added, so ledgers in deeper groups are not
			// matched.
			ArrayList<String> subGroupsList = findGroupsWithByParentName(c.getString(0));
			for(int j=0;j<subGroupsList.size();j++){
				sql+=" OR under_group = " + DatabaseUtils.sqlEscapeString(String.valueOf(subGroupsList.get(j)));
			}
			c.moveToNext();
		}
		// With no child groups the clause is still just "(", so the parent group goes in without a
		// leading OR. Otherwise it is appended as one more alternative, so ledgers filed directly
		// under the parent are listed too.
		if (c.getCount() > 0) {
			sql += " OR under_group = " + DatabaseUtils.sqlEscapeString(parent);
		} else
			sql += "under_group = " + DatabaseUtils.sqlEscapeString(parent);
		// The closing parenthesis groups every OR term, so the company filter applies to all of
		// them. Without it, AND binds tighter than OR and only the last group would be limited to
		// the current company.
		sql += ")"+" AND company_name = " + DatabaseUtils.sqlEscapeString(String.valueOf(Constants.companyName));
		// the group cursor is no longer needed once the ledger query is built
		c.close();
		c = db.rawQuery(sql, null);
		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {
			// contains() scans the whole list for each row, so the cost grows with both list
			// sizes.
			if(!profitAndLossAcList.contains(c.getString(0)))
				data.add(c.getString(0));
			c.moveToNext();
		}
		c.close();
		// Closing the database here means every call reopens it through the helper.
		db.close();
		return data;
	}

	// Lists the current company's ledgers outside the named liability-side groups. Their subgroups
	// are not excluded, and profit and loss accounts are removed afterwards.
	public ArrayList<String> getRightBalanceSheetLedgers() {
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> profitAndLossAcList = getAllPurchaseAccountsProfitAndLoss();
		profitAndLossAcList.addAll(getAllSalesAccountsProfitAndLoss());
		SQLiteDatabase db = this.getReadableDatabase();
		// A NULL under_group makes every != comparison unknown, so such ledgers are never
		// returned.
		String sql = " select name from account_master where (under_group != 'Branch / Division'"
				+" AND under_group != 'Capital Account'"
				+" AND under_group != 'Reserves & Surplus'"
				+" AND under_group != 'Current Liabilities'"
				+" AND under_group != 'Duties & Taxes'"
				+" AND under_group != 'Provisions'"
				+" AND under_group != 'Sundry Creditors'"
				+" AND under_group != 'Loans (Liability)'"
				+" AND under_group != 'Bank OD A/c'"
				+" AND under_group != 'Secured Loans'"
				+" AND under_group != 'Unsecured Loans'"
				+" AND under_group != 'Suspense A/c')"
				+" AND company_name = " + DatabaseUtils.sqlEscapeString(String.valueOf(Constants.companyName));
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {
			if(!profitAndLossAcList.contains(c.getString(0)))
				data.add(c.getString(0));
			c.moveToNext();
		}
		c.close();
		db.close();
		return data;
	}

	public ArrayList<String> getAllLedgerWithoutOpenClose() {
		ArrayList<String> data = new ArrayList<String>();
		SQLiteDatabase db = this.getReadableDatabase();
		// Stock-in-hand ledgers are left out, and names come back sorted.
		Cursor c = db
				.rawQuery(
						"select name from account_master where under_group != 'Stock-in-hand' AND company_name = "+DatabaseUtils.sqlEscapeString(String.valueOf(Constants.companyName))+" ORDER BY name",
						null);
		c.moveToFirst();
		for (int j = 0; j < c.getCount(); j++) {
			data.add(c.getString(0));
			c.moveToNext();
		}
		c.close();
		db.close();
		return data;
	}

	public ArrayList<String> getTwoColAccountMaster() {
		ArrayList<String> data = new ArrayList<String>();
		SQLiteDatabase db = this.getReadableDatabase();
		// Same filter as getAllLedgerWithoutOpenClose but unsorted, so rows come in whatever order
		// SQLite returns them.
		Cursor c = db.rawQuery("select name from account_master where under_group !='Stock-in-hand'  AND company_name = "+DatabaseUtils.sqlEscapeString(String.valueOf(Constants.companyName)), null);
		c.moveToFirst();
		for (int j = 0; j < c.getCount(); j++) {
			data.add(c.getString(0));
			c.moveToNext();
		}
		c.close();
		db.close();
		return data;
	}

	public void updateCompany(int id, ContentValues cv) {
		updateVoucherById(id, cv, "company", "c_id");
		// Toast.makeText needs mContext and a thread with a Looper. The message is shown whether
		// or not any row changed.
		Toast.makeText(mContext, "Company Edited Successfully",
				Toast.LENGTH_SHORT).show();
	}

	public ArrayList<HashMap<String, String>> getFourCOlAccountMaster() {
		// Every column of each ledger comes back as a map entry keyed by column name.
		return getData("select * from account_master where under_group != 'Stock-in-hand' AND company_name = "+DatabaseUtils.sqlEscapeString(String.valueOf(Constants.companyName)));
	}

	public ArrayList<HashMap<String, String>> getCompanyDetailsById(int id) {
		// id is an int, so it is concatenated directly, without quoting.
		return getData("select *  from company where c_id = " + id);
	}

	// for backup
	public ArrayList<HashMap<String, String>> backupAccountMaster(String name){
		return getData("select * from account_master where company_name = "+DatabaseUtils.sqlEscapeString(String.valueOf(name)));
	}

	public ArrayList<HashMap<String, String>> backupTable(String tblName,String companyName){
		// tblName goes into the SQL unquoted, so it must be the exact name of a table that has a
		// company_name column.
		return getData("select * from "+tblName+" where company_name = "+DatabaseUtils.sqlEscapeString(String.valueOf(companyName)));
	}

	public ArrayList<HashMap<String, String>> backupTableWithoutCompany(String tblName){
		// tblName goes into the SQL unquoted and must be an exact table name.
		return getData("select * from "+tblName);
	}
	
	public ArrayList<HashMap<String, String>> backupGroups(){
		return getData("select * from under_group");
	}
	
	public ArrayList<HashMap<String, String>> backupReceiptVouchers(String name){
		return getData("select * from receipt_vouchers where company_name = "+DatabaseUtils.sqlEscapeString(String.valueOf(name)));
	}

	public ArrayList<HashMap<String, String>> backupPaymentVouchers(String name){
		return getData("select * from payment_voucher where company_name = "+DatabaseUtils.sqlEscapeString(String.valueOf(name)));
	}

	public ArrayList<HashMap<String, String>> backupJournalVouchers(String name){
		return getData("select * from journal_voucher where company_name = "+DatabaseUtils.sqlEscapeString(String.valueOf(name)));
	}

	public ArrayList<HashMap<String, String>> backupContraVouchers(String name){
		return getData("select * from contra_voucher where company_name = "+DatabaseUtils.sqlEscapeString(String.valueOf(name)));
	}

	public ArrayList<HashMap<String, String>> backupSalesVouchers(String name){
		return getData("select * from sales_voucher where company_name = "+DatabaseUtils.sqlEscapeString(String.valueOf(name)));
	}

	public ArrayList<HashMap<String, String>> backupPurchaseVouchers(String name){
		return getData("select * from purchase_voucher where company_name = "+DatabaseUtils.sqlEscapeString(String.valueOf(name)));
	}

	// end backup

	public void updateCompanyToAllTables(String companyNameOld, String companyNameNew) {
		ContentValues cv;
		// The filter is built once from the old name and reused for every table. It must be
		// applied before the name changes anywhere.
		String where = "company_name=" + DatabaseUtils.sqlEscapeString(String.valueOf(companyNameOld));

		// Each update commits on its own, with no surrounding transaction. The company table
		// itself is not updated here.
		SQLiteDatabase db = this.getWritableDatabase();
		cv = new ContentValues();
		cv.put("company_name", companyNameNew);
		db.update("account_master", cv, where, null);

		cv = new ContentValues();
		cv.put("company_name", companyNameNew);
		db.update("receipt_vouchers", cv, where, null);

		cv = new ContentValues();
		cv.put("company_name", companyNameNew);
		db.update("payment_voucher", cv, where, null);

		cv = new ContentValues();
		cv.put("company_name", companyNameNew);
		db.update("contra_voucher", cv, where, null);

		cv = new ContentValues();
		cv.put("company_name", companyNameNew);
		db.update("journal_voucher", cv, where, null);

		cv = new ContentValues();
		cv.put("company_name", companyNameNew);
		db.update("sales_voucher", cv, where, null);

		cv = new ContentValues();
		cv.put("company_name", companyNameNew);
		db.update("purchase_voucher", cv, where, null);

		cv.clear();
		db.close();
		Toast.makeText(mContext, "Company Updated Successfully",
				Toast.LENGTH_SHORT).show();
	}

	public void createBackupCompany(ContentValues cv){
		SQLiteDatabase db = this.getWritableDatabase();

		// Any failure from insert, signalled by a -1 row id, is not passed back to the caller.
		db.insert("company", null, cv);
		db.close();
	}

	public void deleteAllContraVouchersByName(String name) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes every contra voucher of the named company. The company row itself is kept.
		db.delete("contra_voucher", "company_name = "+DatabaseUtils.sqlEscapeString(String.valueOf(name)), null);
		db.close();
	}

	public void deleteAllLedgersByName(String name) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("account_master", "company_name = "+DatabaseUtils.sqlEscapeString(String.valueOf(name)), null);
		db.close();
	}

	public void deleteAllJournalVouchersByName(String name) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("journal_voucher", "company_name = "+DatabaseUtils.sqlEscapeString(String.valueOf(name)), null);
		db.close();
	}

	public void deleteAllReceiptVouchersByName(String name) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("receipt_vouchers", "company_name = "+DatabaseUtils.sqlEscapeString(String.valueOf(name)), null);
		db.close();
	}

	public void deleteAllPaymentVouchersByName(String name) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("payment_voucher", "company_name = "+DatabaseUtils.sqlEscapeString(String.valueOf(name)), null);
		db.close();
	}

	public void deleteAllSalesVouchersByName(String name) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("sales_voucher", "company_name = "+DatabaseUtils.sqlEscapeString(String.valueOf(name)), null);
		db.close();
	}

	public void deleteAllSalesTOMPAVouchersByName(String name) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("salesvoucher", "company_name = "+DatabaseUtils.sqlEscapeString(String.valueOf(name)), null);
		db.close();
	}

	public void deleteAllPurchaseTOMPAVouchersByName(String name) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("purchasevoucher", "company_name = "+DatabaseUtils.sqlEscapeString(String.valueOf(name)), null);
		db.close();
	}

	public void deleteAllSalesItemTOMPATOMPAVouchersByName(String name) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("salevoucher_item", "company_name = "+DatabaseUtils.sqlEscapeString(String.valueOf(name)), null);
		db.close();
	}

	public void deleteAllPurchaseItemTOMPAVouchersByName(String name) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("purchasevoucher_item", "company_name = "+DatabaseUtils.sqlEscapeString(String.valueOf(name)), null);
		db.close();
	}

	public void deleteAllRetailSalesTOMPAVouchersByName(String name) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("retailsalesvoucher", "company_name = "+DatabaseUtils.sqlEscapeString(String.valueOf(name)), null);
		db.close();
	}

	public void deleteAllRetailSalesItemTOMPAVouchersByName(String name) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("retailsalevoucher_item", "company_name = "+DatabaseUtils.sqlEscapeString(String.valueOf(name)), null);
		db.close();
	}

	public void deleteAllPurchaseVouchersByName(String name) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("purchase_voucher", "company_name = "+DatabaseUtils.sqlEscapeString(String.valueOf(name)), null);
		db.close();
	}

	// Removes only the company row. Its ledgers and vouchers must be removed with the
	// deleteAll...ByName methods.
	public void deleteCompanyByName(String name) {
		SQLiteDatabase db = this.getWritableDatabase();
		// The company table names its name column copany_name, as in getBooksBeginingDate and
		// getCompanyAddress. It differs from company_name in the other tables.
		db.delete("company", "copany_name = "+DatabaseUtils.sqlEscapeString(String.valueOf(name)), null);
		db.close();
	}

	// Counts every company row, not just the current one, and returns 0 when the table is empty.
	public int getNumberOfCompinies(){
		int total = 0;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("Select c_id from company",null);
		if(c.getCount()>0){
			total = c.getCount();
		}
		c.close();
		db.close();
		return total;
	}

	public String getBooksBeginingDate(){
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("Select books_beginning_from from company where copany_name = "+DatabaseUtils.sqlEscapeString(String.valueOf(Constants.companyName)),null);
		c.moveToFirst();
		// Returns an empty string when no company row matches, and the first match when several
		// do.
		String date = "";
		if(c.getCount()>0){
			date = c.getString(c.getColumnIndex("books_beginning_from"));
		}
		c.close();
		db.close();
		return date;
	}

	// Names of ledgers under Direct Expenses, Purchase Accounts or a group directly beneath
	// either, for the current company.
	public ArrayList<String> grossLossAc(){
		ArrayList<String> data = new ArrayList<String>();
		SQLiteDatabase db = this.getReadableDatabase();		
		String sql = "Select name from account_master where (under_group = 'Direct Expenses' OR under_group = 'Purchase Accounts'";
		ArrayList<String> subGroupsList = findGroupsWithByParentName("Direct Expenses");
		for(int j=0;j<subGroupsList.size();j++){
			sql+=" OR under_group = " + DatabaseUtils.sqlEscapeString(String.valueOf(subGroupsList.get(j)));
		}
		subGroupsList  = findGroupsWithByParentName("Purchase Accounts");
		for(int j=0;j<subGroupsList.size();j++){
			sql+=" OR under_group = " + DatabaseUtils.sqlEscapeString(String.valueOf(subGroupsList.get(j)));
		}
		sql+=") AND company_name = " + DatabaseUtils.sqlEscapeString(String.valueOf(Constants.companyName));
		Cursor c = db
				.rawQuery(sql,null);
		c.moveToFirst();
		for (int j = 0; j < c.getCount(); j++) {
			data.add(c.getString(0));
			c.moveToNext();
		}
		c.close();		
		db.close();
		return data;
	}

	// Names of ledgers under Direct Incomes, Sales Accounts or a group directly beneath either,
	// for the current company.
	public ArrayList<String> grossProfitAc(){
		ArrayList<String> data = new ArrayList<String>();
		SQLiteDatabase db = this.getReadableDatabase();		
		String sql = "Select name from account_master where (under_group = 'Direct Incomes' OR under_group = 'Sales Accounts'";
		ArrayList<String> subGroupsList = findGroupsWithByParentName("Direct Incomes");
		for(int j=0;j<subGroupsList.size();j++){
			sql+=" OR under_group = " + DatabaseUtils.sqlEscapeString(String.valueOf(subGroupsList.get(j)));
		}
		subGroupsList  = findGroupsWithByParentName("Sales Accounts");
		for(int j=0;j<subGroupsList.size();j++){
			sql+=" OR under_group = " + DatabaseUtils.sqlEscapeString(String.valueOf(subGroupsList.get(j)));
		}
		sql+=") AND company_name = " + DatabaseUtils.sqlEscapeString(String.valueOf(Constants.companyName));
		Cursor c = db
				.rawQuery(sql,null);
		c.moveToFirst();
		for (int j = 0; j < c.getCount(); j++) {
			data.add(c.getString(0));
			c.moveToNext();
		}
		c.close();
		db.close();
		return data;
	}

	public String getCompanyAddress(){
		SQLiteDatabase db = this.getReadableDatabase();		
		// Expects a matching company row. On an empty cursor, getString throws. If several rows
		// match, the first address is returned.
		Cursor c= db.rawQuery("select address from company where copany_name = "+DatabaseUtils.sqlEscapeString(String.valueOf(Constants.companyName)), null);
		c.moveToFirst();
		String name = c.getString(0);
		c.close();					
		db.close();
		return name;
	}

	// Lists the current company's ledgers in the liability-side groups and their direct subgroups,
	// minus the profit and loss accounts. Changes to the group list must be mirrored in
	// getRightBalanceSheetSimpleLedgers.
	public ArrayList<String> getLeftBalanceSheetSimpleLedgers() {
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> profitAndLossAcList = getAllPurchaseAccountsProfitAndLoss();
		profitAndLossAcList.addAll(getAllSalesAccountsProfitAndLoss());

		SQLiteDatabase db = this.getReadableDatabase();
		String sql = " select name from account_master where (under_group = 'Branch / Division'"
				+" OR under_group = 'Capital Account'"
				+" OR under_group = 'Reserves & Surplus'"
				+" OR under_group = 'Current Liabilities'"
				+" OR under_group = 'Duties & Taxes'"
				+" OR under_group = 'Provisions'"
				+" OR under_group = 'Sundry Creditors'"
				+" OR under_group = 'Loans (Liability)'"
				+" OR under_group = 'Bank OD A/c'"
				+" OR under_group = 'Secured Loans'"
				+" OR under_group = 'Unsecured Loans'"
				+" OR under_group = 'Suspense A/c'";
		// Each block adds the groups one level under a top group, so a ledger in a sub-subgroup is
		// not matched.
		ArrayList<String> subGroupsList  = findGroupsWithByParentName("Branch / Division");
		for(int j=0;j<subGroupsList.size();j++){
			sql+=" OR under_group = " + DatabaseUtils.sqlEscapeString(String.valueOf(subGroupsList.get(j)));
		}
		subGroupsList  = findGroupsWithByParentName("Capital Account");
		for(int j=0;j<subGroupsList.size();j++){
			sql+=" OR under_group = " + DatabaseUtils.sqlEscapeString(String.valueOf(subGroupsList.get(j)));
		}
		subGroupsList  = findGroupsWithByParentName("Reserves & Surplus");
		for(int j=0;j<subGroupsList.size();j++){
			sql+=" OR under_group = " + DatabaseUtils.sqlEscapeString(String.valueOf(subGroupsList.get(j)));
		}
		subGroupsList  = findGroupsWithByParentName("Current Liabilities");
		for(int j=0;j<subGroupsList.size();j++){
			sql+=" OR under_group = " + DatabaseUtils.sqlEscapeString(String.valueOf(subGroupsList.get(j)));
		}
		subGroupsList  = findGroupsWithByParentName("Duties & Taxes");
		for(int j=0;j<subGroupsList.size();j++){
			sql+=" OR under_group = " + DatabaseUtils.sqlEscapeString(String.valueOf(subGroupsList.get(j)));
		}
		subGroupsList  = findGroupsWithByParentName("Provisions");
		for(int j=0;j<subGroupsList.size();j++){
			sql+=" OR under_group = " + DatabaseUtils.sqlEscapeString(String.valueOf(subGroupsList.get(j)));
		}
		subGroupsList  = findGroupsWithByParentName("Sundry Creditors");
		for(int j=0;j<subGroupsList.size();j++){
			sql+=" OR under_group = " + DatabaseUtils.sqlEscapeString(String.valueOf(subGroupsList.get(j)));
		}
		subGroupsList  = findGroupsWithByParentName("Loans (Liability)");
		for(int j=0;j<subGroupsList.size();j++){
			sql+=" OR under_group = " + DatabaseUtils.sqlEscapeString(String.valueOf(subGroupsList.get(j)));
		}
		subGroupsList  = findGroupsWithByParentName("Bank OD A/c");
		for(int j=0;j<subGroupsList.size();j++){
			sql+=" OR under_group = " + DatabaseUtils.sqlEscapeString(String.valueOf(subGroupsList.get(j)));
		}
		subGroupsList  = findGroupsWithByParentName("Secured Loans");
		for(int j=0;j<subGroupsList.size();j++){
			sql+=" OR under_group = " + DatabaseUtils.sqlEscapeString(String.valueOf(subGroupsList.get(j)));
		}
		subGroupsList  = findGroupsWithByParentName("Unsecured Loans");
		for(int j=0;j<subGroupsList.size();j++){
			sql+=" OR under_group = " + DatabaseUtils.sqlEscapeString(String.valueOf(subGroupsList.get(j)));
		}
		subGroupsList  = findGroupsWithByParentName("Suspense A/c");
		for(int j=0;j<subGroupsList.size();j++){
			sql+=" OR under_group = " + DatabaseUtils.sqlEscapeString(String.valueOf(subGroupsList.get(j)));
		}
		sql+=")"+" AND company_name = " + DatabaseUtils.sqlEscapeString(String.valueOf(Constants.companyName));
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {
			if(!profitAndLossAcList.contains(c.getString(0)))
				data.add(c.getString(0));
			c.moveToNext();
		}
		c.close();
		db.close();
		return data;
	}

	// Lists the current company's ledgers outside the liability-side groups and their direct
	// subgroups, minus the profit and loss accounts.
	public ArrayList<String> getRightBalanceSheetSimpleLedgers() {
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> profitAndLossAcList = getAllPurchaseAccountsProfitAndLoss();
		profitAndLossAcList.addAll(getAllSalesAccountsProfitAndLoss());
		SQLiteDatabase db = this.getReadableDatabase();
		// This must stay the exact complement of getLeftBalanceSheetSimpleLedgers: the same groups
		// and subgroups, with != joined by AND. A row whose under_group is NULL fails every !=
		// test, so it appears on neither side.
		String sql = " select name from account_master where (under_group != 'Branch / Division'"
				+" AND under_group != 'Capital Account'"
				+" AND under_group != 'Reserves & Surplus'"
				+" AND under_group != 'Current Liabilities'"
				+" AND under_group != 'Duties & Taxes'"
				+" AND under_group != 'Provisions'"
				+" AND under_group != 'Sundry Creditors'"
				+" AND under_group != 'Loans (Liability)'"
				+" AND under_group != 'Bank OD A/c'"
				+" AND under_group != 'Secured Loans'"
				+" AND under_group != 'Unsecured Loans'"
				+" AND under_group != 'Suspense A/c'";
		ArrayList<String> subGroupsList  = findGroupsWithByParentName("Branch / Division");
		for(int j=0;j<subGroupsList.size();j++){
			sql+=" AND under_group != " + DatabaseUtils.sqlEscapeString(String.valueOf(subGroupsList.get(j)));
		}
		subGroupsList  = findGroupsWithByParentName("Capital Account");
		for(int j=0;j<subGroupsList.size();j++){
			sql+=" AND under_group != " + DatabaseUtils.sqlEscapeString(String.valueOf(subGroupsList.get(j)));
		}
		subGroupsList  = findGroupsWithByParentName("Reserves & Surplus");
		for(int j=0;j<subGroupsList.size();j++){
			sql+=" AND under_group != " + DatabaseUtils.sqlEscapeString(String.valueOf(subGroupsList.get(j)));
		}
		subGroupsList  = findGroupsWithByParentName("Current Liabilities");
		for(int j=0;j<subGroupsList.size();j++){
			sql+=" AND under_group != " + DatabaseUtils.sqlEscapeString(String.valueOf(subGroupsList.get(j)));
		}
		subGroupsList  = findGroupsWithByParentName("Duties & Taxes");
		for(int j=0;j<subGroupsList.size();j++){
			sql+=" AND under_group != " + DatabaseUtils.sqlEscapeString(String.valueOf(subGroupsList.get(j)));
		}
		subGroupsList  = findGroupsWithByParentName("Provisions");
		for(int j=0;j<subGroupsList.size();j++){
			sql+=" AND under_group != " + DatabaseUtils.sqlEscapeString(String.valueOf(subGroupsList.get(j)));
		}
		subGroupsList  = findGroupsWithByParentName("Sundry Creditors");
		for(int j=0;j<subGroupsList.size();j++){
			sql+=" AND under_group != " + DatabaseUtils.sqlEscapeString(String.valueOf(subGroupsList.get(j)));
		}
		subGroupsList  = findGroupsWithByParentName("Loans (Liability)");
		for(int j=0;j<subGroupsList.size();j++){
			sql+=" AND under_group != " + DatabaseUtils.sqlEscapeString(String.valueOf(subGroupsList.get(j)));
		}
		subGroupsList  = findGroupsWithByParentName("Bank OD A/c");
		for(int j=0;j<subGroupsList.size();j++){
			sql+=" AND under_group != " + DatabaseUtils.sqlEscapeString(String.valueOf(subGroupsList.get(j)));
		}
		subGroupsList  = findGroupsWithByParentName("Secured Loans");
		for(int j=0;j<subGroupsList.size();j++){
			sql+=" AND under_group != " + DatabaseUtils.sqlEscapeString(String.valueOf(subGroupsList.get(j)));
		}
		subGroupsList  = findGroupsWithByParentName("Unsecured Loans");
		for(int j=0;j<subGroupsList.size();j++){
			sql+=" AND under_group != " + DatabaseUtils.sqlEscapeString(String.valueOf(subGroupsList.get(j)));
		}
		subGroupsList  = findGroupsWithByParentName("Suspense A/c");
		for(int j=0;j<subGroupsList.size();j++){
			sql+=" AND under_group != " + DatabaseUtils.sqlEscapeString(String.valueOf(subGroupsList.get(j)));
		}
		sql+=")"+" AND company_name = " + DatabaseUtils.sqlEscapeString(String.valueOf(Constants.companyName));
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {
			if(!profitAndLossAcList.contains(c.getString(0)))
				data.add(c.getString(0));
			c.moveToNext();
		}
		c.close();
		db.close();
		return data;
	}
}
