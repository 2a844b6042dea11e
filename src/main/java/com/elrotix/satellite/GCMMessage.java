/*
 * Lists the saved push messages: onCreate loads every row from DBHandler.getGCMMessages and hands
 * the list to GCMMessageAdapter for the ListView.
 */
package com.elrotix.satellite;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.elrotix.satellite.adapters.GCMMessageAdapter;
import com.elrotix.satellite.db.DBHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class GCMMessage extends Activity {
	
	ListView lstGCMMessages;
	ArrayList<HashMap<String, String>> data;
	GCMMessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gcmmessage);
		
		// Must run after setContentView, because findViewById searches the layout set there.
		setWidgetReference();
		
		data = new DBHandler(this).getGCMMessages();
		
		adapter = new GCMMessageAdapter(data, this);
		
		lstGCMMessages.setAdapter(adapter);
	}

	private void setWidgetReference() {
		lstGCMMessages = (ListView) findViewById(R.id.lstGCMMessages);
	}

}
