/*
 * Records journal vouchers with the same flow as the contra form, except that both ledger pickers
 * list every account from getAllAccountMaster and the row goes to DBHandler.createJournal.
 * onCreate prefills the date from the last journal and limits the date dialog to the books
 * beginning date. When the activity is started with a hasExtra flag, it fills the form from a
 * serialized map that uses cr_by for the credited ledger. Save checks the fields, sets the shared
 * neg field, and either saves and clears the form at once or, when neg is negative, asks first
 * through a MaterialDialog. onResume rebuilds both adapters so that ledgers created through
 * CreateLedger show up.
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
 * Only edtDate, btnAdd and btnSave reach this onClick; the two ledger pickers get their own
 * listeners in bindWidgetEvent.
 */
@SuppressLint("SimpleDateFormat")
public class CreateJournalVoucher extends Activity implements View.OnClickListener {
	DatePickerDialog dateDialog;
	SimpleDateFormat dateFormatter;
	Button btnAdd,btnSave;
	EditText edtDate,edtAmount,edtNarration;
	/**
	 * These fields are not typed into directly; clicking one opens Utils.showSearcDialog with its
	 * adapter.
	 */
	EditText spnCRTO, spnDRBY;
	ArrayAdapter<String> crtoAdapter;
	ArrayAdapter<String> drbyAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_journal_voucher);
		setWidgetReference();
		setDatePickerDialog();
		bindWidgetEvent();
		// Assigned after the dialog is built, which works because only onDateSet reads it, and
		// that runs after onCreate returns.
		dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
		DBHandler db=new DBHandler(this);
		// The last journal date is converted from the stored yyyy-MM-dd to the displayed
		// dd/MM/yyyy.
		edtDate.setText(Utils.formatDate(db.getLastJournalDate(), "yyyy-MM-dd", "dd/MM/yyyy"));
		// Both pickers share one account list, each through its own adapter.
		crtoAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, new DBHandler(this).getAllAccountMaster());
		drbyAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, new DBHandler(this).getAllAccountMaster());
		edtAmount.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(2)});
		// Runs after the defaults, so an existing voucher's values replace the prefilled date.
		getAndSetData();
	}
	@SuppressWarnings("unchecked")
	private void getAndSetData() {
		if(this.getIntent().hasExtra("hasExtra")){
			Bundle bundle =getIntent().getExtras();
			// Expects the keys date, cr_by, dr_by, narration and amount; the values go in as
			// given, without date conversion.
			HashMap<String, String> listItem =(HashMap<String,String>)bundle.getSerializable("selected_voucher");
			edtDate.setText(listItem.get("date"));
			spnCRTO.setText(listItem.get("cr_by"));
			spnDRBY.setText(listItem.get("dr_by"));
			edtNarration.setText(listItem.get("narration"));
			edtAmount.setText(listItem.get("amount"));
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// onCreate sets both adapters, so every resume reloads the account lists and picks up
		// ledgers added through btnAdd.
		if(crtoAdapter!=null && drbyAdapter!=null ){
			crtoAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, new DBHandler(this).getAllAccountMaster());
			drbyAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, new DBHandler(this).getAllAccountMaster());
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
			// The books beginning date is stored as yyyy-MM-dd, and the picker then refuses
			// earlier dates; if parsing fails, the dialog keeps no minimum.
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
		spnCRTO.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Reads the crtoAdapter field at click time, so the list rebuilt in onResume is
				// the one shown.
				Utils.showSearcDialog(crtoAdapter, spnCRTO, CreateJournalVoucher.this);
			}
		});
		spnDRBY.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Utils.showSearcDialog(drbyAdapter, spnDRBY, CreateJournalVoucher.this);
			}
		});
		
	}
	private void setWidgetReference() {
		edtDate=(EditText)findViewById(R.id.edtDateJournal);
		spnCRTO=(EditText)findViewById(R.id.spnCRTOJournal);
		spnDRBY=(EditText)findViewById(R.id.spnDRBYJournal);
		btnAdd=(Button)findViewById(R.id.btnAddLedgerJournal);
		edtAmount=(EditText)findViewById(R.id.edtAmountJournal);
		edtNarration=(EditText)findViewById(R.id.edtNarrationJournal);
		btnSave=(Button)findViewById(R.id.btnSaveJournal);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View view) {
		if(view == edtDate){
			dateDialog.show();
		}
		if( view == btnAdd){
			// Opens ledger creation; onResume refreshes both pickers when it returns.
			startActivity(new Intent(this, CreateLedger.class));
		}
		if(view == btnSave){
			
			// Stops at the first empty field, in the order amount, date, credit ledger, debit
			// ledger.
			if(!Utils.isEmptyEditText(edtAmount, "Please enter amount") && !Utils.isEmptyEditText(edtDate, "Please enter date") && !Utils.isEmptyEditText(spnCRTO, "Please Select Ledger") && !Utils.isEmptyEditText(spnDRBY, "Please Select Ledger") ){
				
				// Sets neg, which is 0 unless the credited ledger is a cash account; at 0 or more
				// the voucher saves directly.
				isCashAccountDebit();
				if(neg>=0){
					new DBHandler(this).createJournal(getContentValues());
					clearForm();
				}
				else{
					final MaterialDialog dialog=new MaterialDialog(this);
					dialog.setTitle("Warning!!!");
					// Shows the raw neg value; for example, a balance of 100 and an amount of 150
					// give -50.0.
					dialog.setMessage("Negative Cash\n"+""+neg);
					dialog.setPositiveButton("Proceed",new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							// Saves the same form values the warning was computed from, then
							// clears the form.
							new DBHandler(CreateJournalVoucher.this).createJournal(getContentValues());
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
	/**
	 * Shared between isCashAccountDebit and onClick, and reset to 0 on each call.
	 */
	float neg=0f;
	/**
	 * Returns neg >= 0. For a cash ledger both branches set neg to the final balance minus the
	 * amount, for example 500 - 200 = 300; other ledgers leave it at 0.
	 */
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
	/**
	 * Keeps the date for the next voucher and moves focus back to it.
	 */
	private void clearForm() {
		edtAmount.setText("");
		spnCRTO.setText("");
		spnDRBY.setText("");
		edtNarration.setText("");
		edtDate.requestFocus();
		
	}
	/**
	 * Builds the row for DBHandler.createJournal: v_no is put as 0, the date goes back to
	 * yyyy-MM-dd, the amount is stored as the typed text, and the company comes from
	 * Constants.companyName.
	 */
	public ContentValues getContentValues() {
		ContentValues cv= new ContentValues();
		cv.put("v_no",0);
		cv.put("date",Utils.formatDate(edtDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd"));
		cv.put("dr_by", spnDRBY.getText().toString());
		cv.put("cr_by", spnCRTO.getText().toString());
		cv.put("amount", edtAmount.getText().toString());
		cv.put("narration", edtNarration.getText().toString());
		cv.put("company_name", Constants.companyName);
		
		return cv;
	}
}
