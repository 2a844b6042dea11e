/*
 * Lists every company from the database with BackupAndMailAdapter, or shows a plain text message
 * instead of the layout when there are none. The widget lookup, adapter and listener setup run
 * only in the non-empty branch, so lstCompanyList stays null on the message screen. COMPANY_EDIT
 * is the extra key that CompanyEdit reads its company map from.
 */
package com.elrotix.satellite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.elrotix.satellite.adapters.BackupAndMailAdapter;
import com.elrotix.satellite.db.DBHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class BackUpAndmail extends Activity {
	BackupAndMailAdapter adapter;
	ArrayList<HashMap<String, String>> companyNames;
	public static final String COMPANY_EDIT = "CompanyEdit";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		companyNames = new DBHandler(this).getCompanies();
		// The empty check must come before setContentView, because it decides which content is
		// shown.
		if (companyNames.isEmpty()) {
			TextView tv = new TextView(this);
			tv.setText("No Companies Created Yet!!");
			setContentView(tv);
		} else {
			setContentView(R.layout.compl);
			setWidgetReference();
			setAdapter();
			bindWidgetEvent();
		}
	}

	private void bindWidgetEvent() {
		lstCompanyList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
			}
		});
	}

	private void setAdapter() {
		adapter = new BackupAndMailAdapter(this, companyNames);
		lstCompanyList.setAdapter(adapter);
	}

	ListView lstCompanyList;

	private void setWidgetReference() {
		lstCompanyList = (ListView) findViewById(R.id.lstComplist);
	}
}
