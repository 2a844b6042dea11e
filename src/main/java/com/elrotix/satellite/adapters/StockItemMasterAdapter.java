/*
 * Shows stock items as a numbered list with opening balance, name, group and unit, read from
 * string maps keyed by column name; updateAdapter swaps in a new list and redraws.
 */
package com.elrotix.satellite.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrotix.satellite.R;

import java.util.ArrayList;
import java.util.HashMap;

public class StockItemMasterAdapter extends BaseAdapter {

    ArrayList<HashMap<String,String>> data;
    Context mContext;
    LayoutInflater inflater;

    public StockItemMasterAdapter(ArrayList<HashMap<String,String>> data, Context context) {
        this.data=data;
        this.mContext=context;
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

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {

        // Inflated against the parent with attachToRoot false so the layout's parameters apply;
        // convertView is not reused, so each call builds a new row.
        View v = inflater.inflate(R.layout.item_master_item, viewgroup, false);

        TextView tvSerialNumberItemMaster=v.findViewById(R.id.tvSerialNumberItemMaster);
        TextView tvItemBalance=v.findViewById(R.id.tvItemBalance);
        TextView tvItemName=v.findViewById(R.id.tvItemName);
        TextView tvItemUnderGroup=v.findViewById(R.id.tvItemUnderGroup);
        TextView tvUnit=v.findViewById(R.id.tvUnit);

        // Position 0 shows serial number 1.
        tvSerialNumberItemMaster.setText((position+1)+"");
        tvItemBalance.setText(data.get(position).get("opening_balance"));
        tvItemName.setText(data.get(position).get("name"));
        tvItemUnderGroup.setText(data.get(position).get("under_group"));
        tvUnit.setText(data.get(position).get("unit"));

        return v;
    }
    /**
     * The new list replaces the held reference, and notifyDataSetChanged makes the list call
     * getCount and getView again.
     */
    public void updateAdapter(ArrayList<HashMap<String,String>> data){

        this.data=data;
        notifyDataSetChanged();
    }
}
