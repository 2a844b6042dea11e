/*
 * Lists measurement units as striped, numbered rows, each showing a symbol, name and decimal
 * places taken from a list of string maps; updateAdapter replaces that list and refreshes the
 * view.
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

public class UnitMasterAdapter  extends BaseAdapter{


	ArrayList<HashMap<String, String>> data;
	Context mContext;
	LayoutInflater inflater;

	public UnitMasterAdapter(ArrayList<HashMap<String, String>> data, Context mContext) {
		this.data=data;
		this.mContext =mContext;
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
		return  0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A row is inflated fresh on each call rather than reusing convertView, so the background
		// below is always set on a new view.
		View rowView = inflater.inflate(R.layout.unit_master_item, parent, false);
		if(position % 2 == 0)
		{
			rowView.setBackgroundColor(Color.parseColor("#d6f3d6"));
		}
		else
		{
			rowView.setBackgroundColor(Color.WHITE);
		}

		TextView tvserialNumber = (TextView) rowView.findViewById(R.id.tvSerialNumber);
		TextView tvSymbole= (TextView) rowView.findViewById(R.id.tvSymbol);
		TextView tvname = (TextView) rowView.findViewById(R.id.tvName);
		TextView tvDecimalPlaces = (TextView) rowView.findViewById(R.id.tvDecimalPlaces);
		// Serial numbers start at 1 for position 0.
		tvserialNumber.setText((position + 1) + "");
		// Values are read by exact key, "symbole" as spelled; a key absent from the map yields
		// null.
		tvSymbole.setText(data.get(position).get("symbole"));
		tvname.setText(data.get(position).get("name"));
		// Decimal places are shown as the stored text, with no number parsing.
		tvDecimalPlaces.setText(data.get(position).get("decimal_places"));
		return rowView;
	}
	
	/**
	 * Swaps the backing list and calls notifyDataSetChanged so the list view rebuilds its rows
	 * from the new data.
	 */
	public void updateAdapter(ArrayList<HashMap<String, String>> data) {
		this.data = data;
		notifyDataSetChanged();
	}
	
	
}
