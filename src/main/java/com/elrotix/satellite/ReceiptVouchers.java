/*
 * Shows receipt vouchers from DBHandler in a list through ReceiptVouchersAdapter. A tapped voucher
 * opens in EditReceiptVoucher, the add button starts CreateReceipt, and a long press offers
 * deleting one or all vouchers. onCreate finds the widgets, binds the listeners, then loads the
 * rows and attaches the adapter; the listeners read data and adapter only when they fire later, so
 * binding before loading works. The data field is the shared list that positions index into, and
 * onResume reloads it each time the screen returns to the front. The header shows the company name
 * and the period, with both dates converted to dd/MM/yyyy.
 */
package com.elrotix.satellite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.libs.materialdialogs.MaterialDialog;
import com.elrotix.satellite.adapters.ReceiptVouchersAdapter;
import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;
import com.elrotix.satellite.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class ReceiptVouchers extends Activity {

    Button btnAdd;
    ListView lstReceiptVouchers;
    /**
     * Each map is one voucher row; "r_id" carries the record id used for single deletion.
     */
    ArrayList<HashMap<String, String>> data;
    ReceiptVouchersAdapter adapter;
    SimpleDateFormat sdf;
    TextView tvCompanyName, tvPeriod;
    /**
     * Key under which the tapped row is put into the Intent for the edit screen.
     */
    public static final String EDIT_KEY = "edit_key";

    /**
     * Because onResume follows onCreate, the rows loaded here are fetched again right away on
     * first display.
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_vouchers);
        setWidgetReference();
        bindWidgetEvent();
        DBHandler handler = new DBHandler(this);
        data = handler.getAllReceiptVouchers();
        adapter = new ReceiptVouchersAdapter(data, this);
        lstReceiptVouchers.setAdapter(adapter);

        tvCompanyName.setText(Constants.companyName);
        tvPeriod.setText("Curr. Period "
                + Utils.formatDate(Constants.dateRangeStart, "yyyy-MM-dd",
                "dd/MM/yyyy"));
        tvPeriod.setText((tvPeriod.getText().toString() + " to " + Utils
                .formatDate(Constants.dateRangeFinish, "yyyy-MM-dd",
                        "dd/MM/yyyy")));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replaces data with a fresh query and pushes it to the adapter, so edited and new
        // receipts appear on return.
        if (lstReceiptVouchers != null) {
            DBHandler handler = new DBHandler(this);
            data = handler.getAllReceiptVouchers();
            adapter.updateResult(data);
        }
    }

    private void bindWidgetEvent() {
        btnAdd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(ReceiptVouchers.this,
                        CreateReceipt.class));
            }
        });

        lstReceiptVouchers.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The HashMap row is Serializable, so the full record is handed to
                // EditReceiptVoucher; no separate edit flag is added here.
                Bundle b = new Bundle();
                b.putSerializable(EDIT_KEY, data.get(position));
                Intent intent = new Intent(ReceiptVouchers.this,
                        EditReceiptVoucher.class);
                intent.putExtras(b);
                startActivity(intent);
            }
        });

        lstReceiptVouchers.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {
                // Builds an options dialog from delete_options: index 0 deletes the long-pressed
                // row, and any other index leads to a confirm-all prompt.
                ListView lstDelete = new ListView(
                        ReceiptVouchers.this);
                final Dialog dialog = new Dialog(
                        ReceiptVouchers.this);
                lstDelete.setAdapter(new ArrayAdapter<String>(
                        ReceiptVouchers.this,
                        android.R.layout.simple_list_item_1,
                        getResources().getStringArray(R.array.delete_options)));

                lstDelete
                        .setOnItemClickListener(new OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int postions, long id) {

                                // Single delete removes the record by its parsed "r_id", then
                                // re-queries the whole list instead of removing the index locally,
                                // so data and the adapter match the database afterwards. A missing
                                // or non-numeric id makes parseInt throw before the delete.
                                if (postions == 0) {
                                    new DBHandler(ReceiptVouchers.this)
                                            .deleteReceiptVoucher(Integer
                                                    .parseInt(data.get(position)
                                                            .get("r_id")));
                                    data = new DBHandler(ReceiptVouchers.this)
                                            .getAllReceiptVouchers();
                                    adapter.updateResult(data);
                                    dialog.dismiss();
                                } else {
                                    // A second dialog guards the delete-all; No closes only this
                                    // prompt and leaves the options dialog open.
                                    final MaterialDialog informDialog = new MaterialDialog(
                                            ReceiptVouchers.this);
                                    informDialog.setMessage("All Receipt Vouchers will be deleted. \n Do you want to continue?");
                                    informDialog.setPositiveButton("Yes",
                                            new OnClickListener() {

                                                @Override
                                                public void onClick(View view) {
                                                    // After deleteAllReceiptVouchers the local list is
                                                    // cleared without a re-query, and both dialogs
                                                    // close.
                                                    new DBHandler(
                                                            ReceiptVouchers.this)
                                                            .deleteAllReceiptVouchers();
                                                    data.clear();
                                                    adapter.updateResult(data);
                                                    dialog.dismiss();
                                                    informDialog.dismiss();
                                                }
                                            });
                                    informDialog.setNegativeButton("No",
                                            new OnClickListener() {

                                                @Override
                                                public void onClick(View view) {
                                                    informDialog.dismiss();
                                                }
                                            });
                                    informDialog.show();
                                }

                            }
                        });

                dialog.setContentView(lstDelete);
                dialog.setTitle("Please select one of the option");

                dialog.show();

                // Returning true consumes the long press so onItemClick is not also triggered.
                return true;
            }

        });
    }

    /**
     * Must run before bindWidgetEvent and the adapter setup in onCreate, which use these fields.
     */
    private void setWidgetReference() {
        btnAdd = (Button) findViewById(R.id.btnAddReceipt);
        lstReceiptVouchers = (ListView) findViewById(R.id.lstReceiptVouchers);
        tvCompanyName = (TextView) findViewById(R.id.tvCompanyNameReceipt);
        tvPeriod = (TextView) findViewById(R.id.tvPeriodReceiptVouchers);
    }

}
