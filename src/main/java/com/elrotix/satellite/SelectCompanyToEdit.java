/*
 * Lists the stored companies through EditCompanyListAdapter, or shows a plain text message in
 * place of the layout when there are none.
 */
package com.elrotix.satellite;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.elrotix.satellite.adapters.EditCompanyListAdapter;
import com.elrotix.satellite.db.DBHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectCompanyToEdit extends Activity {
	public static final String COMPANY_EDIT = "CompanyEdit";
	ListView lstCompanyList;
	ArrayList<HashMap<String, String>> companyNames;
	EditCompanyListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		companyNames = new DBHandler(this).getCompanies();

		// In the empty case setWidgetReference and setAdapter are skipped, leaving lstCompanyList
		// and adapter null.
		if (companyNames.isEmpty()) {
			TextView tv = new TextView(this);
			tv.setText("No Companies Created Yet!!");
			setContentView(tv);
		} else {
			setContentView(R.layout.compl);
			// Order matters: setAdapter needs the list view found here.
			setWidgetReference();
			setAdapter();
			bindWidgetEvent();
		}

	}

	private void bindWidgetEvent() {
	}

	private void setAdapter() {
		adapter = new EditCompanyListAdapter(this, companyNames);
		lstCompanyList.setAdapter(adapter);
	}

	private void setWidgetReference() {
		lstCompanyList = (ListView) findViewById(R.id.lstComplist);

	}

}
