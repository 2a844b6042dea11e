/*
 * Builds the main menu from the options string array resource, one button per entry, reusing row
 * views through a Holder kept in the view's tag. Each button's click handler picks an action from
 * the row position alone. Positions 0, 1 and 2 open the Master, VouchersOptions and Reports
 * screens, position 3 asks DBHandler to back up the database, and any other position does nothing.
 * The order of entries in the array resource must therefore match these positions.
 */
package com.elrotix.satellite.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.elrotix.satellite.Master;
import com.elrotix.satellite.R;
import com.elrotix.satellite.Reports;
import com.elrotix.satellite.VouchersOptions;
import com.elrotix.satellite.db.DBHandler;

public class OptionsAdapter extends BaseAdapter {
	
	String[] options;
	Context mContext;
	LayoutInflater inflater;

	public OptionsAdapter(Context context) {
		// The array is read once here, and both getCount and the button labels use it.
		options = context.getResources().getStringArray(R.array.options);
		
		inflater = LayoutInflater.from(context);
		
		mContext = context;
	}
	@Override
	public int getCount() {
		return options.length;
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
		Holder holder;
		
		if(view == null){
			view = inflater.inflate(R.layout.complist_row_layout_even, parent, false);
			
			holder = new Holder();
			
			// The button comes from the company list row layout and carries the option text.
			holder.btnOptions = (Button) view.findViewById(R.id.btnCompanyName);
			
			view.setTag(holder);
		}else{
			holder = (Holder) view.getTag();
		}
		
		holder.btnOptions.setText(options[position]);
		// The listener is set again on every bind because a recycled button would otherwise keep
		// the listener, and so the target screen, of the row it showed before.
		holder.btnOptions.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The checks are separate ifs, but the positions are distinct, so at most one
				// action runs per tap.
				if(position == 0){
					mContext.startActivity(new Intent(mContext, Master.class));
				}
				if(position == 1){
					mContext.startActivity(new Intent(mContext, VouchersOptions.class));
				}
				if(position == 2){
					mContext.startActivity(new Intent(mContext, Reports.class));
				}
				if(position == 3){
					new DBHandler(mContext).getDatabaseBackedUp();
				}
				
			}
		});
		
		return view;
	}
	
	class Holder{
		Button btnOptions;
	}

}
