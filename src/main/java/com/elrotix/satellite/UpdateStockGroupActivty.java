/*
 * Edits an existing stock group, which arrives as a serialized map under "data" in the launching
 * intent. getAndSetData fills the name and parent group fields and keeps the original name in
 * oldGroupName. The save handler uses that name both to skip the duplicate check when the name is
 * unchanged and as an argument to updateStockGroup. The parent group field opens a searchable
 * picker of all stock group names. Saving validates both fields, writes the row by its "id" and
 * closes the screen.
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

import java.util.HashMap;

public class UpdateStockGroupActivty extends Activity {

	EditText edtGroupName, edtUnderGroup;
	Button btnSaveUnitMaster;
	HashMap<String, String> data;
	String oldGroupName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_stock_group);

		setWidgetReference();
		getAndSetData();
		bindWidgetEvent();
	}

	private void bindWidgetEvent() {
		edtUnderGroup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The group list is queried again on every click, so it includes groups added
				// since the screen opened.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						UpdateStockGroupActivty.this,
						android.R.layout.simple_dropdown_item_1line,
						new DBHandler(UpdateStockGroupActivty.this)
								.getStockGroupsName());

				Utils.showSearcDialog(adapter, edtUnderGroup,
						UpdateStockGroupActivty.this);
			}
		});
		btnSaveUnitMaster.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each check returns early when its field is empty and passes the message to
				// isEmptyEditText, so a save needs both a name and a parent group.
				if (Utils.isEmptyEditText(edtGroupName, "Please enter group name"))
					return;
				if (Utils.isEmptyEditText(edtUnderGroup,"Please select at least one group"))
					return;

				// The update runs when the name is unchanged or isDuplicateStockGroup returns false
				// for the entered name. Otherwise the error is shown on the field.
				if (edtGroupName.getText().toString().equals(oldGroupName) || new DBHandler(UpdateStockGroupActivty.this)
						.isDuplicateStockGroup(edtGroupName.getText()
								.toString()) == false) {

					new DBHandler(UpdateStockGroupActivty.this)
							.updateStockGroup(getContentValue(),Integer.parseInt(data.get("id")),oldGroupName);
					Toast.makeText(UpdateStockGroupActivty.this,
							"Stock Group Updated Successfully",
							Toast.LENGTH_LONG).show();
					finish();
				} else
					edtGroupName.setError("Stock Group Already Exist");

			}
		});
	}

	/**
	 * Builds the columns written on update; company_name comes from Constants rather than from the
	 * loaded row.
	 */
	private ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		values.put("group_name",
				edtGroupName.getText().toString());
		values.put("under_group", edtUnderGroup.getText()
				.toString());
		values.put("company_name", Constants.companyName);
		return values;
	}

	private void getAndSetData() {

		// getExtras() is dereferenced directly, so this screen expects to be started with a bundle
		// that holds the "data" map.
		data = (HashMap<String, String>) getIntent().getExtras()
				.getSerializable("data");
		edtGroupName.setText(data.get("group_name"));
		edtUnderGroup.setText(data.get("under_group"));
		oldGroupName = data.get("group_name");

	}

	private void setWidgetReference() {

		edtGroupName = (EditText) findViewById(R.id.edtGroupName);
		edtUnderGroup = (EditText) findViewById(R.id.edtUnderGroup);
		btnSaveUnitMaster = (Button) findViewById(R.id.btnSaveUnitMaster);
	}
}
