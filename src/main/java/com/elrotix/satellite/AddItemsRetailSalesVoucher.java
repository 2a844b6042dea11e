/*
 * Collects one line item of a retail sales voucher (item, quantity, rate, discount, sales account,
 * two tax and two "less" entries) and returns it as a string map to the shared data list of
 * ItemsRetailSalesVoucherActivity. Text watchers chain the fields together. Choosing an item fills
 * the rate from its stock price, and a discount or a VAT-inclusive rate rewrites the rate. Rate
 * and quantity changes recompute the amount as their product. The discount and rate watchers share
 * appliedDiscount and applyingDiscount, so each new discount is taken from the undiscounted rate.
 * Saving either replaces the edited row and closes, or appends a new row and clears the form.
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
import android.widget.TextView;

import com.libs.materialdialogs.MaterialDialog;
import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class AddItemsRetailSalesVoucher extends Activity {

    EditText edtItemSales;
    EditText spnSalAccountSales;
    EditText spnTax1Sales;
    EditText spnTax2Sales;
    EditText spnLess1Sales;
    EditText spnLess2Sales;
    EditText edtSalAmountSales;
    EditText edtRate;
    EditText edtDiscountInPer;
    EditText edtDiscountInPrice;
    EditText edt1AmountSales;
    EditText edtAmount2Sales;
    EditText edtLess1Sales;
    EditText edtLess2Sales;
    EditText edtQty;
    EditText edtVatInclusiveRate;
    Button btnSaveItem;
    ArrayAdapter<String> items;
    /**
     * Item names, matched by position against itemHashMap (stock item rows with "id" and "price"),
     * so both lists must keep the same order.
     */
    ArrayList<String> itemsList;
    ArrayList<HashMap<String, String>> itemHashMap;

    /**
     * The row being edited, read from the "edit_key" extra, with the same keys that the save
     * button writes.
     */
    HashMap<String, String> data;
    /**
     * The item's tax categories and the matching category rows, both filled by calculateRate on
     * each recalculation.
     */
    ArrayList<HashMap<String, String>> taxCategoriesForItem;

    ArrayList<HashMap<String, String>> taxCategoryToApplly;
    /**
     * Set when the launching intent carries an "edit" extra. It makes saving replace the row at
     * the "index" extra and close, instead of appending.
     */
    boolean isEditMode = false;
    // The discount already taken off the rate shown, and whether the discount watcher is the one
    // setting the rate.
    float appliedDiscount = 0;
    boolean applyingDiscount = false;
    int position;
    AddItemsRetailSalesVoucher instance;
    TextView tvsac;
    TableRow tblVatIncl;

    // Derives the net rate from the VAT-inclusive rate.
    private void calculateRate() {
        // The chosen item's first tax category gives the "percentage". For example, 5 gives a
        // divisor of 1.05, and an inclusive rate of 105 gives a rate of 100.
        if (!edtVatInclusiveRate.getText().toString().isEmpty()) {
            // The typed item name must be present in itemsList. Otherwise indexOf returns -1 and
            // the itemHashMap lookup throws.
            int position = itemsList.indexOf(edtItemSales.getText().toString());
            // Looks up the item's tax handling by its numeric "id", then looks up the first
            // category's row by name to get its percentage.
            taxCategoriesForItem = new DBHandler(this).getTaxHandlingItems(Integer.parseInt(itemHashMap.get(position).get("id")));
            taxCategoryToApplly = new DBHandler(this).getTaxCategoryBasedOnName(taxCategoriesForItem.get(0).get("tax_category"));
            float divideValue = 1 + Float.parseFloat(taxCategoryToApplly.get(0).get("percentage")) / 100;
            float inclusiveAmount = Float.parseFloat(edtVatInclusiveRate.getText().toString());
            float finalRate = inclusiveAmount / divideValue;
            // Writes a float string such as "100.0". This fires the rate watcher, which zeroes
            // appliedDiscount and recomputes the amount when a quantity is present.
            edtRate.setText(finalRate + "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as a reference to this activity, and assigned before any widget work.
        instance = this;
        setContentView(R.layout.activity_add_items_sales_voucher);
        // Must follow setContentView, because the lookups need the inflated layout, and must
        // precede every use of the widget fields below.
        setWidgetReference();
        tvsac.setText("Sales A/c");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The "inclusive_vat_sales" preference, false by default, decides whether the
        // VAT-inclusive rate row is shown and drives the rate.
        boolean isVatInklusiv = prefs.getBoolean("inclusive_vat_sales", false);
        if (isVatInklusiv == true) {
            tblVatIncl.setVisibility(View.VISIBLE);
            // With the VAT-inclusive row active, tapping the rate field does not focus it for
            // typing, so the rate comes from calculateRate.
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
                    // Runs only once an item is chosen, because calculateRate needs that item's
                    // tax category.
                    if (!edtItemSales.getText().toString().isEmpty()) {
                        calculateRate();
                    }
                }
            });
        }
        // The listeners fire only on later text changes, so they can be bound before the item
        // lists exist. The lists must still be loaded before the edit-mode writes below.
        bindWidgetEvent();
        itemHashMap = new DBHandler(this).getStockItems();
        itemsList = new DBHandler(this).getAllItems();
        // getExtras is null on a plain launch, which leaves the activity in add mode.
        if (getIntent().getExtras() != null)
            isEditMode = getIntent().getExtras().containsKey("edit");
        if (isEditMode) {
            data = (HashMap<String, String>) getIntent().getExtras().getSerializable("edit_key");
            assert data != null;
            // Set while the rate is still empty, so the discount watcher skips it and the stored
            // discount is not subtracted a second time.
            edtDiscountInPrice.setText(data.get("discount"));
            // Fires the item watcher, which fills the rate from the item's stock price. The saved
            // rate below then replaces it.
            edtItemSales.setText(data.get("item_name"));
            edtQty.setText(data.get("qty"));
            // Fires the rate watcher, which zeroes appliedDiscount and computes qty times rate.
            // That is why appliedDiscount is restored only after this line.
            edtRate.setText(data.get("rate"));
            if (data.get("discount") != null && !data.get("discount").isEmpty())
                appliedDiscount = Float.parseFloat(data.get("discount"));
            spnSalAccountSales.setText(data.get("sales_ac"));
            // Written after qty and rate, so the saved amount replaces the one the watchers just
            // computed.
            edtSalAmountSales.setText(data.get("sales_amount"));
            edtLess1Sales.setText(data.get("less1_amount"));
            edtLess2Sales.setText(data.get("less2_amount"));
            spnLess1Sales.setText(data.get("less1_name"));
            spnLess2Sales.setText(data.get("less2_name"));
            spnSalAccountSales.setText(data.get("sales_ac"));
            spnTax1Sales.setText(data.get("tax1_name"));
            spnTax2Sales.setText(data.get("tax2_name"));
            edt1AmountSales.setText(data.get("tax1_amount"));
            edtAmount2Sales.setText(data.get("tax2_amount"));
            // In VAT-inclusive mode, with an item set, this fires calculateRate, so the rate shown
            // afterwards is derived from this inclusive rate.
            edtVatInclusiveRate.setText(data.get("vat_incl_rate"));
        }
    }

    /**
     * Wires the picker fields to search dialogs and attaches the watchers that chain item,
     * discount, quantity and rate into the amount.
     */
    private void bindWidgetEvent() {
        spnSalAccountSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sales accounts are queried fresh on every click and passed with the field to
                // Utils.showSearcDialog.
                ArrayAdapter<String> purchaseAdapter = new ArrayAdapter<>(AddItemsRetailSalesVoucher
                        .this, android.R.layout.simple_dropdown_item_1line,
                        new DBHandler(AddItemsRetailSalesVoucher.this)
                                .getSalesAccounts());
                Utils.showSearcDialog(purchaseAdapter,
                        spnSalAccountSales, AddItemsRetailSalesVoucher.this);
            }
        });
        edtItemSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the item names on every click, while itemHashMap stays as loaded in
                // onCreate. The index match in the item watcher relies on both keeping the same
                // order.
                itemsList = new DBHandler(AddItemsRetailSalesVoucher
                        .this).getAllItems();
                items = new ArrayAdapter<>(AddItemsRetailSalesVoucher.this,
                        android.R.layout.simple_dropdown_item_1line, itemsList);
                Utils.showSearcDialog(items, edtItemSales,
                        AddItemsRetailSalesVoucher.this);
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
                // An empty name, as written by clearData, is skipped, so clearing the form leaves
                // the rate alone.
                if (!edtItemSales.getText().toString().isEmpty()) {
                    int position = itemsList.indexOf(edtItemSales.getText()
                            .toString());
                    // The stock price becomes the new rate. This fires the rate watcher, which
                    // drops any applied discount and refreshes the amount.
                    edtRate.setText(itemHashMap.get(position).get("price"));
                }
            }
        });
        btnSaveItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is built only when the item field passes Utils.isEmptyEditText with the
                // given message.
                if (!Utils.isEmptyEditText(edtItemSales, "Please select item")) {
                    // These keys are the same ones onCreate reads in edit mode, so a saved row can
                    // be reopened for editing. "grand" is the only extra key.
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
                    // Recomputed from the current field values at save time, not kept up to date
                    // while typing.
                    hashMap.put("grand", calculateGrandTotal());
                    if (isEditMode) {
                        // Replaces the row at the position passed in the "index" extra. finish()
                        // only schedules the close, so clearData below still runs.
                        ItemsRetailSalesVoucherActivity.getInstance().data.set(getIntent().getExtras().getInt("index"), hashMap);
                        finish();
                    } else {
                        // Appends and keeps the activity open, so the cleared form can take the
                        // next item.
                        ItemsRetailSalesVoucherActivity.getInstance().data.add(hashMap);
                    }
                    clearData();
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
                // This subtracts the discount from the rate as it was before any earlier discount.
                // For example, a rate of 200 with a discount of 20 becomes 180.0. The new rate then
                // fires the rate watcher and refreshes the amount.
                if (!edtDiscountInPrice.getText().toString().isEmpty()) {
                    if (!edtRate.getText().toString().isEmpty()) {
                        float rate = Float.parseFloat(edtRate.getText().toString()) + appliedDiscount;
                        float dicountInPrice = Float.parseFloat(edtDiscountInPrice.getText().toString());
                        float finalRate = rate - dicountInPrice;
                        // The rate watcher runs inside setText. The flag tells it this change is a
                        // discount, so it keeps appliedDiscount instead of zeroing it.
                        applyingDiscount = true;
                        edtRate.setText("" + finalRate);
                        applyingDiscount = false;
                        // Recorded after the rewrite. For example, with 20 applied and a rate of
                        // 180, a new discount of 30 gives 180 + 20 - 30 = 170.0.
                        appliedDiscount = dicountInPrice;
                    }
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
                // Amount is qty times rate, so 3 and 180.0 give "540.0". If either field is empty,
                // the amount keeps its last value.
                if (!edtQty.getText().toString().isEmpty()) {
                    if (!edtRate.getText().toString().isEmpty()) {
                        float qty = Float.parseFloat(edtQty.getText().toString());
                        float ratte = Float.parseFloat(edtRate.getText().toString());
                        edtSalAmountSales.setText("" + (qty * ratte));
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
                // Any rate change not made by the discount watcher, such as picking an item,
                // typing a rate or calculateRate, sets a new base rate, so the old discount no
                // longer applies.
                if (!applyingDiscount)
                    appliedDiscount = 0;
                // Same product as the quantity watcher, so changing either field refreshes the
                // amount.
                if (!edtQty.getText().toString().isEmpty()) {
                    if (!edtRate.getText().toString().isEmpty()) {
                        float qty = Float.parseFloat(edtQty.getText().toString());
                        float ratte = Float.parseFloat(edtRate.getText().toString());
                        edtSalAmountSales.setText("" + (qty * ratte));
                    }
                }
            }
        });
        // Both tax fields offer the same list from getTaxParties, queried on each click.
        spnTax1Sales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayAdapter<String> tax1Adapter = new ArrayAdapter<>(AddItemsRetailSalesVoucher
                        .this, android.R.layout.simple_dropdown_item_1line,
                        new DBHandler(AddItemsRetailSalesVoucher.this)
                                .getTaxParties());
                Utils.showSearcDialog(tax1Adapter, spnTax1Sales,
                        AddItemsRetailSalesVoucher.this);
            }
        });
        spnTax2Sales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayAdapter<String> tax1Adapter = new ArrayAdapter<>(AddItemsRetailSalesVoucher
                        .this, android.R.layout.simple_dropdown_item_1line,
                        new DBHandler(AddItemsRetailSalesVoucher.this)
                                .getTaxParties());
                Utils.showSearcDialog(tax1Adapter, spnTax2Sales,
                        AddItemsRetailSalesVoucher.this);
            }
        });
        // Both less fields offer the same list from getSalesLessParties.
        spnLess1Sales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayAdapter<String> less1Adapter = new ArrayAdapter<>(AddItemsRetailSalesVoucher
                        .this, android.R.layout.simple_dropdown_item_1line,
                        new DBHandler(AddItemsRetailSalesVoucher.this)
                                .getSalesLessParties());
                Utils.showSearcDialog(less1Adapter, spnLess1Sales,
                        AddItemsRetailSalesVoucher.this);
            }
        });
        spnLess2Sales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayAdapter<String> less1Adapter = new ArrayAdapter<>(AddItemsRetailSalesVoucher
                        .this, android.R.layout.simple_dropdown_item_1line,
                        new DBHandler(AddItemsRetailSalesVoucher.this)
                                .getSalesLessParties());
                Utils.showSearcDialog(less1Adapter, spnLess2Sales,
                        AddItemsRetailSalesVoucher.this);
            }
        });
        // Both discount fields open the same dialog, which sets them together.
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
     * Builds a dialog with a percentage field and a price field. Typing a percentage fills the
     * price. Ok copies both into the form, and the price then reaches the rate through the
     * discount watcher.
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
        // Both fields accept unsigned decimals only, which keeps Float.parseFloat input numeric.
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
                // The price discount is a percentage of the rate before any discount, so a rate of
                // 200 at 10% gives 20.0. Clearing the percentage resets the price to "0".
                if (!edtPer.getText().toString().isEmpty()) {
                    if (!edtRate.getText().toString().isEmpty()) {
                        float rate = Float.parseFloat(edtRate.getText().toString()) + appliedDiscount;
                        float percentage = Float.parseFloat(edtPer.getText().toString()) / 100;
                        edtPrice.setText("" + (rate * percentage));
                    }
                } else
                    edtPrice.setText("0");
            }
        });
        materialDialog.setPositiveButton("Ok", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The percentage is copied first. Setting the price next fires the discount
                // watcher, which rewrites the rate, so a rate of 200 with 20.0 becomes 180.0.
                edtDiscountInPer.setText(edtPer.getText().toString());
                edtDiscountInPrice.setText(edtPrice.getText().toString());
                materialDialog.dismiss();
            }
        });
        materialDialog.show();
    }

    /**
     * Returns amount + tax1 + tax2 - less1 - less2 as a float string, and any empty field counts
     * as 0. For example, 540 + 27 + 0 - 10 - 0 gives "557.0".
     */
    private String calculateGrandTotal() {
        float tax1 = 0;
        float tax2 = 0;
        float less1 = 0;
        float less2 = 0;
        float salsAc = 0;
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
        float grandTotal = salsAc + tax1 + tax2;
        grandTotal -= less1 + less2;
        return "" + grandTotal;
    }

    /**
     * Empties every input so the next item starts fresh. Clearing the item first makes the item
     * and VAT watchers see an empty name and skip their lookups.
     */
    private void clearData() {
        edtItemSales.setText("");
        spnLess2Sales.setText("");
        spnLess1Sales.setText("");
        spnTax2Sales.setText("");
        spnTax1Sales.setText("");
        spnSalAccountSales.setText("");
        edtSalAmountSales.setText("");
        // Clearing the rate fires the rate watcher, which zeroes appliedDiscount. With the rate
        // empty, it leaves the amount untouched.
        edtRate.setText("");
        edtQty.setText("");
        edt1AmountSales.setText("");
        edtAmount2Sales.setText("");
        edtLess2Sales.setText("");
        edtLess1Sales.setText("");
        edtDiscountInPer.setText("");
        // An empty discount is skipped by the discount watcher, so this clear does not touch the
        // rate.
        edtDiscountInPrice.setText("");
        edtVatInclusiveRate.setText("");
    }

    /**
     * Binds each widget field to its view in the inflated layout. It runs from onCreate right
     * after setContentView.
     */
    private void setWidgetReference() {
        edtDiscountInPer = (EditText) findViewById(R.id.edtDiscountInPer);
        edtDiscountInPrice = (EditText) findViewById(R.id.edtDiscountInPrice);
        edtVatInclusiveRate = (EditText) findViewById(R.id.edtVatInclusiveRate);
        tvsac = (TextView) findViewById(R.id.tvsac);
        tblVatIncl = (TableRow) findViewById(R.id.tblVatIncl);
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
