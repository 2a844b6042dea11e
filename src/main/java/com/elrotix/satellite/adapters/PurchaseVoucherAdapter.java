/*
 * Lists purchase vouchers in the receipt voucher row layout, one striped row per map with date,
 * party and grand_total keys. The date is converted from yyyy-MM-dd to dd/MM/yyyy by
 * Utils.formatDate, and the total is shown through Utils.formatMoney. Rows reuse a Holder kept as
 * the view's tag, and updateResult swaps the list and asks the ListView to rebind.
 */
package com.elrotix.satellite.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrotix.satellite.R;
import com.elrotix.satellite.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class PurchaseVoucherAdapter extends BaseAdapter{
	
	Context mContext;
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> data;

	public PurchaseVoucherAdapter(ArrayList<HashMap<String, String>> data,	Context context) {
		mContext = context;
		this.data = data;
		inflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		Holder holder = null;
		
		if(view == null){
			view = inflater.inflate(R.layout.receipt_vouchers_list_item, parent, false);
			
			holder = new Holder();
			
			// The receipt layout's name, under and amount views hold this adapter's date, party
			// and total.
			holder.tvDate = (TextView) view.findViewById(R.id.tvNameReceiptVouchersEven);
			holder.tvParticulars = (TextView) view.findViewById(R.id.tvUnderReceiptVouchersEven);
			holder.tvBalance = (TextView) view.findViewById(R.id.tvAmountReceiptVouchersEven);
			
			view.setTag(holder);
		}else{
			holder = (Holder) view.getTag();
		}
		
		// Recycled rows must get the stripe colour of their new position
		if(position % 2 == 0){
			// Even positions (0, 2, ...) get the green tint and odd ones white.
			view.setBackgroundColor(Color.parseColor("#d6f3d6"));
		}else{
			view.setBackgroundColor(Color.WHITE);
		}
		
		holder.tvDate.setText(Utils.formatDate(data.get(position).get("date"), "yyyy-MM-dd", "dd/MM/yyyy"));
		holder.tvParticulars.setText(data.get(position).get("party"));
		// grand_total must parse as a float. A non-numeric value throws NumberFormatException and
		// a missing key throws NullPointerException, and neither is caught.
		holder.tvBalance.setText(Utils.formatMoney(Float.parseFloat(data.get(position).get("grand_total"))));
		
		return view;
	}
	
	/**
	 * The list is kept by reference. notifyDataSetChanged makes the ListView call getCount and
	 * getView again.
	 */
	public void updateResult(ArrayList<HashMap<String, String>> data){
		this.data = data;
		notifyDataSetChanged();
	}
	
	/**
	 * Caches the three text views of a row so a recycled row skips findViewById.
	 */
	class Holder{
		TextView tvDate;
		TextView tvBalance;
		TextView tvParticulars;
		
	}

}
