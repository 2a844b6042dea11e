package com.elrotix.satellite.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.elrotix.satellite.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint({"SdCardPath", "NewApi"})
public class DBHandler extends SQLiteOpenHelper
{

	private static final int DATABASE_VERSION = 3;

	// This is also the name of the asset that copyDataBase copies.
	public static final String DB_NAME = "tompa";

	// Must be the directory the helper uses for DB_NAME, because checkDataBase and copyDataBase
	// work on this path directly.
	private static final String DB_PATH = "/data/data/com.elrotix.satellite/databases/";



	private Context mContext;

	public DBHandler(Context context)
	{
		super(context , DB_NAME , null , DATABASE_VERSION);
		this.mContext = context;
	}

	// Lists only the current company's ledger masters.
	public ArrayList<HashMap<String, String>> getAllMastersSortByLedgerGroup()
	{
		String sql = "select * from account_master where company_name = '"+Constants.companyName+"' order by under_group";
		return getData(sql);
	}

	public ArrayList<HashMap<String, String>> getAllMastersSortByLedgerName()
	{
		String sql = "select * from account_master where company_name = '"+Constants.companyName+"' order by name";
		return getData(sql);
	}

	// Copies the bundled database only when no openable file is present. An IOException is
	// reported with a toast and is not rethrown.
	public void checkDB(Context context)
	{
		if (!checkDataBase())
		{
			try
			{
				copyDataBase(context);
			}
			catch (IOException e)
			{
				Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
	}



	public ArrayList<HashMap<String, String>> getAddressBook()
	{
		// A NULL column compared with != '' yields NULL, not true. Only non-empty, non-NULL values
		// count as filled, so a ledger with all three NULL or empty is left out.
		return getData("Select name , ledger_address , ledger_email_address , ledger_contact_no from account_master where company_name = '"+Constants.companyName+"' AND (ledger_address != '' OR "+
				"ledger_email_address != '' OR ledger_contact_no != '' )");
	}

	public void deleteGroup(String groupName)
	{
		SQLiteDatabase db = getWritableDatabase();
		// Matches on group_name only, so a group with this name is removed under every company.
		db.delete("under_group" , "group_name = ?" , new String[]{groupName});
		db.close();
	}

	// Writes the bundled asset named DB_NAME to DB_PATH + DB_NAME, the file the helper opens under
	// that name. FileOutputStream truncates any existing file there.
	public void copyDataBase(Context context) throws IOException
	{
		File f2 = new File(DB_PATH);
		// The databases directory may not exist before any database has been opened. mkdirs
		// returns false when the directory is already there, and that result is ignored.
		f2.mkdirs();
		InputStream myInput = context.getAssets().open(DB_NAME);
		String outFileName = DB_PATH + DB_NAME;
		OutputStream myOutput = new FileOutputStream(outFileName);
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, which ends the loop. Each chunk is at most 1024 bytes.
		while ((length = myInput.read(buffer)) > 0)
		{
			myOutput.write(buffer , 0 , length);
		}

		myOutput.flush();
		myOutput.close();
		myInput.close();
		System.out.println("coppppppppppyyyyyyyyyy");
	}

	// Returns true only when the file exists and opens read-write. An open that throws
	// SQLiteException is logged and reported as false, which makes checkDB copy the asset over the
	// file.
	private boolean checkDataBase()
	{
		SQLiteDatabase checkDB = null;

		try
		{
			String myPath = DB_PATH + DB_NAME;
			File dbFile = new File(myPath);
			if (dbFile.exists())
				checkDB = SQLiteDatabase.openDatabase(myPath, null ,
						SQLiteDatabase.OPEN_READWRITE);
		}
		catch (SQLiteException e)
		{

			e.printStackTrace();
		}

		if (checkDB != null)
		{

			// The probe handle is closed at once; only whether it opened matters.
			checkDB.close();
		}

		return checkDB != null ? true : false;
	}

	// Uses the same exact, per-company name match as the other lookups below.
	public boolean isItemExist(String itemName)
	{
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery("select * from item_master_activity where name=? and company_name=?", new String[]{itemName, Constants.companyName});
		boolean temp = cursor.getCount() > 0;
		cursor.close();
		return temp;
	}

	// True when the item appears in any purchase or sale item row of the current company. Matching
	// is exact and case-sensitive under SQLite's default text collation.
	public boolean isItemUsed(String itemName)
	{
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		Cursor purchaseItemcursor = sqLiteDatabase.rawQuery("select * from purchasevoucher_item where item_name=? and company_name=?", new String[]{itemName, Constants.companyName});
		Cursor salesItemcursor = sqLiteDatabase.rawQuery("select * from salevoucher_item where item_name=? and company_name=?", new String[]{itemName, Constants.companyName});
		boolean temp = purchaseItemcursor.getCount() > 0 || salesItemcursor.getCount() > 0;
		purchaseItemcursor.close();
		salesItemcursor.close();
		return temp;
	}

	// True when any item's tax handling row uses this category in the current company.
	public boolean isTaxMasterUsed(String masterName)
	{
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery("select * from item_master_tax_handling where tax_category=? and company_name=?", new String[]{masterName, Constants.companyName});
		boolean temp = cursor.getCount() > 0;
		cursor.close();
		return temp;
	}

	public boolean isTaxCategoryExist(String taxtCategoryName)
	{
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery("select * from tax_master where category=? and company_name=?", new String[]{taxtCategoryName, Constants.companyName});
		boolean temp = cursor.getCount() > 0;
		cursor.close();
		return temp;
	}

	// Works on values, not quantities: opening + purchase grand totals - sales grand totals. For
	// example, 1000 + 400 - 250 = 1150.
	@SuppressLint("Recycle")
	public float getClosingStock()
	{
		float openingStock = getOpeningStock();
		float closingStock = 0;
		float totalPurchase = 0;
		float totalSales = 0;
		String sql = "select sum(grand_total) from purchasevoucher where company_name = ?";
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[]{Constants.companyName});
		// An aggregate without GROUP BY always returns exactly one row, so moveToFirst succeeds
		// even for a company with no vouchers.
		cursor.moveToFirst();
		totalPurchase = cursor.getFloat(0);
		sql = "select sum(grand_total) from salesvoucher where company_name = ?";
		cursor = db.rawQuery(sql, new String[]{Constants.companyName});
		cursor.moveToFirst();
		totalSales = cursor.getFloat(0);

		closingStock = openingStock + totalPurchase - totalSales;
		return closingStock;
	}

	/**
	 * Computes the closing stock amount of each item using a running average rate.
	 *
	 * @return closing stock of items, keyed by "particulars" and "amount"
	 */
	public ArrayList<HashMap<String, String>> getClosingAmount()
	{
		ArrayList<HashMap<String, String>> closingStocks;
		ArrayList<HashMap<String, String>> openingStocks;

		ArrayList<String> items = getAllItems();


		closingStocks = new ArrayList<HashMap<String,String>>();
		openingStocks = getOpeningStockItems();
		for (int i = 0; i < items.size(); i++)
		{
			float closing , avg , tempAmount, tempClosing, tempQty , qty ;
			closing = 0;
			qty = 0;

			// Purchases and sales are merged into one stream ordered by date. Sale quantities are
			// negated, so summing the "qty" column gives the stock on hand after each row. A UNION
			// ALL takes its column names from the first select, so sale rows are also read through
			// "qty" and "rate".
			String sql = "select * from (select * from (select purchasevoucher_item.qty,purchasevoucher_item.rate,purchasevoucher_item.date,(purchasevoucher_item.qty*purchasevoucher_item.rate) from purchasevoucher_item where company_name = ? order by purchasevoucher_item.date )"+
					"\nunion all\nselect * from (select -1*salevoucher_item.qty,salevoucher_item.rate,salevoucher_item.date,(salevoucher_item.qty*salevoucher_item.rate) from salevoucher_item where company_name = ? order by salevoucher_item.date )) order by date";


			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, new String[]{Constants.companyName, Constants.companyName});
			// Opening amounts are matched to items by position. getOpeningStockItems must
			// therefore return one entry per item, in the same order as getAllItems. A missing or
			// non-numeric "amount" throws here.
			closing = Float.parseFloat(openingStocks.get(i).get("amount"));
			avg = 0;
			tempAmount = 0;

			cursor.moveToFirst();
			// On an empty result this loop runs zero times and the item keeps its opening amount.
			for (int j = 0; j < cursor.getCount(); j++)
			{
				// qty is the running quantity on hand, not this row's quantity. The row's own
				// quantity is read again below.
				qty += Float.parseFloat(cursor.getString(cursor.getColumnIndex("qty")));
				// While stock on hand is positive, the row's value is added to closing and the
				// average rate is recomputed. Example with an opening amount of 0: buying 10 at 5
				// gives closing 50 and avg 5. A further 10 at 7 gives qty 20, closing 120 and avg
				// 6.
				if (qty > 0)
				{
					tempQty = Math.abs(Float.parseFloat(cursor.getString(cursor.getColumnIndex("qty"))));
					tempAmount = Math.abs(Float.parseFloat(cursor.getString(cursor.getColumnIndex("rate"))));
					tempClosing = tempQty * tempAmount;
					closing += tempClosing;
					avg = closing / qty;
				}
				else
				{
					// Once the running quantity is zero or below, the last average rate is applied
					// to it and closing moves by that value. avg is still 0 if no earlier row
					// raised qty above zero.
					closing += avg * qty;
				}
				cursor.moveToNext();
			}
			cursor.close();
			// The handle is closed on every pass, so the next pass opens a fresh one through
			// getReadableDatabase.
			db.close();
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("particulars", items.get(i));
			// The amount is stored as the float's string form, for example "120.0".
			hashMap.put("amount", closing+"");
			closingStocks.add(hashMap);
		}

		return closingStocks;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// "if not exists" lets each statement run against a file that already holds the table. The
		// header tables share one layout, as do the *_item tables. Item rows point at their header
		// row through sales_id.
		String sql = "CREATE TABLE if not exists `debitnote` (\n" +
				"            `id`\tINTEGER PRIMARY KEY AUTOINCREMENT,\n" +
				"    `date`\tTEXT,\n" +
				"    `name`\tTEXT,\n" +
				"    `address`\tTEXT,\n" +
				"    `number`\tTEXT,\n" +
				"    `bill_no`\tTEXT,\n" +
				"            `party`\tTEXT,\n" +
				"            `discount_ledger`\tREAL,\n" +
				"            `discount`\tREAL,\n" +
				"            `round_off_ledger`\tREAL,\n" +
				"            `round_off`\tREAL,\n" +
				"            `extra_ledger`\tREAL,\n" +
				"            `extra_ledger_amount`\tREAL,\n" +
				"            `grand_total`\tREAL,\n" +
				"            `narration`\tTEXT,\n" +
				"            `company_name`\tINTEGER\n" +
				"    );";
		db.execSQL(sql);

		sql = "CREATE TABLE if not exists `debitnote_item` (  `id` INTEGER PRIMARY KEY AUTOINCREMENT, date Text,  `sales_id` INTEGER ,  `item_name` TEXT,  `qty` REAL,  `vat_incl_rate` REAL,  `rate` REAL,  `discount` REAL,  `sales_ac` TEXT,  `sales_amount` TEXT,"
				+"  `tax1_name` TEXT,  `tax1_amount` REAL,  `tax2_name` TEXT,  `tax2_amount` REAL,  `less1_name` TEXT,  `less1_amount` REAL,  `less2_name` TEXT,  `less2_amount` REAL,  `item_grand_total` REAL,  `company_name` TEXT );";

		db.execSQL(sql);

		sql = "CREATE TABLE if not exists `creditnote` (\n" +
				"            `id`\tINTEGER PRIMARY KEY AUTOINCREMENT,\n" +
				"    `date`\tTEXT,\n" +
				"    `name`\tTEXT,\n" +
				"    `address`\tTEXT,\n" +
				"    `number`\tTEXT,\n" +
				"    `bill_no`\tTEXT,\n" +
				"            `party`\tTEXT,\n" +
				"            `discount_ledger`\tREAL,\n" +
				"            `discount`\tREAL,\n" +
				"            `round_off_ledger`\tREAL,\n" +
				"            `round_off`\tREAL,\n" +
				"            `extra_ledger`\tREAL,\n" +
				"            `extra_ledger_amount`\tREAL,\n" +
				"            `grand_total`\tREAL,\n" +
				"            `narration`\tTEXT,\n" +
				"            `company_name`\tINTEGER\n" +
				"    );";
		db.execSQL(sql);

		sql = "CREATE TABLE if not exists `creditnote_item` (  `id` INTEGER PRIMARY KEY AUTOINCREMENT, date Text,  `sales_id` INTEGER ,  `item_name` TEXT,  `qty` REAL,  `vat_incl_rate` REAL,  `rate` REAL,  `discount` REAL,  `sales_ac` TEXT,  `sales_amount` TEXT,"
				+"  `tax1_name` TEXT,  `tax1_amount` REAL,  `tax2_name` TEXT,  `tax2_amount` REAL,  `less1_name` TEXT,  `less1_amount` REAL,  `less2_name` TEXT,  `less2_amount` REAL,  `item_grand_total` REAL,  `company_name` TEXT );";

		db.execSQL(sql);

		sql = "CREATE TABLE if not exists `purchasevoucher` (\n" +
				"            `id`\tINTEGER PRIMARY KEY AUTOINCREMENT,\n" +
				"    `date`\tTEXT,\n" +
				"    `name`\tTEXT,\n" +
				"    `address`\tTEXT,\n" +
				"    `number`\tTEXT,\n" +
				"    `bill_no`\tTEXT,\n" +
				"            `party`\tTEXT,\n" +
				"            `discount_ledger`\tREAL,\n" +
				"            `discount`\tREAL,\n" +
				"            `round_off_ledger`\tREAL,\n" +
				"            `round_off`\tREAL,\n" +
				"            `extra_ledger`\tREAL,\n" +
				"            `extra_ledger_amount`\tREAL,\n" +
				"            `grand_total`\tREAL,\n" +
				"            `narration`\tTEXT,\n" +
				"            `company_name`\tINTEGER\n" +
				"    );";
		db.execSQL(sql);

		sql = "CREATE TABLE if not exists `purchasevoucher_item` (  `id` INTEGER PRIMARY KEY AUTOINCREMENT, date Text,  `sales_id` INTEGER ,  `item_name` TEXT,  `qty` REAL,  `vat_incl_rate` REAL,  `rate` REAL,  `discount` REAL,  `sales_ac` TEXT,  `sales_amount` TEXT,"
				+"  `tax1_name` TEXT,  `tax1_amount` REAL,  `tax2_name` TEXT,  `tax2_amount` REAL,  `less1_name` TEXT,  `less1_amount` REAL,  `less2_name` TEXT,  `less2_amount` REAL,  `item_grand_total` REAL,  `company_name` TEXT );";

		db.execSQL(sql);

		sql = "CREATE TABLE if not exists `salesvoucher` (\n" +
				"            `id`\tINTEGER PRIMARY KEY AUTOINCREMENT,\n" +
				"    `date`\tTEXT,\n" +
				"    `name`\tTEXT,\n" +
				"    `address`\tTEXT,\n" +
				"    `number`\tTEXT,\n" +
				"    `bill_no`\tTEXT,\n" +
				"            `party`\tTEXT,\n" +
				"            `discount_ledger`\tREAL,\n" +
				"            `discount`\tREAL,\n" +
				"            `round_off_ledger`\tREAL,\n" +
				"            `round_off`\tREAL,\n" +
				"            `extra_ledger`\tREAL,\n" +
				"            `extra_ledger_amount`\tREAL,\n" +
				"            `grand_total`\tREAL,\n" +
				"            `narration`\tTEXT,\n" +
				"            `company_name`\tINTEGER\n" +
				"    );";
		db.execSQL(sql);

		sql = "CREATE TABLE if not exists `salevoucher_item` (  `id` INTEGER PRIMARY KEY AUTOINCREMENT, date Text,  `sales_id` INTEGER ,  `item_name` TEXT,  `qty` REAL,  `vat_incl_rate` REAL,  `rate` REAL,  `discount` REAL,  `sales_ac` TEXT,  `sales_amount` TEXT,"
				+"  `tax1_name` TEXT,  `tax1_amount` REAL,  `tax2_name` TEXT,  `tax2_amount` REAL,  `less1_name` TEXT,  `less1_amount` REAL,  `less2_name` TEXT,  `less2_amount` REAL,  `item_grand_total` REAL,  `company_name` TEXT );";

		db.execSQL(sql);

		sql = "CREATE TABLE if not exists `retailsalesvoucher` (\n" +
				"            `id`\tINTEGER PRIMARY KEY AUTOINCREMENT,\n" +
				"    `date`\tTEXT,\n" +
				"    `name`\tTEXT,\n" +
				"    `address`\tTEXT,\n" +
				"    `number`\tTEXT,\n" +
				"    `bill_no`\tTEXT,\n" +
				"            `party`\tTEXT,\n" +
				"            `discount_ledger`\tREAL,\n" +
				"            `discount`\tREAL,\n" +
				"            `round_off_ledger`\tREAL,\n" +
				"            `round_off`\tREAL,\n" +
				"            `extra_ledger`\tREAL,\n" +
				"            `extra_ledger_amount`\tREAL,\n" +
				"            `grand_total`\tREAL,\n" +
				"            `narration`\tTEXT,\n" +
				"            `company_name`\tINTEGER\n" +
				"    );";
		db.execSQL(sql);

		sql = "CREATE TABLE if not exists `retailpurchasevoucher` (\n" +
				"            `id`\tINTEGER PRIMARY KEY AUTOINCREMENT,\n" +
				"    `date`\tTEXT,\n" +
				"    `name`\tTEXT,\n" +
				"    `address`\tTEXT,\n" +
				"    `number`\tTEXT,\n" +
				"    `bill_no`\tTEXT,\n" +
				"            `party`\tTEXT,\n" +
				"            `discount_ledger`\tREAL,\n" +
				"            `discount`\tREAL,\n" +
				"            `round_off_ledger`\tREAL,\n" +
				"            `round_off`\tREAL,\n" +
				"            `extra_ledger`\tREAL,\n" +
				"            `extra_ledger_amount`\tREAL,\n" +
				"            `grand_total`\tREAL,\n" +
				"            `narration`\tTEXT,\n" +
				"            `company_name`\tINTEGER\n" +
				"    );";
		db.execSQL(sql);

		sql = "CREATE TABLE if not exists `retailpurchasevoucher_item` (  `id` INTEGER PRIMARY KEY AUTOINCREMENT, date Text,  `sales_id` INTEGER ,  `item_name` TEXT,  `qty` REAL,  `vat_incl_rate` REAL,  `rate` REAL,  `discount` REAL,  `sales_ac` TEXT,  `sales_amount` TEXT,"
				+"  `tax1_name` TEXT,  `tax1_amount` REAL,  `tax2_name` TEXT,  `tax2_amount` REAL,  `less1_name` TEXT,  `less1_amount` REAL,  `less2_name` TEXT,  `less2_amount` REAL,  `item_grand_total` REAL,  `company_name` TEXT );";

		db.execSQL(sql);
	}

