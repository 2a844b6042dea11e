/*
 * Feeds a ListView one row per map in data, using the view-holder pattern. A newly inflated row
 * caches its four TextViews in a Holder stored as its tag, and a recycled convertView reuses them.
 * Each map's values are read under fixed keys.
 */
package com.elrotix.satellite.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrotix.satellite.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Read-only address book rows from DBHandler.getAddressBook: the ledger's name, address, email
 * address and contact number. A missing value is shown as "".
 */
public class AddressBookAdapter extends BaseAdapter {

	/**
	 * Kept by reference, not copied, so the caller's list is what getCount and getView read.
	 */
	ArrayList<HashMap<String, String>> data;
	LayoutInflater inflater;
	Context mContext;

	public AddressBookAdapter(ArrayList<HashMap<String, String>> data, Context context) {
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
		// The position doubles as the row id; the entries carry no stable id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		Holder holder;
		// Only a new row is inflated and searched with findViewById; a recycled one already
		// carries its Holder, which spares those lookups while scrolling.
		if (row == null) {
			row = inflater.inflate(R.layout.address_book_item, parent, false);
			holder = new Holder();
			holder.tvName = (TextView) row.findViewById(R.id.tvNameAddressBook);
			holder.tvAddress = (TextView) row.findViewById(R.id.tvAddressAddressBook);
			holder.tvEmail = (TextView) row.findViewById(R.id.tvEmailAddressBook);
			holder.tvContactNo = (TextView) row.findViewById(R.id.tvContactNoAddressBook);
			row.setTag(holder);
		} else {
			holder = (Holder) row.getTag();
		}
		// All four fields are set on every call, because a recycled row still shows the previous
		// entry. value() turns a missing key into "", so old text is cleared too.
		HashMap<String, String> entry = data.get(position);
		holder.tvName.setText(value(entry, "name"));
		holder.tvAddress.setText(value(entry, "ledger_address"));
		holder.tvEmail.setText(value(entry, "ledger_email_address"));
		holder.tvContactNo.setText(value(entry, "ledger_contact_no"));
		return row;
	}

	/**
	 * The value under key, or "" when it is null.
	 */
	private static String value(HashMap<String, String> entry, String key) {
		String s = entry.get(key);
		return s == null ? "" : s;
	}

	class Holder {
		TextView tvName, tvAddress, tvEmail, tvContactNo;
	}
}
