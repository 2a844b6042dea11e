/*
 * Lists the tax master categories of the current company and lets the user add, edit or delete
 * them. The add button opens the category create screen, and a tap sends the tapped row's map to
 * the edit screen. A long press asks the database whether the row's category is used. If so, an
 * alert says it cannot be deleted; otherwise a Yes/No dialog deletes the row by its id. The
 * listeners, the adapter and onResume share the data field, which onResume refills from the
 * database.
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

import com.libs.materialdialogs.MaterialDialog;
import com.elrotix.satellite.adapters.TaxMasterAdapter;
import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;

public class TaxMasterActivity extends Activity {
	TextView tvCompanyNameAccountMaster;
	ListView lstStockGroups;
	Button btnAddStockGroup;
	TaxMasterAdapter adapter;
	ArrayList<HashMap<String, String>> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tax_master);
		setWidgetReference();
		data = new DBHandler(this).getTaxMaster();
		adapter = new TaxMasterAdapter(data, this);
		// tvEmptyView replaces the list whenever the adapter has no rows.
		lstStockGroups.setEmptyView(findViewById(R.id.tvEmptyView));
		lstStockGroups.setAdapter(adapter);
		bindWidgetEvent();
		tvCompanyNameAccountMaster.setText(Constants.companyName);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// adapter exists once onCreate has run, so this reloads on first display and again after
		// returning from the create or edit screen.
		if (adapter != null) {
			data = new DBHandler(this).getTaxMaster();
			adapter.updateAdapter(data);
		}
	}

	private void bindWidgetEvent() {
		btnAddStockGroup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(new Intent(TaxMasterActivity.this,
						CreateCategoryActivity.class));
			}
		});

		lstStockGroups.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HashMap<String, String> selectedData = data.get(position);
				Bundle bundle = new Bundle();
				// The row map is Serializable and goes under the key "data"; position indexes the
				// current data list, the same list the adapter was last given.
				bundle.putSerializable("data", selectedData);
				Intent intent = new Intent(TaxMasterActivity.this,
						EditCategoryActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		lstStockGroups.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView,
					View view, final int position, long id) {
				if (!new DBHandler(TaxMasterActivity.this)
						.isTaxMasterUsed(data.get(position).get("category"))) {
					showConfirmationDialog(position);
				} else {
					showErrorDialog();

				}

				// Returning true consumes the long press, so no item click follows.
				return true;
			}
		});
	}

	private void showErrorDialog() {
		final MaterialDialog materialDialog = new MaterialDialog(this);
		materialDialog.setTitle("Alert!");
		materialDialog
				.setMessage("Cannot delete this item.Item is used in voucher.");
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
		materialDialog.setMessage("Are sure to delete "
				+ data.get(position).get("category") + " ?");
		materialDialog.setPositiveButton("Yes", new OnClickListener() {

			@Override
			public void onClick(View v) {
				new DBHandler(TaxMasterActivity.this)
						.deleteTaxMasterCategory(Integer.parseInt(data.get(
								position).get("id")));
				data.remove(position);
				adapter.updateAdapter(data);
				materialDialog.dismiss();
			}
		});
		materialDialog.setNegativeButton("No", new OnClickListener() {

			@Override
			public void onClick(View v) {
				materialDialog.dismiss();
			}
		});
		materialDialog.show();
	}

	private void setWidgetReference() {
		tvCompanyNameAccountMaster = (TextView) findViewById(R.id.tvCompanyNameAccountMaster);
		lstStockGroups = (ListView) findViewById(R.id.lstStockGroups);
		btnAddStockGroup = (Button) findViewById(R.id.btnAddStockGroup);
	}

}
