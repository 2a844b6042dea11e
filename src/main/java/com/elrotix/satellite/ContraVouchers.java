/*
 * Shows the contra vouchers in a list and lets the user add, open or delete them. The rows come
 * from DBHandler.getAllContraVouchers as maps of column text. The same list backs both the adapter
 * and the click handlers, so each reload replaces it and hands it to adapter.updateResult to keep
 * list positions and rows in step. A tap sends the row's map to EditContraVoucher, and the add
 * button opens CreateContraVoucher. A long press opens a dialog that deletes one voucher or, after
 * confirmation, all of them, and the list is reloaded on resume so changes made in those screens
 * appear on return.
 */
package com.elrotix.satellite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.libs.materialdialogs.MaterialDialog;
import com.elrotix.satellite.adapters.ContraVouchersAdapter;
import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;
import com.elrotix.satellite.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class ContraVouchers extends Activity {

    /**
     * Extra key under which the tapped row's map is put into the Bundle for EditContraVoucher.
     */
    public static final String EDIT_KEY = "edit_key";

    Button btnAdd;
    ListView lstContraVouchers;
    TextView tvCompanyName, tvPeriod;
    ContraVouchersAdapter adapter;
    /**
     * Rows on screen, one map per voucher; index i is list position i, which the tap and delete
     * handlers rely on.
     */
    ArrayList<HashMap<String,String>> data;
    SimpleDateFormat sdf;

    @Override
    @SuppressLint("SimpleDateFormat")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contra_vouchers);
        // Views must be looked up before bindWidgetEvent attaches listeners to them, or it would
        // dereference null fields.
        setWidgetReference();
        bindWidgetEvent();



        data = new DBHandler(ContraVouchers.this).getAllContraVouchers();
        adapter = new ContraVouchersAdapter(data,ContraVouchers.this);
        lstContraVouchers.setAdapter(adapter);

        tvCompanyName.setText(Constants.companyName);
        // The label is built in two steps: the range bounds are passed with pattern yyyy-MM-dd and
        // asked for as dd/MM/yyyy, giving "Curr. Period <start> to <finish>".
        tvPeriod.setText("Curr. Period " + Utils.formatDate(Constants.dateRangeStart, "yyyy-MM-dd", "dd/MM/yyyy"));
        tvPeriod.setText(tvPeriod.getText().toString() + " to " + Utils.formatDate(Constants.dateRangeFinish, "yyyy-MM-dd", "dd/MM/yyyy"));

    }



    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate as well as on each return from a screen opened here, so vouchers
        // created or edited there show without restarting this screen.
        if(lstContraVouchers != null){
            data = new DBHandler(ContraVouchers.this).getAllContraVouchers();
            adapter.updateResult(data);
        }

    }

    private void setWidgetReference() {
        btnAdd = (Button) findViewById(R.id.btnAddContra);
        lstContraVouchers = (ListView) findViewById(R.id.lstContraVouchers);
        tvCompanyName = (TextView) findViewById(R.id.tvCompanyNameContra);
        tvPeriod = (TextView) findViewById(R.id.tvPeriodContraVouchers);
    }

    private void bindWidgetEvent() {
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ContraVouchers.this,CreateContraVoucher.class));
            }
        });

        lstContraVouchers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // HashMap is Serializable, so the whole row map goes into the Bundle; position
                // indexes data because the adapter was given this same list.
                bundle.putSerializable(EDIT_KEY, data.get(position));
                Intent _intent = new Intent(ContraVouchers.this,EditContraVoucher.class);
                _intent.putExtras(bundle);
                startActivity(_intent);
            }
        });

        lstContraVouchers.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                // The delete options are shown as a plain ListView inside a Dialog, one row per
                // entry of R.array.delete_options.
                ListView lstDelete = new ListView(ContraVouchers.this);
                final Dialog dialog = new Dialog(ContraVouchers.this);

                lstDelete.setAdapter(new ArrayAdapter<String>(ContraVouchers.this, android.R.layout.simple_list_item_1,
                        getResources().getStringArray(R.array.delete_options)));

                lstDelete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int postions, long id) {
                        // position is the long-pressed voucher captured from the outer handler,
                        // postions is the chosen option: 0 deletes that voucher, any other option
                        // asks before deleting all.
                        if(postions == 0){
                            // c_id is parsed from its text form, and the list is then reloaded
                            // from the database instead of having the row removed locally.
                            new DBHandler(ContraVouchers.this).deleteContraVoucher(Integer.parseInt(data.get(position).get("c_id")));
                            data = new DBHandler(ContraVouchers.this).getAllContraVouchers();
                            adapter.updateResult(data);
                            dialog.dismiss();
                        }else{
                            final MaterialDialog informDialog = new MaterialDialog(ContraVouchers.this);
                            informDialog.setMessage("All Receipt Vouchers will be deleted. \n Do you want to continue?");
                            informDialog.setPositiveButton("Yes", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new DBHandler(ContraVouchers.this).deleteAllContraVouchers();
                                    // Clearing in place empties the list the adapter already
                                    // holds, with no second query.
                                    data.clear();
                                    adapter.updateResult(data);
                                    // Yes closes both dialogs; No closes only the confirmation and
                                    // leaves the options dialog open.
                                    dialog.dismiss();
                                    informDialog.dismiss();
                                }
                            });
                            informDialog.setNegativeButton("No", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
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
                // Returning true consumes the long press so the tap handler does not also open the
                // voucher.
                return true;
            }
        });


    }
}
