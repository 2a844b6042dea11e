/*
 * Lists retail purchase vouchers, reusing activity_purchase_voucher and PurchaseVoucherAdapter. A
 * tapped row opens CreateRetailPurchaseVoucherELROTIX with an "edit" extra and the row's data, the
 * add button opens the same screen without extras, and a long press deletes one or all records.
 * onCreate finds the widgets, then initialization builds the adapter, then the listeners are
 * bound, an order the field uses require. The data list is the shared state that positions index
 * into; onResume replaces it with getAllREtailPurchaseVouchersELROTIX rows, which the list shows
 * once the activity is in front.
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
import com.elrotix.satellite.adapters.PurchaseVoucherAdapter;
import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;
import com.elrotix.satellite.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class RetailPurchaseVoucher extends Activity implements OnClickListener {

    TextView tvCompanyName, tvPeriod;
    Button btnAdd;
    ListView lstPurchaseVouchers;
    /**
     * One map per voucher row; the "id" entry is the record key used for single deletion.
     */
    ArrayList<HashMap<String, String>> data;
    PurchaseVoucherAdapter adapter;
    SimpleDateFormat sdf;
    /**
     * Bundle key for the tapped row handed to the create/edit screen.
     */
    public static final String EDIT_KEY = "edit_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_voucher);
        setWidgetReference();
        initialization();
        bindWidgetEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, so the rows from initialization are replaced by the
        // retail query before the user can act; later resumes pick up changes made on the create
        // screen.
        if (lstPurchaseVouchers != null) {
            DBHandler handler = new DBHandler(this);
            data = handler.getAllREtailPurchaseVouchersELROTIX();
            adapter.updateResult(data);
        }
    }

    private void bindWidgetEvent() {
        btnAdd.setOnClickListener(this);
        lstPurchaseVouchers.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The same target activity serves add and edit; here the "edit" extra and the
                // serialized row map come with the Intent.
                Bundle bundle = new Bundle();
                bundle.putSerializable(EDIT_KEY, data.get(position));
                Intent intent = new Intent(RetailPurchaseVoucher.this, CreateRetailPurchaseVoucherELROTIX.class);
                intent.putExtra("edit", "edit");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        lstPurchaseVouchers.setOnItemLongClickListener(new OnItemLongClickListener() {
            // offers deleting the selected voucher or all vouchers
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {
                // Options dialog built from delete_options; index 0 removes the long-pressed row,
                // and any other index leads to a delete-all confirmation.
                ListView lstDelete = new ListView(RetailPurchaseVoucher.this);
                final Dialog dialog = new Dialog(RetailPurchaseVoucher.this);
                lstDelete.setAdapter(new ArrayAdapter<String>(
                        RetailPurchaseVoucher.this,
                        android.R.layout.simple_list_item_1,
                        getResources().getStringArray(R.array.delete_options)));

                lstDelete
                        .setOnItemClickListener(new OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int postions, long id) {

                                if (postions == 0) {
                                    deletePurchaseVoucher(position);
                                    dialog.dismiss();
                                } else {
                                    // On Yes, all retail purchase records are deleted, the local
                                    // list is cleared, and both dialogs close; No closes only this
                                    // prompt.
                                    final MaterialDialog informDialog = new MaterialDialog(RetailPurchaseVoucher.this);
                                    informDialog.setMessage("All Receipt Vouchers will be deleted. \n Do you want to continue?");
                                    informDialog.setPositiveButton("Yes", new OnClickListener() {

                                        @Override
                                        public void onClick(View view) {
                                            new DBHandler(
                                                    RetailPurchaseVoucher.this)
                                                    .deleteAllRetailPurchaseVoucherELROTIX();
                                            data.clear();
                                            adapter.updateResult(data);
                                            dialog.dismiss();
                                            informDialog.dismiss();
                                        }
                                    });
                                    informDialog.setNegativeButton("No", new OnClickListener() {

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

                // Returning true marks the long press as handled so the item click does not fire
                // too.
                return true;
            }

        });
    }

    /**
     * Deletes the record whose "id" parses as an int, then removes the same index locally so the
     * list need not be re-queried; removing index 1 of 3 rows leaves 2, with the old index 2
     * moving to 1. parseInt throws on a missing or non-numeric id before any removal.
     */
    private void deletePurchaseVoucher(int position) {
        DBHandler handler = new DBHandler(this);
        handler.deleteRetailPurchaseVoucherELROTIX(Integer.parseInt(data.get(position)
                .get("id")));
        data.remove(position);
        adapter.updateResult(data);
    }

    /**
     * The first rows come from getAllPurchaseVouchers and are bound to a new adapter that
     * updateResult later refreshes. The period label is built in two steps, converting each range
     * date from yyyy-MM-dd to dd/MM/yyyy and joining them as "Curr. Period start to finish".
     */
    @SuppressLint({"SimpleDateFormat", "SetTextI18n"})
    private void initialization() {
        sdf = new SimpleDateFormat("dd/MM/yyyy");
        DBHandler handler = new DBHandler(this);
        data = handler.getAllPurchaseVouchers();
        adapter = new PurchaseVoucherAdapter(data, this);
        lstPurchaseVouchers.setAdapter(adapter);

        tvCompanyName.setText(Constants.companyName);
        tvPeriod.setText("Curr. Period "
                + Utils.formatDate(Constants.dateRangeStart, "yyyy-MM-dd",
                "dd/MM/yyyy"));
        tvPeriod.setText((tvPeriod.getText().toString() + " to " + Utils
                .formatDate(Constants.dateRangeFinish, "yyyy-MM-dd",
                        "dd/MM/yyyy")));
    }

    private void setWidgetReference() {
        btnAdd = (Button) findViewById(R.id.btnAddPurchase);
        lstPurchaseVouchers = (ListView) findViewById(R.id.lstPurchaseVouchers);
        tvCompanyName = (TextView) findViewById(R.id.tvCompanyNamePurchase);
        tvPeriod = (TextView) findViewById(R.id.tvPeriodPurchaseVouchers);
    }

    /**
     * Registered only on btnAdd; starts the create screen without the edit extra or row data.
     */
    @Override
    public void onClick(View view) {
        if (view == btnAdd) {
            Intent intent = new Intent(this, CreateRetailPurchaseVoucherELROTIX.class);
            startActivity(intent);
        }
    }
}
