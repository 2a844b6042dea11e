/*
 * Binds sales records to rows with date, party, the "id" value, a fixed "Sales" type, the grand
 * total in the debit column and an empty credit column. getView inflates and wires a Holder only
 * when no recycled row is given, then sets every field on each call so a recycled row shows only
 * the new position's values. Each row also carries an edit icon that is hidden and, when
 * Constants.isExpired is set, made unclickable. updateAdapter swaps the backing list and triggers
 * a redraw.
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
import com.elrotix.satellite.utils.Constants;
import com.elrotix.satellite.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class SalesRegisterAdapter extends BaseAdapter {
	ArrayList<HashMap<String, String>> data;
	LayoutInflater inflater;
	Context mContext;

	public SalesRegisterAdapter(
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
			row = inflater.inflate(R.layout.sales_register_item, parent,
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
		holder.tvVType.setText("Sales");
		holder.tvDebit.setText(Utils.formatMoney(Float.valueOf(data.get(position).get("grand_total"))));
		// The credit cell is always blank; the whole "grand_total" goes in the debit cell.
		holder.tvCredit.setText("");
		// 4 is View.INVISIBLE: the icon is hidden yet still takes its space in the row layout.
		holder.ivEdit.setVisibility(4);
		holder.ivEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});
		// This must come after setOnClickListener, which makes the view clickable again; the flag
		// is read at each bind, so rows drawn while it was false stay clickable until they are
		// rebound.
		if (Constants.isExpired) {
			holder.ivEdit.setClickable(false);
		}
		return row;
	}

	class Holder{
		TextView tvDate,tvParticulars,tvDebit,tvVType,tvVNO,tvCredit;
		ImageView ivEdit;
	}
	
	private void setWidgetReference(Holder holder,View row){
		holder.ivEdit=(ImageView)row.findViewById(R.id.ivEditSalesRegister);
		holder.tvDate=(TextView)row.findViewById(R.id.tvDateSalesRegister);
		holder.tvParticulars=(TextView)row.findViewById(R.id.tvParticularsSalesRegister);
		holder.tvDebit=(TextView)row.findViewById(R.id.tvDebitSalesRegister);
		holder.tvVType=(TextView)row.findViewById(R.id.tvVoucherTypeSalesRegister);
		holder.tvVNO=(TextView)row.findViewById(R.id.tvVoucherNoSalesRegister);
		holder.tvCredit=(TextView)row.findViewById(R.id.tvCreditSalesRegister);
	}

	public void updateAdapter(ArrayList<HashMap<String, String>> _data){
		data=_data;
		notifyDataSetChanged();
	}
}
