/*
 * Feeds a list of account masters from string maps, one map per row, and reuses recycled rows
 * through a holder stored in the view tag. getView shows the name and group, a formatted balance
 * with a Dr. or Cr. marker, and a 1-based serial number. The serial number is hidden unless the
 * current AccountMasters screen was opened with an is_acc extra. updateResult swaps in a new list
 * and redraws.
 */
package com.elrotix.satellite.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrotix.satellite.AccountMasters;
import com.elrotix.satellite.R;
import com.elrotix.satellite.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class AccountMastersAdapter extends BaseAdapter {

    LayoutInflater inflater;

    Context mContext;

    /**
     * Each map needs name and under_group; Stock-in-hand rows also read opening_amount, and all
     * other rows read amount and type.
     */
    ArrayList<HashMap<String, String>> data;


    public AccountMastersAdapter(ArrayList<HashMap<String, String>> data, Context context) {
        mContext = context;
        this.data = data;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;
        // Inflates the row and looks up its children only for new rows; recycled rows reuse the
        // holder kept in their tag.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.account_master_list_even, parent, false);

            holder = new Holder();

            holder.tvName = (TextView) convertView.findViewById(R.id.tvNameAccountMasterEven);
            holder.tvUnder = (TextView) convertView.findViewById(R.id.tvUnderAccountMasterEven);
            holder.tvBalance = (TextView) convertView.findViewById(R.id.tvAmountAccountMasterEven);
            holder.tvType = (TextView) convertView.findViewById(R.id.tvStateAccountMasterEven);
            holder.tvSerialNumber = (TextView) convertView.findViewById(R.id.tvSerialNumber);

            convertView.setTag(holder);

        } else holder = (Holder) convertView.getTag();

        // Alternate row colours, set on every bind since rows are recycled
        if (position % 2 == 0) convertView.setBackgroundColor(Color.parseColor("#d6f3d6"));
        else convertView.setBackgroundColor(Color.WHITE);

        holder.tvName.setText(data.get(position).get("name"));
        holder.tvUnder.setText(data.get(position).get("under_group"));
        // Stock-in-hand is matched ignoring case and is always marked Dr.; a missing or unparsable
        // opening_amount blanks the balance instead of failing.
        if (data.get(position).get("under_group").equalsIgnoreCase("Stock-in-hand")) {
            try {
                holder.tvBalance.setText(Utils.formatMoney(Float.parseFloat(data.get(position).get("opening_amount"))));
                holder.tvType.setText("Dr.");
            } catch (Exception e) {
                holder.tvBalance.setText("");
                holder.tvType.setText("Dr.");
            }

        } else {
            // Here amount must parse as a float and type as an integer, or the exception
            // propagates. A type of 1 gives Dr., and any other value gives Cr.
            holder.tvBalance.setText(Utils.formatMoney(Float.parseFloat(data.get(position).get("amount"))));
            if (Integer.parseInt(data.get(position).get("type")) == 1) holder.tvType.setText("Dr.");
            else holder.tvType.setText("Cr.");
        }

        // Position 0 is shown as 1.
        holder.tvSerialNumber.setText((position + 1) + "");

        if (!AccountMasters.getInstance().getIntent().hasExtra("is_acc")) holder.tvSerialNumber.setVisibility(View.GONE);


        return convertView;
    }

    class Holder {
        TextView tvName, tvUnder, tvBalance, tvType, tvSerialNumber;
    }

    public void updateResult(ArrayList<HashMap<String, String>> arr) {
        // Keeps the given list itself rather than a copy.
        data = arr;
        notifyDataSetChanged();
    }

}
