package com.elrotix.satellite.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.elrotix.satellite.utils.Constants;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * SQLite access for the accounting tables. Text values are spliced into the SQL after each single
 * quote is doubled, so a name such as O'Neil stays inside its quoted literal. String.valueOf turns
 * a null argument into the text null instead of throwing. Most queries are limited to the company
 * in Constants.companyName.
 */
@SuppressLint({ "SdCardPath", "NewApi" })
public class DBHandler extends SQLiteOpenHelper{

	
	private Context mContext;
	
	
	public boolean checkGroupInUse(String groupName)
	{
			SQLiteDatabase db = this.getReadableDatabase();
			
			Cursor c;
			
			// A group counts as in use as soon as one account_master row names it as under_group.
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
		// The voucher tables are checked in a fixed order, and the method returns true at the
		// first table with a matching row. Later tables are queried only while nothing has been
		// found.
		SQLiteDatabase db = this.getReadableDatabase();
		
		// The escaped name is reused in every query below, so it is escaped exactly once here.
		ledgerName = String.valueOf(ledgerName).replace("'", "''");
		String companyName = String.valueOf(Constants.companyName).replace("'", "''");
		
		Cursor c;
	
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
						// In sales and purchase vouchers, a ledger can appear as either discount
						// name, the tax name, the party or the sales/purchase account. Any of
						// these counts as a transaction.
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
		
		c.close();
		db.close();
		return false;
	}
	
	public void createOpeningClosingStock(ContentValues cv) {
		
		SQLiteDatabase db = this.getReadableDatabase();
		 db.insert("opening_closing_stock", null, cv);
		 db.close();
	}
	
// vType is matched, ignoring case, against the table names. Each table keeps its own key column,
// and payment_voucher and purchase_voucher both use p_id. An unknown vType deletes nothing, but
// the database is still opened and closed.
public void deleteVoucherFromName(int id, String vType)
{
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
		
		// No String.valueOf here, so a null ledgerName throws NullPointerException. replaceAll
		// treats the quote as a literal, so it escapes the same way as replace.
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
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor cursor;
		
		// Ordering by r_id desc makes the first row the receipt with the highest id, which need
		// not be the latest r_date.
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
			// With no receipts, today's date is returned in yyyy-MM-dd form.
			lastDate = sdf.format(c.getTime());
		}
		
		cursor.close();
		db.close();
		
