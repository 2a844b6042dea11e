/*
 * Edits an existing journal voucher handed over in the intent as a string map under "edit_key".
 * Setup finds the widgets, builds the date picker, wires clicks, and fills the form from the map,
 * with both ledger pickers listing every account from getAllAccountMaster. On save, a cash check
 * on the credited ledger either saves at once through DBHandler.updateJournalVoucher under the
 * map's j_id or first asks for confirmation. The credited ledger is read and written under the key
 * cr_by.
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
public class EditJournalVoucher extends Activity implements View.OnClickListener{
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
	// Projected cash balance from the latest isCashAccountDebit call, shown in the warning; it
	// stays 0 for a non-cash credited ledger.
	float neg = 0;
	// Amount the voucher held when opened, added back so the projection counts the new amount in
	// place of the old one.
	float oldValue = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_journal_voucher);
		setWidgetReference();
		setDatePickerDialog();
		bindWidgetEvent();
		// Runs after setWidgetReference because setData fills the EditText fields found there.
		initialization();
		edtAmount.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(2)});
	}
	private void initialization() {
		dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
		crtoAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,new DBHandler(this).getAllAccountMaster());
		 drbyAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,new DBHandler(this).getAllAccountMaster());
		 // A missing extras bundle makes getExtras return null, so this line fails when "edit_key"
		 // was not sent.
		 data = (HashMap<String, String>) getIntent().getExtras().getSerializable("edit_key");
		 setData();
	}
	private void setData() {
		try
		{
			// An account name absent from the list gives position -1, getItem throws, and the
			// toast is shown instead of filling the ledger fields.
			spnCRTO.setText(crtoAdapter.getItem(crtoAdapter.getPosition(data.get("cr_by"))));
			spnDRBY.setText(drbyAdapter.getItem(drbyAdapter.getPosition(data.get("dr_by"))));
		}
		catch(Exception e)
		{
			Toast.makeText(this, "Error in voucher entry", Toast.LENGTH_SHORT).show();
		}
		// Not guarded: a missing or non-numeric amount throws here, leaving the date and narration
		// unfilled.
		oldValue  = Float.valueOf(data.get("amount"));
		edtAmount.setText(data.get("amount"));
		// Stored yyyy-MM-dd dates are shown as dd/MM/yyyy and converted back in getContentValues.
		edtDate.setText(Utils.formatDate(data.get("date"),"yyyy-MM-dd", "dd/MM/yyyy"));
		edtNarration.setText(data.get("narration"));
	}
	public boolean isCashAccountDebit()
	{ 
		neg = 0;
		// Only a credited ledger that DBHandler reports as a cash account is checked; otherwise
		// neg stays 0 and the save passes.
		if(new DBHandler(this).isCashAccount(spnCRTO.getText().toString()))
		{   
		LedgerReport report = new LedgerReport();
		if(report.getIsDebit(this,spnCRTO.getText().toString()))
		neg = report.getFinalBalance()-Float.valueOf(edtAmount.getText().toString())+oldValue;
		else
		neg = report.getFinalBalance()-Float.valueOf(edtAmount.getText().toString())+oldValue;
		}
		// Example: balance 1000, old amount 400, new amount 900 gives 1000 - 900 + 400 = 500,
		// which passes; a new amount of 1500 gives -100 and the warning.
		return neg>=0;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The adapters are rebuilt after returning from CreateLedger so new ledgers can be picked.
		// The form keeps the entries currently in its fields.
		if(crtoAdapter!=null && drbyAdapter!=null)
		{   
			crtoAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,new DBHandler(this).getAllAccountMaster());
			drbyAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,new DBHandler(this).getAllAccountMaster());
		}
	}
	@SuppressLint("NewApi")
	private void setDatePickerDialog() 
	{
	Calendar newCalendar = Calendar.getInstance();
	dateDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() 
	{
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			Calendar newDate = Calendar.getInstance();
			// monthOfYear is zero-based, matching Calendar.set, so no adjustment is needed.
			newDate.set(year, monthOfYear, dayOfMonth);
			edtDate.setText(dateFormatter.format(newDate.getTime()));
		}

	},newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),
			newCalendar.get(Calendar.DAY_OF_MONTH));
	
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date inputDate;
		try {
			// The books' beginning date, parsed as yyyy-MM-dd, becomes the earliest date the
			// picker allows; a parse failure leaves it unlimited.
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
		// These anonymous listeners read crtoAdapter and drbyAdapter when clicked, so lists
		// rebuilt in onResume are the ones shown; the shared onClick below does not handle these
		// two fields.
		spnCRTO.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				Utils.showSearcDialog(crtoAdapter, spnCRTO, EditJournalVoucher.this);
			}
		});
		spnDRBY.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				Utils.showSearcDialog(drbyAdapter, spnDRBY, EditJournalVoucher.this);
			}
		});
	}

	private void setWidgetReference() {
		edtDate = (EditText) findViewById(R.id.edtDateJournal);
		spnCRTO = (EditText)findViewById(R.id.spnCRTOJournal);
		spnDRBY = (EditText)findViewById(R.id.spnDRBYJournal);
		btnAdd = (Button)findViewById(R.id.btnAddLedgerJournal);
		edtAmount = (EditText)findViewById(R.id.edtAmountJournal);
		edtNarration = (EditText)findViewById(R.id.edtNarrationJournal);
		btnSave = (Button)findViewById(R.id.btnSaveJournal);
	}
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
	// Date, add-ledger and save clicks land here; the ledger fields use their own listeners.
	if(v == edtDate)
		dateDialog.show();
	
	if(v == btnAdd)
		startActivity(new Intent(this,CreateLedger.class));
	
	if(v == btnSave)
	{
	// The nested checks stop at the first empty field, in the order amount, date, credit ledger,
	// debit ledger.
	if(!Utils.isEmptyEditText(edtAmount,"Please enter amount"))
	if(!Utils.isEmptyEditText(edtDate,"Please enter date"))
	if(!Utils.isEmptyEditText(spnCRTO,"Please Select Ledger"))
	if(!Utils.isEmptyEditText(spnDRBY,"Please Select Ledger"))
		if(isCashAccountDebit())
		{
		// j_id from the intent map selects the journal row to overwrite.
		new DBHandler(this).updateJournalVoucher(Integer.parseInt(data.get("j_id")), getContentValues());
		finish();
		}
		else
		{
			final MaterialDialog dialog=new MaterialDialog(this);
			dialog.setTitle("Warning!!!");
			// neg holds the value just computed by isCashAccountDebit.
			dialog.setMessage("Negative Cash\n"+neg);
			dialog.setPositiveButton("Proceed", new View.OnClickListener() 
			{	
				@Override
				public void onClick(View arg0) 
				{
					// Proceed saves the current form despite the negative projection; Cancel
					// leaves the form open for changes.
					new DBHandler(EditJournalVoucher.this).updateJournalVoucher(Integer.parseInt(data.get("j_id")), getContentValues());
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
	}
	
	public ContentValues getContentValues() 
	{
		ContentValues cv = new ContentValues();
		// v_no is written as 0 on every update.
		cv.put("v_no",Integer.valueOf(0));
		cv.put("date",Utils.formatDate(edtDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd" ));
		cv.put("dr_by",spnDRBY.getText().toString());
		// Written under cr_by, the same key setData read the credited ledger from.
		cv.put("cr_by",spnCRTO.getText().toString());
		cv.put("amount",edtAmount.getText().toString());
		cv.put("narration",edtNarration.getText().toString());
		// The company name is taken from Constants at save time.
		cv.put("company_name", Constants.companyName);
		
		return cv;
	}
	

}
