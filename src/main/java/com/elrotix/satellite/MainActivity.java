/*
 * Acts as the home screen: it sends button taps to the company, utility, help and licence screens,
 * and runs the licence purchase and the per-company backup on exit. At start it handles a payment
 * result passed in the launching intent, then chains GetGTR, treatment and SpecialTreatment, so
 * that server flags cached in shared preferences decide whether limit warnings or a blocking
 * contact dialog appear. A purchase goes from GetTompaPrice through showBuyingDetails and
 * PayAttempt to callCcavenue, and its outcome returns as the transStatus extra. The background
 * tasks share one pDialog and the preferences editor, and static Constants voucher flags carry
 * limit state between checkAndShowDialog, treatment and exitDialog.
 */
package com.elrotix.satellite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.libs.materialdialogs.MaterialDialog;
import com.elrotix.satellite.ccavenueActivity.WebViewActivity;
import com.elrotix.satellite.ccavenueUtils.ServiceUtility;
import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.ConnectionDetector;
import com.elrotix.satellite.utils.Constants;
import com.elrotix.satellite.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class MainActivity extends Activity implements OnClickListener
{
	Button btnUtility, btnSelectCompany, btnCreateCompany, btnHelpAndSupport,
			btnLicenceInfo, btnQuit, btnBuyNow;
	/**
	 * Company rows reloaded in onResume; backup code indexes this list by position, so positions
	 * must match the DBHandler company order at backup time.
	 */
	ArrayList<HashMap<String, String>> data;
	/**
	 * One progress dialog shared by most of the background tasks below; each sets its own message
	 * before showing it.
	 */
	ProgressDialog pDialog;
	
	
	SharedPreferences preferences;
	/**
	 * Editor shared across onCreate and the tasks; values put on it take effect only when some
	 * later apply or commit runs.
	 */
	SharedPreferences.Editor editor;
	String email,name;
	int allowedCompanies;
	/**
	 * Order number generated only while the licence is not active; it is saved as order_no, which
	 * ActivateLicense posts, and it is also sent as the order id in callCcavenue.
	 */
	Integer randomNum;
	/**
	 * Cached server flags read from preferences in onCreate; GetGTR and SpecialTreatment fall back
	 * on them when the server reply cannot be parsed.
	 */
	boolean isGTR=false,isSPTR=false;
	/**
	 * Purchase amount sent to the payment screen; it stays 1500 until showBuyingDetails stores the
	 * price chosen by GetTompaPrice.
	 */
	float price=1500;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xgateway);

		
		
		new DBHandler(this).getDatabaseBackedUp();
		pDialog=new ProgressDialog(this);
		preferences=getSharedPreferences("user_details_elrotix", MODE_PRIVATE);
		editor=preferences.edit();
		// A transStatus extra means this activity was reopened after the payment web view; without
		// it only the normal start-up below runs.
		if(getIntent().hasExtra("transStatus"))
		{
			if("Transaction Successful!".equals(getIntent().getExtras().getString("transStatus")))
			{
				// An is_company marker means the payment was for extra companies rather than a
				// licence renewal; the marker is removed first so a later payment is not taken as
				// a company purchase too.
				if(preferences.contains(("is_company")))
				{
					editor.remove("is_company");
					editor.apply();
					new UpdateCOmpany().execute();
				}
				else
				{
					SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");
	        		Date todaysDate=new Date(System.currentTimeMillis());
	        		Calendar c=Calendar.getInstance();
	        		editor.apply();
	        		Constants.isExpired=false;
	        		try {
		        		// An empty or malformed valid_till_date throws ParseException here, which
		        		// skips both server calls and all the new licence values.
		        		Date formDate=new SimpleDateFormat("yyyy-MM-dd").parse(preferences.getString("valid_till_date", ""));
		    			// Still valid: the new end is one year after the current end date.
		    			// Expired: c stays at today, so the new end is one year from today.
		    			if(formDate.after(new Date(System.currentTimeMillis())))
		        		{
		        			new ActivateLicense().execute("http://backend.example/api/upd_exp.php");
		        			c.setTime(formDate);
		        		}
		        		else
		        		{
		        			new ActivateLicense().execute("http://www.backend.example/api/upd1.php");	
		        		}
		    			c.add(Calendar.YEAR, 1);
		    			editor.putString("lic_type", "active");
		    			editor.putString("activation_date", sdf.format(todaysDate));
		    			editor.putString("valid_till_date", sdf.format(c.getTime()));
		    			editor.putString("user_lic_status", "active");
	        		} catch (ParseException e) {
	    				e.printStackTrace();
	    			}		        		
				}
				
			}
			else
			{
				Toast.makeText(this, getIntent().getExtras().getString("transStatus"),1).show();
				new PayMentFailure().execute();
			}
		}
		
		// Company creation limit; 2 unless UpdateCOmpany has stored a larger number from the
		// server.
		allowedCompanies=preferences.getInt("number_of_compenies", 2);
		setWidgetReference();
		bindWidgetEvent();
		
		// The buy button is hidden only for an active licence; every other lic_type value,
		// including the Demo default, gets a fresh order number.
		if(preferences.getString("lic_type", "Demo").equalsIgnoreCase("active"))
		{
			btnBuyNow.setVisibility(View.GONE);
		}
		else
		{
			randomNum=ServiceUtility.randInt(0, 9999999);
			editor.putInt("order_no", randomNum);
			editor.apply();
		}
		isGTR=Utils.getSharedPreference(this).getBoolean("gtr", false);
		isSPTR=Utils.getSharedPreference(this).getBoolean("sptr", false);
		// Starts the server-flag chain; GetGTR then runs treatment and SpecialTreatment once its
		// reply is handled.
		new GetGTR().execute();
		
		
	}

	/**
	 * Sets the static voucher-limit flags from each company's voucher count and warns when any
	 * company reaches 100. A company with 250 vouchers sets is100VCH and is200VCH but not
	 * is500VCH. The flags are only ever set here; they are cleared only in treatment's final
	 * branch.
	 */
	private void checkAndShowDialog()
	{
		String [] companyNames=new DBHandler(this).getCompanyNames();
		boolean isDialogBoxRequired=false;
		for(String companyName:companyNames)
		{
			if(new DBHandler(this).getTotalVouchersInCompany(companyName)>=100)
			{
				isDialogBoxRequired=true;
				Constants.is100VCH=true;
			}
			if(new DBHandler(this).getTotalVouchersInCompany(companyName)>=200)
			{
				isDialogBoxRequired=true;
				Constants.is200VCH=true;
			}
			if(new DBHandler(this).getTotalVouchersInCompany(companyName)>=500)
			{
				isDialogBoxRequired=true;
				Constants.is500VCH=true;
			}
			
		}
		
		// At 500 or more vouchers in any company the utility screen is blocked.
		if(Constants.is500VCH)
		{
			btnUtility.setEnabled(false);
		}
		if(isDialogBoxRequired)
			showDialogAndTakeAction("You are using a LIMITED LICENSE !",
					"To be benefited with FULL LICENSE\nand continuous service support,\nyou may buy it online or call us on\n0123 4567890.\n");
	}

	private void showDialogAndTakeAction(String title,String message)
	{
		Builder builder=new Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		// Buy Now goes straight to PayAttempt without the connection check or price lookup, so the
		// payment uses the current price field.
		builder.setNegativeButton("Buy Now", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				new PayAttempt().execute();
			}
		});
		builder.setNeutralButton("Not Now", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("Call Us", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				Utils.dialNumber("01234567890", MainActivity.this);
				dialog.dismiss();
			}
		});
		
		AlertDialog b=builder.create();
		b.show();
	}
	
	/**
	 * Reloading here keeps data in step with companies created or deleted in other screens before
	 * backup or exit uses it.
	 */
	protected void onResume()
	{
		super.onResume();
		data=new DBHandler(this).getCompanies();
	}

	/**
	 * Backs up the company at this position of data into its own folder under
	 * Constants.TOMPA_LOCATION. The template copy must finish before backupData opens the file,
	 * since that open uses read-write mode without a create flag. A failed copy shows a toast and
	 * skips backupData for that company.
	 */
	public void backupAndExit(int position)
	{
		File file=new File(Constants.TOMPA_LOCATION+"/"+data.get(position).get("copany_name"));
		// The folder is deleted and recreated when present so each backup starts from a new
		// template copy.
		if(file.exists())
		{
			file.delete();
			file.mkdir();

		}
		else
		{
			file.mkdir();
		}
		try
		{
			copyDataBase(this, Constants.TOMPA_LOCATION+"/"+data.get(position).get("copany_name")+"/",data.get(position).get("copany_name"));
			backupData(Constants.TOMPA_LOCATION+"/"+data.get(position).get("copany_name")+"/", data.get(position).get("copany_name"),position);
			
		}
		catch (IOException e)
		{
			// BackupDialog calls this from its background thread, so the toast goes to the UI thread.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Toast.makeText(MainActivity.this, "Sorry,We are unable to backup this company", Toast.LENGTH_LONG).show();
				}
			});
		}
		
	}

	
	/**
	 * All buttons share this activity's onClick, which tells them apart by reference.
	 */
	private void bindWidgetEvent()
	{
		btnSelectCompany.setOnClickListener(this);
		btnCreateCompany.setOnClickListener(this);
		btnUtility.setOnClickListener(this);
		btnHelpAndSupport.setOnClickListener(this);
		btnQuit.setOnClickListener(this);
		btnLicenceInfo.setOnClickListener(this);
		btnBuyNow.setOnClickListener(this);
	}

	private void setWidgetReference()
	{
		btnUtility = (Button) findViewById(R.id.btnUtility);
		btnSelectCompany = (Button) findViewById(R.id.btnSelectCompany);
		btnCreateCompany = (Button) findViewById(R.id.btnCreateCompany);
		btnHelpAndSupport = (Button) findViewById(R.id.btnHelpAndSupport);
		btnLicenceInfo = (Button) findViewById(R.id.btnLicenceInfo);
		btnQuit = (Button) findViewById(R.id.btnQuit);
		btnBuyNow=(Button) findViewById(R.id.btnBuyNow);
	}

	@Override
	public void onClick(View v)
	{
	
		if(v==btnCreateCompany)
		{
			// Compares the current company count with the stored limit (default 2) before allowing
			// creation.
			if(new DBHandler(this).getNumberOfCompinies()<getSharedPreferences("user_details_elrotix", MODE_PRIVATE).getInt("number_of_compenies", 2))
				startActivity(new Intent(this,CreateCompany.class));
			else
				Toast.makeText(this,"Only two companies are allowed. In order to create more companies please delete any of the companies", Toast.LENGTH_SHORT).show();
		}
		if(v==btnSelectCompany)
		{
			// With no companies the select screen is not opened, since it would have nothing to
			// list.
			if(new DBHandler(this).getCompanies().isEmpty())
			Toast.makeText(this,"No Company found,Create new company or if you have previous backup then you may restore it.", Toast.LENGTH_LONG).show();
			else
			startActivity(new Intent(this,SelectCompany.class));
		}
		if(v==btnUtility)
		{
			startActivity(new Intent(this,Utility.class));
		}
		if(v==btnHelpAndSupport)
		{
			startActivity(new Intent(this,HelpAndSupportActivity.class));
		}
		if(v==btnQuit)
		{
			exitDialog();
		}
		if(v==btnLicenceInfo)
		{
			startActivity(new Intent(this,LicenseActivity.class));
		}
		
		if(v==btnBuyNow)
		{
			// The price lookup runs first; its result leads on to showBuyingDetails and then the
			// payment.
			new GetTompaPrice().execute();
			
		}
	}
	
	/**
	 * Shows the price and the end date the purchase would give, using the same rule as the renewal
	 * in onCreate. A stored end date still in the future gains one year; otherwise the end is one
	 * year from today. If the stored date cannot be parsed, validTillDate stays at today and the
	 * message shows today's date.
	 */
	private void showBuyingDetails(float price) {
		this.price=price;
		final MaterialDialog dialog=new MaterialDialog(this);
		dialog.setTitle("Important!");
		Calendar validTillDate=Calendar.getInstance();
		try {
		Date formDate=new SimpleDateFormat("yyyy-MM-dd").parse(preferences.getString("valid_till_date", ""));
		Date today=new Date(System.currentTimeMillis());
			if(formDate.after(today))
			{
				validTillDate.setTime(formDate);
				validTillDate.add(Calendar.YEAR, 1);
			}
			else
			{
				validTillDate.add(Calendar.YEAR, 1);
	
			}
		}catch(ParseException e)
		{
			e.printStackTrace();
		}
		String validTill=new SimpleDateFormat("dd/MM/yyyy").format(validTillDate.getTime());
		String message="You are about to make a purchase.\nItem     :  TOM-Pa.\nPrice    :  "+price+"\nValidity :  1 Year [till "+validTill+"]";
		dialog.setMessage(message);
		dialog.setPositiveButton("Proceed", new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				updatePaymentAttempt();
			}
		});	
		dialog.show();
	}

	/**
	 * The payment attempt needs the network; without it the user is offered the Wi-Fi settings
	 * instead.
	 */
	private void updatePaymentAttempt()
	{
		if(new ConnectionDetector(this).isConnectingToInternet())
		{
			new PayAttempt().execute();
		}
		else
		{
			showInternetNotAvailableDialog();
		}
	}

	private void showInternetNotAvailableDialog()
	{
		final MaterialDialog dialog=new MaterialDialog(this);
		dialog.setMessage("Please start internet to purchase license.");
		dialog.setPositiveButton("Yes", new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
				
			}
		});
		dialog.setNegativeButton("No", new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onBackPressed()
	{
		// With no companies there is nothing to back up, so the activity just finishes instead of
		// showing the exit choices.
		if(new DBHandler(this).getNumberOfCompinies()>0)
		{
			exitDialog();
		}
		else
		{
			finish();
		}
	}
	
	/**
	 * Copies the bundled tompa asset to DB_PATH+DB_NAME in 1024-byte chunks. The read loop stops
	 * when read returns 0 or -1. An IOException from open, read or write reaches the caller,
	 * backupAndExit.
	 */
	public void copyDataBase(Context context, String DB_PATH, String DB_NAME)throws IOException
	{
			InputStream myInput=context.getAssets().open("tompa");  
		
		    String outFileName = DB_PATH+DB_NAME;
		    OutputStream myOutput = new FileOutputStream(outFileName);
		    byte[] buffer = new byte[1024];
		    int length;
		    while ((length = myInput.read(buffer))>0)
		    {
			  myOutput.write(buffer, 0, length);
		    }
		    myOutput.flush();
		    myOutput.close();
		    myInput.close();
		    System.out.println("coppppppppppyyyyyyyyyy");


	}
	
	/**
	 * Fills the template database copy at dbPath+dbName with this company's data, one table at a
	 * time. The company row comes first, found by the c_id of data at position; each later table
	 * copies every row DBHandler returns for dbName. Inserts go row by row and their results are
	 * not checked. This runs on the BackupDialog worker thread.
	 */
	protected void backupData(String dbPath, String dbName, int position)
	{
		Utils.setPermissiveThreadPolicy();
		SQLiteDatabase mainDB=SQLiteDatabase.openDatabase(dbPath+dbName, null, SQLiteDatabase.OPEN_READWRITE);
		ArrayList<HashMap<String, String>> companyData;
		mainDB.insert("company", null,getContentValues(new DBHandler(this).getCompanyDetailsById(Integer.valueOf(data.get(position).get("c_id"))).get(0)));

		//BackupItemMasterActivity
		companyData=new DBHandler(this).backupTable("item_master_activity", dbName);
		for(int i=0;i<companyData.size();i++)
		{
			mainDB.insert("item_master_activity", null,getContentValues(companyData.get(i)));
		}
		

		//BackupItemMasterTaxHandling
		companyData=new DBHandler(this).backupTable("item_master_tax_handling", dbName);
		for(int i=0;i<companyData.size();i++)
		{
			mainDB.insert("item_master_tax_handling", null,getContentValues(companyData.get(i)));
		}
		
		//BackupStockGroup
		companyData=new DBHandler(this).backupTable("stock_groups", dbName);
		for(int i=0;i<companyData.size();i++)
		{
			mainDB.insert("stock_groups", null, getContentValues(companyData.get(i)));
		}
		
		//BackupTaxMaster
		companyData=new DBHandler(this).backupTable("tax_master", dbName);
		for(int i=0;i<companyData.size();i++)
		{
			mainDB.insert("tax_master", null, getContentValues(companyData.get(i)));
		}
		
		//BackupUnderGroup
		companyData=new DBHandler(this).backupTableWithoutCompany("under_group");
		for(int i=0;i<companyData.size();i++)
		{
			mainDB.insert("under_group", null, getContentValues(companyData.get(i)));
		}
		
		//BackupUnit Master
		companyData=new DBHandler(this).backupTable("unit_master", dbName);
		for(int i=0;i<companyData.size();i++)
		{
			mainDB.insert("unit_master", null, getContentValues(companyData.get(i)));
		}
		
		//BackupAccountMaster
		companyData=new DBHandler(this).backupAccountMaster(dbName);
		for(int i=0;i<companyData.size();i++)
		{
			mainDB.insert("account_master", null, getContentValues(companyData.get(i)));
		}
		
		//BackupReceiptVouchers
		companyData=new DBHandler(this).backupReceiptVouchers(dbName);
		for(int i=0;i<companyData.size();i++)
		{
			mainDB.insert("receipt_vouchers", null, getContentValues(companyData.get(i)));
		}
		
		//BackupPaymentVouchers
		companyData=new DBHandler(this).backupPaymentVouchers(dbName);
		for(int i=0;i<companyData.size();i++)
		{
			mainDB.insert("payment_voucher", null, getContentValues(companyData.get(i)));
		}
		
		//BACKUP Contra Vouchers
		companyData=new DBHandler(this).backupContraVouchers(dbName);
		for(int i=0;i<companyData.size();i++)
		{
			mainDB.insert("contra_voucher", null, getContentValues(companyData.get(i)));
		}
		
		//BACKUP Journal Vouchers
		companyData=new DBHandler(this).backupJournalVouchers(dbName);
		for(int i=0;i<companyData.size();i++)
		{
			mainDB.insert("journal_voucher", null, getContentValues(companyData.get(i)));
		}
		
		//BACKUP Sales Vouchers
		companyData=new DBHandler(this).backupSalesVouchers(dbName);
		for(int i=0;i<companyData.size();i++)
		{
			mainDB.insert("sales_voucher", null, getContentValues(companyData.get(i)));
		}
		
		//BACKUP PURCHASE Vouchers
		companyData=new DBHandler(this).backupPurchaseVouchers(dbName);
		for(int i=0;i<companyData.size();i++)
		{
			mainDB.insert("purchase_voucher", null, getContentValues(companyData.get(i)));
		}
		
		
		//BACKUP TOMPA Sales Vouchers
		companyData=new DBHandler(this).backupSalesTOMPAVouchers(dbName);
		for(int i=0;i<companyData.size();i++)
		{
			mainDB.insert("salesvoucher", null, getContentValues(companyData.get(i)));
		}
		
		//BACKUP TOMPA Sales Item Vouchers
		companyData=new DBHandler(this).backupSalesItemTOMPAVouchers(dbName);
		for(int i=0;i<companyData.size();i++)
		{
			mainDB.insert("salevoucher_item", null, getContentValues(companyData.get(i)));
		}
		
		
		//BACKUP TOMPA Purchase Vouchers
		companyData=new DBHandler(this).backupPurchaseTOMPAVouchers(dbName);
		for(int i=0;i<companyData.size();i++)
		{
			mainDB.insert("purchasevoucher", null, getContentValues(companyData.get(i)));
		}
		
		//BACKUP TOMPA Purchase Item Vouchers
		companyData=new DBHandler(this).backupPurchaseItemTOMPAVouchers(dbName);
		for(int i=0;i<companyData.size();i++)
		{
			mainDB.insert("purchasevoucher_item", null, getContentValues(companyData.get(i)));
		}
		
		//BACKUP TOMPA Credit Vouchers
		companyData=new DBHandler(this).backupCreditTOMPAVouchers(dbName);
		for(int i=0;i<companyData.size();i++)
		{
			mainDB.insert("creditnote", null, getContentValues(companyData.get(i)));
		}
		
		//BACKUP TOMPA Credit Item Vouchers
		companyData=new DBHandler(this).backupCreditItemTOMPAVouchers(dbName);
		for(int i=0;i<companyData.size();i++)
		{
			mainDB.insert("creditnote_item", null, getContentValues(companyData.get(i)));
		}
		
		//BACKUP TOMPA Debit Vouchers
		companyData=new DBHandler(this).backupDebitTOMPAVouchers(dbName);
		for(int i=0;i<companyData.size();i++)
		{
			mainDB.insert("debitnote", null, getContentValues(companyData.get(i)));
		}
		
		//BACKUP TOMPA Debit Item Vouchers
		companyData=new DBHandler(this).backupDebitItemTOMPAVouchers(dbName);
		for(int i=0;i<companyData.size();i++)
		{
			mainDB.insert("debitnote_item", null, getContentValues(companyData.get(i)));
		}
		Utils.resetThreadPolicy();
		mainDB.close();
				
	}

	/**
	 * Copies every map entry into ContentValues as a string, so column names in the backup are
	 * exactly the keys DBHandler returned.
	 */
	private ContentValues getContentValues(HashMap<String, String> companyData)
	{
		ContentValues cv=new ContentValues();
		for(String key:companyData.keySet())
		{
			cv.put(key, companyData.get(key));
		}
		return cv;
	}

	

	/**
	 * With the 200 or 500 voucher flag set the user gets a plain exit dialog with no backup;
	 * otherwise the backup-and-mail route is offered first.
	 */
	public void exitDialog()
	{
		if(Constants.is200VCH||Constants.is500VCH)
		{
			MaterialDialog dialog=new MaterialDialog(this);
			dialog.setMessage("You are about to Exit !");
			dialog.setPositiveButton("Cancel", new OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					finish();
				}
			});
			dialog.setNegativeButton("Exit", new OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					finish();
				}
			});
			dialog.show();
		}
		else
		{
			final MaterialDialog dialog=new MaterialDialog(this);
			dialog.setTitle("Alert");
			dialog.setMessage("This will backup of data currently available for ALL COMPANY "+
			"and ask you to be mailed for safety. Please give your own trusted mail id so that all the company "+
			"remains safe in that mail for future usage.");
			dialog.setPositiveButton("Backup & Exit", new OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
						// With no companies loaded there is nothing to back up, so the activity
						// just finishes.
						if(data.isEmpty())
						{
							finish();
						}
						else
						{
							new DBHandler(MainActivity.this).getDatabaseBackedUp();
							new BackupDialog().execute();
						}
				}
			});
			
			dialog.setNegativeButton("Exit", new OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					// Exit ends the whole process at once, not only this activity.
					System.exit(0);
					
				}
			});
			dialog.show();
		}
	}
	/**
	 * Opens the payment web view with the order number and current price; the payment screen later
	 * reopens this activity with a transStatus extra, handled in onCreate.
	 */
	public void callCcavenue()
	{
		Intent intent=new Intent(this,WebViewActivity.class);
		intent.putExtra("access_code", "YOUR_ACCESS_CODE");
		intent.putExtra("merchant_id", "YOUR_MERCHANT_ID");
		intent.putExtra("order_id", ""+randomNum);
		intent.putExtra("currency", "INR");
		intent.putExtra("amount", price);
		intent.putExtra("redirect_url", "http://www.backend.example/PHP/ccavResponseHandler.php");
		intent.putExtra("cancel_url", "http://www.backend.example/PHP/ccavResponseHandler.php");
		intent.putExtra("rsa_key_url", "http://www.backend.example/PHP/GetRSA.php");
		startActivity(intent);
	}

	/**
	 * Expects a data array whose first object holds sptr. The flag is cached for later fallback,
	 * and a value of 1 brings up the non-cancelable stopDialog. A missing key throws JSONException
	 * to the caller.
	 */
	private void parseJson(String result) throws JSONException {
		JSONObject jsonObject=new JSONObject(result);
		JSONArray jsonArray=jsonObject.getJSONArray("data");
		Utils.getSharedPreference(this).edit().putBoolean("sptr", "1".equalsIgnoreCase(jsonArray.getJSONObject(0).getString("sptr"))).apply();
		if("1".equalsIgnoreCase(jsonArray.getJSONObject(0).getString("sptr")))
		{
			stopDialog();
		}
	}

	private void mailUs()
	{
		Intent intent=new Intent(android.content.Intent.ACTION_SEND,Uri.parse("mailto:"));
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Tally On Mobile Support ");
		intent.putExtra(android.content.Intent.EXTRA_TEXT,(""));
		intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String []{"support@backend.example"});
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	/**
	 * Not cancelable, so the user can leave only through one of its three buttons.
	 */
	private void stopDialog() {
		Builder builder=new Builder(this);
		builder.setCancelable(false);
		builder.setTitle("Contact Us");
		builder.setMessage("Memory Access Violation...Contact technical support.");
		builder.setNegativeButton("Call Us", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Utils.dialNumber("01234567890", MainActivity.this);
				dialog.dismiss();
			}
		});
		builder.setNeutralButton("Mail Us", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mailUs();
				
			}
		});
		builder.setPositiveButton("Visit Website", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(MainActivity.this,VisitWebsiteActivity.class));
				
			}
		});
		
		AlertDialog b=builder.create();
		b.show();
	}
	
	/**
	 * Backs up every company in turn on a worker thread, then offers to mail the result. Progress
	 * runs from 1 to the company count, and each published value is the number of companies done.
	 */
	public class BackupDialog extends AsyncTask<Void, Integer, Void>
	{

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// data.get(0) assumes at least one company; exitDialog starts this task only when data
			// is not empty.
			pDialog.setMessage("Backing up "+data.get(0).get("copany_name"));
			pDialog.setMax(new DBHandler(MainActivity.this).getNumberOfCompinies());
			File tompa=new File(Constants.TOMPA_LOCATION);
			if(!tompa.exists())
			tompa.mkdir();
			pDialog.show();
		}
		@Override
		protected void onProgressUpdate(Integer... values)
		{
			super.onProgressUpdate(values);
			// Values are counts, so the name shown is at index value minus one; with two
			// companies, progress 1 names data.get(0).
			pDialog.setMessage("Backing Up "+data.get(values[0]-1).get("copany_name"));
			pDialog.setProgress(values[0]);
		}
		@Override
		protected Void doInBackground(Void... params)
		{
			for(int i=0;i<new DBHandler(MainActivity.this).getNumberOfCompinies();i++)
			{
				backupAndExit(i);
				publishProgress(i+1);
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			// The 2000 ms delay keeps the full progress bar visible before the dialog closes and
			// the mail offer appears.
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					pDialog.dismiss();
					showSendFileDialog();
				}
			}, 2000);
			
		}
		
	}

	private void showSendFileDialog()
	{
		final MaterialDialog materialDialog=new MaterialDialog(this);
		materialDialog.setMessage("Its better to send the backup on your own mail id for ultimate safety. Want to send ?");
		materialDialog.setPositiveButton("Send", new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// The returned string is used as the path of the backup file to attach to the
				// mail.
				String tompaBackup=new DBHandler(MainActivity.this).getDatabaseBackedUp();
				
				Intent intent=new Intent(android.content.Intent.ACTION_SEND,Uri.parse("mailto:"));
				intent.setType("text/plain");
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Backup");
				intent.putExtra(android.content.Intent.EXTRA_TEXT,(""));
				intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String []{Utils.getEmail(MainActivity.this)});
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(tompaBackup)));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				// The activity finishes right after handing off the mail intent, so Send also
				// completes the exit.
				finish();
				materialDialog.dismiss();
			}
		});
		
		materialDialog.setNegativeButton("Cancel", new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				materialDialog.dismiss();
			}
		});
		materialDialog.show();
		
	}
	
	/**
	 * Posts this device's imei, the release number and per-company voucher counts. The first
	 * company's count goes as comp1 and every later one as comp2; with three companies, comp2 is
	 * sent twice. The reply is not used.
	 */
	public class UpdateCompanyVouchers extends AsyncTask<Void, Void, String>
	{

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pDialog.setMessage("Please wait");
		}
		@Override
		protected String doInBackground(Void... params)
		{
			HttpClient client=new DefaultHttpClient();
			HttpPost post=new HttpPost("http://backend.example/api/update_vouchers.php");
			List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("imei", getSharedPreferences("user_details_elrotix", MODE_PRIVATE).getString("imei", "")));
			nameValuePairs.add(new BasicNameValuePair("release_no", "9"));
			String [] companyNames= new DBHandler(MainActivity.this).getCompanyNames();
			for(int i=0;i<companyNames.length;i++)
			{
				if(i==0)
				{
					nameValuePairs.add(new BasicNameValuePair("comp1", ""+new DBHandler(MainActivity.this).getTotalVouchersInCompany(companyNames[i])));
				}
				else
				{
					nameValuePairs.add(new BasicNameValuePair("comp2", ""+new DBHandler(MainActivity.this).getTotalVouchersInCompany(companyNames[i])));
				}
			}
			try
			{
				post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				ResponseHandler<String> handler=new BasicResponseHandler();
				String response=client.execute(post,handler);
				return response;
			} catch (Exception e)
			{
				return e.getMessage();
			}
		}
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			
		}
	}
	
	/**
	 * Posts imei and the stored order number to the URL given as the first argument, then shows
	 * the new end date. A network failure returns the exception message, and the success dialog is
	 * still shown.
	 */
	public class ActivateLicense extends AsyncTask<String, Void, String>
	{

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pDialog.setMessage("Please wait...");
			pDialog.show();
		}
		@Override
		protected String doInBackground(String... voids)
		{
			HttpClient client=new DefaultHttpClient();
			HttpPost post=new HttpPost(voids[0]);
			List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("imei", preferences.getString("imei", "")));
			nameValuePairs.add(new BasicNameValuePair("order_cc",""+preferences.getInt("order_no", 0)));
			
			try
			{
				post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				ResponseHandler<String> handler=new BasicResponseHandler();
				String response=client.execute(post,handler);
				return response;
			} catch (Exception e)
			{
				return e.getMessage();
			}
		}
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			
			pDialog.dismiss();
			new SimpleDateFormat("dd/MM/yyyy");
			final MaterialDialog dialog=new MaterialDialog(MainActivity.this);
			dialog.setTitle("Congratulations :)");
			// Reads valid_till_date from preferences, so the date shown is whatever has been
			// stored there when this runs.
			dialog.setMessage("Your subscription is activated \nSuccessfully\nTill   : "+Utils.formatDate(preferences.getString("valid_till_date", ""), "yyyy-MM-dd", "dd/MM/yyyy")
					+"\n\nIt is sure that you liked the product.\nPlease spend a minute to rate it\nand give your review.\n");
			dialog.setPositiveButton("Rate it", new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Utils.rateThisApp(MainActivity.this);
					dialog.dismiss();
				}
			});
			dialog.setNegativeButton("Later", new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
			
		}
	}
	
	/**
	 * Reports the company purchase to the server, then stores the server reply as the new company
	 * limit. The reply is expected to be a plain integer, since it goes straight into
	 * Integer.valueOf.
	 */
	public class UpdateCOmpany extends AsyncTask<Void, Void, String>
	{

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pDialog.setMessage("Please wait...");
			pDialog.show();
		}
		@Override
		protected String doInBackground(Void... voids)
		{
			HttpClient client=new DefaultHttpClient();
			HttpPost post=new HttpPost("http://www.backend.example/api/upd_addon.php");
			List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("imei", preferences.getString("imei", "")));
			nameValuePairs.add(new BasicNameValuePair("no_company",""+preferences.getInt("numberOfCompany", 2)));
			try
			{
				post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				ResponseHandler<String> handler=new BasicResponseHandler();
				String response=client.execute(post,handler);
				return response;
			} catch (Exception e)
			{
				return e.getMessage();
			}
		}
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			
			pDialog.dismiss();
			Toast.makeText(MainActivity.this, "Now you can use "+result+" companies.", Toast.LENGTH_LONG).show();
			editor.putInt("number_of_compenies", Integer.valueOf(result));
			editor.commit();
			
		}
	}
	
	/**
	 * Reports a failed payment for this imei; the reply and any error are ignored.
	 */
	public class PayMentFailure extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pDialog.setMessage("Please wait");
			pDialog.show();
		}
		@Override
		protected Void doInBackground(Void... voids)
		{
			HttpClient client=new DefaultHttpClient();
			HttpPost post=new HttpPost("http://www.backend.example/api/pay_unsuccess.php");
			List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("imei", preferences.getString("imei","")));
			try
			{
				post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				ResponseHandler<String> handler=new BasicResponseHandler();
				String response=client.execute(post,handler);
			} catch (Exception e)
			{
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			pDialog.dismiss();
			
		}
	}
	
	/**
	 * Logs the payment attempt for this imei, then always opens the payment screen, even when the
	 * post fails.
	 */
	public class PayAttempt extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pDialog.setMessage("Please wait");
			pDialog.show();
		}
		@Override
		protected Void doInBackground(Void... voids)
		{
			HttpClient client=new DefaultHttpClient();
			HttpPost post=new HttpPost("http://www.backend.example/api/pay_attempt.php");
			List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("imei", preferences.getString("imei","")));
			try
			{
				post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				ResponseHandler<String> handler=new BasicResponseHandler();
				String response=client.execute(post,handler);
			} catch (Exception e)
			{
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			pDialog.dismiss();
			callCcavenue();
		}
	}
	
	/**
	 * Fetches the gtr flag, caches it, then runs treatment and SpecialTreatment. A failed request
	 * returns the text error, which fails JSON parsing, so the catch path runs the same two steps
	 * with the cached isGTR.
	 */
	public class GetGTR extends AsyncTask<Void, Void, String>
	{

		@Override
		protected String doInBackground(Void... voids)
		{
			HttpClient client=new DefaultHttpClient();
			HttpPost post=new HttpPost("http://www.backend.example/api/gtr.php");
			List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("imei", preferences.getString("imei","")));
			try
			{
				post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				ResponseHandler<String> handler=new BasicResponseHandler();
				String response=client.execute(post,handler);
				return response;
			} catch (Exception e)
			{
				e.printStackTrace();
				return "error";
			}
		}
		
		@Override
		protected void onPostExecute( String result)
		{
			super.onPostExecute(result);
			try
			{
				JSONObject jo=new JSONObject(result);
				JSONArray ja=jo.getJSONArray("data");
				isGTR=("1".equalsIgnoreCase(ja.getJSONObject(0).getString("gtr")));
				Utils.getSharedPreference(MainActivity.this).edit().putBoolean("gtr", isGTR).apply();
				treatment();
				new SpecialTreatment().execute();
			} catch (JSONException e)
			{
				e.printStackTrace();
				treatment();
				new SpecialTreatment().execute();
			}
		}
	}
	
	
	/**
	 * Fetches demo_end from the first data object and the message from the second, caches both and
	 * calls showEndDialog. If parsing fails the previously cached values decide the outcome.
	 */
	public class GetDemoEnd extends AsyncTask<Void, Void, String>
	{

		@Override
		protected String doInBackground(Void... voids)
		{
			HttpClient client=new DefaultHttpClient();
			HttpPost post=new HttpPost("http://backend.example/api/demo_end.php");
			List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("imei", preferences.getString("imei","")));
			try
			{
				post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				ResponseHandler<String> handler=new BasicResponseHandler();
				String response=client.execute(post,handler);
				return response;
			} catch (Exception e)
			{
				e.printStackTrace();
				return "error";
			}
		}
		
		@Override
		protected void onPostExecute( String result)
		{
			super.onPostExecute(result);
			try
			{
				JSONObject jo=new JSONObject(result);
				JSONArray ja=jo.getJSONArray("data");
				boolean demoend=("1".equalsIgnoreCase(ja.getJSONObject(0).getString("demo_end")));
				Utils.getSharedPreference(MainActivity.this).edit().putBoolean("demo_end", demoend).apply();
				Utils.getSharedPreference(MainActivity.this).edit().putString("end_demo_msg", ja.getJSONObject(1).getString("end_demo_msg")).apply();
				showEndDialog();
			} catch (JSONException e)
			{
				e.printStackTrace();
				showEndDialog();
			}
		}
	}	
	
	/**
	 * Compares the cached latest release with 9, the same release number posted by
	 * UpdateCompanyVouchers. On a mismatch a last_date earlier than today forces the update;
	 * otherwise the update is optional. The defaults 0 and empty string make an unparsable
	 * last_date throw ParseException to the caller.
	 */
	private void showUpdateDialog() throws ParseException
	{
		Date today=new Date(System.currentTimeMillis());
		
		Date lastDate;
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		if(9!=Integer.parseInt(Utils.getSharedPreference(this).getString("latest_version", "0")))
		{
			 lastDate=sdf.parse(Utils.getSharedPreference(this).getString("last_date", ""));
			 if(lastDate.before(today))
			 {
				 showCompulsoryDialog();
			 }
			 else
			 {
				 showNotComplusoryDialog();
			 }
		}
	}
	
	private void showNotComplusoryDialog() {
		final MaterialDialog materialDialog=new MaterialDialog(this);
		materialDialog.setMessage(Utils.getSharedPreference(this).getString("latest_version_message", ""));
		materialDialog.setPositiveButton("Update Now", new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Uri uri=Uri.parse("market://details?id="+getPackageName());
				Intent intent=new Intent(Intent.ACTION_VIEW,uri);
				startActivity(intent);
				materialDialog.dismiss();
				finish();
				materialDialog.dismiss();
			}
		});
		materialDialog.setNegativeButton("Not Now", new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				materialDialog.dismiss();
			}
		});
		materialDialog.show();
		
	}

	/**
	 * Has only the update button, so the prompt cannot be dismissed with a button.
	 */
	private void showCompulsoryDialog() {
		final MaterialDialog materialDialog=new MaterialDialog(this);
		materialDialog.setMessage(Utils.getSharedPreference(this).getString("latest_version_message", ""));
		materialDialog.setPositiveButton("Update Now", new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Uri uri=Uri.parse("market://details?id="+getPackageName());
				Intent intent=new Intent(Intent.ACTION_VIEW,uri);
				startActivity(intent);
				materialDialog.dismiss();
				finish();
				materialDialog.dismiss();
			}
		});
		materialDialog.show();

		
	}

	/**
	 * Acts on the stored lic_type, which defaults to expired when missing. Expired, demo and
	 * extended each post voucher counts, and expired also runs the limit check when the cached gtr
	 * flag is set. Any other value, such as active, clears all three static voucher flags.
	 */
	public void treatment()
	{
		if(preferences.getString("lic_type", "expired").equalsIgnoreCase("expired"))
		{
			new UpdateCompanyVouchers().execute();
			if(Utils.getSharedPreference(this).getBoolean("gtr",false))
			{
				checkAndShowDialog();
			}
		}
		else if(preferences.getString("lic_type", "expired").equalsIgnoreCase("demo"))
		{
			new UpdateCompanyVouchers().execute();
		}
		else if(preferences.getString("lic_type", "expired").equalsIgnoreCase("extended"))
		{
			new UpdateCompanyVouchers().execute();
		}
		else
		{
			Constants.is500VCH=false;
			Constants.is200VCH=false;
			Constants.is100VCH=false;
		}
	}

	public class SpecialTreatment extends  AsyncTask<Void, Void, String>
	{

		@Override
		protected String doInBackground(Void... voids)
		{
			HttpClient client=new DefaultHttpClient();
			HttpPost post=new HttpPost("http://www.backend.example/api/sptr.php");
			List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("imei", preferences.getString("imei","")));
			try
			{
				post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				ResponseHandler<String> handler=new BasicResponseHandler();
				String response=client.execute(post,handler);
				return response;
			} catch (Exception e)
			{
				e.printStackTrace();
				return "error";
			}
			
		}

		/**
		 * On a reply that is not valid JSON, including the error text, the cached isSPTR from
		 * onCreate decides whether stopDialog appears.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				parseJson(result);
			} catch (JSONException e) {
				if(isSPTR)
				{
					stopDialog();
				}
				e.printStackTrace();
			}
		}

	}
	/**
	 * Fetches release number, message and date, caches them, then runs the update check. If fetch
	 * or parse fails, the check still runs on the cached values, and a ParseException from it is
	 * caught.
	 */
	public class GetReleaseMessage extends  AsyncTask<Void, Void, String>
	{

		@Override
		protected String doInBackground(Void... voids)
		{
			HttpClient client=new DefaultHttpClient();
			HttpGet post=new HttpGet("http://backend.example/api/release_api.php");
			
			try
			{
				ResponseHandler<String> handler=new BasicResponseHandler();
				String response=client.execute(post,handler);
				return response;
			} catch (Exception e)
			{
				e.printStackTrace();
				return "error";
			}
			
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try
			{
				JSONObject jsonObject=new JSONObject(result);
				Utils.getSharedPreference(MainActivity.this).edit().putString("latest_version",jsonObject.getString("release_no")).apply();
				Utils.getSharedPreference(MainActivity.this).edit().putString("latest_version_message",jsonObject.getString("release_message")).apply();
				Utils.getSharedPreference(MainActivity.this).edit().putString("last_date",jsonObject.getString("release_date")).apply();
				showUpdateDialog();
			} catch (Exception e) {
				e.printStackTrace();
				try {
					showUpdateDialog();
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
			}
		}

	}

	/**
	 * When the cached demo_end flag is set, the message is shown and the process ends after 5000
	 * ms, whatever the user does.
	 */
	private void showEndDialog() {
		if(Utils.getSharedPreference(this).getBoolean("demo_end",false))
		{
			final MaterialDialog materialDialog=new MaterialDialog(this);
			materialDialog.setMessage(Utils.getSharedPreference(this).getString("end_demo_msg",""));
			materialDialog.show();
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					System.exit(0);
				}
			}, 5000);
		}
		
	}
	
	/**
	 * Looks up the price for the stored mobile number. The reply no records found gives 1500; any
	 * other reply, including an exception message, gives 1000.
	 */
	class GetTompaPrice extends AsyncTask<Void,Void, String>
	{
		ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog=new ProgressDialog(MainActivity.this);
			progressDialog.setMessage("Please Wait...");
			progressDialog.show();
		}
		
		@Override
		protected String doInBackground(Void... voids) {

			HttpClient client=new DefaultHttpClient();
			HttpPost post=new HttpPost("http://backend.example/api/get_tompa_price.php");
			List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("mobile_number", getSharedPreferences("user_details_elrotix", MODE_PRIVATE).getString("mobile_number", "")));
			try
			{
				post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				ResponseHandler<String> handler=new BasicResponseHandler();
				String response=client.execute(post,handler);
				return response;
			} catch (Exception e)
			{
				return e.getMessage();
			}			
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if(result.equalsIgnoreCase("no records found"))
				showBuyingDetails(1500);
			else
				showBuyingDetails(1000);
			
		}
	}
}