		return lastDate;
	}
	
	public String getLastPaymentDate()
	{
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor cursor;
		
		// Same rule as getLastReceiptDate: the date of the highest p_id, or today in yyyy-MM-dd
		// form when the table is empty.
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
				
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor cursor;
		
		// Same rule: the date of the highest j_id, or today when empty.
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
		
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor cursor;
		
		// Same rule: the date of the highest c_id, or today when empty.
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
		
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor cursor;
		// Same rule: the date of the highest s_id, or today when empty.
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
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor cursor;
		// Same rule: the date of the highest p_id, or today when empty.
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
		SQLiteDatabase db = this.getReadableDatabase();
		// True when at least one date_range row exists for the company.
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
	
	// Precondition: a date_range row exists for the company, as isDaterangeAvailable reports. On
	// an empty result, moveToFirst fails and getString throws CursorIndexOutOfBoundsException. If
	// several rows match, the first one wins.
	public String getStartingDate(String companyName)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor c;
		c = db.rawQuery("Select date_start from date_range where company_name = '" + String.valueOf(companyName).replace("'", "''") + "'", null);
		c.moveToFirst();
		String dateRangeStart = c.getString(0);

		c.close();
		db.close();
		
		return dateRangeStart;
	}
	
	// Same precondition as getStartingDate: with no date_range row for the company, getString
	// throws.
	public String getFinishDate(String companyName)
	{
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
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor c;
		c = db.rawQuery("Select * from gcm_msg" , null);

		// Returns the row count, 0 when there are no messages, rather than a boolean.
		int records = c.getCount();

		c.close();
		db.close();
		
		return records;
	}

	
	public ArrayList<HashMap<String, String>> getGCMMessages()
	{
		return getData("Select * from gcm_msg");				
	}
	
	
	public void insertDateRange(ContentValues contentValues)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		db.insert("date_range", null, contentValues);
		db.close();
		// Toast must be shown from the main thread and needs mContext set.
		Toast.makeText(mContext, "inserted Successfully", Toast.LENGTH_LONG).show();
	}
	
	public void updateDateRange(ContentValues contentValues, String companyName)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		
		// Updates every date_range row of that company.
		db.update("date_range", contentValues, "company_name = '" + String.valueOf(companyName).replace("'", "''") + "'", null);
		db.close();
	}

	
	public void insertGCM(ContentValues cv)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		db.insert("gcm_msg", null, cv);
		db.close();
	}

    public long createStockItem(ContentValues contentValues){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
        long id = sqLiteDatabase.insert("item_master_activity", null, contentValues);
        sqLiteDatabase.close();
        return id;
    }

    public void updateStockItem(ContentValues contentValues, int itemId){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.update("item_master_activity", contentValues, "id = " + itemId,null);
        sqLiteDatabase.close();
    }

    public void deleteStockItem(int itemId){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.delete("item_master_activity", "id = " + itemId,null);
        sqLiteDatabase.close();
    }

    public ArrayList<HashMap<String, String>> getStockItems(){
        return getData("Select * from item_master_activity where company_name = '" + String.valueOf(Constants.companyName).replace("'", "''") + "'");
    }
    public ArrayList<HashMap<String, String>> getStockItems(String companyName){
        return getData("Select * from item_master_activity where company_name = '" + String.valueOf(companyName).replace("'", "''") + "'");
    }

    public ArrayList<HashMap<String, String>> getTaxMasterBasedOnId(int id){
        return getData("select * from item_master_tax_handling where item_master_id = " + id);
    }

    public void createCategory(ContentValues cv) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        sqLiteDatabase.insert("tax_master", null, cv);
        sqLiteDatabase.close();
    }

    //get taxmaster items based on company name
    public ArrayList<HashMap<String, String>> getTaxMaster(){
        return getData("Select * from tax_master where company_name = '" + String.valueOf(Constants.companyName).replace("'", "''") + "'");
    }

    public void updateTaxMasterCategory(ContentValues contentValues, int categoryId){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.update("tax_master", contentValues, "id = " + categoryId, null);
        sqLiteDatabase.close();
    }

    public void deleteTaxMasterCategory(int id){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.delete("tax_master", "id = " + id,null);
        sqLiteDatabase.close();
    }

    public ArrayList<String> getTaxMasterCategories(){
        ArrayList<String> data = new ArrayList<String>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("Select category from tax_master where company_name = '" + String.valueOf(Constants.companyName).replace("'", "''") + "'", null);
        cursor.moveToFirst();
        // Iterates by count after moveToFirst, so an empty result returns an empty list.
        for(int i = 0; i < cursor.getCount(); i++){
            data.add(cursor.getString(0));
            cursor.moveToNext();
        }

        cursor.close();
        sqLiteDatabase.close();

        return data;
    }

    public boolean isUnitUsed(String unitSymbole){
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
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.insert("item_master_tax_handling", null, contentValues);
        sqLiteDatabase.close();
    }

    public void deleteTaxHandlingItems(int itemId){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.delete("item_master_tax_handling", "item_master_id = " + itemId,null);
        sqLiteDatabase.close();
    }

    public ArrayList<HashMap<String, String>> getTaxHandlingItems(int itemMasterId){
        return getData("Select * from item_master_tax_handling where item_master_id = " + itemMasterId );
    }

    public ArrayList<HashMap<String, String>> getSalesItems(){
        return getData("select * from sales_items where company_name = '" + String.valueOf(Constants.companyName).replace("'", "''") + "'");
    }

    public ArrayList<String> getAllItems(){
        ArrayList<String> data = new ArrayList<String>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from item_master_activity where company_name = '" + String.valueOf(Constants.companyName).replace("'", "''") + "'",null);
        cursor.moveToFirst();
        for(int i = 0; i < cursor.getCount(); i++){
            // getColumnIndex returns -1 when the result has no name column.
            data.add(cursor.getString(cursor.getColumnIndex("name")));
            cursor.moveToNext();
        }
        cursor.close();
        sqLiteDatabase.close();
        return data;
    }

    public ArrayList<HashMap<String, String>> getTaxCategoryBasedOnName(String taxCategoryName){
        // taxCategoryName is not wrapped in String.valueOf, so null throws NullPointerException.
        return getData("select * from tax_master where category = '" + taxCategoryName.replace("'", "''") + "' and company_name = '" + String.valueOf(Constants.companyName).replace("'", "''") + "'");
    }

    public ArrayList<HashMap<String, String>> getAllStockGroup(){
        return getData("Select * from stock_groups");
    }

    public ArrayList<HashMap<String, String>> getOpeningBalanceOfItemsUnderGroup(String stockName){
        return getData("select * from item_master_activity where under_group ='" + String.valueOf(stockName).replace("'", "''") + "' and company_name ='" + String.valueOf(Constants.companyName).replace("'", "''") + "'");
    }

    public ArrayList<HashMap<String, String>> getInwardsOfItemsByItemName(String itemname){
        return getData("select sum(qty) as qty ," +
                "sum(rate) as rate ," +
                "sum(qty)*sum(rate) as value from purchasevoucher_item where item_name ='" + String.valueOf(itemname).replace("'", "''") + "' and company_name ='" + String.valueOf(Constants.companyName).replace("'", "''") + "' group by item_name");
    }

    public ArrayList<HashMap<String, String>> getOutwardsOfItemsByItemName(String itemname){
        return getData("select sum(qty) as  qty ," +
                "sum(rate) as  rate ," +
                "sum(qty)*sum(rate) as value from salevoucher_item where item_name ='" + String.valueOf(itemname).replace("'", "''") + "' and company_name ='" + String.valueOf(Constants.companyName).replace("'", "''") + "' group by item_name");
    }

    // Throws CursorIndexOutOfBoundsException when no item of that name exists in the current
    // company. With duplicate names, the first row's unit is returned.
    public String getUnitOfItemByItemName(String itemname){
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
        // vouchers containing the item are returned. A voucher repeats once per matching line.
        return getData("select sv.id as id,sv.party as party from salesvoucher sv left join salevoucher_item svi on sv.id=svi.sales_id where svi.item_name='" +
                String.valueOf(itemname).replace("'", "''") + "'");
    }

    public ArrayList<HashMap<String, String>> getParticularsFromPurchaseVoucher(String itemname){
        // Same shape as the sales version, joining item lines through their sales_id column.
        return getData("select sv.id as id,sv.party as party from purchasevoucher sv left join purchasevoucher_item svi on sv.id=svi.sales_id where svi.item_name='" +
                String.valueOf(itemname).replace("'", "''") + "'");
    }


    public ArrayList<HashMap<String, String>> getItemSummaryInwardsOfItemsByItemName(String itemname){
        // Grouped by sales_id, giving one row per voucher that holds the item.
        return getData("select sales_id as id,sum(qty) as qty ," +
                "sum(rate) as rate ," +
                "sum(qty)*sum(rate) as value from purchasevoucher_item where item_name ='" + String.valueOf(itemname).replace("'", "''") + "' and company_name ='" + String.valueOf(Constants.companyName).replace("'", "''") + "' group by sales_id");
    }

    public ArrayList<HashMap<String, String>> getItemSummaryOutwardsOfItemsByItemName(String itemname){
        return getData("select sales_id as id,sum(qty) as  qty ," +
                "sum(rate) as  rate ," +
                "sum(qty)*sum(rate) as value from salevoucher_item where item_name ='" + String.valueOf(itemname).replace("'", "''") + "' and company_name ='" + String.valueOf(Constants.companyName).replace("'", "''") + "' group by sales_id");
    }

    public ArrayList<HashMap<String, String>> getOpennbgBalanceAsVoucher(String itemname) {
    	return getData("select item_master_activity.qty as qty,\n" +
    	"item_master_activity.price as rate,\n" +
    	"item_master_activity.opening_balance as value \n" +
    	"from item_master_activity where item_master_activity.name='"+String.valueOf(itemname).replace("'", "''")+"' and item_master_activity.company_name='"+String.valueOf(Constants.companyName).replace("'", "''")+"'");
	}

    public ArrayList<HashMap<String, String>> getInwardsDataStockSummary(){
        // Items with no purchase lines get NULL sums from the left join, which COALESCE turns into
        // 0. A total quantity of 0 makes SQLite's division yield NULL, so rate also falls back to
        // 0 rather than failing.
        return getData("select item_master_activity.name,COALESCE(sum(purchasevoucher_item.qty),0) as qty ,\n"+
		"COALESCE(sum(purchasevoucher_item.item_grand_total),0) as value ,\n"+
		"COALESCE(sum(purchasevoucher_item.item_grand_total)/sum(purchasevoucher_item.qty),0) as rate \n"+
		"from item_master_activity left join purchasevoucher_item  on purchasevoucher_item .item_name = item_master_activity .name group by item_master_activity.name");
    }

    public ArrayList<HashMap<String, String>> getOutwardsDataStockSummary(){
        // Same shape as the inwards summary: every item appears, and items without sale lines show
        // 0 for qty, value and rate.
        return getData("select item_master_activity.name,COALESCE(sum(salevoucher_item.qty),0) as qty ,\n"+
	    "COALESCE(sum(salevoucher_item.item_grand_total),0) as value ,\n"+
    	"COALESCE(sum(salevoucher_item.item_grand_total)/sum(salevoucher_item.qty),0) as rate \n"+
		"from item_master_activity left join salevoucher_item on salevoucher_item .item_name = item_master_activity .name group by item_master_activity.name\n\n");
    }

    public ArrayList<HashMap<String, String>> getOpeningBalanceStockSummary(){
        // value is price times qty per item, e.g. qty 4 at price 2.5 gives 10.
        return getData("select item_master_activity.name,item_master_activity.qty,item_master_activity.price as rate,item_master_activity.price * item_master_activity.qty as value,item_master_activity.unit from item_master_activity\n\n");
    }

    // max over an empty table still returns one row holding NULL, and getLong reads that NULL as
    // 0. So this returns 0 when no purchase voucher exists yet.
    public long getLastVOucherNUumberOfPurchase(){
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
        String query = "select max(id) from purchasevoucher";
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        cursor.moveToFirst();
        long id = cursor.getLong(0);
        cursor.close();
        sqLiteDatabase.close();
        return id;
    }

    // Same rule as the purchase version: 0 when salesvoucher has no rows.
    public long getLastVOucherNUumberOfSales(){
        String query = "select max(id) from salesvoucher";
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        cursor.moveToFirst();
        long id = cursor.getLong(0);
        cursor.close();
        sqLiteDatabase.close();
        return id;
    }

    // Same rule: 0 when retailsalesvoucher has no rows.
    public long getLastVOucherNUumberOfRetailSales(){
        String query = "select max(id) from retailsalesvoucher";
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        cursor.moveToFirst();
        long id = cursor.getLong(0);
        cursor.close();
        sqLiteDatabase.close();
        return id;
    }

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
            // A null date on either side compares as equal, so sorting never throws on a missing
            // date. Otherwise the order is chronological, earliest first.
            if (getDateTime() == null || o.getDateTime() == null)
            return 0;
            return getDateTime().compareTo(o.getDateTime());
        }
    }
}
