/*
 * Creates a unit of measure from a symbol, a full name and a number of decimal places, all three
 * required. On save, the fields are checked in order, and the symbol is checked with
 * DBHandler.isDuplicate. A new unit is then inserted with the current company name, a toast is
 * shown, and the form is cleared.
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

public class CreateUnitMaster extends Activity {
	Button btnSaveUnitMaster; 
	EditText edtSymbole, edtFullName, edtDecimalPlaces;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_unit_master);
		setWidgetReference();
		bindWidgetEvent();
	}
	private void bindWidgetEvent() {
		btnSaveUnitMaster.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!Utils.isEmptyEditText(edtSymbole, "Please enter symbol")
						&& !Utils.isEmptyEditText(edtFullName,"Please enter full name")
						&& !Utils.isEmptyEditText(edtDecimalPlaces, "Please enter decimal places"))
				{
					// Uniqueness is judged on the symbol only; a taken symbol puts the error on
					// that field and keeps the form text.
					if(!(new DBHandler(CreateUnitMaster.this)).isDuplicate(edtSymbole.getText().toString()))
					{
						(new DBHandler(CreateUnitMaster.this)).createUnit(getCOntentValue());
						Toast.makeText(CreateUnitMaster.this,"Unit created successfully",Toast.LENGTH_LONG).show();
						clearData();
					}
					else{
						edtSymbole.setError("Unit Already Exist");
					}
				}
			}
		});
	}
	
	private void clearData() {
		edtSymbole.setText("");
		edtDecimalPlaces.setText("");
		edtFullName.setText("");
	}
	
	private ContentValues getCOntentValue() {
		ContentValues contentValues = new ContentValues();
		contentValues.put("symbole", edtSymbole.getText().toString());
		contentValues.put("name", edtFullName.getText().toString());
		// Decimal places are stored as the typed text, and the symbol goes under the key
		// "symbole".
		contentValues.put("decimal_places", edtDecimalPlaces.getText().toString());
		contentValues.put("company_name",Constants.companyName );
		return contentValues;
	}
	
	private void setWidgetReference() {
		edtSymbole = (EditText)findViewById(R.id.edtSymbole);
		edtFullName = (EditText)findViewById(R.id.edtFullName);
		edtDecimalPlaces = (EditText)findViewById(R.id.edtDecimalPlaces);
		btnSaveUnitMaster = (Button)findViewById(R.id.btnSaveUnitMaster);
	}
}
