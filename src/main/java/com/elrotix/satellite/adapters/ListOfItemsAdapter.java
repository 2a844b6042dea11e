/*
 * Shows one striped row per map in a list of string maps, with four columns filled from the name,
 * qty, price and opening_balance keys. getView inflates a row only when the ListView passes no
 * recycled view, and stores that row's text views in a Holder set as the view's tag, so a reused
 * row skips the lookups. updateResult replaces the list the adapter reads and asks the ListView to
 * rebind.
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

public class ListOfItemsAdapter extends BaseAdapter {
	
	Context mContext;
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> data;

	public ListOfItemsAdapter(ArrayList<HashMap<String, String>> data,	Context context) {
		mContext = context;
		this.data = data;
		inflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		// The count follows whichever list was passed last, to the constructor or to updateResult,
		// so a null list makes this throw.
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
		View view = convertView;
		Holder holder = null;
		
		// A null convertView means the ListView has no row to reuse, so a new row is inflated and
		// its Holder attached. Otherwise the Holder saved on that row is fetched back.
		if(view == null){
			view = inflater.inflate(R.layout.view_list_of_items, parent, false);
			
			holder = new Holder();
			
			holder.tvParticulars = (TextView) view.findViewById(R.id.tvParticulars);
			holder.tvQuantity = (TextView) view.findViewById(R.id.tvQuantity);
			holder.tvRate = (TextView) view.findViewById(R.id.tvRate);
			holder.tvValue = (TextView) view.findViewById(R.id.tvValue);
			
			view.setTag(holder);
		}else{
			holder = (Holder) view.getTag();
		}
		
		// Recycled rows must get the stripe colour of their new position
		if(position % 2 == 0){
			// Even positions (0, 2, 4, ...) get the green tint and odd ones white, so position 3
			// is white.
			view.setBackgroundColor(Color.parseColor("#d6f3d6"));
		}else{
			view.setBackgroundColor(Color.WHITE);
		}
		
		holder.tvValue.setText(data.get(position).get("opening_balance"));
		holder.tvRate.setText(data.get(position).get("price"));
		holder.tvQuantity.setText(data.get(position).get("qty"));
		holder.tvParticulars.setText(data.get(position).get("name"));
		
		
		return view;
	}
	
	/**
	 * The new list is kept by reference. notifyDataSetChanged makes the ListView call getCount and
	 * getView again for the rows it shows.
	 */
	public void updateResult(ArrayList<HashMap<String, String>> data){
		this.data = data;
		notifyDataSetChanged();
	}
	
	/**
	 * Caches a row's child views so a recycled row can be refilled without calling findViewById
	 * again.
	 */
	class Holder{
		TextView tvSerialNumber;
		TextView tvParticulars;
		TextView tvQuantity;
		TextView tvRate;
		TextView tvValue;
		
	}

}