	// The total is the sum of row counts over six voucher tables for the given companyName, not
	// for Constants.companyName.
	public int getTotalVouchersInCompany(String companyName)
	{
		int totalVouchers = 0;
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery("Select * from receipt_vouchers where company_name = ?", new String[]{companyName} );
		totalVouchers = totalVouchers + cursor.getCount();
		cursor = sqLiteDatabase.rawQuery("Select * from payment_voucher where company_name = ?", new String[]{companyName} );
		totalVouchers = totalVouchers + cursor.getCount();
		cursor = sqLiteDatabase.rawQuery("Select * from journal_voucher where company_name = ?" , new String[]{companyName});
		totalVouchers = totalVouchers + cursor.getCount();
		cursor = sqLiteDatabase.rawQuery("Select * from contra_voucher where company_name = ?" , new String[]{companyName});
		totalVouchers = totalVouchers + cursor.getCount();
		cursor = sqLiteDatabase.rawQuery("Select * from sales_voucher where company_name = ?" , new String[]{companyName});
		totalVouchers = totalVouchers + cursor.getCount();
		cursor = sqLiteDatabase.rawQuery("Select * from purchase_voucher where company_name = ?" , new String[]{companyName});
		totalVouchers = totalVouchers + cursor.getCount();
		return totalVouchers;
	}

