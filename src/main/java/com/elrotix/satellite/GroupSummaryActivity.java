/*
 * Shows a stock summary for one group: each item's opening balance, its inward and outward
 * movement, and the closing balance derived from them, plus grand totals. onCreate loads the
 * group's items from DBHandler and fetches inward and outward rows per item, using a zero row when
 * none exist. It then computes the closing figures and passes the four parallel lists to
 * GroupSummaryAdapter. The company name and date range come from static fields in Constants.
 */
package com.elrotix.satellite;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.elrotix.satellite.adapters.GroupSummaryAdapter;
import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupSummaryActivity extends Activity {

    TextView tvCompanyNameAccountMaster,
            tvTimePeriod, tvGroupName, tvGrandTotalOpeningBlance,
            tvGrandTotalInwardBlance, tvGrandTotalOutwardBlance,
            tvGrandTotalClosingBlance;

    ArrayList<HashMap<String, String>> openingBalanceData;
    ArrayList<HashMap<String, String>> inwardsData;
    ArrayList<HashMap<String, String>> outwardsData;
    ArrayList<HashMap<String, String>> closingBalanceData;

    String groupName;

    ListView lstGroupSummary;

    /**
     * Running sums of value (quantity times rate) across all items; they are filled in the closing
     * loop and shown in the footer text views.
     */
    float grandOpening = 0, grandInward = 0, grandOutward = 0, grandClosing = 0;

    private void setWidgetReference() {
        tvCompanyNameAccountMaster = (TextView) findViewById(R.id.tvCompanyNameAccountMaster);
        tvTimePeriod = (TextView) findViewById(R.id.tvTimePeriod);
        tvGroupName = (TextView) findViewById(R.id.tvGroupName);
        lstGroupSummary = (ListView) findViewById(R.id.lstGroupSummary);
        tvGrandTotalOpeningBlance = (TextView) findViewById(R.id.tvGrandTotalOpeningBlance);
        tvGrandTotalInwardBlance = (TextView) findViewById(R.id.tvGrandTotalInwardBlance);
        tvGrandTotalOutwardBlance = (TextView) findViewById(R.id.tvGrandTotalOutwardBlance);
        tvGrandTotalClosingBlance = (TextView) findViewById(R.id.tvGrandTotalClosingBlance);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_summary2);

        // The "group_name" extra is required; without extras this line throws and the activity
        // fails to start.
        groupName = getIntent().getExtras().getString("group_name");

        openingBalanceData = new DBHandler(this)
                .getOpeningBalanceOfItemsUnderGroup(groupName);

        inwardsData = new ArrayList<>();
        outwardsData = new ArrayList<>();
        closingBalanceData = new ArrayList<>();

        for (int i = 0; i < openingBalanceData.size(); i++) {
            ArrayList<HashMap<String, String>> tempString = new DBHandler(
                    this).getInwardsOfItemsByItemName(openingBalanceData.get(
                    i).get("name"));

            // A zero row keeps an item with no inward movement represented, so the later
            // arithmetic treats it as nothing received.
            if (tempString.isEmpty()) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("qty", "0");
                hashMap.put("rate", "0");
                hashMap.put("value", "0");
                tempString.add(hashMap);
                inwardsData.add(hashMap);
            } else
                inwardsData.addAll(tempString);

            tempString = new DBHandler(this)
                    .getOutwardsOfItemsByItemName(
                            openingBalanceData.get(i).get("name"));

            if (tempString.isEmpty()) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("qty", "0");
                hashMap.put("rate", "0");
                hashMap.put("value", "0");
                tempString.add(hashMap);
                outwardsData.add(hashMap);
            } else
                outwardsData.addAll(tempString);

        }


        // closing balance
        for (int i = 0; i < openingBalanceData.size(); i++) {
            // inward
            float inwardQTY = Float.valueOf(inwardsData.get(i).get("qty"));
            // Row i of inwardsData, outwardsData and openingBalanceData is read as the same item,
            // so the lists line up only while each item contributed exactly one inward and one
            // outward row. Float.valueOf throws NumberFormatException on a non-numeric field.
            float inwardRATE = Float.valueOf(inwardsData.get(i).get("rate"));
            float inwardVALUE = inwardQTY * inwardRATE;
            grandInward += inwardVALUE;

            //outward
            float outwardQTY = Float.valueOf(outwardsData.get(i).get("qty"));
            float outwardRATE = Float.valueOf(outwardsData.get(i).get("rate"));
            float outwardVALUE = outwardQTY * outwardRATE;
            grandOutward += outwardVALUE;

            //opening
            float openingQTY = Float.valueOf(openingBalanceData.get(i).get("qty"));
            // The opening rate is read from the "price" key, while the movement rows use "rate".
            float openingRATE = Float.valueOf(openingBalanceData.get(i).get("price"));
            float openingVALUE = openingQTY * openingRATE;
            grandOpening += openingVALUE;

            // Closing quantity and value are opening plus inward minus outward. For example,
            // opening 10 at 5 (50), inward 4 at 6 (24) and outward 3 at 7 (21) give 11 units worth
            // 53, a rate of 53/11 ≈ 4.818.
            Float grandQTY = openingQTY + inwardQTY - outwardQTY;
            Float grandVALUE = openingVALUE + inwardVALUE - outwardVALUE;
            // A zero closing quantity yields rate 0 instead of the NaN or Infinity that float
            // division would give.
            Float grandRATE = grandQTY == 0 ? 0 : grandVALUE / grandQTY;

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("qty", grandQTY + "");
            hashMap.put("rate", grandRATE + "");
            hashMap.put("value", grandVALUE + "");
            // grandClosing adds each item's closing value, so it equals grandOpening + grandInward
            // - grandOutward up to float rounding.
            grandClosing += grandVALUE;
            closingBalanceData.add(hashMap);
        }
        // Runs after setContentView and before the first access to any view field.
        setWidgetReference();
        tvCompanyNameAccountMaster.setText(Constants.companyName);
        tvGroupName.setText(groupName);
        tvTimePeriod.setText(Constants.dateRangeStart + " to "
                + Constants.dateRangeFinish);
        lstGroupSummary.setAdapter(new GroupSummaryAdapter(this,
                openingBalanceData, inwardsData, outwardsData,
                closingBalanceData));


        // Totals are shown in Float's default string form, without rounding or formatting.
        tvGrandTotalOpeningBlance.setText("" + grandOpening);
        tvGrandTotalInwardBlance.setText("" + grandInward);
        tvGrandTotalOutwardBlance.setText("" + grandOutward);
        tvGrandTotalClosingBlance.setText("" + grandClosing);
    }
}
