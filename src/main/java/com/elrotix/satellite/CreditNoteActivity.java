/*
 * Shows the credit-note rows from DBHandler in the purchase-voucher layout and hands a tapped row
 * to CreatePurchaseVoucherELROTIX. onCreate finds the views, builds the adapter and then wires the
 * listeners, in that order because the later steps read the view fields. onResume reloads the rows
 * each time the screen returns to the front, so notes saved on the form screen appear. The list
 * field data is shared by the click, delete and reload paths, and a list position is used directly
 * as its index.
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
import com.elrotix.satellite.adapters.PurchaseVoucherAdapter;
import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;
import com.elrotix.satellite.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists credit notes and opens CreatePurchaseVoucherELROTIX in credit-note mode to add or edit
 * them. A long press offers deleting the pressed note or all of them.
 */
public class CreditNoteActivity extends Activity implements OnClickListener {
	TextView tvPeriod;
	Button btnAdd;
	ListView lstPurchaseVouchers;
	TextView tvCompanyName;
	SimpleDateFormat sdf;
	ArrayList<HashMap<String, String>> data;
	PurchaseVoucherAdapter adapter;
	TextView tvVchTYpe;
	/**
	 * Key under which a tapped row's map is put in the bundle; a HashMap is Serializable, so the
	 * whole row travels as one extra.
	 */
	public final static String EDIT_KEY = "edit_key";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_voucher);
		setWidgetReference();
		initialization();
		bindWidgetEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reads credit notes fresh from the database and replaces data, so the positions used by
		// the click handlers match the rows the adapter was given last.
		if (lstPurchaseVouchers != null) {
			data = new DBHandler(this).getAllCreditNotesELROTIX();
			adapter.updateResult(data);
		}
	}

	private void bindWidgetEvent() {
		btnAdd.setOnClickListener(this);

		lstPurchaseVouchers.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Bundle bundle = new Bundle();
				// Passes the whole row map; together with the isCreditNote and edit extras this
				// opens the form on an existing note rather than a blank one.
				bundle.putSerializable(EDIT_KEY, data.get(position));
				Intent intent = new Intent(CreditNoteActivity.this,
						CreatePurchaseVoucherELROTIX.class);
				intent.putExtra("isCreditNote", true);
				intent.putExtra("edit", "edit");
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		lstPurchaseVouchers
				.setOnItemLongClickListener(new OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
												   View view, final int position, long id) {
						// Builds a throwaway list of the delete_options strings inside a plain
						// dialog. The chosen option's index decides the action: 0 deletes only the
						// pressed row, and any other index asks before deleting all.
						final ListView lstDelete = new ListView(
								CreditNoteActivity.this);
						final Dialog dialog = new Dialog(CreditNoteActivity.this);
						lstDelete.setAdapter(new ArrayAdapter<String>(
								CreditNoteActivity.this,
								android.R.layout.simple_list_item_1,
								getResources().getStringArray(
										R.array.delete_options)));
						lstDelete.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
													View view, final int postions, long id) {

								if (postions == 0) {
									deleteCreditNote(position);
									dialog.dismiss();
								} else {
									final MaterialDialog informDialog = new MaterialDialog(
											CreditNoteActivity.this);
									informDialog
											.setMessage("All Receipt Vouchers will be deleted. \n Do you want to continue?");
									informDialog.setPositiveButton("Yes",
											new OnClickListener() {

												@Override
												public void onClick(View v) {
													DBHandler handler = new DBHandler(
															CreditNoteActivity.this);
													// Clears the table first, then empties the in-memory
													// list, so the screen agrees with the database
													// without another query.
													handler.deleteAllCrditNoteELROTIX();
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
						// Returning true consumes the long press, so the normal item click that
						// opens the editor does not also fire.
						return true;
					}
				});

	}

	/**
	 * Deletes the row whose id column is parsed as an integer, then removes the same index from
	 * data so the list and the database stay in step. A non-numeric id throws
	 * NumberFormatException before anything is deleted.
	 */
	private void deleteCreditNote(int position) {
		DBHandler handler = new DBHandler(this);
		handler.deleteCreditNotes(Integer.parseInt(data.get(position).get("id")));
		data.remove(position);
		adapter.updateResult(data);
	}

	@SuppressLint({ "SimpleDateFormat", "SetTextI18n" })
	private void initialization() {
		sdf = new SimpleDateFormat("dd/MM/yyyy");
		data = new DBHandler(this).getAllPurchaseVouchers();
		adapter = new PurchaseVoucherAdapter(data, this);
		lstPurchaseVouchers.setAdapter(adapter);
		tvCompanyName.setText(Constants.companyName);
		// Builds the period label in two steps: first the start date, passed with the pattern pair
		// yyyy-MM-dd and dd/MM/yyyy, then " to " and the finish date appended to the text already
		// set.
		tvPeriod.setText("Curr. Period "
				+ Utils.formatDate(Constants.dateRangeStart, "yyyy-MM-dd",
				"dd/MM/yyyy"));
		tvPeriod.setText(tvPeriod.getText().toString()
				+ " to "
				+ Utils.formatDate(Constants.dateRangeFinish, "yyyy-MM-dd",
				"dd/MM/yyyy"));
		tvVchTYpe.setText("Credit Note");
	}

	private void setWidgetReference() {
		tvVchTYpe = (TextView) findViewById(R.id.tvVchTYpe);
		btnAdd = (Button) findViewById(R.id.btnAddPurchase);
		lstPurchaseVouchers = (ListView) findViewById(R.id.lstPurchaseVouchers);
		tvCompanyName = (TextView) findViewById(R.id.tvCompanyNamePurchase);
		tvPeriod = (TextView) findViewById(R.id.tvPeriodPurchaseVouchers);
	}

	@Override
	public void onClick(View v) {

		// Only the add button is routed here; it sends just isCreditNote, without the edit extras
		// or a row, so the form starts a new note.
		if (v == btnAdd) {
			Intent intent = new Intent(CreditNoteActivity.this,
					CreatePurchaseVoucherELROTIX.class);
			intent.putExtra("isCreditNote", true);
			startActivity(intent);
		}

	}

}