	public String[] getCompanyNames()
	{
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery("select * from company", null);
		cursor.moveToFirst();
		// At most the first two company rows are returned. Slots with no matching row stay null.
		String[] companyNames = new String[2];
		for(int i = 0 ; i < cursor.getCount() && i < 2 ; i++)
		{
			companyNames[i] = cursor.getString(cursor.getColumnIndex("copany_name"));
			cursor.moveToNext();
		}
		return companyNames;
	}

	public ArrayList<HashMap<String,String>> getCreditNotesItems(int id) {
		return getData("Select * from creditnote_item where sales_id = "+id);
	}

	public ArrayList<HashMap<String,String>> getPurchaseItems(int id) {
		return getData("Select * from purchasevoucher_item where sales_id = "+id);
	}

	public ArrayList<HashMap<String,String>> getRetailPurchaseItems(int id) {
		return getData("Select * from retailsalevoucher_item where sales_id = "+id);
	}

	public ArrayList<HashMap<String,String>> getDebitNoteItems(int id) {
		return getData("Select * from debitnote_item where sales_id = "+id);
	}

	public ArrayList<HashMap<String,String>> getSalesItems(int id) {
		return getData("Select * from salevoucher_item where sales_id = "+id);
	}

	public ArrayList<HashMap<String,String>> getRetailsSalesItems(int id) {
		return getData("Select * from retailsalevoucher_item where sales_id = "+id);
	}

