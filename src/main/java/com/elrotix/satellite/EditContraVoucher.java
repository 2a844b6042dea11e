/*
 * Edits an existing contra voucher that arrives in the intent as a string map under "edit_key".
 * onCreate finds the widgets, builds the date picker and wires clicks, then fills the form from
 * that map. Both ledger pickers take their choices from getDRTOForReceipt and open a searchable
 * dialog on click. On save, isCashAccountDebit projects the credited ledger's balance, and the row
 * is written through DBHandler.updateContraVoucher under the map's c_id, after a confirmation when
 * the projection is negative.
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
public class EditContraVoucher extends Activity implements View.OnClickListener{
	EditText edtDate;
	EditText edtNarration;
	EditText spnCRTO;
	Button btnAdd;
	EditText edtAmount;
	EditText spnDRBY;
	Button btnSave;
	ArrayAdapter<String>crtoAdapter;
	ArrayAdapter<String>drbyAdapter;
	DatePickerDialog dateDialog;
	SimpleDateFormat dateFormatter; 
	HashMap<String, String> data;
	// Projected cash balance from the latest isCashAccountDebit call, shown in the warning dialog;
	// it stays 0 when the credited ledger is not a cash account.
	float neg = 0;
	// Amount the voucher held when opened, added back in isCashAccountDebit so the projection
	// swaps the old amount for the new one.
	float oldValue = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_contra_voucher);
		setWidgetReference();
		setDatePickerDialog();
		bindWidgetEvent();
		// Must run after setWidgetReference, because setData writes into the EditText fields found
		// there.
		initialization();
		edtAmount.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(2)});
	}
	private void initialization() 
	{
		dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
		crtoAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,new DBHandler(this).getDRTOForReceipt());
		 drbyAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,new DBHandler(this).getDRTOForReceipt());
		 // getExtras returns null when the intent has no extras, so opening this screen without
		 // "edit_key" fails here.
		 data = (HashMap<String, String>) getIntent().getExtras().getSerializable("edit_key");
		 setData();
	}
	private void setData() {
		try
		{
			// getPosition returns -1 for a name not in the list, so getItem throws and the toast
			// is shown; the ledger fields are then left as they were.
			spnCRTO.setText(crtoAdapter.getItem(crtoAdapter.getPosition(data.get("cr_to"))));
			spnDRBY.setText(drbyAdapter.getItem(drbyAdapter.getPosition(data.get("dr_by"))));
		}
		catch(Exception e)
		{
			Toast.makeText(this, "Error in voucher entry", Toast.LENGTH_SHORT).show();
		}
		// Not guarded: a missing or non-numeric amount throws out of setData before the date and
		// narration are filled.
		oldValue = Float.valueOf(data.get("amount"));
		edtAmount.setText(data.get("amount"));
		// Records store dates as yyyy-MM-dd while the form shows dd/MM/yyyy; getContentValues
		// converts back the other way.
		edtDate.setText(Utils.formatDate(data.get("date"),"yyyy-MM-dd", "dd/MM/yyyy"));
		edtNarration.setText(data.get("narration"));
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The lists are rebuilt so a ledger added through CreateLedger shows up on return. The
		// fields keep the entries currently in them.
		if(crtoAdapter!=null && drbyAdapter!=null)
		{   
			crtoAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,new DBHandler(this).getDRTOForReceipt());
			 drbyAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,new DBHandler(this).getDRTOForReceipt());
		}
	}
	
	private void setDatePickerDialog() 
	{
	Calendar newCalendar = Calendar.getInstance();
	dateDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() 
	{
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			Calendar newDate = Calendar.getInstance();
			// monthOfYear is zero-based like Calendar.MONTH, so it passes straight into set.
			newDate.set(year, monthOfYear, dayOfMonth);
			edtDate.setText(dateFormatter.format(newDate.getTime()));
		}

	},newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),
			newCalendar.get(Calendar.DAY_OF_MONTH));
	
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date inputDate;
		try {
			// Keeps the picker from going earlier than the books' beginning date, read as
			// yyyy-MM-dd; if parsing fails the picker has no lower limit.
			inputDate = formatter.parse(new DBHandler(this).getBooksBeginingDate());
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
		spnCRTO.setOnClickListener(this);
		spnDRBY.setOnClickListener(this);
	}

	private void setWidgetReference() {
		edtDate = (EditText) findViewById(R.id.edtDateContra);
		spnCRTO = (EditText)findViewById(R.id.spnCRTOContra);
		spnDRBY = (EditText)findViewById(R.id.spnDRBYContra);
		btnAdd = (Button)findViewById(R.id.btnAddLedgerContra);
		edtAmount = (EditText)findViewById(R.id.edtAmountContra);
		edtNarration = (EditText)findViewById(R.id.edtNarrationContra);
		btnSave = (Button)findViewById(R.id.btnSaveContra);
	}
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
	// One listener serves five views; each click matches at most one of these independent checks.
	if(v == edtDate)
		dateDialog.show();
	
	if(v == btnAdd)
		startActivity(new Intent(this,CreateLedger.class));
	
	if(v == btnSave)
	{
	// Each check must report a non-empty field before the next runs, so the first empty field in
	// this order stops the save.
	if(!Utils.isEmptyEditText(edtAmount,"Please enter amount"))
	if(!Utils.isEmptyEditText(edtDate,"Please enter date"))
	if(!Utils.isEmptyEditText(spnCRTO,"Please Select Ledger"))
	if(!Utils.isEmptyEditText(spnDRBY,"Please Select Ledger"))
			if(isCashAccountDebit())
			{
				// c_id from the intent map picks the row to overwrite; finish then returns to the
				// caller.
				new DBHandler(this).updateContraVoucher(Integer.parseInt(data.get("c_id")), getContentValues());
				finish();
			}
			else
		{
		final MaterialDialog dialog=new MaterialDialog(this);
		dialog.setTitle("Warning!!!");
		// neg was set by the isCashAccountDebit call just above.
		dialog.setMessage("Negative Cash\n"+neg);
		dialog.setPositiveButton("Proceed", new View.OnClickListener() 
		{	
			@Override
			public void onClick(View arg0) 
			{
				// Proceed saves the same form values despite the negative projection.
				new DBHandler(EditContraVoucher.this).updateContraVoucher(Integer.parseInt(data.get("c_id")), getContentValues());
				dialog.dismiss();
				finish();
			}
		});
		dialog.setNegativeButton("Cancel",new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
		}
	}
	if(spnCRTO==v)
	{
		// The adapter is read from the field at click time, so a list rebuilt in onResume is used.
		Utils.showSearcDialog(crtoAdapter, spnCRTO, this);
	}
	if(v == spnDRBY)
	{
		Utils.showSearcDialog(drbyAdapter,spnDRBY, this);
	}	
	}
	public boolean isCashAccountDebit()
	{
		// Reset first so a non-cash credited ledger always passes.
		neg = 0;
		// Only the credited ledger is checked against cash; the debited one is never examined.
		if(new DBHandler(this).isCashAccount(spnCRTO.getText().toString()))
		{   
			LedgerReport report = new LedgerReport();
			if(report.getIsDebit(this,spnCRTO.getText().toString()))
			neg = report.getFinalBalance()-Float.valueOf(edtAmount.getText().toString())+oldValue;
			else
			neg = report.getFinalBalance()-Float.valueOf(edtAmount.getText().toString())+oldValue;
		}
		// Example: final balance 500, old amount 200, new amount 300 gives 500 - 300 + 200 = 400
		// and the save goes ahead; a new amount of 800 gives -100 and the warning.
		return neg>=0;
	}
	public ContentValues getContentValues() 
	{
		ContentValues cv = new ContentValues();
		// v_no is written as 0 on every update.
		cv.put("v_no",Integer.valueOf(0));
		cv.put("date",Utils.formatDate(edtDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd" ));
		cv.put("dr_by",spnDRBY.getText().toString());
		cv.put("cr_to",spnCRTO.getText().toString());
		// The amount is stored as the text typed, not as a number.
		cv.put("amount",edtAmount.getText().toString());
		cv.put("narration",edtNarration.getText().toString());
		// Each saved row takes the company from Constants.companyName at save time.
		cv.put("company_name", Constants.companyName);
		return cv;
	}
	

}
