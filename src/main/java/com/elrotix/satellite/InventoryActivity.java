/*
 * Inventory masters menu: after inflating the layout it shows the current company name from
 * Constants and wires three buttons, each of which opens its own screen (stock groups, units,
 * items) with no extras.
 */
package com.elrotix.satellite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elrotix.satellite.utils.Constants;

public class InventoryActivity extends Activity {
	Button btnStockGroup, btnUnitMaster,btnItemMaster;
	TextView tvCompanyNameMaster;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inventory);
		// Must run before the next two lines, which dereference the widget fields that stay null
		// until this fills them.
		setWidgetReference();
		tvCompanyNameMaster.setText(Constants.companyName);
		binWidgetEvent();
		
	}
	
	/**
	 * Each listener only starts the target activity; this screen stays on the back stack, so
	 * returning lands here again.
	 */
	private void binWidgetEvent() {
		btnStockGroup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(new Intent(InventoryActivity.this, StockGroupActivity.class));
			}
		});
		
		btnUnitMaster.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(new Intent(InventoryActivity.this, UnitMasterActivity.class));
			}
		});
		
	    btnItemMaster.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(InventoryActivity.this, ItemMasterActivity.class));
			}
		});

	}
	
	private void setWidgetReference() {
		btnStockGroup = (Button) findViewById(R.id.btnStockGroup);
		btnUnitMaster = (Button) findViewById(R.id.btnUnitMaster);
		tvCompanyNameMaster = (TextView) findViewById(R.id.tvCompanyNameMaster);
		btnItemMaster=(Button) findViewById(R.id.btnItemMaster);
	}
}
