/*
 * Builds a stock summary for one item named by the launching intent's itemName extra. It assembles
 * three inputs for ItemSummaryAdapter: particulars rows (an opening row, then sales rows, then
 * purchase rows, each tagged with vchType), inward rows (opening balance as a voucher plus
 * inwards) and outward rows. It sums quantity and value over inward and outward rows and shows the
 * totals, with closing figures as inward minus outward, each quantity suffixed by the item's unit.
 */
package com.elrotix.satellite;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.elrotix.satellite.adapters.ItemSummaryAdapter;
import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;

public class ItemSummaryActivity extends Activity {
	
	TextView tvCompanyNameAccountMaster,tvTimePeriod,tvGroupName;
	ListView lstGroupSummary;
	ItemSummaryAdapter adapter;
	String itemName,unit;
	TextView tvInwardQTY,tvInwardValue,tvOutwardQty,tvOutwardValue,tvClosingQty,tvClosingValue;
	/**
	 * Running totals filled only in onCreate; they start at zero for each new instance.
	 */
	float  grandInwardQTY=0,grandOutwardQTY=0,grandClosingQTY=0;
	float grandInward=0,grandOutward=0,grandClosing=0;
	ArrayList<HashMap<String, String>> openingBalanceData;
	ArrayList<HashMap<String,String>>particularsData,inwardsData,outwardsData;
	ArrayList<HashMap<String, String>> closingBalanceData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stock_summary2);
		setWidgetReference();
		// Expects an itemName string extra; with no extras at all getExtras returns null and this
		// line throws.
		itemName = getIntent().getExtras().getString("itemName");
		unit=new DBHandler(ItemSummaryActivity.this).getUnitOfItemByItemName(itemName);
		particularsData=new ArrayList<>();
		HashMap<String,String>map=new HashMap<>();
		map.put("vchType","opening");
		map.put("party","Opening Balance");
		particularsData.add(map);
		particularsData.addAll(new DBHandler(ItemSummaryActivity.this).getParticularsFromSalesVoucher(itemName));
		// Starts at 1 so the synthetic opening row at index 0 keeps its opening type; every row
		// after it so far came from sales.
		for(int i=1;i<particularsData.size();i++){
			particularsData.get(i).put("vchType","Sales");
		}
		ArrayList<HashMap<String,String>>temp=new DBHandler(ItemSummaryActivity.this).getParticularsFromPurchaseVoucher(itemName);
		for(int i=0;i<temp.size();i++){
			temp.get(i).put("vchType","Purchase");
		}
		// Purchase rows are tagged before being appended, so the sales loop above never touches
		// them.
		particularsData.addAll(temp);
		inwardsData=new ArrayList<HashMap<String,String>>();
		inwardsData=new DBHandler(ItemSummaryActivity.this).getOpennbgBalanceAsVoucher(itemName);
		inwardsData.addAll(new DBHandler(ItemSummaryActivity.this).getItemSummaryInwardsOfItemsByItemName(itemName));
		outwardsData=new DBHandler(ItemSummaryActivity.this).getItemSummaryOutwardsOfItemsByItemName(itemName);
		// Each qty and value must parse as a float. Opening balance rows are counted as inward, so
		// they are part of the closing figures.
		for(int i=0;i<inwardsData.size();i++){
			grandInwardQTY+=Float.parseFloat(inwardsData.get(i).get("qty"));
			grandInward+=Float.parseFloat(inwardsData.get(i).get("value"));
		}

		for(int i=0;i<outwardsData.size();i++){
			grandOutwardQTY+=Float.parseFloat(outwardsData.get(i).get("qty"));
			grandOutward+=Float.parseFloat(outwardsData.get(i).get("value"));
		}
		
        adapter = new ItemSummaryAdapter(ItemSummaryActivity.this,unit, particularsData,
                inwardsData, outwardsData);
		lstGroupSummary.setAdapter(adapter);
		
		tvCompanyNameAccountMaster.setText(Constants.companyName);
		tvGroupName.setText(itemName);
		tvTimePeriod.setText(Constants.dateRangeStart+" to "+Constants.dateRangeFinish);
		tvInwardQTY.setText(grandInwardQTY+" "+unit);
		tvInwardValue.setText(grandInward+"");
		tvOutwardQty.setText(grandOutwardQTY+" "+unit);
		tvOutwardValue.setText(grandOutward+"");
		// Closing is derived, not read: e.g. inward 10 worth 500 and outward 3 worth 150 show 7
		// and 350.
		float grandQty=grandInwardQTY-grandOutwardQTY;
		float grandValue=grandInward-grandOutward;
		tvClosingQty.setText(grandQty+" "+unit);
		tvClosingValue.setText(grandValue+"");
		
	}



	private void setWidgetReference() {
		tvCompanyNameAccountMaster=(TextView) findViewById(R.id.tvCompanyNameAccountMaster);
		tvTimePeriod=(TextView) findViewById(R.id.tvTimePeriod);
		tvGroupName=(TextView) findViewById(R.id.tvGroupName);
		lstGroupSummary=(ListView) findViewById(R.id.lstGroupSummary);
		tvInwardQTY=(TextView) findViewById(R.id.tvInwardQty);
		tvInwardValue=(TextView) findViewById(R.id.tvInwardValue);
		tvOutwardQty=(TextView) findViewById(R.id.tvOutwardQty);
		tvOutwardValue=(TextView) findViewById(R.id.tvOutwardValue);
		tvClosingQty=(TextView) findViewById(R.id.tvClosingQty);
		tvClosingValue=(TextView) findViewById(R.id.tvClosingValue);
	}
}
