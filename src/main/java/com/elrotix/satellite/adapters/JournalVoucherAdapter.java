/*
 * Binds journal voucher rows, each map giving a date, a debited party and an amount, to a recycled
 * three-cell list item, and updateResult swaps in a new list.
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

public class JournalVoucherAdapter extends BaseAdapter {

	ArrayList<HashMap<String, String>> data;
	Context mContext;
	LayoutInflater inflater;

	public JournalVoucherAdapter(ArrayList<HashMap<String, String>> data, Context mContext) {
		super();
		this.mContext = mContext;
		this.data = data;
		inflater = LayoutInflater.from(this.mContext);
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
		// A new row is inflated and its three cells looked up once, then the holder is stored as
		// the view's tag so recycled rows fetch it back instead of searching again.
		final Holder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.receipt_vouchers_list_item, parent, false);
			holder = new Holder();

			holder.tvDate = (TextView) view.findViewById(R.id.tvNameReceiptVouchersEven);
			holder.tvParticulars = (TextView) view.findViewById(R.id.tvUnderReceiptVouchersEven);
			holder.tvBalance = (TextView) view.findViewById(R.id.tvAmountReceiptVouchersEven);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		// Alternate row colours, also on recycled rows
		if (position % 2 == 0) {
			view.setBackgroundColor(Color.parseColor("#d6f3d6"));
		} else {
			view.setBackgroundColor(Color.WHITE);
		}

		// Dates are expected as yyyy-MM-dd and go to Utils.formatDate for dd/MM/yyyy display, and
		// amount must parse as a float before Utils.formatMoney formats it.
		holder.tvDate.setText(Utils.formatDate(data.get(position).get("date"), "yyyy-MM-dd", "dd/MM/yyyy"));
		holder.tvParticulars.setText(data.get(position).get("dr_by"));
		holder.tvBalance.setText(Utils.formatMoney(Float.parseFloat(data.get(position).get("amount"))));
		return view;
	}

	class Holder {

		TextView tvDate, tvParticulars, tvBalance;
	}

	/**
	 * Replaces the list reference rather than its contents, then notifies so the list asks for its
	 * rows again with the new count.
	 */
	public void updateResult(ArrayList<HashMap<String, String>> mapsList) {
		this.data = mapsList;
		notifyDataSetChanged();
	}

}
