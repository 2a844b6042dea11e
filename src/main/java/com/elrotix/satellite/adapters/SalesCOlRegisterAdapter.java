/*
 * Binds sales register records to rows showing date, party, the "id" value, a fixed "Sales" type
 * label and six amount columns. A row view is inflated only when the list offers none to recycle;
 * setWidgetReference then looks up the ten text views once and the Holder is kept in the view tag,
 * so later binds only read the tag and set text. Each amount is formatted as money when it parses
 * as a float and otherwise shown as the raw string. updateAdapter replaces the backing list and
 * triggers a redraw.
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

public class SalesCOlRegisterAdapter extends BaseAdapter {
	ArrayList<HashMap<String, String>> data;
	LayoutInflater inflater;
	Context mContext;

	public SalesCOlRegisterAdapter(
			ArrayList<HashMap<String, String>> data, Context mContext) {
		this.data = data;
		this.mContext = mContext;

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
		View row = convertView;
		Holder holder;
		if (row == null) {
			row = inflater.inflate(R.layout.csaledg_list_row_layout_even, parent,
					false);
			
			holder=new Holder();
			setWidgetReference(holder, row);
			row.setTag(holder);
		}else{
			holder=(Holder)row.getTag();
		}
		// Alternate row colours; applied on every bind so recycled rows match their position
		if ((position) % 2 == 0) {
			row.setBackgroundColor(Color.parseColor("#d6f3d6"));
		} else {
			row.setBackgroundColor(Color.WHITE);
		}
		holder.tvDate.setText(Utils.formatDate(data.get(position).get("date"), "yyyy-MM-dd", "dd/MM/yyyy"));
		holder.tvParticulars.setText(data.get(position).get("party"));
		holder.tvVNO.setText(data.get(position).get("id"));
		// The type column is always the literal "Sales", whatever the record holds.
		holder.tvVType.setText("Sales");
		// Each amount is bound in its own try block, so one value that fails to parse, say "N/A",
		// is shown as that text without stopping the columns after it from being filled.
		try{
			holder.tvSalesAc.setText(Utils.formatMoney(Float.valueOf(data.get(position).get("sales_amount"))));
		}catch(NumberFormatException e){
			holder.tvSalesAc.setText(data.get(position).get("sales_amount"));
		}
		
		try{
			holder.tvGross.setText(Utils.formatMoney(Float.valueOf(data.get(position).get("grand_total"))));
		}catch(NumberFormatException e){
			holder.tvGross.setText(data.get(position).get("grand_total"));
		}

		try{
			holder.tvLess1.setText(Utils.formatMoney(Float.valueOf(data.get(position).get("less1_amount"))));
		}catch(NumberFormatException e){
			holder.tvLess1.setText(data.get(position).get("less1_amount"));
		}
		try{
			holder.tvLess2.setText(Utils.formatMoney(Float.valueOf(data.get(position).get("less2_amount"))));
		}catch(NumberFormatException e){
			holder.tvLess2.setText(data.get(position).get("less2_amount"));
		}
		try{
			holder.tvTax1.setText(Utils.formatMoney(Float.valueOf(data.get(position).get("tax1_amount"))));
		}catch(NumberFormatException e){
			holder.tvTax1.setText(data.get(position).get("tax1_amount"));
		}
		try{
			holder.tvTax2.setText(Utils.formatMoney(Float.valueOf(data.get(position).get("tax2_amount"))));
		}catch(NumberFormatException e){
			holder.tvTax2.setText(data.get(position).get("tax2_amount"));
		}
		return row;
	}

	/**
	 * Caches the row's text views so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	class Holder{
		TextView tvDate,tvParticulars,tvGross,tvVType,tvVNO,tvSalesAc,tvLess1,tvLess2,tvTax1,tvTax2;
	}
	
	/**
	 * Must be called on a row inflated from csaledg_list_row_layout_even, since every Holder field
	 * is filled from ids in that layout; findViewById gives null for an id the row lacks.
	 */
	private void setWidgetReference(Holder holder,View row){
		holder.tvDate=(TextView)row.findViewById(R.id.tvDateSalesCOlRegister);
		holder.tvParticulars=(TextView)row.findViewById(R.id.tvParticularSalesCOlRegister);
		holder.tvGross=(TextView)row.findViewById(R.id.tvGrossSalesCOlRegister);
		holder.tvVType=(TextView)row.findViewById(R.id.tvTypeSalesCOlRegister);
		holder.tvVNO=(TextView)row.findViewById(R.id.tvNoSalesCOlRegister);
		holder.tvSalesAc=(TextView)row.findViewById(R.id.tvAcSalesCOlRegister);
		holder.tvLess1=(TextView)row.findViewById(R.id.tvLess1SalesCOlRegisterAdapter);
		holder.tvLess2=(TextView)row.findViewById(R.id.tvLess2SalesCOlRegisterAdapter);
		holder.tvTax1=(TextView)row.findViewById(R.id.tvTax1SalesCOlRegisterAdapter);
		holder.tvTax2=(TextView)row.findViewById(R.id.tvTax2SalesCOlRegisterAdapter);
	}

	/**
	 * Keeps the given list itself rather than a copy, and notifyDataSetChanged makes the list view
	 * call getCount and getView again against it.
	 */
	public void updateAdapter(ArrayList<HashMap<String, String>> _data){
		data=_data;
		notifyDataSetChanged();
	}
}
