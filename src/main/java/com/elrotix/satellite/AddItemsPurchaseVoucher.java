/*
 * Activity screen where one line item of a purchase voucher is entered or edited and written into
 * the list held by ItemsPurchaseVoucherActivity. Choosing an item from a search dialog loads its
 * stock price and first tax category from DBHandler, which fill the purchase account, rate and tax
 * names; watchers on quantity and rate then recompute the amount and both tax amounts from the
 * category percentages. A discount, typed directly or worked out in a percentage dialog, is taken
 * off the rate, and appliedDiscount remembers it so a later discount is measured from the
 * undiscounted rate. When the inclusive VAT preference is on, the rate is derived from a
 * tax-inclusive figure instead of being typed. Saving packs every field plus a grand total into a
 * map that is appended to, or replaces an entry of, the parent's list.
 */
package com.elrotix.satellite;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;

import com.libs.materialdialogs.MaterialDialog;
import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class AddItemsPurchaseVoucher extends Activity {

	/**
	 * The spn-prefixed fields are EditTexts filled by picking from search dialogs, and the edt
	 * field after each holds its amount; for example spnTax1Sales names the first tax and
	 * edt1AmountSales holds its value.
	 */
	EditText edtVatInclusiveRate, edtDiscountInPer, edtDiscountInPrice,
			edtItemSales, spnSalAccountSales, edtSalAmountSales, spnTax1Sales,
			edt1AmountSales, spnTax2Sales, edtAmount2Sales, spnLess1Sales,
			edtLess1Sales, spnLess2Sales, edtLess2Sales;
	/**
	 * Row holding the tax-inclusive rate field, made visible only when the inclusive_vat_purchase
	 * preference is on.
	 */
	TableRow tblVatIncl;
	Button btnSaveItem;
	EditText edtRate;
	EditText edtQty;
	/**
	 * Set to this in onCreate.
	 */
	AddItemsPurchaseVoucher instance;
	// Setep1. Initialize it with false
	boolean isEditMode = false;
	// editable dictionary/array
	HashMap<String, String> data;
	// The discount already taken off the rate shown, and whether the discount watcher is the one
	// setting the rate.
	float appliedDiscount = 0;
	boolean applyingDiscount = false;

	// method to calculate rate when I inclusive vat option is turned on
	private void calculateRate() {

		// Strips the tax out of the inclusive figure using the selected category's percentage:
		// with 5%, divideValue is 1.05 and an inclusive 105 gives a rate of 100.
		// taxCategoryToApplly is filled only once an item is chosen, which is why the caller
		// checks the item field first.
		if (!edtVatInclusiveRate.getText().toString().isEmpty()) {

			// calculate divide value
			float divideValue = 1
					+ Float.parseFloat(taxCategoryToApplly.get(0).get(
							"percentage")) / 100;

			// get user's input
			float inclusiveAmount = Float.parseFloat(edtVatInclusiveRate
					.getText().toString());

			// final amount field value
			float finalRate = inclusiveAmount / divideValue;
			// Writing edtRate fires the rate watcher, which recomputes amount and taxes and sets
			// appliedDiscount back to zero.
			edtRate.setText(finalRate + "");

		}
	}

	// discount dialog function
	private void showDiscountDialog() {
		// The dialog is built in code with two fields; only the percentage field is watched, so
		// typing a percentage fills the price, while a price typed directly is passed on
		// unchanged.
		final MaterialDialog materialDialog = new MaterialDialog(this);
		materialDialog.setTitle("Discount");

		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		final EditText edtPer = new EditText(this);
		final EditText edtPrice = new EditText(this);

		edtPer.setHint("Discount in %");
		edtPrice.setHint("Discount in Rs.");

		edtPer.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		edtPrice.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);

		linearLayout.addView(edtPer);
		linearLayout.addView(edtPrice);

		materialDialog.setContentView(linearLayout);

		edtPer.addTextChangedListener(new TextWatcher() {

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

				// if user has specified discount percentage then show discount
				// in
				// price
				if (!edtPer.getText().toString().isEmpty()) {
					// Without a rate there is nothing to take a percentage of, so the price field
					// keeps its current text.
					if (!edtRate.getText().toString().isEmpty()) {
						// Adding appliedDiscount back restores the undiscounted rate, so a shown
						// rate of 90 after an earlier discount of 10 is treated as 100 here.
						float rate = Float.parseFloat(edtRate.getText()
								.toString()) + appliedDiscount;
						float percentage = Float.parseFloat(edtPer.getText()
								.toString()) / 100;
						// Discount per unit is the rate before any discount times
						// percentage/100. For example, 5% of a rate of 200 gives 10.
						edtPrice.setText((rate * percentage) + "");
					}
				} else {
					// otherwise if user has not given discount in percentage
					// then
					// set
					// price to be zero
					edtPrice.setText("0");
				}

			}
		});

		// Copying into edtDiscountInPrice fires its watcher, which takes the discount off the
		// rate; edtDiscountInPer has no watcher and only shows the percentage.
		materialDialog.setPositiveButton("Ok", new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				edtDiscountInPer.setText(edtPer.getText().toString());
				edtDiscountInPrice.setText(edtPrice.getText().toString());
				materialDialog.dismiss();

			}
		});

		materialDialog.show();

	}

	// Calculate Total
	private String calculateGrandTotal() {
		// Grand total is the amount plus both taxes minus both deductions, with each empty field
		// counting as zero: 1000 + 50 + 20 - 10 - 5 gives 1055.
		float less1, less2;
		float tax1, tax2;
		float grand, salsAc;

		tax1 = 0;
		tax2 = 0;
		less1 = 0;
		less2 = 0;
		salsAc = 0;

		if (!edtSalAmountSales.getText().toString().isEmpty()) {
			salsAc = Float.parseFloat(edtSalAmountSales.getText().toString());
		}
		if (!edt1AmountSales.getText().toString().isEmpty()) {
			tax1 = Float.parseFloat(edt1AmountSales.getText().toString());
		}
		if (!edtAmount2Sales.getText().toString().isEmpty()) {
			tax2 = Float.parseFloat(edtAmount2Sales.getText().toString());
		}

		if (!edtLess1Sales.getText().toString().isEmpty()) {
			less1 = Float.parseFloat(edtLess1Sales.getText().toString());
		}
		if (!edtLess2Sales.getText().toString().isEmpty()) {
			less2 = Float.parseFloat(edtLess2Sales.getText().toString());
		}

		grand = (salsAc + tax1 + tax2);
		grand = grand - (less1 + less2);
		// Float-to-string concatenation, so a whole total comes out as 1055.0.
		return grand + "";
	}

	// Method to clear all data
	private void clearData() {

		// Clearing fires several watchers: the item, quantity and discount watchers do nothing on
		// empty text, while clearing edtRate makes the rate watcher set appliedDiscount back to
		// zero, so the next item starts without a remembered discount.
		edtItemSales.setText("");
		spnLess2Sales.setText("");
		spnLess1Sales.setText("");

		spnTax2Sales.setText("");
		spnTax1Sales.setText("");
		spnSalAccountSales.setText("");
		edtSalAmountSales.setText("");
		edtRate.setText("");
		edtQty.setText("");
		edt1AmountSales.setText("");
		edtAmount2Sales.setText("");

		edtLess2Sales.setText("");
		edtLess1Sales.setText("");

		edtDiscountInPer.setText("");
		edtDiscountInPrice.setText("");
		edtVatInclusiveRate.setText("");

	}

	// method to set reference
	private void setWidgetReference() {

		// Every id must exist in the loaded layout with the type cast here.
		edtDiscountInPer = (EditText) findViewById(R.id.edtDiscountInPer);
		edtDiscountInPrice = (EditText) findViewById(R.id.edtDiscountInPrice);
		tblVatIncl = (TableRow) findViewById(R.id.tblVatIncl);
		edtVatInclusiveRate = (EditText) findViewById(R.id.edtVatInclusiveRate);

		edtItemSales = (EditText) findViewById(R.id.edtItemSales);
		spnSalAccountSales = (EditText) findViewById(R.id.spnSalAccountSales);
		edtSalAmountSales = (EditText) findViewById(R.id.edtSalAmountSales);
		spnTax1Sales = (EditText) findViewById(R.id.spnTax1Sales);
		edt1AmountSales = (EditText) findViewById(R.id.edt1AmountSales);
		spnTax2Sales = (EditText) findViewById(R.id.spnTax2Sales);
		edtAmount2Sales = (EditText) findViewById(R.id.edtAmount2Sales);
		spnLess1Sales = (EditText) findViewById(R.id.spnLess1Sales);
		edtLess1Sales = (EditText) findViewById(R.id.edtLess1Sales);
		spnLess2Sales = (EditText) findViewById(R.id.spnLess2Sales);
		edtLess2Sales = (EditText) findViewById(R.id.edtLess2Sales);
		btnSaveItem = (Button) findViewById(R.id.btnSaveItem);

		edtRate = (EditText) findViewById(R.id.edtRate);
		edtQty = (EditText) findViewById(R.id.edtQty);
	}

	/**
	 * Index of the chosen item in itemsList, reused to read the matching row of itemHashMap.
	 */
	int position;
	/**
	 * taxCategoriesForItem lists the categories covering the chosen item; taxCategoryToApplly
	 * holds the details of the first of them and is read by calculateRate and by the quantity and
	 * rate watchers; itemHashMap holds stock rows with id and price.
	 */
	ArrayList<HashMap<String, String>> taxCategoriesForItem,
			taxCategoryToApplly, itemHashMap;
	/**
	 * Item names shown in the search dialog, in the same order as itemHashMap so one index serves
	 * both.
	 */
	ArrayList<String> itemsList;
	ArrayAdapter<String> items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = this;
		// The sales voucher layout is loaded, so widget ids and fields carry Sales names although
		// the account filled in is the purchase ledger.
		setContentView(R.layout.activity_add_items_sales_voucher);

		// call the method to set the widget reference
		setWidgetReference();

		// check if user has turned on inclusive vat option from
		// settings
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(AddItemsPurchaseVoucher.this);
		// Defaults to false, so without the preference the rate is typed directly and no inclusive
		// watcher is attached.
		if (pref.getBoolean("inclusive_vat_purchase", false)) {
			tblVatIncl.setVisibility(View.VISIBLE);
			// Touch can no longer focus the rate field, so the rate comes from the inclusive field
			// instead of being typed.
			edtRate.setFocusableInTouchMode(false);

			// watch for inclusive value field for text change
			// listener
			// if user entered value for inclusive field then we need to
			// calculate rate
			edtVatInclusiveRate.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

					// if user has selected item then only calculate rate
					if (!edtItemSales.getText().toString().isEmpty()) {

						calculateRate();

					}

				}
			});

		}

		// get Stock OR Item List so that when user click on input
		// box we will display the list to user to choose from.
		itemHashMap = new DBHandler(AddItemsPurchaseVoucher.this)
				.getStockItems();

		// for searching use only
		itemsList = new DBHandler(AddItemsPurchaseVoucher.this).getAllItems();
		// call method to implement event
		bindWidgetEvent();

		// check if edit button is pressed by user
		if (getIntent().getExtras() != null) {
			// isEditMode becomes true whenever the extras hold an edit key, whatever its value;
			// the record then comes from edit_key and its list position from index.
			isEditMode = getIntent().getExtras().containsKey("edit");
		}

		/**
		 * set the data in same page if we need to edit this record
		 */
		if (isEditMode) {
			// The stored map is expected to carry the keys the save button writes.
			data = (HashMap<String, String>) getIntent().getExtras()
					.getSerializable("edit_key");

			assert data != null;
			// The discount is set while the rate is still empty, so its watcher does not take it
			// off the stored rate, which already includes it.
			edtDiscountInPrice.setText(data.get("discount"));
			// Setting the item name fires the item watcher, which loads the tax category and fills
			// account, rate and tax names from the database; the stored values set below replace
			// them, so those lines must stay after this one.
			edtItemSales.setText(data.get("item_name"));
			edtQty.setText(data.get("qty"));
			edtRate.setText(data.get("rate"));
			// appliedDiscount is set only after the rate, because writing edtRate resets it to
			// zero; keeping the stored discount lets a new discount be measured from the
			// undiscounted rate.
			if (data.get("discount") != null && !data.get("discount").isEmpty())
				appliedDiscount = Float.parseFloat(data.get("discount"));
			spnSalAccountSales.setText(data.get("sales_ac"));
			edtSalAmountSales.setText(data.get("sales_amount"));
			edtLess1Sales.setText(data.get("less1_amount"));
			edtLess2Sales.setText(data.get("less2_amount"));
			spnLess1Sales.setText(data.get("less1_name"));
			spnLess2Sales.setText(data.get("less2_name"));
			spnTax1Sales.setText(data.get("tax1_name"));
			spnTax2Sales.setText(data.get("tax2_name"));
			spnSalAccountSales.setText(data.get("sales_ac"));
			edt1AmountSales.setText(data.get("tax1_amount"));
			edtAmount2Sales.setText(data.get("tax2_amount"));
		}
	}

	// method to bind event to widgets
	private void bindWidgetEvent() {

		// show a searchable list of items to choose from
		edtItemSales.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The adapter is rebuilt on each click from itemsList, which is loaded once in
				// onCreate.
				items = new ArrayAdapter<String>(AddItemsPurchaseVoucher.this,
						android.R.layout.simple_dropdown_item_1line, itemsList);
				Utils.showSearcDialog(items, edtItemSales,
						AddItemsPurchaseVoucher.this);

			}
		});

		edtItemSales.addTextChangedListener(new TextWatcher() {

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

				// Empty text, as after clearData, skips every lookup and leaves the other fields
				// alone.
				if (!edtItemSales.getText().toString().isEmpty()) {
					// indexOf needs the exact name, and the same index reads itemHashMap, so both
					// lists must keep one order; only the first tax category of the item is used.
					position = itemsList.indexOf(edtItemSales.getText()
							.toString());

					/**
					 * first find out tax category having this items
					 */
					taxCategoriesForItem = new DBHandler(
							AddItemsPurchaseVoucher.this)
							.getTaxHandlingItems(Integer.parseInt(itemHashMap
									.get(position).get("id")));

					/**
					 * get tax category detail using tax category name
					 */
					taxCategoryToApplly = new DBHandler(
							AddItemsPurchaseVoucher.this)
							.getTaxCategoryBasedOnName(taxCategoriesForItem
									.get(0).get("tax_category"));

					// set purchase account
					spnSalAccountSales.setText(taxCategoryToApplly.get(0).get(
							"purchase_ledger"));

					// set rate
					edtRate.setText(itemHashMap.get(position).get("price"));

					// set tax1
					spnTax1Sales.setText(taxCategoryToApplly.get(0).get(
							"tax1"));

					// set tax2 if the category has an additional tax
					if (!taxCategoryToApplly.get(0).get("add_tax1").isEmpty()) {
						// When add_tax1 is empty, spnTax2Sales keeps whatever text it had before.
						spnTax2Sales.setText(taxCategoryToApplly.get(0).get(
								"add_tax1"));
					}

				}

			}
		});

		// Purchase accounts are queried again from DBHandler on every click.
		spnSalAccountSales.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ArrayAdapter<String> purchaseAdapter = new ArrayAdapter<String>(
						AddItemsPurchaseVoucher.this,
						android.R.layout.simple_dropdown_item_1line,
						new DBHandler(AddItemsPurchaseVoucher.this)
								.getAllPurchaseAccount());

				Utils.showSearcDialog(purchaseAdapter, spnSalAccountSales,
						AddItemsPurchaseVoucher.this);

			}
		});

		btnSaveItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Nothing is saved unless Utils.isEmptyEditText reports the item field as filled;
				// the message is handed to it for the empty case.
				if (!Utils
						.isEmptyEditText(edtItemSales, "Please select item")) {

					// Keys match the ones onCreate reads back in edit mode, plus vat_incl_rate and
					// grand.
					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap.put("item_name", edtItemSales.getText().toString());
					hashMap.put("qty", edtQty.getText().toString());
					hashMap.put("vat_incl_rate", edtVatInclusiveRate.getText()
							.toString());
					hashMap.put("rate", edtRate.getText().toString());
					hashMap.put("discount", edtDiscountInPrice.getText()
							.toString());
					hashMap.put("sales_ac", spnSalAccountSales.getText()
							.toString());
					hashMap.put("sales_amount", edtSalAmountSales.getText()
							.toString());

					hashMap.put("tax1_name", spnTax1Sales.getText().toString());
					hashMap.put("tax1_amount", edt1AmountSales.getText()
							.toString());
					hashMap.put("tax2_name", spnTax2Sales.getText().toString());
					hashMap.put("tax2_amount", edtAmount2Sales.getText()
							.toString());

					hashMap.put("less1_name", spnLess1Sales.getText()
							.toString());
					hashMap.put("less1_amount", edtLess1Sales.getText()
							.toString());
					hashMap.put("less2_name", spnLess2Sales.getText()
							.toString());
					hashMap.put("less2_amount", edtLess2Sales.getText()
							.toString());

					// The grand total is worked out from the fields as they stand at the moment of
					// saving.
					hashMap.put("grand", calculateGrandTotal());

					if (isEditMode) {
						// In edit mode the entry at the index extra is replaced and the screen
						// closes; otherwise the map is appended and the form is cleared for the
						// next item.
						ItemsPurchaseVoucherActivity.getInstance().data.set(
								getIntent().getExtras().getInt("index"),
								hashMap);
						finish();
					} else {
						ItemsPurchaseVoucherActivity.getInstance().data
								.add(hashMap);
					}

					// clear data for instance
					clearData();

				}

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

				// Both quantity and rate must be present; the amount is qty times rate, so 2 at 50
				// gives 100.
				if (!edtQty.getText().toString().isEmpty()
						&& !edtRate.getText().toString().isEmpty()) {

					float qty = Float
							.parseFloat(edtQty.getText().toString());
					float rate = Float
							.parseFloat(edtRate.getText().toString());
					edtSalAmountSales.setText((qty * rate) + "");

					// A tax amount is computed only when its name field is filled, using the
					// category's percentage rather than the tax picked in the dialog: a 12% tax1
					// on that 100 gives 12.
					if (!spnTax1Sales.getText().toString().isEmpty()) {
						float categoryPercentage = (Float
								.parseFloat(taxCategoryToApplly.get(0).get(
										"tax1_percentage"))) / 100;
						edt1AmountSales.setText((qty * rate
								* categoryPercentage)
								+ "");

					}
					// The second tax works the same way with add_tax1_percentage.
					if (!spnTax2Sales.getText().toString().isEmpty()) {
						float categoryPercentage = (Float
								.parseFloat(taxCategoryToApplly.get(0).get(
										"add_tax1_percentage"))) / 100;
						edtAmount2Sales.setText((qty * rate
								* categoryPercentage)
								+ "");

					}

				}

			}
		});

		edtRate.addTextChangedListener(new TextWatcher() {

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
				// Any rate change not made by the discount watcher, such as typing, choosing an
				// item, the inclusive calculation or clearing, drops the remembered discount,
				// since the new rate no longer has it taken off.
				if (!applyingDiscount)
					appliedDiscount = 0;

				// From here the steps match the quantity watcher, so a changed rate refreshes the
				// amount and both taxes.
				if (!edtQty.getText().toString().isEmpty()
						&& !edtRate.getText().toString().isEmpty()) {

					float qty = Float
							.parseFloat(edtQty.getText().toString());
					float rate = Float
							.parseFloat(edtRate.getText().toString());
					edtSalAmountSales.setText((qty * rate) + "");

					if (!spnTax1Sales.getText().toString().isEmpty()) {
						float categoryPercentage = (Float
								.parseFloat(taxCategoryToApplly.get(0).get(
										"tax1_percentage"))) / 100;
						edt1AmountSales.setText((qty * rate
								* categoryPercentage)
								+ "");

					}

					if (!spnTax2Sales.getText().toString().isEmpty()) {
						float categoryPercentage = (Float
								.parseFloat(taxCategoryToApplly.get(0).get(
										"add_tax1_percentage"))) / 100;
						edtAmount2Sales.setText((qty * rate
								* categoryPercentage)
								+ "");

					}

				}

			}
		});

		edtDiscountInPrice.addTextChangedListener(new TextWatcher() {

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

				// Needs both a discount and a rate; clearing the discount leaves the rate as it
				// is.
				if (!edtDiscountInPrice.getText().toString().isEmpty()
						&& !edtRate.getText().toString().isEmpty()) {

					// Adding appliedDiscount back undoes the previous discount: a shown 90 after a
					// discount of 10, given a new discount of 15, becomes 100 - 15 = 85 rather
					// than 75.
					float rate = Float
							.parseFloat(edtRate.getText().toString()) + appliedDiscount;

					float dicountInPrice = Float.parseFloat(edtDiscountInPrice
							.getText().toString());
					// For example, a rate of 100 less a discount of 10 gives 90, also when an
					// earlier discount was taken off before. Writing edtRate fires the rate
					// watcher, so amount and taxes follow the discounted rate.
					float finalRate = rate - dicountInPrice;
					// The flag stays set while setText runs the rate watcher, so that watcher
					// keeps appliedDiscount; the new discount is stored only afterwards, ready for
					// the next change.
					applyingDiscount = true;
					edtRate.setText(finalRate + "");
					applyingDiscount = false;
					appliedDiscount = dicountInPrice;

				}

			}
		});

		// Both tax name fields pick from the same tax party list; the choice only names the tax,
		// since its percentage still comes from the item's category.
		spnTax1Sales.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ArrayAdapter<String> tax1Adapter = new ArrayAdapter<String>(
						AddItemsPurchaseVoucher.this,
						android.R.layout.simple_dropdown_item_1line,
						new DBHandler(AddItemsPurchaseVoucher.this)
								.getTaxParties());

				Utils.showSearcDialog(tax1Adapter, spnTax1Sales,
						AddItemsPurchaseVoucher.this);

			}
		});

		spnTax2Sales.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ArrayAdapter<String> tax1Adapter = new ArrayAdapter<String>(
						AddItemsPurchaseVoucher.this,
						android.R.layout.simple_dropdown_item_1line,
						new DBHandler(AddItemsPurchaseVoucher.this)
								.getTaxParties());

				Utils.showSearcDialog(tax1Adapter, spnTax2Sales,
						AddItemsPurchaseVoucher.this);

			}
		});

		// Both deduction fields pick from the sales-less party list; their amounts are not
		// computed here and enter only the grand total.
		spnLess1Sales.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ArrayAdapter<String> less1Adapter = new ArrayAdapter<String>(
						AddItemsPurchaseVoucher.this,
						android.R.layout.simple_dropdown_item_1line,
						new DBHandler(AddItemsPurchaseVoucher.this)
								.getSalesLessParties());

				Utils.showSearcDialog(less1Adapter, spnLess1Sales,
						AddItemsPurchaseVoucher.this);

			}
		});

		spnLess2Sales.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ArrayAdapter<String> less1Adapter = new ArrayAdapter<String>(
						AddItemsPurchaseVoucher.this,
						android.R.layout.simple_dropdown_item_1line,
						new DBHandler(AddItemsPurchaseVoucher.this)
								.getSalesLessParties());

				Utils.showSearcDialog(less1Adapter, spnLess2Sales,
						AddItemsPurchaseVoucher.this);

			}
		});

		// show discount dialog when user clicks on discount in
		// price
		edtDiscountInPrice.setOnClickListener(new View.OnClickListener() {

			// Either discount field opens the same dialog, and its Ok button fills both fields.
			@Override
			public void onClick(View v) {
				showDiscountDialog();

			}
		});

		// show discount dialog when user clicks on discount in
		// per
		edtDiscountInPer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDiscountDialog();
			}
		});

	}
}
