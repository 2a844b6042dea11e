/*
 * Collects a stock item's name, group, unit, VAT rate, quantity and price, works out its opening
 * balance, and saves it with a list of tax categories. The tax categories are edited in
 * AddTaxCategoryToInventoryActivity: the current list goes out under "taxdata" with request code
 * 1, and a returned list replaces it. On save, the item row is inserted first, and its returned id
 * ties each tax category row to it. Buttons for adding units and groups open CreateUnitMaster and
 * CreateStockGroup.
 */
package com.elrotix.satellite;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

public class CreateStockItemActivity extends Activity {
	Button btnAddTaxCatregories,btnAddGroup,btnAddUnit,btnSaveContra;
	EditText edtUnderGroupCreateStockItem,edtNameCreateStockItem,edtUnitCreateStockItem,
	edtVatRateCreateStockItem,edtOpeningBalance,edtQty,edtPrice ;
	/**
	 * Each map holds "tax_category" and "date_of_applicability"; the list's size is shown on the
	 * tax button, and its entries are saved after the item.
	 */
	ArrayList<HashMap<String, String>> taxCategories;
	/**
	 * Shared by both text watchers and reset by clearData; balance is the value written into the
	 * opening balance field.
	 */
	float price = 0,qty = 0,balance = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_stock_item);
		setWidgetReference();
		taxCategories = new ArrayList<HashMap<String, String>>();
		bindWidgetEvent(); 
	} 
	
	@Override
	protected void onResume() {
		super.onResume();
		// When returning from the tax screen, onActivityResult runs before onResume, so the count
		// shown reflects the list just received.
		btnAddTaxCatregories.setText("Add Tax Categories ("+taxCategories.size()+")");
	}

	private void bindWidgetEvent() {
		edtUnderGroupCreateStockItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The adapter is rebuilt on each click, so groups added through the Create Stock
				// Group screen show up.
				ArrayAdapter<String> stockGroupsAdapter = new ArrayAdapter<String>(CreateStockItemActivity.this,
						android.R.layout.simple_dropdown_item_1line,
						(new DBHandler(CreateStockItemActivity.this)).getStockGroupsName());  
                Utils.showSearcDialog(stockGroupsAdapter, edtUnderGroupCreateStockItem, CreateStockItemActivity.this);
				
			}
		});
		edtUnitCreateStockItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ArrayAdapter<String> stockGroupsAdapter = new ArrayAdapter<String>(CreateStockItemActivity.this,
						android.R.layout.simple_dropdown_item_1line,
						(new DBHandler(CreateStockItemActivity.this)).getUnits());  
                Utils.showSearcDialog(stockGroupsAdapter, edtUnitCreateStockItem, CreateStockItemActivity.this);
				
			}
		});
		btnAddUnit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CreateStockItemActivity.this, CreateUnitMaster.class));
			}
		});
		btnAddGroup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CreateStockItemActivity.this, CreateStockGroup.class));
			}
		});
		edtQty.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				//for balance
				
				try
				{
					
					// Opening balance is price times quantity, recomputed only when the price
					// field is not empty. For example, price 2.5 and quantity 4 give "10.0",
					// because a float concatenated to "" prints with a decimal part.
					if(!edtPrice.getText().toString().isEmpty())
					{
						price = Float.parseFloat(edtPrice.getText().toString());
						qty = Float.parseFloat(edtQty.getText().toString());
						balance = price * qty;
						edtOpeningBalance.setText(""+balance);
					}
				}
				catch(Exception e){
					edtOpeningBalance.setText("");
				}
			}
		});
		edtPrice.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				//for balance
				
				try
				{
					// Mirrors the quantity watcher, but is guarded on the quantity field instead.
					if(!edtQty.getText().toString().isEmpty())
					{
					    price = Float.parseFloat(edtPrice.getText().toString());
						qty = Float.parseFloat(edtQty.getText().toString());
						balance = price*qty;
						edtOpeningBalance.setText(""+balance);
					}
						
				}
				catch(Exception e){
					edtOpeningBalance.setText("");
				}
			}
			
		});
		btnSaveContra.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( !Utils.isEmptyEditText(edtNameCreateStockItem, "Please enter name")
						&&!Utils.isEmptyEditText(edtUnderGroupCreateStockItem, "Please enter group name")
						&& !Utils.isEmptyEditText(edtUnitCreateStockItem, "Please enter Unit name")
						&& !Utils.isEmptyEditText(edtOpeningBalance, "Please enter opening balance"))
				{
					// Only a name that isItemExist does not report is saved; otherwise nothing is
					// inserted and the form is left as is.
					if(!(new DBHandler(CreateStockItemActivity.this)).isItemExist(edtNameCreateStockItem.getText().toString()))
					{
						// The id returned by createStockItem is stored as item_master_id on each
						// tax category row, so the item must be inserted before the loop.
						long id=(new DBHandler(CreateStockItemActivity.this)).createStockItem(getContentValues());
						for(int i=0;i<taxCategories.size();i++) {
							ContentValues contentValues=new ContentValues();
							contentValues.put("item_master_id", id);
							contentValues.put("tax_category", taxCategories.get(i).get("tax_category"));
							contentValues.put("date_of_applicability", taxCategories.get(i).get("date_of_applicability"));
							contentValues.put("company_name",Constants.companyName);
							(new DBHandler(CreateStockItemActivity.this)).createItemMasterHandling(contentValues);
						}
						Toast.makeText(CreateStockItemActivity.this, "Stock Item Crated Successfully", Toast.LENGTH_LONG).show();
						clearData();
					}
					
				}
			}
		});
		btnAddTaxCatregories.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(CreateStockItemActivity.this, AddTaxCategoryToInventoryActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("taxdata", taxCategories);
				intent.putExtras(bundle);
				startActivityForResult(intent, 1);	
			}
		});
	}
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 if(requestCode == 1) {
		        if(resultCode == RESULT_OK) {
		        	// The returned list replaces the current one entirely; any other result code
		        	// keeps the old list.
		        	taxCategories=(ArrayList<HashMap<String, String>>) data.getExtras().getSerializable("hashMap");
		        }
		    }
	}
	private void clearData() {
	    // The list is emptied and the button count is refreshed to match.
	    taxCategories.clear();
	    btnAddTaxCatregories.setText("Add Tax Categories ("+taxCategories.size()+")");
		// Clearing the price while a quantity is still set makes the price watcher fail to parse
		// and blank the balance too; the numeric fields are then zeroed as well.
		edtOpeningBalance.setText("");
		edtPrice.setText("");
		edtQty.setText("");
		edtUnderGroupCreateStockItem.setText("");
		edtNameCreateStockItem.setText("");
		edtUnitCreateStockItem.setText("");
		edtVatRateCreateStockItem.setText("");
		price = 0;qty = 0;balance = 0;
	}

	private ContentValues getContentValues() {
		ContentValues contentValues = new ContentValues(); 
		contentValues.put("name",edtNameCreateStockItem.getText().toString());
		contentValues.put("under_group",edtUnderGroupCreateStockItem.getText().toString());
		contentValues.put("unit",edtUnitCreateStockItem.getText().toString());
		contentValues.put("vat_rate",edtVatRateCreateStockItem.getText().toString());
		contentValues.put("opening_balance",edtOpeningBalance.getText().toString());
		// An empty quantity is stored as "0", while price and VAT rate are stored as typed, even
		// when empty.
		contentValues.put("qty", edtQty.getText().toString().isEmpty()?"0":edtQty.getText().toString());
		contentValues.put("price", edtPrice.getText().toString());
		contentValues.put("company_name",Constants.companyName );
		return contentValues;
	}

	private void setWidgetReference() {
		btnAddTaxCatregories = (Button)findViewById(R.id.btnAddTaxCatregories);
		edtNameCreateStockItem = (EditText)findViewById(R.id.edtNameCreateStockItem);
		edtUnderGroupCreateStockItem = (EditText)findViewById(R.id.edtUnderGroupCreateStockItem);
		edtUnitCreateStockItem = (EditText)findViewById(R.id.edtUnitCreateStockItem);
		edtVatRateCreateStockItem = (EditText)findViewById(R.id.edtVatRateCreateStockItem);
		edtOpeningBalance = (EditText)findViewById(R.id.edtOpeningBalance);
		edtQty = (EditText)findViewById(R.id.edtQty);
		edtPrice = (EditText)findViewById(R.id.edtPrice);
		btnAddGroup = (Button)findViewById(R.id.btnAddGroup);
		btnAddUnit = (Button)findViewById(R.id.btnAddUnit);
		btnSaveContra = (Button)findViewById(R.id.btnSaveContra);
	}
	
}
