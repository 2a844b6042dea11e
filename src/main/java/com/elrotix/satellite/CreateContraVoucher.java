/*
 * Records contra vouchers, each naming a credited and a debited ledger with an amount, and keeps
 * the form open for the next entry. onCreate prefills the date from the last saved contra and
 * loads one ledger list into both pickers. When the activity is started with a hasExtra flag, it
 * fills the form from a serialized map. Save checks the four required fields, and
 * isCashAccountDebit then sets the shared neg field: a value of zero or more saves at once, while
 * a negative value first asks for confirmation in a MaterialDialog. After a save every field
 * except the date is cleared, and onResume reloads both ledger lists so that ledgers added through
 * CreateLedger appear.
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

/**
 * All five views registered in bindWidgetEvent send their clicks to this activity's onClick.
 */
@SuppressLint({ "SimpleDateFormat", "ClickableViewAccessibility" })
public class CreateContraVoucher extends Activity implements View.OnClickListener {

	DatePickerDialog dateDialog;
	SimpleDateFormat dateFormatter;
	Button btnAdd,btnSave;
	EditText edtDate,edtAmount,edtNarration, spnCRTO, spnDRBY;
	ArrayAdapter<String> crtoAdapter;
	ArrayAdapter<String> drbyAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_contra_voucher);
		setWidgetReference();
		setDatePickerDialog();
		bindWidgetEvent();
		// Assigned after the dialog is built, which works because it is only read inside
		// onDateSet, and that runs after onCreate returns.
		dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
		DBHandler db=new DBHandler(this);
		// The last contra date is stored as yyyy-MM-dd and shown as dd/MM/yyyy.
		edtDate.setText(Utils.formatDate(db.getLastContraDate(), "yyyy-MM-dd", "dd/MM/yyyy"));
		// Both pickers offer the same ledger list, each through its own adapter.
		crtoAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, new DBHandler(this).getDRTOForReceipt());
		drbyAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, new DBHandler(this).getDRTOForReceipt());
		edtAmount.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(2)});
		// Runs last, so the values passed in for an existing voucher overwrite the prefilled date.
		getAndSetData();
	}
	
	@SuppressWarnings("unchecked")
	private void getAndSetData() {
		// The map's values are put into the fields as given, with no date conversion.
		if (this.getIntent().hasExtra("hasExtra")) {
			Bundle bundle = getIntent().getExtras();
			HashMap<String, String> listItem = (HashMap<String, String>) bundle
					.getSerializable("selected_voucher");
			edtDate.setText(listItem.get("date"));
			spnCRTO.setText(listItem.get("cr_to"));
			spnDRBY.setText(listItem.get("dr_by"));
			edtNarration.setText(listItem.get("narration"));
			edtAmount.setText(listItem.get("amount"));
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// onCreate sets both adapters, so this condition holds on every resume and the lists are
		// rebuilt each time, which picks up ledgers added through btnAdd.
		if(crtoAdapter!=null && drbyAdapter!=null ){
			crtoAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, new DBHandler(this).getDRTOForReceipt());
			drbyAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, new DBHandler(this).getDRTOForReceipt());
		}
	}
	@SuppressLint("NewApi")
	private void setDatePickerDialog() {
        Calendar newCalendar = Calendar.getInstance();
        dateDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar newDate = Calendar.getInstance();
            newDate.set(year, monthOfYear, dayOfMonth);
            edtDate.setText(dateFormatter.format(newDate.getTime())); 
        }
        
        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));		 
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");	
		Date inputDate;
		try {
			// The books beginning date is stored as yyyy-MM-dd, and the picker then refuses any
			// earlier date; if parsing fails, the dialog has no minimum.
			inputDate = dateFormat.parse(new DBHandler(this).getBooksBeginingDate());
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
		edtDate=(EditText)findViewById(R.id.edtDateContra);
		spnCRTO=(EditText)findViewById(R.id.spnCRTOContra);
		spnDRBY=(EditText)findViewById(R.id.spnDRBYContra);
		btnAdd=(Button)findViewById(R.id.btnAddLedgerContra);
		edtAmount=(EditText)findViewById(R.id.edtAmountContra);
		edtNarration=(EditText)findViewById(R.id.edtNarrationContra);
		btnSave=(Button)findViewById(R.id.btnSaveContra);
	}
	@SuppressLint("NewApi")
	@Override
	public void onClick(View view) {
		if(view == edtDate){
			dateDialog.show();
		}
		if( view == btnAdd){
			// CreateLedger opens on top of this form; onResume reloads both ledger lists when it
			// returns.
			startActivity(new Intent(this, CreateLedger.class));
		}
		if(view == btnSave){
			// The checks stop at the first empty field, in the order amount, date, credit ledger,
			// debit ledger.
			if(!Utils.isEmptyEditText(edtAmount, "Please enter amount") && !Utils.isEmptyEditText(edtDate, "Please enter date") && !Utils.isEmptyEditText(spnCRTO, "Please Select Ledger") && !Utils.isEmptyEditText(spnDRBY, "Please Select Ledger") ){
				// Sets the neg field: 0 unless the credited ledger is a cash account.
				isCashAccountDebit();
				if(neg>=0){
					new DBHandler(this).createContra(getContentValues());
					clearForm();
				}
				else{
					
					final MaterialDialog dialog=new MaterialDialog(this);
					dialog.setTitle("Warning!!!");
					// Shows neg itself; for example, a balance of 100 and an amount of 150 display
					// -50.0.
					dialog.setMessage("Negative Cash\n"+""+neg);
					dialog.setPositiveButton("Proceed",new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							// Saves the same form values the warning was computed from, then
							// clears the form.
							new DBHandler(CreateContraVoucher.this).createContra(getContentValues());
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
		if(spnCRTO == view){
			Utils.showSearcDialog(crtoAdapter, spnCRTO, this);
		}
		if(view == spnDRBY){
			Utils.showSearcDialog(drbyAdapter, spnDRBY, this);
		}
		
	}
	// Written by isCashAccountDebit and read by onClick straight after; it is reset to 0 on every
	// call.
	float neg=0f;
	// Returns neg >= 0. For a cash ledger both branches set neg to the final balance minus the
	// amount, for example 500 - 200 = 300. For any other ledger neg stays 0, so the voucher saves
	// directly.
	public boolean isCashAccountDebit(){
		neg=0f;
		if(new DBHandler(this).isCashAccount(spnCRTO.getText().toString())){
			LedgerReport ledgerReport=new LedgerReport();
			if(ledgerReport.getIsDebit(this, spnCRTO.getText().toString())){
				// getFinalBalance is read after getIsDebit has run on the same LedgerReport;
				// Float.valueOf throws NumberFormatException for text that is not a number.
				neg=ledgerReport.getFinalBalance()- Float.valueOf(edtAmount.getText().toString());
			}else{
				neg= ledgerReport.getFinalBalance()-Float.valueOf(edtAmount.getText().toString());
			}
		}
		return neg>=0;
		
	}
	// The date is kept, so the next voucher defaults to the same day, and focus moves back to it.
	private void clearForm() {
		edtAmount.setText("");
		spnCRTO.setText("");
		spnDRBY.setText("");
		edtNarration.setText("");
		edtDate.requestFocus();
		
	}
	// Builds the row for DBHandler.createContra: v_no is put as 0, the date goes back to
	// yyyy-MM-dd, the amount is stored as the typed text, and company_name comes from the static
	// Constants.companyName.
	public ContentValues getContentValues() {
		ContentValues cv= new ContentValues();
		cv.put("v_no",0);
		cv.put("date",Utils.formatDate(edtDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd"));
		cv.put("cr_to",spnCRTO.getText().toString());
		cv.put("dr_by", spnDRBY.getText().toString());
		cv.put("amount", edtAmount.getText().toString());
		cv.put("narration", edtNarration.getText().toString());
		cv.put("company_name", Constants.companyName);
		
		return cv;
	}
}
