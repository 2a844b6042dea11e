/*
 * Edits an existing purchase voucher: the intent extra "edit_key" supplies a map of the saved row,
 * setData copies it into the date, amount, narration and ledger fields, and on save the activity
 * recomputes the grand total, validates the form and writes the row back through
 * DBHandler.updatePurchaseVoucher keyed by "p_id". The float fields total, tax1, tax2, less1 and
 * less2 are shared state: setData seeds them, focus listeners on the amount fields refresh them,
 * and the save click sums them. onCreate must find the views before binding listeners and
 * adapters, and the adapters must exist before setData looks names up in them. When the party is a
 * cash account, the projected balance is checked first, and a negative result asks for
 * confirmation in a dialog.
 */
package com.elrotix.satellite;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.libs.materialdialogs.MaterialDialog;
import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;
import com.elrotix.satellite.utils.DecimalDigitsInputFilter;
import com.elrotix.satellite.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

@SuppressLint({ "SimpleDateFormat", "NewApi" })
@TargetApi(9)
public class EditPurchaseVoucher extends Activity implements
		android.view.View.OnClickListener {

	boolean isAnyEditTextEmpty = false;
	EditText edtDate, edtNarration;

	EditText edtPurchaseVoucher, edtTax1, edtTax2, edtLess1, edtLess2,
			edtGrandTotle;

	AutoCompleteTextView spnPurchaseAC, spnParty, spnTAX1, spnTAX2, spnLess1,
			spnLess2;

	ArrayAdapter<String> partyAdapter, tax1Adapter, less1Adapter, tax2Adapter,
			less2Adapter, purchaseAdapter;

	Button btnAddLedger, btnSavePurchase;

	// Running amounts used by the save sum. Each stays 0 until setData or a focus listener parses
	// its field, and an emptied field leaves the last parsed value in place.
	float total, less1, less2, tax1, tax2;

	SimpleDateFormat dateFormatter;
	DatePickerDialog dateDialog;
	// Added to the cash balance check in isCashAccountDebit. Nothing in this activity changes it
	// from 0.
	float oldValue = 0;
	// Projected cash balance from the last isCashAccountDebit call. The save path reads this
	// field, not the method's return value.
	float neg = 0;

	// Saved voucher row from the "edit_key" extra. setData reads it and the update reads "p_id"
	// from it, so it must be set before any save.
	HashMap<String, String> data;
	
	

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_purchase_voucher);

		// initialization builds the adapters that setAdapters and setData need. setWidgetReference
		// must run before any step that touches the views.
		initialization();
		setWidgetReference();
		bindWidgetEvent();
		setAdapters();
		setDatePickerDialog();
		// Runs after setAdapters, so the ledger names it looks up come from the adapters the
		// fields already use.
		setData();

		edtPurchaseVoucher
				.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(2) });
		edtTax1.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(2) });
		edtTax2.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(2) });
		edtLess1.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(2) });
		edtLess2.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(2) });
		edtGrandTotle
				.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(2) });

	}

	private void setData() {
		data = (HashMap<String, String>) getIntent().getExtras()
				.getSerializable("edit_key");
		// Stored dates are yyyy-MM-dd, and the field shows dd/MM/yyyy. This is the same form the
		// picker writes and getContentValues converts back.
		edtDate.setText(Utils.formatDate(data.get("date"), "yyyy-MM-dd",
				"dd/MM/yyyy"));
		// Parsed outside the try below, so purchase_amount must hold a number here. A null or
		// non-numeric value throws instead of reaching the toast.
		total = Float.parseFloat(data.get("purchase_amount"));
		edtGrandTotle.setText(data.get("grand_total"));
		edtLess1.setText(data.get("less1_amount"));
		edtLess2.setText(data.get("less2_amount"));
		edtTax1.setText(data.get("tax1_amount"));
		edtTax2.setText(data.get("tax2_amount"));
		edtNarration.setText(data.get("narration"));

		try {
			edtPurchaseVoucher.setText(data.get("purchase_amount"));
			// Each ledger name is shown only if the current list holds an equal entry. A name no
			// longer in the list leaves its field blank, and for tax and less the matching running
			// value then stays 0 even though the amount field was filled above.
			if (partyAdapter.getPosition(data.get("party")) >= 0) {
				spnParty.setText(partyAdapter.getItem(partyAdapter
						.getPosition(data.get("party"))));
			}
			if (purchaseAdapter.getPosition(data.get("purchase_ac")) >= 0) {
				spnPurchaseAC.setText(purchaseAdapter.getItem(purchaseAdapter
						.getPosition(data.get("purchase_ac"))));
			}
			if (less1Adapter.getPosition(data.get("less1_name")) >= 0) {
				spnLess1.setText(less1Adapter.getItem(less1Adapter
						.getPosition(data.get("less1_name"))));
				less1 = Float.parseFloat(data.get("less1_amount"));
			}
			if (less2Adapter.getPosition(data.get("less2_name")) >= 0) {
				spnLess2.setText(less2Adapter.getItem(less2Adapter
						.getPosition(data.get("less2_name"))));
				less2 = Float.parseFloat(data.get("less2_amount"));
			}
			if (tax1Adapter.getPosition(data.get("tax1_name")) >= 0) {
				spnTAX1.setText(tax1Adapter.getItem(tax1Adapter
						.getPosition(data.get("tax1_name"))));
				tax1 = Float.parseFloat(data.get("tax1_amount"));
			}
			if (tax2Adapter.getPosition(data.get("tax2_name")) >= 0) {
				spnTAX2.setText(tax2Adapter.getItem(tax2Adapter
						.getPosition(data.get("tax2_name"))));
				tax2 = Float.parseFloat(data.get("tax2_amount"));
			}
		} catch (Exception e) {
			// A parse failure inside the block skips the remaining lookups and shows the exception
			// message.
			Toast.makeText(EditPurchaseVoucher.this, e.getMessage(),
					Toast.LENGTH_LONG).show();
		}
	}

	private void initialization() {
		// Chained assignment zeroes all five running amounts before the adapters are built.
		less2 = less1 = tax2 = tax1 = total = 0;
		createAdapters();
		dateFormatter = new SimpleDateFormat("dd/MM/yyyy");

	}

	private void setAdapters() {
		spnParty.setAdapter(partyAdapter);
		spnLess1.setAdapter(less1Adapter);
		spnLess2.setAdapter(less2Adapter);
		spnTAX1.setAdapter(tax1Adapter);
		spnTAX2.setAdapter(tax2Adapter);
		spnPurchaseAC.setAdapter(purchaseAdapter);
	}

	// Each list comes from a fresh DBHandler. Both tax lists use the same query, and so do both
	// less lists, but each field gets its own adapter object.
	private void createAdapters() {
		partyAdapter = new ArrayAdapter<String>(EditPurchaseVoucher.this,
				android.R.layout.simple_dropdown_item_1line, new DBHandler(this)
						.getSalesParty());
		tax1Adapter = new ArrayAdapter<String>(EditPurchaseVoucher.this,
				android.R.layout.simple_dropdown_item_1line, new DBHandler(this)
						.getTaxParties());
		less1Adapter = new ArrayAdapter<String>(EditPurchaseVoucher.this,
				android.R.layout.simple_dropdown_item_1line, new DBHandler(this)
						.getSalesLessParties());
		tax2Adapter = new ArrayAdapter<String>(EditPurchaseVoucher.this,
				android.R.layout.simple_dropdown_item_1line, new DBHandler(this)
						.getTaxParties());
		less2Adapter = new ArrayAdapter<String>(EditPurchaseVoucher.this,
				android.R.layout.simple_dropdown_item_1line, new DBHandler(this)
						.getSalesLessParties());
		purchaseAdapter = new ArrayAdapter<String>(EditPurchaseVoucher.this,
				android.R.layout.simple_dropdown_item_1line, new DBHandler(this)
						.getAllPurchaseAccount());
	}

	// This also runs straight after onCreate. It reloads the ledger lists so ledgers added through
	// CreateLedger show up. The fields keep unsaved edits.
	@Override
	protected void onResume() {
		super.onResume();
		createAdapters();
		setAdapters();
	}

	private void setWidgetReference() {
		edtDate = (EditText) findViewById(R.id.edtDatePurchase);
		edtPurchaseVoucher = (EditText) findViewById(R.id.edtSalAmountPurchase);
		edtTax1 = (EditText) findViewById(R.id.edt1AmountPurchase);
		edtTax2 = (EditText) findViewById(R.id.edtAmount2Purchase);
		edtLess1 = (EditText) findViewById(R.id.edtLess1Purchase);
		edtLess2 = (EditText) findViewById(R.id.edtLess2Purchase);
		edtGrandTotle = (EditText) findViewById(R.id.edtGrandTotalPurchase);
		edtNarration = (EditText) findViewById(R.id.edtNarrationPurchase);

		spnPurchaseAC = (AutoCompleteTextView) findViewById(R.id.spnSalAccountPurchase);
		spnLess1 = (AutoCompleteTextView) findViewById(R.id.spnLess1Purchase);
		spnLess2 = (AutoCompleteTextView) findViewById(R.id.spnLess2Purchase);
		spnParty = (AutoCompleteTextView) findViewById(R.id.spnPartyPurchase);
		spnTAX1 = (AutoCompleteTextView) findViewById(R.id.spnTax1Purchase);
		spnTAX2 = (AutoCompleteTextView) findViewById(R.id.spnTax2Purchase);

		btnAddLedger = (Button) findViewById(R.id.btnAddLedgerPurchase);
		btnSavePurchase = (Button) findViewById(R.id.btnSavePurchase);

	}

	private void bindWidgetEvent() {
		btnAddLedger.setOnClickListener(this);
		btnSavePurchase.setOnClickListener(this);
		edtDate.setOnClickListener(this);

		// On losing focus the grand total is reset to the bare purchase amount, without tax or
		// less. For example, 1000 shows as "1000.0" because a float is appended to a string. An
		// empty field leaves total and the grand total as they were.
		edtPurchaseVoucher.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus == false) {
					if (edtPurchaseVoucher.getText().toString().isEmpty()) {

					} else {
						total = Float.valueOf(edtPurchaseVoucher.getText()
								.toString());
						edtGrandTotle.setText(total + "");
					}

				}
			}
		});
		// Unlike the purchase listener, this runs on both gaining and losing focus. With text it
		// re-reads the purchase amount into total and stores less1. With no text it keeps the old
		// less1.
		edtLess1.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (edtLess1.getText().toString().isEmpty()) {

				} else {
					if (!edtPurchaseVoucher.getText().toString().isEmpty()) {
						total = Float.valueOf(edtPurchaseVoucher.getText()
								.toString());
					}
					less1 = Float.valueOf(edtLess1.getText().toString());
				}

			}
		});
		edtLess2.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (edtLess2.getText().toString().isEmpty()) {

				} else {
					if (!edtPurchaseVoucher.getText().toString().isEmpty()) {
						total = Float.valueOf(edtPurchaseVoucher.getText()
								.toString());
					}
					less2 = Float.valueOf(edtLess2.getText().toString());
				}

			}
		});
		// The tax listeners follow the same pattern as the less listeners: either focus change
		// reads the field, and an empty field keeps the previous value.
		edtTax1.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (edtTax1.getText().toString().isEmpty()) {

				} else {
					if (!edtPurchaseVoucher.getText().toString().isEmpty()) {
						total = Float.valueOf(edtPurchaseVoucher.getText()
								.toString());
					}

					tax1 = Float.valueOf(edtTax1.getText().toString());
				}

			}
		});
		edtTax2.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (edtTax2.getText().toString().isEmpty()) {

				} else {
					if (!edtPurchaseVoucher.getText().toString().isEmpty()) {
						total = Float.valueOf(edtPurchaseVoucher.getText()
								.toString());
					}

					tax2 = Float.valueOf(edtTax2.getText().toString());
				}

			}
		});

		// Each ledger field opens Utils.showSearcDialog with its own adapter and field.
		spnLess1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Utils.showSearcDialog(less1Adapter, spnLess1,
						EditPurchaseVoucher.this);

			}
		});
		spnLess2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Utils.showSearcDialog(less2Adapter, spnLess2,
						EditPurchaseVoucher.this);

			}
		});
		spnParty.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Utils.showSearcDialog(partyAdapter, spnParty,
						EditPurchaseVoucher.this);

			}
		});
		spnPurchaseAC.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Utils.showSearcDialog(purchaseAdapter, spnPurchaseAC,
						EditPurchaseVoucher.this);

			}
		});
		spnTAX1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Utils.showSearcDialog(tax1Adapter, spnTAX1,
						EditPurchaseVoucher.this);

			}
		});
		spnTAX2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Utils.showSearcDialog(tax2Adapter, spnTAX2,
						EditPurchaseVoucher.this);

			}
		});

	}

	@Override
	public void onClick(View arg0) {
		// Starts CreateLedger without finishing this activity, so the unsaved edits stay in the
		// fields.
		if (arg0 == btnAddLedger) {
			startActivity(new Intent(EditPurchaseVoucher.this,
					CreateLedger.class));
		}

		// save the data code

		if (arg0 == btnSavePurchase) {
			// The edtLess2 handler runs on any focus change, and the field losing focus commits
			// its value, so moving focus here refreshes the tax and less fields before the sum.
			edtLess2.requestFocus();
			// When an amount is present, total is reset from the field. Pressing save again
			// therefore does not add tax and less a second time.
			if (!edtPurchaseVoucher.getText().toString().isEmpty())
				total = Float.valueOf(edtPurchaseVoucher.getText().toString());

			// total holds the purchase amount read just above. Example:
			// purchase 1000, tax1 50, tax2 0, less1 20, less2 10 gives 1000 + 50 + 0 - 20 - 10 =
			// 1020.
			total += tax1 + tax2 - less1 - less2;
			// The grand total is written before validation, so it updates even when the checks
			// below reject the form. getContentValues later reads this text.
			edtGrandTotle.setText("" + total);
			// stops at the first required field that is empty
			if (!checkEditText()
					&& !Utils.isEmptyEditText(edtPurchaseVoucher,
							"Please enter purchase amount")
					&& !Utils.isEmptyEditText(spnParty, "Please Select Ledger")
					&& !Utils.isEmptyEditText(spnPurchaseAC,
							"Please select ledger")) {
				// check gathers every ledger and amount mismatch. These ifs are not chained, so
				// each mismatching field makes its own Utils.isEmptyEditText call.
				boolean check = false;

				// an amount needs its ledger
				if (!edtLess1.getText().toString().isEmpty()) {
					if (Utils.isEmptyEditText(spnLess1, "Please select ledger")) {
						check = true;
					}
				}
				if (!edtLess2.getText().toString().isEmpty()) {
					if (Utils.isEmptyEditText(spnLess2, "Please select ledger")) {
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

				// a chosen ledger needs its amount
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

				// isCashAccountDebit sets neg only when the party is a cash account. Otherwise neg
				// is 0 and the save goes ahead.
				if (!check) {
					// The boolean result is ignored. The branch below reads neg directly.
					isCashAccountDebit();
					if (neg >= 0) {
						DBHandler db = new DBHandler(this);
						// p_id from the loaded row picks the voucher to overwrite. finish closes
						// the editor after the update call returns.
						db.updatePurchaseVoucher(getContentValues(),Integer.valueOf(data.get("p_id")));
						finish();
					} else {
						// The dialog shows the projected balance. Proceed runs the same update and
						// finish as the direct path, while Cancel only closes the dialog and
						// leaves the form open.
						final MaterialDialog dialog = new MaterialDialog(this);
						dialog.setTitle("Warning!!!");
						dialog.setMessage("Negative Cash\n" + neg);
						dialog.setPositiveButton("Proceed",
								new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										DBHandler db = new DBHandler(
												EditPurchaseVoucher.this);
										db.updatePurchaseVoucher(
												getContentValues(),Integer.valueOf(data.get("p_id")));
										dialog.dismiss();
										finish();

									}
								});

						dialog.setNegativeButton("Cancel",
								new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										dialog.dismiss();
									}
								});
						dialog.show();
					}
				}
			}
		}

		if (arg0 == edtDate) {
			dateDialog.show();
		}

	}

	// Resets neg, then, for a cash-account party only, sets it to the ledger's final balance minus
	// the grand total plus oldValue. For example, a balance of 500, a grand total of 1020 and an
	// oldValue of 0 give -520 and a false result. getIsDebit is called on the LedgerReport before
	// getFinalBalance is read. The grand total field must hold a number, or Float.valueOf throws.
	public boolean isCashAccountDebit() {
		neg = 0;
		DBHandler db = new DBHandler(this);

		if (db.isCashAccount(spnParty.getText().toString())) {
			LedgerReport lreport = new LedgerReport();
			if (lreport.getIsDebit(this, spnParty.getText().toString())) {
				neg = lreport.getFinalBalance()
						- Float.valueOf(edtGrandTotle.getText().toString())
						+ oldValue;
			} else {
				neg = (lreport.getFinalBalance() - Float.valueOf(edtGrandTotle
						.getText().toString())) + oldValue;
			}
		}
		return neg >= 0 ? true : false;
	}

	// Builds the update row from the field text, not from the running floats. Amounts are stored
	// as typed, the date goes back to yyyy-MM-dd, and is_negative is true when the grand total is
	// below zero.
	private ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("date", Utils.formatDate(edtDate.getText().toString(),
				"dd/MM/yyyy", "yyyy-MM-dd"));
		cv.put("party", spnParty.getText().toString());
		cv.put("purchase_ac", spnPurchaseAC.getText().toString());
		cv.put("purchase_amount", edtPurchaseVoucher.getText().toString());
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
		// company_name comes from the shared Constants value, not from the loaded row.
		cv.put("company_name", Constants.companyName);
		cv.put("is_negative",
				Float.valueOf(edtGrandTotle.getText().toString()) < 0);
		return cv;
	}

	// Returns true when the date is empty, so the caller negates it to continue.
	private boolean checkEditText() {
		boolean result = false;
		if (Utils.isEmptyEditText(edtDate, "Please enter date")) {
			result = true;

		}
		return result;
	}

	@SuppressLint("NewApi")
	private void setDatePickerDialog() {
		// The picker opens on today's date, not the voucher's date, and writes its choice in
		// dd/MM/yyyy through dateFormatter.
		Calendar newCalendar = Calendar.getInstance();

		dateDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						Calendar newDate = Calendar.getInstance();
						// The picker's month is zero-based, as Calendar.set expects, so it passes
						// through unchanged.
						newDate.set(year, monthOfYear, dayOfMonth);
						edtDate.setText(dateFormatter.format(newDate.getTime()));
					}

				}, newCalendar.get(Calendar.YEAR),
				newCalendar.get(Calendar.MONTH),
				newCalendar.get(Calendar.DAY_OF_MONTH));

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// The books beginning date, stored as yyyy-MM-dd, becomes the earliest selectable
			// date. If it fails to parse, the picker keeps no lower bound and the error is only
			// printed.
			Date inputDate = dateFormat.parse(new DBHandler(this)
					.getBooksBeginingDate());

			dateDialog.getDatePicker().setMinDate(inputDate.getTime());
			dateDialog.getDatePicker().setMinDate(inputDate.getTime());

		} catch (ParseException e) {

			e.printStackTrace();
		}
	}
}
