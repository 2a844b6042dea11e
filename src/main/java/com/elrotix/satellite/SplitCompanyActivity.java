/*
 * Shows every stored company in a list through SplitCompanyAdapter, which receives the company
 * rows and this activity.
 */
package com.elrotix.satellite;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.elrotix.satellite.adapters.SplitCompanyAdapter;
import com.elrotix.satellite.db.DBHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class SplitCompanyActivity extends Activity {
	ListView lstComplist;
	ArrayList<HashMap<String, String>> data;
	SplitCompanyAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_split_company);
		setWidgetReference();
		 // Unlike the other company screens, this one has no empty check: an empty result just
		 // gives an empty list.
		 data=new DBHandler(this).getCompanies();
		 adapter=new SplitCompanyAdapter(data, this);
		 lstComplist.setAdapter(adapter);
		bindWidgetEvent();
	}

	private void bindWidgetEvent() {
	}
	private void setWidgetReference() {
		lstComplist=(ListView)findViewById(R.id.lstComplist);
		
	}

}
