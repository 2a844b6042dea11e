/*
 * Edits three extra ledger lines for a voucher (a discount, a round-off and an extra ledger), each
 * made of a ledger name and an amount, and hands them back to the screen that launched it. The
 * caller passes them as a list of maps under the "data" extra, and position carries meaning: index
 * 0 is the discount, 1 the round-off and 2 the extra ledger. onCreate fills the fields from that
 * list, and the three ledger fields open a search over every account master name. Saving rebuilds
 * the list in the same order and finishes with RESULT_OK.
 */
package com.elrotix.satellite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;

import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class OtherVouchers extends Activity {

    EditText edtDiscountLedger, edtExtraLedger, edtRoundOff, edtDiscount,
            edtExtraLedgerLedger, edtRoundOffLedger;
    Button btnSaveOtherLedgers;
    /**
     * A positional list shared with the caller. Its order must match what createExtraLedgers
     * writes and what onCreate reads.
     */
    ArrayList<HashMap<String, String>> extraLedgerDetails;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_vouchers);
        this.setWidgetReference();
        // A missing "data" entry gives null and falls to the else branch. That branch starts an
        // empty list so createExtraLedgers can clear and fill it.
        this.extraLedgerDetails = (ArrayList<HashMap<String, String>>) getIntent().getExtras().getSerializable("data");
        if(this.extraLedgerDetails != null) {
            // Each pair of fields is filled only if the list reaches its index. A one-element
            // list, for example, fills the discount pair and leaves the round-off and extra fields
            // blank.
            this.edtDiscountLedger.setText(this.extraLedgerDetails.size() > 0 ? this.extraLedgerDetails.get(0).get("discount_ledger") : "");
            this.edtDiscount.setText(this.extraLedgerDetails.size() > 0 ? this.extraLedgerDetails.get(0).get("discount") : "");
            this.edtRoundOff.setText(this.extraLedgerDetails.size() > 1 ? this.extraLedgerDetails.get(1).get("round_off") : "");
            this.edtRoundOffLedger.setText(this.extraLedgerDetails.size() > 1 ? this.extraLedgerDetails.get(1).get("round_off_ledger") : "");
            this.edtExtraLedgerLedger.setText(this.extraLedgerDetails.size() > 2 ? this.extraLedgerDetails.get(2).get("extra_ledger") : "");
            this.edtExtraLedger.setText(this.extraLedgerDetails.size() > 2 ? this.extraLedgerDetails.get(2).get("extra_ledger_amount") : "");
        } else {
            this.extraLedgerDetails = new ArrayList<HashMap<String,String>>();
        }
        this.bindWidgetEvent();
    }

    private void bindWidgetEvent() {
        this.edtDiscountLedger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the Utils search dialog over all account master names, read fresh from the
                // database on each tap. The tapped field is passed as the dialog's target.
                Utils.showSearcDialog(new ArrayAdapter<String>(OtherVouchers.this
                        , android.R.layout.simple_list_item_1
                        , android.R.id.text1
                        , new DBHandler(OtherVouchers.this).getAllAccountMaster())
                        , edtDiscountLedger
                        , OtherVouchers.this);
            }
        });
        // Same search as the discount ledger, targeting the round-off ledger field.
        this.edtRoundOffLedger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.showSearcDialog(new ArrayAdapter<String>(OtherVouchers.this
                        , android.R.layout.simple_list_item_1
                        , android.R.id.text1
                        , new DBHandler(OtherVouchers.this).getAllAccountMaster())
                        , edtRoundOffLedger
                        , OtherVouchers.this);
            }
        });
        // Same search again, targeting the extra ledger name field.
        this.edtExtraLedgerLedger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.showSearcDialog(new ArrayAdapter<String>(OtherVouchers.this
                        , android.R.layout.simple_list_item_1
                        , android.R.id.text1
                        , new DBHandler(OtherVouchers.this).getAllAccountMaster())
                        , edtExtraLedgerLedger
                        , OtherVouchers.this);
            }
        });
        this.btnSaveOtherLedgers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createExtraLedgers();
            }
        });
    }

    private void createExtraLedgers() {
        // The list is cleared and refilled rather than patched. The result therefore always holds
        // exactly three maps in discount, round-off, extra order, with empty strings for blank
        // fields.
        this.extraLedgerDetails.clear();
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("discount_ledger", this.edtDiscountLedger.getText().toString());
        hashMap.put("discount", this.edtDiscount.getText().toString());
        this.extraLedgerDetails.add(hashMap);

        hashMap = new HashMap<String, String>();
        hashMap.put("round_off_ledger", this.edtRoundOffLedger.getText().toString());
        hashMap.put("round_off", this.edtRoundOff.getText().toString());
        this.extraLedgerDetails.add(hashMap);

        hashMap = new HashMap<String, String>();
        hashMap.put("extra_ledger", this.edtExtraLedgerLedger.getText().toString());
        hashMap.put("extra_ledger_amount", this.edtExtraLedger.getText().toString());
        this.extraLedgerDetails.add(hashMap);

        Intent intentData = new Intent();
        Bundle bundleData = new Bundle();
        // Stored under "data", the same key onCreate reads, so the map keys written here are the
        // ones onCreate expects.
        bundleData.putSerializable("data", this.extraLedgerDetails);
        intentData.putExtras(bundleData);
        // The result is set before finish so the caller receives RESULT_OK together with the
        // rebuilt list.
        setResult(Activity.RESULT_OK, intentData);
        finish();
    }

    private void setWidgetReference() {
        this.btnSaveOtherLedgers = (Button) findViewById(R.id.btnSaveOtherLedgers);
        this.edtDiscountLedger = (EditText) findViewById(R.id.edtDiscountLedger);
        this.edtExtraLedgerLedger = (EditText) findViewById(R.id.edtExtraLedgerLedger);
        this.edtRoundOffLedger = (EditText) findViewById(R.id.edtRoundOffLedger);
        this.edtDiscount = (EditText) findViewById(R.id.edtDiscount);
        this.edtExtraLedger = (EditText) findViewById(R.id.edtExtraLedger);
        this.edtRoundOff = (EditText) findViewById(R.id.edtRoundOff);
    }


}
