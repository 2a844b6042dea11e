/*
 * Shows a menu of accounting reports headed by the company name, and opens the matching report
 * screen when a button is tapped. onCreate inflates the layout, looks up every widget, fills in
 * the title, then registers this activity as the shared click listener; the lookups must run first
 * because the fields are null until setWidgetReference assigns them. onClick compares the tapped
 * view by identity against each button field and starts the activity that belongs to it.
 */
package com.elrotix.satellite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elrotix.satellite.utils.Constants;

public class AccountingReportsActivity extends Activity implements android.view.View.OnClickListener
{
	TextView tvCompanyNameVoucherOption;
	
	Button btnDayBook,btnLedger,btnCashBankBook,btnRegisters,btnListOfAccounts,btnAddressBook;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accounting_reports);
		setWidgetReference();
		// The company name is read from the shared Constants field once, when the screen is
		// created.
		tvCompanyNameVoucherOption.setText(Constants.companyName);
		bindWidgetEvent();
	}
	/**
	 * binding the widget events here
	 */
	private void bindWidgetEvent()
	{
		//setting onclickListeners
		btnDayBook.setOnClickListener(this);
		btnLedger.setOnClickListener(this);
		btnCashBankBook.setOnClickListener(this);
		btnRegisters.setOnClickListener(this);
		btnListOfAccounts.setOnClickListener(this);
		btnAddressBook.setOnClickListener(this);
	}
	/**
	 * setting the widget reference here
	 */
	private void setWidgetReference()
	{
		tvCompanyNameVoucherOption = (TextView) findViewById(R.id.tvCompanyNameVoucherOption);
		btnDayBook=(Button) findViewById(R.id.btnDayBook);
		btnLedger=(Button) findViewById(R.id.btnLedger);
		btnCashBankBook=(Button) findViewById(R.id.btnCashBankBook);
		btnRegisters=(Button) findViewById(R.id.btnRegisters);
		btnListOfAccounts=(Button) findViewById(R.id.btnListOfAccounts);
		btnAddressBook=(Button) findViewById(R.id.btnAddressBook);
	}
	@Override
	public void onClick(View v)
	{
		// Each branch compares object identity, so only the buttons registered in bindWidgetEvent
		// can match a click.
		if (v==btnDayBook) {
			Intent intent=new Intent(this, DayBook.class);
			startActivity(intent);
		}
		if (v==btnAddressBook) {
			Intent intent=new Intent(this, AddressBookActivity.class);
			startActivity(intent);
		}
		if (v==btnCashBankBook) {
			Intent intent=new Intent(this, CashBankBook.class);
			startActivity(intent);
		}
		if (v==btnListOfAccounts) {
			Intent intent=new Intent(this, AccountMasters.class);
			// The list of accounts screen is the only target that gets an extra, the boolean
			// "is_acc" set to true.
			intent.putExtra("is_acc", true);
			startActivity(intent);
		}
		if (v==btnRegisters) {
			Intent intent=new Intent(this, Registers.class);
			startActivity(intent);
		}
		if (v==btnLedger) {
			Intent intent=new Intent(this, Ledger.class);
			startActivity(intent);
		}
	}
	
}
