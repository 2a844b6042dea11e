/*
 * Builds a stock summary screen from three database reads: opening balances, inwards and outwards.
 * It derives a closing row for each item and hands all four lists to StockSummaryListViewAdapter.
 * The header shows the company name and the current period, converted from yyyy-MM-dd to
 * dd/MM/yyyy.
 */
package com.elrotix.satellite;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.elrotix.satellite.adapters.StockSummaryListViewAdapter;
import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;
import com.elrotix.satellite.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class StockSummaryActivity extends Activity {
	TextView tvCompanyNameAccountMaster, tvTimePeriod;
	ListView lstGroupSummary;
	ArrayList<HashMap<String, String>> openingData;
	ArrayList<HashMap<String, String>> inwardsData;
	ArrayList<HashMap<String, String>> outwardsData;
	ArrayList<HashMap<String, String>> closingData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stock_summary);
		setWidgetReference();
		getAllData();
		tvCompanyNameAccountMaster.setText(Constants.companyName);
		tvTimePeriod.setText("Curr. Period "
				+ Utils.formatDate(Constants.dateRangeStart,
						"yyyy-MM-dd", "dd/MM/yyyy")
				+ " to "
				+ Utils.formatDate(Constants.dateRangeFinish,
						"yyyy-MM-dd", "dd/MM/yyyy"));
		// closing = opening + inwards - outwards, per item
		closingData = new ArrayList<HashMap<String, String>>();
		// The three lists are matched by index, so inwardsData and outwardsData must hold at least
		// as many rows as openingData, in the same item order; each qty and value must parse as a
		// float.
		for (int i = 0; i < openingData.size(); i++) {
			float qty = Float.parseFloat(openingData.get(i).get("qty"));
			float value = Float.parseFloat(openingData.get(i).get("value"));
			qty += Float.parseFloat(inwardsData.get(i).get("qty"));
			value += Float.parseFloat(inwardsData.get(i).get("value"));
			qty -= Float.parseFloat(outwardsData.get(i).get("qty"));
			value -= Float.parseFloat(outwardsData.get(i).get("value"));
			HashMap<String, String> hashMap = new HashMap<String, String>();
			// Joining a float with "" gives strings such as "12.0"; the ternary promotes 0 to
			// float, so a zero qty stores the rate as "0.0".
			hashMap.put("qty", qty + "");
			hashMap.put("value", value + "");
			// Example: opening 10 / 100, inwards 5 / 60 and outwards 3 / 30 give qty 12, value 130
			// and rate about 10.833333. A zero qty gives the rate 0.
			hashMap.put("rate", (qty == 0 ? 0 : value / qty) + "");
			closingData.add(hashMap);
		}
		lstGroupSummary.setAdapter(new StockSummaryListViewAdapter(
				openingData, inwardsData, outwardsData, closingData, this));
	}

	private void getAllData() {
		// Each call opens its own DBHandler; onCreate runs the closing loop on these three lists,
		// so it must run after this method.
		openingData = new DBHandler(this).getOpeningBalanceStockSummary();
		inwardsData = new DBHandler(this).getInwardsDataStockSummary();
		outwardsData = new DBHandler(this).getOutwardsDataStockSummary();
	}

	private void setWidgetReference() {
		tvTimePeriod = (TextView) findViewById(R.id.tvTimePeriod);
		tvCompanyNameAccountMaster = (TextView) findViewById(R.id.tvCompanyNameAccountMaster);
		lstGroupSummary = (ListView) findViewById(R.id.lstGroupSummary);
	}
}
