/*
 * Records a payment voucher made of a date, a credited ledger, a debited ledger, an amount and a
 * narration, and writes it with DBHandler.createPayment. onCreate fills the date with the last
 * payment date, builds the two ledger adapters for the search dialogs, and may prefill every field
 * from a voucher map passed in the Intent. Saving checks the four required fields, then
 * isCashAccountDebit stores in the shared neg field what the credited cash ledger's balance would
 * be after the payment. When neg is below zero, a MaterialDialog asks the user before saving.
 */
package com.elrotix.satellite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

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
public class CreatePaymentVoucher extends Activity implements View.OnClickListener {

	EditText edtDate, spnCRTO, spnDRBY, edtAmount, edtNarration;

	Button btnAdd, btnSave;

	DatePickerDialog dateDialog;
	SimpleDateFormat dateFormatter;

	ArrayAdapter<String> crtoAdapter, drbyAdapter;
	// Cash balance left after this payment. It is recomputed only when the credited ledger is a
	// cash account. Otherwise it is reset to 0.
	float neg = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_payment_voucher);
		setWidgetReference();
		setDatePickerDialog();
		bindWidgetEvent();
		// This formatter is assigned after setDatePickerDialog, but only the date-set callback
		// uses it, and that callback runs later, after a tap.
		dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
		
		
		
		// The last payment date arrives as yyyy-MM-dd and is shown as dd/MM/yyyy, the form the
		// save converts back.
		edtDate.setText(Utils.formatDate(new DBHandler(this).getLastPaymentDate(),"yyyy-MM-dd",
				"dd/MM/yyyy"));
		// The credited-ledger list comes from getDRTOForReceipt and the debited-ledger list comes
		// from getCRTOForReceipt.
		crtoAdapter = new ArrayAdapter<String>(CreatePaymentVoucher.this,
				android.R.layout.simple_dropdown_item_1line, new DBHandler(
						CreatePaymentVoucher.this).getDRTOForReceipt());

		drbyAdapter = new ArrayAdapter<String>(CreatePaymentVoucher.this,
				android.R.layout.simple_dropdown_item_1line, new DBHandler(
						CreatePaymentVoucher.this).getCRTOForReceipt());
		
		edtAmount.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(2)});
		getAndSetData();
	}
	
	// Runs only when the Intent carries the "hasExtra" key, and reads a HashMap stored under
	// "selected_voucher". The date is put in as stored in the map. Since the save parses this
	// field as dd/MM/yyyy, the map's date needs that form. This runs last in onCreate, so it
	// overrides the default date.
	private void getAndSetData() {
		if(getIntent().hasExtra("hasExtra")){
			
			HashMap<String, String> hashMap = (HashMap<String, String>)getIntent().getExtras().getSerializable("selected_voucher");
			edtDate.setText(hashMap.get("date"));
			spnCRTO.setText(hashMap.get("cr_by"));		
			spnDRBY.setText(hashMap.get("dr_by"));
			edtNarration.setText(hashMap.get("narration"));
			edtAmount.setText(hashMap.get("amount"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs only once onCreate has built both adapters. The ledger fields read the adapter
		// fields when tapped, so ledgers added through CreateLedger appear on return.
		if (crtoAdapter != null && drbyAdapter != null) {
			crtoAdapter = new ArrayAdapter<String>(CreatePaymentVoucher.this,
					android.R.layout.simple_dropdown_item_1line, new DBHandler(
							CreatePaymentVoucher.this).getDRTOForReceipt());

			drbyAdapter = new ArrayAdapter<String>(CreatePaymentVoucher.this,
					android.R.layout.simple_dropdown_item_1line, new DBHandler(
							CreatePaymentVoucher.this).getCRTOForReceipt());
		}
	}

	private void setDatePickerDialog() {
		final Calendar newCalendar = Calendar.getInstance();
		// Built once, opening on the date at creation time. Later taps reuse this dialog, so it
		// shows the last date picked.
		dateDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				Calendar newDate = Calendar.getInstance();
				newDate.set(year, monthOfYear, dayOfMonth);
				edtDate.setText(dateFormatter.format(newDate.getTime()));
			}
		}, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),
				newCalendar.get(Calendar.DAY_OF_MONTH));
		
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd");
		Date inputDate;
		// If the books beginning date does not parse as yyyy-MM-dd, the picker has no minimum and
		// the error is only printed.
		try {
			inputDate = dateFormat.parse((new DBHandler(CreatePaymentVoucher.this))
					.getBooksBeginingDate());
			dateDialog.getDatePicker().setMinDate(
					inputDate.getTime());
			dateDialog.getDatePicker().setMinDate(
					inputDate.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	private void bindWidgetEvent() {
		edtDate.setOnClickListener(this);
		btnAdd.setOnClickListener(this);
		btnSave.setOnClickListener(this);

		spnCRTO.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Utils.showSearcDialog(crtoAdapter, spnCRTO,
						CreatePaymentVoucher.this);

			}
		});

		spnDRBY.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Utils.showSearcDialog(drbyAdapter, spnDRBY,
						CreatePaymentVoucher.this);

			}
		});
	}

	private void setWidgetReference() {
		edtDate = (EditText) findViewById(R.id.edtDatePayment);
		spnCRTO = (EditText) findViewById(R.id.spnCRTOPayment);
		spnDRBY = (EditText) findViewById(R.id.spnDRBYPayment);
		btnAdd = (Button) findViewById(R.id.btnAddLedgerPayment);
		edtAmount = (EditText) findViewById(R.id.edtAmountPayment);
		edtNarration = (EditText) findViewById(R.id.edtNarrationPayment);
		btnSave = (Button) findViewById(R.id.btnSavePayment);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {

		if (v == edtDate) {
			dateDialog.show();
		}

		if (v == btnAdd) {
			startActivity(new Intent(CreatePaymentVoucher.this,
					CreateLedger.class));
		}

		if (v == btnSave) {
			if (!Utils.isEmptyEditText(edtAmount, "Please enter amount")) {
				if (!Utils.isEmptyEditText(edtDate, "Please enter date")) {
					if (!Utils.isEmptyEditText(spnCRTO,
							"Please Select Ledger")) {
						if (!Utils.isEmptyEditText(spnDRBY,
								"Please Select Ledger")) {
							
							// The return value is ignored here. The branch below reads the neg
							// field that this call has just set.
							isCashAccountDebit();
							// A credited ledger that is not a cash account leaves neg at 0, so it
							// is always saved without asking.
							if(neg>=0){
							new DBHandler(CreatePaymentVoucher.this)
							.createPayment(getContentValues());
							clearForm();
							}else{
								
								final MaterialDialog dialog = new MaterialDialog(
										this);
								dialog.setTitle("Warning!!!");
								// The message shows the projected balance. For example, a balance
								// of 500 and an amount of 750 show "Negative Cash -250.0".
								dialog.setMessage("Negative Cash " + neg);
								dialog.setPositiveButton("Proceed",
										new View.OnClickListener() {

											@Override
											public void onClick(View arg0) {
												
												// Proceed writes the same form values that were
												// checked, then clears the form and closes the
												// warning.
												new DBHandler(CreatePaymentVoucher.this)
												.createPayment(getContentValues());
												clearForm();
												dialog.dismiss();
											}
										});

								dialog.setNegativeButton("Cancel", new View.OnClickListener() {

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
			}
		}
	}

	// Resets neg, then, for a cash credited ledger only, subtracts the amount from the final
	// balance that LedgerReport gives after getIsDebit has run for that ledger. The save checks
	// ensure the amount text is not empty before Float.valueOf reads it. Returns true when neg is
	// zero or more.
	public boolean isCashAccountDebit() {
		neg = 0;
		if (new DBHandler(this).isCashAccount(spnCRTO.getText()
				.toString())) {
			LedgerReport l = new LedgerReport();
			if (l.getIsDebit(
					this,
					spnCRTO.getText().toString())) {
				neg = l.getFinalBalance()
						- Float.valueOf(edtAmount.getText()
								.toString());
			} else {
				neg = l.getFinalBalance()
						- Float.valueOf(edtAmount.getText()
								.toString());
			}

		}
		return neg >= 0 ? true : false;
	}

	// The date is left as it is, so the next voucher starts on the same date.
	private void clearForm() {
		edtAmount.setText("");
		spnCRTO.setText("");
		spnDRBY.setText("");
		edtNarration.setText("");
	}

	// The voucher number is always 0, and the amount is stored as typed. The displayed dd/MM/yyyy
	// date is converted back to yyyy-MM-dd.
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("date", Utils.formatDate(
				edtDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd"));
		cv.put("v_no", 0);
		cv.put("dr_by", spnDRBY.getText()
				.toString());
		cv.put("cr_by", spnCRTO.getText()
				.toString());
		cv.put("amount", edtAmount.getText()
				.toString());
		cv.put("narration", edtNarration
				.getText().toString());
		cv.put("company_name",
				Constants.companyName);
		return cv;
	}
}
