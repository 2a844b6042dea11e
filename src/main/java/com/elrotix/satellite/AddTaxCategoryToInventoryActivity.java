/*
 * Lets the user edit a list of tax-category rows handed in by the launching intent, and returns
 * the edited list when the user backs out. The list arrives as the "taxdata" extra, is wrapped by
 * a TaxHandlingAdapter, and is changed in place. Tapping a row opens a prefilled edit dialog, a
 * long press asks to remove the row, and the add button opens an empty dialog that appends one.
 * Each change calls updateAdapter with the same list. Pressing back puts the list in the "hashMap"
 * extra of a RESULT_OK intent and finishes, so the caller receives every change made here.
 */
package com.elrotix.satellite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.libs.materialdialogs.MaterialDialog;
import com.elrotix.satellite.adapters.TaxHandlingAdapter;
import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;
import com.elrotix.satellite.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class AddTaxCategoryToInventoryActivity extends Activity {
	ListView lstCategories;
	TextView tvCompanyNameDayBook;
	Button btnAddTax;
	/**
	 * Rows are keyed by "tax_category" and "date_of_applicability", with the date kept as
	 * yyyy-MM-dd; this one list object is shared with the adapter and sent back as the result.
	 */
	ArrayList<HashMap<String, String>> data;
	TaxHandlingAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_tax_category_to_inventory_activtiy);
		// Unchecked cast; the launching intent must carry extras with a "taxdata" list, otherwise
		// getExtras() returns null and onCreate fails.
		data = (ArrayList<HashMap<String, String>>) getIntent().getExtras()
				.getSerializable("taxdata");
		// Must run before the adapter and listeners are attached below, because those calls use
		// the widget fields set here.
		setWidgetReference();
		adapter = new TaxHandlingAdapter(data, this);
		// tvEmptyView is shown in place of the list whenever data has no rows.
		lstCategories.setEmptyView(findViewById(R.id.tvEmptyView));
		lstCategories.setAdapter(adapter);
		tvCompanyNameDayBook.setText(Constants.companyName);
		bindWidgetEvents();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called; finish() closes the screen after the result is set,
		// so the caller always gets RESULT_OK with the current list, even when nothing changed.
		Intent intent = new Intent(AddTaxCategoryToInventoryActivity.this,
				CreateStockItemActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("hashMap", data);
		intent.putExtras(b);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void bindWidgetEvents() {
		lstCategories.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				showAddCategoryDialog(position);
			}
		});

		lstCategories.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				showConfirmationDialog(position);
				// Returning true consumes the long press, so the tap listener does not also open
				// the edit dialog.
				return true;
			}
		});

		btnAddTax.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showAddCategoryDialog();
			}
		});
	}

	/**
	 * position is captured when the dialog opens; removing that row shifts every later row down by
	 * one, and the adapter is then given the same list.
	 */
	private void showConfirmationDialog(final int position) {
		final MaterialDialog materialDialog = new MaterialDialog(this);
		materialDialog.setMessage("Are you sure to remove "
				+ data.get(position).get("tax_category") + "?");
		materialDialog.setPositiveButton("Ok", new OnClickListener() {

			@Override
			public void onClick(View v) {
				data.remove(position);
				adapter.updateAdapter(data);
				materialDialog.dismiss();
			}
		});
		materialDialog.setNegativeButton("Cancel", new OnClickListener() {

			@Override
			public void onClick(View v) {
				materialDialog.dismiss();

			}
		});
		materialDialog.show();
	}

	/**
	 * Edit variant: fills the fields from the row at position, showing its stored yyyy-MM-dd date
	 * as dd/MM/yyyy, and on Ok converts the date back and replaces that row.
	 */
	private void showAddCategoryDialog(final int position) {
		final MaterialDialog materialDialog = new MaterialDialog(this);
		View view = LayoutInflater.from(this).inflate(
				R.layout.add_tax_dialog, null, false);
		final EditText edtLedgerName = (EditText) view
				.findViewById(R.id.edtLedgerName);
		final EditText edtDate = (EditText) view.findViewById(R.id.edtDate);
		edtLedgerName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The category choices are read from the database on every tap, so categories
				// added elsewhere appear without reopening the dialog.
				ArrayAdapter<String> stockGroupsAdapter = new ArrayAdapter<String>(
						AddTaxCategoryToInventoryActivity.this,
						android.R.layout.simple_dropdown_item_1line,
						new DBHandler(AddTaxCategoryToInventoryActivity.this)
								.getTaxMasterCategories());
				Utils.showSearcDialog(stockGroupsAdapter, edtLedgerName,
						AddTaxCategoryToInventoryActivity.this);
			}
		});
		edtDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.openDateDialog(edtDate,
						AddTaxCategoryToInventoryActivity.this);
			}
		});
		edtLedgerName.setText(data.get(position).get("tax_category"));
		edtDate.setText(Utils.formatDate(data.get(position).get(
				"date_of_applicability"), "yyyy-MM-dd", "dd/MM/yyyy"));
		materialDialog.setContentView(view);
		materialDialog.setPositiveButton("Ok", new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The replacement map holds only these two keys, so any other key the old row
				// carried is not kept.
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("tax_category", edtLedgerName.getText().toString());
				hashMap.put("date_of_applicability", Utils.formatDate(edtDate
						.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd"));
				// set keeps the row at its index, so an edit does not change list order.
				data.set(position, hashMap);
				adapter.updateAdapter(data);
				materialDialog.dismiss();
			}
		});
		materialDialog.setNegativeButton("Cancel", new OnClickListener() {

			@Override
			public void onClick(View v) {
				materialDialog.dismiss();
			}
		});
		materialDialog.show();
	}

	/**
	 * Add variant: the same dialog with empty fields; on Ok the new row is appended to the end of
	 * data.
	 */
	private void showAddCategoryDialog() {
		final MaterialDialog materialDialog = new MaterialDialog(this);
		View view = LayoutInflater.from(this).inflate(
				R.layout.add_tax_dialog, null, false);
		final EditText edtLedgerName = (EditText) view
				.findViewById(R.id.edtLedgerName);
		final EditText edtDate = (EditText) view.findViewById(R.id.edtDate);
		edtLedgerName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ArrayAdapter<String> stockGroupsAdapter = new ArrayAdapter<String>(
						AddTaxCategoryToInventoryActivity.this,
						android.R.layout.simple_dropdown_item_1line,
						new DBHandler(AddTaxCategoryToInventoryActivity.this)
								.getTaxMasterCategories());
				Utils.showSearcDialog(stockGroupsAdapter, edtLedgerName,
						AddTaxCategoryToInventoryActivity.this);
			}
		});
		edtDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.openDateDialog(edtDate,
						AddTaxCategoryToInventoryActivity.this);
			}
		});
		materialDialog.setContentView(view);
		materialDialog.setPositiveButton("Ok", new OnClickListener() {

			@Override
			public void onClick(View v) {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("tax_category", edtLedgerName.getText().toString());
				// The dialog shows dd/MM/yyyy but rows store yyyy-MM-dd, the format the edit
				// dialog parses back for display.
				hashMap.put("date_of_applicability", Utils.formatDate(edtDate
						.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd"));
				data.add(hashMap);
				adapter.updateAdapter(data);
				materialDialog.dismiss();
			}
		});
		materialDialog.setNegativeButton("Cancel", new OnClickListener() {

			@Override
			public void onClick(View v) {
				materialDialog.dismiss();
			}
		});
		materialDialog.show();
	}

	/**
	 * Runs before anything else uses the three widget fields; an id missing from the layout would
	 * leave its field null.
	 */
	private void setWidgetReference() {
		lstCategories = (ListView) findViewById(R.id.lstCategories);
		tvCompanyNameDayBook = (TextView) findViewById(R.id.tvCompanyNameDayBook);
		btnAddTax = (Button) findViewById(R.id.btnAddTax);
	}
}
