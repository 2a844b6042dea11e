/*
 * Edits an existing stock item, which arrives as a serialized map under "data", together with its
 * linked tax categories. setData fills the form and loads the item's tax rows by its "id". Text
 * watchers on price and quantity keep the opening balance equal to price times quantity. The tax
 * button hands the current list to AddTaxCategoryToInventoryActivity and takes a new list back in
 * onActivityResult. Saving validates the required fields, rewrites the item row, replaces its tax
 * rows, requests a database backup and closes.
 */
package com.elrotix.satellite;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;
import com.elrotix.satellite.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class UpdateStockItemActivity extends Activity {

	Button btnAddGroup, btnAddTaxCatregories, btnSaveContra, btnAddUnit;
	EditText edtNameCreateStockItem, edtUnderGroupCreateStockItem,
			edtUnitCreateStockItem, edtVatRateCreateStockItem,
			edtOpeningBalance, edtQty, edtPrice;
	HashMap<String, String> hashMap;
	ArrayList<HashMap<String, String>> taxCategories;
	float price = 0, qty = 0, balance = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_stock_item);

		setWidgetReference();
		bindWidgetEvent();
		// setData runs after the watchers are bound, so it fills qty and then price, and the price
		// watcher fires. When qty is non-empty, that replaces the loaded opening balance with
		// price times qty.
		setData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs after onCreate and after onActivityResult, so the count reflects the list just
		// returned from the tax screen. setData sets taxCategories before the first call.
		btnAddTaxCatregories
				.setText("Add Tax Categories (" + taxCategories.size() + ")");
	}

	private void setData() {
		hashMap = (HashMap<String, String>) getIntent().getExtras()
				.getSerializable("data");
		edtNameCreateStockItem.setText(hashMap.get("name"));
		edtUnderGroupCreateStockItem.setText(hashMap.get("under_group"));
		edtUnitCreateStockItem.setText(hashMap.get("unit"));
		edtVatRateCreateStockItem.setText(hashMap.get("vat_rate"));
		edtOpeningBalance.setText(hashMap.get("opening_balance"));
		edtQty.setText(hashMap.get("qty"));
		edtPrice.setText(hashMap.get("price"));
		taxCategories = new DBHandler(this).getTaxHandlingItems(Integer
				.parseInt(hashMap.get("id")));
	}

	private void bindWidgetEvent() {

		btnAddTaxCatregories.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(UpdateStockItemActivity.this,
						AddTaxCategoryToInventoryActivity.class));
			}
		});
		edtUnderGroupCreateStockItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The group list is queried on each click, so groups added through btnAddGroup
				// appear the next time the picker opens.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						UpdateStockItemActivity.this,
						android.R.layout.simple_dropdown_item_1line,
						new DBHandler(UpdateStockItemActivity.this)
								.getStockGroupsName());

				Utils.showSearcDialog(adapter,
						edtUnderGroupCreateStockItem,
						UpdateStockItemActivity.this);
			}
		});
		edtUnitCreateStockItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The unit picker works the same way, fed by getUnits(), so units added through
				// btnAddUnit appear on the next open.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						UpdateStockItemActivity.this,
						android.R.layout.simple_dropdown_item_1line,
						new DBHandler(UpdateStockItemActivity.this).getUnits());
				Utils.showSearcDialog(adapter, edtUnitCreateStockItem,
						UpdateStockItemActivity.this);
			}
		});
		btnAddUnit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(UpdateStockItemActivity.this,
						CreateUnitMaster.class));
			}
		});
		btnAddGroup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(UpdateStockItemActivity.this,
						CreateStockGroup.class));
			}
		});
		edtQty.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					// The balance is recomputed only when the other field has text. For example,
					// price 2.5 and qty 4 give a balance of 10.0, shown as "10.0" because the
					// float is concatenated with an empty string.
					if (!edtPrice.getText().toString().isEmpty()) {
						price = Float.parseFloat(edtPrice.getText().toString());
						qty = Float.parseFloat(edtQty.getText().toString());
						balance = price * qty;
						edtOpeningBalance.setText(balance + "");

					}
				} catch (Exception e) {
					// Any parse failure, such as a lone "." or qty cleared to empty while price
					// has text, blanks the opening balance instead of leaving a stale value.
					edtOpeningBalance.setText("");
				}

			}
		});
		edtPrice.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				try {
					// This mirrors the quantity watcher: a price change recomputes only when
					// quantity is non-empty.
					if (!edtQty.getText().toString().isEmpty()) {
						price = Float.parseFloat(edtPrice.getText().toString());
						qty = Float.parseFloat(edtQty.getText().toString());
						balance = price * qty;
						edtOpeningBalance.setText(balance + "");

					}
				} catch (Exception e) {
					edtOpeningBalance.setText("");
				}
			}
		});
		btnSaveContra.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Name, group, unit and opening balance must be non-empty. The VAT rate, quantity
				// and price are saved as typed, even when empty.
				if (Utils.isEmptyEditText(edtNameCreateStockItem,
						"Please enter name"))
					return;
				if (Utils.isEmptyEditText(edtUnderGroupCreateStockItem,
						"Please enter group name"))
					return;

				if (Utils.isEmptyEditText(edtUnitCreateStockItem,
						"Please enter Unit name"))
					return;

				if (Utils.isEmptyEditText(edtOpeningBalance,
						"Please enter opening balance"))
					return;

				new DBHandler(UpdateStockItemActivity.this).updateStockItem(
						getContentValues(), Integer.parseInt(hashMap.get("id")));
				// Tax rows are replaced, not merged. Every existing row for this item is deleted,
				// then one row is inserted per entry in taxCategories with the item id,
				// tax_category, date_of_applicability and company name. An empty list leaves the
				// item with no tax rows.
				new DBHandler(UpdateStockItemActivity.this)
						.deleteTaxHandlingItems(Integer.parseInt(hashMap
								.get("id")));
				for (int i = 0; i < taxCategories.size(); i++) {
					ContentValues contentValues = new ContentValues();
					contentValues.put("item_master_id",
							Integer.parseInt(hashMap.get("id")));
					contentValues.put("tax_category",
							taxCategories.get(i).get("tax_category"));
					contentValues
							.put("date_of_applicability",
									taxCategories.get(i)
											.get("date_of_applicability"));
					contentValues.put("company_name",
							Constants.companyName);
					new DBHandler(UpdateStockItemActivity.this)
							.createItemMasterHandling(contentValues);

				}
				Toast.makeText(UpdateStockItemActivity.this,
						"Stock Item Updated Successfully", Toast.LENGTH_LONG)
						.show();
				// This is called only after the item and all of its tax rows are written.
				new DBHandler(UpdateStockItemActivity.this)
						.getDatabaseBackedUp();
				finish();

			}
		});
		// A view keeps a single click listener, so this one replaces the listener set at the top
		// of the method. It sends the current list under "taxdata" and waits for a result with
		// request code 1.
		btnAddTaxCatregories.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UpdateStockItemActivity.this,
						AddTaxCategoryToInventoryActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("taxdata", taxCategories);
				intent.putExtras(bundle);
				startActivityForResult(intent, 1);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request code 1 replaces the list, read from the "hashMap" extra; a
		// cancelled result keeps the previous categories.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			taxCategories = (ArrayList<HashMap<String, String>>) data
					.getExtras().getSerializable("hashMap");
		}
	}

	/**
	 * Builds the column values for the item update from the form's text; company_name comes from
	 * Constants.
	 */
	private ContentValues getContentValues() {

		ContentValues values = new ContentValues();
		values.put("name", edtNameCreateStockItem.getText()
				.toString());
		values.put("under_group", edtUnderGroupCreateStockItem
				.getText().toString());
		values.put("unit", edtUnitCreateStockItem.getText()
				.toString());
		values.put("vat_rate", edtVatRateCreateStockItem.getText()
				.toString());
		values.put("opening_balance", edtOpeningBalance.getText()
				.toString());
		values.put("qty", edtQty.getText().toString());
		values.put("price", edtPrice.getText().toString());
		values.put("price", edtPrice.getText().toString());
		values.put("company_name", Constants.companyName);
		return values;
	}

	private void setWidgetReference() {
		btnAddTaxCatregories = (Button) findViewById(R.id.btnAddTaxCatregories);
		edtNameCreateStockItem = (EditText) findViewById(R.id.edtNameCreateStockItem);
		edtUnderGroupCreateStockItem = (EditText) findViewById(R.id.edtUnderGroupCreateStockItem);
		edtUnitCreateStockItem = (EditText) findViewById(R.id.edtUnitCreateStockItem);
		edtVatRateCreateStockItem = (EditText) findViewById(R.id.edtVatRateCreateStockItem);
		edtOpeningBalance = (EditText) findViewById(R.id.edtOpeningBalance);
		edtQty = (EditText) findViewById(R.id.edtQty);
		edtPrice = (EditText) findViewById(R.id.edtPrice);
		btnAddGroup = (Button) findViewById(R.id.btnAddGroup);
		btnAddUnit = (Button) findViewById(R.id.btnAddUnit);
		btnSaveContra = (Button) findViewById(R.id.btnSaveContra);
	}
}
