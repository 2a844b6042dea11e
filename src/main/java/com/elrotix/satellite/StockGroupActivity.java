/*
 * Lists the stock groups of the current company and lets the user add, edit or delete them. A tap
 * sends the row's map to the update screen, and the add button opens the create screen. A long
 * press first asks the database whether the group's name is in use: if it is, a notice is shown;
 * otherwise a confirmation dialog deletes the group by id. The listeners and the adapter share the
 * data field, and onResume replaces it with a fresh read so rows changed elsewhere appear on
 * return.
 */
package com.elrotix.satellite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.libs.materialdialogs.MaterialDialog;
import com.elrotix.satellite.adapters.StockGroupMasterAdapter;
import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;

public class StockGroupActivity extends Activity {
	TextView tvCompanyNameAccountMaster;
	ListView lstStockGroups;
	Button btnAddStockGroup;
	StockGroupMasterAdapter adapter;
	ArrayList<HashMap<String, String>> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stock_group);
		setWidgetReference();
		// Binding the listeners before data is loaded works because they read data only when an
		// item is clicked.
		bindWidgetEvent();
		data = new DBHandler(this).getStockGroup();
		adapter = new StockGroupMasterAdapter(data, this);
		// tvEmptyView is shown in place of the list whenever the adapter has no rows.
		lstStockGroups.setEmptyView(findViewById(R.id.tvEmptyView));
		lstStockGroups.setAdapter(adapter);
		tvCompanyNameAccountMaster.setText(Constants.companyName);
	}

	private void bindWidgetEvent() {
		lstStockGroups.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HashMap<String, String> selectedData = data.get(position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", selectedData);
				Intent intent = new Intent(StockGroupActivity.this,
						UpdateStockGroupActivty.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		lstStockGroups.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView,
					View view, final int position, long id) {
				if (!new DBHandler(StockGroupActivity.this)
						.isStockGroupUsed(data.get(position).get("group_name"))) {
					showConfirmationDialog(position);
				} else {
					showUnitUsedDialog();
				}

				return true;
			}
		});

		btnAddStockGroup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(new Intent(StockGroupActivity.this,
						CreateStockGroup.class));
			}
		});
	}

	private void showUnitUsedDialog() {
		final MaterialDialog materialDialog = new MaterialDialog(this);
		materialDialog
				.setMessage("This stock group is already in use.Please delete or edit item master and try again.");
		materialDialog.setPositiveButton("Ok", new OnClickListener() {

			@Override
			public void onClick(View v) {
				materialDialog.dismiss();
			}
		});
		materialDialog.show();
	}

	private void showConfirmationDialog(final int position) {
		final MaterialDialog materialDialog = new MaterialDialog(this);
		materialDialog.setMessage("Are you sure to delete "
				+ data.get(position).get("group_name") + " ?");
		materialDialog.setPositiveButton("Yes", new OnClickListener() {

			@Override
			public void onClick(View v) {
				new DBHandler(StockGroupActivity.this).deleteStockGroup(Integer
						.parseInt(data.get(position).get("id")));
				Toast.makeText(StockGroupActivity.this,
						"Stock Deleted Successfully", Toast.LENGTH_LONG).show();
				data.remove(position);
				adapter.updateResult(data);
				materialDialog.dismiss();
			}
		});
		materialDialog.show();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// adapter is set in onCreate, so this also runs on first display and reads the groups a
		// second time.
		if (adapter != null) {
			data = new DBHandler(this).getStockGroup();
			adapter.updateResult(data);
		}
	}

	private void setWidgetReference() {
		tvCompanyNameAccountMaster = (TextView) findViewById(R.id.tvCompanyNameAccountMaster);
		lstStockGroups = (ListView) findViewById(R.id.lstStockGroups);
		btnAddStockGroup = (Button) findViewById(R.id.btnAddStockGroup);
	}

}