	public void createCreditNoteItems(ContentValues cv){
		SQLiteDatabase db = getWritableDatabase();
		db.insert("creditnote_item", null, cv);
		db.close();
	}
	public void createPurchaseVouhcerItems(ContentValues cv){
		SQLiteDatabase db = getWritableDatabase();
		db.insert("purchasevoucher_item", null, cv);
		db.close();
	}
	public void createRetailsPurchaseVouhcerItems(ContentValues cv){
		SQLiteDatabase db = getWritableDatabase();
		db.insert("retailpurchasevoucher_item", null, cv);
		db.close();
	}

	// insert returns the new row id, or -1 when the insert fails. The id is the value the matching
	// item rows carry in sales_id, which the get*Items lookups above query by.
	public long createAndGetCreditNoteId(ContentValues cv){
		SQLiteDatabase db = getWritableDatabase();
		long id = db.insert("creditnote" , null , cv);
		db.close();
		return id;
	}

	public long createAndGetPurchaseVoucherId(ContentValues cv){
		SQLiteDatabase db = getWritableDatabase();
		long id = db.insert("purchasevoucher" , null , cv);
		db.close();
		return id;
	}

	public long createAndGetRetailPurchaseVoucherId(ContentValues cv){
		SQLiteDatabase db = getWritableDatabase();
		long id = db.insert("retailpurchasevoucher" , null , cv);
		db.close();
		return id;
	}

	public void createDebitNoteItems(ContentValues cv){
		SQLiteDatabase db = getWritableDatabase();
		db.insert("debitnote_item", null, cv);
		db.close();
	}
	public void createSalesVouhcerItems(ContentValues cv){
		SQLiteDatabase db = getWritableDatabase();
		db.insert("salevoucher_item", null, cv);
		db.close();
	}
	public void createRetailSalesVouhcerItems(ContentValues cv){
		SQLiteDatabase db = getWritableDatabase();
		db.insert("retailsalevoucher_item", null, cv);
		db.close();
	}

	public long createAndGetDebitNoteId(ContentValues cv){
		SQLiteDatabase db = getWritableDatabase();
		long id = db.insert("debitnote" , null , cv);
		db.close();
		return id;
	}

	public long createAndGetSalesVoucherId(ContentValues cv){
		SQLiteDatabase db = getWritableDatabase();
		long id = db.insert("salesvoucher" , null , cv);
		db.close();
		return id;
	}

	public long createAndGetRetailSalesVoucherId(ContentValues cv){
		SQLiteDatabase db = getWritableDatabase();
		long id = db.insert("retailsalesvoucher" , null , cv);
		db.close();
		return id;
	}

}
