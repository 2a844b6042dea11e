/*
 * Lists the item rows of a sales voucher with their total and lets the user add, edit or, after
 * confirming, delete rows. The rows are read from CreateSalesVoucher's getItemsAndLedgers in
 * onCreate and returned through setItemsAndLedgers on Back. Add and edit both go to
 * AddItemsSalesVoucher; when this screen resumes, the total is recalculated and the adapter
 * refreshed from data. The current instance is reachable through the static getInstance.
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

public class ItemsSalesVoucherActivity extends Activity {

	TextView tvTotalAmount;
	Button btnAddItems;
	TextView tvCompanyNameDayBook;
	ListView lstCategories;
	/**
	 * Assigned in onCreate and not cleared here, so getInstance returns the most recently created
	 * screen.
	 */
	private static ItemsSalesVoucherActivity instance;
	ArrayList<HashMap<String, String>> data;
	AddItemTOSalesAdapter addItemTOSalesAdapter;
	boolean isRetail = false;

	public static ItemsSalesVoucherActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_item_to_sales_voucher);
		setWidgetReference();
		instance = this;
		// Set by the presence of an "isRetail" extra on the launching intent, not by its value.
		isRetail = getIntent().hasExtra("isRetail");
		tvCompanyNameDayBook.setText(Constants.companyName);
		lstCategories.setEmptyView(findViewById(R.id.tvEmptyView));
		// This same list reference backs the adapter and is passed back in onBackPressed.
		data = CreateSalesVoucher.getInstance().getItemsAndLedgers();
		addItemTOSalesAdapter = new AddItemTOSalesAdapter(data, this);
		lstCategories.setAdapter(addItemTOSalesAdapter);

		bindWidgetEvent();
	}

	private void bindWidgetEvent() {
		lstCategories.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   final int position, long id) {
				showConfirmationDialog(position);
				// Consuming the long press keeps the tap listener from also opening the edit
				// screen.
				return true;
			}
		});

		lstCategories.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("edit_key",
						data.get(position));
				Intent intent = new Intent(ItemsSalesVoucherActivity.this,
						AddItemsSalesVoucher.class);
				intent.putExtra("edit", "edit");
				intent.putExtra("index", position);
				// Forwards the flag read in onCreate as a boolean extra on edit intents only.
				intent.putExtra("isRetail", isRetail);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});

		btnAddItems.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ItemsSalesVoucherActivity.this,
						AddItemsSalesVoucher.class));

			}
		});
	}

	private void showConfirmationDialog(final int position) {
		final MaterialDialog materialDialog = new MaterialDialog(this);
		materialDialog.setMessage("Are you sure to delete this item?");
		materialDialog.setPositiveButton("Yes", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Later rows shift up by one after this removal; the total is recalculated before
				// the adapter is given the list again.
				data.remove(position);
				setTotalAmount();
				addItemTOSalesAdapter.updateAdapter(data);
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
		// onResume also follows onCreate directly, so the initial total is set here.
		if (addItemTOSalesAdapter != null) {
			setTotalAmount();
			addItemTOSalesAdapter.updateAdapter(data);
		}
	}

	private void setTotalAmount() {
		float temp = 0;
		// Runs on every resume, so edits from AddItemsSalesVoucher appear, and after a delete.
		// Every row's "grand" must parse as a float, or parseFloat throws
		// NumberFormatException. Rows "12.5" and "7.5" show "20.0", and an empty list shows
		// "0.0".
		for (int i = 0; i < data.size(); i++) {
			temp += Float.parseFloat(data.get(i).get("grand"));
		}
		tvTotalAmount.setText("" + temp);
	}

	@Override
	public void onBackPressed() {
		// Hands the list, including deletions, back to the voucher screen; only leaving through
		// Back does this.
		CreateSalesVoucher.getInstance().setItemsAndLedgers(data);
		super.onBackPressed();
	}

	private void setWidgetReference() {
		tvTotalAmount = (TextView) findViewById(R.id.tvTotalAmount);
		btnAddItems = (Button) findViewById(R.id.btnAddItems);
		tvCompanyNameDayBook = (TextView) findViewById(R.id.tvCompanyNameDayBook);
		lstCategories = (ListView) findViewById(R.id.lstCategories);

	}
}
