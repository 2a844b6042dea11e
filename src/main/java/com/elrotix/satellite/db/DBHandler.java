/*
 * Keeps the data of an Android accounting app in one SQLite file. It holds companies, ledgers
 * (account_master) and their account groups (under_group), and classic vouchers (receipt_vouchers,
 * payment_voucher, contra_voucher, journal_voucher, sales_voucher, purchase_voucher). It also
 * holds vouchers with item rows (salesvoucher, purchasevoucher, their retail forms, credit and
 * debit notes), stock items, units, stock groups and tax categories. Most reads, counts and bulk
 * deletes are scoped by the static Constants.companyName, and listings also by
 * Constants.dateRangeStart and dateRangeFinish, so those fields must be set before the methods
 * run. Each method opens its own database handle, runs its statements and usually closes it again.
 * getData turns any query into a list of column-to-string maps, and findGroupsWithByParentName
 * expands a group into its sub-groups for the many ledger lists that filter by group.
 */
package com.elrotix.satellite.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.elrotix.satellite.utils.Constants;

import org.apache.commons.lang.ArrayUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends the platform's SQLiteOpenHelper. The helper opens the file named DB_NAME, calls onCreate
 * when that file is new and calls onUpgrade when the version stored in it is below
 * DATABASE_VERSION. checkDB and copyDataBase can also lay a copy of the app asset of the same name
 * over the file before the helper first opens it.
 */
@SuppressLint({"SdCardPath", "NewApi"})
public class DBHandler extends SQLiteOpenHelper
{

	// Schema version handed to the helper. When a device holds a file stored with a lower number,
	// the next getReadableDatabase or getWritableDatabase call runs onUpgrade once and then stores
	// this number, so raising it is what triggers new upgrade steps.
	private static final int DATABASE_VERSION = 3;

	// Serves twice: as the helper's database file name and as the asset name that copyDataBase
	// opens. The bundled asset and the live database file must therefore share this name.
	public static final String DB_NAME = "tompa";

	// Directory of the database file, ending in a slash, so that DB_PATH + DB_NAME is the full
	// file path used by copyDataBase, checkDataBase and getDatabaseBackedUp. It is final and set
	// once in the constructor.
	private final String DB_PATH;



	// Context used for the Toast messages shown after many create, update and delete calls, and
	// passed in by the caller of the constructor.
	private Context mContext;

	// Builds the helper without opening or creating any file. Only the path of the database
	// directory is worked out here, from the platform's own database path for DB_NAME.
	public DBHandler(Context context)
	{
		super(context , DB_NAME , null , DATABASE_VERSION);
		this.mContext = context;
		// getParent strips the file name, so DB_PATH holds only the directory and the trailing
		// slash is added here for the string joins elsewhere.
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}

	// Returns every ledger row of the current company through getData, ordered by under_group so
	// that the ledgers of one group come out together. The company name is placed inside single
	// quotes in the SQL text.
	public ArrayList<HashMap<String, String>> getAllMastersSortByLedgerGroup()
	{
		String sql = "select * from account_master where company_name = '"+Constants.companyName+"' order by under_group";
		return getData(sql);
	}

	// Same rows as the method above, but ordered by ledger name.
	public ArrayList<HashMap<String, String>> getAllMastersSortByLedgerName()
	{
		String sql = "select * from account_master where company_name = '"+Constants.companyName+"' order by name";
		return getData(sql);
	}

	// Lays the bundled database asset over the database path when checkDataBase cannot open an
	// existing file. An IOException during the copy shows a short "Error" toast and prints the
	// stack trace, and the caller carries on without being told.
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



	// Returns name, address, e-mail and contact number of the current company's ledgers that have
	// at least one of the three contact fields filled. A NULL contact field fails the != '' test,
	// so only rows with some non-empty value come back, and getData turns any NULL in them into
	// "".
	public ArrayList<HashMap<String, String>> getAddressBook()
	{
		return getData("Select name , ledger_address , ledger_email_address , ledger_contact_no from account_master where company_name = '"+Constants.companyName+"' AND (ledger_address != '' OR "+
				"ledger_email_address != '' OR ledger_contact_no != '' )");
	}

	// Deletes the account groups with this name from under_group. The match is on group_name
	// alone, and ledgers whose under_group still holds the name keep it.
	public void deleteGroup(String groupName)
	{
		SQLiteDatabase db = getWritableDatabase();
		db.delete("under_group" , "group_name = ?" , new String[]{groupName});
		db.close();
	}

	// Copies the asset named DB_NAME to DB_PATH + DB_NAME, overwriting any file already there.
	// mkdirs first creates the databases directory, since FileOutputStream cannot create missing
	// parent directories and would throw.
	public void copyDataBase(Context context) throws IOException
	{
		File f2 = new File(DB_PATH);
		f2.mkdirs();
		InputStream myInput = context.getAssets().open(DB_NAME);
		String outFileName = DB_PATH + DB_NAME;
		OutputStream myOutput = new FileOutputStream(outFileName);
		// Copies in 1024-byte chunks; only the number of bytes actually read is written each time,
		// so a short last chunk is handled.
		byte[] buffer = new byte[1024];
		int length;
		// InputStream.read returns -1 at the end of the stream, which stops the loop.
		while ((length = myInput.read(buffer)) > 0)
		{
			myOutput.write(buffer , 0 , length);
		}

		// The output is flushed and closed before the input; an exception thrown during the copy
		// leaves both streams open and reaches the caller, where checkDB catches it.
		myOutput.flush();
		myOutput.close();
		myInput.close();
		System.out.println("coppppppppppyyyyyyyyyy");
	}

	// Reports whether the database file exists and opens read-write. A missing file gives false
	// without an open attempt; an SQLiteException on open is printed and also gives false, and
	// checkDB then overwrites the file with the asset.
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

		// The handle is opened only to test it, so it is closed straight away and only whether it
		// was obtained is returned.
		if (checkDB != null)
		{

			checkDB.close();
		}

