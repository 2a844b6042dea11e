/*
 * Collects one line item of a sales voucher on an Android screen, computes its amounts as fields
 * change, and hands the row to the list held by ItemsSalesVoucherActivity. Picking an item loads
 * its tax category through DBHandler, which fills the sales account, rate and tax names. The rate,
 * quantity, discount and optional VAT-inclusive watchers feed each other, so writing one field can
 * recalculate others. taxCategoryToApplly, appliedDiscount and applyingDiscount are shared by
 * these watchers and the discount dialog. Saving packs the fields' text and a grand total into a
 * map keyed as edit mode reads it, then clears the form.
 */
package com.elrotix.satellite;

import android.annotation.SuppressLint;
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

public class AddItemsSalesVoucher extends Activity {
    /**
     * The spn fields are filled by picking from a search dialog opened on click. The amount fields
     * beside the sales account and tax names are written by the qty and rate watchers and can also
     * be typed. The less amounts are only typed.
     */
    EditText edtItemSales, spnSalAccountSales, edtSalAmountSales,
            spnTax1Sales, edt1AmountSales,
            spnTax2Sales, edtAmount2Sales,
            spnLess1Sales, edtLess1Sales,
            spnLess2Sales, edtLess2Sales,
            edtRate,
            edtQty,
            edtDiscountInPrice,
            edtVatInclusiveRate,
            edtDiscountInPer;

    TextView tvsac;
    TableRow tblVatIncl;
    Button btnSaveItem;
    /**
     * The item watcher finds a name's index here and reads that same index from itemHashMap, so
     * the two lists are expected to be in the same order.
     */
    ArrayList<String> itemsList;
    ArrayAdapter<String> items;
    /**
     * taxCategoryToApplly stays null until an item is chosen. Its row 0 supplies percentage,
     * tax1_percentage, add_tax1_percentage, sal_ledger, tax1 and add_tax1.
     */
    ArrayList<HashMap<String, String>> itemHashMap, taxCategoriesForItem, taxCategoryToApplly;
    AddItemsSalesVoucher instance;
    /**
     * Becomes true when the intent extras contain "edit". The row to edit then comes from
     * "edit_key" and its list position from "index".
     */
    boolean isEditMode = false;
    // The discount already taken off the rate shown, and whether the discount watcher is the one
    // setting the rate.
    float appliedDiscount = 0;
    boolean applyingDiscount = false;
    /**
     * The row being edited, as passed in through "edit_key".
     */
    HashMap<String, String> data;
    int position;

