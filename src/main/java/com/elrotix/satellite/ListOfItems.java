/*
 * Shows the stock items from DBHandler through ListOfItemsAdapter, under the current
 * Constants.companyName. Typing in the search box filters the rows to those whose "name" contains
 * the text, ignoring case. onResume reloads the items every time the screen comes to the front. It
 * keeps the full list in temp and the shown list in hashMaps, and re-applies any search text that
 * is already there, so the filter runs over the fresh data.
 */
package com.elrotix.satellite;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrotix.satellite.adapters.ListOfItemsAdapter;
import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;

public class ListOfItems extends Activity {
  
  TextView tvCompanyNameAccountMaster;
  EditText edtSearchMaster;
  ListView lstItemMaster;
  /**
   * hashMaps is the list currently shown, temp is the full list from the last load, and
   * searchResults is the output of the latest filter.
   */
  ArrayList<HashMap<String, String>> hashMaps;
  ListOfItemsAdapter adapter;
  ArrayList<HashMap<String, String>> temp, searchResults;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_list_of_items);
      setWIdgetReference();
      
      tvCompanyNameAccountMaster.setText(Constants.companyName);
      
      edtSearchMaster.addTextChangedListener(new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			  // A new list is built on each change, so temp itself is never altered and can be
			  // filtered again.
			  searchResults=new ArrayList<HashMap<String, String>>();
			  
              String searchString=edtSearchMaster.getText().toString();
              int textLength=searchString.length();
              for(int i=0;i<temp.size();i++) {
                String playerName= temp.get(i).get("name");
                // Both sides are lowercased, so "BOLT" matches names such as "Steel bolt" and
                // "bolts".
                if(playerName.toLowerCase().contains(searchString.toLowerCase())) {
                	searchResults.add(temp.get(i));
                }
              }
              adapter.updateResult(searchResults);
              hashMaps=searchResults;

              // With empty text every name contains "", so searchResults already holds every row.
              // This branch then points hashMaps back at temp itself.
              if(textLength==0) {
                  adapter.updateResult(hashMaps);
                  hashMaps=temp;
              }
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
  
  @Override
  protected void onResume() {
   super.onResume();
   
  hashMaps = new DBHandler(this).getStockItems();
  // temp and hashMaps refer to the same freshly loaded list until a search replaces hashMaps.
  temp=hashMaps;
  // The adapter is created on the first resume only; later resumes push the reloaded list into the
  // existing one.
  if(adapter==null){
  adapter = new ListOfItemsAdapter(hashMaps, this);
  lstItemMaster.setAdapter(adapter);
  }else{
	  adapter.updateResult(hashMaps);
  }
  // Setting the same text fires onTextChanged, which filters the reloaded data. The selection call
  // keeps the cursor at the end of the text.
  if(edtSearchMaster.length()>0){
	  edtSearchMaster.setText(edtSearchMaster.getText().toString());
	  edtSearchMaster.setSelection(edtSearchMaster.length());
  }
  }
  
  private void setWIdgetReference() {
    tvCompanyNameAccountMaster = (TextView)findViewById(R.id.tvCompanyNameAccountMaster);
    edtSearchMaster = (EditText)findViewById(R.id.edtSearchMaster);
    lstItemMaster = (ListView)findViewById(R.id.lstItemMaster);
    
    
  }

  
  

}
