/*
 * Loads one stored sales voucher into an editable form, lets the user change its date, party,
 * sales account, two tax and two less entries and narration, then writes the changes back to the
 * same row. onCreate builds the ledger adapters, finds the views, attaches listeners, binds the
 * adapters, prepares the date picker and finally fills the fields from the intent's "edit_key"
 * map. That map stays in `data` so that save can update the row named by its "s_id". Save rereads
 * every amount and computes sales + tax1 + tax2 − less1 − less2 into the grand total field. It
 * then requires the date, sales amount, party and sales account, and requires every less or tax
 * amount and its ledger name to be filled together.
 */
package com.elrotix.satellite;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;
import com.elrotix.satellite.utils.DecimalDigitsInputFilter;
import com.elrotix.satellite.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Only this activity's own views, adapters and running amounts are shared between its methods;
 * every DBHandler use opens a fresh handler.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
@SuppressLint({ "SimpleDateFormat", "NewApi" })
public class EditSalesVoucher extends Activity implements OnClickListener {

	EditText edtDate;
	EditText edtSalesAmount;
	EditText edtTax1, edtTax2, edtLess1, edtLess2, edtGrandTotle, edtNarration;
	AutoCompleteTextView spnSalesAC, spnLess1, spnLess2, spnTAX1, spnTAX2,
			spnParty;
	Button btnAddLedger, btnSaveSales;
	DatePickerDialog dateDialog;
	SimpleDateFormat dateFormatter;
	boolean isAnyEditTextEmpty = false;

	ArrayAdapter<String> salesAdapter, less1Adapter, less2Adapter, tax1Adapter,
			tax2Adapter, partyAdapter;

