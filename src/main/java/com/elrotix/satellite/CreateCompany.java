/*
 * Creates a company record from a form and closes the activity once the record is saved. onCreate
 * reads shared preferences to prefill the contact number, looks up the widgets, wires the
 * listeners and builds two date dialogs. The books-beginning field stays disabled until a
 * financial-year date is picked. Picking that date fills both date fields, enables the
 * books-beginning field and gives it a touch listener that keeps its dialog on or after the
 * financial-year start. Saving rejects a name that DBHandler reports as already created, requires
 * four fields, and then turns the form into ContentValues for DBHandler.createCompany.
 */
package com.elrotix.satellite;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The activity is its own click listener, but bindWidgetEvent registers it only on btnSave; both
 * date fields open their dialogs through touch listeners instead.
 */
@SuppressLint({ "ClickableViewAccessibility", "NewApi" })
public class CreateCompany extends Activity implements View.OnClickListener {

	// Holds the password input; it is visible only while chkSecurity is checked and gone
	// otherwise.
	LinearLayout llPassword;
	// Opened in onCreate; it supplies the prefilled mobile number and receives the
	// is_extension_needed flag on save.
	SharedPreferences preference;
	EditText edtContactNo,edtName,edtAddress,edtFinYearFrom,edtBookBeginingFrom,edtPassword;
	CheckBox chkSecurity;
	Button btnSave;
	// Both dialogs are built once in setDateTimeField; the books dialog gets its minimum date each
	// time its field is touched.
	private DatePickerDialog finYearDateDialog,booksBeginingDialog;
	// Writes picked dates as dd/MM/yyyy, which is the pattern createContanValue reads when it
	// converts them to yyyy-MM-dd for storage.
	private SimpleDateFormat dateFormatter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crcomp);
		preference=getSharedPreferences("user_details_elrotix", 0);
		dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
		// Must run before any widget field is used below, because every field starts as null.
		setWidgetReference();
		// Falls back to the literal default when no mobile_number has been stored.
		edtContactNo.setText(preference.getString("mobile_number", "1234567890"));
		bindWidgetEvent();
		// Builds finYearDateDialog, which the touch listener bound just above shows; no touch can
		// arrive before onCreate returns, so creating the dialog after binding is still in time.
		setDateTimeField();
		// Stays disabled until the financial-year dialog's onDateSet enables it, so books
		// beginning is picked only after a financial year exists.
		edtBookBeginingFrom.setEnabled(false);
	}
	private void bindWidgetEvent() {
		btnSave.setOnClickListener(this);
		chkSecurity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
					llPassword.setVisibility(View.VISIBLE);
				else
					llPassword.setVisibility(View.GONE);
			}
		});
		// Returning false leaves the touch unconsumed, so the EditText still handles it after the
		// dialog is shown.
		edtFinYearFrom.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				finYearDateDialog.show();
				return false;
			}
		});
		
		
	}
	private void setWidgetReference() {
		edtAddress=(EditText)findViewById(R.id.edtCompanyAddress);
		edtBookBeginingFrom=(EditText)findViewById(R.id.edtBokbefr);
		edtContactNo=(EditText)findViewById(R.id.edtContactNo);
		edtFinYearFrom=(EditText)findViewById(R.id.edtFinFromYr);
		edtName=(EditText)findViewById(R.id.edtCompanyName);
		btnSave=(Button)findViewById(R.id.btnCreateCompanyCrComp);
		chkSecurity=(CheckBox)findViewById(R.id.chkSecurity);
		llPassword=(LinearLayout)findViewById(R.id.llpws);
		edtPassword=(EditText)findViewById(R.id.edtPasswordCrCompany);
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onClick(View arg0) {
		if( arg0 == btnSave){
			DBHandler db=new DBHandler(this);
			// The duplicate check runs before the field checks, so the name is looked up even when
			// it is empty.
			if(!db.isCompanyAlereadyCreated(edtName.getText().toString())){
				// Written for any name that is not already created, even if the field checks below
				// then fail and nothing is saved.
				preference.edit().putBoolean("is_extension_needed", false).commit();
				// The && chain stops at the first field that Utils.isEmptyEditText reports empty,
				// checking name, address, financial year and then books beginning, each with its
				// own message.
				if(!Utils.isEmptyEditText(edtName, "Please enter company name") && !Utils.isEmptyEditText(edtAddress, "Please enter address") && !Utils.isEmptyEditText(edtFinYearFrom, "Please enter financial year") && !Utils.isEmptyEditText(edtBookBeginingFrom, "Please enter books beginning date")){
					try {
						// Long.parseLong inside createContanValue throws before createCompany is
						// reached, so a bad or empty contact number writes nothing and leaves the
						// activity open.
						new DBHandler(this).createCompany(createContanValue());
						finish();
					} catch (NumberFormatException e) {
						Toast.makeText(this, "Please enter a valid contact number", Toast.LENGTH_LONG).show();
					}
				}
			}else{
				Toast.makeText(this, "Company Already created", Toast.LENGTH_LONG).show();
			}
		}
		if(arg0 == edtBookBeginingFrom){
			
		}
		if(arg0 == edtFinYearFrom){
			finYearDateDialog.show();
			edtBookBeginingFrom.setClickable(true);
		}
	}
	// Maps the form fields to the keys DBHandler.createCompany receives; both dates are converted
	// from the displayed dd/MM/yyyy to yyyy-MM-dd.
	private ContentValues createContanValue() {
		ContentValues cv=new ContentValues();
		cv.put("copany_name", edtName.getText().toString());
		cv.put("address", edtAddress.getText().toString());
		// Parsed as a long, so any non-digit text throws NumberFormatException for onClick to
		// catch; leading zeros are lost, for example 0987 is stored as 987.
		cv.put("contac_no", Long.parseLong(edtContactNo.getText().toString()));
		cv.put("security", chkSecurity.isChecked() ? 1 : 0);
		// Read whatever the state of chkSecurity, so text typed before the box was unchecked is
		// still stored.
		cv.put("password", edtPassword.getText().toString());
		cv.put("fin_year_from", Utils.formatDate(edtFinYearFrom.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd"));
		cv.put("books_beginning_from",Utils.formatDate(edtBookBeginingFrom.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd"));
		return cv;
	}
	private void setDateTimeField() {
        Calendar newCalendar = Calendar.getInstance();
        finYearDateDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			Calendar newDate = Calendar.getInstance();
	        newDate.set(year, monthOfYear, dayOfMonth);
	        edtFinYearFrom.setText(dateFormatter.format(newDate.getTime()));
	        // Books beginning defaults to the financial-year start; the user can then move it
	        // later.
	        edtBookBeginingFrom.setText(dateFormatter.format(newDate.getTime()));
			edtBookBeginingFrom.setEnabled(true);
			// Each financial-year pick attaches a new listener, replacing the previous one.
			edtBookBeginingFrom.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");	
					Date inputDate;
					try {
						// Re-parses the current field text so the minimum follows the latest
						// financial-year date.
						inputDate = dateFormat.parse(edtFinYearFrom.getText().toString());
						booksBeginingDialog.getDatePicker().setMinDate(inputDate.getTime());
						booksBeginingDialog.getDatePicker().setMinDate(inputDate.getTime());

					} catch (ParseException e) {
						
						// If parsing fails, the dialog below still opens and keeps whatever
						// minimum it had before.
						e.printStackTrace();
					}
					booksBeginingDialog.show();
					return false;
				}
			});
		}
        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // Writes only edtBookBeginingFrom and leaves the financial-year field unchanged.
        booksBeginingDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
				Calendar newDate = Calendar.getInstance();
		        newDate.set(year, monthOfYear, dayOfMonth);
		        edtBookBeginingFrom.setText(dateFormatter.format(newDate.getTime()));
				
			}
	     },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
	}
}
