/*
 * Shows a columnar purchase register in the sales columnar row layout. Each row carries the date,
 * the party, the id as voucher number, a fixed "Purchase" type, and six amount columns:
 * sales_amount, grand_total, less1_amount, less2_amount, tax1_amount and tax2_amount. Each amount
 * is shown through Utils.formatMoney when it parses as a float, and as its raw text otherwise.
 * Rows reuse a Holder filled by setWidgetReference and kept as the view's tag. updateAdapter swaps
 * the list and asks the ListView to rebind.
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

public class PurchaseColRegister extends BaseAdapter {

	Context mContext;
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> data;

	public PurchaseColRegister(ArrayList<HashMap<String, String>> data, Context context) {
		this.data = data;
		mContext = context;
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
			view = inflater.inflate(R.layout.csaledg_list_row_layout_even, parent, false);
			
			holder = new Holder();
			
			// Binds the ten column views once per inflated row. Recycled rows read them back from
			// the tag.
			setWidgetReference(holder, view);
			
			view.setTag(holder);
		}else{
			holder = (Holder) view.getTag();
		}
		
		// Recycled rows must get the stripe colour of their new position
		if(position % 2 == 0){
			// Even positions get the green tint and odd ones white.
			view.setBackgroundColor(Color.parseColor("#d6f3d6"));
		}else{
			view.setBackgroundColor(Color.WHITE);
		}
		
		// Converts the stored yyyy-MM-dd date to dd/MM/yyyy for display.
		holder.tvDate.setText(Utils.formatDate(data.get(position).get("date"), "yyyy-MM-dd", "dd/MM/yyyy"));
		holder.tvParticulars.setText(data.get(position).get("party"));
		// The record's id is shown in the voucher number column.
		holder.tvVNO.setText(data.get(position).get("id"));
		// Every row here is a purchase, so the type column is a constant rather than a field of
		// the map.
		holder.tvVType.setText("Purchase");
		
		// If parsing fails, the raw text is shown instead, so "" stays blank and "n/a" appears as
		// is. A missing key gives null, which Float.valueOf rejects with NullPointerException, and
		// that is not caught.
		try {
			holder.tvSalesAc.setText(Utils.formatMoney(Float.valueOf(data.get(position).get("sales_amount"))));
		} catch (NumberFormatException e) {
			holder.tvSalesAc.setText(data.get(position).get("sales_amount"));
		}
		
		// Each amount has its own try, so one unparsable column falls back alone and the other
		// columns still get formatted.
		try {
			holder.tvGross.setText(Utils.formatMoney(Float.valueOf(data.get(position).get("grand_total"))));
		} catch (NumberFormatException e) {
			holder.tvGross.setText(data.get(position).get("grand_total"));
		}
		
		// less1_amount and less2_amount fill the two deduction columns, using the same
		// parse-or-raw rule.
		try {
			holder.tvLess1.setText(Utils.formatMoney(Float.valueOf(data.get(position).get("less1_amount"))));
		} catch (NumberFormatException e) {
			holder.tvLess1.setText(data.get(position).get("less1_amount"));
		}
		
		try {
			holder.tvLess2.setText(Utils.formatMoney(Float.valueOf(data.get(position).get("less2_amount"))));
		} catch (NumberFormatException e) {
			holder.tvLess2.setText(data.get(position).get("less2_amount"));
		}
		
		// tax1_amount and tax2_amount fill the two tax columns, using the same parse-or-raw rule.
		try {
			holder.tvTax1.setText(Utils.formatMoney(Float.valueOf(data.get(position).get("tax1_amount"))));
		} catch (NumberFormatException e) {
			holder.tvTax1.setText(data.get(position).get("tax1_amount"));
		}
		
		try {
			holder.tvTax2.setText(Utils.formatMoney(Float.valueOf(data.get(position).get("tax2_amount"))));
		} catch (NumberFormatException e) {
			holder.tvTax2.setText(data.get(position).get("tax2_amount"));
		}
		
		return view;
	}
	
	/**
	 * Resolves all ten column views by the sales columnar register ids, which must exist in the
	 * layout inflated in getView.
	 */
	private void setWidgetReference(Holder holder, View convertView){
		holder.tvDate = (TextView) convertView.findViewById(R.id.tvDateSalesCOlRegister);
		holder.tvParticulars = (TextView) convertView.findViewById(R.id.tvParticularSalesCOlRegister);
		holder.tvGross = (TextView) convertView.findViewById(R.id.tvGrossSalesCOlRegister);
		holder.tvVType = (TextView) convertView.findViewById(R.id.tvTypeSalesCOlRegister);
		holder.tvVNO = (TextView) convertView.findViewById(R.id.tvNoSalesCOlRegister);
		holder.tvSalesAc = (TextView) convertView.findViewById(R.id.tvAcSalesCOlRegister);
		holder.tvLess1 = (TextView) convertView.findViewById(R.id.tvLess1SalesCOlRegisterAdapter);
		holder.tvLess2 = (TextView) convertView.findViewById(R.id.tvLess2SalesCOlRegisterAdapter);
		holder.tvTax1 = (TextView) convertView.findViewById(R.id.tvTax1SalesCOlRegisterAdapter);
		holder.tvTax2 = (TextView) convertView.findViewById(R.id.tvTax2SalesCOlRegisterAdapter);
	}
	
	/**
	 * Caches one row's ten column views for reuse when the row is recycled.
	 */
	class Holder{
		TextView tvDate;
		TextView tvParticulars;
		TextView tvGross;
		TextView tvVType;
		TextView tvVNO;
		TextView tvSalesAc;
		TextView tvLess1;
		TextView tvLess2;
		TextView tvTax1;
		TextView tvTax2;
	}
	
	/**
	 * Replaces the list by reference and notifies the ListView, which then calls getCount and
	 * getView again.
	 */
	public void updateAdapter(ArrayList<HashMap<String, String>> data){
		this.data = data;
		notifyDataSetChanged();
	}

}
