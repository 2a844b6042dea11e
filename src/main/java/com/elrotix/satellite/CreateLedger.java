/*
 * Lets the user create a ledger under a group picked from a searchable dialog and saves it through
 * DBHandler. onCreate binds the widgets, loads the group names into a shared adapter, attaches the
 * listeners and sets the amount input filters. Picking a group shows or hides form rows:
 * "Stock-in-hand" swaps the amount and type rows for the opening and closing stock rows and sets
 * isStockInHand, and some group names reveal the address, contact and email rows. Saving needs a
 * name and a group, and the name must not already exist. The row is then written from
 * getContentValues, and the fields that get reset depend on isStockInHand.
 */
package com.elrotix.satellite;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.Toast;

import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;
import com.elrotix.satellite.utils.DecimalDigitsInputFilter;
import com.elrotix.satellite.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CreateLedger extends Activity {

	EditText edtLedgerName, edtLedgerAmount, edtSearch, edtOpeningDate,
			edtOpeningAmount, edtClosingDate, edtClosingAmount,
			edtContactNo, edtAddress, edtEmailAddressLedgerCreate;

	Spinner spnType, spnOpeningType, spnClosingType;

	Button btnSave,btnAddGroup;

	/**
	 * Text field that opens the group dialog when tapped. Its text is what is saved as under_group
	 * and what the save check tests for emptiness.
	 */
	EditText spnFroup;

	TableRow trOpening1, trOpening2, trOpening3, trClosing1, trClosing2, trClosing3,trAdress,trContactNo,trEmailAddress;

	/**
	 * Shared by every group dialog and its item listener. onResume replaces it, and the dialog
	 * reads this field when tapped, so the newest instance is always used.
	 */
	ArrayAdapter<String> adapter;

	String[] data;

	EditText actv;
	
	 /**
	  * Set by the group selection. It decides which rows the save restores and which fields it
	  * clears.
	  */
	 boolean isStockInHand = false;
	 TableRow trType,trAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setWidgetReference must run before the other steps, because they all dereference the
		// widget fields it fills.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nledge);
		setWidgetReference();
		initialization();
		bindWidgetEvent();
		setFilterToAmountEditText();
	}

	/**
	 * setFilters replaces any filters already on a field, so each amount field ends up with only
	 * this DecimalDigitsInputFilter built with 2.
	 */
	public void setFilterToAmountEditText() {

		edtLedgerAmount
				.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(2) });
		edtOpeningAmount
				.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(2) });
		edtClosingAmount
				.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(2) });

	}

	private void bindWidgetEvent() {
		
		// Opens the group screen. When the user comes back, onResume reloads the group list, so a
		// new group can be picked at once.
		btnAddGroup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(CreateLedger.this,AllGroups.class));				
			}
		});

		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The checks are nested, so the first empty field stops the save. Each message
				// goes with the field it checks.
				if (!Utils.isEmptyEditText(edtLedgerName,
						"please enter ledger name")) {
					if (!Utils.isEmptyEditText(spnFroup,
							"please select group")) {
						// The duplicate test uses the exact name text. If the name already exists,
						// the toast below is shown and nothing is written.
						if (!new DBHandler(CreateLedger.this)
								.isLedgerAlereadyCreated(edtLedgerName.getText()
										.toString())) {
							
							// After a stock ledger is saved, the normal amount and type rows come
							// back, the stock rows are hidden and the four stock fields are
							// emptied. The name, group and contact fields are not cleared in this
							// branch.
							if (isStockInHand) {
								
								new DBHandler(CreateLedger.this)
										.createLedger(getContentValues(2));

								trAmount.setVisibility(View.VISIBLE);
								trType.setVisibility(View.VISIBLE);

								trOpening1.setVisibility(View.GONE);
								trOpening2.setVisibility(View.GONE);
								trOpening3.setVisibility(View.GONE);

								trClosing1.setVisibility(View.GONE);
								trClosing2.setVisibility(View.GONE);
								trClosing3.setVisibility(View.GONE);
								isStockInHand = false;
								edtOpeningDate.setText("");
								edtOpeningAmount.setText("");
								edtClosingDate.setText("");
								edtClosingAmount.setText("");

							} else {
								
								new DBHandler(CreateLedger.this)
										.createLedger(getContentValues(2));

								// clearForm does not touch the opening and closing fields. They
								// are only cleared by the stock branch above.
								clearForm();
							}
						} else {

							Toast.makeText(CreateLedger.this,
									"Ledger ALeready Exist!", Toast.LENGTH_SHORT)
									.show();
						}

					}

				}

			}

		});

		// The picker opens on today's date. Its earliest allowed date is the books beginning date,
		// which is read as yyyy-MM-dd.
		edtClosingDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final Calendar newCalendar = Calendar.getInstance();
				DatePickerDialog dateDialog = new DatePickerDialog(
						CreateLedger.this, new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								Calendar newDate = Calendar.getInstance();
								// DatePicker reports months from zero, which matches Calendar. For
								// example, monthOfYear 2 and dayOfMonth 5 are shown as 05/03
								// followed by the year.
								newDate.set(year, monthOfYear, dayOfMonth);
								SimpleDateFormat dateFormatter = new SimpleDateFormat(
										"dd/MM/yyyy");
								edtClosingDate.setText(dateFormatter
										.format(newDate.getTime()));

							}
						}, newCalendar.get(Calendar.YEAR), newCalendar
								.get(Calendar.MONTH), newCalendar
								.get(Calendar.DAY_OF_MONTH));

				// If the stored beginning date does not parse, no minimum is set, the stack trace
				// is printed and the dialog still opens.
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd");
				Date inputDate;
				try {
					inputDate = dateFormat
							.parse((new DBHandler(CreateLedger.this))
									.getBooksBeginingDate());
					dateDialog.getDatePicker().setMinDate(
							inputDate.getTime());
					dateDialog.getDatePicker().setMinDate(
							inputDate.getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				dateDialog.show();
			}
		});

		// A new dialog and search layout are inflated on each tap, but the list is always backed
		// by the same adapter field.
		spnFroup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				LayoutInflater li = LayoutInflater.from(CreateLedger.this);
				View v = li.inflate(R.layout.search_ledger, null, false);

				final EditText edtSearch = (EditText) v
						.findViewById(R.id.edtSearchFromList);

				final Dialog dialog = new Dialog(CreateLedger.this);

				ListView lst = (ListView) v.findViewById(R.id.lstSearchOptions);
				lst.setAdapter(adapter);

				dialog.setContentView(v);

				dialog.setTitle("Please select from below options");

				edtSearch.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {					
						// ArrayAdapter filtering runs asynchronously, so the list narrows to names
						// matching the typed text shortly after each keystroke.
						adapter.getFilter()
								.filter(edtSearch.getText().toString());
						adapter.notifyDataSetChanged();

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});		

				lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// getItem uses the position in the list as currently filtered, so it
						// returns the row that was tapped even after a search.
						spnFroup.setText(adapter.getItem(arg2));

						// The match ignores case. The opening date is prefilled from the books
						// beginning date after converting it out of the database's yyyy-MM-dd
						// form.
						if(adapter.getItem(arg2).equalsIgnoreCase("Stock-in-hand")){
							trAmount.setVisibility(View.GONE);
							trType.setVisibility(View.GONE);
							
							trOpening1.setVisibility(View.VISIBLE);
							trOpening2.setVisibility(View.VISIBLE);
							trOpening3.setVisibility(View.VISIBLE);

							trClosing1.setVisibility(View.VISIBLE);
							trClosing2.setVisibility(View.VISIBLE);
							trClosing3.setVisibility(View.VISIBLE);
							
							edtOpeningDate.setText(Utils.formatDate(new DBHandler(CreateLedger.this).getBooksBeginingDate(), "yyyy-MM-dd", "dd/MM/yyy"));
							isStockInHand = true;
							
						}else{
							trAmount.setVisibility(View.VISIBLE);
							trType.setVisibility(View.VISIBLE);
							
							trOpening1.setVisibility(View.GONE);
							trOpening2.setVisibility(View.GONE);
							trOpening3.setVisibility(View.GONE);

							trClosing1.setVisibility(View.GONE);
							trClosing2.setVisibility(View.GONE);
							trClosing3.setVisibility(View.GONE);
							isStockInHand = false;
						}
						
						// This is checked apart from the stock toggle and uses an exact,
						// case-sensitive match, so the two decisions can differ for the same name.
						if(isAddressContactNeeded(adapter.getItem(arg2))){
							trEmailAddress.setVisibility(View.VISIBLE);
							trAdress.setVisibility(View.VISIBLE);
							trContactNo.setVisibility(View.VISIBLE);							
						}else{
							trEmailAddress.setVisibility(View.GONE);
							trAdress.setVisibility(View.GONE);
							trContactNo.setVisibility(View.GONE);
						}
						
						
						dialog.dismiss();

					}
				});

				// A touch outside the dialog no longer closes it, so the user has to pick a row or
				// press back.
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		});

	}

	/**
	 * Returns true only for an exact, case-sensitive match with one of the nine group names below.
	 * Any other name, including one with different case, gives false.
	 */
	private boolean isAddressContactNeeded(String groupName) {
		if(groupName.equals("Capital Account") || groupName.equals("Bank Accounts") || groupName.equals("Bank OD A/c") || groupName.equals("Branch / Division") || 
				groupName.equals("Loans & Advances (Asset)") || groupName.equals("Loans (Liability)") || groupName.equals("Reserves & Surplus") || 
				groupName.equals("Sundry Creditors") || groupName.equals("Sundry Debtors")){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Builds the row for DBHandler.createLedger. An empty amount is stored as "0", and type is the
	 * spinner's position index, not its label. Dates are converted from dd/MM/yyyy to yyyy-MM-dd,
	 * so 01/04 of a year is stored as that year followed by -04-01. An empty date is stored as an
	 * empty string. Opening and closing amounts are stored as typed, even when empty. Both stock
	 * types are always 1.
	 */
	protected ContentValues getContentValues(int isOpeinigStock) {

		ContentValues cv = new ContentValues();
		cv.put("name", edtLedgerName.getText()
				.toString());
		cv.put("under_group", spnFroup.getText()
				.toString());
		cv.put("amount", (edtLedgerAmount.getText()
				.toString().isEmpty() ? "0" : edtLedgerAmount.getText()
				.toString()));
		cv.put("type", spnType.getSelectedItemPosition());
		cv.put("company_name", Constants.companyName);
		cv.put("isOpeningStock", isOpeinigStock);
		
		cv.put("opening_date",(edtOpeningDate.getText().toString().isEmpty() ? "" : Utils.formatDate(edtOpeningDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd")));
		cv.put("closing_date", (edtClosingDate.getText().toString().isEmpty() ? "" : Utils.formatDate(edtClosingDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd")));
		cv.put("opening_amount", edtOpeningAmount.getText().toString());
		cv.put("closing_amount", edtClosingAmount.getText().toString());
		
		cv.put("opening_type", 1);
		cv.put("closing_type", 1); 
		
		cv.put("ledger_contact_no", edtContactNo.getText().toString());
		cv.put("ledger_address", edtAddress.getText().toString());
		cv.put("ledger_email_address", edtEmailAddressLedgerCreate.getText().toString());
		
		return cv;
	}

	/**
	 * Resets name, amount, type, group, address, contact and email, and hides the address, contact
	 * and email rows.
	 */
	protected void clearForm() {

		edtLedgerAmount.setText("");
		edtLedgerName.setText("");
		edtAddress.setText("");
		edtContactNo.setText("");
		edtEmailAddressLedgerCreate.setText("");
		spnType.setSelection(0);
		spnFroup.setText("");
		trContactNo.setVisibility(View.GONE);
		trEmailAddress.setVisibility(View.GONE);
		trAdress.setVisibility(View.GONE);
	}

	/**
	 * Builds the first group list and adapter. onResume does the same right after this on first
	 * start.
	 */
	private void initialization() {
		data = new DBHandler(CreateLedger.this).getAllGroups();
		adapter = new ArrayAdapter<String>(CreateLedger.this,
				android.R.layout.simple_dropdown_item_1line, data);
	}

	@Override
	protected void onResume() {
		// Rebuilds the adapter each time the screen returns to the foreground, so groups created
		// elsewhere show up in the next group dialog.
		super.onResume();
		data = new DBHandler(CreateLedger.this).getAllGroups();
		adapter = new ArrayAdapter<String>(CreateLedger.this,
				android.R.layout.simple_dropdown_item_1line, data);
	}

	private void setWidgetReference() {
		edtLedgerAmount = (EditText) findViewById(R.id.edtLedgerAmountLedgerCreate);
		edtLedgerName = (EditText) findViewById(R.id.edtLedgerNameLedgerCreate);
		spnType = (Spinner) findViewById(R.id.edtLedgerTypeLedgerCreate);
		// The group widget is looked up as an EditText, not a Spinner, which matches how it is
		// used as a tap-to-pick field.
		spnFroup = (EditText) findViewById(R.id.actvLedgerGroupLedgerCreate);
		btnSave = (Button) findViewById(R.id.btnSaveNledge);

		edtOpeningDate = (EditText) findViewById(R.id.edtLedgerOpeningStockDate);
		edtOpeningAmount = (EditText) findViewById(R.id.edtLedgerOpeningStock);
		spnOpeningType = (Spinner) findViewById(R.id.edtLedgerOpeningStockType);

		edtClosingDate = (EditText) findViewById(R.id.edtLedgerClosingStockDate);
		edtClosingAmount = (EditText) findViewById(R.id.edtLedgerClosingStock);
		spnClosingType = (Spinner) findViewById(R.id.edtLedgerClosingStockType);
		
		trAmount = (TableRow) findViewById(R.id.trAmount);
		trType = (TableRow) findViewById(R.id.trType);

		trClosing1 = (TableRow) findViewById(R.id.trClosing1);
		trClosing2 = (TableRow) findViewById(R.id.trClosing2);
		trClosing3 = (TableRow) findViewById(R.id.trClosing3);

		trOpening1 = (TableRow) findViewById(R.id.trOpening1);
		trOpening2 = (TableRow) findViewById(R.id.trOpening2);
		trOpening3 = (TableRow) findViewById(R.id.trOpening3);
		
		trAdress = (TableRow) findViewById(R.id.trAddress);
		trContactNo = (TableRow) findViewById(R.id.trContact);
		trEmailAddress = (TableRow) findViewById(R.id.trEmailAddress);		
		edtAddress = (EditText) findViewById(R.id.edtAddressLedgerCreate);
		edtContactNo = (EditText) findViewById(R.id.edtContactNoLedgerCreate);
		edtEmailAddressLedgerCreate = (EditText) findViewById(R.id.edtEmailAddressLedgerCreate);
		
		btnAddGroup = (Button)findViewById(R.id.btnAddGroup);

	}

}
