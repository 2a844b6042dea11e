/*
 * Renders trial balance rows in four money columns (opening, credit, debit, closing) from a list
 * of string maps whose values are numeric strings parsed with Float.valueOf. The opening balance
 * takes its Dr/Cr suffix from the "type" field, while the closing balance takes it from its own
 * sign. Tapping a row opens LedgerReport for that row's particular unless the add_edit preference
 * is false. When Constants.isExpired is true, the tap area is hidden.
 */
package com.elrotix.satellite.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrotix.satellite.LedgerReport;
import com.elrotix.satellite.R;
import com.elrotix.satellite.utils.Constants;
import com.elrotix.satellite.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class TrialBalanceFourColAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<HashMap<String, String>> data;
	LayoutInflater inflater;

	/**
	 * Groups the row's views found by setWidgetReference.
	 */
	class Holder {
		TextView tvParticualrs, tvOpeningBalance, tvCredit, tvDebit,
				tvClosingBalance;
		LinearLayout llClick;
		ImageView ivEdit;
	}

	public TrialBalanceFourColAdapter(ArrayList<HashMap<String, String>> data,
			Context context) {
		mContext = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView;
			// A new row is inflated on every call and the passed convertView is ignored, so each
			// row starts from the layout's defaults.
			rowView = inflater.inflate(R.layout.trbal_list_row_layout_even,
					parent, false);
			if (position % 2 == 0)
				rowView.setBackgroundColor(Color.parseColor("#d6f3d6"));
			else
				rowView.setBackgroundColor(Color.WHITE);

			Holder holder = new Holder();
			setWidgetReference(holder, rowView);

			holder.tvParticualrs
					.setText(data.get(position).get("particular"));

			// type "1" marks a debit opening balance
			if (data.get(position).get("type").equals("1"))
				holder.tvOpeningBalance.setText(Utils.formatMoney(Math
						.abs(Float.valueOf(data.get(position)
								.get("openingBal"))))
						+ "Dr");
			else
				holder.tvOpeningBalance.setText(Utils.formatMoney(Math
						.abs(Float.valueOf(data.get(position)
								.get("openingBal")))) + "Cr");

			// Credit and debit totals are shown as magnitudes with no suffix, so "-80" displays as
			// formatMoney(80). Float.valueOf throws NumberFormatException for a non-numeric string
			// and NullPointerException when the key is missing.
			holder.tvCredit.setText(""
					+ Utils.formatMoney(Math.abs(Float.valueOf(data.get(
							position).get("totalCredit")))));

			holder.tvDebit.setText(""
					+ Utils.formatMoney(Math.abs(Float.valueOf(data.get(
							position).get("totalDebit")))));

			// The sign picks the suffix: "-250.5" shows formatMoney(250.5) + "Cr", while "0" or
			// "250.5" show the value itself + "Dr", so zero is labelled Dr.
			if (Float.valueOf(data.get(position).get("closingBalance")) < 0)
				holder.tvClosingBalance.setText(Utils.formatMoney(Math.abs(Float
						.valueOf(data.get(position).get("closingBalance"))))
						+ "Cr");
			else
				holder.tvClosingBalance.setText(Utils.formatMoney(Float
						.parseFloat(data.get(position).get("closingBalance")))
						+ "Dr");

			// INVISIBLE hides the tap area but keeps its space, so the row's columns do not shift.
			if (Constants.isExpired == true)
				holder.llClick.setVisibility(LinearLayout.INVISIBLE);

			// position is final so each listener opens the ledger of the row it was bound to.
			holder.llClick.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// opening the ledger report requires the add_edit permission
					SharedPreferences appSharedPrefs = PreferenceManager
							.getDefaultSharedPreferences(mContext);

					// A missing add_edit key defaults to true, so the report opens unless the flag
					// was stored as false.
					boolean isAddEdit = appSharedPrefs.getBoolean("add_edit",
							true);

					if (isAddEdit) {
						Intent ledgelInfo = new Intent(mContext,
								LedgerReport.class);
						// The ledger is identified by its "particular" name, the same text shown
						// in the row.
						ledgelInfo.putExtra("ledger_name", data.get(position)
								.get("particular"));
						mContext.startActivity(ledgelInfo);

					}
				}
			});
		return rowView;
	}

	/**
	 * Looks up each widget by id in the given row and stores it in the holder.
	 */
	private void setWidgetReference(Holder holder, View rowView) {
		holder.ivEdit = (ImageView) rowView.findViewById(R.id.btnEdit);
		holder.tvParticualrs = (TextView) rowView
				.findViewById(R.id.tvParticularsFourColAdapter);
		holder.tvOpeningBalance = (TextView) rowView
				.findViewById(R.id.tvOpeningBalanceFourColAdapter);
		holder.tvClosingBalance = (TextView) rowView
				.findViewById(R.id.tvClosingBalanceFourColAdapter);
		holder.tvCredit = (TextView) rowView
				.findViewById(R.id.tvCreditFourColAdapter);
		holder.tvDebit = (TextView) rowView
				.findViewById(R.id.tvDebitFourColAdapter);
		holder.llClick = (LinearLayout) rowView.findViewById(R.id.llFourCol);

	}

}
