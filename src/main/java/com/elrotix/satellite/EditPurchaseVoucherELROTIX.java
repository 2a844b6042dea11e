/*
 * Creates a purchase voucher from a form with date, party, grand total and narration, plus a list
 * of item lines held in itemsAndLedgers. The static instance and the list accessors let other code
 * reach this screen's list, and onResume turns the list's "grand" values into the shown grand
 * total. On save the header row is written first; its returned id is then copied into one item row
 * per list entry. After that the form and list are cleared.
 */
package com.elrotix.satellite;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;
import com.elrotix.satellite.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class EditPurchaseVoucherELROTIX extends AppCompatActivity {

	/**
	 * Set in onCreate to the most recently created screen and stays null until then; it is never
	 * reset here, so getInstance() can return a screen that has already been destroyed.
	 */
	static EditPurchaseVoucherELROTIX instance;
	Button btnSavePurchase, btnAddItems;
	EditText spnPartyPurchase, edtGrandTotalPurchase, edtDatePurchase,
			edtNarrationPurchase;
	
	/**
	 * Each map is one item line whose keys are read on save (item_name, qty, rate, tax and less
	 * names and amounts, and others) and in onResume ("grand"); null until onCreate creates it.
	 */
	ArrayList<HashMap<String, String>> itemsAndLedgers;
	
	
	public static EditPurchaseVoucherELROTIX getInstance()
	{
		return instance;
	
	}
	
	public ArrayList<HashMap<String, String>> getItemsAndLedgers() {
		return itemsAndLedgers;
	}
	public void setItemsAndLedgers(
			ArrayList<HashMap<String, String>> itemsAndLedgers) {
		this.itemsAndLedgers = itemsAndLedgers;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_purchase_voucher_elrotix);		
		setWidgetReference();
		bindWidgetEvent();
		// Both the instance and the empty list are set only after the widgets are bound, so code
		// that uses getInstance() must run after onCreate has finished.
		instance = this;
		itemsAndLedgers = new ArrayList<HashMap<String,String>>();
	}

	private void bindWidgetEvent() {
		btnSavePurchase.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The checks run in order date, party, total; the first empty field ends the click
				// with nothing saved.
				if(Utils.isEmptyEditText(edtDatePurchase, "Please enter date"))
				{
					return;
				}
				else if(Utils.isEmptyEditText(spnPartyPurchase, "Please select atleast one ledger"))
				{
					return;
				}else if(Utils.isEmptyEditText(edtGrandTotalPurchase, "Please add atleast one item"))
				{
					return;
				}else{
					
					ContentValues contentValues=new ContentValues();
					
					// The date is converted from the dd/MM/yyyy display form to yyyy-MM-dd for
					// storage.
					contentValues.put("date", Utils.formatDate(edtDatePurchase.getText().toString(), "dd/MM/yyyy","yyyy-MM-dd"));
					contentValues.put("party", spnPartyPurchase.getText().toString());
					contentValues.put("grand_total", edtGrandTotalPurchase.getText().toString());
					contentValues.put("narration", edtNarrationPurchase.getText().toString());
					contentValues.put("company_name", Constants.companyName);
					
					DBHandler dbHandler=new DBHandler(EditPurchaseVoucherELROTIX.this);
					// The header must be inserted before the loop, because its returned id is the
					// link stored in every item row.
					long id=dbHandler.createAndGetPurchaseVoucherId(contentValues);
					
					for(int i=0;i<itemsAndLedgers.size();i++)
					{
						ContentValues contentValues2=new ContentValues();
						// The header id is stored under the "sales_id" column.
						contentValues2.put("sales_id",id);				
						// Keys missing from an entry put null into the row.
						contentValues2.put("item_name",itemsAndLedgers.get(i).get("item_name"));
						contentValues2.put("qty",itemsAndLedgers.get(i).get("qty"));
						contentValues2.put("rate",itemsAndLedgers.get(i).get("rate"));
						contentValues2.put("sales_ac",itemsAndLedgers.get(i).get("sales_ac"));
						contentValues2.put("sales_amount",itemsAndLedgers.get(i).get("sales_amount"));
						
						contentValues2.put("tax1_name",itemsAndLedgers.get(i).get("tax1_name"));
						contentValues2.put("tax1_amount",itemsAndLedgers.get(i).get("tax1_amount"));
						contentValues2.put("tax2_name",itemsAndLedgers.get(i).get("tax2_name"));
						contentValues2.put("tax2_amount",itemsAndLedgers.get(i).get("tax2_amount"));
						
						contentValues2.put("less1_name",itemsAndLedgers.get(i).get("less1_name"));
						contentValues2.put("less1_amount",itemsAndLedgers.get(i).get("less1_amount"));
						contentValues2.put("less2_name",itemsAndLedgers.get(i).get("less2_name"));
						contentValues2.put("less2_amount",itemsAndLedgers.get(i).get("less2_amount"));
						contentValues2.put("company_name", Constants.companyName);
						
						// A new DBHandler is created for each item row.
						new DBHandler(EditPurchaseVoucherELROTIX.this).createPurchaseVouhcerItems(contentValues2);
					}	
					
					// Clearing the list after saving keeps the next onResume from putting the old
					// total back.
					clearData();
					Toast.makeText(EditPurchaseVoucherELROTIX.this, "Sales Voucher Created Successfully", Toast.LENGTH_LONG).show();					
				}
			}
		});
		edtDatePurchase.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						Utils.openDateDialog(edtDatePurchase, EditPurchaseVoucherELROTIX.this);					
					}
				});
		
		spnPartyPurchase.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				ArrayAdapter<String> partyAdapter = null;
				DBHandler db=new DBHandler(EditPurchaseVoucherELROTIX.this);
				partyAdapter = new ArrayAdapter<String>(
						EditPurchaseVoucherELROTIX.this,
						android.R.layout.simple_dropdown_item_1line,
						db.getSalesParty()
						);
				Utils.showSearcDialog(partyAdapter, spnPartyPurchase, EditPurchaseVoucherELROTIX.this);
			}
		});
		
		btnAddItems.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						
						Intent intent=new Intent(EditPurchaseVoucherELROTIX.this, ItemsPurchaseVoucherActivity.class);
						   
				        startActivity(intent); 	
					
					}
				});
		
	}
	
	private void clearData()
	{
		edtNarrationPurchase.setText("");
		edtGrandTotalPurchase.setText("");
		edtDatePurchase.setText("");
		spnPartyPurchase.setText("");
		itemsAndLedgers.clear();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recompute the grand total from the items added on the items screen
		if(!itemsAndLedgers.isEmpty())
		{
			// Sums the "grand" string of each entry; for example "100.5" and "20" give 120.5,
			// which is shown as "120.5". Float.parseFloat throws when a value is null or not
			// numeric. An empty list leaves the field unchanged.
			float gtotal=0;
			for(int i=0 ;i<itemsAndLedgers.size();i++)
			{
				 gtotal+=Float.parseFloat(itemsAndLedgers.get(i).get("grand"));
			}		
			edtGrandTotalPurchase.setText(""+gtotal);
		}
		
	}
	
	private void setWidgetReference() {
		
		// Must run before bindWidgetEvent, which sets listeners on these fields.
		edtNarrationPurchase = (EditText) findViewById(R.id.edtNarrationPurchase);
		btnSavePurchase = (Button) findViewById(R.id.btnSavePurchase);		
		btnAddItems = (Button) findViewById(R.id.btnAddItems);	
		edtDatePurchase = (EditText) findViewById(R.id.edtDatePurchase);
		spnPartyPurchase = (EditText) findViewById(R.id.spnPartyPurchase);
		edtGrandTotalPurchase = (EditText) findViewById(R.id.edtGrandTotalPurchase);
		
	}

}