    /**
     * Strips VAT from the inclusive rate as inclusive / (1 + percentage / 100). For example, 118
     * at 18% gives 118 / 1.18 = 100, written as "100.0". Writing the rate runs the rate watcher,
     * which zeroes appliedDiscount and recomputes the amounts. The percentage comes from
     * taxCategoryToApplly, so an item must have been chosen first.
     */
    @SuppressLint("SetTextI18n")
    private void calculateRate() {
        // An empty field is skipped because Float.parseFloat cannot parse it.
        if (!edtVatInclusiveRate.getText().toString().isEmpty()) {
            float divideValue = 1 + Float.parseFloat(
                    taxCategoryToApplly.get(0).get("percentage")) / 100;
            float inclusiveAmount = Float.parseFloat(edtVatInclusiveRate.getText().toString());
            float finalRate = inclusiveAmount / divideValue;
            edtRate.setText(finalRate + "");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_add_items_sales_voucher);
        // Views must be looked up after setContentView and before any field is written or a
        // listener is bound.
        setWidgetReference();
        tvsac.setText("Sales A/c");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
                AddItemsSalesVoucher.this);
        // With the inclusive_vat_sales preference on, the VAT-inclusive row is shown and the rate
        // cannot take touch focus. The rate then comes from calculateRate, an item pick or a
        // discount.
        boolean isVatInlcusive = preferences.getBoolean("inclusive_vat_sales", false);
        if (isVatInlcusive) {
            tblVatIncl.setVisibility(View.VISIBLE);
            edtRate.setFocusableInTouchMode(false);
            edtVatInclusiveRate.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The watcher waits for an item, because calculateRate reads
                    // taxCategoryToApplly, which only the item watcher sets.
                    if (!edtItemSales.getText().toString().isEmpty()) {
                        calculateRate();
                    }
                }
            });

        }
        // Both lists are loaded after the listeners are bound but before the edit fields are
        // filled. Writing the item name below runs its watcher, and that watcher reads both lists.
        bindWidgetEvent();
        itemHashMap = new DBHandler(this).getStockItems();
        itemsList = new DBHandler(this).getAllItems();
        if (getIntent().getExtras() != null) {
            isEditMode = getIntent().getExtras().containsKey("edit");
        }
        if (isEditMode) {
            data = (HashMap<String, String>) getIntent().getExtras().getSerializable("edit_key");
            assert data != null;
            // The discount is written before the rate. While the rate field is empty, the discount
            // watcher skips, so the saved rate is not reduced again.
            edtDiscountInPrice.setText(data.get("discount"));
            edtItemSales.setText(data.get("item_name"));
            edtQty.setText(data.get("qty"));
            edtRate.setText(data.get("rate"));
            // This runs after the saved rate is written, because writing the rate zeroes
            // appliedDiscount. The saved rate already has this discount taken off, so the next
            // discount change starts from rate plus discount.
            if (data.get("discount") != null && !data.get("discount").isEmpty())
                appliedDiscount = Float.parseFloat(data.get("discount"));
            spnSalAccountSales.setText(data.get("sales_ac"));
            // The saved amounts are written after qty and rate, so they replace the values the
            // watchers computed from the item price.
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
            // The inclusive rate comes last. If the VAT watcher is installed and the text is
            // non-empty, it recomputes the rate, which also zeroes appliedDiscount.
            edtVatInclusiveRate.setText(data.get("vat_incl_rate"));
        }
    }

    /**
     * Wires every field. The item, tax and less fields open search dialogs. The qty, rate and
     * discount watchers recalculate amounts. Both discount fields open the same discount dialog.
     */
    private void bindWidgetEvent() {
        edtItemSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item names are queried again on every click. itemHashMap is loaded only
                // once, in onCreate.
                itemsList = new DBHandler(AddItemsSalesVoucher.this).getAllItems();
                items = new ArrayAdapter<>(AddItemsSalesVoucher.this,
                        android.R.layout.simple_dropdown_item_1line,
                        itemsList);
                Utils.showSearcDialog(items, edtItemSales, AddItemsSalesVoucher.this);
            }
        });
        edtItemSales.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!edtItemSales.getText().toString().isEmpty()) {
                    // This local position shadows the field. The id and price at this index in
                    // itemHashMap pick the item. The item's first tax category name is then
                    // resolved to a category row. Writing the rate runs the rate watcher, which
                    // fills the amounts when qty is set.
                    int position = itemsList.indexOf(edtItemSales.getText().toString());
                    taxCategoriesForItem = new DBHandler(AddItemsSalesVoucher.this)
                            .getTaxHandlingItems(Integer.parseInt(itemHashMap.get(position).get("id")));
                    taxCategoryToApplly = new DBHandler(AddItemsSalesVoucher.this)
                            .getTaxCategoryBasedOnName(taxCategoriesForItem.get(0).get("tax_category"));
                    spnSalAccountSales.setText(taxCategoryToApplly.get(0).get("sal_ledger"));
                    edtRate.setText(itemHashMap.get(position).get("price"));
                    spnTax1Sales.setText(taxCategoryToApplly.get(0).get("tax1"));
                    // The second tax name is written only when the category has an add_tax1 name.
                    // Otherwise the field keeps its earlier text.
                    if (!taxCategoryToApplly.get(0).get("add_tax1").isEmpty())
                        spnTax2Sales.setText(taxCategoryToApplly.get(0).get("add_tax1"));
                }
            }
        });
        btnSaveItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is saved only when isEmptyEditText returns false for the item field.
                if (!Utils.isEmptyEditText(edtItemSales, "Please select item")) {
                    // These keys match those read in edit mode in onCreate. Only "grand" is added
                    // here. The percentage discount field is not stored.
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
                    // The grand total is taken from the amount fields' current text, including any
                    // hand-edited amounts.
                    hashMap.put("grand", calculateGrandTotal());
                    // Edit mode replaces the entry at the "index" extra and closes the screen.
                    // Otherwise the row is appended and the screen stays open for the next item.
                    // clearData runs in both cases, because finish does not return early.
                    if (isEditMode) {
                        ItemsSalesVoucherActivity.getInstance().data.set(getIntent().getExtras().getInt("index"), hashMap);
                        finish();
                    } else ItemsSalesVoucherActivity.getInstance().data.add(hashMap);
                    clearData();
                }
            }
        });
        edtDiscountInPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each discount change is subtracted from the rate as it was before any earlier
                // discount. For example, rate 100 and discount 10 give 90.
                if (!edtDiscountInPrice.getText().toString().isEmpty()
                        && !edtRate.getText().toString().isEmpty()) {
                    // Adding back the last applied discount recovers the undiscounted rate. For
                    // example, with a shown rate of 90 after a discount of 10, a new discount of
                    // 15 gives (90 + 10) - 15 = 85.
                    float rate = Float.parseFloat(edtRate.getText().toString()) + appliedDiscount;
                    float dicountInPrice = Float.parseFloat(edtDiscountInPrice.getText().toString());
                    float finalRate = rate - dicountInPrice;
                    // setText runs the rate watcher before returning. The flag keeps that watcher
                    // from zeroing appliedDiscount in the middle of the change. Afterwards
                    // appliedDiscount records the new discount.
                    applyingDiscount = true;
                    edtRate.setText(finalRate + "");
                    applyingDiscount = false;
                    appliedDiscount = dicountInPrice;

                }
            }
        });
        edtQty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The sales amount is qty × rate, and each tax amount is qty × rate × percentage /
                // 100. For example, qty 2 at rate 50 with 5% tax1 gives 100 and 5. A tax amount is
                // filled only when its name field is non-empty. The percentages come from the
                // item's category, not from the name shown.
                if (!edtQty.getText().toString().isEmpty()
                        && !edtRate.getText().toString().isEmpty()) {
                    float qty = Float.parseFloat(edtQty.getText().toString());
                    float rate = Float.parseFloat(edtRate.getText().toString());
                    edtSalAmountSales.setText((qty * rate) + "");
                    if (!spnTax1Sales.getText().toString().isEmpty()) {
                        float categoryPercentage = Float.parseFloat(taxCategoryToApplly.get(0).get("tax1_percentage")) / 100;
                        edt1AmountSales.setText((qty * rate * categoryPercentage) + "");
                    }
                    if (!spnTax2Sales.getText().toString().isEmpty()) {
                        float categoryPercentage = Float.parseFloat(taxCategoryToApplly.get(0).get("add_tax1_percentage")) / 100;
                        edtAmount2Sales.setText((qty * rate * categoryPercentage) + "");
                    }
                }
            }
        });
        edtRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any rate change not made by the discount watcher counts as a new undiscounted
                // rate. This covers typing, an item pick, the VAT recompute and clearing.
                if (!applyingDiscount)
                    appliedDiscount = 0;
                if (!edtQty.getText().toString().isEmpty()
                        && !edtRate.getText().toString().isEmpty()) {
                    float qty = Float.parseFloat(edtQty.getText().toString());
                    float rate = Float.parseFloat(edtRate.getText().toString());
                    edtSalAmountSales.setText((qty * rate) + "");
                    if (!spnTax1Sales.getText().toString().isEmpty()) {
                        float categoryPercentage = Float.parseFloat(taxCategoryToApplly.get(0).get("tax1_percentage")) / 100;
                        edt1AmountSales.setText((qty * rate * categoryPercentage) + "");
                    }
                    if (!spnTax2Sales.getText().toString().isEmpty()) {
                        float categoryPercentage = Float.parseFloat(taxCategoryToApplly.get(0).get("add_tax1_percentage")) / 100;
                        edtAmount2Sales.setText((qty * rate * categoryPercentage) + "");
                    }
                }
            }
        });
        // Both tax slots offer the same list of tax parties, and both less slots below offer the
        // sales-less parties.
        spnTax1Sales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayAdapter<String> tax1Adapter = new ArrayAdapter<>(AddItemsSalesVoucher.this,
                        android.R.layout.simple_dropdown_item_1line,
                        new DBHandler(AddItemsSalesVoucher.this).getTaxParties());
                Utils.showSearcDialog(tax1Adapter, spnTax1Sales, AddItemsSalesVoucher.this);
            }
        });
        spnTax2Sales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayAdapter<String> tax1Adapter = new ArrayAdapter<>(AddItemsSalesVoucher.this,
                        android.R.layout.simple_dropdown_item_1line,
                        new DBHandler(AddItemsSalesVoucher.this).getTaxParties());
                Utils.showSearcDialog(tax1Adapter, spnTax2Sales, AddItemsSalesVoucher.this);
            }
        });
        spnLess1Sales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayAdapter<String> less1Adapter = new ArrayAdapter<>(AddItemsSalesVoucher.this,
                        android.R.layout.simple_dropdown_item_1line,
                        new DBHandler(AddItemsSalesVoucher.this).getSalesLessParties());
                Utils.showSearcDialog(less1Adapter, spnLess1Sales, AddItemsSalesVoucher.this);
            }
        });
        spnLess2Sales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayAdapter<String> less1Adapter = new ArrayAdapter<>(AddItemsSalesVoucher.this,
                        android.R.layout.simple_dropdown_item_1line,
                        new DBHandler(AddItemsSalesVoucher.this).getSalesLessParties());
                Utils.showSearcDialog(less1Adapter, spnLess2Sales, AddItemsSalesVoucher.this);
            }
        });
        // Both discount fields open the same dialog, and its OK button writes both of them.
        edtDiscountInPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDiscountDialog();
            }
        });
        edtDiscountInPer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDiscountDialog();
            }
        });
    }

    /**
     * Builds a dialog with a percentage field and an amount field. Typing a percentage fills the
     * amount, and the amount can also be typed directly. Nothing reaches the form until OK is
     * pressed.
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
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The discount amount is the rate before any discount × percentage / 100. For
                // example, rate 200 at 10% gives 20. An empty percentage resets the amount to 0.
                // Without a rate, the amount is left as it is.
                if (!edtPer.getText().toString().isEmpty()) {
                    if (!edtRate.getText().toString().isEmpty()) {
                        float rate = Float.parseFloat(edtRate.getText().toString()) + appliedDiscount;
                        float percentage = Float.parseFloat(edtPer.getText().toString()) / 100;
                        edtPrice.setText((rate * percentage) + "");

                    }
                } else {
                    edtPrice.setText("0");
                }
            }
        });
        materialDialog.setPositiveButton("Ok", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The percentage is copied first, and then the amount. Writing the amount runs the
                // discount watcher, which changes the rate. An empty amount leaves the rate alone,
                // since that watcher skips empty text.
                edtDiscountInPer.setText(edtPer.getText().toString());
                edtDiscountInPrice.setText(edtPrice.getText().toString());
                materialDialog.dismiss();
            }
        });
        materialDialog.show();
    }

    /**
     * Computes sales + tax1 + tax2 - (less1 + less2), with empty fields counting as 0. For
     * example, 100 + 5 + 0 - (10 + 0) gives "95.0". Text that Float.parseFloat cannot read throws
     * NumberFormatException.
     */
    private String calculateGrandTotal() {
        float salsAc = 0.0f, tax1 = 0.0f, tax2 = 0.0f, less1 = 0.0f, less2 = 0.0f, grandTotal;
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
        grandTotal = salsAc + tax1 + tax2;
        grandTotal = grandTotal - (less1 + less2);
        return grandTotal + "";
    }

    private void clearData() {
        // The item is cleared first, so its watcher skips on the empty text. The rate and qty
        // watchers also skip once either field is empty.
        edtItemSales.setText("");
        spnLess2Sales.setText("");
        spnLess1Sales.setText("");
        spnTax2Sales.setText("");
        spnTax1Sales.setText("");
        spnSalAccountSales.setText("");
        edtSalAmountSales.setText("");
        // Clearing the rate runs its watcher with applyingDiscount false, so appliedDiscount
        // returns to 0 before the next item.
        edtRate.setText("");
        edtQty.setText("");
        edt1AmountSales.setText("");
        edtAmount2Sales.setText("");
        edtLess2Sales.setText("");
        edtLess1Sales.setText("");
        edtDiscountInPer.setText("");
        edtDiscountInPrice.setText("");
        // The VAT-inclusive watcher returns here because the item field is already empty.
        // calculateRate would also skip the empty text.
        edtVatInclusiveRate.setText("");
    }


    /**
     * Binds each field to its layout view. This must run after setContentView and before anything
     * reads a field.
     */
    private void setWidgetReference() {
        edtDiscountInPer = findViewById(R.id.edtDiscountInPer);
        edtDiscountInPrice = findViewById(R.id.edtDiscountInPrice);
        edtVatInclusiveRate = findViewById(R.id.edtVatInclusiveRate);
        tvsac = findViewById(R.id.tvsac);
        tblVatIncl = findViewById(R.id.tblVatIncl);
        edtItemSales = findViewById(R.id.edtItemSales);
        spnSalAccountSales = findViewById(R.id.spnSalAccountSales);
        edtSalAmountSales = findViewById(R.id.edtSalAmountSales);
        spnTax1Sales = findViewById(R.id.spnTax1Sales);
        edt1AmountSales = findViewById(R.id.edt1AmountSales);
        spnTax2Sales = findViewById(R.id.spnTax2Sales);
        edtAmount2Sales = findViewById(R.id.edtAmount2Sales);
        spnLess1Sales = findViewById(R.id.spnLess1Sales);
        edtLess1Sales = findViewById(R.id.edtLess1Sales);
        spnLess2Sales = findViewById(R.id.spnLess2Sales);
        edtLess2Sales = findViewById(R.id.edtLess2Sales);
        btnSaveItem = findViewById(R.id.btnSaveItem);
        edtRate = findViewById(R.id.edtRate);
        edtQty = findViewById(R.id.edtQty);
    }
}
