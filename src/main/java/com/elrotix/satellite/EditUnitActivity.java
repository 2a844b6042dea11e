/*
 * Edits one unit of measure, reusing the create-unit layout. The unit arrives as a HashMap under
 * the "data" extra with "id", "symbole", "name" and "decimal_places". On save all three fields
 * must be filled. The symbol must either be unchanged or not reported as a duplicate by DBHandler.
 * The row is then updated, a toast is shown and the screen closes.
 */
package com.elrotix.satellite;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;
import com.elrotix.satellite.utils.Utils;

import java.util.HashMap;

public class EditUnitActivity extends Activity {

	EditText edtSymbole, edtFullName, edtDecimalPlaces;
	Button btnSaveUnitMaster;
	HashMap<String, String> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_unit_master);
		setWidgetReference();
		bindWidgetEvent();
		setData();
	}

	private void setData() {
		// The caller must supply this map; "id" must be an integer string, since save parses it.
		data = (HashMap<String, String>) getIntent().getExtras().getSerializable("data");
		edtSymbole.setText(data.get("symbole"));
		edtFullName.setText(data.get("name"));
		edtDecimalPlaces.setText(data.get("decimal_places"));
	}

	private void bindWidgetEvent() {
		
		btnSaveUnitMaster.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (!Utils.isEmptyEditText(edtSymbole, "Please enter symbol")
						&& !Utils.isEmptyEditText(edtFullName,
								"Please enter full name")
						&& !Utils.isEmptyEditText(edtDecimalPlaces,
								"Please enter decimal places")) {

					// A changed symbol is checked for duplicates before updating. On a duplicate
					// nothing is saved and the symbol field shows the error.
					if (edtSymbole.getText().toString().equals(data.get("symbole")) || !new DBHandler(EditUnitActivity.this).isDuplicate(edtSymbole.getText().toString())) {
						// The old symbol from the map is passed along with the row id and the new
						// values.
						new DBHandler(EditUnitActivity.this).updateUnit(getCOntentValue(), Integer.parseInt(data.get("id")), data.get("symbole"));
						Toast.makeText(EditUnitActivity.this,
								"Unit Edited successfully", Toast.LENGTH_LONG).show();
						EditUnitActivity.this.finish();
					}
					else
						edtSymbole.setError("Unit Already Exist");
				}

			}
		});
		
	}

	/**
	 * Builds the updated row from the three fields plus the current company name.
	 */
	private ContentValues getCOntentValue() {

		ContentValues cv = new ContentValues();
		cv.put("symbole", edtSymbole.getText().toString());
		cv.put("name", edtFullName.getText().toString());
		cv.put("decimal_places", edtDecimalPlaces.getText().toString());
		cv.put("company_name", Constants.companyName);
		return cv;
	}

	private void setWidgetReference() {
		edtSymbole = (EditText) findViewById(R.id.edtSymbole);
		edtFullName = (EditText) findViewById(R.id.edtFullName);
		edtDecimalPlaces = (EditText) findViewById(R.id.edtDecimalPlaces);
		btnSaveUnitMaster = (Button) findViewById(R.id.btnSaveUnitMaster);
	}

}
