/*
 * Lists the stored companies through BackupCompanyAdapter, or shows a plain text message when
 * there are none, and passes activity results on to that adapter.
 */
package com.elrotix.satellite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.elrotix.satellite.adapters.BackupCompanyAdapter;
import com.elrotix.satellite.db.DBHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectCompanyToBackup extends Activity{
	public static final String COMPANY_EDIT = "CompanyEdit";
	ListView lstCompanyList;
	ArrayList<HashMap<String, String>> companyNames;
	BackupCompanyAdapter adapter;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		companyNames = new DBHandler(this).getCompanies();
		
		// An empty company list skips the layout, so the list view and adapter are never created.
		if (companyNames.isEmpty()) {
			TextView tv = new TextView(this);
			tv.setText("No Companies Created Yet!!");
			setContentView(tv);
		} else {
			setContentView(R.layout.compl);
			setWidgetReference();
			setAdapter();
		}
	}
	
	private void setAdapter() {
		adapter = new BackupCompanyAdapter(this,companyNames);
		lstCompanyList.setAdapter(adapter);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Each result is handed to the adapter unchanged, after the framework's own handling, so
		// the adapter can react to activities started from this screen.
		adapter.onActivityResult(requestCode, resultCode, data);
	}
	private void setWidgetReference() {
		lstCompanyList = (ListView) findViewById(R.id.lstComplist);
		
	}
}
