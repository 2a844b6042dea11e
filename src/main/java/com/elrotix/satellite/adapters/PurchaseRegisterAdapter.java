/*
 * Shows purchases in the sales register row layout. Each striped row shows the date converted from
 * yyyy-MM-dd to dd/MM/yyyy, the party, the id as voucher number, and the fixed type "Purchase".
 * grand_total goes in the credit column through Utils.formatMoney, while the debit column is
 * cleared. The layout's edit icon is hidden on every row. Rows reuse a Holder filled by
 * setWidgetReference and kept as the view's tag, and updateAdapter swaps the list and asks the
 * ListView to rebind.
 */
package com.elrotix.satellite.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrotix.satellite.R;
import com.elrotix.satellite.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class PurchaseRegisterAdapter extends BaseAdapter {
	
	Context mContext;
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> data;

	public PurchaseRegisterAdapter(ArrayList<HashMap<String, String>> data,	Context context) {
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
			view = inflater.inflate(R.layout.sales_register_item, parent, false);
			
			holder = new Holder();
			
			// Looks up the row's views only once, when the row is inflated.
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
		
		holder.tvDate.setText(Utils.formatDate(data.get(position).get("date"), "yyyy-MM-dd", "dd/MM/yyyy"));
		holder.tvParticulars.setText(data.get(position).get("party"));
		holder.tvVNO.setText(data.get(position).get("id"));
		holder.tvVType.setText("Purchase");
		// Unlike the columnar register, there is no fallback here. A non-numeric grand_total
		// throws NumberFormatException and a missing one throws NullPointerException.
		holder.tvCredit.setText(Utils.formatMoney(Float.valueOf(data.get(position).get("grand_total"))));
		// Set on every bind, so a purchase never shows a value in the debit column.
		holder.tvDebit.setText("");
		// INVISIBLE keeps the icon's space in the row, so the other columns stay where the layout
		// puts them.
		holder.ivEdit.setVisibility(View.INVISIBLE);
		
		return view;
	}
	
	/**
	 * Resolves the seven row views by the sales register ids, which must match the layout inflated
	 * in getView.
	 */
	private void setWidgetReference(Holder holder, View convertView){
		holder.ivEdit = (ImageView) convertView.findViewById(R.id.ivEditSalesRegister);
		holder.tvDate = (TextView) convertView.findViewById(R.id.tvDateSalesRegister);
		holder.tvParticulars = (TextView) convertView.findViewById(R.id.tvParticularsSalesRegister);
		holder.tvDebit = (TextView) convertView.findViewById(R.id.tvDebitSalesRegister);
		holder.tvVType = (TextView) convertView.findViewById(R.id.tvVoucherTypeSalesRegister);
		holder.tvVNO = (TextView) convertView.findViewById(R.id.tvVoucherNoSalesRegister);
		holder.tvCredit = (TextView) convertView.findViewById(R.id.tvCreditSalesRegister);
	}
	
	class Holder{
		ImageView ivEdit;
		TextView tvDate;
		TextView tvParticulars;
		TextView tvDebit;
		TextView tvVType;
		TextView tvVNO;
		TextView tvCredit;
	}
	
	/**
	 * Keeps the new list by reference, and notifyDataSetChanged makes the ListView rebind its
	 * visible rows.
	 */
	public void updateAdapter(ArrayList<HashMap<String, String>> data){
		this.data = data;
		notifyDataSetChanged();
	}

}
