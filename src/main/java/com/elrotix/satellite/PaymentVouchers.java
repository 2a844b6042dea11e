/*
 * Lists the payment vouchers stored by DBHandler under a header with the company name and the
 * current period. Add opens CreatePaymentVoucher, and a tap opens EditPaymentVoucher with the
 * tapped row's map under EDIT_KEY. A long press offers deleting that voucher or, after
 * confirmation, all of them. The data field backs both the adapter and the click handlers'
 * position lookups, so every change replaces or clears it and passes it to updateResult. onResume
 * reloads the list so changes made in the launched screens show on return.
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
import com.elrotix.satellite.adapters.PaymentVoucherAdapter;
import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;
import com.elrotix.satellite.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class PaymentVouchers extends Activity
{
	public static final String EDIT_KEY = "edit_key";
	PaymentVoucherAdapter adapter;
	Button btnAdd;
	ListView lstPaymentVouchers;
	ArrayList<HashMap<String,String>> data;
	SimpleDateFormat sdf;
	TextView tvCompanyName,tvPeriod;

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_vouchers);
		this.setWidgetReference();
		this.bindWidgetEvent();
		// The list is loaded here and again in onResume, which runs right after onCreate, so the
		// first start queries the vouchers twice.
		this.data = new DBHandler(this).getAllPaymentVouchers();
		this.adapter = new PaymentVoucherAdapter(this.data,this);
		this.lstPaymentVouchers.setAdapter(this.adapter);
		this.tvCompanyName.setText(Constants.companyName);
		this.tvPeriod.setText("Curr. Period " + Utils.formatDate(Constants.dateRangeStart, "yyyy-MM-dd", "dd/MM/yyyy"));
		this.tvPeriod.setText(this.tvPeriod.getText().toString() + " to " + Utils.formatDate(Constants.dateRangeFinish, "yyyy-MM-dd", "dd/MM/yyyy"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(this.lstPaymentVouchers != null) {
			this.data = new DBHandler(this).getAllPaymentVouchers();
			this.adapter.updateResult(this.data);
		}
	}

	private void setWidgetReference()
	{
		btnAdd = (Button)findViewById(R.id.btnAddPayment);
		lstPaymentVouchers = (ListView)findViewById(R.id.lstPaymentVouchers);
		tvCompanyName = (TextView) findViewById(R.id.tvCompanyNamePayment);
		tvPeriod =  (TextView) findViewById(R.id.tvPeriodPaymentVouchers);
	}

	private void bindWidgetEvent()
	{
		btnAdd.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(PaymentVouchers.this,CreatePaymentVoucher.class));

			}
		});
		
		lstPaymentVouchers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Bundle bundle = new Bundle();
				// The row's HashMap is passed whole as a Serializable, so the edit screen receives
				// every column the list query returned.
				bundle.putSerializable(EDIT_KEY, data.get(position));
				Intent intent = new Intent(PaymentVouchers.this, EditPaymentVoucher.class);
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
		});
		lstPaymentVouchers.setOnItemLongClickListener(
				new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view,
							final int position, long id) {
						final ListView lstDelete = new ListView(PaymentVouchers.this);
						final Dialog dialog = new Dialog(PaymentVouchers.this);
						// The options come from the delete_options array. Position 0 deletes the
						// single pressed voucher, and any other position leads to the delete-all
						// confirmation.
						lstDelete.setAdapter(new ArrayAdapter<String>(PaymentVouchers.this, 
								android.R.layout.simple_list_item_1
								, getResources().getStringArray(R.array.delete_options)));
						lstDelete.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int postions, long id) {
								if(postions == 0) {
									// Deletes by the row's "p_id" column, parsed as an int, then
									// reloads from the database rather than removing the row
									// locally.
									new DBHandler(PaymentVouchers.this).deletePaymentVoucher(Integer.parseInt(data.get(position).get("p_id")));
									data = new DBHandler(PaymentVouchers.this).getAllPaymentVouchers();
									adapter.updateResult(data);
									dialog.dismiss(); 									
								} else {
									final MaterialDialog informDialog = new MaterialDialog(PaymentVouchers.this);
									informDialog.setMessage("All Receipt Vouchers will be deleted. \n Do you want to continue?");
									informDialog.setPositiveButton("Yes", new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											// The local list is cleared in place instead of
											// reloaded, which matches the now empty table. Both
											// dialogs are then closed.
											new DBHandler(PaymentVouchers.this).deleteAllPaymentVouchers();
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
						// Returning true consumes the long press, so the ordinary item click does
						// not also fire.
						return true;
					}
				});

	}

}
