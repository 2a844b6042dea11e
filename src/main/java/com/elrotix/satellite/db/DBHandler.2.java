package com.elrotix.satellite.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.elrotix.satellite.utils.Constants;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * SQLite helper: upgrade logic and data access for units, stock groups,
 * ledgers, companies and groups.
 */
@SuppressLint({ "SdCardPath", "NewApi" })
public class DBHandler extends SQLiteOpenHelper 
{
	
	private Context mContext;

    @Override  
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
    {  
        if (newVersion > oldVersion) {  
			// Runs for any version step, whatever the old version. Both tables here use IF NOT
			// EXISTS and sit outside the try, so they are created again if missing, and an error
			// from them is not caught.
			String CREATE_ALTER_DATE_RANGE_TABLE = "CREATE TABLE IF NOT EXISTS date_range ( id INTEGER PRIMARY KEY AUTOINCREMENT, date_start TEXT, date_finish\tTEXT, company_name TEXT)";
                db.execSQL(CREATE_ALTER_DATE_RANGE_TABLE);
			
			String CREATE_GCM_MSG_TABLE = "CREATE TABLE IF NOT EXISTS gcm_msg ( id INTEGER PRIMARY KEY AUTOINCREMENT, msg TEXT, date TEXT)";
                db.execSQL(CREATE_GCM_MSG_TABLE);
			// Statements in this block run in order, and the first one that throws skips every one
			// after it. A step added at the end runs only when all earlier tables are new and all
			// three columns are absent.
			try{
                    String CREATE_PURCHASEVOUCHER_TABLE = "CREATE TABLE `purchasevoucher` (\n" +
                            "            `id`\tINTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                            "    `date`\tTEXT,\n" +
                            "            `party`\tTEXT,\n" +
                            "            `grand_total`\tREAL,\n" +
                            "            `narration`\tTEXT,\n" +
                            "            `company_name`\tINTEGER\n" +
                            "    );";
                    db.execSQL(CREATE_PURCHASEVOUCHER_TABLE);
					
					String CREATE_PURCHASEVOUCHER_ITEM_TABLE = "CREATE TABLE `purchasevoucher_item` (" +
                            "  `id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            " `sales_id` INTEGER ," +
                            "  `item_name` TEXT, " +
                            " `qty` REAL, " +
                    		" `rate` REAL, " +
                    		" `sales_ac` TEXT, " +
                    		" `sales_amount` TEXT, " +
                            "  `tax1_name` TEXT, " +
							" `tax1_amount` REAL, " +
                    		" `tax2_name` TEXT, " +
                    		" `tax2_amount` REAL, " +
                    		" `less1_name` TEXT, " +
                            " `less1_amount` REAL, " +
							" `less2_name` TEXT, " +
                            " `less2_amount` REAL, " +
                    		" `item_grand_total` REAL, " +
                    		" `company_name` TEXT " +
                            ");";
                    db.execSQL(CREATE_PURCHASEVOUCHER_ITEM_TABLE);
					
					
                    String CREATE_SALEVOUCHER_TABLE = "CREATE TABLE `salesvoucher` (\n" +
                            "            `id`\tINTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                            "    `date`\tTEXT,\n" +
                            "            `party`\tTEXT,\n" +
                            "            `grand_total`\tREAL,\n" +
                            "            `narration`\tTEXT,\n" +
                            "            `company_name`\tINTEGER\n" +
                            "    );";
                    db.execSQL(CREATE_SALEVOUCHER_TABLE);
					
					String CREATE_SALEVOUCHER_ITEM_TABLE = "CREATE TABLE `salevoucher_item` (" +
                            "  `id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            " `sales_id` INTEGER ," +
                            "  `item_name` TEXT, " +
                            " `qty` REAL, " +
                    		" `rate` REAL, " +
                    		" `sales_ac` TEXT, " +
                    		" `sales_amount` TEXT, " +
                            "  `tax1_name` TEXT, " +
							" `tax1_amount` REAL, " +
                    		" `tax2_name` TEXT, " +
                    		" `tax2_amount` REAL, " +
                    		" `less1_name` TEXT, " +
                            " `less1_amount` REAL, " +
							" `less2_name` TEXT, " +
                            " `less2_amount` REAL, " +
                    		" `item_grand_total` REAL, " +
                    		" `company_name` TEXT " +
                            ");";
                    db.execSQL(CREATE_SALEVOUCHER_ITEM_TABLE);
					
					String CREATE_TAX_MASTER_TABLE = "CREATE TABLE \"tax_master\" ( " +
                            "`id`INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "`category` TEXT, " +
                            "`sal_ledger` TEXT, " +
                            "`tax1` TEXT, " +
                            "`add_tax1` TEXT, " +
                            "`purchase_ledger` TEXT, " +
                            "`output_tax1` TEXT, " +
                            "`add_output_tax2` INTEGER, " +
                            "`percentage` REAL, " +
                            "`company_name` TEXT )";
                    db.execSQL(CREATE_TAX_MASTER_TABLE);
					
					String CREATE_STOCK_GROUP_TABLE = "CREATE TABLE IF NOT EXISTS stock_groups (" +
                    		"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "group_name TEXT, " +
                            "under_group TEXT, " +
                            " company_name TEXT )";
					db.execSQL(CREATE_STOCK_GROUP_TABLE);
					
					String CREATE_UNIT_MASTER_TABLE = "CREATE TABLE IF NOT EXISTS unit_master (" +
                    		"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "symbole TEXT, " +
                            "name TEXT, " +
                            "decimal_places INTEGER, " +
                            "company_name TEXT )";
					db.execSQL(CREATE_UNIT_MASTER_TABLE);
					
                    // SQLite rejects ADD COLUMN when the column already exists, which ends the
                    // block at this point.
                    String ALTER_ACCOUNT_MASTER_TABLE = "ALTER TABLE account_master ADD COLUMN ledger_contact_no text";
                    db.execSQL(ALTER_ACCOUNT_MASTER_TABLE);
					
                    String ALTER_ACCOUNT_MASTER_TABLE1 = "ALTER TABLE account_master ADD COLUMN ledger_address text";
                    db.execSQL(ALTER_ACCOUNT_MASTER_TABLE1);
					
                    String ALTER_ACCOUNT_MASTER_TABLE2 = "ALTER TABLE account_master ADD COLUMN ledger_email_address text";
                    db.execSQL(ALTER_ACCOUNT_MASTER_TABLE2);
			}catch(Exception e){
				// tables or columns that already exist are left as they are
			}
        }  
    }

