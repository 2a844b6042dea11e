/*
 * Builds the day book screen in a single pass of onCreate. The layout is inflated and the widget
 * fields are bound. They are then filled from the shared Constants state and from one database
 * read.
 */
package com.elrotix.satellite;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.elrotix.satellite.adapters.DayBookAdapter;
import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;
import com.elrotix.satellite.utils.Utils;

/**
 * Day book of the open company: every voucher of the current period, from
 * DBHandler.getDayBookEntries, listed through DayBookAdapter.
 */
public class DayBook extends Activity {

	TextView tvCompanyName, tvPeriod;
	ListView lstDayBook;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_day_book);
		// Must follow setContentView, because findViewById searches the inflated layout.
		setWidgetReference();
		tvCompanyName.setText(Constants.companyName);
		// Both Constants dates are yyyy-MM-dd, so the line reads like "Curr. Period 01/04/2024 to
		// 31/03/2025"; an unset or unparsable date shows as "".
		tvPeriod.setText("Curr. Period " + Utils.formatDate(Constants.dateRangeStart, "yyyy-MM-dd", "dd/MM/yyyy")
				+ " to " + Utils.formatDate(Constants.dateRangeFinish, "yyyy-MM-dd", "dd/MM/yyyy"));
		// Entries are read once, when the screen is created.
		lstDayBook.setAdapter(new DayBookAdapter(this, new DBHandler(this).getDayBookEntries()));
	}

	private void setWidgetReference() {
		tvCompanyName = (TextView) findViewById(R.id.tvCompanyNameDayBook);
		tvPeriod = (TextView) findViewById(R.id.tvPeriodDayBook);
		lstDayBook = (ListView) findViewById(R.id.lstDayBook);
	}
}
