/*
 * Builds stock summary table rows for an Android list, one row per item. Each row pairs the
 * entries at the same index across up to four parallel lists of string maps: opening balance,
 * inward, outward and closing. The opening-balance list sets the row count and supplies each
 * item's name and unit, and that unit is also appended to the inward and outward quantities.
 * Closing columns are filled only when the five-argument constructor supplied a closing list. Each
 * call to getView inflates a new row, shades it by position parity and copies map values straight
 * into its text views.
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

public class StockSummaryListViewAdapter extends BaseAdapter {
	/**
	 * Context used to obtain the LayoutInflater for each row.
	 */
	Context mContext;
	/**
	 * Parallel lists indexed by row position; inward, outward and any closing list need at least
	 * as many entries as openingBalance, or get(position) throws IndexOutOfBoundsException.
	 */
	private ArrayList<HashMap<String, String>> openingBalance, inward, outward,
			closing;

	/**
	 * Leaves closing null, so getView skips the closing columns and they keep whatever text the
	 * layout defines.
	 */
	public StockSummaryListViewAdapter(
			ArrayList<HashMap<String, String>> openingBalance,
			ArrayList<HashMap<String, String>> inward,
			ArrayList<HashMap<String, String>> outward, Context mContext) {
		this.openingBalance = openingBalance;
		this.inward = inward;
		this.outward = outward;
		this.mContext = mContext;
	}

	public StockSummaryListViewAdapter(
			ArrayList<HashMap<String, String>> openingBalance,
			ArrayList<HashMap<String, String>> inward,
			ArrayList<HashMap<String, String>> outward,
			ArrayList<HashMap<String, String>> closing, Context mContext) {
		this.openingBalance = openingBalance;
		this.inward = inward;
		this.outward = outward;
		this.closing = closing;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// Row count comes from openingBalance alone; the other lists are not consulted here.
		return openingBalance.size();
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
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// A fresh row is inflated on every call and the passed view is not reused, so no earlier
		// row's text can carry over.
		View convertView = inflater.inflate(R.layout.stock_summary_item, null, false);

		// Even positions (0, 2, 4 …) get the parsed colour and odd positions get white, giving
		// alternating stripes.
		if (position % 2 == 0)
			convertView.setBackgroundColor(Color.parseColor("#d6f3d6"));
		else
			convertView.setBackgroundColor(Color.WHITE);

		TextView tvSerialNumberStockSummary = (TextView) convertView
				.findViewById(R.id.tvSerialNumberStockSummary);
		TextView tvParticularsStockSummary = (TextView) convertView
				.findViewById(R.id.tvParticularsStockSummary);
		TextView tvQtyOpeningBalanceStockSummary = (TextView) convertView
				.findViewById(R.id.tvQtyOpeningBalanceStockSummary);
		TextView tvRateOpeningBalanceStockSummary = (TextView) convertView
				.findViewById(R.id.tvRateOpeningBalanceStockSummary);
		TextView tvValueOpeningBalanceStockSummary = (TextView) convertView
				.findViewById(R.id.tvValueOpeningBalanceStockSummary);

		TextView tvQtyInwardsBalanceStockSummary = (TextView) convertView
				.findViewById(R.id.tvQtyInwardsBalanceStockSummary);
		TextView tvRateInwardsStockSummary = (TextView) convertView
				.findViewById(R.id.tvRateInwardsStockSummary);
		TextView tvValueInwardsStockSummary = (TextView) convertView
				.findViewById(R.id.tvValueInwardsStockSummary);

		TextView tvQtyOutwardsStockSummary = (TextView) convertView
				.findViewById(R.id.tvQtyOutwardsStockSummary);
		TextView tvRateOutwardsStockSummary = (TextView) convertView
				.findViewById(R.id.tvRateOutwardsStockSummary);
		TextView tvValueOutwardsStockSummary = (TextView) convertView
				.findViewById(R.id.tvValueOutwardsStockSummary);

		TextView tvQtyClosingBalanceStockSummary = (TextView) convertView
				.findViewById(R.id.tvQtyClosingBalanceStockSummary);
		TextView tvRateClosingBalanceStockSummary = (TextView) convertView
				.findViewById(R.id.tvRateClosingBalanceStockSummary);
		TextView tvValueClosingBalanceStockSummary = (TextView) convertView
				.findViewById(R.id.tvValueClosingBalanceStockSummary);
		// Serial numbers are one-based: position 0 shows "1".
		tvSerialNumberStockSummary.setText((position + 1) + "");
		tvParticularsStockSummary.setText(openingBalance.get(position).get(
				"name"));
		// String concatenation turns a missing key into the text "null"; for example, a map with
		// qty "5" and no "unit" displays "5 null".
		tvQtyOpeningBalanceStockSummary.setText(openingBalance.get(position)
				.get("qty") + " " + openingBalance.get(position).get("unit"));
		tvRateOpeningBalanceStockSummary.setText(openingBalance.get(position)
				.get("rate"));
		tvValueOpeningBalanceStockSummary.setText(openingBalance.get(position)
				.get("value"));

		// inward and outward quantities use the opening balance unit
		tvQtyInwardsBalanceStockSummary.setText((inward.get(position)
				.get("qty"))
				+ " " + (openingBalance.get(position).get("unit")));
		tvRateInwardsStockSummary.setText(inward.get(position).get("rate"));
		tvValueInwardsStockSummary.setText(inward.get(position).get("value"));

		tvQtyOutwardsStockSummary.setText((outward.get(position).get("qty"))
				+ " " + (openingBalance.get(position).get("unit")));
		tvRateOutwardsStockSummary.setText(outward.get(position).get("rate"));
		tvValueOutwardsStockSummary.setText(outward.get(position).get("value"));

		// The closing quantity is shown without a unit, unlike the other three quantity columns.
		if (closing != null) {
			tvQtyClosingBalanceStockSummary.setText(closing.get(position).get(
					"qty"));
			tvRateClosingBalanceStockSummary.setText(closing.get(position).get(
					"rate"));
			tvValueClosingBalanceStockSummary.setText(closing.get(position).get(
					"value"));
		}
		return convertView;
	}

}
