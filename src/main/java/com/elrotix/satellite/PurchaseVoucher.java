/*
 * Lists purchase vouchers under a header with the company name and period, and lets the user add,
 * open or delete them. onCreate binds the widgets, fills the list and header in initialization,
 * then attaches the listeners. onResume reloads the list from DBHandler on every return. A tap
 * passes the row's map under EDIT_KEY, and a long press offers deleting one voucher or, after
 * confirmation, all of them. The data field backs both the adapter and the position lookups, so
 * every change goes through updateResult with that list.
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
import com.elrotix.satellite.adapters.PurchaseVoucherAdapter;
import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;
import com.elrotix.satellite.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * List of purchase vouchers. New and edited vouchers both go to CreatePurchaseVoucherELROTIX, and
 * the "edit" extra tells the two apart.
 */
public class PurchaseVoucher extends Activity implements View.OnClickListener{
	public static final String EDIT_KEY = "edit_key";
	Button btnAdd;
	ListView lstPurchaseVouchers;
	ArrayList<HashMap<String,String>> data;
	TextView tvCompanyName, tvPeriod;
	PurchaseVoucherAdapter adapter;
	SimpleDateFormat sdf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_voucher);
		this.setWidgetReference();
		// initialization needs the widget fields bound above. The listeners attached next read the
		// data and adapter it creates.
		this.initialization();
		this.bindWidgetEvent();
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(this.lstPurchaseVouchers != null) {
			this.data = new DBHandler(this).getAllPurchaseVouchersELROTIX();
			this.adapter.updateResult(this.data);
		}
	}
	private void bindWidgetEvent() {
		this.btnAdd.setOnClickListener(this);
		this.lstPurchaseVouchers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Bundle bundle = new Bundle();
				// The row map is passed whole as a Serializable under EDIT_KEY, alongside the
				// "edit" marker below.
				bundle.putSerializable(EDIT_KEY, data.get(position));
				Intent intent = new Intent(PurchaseVoucher.this, CreatePurchaseVoucherELROTIX.class);
				// The add button starts the same activity without this extra.
				intent.putExtra("edit", "edit");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		this.lstPurchaseVouchers.setOnItemLongClickListener(
				new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view,
							final int position, long id) {
						final ListView lstDelete = new ListView(PurchaseVoucher.this);
						final Dialog dialog = new Dialog(PurchaseVoucher.this);
						lstDelete.setAdapter(new ArrayAdapter<String>(PurchaseVoucher.this, 
								android.R.layout.simple_list_item_1
								, getResources().getStringArray(R.array.delete_options)));
						lstDelete.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int postions, long id) {
								// Position 0 of delete_options removes only the pressed voucher.
								// Any other choice asks for confirmation before deleting all of
								// them.
								if(postions == 0) {
									deletePurchaseVoucher(position);
									dialog.dismiss(); 									
								} else {
									final MaterialDialog informDialog = new MaterialDialog(PurchaseVoucher.this);
									informDialog.setMessage("All Receipt Vouchers will be deleted. \n Do you want to continue?");
									informDialog.setPositiveButton("Yes", new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											// The shared list is cleared in place, and the adapter
											// is given that same empty list.
											new DBHandler(PurchaseVoucher.this).deleteAllPurchaseVoucherELROTIX();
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
						// Returning true consumes the long press, so the tap listener does not
						// also open the voucher.
						return true;
					}
				});

	}
	/**
	 * Deletes by the row's "id" column, then removes the row locally instead of reloading. Later
	 * rows shift down one: deleting position 2 of five leaves four rows, with the old position 3
	 * now at 2.
	 */
	private void deletePurchaseVoucher(int position) {
		new DBHandler(this).deletePurchaseVoucherELROTIX(Integer.parseInt(this.data.get(position).get("id")));
		this.data.remove(position);
		this.adapter.updateResult(this.data);
	}
	@SuppressLint({ "SimpleDateFormat", "SetTextI18n" })
	private void initialization() {
		// The dd/MM/yyyy pattern matches the display form used in the header.
		this.sdf = new SimpleDateFormat("dd/MM/yyyy");
		this.data = new DBHandler(this).getAllPurchaseVouchers();
        this.adapter = new PurchaseVoucherAdapter(this.data,this);
        this.lstPurchaseVouchers.setAdapter(this.adapter);
        this.tvCompanyName.setText(Constants.companyName);
		this.tvPeriod.setText("Curr. Period " + Utils.formatDate(Constants.dateRangeStart, "yyyy-MM-dd", "dd/MM/yyyy"));
		this.tvPeriod.setText(this.tvPeriod.getText().toString() + " to " + Utils.formatDate(Constants.dateRangeFinish, "yyyy-MM-dd", "dd/MM/yyyy"));
	}
	private void setWidgetReference() {
		this.btnAdd = (Button) findViewById(R.id.btnAddPurchase);
		this.lstPurchaseVouchers = (ListView) findViewById(R.id.lstPurchaseVouchers);
		this.tvCompanyName = (TextView) findViewById(R.id.tvCompanyNamePurchase);
		this.tvPeriod = (TextView) findViewById(R.id.tvPeriodPurchaseVouchers);
	}
	@Override
	public void onClick(View v) {
		// Only btnAdd is registered with this listener, and it starts the activity without the
		// "edit" extra, unlike a row tap.
		if(v == this.btnAdd)
			startActivity(new Intent(PurchaseVoucher.this, CreatePurchaseVoucherELROTIX.class));
	}

}
