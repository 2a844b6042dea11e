/*
 * Shows a two-column trial balance in an Android list from two parallel lists: data holds ledger
 * names, and amounts holds one signed total per name at the same index. Negative amounts go to the
 * credit column and the rest go to the debit column, with the other column showing "0". Rows are
 * recycled through a Holder stored as the view's tag. Tapping a row opens LedgerReport for that
 * name unless the add_edit preference is false.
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
import com.elrotix.satellite.utils.Utils;

import java.util.ArrayList;

public class TrialBalanceTwoColAdapter extends BaseAdapter {
	Context mContext;
	
	LayoutInflater inflater;
	/**
	 * The row count comes from data, so amounts needs at least as many entries.
	 */
	ArrayList<String> data;
	ArrayList<Float> amounts;

	class Holder {
		TextView tvParticulars, tvCredit, tvDebit;
		ImageView ivEdit;
		LinearLayout llClick;
	}

	
	public TrialBalanceTwoColAdapter(ArrayList<String> data, ArrayList<Float> amounts, Context context)
	{
		mContext = context;
		inflater = LayoutInflater.from(context);
		this.data = data;
		this.amounts = amounts;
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
	public View getView(final int position, View convertView, ViewGroup parents) {
		Holder holder;

		// The first use of a row inflates it and caches its views in a Holder tag; later calls
		// reuse both and skip the findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.tplacc2_list_row_layout_even, parents, false);

			holder = new Holder();
			setWidgetReference(holder, convertView);
			convertView.setTag(holder);
		}

		else {

			holder = (Holder) convertView.getTag();
		}

		// recycled rows must be recoloured for their new position
		if (position % 2 == 0)
			convertView.setBackgroundColor(Color.parseColor("#d6f3d6"));
		else
			convertView.setBackgroundColor(Color.WHITE);

		// The three leading spaces indent the name in the displayed text only.
		holder.tvParticulars.setText("   " + data.get(position));
		// Example: -120 shows formatMoney(120) under credit and "0" under debit, while 0 or 75
		// show "0" under credit and the amount under debit. A null entry throws
		// NullPointerException when unboxed for the comparison.
		if (amounts.get(position) < 0) {
			holder.tvCredit.setText(Utils.formatMoney(Math.abs(amounts.get(position))));
			holder.tvDebit.setText("0");
		}
		else if(amounts.get(position) >= 0) {
			holder.tvCredit.setText("0");
			holder.tvDebit.setText(Utils.formatMoney(Math.abs(amounts.get(position))));
		}

		// The edit icon is hidden on every bind.
		holder.ivEdit.setVisibility(ImageView.INVISIBLE);

		// The listener is replaced on each bind so a recycled row opens the ledger for its current
		// position.
		holder.llClick.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// opening the ledger report requires the add_edit permission
				SharedPreferences appSharedPrefs = PreferenceManager
						.getDefaultSharedPreferences(mContext);

				boolean isAddEdit = appSharedPrefs.getBoolean("add_edit",
						true);

				if (isAddEdit) {
					Intent ledgelInfo = new Intent(mContext,
							LedgerReport.class);
					// The extra carries the unpadded name taken from data.
					ledgelInfo.putExtra("ledger_name", data.get(position));
					mContext.startActivity(ledgelInfo);

				}
			}

		});

		return convertView;
	}

	private void setWidgetReference(Holder holder, View rowView) {
		holder.tvParticulars = (TextView) rowView
				.findViewById(R.id.tvParticularsTBCA);
		holder.tvCredit = (TextView) rowView.findViewById(R.id.tvCredit);
		holder.tvDebit = (TextView) rowView.findViewById(R.id.tvDebit);
		holder.ivEdit = (ImageView) rowView.findViewById(R.id.ivOpenLedger);
		holder.llClick = (LinearLayout) rowView.findViewById(R.id.llClickTwoCol);

	}

}
