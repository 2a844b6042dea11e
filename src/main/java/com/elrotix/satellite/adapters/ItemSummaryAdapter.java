/*
 * Binds a per-item stock ledger in which each row is one voucher from the particulars list, and
 * the voucher's vchType decides where its quantity and value come from. Opening rows read the
 * first inwards entry, purchase rows find their inwards entry by id, and sales rows find their
 * outwards entry by id. While filling a row, getView also folds that row's amount into
 * adapter-wide totals read through getClosingQty and getClosingValue. Those totals depend on which
 * rows the list has asked for, so they are complete only after every position has been bound at
 * least once.
 */
package com.elrotix.satellite.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrotix.satellite.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class ItemSummaryAdapter extends BaseAdapter {

	Context mContext;
	ArrayList<HashMap<String, String>> openingBalanceData;
	ArrayList<HashMap<String, String>> inwardsData;
	ArrayList<HashMap<String, String>> outwardsData;
	ArrayList<HashMap<String, String>> particularsData;
	ArrayList<HashMap<String, String>> closingBalanceData;

	/**
	 * These adapter-wide totals change the first time getView binds a row: opening and purchase
	 * rows add to them, sales rows subtract. countedRows holds the rows bound so far, so binding
	 * one again changes nothing.
	 */
	float closingQty = 0.0f, closingValue = 0.0f;
	/**
	 * The set is keyed by row position, not voucher id, so the once-only rule assumes each
	 * position keeps the same voucher for the adapter's lifetime.
	 */
	final HashSet<Integer> countedRows = new HashSet<>();
	String unit;

	/**
	 * Called before every row has been drawn, the total leaves out the unseen rows; for example,
	 * three purchases of 10 with only two rows drawn give 20.
	 */
	public float getClosingQty() {
		return closingQty;
	}

	public float getClosingValue() {
		return closingValue;
	}

	/**
	 * Only this constructor sets unit, which is appended after every quantity a row shows.
	 */
	public ItemSummaryAdapter(Context mContext, String unit, ArrayList<HashMap<String, String>> particularsData,
			ArrayList<HashMap<String, String>> inwardsData, ArrayList<HashMap<String, String>> outwardsData) {
		super();
		this.mContext = mContext;
		this.particularsData = particularsData;
		this.inwardsData = inwardsData;
		this.outwardsData = outwardsData;
		this.unit = unit;
	}

	public ItemSummaryAdapter(Context mContext, ArrayList<HashMap<String, String>> particularsData, ArrayList<HashMap<String, String>> inwardsData,
			ArrayList<HashMap<String, String>> outwardsData) {
		super();
		this.mContext = mContext;
		this.particularsData = particularsData;
		this.inwardsData = inwardsData;
		this.outwardsData = outwardsData;
	}

	public ItemSummaryAdapter(Context mContext, ArrayList<HashMap<String, String>> openingBalanceData, ArrayList<HashMap<String, String>> inwardsData,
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
		// Rows follow particularsData, while inwardsData and outwardsData are lookup tables
		// searched by id and need not match its length or order.
		return particularsData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(mContext).inflate(R.layout.stock_summary_item_1, null, false);

		// TextViews
		TextView tvSerialNumber;

		TextView tvParticulars;
		TextView tvQtyOpeningBalanceStockSummary;
		TextView tvValueOpeningBalanceStockSummary;

		TextView tvQtyInwardsBalanceStockSummary;
		TextView tvValueInwardsStockSummary;

		TextView tvQtyOutwardsStockSummary;
		TextView tvValueOutwardsStockSummary;

		TextView tvQtyClosingBalanceStockSummary;
		TextView tvValueClosingBalanceStockSummary;

		TextView tvVchType, tvVchNo;

		tvSerialNumber = (TextView) convertView.findViewById(R.id.tvSerialNumberAccountMaster);
		tvParticulars = (TextView) convertView.findViewById(R.id.tvParticularsStockSummary);
		tvQtyOpeningBalanceStockSummary = (TextView) convertView.findViewById(R.id.tvQtyOpeningBalanceStockSummary);
		tvValueOpeningBalanceStockSummary = (TextView) convertView.findViewById(R.id.tvValueOpeningBalanceStockSummary);

		tvQtyInwardsBalanceStockSummary = (TextView) convertView.findViewById(R.id.tvQtyInwardsBalanceStockSummary);
		tvValueInwardsStockSummary = (TextView) convertView.findViewById(R.id.tvValueInwardsStockSummary);

		tvQtyOutwardsStockSummary = (TextView) convertView.findViewById(R.id.tvQtyOutwardsStockSummary);
		tvValueOutwardsStockSummary = (TextView) convertView.findViewById(R.id.tvValueOutwardsStockSummary);

		tvQtyClosingBalanceStockSummary = (TextView) convertView.findViewById(R.id.tvQtyClosingBalanceStockSummary);
		tvValueClosingBalanceStockSummary = (TextView) convertView.findViewById(R.id.tvValueClosingBalanceStockSummary);

		tvVchType = (TextView) convertView.findViewById(R.id.tvVchType);
		tvVchNo = (TextView) convertView.findViewById(R.id.tvVchNo);

		// SET DATA
		tvSerialNumber.setText("" + (position + 1));
		if (position % 2 == 0) {
			convertView.setBackgroundColor(Color.WHITE);
		}
		DecimalFormat precision = new DecimalFormat("##.00");

		// These locals hold only this row's own amount, not a running balance, so the closing
		// columns repeat the row's quantity and value.
		float closingqty = 0.0f, closingvalue = 0.0f;
		// HashSet.add returns true only the first time a position is seen, so redrawing a row on
		// scroll fills its cells again but leaves the totals alone.
		boolean firstDraw = countedRows.add(position);

		tvParticulars.setText(particularsData.get(position).get("party"));
		// Every particulars map needs a vchType, and purchase and sales rows also need an id,
		// because equalsIgnoreCase is called on those values; any other vchType leaves the amount
		// cells as inflated and shows 0.0 as closing.
		if (particularsData.get(position).get("vchType").equalsIgnoreCase("opening")) {
			// The opening row always reads inwardsData entry 0 whatever its position, so that list
			// must put the opening figures first, and its qty and value must parse as floats.
			closingqty = closingqty + Float.parseFloat(inwardsData.get(0).get("qty"));
			closingvalue = closingvalue + Float.parseFloat(inwardsData.get(0).get("value"));
			tvQtyInwardsBalanceStockSummary.setText(inwardsData.get(0).get("qty") + " " + unit);
			tvValueInwardsStockSummary.setText(inwardsData.get(0).get("value"));
			if (firstDraw) {
				closingQty = closingQty + closingqty;
				closingValue = closingValue + closingvalue;
			}
		} else if (particularsData.get(position).get("vchType").equalsIgnoreCase("purchase")) {
			tvVchType.setText(particularsData.get(position).get("vchType"));
			for (int j = 0; j < inwardsData.size(); j++) {
				// Ids match case-insensitively and the break makes the first match win; if no id
				// matches, the inwards cells keep their defaults and the totals stay unchanged.
				if (particularsData.get(position).get("id").equalsIgnoreCase(inwardsData.get(j).get("id"))) {
					tvQtyInwardsBalanceStockSummary.setText(inwardsData.get(j).get("qty") + " " + unit);
					tvValueInwardsStockSummary.setText(inwardsData.get(j).get("value"));
					closingqty = closingqty + Float.parseFloat(inwardsData.get(j).get("qty"));
					closingvalue = closingvalue + Float.parseFloat(inwardsData.get(j).get("value"));
					if (firstDraw) {
						closingQty = closingQty + closingqty;
						closingValue = closingValue + closingvalue;
					}
					break;
				}
			}
		} else if (particularsData.get(position).get("vchType").equalsIgnoreCase("sales")) {
			tvVchType.setText(particularsData.get(position).get("vchType"));
			for (int j = 0; j < outwardsData.size(); j++) {
				if (particularsData.get(position).get("id").equalsIgnoreCase(outwardsData.get(j).get("id"))) {
					tvQtyOutwardsStockSummary.setText(outwardsData.get(j).get("qty") + " " + unit);
					tvValueOutwardsStockSummary.setText(outwardsData.get(j).get("value"));
					// The sales amount is summed as a positive number and only subtracted from the
					// totals: qty "5" and value "250.5" show 5.0 and 250.5 as closing, while
					// closingQty drops by 5.0 and closingValue by 250.5.
					closingqty = closingqty + Float.parseFloat(outwardsData.get(j).get("qty"));
					closingvalue = closingvalue + Float.parseFloat(outwardsData.get(j).get("value"));
					if (firstDraw) {
						closingQty = closingQty - closingqty;
						closingValue = closingValue - closingvalue;
					}
					break;
				}
			}
		}

		tvQtyClosingBalanceStockSummary.setText(closingqty + " " + unit);
		tvValueClosingBalanceStockSummary.setText(closingvalue + "");

		return convertView;
	}
}
