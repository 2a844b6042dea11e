/*
 * Runs a purchase voucher entry form. On creation it loads ledger lists from DBHandler into
 * autocomplete fields and fills the date from the last purchase date; when started with a selected
 * voucher, it copies that voucher's values into the fields. Focus listeners on the amount, tax and
 * less fields keep a running total in toatlSal and show it as the grand total. Save moves focus to
 * force a last recalculation, checks required fields and each ledger/amount pair, and checks the
 * party's cash balance through isCashAccountDebit. It then writes getContentValues to the database
 * and clears the amounts. Dates are shown as dd/MM/yyyy and stored as yyyy-MM-dd.
 */
package com.elrotix.satellite;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Build;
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
 * The activity itself handles clicks on the two buttons and the date field. Each autocomplete
 * field gets its own anonymous listener instead, so the shared onClick only compares against those
 * three views.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
@SuppressLint("NewApi")
public class CreatePurchaseVoucher extends Activity implements OnClickListener{

	Button btnAddLedger,btnSaveSales;
	AutoCompleteTextView spnParty,spnLess1,spnLess2,spnTAX1,spnTAX2,spnPurchaseAC;
	EditText edtDate,edtPurchaseAmount,edtTax1,edtTax2,edtLess1,edtLess2,edtGrandTotle,edtNarration;
	ArrayAdapter<String> partyAdapter,less1Adapter,less2Adapter,tax1Adapter,tax2Adapter,purchaseAdapter;
	/**
	 * tax1, tax2, less1 and less2 hold the last value parsed from their fields and keep it between
	 * focus events. toatlSal holds the purchase amount plus taxes minus deductions, as last
	 * computed by a focus listener.
	 */
	float tax1, tax2,less1,less2,temp = 0, toatlSal;
	
	/**
	 * Built once in setDatePickerDialog and shown each time edtDate is clicked.
	 */
	DatePickerDialog dateDialog;
	SimpleDateFormat dateFormatter;
	
