/*
 * Feeds the message list with the same view-holder recycling. A new row inflates gcm_message_item
 * and caches its date and text views in a Holder tag, which recycled rows reuse. Each getView call
 * reformats the stored date.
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

/**
 * Lists the stored GCM messages (rows of gcm_msg: id, msg, date). The yyyy-MM-dd date is shown as
 * dd/MM/yyyy above the message text.
 */
public class GCMMessageAdapter extends BaseAdapter {

	ArrayList<HashMap<String, String>> data;
	LayoutInflater inflater;
	Context mContext;

	public GCMMessageAdapter(ArrayList<HashMap<String, String>> data, Context context) {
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
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		Holder holder;
		// Inflate and look up views only for a new row; a recycled row reuses its tagged Holder.
		if (row == null) {
			row = inflater.inflate(R.layout.gcm_message_item, parent, false);
			holder = new Holder();
			holder.tvDate = (TextView) row.findViewById(R.id.tvDateGCMMessage);
			holder.tvMsg = (TextView) row.findViewById(R.id.tvMsgGCMMessage);
			row.setTag(holder);
		} else {
			holder = (Holder) row.getTag();
		}
		// For example "2024-06-15" shows as "15/06/2024"; a null or unparsable date becomes "".
		holder.tvDate.setText(Utils.formatDate(data.get(position).get("date"), "yyyy-MM-dd", "dd/MM/yyyy"));
		// Both views are set on every call, so a recycled row never keeps the previous message.
		holder.tvMsg.setText(data.get(position).get("msg"));
		return row;
	}

	class Holder {
		TextView tvDate, tvMsg;
	}
}
