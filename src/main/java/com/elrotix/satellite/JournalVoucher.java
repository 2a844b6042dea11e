/*
 * Lists every journal voucher read through DBHandler under a header with the company name and
 * current period, and routes the user to create, edit or delete vouchers. Add opens
 * CreateJournalVoucher, a tap opens EditJournalVoucher with the row map, and a long press opens a
 * dialog of delete options. data is replaced on each reload and the click handlers read it at
 * click time, so a position indexes the list most recently given to the adapter. onResume reloads
 * from the database so changes made on the other screens show up.
 */
package com.elrotix.satellite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.libs.materialdialogs.MaterialDialog;
import com.elrotix.satellite.adapters.JournalVoucherAdapter;
import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;
import com.elrotix.satellite.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class JournalVoucher extends Activity {
	Button btnAdd;
	TextView tvPeriod;
	TextView tvCompanyName;
	ListView lstJournalVouchers;
	SimpleDateFormat sdf;
	/**
	 * Bundle key under which the tapped row map is passed to EditJournalVoucher.
	 */
	public final static String EDIT_KEY = "edit_key";
	JournalVoucherAdapter adapter;
	ArrayList<HashMap<String, String>> data;

	@Override
	@SuppressLint("SimpleDateFormat")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_journal_voucher);
		setWidgetReference();
		bindWidgetEvent();
		data = new DBHandler(this).getAllJournalVouchers();
		adapter = new JournalVoucherAdapter(data, this);
		lstJournalVouchers.setAdapter(adapter);
		tvCompanyName.setText(Constants.companyName);
		// Both range dates are held as yyyy-MM-dd and shown as dd/MM/yyyy, building "Curr. Period
		// <start> to <end>" over two setText calls.
		tvPeriod.setText("Curr. Period "
				+ Utils.formatDate(Constants.dateRangeStart, "yyyy-MM-dd",
						"dd/MM/yyyy"));
		tvPeriod.setText(tvPeriod.getText().toString()
				+ " to "
				+ Utils.formatDate(Constants.dateRangeFinish, "yyyy-MM-dd",
						"dd/MM/yyyy"));

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (lstJournalVouchers != null) {
			// Also runs right after onCreate; on later returns it picks up vouchers saved on the
			// create and edit screens.
			data = new DBHandler(this).getAllJournalVouchers();
			adapter.updateResult(data);
		}
	}

	private void setWidgetReference() {
		btnAdd = (Button) findViewById(R.id.btnAddJournal);
		lstJournalVouchers = (ListView) findViewById(R.id.lstJournalVouchers);
		tvCompanyName = (TextView) findViewById(R.id.tvCompanyNameJournal);
		tvPeriod = (TextView) findViewById(R.id.tvPeriodJournalVouchers);
	}

	private void bindWidgetEvent() {
		btnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(JournalVoucher.this,
						CreateJournalVoucher.class));
			}
		});
		lstJournalVouchers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Bundle bundle = new Bundle();
				// position indexes data, the same list the adapter currently shows.
				bundle.putSerializable(EDIT_KEY, data.get(position));
				Intent intent=new Intent(JournalVoucher.this,EditJournalVoucher.class);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		lstJournalVouchers.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   final int position, long id) {
				// The options come from R.array.delete_options; the index picked, not its text,
				// chooses the action, while position is the long-pressed voucher row.
				ListView lstDelete = new ListView(JournalVoucher.this);
				final Dialog dialog = new Dialog(JournalVoucher.this);
				lstDelete.setAdapter(new ArrayAdapter<String>(
						JournalVoucher.this,
						android.R.layout.simple_list_item_1, getResources()
						.getStringArray(R.array.delete_options)));
				lstDelete.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
											int postions, long arg3) {
						// First option deletes the selected voucher, any other deletes all of them
						if (postions == 0) {
							DBHandler handler=new DBHandler(
									JournalVoucher.this);
							// "j_id" must hold an integer string, or parseInt throws
							// NumberFormatException; after the delete the list is re-read from the
							// database rather than the row being removed locally.
							handler.deleteJournalVoucher(Integer.parseInt(data.get(position).get("j_id")));
							data = new DBHandler(JournalVoucher.this)
									.getAllJournalVouchers();
							adapter.updateResult(data);
							dialog.dismiss();
						}else{

							// Deleting everything needs a second confirmation: Yes empties the
							// table and the in-memory list and closes both dialogs, while No
							// closes only this one and leaves the options dialog open.
							final MaterialDialog informDialog = new MaterialDialog(JournalVoucher.this);
							informDialog.setMessage("All Journal Vouchers will be deleted. \n Do you want to continue?");
							informDialog.setPositiveButton("Yes", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									new DBHandler(
											JournalVoucher.this).deleteAllJournalVouchers();
									data.clear();
									adapter.updateResult(data);
									dialog.dismiss();
									informDialog.dismiss();
								}
							});
							informDialog.setNegativeButton("No", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									informDialog.dismiss();
								}
							});
							informDialog.show();

						}

					}
				});
				dialog.setContentView(lstDelete);
				dialog.setTitle("Please select one of the option");
				dialog.show();
				// Returning true consumes the long press so the tap handler does not also open the
				// edit screen.
				return true;
			}
		});
	}
}