	// ************************************************************************************
	// ************************************************************************************
	// ****--------------------------UNIT MASTER---------------------------------**********
	// ************************************************************************************

	public boolean isDuplicate(String unitName) {
		SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery("Select * from unit_master where symbole = ? and company_name = ?",
				new String[] { String.valueOf(unitName), String.valueOf(Constants.companyName) });

		if (cursor.getCount() > 0) {
			cursor.close();
			sqLiteDatabase.close();

			return true;

		}
		cursor.close();
		sqLiteDatabase.close();
		return false;
	}

	public ArrayList<HashMap<String, String>> getUnitMaster() {
		String selectQuery = "Select * from unit_master where company_name = '"+ Constants.companyName+"'";
		return getData(selectQuery);
	}

	public void createUnit(ContentValues cv) {

		SQLiteDatabase db = this.getWritableDatabase();
		db.insert("unit_master", null, cv);
		db.close();

	}

	public void updateUnit(ContentValues cv, int id) {

		SQLiteDatabase db = this.getWritableDatabase();
		db.update("unit_master", cv, "id = " + id,
				null);
		db.close();

	}

	public void deleteUnit(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("unit_master", "id = " + id, null);
		db.close();
	}
	

	// Checks names within the current company only, so the same group name may exist under another
	// company.
	public boolean isDuplicateStockGroup(String groupName) {
		SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery("Select * from stock_groups where group_name = ? and company_name = ?",
				new String[] { String.valueOf(groupName), String.valueOf(Constants.companyName) });

		if (cursor.getCount() > 0) {
			cursor.close();
			sqLiteDatabase.close();
			return true;

		}
		cursor.close();
		sqLiteDatabase.close();
		return false;
	}

	// ************************************************************************************
	// ************************************************************************************
	// ****--------------------------STOCK GROUP---------------------------------**********
	// ************************************************************************************

