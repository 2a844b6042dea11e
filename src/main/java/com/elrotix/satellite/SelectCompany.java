/*
 * Shows the stored companies through CompanyListAdapter, or a plain text message when there are
 * none.
 */
package com.elrotix.satellite;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.elrotix.satellite.adapters.CompanyListAdapter;
import com.elrotix.satellite.db.DBHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectCompany extends Activity {
	ListView lstCompanyList;
	ArrayList<HashMap<String, String>> companyNames;
	CompanyListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		companyNames = new DBHandler(this).getCompanies();
		
		// With no companies the layout is never inflated, so lstCompanyList and adapter stay null
		// and only the message view is shown.
		if (companyNames.isEmpty()) {
			TextView tv = new TextView(this);
			tv.setText("No Companies Created Yet!!");
			setContentView(tv);
		} else {
			setContentView(R.layout.compl);
			// The list view must be found before setAdapter uses it.
			setWidgetReference();
			setAdapter();
			bindWidgetEvent();
		}
		
	}

	private void bindWidgetEvent() {

	}

	private void setAdapter() {
		adapter = new CompanyListAdapter(this,companyNames);
		lstCompanyList.setAdapter(adapter);
	}

	private void setWidgetReference() {
		lstCompanyList = (ListView) findViewById(R.id.lstComplist);
		
	}
	
	
}
