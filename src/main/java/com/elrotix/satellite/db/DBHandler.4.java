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
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@SuppressLint({ "SdCardPath", "NewApi" })
public class DBHandler extends SQLiteOpenHelper {
	private Context mContext;

	// Builds one map per purchase voucher of the current company within the date range, in date
	// order. Each map holds the voucher fields plus the item sums under the plain amount keys.
	public ArrayList<HashMap<String, String >> getAllPurchaseVouchersForCol()
			{
				ArrayList<HashMap<String,String>> data=new ArrayList<HashMap<String,String>>();

				SQLiteDatabase sqLiteDatabase=getReadableDatabase();
				// BETWEEN includes both ends of the range and compares the stored date values as
				// they are. Row order therefore depends on how date is stored.
				Cursor cursor= sqLiteDatabase.rawQuery("SELECT * FROM purchasevoucher WHERE company_name = ? AND date BETWEEN ?  AND ? order by date", new String[]{String.valueOf(Constants.companyName), String.valueOf(Constants.dateRangeStart), String.valueOf(Constants.dateRangeFinish)} );
				cursor.moveToFirst();

				// The loop is bounded by getCount(), so an empty result never reads from the
				// cursor even though moveToFirst() returned false.
				for (int i=0;i<cursor.getCount();i++)
				{
					HashMap<String,String> hashMap=new HashMap<String, String>();
					hashMap.put("party",cursor.getString(cursor.getColumnIndex("party")));
					hashMap.put("id",cursor.getString(cursor.getColumnIndex("id")));
					hashMap.put("grand_total",cursor.getString(cursor.getColumnIndex("grand_total")));
					hashMap.put("date",cursor.getString(cursor.getColumnIndex("date")));

					// Column indexes 0 to 4 follow the select list, so the key order here must
					// match the order of the sum() columns.
					Cursor temp= sqLiteDatabase.rawQuery("select sum(sales_amount),sum(tax1_amount),sum(tax2_amount),sum(less1_amount),sum(less2_amount) from purchasevoucher_item where sales_id = '" + cursor.getString(cursor.getColumnIndex("id")) + "' group by sales_id", null );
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
	// Builds one map per voucher in which the party and amount values are multi-line strings: a
	// header line followed by one line per item row.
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
					// The _calc keys keep the bare sums, because the unsuffixed keys are
					// overwritten below with the multi-line text.
					hashMap.put("sales_amount_calc",saleAmount);
					hashMap.put("tax1_amount_calc",tax1Amount);
					hashMap.put("tax2_amount_calc",tax2Amount);
					hashMap.put("less1_amount_calc",less1Amount);
					hashMap.put("less2_amount_calc",less2Amount);
					temp.close();
					// No ORDER BY, so item lines appear in whatever order SQLite returns them. The
					// sum row above and these lines read the same sales_id.
					Cursor saleItems= sqLiteDatabase.rawQuery("select * from purchasevoucher_item where sales_id= '"+""+id+"'",null);
					saleItems.moveToFirst();
					// Each item adds a new line to the party and amount columns
					for (int j=0;j<saleItems.getCount();j++)
					{
						// Each column gains one line per item, so line N of every column refers to
						// the same item. Example: sums 150 with items 100 and 50 give sales_amount
						// "150\n100\n50" and party "party\nitemA\nitemB". The first line is always
						// the header party or the summed value.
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
				return  data1;
			}

	// One map per sales voucher of the current company in the date range, with item sums from
	// salevoucher_item.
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
	// Returns regular sales vouchers followed by retail ones, each built the same way as in the
	// purchase variant.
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

				// Retail rows follow all regular rows, so each group is date-ordered on its own
				// but the combined list is not.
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

	// Returns the first map whose value under key equals title, so duplicates after the first are
	// never seen. With no match it returns an empty immutable map, not null.
	Map getRecord(String title, String key, ArrayList<HashMap<String,String>> hashMap)
    {
        for (Map m : hashMap)
        {
            // Calls equals on the stored value, so every map searched must contain key.
            if (m.get(key).equals(title))
            {
                return  m;
            }
        }
        return Collections.emptyMap();
    }


			public ArrayList<HashMap<String, String >> getAllSalesVouchers()
			{
				// sqlEscapeString wraps each value in single quotes and doubles any quote inside
				// it, so O'Neil becomes 'O''Neil' in the SQL text.
				return getData("SELECT * FROM sales_voucher WHERE company_name = "+ DatabaseUtils.sqlEscapeString(String.valueOf(Constants.companyName))+" AND date BETWEEN "+DatabaseUtils.sqlEscapeString(String.valueOf(Constants.dateRangeStart))+"  AND "+DatabaseUtils.sqlEscapeString(String.valueOf(Constants.dateRangeFinish))+" order by date");
			}

			public void updateSalesVoucher(final ContentValues cv, final int id)
			{
				// The toast is shown as soon as the call returns, whatever number of rows matched.
				updateVoucherById(id,cv,"sales_voucher","s_id");
				// Toast.makeText needs mContext and a thread with a Looper, so callers must run on
				// the UI thread.
				Toast.makeText(mContext, "Sales Voucher Updated Sucessfully", Toast.LENGTH_SHORT).show();
			}

			public void deleteSalesVouhcer(int id)
			{
				deleteVoucherById(id,"sales_voucher","s_id");
				Toast.makeText(mContext, "Sales Voucher Deleted", Toast.LENGTH_SHORT).show();
			}

			public void deleteAllSalesVoucher()
			{
				SQLiteDatabase db = this.getWritableDatabase();
				// Deletes every sales_voucher row for the current company regardless of the date
				// range.
				db.delete("sales_voucher", "company_name = ?", new String[]{String.valueOf(Constants.companyName)});
				// Closing here closes the helper's shared database, and the next
				// getWritableDatabase() or getReadableDatabase() reopens it.
				db.close();
				Toast.makeText(mContext, "All Sales Vouchers are deleted", Toast.LENGTH_SHORT).show();
			}


			public void createPurchaseVoucher(ContentValues contentValues)
			{
				SQLiteDatabase sqLiteDatabase=getWritableDatabase();
				sqLiteDatabase.insert("purchase_voucher",null,contentValues);
				sqLiteDatabase.close();
				Toast.makeText(mContext, "Purchase Voucher Created Successfully", Toast.LENGTH_SHORT).show();
			}

			// Performs the same insert as createPurchaseVoucher but shows no toast, so it can run
			// in bulk without UI feedback.
			public void migratePurchaseVoucher(ContentValues contentValues)
			{
				SQLiteDatabase sqLiteDatabase=getWritableDatabase();
				sqLiteDatabase.insert("purchase_voucher",null,contentValues);
				sqLiteDatabase.close();
			}

			public void updatePurchaseVoucher(final ContentValues cv, final int id)
			{
				updateVoucherById(id,cv,"purchase_voucher","p_id");
				Toast.makeText(mContext, "Purchase Voucher Updated", Toast.LENGTH_SHORT).show();
			}






	// Works on the salesvoucher and salevoucher_item tables, which are keyed by id and sales_id.
	// This differs from deleteSalesVoucher, which uses sales_voucher and s_id.
	public void deleteSalesVoucherELROTIX(int id)
	{
		SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
		// Item rows keyed by sales_id are removed first, then the voucher row with the same id. No
		// transaction wraps the two deletes.
		sqLiteDatabase.delete("salevoucher_item", "sales_id = " + id, null);
		sqLiteDatabase.delete("salesvoucher", "id = " + id, null);
		sqLiteDatabase.close();


	}
	public void deleteRetailSalesVoucherELROTIX(int id)
			{

				SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();


				sqLiteDatabase.delete("retailsalevoucher_item", "sales_id = " + id , null);
				sqLiteDatabase.delete("retailsalesvoucher","id = " + id , null);
				sqLiteDatabase.close();

			}

	// Removes only the sales_voucher row matching s_id and shows no toast. No item table is
	// touched.
	public void deleteSalesVoucher(int id) {

		SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();

		sqLiteDatabase.delete("sales_voucher", "s_id = " + id, null);
		sqLiteDatabase.close();

	}
	// Credit note items share the sales_id column name with the voucher item tables.
	public void deleteCreditNotes(int id)
	{

		SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();

		sqLiteDatabase.delete("creditnote_item", "sales_id = " + id, null);
		sqLiteDatabase.delete("creditnote", "id = " + id, null);
		sqLiteDatabase.close();
		Toast.makeText(mContext, "Credit Note deleted", Toast.LENGTH_SHORT).show();

	}

	public void deleteDebitNotes(int id)
	{

		SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();

		sqLiteDatabase.delete("debitnote_item", "sales_id = " + id, null);
		sqLiteDatabase.delete("debitnote", "id = " + id, null);
		sqLiteDatabase.close();
		Toast.makeText(mContext, "Purchase Voucher deleted", Toast.LENGTH_SHORT).show();

	}
}
