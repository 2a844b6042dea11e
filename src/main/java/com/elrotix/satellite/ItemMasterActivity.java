/*
 * Stock item master list: it loads all stock items from DBHandler into a list of string maps that
 * backs both the adapter and every click handler, and reloads that list in onResume so changes
 * made on the create or update screens show on return. Tapping a row opens the update screen with
 * that row's map; a long press deletes the item only if DBHandler reports it unused in vouchers,
 * otherwise an error dialog appears. The data field and the adapter must stay in step, because
 * handlers index data by list position.
 */
package com.elrotix.satellite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.libs.materialdialogs.MaterialDialog;
import com.elrotix.satellite.adapters.StockItemMasterAdapter;
import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;

public class ItemMasterActivity extends Activity {
    Button btnAddAccountMaster;
    StockItemMasterAdapter adapter;
    TextView tvCompanyNameAccountMaster;
    ArrayList<HashMap<String, String>> data;
    ListView lstItemMaster;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_master);
        setWidgetReference();
        data = new DBHandler(this).getStockItems();
        adapter = new StockItemMasterAdapter(data, this);
        // The empty view appears when the adapter has no rows, such as when no stock items exist
        // yet.
        lstItemMaster.setEmptyView(findViewById(R.id.tvEmptyView));
        lstItemMaster.setAdapter(adapter);
        tvCompanyNameAccountMaster.setText(Constants.companyName);
        bindWidgetEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replaces data as well as the adapter contents, so the positions used by the click
        // handlers keep matching the rows on screen.
        if (adapter != null) {
            data = new DBHandler(this).getStockItems();
            adapter.updateAdapter(data);
        }
    }

    private void bindWidgetEvent() {
        lstItemMaster.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // The usage check goes by the row's name value, while the delete below goes by its
                // id value.
                boolean isUsed = new DBHandler(ItemMasterActivity.this).isItemUsed(data.get(position).get("name"));
                if (!isUsed) {
                    showConfirmationDialog(position);
                } else {
                    showErrorDialog();
                }
                // Returning true consumes the long press, so the row's normal click handler does
                // not also fire.
                return true;
            }
        });

        lstItemMaster.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                final HashMap<String, String> selectedData = data.get(position);
                final Bundle bundle = new Bundle();
                // The whole row map goes to the update screen under the key data; its changes
                // appear here through the reload in onResume.
                bundle.putSerializable("data", selectedData);
                Intent intent = new Intent(ItemMasterActivity.this, UpdateStockItemActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        btnAddAccountMaster.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                startActivity(new Intent(ItemMasterActivity.this, CreateStockItemActivity.class));
            }
        });
    }

    private void showErrorDialog() {
        final MaterialDialog materialDialog = new MaterialDialog(this);
        materialDialog.setTitle("Alert!");
        materialDialog.setMessage("Cannot delete this item.Item is used in voucher.");
        materialDialog.setPositiveButton("Ok", new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                materialDialog.dismiss();
            }
        });
        materialDialog.show();
    }

    private void showConfirmationDialog(final int index) {
        final MaterialDialog materialDialog = new MaterialDialog(this);
        materialDialog.setMessage("Are you sure to delete " + data.get(index).get("name") + " ?");
        materialDialog.setPositiveButton("Yes", new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                final DBHandler dbHandler = new DBHandler(ItemMasterActivity.this);
                // The id value must be an integer string or parseInt throws before anything is
                // deleted. The row is then dropped from the in-memory list rather than re-queried,
                // keeping the list in step with the database.
                dbHandler.deleteStockItem(Integer.parseInt(data.get(index).get("id")));
                Toast.makeText(ItemMasterActivity.this, "Stock Item Deleted successfully", Toast.LENGTH_LONG).show();
                data.remove(index);
                adapter.updateAdapter(data);
                materialDialog.dismiss();
            }
        });
        materialDialog.setNegativeButton("No", new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                materialDialog.dismiss();
            }
        });
        materialDialog.show();
    }

    private void setWidgetReference() {
        lstItemMaster = (ListView) findViewById(R.id.lstItemMaster);
        tvCompanyNameAccountMaster = (TextView) findViewById(R.id.tvCompanyNameAccountMaster);
        btnAddAccountMaster = (Button) findViewById(R.id.btnAddAccountMaster);
    }
}
