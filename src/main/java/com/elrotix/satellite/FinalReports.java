/*
 * Offers two buttons, profit and loss and balance sheet, each opening one of two report screens.
 * The choice depends on the boolean "show_final" in the default shared preferences. When it is
 * true, or the key is missing, the PartTwo screens open; otherwise the plain ProfitAndLoss or
 * BalanceSheet screens open.
 */
package com.elrotix.satellite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

public class FinalReports extends Activity implements OnClickListener {
	Button btnProfitAndLoss, btnBalanceSheet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_final_reports);
		setWidgetReference();
		bindWidgetEvent();
	}

	private void bindWidgetEvent() {
		btnProfitAndLoss.setOnClickListener(this);
		btnBalanceSheet.setOnClickListener(this);
	}

	private void setWidgetReference() {

		btnBalanceSheet = (Button) findViewById(R.id.btnBalanceSheetFinalReports);
		btnProfitAndLoss = (Button) findViewById(R.id.btnProfitAndLossFinalReports);

	}

	@Override
	public void onClick(View v) {
		if (v == btnProfitAndLoss) {
			SharedPreferences shref = PreferenceManager
					.getDefaultSharedPreferences(this);
			// A missing "show_final" key counts as true, so the PartTwo report is the default.
			if (shref.getBoolean("show_final", true)) {
				startActivity(new Intent(this, ProfitAndLossPartTwo.class));
			} else {
				startActivity(new Intent(this, ProfitAndLoss.class));
			}
		}
		// Uses the same preference rule as the profit and loss button, read again on each tap.
		if (v == btnBalanceSheet) {
			SharedPreferences shref = PreferenceManager
					.getDefaultSharedPreferences(this);
			if (shref.getBoolean("show_final", true)) {
				startActivity(new Intent(this, BalanceSheetPartTwo.class));
			} else {
				startActivity(new Intent(this, BalanceSheet.class));
			}
		}
	}

}
