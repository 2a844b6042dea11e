/*
 * Shows contra vouchers in a plain list, one recycled row per map with its date, its "dr_by" party
 * and its amount. Row colours alternate, and `updateResult` swaps in a new list and redraws.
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

/**
 * The adapter class for displaying contra vouchers
 */
public class ContraVouchersAdapter extends BaseAdapter {
	/**
	 * Each map is read for the keys "date", "dr_by" and "amount".
	 */
	ArrayList<HashMap<String, String>> data;
	LayoutInflater inflater;
	Context mContext;

	class Holder {
		TextView tvDate;
		TextView tvParticulars;
		TextView tvBalance;
	}

	public ContraVouchersAdapter(ArrayList<HashMap<String, String>> data,
			Context context) {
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
		Holder holder;
		if (convertView == null) {
			// view does not exist, inflate new one
			convertView = inflater.inflate(
					R.layout.receipt_vouchers_list_item, parent, false);

			holder = new Holder();
			holder.tvDate = (TextView) convertView
					.findViewById(R.id.tvNameReceiptVouchersEven);
			holder.tvParticulars = (TextView) convertView
					.findViewById(R.id.tvUnderReceiptVouchersEven);
			holder.tvBalance = (TextView) convertView
					.findViewById(R.id.tvAmountReceiptVouchersEven);
			convertView.setTag(holder);
		}

		else {
			// view already defined get the widget reference again
			holder = (Holder) convertView.getTag();
		}

		// alternate row colors
		if (position % 2 == 0) {
			convertView.setBackgroundColor(Color.parseColor("#d6f3d6"));
		} else {
			convertView.setBackgroundColor(Color.WHITE);
		}

		// Dates are stored as "yyyy-MM-dd" and shown as "dd/MM/yyyy" by `Utils.formatDate`. The
		// amount is shown as its stored string, without `Utils.formatMoney`.
		holder.tvDate.setText(Utils.formatDate(
				data.get(position).get("date"), "yyyy-MM-dd", "dd/MM/yyyy"));
		holder.tvParticulars.setText(data.get(position).get("dr_by"));
		holder.tvBalance.setText(data.get(position).get("amount"));
		return convertView;
	}

	/**
	 * Replaces the whole list reference and then asks the list to redraw from it.
	 */
	public void updateResult(ArrayList<HashMap<String, String>> data) {
		this.data = data;
		notifyDataSetChanged();
	}

}
