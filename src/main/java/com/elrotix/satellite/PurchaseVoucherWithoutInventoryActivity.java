/*
 * Lists purchase vouchers from DBHandler in a ListView through PurchaseVoucherAdapter. The user
 * can open one for editing, add a new one, or delete one or all of them. onCreate must find the
 * widgets before initialization sets the adapter and before bindWidgetEvent attaches listeners,
 * since both use the view fields. The data field is shared state: the adapter, the click handlers
 * and the delete paths all index into it by list position, so each later change to it is followed
 * by adapter.updateResult to keep rows and positions aligned. Each resume reloads data from the
 * database, so changes made on the edit or create screens show up on return.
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

public class PurchaseVoucherWithoutInventoryActivity extends Activity
        implements OnClickListener {

    TextView tvVchTYpe, tvCompanyName, tvPeriod;
    Button btnAdd;
    ListView lstPurchaseVouchers;
    /**
     * Each map is one voucher row keyed by column name; a row's position in the view is its index
     * here, and its "p_id" entry holds the record id used for deletion.
     */
    ArrayList<HashMap<String, String>> data;
    PurchaseVoucherAdapter adapter;
    SimpleDateFormat sdf;
    /**
     * Bundle key under which the tapped row's map is passed to the edit screen.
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
        // onResume also runs right after onCreate, so on first display the rows loaded in
        // initialization are immediately replaced by the result of
        // getAllPurchaseWithoutInventoryVouchers.
        if (lstPurchaseVouchers != null) {
            DBHandler handler = new DBHandler(this);
            data = handler.getAllPurchaseWithoutInventoryVouchers();
            adapter.updateResult(data);
        }
    }

    private void bindWidgetEvent() {
        btnAdd.setOnClickListener(this);
        lstPurchaseVouchers.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The row is a HashMap, which is Serializable, so the whole record travels in the
                // Intent; the "edit" extra is set alongside it for the target screen.
                Bundle bundle = new Bundle();
                bundle.putSerializable(EDIT_KEY, data.get(position));
                Intent intent = new Intent(PurchaseVoucherWithoutInventoryActivity.this, EditPurchaseVoucher.class);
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
                // Builds a plain Dialog whose content is a ListView of the delete_options array;
                // choice index 0 deletes the long-pressed row, and any other index asks to delete
                // every voucher.
                ListView lstDelete = new ListView(PurchaseVoucherWithoutInventoryActivity.this);
                final Dialog dialog = new Dialog(PurchaseVoucherWithoutInventoryActivity.this);
                lstDelete.setAdapter(new ArrayAdapter<String>(
                        PurchaseVoucherWithoutInventoryActivity.this,
                        android.R.layout.simple_list_item_1,
                        getResources().getStringArray(R.array.delete_options)));

                lstDelete
                        .setOnItemClickListener(new OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int postions, long id) {

                                // postions is the index within the options list, while the
                                // captured final position is the voucher row that was
                                // long-pressed.
                                if (postions == 0) {
                                    deleteCreditNote(position);
                                    dialog.dismiss();
                                } else {
                                    // Deleting everything needs a second confirmation; the options
                                    // dialog stays open behind it and is dismissed only on Yes, so
                                    // No returns to the options.
                                    final MaterialDialog informDialog = new MaterialDialog(PurchaseVoucherWithoutInventoryActivity.this);
                                    informDialog.setMessage("All Receipt Vouchers will be deleted. \n Do you want to continue?");
                                    informDialog.setPositiveButton("Yes", new OnClickListener() {

                                        @Override
                                        public void onClick(View view) {
                                            // After the database delete, the in-memory list is
                                            // cleared rather than re-queried, and both dialogs are
                                            // closed.
                                            new DBHandler(
                                                    PurchaseVoucherWithoutInventoryActivity.this)
                                                    .deleteAllPurchaseVoucher();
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

                // Returning true consumes the long press so the normal item click does not also
                // fire.
                return true;
            }

        });
    }

    /**
     * Deletes the database record by the row's "p_id" parsed to int, then drops the same index
     * from data so later rows shift down by one; removing position 2 of five rows leaves four,
     * with the old row 3 now at 2. A missing or non-numeric "p_id" makes parseInt throw before
     * anything is removed.
     */
    private void deleteCreditNote(int position) {
        DBHandler handler = new DBHandler(this);
        handler.deletePurchaseVoucher(Integer.parseInt(data.get(position)
                .get("p_id")));
        data.remove(position);		adapter.updateResult(data);
    }

    /**
     * Loads the first rows from getAllPurchaseVouchers, binds a new adapter that updateResult
     * later refreshes, and fills the header. The period label is built in two setText steps, each
     * converting a range date from yyyy-MM-dd to dd/MM/yyyy, giving "Curr. Period start to
     * finish".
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
        tvVchTYpe = (TextView) findViewById(R.id.tvVchTYpe);
        btnAdd = (Button) findViewById(R.id.btnAddPurchase);
        lstPurchaseVouchers = (ListView) findViewById(R.id.lstPurchaseVouchers);
        tvCompanyName = (TextView) findViewById(R.id.tvCompanyNamePurchase);
        tvPeriod = (TextView) findViewById(R.id.tvPeriodPurchaseVouchers);
    }

    /**
     * Only the add button is registered with this listener; it opens CreatePurchaseVoucher with no
     * extras, unlike the edit path.
     */
    @Override
    public void onClick(View view) {
        if (view == btnAdd) {
            Intent intent = new Intent(this, CreatePurchaseVoucher.class);
            startActivity(intent);
        }
    }
}
