/*
 * Binds a stock summary table to a list: each row shows one entry's opening balance, inwards,
 * outwards and closing balance columns. The four lists run in parallel, so row N reads the N-th
 * map of each list, and the row count comes from the opening balance list alone. getView inflates
 * a fresh row on every call, looks up its cells and fills them straight from the string values in
 * those maps, with no state kept between calls.
 */
package com.elrotix.satellite.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrotix.satellite.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class GroupSummaryAdapter extends BaseAdapter {

	Context mContext;
	/**
	 * Each list is indexed by row position, so inwardsData, outwardsData and closingBalanceData
	 * must hold at least as many maps as openingBalanceData, or get(position) throws
	 * IndexOutOfBoundsException for the later rows.
	 */
	ArrayList<HashMap<String, String>> openingBalanceData;
	ArrayList<HashMap<String, String>> inwardsData;
	ArrayList<HashMap<String, String>> outwardsData;
	ArrayList<HashMap<String, String>> closingBalanceData;

	public GroupSummaryAdapter(Context mContext, ArrayList<HashMap<String, String>> openingBalanceData, ArrayList<HashMap<String, String>> inwardsData,
			ArrayList<HashMap<String, String>> outwardsData, ArrayList<HashMap<String, String>> closingBalanceData) {
		super();
		this.mContext = mContext;
		this.openingBalanceData = openingBalanceData;
		this.inwardsData = inwardsData;
		this.outwardsData = outwardsData;
		this.closingBalanceData = closingBalanceData;
	}

	@Override
	public int getCount() {
		// Because only the opening list sets the size, an empty opening list shows no rows even
		// when the other lists hold data.
		return openingBalanceData.size();
	}

	@Override
	public Object getItem(int position) {
		// Every row reports a null item and id 0, so callers must read a row's data from the lists
		// directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call and convertView is ignored, so no text or background
		// from an earlier row can carry into this one.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.stock_summary_item, null, false);

		// TextViews
		TextView tvSerialNumber;

		TextView tvParticulars;
		LinearLayout layout;
		TextView tvQtyOpeningBalanceStockSummary;
		TextView tvValueOpeningBalanceStockSummary;
		TextView tvRateOpeningBalanceStockSummary;

		TextView tvQtyInwardsBalanceStockSummary;
		TextView tvValueInwardsStockSummary;
		TextView tvRateInwardsStockSummary;

		TextView tvQtyOutwardsStockSummary;
		TextView tvValueOutwardsStockSummary;
		TextView tvRateOutwardsStockSummary;

		TextView tvQtyClosingBalanceStockSummary;
		TextView tvValueClosingBalanceStockSummary;
		TextView tvRateClosingBalanceStockSummary;

		tvSerialNumber = (TextView) convertView.findViewById(R.id.tvSerialNumberStockSummary);
		tvParticulars = (TextView) convertView.findViewById(R.id.tvParticularsStockSummary);
		layout = (LinearLayout) convertView.findViewById(R.id.linearLayout2);
		tvQtyOpeningBalanceStockSummary = (TextView) convertView.findViewById(R.id.tvQtyOpeningBalanceStockSummary);
		tvValueOpeningBalanceStockSummary = (TextView) convertView.findViewById(R.id.tvValueOpeningBalanceStockSummary);
		tvRateOpeningBalanceStockSummary = (TextView) convertView.findViewById(R.id.tvRateOpeningBalanceStockSummary);

		tvQtyInwardsBalanceStockSummary = (TextView) convertView.findViewById(R.id.tvQtyInwardsBalanceStockSummary);
		tvValueInwardsStockSummary = (TextView) convertView.findViewById(R.id.tvValueInwardsStockSummary);
		tvRateInwardsStockSummary = (TextView) convertView.findViewById(R.id.tvRateInwardsStockSummary);

		tvQtyOutwardsStockSummary = (TextView) convertView.findViewById(R.id.tvQtyOutwardsStockSummary);
		tvValueOutwardsStockSummary = (TextView) convertView.findViewById(R.id.tvValueOutwardsStockSummary);
		tvRateOutwardsStockSummary = (TextView) convertView.findViewById(R.id.tvRateOutwardsStockSummary);

		tvQtyClosingBalanceStockSummary = (TextView) convertView.findViewById(R.id.tvQtyClosingBalanceStockSummary);
		tvValueClosingBalanceStockSummary = (TextView) convertView.findViewById(R.id.tvValueClosingBalanceStockSummary);
		tvRateClosingBalanceStockSummary = (TextView) convertView.findViewById(R.id.tvRateClosingBalanceStockSummary);

		// SET DATA
		tvSerialNumber.setText("" + (position + 1));
		// Even positions (serial numbers 1, 3, 5 and so on) are painted white, and odd ones keep
		// the layout's own background, which holds because the row is always freshly inflated.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(Color.WHITE);
		}
		DecimalFormat precision = new DecimalFormat("##.00");

		// The opening map supplies name, qty, unit, price and opening_balance; a missing key
		// returns null, and string concatenation then prints the word null in the quantity cell.
		tvParticulars.setText(openingBalanceData.get(position).get("name"));
		tvQtyOpeningBalanceStockSummary.setText(openingBalanceData.get(position).get("qty") + " " + openingBalanceData.get(position).get("unit"));
		tvRateOpeningBalanceStockSummary.setText(openingBalanceData.get(position).get("price"));
		tvValueOpeningBalanceStockSummary.setText(openingBalanceData.get(position).get("opening_balance"));

		// The inwards, outwards and closing quantities all take their unit from the same row's
		// opening map, so those maps need only qty, rate and value; for example, qty "12" with
		// unit "kg" shows as "12 kg".
		tvQtyInwardsBalanceStockSummary.setText(inwardsData.get(position).get("qty") + " " + openingBalanceData.get(position).get("unit"));
		tvRateInwardsStockSummary.setText(inwardsData.get(position).get("rate"));
		tvValueInwardsStockSummary.setText(inwardsData.get(position).get("value"));

		tvQtyOutwardsStockSummary.setText(outwardsData.get(position).get("qty") + " " + openingBalanceData.get(position).get("unit"));
		tvRateOutwardsStockSummary.setText(outwardsData.get(position).get("rate"));
		tvValueOutwardsStockSummary.setText(outwardsData.get(position).get("value"));

		tvQtyClosingBalanceStockSummary.setText(closingBalanceData.get(position).get("qty") + " " + openingBalanceData.get(position).get("unit"));
		tvRateClosingBalanceStockSummary.setText(closingBalanceData.get(position).get("rate"));
		tvValueClosingBalanceStockSummary.setText(closingBalanceData.get(position).get("value"));

		return convertView;
	}
}
