/*
 * Shows the company name from Constants and offers two buttons that each open a trial balance
 * screen, either the two-column one or the four-column one. onCreate must look up the widgets
 * before it fills the label and binds the buttons, since both steps use those fields.
 */
package com.elrotix.satellite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elrotix.satellite.utils.Constants;

public class TrialBalance extends Activity implements View.OnClickListener {

	Button btnFourCol, btnTwoCol;
	TextView tvCompanyName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trial_balance);

		setWidgetReference();
		initialization();
		bindWidgetEvent();
	}

	private void bindWidgetEvent() {
		btnTwoCol.setOnClickListener(this);
		btnFourCol.setOnClickListener(this);
	}

	private void initialization() {
		tvCompanyName.setText(Constants.companyName);
	}

	private void setWidgetReference() {
		btnFourCol = (Button) findViewById(R.id.btnFourColTrialBal);
		btnTwoCol = (Button) findViewById(R.id.btnTwoColTrialBal);
		tvCompanyName = (TextView) findViewById(R.id.tvCompanyNameTwoColTrial);

	}

	@Override
	public void onClick(View v) {
		// Both buttons share this listener, so the clicked view is matched by identity against the
		// stored button fields.
		if (v == btnTwoCol) {

			startActivity(new Intent(this, TrialBalanceTwoCol.class));

		}
		if (v == btnFourCol) {

			startActivity(new Intent(this, TrialBalanceFourCol.class));

		}
	}
}