	// Running amounts used for the grand total on save. The focus listeners and updateAllAmount
	// refresh them from the fields. The focus listeners skip an empty field, while updateAllAmount
	// counts an empty less or tax field as zero.
	float toatlSal = 0, tax1 = 0, tax2 = 0, less1 = 0, less2 = 0;
	// The voucher as passed in by the caller, keyed by column name; save reads its "s_id" to
	// choose the row to update.
	HashMap<String, String> data;

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: adapters are built in initialization and the views are found before
		// setData looks names up in the adapters and writes into the fields.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salrcpt);
		initialization();
		setWidgetReference();
		bindWidgetEvent();
		setAdapters();
		setDatePickerDialog();
		setData();
		// Each of the six numeric fields gets its own DecimalDigitsInputFilter built with argument
		// 2, set after setData has already written the stored values.
		edtSalesAmount
				.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(
						2) });
		edtTax1.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(2) });
		edtTax2.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(2) });
		edtLess1.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(2) });
		edtLess2.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(2) });
		edtGrandTotle
				.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(
						2) });

	}

	// Dates are stored as yyyy-MM-dd and shown as dd/MM/yyyy, so the date is converted here and
	// converted back in getContentValues. Amount fields are filled as stored, but each less or tax
	// running amount is set only when its ledger name is found in the matching adapter.
	private void setData() {
		// The caller must put a serializable HashMap under "edit_key"; with no extras, or without
		// that key, the calls below fail.
		data = (HashMap<String, String>) getIntent().getExtras().getSerializable("edit_key") ;
		edtDate.setText(Utils.formatDate(data.get("date"), "yyyy-MM-dd", "dd/MM/yyyy"));
		edtGrandTotle.setText(data.get("grand_total"));
		// The stored sales_amount must be a numeric string, since parseFloat is applied to it
		// directly.
		toatlSal = Float.parseFloat(data.get("sales_amount"));
		edtLess1.setText(data.get("less1_amount"));
		edtLess2.setText(data.get("less2_amount"));
		edtTax1.setText(data.get("tax1_amount"));
		edtTax2.setText(data.get("tax2_amount"));
		edtNarration.setText(data.get("narration"));
		edtSalesAmount.setText(data.get("sales_amount"));

		// ArrayAdapter.getPosition returns -1 for a name not in the list, so an unknown party
		// leaves the field empty and save will then ask for a ledger.
		if (partyAdapter.getPosition(data.get("party")) >= 0)
			spnParty.setText(partyAdapter.getItem(partyAdapter.getPosition(data
					.get("party"))));
		if (salesAdapter.getPosition(data.get("sales_ac")) >= 0)
			spnSalesAC.setText(salesAdapter.getItem(salesAdapter
					.getPosition(data.get("sales_ac"))));
		// For example, less1_name "Discount" present in less1Adapter with less1_amount "20" puts
		// "Discount" in spnLess1 and sets less1 to 20.0; if the name is missing, less1 stays 0
		// although edtLess1 still shows 20.
		if (less1Adapter.getPosition(data.get("less1_name")) >= 0) {
			spnLess1.setText(less1Adapter.getItem(less1Adapter.getPosition(data
					.get("less1_name"))));
			less1 = Float.parseFloat(data.get("less1_amount"));
		}
		if (less2Adapter.getPosition(data.get("less2_name")) >= 0) {
			spnLess2.setText(less2Adapter.getItem(less2Adapter.getPosition(data
					.get("less2_name"))));
			less2 = Float.parseFloat(data.get("less2_amount"));
		}
		if (tax1Adapter.getPosition(data.get("tax1_name")) >= 0) {
			spnTAX1.setText(tax1Adapter.getItem(tax1Adapter.getPosition(data
					.get("tax1_name"))));
			tax1 = Float.parseFloat(data.get("tax1_amount"));
		}
		if (tax2Adapter.getPosition(data.get("tax2_name")) >= 0) {
			spnTAX2.setText(tax2Adapter.getItem(tax2Adapter.getPosition(data
					.get("tax2_name"))));
			tax2 = Float.parseFloat(data.get("tax2_amount"));
		}

	}

	@SuppressLint("SimpleDateFormat")
	private void initialization() {
		less2 = 0;
		less1 = 0;
		tax2 = 0;
		tax1 = 0;
		toatlSal = 0;
		createAdapters();
		dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
	}

	private void setAdapters() {
		spnParty.setAdapter(partyAdapter);
		spnLess1.setAdapter(less1Adapter);
		spnLess2.setAdapter(less2Adapter);
		spnTAX1.setAdapter(tax1Adapter);
		spnTAX2.setAdapter(tax2Adapter);
		spnSalesAC.setAdapter(salesAdapter);

	}

	// Each list is read from the database through its own DBHandler. tax1 and tax2 take the same
	// query, as do less1 and less2, but each field gets a separate adapter instance.
	private void createAdapters() {
		partyAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line,
				new DBHandler(this).getSalesParty());
		tax1Adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line,
				new DBHandler(this).getTaxParties());
		tax2Adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line,
				new DBHandler(this).getTaxParties());
		less1Adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line,
				new DBHandler(this).getSalesLessParties());
		less2Adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line,
				new DBHandler(this).getSalesLessParties());
		salesAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line,
				new DBHandler(this).getSalesAccounts());
	}

	@Override
	protected void onResume() {
		// On first start this runs right after onCreate, so adapters are built twice. On
		// return from CreateLedger the lists pick up new ledgers. The fields keep unsaved edits.
		super.onResume();
		// The click listeners read the adapter fields when tapped, so they use these fresh
		// adapters too.
		createAdapters();
		setAdapters();
	}

	private void setWidgetReference() {
		edtDate = (EditText) findViewById(R.id.edtDateSales);
		edtSalesAmount = (EditText) findViewById(R.id.edtSalAmountSales);
		edtTax1 = (EditText) findViewById(R.id.edt1AmountSales);
		edtTax2 = (EditText) findViewById(R.id.edtAmount2Sales);
		edtLess1 = (EditText) findViewById(R.id.edtLess1Sales);
		edtLess2 = (EditText) findViewById(R.id.edtLess2Sales);
		edtGrandTotle = (EditText) findViewById(R.id.edtGrandTotalSales);
		edtNarration = (EditText) findViewById(R.id.edtNarrationSales);
		spnSalesAC = (AutoCompleteTextView) findViewById(R.id.spnSalAccountSales);
		spnLess1 = (AutoCompleteTextView) findViewById(R.id.spnLess1Sales);
		spnLess2 = (AutoCompleteTextView) findViewById(R.id.spnLess2Sales);
		spnParty = (AutoCompleteTextView) findViewById(R.id.spnPartySales);
		spnTAX1 = (AutoCompleteTextView) findViewById(R.id.spnTax1Sales);
		spnTAX2 = (AutoCompleteTextView) findViewById(R.id.spnTax2Sales);
		btnAddLedger = (Button) findViewById(R.id.btnAddLedgerSales);
		btnSaveSales = (Button) findViewById(R.id.btnSaveSales);
	}

	// Listeners act only on the views found in setWidgetReference, so this must run after it.
	private void bindWidgetEvent() {
		btnAddLedger.setOnClickListener(this);
		btnSaveSales.setOnClickListener(this);
		edtDate.setOnClickListener(this);
		edtSalesAmount.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				// Focus listeners ignore hasFocus and fire on both gaining and losing focus; an
				// empty field leaves the running amount unchanged.
				if (!edtSalesAmount.getText().toString().isEmpty()) {
					toatlSal = Float.valueOf(edtSalesAmount.getText()
							.toString());

				}
			}
		});
		edtLess1.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!edtLess1.getText().toString().isEmpty()) {
					less1 = Float.valueOf(edtLess1.getText().toString());
				}
			}
		});
		edtLess2.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!edtLess2.getText().toString().isEmpty()) {
					less2 = Float.valueOf(edtLess2.getText().toString());
					// Only the less 2 listener also refreshes all five amounts at once.
					updateAllAmount();
				}
			}
		});
		edtTax1.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!edtTax1.getText().toString().isEmpty()) {
					// The tax 1 listener also refreshes the sales amount, when that field is not
					// empty.
					if (!edtSalesAmount.getText().toString().isEmpty())
						toatlSal = Float.valueOf(edtSalesAmount.getText()
								.toString());
					tax1 = Float.valueOf(edtTax1.getText().toString());
				}
			}
		});
		edtTax2.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!edtTax2.getText().toString().isEmpty()) {
					tax2 = Float.valueOf(edtTax2.getText().toString());
				}
			}
		});
		spnLess1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each ledger field opens the search dialog with its own adapter and writes the
				// choice back into that field.
				Utils.showSearcDialog(less1Adapter, spnLess1,
						EditSalesVoucher.this);
			}
		});
		spnLess2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Utils.showSearcDialog(less2Adapter, spnLess2,
						EditSalesVoucher.this);
			}
		});
		spnParty.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Utils.showSearcDialog(partyAdapter, spnParty,
						EditSalesVoucher.this);
			}
		});
		spnSalesAC.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Utils.showSearcDialog(salesAdapter, spnSalesAC,
						EditSalesVoucher.this);
			}
		});
		spnTAX1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Utils.showSearcDialog(tax1Adapter, spnTAX1,
						EditSalesVoucher.this);
			}
		});
		spnTAX2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Utils.showSearcDialog(tax2Adapter, spnTAX2,
						EditSalesVoucher.this);
			}
		});
	}

	// Rereads all five amounts from the fields. An empty less or tax field counts as zero; an
	// empty sales field keeps its last value.
	private void updateAllAmount() {

		if (!edtLess1.getText().toString().isEmpty())
			less1 = Float.parseFloat(edtLess1.getText().toString());
		else
			less1 = 0;
		if (!edtLess2.getText().toString().isEmpty())
			less2 = Float.parseFloat(edtLess2.getText().toString());
		else
			less2 = 0;
		if (!edtTax1.getText().toString().isEmpty())
			tax1 = Float.parseFloat(edtTax1.getText().toString());
		else
			tax1 = 0;
		if (!edtTax2.getText().toString().isEmpty())
			tax2 = Float.parseFloat(edtTax2.getText().toString());
		else
			tax2 = 0;
		if (!edtSalesAmount.getText().toString().isEmpty())
			toatlSal = Float.parseFloat(edtSalesAmount.getText().toString());
	}

	@Override
	public void onClick(View v) {
		if (v == btnAddLedger) {
			startActivity(new Intent(this, CreateLedger.class));
		}
		if (v == btnSaveSales) {
			boolean check = false;

			// the amounts are read again from the fields before the sum
			updateAllAmount();
			// toatlSal is overwritten with the grand total. Example: sales 1000, tax1 50, tax2
			// empty, less1 20, less2 empty gives 1000 + 50 + 0 − 20 − 0 = 1030.0, shown as
			// "1030.0". The total field is updated even if validation below then fails.
			toatlSal = toatlSal + tax1 + tax2 - less1 - less2;
			edtGrandTotle.setText(toatlSal + "");

			// The && chain stops at the first check that returns true, so only one of these
			// required fields is reported per tap.
			if (!checkEditText()
					&& !Utils.isEmptyEditText(edtSalesAmount,
							"Please enter sales amount")
					&& !Utils.isEmptyEditText(spnParty,
							"Please Select Ledger")
					&& !Utils.isEmptyEditText(spnSalesAC,
							"Please select ledger"))

			{

				// Each non-empty amount has its ledger name checked.
				if (!edtLess1.getText().toString().isEmpty()) {
					// Unlike the chain above, all eight pair checks run, so several fields can be
					// flagged in one tap; any failure sets check and blocks the save.
					if (Utils.isEmptyEditText(spnLess1,
							"Please select ledger")) {
						check = true;
					}
				}
				if (!edtLess2.getText().toString().isEmpty()) {

					if (Utils.isEmptyEditText(spnLess2,
							"Please select ledger")) {
						check = true;
					}
				}
				if (!edtTax1.getText().toString().isEmpty()) {
					if (Utils.isEmptyEditText(spnTAX1, "Please select ledger")) {
						check = true;
					}
				}
				if (!edtTax2.getText().toString().isEmpty()) {
					if (Utils.isEmptyEditText(spnTAX2, "Please select ledger")) {
						check = true;
					}
				}
				// The reverse rule: each non-empty ledger name has its amount checked.
				if (!spnLess1.getText().toString().isEmpty()) {
					if (Utils.isEmptyEditText(edtLess1,
							"Please enter less 1 amount")) {
						check = true;
					}
				}
				if (!spnLess2.getText().toString().isEmpty()) {
					if (Utils.isEmptyEditText(edtLess2,
							"Please enter less 2 amount")) {
						
						check = true;
					}
				}
				if (!spnTAX1.getText().toString().isEmpty()) {
					if (Utils.isEmptyEditText(edtTax1,
							"Please enter tax 1 amount")) {
						check = true;
					}
				}
				if (!spnTAX2.getText().toString().isEmpty()) {
					if (Utils.isEmptyEditText(edtTax2,
							"Please enter tax 2 amount")) {
						check = true;
					}
				}
				// The row is updated and the screen closed only when every pair check passed.
				if (!check) {
					DBHandler db = new DBHandler(this);
					// s_id must be an integer string, since parseInt is applied to it.
					db.updateSalesVoucher(getContentValues(), Integer.parseInt(data.get("s_id")));
					finish();
				}
			}
		}

		if (v == edtDate) {
			dateDialog.show();
		}

	}

	// Collects every field as text for the update; amounts are stored as typed, not as the parsed
	// floats.
	private ContentValues getContentValues() {

		ContentValues cv = new ContentValues();
		cv.put("date",
				Utils.formatDate(edtDate.getText().toString(), "dd/MM/yyyy",
						"yyyy-MM-dd"));
		cv.put("party", spnParty.getText().toString());
		cv.put("sales_ac", spnSalesAC.getText().toString());
		cv.put("sales_amount", edtSalesAmount.getText().toString());
		cv.put("tax1_name", spnTAX1.getText().toString());
		cv.put("tax1_amount", edtTax1.getText().toString());
		cv.put("tax2_name", spnTAX2.getText().toString());
		cv.put("tax2_amount", edtTax2.getText().toString());
		cv.put("less1_name", spnLess1.getText().toString());
		cv.put("less1_amount", edtLess1.getText().toString());
		cv.put("less2_name", spnLess2.getText().toString());
		cv.put("less2_amount", edtLess2.getText().toString());
		cv.put("grand_total", edtGrandTotle.getText().toString());
		cv.put("narration", edtNarration.getText().toString());
		cv.put("company_name", Constants.companyName);
		cv.put("is_negative",
				Float.valueOf(edtGrandTotle.getText().toString()) < 0);
		return cv;
	}

	// Returns true when the date field is empty, which stops the save.
	private boolean checkEditText() {

		if (Utils.isEmptyEditText(edtDate, "Please enter date")) {
			return true;
		} else
			return false;
	}

	// The picker opens on today's date; a chosen date is written back in dd/MM/yyyy.
	private void setDatePickerDialog() {
		Calendar newCalendar = Calendar.getInstance();
		dateDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						Calendar newDate = Calendar.getInstance();
						// DatePicker months start at 0, as Calendar's do, so monthOfYear is passed
						// unchanged.
						newDate.set(year, monthOfYear, dayOfMonth);
						edtDate.setText(dateFormatter.format(newDate.getTime()));
					}

				}, newCalendar.get(Calendar.YEAR),
				newCalendar.get(Calendar.MONTH),
				newCalendar.get(Calendar.DAY_OF_MONTH));
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// The books' beginning date must be in yyyy-MM-dd form to parse.
		try {
			// no date before the books' beginning date can be picked
			Date inputDate = dateFormat.parse(new DBHandler(this)
					.getBooksBeginingDate());

			dateDialog.getDatePicker().setMinDate(inputDate.getTime());
			dateDialog.getDatePicker().setMinDate(inputDate.getTime());

		} catch (ParseException e) {
			// If parsing fails, the picker keeps no lower date limit and the screen still opens.
			e.printStackTrace();
		}
	}
}
