/*
 * Lists stock group names from DBHandler in a plain ArrayAdapter. Tapping a row opens
 * GroupSummaryActivity with that name as the "group_name" extra.
 */
package com.elrotix.satellite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.elrotix.satellite.db.DBHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class ListOfGroupsActivity extends Activity {

  EditText edtSearchGroup;
  ListView lstListOFGroups;
  ArrayList<String> stockGroupNames;
  ArrayList<HashMap<String, String>> stockGoupData;
  ArrayAdapter<String> adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_group_summary);
    setWidgetReference();

    stockGoupData = new DBHandler(this).getAllStockGroup();
    stockGroupNames = new DBHandler(this).getStockGroupsName();

    // Each row is a two-line system layout, but the adapter writes only into android.R.id.text1,
    // so every name appears on the first line.
    adapter = new ArrayAdapter<String>(this,
        android.R.layout.simple_list_item_2, android.R.id.text1,
        stockGroupNames);
    lstListOFGroups.setAdapter(adapter);

    bidWidgetEvent();

  }

  private void bidWidgetEvent() {
    lstListOFGroups.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> arg0, View arg1, int position,
          long arg3) {
        Intent intent = new Intent(ListOfGroupsActivity.this,
            GroupSummaryActivity.class);
        // getItem returns the name at the tapped position in stockGroupNames, so the extra holds
        // exactly the text shown on that row.
        intent.putExtra("group_name", adapter.getItem(position));
        startActivity(intent);

      }
    });

    edtSearchGroup.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        
        
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

  }

  private void setWidgetReference() {
    edtSearchGroup = (EditText) findViewById(R.id.edtSearchGroup);
    lstListOFGroups = (ListView) findViewById(R.id.lstListOFGroups);

  }

}
