/*
 * Shows a stock item's movements row by row, pairing each particulars row with its inward or
 * outward quantity and value, and keeps a running closing quantity and value for callers to read.
 * Each row's vchType picks the source: opening reads the first inwards entry, purchase finds the
 * inwards entry with the same id, and sales finds the outwards entry with the same id and
 * subtracts it. Totals change only as rows are drawn, so getClosingQty and getClosingValue cover
 * just the rows drawn so far.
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

public class StockSummaryAdapter extends BaseAdapter {

    Context mContext;
    private ArrayList<HashMap<String, String>> particularsData;
    private ArrayList<HashMap<String, String>> inwardsData;
    private ArrayList<HashMap<String, String>> outwardsData;
    /**
     * Suffix appended to displayed quantities; the four-argument constructor sets it to an empty
     * string.
     */
    private String unit;
    /**
     * Running totals changed as a side effect of getView. A row is added or subtracted the first
     * time it is drawn; countedRows holds those rows, so drawing one again changes nothing.
     */
    private float closingQty=0;
    private float closingValue=0;
    private final HashSet<Integer> countedRows = new HashSet<>();

    public StockSummaryAdapter(Context context, String unit, ArrayList<HashMap<String, String>> particularsData, ArrayList<HashMap<String, String>> inwardsData, ArrayList<HashMap<String, String>> outwardsData) {
        this.mContext = context;
        this.particularsData = particularsData;
        this.inwardsData = inwardsData;
        this.outwardsData = outwardsData;
        this.unit = unit;
    }

    public StockSummaryAdapter(Context context, ArrayList<HashMap<String, String>> particularsData, ArrayList<HashMap<String, String>> inwardsData, ArrayList<HashMap<String, String>> outwardsData) {
        this.mContext = context;
        this.particularsData = particularsData;
        this.inwardsData = inwardsData;
        this.outwardsData = outwardsData;
        this.unit = "";
    }

    /**
     * Starts with an empty particulars list, so getCount is 0 and no rows are drawn; the opening
     * and closing balance lists passed in are not kept.
     */
    public StockSummaryAdapter(Context mContext, ArrayList<HashMap<String, String>> openingBalanceData, ArrayList<HashMap<String, String>> inwardsData, ArrayList<HashMap<String, String>> outwardsData, ArrayList<HashMap<String, String>> closingBalanceData) {
        this.mContext = mContext;
        this.particularsData = new ArrayList<>();
        this.inwardsData = inwardsData;
        this.outwardsData = outwardsData;
    }

    public float getClosingQty() {
        return closingQty;
    }

    public float getClosingValue() {
        return closingValue;
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View view, ViewGroup viewgroup) {

        float closingBalance = 0;
        float closingBalanceValue = 0;
        // HashSet.add returns true only the first time a position is added, and that result gates
        // every change to the running totals.
        boolean firstDraw = countedRows.add(position);
        // Inflated fresh on each call without a parent, hence the ViewHolder lint suppression.
        final View v = LayoutInflater.from(mContext).inflate(R.layout.stock_summary_item_1, null, false);
        TextView tvSerialNumberStockSummary = v.findViewById(R.id.tvSerialNumberAccountMaster);
        TextView tvParticulars = v.findViewById(R.id.tvParticularsStockSummary);
        TextView tvQtyOpeningBalance = v.findViewById(R.id.tvQtyOpeningBalanceStockSummary);
        TextView tvValueOpeningBalance = v.findViewById(R.id.tvValueOpeningBalanceStockSummary);
        TextView tvQtyInwardsBalanceStockSummary = v.findViewById(R.id.tvQtyInwardsBalanceStockSummary);
        TextView tvValueInwardsStockSummary = v.findViewById(R.id.tvValueInwardsStockSummary);
        TextView tvQtyOutwardsStockSummary = v.findViewById(R.id.tvQtyOutwardsStockSummary);
        TextView tvValueOutwardsStockSummary = v.findViewById(R.id.tvValueOutwardsStockSummary);
        TextView tvQtyClosingBalance = v.findViewById(R.id.tvQtyClosingBalanceStockSummary);
        TextView tvValueClosingBalance = v.findViewById(R.id.tvValueClosingBalanceStockSummary);
        TextView tvVchType=v.findViewById(R.id.tvVchType);
        TextView tvVchNo=v.findViewById(R.id.tvVchNo);
        tvSerialNumberStockSummary.setText((position + 1) + "");
        // Even rows are set white; odd rows keep the layout's background.
        if (position % 2 == 0) {
            v.setBackgroundColor(Color.WHITE);
        }
        DecimalFormat decfor = new DecimalFormat("##.00");
        tvParticulars.setText(particularsData.get(position).get("party"));
        // Opening rows always take inwardsData entry 0 whatever their id, so inwardsData must hold
        // at least one entry or get(0) throws.
        if (particularsData.get(position).get("vchType").equalsIgnoreCase("opening")) {
            closingBalance += Float.parseFloat(inwardsData.get(0).get("qty"));
            closingBalanceValue += Float.parseFloat(inwardsData.get(0).get("value"));
            tvQtyInwardsBalanceStockSummary.setText(inwardsData.get(0).get("qty") + " " + unit);
            tvValueInwardsStockSummary.setText(inwardsData.get(0).get("value"));
            if (firstDraw) {
                closingQty+=closingBalance;
                closingValue+=closingBalanceValue;
            }

        } else  if (particularsData.get(position).get("vchType").equalsIgnoreCase("purchase")) {
            tvVchType.setText(particularsData.get(position).get("vchType"));
            for (int i = 0; i < inwardsData.size(); i++) {
                // Only the first inwards entry with a matching id is used; if none matches, the
                // inwards columns keep their defaults, the closing columns show 0.0 and the totals
                // are unchanged.
                if (particularsData.get(position).get("id").equalsIgnoreCase(inwardsData.get(i).get("id"))) {
                    tvQtyInwardsBalanceStockSummary.setText(inwardsData.get(i).get("qty") + " " +unit);
                    tvValueInwardsStockSummary.setText(inwardsData.get(i).get("value"));
                    closingBalance += Float.parseFloat(inwardsData.get(i).get("qty"));
                    closingBalanceValue += Float.parseFloat(inwardsData.get(i).get("value"));
                    if (firstDraw) {
                        closingQty+=closingBalance;
                        closingValue+=closingBalanceValue;
                    }
                    break;
                }
            }
        }else  if (particularsData.get(position).get("vchType").equalsIgnoreCase("sales")){
            tvVchType.setText(particularsData.get(position).get("vchType"));
            // Sales reduce the totals: with opening 10 and a purchase of 5 drawn first, a sale of
            // 3 leaves closingQty at 12.
            for (int i = 0; i < outwardsData.size(); i++) {
                if (particularsData.get(position).get("id").equalsIgnoreCase(outwardsData.get(i).get("id"))) {
                    tvQtyOutwardsStockSummary.setText(outwardsData.get(i).get("qty") + " " +unit);
                    tvValueOutwardsStockSummary.setText(outwardsData.get(i).get("value"));
                    // The row's own quantity stays positive here for display; only the running
                    // totals are reduced.
                    closingBalance += Float.parseFloat(outwardsData.get(i).get("qty"));
                    closingBalanceValue += Float.parseFloat(outwardsData.get(i).get("value"));
                    if (firstDraw) {
                        closingQty-=closingBalance;
                        closingValue-=closingBalanceValue;
                    }
                    break;
                }
            }
        }


        // Shows this row's own quantity and value, not the running total; rows of any other
        // vchType show 0.0.
        tvQtyClosingBalance.setText(closingBalance+" "+unit);
        tvValueClosingBalance.setText(closingBalanceValue+"");
        return v;
    }

}
