/*
 * Captures a sales voucher (date, party, sales account, sales amount, up to two taxes and two
 * lesses, grand total and narration) and inserts it through DBHandler. onCreate wires the widgets,
 * seeds the date from the last stored sales date, fills the autocomplete fields' lists from
 * DBHandler ledger queries and limits the date picker to the books' beginning date. Focus
 * listeners keep the float fields in step with the amount fields and write a running total into
 * the grand-total field. Saving runs a chain of checks, builds ContentValues from the field texts,
 * inserts them and clears the form. When the intent carries a "hasExtra" extra, the fields are
 * prefilled from a serialized map.
 */
package com.elrotix.satellite;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.ContentValues;
import android.content.Intent;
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
 * The activity is its own OnClickListener, so the two buttons and the date field share one onClick
 * that tells them apart by view identity.
 */
@TargetApi(9)
public class SalesVoucherCreate extends Activity implements OnClickListener {

	/**
	 * Tax 1 and tax 2 use the same query, as do less 1 and less 2, but each field gets its own
	 * adapter instance; the search dialogs read these fields at click time.
	 */
	ArrayAdapter<String> salesAdapter, partyAdapter, tax1Adapter, tax2Adapter,
			less1Adapter, less2Adapter;
	EditText edtDate, edtSalesAmount, edtTax1, edtLess1, edtTax2, edtLess2,
			edtGrandTotle, edtNarration;
	AutoCompleteTextView spnSalesAC, spnParty, spnTAX1, spnTAX2, spnLess1,
			spnLess2;
	Button btnAddLedger, btnSaveSales;
	SimpleDateFormat dateFormatter;
	DatePickerDialog dateDialog;
	/**
	 * Each of tax1, tax2, less1 and less2 holds the last parsed value of its field, or 0 once that
	 * field is left empty. toatlSal holds the last computed grand total; all focus listeners share
	 * these.
	 */
	float toatlSal, tax1, tax2, less1, less2;
	boolean isAnyEditTextEmpty = false;

