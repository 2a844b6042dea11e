/*
 * Screen for entering one line item of a retail purchase voucher. The user picks an item, a
 * purchase account, and tax and deduction parties from searchable lists, then enters quantity,
 * rate and discount, while text watchers keep the amount and tax fields in step. onCreate loads
 * the stock items and item names from the database and binds the events, and in edit mode it fills
 * the fields from a map passed in the intent. The item, quantity, rate, discount and VAT-inclusive
 * rate fields feed each other through watchers, with appliedDiscount and applyingDiscount
 * recording how much discount the shown rate already includes. Saving builds a map of every field
 * plus a grand total, then adds it to the data list of ItemRetailPurchaseVoucherActivity or
 * replaces an entry in it.
 */
package com.elrotix.satellite;

import android.app.Activity;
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
import android.widget.TextView;

import com.libs.materialdialogs.MaterialDialog;
import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class AddItemsRetailPurchaseVoucher extends Activity {
    EditText edtItemSales;
    /**
     * Item names offered in the item search dialog; the index of a name here is also used as the
     * index into itemHashMap.
     */
    ArrayList<String> itemsList;
    /**
     * Tax category rows for the chosen item; only the first row is read.
     */
    ArrayList<HashMap<String, String>> taxCategoriesForItem;
    /**
     * Assigned only in calculateRate; the quantity and rate watchers read the tax percentage keys
     * from its first row.
     */
    ArrayList<HashMap<String, String>> taxCategoryToApplly;
    EditText spnSalAccountSales, spnTax1Sales, spnTax2Sales, spnLess2Sales, spnLess1Sales;
    EditText edtSalAmountSales, edt1AmountSales, edtAmount2Sales, edtLess2Sales, edtLess1Sales, edtRate;
    Button btnSaveItem;
    ArrayAdapter<String> items;
    ArrayList<HashMap<String, String>> itemHashMap;
    /**
     * Index of the chosen item in itemsList, set by the item watcher and read later by
     * calculateRate.
     */
    int position;
    EditText edtQty;
    EditText edtDiscountInPer, edtDiscountInPrice;
    TextView tvsac;
    TableRow tblVatIncl;
    EditText edtVatInclusiveRate;
    HashMap<String, String> data;
    boolean isEditMode = false;
    // The discount already taken off the rate shown, and whether the discount watcher is the one
    // setting the rate.
    float appliedDiscount = 0;
    boolean applyingDiscount = false;
    AddItemsRetailPurchaseVoucher instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance=this;
        setContentView(R.layout.activity_add_items_sales_voucher);
        setWidgetReference();

        // With the inclusive_vat_purchase preference on, the VAT-inclusive row is shown and the
        // rate field cannot be focused by touch, so the rate comes from calculateRate.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("inclusive_vat_purchase", false)) {
            tblVatIncl.setVisibility(TableRow.VISIBLE);
            edtRate.setFocusableInTouchMode(false);
            edtVatInclusiveRate.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // calculateRate needs position from a chosen item, so nothing is computed
                    // until an item name is present.
                    if (!edtItemSales.getText().toString().isEmpty()) {
                        calculateRate();
                    }
                }
            });


        }

        // The two lists come from separate queries, and the item watcher reads itemHashMap at the
        // index it found in itemsList, so both must list items in the same order.
        itemHashMap = new DBHandler(this).getStockItems();
        itemsList = new DBHandler(this).getAllItems();
        // Watchers are bound before the edit data is written, so setting the fields below fires
        // them just as typing would.
        bindWidgetEvent();

        if (getIntent().getExtras() != null) {
            // Edit mode depends only on the presence of the "edit" extra; the row itself is under
            // "edit_key" and its list position under "index".
            isEditMode = getIntent().getExtras().containsKey("edit");
        }
        if (isEditMode) {
            data = (HashMap<String, String>) getIntent().getExtras().getSerializable("edit_key");
            assert data != null;
            // The discount is set while the rate is still empty, so its watcher does not take it
            // off the saved rate, which already includes it.
            edtDiscountInPrice.setText(data.get("discount"));
            // Setting the item name fires its watcher, which writes the item's stock price to the
            // rate; the saved rate set two lines later replaces it.
            edtItemSales.setText(data.get("item_name"));
            edtQty.setText(data.get("qty"));
            edtRate.setText(data.get("rate"));
            if (data.get("discount") != null && !data.get("discount").isEmpty())
                appliedDiscount = Float.parseFloat(data.get("discount"));
            // The saved amounts are written after the quantity and rate, so they overwrite
            // whatever the quantity and rate watchers computed.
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

    // Derives the rate without VAT from the VAT-inclusive rate.
    private void calculateRate() {
        if (!edtVatInclusiveRate.getText().toString().isEmpty()) {
            // The percentage is the chosen item's first tax category's.
            taxCategoriesForItem = new DBHandler(this).getTaxHandlingItems(Integer.parseInt(itemHashMap.get(position).get("id")));
            taxCategoryToApplly = new DBHandler(this).getTaxCategoryBasedOnName(taxCategoriesForItem.get(0).get("tax_category"));
            // Example: a category percentage of 18 gives a divisor of 1.18, so an inclusive rate
            // of 118 yields 100.0. Writing the rate then fires the rate watcher, which updates the
            // amount and taxes.
            float percentage = 1 + (Float.parseFloat(taxCategoryToApplly.get(0).get("percentage")) / 100);
            float inclusiveAmount = Float.parseFloat(edtVatInclusiveRate.getText().toString());
            float finalRate = inclusiveAmount / percentage;
            edtRate.setText("" + finalRate);
        }
    }

    /**
     * Attaches every click and text listener. Each picker builds an adapter over a fresh database
     * list and passes the clicked field to Utils.showSearcDialog.
     */
    private void bindWidgetEvent() {

        edtItemSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items = new ArrayAdapter<String>(AddItemsRetailPurchaseVoucher.this,
                        android.R.layout.simple_dropdown_item_1line, itemsList);
                Utils.showSearcDialog(items, edtItemSales, AddItemsRetailPurchaseVoucher.this);
            }
        });
        edtItemSales.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!edtItemSales.getText().toString().isEmpty()) {
                    // The index found here is reused for itemHashMap and later by calculateRate.
                    // Writing the price fires the rate watcher.
                    position = itemsList.indexOf(edtItemSales.getText().toString());
                    edtRate.setText(itemHashMap.get(position).get("price"));
                }
            }
        });

        spnSalAccountSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ArrayAdapter<String> purchaseAdapter = new ArrayAdapter<String>(AddItemsRetailPurchaseVoucher.this,
                        android.R.layout.simple_dropdown_item_1line, new DBHandler(AddItemsRetailPurchaseVoucher.this).getAllPurchaseAccount());
                Utils.showSearcDialog(purchaseAdapter, spnSalAccountSales, AddItemsRetailPurchaseVoucher.this);

            }
        });


        btnSaveItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving proceeds only when Utils.isEmptyEditText returns false for the item
                // field.
                if (!Utils.isEmptyEditText(edtItemSales, "Please select item")) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("item_name", edtItemSales.getText().toString());
                    hashMap.put("qty", edtQty.getText().toString());
                    hashMap.put("vat_incl_rate", edtVatInclusiveRate.getText().toString());
                    hashMap.put("rate", edtRate.getText().toString());
                    hashMap.put("discount", edtDiscountInPrice.getText().toString());
                    hashMap.put("sales_ac", spnSalAccountSales.getText().toString());
                    hashMap.put("sales_amount", edtSalAmountSales.getText().toString());
                    hashMap.put("tax1_name", spnTax1Sales.getText().toString());
                    hashMap.put("tax1_amount", edt1AmountSales.getText().toString());
                    hashMap.put("tax2_name", spnTax2Sales.getText().toString());
                    hashMap.put("tax2_amount", edtAmount2Sales.getText().toString());
                    hashMap.put("less1_name", spnLess1Sales.getText().toString());
                    hashMap.put("less1_amount", edtLess1Sales.getText().toString());
                    hashMap.put("less2_name", spnLess2Sales.getText().toString());
                    hashMap.put("less2_amount", edtLess2Sales.getText().toString());
                    // The grand total is computed from the amount fields as they stand at save
                    // time.
                    hashMap.put("grand", calculateGrandTotal());

                    // In edit mode the map replaces the entry at the intent's "index" and the
                    // screen closes. Otherwise it is appended to the shared list and the form is
                    // cleared for the next item. Both branches rely on
                    // ItemRetailPurchaseVoucherActivity.getInstance() returning the screen that
                    // owns the list.
                    if (isEditMode) {
                        ItemRetailPurchaseVoucherActivity.getInstance().data.set(getIntent().getExtras().getInt("index"), hashMap);
                        finish();
                    } else {
                        ItemRetailPurchaseVoucherActivity.getInstance().data.add(hashMap);
                    }
                    clearData();
                }

            }

        });
        edtQty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Amount is quantity times rate, and each tax amount is that product times its
                // percentage over 100. Example: qty 2, rate 50 and a tax1 percentage of 5 give an
                // amount of 100.0 and a tax of 5.0. A tax line is recomputed only when its party
                // field holds a name.
                if (!edtQty.getText().toString().isEmpty()) {
                    if (!edtRate.getText().toString().isEmpty()) {
                        float qty = Float.parseFloat(edtQty.getText().toString());
                        float rate = Float.parseFloat(edtRate.getText().toString());
                        edtSalAmountSales.setText(qty * rate + "");
                        float per;
                        if (!spnTax1Sales.getText().toString().isEmpty()) {
                            // The first tax uses the tax1_percentage key and the second uses
                            // add_tax1_percentage, both from the first row of taxCategoryToApplly.
                            per = Float.parseFloat(taxCategoryToApplly.get(0).get("tax1_percentage")) / 100;
                            edt1AmountSales.setText((qty * rate * per) + "");
                        }
                        if (!spnTax2Sales.getText().toString().isEmpty()) {
                            per = Float.parseFloat(taxCategoryToApplly.get(0).get("add_tax1_percentage")) / 100;
                            edtAmount2Sales.setText((qty * rate * per) + "");
                        }
                    }
                }
            }
        });
        edtRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any rate write not made by the discount watcher, such as the user typing or an
                // item being picked, means the shown rate carries no discount.
                if (!applyingDiscount)
                    appliedDiscount = 0;
                // Repeats the quantity watcher's calculation, so the amounts follow whichever of
                // the two fields changed last.
                if (!edtQty.getText().toString().isEmpty()) {
                    if (!edtRate.getText().toString().isEmpty()) {
                        float qty = Float.parseFloat(edtQty.getText().toString());
                        float rate = Float.parseFloat(edtRate.getText().toString());
                        edtSalAmountSales.setText(qty * rate + "");
                        float per2;
                        if (!spnTax1Sales.getText().toString().isEmpty()) {
                            per2 = Float.parseFloat(taxCategoryToApplly.get(0).get("tax1_percentage")) / 100;
                            edt1AmountSales.setText((qty * rate * per2) + "");
                        }
                        if (!spnTax2Sales.getText().toString().isEmpty()) {
                            per2 = Float.parseFloat(taxCategoryToApplly.get(0).get("add_tax1_percentage")) / 100;
                            edtAmount2Sales.setText((qty * rate * per2) + "");
                        }
                    }
                }
            }
        });

        edtDiscountInPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change to the discount field subtracts its whole value from the rate as it
                // was before any earlier discount. Example: a rate of 100 and a discount of 10
                // give 90. Writing the rate then fires the rate watcher, which updates the amount
                // and taxes.
                if (!edtDiscountInPrice.getText().toString().isEmpty()) {
                    if (!edtRate.getText().toString().isEmpty()) {
                        float rate = Float.parseFloat(edtRate.getText().toString()) + appliedDiscount;
                        float dicountInPrice = Float.parseFloat(edtDiscountInPrice.getText().toString());
                        float finalRate = rate - dicountInPrice;
                        // The flag brackets the write so the rate watcher, which runs inside
                        // setText, keeps appliedDiscount; only then is the new discount recorded.
                        // Example continued: changing the discount from 10 to 15 adds 10 back to
                        // 90 and gives 85.
                        applyingDiscount = true;
                        edtRate.setText(finalRate + "");
                        applyingDiscount = false;
                        appliedDiscount = dicountInPrice;
                    }
                }
            }
        });
        // Both tax fields pick from the same tax parties list, and both deduction fields pick from
        // the sales less parties list.
        spnTax1Sales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ArrayAdapter<String> tax1Adapter = new ArrayAdapter<String>(AddItemsRetailPurchaseVoucher.this,
                        android.R.layout.simple_dropdown_item_1line, new DBHandler(AddItemsRetailPurchaseVoucher.this).getTaxParties());
                Utils.showSearcDialog(tax1Adapter, spnTax1Sales, AddItemsRetailPurchaseVoucher.this);

            }
        });
        spnTax2Sales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ArrayAdapter<String> tax1Adapter = new ArrayAdapter<String>(AddItemsRetailPurchaseVoucher.this,
                        android.R.layout.simple_dropdown_item_1line, new DBHandler(AddItemsRetailPurchaseVoucher.this).getTaxParties());
                Utils.showSearcDialog(tax1Adapter, spnTax2Sales, AddItemsRetailPurchaseVoucher.this);

            }
        });
        spnLess1Sales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ArrayAdapter<String> less1Adapter = new ArrayAdapter<String>(AddItemsRetailPurchaseVoucher.this,
                        android.R.layout.simple_dropdown_item_1line, new DBHandler(AddItemsRetailPurchaseVoucher.this).getSalesLessParties());
                Utils.showSearcDialog(less1Adapter, spnLess1Sales, AddItemsRetailPurchaseVoucher.this);

            }
        });
        spnLess2Sales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ArrayAdapter<String> less1Adapter = new ArrayAdapter<String>(AddItemsRetailPurchaseVoucher.this,
                        android.R.layout.simple_dropdown_item_1line, new DBHandler(AddItemsRetailPurchaseVoucher.this).getSalesLessParties());
                Utils.showSearcDialog(less1Adapter, spnLess2Sales, AddItemsRetailPurchaseVoucher.this);

            }
        });

        // Clicking either discount field opens the same dialog, which fills both.
        edtDiscountInPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDiscountDialog();

            }
        });
        edtDiscountInPer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDiscountDialog();

            }
        });

    }

    /**
     * Builds a dialog with a percent field and an amount field. Typing a percent fills the amount,
     * and Ok copies both back into the form.
     */
    private void showDiscountDialog() {
        final MaterialDialog materialDialog = new MaterialDialog(this);
        materialDialog.setTitle("Discount");
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        final EditText edtPer = new EditText(this);
        final EditText edtPrice = new EditText(this);
        edtPer.setHint("Discount in %");
        edtPrice.setHint("Discount in Rs.");
        edtPer.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        edtPrice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        linearLayout.addView(edtPer);
        linearLayout.addView(edtPrice);
        materialDialog.setContentView(linearLayout);

        edtPer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: a rate of 200 before any discount and 5% give a discount of 10. Clearing
                // the percent field resets the amount to "0".
                if (!edtPer.getText().toString().isEmpty()) {
                    if (!edtRate.getText().toString().isEmpty()) {
                        float rate = Float.parseFloat(edtRate.getText().toString()) + appliedDiscount;
                        float percentage = Float.parseFloat(edtPer.getText().toString()) / 100;
                        edtPrice.setText((rate * percentage) + "");

                    }
                } else
                    edtPrice.setText("0");
            }
        });
        materialDialog.setPositiveButton("Ok", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtDiscountInPer.setText(edtPer.getText().toString());
                // Setting the amount field fires the discount watcher, which applies the discount
                // to the rate; the percent field has no watcher of its own on the form.
                edtDiscountInPrice.setText(edtPrice.getText().toString());
                materialDialog.dismiss();
            }
        });
        materialDialog.show();
    }

    /**
     * Empty fields count as zero. Example: an amount of 100, taxes of 5 and 5, and deductions of 2
     * and 3 give 100 + 5 + 5 - (2 + 3) = 105.0, returned as a string.
     */
    private String calculateGrandTotal() {
        float salsAc = 0, tax1 = 0, tax2 = 0, less1 = 0, less2 = 0, grandToral;
        if (!edtSalAmountSales.getText().toString().isEmpty())
            salsAc = Float.parseFloat(edtSalAmountSales.getText().toString());
        if (!edt1AmountSales.getText().toString().isEmpty())
            tax1 = Float.parseFloat(edt1AmountSales.getText().toString());
        if (!edtAmount2Sales.getText().toString().isEmpty())
            tax2 = Float.parseFloat(edtAmount2Sales.getText().toString());
        if (!edtLess1Sales.getText().toString().isEmpty())
            less1 = Float.parseFloat(edtLess1Sales.getText().toString());
        if (!edtLess2Sales.getText().toString().isEmpty())
            less2 = Float.parseFloat(edtLess2Sales.getText().toString());
        grandToral = salsAc + tax1 + tax2;
        grandToral = grandToral - (less1 + less2);
        return grandToral + "";
    }

    /**
     * The item name is cleared first, and empty qty and rate values make the watchers skip.
     */
    private void clearData() {
        edtItemSales.setText("");
        spnLess2Sales.setText("");
        spnLess1Sales.setText("");
        spnTax2Sales.setText("");
        spnTax1Sales.setText("");
        spnSalAccountSales.setText("");
        edtSalAmountSales.setText("");
        // Clearing the rate fires its watcher, which resets appliedDiscount to zero before the
        // next item is entered.
        edtRate.setText("");
        edtQty.setText("");
        edt1AmountSales.setText("");
        edtAmount2Sales.setText("");
        edtLess2Sales.setText("");
        edtLess1Sales.setText("");
        // The discount is cleared after the rate, so its watcher finds an empty field and leaves
        // the rate alone.
        edtDiscountInPrice.setText("");
        edtDiscountInPer.setText("");
        edtVatInclusiveRate.setText("");
    }

    /**
     * Looks up each widget by id in the layout set in onCreate. It must therefore run after
     * setContentView and before any listener or field access.
     */
    private void setWidgetReference() {
        tvsac = (TextView) findViewById(R.id.tvsac);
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

}
