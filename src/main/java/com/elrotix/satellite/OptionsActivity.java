/*
 * Shows the company name and the current reporting period, lists options through OptionsAdapter,
 * and lets the user choose a new period in a dialog. The period is kept in Constants as yyyy-MM-dd
 * strings and shown as dd/MM/yyyy, so every read and write passes through Utils.formatDate in one
 * direction or the other. Each date picker has a lower bound: the start picker uses the books
 * beginning date from DBHandler, and the finish picker uses the chosen start. Confirming writes
 * the range back into Constants, refreshes the label and saves it to the database for the company.
 */
package com.elrotix.satellite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.libs.materialdialogs.MaterialDialog;
import com.elrotix.satellite.adapters.OptionsAdapter;
import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;
import com.elrotix.satellite.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint({ "SimpleDateFormat", "NewApi" })
@SuppressWarnings({ "deprecation", "unused" })
public class OptionsActivity extends Activity implements View.OnClickListener{
	TextView tvCompanyName, tvCurrentPeriod;
	ListView lstOptions;
	Button btnEditDateRange;
	// Formats picked dates for the two dialog fields in dd/MM/yyyy, the same pattern the Ok
	// handler parses back.
	SimpleDateFormat sdf;
	OptionsAdapter adapter;
	// Set each time the dialog opens, so both pickers start on the current date rather than on a
	// value picked earlier.
	Calendar newCalendar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repoopt);
		// Widget references must be bound before the adapter, the label texts and the listener
		// below use them.
		this.setWidgetReference();
		sdf = new SimpleDateFormat("dd/MM/yyyy");
		this.adapter = new OptionsAdapter(OptionsActivity.this);
		lstOptions.setAdapter(adapter);
		this.tvCompanyName.setText(Constants.companyName);
		// The label is built in two steps: the start half is set, then read back and the finish
		// half appended. The result has the form "Curr. Period dd/MM/yyyy to dd/MM/yyyy".
		this.tvCurrentPeriod.setText("Curr. Period " + Utils.formatDate(Constants.dateRangeStart, "yyyy-MM-dd", "dd/MM/yyyy"));
		this.tvCurrentPeriod.setText(this.tvCurrentPeriod.getText().toString() + " to " + Utils.formatDate(Constants.dateRangeFinish, "yyyy-MM-dd", "dd/MM/yyyy"));
		this.btnEditDateRange.setOnClickListener(this);
	}

	private void setWidgetReference() {
		this.tvCompanyName = (TextView) findViewById(R.id.tvCompanyName);
		this.lstOptions = (ListView) findViewById(R.id.lstOptions);
		this.tvCurrentPeriod = (TextView) findViewById(R.id.tvCurrentPeriod);
		this.btnEditDateRange = (Button) findViewById(R.id.btnEditDateRange);
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		// Only the date-range button is registered with this listener, so any other view is
		// ignored.
		if(v == this.btnEditDateRange) {
			newCalendar = Calendar.getInstance();
			View view = LayoutInflater.from(OptionsActivity.this).inflate(R.layout.dtrng, null,
					false);
			final MaterialDialog dialog = new MaterialDialog(OptionsActivity.this);
			dialog.setContentView(view);
			dialog.setTitle("Select Date Range");
			final EditText edtStartDate = (EditText) view
					.findViewById(R.id.edtFinyrfrDatePicker);
			final EditText edtFinishDate = (EditText) view
					.findViewById(R.id.edtFinyrtoDatePicker);
			edtStartDate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DatePickerDialog dateDialog = new DatePickerDialog(OptionsActivity.this, new DatePickerDialog.OnDateSetListener() {
					    @Override
					    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					      
					      Calendar newDate = Calendar.getInstance();
					      // monthOfYear is zero-based, as Calendar expects, so month 2 and day 5
					      // format as 05/03 followed by the year. The time of day from getInstance
					      // is dropped by the date-only pattern.
					      newDate.set(year, monthOfYear, dayOfMonth);
					      edtStartDate.setText(sdf.format(newDate.getTime()));
					    }	

					},newCalendar.get(Calendar.YEAR),newCalendar.get(Calendar.MONTH),newCalendar.get(Calendar.DAY_OF_MONTH));
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
					try {
						// The earliest start that can be picked is the books beginning date, which
						// DBHandler returns in yyyy-MM-dd form. If it fails to parse, the
						// exception is caught and the picker opens with no lower bound.
						Date inputDate = dateFormat.parse(new DBHandler(OptionsActivity.this).getBooksBeginingDate());
						dateDialog.getDatePicker().setMinDate(inputDate.getTime());
						dateDialog.getDatePicker().setMinDate(inputDate.getTime());
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
					dateDialog.show();
				}
			});
			
			edtFinishDate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DatePickerDialog dateDialog = new DatePickerDialog(OptionsActivity.this, new DatePickerDialog.OnDateSetListener() {
					    @Override
					    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					      
					      Calendar newDate = Calendar.getInstance();
					      newDate.set(year, monthOfYear, dayOfMonth);
					      edtFinishDate.setText(sdf.format(newDate.getTime()));
					    }

					},newCalendar.get(Calendar.YEAR),newCalendar.get(Calendar.MONTH),newCalendar.get(Calendar.DAY_OF_MONTH));
					// Parses the start field's own dd/MM/yyyy text so the finish cannot be set
					// before the start. While the start is empty the parse throws and is caught,
					// and the check below shows a toast instead of the picker.
					SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
					try {
						Date inputDate = dateFormat.parse(edtStartDate.getText().toString());
						dateDialog.getDatePicker().setMinDate(inputDate.getTime());
						dateDialog.getDatePicker().setMinDate(inputDate.getTime());
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
					if(!edtStartDate.getText().toString().isEmpty())
						dateDialog.show();
					else
						Toast.makeText(OptionsActivity.this, "Please select starting date", Toast.LENGTH_SHORT).show();
				}
			});
			dialog.setPositiveButton("Ok", new View.OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					// If either field is empty the tap does nothing and the dialog stays open.
					if(!edtStartDate.getText().toString().isEmpty() && !edtFinishDate.getText().toString().isEmpty()) {
						// Constants must be updated before getDateRangeContentValues runs, because
						// that method reads the range from Constants and not from the fields.
						Constants.dateRangeStart = Utils.formatDate(edtStartDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd");
						Constants.dateRangeFinish = Utils.formatDate(edtFinishDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd");
						tvCurrentPeriod.setText("Curr. Period " + Utils.formatDate(Constants.dateRangeStart, "yyyy-MM-dd", "dd/MM/yyyy"));
						tvCurrentPeriod.setText(tvCurrentPeriod.getText().toString() + " to " + Utils.formatDate(Constants.dateRangeFinish, "yyyy-MM-dd", "dd/MM/yyyy"));
						// Keeps one row per company name: an existing row is updated, otherwise a
						// new one is inserted.
						if(new DBHandler(OptionsActivity.this).isDaterangeAvailable(Constants.companyName))
							new DBHandler(OptionsActivity.this).updateDateRange(getDateRangeContentValues(), Constants.companyName);
						else
							new DBHandler(OptionsActivity.this).insertDateRange(getDateRangeContentValues());
						dialog.dismiss();
					}
				}
			});
			dialog.show();
		}
	}

	// Builds the date-range row from the shared Constants values, with both dates in yyyy-MM-dd
	// form and the company name alongside.
	public ContentValues getDateRangeContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("date_start", Constants.dateRangeStart);
		cv.put("date_finish", Constants.dateRangeFinish);
		cv.put("company_name", Constants.companyName);
		return cv;
	}
}
