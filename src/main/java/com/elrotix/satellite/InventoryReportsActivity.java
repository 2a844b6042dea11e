/*
 * Inventory reports menu: it shows the company name and routes six buttons through one shared
 * click handler, which opens the matching report screen. The sales and purchase register buttons
 * also pass an isInventory flag set to true, the only extra this menu sends.
 */
package com.elrotix.satellite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elrotix.satellite.utils.Constants;

public class InventoryReportsActivity extends Activity implements android.view.View.OnClickListener {
	Button btnStockSummary,btnSalesRegister,btnPurchaseRegister,btnGroupSummary,btnItemSummary,btnListOfItems;
	TextView tvCompanyNameVoucherOption;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inventory_reports);
		setWidgetReference();
		tvCompanyNameVoucherOption.setText(Constants.companyName);
		bindWidgetEvent();
	}
	
	/**
	 * The activity itself is the listener for every button, so a new button needs both a line here
	 * and a branch in onClick.
	 */
	private void bindWidgetEvent() {
		
		btnPurchaseRegister.setOnClickListener(this);
		btnSalesRegister.setOnClickListener(this);
		btnListOfItems.setOnClickListener(this);
		btnItemSummary.setOnClickListener(this);
		btnGroupSummary.setOnClickListener(this);
		btnStockSummary.setOnClickListener(this);
	}
	
	private void setWidgetReference() {
		tvCompanyNameVoucherOption = (TextView) findViewById(R.id.tvCompanyNameVoucherOption);
		btnStockSummary=(Button) findViewById(R.id.btnStockSummary);
		btnGroupSummary =(Button) findViewById(R.id.btnGroupSummary);
		btnItemSummary=(Button) findViewById(R.id.btnItemSummary);
		btnListOfItems=(Button) findViewById(R.id.btnListOfItems);
		btnSalesRegister=(Button) findViewById(R.id.btnSalesRegister);
		btnPurchaseRegister=(Button) findViewById(R.id.btnPurchaseRegister);
	}

	/**
	 * Dispatches by comparing the clicked view's identity with each button field; the checks are
	 * independent ifs, but since the six fields hold distinct views at most one branch starts an
	 * activity per click.
	 */
	@Override
	public void onClick(View v) {
		
		if(v==btnStockSummary)
		{
			Intent intent = new Intent(InventoryReportsActivity.this,StockSummaryActivity.class);
			startActivity(intent);
		}
		if(v==btnGroupSummary)
		{
			
			Intent intent = new Intent(InventoryReportsActivity.this,ListOfGroupsActivity.class);
			startActivity(intent);
		}
		if(v==btnItemSummary)
		{
			Intent intent = new Intent(InventoryReportsActivity.this,ListOfItemsActivity.class);
			startActivity(intent);
		}
    	if(v==btnListOfItems)
    	{
    		Intent intent = new Intent(InventoryReportsActivity.this,ListOfItems.class);
			startActivity(intent);
    	}

		// Both register screens receive the boolean extra isInventory set to true; the other four
		// reports get no extras.
		if(v==btnSalesRegister)
		{
			Intent intent=new Intent(this,SalesRegisterCol.class);
			intent.putExtra("isInventory",true);
			startActivity(intent);
		}
		
		if(v==btnPurchaseRegister)
		{
			Intent intent=new Intent(this,PurchaseRegisterCol.class);
			intent.putExtra("isInventory",true);
			startActivity(intent);
		}
		
	}
}
