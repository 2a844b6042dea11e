/*
 * Lets the user enter a receipt voucher with a date, credit and debit ledgers, an amount and a
 * narration, and writes it through DBHandler.createReceipt. onCreate wires the widgets, builds the
 * date dialog, fills the date from the last stored receipt, and loads both ledger lists into
 * adapters. Clicking a ledger field opens those lists in a search dialog. Dates are shown as
 * dd/MM/yyyy and converted to yyyy-MM-dd only when the ContentValues are built.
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

@SuppressLint({ "SimpleDateFormat", "NewApi", "ClickableViewAccessibility" })
public class CreateReceipt extends Activity implements View.OnClickListener{
	
	EditText edtDate,edtAmount,edtNarration;
	AutoCompleteTextView spnCRTO,spnDRBY;
	Button btnAdd,btnSave;
	DatePickerDialog dateDialog;
	SimpleDateFormat dateFormatter;
	ArrayAdapter<String> crtoAdapter,drbyAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rcpt);
		setWidgetReference();
		setDatePickerDialog();
		bindWidgetEvent();
		// The formatter is used only inside the date listener, which fires after onCreate, so
		// creating it after setDatePickerDialog still works.
		dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
		// The last stored receipt date comes back as yyyy-MM-dd and is shown as dd/MM/yyyy, the
		// format getContentValues later parses back.
		edtDate.setText(Utils.formatDate(new DBHandler(this).getLastReceiptDate(), "yyyy-MM-dd", "dd/MM/yyyy"));
		crtoAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line,
				(new DBHandler(this)).getCRTOForReceipt());
		drbyAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line,
				(new DBHandler(this)).getDRTOForReceipt());
		edtAmount.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(2)});
		// Runs after the default date is set, so a voucher passed in replaces that date with its
		// own r_date.
		getAndSetData();
	}

	private void getAndSetData() {
		// The form is filled only when the caller adds the "hasExtra" key; the voucher map is read
		// under "selected_voucher", and its keys match those getContentValues writes.
		if(getIntent().hasExtra("hasExtra")){
			@SuppressWarnings("unchecked")
			HashMap<String, String> hashMap = (HashMap<String, String>) getIntent().getExtras().getSerializable("selected_voucher");
			edtDate.setText(hashMap.get("r_date"));
			spnCRTO.setText(hashMap.get("cr_to"));
			spnDRBY.setText(hashMap.get("dr_by"));
			edtNarration.setText(hashMap.get("narration"));
			edtAmount.setText(hashMap.get("amount"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both adapters exist once onCreate has run, so each return to the screen reloads the
		// ledger lists, for instance after a ledger is added through the Create Ledger screen. The
		// click listeners read the fields at click time, so the next search dialog uses the new
		// adapters.
		if(crtoAdapter!=null && drbyAdapter != null){
			crtoAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_dropdown_item_1line,
					(new DBHandler(this)).getCRTOForReceipt());
			drbyAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_dropdown_item_1line,
					(new DBHandler(this)).getDRTOForReceipt());
		}
	}

	private void setDatePickerDialog() {
		// Get Current Date
		Calendar newCalendar = Calendar.getInstance();
		// The dialog starts on today's date. The month from the picker is zero-based, as
		// Calendar.set expects, so it passes through unchanged.
		dateDialog = new DatePickerDialog(CreateReceipt.this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				Calendar newDate = Calendar.getInstance();
				newDate.set(year, monthOfYear, dayOfMonth);
				edtDate.setText(dateFormatter.format(newDate.getTime()));
			}
		}, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),
				newCalendar.get(Calendar.DAY_OF_MONTH));
		@SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date inputDate;
		try {
			// The books beginning date is parsed as yyyy-MM-dd and becomes the earliest date the
			// picker allows; if it fails to parse, the stack trace is printed and no lower limit
			// is set.
			inputDate = dateFormat.parse(new DBHandler(CreateReceipt.this).getBooksBeginingDate());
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
				Utils.showSearcDialog(crtoAdapter, spnCRTO, CreateReceipt.this);				
			}
		});
		spnDRBY.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Utils.showSearcDialog(drbyAdapter, spnDRBY, CreateReceipt.this);
			}
		});
	}

	private void setWidgetReference() {
		edtDate = (EditText)findViewById(R.id.edtDateReceipt);
		spnCRTO = (AutoCompleteTextView)findViewById(R.id.spnCRTOReceipt);
		spnDRBY = (AutoCompleteTextView)findViewById(R.id.spnDRBYREceipt);
		btnAdd = (Button)findViewById(R.id.btnAddLedgerReceipt);
		edtAmount = (EditText)findViewById(R.id.edtAmountReceipt);
		edtNarration = (EditText)findViewById(R.id.edtNarrationReceipt);
		
		btnSave = (Button)findViewById(R.id.btnSaveReceipt);
	}

	@Override
	public void onClick(View v) {
		if(v == edtDate)
			dateDialog.show();
		/**
		 * Launch Create Ledger Screen
		 */
		if(v == btnAdd)
			startActivity(new Intent(CreateReceipt.this,CreateLedger.class));
		
		if(v == btnSave){
			// The && chain checks amount, date, credit ledger and debit ledger in that order and
			// stops at the first one Utils.isEmptyEditText reports empty, so nothing is saved
			// until all four pass; narration is optional.
			if(!Utils.isEmptyEditText(edtAmount,"Please enter amount")
					&& !Utils.isEmptyEditText(edtDate, "Please enter date")
					&& !Utils.isEmptyEditText(spnCRTO, "Please select ledger")
					&& !Utils.isEmptyEditText(spnDRBY, "Please select ledger"))
			{
				(new DBHandler(this)).createReceipt(getContentValues());
				clearForm();
			}
		}
		
	}

	// The date field is left as it is, so consecutive receipts keep the same date.
	private void clearForm() {
		edtAmount.setText("");
		spnCRTO.setText("");
		spnDRBY.setText("");
		edtNarration.setText("");
	}

	

	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		// Converts the shown dd/MM/yyyy text back to yyyy-MM-dd for storage.
		cv.put("r_date", Utils.formatDate(edtDate.getText().toString(),"dd/MM/yyyy","yyyy-MM-dd"));
		cv.put("cr_to", spnCRTO.getText().toString());
		cv.put("dr_by", spnDRBY.getText().toString());
		cv.put("amount", edtAmount.getText().toString());
		cv.put("narration", edtNarration.getText().toString());
		// The company comes from the static Constants.companyName, not from the form.
		cv.put("company_name", Constants.companyName);
		
		return cv;
	}
}
