/*
 * Creates a stock group from a name and a parent group picked from the stored groups, and refuses
 * a name that DBHandler.isDuplicateStockGroup reports as taken. On save, both fields are checked
 * for emptiness, and the row is inserted with the current company name. A toast is then shown and
 * the form is cleared.
 */
package com.elrotix.satellite;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;
import com.elrotix.satellite.utils.Utils;

public class CreateStockGroup extends Activity {
	Button btnSaveUnitMaster; 
	EditText edtGroupName, edtUnderGroup;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_stock_group);
		setWidgetReference();
		bindWidgetEvent();
	}
	private void bindWidgetEvent() {
		edtUnderGroup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The adapter is rebuilt on every click, so groups created since the last click
				// appear in the list.
				ArrayAdapter<String> stockGroupsAdapter = new ArrayAdapter<String>(CreateStockGroup.this,
						android.R.layout.simple_dropdown_item_1line,
						(new DBHandler(CreateStockGroup.this)).getStockGroupsName());  
                Utils.showSearcDialog(stockGroupsAdapter, edtUnderGroup, CreateStockGroup.this);
				
			}
		});
		btnSaveUnitMaster.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both fields must pass Utils.isEmptyEditText; the name is checked first, and the
				// chain stops there if it fails.
				if(!Utils.isEmptyEditText(edtGroupName, "Please enter group name")
						&& !Utils.isEmptyEditText(edtUnderGroup,"Please select at least one group"))
				{
					if(!(new DBHandler(CreateStockGroup.this)).isDuplicateStockGroup(edtGroupName.getText().toString()))
					{
						(new DBHandler(CreateStockGroup.this)).createStockGroup(getContentValue());
						Toast.makeText(CreateStockGroup.this, "Stock Group Crated Successfully",Toast.LENGTH_LONG).show();
						clearData();
					}
					else{
						// On a duplicate, nothing is inserted and the form keeps its text so the
						// user can edit the name.
						edtGroupName.setError("Stock Group Already Exist");
					}
				}
			}
		});
	}
	
	private void clearData() {
		edtGroupName.setText("");
		edtUnderGroup.setText("");
	}
	
	private ContentValues getContentValue() {
		ContentValues contentValues = new ContentValues();
		contentValues.put("group_name", edtGroupName.getText().toString());
		contentValues.put("under_group", edtUnderGroup.getText().toString());
		// The company name is taken from the shared static value, not from the form.
		contentValues.put("company_name",Constants.companyName );
		return contentValues;
	}
	
	private void setWidgetReference() {
		btnSaveUnitMaster = (Button)findViewById(R.id.btnSaveUnitMaster);
		edtGroupName = (EditText)findViewById(R.id.edtGroupName);
		edtUnderGroup = (EditText)findViewById(R.id.edtUnderGroup);
	}
}