	@SuppressLint("SimpleDateFormat") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.salrcpt);

		// Order matters: adapters exist after initialization, widgets after setWidgetReference,
		// and setAdapters needs both.
		initialization();
		setWidgetReference();
		bindWidgetEvent();

		// DBHandler dates use the yyyy-MM-dd pattern and the field shows dd/MM/yyyy;
		// getContentValues converts back the other way.
		edtDate.setText(Utils.formatDate(new DBHandler(this)
				.getLastSalesDate(), "yyyy-MM-dd", "dd/MM/yyyy"));

		setAdapters();

		setDatePickerDialog();

		edtSalesAmount.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(
				2) });
		edtTax1.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(2) });
		edtTax2.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(2) });
		edtLess1.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(2) });
		edtLess2.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(2) });
		edtGrandTotle.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(
				2) });

		// Runs last, so a prefilled date replaces the one set from the last sales date.
		getAndSetData();

	}
	
	private void getAndSetData()
	{
		
		// Only the presence of the "hasExtra" key is tested. The map keys match the ones written
		// in getContentValues, and the date is set as given, so saving later parses it as
		// dd/MM/yyyy.
		if (getIntent().hasExtra("hasExtra")) {
			HashMap<String, String> hashMap = (HashMap<String, String>) getIntent().getExtras()
				    .getSerializable("selected_voucher");
			
			edtDate.setText(hashMap.get("date"));
			spnParty.setText(hashMap.get("party"));
			spnSalesAC.setText(hashMap.get("sales_ac"));
			edtSalesAmount.setText(hashMap.get("sales_amount"));
			spnTAX1.setText(hashMap.get("tax1_name"));
			spnTAX2.setText(hashMap.get("tax2_name"));
			spnLess1.setText(hashMap.get("less1_name"));
			spnLess2.setText(hashMap.get("less2_name"));
			edtTax1.setText(hashMap.get("tax1_amount"));
			edtTax2.setText(hashMap.get("tax2_amount"));
			edtLess1.setText(hashMap.get("less1_amount"));
			edtLess2.setText(hashMap.get("less2_amount"));
			edtGrandTotle.setText(hashMap.get("grand_total"));
			edtNarration.setText(hashMap.get("narration"));
			
		}
	}

	@SuppressLint("SimpleDateFormat") 
	private void initialization() {
		less2 = less1 = tax2 = tax1 = toatlSal = 0;
		createAdapters();
		// Same pattern as the displayed date, so picker output can be parsed back in
		// getContentValues.
		dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
	}

	/**SET ARRAYADAPTERS*/
	private void setAdapters() {
		spnParty.setAdapter(partyAdapter);
		spnLess1.setAdapter(less1Adapter);
		spnLess2.setAdapter(less2Adapter);
		spnTAX1.setAdapter(tax1Adapter);
		spnTAX2.setAdapter(tax2Adapter);
		spnSalesAC.setAdapter(salesAdapter);
	}

	/** CREATE ADAPTERS*/
	private void createAdapters() {

		// Each list is fetched once, when the adapter is built, from a fresh DBHandler.
		partyAdapter = new ArrayAdapter<String>(SalesVoucherCreate.this,
				android.R.layout.simple_dropdown_item_1line, new DBHandler(
						SalesVoucherCreate.this).getSalesParty());

		tax1Adapter = new ArrayAdapter<String>(SalesVoucherCreate.this,
				android.R.layout.simple_dropdown_item_1line, new DBHandler(
						SalesVoucherCreate.this).getTaxParties());

		less1Adapter = new ArrayAdapter<String>(SalesVoucherCreate.this,
				android.R.layout.simple_dropdown_item_1line, new DBHandler(
						SalesVoucherCreate.this).getSalesLessParties());

		tax2Adapter = new ArrayAdapter<String>(SalesVoucherCreate.this,
				android.R.layout.simple_dropdown_item_1line, new DBHandler(
						SalesVoucherCreate.this).getTaxParties());

		less2Adapter = new ArrayAdapter<String>(SalesVoucherCreate.this,
				android.R.layout.simple_dropdown_item_1line, new DBHandler(
						SalesVoucherCreate.this).getSalesLessParties());

		salesAdapter = new ArrayAdapter<String>(SalesVoucherCreate.this,
				android.R.layout.simple_dropdown_item_1line, new DBHandler(
						SalesVoucherCreate.this).getSalesAccounts());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the lists on every resume, e.g. after returning from CreateLedger, so new
		// ledgers show up in the search dialogs. The widgets keep the adapters set in onCreate.
		createAdapters();
	}

	/** SET WIDGET REFERENCE */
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

	/**BIND WIDGET EVENT*/
	private void bindWidgetEvent() {
		btnAddLedger.setOnClickListener(this);
		btnSaveSales.setOnClickListener(this);
		edtDate.setOnClickListener(this);

		edtSalesAmount.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				// Leaving the sales amount recomputes the grand total from the amount and the
				// current taxes and lesses.
				if (!hasFocus && !edtSalesAmount.getText().toString().isEmpty()) {
					// Example: amount 100, tax1 18, less1 5 gives 113.0, written as "113.0".
					// Float.valueOf throws NumberFormatException if the text is not a number.
					toatlSal = Float.valueOf(edtSalesAmount.getText().toString())
							+ tax1 + tax2 - less1 - less2;
					edtGrandTotle.setText("" + toatlSal);
				}
			}
		});
		
 		// Unlike the sales-amount listener, this runs on both gaining and losing focus.
 		edtLess1.setOnFocusChangeListener(new OnFocusChangeListener() {	
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!edtLess1.getText().toString().isEmpty()) {
				if (!edtSalesAmount.getText().toString().isEmpty()) {
					// The base is reset to the sales amount only when that field has text.
					// Otherwise += adds the adjustments onto the previous total, e.g. a previous
					// 113.0 with less1 5 and nothing else gives 108.0.
					toatlSal = Float.valueOf(edtSalesAmount.getText()
							.toString());
				}
				less1 = Float.valueOf(edtLess1.getText().toString());
				toatlSal += tax1 + tax2 - less1 - less2;
				edtGrandTotle.setText("" + toatlSal);
			} else {
				// An emptied field resets less1 to 0, but the grand total is not rewritten until
				// another listener runs.
				less1 = 0;
			}
	
				}
			});

		// Same pattern as less 1, for the second less amount.
		edtLess2.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!edtLess2.getText().toString().isEmpty()) {
					if (!edtSalesAmount.getText().toString().isEmpty()) {
						toatlSal = Float.valueOf(edtSalesAmount.getText()
								.toString());
					}
					less2 = Float.valueOf(edtLess2.getText().toString());
					toatlSal += tax1 + tax2 - less1 - less2;
					edtGrandTotle.setText("" + toatlSal);
				} else {
					less2 = 0;
				}
			}
		});

		// Same pattern for tax 1: parse the field, rebase on the sales amount if present, then
		// apply all four adjustments.
		edtTax1.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!edtTax1.getText().toString().isEmpty()) {
					if (!edtSalesAmount.getText().toString().isEmpty()) {
						toatlSal = Float.valueOf(edtSalesAmount.getText()
								.toString());
					}
					tax1 = Float.valueOf(edtTax1.getText().toString());
					toatlSal += tax1 + tax2 - less1 - less2;
					edtGrandTotle.setText("" + toatlSal);
				} else {
					tax1 = 0;
				}
			}
		});

		// Same pattern for tax 2.
		edtTax2.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!edtTax2.getText().toString().isEmpty()) {
					if (!edtSalesAmount.getText().toString().isEmpty()) {
						toatlSal = Float.valueOf(edtSalesAmount.getText()
								.toString());
					}
					tax2 = Float.valueOf(edtTax2.getText().toString());
					toatlSal += tax1 + tax2 - less1 - less2;
					edtGrandTotle.setText("" + toatlSal);
				} else {
					tax2 = 0;
				}
			}
		});

		// Each autocomplete field opens Utils.showSearcDialog with its own adapter. The adapter
		// field is read when clicked, so the lists rebuilt in onResume are the ones used.
		spnLess1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.showSearcDialog(less1Adapter, spnLess1,
						SalesVoucherCreate.this);
			}
		});

		spnLess2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.showSearcDialog(less2Adapter, spnLess2,
						SalesVoucherCreate.this);
			}
		});

		spnParty.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.showSearcDialog(partyAdapter, spnParty,
						SalesVoucherCreate.this);
			}
		});

		spnSalesAC.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.showSearcDialog(salesAdapter, spnSalesAC,
						SalesVoucherCreate.this);
			}
		});

		spnTAX1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.showSearcDialog(tax1Adapter, spnTAX1,
						SalesVoucherCreate.this);
			}
		});

		spnTAX2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.showSearcDialog(tax2Adapter, spnTAX2,
						SalesVoucherCreate.this);
			}
		});

	}

	@Override
	public void onClick(View v) {

		// The three checks are not chained with else, but the views are distinct, so at most one
		// branch runs per click.
		if (v == btnAddLedger) {
			startActivity(new Intent(this, CreateLedger.class));
		}

		if (v == btnSaveSales) {

			// Collects failures from the paired checks below. Unlike the outer chain, all eight
			// pairs are evaluated even after one fails.
			boolean check = false;

			// Moving focus to edtLess2 fires the listeners of the field being left and of
			// edtLess2, which rewrite the grand total before it is read.
			edtLess2.requestFocus();

			// checkEditText returns true when the date is empty. The nested checks then stop at
			// the first empty one among amount, party and sales account.
			if (!checkEditText()) {

				if (!Utils.isEmptyEditText(edtSalesAmount,
						"Please enter sales amount")) {
					if (!Utils.isEmptyEditText(spnParty,
							"Please Select Ledger")) {
						if (!Utils.isEmptyEditText(spnSalesAC,
								"Please select ledger")) {

							// Each filled amount is checked for a ledger name.
							if (!edtLess1.getText().toString().isEmpty()) {
								if (Utils.isEmptyEditText(spnLess1,
										"Please select ledger"))
									check = true;
							}
							if (!edtLess2.getText().toString().isEmpty()) {
								if (Utils.isEmptyEditText(spnLess2,
										"Please select ledger"))
									check = true;
							}
							if (!edtTax1.getText().toString().isEmpty()) {
								if (Utils.isEmptyEditText(spnTAX1,
										"Please select ledger"))
									check = true;
							}
							if (!edtTax2.getText().toString().isEmpty()) {
								if (Utils.isEmptyEditText(spnTAX2,
										"Please select ledger"))
									check = true;
							}

							// In the other direction, each named ledger is checked for an amount.
							if (!spnLess1.getText().toString().isEmpty()) {
								if (Utils.isEmptyEditText(edtLess1,
										"Please enter less 1 amount"))
									check = true;
							}
							if (!spnLess2.getText().toString()
									.isEmpty()) {
								if (Utils.isEmptyEditText(edtLess2,
										"Please enter less 2 amount"))
									check = true;
							}
							if (!spnTAX1.getText().toString().isEmpty()) {
								if (Utils.isEmptyEditText(edtTax1,
										"Please enter tax 1 amount"))
									check = true;
							}
							if (!spnTAX2.getText().toString().isEmpty()) {
								if (Utils.isEmptyEditText(edtTax2,
										"Please enter tax 2 amount"))
									check = true;
							}
							// Inserts only when every amount has its ledger and every ledger has
							// its amount, then clears the form for the next voucher.
							if (!check) {
								new DBHandler(this)
								.createSalesVoucher(getContentValues());
								clearForm();
							}
						}
					}
				}
			}
		}

		// The date field opens the picker on click instead of taking typed input.
		if (v == edtDate) {
			dateDialog.show();
		}
	}

	/**
	 * Date and party are not cleared, so the next voucher starts with the same ones.
	 */
	private void clearForm() {
		edtGrandTotle.setText("");
		edtLess1.setText("");
		edtLess2.setText("");
		edtNarration.setText("");
		edtSalesAmount.setText("");
		edtTax1.setText("");
		edtTax2.setText("");
		
		spnLess1.setText("");
		spnLess2.setText("");
		spnTAX1.setText("");
		spnTAX2.setText("");
		spnSalesAC.setText("");
		
		// Resetting the floats matters because the listeners add onto them; stale values would
		// leak into the next total.
		toatlSal = tax2 = tax1 = less2 = less1 = 0;
	}

	/**GET CONTENT VALUES FOR DATA BASE INSERTION*/
	private ContentValues getContentValues() {

		ContentValues cv = new ContentValues();

		// Converts the displayed dd/MM/yyyy back to the yyyy-MM-dd pattern that DBHandler dates
		// use elsewhere.
		cv.put("date", Utils.formatDate(edtDate.getText().toString(),
				"dd/MM/yyyy", "yyyy-MM-dd"));
		cv.put("party", spnParty.getText().toString());
		cv.put("sales_ac", spnSalesAC.getText().toString());
		// Amounts are stored as the field text, not as the float fields.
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
		// Tags the row with the current Constants.companyName.
		cv.put("company_name", Constants.companyName);
		// Derived by parsing the grand-total text, e.g. amount 10 with less1 15 gives "-5.0" and
		// true.
		cv.put("is_negative", Float.valueOf(edtGrandTotle.getText().toString()) < 0);

		return cv;
	}

	/**CHECK FOR EMPTY EDITBOX IN  THE VIEW*/
	private boolean checkEditText() {
		// Only the date is checked here; the other required fields are checked in onClick.
		return Utils.isEmptyEditText(edtDate, "Please enter date");
	}

	@SuppressLint("NewApi") 
	private void setDatePickerDialog() {
		// The picker opens on today's date, not on the date shown in edtDate.
		Calendar c = Calendar.getInstance();

		dateDialog = new DatePickerDialog(this, new OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				Calendar newDate = Calendar.getInstance();
				// Calendar months and DatePicker months both count from 0, so monthOfYear is
				// passed straight through.
				newDate.set(year, monthOfYear, dayOfMonth);
				edtDate.setText(dateFormatter.format(newDate.getTime()));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));

		// Books' beginning date uses the yyyy-MM-dd pattern, like the other DBHandler dates.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		try {
			Date inputDate = dateFormat.parse(new DBHandler(this)
					.getBooksBeginingDate());
			// Dates before the books' beginning date cannot be picked. If parsing fails, the trace
			// is printed and the picker has no minimum.
			dateDialog.getDatePicker().setMinDate(inputDate.getTime());
			dateDialog.getDatePicker().setMinDate(inputDate.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

}