		return checkDB != null ? true : false;
	}

	// True when item_master_activity has a row with this exact name for the current company. Both
	// values are bound as parameters, so names with quotes need no escaping.
	public boolean isItemExist(String itemName)
	{
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery("select * from item_master_activity where name=? and company_name=?", new String[]{itemName, Constants.companyName});
		boolean temp = cursor.getCount() > 0;
		cursor.close();
		return temp;
	}

	// True when the item appears in any item row (purchase, sale, retail, credit or debit note) of
	// the current company. Matching is exact and case-sensitive under SQLite's default text collation.
	public boolean isItemUsed(String itemName)
	{
		// Searches six item-row tables of the current company for the item name: purchase and sale
		// rows first, then the loop adds the retail and credit and debit note rows.
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		Cursor purchaseItemcursor = sqLiteDatabase.rawQuery("select * from purchasevoucher_item where item_name=? and company_name=?", new String[]{itemName, Constants.companyName});
		Cursor salesItemcursor = sqLiteDatabase.rawQuery("select * from salevoucher_item where item_name=? and company_name=?", new String[]{itemName, Constants.companyName});
		// The first result is the OR of the purchase and sale counts; both cursors are closed
		// before the loop starts.
		boolean temp = purchaseItemcursor.getCount() > 0 || salesItemcursor.getCount() > 0;
		purchaseItemcursor.close();
		salesItemcursor.close();
		// The table names are fixed strings, so splicing them into the SQL is needed only because
		// a table name cannot be a bound parameter. temp is ORed in each pass, so once true it
		// stays true, though every table is still queried.
		for (String table : new String[]{"retailsalevoucher_item", "retailpurchasevoucher_item", "creditnote_item", "debitnote_item"}) {
			Cursor cursor = sqLiteDatabase.rawQuery("select * from " + table + " where item_name=? and company_name=?", new String[]{itemName, Constants.companyName});
			temp = temp || cursor.getCount() > 0;
			cursor.close();
		}
		return temp;
	}

	// True when any item tax-handling row of the current company names this tax category, which
	// means the category is still referenced by a stock item.
	public boolean isTaxMasterUsed(String masterName)
	{
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery("select * from item_master_tax_handling where tax_category=? and company_name=?", new String[]{masterName, Constants.companyName});
		boolean temp = cursor.getCount() > 0;
		cursor.close();
		return temp;
	}

	// True when the current company already has a tax_master row with this category name; both
	// values are bound.
	public boolean isTaxCategoryExist(String taxtCategoryName)
	{
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery("select * from tax_master where category=? and company_name=?", new String[]{taxtCategoryName, Constants.companyName});
		boolean temp = cursor.getCount() > 0;
		cursor.close();
		return temp;
	}

	// Gives a company-wide stock value: getOpeningStock plus the sum of purchasevoucher grand
	// totals minus the sum of salesvoucher grand totals, with no date filter. Example: opening
	// 1000, purchases 500 and sales 300 give 1200.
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
		// An aggregate with no GROUP BY always yields exactly one row, so moveToFirst succeeds.
		// SUM over no rows is NULL, which getFloat reads as 0, so an empty table adds nothing.
		cursor.moveToFirst();
		totalPurchase = cursor.getFloat(0);
		sql = "select sum(grand_total) from salesvoucher where company_name = ?";
		cursor = db.rawQuery(sql, new String[]{Constants.companyName});
		cursor.moveToFirst();
		totalSales = cursor.getFloat(0);

		// Only grand_total of the header rows counts here; item quantities and rates play no part
		// in this figure.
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

		// items comes from getAllItems and openingStocks from getOpeningStockItems. Both read
		// item_master_activity for the current company with no ORDER BY, and the loop pairs them
		// by index, so both lists must come back in the same row order.
		ArrayList<String> items = getAllItems();


		closingStocks = new ArrayList<HashMap<String,String>>();
		openingStocks = getOpeningStockItems();
		// One pass per item. Each pass reads openingStocks.get(i), so the opening list must be at
		// least as long as the item list.
		for (int i = 0; i < items.size(); i++)
		{
			float closing , avg , tempAmount, tempClosing, tempQty , qty ;
			closing = 0;
			qty = 0;

			// Purchases and sales up to the period's end are merged into one stream ordered by
			// date. Sale quantities are negated, so summing the "qty" column gives the stock on
			// hand after each row. A UNION ALL takes its column names from the first select, so
			// sale rows are also read through "qty" and "rate".
			String sql = "select * from (select * from (select purchasevoucher_item.qty,purchasevoucher_item.rate,purchasevoucher_item.date,(purchasevoucher_item.qty*purchasevoucher_item.rate) from purchasevoucher_item where company_name = ? and item_name = ? and date <= ? order by purchasevoucher_item.date )"+
					"\nunion all\nselect * from (select -1*salevoucher_item.qty,salevoucher_item.rate,salevoucher_item.date,(salevoucher_item.qty*salevoucher_item.rate) from salevoucher_item where company_name = ? and item_name = ? and date <= ? order by salevoucher_item.date )) order by date";


			SQLiteDatabase db = getReadableDatabase();
			// The six arguments fill the placeholders in order: company, item and period end for
			// the purchase half, then the same three for the sale half. Only rows dated on or
			// before the period end are included, with no lower bound.
			Cursor cursor = db.rawQuery(sql, new String[]{Constants.companyName, items.get(i), Constants.dateRangeFinish, Constants.companyName, items.get(i), Constants.dateRangeFinish});
			// The stock value starts from the item's opening_balance, read through the "amount"
			// alias that getOpeningStockItems gives it. parseFloat throws if that value is "",
			// which getData gives for a NULL or empty balance.
			closing = Float.parseFloat(openingStocks.get(i).get("amount"));
			// The stock on hand starts from the item's opening quantity.
			Cursor opening = db.rawQuery("select qty from item_master_activity where name = ? and company_name = ?", new String[]{items.get(i), Constants.companyName});
			opening.moveToFirst();
			// getFloat reads a NULL opening qty as 0. moveToFirst must find the item's row here,
			// because getFloat on an empty cursor throws.
			qty = opening.getFloat(0);
			opening.close();
			avg = 0;
			tempAmount = 0;

			cursor.moveToFirst();
			// Each merged row moves the running quantity. While stock stays positive, the row's
			// signed quantity times its absolute rate is added to the value and avg becomes value
			// over quantity. Otherwise avg times the running quantity, now zero or below, is
			// added. Example: opening 10 worth 100; buy 5 at 12 gives qty 15, value 160, avg
			// 10.67; sell 3 at 15 gives qty 12, value 115, avg 9.58.
			for (int j = 0; j < cursor.getCount(); j++)
			{
				qty += Float.parseFloat(cursor.getString(cursor.getColumnIndex("qty")));
				if (qty > 0)
				{
					tempQty = Float.parseFloat(cursor.getString(cursor.getColumnIndex("qty")));
					// Math.abs keeps the rate positive, so the sign of the value change comes only
					// from the row's quantity: positive for purchases and negative for sales.
					tempAmount = Math.abs(Float.parseFloat(cursor.getString(cursor.getColumnIndex("rate"))));
					tempClosing = tempQty * tempAmount;
					closing += tempClosing;
					avg = closing / qty;
				}
				else
				{
					// avg starts at 0, so while no positive-stock row has been seen, this branch
					// adds nothing.
					closing += avg * qty;
				}
				cursor.moveToNext();
			}
			cursor.close();
			// The handle is closed at the end of every item's pass; the next pass reopens it
			// through getReadableDatabase.
			db.close();
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("particulars", items.get(i));
			// The value is stored as the float's string form, for example "115.0", keyed "amount"
			// beside the item name as "particulars".
			hashMap.put("amount", closing+"");
			closingStocks.add(hashMap);
		}

		return closingStocks;
	}

	// Runs only when the helper creates a new database file. It creates the header and item tables
	// for debit notes, credit notes, purchases, sales and retail purchases, and the retail sales
	// header table. Every statement uses IF NOT EXISTS, so it also succeeds when a table is
	// already present.
	@Override
	public void onCreate(SQLiteDatabase db) {

		// Header table of a voucher with items: date, party details, bill number, the party ledger
		// and the ledgers and amounts for discount, round-off and an extra charge, plus the grand
		// total and narration. Its id is what the item rows store in sales_id. The ledger columns
		// are declared REAL and company_name INTEGER, but SQLite's type affinity keeps non-numeric
		// text as text, so ledger and company names are stored as given.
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

		// Item table of debit notes: one row per item line. sales_id holds the header's id
		// whatever the voucher kind, and each line carries its own date, quantity, rates,
		// discount, account (sales_ac) and amount, two taxes and two deductions by name and
		// amount, and a line total.
		sql = "CREATE TABLE if not exists `debitnote_item` (  `id` INTEGER PRIMARY KEY AUTOINCREMENT, date Text,  `sales_id` INTEGER ,  `item_name` TEXT,  `qty` REAL,  `vat_incl_rate` REAL,  `rate` REAL,  `discount` REAL,  `sales_ac` TEXT,  `sales_amount` TEXT,"
				+"  `tax1_name` TEXT,  `tax1_amount` REAL,  `tax2_name` TEXT,  `tax2_amount` REAL,  `less1_name` TEXT,  `less1_amount` REAL,  `less2_name` TEXT,  `less2_amount` REAL,  `item_grand_total` REAL,  `company_name` TEXT );";

		db.execSQL(sql);

		// Credit note header, with the same columns as the debit note header.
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

		// Credit note item rows, with the same layout as the debit note item rows; sales_id points
		// at a creditnote id.
		sql = "CREATE TABLE if not exists `creditnote_item` (  `id` INTEGER PRIMARY KEY AUTOINCREMENT, date Text,  `sales_id` INTEGER ,  `item_name` TEXT,  `qty` REAL,  `vat_incl_rate` REAL,  `rate` REAL,  `discount` REAL,  `sales_ac` TEXT,  `sales_amount` TEXT,"
				+"  `tax1_name` TEXT,  `tax1_amount` REAL,  `tax2_name` TEXT,  `tax2_amount` REAL,  `less1_name` TEXT,  `less1_amount` REAL,  `less2_name` TEXT,  `less2_amount` REAL,  `item_grand_total` REAL,  `company_name` TEXT );";

		db.execSQL(sql);

		// Purchase header with items. The name purchasevoucher, without an underscore, is distinct
		// from the classic purchase_voucher table.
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

		// Purchase item rows. The column names sales_id, sales_ac and sales_amount are shared with
		// the sales item table, so one set of readers can walk both.
		sql = "CREATE TABLE if not exists `purchasevoucher_item` (  `id` INTEGER PRIMARY KEY AUTOINCREMENT, date Text,  `sales_id` INTEGER ,  `item_name` TEXT,  `qty` REAL,  `vat_incl_rate` REAL,  `rate` REAL,  `discount` REAL,  `sales_ac` TEXT,  `sales_amount` TEXT,"
				+"  `tax1_name` TEXT,  `tax1_amount` REAL,  `tax2_name` TEXT,  `tax2_amount` REAL,  `less1_name` TEXT,  `less1_amount` REAL,  `less2_name` TEXT,  `less2_amount` REAL,  `item_grand_total` REAL,  `company_name` TEXT );";

		db.execSQL(sql);

		// Sales header with items, salesvoucher, distinct from the classic sales_voucher table.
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

		// Sales item rows, keyed by sales_id to a salesvoucher id.
		sql = "CREATE TABLE if not exists `salevoucher_item` (  `id` INTEGER PRIMARY KEY AUTOINCREMENT, date Text,  `sales_id` INTEGER ,  `item_name` TEXT,  `qty` REAL,  `vat_incl_rate` REAL,  `rate` REAL,  `discount` REAL,  `sales_ac` TEXT,  `sales_amount` TEXT,"
				+"  `tax1_name` TEXT,  `tax1_amount` REAL,  `tax2_name` TEXT,  `tax2_amount` REAL,  `less1_name` TEXT,  `less1_amount` REAL,  `less2_name` TEXT,  `less2_amount` REAL,  `item_grand_total` REAL,  `company_name` TEXT );";

		db.execSQL(sql);

		// Retail sales header, with the same columns as the other headers; its item rows are read
		// from retailsalevoucher_item.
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

		// Retail purchase header; its item rows go to the table created next.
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

		// Retail purchase item rows, keyed by sales_id to a retailpurchasevoucher id.
		sql = "CREATE TABLE if not exists `retailpurchasevoucher_item` (  `id` INTEGER PRIMARY KEY AUTOINCREMENT, date Text,  `sales_id` INTEGER ,  `item_name` TEXT,  `qty` REAL,  `vat_incl_rate` REAL,  `rate` REAL,  `discount` REAL,  `sales_ac` TEXT,  `sales_amount` TEXT,"
				+"  `tax1_name` TEXT,  `tax1_amount` REAL,  `tax2_name` TEXT,  `tax2_amount` REAL,  `less1_name` TEXT,  `less1_amount` REAL,  `less2_name` TEXT,  `less2_amount` REAL,  `item_grand_total` REAL,  `company_name` TEXT );";

		db.execSQL(sql);
	}

	// Counts the given company's rows in the six classic voucher tables, with no date filter. The
	// vouchers with items, such as salesvoucher and purchasevoucher, are not part of this total.
	public int getTotalVouchersInCompany(String companyName)
	{
		int totalVouchers = 0;
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		// Each query reassigns cursor, and only the count is read from it.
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

	// Returns at most two company names, taken from the table in row order; with no company rows
	// the array is empty. The name is read from the copany_name column of the company table.
	public String[] getCompanyNames()
	{
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery("select * from company", null);
		cursor.moveToFirst();
		// At most the first two company rows are returned.
		String[] companyNames = new String[Math.min(2, cursor.getCount())];
		for(int i = 0 ; i < cursor.getCount() && i < 2 ; i++)
		{
			companyNames[i] = cursor.getString(cursor.getColumnIndex("copany_name"));
			cursor.moveToNext();
		}
		return companyNames;
	}

	// This and the five getters below it return all item rows whose sales_id equals the header id,
	// each from the item table of its voucher kind. The int id is spliced into the SQL, and
	// getData turns every value into a string.
	public ArrayList<HashMap<String,String>> getCreditNotesItems(int id) {
		return getData("Select * from creditnote_item where sales_id = "+id);
	}

	public ArrayList<HashMap<String,String>> getPurchaseItems(int id) {
		return getData("Select * from purchasevoucher_item where sales_id = "+id);
	}

	public ArrayList<HashMap<String,String>> getRetailPurchaseItems(int id) {
		return getData("Select * from retailpurchasevoucher_item where sales_id = "+id);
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

	// Inserts one credit note item row. The caller must put the header id returned by
	// createAndGetCreditNoteId into sales_id, or the getters and the deletes keyed by sales_id
	// will not find the row.
	public void createCreditNoteItems(ContentValues cv){
		SQLiteDatabase db = getWritableDatabase();
		db.insert("creditnote_item", null, cv);
		db.close();
	}
	// Inserts one purchase item row; sales_id must hold the id returned by
	// createAndGetPurchaseVoucherId.
	public void createPurchaseVouhcerItems(ContentValues cv){
		SQLiteDatabase db = getWritableDatabase();
		db.insert("purchasevoucher_item", null, cv);
		db.close();
	}
	// Inserts one retail purchase item row; sales_id must hold the id returned by
	// createAndGetRetailPurchaseVoucherId.
	public void createRetailsPurchaseVouhcerItems(ContentValues cv){
		SQLiteDatabase db = getWritableDatabase();
		db.insert("retailpurchasevoucher_item", null, cv);
		db.close();
	}

	// Inserts a credit note header and returns the new row id, which SQLiteDatabase.insert gives
	// as -1 when the insert fails. The id becomes sales_id for the note's item rows, so a -1 must
	// not be used to store items.
	public long createAndGetCreditNoteId(ContentValues cv){
		SQLiteDatabase db = getWritableDatabase();
		long id = db.insert("creditnote" , null , cv);
		db.close();
		return id;
	}

	// Inserts a purchase header and returns its row id, or -1 when the insert fails, for use as
	// sales_id on its item rows.
	public long createAndGetPurchaseVoucherId(ContentValues cv){
		SQLiteDatabase db = getWritableDatabase();
		long id = db.insert("purchasevoucher" , null , cv);
		db.close();
		return id;
	}

	// Inserts a retail purchase header and returns its row id, or -1 on failure.
	public long createAndGetRetailPurchaseVoucherId(ContentValues cv){
		SQLiteDatabase db = getWritableDatabase();
		long id = db.insert("retailpurchasevoucher" , null , cv);
		db.close();
		return id;
	}

	// Inserts one debit note item row; sales_id must hold the header id.
	public void createDebitNoteItems(ContentValues cv){
		SQLiteDatabase db = getWritableDatabase();
		db.insert("debitnote_item", null, cv);
		db.close();
	}
	// Inserts one sales item row into salevoucher_item; sales_id must hold the id returned by
	// createAndGetSalesVoucherId.
	public void createSalesVouhcerItems(ContentValues cv){
		SQLiteDatabase db = getWritableDatabase();
		db.insert("salevoucher_item", null, cv);
		db.close();
	}
	// Inserts one retail sales item row; sales_id must hold the retail sales header id.
	public void createRetailSalesVouhcerItems(ContentValues cv){
		SQLiteDatabase db = getWritableDatabase();
		db.insert("retailsalevoucher_item", null, cv);
		db.close();
	}

	// Inserts a debit note header and returns its row id, or -1 on failure.
	public long createAndGetDebitNoteId(ContentValues cv){
		SQLiteDatabase db = getWritableDatabase();
		long id = db.insert("debitnote" , null , cv);
		db.close();
		return id;
	}

	// Inserts a sales header with items into salesvoucher, not the classic sales_voucher, and
	// returns its row id or -1.
	public long createAndGetSalesVoucherId(ContentValues cv){
		SQLiteDatabase db = getWritableDatabase();
		long id = db.insert("salesvoucher" , null , cv);
		db.close();
		return id;
	}

	// Inserts a retail sales header and returns its row id or -1.
	public long createAndGetRetailSalesVoucherId(ContentValues cv){
		SQLiteDatabase db = getWritableDatabase();
		long id = db.insert("retailsalesvoucher" , null , cv);
		db.close();
		return id;
	}


	/**
	 * SQLite helper: upgrade logic and data access for units, stock groups,
	 * ledgers, companies and groups.
	 */

	

    @Override  
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
    {  
        // The helper calls this only when the stored version is lower than DATABASE_VERSION, so
        // the branch runs on every upgrade. No step depends on oldVersion, so each upgrade replays
        // the same statements.
        if (newVersion > oldVersion) {  
			// date_range and gcm_msg use IF NOT EXISTS and sit before the try, so they are created
			// even when a later statement in the block throws.
			String CREATE_ALTER_DATE_RANGE_TABLE = "CREATE TABLE IF NOT EXISTS date_range ( id INTEGER PRIMARY KEY AUTOINCREMENT, date_start TEXT, date_finish\tTEXT, company_name TEXT)";
                db.execSQL(CREATE_ALTER_DATE_RANGE_TABLE);
			
			String CREATE_GCM_MSG_TABLE = "CREATE TABLE IF NOT EXISTS gcm_msg ( id INTEGER PRIMARY KEY AUTOINCREMENT, msg TEXT, date TEXT)";
                db.execSQL(CREATE_GCM_MSG_TABLE);
			// The statements in this block run in order and stop at the first exception, which the
			// catch swallows. purchasevoucher's CREATE TABLE has no IF NOT EXISTS, so when that
			// table already exists the remaining tables and the three account_master columns in
			// this block are not reached.
			try{
                    // This purchasevoucher has only id, date, party, grand_total, narration and
                    // company_name; the onCreate form of the table has more header columns.
                    String CREATE_PURCHASEVOUCHER_TABLE = "CREATE TABLE `purchasevoucher` (\n" +
                            "            `id`\tINTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                            "    `date`\tTEXT,\n" +
                            "            `party`\tTEXT,\n" +
                            "            `grand_total`\tREAL,\n" +
                            "            `narration`\tTEXT,\n" +
                            "            `company_name`\tINTEGER\n" +
                            "    );";
                    db.execSQL(CREATE_PURCHASEVOUCHER_TABLE);
					
					// Purchase item rows as made here, without the date, vat_incl_rate and
					// discount columns that the onCreate form has.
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
					
					
                    // Sales header with items, in the same short form as the purchasevoucher
                    // above.
                    String CREATE_SALEVOUCHER_TABLE = "CREATE TABLE `salesvoucher` (\n" +
                            "            `id`\tINTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                            "    `date`\tTEXT,\n" +
                            "            `party`\tTEXT,\n" +
                            "            `grand_total`\tREAL,\n" +
                            "            `narration`\tTEXT,\n" +
                            "            `company_name`\tINTEGER\n" +
                            "    );";
                    db.execSQL(CREATE_SALEVOUCHER_TABLE);
					
					// Sales item rows in the same short form as the purchase item rows above.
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
					
					// Tax categories: each row names the category, its sales and purchase ledgers
					// and tax ledgers, a percentage and its company. updateLedger renames ledgers
					// in six of these columns.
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
					
					// Stock groups: under_group names the parent stock group, and updateStockGroup
					// moves children when a parent is renamed.
					String CREATE_STOCK_GROUP_TABLE = "CREATE TABLE IF NOT EXISTS stock_groups (" +
                    		"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "group_name TEXT, " +
                            "under_group TEXT, " +
                            " company_name TEXT )";
					db.execSQL(CREATE_STOCK_GROUP_TABLE);
					
					// Units: symbole is the short code that stock items store in their unit
					// column, and what isDuplicate, isUnitUsed and updateUnit match on.
					String CREATE_UNIT_MASTER_TABLE = "CREATE TABLE IF NOT EXISTS unit_master (" +
                    		"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "symbole TEXT, " +
                            "name TEXT, " +
                            "decimal_places INTEGER, " +
                            "company_name TEXT )";
					db.execSQL(CREATE_UNIT_MASTER_TABLE);
					
                    // The three contact columns added to account_master here are the ones
                    // getAddressBook and the getLedger* contact getters read. ALTER TABLE ADD
                    // COLUMN throws when the column exists, which the catch absorbs.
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
		// True when the current company already has a unit with this symbol. The match is on
		// symbole, not on the unit's name, and both values are bound.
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

	// Lists all unit rows of the current company as maps, with every value as a string.
	public ArrayList<HashMap<String, String>> getUnitMaster() {
		String selectQuery = "Select * from unit_master where company_name = '"+ Constants.companyName+"'";
		return getData(selectQuery);
	}

	// Inserts a unit row from cv; the caller checks symbols with isDuplicate.
	public void createUnit(ContentValues cv) {

		SQLiteDatabase db = this.getWritableDatabase();
		db.insert("unit_master", null, cv);
		db.close();

	}

	// symbole is the unit's old symbol. The unit row is updated by id, then the current company's
	// stock items that held the old symbol get cv's symbole, so items keep naming the unit. If cv
	// has no symbole key, getAsString gives null and those items get a NULL unit.
	public void updateUnit(ContentValues cv, int id, String symbole) {

		SQLiteDatabase db = this.getWritableDatabase();
		db.update("unit_master", cv, "id = " + id,
				null);
		// the company's items follow the new symbol
		ContentValues unit = new ContentValues();
		unit.put("unit", cv.getAsString("symbole"));
		db.update("item_master_activity", unit, "unit = ? and company_name = ?",
				new String[] { String.valueOf(symbole), String.valueOf(Constants.companyName) });
		db.close();

	}

	// Deletes a unit by id only. Stock items that still name its symbol keep it; isUnitUsed
	// reports whether any do.
	public void deleteUnit(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("unit_master", "id = " + id, null);
		db.close();
	}
	

	public boolean isDuplicateStockGroup(String groupName) {
		// True when the current company already has a stock group with this name; both values are
		// bound.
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
		// The list always starts with the fixed entry "Primary", then holds the current company's
		// stock group names in table order.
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
		// Names of the current company's stock items, in table order.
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
		// Unit symbols of the current company, in table order.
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

	// All stock group rows of the current company as maps.
	public ArrayList<HashMap<String, String>> getStockGroup() {
		String selectQuery = "Select * from stock_groups where company_name = '"+ Constants.companyName+"'";
		return getData(selectQuery);
	}

	// Inserts a stock group row from cv.
	public void createStockGroup(ContentValues cv) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.insert("stock_groups", null, cv);
		db.close();
	}

	// name is the group's old name. Rows whose under_group still holds it are moved to cv's
	// group_name, so the rename reaches the children and the company's items.
	public void updateStockGroup(ContentValues cv, int id, String name) {

		SQLiteDatabase db = this.getWritableDatabase();

		// The group's own row is renamed first; the two updates after it move child groups and
		// stock items off the old name.
		db.update("stock_groups", cv, "id = " + id, null);
		
		// child groups follow the renamed parent
		ContentValues contentValues = new ContentValues();
		contentValues.put("under_group", cv.getAsString("group_name"));
		// This child update matches under_group alone, with no company filter, so a same-named
		// parent in another company has its children moved too. The item update after it is
		// limited to the current company.
		db.update("stock_groups", contentValues, "under_group = ?",
				new String[] { String.valueOf(name) });
		db.update("item_master_activity", contentValues, "under_group = ? and company_name = ?",
				new String[] { String.valueOf(name), String.valueOf(Constants.companyName) });
		db.close();

	}

	// Deletes a stock group by id. Child groups and items that name it keep the old name;
	// isStockGroupUsed reports whether any items do.
	public void deleteStockGroup(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("stock_groups", "id = "
				+ id, null);
		db.close();
	}

	// Inserts an account group into under_group, the table findGroupsWithByParentName walks by its
	// parent column.
	public void createGroup(ContentValues cv) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.insert("under_group", null, cv);
		db.close();
	}

	// Returns the e-mail of the first ledger with this name in the current company, "" when there
	// is none, and null when that ledger's e-mail column is NULL.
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

	// Same lookup as getLedgerEmail for the contact number: "" with no matching ledger, null for a
	// NULL column.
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

	// Same lookup for the ledger's address.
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
	
	// Checks sqlite_master, SQLite's schema table, for an entry whose tbl_name equals the
	// argument. The name is bound, so no escaping is needed.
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
	
	// Runs any SELECT and returns one map per row, keyed by column name. Every value is read with
	// getString, so numbers come back as text such as "12.5", and NULL or empty values become "".
	// When two result columns share a name, the later one's value is kept. The handle is closed
	// before returning.
	public ArrayList<HashMap<String, String>> getData(String selectQuery) {
		SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
		ArrayList<HashMap<String, String>> data = new ArrayList<>();

		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
		cursor.moveToFirst();

		for (int i = 0; i < cursor.getCount(); i++) {

			HashMap<String, String> map = new HashMap<>();

			for (int j = 0; j < cursor.getColumnCount(); j++) {

				// The null check must come first, since isEmpty on a null value would throw.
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
	
	// Updates the row whose keyId column equals id. Table and key names are spliced into the SQL
	// as identifiers, so they must be fixed names such as "r_id"; the affected count is dropped.
	public void updateVoucherById(int id, ContentValues cv, String tableName, String keyId) {

		SQLiteDatabase db = this.getWritableDatabase();

		// updating row
		db.update(tableName, cv, keyId + " = " + id,
				null);
		db.close();
	}
	
	// Deletes the row whose keyId column equals id in the named table; the same identifier rule as
	// updateVoucherById applies.
	public void deleteVoucherById(int id, String tableName, String keyId) {

		SQLiteDatabase db = this.getWritableDatabase();

		db.delete(tableName, keyId + " = " + id,
				null);
		db.close();
	}
	
	// All company rows as maps, with no filter.
	public ArrayList<HashMap<String, String>> getCompanies() {
		String query = "Select *  from company";
		return getData(query);
	}
	
	// Every company name from copany_name, in table order.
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
	
	// Creates a company together with two seed ledgers: Cash under Cash-in-hand and Profit & Loss
	// A/c with an empty group, both with amount 0. Both ledgers take their company_name from cv's
	// copany_name, so cv must carry that key.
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
		
		// The company row is inserted last, after its two ledgers, all on the same handle, which
		// is closed before the toast.
		db.insert("company", null, cv);
		db.close();
		
		Toast.makeText(mContext, "Company Created Successfully", Toast.LENGTH_SHORT).show();
	}
	
	// True when a company row already has this copany_name; the name is bound.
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
		// Ledger names of the current company in table order; getAllAccountMaster returns the same
		// names sorted by name.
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
	
	// Builds one OR list of the groups Purchase Accounts, Direct Expenses and Indirect Expenses
	// plus every sub-group findGroupsWithByParentName finds under each. Example: a group "Freight"
	// under Direct Expenses adds OR under_group = 'Freight'.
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
		// The closing parenthesis wraps every OR term, so the company filter applies to all of
		// them.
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

	// Mirror of the purchase list for Sales Accounts, Direct Incomes and Indirect Income and their
	// sub-groups.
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

	// Doubles single quotes so a name such as Owner's Capital fits inside the quoted literal. The
	// filter uses Constants.companyName. get(0) throws IndexOutOfBoundsException when no ledger
	// matches, so callers must pass an existing name.
	public HashMap<String, String> getLedgerByName(String name, String cName) {
		
		name = name.replace("'", "''");
		
		String query = "Select * from account_master where name = '" + name + "' and  company_name = '"+ Constants.companyName+"'";
		return getData(query).get(0);
	}
	
	// True when the current company already has a ledger of this name; the name is quote-doubled
	// before it is placed in the literal.
	public boolean isLedgerAlereadyCreated(String newUser) {
		newUser = newUser.replace("'", "''");
		SQLiteDatabase db = this.getReadableDatabase();
		String query = "select * from account_master where name = '" + newUser +"' AND company_name = '"+Constants.companyName+"'";
		Cursor c = db.rawQuery(query, null);
		boolean isDuplicate = (c.getCount() > 0) ? true : false;
		c.close();
		db.close();
		return isDuplicate;
	}
	// Inserts a ledger from cv and shows a toast.
	public void createLedger(ContentValues cv) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.insert("account_master", null, cv);
		db.close();
		Toast.makeText(mContext, "Ledger Created successfully", Toast.LENGTH_SHORT).show();
	}
	
	// Same insert as createLedger, without the toast.
	public void migrateLedger(ContentValues cv) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.insert("account_master", null, cv);
		db.close();
	}
	
	// Counts the given company's tax_master rows.
	public int getTotalTaxMasterEntries(String company){
		SQLiteDatabase db = this.getReadableDatabase();
		int totalEntries = 0;
		Cursor c = db.rawQuery("select *  from tax_master where company_name = ?", new String[] { String.valueOf(company) });
		totalEntries = c.getCount();
		c.close();
		db.close();
		return totalEntries;
	}
	
	// Counts the given company's stock items.
	public int getTotalItemMasterEntries(String company){
		SQLiteDatabase db = this.getReadableDatabase();
		int totalEntries = 0;
		Cursor c = db.rawQuery("select *  from item_master_activity where company_name = ?", new String[] { String.valueOf(company) });
		totalEntries = c.getCount();
		c.close();
		db.close();
		return totalEntries;
	}
	
	// Counts the given company's ledgers.
	public int getTotalAcountMasterEntries(String company){
		SQLiteDatabase db = this.getReadableDatabase();
		int totalEntries = 0;
		Cursor c = db.rawQuery("select ledger_id from account_master where company_name = ?", new String[] { String.valueOf(company) });
		totalEntries = c.getCount();
		c.close();
		db.close();
		return totalEntries;
	}
	
	// All ledger rows of the current company as maps.
	public ArrayList<HashMap<String, String>> getAllMasters() {
		String query = "select * from account_master where company_name = '"+ Constants.companyName+"'";
		return getData(query);
	}
	
	// All opening_closing_stock rows of the current company.
	public ArrayList<HashMap<String, String>> getAllOpenigClosingStock() {
		String query = "select * from opening_closing_stock where company_name = '"+ Constants.companyName+"'";
		return getData(query);
	}

	// Deletes the ledger by ledger_id through deleteVoucherById. Vouchers that name the ledger are
	// left as they are; checkTransections reports whether any exist.
	public void deleteLedger(int id) {

		deleteVoucherById(id, "account_master", "ledger_id");
		Toast.makeText(mContext, "Ledger Deleted Successfully", Toast.LENGTH_SHORT).show();
	}
	
	// delete All Ledger
		public void deleteAllLedger() {
			// Deletes every ledger of the current company, including the Cash and Profit & Loss
			// A/c ledgers that createCompany adds.
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete("account_master", "company_name = '" + Constants.companyName+"'",
					null);
			db.close();
			Toast.makeText(mContext, "All Ledger Deleted Successfully", Toast.LENGTH_SHORT).show();
		}
	
	// True when under_group has a group of this name; the name is bound and there is no company
	// filter.
	public boolean isGroupExist(String groupName){
		SQLiteDatabase db = this.getReadableDatabase();
		String query = "select * from under_group where group_name = ?";
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(groupName) });
		boolean isExist = (c.getCount() > 0) ? true : false;
		c.close();
		db.close();
		return isExist;
	}
	
	// All account group rows as maps.
	public ArrayList<HashMap<String, String>> getGroupData() {
		String query = "select * from under_group";
		return getData(query);
	}
	
	// The array is sized from the row count before the cursor moves, so it holds every group_name
	// in table order.
	public String[] getAllGroups() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("select group_name from under_group", null);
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
	
	public ArrayList<HashMap<String, String>> getAllNewGroups() {
		
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("select * from under_group", null);
		ArrayList<HashMap<String, String>> groups = new ArrayList<>();

		// the first 28 rows are the built-in groups; only user-made ones are returned
		c.moveToFirst();		
		// Moving 28 from the first row puts the cursor on index 28, where the loop starts.
		c.move(28);
		
		// With 28 rows or fewer nothing is read and the list is empty.
		if(c.getCount()>28){
			
			// i counts cursor positions from 28, matching where move(28) left the cursor, and each
			// map keeps only group_name and parent.
			for (int i = 28; i < c.getCount(); i++) {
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


	/**
	 *  DBHandler maintains the database requirements of the application. DBHandler 
	 *  extends SQLiteOpenHelper, the base class for SQLite database access.
	 *  Text values put into SQL strings have their single quotes doubled.
	 */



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

			// canWrite is false when external storage cannot be written, and the method then
			// returns null without copying.
			if (sd.canWrite()) {
				currentDBPath = DB_PATH + DB_NAME;
				// The backup always goes to backupname.db in the storage root, replacing an
				// earlier backup of that name.
				backupDBPath = "backupname.db";
				File currentDB = new File(currentDBPath);
				File backupDB = new File(sd, backupDBPath);

				if (currentDB.exists()) {
					FileChannel src = new FileInputStream(currentDB).getChannel();
					FileChannel dst = new FileOutputStream(backupDB)
							.getChannel();
					// transferFrom copies src.size() bytes into dst starting at position 0.
					dst.transferFrom(src, 0, src.size());
					src.close();
					dst.close();
				}
				// The path returned is the live database file's path, not the backup's, and it is
				// returned even when the file did not exist and nothing was copied.
				return currentDBPath;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return null;
	}


	// Counts receipts of the current company within the date range. Receipts use r_date and r_id
	// where the other classic vouchers use date and their own id column. BETWEEN on text compares
	// strings, so dates must be stored as yyyy-MM-dd for the range to work.
	public int getTotalReceiptVouchers(){

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("select r_id from receipt_vouchers where company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"' AND r_date BETWEEN '"+Constants.dateRangeStart+"'  AND '"+Constants.dateRangeFinish+"'", null);
		c.moveToFirst();
		int entries = c.getCount();
		c.close();
		db.close();
		return entries;
	}

	// Lists the current company's ledgers, sorted by name, whose group is neither Bank Accounts,
	// Bank OD A/c, Cash-in-hand, any of their sub-groups, nor empty. A ledger with a NULL group
	// fails every != test and is left out as well.
	public String[] getCRTOForReceipt(){

		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select name from account_master where ( under_group != 'Bank Accounts' AND under_group != 'Bank OD A/c' AND under_group!= 'Cash-in-hand' AND under_group != '' ";

		ArrayList<String> groupNames = findGroupsWithByParentName("Bank Accounts");
		for(int i =0; i < groupNames.size(); i++)
			sql = sql + " AND under_group != '"+String.valueOf(groupNames.get(i)).replace("'", "''")+"'" ; 

		groupNames = findGroupsWithByParentName("Bank OD A/c");
		for(int i =0; i < groupNames.size(); i++)
			sql = sql + " AND under_group != '"+String.valueOf(groupNames.get(i)).replace("'", "''")+"'" ; 

		groupNames = findGroupsWithByParentName("Cash-in-hand");
		for(int i =0; i < groupNames.size(); i++)
			sql = sql + " AND under_group != '"+String.valueOf(groupNames.get(i)).replace("'", "''")+"'" ; 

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

	// Builds an OR filter from Bank Accounts, Bank OD A/c, Cash-in-hand and the sub-groups of
	// each, limited to the current company and sorted by name.
	public String[] getDRTOForReceipt(){

		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select name from account_master where ( under_group = 'Bank Accounts' OR under_group = 'Bank OD A/c' OR under_group= 'Cash-in-hand' OR under_group";

		ArrayList<String> groupNames = findGroupsWithByParentName("Bank Accounts");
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

	// Inserts a receipt voucher and shows a toast.
	public void createReceipt(ContentValues cv){
		SQLiteDatabase db = this.getWritableDatabase();
		db.insert("receipt_vouchers", null, cv);
		db.close();
		Toast.makeText(mContext, "Receipt Created Successfully", Toast.LENGTH_SHORT).show();
	}

	// Same insert as createReceipt, without the toast.
	public void migrateReceipt(ContentValues cv){
		SQLiteDatabase db = this.getWritableDatabase();
		db.insert("receipt_vouchers", null, cv);
		db.close();
	}

	// Receipts of the current company within the range, ordered by r_date.
	public ArrayList<HashMap<String, String>> getAllReceiptVouchers()
	{		
		return getData( "select * from receipt_vouchers where company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"' AND r_date BETWEEN '"+Constants.dateRangeStart+"'  AND '"+Constants.dateRangeFinish+"' order by r_date");
	}

	// Deletes one receipt by r_id.
	public void deleteReceiptVoucher(int id){
		deleteVoucherById(id, "receipt_vouchers", "r_id");
		Toast.makeText(mContext, "Ledger Deleted Successfully", Toast.LENGTH_SHORT).show();
	}

	// Deletes every receipt of the current company, whatever its date.
	public void deleteAllReceiptVouchers(){
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("receipt_vouchers", "company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"'", null);
		db.close();
		Toast.makeText(mContext, "All Receipt Vouchers Deleted Successfully", Toast.LENGTH_SHORT).show();
	}

	// Updates one receipt by r_id.
	public void updateReceiptVoucher(int id, ContentValues cv){
		updateVoucherById(id, cv, "receipt_vouchers", "r_id");
		Toast.makeText(mContext, "Voucher Updated Successfully", Toast.LENGTH_SHORT).show();
	}

	// Counts salesvoucher rows, the sales with items, of the current company in the range;
	// getTotalSalesWithoutInventoryVoucher counts the classic sales_voucher table.
	public int getTotalSalesVouchers(){
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("select id from salesvoucher where company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"' AND date BETWEEN '"+Constants.dateRangeStart+"'  AND '"+Constants.dateRangeFinish+"'", null);
		c.moveToFirst();
		int entries = c.getCount();
		c.close();
		db.close();
		return entries;
	}

	// Counts journal vouchers of the current company within the range.
	public int getTotalJournalVouchers(){
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("select j_id from journal_voucher where company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"' AND date BETWEEN '"+Constants.dateRangeStart+"'  AND '"+Constants.dateRangeFinish+"'", null);
		c.moveToFirst();
		int entries = c.getCount();
		c.close();
		db.close();
		return entries;
	}

	// Journal vouchers of the current company in the range, ordered by date.
	public ArrayList<HashMap<String, String>> getAllJournalVouchers(){
		return getData("SELECT * FROM journal_voucher where company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"' AND date BETWEEN '"+Constants.dateRangeStart+"'  AND '"+Constants.dateRangeFinish+"' AND company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"' order by date");
	}

	// Inserts a journal voucher and shows a toast.
	public void createJournal(ContentValues cv){
		SQLiteDatabase db = this.getWritableDatabase();
		db.insert("journal_voucher", null, cv);
		db.close();
		Toast.makeText(mContext, "Journal Voucher Created Successfully", Toast.LENGTH_SHORT).show();
	}

	// Same insert as createJournal, without the toast.
	public void migrateJournal(ContentValues cv){
		SQLiteDatabase db = this.getWritableDatabase();
		db.insert("journal_voucher", null, cv);
		db.close();
	}


	// Updates one journal voucher by j_id.
	public void updateJournalVoucher(int id, ContentValues cv){
		updateVoucherById(id, cv, "journal_voucher", "j_id");
		Toast.makeText(mContext, "Journal Voucher Updated Successfully", Toast.LENGTH_SHORT).show();
	}


	// Deletes one journal voucher by j_id.
	public void deleteJournalVoucher(int id){
		deleteVoucherById(id, "journal_voucher", "j_id");
		Toast.makeText(mContext, "Journal Voucher Deleted", Toast.LENGTH_SHORT).show();
	}

	// Deletes every journal voucher of the current company, whatever its date.
	public void deleteAllJournalVouchers(){
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("journal_voucher", "company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"'", null);
		db.close();
		Toast.makeText(mContext, "All Journal Vouchers are deleted Successfully", Toast.LENGTH_SHORT).show();
	}

	// Counts contra vouchers of the current company in the range.
	public int getTotalContraVouchers(){
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("select c_id from contra_voucher where company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"' AND date BETWEEN '"+Constants.dateRangeStart+"'  AND '"+Constants.dateRangeFinish+"' AND company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"'", null);
		c.moveToFirst();
		int entries = c.getCount();
		c.close();
		db.close();
		return entries;
	}


	// Contra vouchers of the current company in the range, ordered by date.
	public ArrayList<HashMap<String, String>> getAllContraVouchers(){
		return getData("select * from contra_voucher where company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"' AND date BETWEEN '"+Constants.dateRangeStart+"'  AND '"+Constants.dateRangeFinish+"' AND company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"' order by date");
	}

	// Deletes every contra voucher of the current company, whatever its date.
	public void deleteAllContraVouchers(){
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("contra_voucher", "company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"'", null);
		db.close();
		Toast.makeText(mContext, "All Contra Vouchers are deleted Successfully", Toast.LENGTH_SHORT).show();
	}

	// Deletes one contra voucher by c_id.
	public void deleteContraVoucher(int id){
		deleteVoucherById(id,"contra_voucher", "c_id");
		Toast.makeText(mContext, "Contra Voucher deleted Successfully", Toast.LENGTH_SHORT).show();
	}

	// Inserts a contra voucher and shows a toast.
	public void createContra(ContentValues cv){
		SQLiteDatabase db = this.getWritableDatabase();
		db.insert("contra_voucher", null, cv);
		db.close();
		Toast.makeText(mContext, "Contra Voucher Created Successfully", Toast.LENGTH_SHORT).show();
	}

	// Same insert as createContra, without the toast.
	public void migrateContra(ContentValues cv){
		SQLiteDatabase db = this.getWritableDatabase();
		db.insert("contra_voucher", null, cv);
		db.close();
	}

	// Updates one contra voucher by c_id.
	public void updateContraVoucher(int id, ContentValues cv){
		updateVoucherById(id, cv, "contra_voucher", "c_id");
		Toast.makeText(mContext, "Contra Voucher Updated Successfully", Toast.LENGTH_SHORT).show();
	}

	// Counts payment vouchers of the current company in the range.
	public int getTotalPaymentVouchers(){
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("select p_id from payment_voucher where company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"' AND date BETWEEN '"+Constants.dateRangeStart+"'  AND '"+Constants.dateRangeFinish+"'", null);
		c.moveToFirst();
		int entries = c.getCount();
		c.close();
		db.close();
		return entries; 
	}

	// Payment vouchers of the current company in the range, ordered by date.
	public ArrayList<HashMap<String, String>> getAllPaymentVouchers()
	{		
		return getData("select * from payment_voucher where company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"' AND date BETWEEN '"+Constants.dateRangeStart+"'  AND '"+Constants.dateRangeFinish+"' order by date");
	}

	// Updates one payment voucher by p_id.
	public void updatePaymentVoucher(int id, ContentValues contentValues) 
	{
		updateVoucherById(id, contentValues, "payment_voucher", "p_id");
		Toast.makeText(mContext, "Voucher Updated Successfully", Toast.LENGTH_SHORT).show();
	}


	// Deletes every payment voucher of the current company, whatever its date.
	public void deleteAllPaymentVouchers(){
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("payment_voucher", "company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"'", null);
		db.close();
		Toast.makeText(mContext, "All Payment Vouchers Deleted Successfully", Toast.LENGTH_SHORT).show();
	}

	// Deletes one payment voucher by p_id.
	public void deletePaymentVoucher(int id)
	{
		deleteVoucherById(id,"payment_voucher","p_id");
		Toast.makeText(mContext, "Payment Voucher Deleted Successfully", Toast.LENGTH_SHORT).show();
	}

	// Inserts a payment voucher and shows a toast.
	public void createPayment(ContentValues cv){
		SQLiteDatabase db = this.getWritableDatabase();
		db.insert("payment_voucher", null, cv);
		db.close();
		Toast.makeText(mContext, "Payment Voucher Created Successfully", Toast.LENGTH_SHORT).show();
	}

	// Same insert as createPayment, without the toast.
	public void migratePayment(ContentValues cv){
		SQLiteDatabase db = this.getWritableDatabase();
		db.insert("payment_voucher", null, cv);
		db.close();
	}

	// Ledgers of the current company under Sales Accounts or any of its sub-groups, sorted by
	// name.
	public ArrayList<String> getSalesAccounts(){
		ArrayList<String> data = new ArrayList<String>();
		SQLiteDatabase db = this.getReadableDatabase();

		String sql = "select name from account_master where (under_group = 'Sales Accounts'";

		ArrayList<String> groupNames = findGroupsWithByParentName("Sales Accounts");
		for(int i =0; i < groupNames.size(); i++)
			sql = sql + " OR under_group = '"+String.valueOf(groupNames.get(i)).replace("'", "''")+"'" ; 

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

	// Ledgers of the current company under Sundry Creditors, Sundry Debtors, Branch / Division,
	// Cash-in-hand or any of their sub-groups, sorted by name.
	public ArrayList<String> getSalesParty(){
		ArrayList<String> data = new ArrayList<String>();
		SQLiteDatabase db = this.getReadableDatabase();

		String sql = "select name from account_master where (under_group = 'Sundry Creditors' OR under_group = 'Sundry Debtors' OR under_group = 'Branch / Division' OR under_group = 'Cash-in-hand' ";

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
		SQLiteDatabase db = this.getReadableDatabase();
		// Direct children are read first. The group name is taken from column index 1 of
		// under_group, so that column's position is relied on.
		Cursor c = db.rawQuery("select * from under_group where parent = '"+String.valueOf(parentName).replace("'", "''")+"'", null);

		c.moveToFirst();

		for(int i =0; i < c.getCount(); i++){
			groupNames.add(c.getString(1));
			c.moveToNext();
		}

		// groupNames.size() is read again on each pass, so names appended inside the loop are
		// visited too, a breadth-first walk. Example: Expenses > Travel > Fuel first gives
		// [Travel], and Fuel is appended while Travel is visited. Parent links must not form a
		// cycle, or the list keeps growing. There is no company filter on under_group.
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


	// Ledgers of the current company directly under Indirect Income or Direct Incomes; sub-groups
	// are not searched and the result is unsorted.
	public ArrayList<String> getLessParties(){
		ArrayList<String> data = new ArrayList<String>();
		SQLiteDatabase db = this.getReadableDatabase();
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

	// Ledgers under Direct Expenses or Indirect Expenses and their sub-groups, sorted by name.
	public ArrayList<String> getSalesLessParties(){
		ArrayList<String> data = new ArrayList<String>();
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select name from account_master where (under_group = 'Direct Expenses' OR under_group = 'Indirect Expenses'";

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

	// Ledgers under Duties & Taxes and its sub-groups, sorted by name.
	public ArrayList<String> getTaxParties(){
		ArrayList<String> data = new ArrayList<String>();
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select name from account_master where (under_group = 'Duties & Taxes'";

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

	// Inserts into the classic sales_voucher table, not salesvoucher, and shows a toast.
	public void createSalesVoucher(ContentValues cv){
		SQLiteDatabase db = this.getWritableDatabase();
		db.insert("sales_voucher", null, cv);
		db.close();
		Toast.makeText(mContext, "Sales voucher created successfully", Toast.LENGTH_SHORT).show();
	}

	// Same insert as createSalesVoucher, without the toast.
	public void migrateSalesVoucher(ContentValues cv){
		SQLiteDatabase db = this.getWritableDatabase();
		db.insert("sales_voucher", null, cv);
		db.close();
	}

	// Debit notes of the current company in the range, ordered by date.
	public ArrayList<HashMap<String, String>> getAllDebitNoteELROTIX(){
		return getData("SELECT * FROM debitnote WHERE company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"' AND date BETWEEN '"+Constants.dateRangeStart+"'  AND '"+Constants.dateRangeFinish+"' order by date");
	}


	// This and the backup readers below return every row of one table for the named company, with
	// no date filter; the name is quote-doubled.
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

	// Sales headers with items of the current company in the range, ordered by date.
	public ArrayList<HashMap<String, String>> getAllSalesVouchersELROTIX(){
		return getData("SELECT * FROM salesvoucher WHERE company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"' AND date BETWEEN '"+Constants.dateRangeStart+"'  AND '"+Constants.dateRangeFinish+"' order by date");
	}


	// Retail sales headers of the current company in the range, ordered by date.
	public ArrayList<HashMap<String, String>> getAllRetailSalesVouchersELROTIX(){
		return getData("SELECT * FROM retailsalesvoucher WHERE company_name = '"+String.valueOf(Constants.companyName).replace("'", "''")+"' AND date BETWEEN '"+Constants.dateRangeStart+"'  AND '"+Constants.dateRangeFinish+"' order by date");
	}



	// For each purchase with items in the range, copies party, id, grand_total and date, then adds
	// the sums of the item rows' amount, tax and deduction columns. The id is quoted as text, but
	// sales_id's INTEGER affinity turns '5' into 5 before comparing, so it still matches.
	public ArrayList<HashMap<String, String >> getAllPurchaseVouchersForCol()
			{
				ArrayList<HashMap<String,String>> data=new ArrayList<HashMap<String,String>>();

				SQLiteDatabase sqLiteDatabase=getReadableDatabase();
				Cursor cursor= sqLiteDatabase.rawQuery("SELECT * FROM purchasevoucher WHERE company_name = ? AND date BETWEEN ?  AND ? order by date", new String[]{String.valueOf(Constants.companyName), String.valueOf(Constants.dateRangeStart), String.valueOf(Constants.dateRangeFinish)} );
				cursor.moveToFirst();

				for (int i=0;i<cursor.getCount();i++)
				{
					HashMap<String,String> hashMap=new HashMap<String, String>();
					hashMap.put("party",cursor.getString(cursor.getColumnIndex("party")));
					hashMap.put("id",cursor.getString(cursor.getColumnIndex("id")));
					hashMap.put("grand_total",cursor.getString(cursor.getColumnIndex("grand_total")));
					hashMap.put("date",cursor.getString(cursor.getColumnIndex("date")));

					Cursor temp= sqLiteDatabase.rawQuery("select sum(sales_amount),sum(tax1_amount),sum(tax2_amount),sum(less1_amount),sum(less2_amount) from purchasevoucher_item where sales_id = '" + cursor.getString(cursor.getColumnIndex("id")) + "' group by sales_id", null );
					// Every voucher needs at least one item row here: with none, the grouped query
					// returns no row, moveToFirst fails and getString throws.
					temp.moveToFirst();
					hashMap.put("sales_amount",temp.getString(0));
					hashMap.put("tax1_amount",temp.getString(1));
					hashMap.put("tax2_amount",temp.getString(2));
					hashMap.put("less1_amount",temp.getString(3));
					hashMap.put("less2_amount",temp.getString(4));
					data.add(hashMap);
					cursor.moveToNext();
				}
				return data;
			}
	// Builds display rows for purchases and then retail purchases. The *_calc keys hold each
	// voucher's sums; party and the plain amount keys hold the header value followed by one line
	// per item, joined with "\n". Example: party "Party A" with items Pen and Ink gives "Party
	// A\nPen\nInk".
	public  ArrayList<HashMap<String, String >> getAllPurchaseVouchersForColInventory()
			{
				ArrayList<HashMap<String,String>> data=new ArrayList<HashMap<String,String>>();
				SQLiteDatabase sqLiteDatabase=getReadableDatabase();
				Cursor cursor= sqLiteDatabase.rawQuery("SELECT * FROM purchasevoucher WHERE company_name = ? AND date BETWEEN ?  AND ? order by date", new String[]{String.valueOf(Constants.companyName), String.valueOf(Constants.dateRangeStart), String.valueOf(Constants.dateRangeFinish)} );
				cursor.moveToFirst();

				for (int i=0;i<cursor.getCount();i++)
				{
					HashMap<String,String> hashMap=new HashMap<String, String>();
					String id=cursor.getString(cursor.getColumnIndex("id"));
					String saleName=cursor.getString(cursor.getColumnIndex("party"));
					hashMap.put("id",cursor.getString(cursor.getColumnIndex("id")));
					hashMap.put("grand_total",cursor.getString(cursor.getColumnIndex("grand_total")));
					hashMap.put("date",cursor.getString(cursor.getColumnIndex("date")));

					Cursor temp= sqLiteDatabase.rawQuery("select sum(sales_amount),sum(tax1_amount),sum(tax2_amount),sum(less1_amount),sum(less2_amount) from purchasevoucher_item where sales_id = '" + cursor.getString(cursor.getColumnIndex("id")) + "' group by sales_id", null );
					temp.moveToFirst();
					String saleAmount=temp.getString(0);
					String tax1Amount=temp.getString(1);
					String tax2Amount=temp.getString(2);
					String less1Amount=temp.getString(3);
					String less2Amount=temp.getString(4);
					hashMap.put("sales_amount_calc",saleAmount);
					hashMap.put("tax1_amount_calc",tax1Amount);
					hashMap.put("tax2_amount_calc",tax2Amount);
					hashMap.put("less1_amount_calc",less1Amount);
					hashMap.put("less2_amount_calc",less2Amount);
					temp.close();
					Cursor saleItems= sqLiteDatabase.rawQuery("select * from purchasevoucher_item where sales_id= '"+""+id+"'",null);
					saleItems.moveToFirst();
					// Each item adds a new line to the party and amount columns
					for (int j=0;j<saleItems.getCount();j++)
					{
						saleName=saleName+"\n"+saleItems.getString(saleItems.getColumnIndex("item_name"));
						// saleAmount starts as the voucher's sum, so this column reads the total
						// first and then each line's own amount.
						saleAmount=saleAmount+"\n"+ saleItems.getString(saleItems.getColumnIndex("sales_amount"));
						tax1Amount=tax1Amount+"\n"+ saleItems.getString(saleItems.getColumnIndex("tax1_amount"));
						tax2Amount=tax2Amount+"\n"+ saleItems.getString(saleItems.getColumnIndex("tax2_amount"));
						less1Amount=less1Amount+"\n"+ saleItems.getString(saleItems.getColumnIndex("less1_amount"));
						less2Amount=less2Amount+"\n"+ saleItems.getString(saleItems.getColumnIndex("less2_amount"));
						saleItems.moveToNext();
					}
					hashMap.put("sales_amount",saleAmount);
					hashMap.put("tax1_amount",tax1Amount);
					hashMap.put("tax2_amount",tax2Amount);
					hashMap.put("less1_amount",less1Amount);
					hashMap.put("less2_amount",less2Amount);
					hashMap.put("party",saleName);
					saleItems.close();
					data.add(hashMap);
					cursor.moveToNext();
				}
				// Retail purchases are built the same way in a separate list that is appended
				// after all regular purchases, so the result is date-ordered within each part
				// only.
				ArrayList<HashMap<String,String>> data1=new ArrayList<HashMap<String,String>>();
				cursor= sqLiteDatabase.rawQuery("SELECT * FROM retailpurchasevoucher WHERE company_name = ? AND date BETWEEN ?  AND ? order by date", new String[]{String.valueOf(Constants.companyName), String.valueOf(Constants.dateRangeStart), String.valueOf(Constants.dateRangeFinish)} );
				cursor.moveToFirst();

				for (int i=0;i<cursor.getCount();i++)
				{
					HashMap<String,String> hashMap=new HashMap<String, String>();
					String id=cursor.getString(cursor.getColumnIndex("id"));
					String saleName=cursor.getString(cursor.getColumnIndex("party"));
					hashMap.put("id",cursor.getString(cursor.getColumnIndex("id")));
					hashMap.put("grand_total",cursor.getString(cursor.getColumnIndex("grand_total")));
					hashMap.put("date",cursor.getString(cursor.getColumnIndex("date")));

					Cursor temp= sqLiteDatabase.rawQuery("select sum(sales_amount),sum(tax1_amount),sum(tax2_amount),sum(less1_amount),sum(less2_amount) from retailpurchasevoucher_item where sales_id = '" + cursor.getString(cursor.getColumnIndex("id")) + "' group by sales_id", null );
					temp.moveToFirst();
					String saleAmount=temp.getString(0);
					String tax1Amount=temp.getString(1);
					String tax2Amount=temp.getString(2);
					String less1Amount=temp.getString(3);
					String less2Amount=temp.getString(4);
					hashMap.put("sales_amount_calc",saleAmount);
					hashMap.put("tax1_amount_calc",tax1Amount);
					hashMap.put("tax2_amount_calc",tax2Amount);
					hashMap.put("less1_amount_calc",less1Amount);
					hashMap.put("less2_amount_calc",less2Amount);
					temp.close();
					Cursor saleItems= sqLiteDatabase.rawQuery("select * from retailpurchasevoucher_item where sales_id= '"+""+id+"'",null);
					saleItems.moveToFirst();
					for (int j=0;j<saleItems.getCount();j++)
					{
						saleName=saleName+"\n"+saleItems.getString(saleItems.getColumnIndex("item_name"));
						saleAmount=saleAmount+"\n"+ saleItems.getString(saleItems.getColumnIndex("sales_amount"));
						tax1Amount=tax1Amount+"\n"+ saleItems.getString(saleItems.getColumnIndex("tax1_amount"));
						tax2Amount=tax2Amount+"\n"+ saleItems.getString(saleItems.getColumnIndex("tax2_amount"));
						less1Amount=less1Amount+"\n"+ saleItems.getString(saleItems.getColumnIndex("less1_amount"));
						less2Amount=less2Amount+"\n"+ saleItems.getString(saleItems.getColumnIndex("less2_amount"));
						saleItems.moveToNext();
					}
					hashMap.put("sales_amount",saleAmount);
					hashMap.put("tax1_amount",tax1Amount);
					hashMap.put("tax2_amount",tax2Amount);
					hashMap.put("less1_amount",less1Amount);
					hashMap.put("less2_amount",less2Amount);
					hashMap.put("party",saleName);
					saleItems.close();
					data1.add(hashMap);
					cursor.moveToNext();
				}
				data.addAll(data1);
				return  data;
			}

	// Sales counterpart of getAllPurchaseVouchersForCol: header fields plus the summed item
	// amounts, taxes and deductions of each salesvoucher in the range.
	public ArrayList<HashMap<String, String >> getAllSalesVouchersForCol(){

				ArrayList<HashMap<String,String>> data=new ArrayList<HashMap<String,String>>();

				SQLiteDatabase sqLiteDatabase=getReadableDatabase();
				Cursor cursor= sqLiteDatabase.rawQuery("SELECT * FROM salesvoucher WHERE company_name = ? AND date BETWEEN ?  AND ? order by date", new String[]{String.valueOf(Constants.companyName), String.valueOf(Constants.dateRangeStart), String.valueOf(Constants.dateRangeFinish)} );
				cursor.moveToFirst();

				for (int i=0;i<cursor.getCount();i++)
				{
					HashMap<String,String> hashMap=new HashMap<String, String>();
					hashMap.put("party",cursor.getString(cursor.getColumnIndex("party")));
					hashMap.put("id",cursor.getString(cursor.getColumnIndex("id")));
					hashMap.put("grand_total",cursor.getString(cursor.getColumnIndex("grand_total")));
					hashMap.put("date",cursor.getString(cursor.getColumnIndex("date")));

					Cursor temp= sqLiteDatabase.rawQuery("select sum(sales_amount),sum(tax1_amount),sum(tax2_amount),sum(less1_amount),sum(less2_amount) from salevoucher_item where sales_id = '" + cursor.getString(cursor.getColumnIndex("id")) + "' group by sales_id", null );
					temp.moveToFirst();
					hashMap.put("sales_amount",temp.getString(0));
					hashMap.put("tax1_amount",temp.getString(1));
					hashMap.put("tax2_amount",temp.getString(2));
					hashMap.put("less1_amount",temp.getString(3));
					hashMap.put("less2_amount",temp.getString(4));
					temp.close();
					data.add(hashMap);
					cursor.moveToNext();
				}
				return data;
			}
	// Sales counterpart of the inventory listing: each salesvoucher in the range gives the *_calc
	// sums, and the party and amount columns list the total and then each item line, joined with
	// "\n".
	public ArrayList<HashMap<String, String >> getAllSalesVouchersForColInventory()
			{

				ArrayList<HashMap<String,String>> data=new ArrayList<HashMap<String,String>>();
				SQLiteDatabase sqLiteDatabase=getReadableDatabase();
				Cursor cursor= sqLiteDatabase.rawQuery("SELECT * FROM salesvoucher WHERE company_name = ? AND date BETWEEN ?  AND ? order by date", new String[]{String.valueOf(Constants.companyName), String.valueOf(Constants.dateRangeStart), String.valueOf(Constants.dateRangeFinish)} );
				cursor.moveToFirst();

				for (int i=0;i<cursor.getCount();i++)
				{
					HashMap<String,String> hashMap=new HashMap<String, String>();
					String id=cursor.getString(cursor.getColumnIndex("id"));
					String saleName=cursor.getString(cursor.getColumnIndex("party"));
					hashMap.put("id",cursor.getString(cursor.getColumnIndex("id")));
					hashMap.put("grand_total",cursor.getString(cursor.getColumnIndex("grand_total")));
					hashMap.put("date",cursor.getString(cursor.getColumnIndex("date")));

					Cursor temp= sqLiteDatabase.rawQuery("select sum(sales_amount),sum(tax1_amount),sum(tax2_amount),sum(less1_amount),sum(less2_amount) from salevoucher_item where sales_id = '" + cursor.getString(cursor.getColumnIndex("id")) + "' group by sales_id", null );
					temp.moveToFirst();
					String saleAmount=temp.getString(0);
					String tax1Amount=temp.getString(1);
					String tax2Amount=temp.getString(2);
					String less1Amount=temp.getString(3);
					String less2Amount=temp.getString(4);
					temp.close();

					hashMap.put("sales_amount_calc",saleAmount);
					hashMap.put("tax1_amount_calc",tax1Amount);
					hashMap.put("tax2_amount_calc",tax2Amount);
					hashMap.put("less1_amount_calc",less1Amount);
					hashMap.put("less2_amount_calc",less2Amount);
					Cursor saleItems= sqLiteDatabase.rawQuery("select * from salevoucher_item where sales_id= '"+""+id+"'",null);
					saleItems.moveToFirst();
					// Each item adds a new line to the party and amount columns
					for (int j=0;j<saleItems.getCount();j++)
					{
						// Each item line appends its item name under the party and its own amounts
						// under the sums, one "\n"-separated line per item.
						saleName=saleName+"\n"+saleItems.getString(saleItems.getColumnIndex("item_name"));
						saleAmount=saleAmount+"\n"+ saleItems.getString(saleItems.getColumnIndex("sales_amount"));
						tax1Amount=tax1Amount+"\n"+ saleItems.getString(saleItems.getColumnIndex("tax1_amount"));
						tax2Amount=tax2Amount+"\n"+ saleItems.getString(saleItems.getColumnIndex("tax2_amount"));
						less1Amount=less1Amount+"\n"+ saleItems.getString(saleItems.getColumnIndex("less1_amount"));
						less2Amount=less2Amount+"\n"+ saleItems.getString(saleItems.getColumnIndex("less2_amount"));
						saleItems.moveToNext();
					}
					hashMap.put("sales_amount",saleAmount);
					hashMap.put("tax1_amount",tax1Amount);
					hashMap.put("tax2_amount",tax2Amount);
					hashMap.put("less1_amount",less1Amount);
					hashMap.put("less2_amount",less2Amount);
					hashMap.put("party",saleName);
					saleItems.close();
					data.add(hashMap);
					cursor.moveToNext();
				}
				// Retail sales vouchers are appended to the same list
				cursor= sqLiteDatabase.rawQuery("SELECT * FROM retailsalesvoucher WHERE company_name = ? AND date BETWEEN ?  AND ? order by date", new String[]{String.valueOf(Constants.companyName), String.valueOf(Constants.dateRangeStart), String.valueOf(Constants.dateRangeFinish)} );
				cursor.moveToFirst();

				for (int i=0;i<cursor.getCount();i++)
				{
					HashMap<String,String> hashMap=new HashMap<String, String>();
					String id=cursor.getString(cursor.getColumnIndex("id"));
					String saleName=cursor.getString(cursor.getColumnIndex("party"));

					hashMap.put("id",cursor.getString(cursor.getColumnIndex("id")));
					hashMap.put("grand_total",cursor.getString(cursor.getColumnIndex("grand_total")));
					hashMap.put("date",cursor.getString(cursor.getColumnIndex("date")));

					Cursor temp= sqLiteDatabase.rawQuery("select sum(sales_amount),sum(tax1_amount),sum(tax2_amount),sum(less1_amount),sum(less2_amount) from retailsalevoucher_item where sales_id = '" + cursor.getString(cursor.getColumnIndex("id")) + "' group by sales_id", null );
					temp.moveToFirst();
					String saleAmount=temp.getString(0);
					String tax1Amount=temp.getString(1);
					String tax2Amount=temp.getString(2);
					String less1Amount=temp.getString(3);
					String less2Amount=temp.getString(4);
					temp.close();

					hashMap.put("sales_amount_calc",saleAmount);
					hashMap.put("tax1_amount_calc",tax1Amount);
					hashMap.put("tax2_amount_calc",tax2Amount);
					hashMap.put("less1_amount_calc",less1Amount);
					hashMap.put("less2_amount_calc",less2Amount);

					Cursor saleItems= sqLiteDatabase.rawQuery("select * from retailsalevoucher_item where sales_id= '"+""+id+"'",null);
					saleItems.moveToFirst();
					for (int j=0;j<saleItems.getCount();j++)
					{
						saleName=saleName+"\n"+saleItems.getString(saleItems.getColumnIndex("item_name"));
						saleAmount=saleAmount+"\n"+ saleItems.getString(saleItems.getColumnIndex("sales_amount"));
						tax1Amount=tax1Amount+"\n"+ saleItems.getString(saleItems.getColumnIndex("tax1_amount"));
						tax2Amount=tax2Amount+"\n"+ saleItems.getString(saleItems.getColumnIndex("tax2_amount"));
						less1Amount=less1Amount+"\n"+ saleItems.getString(saleItems.getColumnIndex("less1_amount"));
						less2Amount=less2Amount+"\n"+ saleItems.getString(saleItems.getColumnIndex("less2_amount"));
						saleItems.moveToNext();
					}
					hashMap.put("sales_amount",saleAmount);
					hashMap.put("tax1_amount",tax1Amount);
					hashMap.put("tax2_amount",tax2Amount);
					hashMap.put("less1_amount",less1Amount);
					hashMap.put("less2_amount",less2Amount);
					hashMap.put("party",saleName);
					saleItems.close();
					data.add(hashMap);
					cursor.moveToNext();
				}
				return data;
			}

	// Returns the first map whose value under key equals title, or an immutable empty map when
	// none does. A map without that key makes get return null, and calling equals on it throws a
	// NullPointerException.
	Map getRecord(String title, String key, ArrayList<HashMap<String,String>> hashMap)
    {
        for (Map m : hashMap)
        {
            if (m.get(key).equals(title))
            {
                return  m;
            }
        }
        return Collections.emptyMap();
    }


			// sqlEscapeString wraps each value in single quotes and doubles any inside, so no
			// quotes are written around it in the SQL text.
			public ArrayList<HashMap<String, String >> getAllSalesVouchers()
			{
				return getData("SELECT * FROM sales_voucher WHERE company_name = "+ DatabaseUtils.sqlEscapeString(String.valueOf(Constants.companyName))+" AND date BETWEEN "+DatabaseUtils.sqlEscapeString(String.valueOf(Constants.dateRangeStart))+"  AND "+DatabaseUtils.sqlEscapeString(String.valueOf(Constants.dateRangeFinish))+" order by date");
			}

			// Updates one classic sales voucher by s_id.
			public void updateSalesVoucher(final ContentValues cv, final int id)
			{
				updateVoucherById(id,cv,"sales_voucher","s_id");
				Toast.makeText(mContext, "Sales Voucher Updated Sucessfully", Toast.LENGTH_SHORT).show();
			}

			// Deletes one classic sales voucher by s_id.
			public void deleteSalesVouhcer(int id)
			{
				deleteVoucherById(id,"sales_voucher","s_id");
				Toast.makeText(mContext, "Sales Voucher Deleted", Toast.LENGTH_SHORT).show();
			}

			// Deletes every classic sales voucher of the current company, whatever its date; the
			// company is bound.
			public void deleteAllSalesVoucher()
			{
				SQLiteDatabase db = this.getWritableDatabase();
				db.delete("sales_voucher", "company_name = ?", new String[]{String.valueOf(Constants.companyName)});
				db.close();
				Toast.makeText(mContext, "All Sales Vouchers are deleted", Toast.LENGTH_SHORT).show();
			}


			// Inserts into the classic purchase_voucher table and shows a toast.
			public void createPurchaseVoucher(ContentValues contentValues)
			{
				SQLiteDatabase sqLiteDatabase=getWritableDatabase();
				sqLiteDatabase.insert("purchase_voucher",null,contentValues);
				sqLiteDatabase.close();
				Toast.makeText(mContext, "Purchase Voucher Created Successfully", Toast.LENGTH_SHORT).show();
			}

			// Same insert as createPurchaseVoucher, without the toast.
			public void migratePurchaseVoucher(ContentValues contentValues)
			{
				SQLiteDatabase sqLiteDatabase=getWritableDatabase();
				sqLiteDatabase.insert("purchase_voucher",null,contentValues);
				sqLiteDatabase.close();
			}

			// Updates one classic purchase voucher by p_id.
			public void updatePurchaseVoucher(final ContentValues cv, final int id)
			{
				updateVoucherById(id,cv,"purchase_voucher","p_id");
				Toast.makeText(mContext, "Purchase Voucher Updated", Toast.LENGTH_SHORT).show();
			}






	// Removes a sales voucher with items: its item rows are matched by sales_id and the header by
	// id, with the item rows deleted first.
	public void deleteSalesVoucherELROTIX(int id)
	{
		SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
		sqLiteDatabase.delete("salevoucher_item", "sales_id = " + id, null);
		sqLiteDatabase.delete("salesvoucher", "id = " + id, null);
		sqLiteDatabase.close();


	}
	// Retail sales counterpart: item rows by sales_id first, then the header by id.
	public void deleteRetailSalesVoucherELROTIX(int id)
			{

				SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();


				sqLiteDatabase.delete("retailsalevoucher_item", "sales_id = " + id , null);
				sqLiteDatabase.delete("retailsalesvoucher","id = " + id , null);
				sqLiteDatabase.close();

			}

	// Deletes a classic sales voucher by s_id; that table has no separate item rows.
	public void deleteSalesVoucher(int id) {

		SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();

		sqLiteDatabase.delete("sales_voucher", "s_id = " + id, null);
		sqLiteDatabase.close();

	}
	// Deletes a credit note's item rows by sales_id, then its header by id.
	public void deleteCreditNotes(int id)
	{

		SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();

		sqLiteDatabase.delete("creditnote_item", "sales_id = " + id, null);
		sqLiteDatabase.delete("creditnote", "id = " + id, null);
		sqLiteDatabase.close();
		Toast.makeText(mContext, "Credit Note deleted", Toast.LENGTH_SHORT).show();

	}

	// Deletes a debit note's item rows by sales_id, then its header by id.
	public void deleteDebitNotes(int id)
	{

		SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();

		sqLiteDatabase.delete("debitnote_item", "sales_id = " + id, null);
		sqLiteDatabase.delete("debitnote", "id = " + id, null);
		sqLiteDatabase.close();
		Toast.makeText(mContext, "Purchase Voucher deleted", Toast.LENGTH_SHORT).show();

	}




	// Deletes a purchase with items: item rows by sales_id, then the header by id.
	public void deletePurchaseVoucherELROTIX(int id) {
		SQLiteDatabase database = getWritableDatabase();
		database.delete("purchasevoucher_item", "sales_id = " + id, null);
		database.delete("purchasevoucher", "id = " + id, null);
		database.close();
		Toast.makeText(mContext, "Purchase Voucher deleted", Toast.LENGTH_SHORT).show();
	}

	//Delete Retail Purchase vouchers
	public void deleteRetailPurchaseVoucherELROTIX(int id) {
		// Retail purchase counterpart: item rows first, then the header.
		SQLiteDatabase database = getWritableDatabase();
		database.delete("retailpurchasevoucher_item", "sales_id = " + id, null);
		database.delete("retailpurchasevoucher", "id = " + id, null);
		database.close();
		Toast.makeText(mContext, "Purchase Voucher deleted", Toast.LENGTH_SHORT).show();
	}

	// Deletes one classic purchase voucher by p_id.
	public void deletePurchaseVoucher(int id) {
		deleteVoucherById(id, "purchase_voucher", "p_id");
		Toast.makeText(mContext, "Purchase Voucher deleted", Toast.LENGTH_SHORT).show();
	}

	/**
	* This methods below are used for deleting vouchers from data base
	*/
	public void deleteAllPurchaseVoucher() {
		// Deletes every classic purchase voucher of the current company, whatever its date.
		SQLiteDatabase database = getWritableDatabase();
		database.delete("purchase_voucher", "company_name = ?", new String[]{String.valueOf(Constants.companyName)});
		database.close();
		Toast.makeText(mContext, "All Purchase Vouchers Are Deleted", Toast.LENGTH_SHORT).show();
	}


	//Delete Debit note ELROTIX

	public void deleteAllDebitNoteELROTIX() {
		// Deletes all debit note headers and all debit note item rows of the current company; both
		// tables carry company_name, so neither pass needs the other's ids.
		SQLiteDatabase database = getWritableDatabase();
		database.delete("debitnote", "company_name = ?", new String[]{String.valueOf(Constants.companyName)});
		database.delete("debitnote_item", "company_name = ?", new String[]{String.valueOf(Constants.companyName)});
		database.close();
		Toast.makeText(mContext, "All Purchase Vouchers Are Deleted", Toast.LENGTH_SHORT).show();
	}

	//Delete Sales Invoice ELROTIX
	public void deleteAllSalesVoucherELROTIX() {
		SQLiteDatabase database = getWritableDatabase();
		// Deletes all sales headers with items and all their item rows for the current company.
		database.delete("salesvoucher", "company_name = ?", new String[]{String.valueOf(Constants.companyName)});
		database.delete("salevoucher_item", "company_name = ?", new String[]{String.valueOf(Constants.companyName)});
		database.close();
		Toast.makeText(mContext, "All Purchase Vouchers Are Deleted", Toast.LENGTH_SHORT).show();
	}

	/**
	 *  Delete Retail Sales Invoice Here
	 */
	public void deleteAllRetailSalesVoucherELROTIX() {
		// Deletes all retail sales headers and their item rows for the current company.
		SQLiteDatabase database = getWritableDatabase();
		database.delete("retailsalesvoucher", "company_name = ?", new String[]{String.valueOf(Constants.companyName)});
		database.delete("retailsalevoucher_item", "company_name = ?", new String[]{String.valueOf(Constants.companyName)});
		database.close();
		Toast.makeText(mContext, "All Purchase Vouchers Are Deleted", Toast.LENGTH_SHORT).show();
	}

	//Delete Credit Note ELROTIX

	public void deleteAllCrditNoteELROTIX() {
		// Deletes all credit note headers and their item rows for the current company.
		SQLiteDatabase database = getWritableDatabase();
		database.delete("creditnote", "company_name = ?", new String[]{String.valueOf(Constants.companyName)});
		database.delete("creditnote_item", "company_name = ?", new String[]{String.valueOf(Constants.companyName)});
		database.close();
		Toast.makeText(mContext, "All Purchase Vouchers Are Deleted", Toast.LENGTH_SHORT).show();
	}


	//Delete purchase Invoice ELROTIX

	public void deleteAllPurchaseVoucherELROTIX() {
		// Deletes all purchase headers with items and their item rows for the current company.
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
		// Deletes all retail purchase headers and their item rows for the current company.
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
		// Purchases with items of the current company in the range, ordered by date.
		return getData("SELECT * FROM purchasevoucher where " + companyDateRangeClause() + " order by date");
	}

	// Shared WHERE fragment for company and date range. sqlEscapeString quotes each value and
	// doubles inner quotes, so a company named A's becomes company_name = 'A''s'. String.valueOf
	// turns an unset field into the text "null", which then matches no rows.
	private static String companyDateRangeClause() {
		return "company_name = " + DatabaseUtils.sqlEscapeString(String.valueOf(Constants.companyName))
				+ " AND date BETWEEN " + DatabaseUtils.sqlEscapeString(String.valueOf(Constants.dateRangeStart))
				+ "  AND " + DatabaseUtils.sqlEscapeString(String.valueOf(Constants.dateRangeFinish));
	}

	/**
	*  Get Retail Purchase Vouchers here.
	*/
	public ArrayList<HashMap<String, String>> getAllREtailPurchaseVouchersELROTIX() {
		// Retail purchases of the current company in the range, ordered by date.
		return getData("SELECT * FROM retailpurchasevoucher where " + companyDateRangeClause() + " order by date");
	}
	// Credit notes of the current company in the range, ordered by date.
	public ArrayList<HashMap<String, String>> getAllCreditNotesELROTIX() {
		return getData("SELECT * FROM creditnote where " + companyDateRangeClause() + " order by date");
	}

	// Joins two listings: classic purchase_voucher rows first, then purchasevoucher rows, each
	// date-ordered on its own. The two kinds of map carry different columns, so readers must check
	// which keys are present.
	public ArrayList<HashMap<String, String>> getAllPurchaseVouchers() {
		ArrayList<HashMap<String, String>> mainData = new ArrayList<>();
		mainData.addAll(getData("SELECT * FROM purchase_voucher where " + companyDateRangeClause() + " order by date"));
		mainData.addAll(getData("SELECT * FROM purchasevoucher where " + companyDateRangeClause() + " order by date"));
		return mainData;
	}

	// Only the classic purchase_voucher rows of the range.
	public ArrayList<HashMap<String, String>> getAllPurchaseWithoutInventoryVouchers() {
		return getData("SELECT * FROM purchase_voucher where " + companyDateRangeClause() + " order by date");
	}

	/**
	 * @return the nos of purchase vouchers present in db
	 */
	public int getTotalPurhcaseVoucher() {
		// Counts purchasevoucher rows of the current company in the range, with all three values
		// bound.
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("Select * from purchasevoucher where company_name = ? AND date BETWEEN ?  AND ?", new String[]{String.valueOf(Constants.companyName), String.valueOf(Constants.dateRangeStart), String.valueOf(Constants.dateRangeFinish)});
		c.moveToFirst();
		int entries = c.getCount();
		c.close();
		db.close();
		return entries;
	}

	// Counts classic purchase_voucher rows in the range.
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

	// Counts retail sales headers in the range.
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

	// Counts retail purchase headers in the range.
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

	// Counts classic sales_voucher rows in the range.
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

	// Counts debit notes in the range.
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

	// Counts credit notes in the range.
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

	// Lists ledgers under Purchase Accounts and its sub-groups using bound parameters: one ? per
	// sub-group, its name added to queryArgs in the same order, and the company last. Example: two
	// sub-groups give three arguments.
	public ArrayList<String> getAllPurchaseAccount() {
		SQLiteDatabase db = this.getReadableDatabase();
		String getAllSalesAccountQuery = "select name from account_master where (under_group = 'Purchase Accounts' ";
		ArrayList<String> queryArgs = new ArrayList<>();
		ArrayList<String> groupNames = findGroupsWithByParentName("Purchase Accounts");
		for(int i= 0; i< groupNames.size(); i++) {
		getAllSalesAccountQuery += " OR under_group = ?";
		queryArgs.add(String.valueOf(groupNames.get(i)));
	}
		// The company filter applies to every matched group
		getAllSalesAccountQuery += ") AND company_name = ? ORDER BY name";
		queryArgs.add(String.valueOf(Constants.companyName));
		Cursor c = db.rawQuery(getAllSalesAccountQuery, queryArgs.toArray(new String[0]));
		c.moveToFirst();
		ArrayList<String> data = new ArrayList<>();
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
		// Gathers the current company's vouchers in the date range from twelve tables into one
		// list of maps, tags each with vtype, sortDate and is_narration, then sorts the list by
		// sortDate.
		SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
		ArrayList<HashMap<String, String>> data = new ArrayList<>();
		ArrayList<Date> dates = new ArrayList<>();
		// The three values fill the company and two date placeholders that every query below
		// shares, in that order.
		String[] rangeArgs = new String[]{String.valueOf(Constants.companyName), String.valueOf(Constants.dateRangeStart), String.valueOf(Constants.dateRangeFinish)};

		String sql = "select * from contra_voucher where company_name = ? AND date BETWEEN ?  AND ?";
		Cursor cursor = sqLiteDatabase.rawQuery(sql, rangeArgs);
		cursor.moveToFirst();
		for(int i=0; i<cursor.getCount(); i++) {
		HashMap<String, String> hashMap = new HashMap<>();
		// Every column is copied as a raw string, NULL kept as null. The tag puts sit inside the
		// column loop and write the same values on every pass.
		for(int j=0; j<cursor.getColumnCount(); j++) {
		hashMap.put(cursor.getColumnName(j), cursor.getString(j));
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

		// Receipts store their date in r_date, which is copied into sortDate so that every map
		// sorts on the same key.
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
		// salesvoucher rows are tagged "sales_voucher", the same vtype as the classic table;
		// retail sales rows are tagged the same way further down.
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
		// purchasevoucher rows, and retail purchases below, share the "purchase_voucher" vtype
		// with the classic table.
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

		// The comparator parses sortDate as yyyy-MM-dd. A value that will not parse makes the pair
		// compare as equal, and Collections.sort is stable, so vouchers with the same date keep
		// the table order in which they were gathered.
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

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



	// Returns the first matching ledger's columns with raw values, keeping NULL as null, unlike
	// getData. With no match the map is empty.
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

	// Ledgers directly under Cash-in-hand, Bank Accounts or Bank OD A/c, sorted by name;
	// sub-groups are not searched.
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

	// Renames a ledger: its account_master row is updated by ledger_id, then the old name is
	// replaced in every voucher column that can hold a ledger. The classic tables get the
	// quote-doubled name spliced into the SQL; the vouchers with items and tax_master use bound
	// arguments.
	public void updateLedger(ContentValues cv, int id, String currentName) {
		// args is built before currentName is quote-doubled, because bound parameters must carry
		// the raw text.
		String[] args = { currentName, String.valueOf(Constants.companyName) };
		currentName = currentName.replaceAll("'", "''");
		SQLiteDatabase db = this.getWritableDatabase();

		db.update("account_master", cv, "ledger_id = " + id, null);

		// If cv has no name key, name is null and every update below writes NULL.
		String name = cv.getAsString("name");

		// Rename the ledger in every voucher that refers to it
		ContentValues cv1 = new ContentValues();
		// cv1 is cleared before each new key, so each update sets only the one column it matches
		// on.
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
		// The sales_voucher and purchase_voucher updates match on the name alone, with no company
		// filter.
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
		// and in the vouchers with items, their item rows and the tax categories
		for (String table : (String[]) ArrayUtils.add(ITEM_VOUCHER_TABLES, "tax_master")) {
			for (String column : ledgerColumns(table)) {
				cv1.put(column, name);
				db.update(table, cv1, column + " = ? and company_name = ?", args);
				cv1.clear();
			}
		}

		db.close();

		Toast.makeText(mContext, "Ledger updated successfully",
				Toast.LENGTH_SHORT).show();
	}

	public ArrayList<HashMap<String, String>> getAllLedgerDetailsByName(
			final String ledgerName) {
		// Collects the current company's classic vouchers in the range that name this ledger:
		// payment, contra, purchase_voucher, receipt, journal and sales_voucher. Each map is
		// tagged with vtype, sortDate, is_narration and isCreditIsDebit, and the list is sorted by
		// date at the end.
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

			// A row that did not match through dr_by matched through cr_by, so it is marked
			// credit.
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

			// In contra vouchers dr_by is the debit side and cr_to the credit side.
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
			// The purchase key records which column matched: party gives credit; purchase_ac and
			// both taxes give debit; both deductions give credit.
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
			// For receipts, cr_to gives credit and dr_by debit.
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

			// The sales key records the column: party gives debit; sales_ac and both taxes give
			// credit; both deductions give debit.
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



	public ArrayList<HashMap<String, String>> getAllLedgerDetailsByNameForPeriodELROTIX(String name)
			throws ParseException {
		// escapes single quotes so the name can be used inside the quoted SQL literals
		name = name.replaceAll("'", "''");
		// The period runs from the company's books_beginning_from date to the day before
		// Constants.dateRangeStart, so it covers the time before the range on screen. parse throws
		// ParseException when dateRangeStart is not yyyy-MM-dd.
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

		// For purchasevoucher, only rows whose party is this ledger are read here; its uses on
		// item rows are picked up by the item-row query after this block.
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
				// count holds how many item rows the voucher has.
				voucherData.put("count", "" + cursorForPurchaseItems.getCount());
				for (int j = 0; j < cursorForPurchaseItems.getCount(); j++) {
					// Each item row appends "account amount" to sales_ac, joined by "\n"; taxes
					// and deductions are appended only when their name is not empty. Example: two
					// lines to Sales of 100 and 50 give "Sales 100\nSales 50". The name columns
					// must hold "" rather than NULL, since isEmpty on a NULL value throws.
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
					cursorForPurchaseItems.moveToNext();
				}
			}
			cursor.moveToNext();
			resultList.add(voucherData);
		}
		cursor.close();

		// Item rows where the ledger is the line's account, a tax or a deduction. Each matching
		// column adds a copy of the map as it stands then, so one row can give several entries.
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
				// purchase_ac here takes the header's party, read from purchasevoucher by the
				// row's sales_id, while purchase_amount takes the line's own amount.
				hashMapData.put("purchase_ac", temp.getString(temp.getColumnIndex("party")));
				hashMapData.put("purchase", "purchase_ac");
				hashMapData.put("isCreditIsDebit", "debit");
				hashMapData.put("purchase_amount", cursor.getString(cursor.getColumnIndex("sales_amount")));
				resultList.add(new HashMap<String, String>(hashMapData));
			}
			if (cursor.getString(cursor.getColumnIndex("tax1_name")).equalsIgnoreCase(name)) {
				hashMapData.put("purchase", "tax1_name");
				hashMapData.put("isCreditIsDebit", "debit");
				hashMapData.put("tax1_amount", cursor.getString(cursor.getColumnIndex("tax1_amount")));
				Cursor temp = db.rawQuery("select * from " + "purchasevoucher" + " where " + "id" + " = " + id,
						null);
				temp.moveToFirst();
				hashMapData.put("party", temp.getString(temp.getColumnIndex("party")));
				resultList.add(new HashMap<String, String>(hashMapData));
			}
			if (cursor.getString(cursor.getColumnIndex("tax2_name")).equalsIgnoreCase(name)) {
				hashMapData.put("purchase", "tax2_name");
				hashMapData.put("isCreditIsDebit", "debit");
				hashMapData.put("tax2_amount", cursor.getString(cursor.getColumnIndex("tax2_amount")));
				Cursor temp = db.rawQuery("select * from " + "purchasevoucher" + " where " + "id" + " = " + id,
						null);
				temp.moveToFirst();
				hashMapData.put("party", temp.getString(temp.getColumnIndex("party")));
				resultList.add(new HashMap<String, String>(hashMapData));
			}
			if (cursor.getString(cursor.getColumnIndex("less1_name")).equalsIgnoreCase(name)) {
				hashMapData.put("purchase", "less1_name");
				hashMapData.put("isCreditIsDebit", "credit");
				hashMapData.put("less1_amount", cursor.getString(cursor.getColumnIndex("less1_amount")));
				Cursor temp = db.rawQuery("select * from " + "purchasevoucher" + " where " + "id" + " = " + id,
						null);
				temp.moveToFirst();
				hashMapData.put("less1_name", temp.getString(temp.getColumnIndex("party")));
				resultList.add(new HashMap<String, String>(hashMapData));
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
				resultList.add(new HashMap<String, String>(hashMapData));
			}
			cursor.moveToNext();
		}
		cursor.close();

		cursor.close();
		// Retail purchases repeat the purchasevoucher steps against retailpurchasevoucher and its
		// item table, tagged with the same vtype.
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
				resultList.add(new HashMap<String, String>(hashMapData));
			}
			if (cursor.getString(cursor.getColumnIndex("tax1_name")).equalsIgnoreCase(name)) {
				hashMapData.put("purchase", "tax1_name");
				hashMapData.put("isCreditIsDebit", "debit");
				hashMapData.put("tax1_amount", cursor.getString(cursor.getColumnIndex("tax1_amount")));
				Cursor temp = db.rawQuery("select * from " + "retailpurchasevoucher" + " where " + "id" + " = " + id,
						null);
				temp.moveToFirst();
				hashMapData.put("party", temp.getString(temp.getColumnIndex("party")));
				resultList.add(new HashMap<String, String>(hashMapData));
			}
			if (cursor.getString(cursor.getColumnIndex("tax2_name")).equalsIgnoreCase(name)) {
				hashMapData.put("purchase", "tax2_name");
				hashMapData.put("isCreditIsDebit", "debit");
				hashMapData.put("tax2_amount", cursor.getString(cursor.getColumnIndex("tax2_amount")));
				Cursor temp = db.rawQuery("select * from " + "retailpurchasevoucher" + " where " + "id" + " = " + id,
						null);
				temp.moveToFirst();
				hashMapData.put("party", temp.getString(temp.getColumnIndex("party")));
				resultList.add(new HashMap<String, String>(hashMapData));
			}
			if (cursor.getString(cursor.getColumnIndex("less1_name")).equalsIgnoreCase(name)) {
				hashMapData.put("purchase", "less1_name");
				hashMapData.put("isCreditIsDebit", "credit");
				hashMapData.put("less1_amount", cursor.getString(cursor.getColumnIndex("less1_amount")));
				Cursor temp = db.rawQuery("select * from " + "retailpurchasevoucher" + " where " + "id" + " = " + id,
						null);
				temp.moveToFirst();
				hashMapData.put("less1_name", temp.getString(temp.getColumnIndex("party")));
				resultList.add(new HashMap<String, String>(hashMapData));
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
				resultList.add(new HashMap<String, String>(hashMapData));
			}
			cursor.moveToNext();
		}
		cursor.close();

		// Sales headers where the ledger is the party give debit entries, with item lines
		// summarised in the same way as for purchases.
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
					cursorForSaleItems.moveToNext();
				}
			}
			cursor.moveToNext();
			resultList.add(voucherData);
		}
		cursor.close();

		// Sales item rows: sales_ac and both taxes give credit, both deductions give debit, and
		// party is read from the salesvoucher header.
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
				resultList.add(new HashMap<String, String>(hashMapData));
			}
			if (cursor.getString(cursor.getColumnIndex("tax1_name")).equalsIgnoreCase(name)) {
				hashMapData.put("sales", "tax1_name");
				hashMapData.put("isCreditIsDebit", "credit");
				hashMapData.put("tax1_amount", cursor.getString(cursor.getColumnIndex("tax1_amount")));
				Cursor temp = db.rawQuery("select * from " + "salesvoucher" + " where " + "id" + " = " + id, null);
				temp.moveToFirst();
				hashMapData.put("party", temp.getString(temp.getColumnIndex("party")));
				resultList.add(new HashMap<String, String>(hashMapData));
			}
			if (cursor.getString(cursor.getColumnIndex("tax2_name")).equalsIgnoreCase(name)) {
				hashMapData.put("sales", "tax2_name");
				hashMapData.put("isCreditIsDebit", "credit");
				hashMapData.put("tax2_amount", cursor.getString(cursor.getColumnIndex("tax2_amount")));
				Cursor temp = db.rawQuery("select * from " + "salesvoucher" + " where " + "id" + " = " + id, null);
				temp.moveToFirst();
				hashMapData.put("party", temp.getString(temp.getColumnIndex("party")));
				resultList.add(new HashMap<String, String>(hashMapData));
			}
			if (cursor.getString(cursor.getColumnIndex("less1_name")).equalsIgnoreCase(name)) {
				hashMapData.put("sales", "less1_name");
				hashMapData.put("isCreditIsDebit", "debit");
				hashMapData.put("less1_amount", cursor.getString(cursor.getColumnIndex("less1_amount")));
				hashMapData.put("less1_name", cursor.getString(cursor.getColumnIndex("less1_name")));
				Cursor temp = db.rawQuery("select * from " + "salesvoucher" + " where " + "id" + " = " + id, null);
				temp.moveToFirst();
				hashMapData.put("party", temp.getString(temp.getColumnIndex("party")));
				resultList.add(new HashMap<String, String>(hashMapData));
			}
			if (cursor.getString(cursor.getColumnIndex("less2_name")).equalsIgnoreCase(name)) {
				hashMapData.put("sales", "less2_name");
				hashMapData.put("isCreditIsDebit", "debit");
				hashMapData.put("less2_amount", cursor.getString(cursor.getColumnIndex("less2_amount")));
				hashMapData.put("less2_name", cursor.getString(cursor.getColumnIndex("less2_name")));
				Cursor temp = db.rawQuery("select * from " + "salesvoucher" + " where " + "id" + " = " + id, null);
				temp.moveToFirst();
				hashMapData.put("party", temp.getString(temp.getColumnIndex("party")));
				resultList.add(new HashMap<String, String>(hashMapData));
			}
			cursor.moveToNext();
		}
		cursor.close();

		// Retail sales repeat the sales steps against retailsalesvoucher and
		// retailsalevoucher_item.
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
				resultList.add(new HashMap<String, String>(hashMapData));
			}
			if (cursor.getString(cursor.getColumnIndex("tax1_name")).equalsIgnoreCase(name)) {
				hashMapData.put("sales", "tax1_name");
				hashMapData.put("isCreditIsDebit", "credit");
				hashMapData.put("tax1_amount", cursor.getString(cursor.getColumnIndex("tax1_amount")));
				Cursor temp = db.rawQuery("select * from " + "retailsalesvoucher" + " where " + "id" + " = " + id,
						null);
				temp.moveToFirst();
				hashMapData.put("party", temp.getString(temp.getColumnIndex("party")));
				resultList.add(new HashMap<String, String>(hashMapData));
			}
			if (cursor.getString(cursor.getColumnIndex("tax2_name")).equalsIgnoreCase(name)) {
				hashMapData.put("sales", "tax2_name");
				hashMapData.put("isCreditIsDebit", "credit");
				hashMapData.put("tax2_amount", cursor.getString(cursor.getColumnIndex("tax2_amount")));
				Cursor temp = db.rawQuery("select * from " + "retailsalesvoucher" + " where " + "id" + " = " + id,
						null);
				temp.moveToFirst();
				hashMapData.put("party", temp.getString(temp.getColumnIndex("party")));
				resultList.add(new HashMap<String, String>(hashMapData));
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
				resultList.add(new HashMap<String, String>(hashMapData));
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
				resultList.add(new HashMap<String, String>(hashMapData));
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

		// Journal vouchers before the range: dr_by gives debit, otherwise credit.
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
				+ " BETWEEN " + "'" + start_date + "'" + " AND '" + end_date + "'";
		cursor = db.rawQuery(rawQuery, null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			HashMap<String, String> hashMapData = new HashMap<>();
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				hashMapData.put(cursor.getColumnName(j), cursor.getString(j));
				hashMapData.put("vtype", "purchase_voucher");
				hashMapData.put("sortDate", cursor.getString(cursor.getColumnIndex("date")));
				hashMapData.put("is_narration", "false");
			}
			if (cursor.getString(cursor.getColumnIndex("party")).equalsIgnoreCase(name)) {
				hashMapData.put("purchase", "party");
				hashMapData.put("isCreditIsDebit", "credit");
				resultList.add(new HashMap<String, String>(hashMapData));
			}
			if (cursor.getString(cursor.getColumnIndex("purchase_ac")).equalsIgnoreCase(name)) {
				hashMapData.put("purchase", "purchase_ac");
				hashMapData.put("isCreditIsDebit", "debit");
				resultList.add(new HashMap<String, String>(hashMapData));
			}
			if (cursor.getString(cursor.getColumnIndex("tax1_name")).equalsIgnoreCase(name)) {
				hashMapData.put("purchase", "tax1_name");
				hashMapData.put("isCreditIsDebit", "debit");
				resultList.add(new HashMap<String, String>(hashMapData));
			}
			if (cursor.getString(cursor.getColumnIndex("tax2_name")).equalsIgnoreCase(name)) {
				hashMapData.put("purchase", "tax2_name");
				hashMapData.put("isCreditIsDebit", "debit");
				resultList.add(new HashMap<String, String>(hashMapData));
			}
			if (cursor.getString(cursor.getColumnIndex("less1_name")).equalsIgnoreCase(name)) {
				hashMapData.put("purchase", "less1_name");
				hashMapData.put("isCreditIsDebit", "credit");
				resultList.add(new HashMap<String, String>(hashMapData));
			}
			if (cursor.getString(cursor.getColumnIndex("less2_name")).equalsIgnoreCase(name)) {
				hashMapData.put("purchase", "less2_name");
				hashMapData.put("isCreditIsDebit", "credit");
				resultList.add(new HashMap<String, String>(hashMapData));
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
				resultList.add(new HashMap<String, String>(hashMapData));
			}
			if (cursor.getString(cursor.getColumnIndex("sales_ac")).equalsIgnoreCase(name)) {
				hashMapData.put("sales", "sales_ac");
				hashMapData.put("isCreditIsDebit", "credit");
				resultList.add(new HashMap<String, String>(hashMapData));
			}
			if (cursor.getString(cursor.getColumnIndex("tax1_name")).equalsIgnoreCase(name)) {
				hashMapData.put("sales", "tax1_name");
				hashMapData.put("isCreditIsDebit", "credit");
				resultList.add(new HashMap<String, String>(hashMapData));
			}
			if (cursor.getString(cursor.getColumnIndex("tax2_name")).equalsIgnoreCase(name)) {
				hashMapData.put("sales", "tax2_name");
				hashMapData.put("isCreditIsDebit", "credit");
				resultList.add(new HashMap<String, String>(hashMapData));
			}
			if (cursor.getString(cursor.getColumnIndex("less1_name")).equalsIgnoreCase(name)) {
				hashMapData.put("sales", "less1_name");
				hashMapData.put("isCreditIsDebit", "debit");
				resultList.add(new HashMap<String, String>(hashMapData));
			}
			if (cursor.getString(cursor.getColumnIndex("less2_name")).equalsIgnoreCase(name)) {
				hashMapData.put("sales", "less2_name");
				hashMapData.put("isCreditIsDebit", "debit");
				resultList.add(new HashMap<String, String>(hashMapData));
			}
			cursor.moveToNext();
		}
		cursor.close();

		// Unlike getAllLedgerDetailsByName, this list is not sorted; entries follow the order of
		// the queries.
		db.close();
		return resultList;
	}

	// The id is quoted by sqlEscapeString, and id's INTEGER affinity turns the text back into a
	// number for the comparison. get(0) throws when no voucher has that id.
	public HashMap<String, String> getPurchaseVoucherDetail(String salesId){
		return getData("Select * from " + "purchasevoucher" + " where " + "id" + " = "
				+ DatabaseUtils.sqlEscapeString(salesId)).get(0);
	}

	// Same lookup on salesvoucher; get(0) throws when the id is absent.
	public HashMap<String, String> getSalesVoucherDetail(String salesId){
		return getData("Select * from " + "salesvoucher" + " where " + "id" + " = "
				+ DatabaseUtils.sqlEscapeString(salesId)).get(0);
	}




    // Puts the columns of voucher id of table into ledger, as on the voucher's header entry; the
    // retail editors read them from the item entries of a retail voucher too.
    private void putVoucherColumns(SQLiteDatabase db, String table, String id, HashMap<String, String> ledger) {
        Cursor h = db.rawQuery("select * from " + table + " where id = ?", new String[]{id});
        // With no header of that id, moveToFirst fails and getString throws, so the id must exist.
        h.moveToFirst();
        for (int j = 0; j < h.getColumnCount(); j++)
            ledger.put(h.getColumnName(j), h.getString(j));
        h.close();
    }

    // Entries for the current range from classic vouchers and vouchers with items. ledgerArgs
    // binds the raw name once per placeholder, followed by company, range start and range end;
    // modifiedName, the quote-doubled copy, is what the Java-side comparisons use.
    public ArrayList<HashMap<String, String>> getAllLedgerDetailsByNameELROTIX(String name)
    {
        String modifiedName = name.replaceAll("'", "''");
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery;
        Cursor cursor;
        int i;
        ArrayList<HashMap<String, String>> ledgerDetails = new ArrayList<HashMap<String, String>>();

        // payment
        selectQuery = "select * from payment_voucher where (dr_by = ? or cr_by = ?) AND company_name = ?"
                + " AND date BETWEEN ? AND ?";
        // Two name placeholders, so ledgerArgs(name, 2) gives five arguments: name, name, company,
        // start, end.
        cursor = db.rawQuery(selectQuery, ledgerArgs(name, 2));
        cursor.moveToFirst();
        for (i = 0; i < cursor.getCount(); i++) {
            HashMap<String, String> ledger = new HashMap<String, String>();
            for (int j = 0; j < cursor.getColumnCount(); j++) {
                ledger.put(cursor.getColumnName(j), cursor.getString(j));
                ledger.put("vtype", "payment_voucher");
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

        // contra
        selectQuery = "select * from contra_voucher where (cr_to = ? or dr_by = ?) " +
                "AND company_name = ?"
                + " AND date BETWEEN ? AND ?";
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
        // One name placeholder, so four arguments; the parentheses wrap all four conditions.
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
                Cursor c = db.rawQuery("Select * from purchasevoucher_item where sales_id = " + cursor.getString(cursor.getColumnIndex("id")), null);
                c.moveToFirst();
                ledger.put("count", c.getCount() + "");

                // one "name amount" line per item row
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

        // purchases by sales row
        selectQuery = "select * from purchasevoucher_item where "+
                "(less1_name = ? or less2_name = ? " +
                "or tax1_name = ? or tax2_name = ? " +
                "or sales_ac = ?) " +
                "AND company_name = ?"
                + " AND date BETWEEN ? AND ?";
        // Five name placeholders, one for each column that can name the ledger on an item row.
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
            // Each block below whose column names the ledger adds a copy of the map as it stands
            // then, so one item row can give more than one entry.
            if (cursor.getString(cursor.getColumnIndex("sales_ac")).equalsIgnoreCase(modifiedName)) {
                Cursor c = db.rawQuery("select * from purchasevoucher where id = " + id, null);
                c.moveToFirst();
                ledger.put("purchase_ac", c.getString(c.getColumnIndex("party")));
                ledger.put("purchase", "purchase_ac");
                ledger.put("isCreditIsDebit", "debit");
                ledger.put("purchase_amount", cursor.getString(cursor.getColumnIndex("sales_amount")));
                ledgerDetails.add(new HashMap<String, String>(ledger));
            }

            if (cursor.getString(cursor.getColumnIndex("tax1_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("purchase", "tax1_name");
                ledger.put("isCreditIsDebit", "debit");
                ledger.put("tax1_amount", cursor.getString(cursor.getColumnIndex("tax1_amount")));
                Cursor c = db.rawQuery("select * from purchasevoucher where id = " + id, null);
                c.moveToFirst();
                ledger.put("party", c.getString(c.getColumnIndex("party")));
                ledgerDetails.add(new HashMap<String, String>(ledger));
            }

            if (cursor.getString(cursor.getColumnIndex("tax2_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("purchase", "tax2_name");
                ledger.put("isCreditIsDebit", "debit");
                ledger.put("tax2_amount", cursor.getString(cursor.getColumnIndex("tax2_amount")));
                Cursor c = db.rawQuery("select * from purchasevoucher where id = " + id, null);
                c.moveToFirst();
                ledger.put("party", c.getString(c.getColumnIndex("party")));
                ledgerDetails.add(new HashMap<String, String>(ledger));
            }

            if (cursor.getString(cursor.getColumnIndex("less1_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("purchase", "less1_name");
                ledger.put("isCreditIsDebit", "credit");
                ledger.put("less1_amount", cursor.getString(cursor.getColumnIndex("less1_amount")));
                Cursor c = db.rawQuery("select * from purchasevoucher where id = " + id, null);
                c.moveToFirst();
                ledger.put("less1_name", c.getString(c.getColumnIndex("party")));
                ledgerDetails.add(new HashMap<String, String>(ledger));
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
                ledgerDetails.add(new HashMap<String, String>(ledger));
            }
            cursor.moveToNext();
        }
        cursor.close();

        // RETAIL purchases
        selectQuery = "select * from retailpurchasevoucher where (party = ?" + " AND company_name = ?"
                + " AND date BETWEEN ? AND ?)";
        // Retail purchases follow the purchase header steps, using retailpurchasevoucher and its
        // item table. Their entries still carry vtype "purchase_voucher"; "retail" marks them.
        cursor = db.rawQuery(selectQuery, ledgerArgs(name, 1));
        cursor.moveToFirst();
        for (i = 0; i < cursor.getCount(); i++) {
            HashMap<String, String> ledger = new HashMap<String, String>();
            ledger.put("id", cursor.getString(cursor.getColumnIndex("id")));
            // "retail" marks the entry, since vtype is the same as for regular purchases.
            ledger.put("retail", "true");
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
        cursor = db.rawQuery(selectQuery, ledgerArgs(name, 5));
        cursor.moveToFirst();
        for (i = 0; i < cursor.getCount(); i++) {
            HashMap<String, String> ledger = new HashMap<String, String>();
            String id = cursor.getString(cursor.getColumnIndex("sales_id"));
            ledger.put("id", id);
            ledger.put("retail", "true");
            // The header's columns are copied in first; the date, vtype and other keys written
            // after them override the header's same-named values.
            putVoucherColumns(db, "retailpurchasevoucher", id, ledger);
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
                ledgerDetails.add(new HashMap<String, String>(ledger));
            }

            if (cursor.getString(cursor.getColumnIndex("tax1_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("purchase", "tax1_name");
                ledger.put("isCreditIsDebit", "debit");
                ledger.put("tax1_amount", cursor.getString(cursor.getColumnIndex("tax1_amount")));
                Cursor c = db.rawQuery("select * from retailpurchasevoucher where id = " + id, null);
                c.moveToFirst();
                ledger.put("party", c.getString(c.getColumnIndex("party")));
                ledgerDetails.add(new HashMap<String, String>(ledger));
            }

            if (cursor.getString(cursor.getColumnIndex("tax2_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("purchase", "tax2_name");
                ledger.put("isCreditIsDebit", "debit");
                ledger.put("tax2_amount", cursor.getString(cursor.getColumnIndex("tax2_amount")));
                Cursor c = db.rawQuery("select * from retailpurchasevoucher where id = " + id, null);
                c.moveToFirst();
                ledger.put("party", c.getString(c.getColumnIndex("party")));
                ledgerDetails.add(new HashMap<String, String>(ledger));
            }

            if (cursor.getString(cursor.getColumnIndex("less1_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("purchase", "less1_name");
                ledger.put("isCreditIsDebit", "credit");
                ledger.put("less1_amount", cursor.getString(cursor.getColumnIndex("less1_amount")));
                Cursor c = db.rawQuery("select * from retailpurchasevoucher where id = " + id, null);
                c.moveToFirst();
                ledger.put("less1_name", c.getString(c.getColumnIndex("party")));
                ledgerDetails.add(new HashMap<String, String>(ledger));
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
                ledgerDetails.add(new HashMap<String, String>(ledger));
            }
            cursor.moveToNext();
        }
        cursor.close();


        // sales
        selectQuery = "select * from salesvoucher where (party = ?" + " AND company_name = ?"
                + " AND date BETWEEN ? AND ?)";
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
            ledger.put("id", id);
            for (int j = 0; j < cursor.getColumnCount(); j++) {
                ledger.put("date", cursor.getString(cursor.getColumnIndex("date")));
                ledger.put("vtype", "sales_voucher");
                ledger.put("sortDate", cursor.getString(cursor.getColumnIndex("date")));
                ledger.put("is_narration", "false");
            }
            if (cursor.getString(cursor.getColumnIndex("sales_ac")).equalsIgnoreCase(modifiedName)) {
                Cursor c = db.rawQuery("select * from salesvoucher where id = " + id, null);
                c.moveToFirst();
                ledger.put("party", c.getString(c.getColumnIndex("party")));
                ledger.put("sales", "sales_ac");
                ledger.put("isCreditIsDebit", "credit");
                ledger.put("sales_amount", cursor.getString(cursor.getColumnIndex("sales_amount")));
                ledgerDetails.add(new HashMap<String, String>(ledger));
            }

            if (cursor.getString(cursor.getColumnIndex("tax1_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("sales", "tax1_name");
                ledger.put("isCreditIsDebit", "credit");
                ledger.put("tax1_amount", cursor.getString(cursor.getColumnIndex("tax1_amount")));
                Cursor c = db.rawQuery("select * from salesvoucher where id = " + id, null);
                c.moveToFirst();
                ledger.put("party", c.getString(c.getColumnIndex("party")));
                ledgerDetails.add(new HashMap<String, String>(ledger));
            }

            if (cursor.getString(cursor.getColumnIndex("tax2_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("sales", "tax2_name");
                ledger.put("isCreditIsDebit", "credit");
                ledger.put("tax2_amount", cursor.getString(cursor.getColumnIndex("tax2_amount")));
                Cursor c = db.rawQuery("select * from salesvoucher where id = " + id, null);
                c.moveToFirst();
                ledger.put("party", c.getString(c.getColumnIndex("party")));
                ledgerDetails.add(new HashMap<String, String>(ledger));
            }

            if (cursor.getString(cursor.getColumnIndex("less1_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("sales", "less1_name");
                ledger.put("isCreditIsDebit", "debit");
                ledger.put("less1_amount", cursor.getString(cursor.getColumnIndex("less1_amount")));
                ledger.put("less1_name", cursor.getString(cursor.getColumnIndex("less1_name")));
                Cursor c = db.rawQuery("select * from salesvoucher where id = " + id, null);
                c.moveToFirst();
                ledger.put("party", c.getString(c.getColumnIndex("party")));
                ledgerDetails.add(new HashMap<String, String>(ledger));
            }

            if (cursor.getString(cursor.getColumnIndex("less2_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("sales", "less2_name");
                ledger.put("isCreditIsDebit", "debit");
                ledger.put("less2_amount", cursor.getString(cursor.getColumnIndex("less2_amount")));
                ledger.put("less2_name", cursor.getString(cursor.getColumnIndex("less2_name")));
                Cursor c = db.rawQuery("select * from salesvoucher where id = " + id, null);
                c.moveToFirst();
                ledger.put("party", c.getString(c.getColumnIndex("party")));
                ledgerDetails.add(new HashMap<String, String>(ledger));
            }
            cursor.moveToNext();
        }
        cursor.close();

        // RETAIL sales
        selectQuery = "select * from retailsalesvoucher where (party = ?" + " AND company_name = ?"
                + " AND date BETWEEN ? AND ?)";
        // Retail sales follow the sales header steps, using retailsalesvoucher and
        // retailsalevoucher_item. Their entries still carry vtype "sales_voucher"; "retail" marks
        // them.
        cursor = db.rawQuery(selectQuery, ledgerArgs(name, 1));
        cursor.moveToFirst();
        for (i = 0; i < cursor.getCount(); i++) {
            HashMap<String, String> ledger = new HashMap<String, String>();
            // "retail" marks retail sales, which share vtype "sales_voucher" with regular sales.
            ledger.put("retail", "true");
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
        cursor = db.rawQuery(selectQuery, ledgerArgs(name, 5));
        cursor.moveToFirst();
        for (i = 0; i < cursor.getCount(); i++) {
            HashMap<String, String> ledger = new HashMap<String, String>();
            String id = cursor.getString(cursor.getColumnIndex("sales_id"));
            ledger.put("retail", "true");
            // The id key comes from the header's own id column, copied in by putVoucherColumns.
            putVoucherColumns(db, "retailsalesvoucher", id, ledger);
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
                ledgerDetails.add(new HashMap<String, String>(ledger));
            }

            if (cursor.getString(cursor.getColumnIndex("tax1_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("sales", "tax1_name");
                ledger.put("isCreditIsDebit", "credit");
                ledger.put("tax1_amount", cursor.getString(cursor.getColumnIndex("tax1_amount")));
                Cursor c = db.rawQuery("select * from retailsalesvoucher where id = " + id, null);
                c.moveToFirst();
                ledger.put("party", c.getString(c.getColumnIndex("party")));
                ledgerDetails.add(new HashMap<String, String>(ledger));
            }

            if (cursor.getString(cursor.getColumnIndex("tax2_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("sales", "tax2_name");
                ledger.put("isCreditIsDebit", "credit");
                ledger.put("tax2_amount", cursor.getString(cursor.getColumnIndex("tax2_amount")));
                Cursor c = db.rawQuery("select * from retailsalesvoucher where id = " + id, null);
                c.moveToFirst();
                ledger.put("party", c.getString(c.getColumnIndex("party")));
                ledgerDetails.add(new HashMap<String, String>(ledger));
            }

            if (cursor.getString(cursor.getColumnIndex("less1_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("sales", "less1_name");
                ledger.put("isCreditIsDebit", "debit");
                ledger.put("less1_amount", cursor.getString(cursor.getColumnIndex("less1_amount")));
                ledger.put("less1_name", cursor.getString(cursor.getColumnIndex("less1_name")));
                Cursor c = db.rawQuery("select * from retailsalesvoucher where id = " + id, null);
                c.moveToFirst();
                ledger.put("party", c.getString(c.getColumnIndex("party")));
                ledgerDetails.add(new HashMap<String, String>(ledger));
            }

            if (cursor.getString(cursor.getColumnIndex("less2_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("sales", "less2_name");
                ledger.put("isCreditIsDebit", "debit");
                ledger.put("less2_amount", cursor.getString(cursor.getColumnIndex("less2_amount")));
                ledger.put("less2_name", cursor.getString(cursor.getColumnIndex("less2_name")));
                Cursor c = db.rawQuery("select * from retailsalesvoucher where id = " + id, null);
                c.moveToFirst();
                ledger.put("party", c.getString(c.getColumnIndex("party")));
                ledgerDetails.add(new HashMap<String, String>(ledger));
            }
            cursor.moveToNext();
        }
        cursor.close();


        // receipt
        selectQuery = "select * from receipt_vouchers where (cr_to = ? or dr_by = ?) AND company_name = ?"
                + " AND r_date BETWEEN ? AND ?";
        cursor = db.rawQuery(selectQuery, ledgerArgs(name, 2));
        cursor.moveToFirst();
        for (i = 0; i < cursor.getCount(); i++) {
            HashMap<String, String> ledger = new HashMap<String, String>();
            for (int j = 0; j < cursor.getColumnCount(); j++) {
                ledger.put(cursor.getColumnName(j), cursor.getString(j));
                ledger.put("sortDate", cursor.getString(cursor.getColumnIndex("r_date")));
                ledger.put("is_narration", "false");
            }
            ledger.put("vtype", "receipt_vouchers");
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
        // a copy of the map as it stands then.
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
            if (cursor.getString(cursor.getColumnIndex("party")).equalsIgnoreCase(modifiedName)) {
                ledger.put("purchase", "party");
                ledger.put("isCreditIsDebit", "credit");
                ledgerDetails.add(new HashMap<String, String>(ledger));
            }

            if (cursor.getString(cursor.getColumnIndex("purchase_ac")).equalsIgnoreCase(modifiedName)) {
                ledger.put("purchase", "purchase_ac");
                ledger.put("isCreditIsDebit", "debit");
                ledgerDetails.add(new HashMap<String, String>(ledger));
            }
            if (cursor.getString(cursor.getColumnIndex("tax1_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("purchase", "tax1_name");
                ledger.put("isCreditIsDebit", "debit");
                ledgerDetails.add(new HashMap<String, String>(ledger));
            }
            if (cursor.getString(cursor.getColumnIndex("tax2_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("purchase", "tax2_name");
                ledger.put("isCreditIsDebit", "debit");
                ledgerDetails.add(new HashMap<String, String>(ledger));
            }
            if (cursor.getString(cursor.getColumnIndex("less1_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("purchase", "less1_name");
                ledger.put("isCreditIsDebit", "credit");
                ledgerDetails.add(new HashMap<String, String>(ledger));
            }
            if (cursor.getString(cursor.getColumnIndex("less2_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("purchase", "less2_name");
                ledger.put("isCreditIsDebit", "credit");
                ledgerDetails.add(new HashMap<String, String>(ledger));
            }
            cursor.moveToNext();
        }
        cursor.close();

        // sales by row
        selectQuery = "select * from sales_voucher where (party = ?" + " or less1_name = ?"
                + " or less2_name = ? or tax1_name = ? or tax2_name = ?" + " or sales_ac = ?)" + " AND company_name = ?"
                + " AND date BETWEEN ? AND ?";
        // Same six-placeholder form as purchase_voucher above, with sales_ac in place of
        // purchase_ac.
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
                ledgerDetails.add(new HashMap<String, String>(ledger));
            }

            if (cursor.getString(cursor.getColumnIndex("sales_ac")).equalsIgnoreCase(modifiedName)) {
                ledger.put("sales", "sales_ac");
                ledger.put("isCreditIsDebit", "credit");
                ledgerDetails.add(new HashMap<String, String>(ledger));
            }
            if (cursor.getString(cursor.getColumnIndex("tax1_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("sales", "tax1_name");
                ledger.put("isCreditIsDebit", "credit");
                ledgerDetails.add(new HashMap<String, String>(ledger));
            }
            if (cursor.getString(cursor.getColumnIndex("tax2_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("sales", "tax2_name");
                ledger.put("isCreditIsDebit", "credit");
                ledgerDetails.add(new HashMap<String, String>(ledger));
            }
            if (cursor.getString(cursor.getColumnIndex("less1_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("sales", "less1_name");
                ledger.put("isCreditIsDebit", "debit");
                ledgerDetails.add(new HashMap<String, String>(ledger));
            }
            if (cursor.getString(cursor.getColumnIndex("less2_name")).equalsIgnoreCase(modifiedName)) {
                ledger.put("sales", "less2_name");
                ledger.put("isCreditIsDebit", "debit");
                ledgerDetails.add(new HashMap<String, String>(ledger));
            }
            cursor.moveToNext();
        }
        cursor.close();

        db.close();
        return ledgerDetails;
    }

    // Builds the bound arguments for the ledger queries: nameCount copies of the name, then
    // company, range start and range end, matching the placeholder order. Example: ledgerArgs(n,
    // 2) gives [n, n, company, start, end].
    private static String[] ledgerArgs(String name, int nameCount) {
        String[] args = new String[nameCount + 3];
        for (int k = 0; k < nameCount; k++) {
            args[k] = name;
        }
        args[nameCount] = String.valueOf(Constants.companyName);
        args[nameCount + 1] = String.valueOf(Constants.dateRangeStart);
        args[nameCount + 2] = String.valueOf(Constants.dateRangeFinish);
        return args;
    }



	public ArrayList<HashMap<String, String>> getAllLedgerDetailsByNameForPeriod(
			String ledgerName) throws ParseException {
		// escaped copy for the SQL text; comparisons use the plain name
		String escapedName = ledgerName.replaceAll("'", "''");
		
		String booksBeginning = getBooksBeginingDate();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// bookBeginningDate holds the parsed range start; one day is taken off it to give the
		// period's last day.
		java.util.Date bookBeginningDate = sdf
				.parse(Constants.dateRangeStart);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(bookBeginningDate);
		calendar.add(Calendar.DAY_OF_YEAR, -1);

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

				map.put("vtype", "payment_voucher");
			}

			// The comparisons use the unescaped ledgerName, while the SQL uses escapedName.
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

	// Reads the ledger's amount, 0 when the current company has no such ledger. getFloat converts
	// numeric text and reads NULL as 0.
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

	// Reads the ledger's type column, 0 when no ledger matches.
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

	// Sums amount over the company's ledgers with isOpeningStock = 1, one sum per under_group, and
	// returns the first row's sum; 0 when no ledger qualifies.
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

	// Same as above for ledgers with isOpeningStock = 0.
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

	// For each Stock-in-hand ledger, amount is the opening amount, positive when opening_type is
	// "1" and negative otherwise. A closing date on or before the range end replaces it with the
	// signed closing amount and sets open to 0. Example: opening_type "2" with opening_amount 500
	// gives -500.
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
			// A missing or unparsable opening amount is caught and leaves amount at 0.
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

			stock.put("amount", amount + "");
			stock.put("open", open + "");
			stocks.add(stock);

			c.moveToNext();
		}
		c.close();
		db.close();
		return stocks;
	}

	// Sum of the current company's item opening balances; a NULL sum reads as 0.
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

	public ArrayList<HashMap<String, String>> getOpeningStockItems() {
		// The aliases particulars and amount are the keys that getClosingAmount and
		// getClosingStockVouchers read.
		return getData("Select " + "name" + " as particulars,"
				+ "opening_balance" + " as amount from "
				+ "item_master_activity" + " where " + "company_name"
				+ " = '" + escapeSql(Constants.companyName) + "'");
	}

	// Starts from each item's opening balance, adds the item_grand_total sums of its purchase rows
	// and subtracts those of its sale rows, matching rows to items by name with indexOf. Example:
	// opening 100, purchases 60 and sales 30 give "130.0". A row for an item not in
	// item_master_activity makes indexOf return -1, and get then throws.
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

			originalPosition = particulars.indexOf(temp1.get(i).get(
					"particulars"));
			HashMap<String, String> finalHashMap = finalItemClosing
					.get(originalPosition);

			// The maps from getData are changed in place; "" for an empty opening balance makes
			// parseFloat throw.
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

	// For each Stock-in-hand ledger: when its opening_date is before the range start, amount is
	// closing_amount if a closing_date is set and opening_amount otherwise; when not, it is
	// opening_amount. Empty amounts become "0", and values stay as stored text without a sign.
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

			java.util.Date openingDate = sdf.parse(c.getString(c
					.getColumnIndex("opening_date")));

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

		// startingDate holds the range end, the date each closing date is measured against.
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
				// A closing date on or before dateRangeFinish gives the closing amount, as in
				// getClosingStocks and getClosingTB4Col.
				if (!startingDate.before(closingDate)) { // if closing date is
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

	// amountOpen is the signed opening amount. amountClose is the signed closing amount when the
	// closing date is on or before the range end, and otherwise equals amountOpen.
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

	// Ledgers of the current company in the named group or any of its sub-groups, in table order.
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

	// Doubles single quotes for use inside a '...' literal; null becomes the text "null".
	private static String escapeSql(String value) {
		return String.valueOf(value).replace("'", "''");
	}




	// Lists the current company's ledgers in the parent group, its direct child groups and their
	// sub-groups, leaving out names found in the profit-and-loss purchase or sales lists. The
	// parent "Current Assests" is replaced by the children of Primary.
	public ArrayList<String> getLeftBalanceSheetLedgers(String parent) {
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> profitAndLossAcList = getAllPurchaseAccountsProfitAndLoss();
		profitAndLossAcList.addAll(getAllSalesAccountsProfitAndLoss());
		profitAndLossAcList.addAll(getAllPurchaseAccountsProfitAndLoss());
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select group_name from under_group where parent = " + DatabaseUtils.sqlEscapeString(parent);
		if (parent.equalsIgnoreCase("Current Assests"))
			sql="select group_name from under_group where parent = 'Primary'";
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();

		sql = " select name from account_master where (";
		for (int i = 0; i < c.getCount(); i++) {
			if(i!=0)
				sql+=" OR under_group = " + DatabaseUtils.sqlEscapeString(String.valueOf(c.getString(0)));
			else
				sql+="under_group = " + DatabaseUtils.sqlEscapeString(String.valueOf(c.getString(0)));
			ArrayList<String> subGroupsList = findGroupsWithByParentName(c.getString(0));
			for(int j=0;j<subGroupsList.size();j++){
				sql+=" OR under_group = " + DatabaseUtils.sqlEscapeString(String.valueOf(subGroupsList.get(j)));
			}
			c.moveToNext();
		}
		// With children found, the parent is added with OR; with none, sql still ends in "(", so
		// the parent is the only condition.
		if (c.getCount() > 0) {
			sql += " OR under_group = " + DatabaseUtils.sqlEscapeString(parent);
		} else
			sql += "under_group = " + DatabaseUtils.sqlEscapeString(parent);
		sql += ")"+" AND company_name = " + DatabaseUtils.sqlEscapeString(String.valueOf(Constants.companyName));
		// the group cursor is no longer needed once the ledger query is built
		c.close();
		c = db.rawQuery(sql, null);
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

	// Ledgers of the current company outside the twelve named groups, leaving out profit-and-loss
	// names; only direct group names are excluded, and a NULL group fails every != test.
	public ArrayList<String> getRightBalanceSheetLedgers() {
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> profitAndLossAcList = getAllPurchaseAccountsProfitAndLoss();
		profitAndLossAcList.addAll(getAllSalesAccountsProfitAndLoss());
		SQLiteDatabase db = this.getReadableDatabase();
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

	// Ledgers of the current company outside Stock-in-hand, sorted by name.
	public ArrayList<String> getAllLedgerWithoutOpenClose() {
		ArrayList<String> data = new ArrayList<String>();
		SQLiteDatabase db = this.getReadableDatabase();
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

	// Same filter as getAllLedgerWithoutOpenClose, unsorted.
	public ArrayList<String> getTwoColAccountMaster() {
		ArrayList<String> data = new ArrayList<String>();
		SQLiteDatabase db = this.getReadableDatabase();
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

	// Updates the company row by c_id.
	public void updateCompany(int id, ContentValues cv) {
		updateVoucherById(id, cv, "company", "c_id");
		Toast.makeText(mContext, "Company Edited Successfully",
				Toast.LENGTH_SHORT).show();
	}

	// All columns of the current company's ledgers outside Stock-in-hand.
	public ArrayList<HashMap<String, String>> getFourCOlAccountMaster() {
		return getData("select * from account_master where under_group != 'Stock-in-hand' AND company_name = "+DatabaseUtils.sqlEscapeString(String.valueOf(Constants.companyName)));
	}

	// The company row with this c_id, as a one-map list.
	public ArrayList<HashMap<String, String>> getCompanyDetailsById(int id) {
		return getData("select *  from company where c_id = " + id);
	}

	// for backup
	public ArrayList<HashMap<String, String>> backupAccountMaster(String name){
		return getData("select * from account_master where company_name = "+DatabaseUtils.sqlEscapeString(String.valueOf(name)));
	}

	// tblName is spliced in as an identifier, so it must be a fixed table name.
	public ArrayList<HashMap<String, String>> backupTable(String tblName,String companyName){
		return getData("select * from "+tblName+" where company_name = "+DatabaseUtils.sqlEscapeString(String.valueOf(companyName)));
	}

	// Every row of the named table, with no company filter.
	public ArrayList<HashMap<String, String>> backupTableWithoutCompany(String tblName){
		return getData("select * from "+tblName);
	}
	
	public ArrayList<HashMap<String, String>> backupGroups(){
		return getData("select * from under_group");
	}
	
	// Every receipt of the named company, for backup.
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

	// The vouchers with items and their item rows.
	private static final String[] ITEM_VOUCHER_TABLES = { "salesvoucher", "salevoucher_item", "purchasevoucher",
			"purchasevoucher_item", "retailsalesvoucher", "retailsalevoucher_item", "retailpurchasevoucher",
			"retailpurchasevoucher_item", "creditnote", "creditnote_item", "debitnote", "debitnote_item" };

	// The tables with a company_name column besides account_master and the six classic voucher tables.
	public static final String[] COMPANY_TABLES = (String[]) ArrayUtils.addAll(ITEM_VOUCHER_TABLES, new String[] {
			"item_master_activity", "item_master_tax_handling", "stock_groups", "tax_master", "unit_master",
			"opening_closing_stock", "sales_items", "date_range" });

	// The columns that hold ledger names in a voucher with items, its item rows or tax_master.
	private static String[] ledgerColumns(String table) {
		// tax_master is tested first, then any _item table; every other table is handled as a
		// header.
		return table.equals("tax_master") ? new String[] { "sal_ledger", "tax1", "add_tax1", "purchase_ledger",
				"output_tax1", "add_output_tax2" } : table.endsWith("_item") ? new String[] { "sales_ac", "tax1_name",
				"tax2_name", "less1_name", "less2_name" } : new String[] { "party", "discount_ledger", "round_off_ledger",
				"extra_ledger" };
	}

	// Moves every row of the old company name to the new one in account_master, the six classic
	// voucher tables and all COMPANY_TABLES; the company row itself is changed by updateCompany.
	public void updateCompanyToAllTables(String companyNameOld, String companyNameNew) {
		ContentValues cv;
		String where = "company_name=" + DatabaseUtils.sqlEscapeString(String.valueOf(companyNameOld));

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
		// cv still holds company_name set to the new name and is reused for every table, with the
		// old name bound as a parameter.
		for (String table : COMPANY_TABLES) {
			db.update(table, cv, "company_name = ?", new String[] { companyNameOld });
		}

		cv.clear();
		db.close();
		Toast.makeText(mContext, "Company Updated Successfully",
				Toast.LENGTH_SHORT).show();
	}

	// Inserts a company row from cv, with no seed ledgers and no toast.
	public void createBackupCompany(ContentValues cv){
		SQLiteDatabase db = this.getWritableDatabase();

		db.insert("company", null, cv);
		db.close();
	}

	// This and the deletes below remove every row of one table for the named company, whatever its
	// dates; the name is quoted by sqlEscapeString.
	public void deleteAllContraVouchersByName(String name) {
		SQLiteDatabase db = this.getWritableDatabase();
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

	// Deletes the company row whose copany_name matches.
	public void deleteCompanyByName(String name) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("company", "copany_name = "+DatabaseUtils.sqlEscapeString(String.valueOf(name)), null);
		db.close();
	}

	// Deletes the named company's rows from each given table in turn, with the name bound.
	public void deleteCompanyRows(String name, String... tables) {
		SQLiteDatabase db = this.getWritableDatabase();
		for (String table : tables) {
			db.delete(table, "company_name = ?", new String[] { name });
		}
		db.close();
	}

	// Number of company rows.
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

	// The current company's books_beginning_from value, or "" when there is no company row.
	public String getBooksBeginingDate(){
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("Select books_beginning_from from company where copany_name = "+DatabaseUtils.sqlEscapeString(String.valueOf(Constants.companyName)),null);
		c.moveToFirst();
		String date = "";
		if(c.getCount()>0){
			date = c.getString(c.getColumnIndex("books_beginning_from"));
		}
		c.close();
		db.close();
		return date;
	}

	// Ledgers under Direct Expenses, Purchase Accounts or their sub-groups.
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

	// Ledgers under Direct Incomes, Sales Accounts or their sub-groups.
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

	// The current company's address; getString throws when there is no company row.
	public String getCompanyAddress(){
		SQLiteDatabase db = this.getReadableDatabase();		
		Cursor c= db.rawQuery("select address from company where copany_name = "+DatabaseUtils.sqlEscapeString(String.valueOf(Constants.companyName)), null);
		c.moveToFirst();
		String name = c.getString(0);
		c.close();					
		db.close();
		return name;
	}

	// Ledgers in the twelve named groups or any of their sub-groups, leaving out profit-and-loss
	// names.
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

	// The complement of the list above: ledgers outside the twelve groups and all their
	// sub-groups, leaving out profit-and-loss names.
	public ArrayList<String> getRightBalanceSheetSimpleLedgers() {
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> profitAndLossAcList = getAllPurchaseAccountsProfitAndLoss();
		profitAndLossAcList.addAll(getAllSalesAccountsProfitAndLoss());
		SQLiteDatabase db = this.getReadableDatabase();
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




	
	
	
	// True when any ledger, of any company, sits directly in the group; sub-groups are not
	// searched.
	public boolean checkGroupInUse(String groupName)
	{
			SQLiteDatabase db = this.getReadableDatabase();
			
			Cursor c;
			
			c = db.rawQuery("select * from account_master where under_group = '"+ String.valueOf(groupName).replace("'", "''") +"'", null);

			if(c.getCount()>0)
			{
				c.close();
				db.close();
				return true;
			}
			else
			{
				return false;
			}
	}
	
	
	
	
	// Returns true if the ledger appears in any voucher of the current company
	public boolean checkTransections(String ledgerName)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		String[] args = { String.valueOf(ledgerName), String.valueOf(Constants.companyName) };
		
		// The escaped name is reused in every classic voucher query below, so it is escaped exactly once here.
		ledgerName = String.valueOf(ledgerName).replace("'", "''");
		String companyName = String.valueOf(Constants.companyName).replace("'", "''");
		
		Cursor c;
	
		// The classic tables are checked one at a time, and the first hit returns true.
		c = db.rawQuery("select * from receipt_vouchers where (cr_to = '"+ ledgerName +"' OR dr_by = '"+ ledgerName +"') and company_name = '" + companyName +"'", null);
		
		if(c.getCount()>0)
		{
			c.close();
			db.close();
			return true;
		}
		else
		{
			c = db.rawQuery("select * from payment_voucher where (cr_by = '"+ ledgerName +"' OR dr_by = '"+ ledgerName +"') and company_name = '" + companyName +"'", null);
			
			if(c.getCount()>0)
			{
				c.close();
				db.close();
				return true;
			}
			else
			{
				c = db.rawQuery("select * from contra_voucher where (cr_to = '"+ ledgerName +"' OR dr_by = '"+ ledgerName +"') and company_name = '" + companyName +"'", null);
				
				if(c.getCount()>0)
				{
					c.close();
					db.close();
					return true;
				}
				else
				{
					c = db.rawQuery("select * from journal_voucher where (cr_by = '"+ ledgerName +"' OR dr_by = '"+ ledgerName +"') and company_name = '" + companyName +"'", null);
					
					if(c.getCount()>0)
					{
						c.close();
						db.close();
						return true;
					}
					else
					{
						c = db.rawQuery("select * from sales_voucher where (less1_name = '"+ ledgerName +"' OR less2_name = '"+ ledgerName +"' OR tax1_name = '"+ ledgerName +"' OR party = '"+ ledgerName +"' OR sales_ac = '"+ ledgerName +"') and company_name = '" + companyName +"'", null);
						
						if(c.getCount()>0)
						{
							c.close();
							db.close();
							return true;
						}
						else
						{
							c = db.rawQuery("select * from purchase_voucher where (less1_name = '"+ ledgerName +"' OR less2_name = '"+ ledgerName +"' OR tax1_name = '"+ ledgerName +"' OR party = '"+ ledgerName +"' OR purchase_ac = '"+ ledgerName +"') and company_name = '" + companyName +"'", null);
							
							if(c.getCount()>0)
							{
								c.close();
								db.close();
								return true;
							}
						}
					}
				}
			}
		}
		// then the vouchers with items and their item rows
		for (String table : ITEM_VOUCHER_TABLES) {
			for (String column : ledgerColumns(table)) {
				// Closing c first releases the previous cursor, including the last one from the
				// classic checks, before the variable is reused.
				c.close();
				// Here the raw name in args is bound rather than the quote-doubled copy.
				c = db.rawQuery("select * from " + table + " where " + column + " = ? and company_name = ?", args);
				if(c.getCount()>0)
				{
					c.close();
					db.close();
					return true;
				}
			}
		}
		
		c.close();
		db.close();
		return false;
	}
	
	public void createOpeningClosingStock(ContentValues cv) {
		
		// Inserts an opening or closing stock row from cv.
		SQLiteDatabase db = this.getReadableDatabase();
		 db.insert("opening_closing_stock", null, cv);
		 db.close();
	}
	
public void deleteVoucherFromName(int id, String vType)
{
	// Maps a vtype, ignoring case, to its classic table and id column and deletes that row; an
	// unknown type deletes nothing.
	SQLiteDatabase db = this.getWritableDatabase();
	
	if(vType.equalsIgnoreCase("receipt_vouchers"))
	{
		db.delete("receipt_vouchers", "r_id = " + id, null);
	}
	if(vType.equalsIgnoreCase("payment_voucher"))
	{
		db.delete("payment_voucher", "p_id = " + id, null);
	}
	if(vType.equalsIgnoreCase("journal_voucher"))
	{
		db.delete("journal_voucher", "j_id = " + id, null);
	}
	if(vType.equalsIgnoreCase("contra_voucher"))
	{
		db.delete("contra_voucher", "c_id = " + id, null);
	}
	if(vType.equalsIgnoreCase("sales_voucher"))
	{
		db.delete("sales_voucher", "s_id = " + id, null);
	}
	if(vType.equalsIgnoreCase("purchase_voucher"))
	{
		db.delete("purchase_voucher", "p_id = " + id, null);
	}
	
	db.close();
}

	// -------------------------------------- Check For Accounts -----------------------------------------------//
	
	public boolean isCashAccount(String ledgerName)
	{
		
		// True when the current company has a ledger of this name directly under Cash-in-hand;
		// sub-groups do not count.
		String s = ledgerName.replaceAll("'", "''"); 
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor curesor; 
		
		 curesor = db.rawQuery("select * from account_master where under_group = 'Cash-in-hand' AND name = '" + s + "' AND company_name = '" + String.valueOf(Constants.companyName).replace("'", "''") +"'", null);
		 
		curesor.moveToFirst();
		boolean cash=false;
		if(curesor.getCount()>0)
		{
			cash=true;
		}
		curesor.close();
		db.close();
		return cash;
	}
	
	public String getLastReceiptDate()
	{
		// Gives the r_date of the receipt with the highest r_id across all companies, which is the
		// last one entered; with no receipts, today's date as yyyy-MM-dd.
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor cursor;
		
		cursor = db.rawQuery("select r_date from receipt_vouchers order by r_id desc", null);
		
		cursor.moveToFirst();
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		 //get current date time with Calendar()
	   Calendar c = Calendar.getInstance();
	  
		String lastDate="";
		
		if(cursor.getCount()>0)
		{
			lastDate = cursor.getString(0);			
		}
		else
		{
			lastDate = sdf.format(c.getTime());
		}
		
		cursor.close();
		db.close();
		
		return lastDate;
	}
	
	public String getLastPaymentDate()
	{
		// Date of the payment with the highest p_id, or today's date when there are none.
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor cursor;
		
		cursor = db.rawQuery("select date from payment_voucher order by p_id desc", null);
		
		cursor.moveToFirst();
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		 //get current date time with Calendar()
	   Calendar c = Calendar.getInstance();
	  
		String lastDate="";
		
		if(cursor.getCount()>0)
		{
			lastDate = cursor.getString(0);
		}
		else
		{
			lastDate = sdf.format(c.getTime());
		}
		
		cursor.close();
		db.close();
		
		return lastDate;
	}

	public String getLastJournalDate()
	{
				
		// Date of the journal with the highest j_id, or today's date.
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor cursor;
		
		cursor = db.rawQuery("select date from journal_voucher order by j_id desc", null);
		
		cursor.moveToFirst();
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		 //get current date time with Calendar()
	   Calendar c = Calendar.getInstance();
	  
		String lastDate="";
		
		if(cursor.getCount()>0)
		{
			lastDate = cursor.getString(0);
		}
		else
		{
			lastDate = sdf.format(c.getTime());
		}
		cursor.close();
		db.close();
		
		return lastDate;
		
	}

	public String getLastContraDate()
{
		
		// Date of the contra with the highest c_id, or today's date.
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor cursor;
		
		cursor = db.rawQuery("select date from contra_voucher order by c_id desc", null);
		
		cursor.moveToFirst();
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		 //get current date time with Calendar()
	   Calendar c = Calendar.getInstance();
	  
		String lastDate="";
		
		if(cursor.getCount()>0)
		{
			lastDate = cursor.getString(0);
		}
		else
		{
			lastDate = sdf.format(c.getTime());
		}
		cursor.close();
		db.close();
		
		return lastDate;
}
	
	public String getLastSalesDate()
	{
		
		// Date of the classic sales voucher with the highest s_id, or today's date.
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor cursor;
		cursor = db.rawQuery("select date from sales_voucher order by s_id desc", null);
		
		cursor.moveToFirst();
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		 //get current date time with Calendar()
	   Calendar c = Calendar.getInstance();
	  
		String lastDate="";
		
		if(cursor.getCount()>0)
		{
			lastDate = cursor.getString(0);
		}
		else
		{
			lastDate = sdf.format(c.getTime());
		}
		cursor.close();
		db.close();
		
		return lastDate;
		
	}
	public String getLastPurchaseDate()
	
	{
		// Date of the classic purchase voucher with the highest p_id, or today's date.
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor cursor;
		cursor = db.rawQuery("select date from purchase_voucher order by p_id desc", null);
		
		cursor.moveToFirst();
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		 //get current date time with Calendar()
	   Calendar c = Calendar.getInstance();
	  
		String lastDate="";
		
		if(cursor.getCount()>0)
		{
			lastDate = cursor.getString(0);
		}
		else
		{
			lastDate = sdf.format(c.getTime());
		}
		cursor.close();
		db.close();
		
		return lastDate;
	}
	
	public boolean isDaterangeAvailable(String companyName)
	{
		// True when date_range has a row for the company.
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("Select id from date_range where company_name = '" + String.valueOf(companyName).replace("'", "''") + "'", null);
		if(c.getCount()>0)
		{
			c.close();
			db.close();
			return true;
		}
		else
		{
			c.close();
			db.close();
			return false;
		}
	}
	
	public String getStartingDate(String companyName)
	{
		// The company's date_start; throws when there is no row.
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor c;
		c = db.rawQuery("Select date_start from date_range where company_name = '" + String.valueOf(companyName).replace("'", "''") + "'", null);
		c.moveToFirst();
		String dateRangeStart = c.getString(0);

		c.close();
		db.close();
		
		return dateRangeStart;
	}
	
	public String getFinishDate(String companyName)
	{
		// The company's date_finish; throws when there is no row.
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor c;
		c = db.rawQuery("Select date_finish from date_range where company_name = '" + String.valueOf(companyName).replace("'", "''") + "'", null);
		c.moveToFirst();
		String dateRangeFinish = c.getString(0);
		c.close();
		db.close();
		
		return dateRangeFinish;
	}	
	
	public int isGCMMessagesAvailable()
	{
		// Returns how many gcm_msg rows exist, not a flag.
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor c;
		c = db.rawQuery("Select * from gcm_msg" , null);

		int records = c.getCount();

		c.close();
		db.close();
		
		return records;
	}

	
	public ArrayList<HashMap<String, String>> getGCMMessages()
	{
		// All gcm_msg rows as maps.
		return getData("Select * from gcm_msg");				
	}
	
	
	public void insertDateRange(ContentValues contentValues)
	{
		// Inserts a date_range row and shows a long toast.
		SQLiteDatabase db = this.getWritableDatabase();
		db.insert("date_range", null, contentValues);
		db.close();
		Toast.makeText(mContext, "inserted Successfully", Toast.LENGTH_LONG).show();
	}
	
	public void updateDateRange(ContentValues contentValues, String companyName)
	{
		// Updates the company's date_range row.
		SQLiteDatabase db = this.getWritableDatabase();
		
		db.update("date_range", contentValues, "company_name = '" + String.valueOf(companyName).replace("'", "''") + "'", null);
		db.close();
	}

	
	public void insertGCM(ContentValues cv)
	{
		// Inserts a gcm_msg row.
		SQLiteDatabase db = this.getWritableDatabase();
		db.insert("gcm_msg", null, cv);
		db.close();
	}

    public long createStockItem(ContentValues contentValues){
        // Inserts a stock item and returns its id, or -1 on failure; its tax-handling rows use
        // this as item_master_id.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        long id = sqLiteDatabase.insert("item_master_activity", null, contentValues);
        sqLiteDatabase.close();
        return id;
    }

    public void updateStockItem(ContentValues contentValues, int itemId){
        // Updates a stock item by id.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.update("item_master_activity", contentValues, "id = " + itemId,null);
        sqLiteDatabase.close();
    }

    public void deleteStockItem(int itemId){
        // Deletes a stock item by id; its tax-handling rows are removed by deleteTaxHandlingItems.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.delete("item_master_activity", "id = " + itemId,null);
        sqLiteDatabase.close();
    }

    public ArrayList<HashMap<String, String>> getStockItems(){
        // Stock items of the current company; the overload below takes the company by name.
        return getData("Select * from item_master_activity where company_name = '" + String.valueOf(Constants.companyName).replace("'", "''") + "'");
    }
    public ArrayList<HashMap<String, String>> getStockItems(String companyName){
        return getData("Select * from item_master_activity where company_name = '" + String.valueOf(companyName).replace("'", "''") + "'");
    }

    public ArrayList<HashMap<String, String>> getTaxMasterBasedOnId(int id){
        // Tax-handling rows of one item, the same rows getTaxHandlingItems returns.
        return getData("select * from item_master_tax_handling where item_master_id = " + id);
    }

    public void createCategory(ContentValues cv) {
        // Inserts a tax category into tax_master.
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        sqLiteDatabase.insert("tax_master", null, cv);
        sqLiteDatabase.close();
    }

    //get taxmaster items based on company name
    public ArrayList<HashMap<String, String>> getTaxMaster(){
        return getData("Select * from tax_master where company_name = '" + String.valueOf(Constants.companyName).replace("'", "''") + "'");
    }

    public void updateTaxMasterCategory(ContentValues contentValues, int categoryId, String category){
        // category is the old name: the tax_master row is updated by id, then the current
        // company's handling rows move from the old name to cv's category.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.update("tax_master", contentValues, "id = " + categoryId, null);
        // the company's items taxed under it follow the new name
        ContentValues values = new ContentValues();
        values.put("tax_category", contentValues.getAsString("category"));
        sqLiteDatabase.update("item_master_tax_handling", values, "tax_category = ? and company_name = ?",
                new String[] { String.valueOf(category), String.valueOf(Constants.companyName) });
        sqLiteDatabase.close();
    }

    public void deleteTaxMasterCategory(int id){
        // Deletes a tax category by id.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.delete("tax_master", "id = " + id,null);
        sqLiteDatabase.close();
    }

    public ArrayList<String> getTaxMasterCategories(){
        // Category names of the current company, in table order.
        ArrayList<String> data = new ArrayList<String>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("Select category from tax_master where company_name = '" + String.valueOf(Constants.companyName).replace("'", "''") + "'", null);
        cursor.moveToFirst();
        for(int i = 0; i < cursor.getCount(); i++){
            data.add(cursor.getString(0));
            cursor.moveToNext();
        }

        cursor.close();
        sqLiteDatabase.close();

        return data;
    }

    public boolean isUnitUsed(String unitSymbole){
        // True when a current-company stock item uses this unit symbol.
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("Select * from item_master_activity where unit = '" + String.valueOf(unitSymbole).replace("'", "''") + "' and  company_name = '" + String.valueOf(Constants.companyName).replace("'", "''") + "'", null);
        if(cursor.getCount() > 0){
            cursor.close();
            sqLiteDatabase.close();
            return true;
        }
        else{
            cursor.close();
            sqLiteDatabase.close();
            return false;
        }
    }

    public boolean isStockGroupUsed(String stockGroup){
        // True when a current-company stock item is in this stock group.
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("Select * from item_master_activity where under_group = '" + String.valueOf(stockGroup).replace("'", "''") + "' and  company_name = '" + String.valueOf(Constants.companyName).replace("'", "''") + "'", null);
        if(cursor.getCount() > 0){
            cursor.close();
            sqLiteDatabase.close();
            return true;
        }
        else{
            cursor.close();
            sqLiteDatabase.close();
            return false;
        }
    }

    public void createItemMasterHandling(ContentValues contentValues){
        // Inserts one item tax-handling row.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.insert("item_master_tax_handling", null, contentValues);
        sqLiteDatabase.close();
    }

    public void deleteTaxHandlingItems(int itemId){
        // Deletes every tax-handling row of the item.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.delete("item_master_tax_handling", "item_master_id = " + itemId,null);
        sqLiteDatabase.close();
    }

    public ArrayList<HashMap<String, String>> getTaxHandlingItems(int itemMasterId){
        // Tax-handling rows of the item.
        return getData("Select * from item_master_tax_handling where item_master_id = " + itemMasterId );
    }

    public ArrayList<HashMap<String, String>> getSalesItems(){
        // Current-company rows of sales_items; the int overload of getSalesItems reads
        // salevoucher_item instead.
        return getData("select * from sales_items where company_name = '" + String.valueOf(Constants.companyName).replace("'", "''") + "'");
    }

    public ArrayList<String> getAllItems(){
        // Item names of the current company in table order, which getClosingAmount pairs with
        // getOpeningStockItems by index.
        ArrayList<String> data = new ArrayList<String>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from item_master_activity where company_name = '" + String.valueOf(Constants.companyName).replace("'", "''") + "'",null);
        cursor.moveToFirst();
        for(int i = 0; i < cursor.getCount(); i++){
            data.add(cursor.getString(cursor.getColumnIndex("name")));
            cursor.moveToNext();
        }
        cursor.close();
        sqLiteDatabase.close();
        return data;
    }

    public ArrayList<HashMap<String, String>> getTaxCategoryBasedOnName(String taxCategoryName){
        // The category's tax_master rows for the current company.
        return getData("select * from tax_master where category = '" + taxCategoryName.replace("'", "''") + "' and company_name = '" + String.valueOf(Constants.companyName).replace("'", "''") + "'");
    }

    public ArrayList<HashMap<String, String>> getAllStockGroup(){
        // Stock groups of every company.
        return getData("Select * from stock_groups");
    }

    public ArrayList<HashMap<String, String>> getOpeningBalanceOfItemsUnderGroup(String stockName){
        // Current-company items in the named stock group.
        return getData("select * from item_master_activity where under_group ='" + String.valueOf(stockName).replace("'", "''") + "' and company_name ='" + String.valueOf(Constants.companyName).replace("'", "''") + "'");
    }

    public ArrayList<HashMap<String, String>> getInwardsOfItemsByItemName(String itemname){
        // One row of total quantity, quantity-weighted rate and total value from the item's
        // purchase rows. Example: 10 at 5 and 30 at 7 give qty 40, value 260, rate 6.5. With no
        // rows the list is empty; a zero total qty makes SQLite's division give NULL, which
        // getData turns into "".
        return getData("select sum(qty) as qty ," +
                "sum(qty*rate)/sum(qty) as rate ," +
                "sum(qty*rate) as value from purchasevoucher_item where item_name ='" + String.valueOf(itemname).replace("'", "''") + "' and company_name ='" + String.valueOf(Constants.companyName).replace("'", "''") + "' group by item_name");
    }

    public ArrayList<HashMap<String, String>> getOutwardsOfItemsByItemName(String itemname){
        // Same totals from the item's sale rows.
        return getData("select sum(qty) as  qty ," +
                "sum(qty*rate)/sum(qty) as  rate ," +
                "sum(qty*rate) as value from salevoucher_item where item_name ='" + String.valueOf(itemname).replace("'", "''") + "' and company_name ='" + String.valueOf(Constants.companyName).replace("'", "''") + "' group by item_name");
    }

    public String getUnitOfItemByItemName(String itemname){
        // The item's unit; getString throws when no item matches.
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("Select unit from item_master_activity where name = '" + String.valueOf(itemname).replace("'", "''") + "' and company_name = '" + String.valueOf(Constants.companyName).replace("'", "''") + "'", null);
        cursor.moveToFirst();
        String s = cursor.getString(0);
        cursor.close();
        sqLiteDatabase.close();
        return s;
    }

    public ArrayList<HashMap<String, String>> getParticularsFromSalesVoucher(String itemname){
        // The filter on svi.item_name drops vouchers without a matching item line, so only
        // vouchers containing the item are returned, each once however many lines match.
        return getData("select distinct sv.id as id,sv.party as party from salesvoucher sv left join salevoucher_item svi on sv.id=svi.sales_id where svi.item_name='" +
                String.valueOf(itemname).replace("'", "''") + "'");
    }

    public ArrayList<HashMap<String, String>> getParticularsFromPurchaseVoucher(String itemname){
        // Purchase counterpart: each voucher that has a line for the item, once, with its party.
        return getData("select distinct sv.id as id,sv.party as party from purchasevoucher sv left join purchasevoucher_item svi on sv.id=svi.sales_id where svi.item_name='" +
                String.valueOf(itemname).replace("'", "''") + "'");
    }


    public ArrayList<HashMap<String, String>> getItemSummaryInwardsOfItemsByItemName(String itemname){
        // Inward totals per voucher, grouped by sales_id.
        return getData("select sales_id as id,sum(qty) as qty ," +
                "sum(qty*rate)/sum(qty) as rate ," +
                "sum(qty*rate) as value from purchasevoucher_item where item_name ='" + String.valueOf(itemname).replace("'", "''") + "' and company_name ='" + String.valueOf(Constants.companyName).replace("'", "''") + "' group by sales_id");
    }

    public ArrayList<HashMap<String, String>> getItemSummaryOutwardsOfItemsByItemName(String itemname){
        // Outward totals per voucher, grouped by sales_id.
        return getData("select sales_id as id,sum(qty) as  qty ," +
                "sum(qty*rate)/sum(qty) as  rate ," +
                "sum(qty*rate) as value from salevoucher_item where item_name ='" + String.valueOf(itemname).replace("'", "''") + "' and company_name ='" + String.valueOf(Constants.companyName).replace("'", "''") + "' group by sales_id");
    }

    public ArrayList<HashMap<String, String>> getOpennbgBalanceAsVoucher(String itemname) {
    	// The item's opening quantity, price and opening balance, under the same qty, rate and
    	// value keys as the inward and outward rows.
    	return getData("select item_master_activity.qty as qty,\n" +
    	"item_master_activity.price as rate,\n" +
    	"item_master_activity.opening_balance as value \n" +
    	"from item_master_activity where item_master_activity.name='"+String.valueOf(itemname).replace("'", "''")+"' and item_master_activity.company_name='"+String.valueOf(Constants.companyName).replace("'", "''")+"'");
	}

    public ArrayList<HashMap<String, String>> getInwardsDataStockSummary(){
        // The left join keeps every item, and COALESCE gives 0 for items with no purchase rows.
        // Rows are matched by item name alone, and value is the sum of item_grand_total.
        return getData("select item_master_activity.name,COALESCE(sum(purchasevoucher_item.qty),0) as qty ,\n"+
		"COALESCE(sum(purchasevoucher_item.item_grand_total),0) as value ,\n"+
		"COALESCE(sum(purchasevoucher_item.item_grand_total)/sum(purchasevoucher_item.qty),0) as rate \n"+
		"from item_master_activity left join purchasevoucher_item  on purchasevoucher_item .item_name = item_master_activity .name group by item_master_activity.name");
    }

    public ArrayList<HashMap<String, String>> getOutwardsDataStockSummary(){
        // Same shape from the sale rows.
        return getData("select item_master_activity.name,COALESCE(sum(salevoucher_item.qty),0) as qty ,\n"+
	    "COALESCE(sum(salevoucher_item.item_grand_total),0) as value ,\n"+
    	"COALESCE(sum(salevoucher_item.item_grand_total)/sum(salevoucher_item.qty),0) as rate \n"+
		"from item_master_activity left join salevoucher_item on salevoucher_item .item_name = item_master_activity .name group by item_master_activity.name\n\n");
    }

    public ArrayList<HashMap<String, String>> getOpeningBalanceStockSummary(){
        // Opening quantity, rate and value as price times qty for every item, with its unit.
        return getData("select item_master_activity.name,item_master_activity.qty,item_master_activity.price as rate,item_master_activity.price * item_master_activity.qty as value,item_master_activity.unit from item_master_activity\n\n");
    }

    public long getLastVOucherNUumberOfPurchase(){
        // Highest purchasevoucher id over all companies; an empty table gives NULL, which getLong
        // reads as 0.
        String query = "select max(id) from purchasevoucher";
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        cursor.moveToFirst();
        long id = cursor.getLong(0);
        cursor.close();
        sqLiteDatabase.close();
        return id;
    }

    public long getLastRetailVOucherNUumberOfPurchase(){
        // Runs the same max(id) query on purchasevoucher as the method above.
        String query = "select max(id) from purchasevoucher";
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        cursor.moveToFirst();
        long id = cursor.getLong(0);
        cursor.close();
        sqLiteDatabase.close();
        return id;
    }

    public long getLastVOucherNUumberOfSales(){
        // Highest salesvoucher id, 0 when empty.
        String query = "select max(id) from salesvoucher";
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        cursor.moveToFirst();
        long id = cursor.getLong(0);
        cursor.close();
        sqLiteDatabase.close();
        return id;
    }

    public long getLastVOucherNUumberOfRetailSales(){
        // Highest retailsalesvoucher id, 0 when empty.
        String query = "select max(id) from retailsalesvoucher";
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        cursor.moveToFirst();
        long id = cursor.getLong(0);
        cursor.close();
        sqLiteDatabase.close();
        return id;
    }

    // Holds one date and orders by it; a null on either side compares as equal.
    public static class MyObject  implements Comparable<MyObject> {
        private Date dateTime;

        public Date getDateTime() {
            return dateTime;
        }

        public void setDateTime(Date datetime) {
            this.dateTime = datetime;
        }

        @Override
        public int compareTo(MyObject o) {
            if (getDateTime() == null || o.getDateTime() == null)
            return 0;
            // Date.compareTo orders by time, giving negative, zero or positive.
            return getDateTime().compareTo(o.getDateTime());
        }
    }
}
