/*
 * Shows a balance sheet as an expandable list in which each group is a header row with a total,
 * and its children are ledger lines with their amounts. Group position indexes three parallel
 * structures: `headers` gives the title and the group count, `amounts` gives the header total, and
 * `data` holds that group's child rows. Child rows are recycled through a view holder. Header rows
 * are inflated fresh on every call. Tapping a child opens `LedgerReport` for that ledger, but only
 * while the "add_edit" preference is on.
 */
package com.elrotix.satellite.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrotix.satellite.LedgerReport;
import com.elrotix.satellite.R;
import com.elrotix.satellite.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter for Balance Sheet
 */
public class BalanceSheetAdapter extends BaseExpandableListAdapter {
	/**
	 * Outer list is indexed by group and inner list by child; each row map is read for the keys
	 * "particulars", "creditDebit" and "amount", the amount being a string parsed as a float.
	 */
	ArrayList<ArrayList<HashMap<String, String>>> data;
	/**
	 * One total per header, read at the same index as `headers`.
	 */
	ArrayList<Float> amounts;
	Context mContext;
	LayoutInflater inflater;
	/**
	 * Its length is the group count, so `amounts` and `data` must have at least this many entries
	 * or the lookups by group position go out of range.
	 */
	String[] headers;

	/**
	 * Caches the child row's widgets in the view's tag, so a recycled row skips the `findViewById`
	 * lookups.
	 */
	class Holder {
		TextView tvParticulars;
		TextView tvAmount;
		ImageView ivEdit;
		HorizontalScrollView hsv;
		LinearLayout llClick;
	}

	class HeaderHolder {
		TextView tvHead;
		TextView tvAmount;
	}

	public BalanceSheetAdapter(String[] headers, ArrayList<Float> amounts,
			ArrayList<ArrayList<HashMap<String, String>>> data, Context context) {
		this.headers = headers;
		this.amounts = amounts;
		this.data = data;
		mContext = context;
		inflater = LayoutInflater.from(mContext);

	}