	public ArrayList<String> getStockGroupsName() {
		// "Primary" is always the first entry, even when the company has no stock groups, so the
		// list is never empty.
		ArrayList<String> groupname = new ArrayList<>();
		groupname.add("Primary");

		String selectQuery = "Select group_name from stock_groups where company_name = '"+ Constants.companyName+"'";

		SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {

			groupname.add(cursor.getString(0));
			cursor.moveToNext();
		}

		cursor.close();
		sqLiteDatabase.close();

		return groupname;
	}

	public ArrayList<String> getItemNames() {
		ArrayList<String> itemNames = new ArrayList<>();

		String selectQuery = "Select name from item_master_activity where company_name = '"+ Constants.companyName+"'";

		SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {

			itemNames.add(cursor.getString(0));
			cursor.moveToNext();
		}

		cursor.close();
		sqLiteDatabase.close();
		return itemNames;
	}

	public ArrayList<String> getUnits() {
		ArrayList<String> units = new ArrayList<>();

		String selectQuery = "Select symbole from unit_master where company_name = '"+ Constants.companyName+"'";

		SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {

			units.add(cursor.getString(0));
			cursor.moveToNext();
		}

		cursor.close();
		sqLiteDatabase.close();
		return units;
	}

	public ArrayList<HashMap<String, String>> getStockGroup() {
		String selectQuery = "Select * from stock_groups where company_name = '"+ Constants.companyName+"'";
		return getData(selectQuery);
	}

