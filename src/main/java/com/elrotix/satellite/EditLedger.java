/*
 * Loads an existing ledger record passed in the intent extra "data", shows it in an edit form, and
 * writes the edited values back through DBHandler.updateLedger. Views are looked up first, then
 * filled from the record, then the listeners are attached. The group field can only be set by
 * picking from a searchable dialog that shares one ArrayAdapter of group names. Choosing
 * "Stock-in-hand" swaps the amount/type rows for opening and closing stock rows and sets
 * isStockInHand. That flag later decides the isOpeningStock value that is saved. Some groups also
 * show address, contact number and email rows.
 */
package com.elrotix.satellite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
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

import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;
import com.elrotix.satellite.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

@SuppressLint("NewApi")
public class EditLedger extends Activity {

	/**
	 * actvFroup holds the chosen group name; it is an EditText driven by the search dialog rather
	 * than typed freely.
	 */
	EditText edtLedgerName, edtLedgerAmount, edtOpeningAmount,
			edtOpeningDate, edtClosingAmount, edtClosingDate,
			edtSearch,actvFroup,edtAddress,edtContactNo,edtEmailAddressLedgerCreate;
	Spinner spnType, spnClosingType, spnOpeningType;
	Button btnSave;
	TableRow trClosing1, trClosing2, trClosing3, trOpening1, trOpening2, trOpening3,trAmount,trType;
	TableRow trAdress,trContactNo,trEmailAddress;
	/**
	 * True while the selected group is Stock-in-hand; set both when the record is loaded and when
	 * a group is picked, and read on save to choose getContentValues(1) over getContentValues(2).
	 */
	boolean isStockInHand = false;
	/**
	 * Ledger name as loaded, before any edit; passed to updateLedger alongside the id so the old
	 * name is known even after the user renames the ledger.
	 */
	String currentName;
	HashMap<String, String> data;
	/**
	 * Group names from the database; the dialog filters this adapter and the save check looks
	 * names up in it.
	 */
	ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nledge);
		// Views must be bound before initialization, which writes into them.
		setWidgetReference();
		initialization();
		// Read after initialization has filled the name field, so it captures the stored name, not
		// an empty string.
		currentName = edtLedgerName.getText().toString();
		bindWidgetEvent();

	}

	private boolean isAddressContactNeeded(String groupName){
		// Case-sensitive exact match against nine fixed group names; any other name, including a
		// different letter case, returns false, and a null name would throw.
		return groupName.equals("Capital Account")||
				groupName.equals("Bank Accounts")||
				groupName.equals("Bank OD A/c")||
				groupName.equals("Branch / Division")||
				groupName.equals("Loans & Advances (Asset)")||
				groupName.equals("Loans (Liability)")||
				groupName.equals("Reserves & Surplus")||
				groupName.equals("Sundry Creditors")||
				groupName.equals("Sundry Debtors");
	}
	
	private void bindWidgetEvent() {

		// save only when the group was picked from the list
		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// getPosition returns -1 unless the field text equals a group in the adapter
				// exactly, so a blank or unmatched group blocks saving and flags the field.
				if (adapter.getPosition(actvFroup.getText().toString()) >=0) {
					if (!Utils.isEmptyEditText(edtLedgerName,
							"please enter ledger name")) {
						if (isStockInHand) {
							// Type 1 marks the ledger as opening stock; the id comes from the
							// loaded record and must parse as an integer.
							new DBHandler(EditLedger.this).updateLedger(
									getContentValues(1),
									Integer.parseInt(data.get("ledger_id")),
									currentName);
							finish();
						} else {
							// Type 2 is stored for every group other than Stock-in-hand.
							new DBHandler(EditLedger.this).updateLedger(
									getContentValues(2),
									Integer.parseInt(data.get("ledger_id")),
									currentName);
							finish();

						}
					}
				
					
				} else {
					actvFroup.setError("Please select group from dropdown menu");
				}
			}
		});

		actvFroup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A new dialog and view are built on every click, but they all reuse the
				// activity's single adapter.
				View vs = LayoutInflater.from(EditLedger.this).inflate(
						R.layout.search_ledger, null, false);

				final EditText edtSearch = (EditText) vs
						.findViewById(R.id.edtSearchFromList);
				final Dialog dialog = new Dialog(EditLedger.this);

				ListView lst = (ListView) vs.findViewById(R.id.lstSearchOptions);
				lst.setAdapter(adapter);
				dialog.setContentView(vs);
				dialog.setTitle("Please select from below options");
				edtSearch.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// Filters the shared adapter by the search text, so the list shows only
						// matching group names.
						adapter.getFilter().filter(edtSearch.getText()
								.toString());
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
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Choosing an item sets the group text that the save check later looks up.
						actvFroup.setText(adapter.getItem(position));
						if (adapter.getItem(position).equalsIgnoreCase(
								"Stock-in-hand")) {
							trAmount.setVisibility(View.GONE);
							trType.setVisibility(View.GONE);
							trOpening1.setVisibility(View.VISIBLE);
							trOpening2.setVisibility(View.VISIBLE);
							trOpening3.setVisibility(View.VISIBLE);
							trClosing1.setVisibility(View.VISIBLE);
							trClosing2.setVisibility(View.VISIBLE);
							trClosing3.setVisibility(View.VISIBLE);
							// Picking Stock-in-hand prefills the opening date with the books
							// beginning date, converted from the database format.
							edtOpeningDate.setText(Utils.formatDate(
									new DBHandler(EditLedger.this).getBooksBeginingDate(), "yyyy-MM-dd", "dd/MM/yyy"));
							isStockInHand = true;

						} else {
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
						if(isAddressContactNeeded(adapter.getItem(position))){
							trEmailAddress.setVisibility(View.VISIBLE);
							trAdress.setVisibility(View.VISIBLE);
							trContactNo.setVisibility(View.VISIBLE);
						}else{
							trEmailAddress.setVisibility(View.GONE);
							trAdress.setVisibility(View.GONE);
							trContactNo.setVisibility(View.GONE);
						}

						// Dismissing triggers the reset listener below.
						dialog.dismiss();
					}
				});
				dialog.setCanceledOnTouchOutside(false);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface d) {
						// Clears the filter so the adapter again holds every group; the save check
						// and the next dialog use this same adapter.
						adapter.getFilter().filter("");
					}
				});
				dialog.show();
			}
		});

		edtClosingDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The picker opens on today's date.
				Calendar newCalendar = Calendar.getInstance();
				DatePickerDialog mDatePicker;
				mDatePicker = new DatePickerDialog(EditLedger.this,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								Calendar newDate = Calendar.getInstance();
								newDate.set(year, monthOfYear, dayOfMonth);
								SimpleDateFormat dateFormatter = new SimpleDateFormat(
										"dd/MM/yyyy");
								// Stored in dd/MM/yyyy; getContentValues converts it back to
								// yyyy-MM-dd.
								edtClosingDate.setText(dateFormatter
										.format(newDate.getTime()));
							}
						}, newCalendar.get(Calendar.YEAR),
						newCalendar.get(Calendar.MONTH),
						newCalendar.get(Calendar.DAY_OF_MONTH));

				// closing date cannot be before the books beginning date
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				Date inputDate;
				try {
					// The beginning date is parsed as yyyy-MM-dd; if parsing fails the stack trace
					// is printed, no minimum is set, and the picker is still shown.
					inputDate = dateFormat.parse(new DBHandler(EditLedger.this)
							.getBooksBeginingDate());
					mDatePicker.getDatePicker().setMinDate(
							inputDate.getTime());
					mDatePicker.getDatePicker().setMinDate(
							inputDate.getTime());

				} catch (ParseException e) {
					e.printStackTrace();
				}
				mDatePicker.show();

			}

		});
	}

	private void initialization() {
		// getAllGroups supplies the dropdown list; it must exist before the record's group is
		// matched against it.
		adapter = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line, new DBHandler(this).getAllGroups());
		// The record comes as a serializable map of strings; a missing extra or a different type
		// would fail here.
		data = (HashMap<String, String>) getIntent().getExtras().getSerializable("data");
		edtLedgerName.setText(data.get("name"));
		// Only a group name found in the list is shown; otherwise the field stays empty and save
		// is refused until a group is picked.
		if(adapter.getPosition(data.get("under_group"))>=0){
			actvFroup.setText(adapter.getItem(adapter.getPosition(data.get("under_group"))));
			if(isAddressContactNeeded(adapter.getItem(adapter.getPosition(data.get("under_group"))))){
				trAdress.setVisibility(View.VISIBLE);
				trContactNo.setVisibility(View.VISIBLE);
				trEmailAddress.setVisibility(View.VISIBLE);
				edtAddress.setText(data.get("ledger_address"));
				edtContactNo.setText(data.get("ledger_contact_no"));
				edtEmailAddressLedgerCreate.setText(data.get("ledger_email_address"));
			}
		}
		
		// under_group must be present in the record, or equalsIgnoreCase is called on null.
		if (!data.get("under_group").equalsIgnoreCase("Stock-in-hand")) {
			edtLedgerAmount.setText(data.get("amount"));
			// type holds the spinner index as text, e.g. "1" selects the second entry.
			spnType.setSelection(Integer.parseInt(data.get("type")));

		} else {
			trAmount.setVisibility(View.GONE);
			trType.setVisibility(View.GONE);
			trOpening1.setVisibility(View.VISIBLE);
			trOpening2.setVisibility(View.VISIBLE);
			trOpening3.setVisibility(View.VISIBLE);
			trClosing1.setVisibility(View.VISIBLE);
			trClosing2.setVisibility(View.VISIBLE);
			trClosing3.setVisibility(View.VISIBLE);
			isStockInHand = true;
			edtClosingAmount.setText(data.get("closing_amount"));
			// Closing date is converted from the stored yyyy-MM-dd form to dd/MM/yyyy for display.
			edtClosingDate.setText(Utils.formatDate(data.get("closing_date"), "yyyy-MM-dd", "dd/MM/yyyy"));
			spnClosingType.setSelection(0);
			edtOpeningAmount.setText(data.get("opening_amount"));
			// The opening date shown is always the books beginning date, not a value from the
			// record.
			edtOpeningDate.setText(Utils.formatDate(
					new DBHandler(EditLedger.this).getBooksBeginingDate(), "yyyy-MM-dd", "dd/MM/yyyy"));
			spnOpeningType.setSelection(0);
		}

	}

	private void setWidgetReference() {

		edtLedgerAmount = (EditText) findViewById(R.id.edtLedgerAmountLedgerCreate);
		edtLedgerName = (EditText) findViewById(R.id.edtLedgerNameLedgerCreate);
		spnType = (Spinner) findViewById(R.id.edtLedgerTypeLedgerCreate);
		
		actvFroup = (EditText) findViewById(R.id.actvLedgerGroupLedgerCreate);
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
		
		trAdress=(TableRow)findViewById(R.id.trAddress);
		trContactNo=(TableRow)findViewById(R.id.trContact);
		trEmailAddress=(TableRow)findViewById(R.id.trEmailAddress);
		edtAddress=(EditText)findViewById(R.id.edtAddressLedgerCreate);
		edtContactNo=(EditText)findViewById(R.id.edtContactNoLedgerCreate);
		edtEmailAddressLedgerCreate=(EditText)findViewById(R.id.edtEmailAddressLedgerCreate);

	}

	// Function to get content values
	protected ContentValues getContentValues(int type) {

		ContentValues values = new ContentValues();
		values.put("name", edtLedgerName.getText().toString());
		values.put("under_group", actvFroup.getText().toString());
		values.put(
				"amount",
				(edtLedgerAmount.getText().toString().isEmpty()) ? "0"
						: edtLedgerAmount.getText().toString());
		values.put("type", spnType.getSelectedItemPosition());
		values.put("company_name", Constants.companyName);
		values.put("isOpeningStock", type);

		values.put(
				"opening_date",
				(edtOpeningDate.getText().toString().isEmpty()) ? "" : Utils
						.formatDate(edtOpeningDate.getText().toString(),
								"dd/MM/yyyy", "yyyy-MM-dd"));
		values.put(
				"closing_date",
				(edtClosingDate.getText().toString().isEmpty()) ? "" : Utils
						.formatDate(edtClosingDate.getText().toString(),
								"dd/MM/yyyy", "yyyy-MM-dd"));

		values.put("opening_amount", edtOpeningAmount.getText()
				.toString());
		values.put("closing_amount", edtClosingAmount.getText()
				.toString());
		// Opening and closing types are written as 1 regardless of the spinners.
		values.put("opening_type", 1);
		values.put("closing_type", 1);
		values.put("ledger_contact_no",edtContactNo.getText().toString());
		values.put("ledger_address",edtAddress.getText().toString());
		values.put("ledger_email_address",edtEmailAddressLedgerCreate.getText().toString());

		return values;

	}
}
