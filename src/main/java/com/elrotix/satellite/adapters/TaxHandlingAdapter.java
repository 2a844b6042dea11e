/*
 * Lists tax categories with their applicability date in an Android list, one row per map in data;
 * updateAdapter swaps in a new list and triggers a redraw.
 */
package com.elrotix.satellite.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrotix.satellite.R;
import com.elrotix.satellite.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class TaxHandlingAdapter extends BaseAdapter {
	ArrayList<HashMap<String, String>> data;
	Context mContext;
	LayoutInflater inflater;

	public TaxHandlingAdapter(ArrayList<HashMap<String, String>> data,
			Context mContext) {
		this.data = data;
		this.mContext = mContext;
		// The inflater is created once here and reused for every row.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflating against parent with attachToRoot false keeps the parent's layout params
		// without adding the row to it; the passed convertView is not reused.
		View rowView = inflater.inflate(R.layout.tax_handling_item, parent,
				false);
		TextView tvCategoryName= (TextView) rowView.findViewById(R.id.tvCategoryName);
		TextView tvDate= (TextView) rowView.findViewById(R.id.tvDate);
		tvCategoryName.setText(data.get(position).get("tax_category"));
		// Utils.formatDate is given the stored pattern yyyy-MM-dd and the display pattern
		// dd/MM/yyyy.
		tvDate.setText(Utils.formatDate(data.get(position).get("date_of_applicability"), "yyyy-MM-dd", "dd/MM/yyyy"));
		return rowView;
	}

	/**
	 * Replaces the list reference and calls notifyDataSetChanged so the list view asks again for
	 * the count and the rows.
	 */
	public void updateAdapter(ArrayList<HashMap<String, String>> data) {
		this.data = data;
		notifyDataSetChanged();
	}

}