	public void createStockGroup(ContentValues cv) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.insert("stock_groups", null, cv);
		db.close();
	}

	// name is the group's old name. Rows whose under_group still holds it are moved to cv's
	// group_name, so the rename reaches the children.
	public void updateStockGroup(ContentValues cv, int id, String name) {

		SQLiteDatabase db = this.getWritableDatabase();

		db.update("stock_groups", cv, "id = " + id, null);
		
		// child groups follow the renamed parent
		ContentValues contentValues = new ContentValues();
		// cv must carry group_name; without it the children's under_group is set to null.
		contentValues.put("under_group", cv.getAsString("group_name"));
		db.update("stock_groups", contentValues, "under_group = ?",
				new String[] { String.valueOf(name) });
		db.close();

	}

	public void deleteStockGroup(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("stock_groups", "id = "
				+ id, null);
		db.close();
	}

	// Writes to the under_group table, which holds ledger groups, not to stock_groups.
	public void createGroup(ContentValues cv) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.insert("under_group", null, cv);
		db.close();
	}

	// Returns "" when the current company has no ledger of that name. With several matches, the
	// first row wins. A NULL column comes back as null.
	public String getLedgerEmail(String ledgerName){

		String selectQuery = "Select ledger_email_address from account_master where name = ? and company_name = ?";

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery(selectQuery, new String[] { String.valueOf(ledgerName), String.valueOf(Constants.companyName) });
		c.moveToFirst();
		if (c.getCount() > 0) {
			String primaryColor = c.getString(0);
			c.close();
			db.close();
			return primaryColor;
		} else {
			c.close();
			db.close();
			return "";
		}
	}

	public String getLedgerContactNo(String ledgerName){

		String selectQuery = "Select ledger_contact_no from account_master where name = ? and company_name = ?";

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery(selectQuery, new String[] { String.valueOf(ledgerName), String.valueOf(Constants.companyName) });
		c.moveToFirst();
		if (c.getCount() > 0) {
			String primaryColor = c.getString(0);
			c.close();
			db.close();
			return primaryColor;
		} else {
			c.close();
			db.close();
			return "";
		}
	}

	public String getLedgerAddress(String ledgerName){

		String selectQuery = "Select ledger_address from account_master where name = ? and company_name = ?";

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery(selectQuery, new String[] { String.valueOf(ledgerName), String.valueOf(Constants.companyName) });
		c.moveToFirst();
		if (c.getCount() > 0) {
			String primaryColor = c.getString(0);
			c.close();
			db.close();
			return primaryColor;
		} else {
			c.close();
			db.close();
			return "";
		}

	}
	
	// tbl_name in sqlite_master also appears on index and trigger rows, so DISTINCT keeps it to
	// one row per table.
	public boolean isTableExist(String tableName){
		boolean tableExist = false;
		SQLiteDatabase mDatabase = this.getReadableDatabase();
        Cursor cursor = mDatabase.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?",
                new String[] { String.valueOf(tableName) });
        if(cursor!=null) {
            if(cursor.getCount()>0) {
                tableExist = true;
				cursor.close();
				return tableExist;
            }
			cursor.close();
        }
        return tableExist;
	}
	
	// One map per row, keyed by column name. NULL and empty values are both stored as "", so
	// callers cannot tell them apart. No rows gives an empty list.
	public ArrayList<HashMap<String, String>> getData(String selectQuery) {
		SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
		ArrayList<HashMap<String, String>> data = new ArrayList<>();

		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
		cursor.moveToFirst();

		for (int i = 0; i < cursor.getCount(); i++) {

			HashMap<String, String> map = new HashMap<>();

			for (int j = 0; j < cursor.getColumnCount(); j++) {

				if (cursor.getString(j) != null
						&& !cursor.getString(j).isEmpty()) {
					map.put(cursor.getColumnName(j), cursor.getString(j));
				} else {
					map.put(cursor.getColumnName(j), "");
				}
				
			}

			data.add(map);
			cursor.moveToNext();
		}

		cursor.close();
		sqLiteDatabase.close();
		return data;
	}
	
	// keyId is a column name placed directly into the WHERE text, so callers must pass a real
	// column of tableName, for example "ledger_id" for account_master.
	public void updateVoucherById(int id, ContentValues cv, String tableName, String keyId) {

		SQLiteDatabase db = this.getWritableDatabase();

		// updating row
		db.update(tableName, cv, keyId + " = " + id,
				null);
		db.close();
	}
	
	public void deleteVoucherById(int id, String tableName, String keyId) {

		SQLiteDatabase db = this.getWritableDatabase();

		db.delete(tableName, keyId + " = " + id,
				null);
		db.close();
	}
	
	public ArrayList<HashMap<String, String>> getCompanies() {
		String query = "Select *  from company";
		return getData(query);
	}
	
	// The column is spelled copany_name here, in createCompany and in isCompanyAlereadyCreated;
	// all three must agree with the company table.
	public ArrayList<String> getAllCompanies() {
		ArrayList<String> companies = new ArrayList<>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("select copany_name from company", null);
		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {
			companies.add(c.getString(0));
			c.moveToNext();
		}
		c.close();
		db.close();
		return companies;
	}
	
	// Every new company starts with two ledgers, Cash and Profit & Loss A/c, stored under the new
	// company's name. They are inserted before the company row.
	public void createCompany(ContentValues cv) {
		String newlyCompanyName = cv.getAsString("copany_name");
		SQLiteDatabase db = this.getWritableDatabase();
		
		// Ledger Cash
		ContentValues contentValues = new ContentValues();
		contentValues.put("name", "Cash");
		contentValues.put("under_group", "Cash-in-hand");
		contentValues.put("amount", 0);
		contentValues.put("type", 1);
		contentValues.put("company_name", newlyCompanyName);
		contentValues.put("isOpeningStock", 2);
		db.insert("account_master", null, contentValues);
		
		ContentValues cv1 = new ContentValues();
		cv1.put("name", "Profit & Loss A/c");
		cv1.put("under_group", "");
		cv1.put("amount", 0);
		cv1.put("type", 1);
		cv1.put("company_name", newlyCompanyName);
		cv1.put("isOpeningStock", 2);
		db.insert("account_master", null, cv1);
		
		db.insert("company", null, cv);
		db.close();
		
		// mContext must be set before this runs, as in every method here that shows a Toast.
		Toast.makeText(mContext, "Company Created Successfully", Toast.LENGTH_SHORT).show();
	}
	
	public boolean isCompanyAlereadyCreated(String newComp) {
		SQLiteDatabase db = this.getReadableDatabase();
		String query = "Select * from company where copany_name = ?";
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(newComp) });
		boolean isDuplicate = (c.getCount() > 0) ? true : false;
		c.close();
		db.close();
		return isDuplicate;
	}
	
	public ArrayList<String> getAllLedgerNames() {
		ArrayList<String> ledgerNames = new ArrayList<>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("select name from account_master where company_name = '"+ Constants.companyName+"'", null);
		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {
			ledgerNames.add(c.getString(0));
			c.moveToNext();
		}
		c.close();
		db.close();
		return ledgerNames;
	}
	
	public ArrayList<String> getAllAccountMaster() {
		ArrayList<String> ledgerNames = new ArrayList<>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("select name from account_master where company_name = '"+ Constants.companyName+"' ORDER BY name", null);
		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {
			ledgerNames.add(c.getString(0));
			c.moveToNext();
		}
		c.close();
		db.close();
		return ledgerNames;
	}
	
	// Collects ledgers under the three expense heads and under each group
	// findGroupsWithByParentName returns for them. Each added group becomes one more OR term.
	public ArrayList<String> getAllPurchaseAccountsProfitAndLoss() {
		ArrayList<String> ledgerNames = new ArrayList<>();
		SQLiteDatabase db = this.getReadableDatabase();
		String query = "select name from account_master where (under_group = 'Purchase Accounts' OR " +
				"under_group = 'Direct Expenses' OR "+
				"under_group = 'Indirect Expenses'";
		ArrayList<String> groupNames = findGroupsWithByParentName("Purchase Accounts");
		for (int i = 0; i < groupNames.size(); i++) {
			query += " OR under_group = '"+groupNames.get(i)+"'";
		}

		groupNames = findGroupsWithByParentName("Direct Expenses");
		for (int i = 0; i < groupNames.size(); i++) {
			query += " OR under_group = '"+groupNames.get(i)+"'";
		}

		groupNames = findGroupsWithByParentName("Indirect Expenses");
		for (int i = 0; i < groupNames.size(); i++) {
			query += " OR under_group = '"+groupNames.get(i)+"'";
		}
		// The closing parenthesis ends the OR list so the company filter applies to every term,
		// for example "(under_group = 'Purchase Accounts' OR under_group = 'G1') AND company_name
		// = 'C'".
		query += ")" + " AND company_name = '"+Constants.companyName+"'";

		Cursor c = db.rawQuery(query, null);
		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {
			ledgerNames.add(c.getString(0));
			c.moveToNext();
		}
		c.close();
		db.close();
		return ledgerNames;
	}

	// Same shape as the purchase query. The group names must match the stored text exactly,
	// including 'Direct Incomes' and 'Indirect Income'.
	public ArrayList<String> getAllSalesAccountsProfitAndLoss() {
		ArrayList<String> ledgerNames = new ArrayList<>();
		SQLiteDatabase db = this.getReadableDatabase();
		String query = "select name from account_master where (under_group = 'Sales Accounts' OR " +
				"under_group = 'Direct Incomes' OR "+
				"under_group = 'Indirect Income'";
		ArrayList<String> groupNames = findGroupsWithByParentName("Sales Accounts");
		for (int i = 0; i < groupNames.size(); i++) {
			query += " OR under_group = '"+groupNames.get(i)+"'";
		}
		groupNames = findGroupsWithByParentName("Direct Incomes");
		for (int i = 0; i < groupNames.size(); i++) {
			query += " OR under_group = '"+groupNames.get(i)+"'";
		}
		groupNames = findGroupsWithByParentName("Indirect Income");
		for (int i = 0; i < groupNames.size(); i++) {
			query += " OR under_group = '"+groupNames.get(i)+"'";
		}
		query += ")" + " AND company_name = '"+Constants.companyName+"'";

		Cursor c = db.rawQuery(query, null);
		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {
			ledgerNames.add(c.getString(0));
			c.moveToNext();
		}
		c.close();
		db.close();
		return ledgerNames;
	}

	public HashMap<String, String> getLedgerByName(String name, String cName) {
		
		// Doubles each single quote so the name stays one SQL string literal; A'B becomes A''B.
		name = name.replace("'", "''");
		
		String query = "Select * from account_master where name = '" + name + "' and  company_name = '"+ Constants.companyName+"'";
		// The current company must have a ledger of this name. An empty result makes get(0) throw
		// IndexOutOfBoundsException.
		return getData(query).get(0);
	}
	
	public boolean isLedgerAlereadyCreated(String newUser) {
		// Same quote doubling as getLedgerByName, so names with apostrophes are matched as
		// written.
		newUser = newUser.replace("'", "''");
		SQLiteDatabase db = this.getReadableDatabase();
		String query = "select * from account_master where name = '" + newUser +"' AND company_name = '"+Constants.companyName+"'";
		Cursor c = db.rawQuery(query, null);
		boolean isDuplicate = (c.getCount() > 0) ? true : false;
		c.close();
		db.close();
		return isDuplicate;
	}
	public void createLedger(ContentValues cv) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.insert("account_master", null, cv);
		db.close();
		Toast.makeText(mContext, "Ledger Created successfully", Toast.LENGTH_SHORT).show();
	}
	
	public void migrateLedger(ContentValues cv) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.insert("account_master", null, cv);
		db.close();
	}
	
	public int getTotalTaxMasterEntries(String company){
		SQLiteDatabase db = this.getReadableDatabase();
		int totalEntries = 0;
		Cursor c = db.rawQuery("select *  from tax_master where company_name = ?", new String[] { String.valueOf(company) });
		totalEntries = c.getCount();
		c.close();
		db.close();
		return totalEntries;
	}
	
	public int getTotalItemMasterEntries(String company){
		SQLiteDatabase db = this.getReadableDatabase();
		int totalEntries = 0;
		Cursor c = db.rawQuery("select *  from item_master_activity where company_name = ?", new String[] { String.valueOf(company) });
		totalEntries = c.getCount();
		c.close();
		db.close();
		return totalEntries;
	}
	
	// Counts rows only; the ledger_id values are not read.
	public int getTotalAcountMasterEntries(String company){
		SQLiteDatabase db = this.getReadableDatabase();
		int totalEntries = 0;
		Cursor c = db.rawQuery("select ledger_id from account_master where company_name = ?", new String[] { String.valueOf(company) });
		totalEntries = c.getCount();
		c.close();
		db.close();
		return totalEntries;
	}
	
	public ArrayList<HashMap<String, String>> getAllMasters() {
		String query = "select * from account_master where company_name = '"+ Constants.companyName+"'";
		return getData(query);
	}
	
	public ArrayList<HashMap<String, String>> getAllOpenigClosingStock() {
		String query = "select * from opening_closing_stock where company_name = '"+ Constants.companyName+"'";
		return getData(query);
	}

	// id is the ledger_id value, not a row position.
	public void deleteLedger(int id) {

		deleteVoucherById(id, "account_master", "ledger_id");
		Toast.makeText(mContext, "Ledger Deleted Successfully", Toast.LENGTH_SHORT).show();
	}
	
	// delete All Ledger
		public void deleteAllLedger() {
			// Removes only the current company's ledgers. Rows of other companies stay.
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete("account_master", "company_name = '" + Constants.companyName+"'",
					null);
			db.close();
			Toast.makeText(mContext, "All Ledger Deleted Successfully", Toast.LENGTH_SHORT).show();
		}
	
	// under_group rows are not filtered by company, so a group made under one company is found for
	// all.
	public boolean isGroupExist(String groupName){
		SQLiteDatabase db = this.getReadableDatabase();
		String query = "select * from under_group where group_name = ?";
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(groupName) });
		boolean isExist = (c.getCount() > 0) ? true : false;
		c.close();
		db.close();
		return isExist;
	}
	
	public ArrayList<HashMap<String, String>> getGroupData() {
		String query = "select * from under_group";
		return getData(query);
	}
	
	public String[] getAllGroups() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("select group_name from under_group", null);
		// Sized to the row count, so no rows gives an empty array.
		String[] groups = new String[c.getCount()];
		
		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {
			groups[i] = c.getString(0);
			c.moveToNext();
		}
		c.close();
		db.close();
		return groups;
	}
	
	// Returns only group_name and parent for rows past the first 27. With 27 rows or fewer the
	// list is empty. With 30 rows, rows 27 to 29 give three maps.
	public ArrayList<HashMap<String, String>> getAllNewGroups() {
		
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("select * from under_group", null);
		ArrayList<HashMap<String, String>> groups = new ArrayList<>();

		// the first 27 rows are the built-in groups; only user-made ones are returned
		c.moveToFirst();		
		// Moving 27 from the first row puts the cursor on index 27, where the loop starts.
		c.move(27);
		
		if(c.getCount()>27){
			
			for (int i = 27; i < c.getCount(); i++) {
				HashMap<String, String> map = new HashMap<>();
				map.put("group_name", c.getString(c.getColumnIndex("group_name")));
				map.put("parent", c.getString(c.getColumnIndex("parent")));
				groups.add(map);
				c.moveToNext();
			}
		}
		
		c.close();
		db.close();
		return groups;
	}

	
}
