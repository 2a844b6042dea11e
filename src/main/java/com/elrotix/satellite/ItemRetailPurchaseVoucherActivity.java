/*
 * Lines are held as string maps obtained from the creating screen and shown through
 * AddItemTOSalesAdapter with a total of their grand values. Tapping a row or the add button opens
 * AddItemsRetailPurchaseVoucher, for a row with the edit flag, its position and its map; onResume
 * then re-feeds the adapter from data and recomputes the total. A long press removes a row after a
 * yes/no dialog.
 */
package com.elrotix.satellite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.libs.materialdialogs.MaterialDialog;
import com.elrotix.satellite.adapters.AddItemTOSalesAdapter;
import com.elrotix.satellite.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Item lines of the retail purchase voucher being built. The list comes from
 * CreateRetailPurchaseVoucherELROTIX and is handed back to it only on back press.
 */
public class ItemRetailPurchaseVoucherActivity extends Activity {
	TextView tvCompanyNameDayBook,tvTotalAmount;
	ListView lstCategories;
	AddItemTOSalesAdapter addItemTOSalesAdapter;
	Button btnAddItems;
	ArrayList<HashMap<String, String>>data;
	/**
	 * Set in onCreate to the latest created instance and never cleared here, so getInstance
	 * returns null until this screen has been created once.
	 */
	private static ItemRetailPurchaseVoucherActivity instance;
	
	public  static  ItemRetailPurchaseVoucherActivity getInstance(){
		
		return instance;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_item_to_sales_voucher);
		setWidgetReference();
		instance=this;
		tvCompanyNameDayBook.setText(Constants.companyName);
		lstCategories.setEmptyView(findViewById(R.id.tvEmptyView));
		// Requires CreateRetailPurchaseVoucherELROTIX to have been created first, since its
		// getInstance result is dereferenced here.
		data=CreateRetailPurchaseVoucherELROTIX.getInstance().getItemsAndLedgers();
		addItemTOSalesAdapter = new AddItemTOSalesAdapter(data,
				ItemRetailPurchaseVoucherActivity.this);
		lstCategories.setAdapter(addItemTOSalesAdapter);
		bindWidgetEvent();
	}

	private void bindWidgetEvent() 
	
	{

		lstCategories.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is captured now; the dialog removes whatever row sits at that index
				// when Yes is pressed.
				showConfirmationDialog(position);				
				return true;
			}
		});
		
		
         lstCategories.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				HashMap<String, String> myData=data.get(position);
				Bundle bundle=new Bundle();
				bundle.putSerializable("edit_key", myData);
				Intent i = new Intent(ItemRetailPurchaseVoucherActivity.this,AddItemsRetailPurchaseVoucher.class);
				// The edit string flag, the row position under index and the row map under
				// edit_key together identify the line being edited.
				i.putExtra("edit", "edit");
				i.putExtra("index", position);
				i.putExtras(bundle);
				startActivity(i);
				
				
			}
		});
		
		btnAddItems.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				startActivity(new Intent(ItemRetailPurchaseVoucherActivity.this,AddItemsRetailPurchaseVoucher.class));
			}
		});

	}
	
	private void showConfirmationDialog(final int index) {
		final MaterialDialog materialDialog = new MaterialDialog(this);
		materialDialog.setMessage("Are you sure to delete this item?");
		materialDialog.setPositiveButton("Yes", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				data.remove(index);
				addItemTOSalesAdapter.updateAdapter(data);
				setTotalAmount();
				materialDialog.dismiss();
			}
		});
		materialDialog.setNegativeButton("No", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				materialDialog.dismiss();
			}
		});
		materialDialog.show();
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// The adapter is set in onCreate before the first onResume, so this block also draws the
		// initial total.
		if(addItemTOSalesAdapter!=null){
			addItemTOSalesAdapter.updateAdapter(data);
			setTotalAmount();
		}
	}

	/**
	 * Sums each row's grand value as a float, e.g. rows with 120.5 and 80 show 200.5 and an empty
	 * list shows 0.0; a missing or non-numeric grand value throws.
	 */
	private void setTotalAmount() {
		float temp=0;
		for(int i=0;i<data.size();i++){
			temp+=Float.parseFloat(data.get(i).get("grand"));
		}
		tvTotalAmount.setText(temp+"");
	}
	
	
	@Override
	public void onBackPressed() {
		// The list is handed back before super.onBackPressed finishes this screen.
		CreateRetailPurchaseVoucherELROTIX.getInstance().setItemsAndLedgers(data);
		super.onBackPressed();
	}
	
	private void setWidgetReference() {
		tvTotalAmount=(TextView) findViewById(R.id.tvTotalAmount);
		btnAddItems=(Button) findViewById(R.id.btnAddItems);
		tvCompanyNameDayBook=(TextView) findViewById(R.id.tvCompanyNameDayBook);
		lstCategories=(ListView) findViewById(R.id.lstCategories);
		
	}
	

}
