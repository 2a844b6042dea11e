/*
 * Menu screen for the company in Constants.companyName, with buttons that open AccountMasters,
 * InventoryActivity and TaxMasterActivity. Each button label shows an entry count for that company
 * from DBHandler. onCreate sets only the account count; onResume, which runs after onCreate and
 * again on every return, refreshes all three, so edits made on the opened screens show up.
 */
package com.elrotix.satellite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;

public class Master extends Activity {

  TextView tvCompanyName;
  Button btnAccountMasters, btnInventoryMaster, btnTaxMaster;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_master);
    setWidgetReference();
    bindWidgetEvent();

    // setting total number of account master entries
    btnAccountMasters.setText("Account Masters ("
        + new DBHandler(this).getTotalAcountMasterEntries(Constants
            .companyName) + ")");
    tvCompanyName.setText(Constants.companyName);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // findViewById returns null for an id missing from the current layout, so the counts are
    // refreshed only when the account button exists.
    if (btnAccountMasters != null) {
    // setting total number of account master entries
    btnAccountMasters.setText("Account Masters ("
        + new DBHandler(this).getTotalAcountMasterEntries(Constants
            .companyName) + ")");
    // setting total number of inventory masters entry
    btnInventoryMaster.setText("Inventory Masters ("
        + new DBHandler(this).getTotalItemMasterEntries(Constants
            .companyName) + ")");
    // setting total number of tax masters entry
    btnTaxMaster.setText("Tax Masters ("
        + new DBHandler(this).getTotalTaxMasterEntries(Constants
            .companyName) + ")");
  }
  }

  /**
   * Each button only starts its screen; the counts update on return through onResume rather than
   * here.
   */
  private void bindWidgetEvent() {
    btnAccountMasters.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
        startActivity(new Intent(Master.this, AccountMasters.class));
      }
    });

    btnInventoryMaster.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        startActivity(new Intent(Master.this, InventoryActivity.class));

      }
    });

    btnTaxMaster.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        startActivity(new Intent(Master.this, TaxMasterActivity.class));
      }
    });

  }

  private void setWidgetReference() {
    btnInventoryMaster = (Button) findViewById(R.id.btnInventoryMaster);
    btnTaxMaster = (Button) findViewById(R.id.btnTaxMaster);
    btnAccountMasters = (Button) findViewById(R.id.btnAccountMaster);
    tvCompanyName = (TextView) findViewById(R.id.tvCompanyNameMaster);

  }

}
