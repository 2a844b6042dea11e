/*
 * Binds sales voucher records, each a map of string fields, to rows showing a formatted "date",
 * the "party" text and the "grand_total" as money. It reuses the receipt voucher row layout and
 * its view ids, inflating a row only when none is recycled and caching the three text views in a
 * Holder kept in the view tag. updateResult swaps in a new list and asks the list view to redraw.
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

public class SalesVoucherAdapter extends BaseAdapter{

	ArrayList<HashMap<String , String>> data;
	LayoutInflater inflater;
	Context mContext;
	public SalesVoucherAdapter(ArrayList<HashMap<String, String>> data,
			Context context) {
		mContext=context;
		this.data=data;
		inflater=LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row=convertView;
		Holder holder;
		if (row==null) {
			row=inflater.inflate(R.layout.receipt_vouchers_list_item, parent,false);
			holder=new Holder();
			holder.tvDate=(TextView) row.findViewById(R.id.tvNameReceiptVouchersEven);
			holder.tvParticulars=(TextView) row.findViewById(R.id.tvUnderReceiptVouchersEven);
			holder.tvBalance=(TextView) row.findViewById(R.id.tvAmountReceiptVouchersEven);
			row.setTag(holder);
		}else{
			holder=(Holder) row.getTag();
		}
		// Alternate row colours; applied on every bind so recycled rows match their position
		if((position)%2==0)
		{		
			
			row.setBackgroundColor(Color.parseColor("#d6f3d6"));
		}		
		else		
		{
			
			row.setBackgroundColor(Color.WHITE);		
		}
		holder.tvDate.setText(Utils.formatDate(data.get(position).get("date"),"yyyy-MM-dd","dd/MM/yyyy"));
		holder.tvParticulars.setText(data.get(position).get("party"));
		// Float.parseFloat throws on text that is not a number, so every "grand_total" must be
		// numeric for its row to draw.
		holder.tvBalance.setText(Utils.formatMoney(Float.parseFloat(data.get(position).get("grand_total"))));
		return row;
	}

	class Holder{
		TextView tvDate,tvParticulars,tvBalance;
	}
	/**
	 * Stores the caller's list without copying, so changes the caller later makes to it show up at
	 * the next redraw.
	 */
	public void updateResult(ArrayList<HashMap<String, String>> _data){
		data=_data;
		notifyDataSetChanged();
	}
}
