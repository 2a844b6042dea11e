/*
 * Lists sales vouchers read through DBHandler, with the company name and current period shown
 * above the list. All handlers share the data list, whose indexes match the list rows, so every
 * deletion updates the database, then data, then the adapter. Tapping a row opens
 * CreateSalesVoucher with that row's map, the add button opens it bare, and a long press lets the
 * user delete one voucher or, once confirmed, every voucher.
 */
package com.elrotix.satellite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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

public class SalesVoucher extends Activity implements View.OnClickListener {

	Button btnAdd;
	ListView lstSalesVouchers;
	ArrayList<HashMap<String, String>> data;
	SalesVoucherAdapter adapter;
	TextView tvCompanyName;
	TextView tvPeriod;
	SimpleDateFormat sdf;
	public static final String EDIT_KEY = "edit_key";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales_account);

		// Views must be looked up first, since initialization and the listeners bound afterwards
		// use them, and the listeners rely on data and adapter being set.
		setWidgetReference();
		initialization();
		bindWidgetEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onCreate has set the list before this runs; each resume reloads data so changes saved in
		// CreateSalesVoucher appear, and the new list goes straight to the adapter to keep
		// positions aligned.
		if (lstSalesVouchers != null) {
			DBHandler db = new DBHandler(this);
			data = db.getAllSalesVouchersELROTIX();
			adapter.updateResult(data);
		}
	}

	private void bindWidgetEvent() {
		btnAdd.setOnClickListener(this);

		lstSalesVouchers
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Bundle info = new Bundle();
						// The map for the tapped row is sent as a Serializable extra with the
						// "edit" marker, giving the editor the voucher's fields directly.
						info.putSerializable(EDIT_KEY, data.get(position));
						Intent intent = new Intent(SalesVoucher.this,
								CreateSalesVoucher.class);
						intent.putExtra("edit", "edit");
						intent.putExtras(info);
						startActivity(intent);
					}
				});

		lstSalesVouchers
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, final int position, long id) {
						ListView lstDelete = new ListView(
								SalesVoucher.this);
						final Dialog dialog = new Dialog(SalesVoucher.this);
						lstDelete.setAdapter(new ArrayAdapter<String>(
								SalesVoucher.this,
								android.R.layout.simple_list_item_1,
								getResources().getStringArray(
										R.array.delete_options)));
						lstDelete
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int postions, long id) {
										// Index 0 of R.array.delete_options deletes just the
										// pressed voucher; any other choice opens a Yes/No prompt
										// before everything is removed.
										if (postions == 0) {
											deleteSalesVoucher(position);
											dialog.dismiss();
										} else {
											final MaterialDialog informDialog = new MaterialDialog(
													SalesVoucher.this);
											informDialog
													.setMessage("All Receipt Vouchers will be deleted. \n Do you want to continue?");
											informDialog
													.setPositiveButton(
															"Yes",
															new View.OnClickListener() {
																@Override
																public void onClick(
																		View v) {
																	new DBHandler(
																			SalesVoucher.this)
																			.deleteAllSalesVoucherELROTIX();
																	// The shared list is emptied in place, matching the
																	// database, and the adapter is refreshed from it.
																	data.clear();
																	adapter.updateResult(data);
																	dialog.dismiss();
																	informDialog
																			.dismiss();
																}
															});
											informDialog.setNegativeButton(
													"No",
													new View.OnClickListener() {

														@Override
														public void onClick(
																View v) {
															informDialog
																	.dismiss();
														}
													});
											informDialog.show();
										}

									}
								});
						dialog.setContentView(lstDelete);
						dialog.setTitle("Please select one of the option");
						dialog.show();
						// True marks the long press as handled, so no ordinary item click follows.
						return true;
					}

				});
	}

	@SuppressWarnings("deprecation")
	private void deleteSalesVoucher(int position) {
		// parseInt requires the row's "id" to hold an integer string, else it throws and nothing
		// is deleted. After the database delete, the same index is removed from data; deleting
		// position 0 of two rows leaves the former second row at position 0.
		new DBHandler(SalesVoucher.this)
				.deleteSalesVoucherELROTIX(Integer.parseInt(data.get(
						position).get("id")));
		data.remove(position);
		adapter.updateResult(data);
	}

	@SuppressLint("SimpleDateFormat")
	private void initialization() {
		sdf = new SimpleDateFormat("dd/MM/yyyy");
		DBHandler db = new DBHandler(this);
		data = db.getAllSalesVouchers();
		adapter = new SalesVoucherAdapter(data, this);
		lstSalesVouchers.setAdapter(adapter);
		tvCompanyName.setText(Constants.companyName);
		// Each date is converted from yyyy-MM-dd to dd/MM/yyyy; the second call extends the first
		// call's text with " to " and the end date.
		tvPeriod.setText("Curr. Period "
				+ Utils.formatDate(Constants.dateRangeStart,
						"yyyy-MM-dd", "dd/MM/yyyy"));
		tvPeriod.setText(tvPeriod.getText().toString()
				+ " to "
				+ Utils.formatDate(Constants.dateRangeFinish,
						"yyyy-MM-dd", "dd/MM/yyyy"));
	}

	private void setWidgetReference() {
		btnAdd = (Button) findViewById(R.id.btnAddSales);
		lstSalesVouchers = (ListView) findViewById(R.id.lstSalesVouchers);
		tvCompanyName = (TextView) findViewById(R.id.tvCompanyNameSales);
		tvPeriod = (TextView) findViewById(R.id.tvPeriodSalesVouchers);
	}

	@Override
	public void onClick(View v) {
		// Only btnAdd is registered with this listener; no "edit" marker is passed, unlike a row
		// tap.
		if (v == btnAdd) {
			Intent intent = new Intent(SalesVoucher.this,
					CreateSalesVoucher.class);
			startActivity(intent);
		}
	}
}
