/*
 * Shows tax categories as striped, numbered rows in an Android list, reading each row's "category"
 * from a list of string maps; updateAdapter replaces the list and refreshes the view.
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

import java.util.ArrayList;
import java.util.HashMap;

public class TaxMasterAdapter extends BaseAdapter {
	Context mContext;
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> data;
	
	public TaxMasterAdapter(ArrayList<HashMap<String, String>> data, Context mContext) {
		this.data = data;
		this.mContext = mContext;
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
		View rowView = inflater.inflate(R.layout.tax_master_item, parent, false);
		// Even positions get the parsed colour and odd positions get white; because a new row is
		// inflated on each call, no colour carries over from another row.
		if(position % 2 == 0)
		{
			rowView.setBackgroundColor(Color.parseColor("#d6f3d6"));
		}
		else
		{
			rowView.setBackgroundColor(Color.WHITE);
		}
		TextView tvSrno = (TextView) rowView.findViewById(R.id.tvSrNo);
		TextView tvName = (TextView) rowView.findViewById(R.id.tvName);
		TextView tvPercentage =  (TextView) rowView.findViewById(R.id.tvPercentage);
		// One-based serial: position 4 shows "5".
		tvSrno.setText((position +1) + "");
		tvName.setText(data.get(position).get("category"));
		return rowView;
	}
	
	/**
	 * Swaps the backing list, then notifyDataSetChanged makes the list view call getCount and
	 * getView again with the new data.
	 */
	public void updateAdapter(ArrayList<HashMap<String, String>> data) {
		this.data = data;
		notifyDataSetChanged();
	}

}
