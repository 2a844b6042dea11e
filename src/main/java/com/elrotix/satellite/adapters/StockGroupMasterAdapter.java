/*
 * Shows stock groups as a numbered list with each group's name and parent group in alternating row
 * colours, and lets callers swap in a new list.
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

public class StockGroupMasterAdapter extends BaseAdapter {

    ArrayList<HashMap<String,String>> data;
    LayoutInflater inflater;
    Context mContext;

    public StockGroupMasterAdapter(ArrayList<HashMap<String,String>> data, Context context) {
        this.mContext=context;
        this.data=data;
        inflater=LayoutInflater.from(mContext);

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        // A new row is inflated on each call with no parent and no convertView reuse; even
        // positions get a light green background and odd ones white, so rows 0, 2 and 4 are green.
        View v=inflater.inflate(R.layout.a,null,false);
        if(i%2==0)
            v.setBackgroundColor(Color.parseColor("#d6f3d6"));
        else
            v.setBackgroundColor(Color.WHITE);

        TextView tvSerialNumberA=v.findViewById(R.id.tvSerialNumberA);
        TextView tvGroupNameA=v.findViewById(R.id.tvGroupNameA);
        TextView tvParentA=v.findViewById(R.id.tvParentA);

        // Serial numbers count from 1, so position 0 shows 1.
        tvSerialNumberA.setText((i+1)+"");
        tvGroupNameA.setText(data.get(i).get("group_name"));
        tvParentA.setText(data.get(i).get("under_group"));

        return v;
    }
    /**
     * Keeps the given list reference rather than a copy, so later changes to results also show on
     * the next redraw.
     */
    public void updateResult(ArrayList<HashMap<String, String>> results) {
        data = results;
        //Triggers the list update
        notifyDataSetChanged();
    }
}
