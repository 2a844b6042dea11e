/*
 * Lists items added to a sale, one row per map, showing its item_name, qty and rate strings
 * exactly as stored. updateAdapter replaces the list and redraws.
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

public class AddItemTOSalesAdapter extends BaseAdapter {

    ArrayList<HashMap<String, String>> data;
    Context mContext;
    LayoutInflater inflater;

    public AddItemTOSalesAdapter(ArrayList<HashMap<String, String>> data, Context mContext) {
        this.data = data;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a fresh row on every call, so the recycled view passed in is discarded and no
        // holder is kept.
        view = inflater.inflate(R.layout.sales_item_row, viewGroup, false);

        TextView tvItemName = (TextView) view.findViewById(R.id.tvItemName);
        TextView tvQty = (TextView) view.findViewById(R.id.tvQty);
        TextView tvRate = (TextView) view.findViewById(R.id.tvRate);

        // A missing key yields null text, which TextView shows as empty.
        tvItemName.setText(data.get(i).get("item_name"));
        tvQty.setText(data.get(i).get("qty"));
        tvRate.setText(data.get(i).get("rate"));

        return view;
    }

    /**
     * Stores the given list itself; getCount and getView read from it on the next redraw.
     */
    public void updateAdapter(ArrayList<HashMap<String, String>> arr){
        data = arr;
        notifyDataSetChanged();
    }
}
