/*
 * Shows ledger groups as a striped list with one row per map, giving a running number, the
 * "group_name" and its "parent". updateResult swaps in a new list and triggers a rebind.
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

public class GroupMasterAdapter extends BaseAdapter{

	ArrayList<HashMap<String, String>> data;
	LayoutInflater inflater;
	Context mContext;

	/**
	 * Unlike the other adapters, this one takes the list first and the context second.
	 */
	public GroupMasterAdapter(ArrayList<HashMap<String, String>> modelLedger,Context context) {
		mContext = context;
		this.data = modelLedger;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewgroup) {

		 // A new row is inflated on every call without attaching it to a parent, and the passed
		 // convertView is overwritten.
		 view = inflater.inflate(R.layout.a, null,false);

		if (i % 2 == 0) {
			view.setBackgroundColor(Color.parseColor("#d6f3d6"));
		} else
			view.setBackgroundColor(Color.WHITE);

		TextView tvSerialNumber, tvGroupName, tvParent;
		tvSerialNumber = (TextView) view.findViewById(R.id.tvSerialNumberA);
		tvGroupName = (TextView) view.findViewById(R.id.tvGroupNameA);
		tvParent = (TextView) view.findViewById(R.id.tvParentA);

		// The number is the zero-based position, so the first row shows "0" and the third shows
		// "2".
		tvSerialNumber.setText(""+ i);
		tvGroupName.setText(data.get(i)
				.get("group_name"));
		tvParent.setText(data.get(i)
				.get("parent"));
		return view;
	}
	
	public void updateResult(ArrayList<HashMap<String, String>> array) {

		this.data = array;

		notifyDataSetChanged();

	}

}
