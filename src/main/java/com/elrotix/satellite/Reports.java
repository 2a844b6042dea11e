/*
 * Report menu whose four buttons open the accounting, inventory, trial balance and final reports
 * screens, all routed through this activity's onClick. After the widgets are found and bound,
 * setAccessibility may disable the trial balance and final reports buttons and show a notice,
 * depending on Constants.isExpired and a stored "gtr" flag. s_preferences is opened under
 * "user_details_elrotix", while the flag is read through Utils.getSharedPreference.
 */
package com.elrotix.satellite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.libs.materialdialogs.MaterialDialog;
import com.elrotix.satellite.utils.Constants;
import com.elrotix.satellite.utils.Utils;

public class Reports extends Activity implements OnClickListener {

    Button btnAccountingReports, btnInventoryReports, btnTrialBalance, btnFinalReports;
    /**
     * Opened in onCreate with mode 0, which is Context.MODE_PRIVATE.
     */
    SharedPreferences s_preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);
        s_preferences = getSharedPreferences("user_details_elrotix",0);
        setWidgetReference();
        bindWidgetEvent();
        setAccessibility();
    }

    /**
     * Restricts only when Constants.isExpired is true and "gtr" is stored as true; a missing "gtr"
     * reads as false. When restricted, the two buttons are disabled so their onClick branches get
     * no clicks, and the notice is shown once per onCreate.
     */
    private void setAccessibility(){
        if(Constants.isExpired){
            boolean isTrialExpired = Utils.getSharedPreference(this).getBoolean("gtr",false);
            if(isTrialExpired){
                btnFinalReports.setEnabled(false);
                btnTrialBalance.setEnabled(false);
                showLicenseExpireyDialog();
            }
        }
    }

    /**
     * Informational dialog only; Ok dismisses it and changes nothing else.
     */
    private void showLicenseExpireyDialog(){
        final MaterialDialog materialDialog = new MaterialDialog(this);
        materialDialog.setMessage("Due to \"Limited license\"\nit will allow report operations with restrictions. !");
        materialDialog.setPositiveButton("Ok", new OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDialog.dismiss();
            }
        });
        materialDialog.show();
    }

    private void bindWidgetEvent() {
        btnInventoryReports.setOnClickListener(this);
        btnAccountingReports.setOnClickListener(this);
        btnTrialBalance.setOnClickListener(this);
        btnFinalReports.setOnClickListener(this);
    }

    private void setWidgetReference() {
        btnAccountingReports = (Button) findViewById(R.id.btnAccountingReports);
        btnInventoryReports = (Button) findViewById(R.id.btnInventoryReports);
        btnTrialBalance = (Button) findViewById(R.id.btnTrialBalance);
        btnFinalReports = (Button) findViewById(R.id.btnFinalReports);
    }

    /**
     * Each if compares the clicked view with one stored button and starts the matching screen.
     */
    @Override
    public void onClick(View view) {
        if (view == btnAccountingReports) {
            startActivity(new Intent(this, AccountingReportsActivity.class));
        }
        if (view == btnInventoryReports) {
            startActivity(new Intent(this, InventoryReportsActivity.class));
        }
        if(view == btnTrialBalance){
            startActivity(new Intent(this,TrialBalance.class));
        }
        if(view == btnFinalReports){
            startActivity(new Intent(this,FinalReports.class));
        }
    }
}
