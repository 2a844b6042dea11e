/*
 * Lists the units stored in the database, with the company name above the list. A tap opens
 * EditUnitActivity with the tapped row's map, and the add button opens CreateUnitMaster. A long
 * press deletes the unit after confirmation, unless isUnitUsed reports it in use. The field data
 * is both the list the adapter shows and the list the handlers index by position, so each change
 * edits or replaces it and then passes it to the adapter; onResume reloads it so edits made in the
 * started screens show on return.
 */
package com.elrotix.satellite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.libs.materialdialogs.MaterialDialog;
import com.elrotix.satellite.adapters.UnitMasterAdapter;
import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;

public class UnitMasterActivity extends Activity {

	ListView lstUnitMaster;
	TextView tvCompanyNameAccountMaster;
	Button btnAddUnitMaster;
	ArrayList<HashMap<String, String>> data;
	UnitMasterAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unit_master);

		setWidgetReference();

		data = new DBHandler(this).getUnitMaster();
		adapter = new UnitMasterAdapter(data, this);
		lstUnitMaster.setEmptyView(findViewById(R.id.tvEmptyView));
		lstUnitMaster.setAdapter(adapter);
		tvCompanyNameAccountMaster.setText(Constants.companyName);

		btnAddUnitMaster.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(UnitMasterActivity.this,
						CreateUnitMaster.class));
			}
		});
		lstUnitMaster.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				HashMap<String, String> selectedData = data.get(position);
				Bundle bundle = new Bundle();
				// The whole row map, with keys such as "id" and "symbole", is passed so the edit
				// screen can fill its fields without another query.
				bundle.putSerializable("data", selectedData);
				Intent intent = new Intent(UnitMasterActivity.this,
						EditUnitActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		lstUnitMaster.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The usage check looks up the unit's "symbole" value, and only an unused unit
				// reaches the delete confirmation.
				if (new DBHandler(UnitMasterActivity.this).isUnitUsed(data.get(
						position).get("symbole")) == false)
					showConfirmationDialog(position);
				else
					showUnitUsedDialog();

				// Returning true consumes the long press, so the ordinary item click does not also
				// fire.
				return true;
			}

		});

	}

	private void showUnitUsedDialog() {

		final MaterialDialog materialDialog = new MaterialDialog(this);
		materialDialog
				.setMessage("This unit is already in use.Please delete or edit item master and try again.");
		materialDialog.setPositiveButton("Ok", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				materialDialog.dismiss();
			}
		});
		materialDialog.show();
	}

	private void showConfirmationDialog(final int position) {
		final MaterialDialog materialDialog = new MaterialDialog(this);
		materialDialog.setMessage("Are sure to delete unit "
				+ data.get(position).get("symbole") + " ?");
		materialDialog.setPositiveButton("Yes", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row is deleted by its "id" parsed as an int. It is then removed from the
				// in-memory list at the same position, so the list matches the table without a
				// reload.
				new DBHandler(UnitMasterActivity.this).deleteUnit(Integer
						.parseInt(data.get(position).get("id")));
				data.remove(position);
				adapter.updateAdapter(data);
				materialDialog.dismiss();
			}
		});
		materialDialog.setNegativeButton("No", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				materialDialog.dismiss();
			}
		});
		materialDialog.show();
	}

	private void setWidgetReference() {
		lstUnitMaster = (ListView) findViewById(R.id.lstUnitMaster);
		tvCompanyNameAccountMaster = (TextView) findViewById(R.id.tvCompanyNameAccountMaster);
		btnAddUnitMaster = (Button) findViewById(R.id.btnAddUnitMaster);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adapter != null) {
			data = new DBHandler(this).getUnitMaster();
			adapter.updateAdapter(data);
		}
	}
}
