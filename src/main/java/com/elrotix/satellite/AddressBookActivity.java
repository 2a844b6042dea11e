/*
 * Shows the company name and a read-only list of contacts that is read from the database once in
 * onCreate through AddressBookAdapter; nothing reloads the list while the screen stays open.
 */
package com.elrotix.satellite;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.elrotix.satellite.adapters.AddressBookAdapter;
import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;

public class AddressBookActivity extends Activity {
	TextView tvCompanyNameAddressBook;
	ListView lstContactList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_book);
		setWidgetReference();
		// The list comes from a fresh DBHandler query, and the activity keeps no reference to it.
		lstContactList.setAdapter(new AddressBookAdapter(new DBHandler(this)
				.getAddressBook(), this));
		tvCompanyNameAddressBook.setText(Constants.companyName);
	}

	private void setWidgetReference() {
		tvCompanyNameAddressBook = (TextView) findViewById(R.id.tvCompanyNameAddressBook);
		lstContactList = (ListView) findViewById(R.id.lstContactList);
	}
}