	/**
	 * Rows are bound straight from the lists by position, so this accessor and `getGroup` return
	 * null and every id is 0, matching `hasStableIds` returning false.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			// view does not exist, inflate new one
			convertView = inflater.inflate(
					R.layout.tbsheet_list_row_layout_even, parent, false);

			holder = new Holder();
			setWidgetReference(holder, convertView);
			convertView.setTag(holder);
		} else {
			// view already defined get the widget reference again
			holder = (Holder) convertView.getTag();
		}

		// alternate row colors
		if (childPosition % 2 == 0) {
			convertView.setBackgroundColor(Color.parseColor("#d6f3d6"));
		} else {
			convertView.setBackgroundColor(Color.WHITE);
		}

		holder.tvParticulars.setText(data.get(groupPosition)
				.get(childPosition).get("particulars"));

		// Left-side rows show the sign flipped: an amount of 250 becomes -250, and -250 becomes
		// 250, because the absolute value is written first and then overwritten with its negation
		// when the amount is positive. Other rows show the amount with its own sign.
		try {
			if (data.get(groupPosition).get(childPosition).get("creditDebit")
					.equalsIgnoreCase("left")) {
				holder.tvAmount.setText(Utils.formatMoney(Math
						.abs(Float.valueOf(data.get(groupPosition)
								.get(childPosition).get("amount")))));
				// positive amounts on the left side are shown negated
				if (Float.valueOf(data.get(groupPosition).get(childPosition)
						.get("amount")) > Float.valueOf("0.0")) {
					holder.tvAmount.setText(Utils.formatMoney(Math.abs(Float
							.valueOf(data.get(groupPosition).get(childPosition)
									.get("amount"))) * -1));

				}

			}

			else {
				holder.tvAmount
						.setText(Utils.formatMoney(Float.valueOf(data.get(
								groupPosition).get(childPosition).get("amount"))));
			}
		} // try
		catch (NullPointerException e) {
			holder.tvAmount.setText(Utils.formatMoney(Math.abs(Float
					.valueOf(data.get(groupPosition).get(childPosition)
							.get("amount")))));
		}
		// The edit icon is always hidden here, and taps are taken by the row's `LinearLayout`
		// instead.
		holder.ivEdit.setVisibility(View.GONE);
		holder.llClick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The preference is read at tap time, so a change applies without rebuilding the
				// list; when it is unset the default `false` makes the tap do nothing.
				SharedPreferences sharedGroupPreferences = PreferenceManager
						.getDefaultSharedPreferences(mContext);
				Boolean add_edit = sharedGroupPreferences.getBoolean(
						"add_edit", false);

				if (add_edit) {
					Intent i = new Intent(mContext, LedgerReport.class);
					i.putExtra("ledger_name", data.get(groupPosition)
							.get(childPosition).get("particulars"));
					mContext.startActivity(i);
				}

			}
		});

		return convertView;
	}

	private void setWidgetReference(Holder holder, View convertView) {
		holder.tvAmount = (TextView) convertView
				.findViewById(R.id.tvAmountProfitAndLoss);
		holder.tvParticulars = (TextView) convertView
				.findViewById(R.id.tvParticularsProfitAndLoss);
		holder.hsv = (HorizontalScrollView) convertView
				.findViewById(R.id.even_container);
		holder.ivEdit = (ImageView) convertView
				.findViewById(R.id.ivEditProfitAndLoss);
		holder.llClick = (LinearLayout) convertView
				.findViewById(R.id.llClickProfitAndLoss);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return data.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return headers.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A blank or single-space header with a non-zero total gets the `head_view_different`
		// layout. An empty header with a zero total, or any named header, gets the balance sheet
		// layout. For example, "" with -1200 takes the different layout, and "Capital" with 0
		// takes the normal one.
		if ((headers[groupPosition].equals("")
				|| headers[groupPosition].equals(" "))
				&& !amounts.get(groupPosition).equals(0.0f)) {
			convertView = inflater.inflate(R.layout.head_view_different, null);
		} else {
			convertView = inflater.inflate(R.layout.head_view_balance_sheet,
					null);
		}
		TextView tvHead = (TextView) convertView
				.findViewById(R.id.tvTitleBalanceSheetHeader);
		TextView tvAmount = (TextView) convertView
				.findViewById(R.id.tvAmountBalanceSheetHeader);
		if (headers[groupPosition].equals("")) {
			tvHead.setText("");
			tvAmount.setText(Utils.formatMoney(Math.abs(amounts
					.get(groupPosition))));

		}
		// An empty header with a zero total shows nothing at all. Every other case shows the
		// header text and the absolute total, so "" with -1200 displays a blank title and 1200
		// formatted by `Utils.formatMoney`.
		if (headers[groupPosition].equals("")
				&& amounts.get(groupPosition).equals(0.0f)) {
			tvHead.setText("");
			tvAmount.setText("");

		} else {
			tvAmount.setText(Utils.formatMoney(Math.abs(amounts
					.get(groupPosition))));
			tvHead.setText(headers[groupPosition]);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable, so taps reach the list only through the row listener set in
		// `getChildView`.
		return false;
	}

	public String[] getHeaders() {
		return headers;
	}

	/**
	 * Neither this setter nor the other setters redraw the list; call `updateResults` after
	 * replacing `headers`, `amounts` or `data`.
	 */
	public void setHeaders(String[] headers) {
		this.headers = headers;
	}

	public ArrayList<Float> getAmounts() {
		return amounts;
	}

	public void setAmounts(ArrayList<Float> amounts) {
		this.amounts = amounts;
	}

	/**
	 * Refreshes the list after the data has changed.
	 */
	public void updateResults() {
		notifyDataSetChanged();

	}

	/**
	 * @return the data
	 */
	public ArrayList<ArrayList<HashMap<String, String>>> getData() {
		return data;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(ArrayList<ArrayList<HashMap<String, String>>> data) {
		this.data = data;
	}

}
