/*
 * Lists ledger names and opens LedgerReport for the tapped one, passing the name under the
 * "ledger_name" extra. onCreate fills the header and the list through two hooks, title() and
 * ledgerNames(). A subclass such as CashBankBook overrides them to show another set while keeping
 * the layout and the tap handling.
 */
package com.elrotix.satellite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;

import java.util.ArrayList;

/**
 * Lists every ledger of the open company (DBHandler.getAllLedgerNames). A tap opens the ledger's
 * LedgerReport.
 */
public class Ledger extends Activity {

	TextView tvCompanyName, tvTitle;
	ListView lstLedgerNames;
	/**
	 * Kept as a field so the click listener reads from the same list the adapter shows.
	 */
	ArrayList<String> ledgerNames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ledger_list);
		tvCompanyName = (TextView) findViewById(R.id.tvCompanyNameLedgerList);
		tvTitle = (TextView) findViewById(R.id.tvTitleLedgerList);
		lstLedgerNames = (ListView) findViewById(R.id.lstLedgerNames);

		tvCompanyName.setText(Constants.companyName);
		tvTitle.setText(title());
		// The hook is called once per creation; its result is both shown and used for lookups.
		ledgerNames = ledgerNames();
		lstLedgerNames.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ledgerNames));
		lstLedgerNames.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Ledger.this, LedgerReport.class);
				// The position indexes ledgerNames directly, since the ArrayAdapter shows that
				// list in order, unfiltered.
				intent.putExtra("ledger_name", ledgerNames.get(position));
				startActivity(intent);
			}
		});
	}

	/**
	 * Subclasses override this and ledgerNames() to change the header and the rows.
	 */
	protected String title() {
		return "Ledgers";
	}

	protected ArrayList<String> ledgerNames() {
		return new DBHandler(this).getAllLedgerNames();
	}
}
