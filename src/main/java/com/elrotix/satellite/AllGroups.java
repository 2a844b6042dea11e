/*
 * Lists account groups from the database and lets the user add a group on another screen or delete
 * one. onCreate finds the widgets, loads data into a GroupMasterAdapter, binds the listeners and
 * stores this activity in the static instance. Deletion runs through a chain of dialogs: a long
 * press offers a one-item Delete menu, then the row index and the database's in-use check decide
 * between an error dialog and a confirmation. After a delete, and on every resume, data is re-read
 * from the database and handed to the adapter, so list positions stay aligned with data.
 */
package com.elrotix.satellite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.libs.materialdialogs.MaterialDialog;
import com.elrotix.satellite.adapters.GroupMasterAdapter;
import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;

public class AllGroups extends Activity {
	/**
	 * Set to the most recently created screen in onCreate and never cleared here.
	 */
	static AllGroups instance;
	LinearLayout llBottom;
	TextView tvCompanyName;
	Button btnAdd;
	ListView lstAllGroupsList;
	ArrayList<HashMap<String, String>> data;
	/**
	 * Made an alias of data in onCreate, not a copy; after data is reassigned on reload, it still
	 * points to the first list.
	 */
	ArrayList<HashMap<String, String>> temp;
	ArrayList<HashMap<String, String>> searchResults;
	GroupMasterAdapter adapter;
	public static final String SELECTED_COMPANY_DATA = "hashMap";
	EditText edtSearch;
	TextView tvSerialNumber;
	TextView tvAccountMaster;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_master);
		setWidgetReference();
		initialization();
		bindWidgetEvent();
		temp = data;
		instance = this;
		// The search box from the shared group_master layout is hidden, so this screen offers no
		// filtering.
		edtSearch.setVisibility(View.GONE);
	}

	private void bindWidgetEvent() {
		btnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// onResume reloads the list when this screen returns, so a group saved on AddGroup
				// appears without extra code here.
				startActivity(new Intent(AllGroups.this, AddGroup.class));
			}
		});
		lstAllGroupsList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {

			}
		});

		lstAllGroupsList.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				final ListView lstDelete = new ListView(AllGroups.this);
				final Dialog dialog = new Dialog(AllGroups.this);
				lstDelete.setAdapter(new ArrayAdapter<String>(AllGroups.this,
						android.R.layout.simple_list_item_1,
						new String[] { "Delete" }));
				lstDelete.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int pos, long arg3) {
						// The menu has a single item, so pos is 0 for any tap on it.
						if (pos == 0) {
							dialog.dismiss();
							// the first 28 entries are the default groups
							if(position > 27){
								// Groups are matched by name; a group that is in use is not
								// deleted, and the error dialog is shown instead.
								if(!new DBHandler(AllGroups.this).checkGroupInUse(data.get(position).get("group_name"))){
									showDeleteDialog(position);
								} else {
									showGroupHasLedgerDialog();
								}
							} else {
								showDefaultDeletionViolationDialog();
							}
							
						}
					}
				});

				dialog.setContentView(lstDelete);
				dialog.setTitle("Please select one of the option");
				dialog.show();
				return true;
			}
		});
	}

	private void showDefaultDeletionViolationDialog() {
		final MaterialDialog dialog = new MaterialDialog(this);
		dialog.setTitle("Error");
		dialog.setMessage("You cannot delete any default group.");
		dialog.setPositiveButton("Ok", new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void showGroupHasLedgerDialog() {
		final MaterialDialog dialog = new MaterialDialog(this);
		dialog.setTitle("Error");
		dialog.setMessage("This group contains ledger.\nPlease remove ledger and try again.");
		dialog.setPositiveButton("Ok", new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void showDeleteDialog(final int position) {
		final MaterialDialog dialog = new MaterialDialog(this);
		dialog.setMessage("Are you sure to delete "
				+ data.get(position).get("group_name") + " ?");
		dialog.setNegativeButton("No", new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setPositiveButton("Yes", new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deletes by group_name, then reassigns data to a fresh database read, so later
				// positions index the same list the adapter shows.
				new DBHandler(AllGroups.this).deleteGroup(data.get(position).get("group_name"));
				dialog.dismiss();
				adapter.updateResult(data = new DBHandler(AllGroups.this)
						.getGroupData());
				Toast.makeText(AllGroups.this, "Group deleted successfully",
						Toast.LENGTH_LONG).show();
			}
		});
		dialog.show();
	}

	private void initialization() {
		data = new DBHandler(this).getGroupData();
		adapter = new GroupMasterAdapter(data, this);
		lstAllGroupsList.setAdapter(adapter);
		tvCompanyName.setText(Constants.companyName);
	}

	private void setWidgetReference() {
		lstAllGroupsList = (ListView) findViewById(R.id.lstAccountMaster);
		tvCompanyName = (TextView) findViewById(R.id.tvCompanyNameAccountMaster);
		btnAdd = (Button) findViewById(R.id.btnAddAccountMaster);
		edtSearch = (EditText) findViewById(R.id.edtSearchMaster);
		tvAccountMaster = (TextView) findViewById(R.id.tvAccountMaster);
		llBottom = (LinearLayout) findViewById(R.id.linearLayout6);
		tvSerialNumber = (TextView) findViewById(R.id.tvSerialNumberAccountMaster);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate, so on first launch the groups are read twice; later it
		// picks up groups added or changed on other screens.
		if (lstAllGroupsList != null)
			adapter.updateResult(data = new DBHandler(AllGroups.this)
					.getGroupData());
	}
}
