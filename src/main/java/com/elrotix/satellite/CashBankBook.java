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
 * Lists the cash and bank ledgers of the open company (DBHandler.getCashBankLedgerNames: groups
 * Cash-in-hand, Bank Accounts and Bank OD A/c). A tap opens the ledger's LedgerReport.
 */
public class CashBankBook extends Activity {

	TextView tvCompanyName, tvTitle;
	ListView lstLedgerNames;
	ArrayList<String> ledgerNames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ledger_list);
		tvCompanyName = (TextView) findViewById(R.id.tvCompanyNameLedgerList);
		tvTitle = (TextView) findViewById(R.id.tvTitleLedgerList);
		lstLedgerNames = (ListView) findViewById(R.id.lstLedgerNames);

		tvCompanyName.setText(Constants.companyName);
		tvTitle.setText("Cash / Bank Books");
		ledgerNames = new DBHandler(this).getCashBankLedgerNames();
		lstLedgerNames.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ledgerNames));
		lstLedgerNames.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(CashBankBook.this, LedgerReport.class);
				intent.putExtra("ledger_name", ledgerNames.get(position));
				startActivity(intent);
			}
		});
	}
}