	boolean isAnyEditTextEmpty = false;
	/**
	 * Set only by isCashAccountDebit and read by the save branch of onClick; it stays 0 when the
	 * party is not a cash account.
	 */
	float neg = 0f;

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_purchase_voucher);

		// initialization must run before setAdapters, because it builds the adapters and the date
		// formatter. setWidgetReference must run before any view is touched.
		initialization();
		setWidgetReference();
		bindWidgetEvent();
		// Converts the stored yyyy-MM-dd date to the on-screen dd/MM/yyyy format. getAndSetData
		// runs later and can replace this default with the selected voucher's date.
		edtDate.setText(Utils.formatDate(new DBHandler(this).getLastPurchaseDate(), "yyyy-MM-dd", "dd/MM/yyyy"));
		setAdapters();
		setDatePickerDialog();
		
		//set input filters
		edtPurchaseAmount.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2)});
		// Same two-decimal filter as the purchase amount, so every value the focus listeners parse
		// with Float.valueOf has at most two decimals.
		edtTax1.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(2)});
		edtTax2.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2)});
		edtLess1.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2)});
		edtLess2.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2)});
		edtGrandTotle.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2)});
		
		//getData and set in all edit fields n spn
		getAndSetData();
	}

	private void getAndSetData(){
		
		// Runs only when the launching intent carries the "hasExtra" key. Otherwise the form stays
		// empty apart from the date. The map keys are the same column names that getContentValues
		// writes.
		if(getIntent().hasExtra("hasExtra")){
			@SuppressWarnings("unchecked")
			//get data from hash map and assihn it to respective field
			HashMap<String, String> data = (HashMap<String, String>) getIntent().getExtras().getSerializable("selected_voucher");
			edtDate.setText(data.get("date"));
			spnParty.setText(data.get("party"));
			spnPurchaseAC.setText(data.get("purchase_ac"));
			edtPurchaseAmount.setText(data.get("purchase_amount"));
			spnTAX1.setText(data.get("tax1_name"));
			spnTAX2.setText(data.get("tax2_name"));
			spnLess1.setText(data.get("less1_name"));
			spnLess2.setText(data.get("less2_name"));
			edtTax1.setText(data.get("tax1_amount"));
			edtTax2.setText(data.get("tax2_amount"));
			edtLess1.setText(data.get("less1_amount"));
			edtLess2.setText(data.get("less2_amount"));
			edtGrandTotle.setText(data.get("grand_total"));
			edtNarration.setText(data.get("narration"));
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	private void initialization(){
		// Zeroing these means a tax or less field that is never filled adds nothing to the running
		// total.
		less2 = 0f;
		less1 = 0f;
		tax2 =0f;
		tax1 = 0f;
		toatlSal=0f;
		createAdapters();
		dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
	}

	private void setAdapters(){
		spnParty.setAdapter(partyAdapter);
		spnLess1.setAdapter(less1Adapter);
		spnLess2.setAdapter(less2Adapter);
		spnTAX1.setAdapter(tax1Adapter);
		spnTAX2.setAdapter(tax2Adapter);
		spnPurchaseAC.setAdapter(purchaseAdapter);
	}

	private void createAdapters(){
		// Each list opens its own DBHandler. Both tax adapters come from the same query, and so do
		// both less adapters; they stay separate objects so each field has its own adapter.
		partyAdapter =  new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, new DBHandler(this).getSalesParty());

		tax1Adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, new DBHandler(this).getTaxParties());

		less1Adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, new DBHandler(this).getSalesLessParties());

		tax2Adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, new DBHandler(this).getTaxParties());

		less2Adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, new DBHandler(this).getSalesLessParties());

		purchaseAdapter =  new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, new DBHandler(this).getAllPurchaseAccount());
	}

	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so the adapters are built twice on first start.
		// Rebuilding on each return lets a ledger added in CreateLedger show up in the lists.
		super.onResume();
		createAdapters();
		setAdapters();
	}

	/**
	 * method to find & set reference of respective view in layout
	 */
	private void setWidgetReference(){
		edtDate = (EditText) findViewById(R.id.edtDatePurchase);
		edtPurchaseAmount = (EditText) findViewById(R.id.edtSalAmountPurchase);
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
		btnSaveSales = (Button) findViewById(R.id.btnSavePurchase);
	}

	/**
	 * method to bind the event of respective views or widgets 
	 */
	private void bindWidgetEvent(){
		btnAddLedger.setOnClickListener(this);
		btnSaveSales.setOnClickListener(this);
		edtDate.setOnClickListener(this);
		// Acts only when the field loses focus. It resets the grand total to the amount alone, so
		// entering 1000 shows "1000.0". Taxes and deductions come back only when one of their
		// fields changes focus.
		edtPurchaseAmount.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (!edtPurchaseAmount.getText().toString().isEmpty()) {
						toatlSal = Float.valueOf(edtPurchaseAmount.getText()
								.toString());
						edtGrandTotle.setText(toatlSal + "");
					}
				}
			}
		});
		// There is no hasFocus check, so this runs both when the field gains focus and when it
		// loses it. With amount 1000, a stored tax1 of 50 and less1 20, toatlSal becomes 1000 + 50
		// + 0 - 20 - 0 = 1030.0. When the amount field is empty, the reset is skipped and the sum
		// is added to whatever toatlSal already holds.
		edtLess1.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!edtLess1.getText().toString().isEmpty()) {
					if (!edtPurchaseAmount.getText().toString().isEmpty()) {
						toatlSal = Float.valueOf(edtPurchaseAmount.getText()
								.toString());
					}
					less1 = Float.valueOf(edtLess1.getText().toString());
					toatlSal += tax1 + tax2 - less1 - less2;
					edtGrandTotle.setText("" + toatlSal);
				}
			}
		});
		// Same recomputation as edtLess1, but the parsed value is stored in less2. This is the
		// listener the save button relies on through requestFocus.
		edtLess2.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (!edtLess2.getText().toString().isEmpty()) {
					if (!edtPurchaseAmount.getText().toString().isEmpty()) {
						toatlSal = Float.valueOf(edtPurchaseAmount.getText()
								.toString());
					}
					less2 = Float.valueOf(edtLess2.getText().toString());
					toatlSal += tax1 + tax2 - less1 - less2;
					edtGrandTotle.setText("" + toatlSal);
				}

			}
		});
		// Same recomputation as the less fields, storing the field's value in tax1, which is then
		// added rather than subtracted.
		edtTax1.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!edtTax1.getText().toString().isEmpty()) {
					if (!edtPurchaseAmount.getText().toString().isEmpty()) {
						toatlSal = Float.valueOf(edtPurchaseAmount.getText()
								.toString());
					}
					tax1 = Float.valueOf(edtTax1.getText().toString());
					toatlSal += tax1 + tax2 - less1 - less2;
					edtGrandTotle.setText("" + toatlSal);

				} 

			}
		});
		// Same pattern again for the second tax, stored in tax2.
		edtTax2.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!edtTax2.getText().toString().isEmpty()) {
					if (!edtPurchaseAmount.getText().toString().isEmpty()) {
						toatlSal = Float.valueOf(edtPurchaseAmount.getText()
								.toString());
					}
					tax2 = Float.valueOf(edtTax2.getText().toString());
					toatlSal += tax1 + tax2 - less1 - less2;
					edtGrandTotle.setText("" + toatlSal);

				}
			}
		});
		// Each autocomplete field passes its own adapter and view to Utils.showSearcDialog, so a
		// choice lands in the field that was tapped.
		spnLess1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//call search class to search and select
				Utils.showSearcDialog(less1Adapter, spnLess1, CreatePurchaseVoucher.this);
			}
		});
		
		spnLess2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//call search class to search and select
				Utils.showSearcDialog(less2Adapter, spnLess2, CreatePurchaseVoucher.this);
			}
		});
		
		spnParty.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//call search class to search and select
				Utils.showSearcDialog(partyAdapter, spnParty, CreatePurchaseVoucher.this);
			}
		});
		
		spnPurchaseAC.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//call search class to search and select
				Utils.showSearcDialog(purchaseAdapter, spnPurchaseAC, CreatePurchaseVoucher.this);
			}
		});
		
		spnTAX1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//call search class to search and select
				Utils.showSearcDialog(tax1Adapter, spnTAX1, CreatePurchaseVoucher.this);
			}
		});
		
		spnTAX2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//call search class to search and select
				Utils.showSearcDialog(tax2Adapter, spnTAX2, CreatePurchaseVoucher.this);
			}
		});
	}

	@Override
	public void onClick(View view) {
		// These are independent ifs rather than else-ifs, but a view can match at most one of
		// them.
		if (view == btnAddLedger){
			startActivity(new Intent(this, CreateLedger.class));
		} 
		if (view == btnSaveSales) {
			/** set focus to last field to call it's on focus event which will 
			 * calculate sub total - before saving to database
			 */
			edtLess2.requestFocus();	

			// Required checks nest, so only the first failing one runs: date, then purchase
			// amount, then party, then purchase account.
			if (!checkEditText()){
				if (!Utils.isEmptyEditText(edtPurchaseAmount, "Please enter sales amount")){
					if (!Utils.isEmptyEditText(spnParty, "Please Select Ledger")){	
						if (!Utils.isEmptyEditText(spnPurchaseAC, "Please select ledger")) {	
							// The eight pair checks below do not stop at the first failure. Every
							// mismatched pair gets its own message, and any single one keeps check
							// true and blocks saving.
							boolean check = false;
							
							//check related editText and spinner
							if (!edtLess1.getText().toString().isEmpty()) {
								if (Utils.isEmptyEditText(spnLess1,	"Please select ledger")) {
									check = true;
								}
							}
							if (!edtLess2.getText().toString().isEmpty()) {
								if (Utils.isEmptyEditText(spnLess2, "Please select ledger")) {
									check = true;
								}
							}
							if (!edtTax1.getText().toString().isEmpty()) {
								if (Utils.isEmptyEditText(spnTAX1,	"Please select ledger")) {
									check = true;
								}
							}
							if (!edtTax2.getText().toString().isEmpty()) {
								if (Utils.isEmptyEditText(spnTAX2, "Please select ledger")) {
									check = true;
								}
							}

							//check editText and related spinner
							if (!spnLess1.getText().toString().isEmpty()) {
								if (Utils.isEmptyEditText(edtLess1,	"Please enter less 1 amount")) {
									check = true;
								}
							}
							if (!spnLess2.getText().toString().isEmpty()) {
								if (Utils.isEmptyEditText(edtLess2, "Please enter less 2 amount")) {
									check = true;
								}
							}
							if (!spnTAX1.getText().toString().isEmpty()) {
								if (Utils.isEmptyEditText(edtTax1,	"Please enter tax 1 amount")) {
									check = true;
								}
							}
							if (!spnTAX2.getText().toString().isEmpty()) {
								if (Utils.isEmptyEditText(edtTax2, "Please enter tax 2 amount")) {
									check = true;
								}
							}
							if (!check){
								MaterialDialog dialog;
								isCashAccountDebit();
								// A result of zero or more saves at once. A negative result shows
								// the shortfall, e.g. "Negative Cash\n-300.0", and saves only if
								// Proceed is pressed. neg is 0 unless the party is a cash
								// account.
								if(neg>=0) {
									// The save path on a zero or positive result; the form is
									// cleared right after the insert.
									new DBHandler(CreatePurchaseVoucher.this).createPurchaseVoucher(getContentValues());
									clearForm();
								}else{
									// On this path nothing is saved unless Proceed is pressed.
									// Cancel only closes the dialog and leaves the form filled in.
									dialog = new MaterialDialog(CreatePurchaseVoucher.this);
									dialog.setTitle("Warning!!!");
									dialog.setMessage("Negative Cash\n"+neg);
									dialog.setPositiveButton("Proceed", new OnClickListener() {
										@Override
										public void onClick(View v) {
											new DBHandler(CreatePurchaseVoucher.this).createPurchaseVoucher(getContentValues());
											clearForm();
											dialog.dismiss();
										}									
									});
									dialog.setNegativeButton("Cancel", new OnClickListener() {							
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
		
		if (view == edtDate) {
			dateDialog.show();
		}

	}
	
	//check cash debit & credit balance & check is it mainted so get final balance
	public boolean isCashAccountDebit() {
		// Reset first, so a non-cash party never inherits a negative value from an earlier save
		// attempt.
		neg = 0;
		DBHandler db = new DBHandler(this);
		// The balance check applies only when DBHandler reports the party as a cash account.
		if(db.isCashAccount(spnParty.getText().toString())){
			LedgerReport lr = new LedgerReport();
			// getIsDebit runs for this party before getFinalBalance is read, and both branches
			// compute the same difference.
			if(lr.getIsDebit(this, spnParty.getText().toString())) {
				// With a final balance of 500 and a grand total of 800, neg is 500 - 800 = -300.
				neg = lr.getFinalBalance()-Float.valueOf(edtGrandTotle.getText().toString());
			}else {
				neg = lr.getFinalBalance()-Float.valueOf(edtGrandTotle.getText().toString());
			}
			
		}
		// Returns true when neg is zero or more, which includes every non-cash party.
		if(neg>=0) return true;
		return false;
	}

	private void clearForm() {
		// The date and the party are not cleared, so they carry over to the next voucher.
		edtGrandTotle.setText("");
		edtLess1.setText("");
		edtLess2.setText("");
		edtNarration.setText("");
		edtPurchaseAmount.setText("");
		edtTax1.setText("");
		edtTax2.setText("");

		// clearListSelection only clears the highlighted item in the dropdown, so the ledger names
		// typed or picked in these fields stay in place.
		spnLess1.clearListSelection();
		spnLess2.clearListSelection();
		spnTAX1.clearListSelection();
		spnTAX2.clearListSelection();
		spnPurchaseAC.clearListSelection();
	}

	private ContentValues getContentValues(){

		ContentValues cv = new ContentValues();
		// The reverse of the conversion done in onCreate: for example, 05/03/2020 on screen is
		// stored as 2020-03-05.
		cv.put("date",
				Utils.formatDate(edtDate.getText().toString(), "dd/MM/yyyy","yyyy-MM-dd"));
		cv.put("party",spnParty.getText().toString());
		cv.put("purchase_ac",spnPurchaseAC.getText().toString());
		// Amounts are stored as the text the user typed, not as the parsed floats.
		cv.put("purchase_amount",edtPurchaseAmount.getText().toString());
		cv.put("tax1_name",spnTAX1.getText().toString());
		cv.put("tax1_amount",edtTax1.getText().toString());
		cv.put("tax2_name",spnTAX2.getText().toString());
		cv.put("tax2_amount",edtTax2.getText().toString());
		cv.put("less1_name",spnLess1.getText().toString());
		cv.put("less1_amount",edtLess1.getText().toString());
		cv.put("less2_name",spnLess2.getText().toString());
		cv.put("less2_amount",edtLess2.getText().toString());
		cv.put("grand_total",edtGrandTotle.getText().toString());
		cv.put("narration",edtNarration.getText().toString());
		// company_name comes from the shared Constants.companyName. The is_negative flag below
		// tests the grand total itself, not neg: amount 100 with less1 150 gives -50.0 and true.
		cv.put("company_name", Constants.companyName);
		
		// check negative cash amount to handle negative cash
				cv.put("is_negative",
						Float.valueOf(edtGrandTotle.getText().toString())<0f);

		return cv;
	}

	/**
	 * this method will check if the date edittext is empty
	 * @return true if the date edittext is empty else return false
	 */
	private boolean checkEditText(){
		// Only checks that the field is not empty; the date picker is the normal way to fill it.
		if (Utils.isEmptyEditText(edtDate, "Please enter date")){
			return true;
		}
		return false;		
	}
	private void setDatePickerDialog() {
		// The dialog opens on today's date, not on the date currently shown in edtDate.
		Calendar newCalendar = Calendar.getInstance();
		dateDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar newDate = Calendar.getInstance();
				// The picker's month is zero-based, like Calendar's, so it can be passed straight
				// to set. dateFormatter was created in initialization, which runs earlier.
				newDate.set(year, monthOfYear, dayOfMonth);
				edtDate.setText(dateFormatter.format(newDate.getTime()));
			}

		},newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

		// The books beginning date comes from the database as yyyy-MM-dd and sets the earliest
		// date the picker allows. If parsing fails, the stack trace is printed and no minimum is
		// set.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {		
			Date d = sdf.parse(new DBHandler(this).getBooksBeginingDate());
			dateDialog.getDatePicker().setMinDate(d.getTime());
			dateDialog.getDatePicker().setMinDate(d.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

}
