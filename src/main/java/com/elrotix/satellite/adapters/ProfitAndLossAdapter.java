/*
 * Lists profit and loss lines, showing each map's particulars and the absolute value of its amount
 * in a striped row. Tapping a row opens LedgerReport with that row's particulars passed as the
 * ledger_name extra. When Constants.isExpired is set at bind time, the tap is disabled. Rows are
 * inflated only when no recycled view is given, and setWidgetReference fills the Holder once per
 * inflated row, which is then kept as the view's tag.
 */
package com.elrotix.satellite.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrotix.satellite.LedgerReport;
import com.elrotix.satellite.R;
import com.elrotix.satellite.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;

public class ProfitAndLossAdapter extends BaseAdapter {
	
	Context mContext;
	LayoutInflater inflater;
	
	ArrayList<HashMap<String, String>> data;

	public ProfitAndLossAdapter(ArrayList<HashMap<String, String>> data,	Context context) {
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
		
		if(view == null){
			view = inflater.inflate(R.layout.tbsheet_list_row_layout_even, parent, false);
			
			holder = new Holder();
			
			// Looks up the child views only for a freshly inflated row. Recycled rows take them
			// from the tag instead.
			setWidgetReference(holder, view);
			
			view.setTag(holder);
		}else{
			holder = (Holder) view.getTag();
		}
		
		// Recycled rows must get the stripe colour of their new position
		if(position % 2 == 0){
			// Even positions get the green tint and odd ones white.
			view.setBackgroundColor(Color.parseColor("#d6f3d6"));
		}else{
			view.setBackgroundColor(Color.WHITE);
		}
		
		// The three leading spaces indent the text inside its cell.
		holder.tvParticulars.setText("   "+data.get(position).get("particulars"));
		// The amount is parsed to a float, made positive and printed by Float.toString, so
		// "-250.5" shows as "   250.5" and "100" as "   100.0". Non-numeric or missing amounts
		// throw here.
		holder.tvAmount.setText("   "+Math.abs(Float.valueOf(data.get(position).get("amount"))));
		
		// The listener is replaced on every bind so a recycled row opens the ledger for its
		// current position, not the one it showed before.
		holder.llClick.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, LedgerReport.class);
				intent.putExtra("ledger_name", data.get(position).get("particulars"));
				mContext.startActivity(intent);
			}
		});
		
		// setOnClickListener just above makes the layout clickable again, so this check must come
		// after it. Because both run on every bind, a recycled row's clickability follows the
		// flag's value at the time it is bound.
		if(Constants.isExpired){
			holder.llClick.setClickable(false);
		}
		
		return view;
	}
	
	/**
	 * Resolves the row's views by the profit and loss ids and stores them in the Holder. It must
	 * receive the layout inflated in getView, or the lookups find nothing.
	 */
	private void setWidgetReference(Holder holder, View convertView){
		holder.tvAmount = (TextView) convertView.findViewById(R.id.tvAmountProfitAndLoss);
		holder.tvParticulars = (TextView) convertView.findViewById(R.id.tvParticularsProfitAndLoss);
		holder.hsv = (HorizontalScrollView) convertView.findViewById(R.id.even_container);
		holder.llClick = (LinearLayout) convertView.findViewById(R.id.llClickProfitAndLoss);
		
		holder.ivEdit = (ImageView) convertView.findViewById(R.id.ivEditProfitAndLoss);
	}
	
	/**
	 * Holds the row's looked-up views so recycled rows skip findViewById.
	 */
	class Holder{
		TextView tvParticulars;
		TextView tvAmount;
		
		LinearLayout llClick;
		
		HorizontalScrollView hsv;
		
		ImageView ivEdit;
		
	}

}
