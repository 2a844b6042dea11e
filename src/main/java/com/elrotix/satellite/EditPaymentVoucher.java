/*
 * Edits a saved payment voucher whose fields arrive as the "edit_key" map in the intent. The form
 * is filled from that map, and on save the fields are checked in turn before the record is updated
 * through DBHandler.updatePaymentVoucher by its p_id. Before saving it recomputes the cash balance
 * when the credit ledger is a cash account. If that balance would fall below zero, a confirmation
 * dialog must be accepted first. oldValue keeps the voucher's original amount so the balance check
 * counts only the change in amount.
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

@SuppressLint({"SimpleDateFormat", "NewApi"})
public class EditPaymentVoucher extends Activity implements View.OnClickListener {

	EditText edtDate, edtAmount, edtNarration;
	EditText spnCRTO, spnDRBY;
	Button btnAdd, btnSave;
	SimpleDateFormat dateFormatter;
	DatePickerDialog dateDialog;
	ArrayAdapter<String> crtoAdapter, drbyAdapter;
	HashMap<String, String> data;
	// neg holds the balance computed by the last isCashAccountDebit call and is shown in the
	// warning; oldValue is the amount stored before editing.
	float neg = 0, oldValue = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_create_payment_voucher);
		// Views are bound first because every later step reads them.
		setWidgetReference();
		setDatePickerDialog();
		bindWidgetEvent();
		initialization();
		// limit amount to 2 decimal digits
		edtAmount.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(
				2) });
	}

	private void initialization() {
		dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
		crtoAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line,
				new DBHandler(this).getDRTOForReceipt());
		drbyAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line,
				new DBHandler(this).getCRTOForReceipt());
		// The voucher map must hold cr_by, dr_by, amount, date, narration and p_id as strings.
		data = (HashMap<String, String>) getIntent().getExtras().getSerializable("edit_key");
		setData();

	}

	private void setData() {

		//try and catch to cater any error during cr_by and dr_by value i.e. not getting matched due to any reason
		try {
			// If a stored ledger name is not in the list, getPosition gives -1 and getItem throws,
			// so the toast is shown and the rest of the fields are still filled.
			spnCRTO.setText(crtoAdapter.getItem(crtoAdapter
					.getPosition(data.get("cr_by"))));
			spnDRBY.setText(drbyAdapter.getItem(drbyAdapter
					.getPosition(data.get("dr_by"))));
		} catch (Exception e) {
			Toast.makeText(EditPaymentVoucher.this, "Error in voucher entry",
					Toast.LENGTH_SHORT).show();

		}

		// amount must parse as a float; it is kept so the cash check can add back this voucher's
		// earlier effect.
		oldValue = Float.valueOf(data.get("amount"));
		edtAmount.setText(data.get("amount"));
		edtDate.setText(Utils.formatDate(data.get("date"), "yyyy-MM-dd",
				"dd/MM/yyyy"));
		edtNarration.setText(data.get("narration"));

	}

	@Override
	protected void onResume() {
		super.onResume();

		// The adapters are null only before initialization, so this runs on every resume.
		// Reloading the lists picks up ledgers created through btnAdd. The fields keep the
		// values the user has entered.
		if (crtoAdapter != null && drbyAdapter != null) {

			crtoAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_dropdown_item_1line,
					new DBHandler(this)
							.getDRTOForReceipt());
			drbyAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_dropdown_item_1line,
					new DBHandler(this)
							.getCRTOForReceipt());
		}
	}

	@SuppressLint("NewApi")
	private void setDatePickerDialog() {
		Calendar newCalendar = Calendar.getInstance();
		// The listener formats with dateFormatter, which initialization sets before any date can
		// be picked.
		dateDialog = new DatePickerDialog(EditPaymentVoucher.this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						Calendar newDate = Calendar.getInstance();
						newDate.set(year, monthOfYear, dayOfMonth);
						edtDate.setText(dateFormatter.format(newDate.getTime()));
					}

				}, newCalendar.get(Calendar.YEAR), newCalendar
						.get(Calendar.MONTH), newCalendar
						.get(Calendar.DAY_OF_MONTH));
		// voucher date cannot be before the books beginning date
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date inputDate;
		try {
			// A beginning date that does not parse as yyyy-MM-dd leaves the picker with no
			// minimum.
			inputDate = dateFormat
					.parse(new DBHandler(EditPaymentVoucher.this)
							.getBooksBeginingDate());
			dateDialog.getDatePicker().setMinDate(inputDate.getTime());
			dateDialog.getDatePicker().setMinDate(inputDate.getTime());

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
			public void onClick(View v) {
				// The dialog reads the adapter field when clicked, so it uses the lists replaced
				// in onResume.
				Utils.showSearcDialog(crtoAdapter, spnCRTO,
						EditPaymentVoucher.this);

			}
		});
		spnDRBY.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.showSearcDialog(drbyAdapter, spnDRBY,
						EditPaymentVoucher.this);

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

		// Each branch compares the clicked view by identity; only one can match.
		if (v == edtDate) {
			dateDialog.show();

		}
		if (v == btnAdd) {
			startActivity(new Intent(EditPaymentVoucher.this,
					CreateLedger.class));
		}
		if (v == btnSave) {
			// Checks run in order amount, date, credit ledger, debit ledger; the first empty field
			// stops the save.
			if (!Utils.isEmptyEditText(edtAmount, "Please enter amount")) {
				if (!Utils.isEmptyEditText(edtDate, "Please enter date")) {
					if (!Utils.isEmptyEditText(spnCRTO, "Please Select Ledger")) {
						if (!Utils.isEmptyEditText(spnDRBY, "Please Select Ledger")) {
							// A true result saves straight away; otherwise the user must confirm
							// the negative balance.
							if (isCashAccountDebit()) {
								new DBHandler(EditPaymentVoucher.this)
										.updatePaymentVoucher(
												Integer.parseInt(data
														.get("p_id")),
												getContentValues());
								finish();
							} else {
								// cash would go negative, ask before saving
								final MaterialDialog dialog = new MaterialDialog(
										EditPaymentVoucher.this);
								dialog.setTitle("Warning!!!");
								dialog.setMessage("Negative Cash " + neg);
								dialog.setPositiveButton("Proceed",
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												new DBHandler(
														EditPaymentVoucher.this)
														.updatePaymentVoucher(
																Integer.parseInt(data
																		.get("p_id")),
																getContentValues());
												dialog.dismiss();
												finish();
											}
										});
								dialog.setNegativeButton("Cancel",
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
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

	// Returns true unless the credit ledger is a cash account whose balance would end below zero.
	// neg is reset to 0, so a non-cash ledger always passes. The new balance is the ledger's final
	// balance minus the new amount plus the old amount. For example, balance 500, old 200, new 300
	// gives 400 and passes, while new 800 gives -100 and the warning shows "Negative Cash -100.0".
	public boolean isCashAccountDebit() {
		neg = 0;
		if (new DBHandler(EditPaymentVoucher.this).isCashAccount(spnCRTO
				.getText().toString())) {
			
			LedgerReport ledger=new LedgerReport();
			if(ledger.getIsDebit(EditPaymentVoucher.this,spnCRTO
					.getText().toString())){
				// getFinalBalance is read from the same LedgerReport after getIsDebit has run for
				// this ledger name.
				neg=ledger.getFinalBalance()-Float.valueOf(edtAmount.getText().toString())+oldValue;
			}else{
				neg=ledger.getFinalBalance()-Float.valueOf(edtAmount.getText().toString())+oldValue;
			}
			
		
	}
	return neg >= 0;

}

	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();

		cv.put("date", Utils.formatDate(edtDate.getText()
				.toString(), "dd/MM/yyyy", "yyyy-MM-dd"));
		// The voucher number is always written as 0.
		cv.put("v_no", 0);
		cv.put("dr_by", spnDRBY.getText().toString());
		cv.put("cr_by", spnCRTO.getText().toString());
		cv.put("amount", edtAmount.getText().toString());
		cv.put("narration", edtNarration.getText().toString());
		cv.put("company_name", Constants.companyName);

		return cv;

	}
}
