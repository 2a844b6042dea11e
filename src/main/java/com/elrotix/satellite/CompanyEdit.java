/*
 * Edits one company whose column map arrives as the BackUpAndmail.COMPANY_EDIT extra. onCreate
 * finds the widgets, fills them from the map, and disables every field except the name, the
 * security checkbox and the password, so only those can change. The checkbox shows or hides the
 * password row, both on load and when toggled. On save the form becomes ContentValues; the old
 * name is first replaced by the new one across tables, then the company row with the map's c_id is
 * updated and the screen closes.
 */
package com.elrotix.satellite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elrotix.satellite.db.DBHandler;

import java.util.HashMap;

@SuppressLint("ClickableViewAccessibility")
public class CompanyEdit extends Activity implements OnClickListener {
	EditText edtName, edtAddress, edtContactNo, edtFinYearFrom,
			edtBookBeginingFrom, edtPassword;
	CheckBox chkSecurity;
	Button btnSave;
	SharedPreferences preference;
	LinearLayout llPassword;
	HashMap<String, String> companyData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crcomp);
		setWidgetReference();
		initialization();
		bindWidgetEvent();
	}

	private void initialization() {
		getData();
		setData();
		disableUnwantedEditWidgets();
	}

	private void disableUnwantedEditWidgets() {
		edtAddress.setEnabled(false);
		edtContactNo.setEnabled(false);
		edtFinYearFrom.setEnabled(false);
		edtBookBeginingFrom.setEnabled(false);
	}

	private void setData() {
		edtAddress.setText(companyData.get("address"));
		edtBookBeginingFrom.setText(companyData.get("books_beginning_from"));
		edtFinYearFrom.setText(companyData.get("fin_year_from"));
		edtContactNo.setText(companyData.get("contac_no"));
		edtName.setText(companyData.get("copany_name"));
		// security holds "1" when enabled; any other value leaves the box unchecked and hides the
		// password row.
		if (companyData.get("security").equalsIgnoreCase("1")) {
			chkSecurity.setChecked(true);
			llPassword.setVisibility(View.VISIBLE);
		} else {
			chkSecurity.setChecked(false);
			llPassword.setVisibility(View.GONE);
		}
	}

	private void getData() {
		// Unchecked cast; the intent must carry this extra, and the map's keys follow the table's
		// column names, spelling included.
		companyData = (HashMap<String, String>) getIntent().getExtras()
				.getSerializable(BackUpAndmail.COMPANY_EDIT);
	}

	private void bindWidgetEvent() {
		btnSave.setOnClickListener(this);
		chkSecurity.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					llPassword.setVisibility(View.VISIBLE);
				} else {
					llPassword.setVisibility(View.GONE);
				}
			}
		});
	}

	private void setWidgetReference() {
		edtAddress = (EditText) findViewById(R.id.edtCompanyAddress);
		edtBookBeginingFrom = (EditText) findViewById(R.id.edtBokbefr);
		edtContactNo = (EditText) findViewById(R.id.edtContactNo);
		edtFinYearFrom = (EditText) findViewById(R.id.edtFinFromYr);
		edtName = (EditText) findViewById(R.id.edtCompanyName);
		btnSave = (Button) findViewById(R.id.btnCreateCompanyCrComp);
		chkSecurity = (CheckBox) findViewById(R.id.chkSecurity);
		llPassword = (LinearLayout) findViewById(R.id.llpws);
		edtPassword = (EditText) findViewById(R.id.edtPasswordCrCompany);
	}

	@Override
	public void onClick(View arg0) {
		if (arg0 == btnSave) {
			ContentValues values;
			try {
				// Building the values first means an invalid contact number stops the save before
				// any table is written.
				values = createContanValue();
			} catch (NumberFormatException e) {
				Toast.makeText(this, "Please enter a valid contact number", Toast.LENGTH_LONG).show();
				return;
			}
			// The old name comes from the map loaded in onCreate, so it is the name the company
			// had when the screen opened.
			new DBHandler(this).updateCompanyToAllTables(
					companyData.get("copany_name"), edtName.getText()
							.toString());
			new DBHandler(this)
					.updateCompany(
							Integer.valueOf(companyData.get("c_id")),
							values);
			finish();
		}
	}

	private ContentValues createContanValue() {
		ContentValues cv = new ContentValues();
		cv.put("copany_name", edtName.getText().toString());
		cv.put("address", edtAddress.getText().toString());
		// Long.parseLong throws NumberFormatException for empty text or any non-digit character,
		// e.g. "98 76"; onClick catches it and shows a toast.
		cv.put("contac_no", Long.parseLong(edtContactNo.getText().toString()));
		// Stored as 1 or 0, matching the "1" test in setData.
		cv.put("security", chkSecurity.isChecked() ? 1 : 0);
		// setData never fills this field, so the password is written only when the user typed
		// one; otherwise the stored value is kept.
		if (edtPassword.getText().length() > 0) {
			cv.put("password", edtPassword.getText().toString());
		}
		// These fields are disabled, so they write back the values setData loaded.
		cv.put("fin_year_from", edtFinYearFrom.getText().toString());
		cv.put("books_beginning_from", edtBookBeginingFrom.getText().toString());
		return cv;
	}

}
