/*
 * Lists debit notes in the sales-voucher layout and sends a tapped row to CreateSalesVoucher with
 * isDebitNote set, or opens that screen empty from the add button. onCreate finds the views before
 * initialization and bindWidgetEvent use them. onResume then reloads the debit notes each time the
 * screen comes back, so notes saved on the form show up. A long press opens a dialog of
 * delete_options: the first entry deletes the pressed note, and any other asks before deleting
 * every debit note. The field data holds the rows the adapter shows, and list positions index it
 * directly.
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

public class DebitNoteActivity extends Activity implements OnClickListener {
	TextView tvPeriod;
	Button btnAdd;
	ListView lstSalesVouchers;
	TextView tvCompanyName;
	SimpleDateFormat sdf;
	ArrayList<HashMap<String, String>> data;
	SalesVoucherAdapter adapter;
	TextView tvVchType;
	/**
	 * Bundle key for the tapped row's map; HashMap is Serializable, so the row travels as one
	 * extra.
	 */
	public final static String EDIT_KEY = "edit_key";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales_account);
		setWidgetReference();
		initialization();
		bindWidgetEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skips the reload when the list view was not found in the layout; otherwise data is
		// replaced by the current debit notes.
		if (lstSalesVouchers != null) {
			data = new DBHandler(this).getAllDebitNoteELROTIX();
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
				// The row map plus the edit extra mark an existing note; the add button sends
				// neither, so that path opens a blank form.
				bundle.putSerializable(EDIT_KEY, data.get(position));
				Intent intent = new Intent(DebitNoteActivity.this,
						CreateSalesVoucher.class);
				intent.putExtra("edit", "edit");
				intent.putExtra("isDebitNote", true);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		lstSalesVouchers
				.setOnItemLongClickListener(new OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
												   View view, final int position, long id) {
						final ListView lstDelete = new ListView(
								DebitNoteActivity.this);
						// position is final so the inner option listener can still reach the
						// pressed row after the dialog opens; postions is the index of the chosen
						// delete option.
						final Dialog dialog = new Dialog(DebitNoteActivity.this);
						lstDelete.setAdapter(new ArrayAdapter<String>(
								DebitNoteActivity.this,
								android.R.layout.simple_list_item_1,
								getResources().getStringArray(
										R.array.delete_options)));
						lstDelete.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
													View view, final int postions, long id) {

								if (postions == 0) {
									deleteDebitNotes(position);
									dialog.dismiss();
								} else {
									final MaterialDialog informDialog = new MaterialDialog(
											DebitNoteActivity.this);
									informDialog
											.setMessage("All Receipt Vouchers will be deleted. \n Do you want to continue?");
									informDialog.setPositiveButton("Yes",
											new OnClickListener() {

												@Override
												public void onClick(View v) {
													DBHandler handler = new DBHandler(
															DebitNoteActivity.this);
													// Deletes in the database first, then clears the
													// shared list and hands it back to the adapter, and
													// closes both dialogs.
													handler.deleteAllDebitNoteELROTIX();
													data.clear();
													adapter.updateResult(data);
													dialog.dismiss();
													informDialog.dismiss();
												}
											});
									informDialog.setNegativeButton("No",
											new OnClickListener() {

												@Override
												public void onClick(View v) {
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
						return true;
					}
				});

	}

	/**
	 * Parses the row's id column as an integer for the delete, then removes the same index from
	 * data so later taps still map to the right rows. A non-numeric id throws before any delete
	 * happens.
	 */
	private void deleteDebitNotes(int position) {
		DBHandler handler = new DBHandler(this);
		handler.deleteDebitNotes(Integer.parseInt(data.get(position)
				.get("id")));
		data.remove(position);
		adapter.updateResult(data);
	}

	@SuppressLint("SimpleDateFormat")
	private void initialization() {
		sdf = new SimpleDateFormat("dd/MM/yyyy");
		data = new DBHandler(this).getAllSalesVouchers();
		adapter = new SalesVoucherAdapter(data, this);
		lstSalesVouchers.setAdapter(adapter);
		tvCompanyName.setText(Constants.companyName);
		tvPeriod.setText("Curr. Period "
				+ Utils.formatDate(Constants.dateRangeStart, "yyyy-MM-dd",
				"dd/MM/yyyy"));
		tvPeriod.setText(tvPeriod.getText().toString()
				+ " to "
				+ Utils.formatDate(Constants.dateRangeFinish, "yyyy-MM-dd",
				"dd/MM/yyyy"));
		tvVchType.setText("Debit Note");

	}

	private void setWidgetReference() {
		btnAdd = (Button) findViewById(R.id.btnAddSales);
		lstSalesVouchers = (ListView) findViewById(R.id.lstSalesVouchers);
		tvCompanyName = (TextView) findViewById(R.id.tvCompanyNameSales);
		tvPeriod = (TextView) findViewById(R.id.tvPeriodSalesVouchers);
		tvVchType = (TextView) findViewById(R.id.tvVchType);

	}

	@Override
	public void onClick(View v) {

		// Only the add button is routed here; it opens the form with isDebitNote alone, so a new
		// note is started.
		if (v == btnAdd) {

			Intent intent = new Intent(DebitNoteActivity.this,
					CreateSalesVoucher.class);
			intent.putExtra("isDebitNote", true);
			startActivity(intent);

		}

	}

}
