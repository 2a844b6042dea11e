/*
 * Lists the sales vouchers stored in the database and lets the user add, edit or delete them.
 * onCreate finds the views, loads the voucher rows into the data list that backs the adapter, and
 * then attaches the listeners. onResume reloads that list so changes made on the create and edit
 * screens appear on return. A tap passes the tapped row's map to the edit screen. A long press
 * opens a chooser that deletes either that one voucher or, after a second confirmation, all of
 * them, updating the database before the in-memory list and adapter.
 */
package com.elrotix.satellite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.libs.materialdialogs.MaterialDialog;
import com.elrotix.satellite.adapters.SalesVoucherAdapter;
import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;
import com.elrotix.satellite.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class SalesVoucherWithoutInventory extends Activity implements
		OnClickListener {
	Button btnAdd;
	ListView lstSalesVouchers;
	TextView tvCompanyName, tvPeriod;
	SalesVoucherAdapter adapter;
	ArrayList<HashMap<String, String>> data;
	public static final String EDIT_KEY = "edit_key";
	SimpleDateFormat sdf;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales_account);
		// Views must be looked up first, since initialization and bindWidgetEvent both dereference
		// them.
		setWidgetReference();
		initialization();
		bindWidgetEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list view is set in onCreate, so on the first start this re-reads the rows just
		// loaded there; later it picks up vouchers added or edited on other screens.
		if (lstSalesVouchers != null) {
			data = new DBHandler(this).getAllSalesVouchers();
			adapter.updateResult(data);
		}
	}

	private void bindWidgetEvent() {
		btnAdd.setOnClickListener(this);
		lstSalesVouchers.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Bundle bundle = new Bundle();
				// HashMap is Serializable, so the whole row map travels in the bundle under
				// EDIT_KEY; position indexes data, which matches the adapter's rows because both
				// are given the same list.
				bundle.putSerializable(EDIT_KEY, data.get(position));

				Intent intent = new Intent(SalesVoucherWithoutInventory.this,
						EditSalesVoucher.class);
				intent.putExtra("edit",
						"edit");
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		lstSalesVouchers.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {

				ListView lstDelete = new ListView(SalesVoucherWithoutInventory.this);

				final Dialog dialog = new Dialog(SalesVoucherWithoutInventory.this);

				lstDelete.setAdapter(new ArrayAdapter<String>(
						SalesVoucherWithoutInventory.this,
						android.R.layout.simple_list_item_1, getResources()
								.getStringArray(R.array.delete_options)));

				lstDelete.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int postions, long id) {

						// Index 0 of the delete_options array deletes only the long-pressed
						// voucher; any other index asks before deleting every voucher.
						if (postions == 0) {
							deleteSalesVoucher(position);
							dialog.dismiss();

						} else {

							final MaterialDialog informDialog = new MaterialDialog(
									SalesVoucherWithoutInventory.this);
							informDialog
									.setMessage("All Receipt Vouchers will be deleted. \n Do you want to continue?");
							informDialog.setPositiveButton("Yes",
									new OnClickListener() {

										@Override
										public void onClick(View view) {
											new DBHandler(
													SalesVoucherWithoutInventory.this)
											.deleteAllSalesVoucher();
																					
											// Clearing the same list the adapter holds and then
											// refreshing empties the screen without another
											// database read.
											data.clear();
											adapter.updateResult(data);
									
											dialog.dismiss();
											informDialog.dismiss();
										}
									});

							informDialog.setNegativeButton("No",
									new OnClickListener() {

										@Override
										public void onClick(View view) {
											informDialog.dismiss();
										}
									});
							informDialog.show();
						}

					}

				});

				dialog.setContentView(lstDelete);
				dialog.setTitle("Please select one of the option");
				dialog.show();

				// Returning true consumes the long press, so the item click listener does not also
				// fire.
				return true;
			}
		});

	}
	private void deleteSalesVoucher(int position) {
		new DBHandler(SalesVoucherWithoutInventory.this)
				.deleteSalesVoucher(Integer.parseInt(data.get(position).get("s_id")));
		data.remove(position);
		adapter.updateResult(data);

	}
	@SuppressLint("SimpleDateFormat")
	private void initialization() {
		sdf=new SimpleDateFormat("dd/MM/yyyy");
		data = new DBHandler(this).getAllSalesVouchers();
		adapter = new SalesVoucherAdapter(data, this);

		lstSalesVouchers.setAdapter(adapter);
		tvCompanyName.setText(Constants.companyName);
		// Both period ends are stored as yyyy-MM-dd and shown as dd/MM/yyyy; the next setText
		// appends " to " and the finish date to the text set here.
		tvPeriod.setText("Curr. Period "+Utils.formatDate(Constants.dateRangeStart,"yyyy-MM-dd","dd/MM/yyyy"));
		tvPeriod.setText(tvPeriod.getText().toString()+" to "+Utils.formatDate(Constants.dateRangeFinish,"yyyy-MM-dd","dd/MM/yyyy"));
	}

	private void setWidgetReference() {
		btnAdd = (Button) findViewById(R.id.btnAddSales);
		lstSalesVouchers = (ListView) findViewById(R.id.lstSalesVouchers);
		tvCompanyName = (TextView) findViewById(R.id.tvCompanyNameSales);
		tvPeriod = (TextView) findViewById(R.id.tvPeriodSalesVouchers);
	}

	@Override
	public void onClick(View view) {
		if (view == btnAdd) {
			startActivity(new Intent(SalesVoucherWithoutInventory.this,
					SalesVoucherCreate.class));
		}

	}

}
