/*
 * Creates or edits one retail sales voucher, or a debit note when the intent asks for one, and can
 * render it as an A4 invoice PDF. Item rows live in itemsAndLedgers, which is reachable through
 * the static instance and its accessors. Discount, round-off and extra-ledger entries live in
 * extraLedgerDetails, which comes back from OtherVouchers through onActivityResult. onResume and
 * calculateOtherLedgerAMount add these two lists into the amount fields, and the save handler
 * writes the header row and then one row per item through DBHandler. createPdf reads the same
 * lists and fields to build the invoice table, then hands the file to a viewer.
 */
package com.elrotix.satellite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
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
import android.widget.TextView;
import android.widget.Toast;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.libs.materialdialogs.MaterialDialog;
import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;
import com.elrotix.satellite.utils.EnglishNumberToWords;
import com.elrotix.satellite.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class CreateRetailSalesVoucher extends Activity {
    Button btnPreview;
    Button btnAddTax;
    Button btnSaveSales;
    Button btnAddItems;
    TextView tvVoucheNumber;
    EditText edtDateSales;
    EditText spnPartySales;
    EditText edtGrandTotalSales;
    EditText edtNarrationSales;
    EditText edtInventoryAmount;
    EditText edtTaxAmount;
    /**
     * Request code for the OtherVouchers screen; onActivityResult reads the returned list only
     * when the code matches this value.
     */
    public static final int OTHER_LEDGERS_RESULT = 109;
    /**
     * Read by position, not by key: index 0 holds discount_ledger/discount, index 1 holds
     * round_off_ledger/round_off, and index 2 holds extra_ledger/extra_ledger_amount. onCreate in
     * edit mode, the save handler, calculateOtherLedgerAMount and createPdf all depend on this
     * order.
     */
    ArrayList<HashMap<String, String>> extraLedgerDetails;
    EditText edtBillNo;
    /**
     * True when the intent extras contain the "edit" key. Saving then updates the row whose id is
     * in data instead of inserting a new one, and the screen finishes after the save.
     */
    boolean isEditMode = false;
    /**
     * The saved voucher row passed under "edit_key". It is set only in edit mode, and the save
     * handler and onResume read it only under edit-mode conditions.
     */
    HashMap<String, String> data;
    TextView tvVchType;
    /**
     * Chooses between the debit note tables and the retail sales tables, both for loading items
     * and for every write in the save handler.
     */
    boolean isDebitNote = false;
    /**
     * Points at the most recently created instance, since onCreate assigns it and nothing clears
     * it.
     */
    @SuppressLint("StaticFieldLeak")
    static CreateRetailSalesVoucher instance;
    /**
     * Buyer details. They are filled from the edit data, from the chosen party's ledger when they
     * are still empty, or from the details dialog. Each is saved with the voucher and printed in
     * the PDF header.
     */
    String name = "";
    String address = "";
    String number = "";

    public static CreateRetailSalesVoucher getInstance() {
        return instance;
    }


    /**
     * One-shot flag set in edit mode. The first onResume restores the saved grand total over the
     * recomputed one, then clears the flag.
     */
    boolean showPreviousValue = false;

    public ArrayList<HashMap<String, String>> getItemsAndLedgers() {
        return itemsAndLedgers;
    }

    public void setItemsAndLedgers(ArrayList<HashMap<String, String>> itemsAndLedgers) {
        this.itemsAndLedgers = itemsAndLedgers;
    }

    /**
     * Each map is one item row keyed by item_name, qty, rate, sales_amount, the tax1/tax2 and
     * less1/less2 name and amount pairs, and "grand", the item total. The save handler writes
     * these keys out column by column.
     */
    ArrayList<HashMap<String, String>> itemsAndLedgers;

    /**
     * Builds a three-field form in code, prefilled with the current buyer details. The fields are
     * copied back only through the Confirm button, so closing the dialog any other way keeps the
     * previous values.
     */
    private void showDetailsDialog() {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        final EditText edtName = new EditText(this);
        edtName.setHint("Buyer / Seller Name");
        final EditText edtAddress = new EditText(this);
        edtAddress.setHint("Address");
        final EditText edtNumber = new EditText(this);
        edtNumber.setHint("Contact Number");
        // Contact number uses a numeric keyboard with the decimal flag set.
        edtNumber.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        edtName.setText(name);
        edtAddress.setText(address);
        edtNumber.setText(number);
        final MaterialDialog materialDialog = new MaterialDialog(this);
        linearLayout.addView(edtName);
        linearLayout.addView(edtAddress);
        linearLayout.addView(edtNumber);
        materialDialog.setContentView(linearLayout);
        materialDialog.setPositiveButton("Confirm", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                name = edtName.getText().toString();
                address = edtAddress.getText().toString();
                number = edtNumber.getText().toString();
                materialDialog.dismiss();
            }
        });
        materialDialog.show();
    }


    /**
     * setWidgetReference must run after setContentView and before bindWidgetEvent, because the
     * listeners are attached to the fields it looks up. extraLedgerDetails is created after the
     * listeners are bound, which is safe because they read it only when clicked.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_sales_voucher);
        setWidgetReference();
        bindWidgetEvent();
        extraLedgerDetails = new ArrayList<>();
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference defaults to true, so when it has never been set the date field starts
        // with today's date as dd/MM/yyyy.
        if (sharedPrefs.getBoolean(getString(R.string.default_system_date), true)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            edtDateSales.setText(simpleDateFormat.format(new Date(System.currentTimeMillis())));
        }
        instance = this;
        itemsAndLedgers = new ArrayList<>();
        // Both flags come only from whether a key is present, and the extras' values are ignored.
        // Without extras, both stay false and the screen runs in create mode for retail sales.
        if (getIntent().getExtras() != null) {
            isDebitNote = getIntent().getExtras().containsKey("isDebitNote");
        }
        if (getIntent().getExtras() != null) {
            isEditMode = getIntent().getExtras().containsKey("edit");
            showPreviousValue = isEditMode;
        }
        if (isDebitNote) {
            tvVchType.setText("Debit Note");
        }
        if (isEditMode) {
            // Unchecked cast of the serialized map. The voucher's id, dates and totals are all
            // read from it.
            data = (HashMap<String, String>) getIntent().getExtras().getSerializable("edit_key");
            assert data != null;
            name = data.get("name");
            address = data.get("address");
            number = data.get("number");
            edtBillNo.setText(data.get("bill_no"));
            tvVoucheNumber.setText(data.get("id"));
            // The database stores dates as yyyy-MM-dd and the field shows dd/MM/yyyy. The save
            // handler converts them back the other way.
            edtDateSales.setText(Utils.formatDate(data.get("date"), "yyyy-MM-dd", "dd/MM/yyyy"));
            edtGrandTotalSales.setText(data.get("grand_total"));
            edtNarrationSales.setText(data.get("narration"));
            spnPartySales.setText(data.get("party"));
            // Rebuilds the three positional extra-ledger entries in the fixed order discount,
            // round-off, extra ledger, so index-based reads later find the right keys.
            HashMap<String, String> map = new HashMap<>();
            map.put("discount_ledger", data.get("discount_ledger"));
            map.put("discount", data.get("discount"));
            extraLedgerDetails.add(map);
            HashMap<String, String> map1 = new HashMap<>();
            map1.put("round_off_ledger", data.get("round_off_ledger"));
            map1.put("round_off", data.get("round_off"));
            extraLedgerDetails.add(map1);
            HashMap<String, String> map2 = new HashMap<>();
            map2.put("extra_ledger", data.get("extra_ledger"));
            map2.put("extra_ledger_amount", data.get("extra_ledger_amount"));
            extraLedgerDetails.add(map2);
            ArrayList<HashMap<String, String>> temp;
            if (!isDebitNote) {
                // The voucher id must be an integer string, or Integer.parseInt throws here.
                temp = new DBHandler(this).getRetailsSalesItems(Integer.parseInt(data.get("id")));
            } else {
                temp = new DBHandler(this).getDebitNoteItems(Integer.parseInt(data.get("id")));
            }
            for (int i = 0; i < temp.size(); i++) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("item_name", temp.get(i).get("item_name"));
                hashMap.put("qty", temp.get(i).get("qty"));
                hashMap.put("vat_incl_rate", temp.get(i).get("vat_incl_rate"));
                hashMap.put("rate", temp.get(i).get("rate"));
                hashMap.put("discount", temp.get(i).get("discount"));
                hashMap.put("sales_ac", temp.get(i).get("sales_ac"));
                hashMap.put("sales_amount", temp.get(i).get("sales_amount"));
                hashMap.put("tax1_name", temp.get(i).get("tax1_name"));
                hashMap.put("tax1_amount", temp.get(i).get("tax1_amount"));
                hashMap.put("tax2_name", temp.get(i).get("tax2_name"));
                hashMap.put("tax2_amount", temp.get(i).get("tax2_amount"));
                hashMap.put("less1_name", temp.get(i).get("less1_name"));
                hashMap.put("less1_amount", temp.get(i).get("less1_amount"));
                hashMap.put("less2_name", temp.get(i).get("less2_name"));
                hashMap.put("less2_amount", temp.get(i).get("less2_amount"));
                // The item total is recomputed from the stored amounts rather than read from a
                // stored column.
                hashMap.put("grand", calculateGrandTotal(temp.get(i)));
                itemsAndLedgers.add(hashMap);
            }
            // Fills the other-ledger, inventory and grand total fields from the loaded items and
            // extra ledgers.
            calculateOtherLedgerAMount();
        } else {
            // In create mode the shown voucher number comes from DBHandler. It is display only,
            // because the save handler never reads tvVoucheNumber.
            tvVoucheNumber.setText("" + new DBHandler(this).getLastVOucherNUumberOfRetailSales());
        }
    }

    /**
     * Sums the "grand" value of every item into the grand total field. Nothing changes when there
     * are no items, and nothing is written if any value fails to parse, because the exception
     * skips the setText.
     */
    public void calculateGrandTotalFromItemData() {
        if (!itemsAndLedgers.isEmpty()) {
            float grandTotal = 0;
            try {
                for (int i = 0; i < itemsAndLedgers.size(); i++) {
                    grandTotal = grandTotal + Float.parseFloat(itemsAndLedgers.get(i).get("grand"));
                }
                edtGrandTotalSales.setText(grandTotal + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Item total = sales_amount + tax1 + tax2 − less1 − less2, where an empty string counts as 0.
     * Example: sales 100, tax1 "9", tax2 "9", less1 "5", less2 "" gives 113.0. sales_amount must
     * parse, and each of the four other keys must be present because isEmpty is called on its
     * value.
     */
    private String calculateGrandTotal(HashMap<String, String> hashMap) {
        float tax1 = 0;
        float tax2 = 0;
        float less1 = 0;
        float less2 = 0;
        float salsAc = Float.parseFloat(hashMap.get("sales_amount"));
        if (!hashMap.get("tax1_amount").isEmpty()) {
            tax1 = Float.parseFloat(hashMap.get("tax1_amount"));
        }
        if (!hashMap.get("tax2_amount").isEmpty()) {
            tax2 = Float.parseFloat(hashMap.get("tax2_amount"));
        }
        if (!hashMap.get("less1_amount").isEmpty()) {
            less1 = Float.parseFloat(hashMap.get("less1_amount"));
        }
        if (!hashMap.get("less2_amount").isEmpty()) {
            less2 = Float.parseFloat(hashMap.get("less2_amount"));
        }
        float grandTotal = (salsAc + tax1 + tax2);
        grandTotal = grandTotal - (less1 + less2);
        return grandTotal + "";
    }


    /**
     * Wires every button and field. This is the only place the save and PDF paths are started.
     */
    private void bindWidgetEvent() {
        btnAddTax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the current extra-ledger list to OtherVouchers for editing. The edited
                // list returns through onActivityResult under OTHER_LEDGERS_RESULT.
                Intent intent = new Intent(CreateRetailSalesVoucher.this, OtherVouchers.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", extraLedgerDetails);
                intent.putExtras(bundle);
                startActivityForResult(intent, OTHER_LEDGERS_RESULT);
            }
        });
        btnSaveSales.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ShowToast")
            @Override
            public void onClick(View view) {
                // Before validation, the total is recomputed as the sum of the item totals plus
                // the three extra amounts, each added as stored, so a reduction has to carry its
                // own minus sign. Example: items 113 and 200, discount "-10", round_off "0.5",
                // extra "" gives 313 − 10 + 0.5 = 303.5.
                if (!edtGrandTotalSales.getText().toString().isEmpty()) {
                    calculateGrandTotalFromItemData();
                    float discount = 0;
                    try {
                        // A missing index, missing key or unparsable value is caught, and the
                        // discount stays 0.
                        if (extraLedgerDetails.get(0).get("discount").isEmpty()) {
                            discount = 0;
                        } else {
                            discount = Float.parseFloat(extraLedgerDetails.get(0).get("discount"));
                        }
                    } catch (Exception ignored) {
                    }
                    float roundoff = 0;
                    try {
                        if (extraLedgerDetails.get(1).get("round_off").isEmpty()) {
                            roundoff = 0;
                        } else {
                            roundoff = Float.parseFloat(extraLedgerDetails.get(1).get("round_off"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    float extraLedger = 0;
                    try {
                        if (extraLedgerDetails.get(2).get("extra_ledger_amount").isEmpty()) {
                            extraLedger = 0;
                        } else {
                            extraLedger = Float.parseFloat(extraLedgerDetails.get(2).get("extra_ledger_amount"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The field must hold a number here, because this parse sits outside any try.
                    float grandTotal = Float.parseFloat(edtGrandTotalSales.getText().toString());
                    grandTotal = grandTotal + discount + roundoff + extraLedger;
                    edtGrandTotalSales.setText("" + grandTotal);
                }
                // The checks run left to right, and && stops at the first one that returns true.
                // The voucher is written only when all three return false.
                if (!Utils.isEmptyEditText(edtDateSales, "Please enter date") &&
                        !Utils.isEmptyEditText(spnPartySales, "Please select atleast one ledger") &&
                        !Utils.isEmptyEditText(edtGrandTotalSales, "Please add atleast one item")) {
                    ContentValues contentValues = new ContentValues();
                    // Converts the shown dd/MM/yyyy date to the yyyy-MM-dd storage form.
                    contentValues.put("date", Utils.formatDate(edtDateSales.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd"));
                    contentValues.put("party", spnPartySales.getText().toString());
                    contentValues.put("name", name);
                    contentValues.put("address", address);
                    contentValues.put("number", number);
                    contentValues.put("bill_no", edtBillNo.getText().toString());
                    // The size checks keep each positional read in range. Any entry that is
                    // missing is stored as an empty string.
                    contentValues.put("discount_ledger", extraLedgerDetails.size() > 0 ? extraLedgerDetails.get(0).get("discount_ledger") : "");
                    contentValues.put("discount", extraLedgerDetails.size() > 0 ? extraLedgerDetails.get(0).get("discount") : "");
                    contentValues.put("round_off_ledger", extraLedgerDetails.size() > 1 ? extraLedgerDetails.get(1).get("round_off_ledger") : "");
                    contentValues.put("round_off", extraLedgerDetails.size() > 1 ? extraLedgerDetails.get(1).get("round_off") : "");
                    contentValues.put("extra_ledger", extraLedgerDetails.size() > 2 ? extraLedgerDetails.get(2).get("extra_ledger") : "");
                    contentValues.put("extra_ledger_amount", extraLedgerDetails.size() > 2 ? extraLedgerDetails.get(2).get("extra_ledger_amount") : "");
                    contentValues.put("party", spnPartySales.getText().toString());
                    contentValues.put("party", spnPartySales.getText().toString());
                    contentValues.put("grand_total", edtGrandTotalSales.getText().toString());
                    contentValues.put("narration", edtNarrationSales.getText().toString());
                    // Each header row is tagged with the current company name, and each item row
                    // gets the same tag below.
                    contentValues.put("company_name", Constants.companyName);
                    long id;
                    // Create mode inserts the header and uses the returned row id. Edit mode
                    // reuses the id from data.
                    if (!isEditMode) {
                        if (!isDebitNote) {
                            id = new DBHandler(CreateRetailSalesVoucher.this).createAndGetRetailSalesVoucherId(contentValues);
                        } else {
                            id = new DBHandler(CreateRetailSalesVoucher.this).createAndGetDebitNoteId(contentValues);
                        }
                    } else {
                        id = Long.parseLong(data.get("id"));
                        if (!isDebitNote) {
                            // Edit mode deletes every item row of this voucher and then updates
                            // the header. Because the loop below re-inserts all current items, the
                            // stored items end up matching itemsAndLedgers instead of piling up
                            // duplicates.
                            SQLiteDatabase sqLiteDatabase = new DBHandler(CreateRetailSalesVoucher.this).getWritableDatabase();
                            sqLiteDatabase.delete("retailsalevoucher_item", "sales_id = " + id, null);
                            sqLiteDatabase.update("retailsalesvoucher",
                                    contentValues, "id = " + id, null);
                            sqLiteDatabase.close();
                        } else {
                            SQLiteDatabase sqLiteDatabase = new DBHandler(CreateRetailSalesVoucher.this).getWritableDatabase();
                            sqLiteDatabase.delete("debitnote_item", "sales_id = " + id, null);
                            sqLiteDatabase.update("debitnote",
                                    contentValues, "id = " + id, null);
                            sqLiteDatabase.close();
                        }
                    }
                    // Each item becomes one row linked to the header through sales_id.
                    for (int i = 0; i < itemsAndLedgers.size(); i++) {
                        ContentValues contentValues1 = new ContentValues();
                        contentValues1.put("sales_id", id);
                        contentValues1.put("date", Utils.formatDate(edtDateSales.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd"));
                        contentValues1.put("item_name", itemsAndLedgers.get(i).get("item_name"));
                        contentValues1.put("qty", itemsAndLedgers.get(i).get("qty"));
                        contentValues1.put("vat_incl_rate", itemsAndLedgers.get(i).get("vat_incl_rate"));
                        contentValues1.put("rate", itemsAndLedgers.get(i).get("rate"));
                        contentValues1.put("discount", itemsAndLedgers.get(i).get("discount"));
                        contentValues1.put("sales_ac", itemsAndLedgers.get(i).get("sales_ac"));
                        contentValues1.put("sales_amount", itemsAndLedgers.get(i).get("sales_amount"));
                        contentValues1.put("tax1_name", itemsAndLedgers.get(i).get("tax1_name"));
                        contentValues1.put("tax1_amount", itemsAndLedgers.get(i).get("tax1_amount"));
                        contentValues1.put("tax2_name", itemsAndLedgers.get(i).get("tax2_name"));
                        contentValues1.put("tax2_amount", itemsAndLedgers.get(i).get("tax2_amount"));
                        contentValues1.put("less1_name", itemsAndLedgers.get(i).get("less1_name"));
                        contentValues1.put("less1_amount", itemsAndLedgers.get(i).get("less1_amount"));
                        contentValues1.put("less2_name", itemsAndLedgers.get(i).get("less2_name"));
                        contentValues1.put("less2_amount", itemsAndLedgers.get(i).get("less2_amount"));
                        contentValues1.put("less2_amount", itemsAndLedgers.get(i).get("less2_amount"));
                        // The item total is stored from the map's "grand" value.
                        contentValues1.put("item_grand_total", itemsAndLedgers.get(i).get("grand"));
                        contentValues1.put("company_name", Constants.companyName);
                        if (!isDebitNote) {
                            new DBHandler(CreateRetailSalesVoucher.this).createRetailSalesVouhcerItems(contentValues1);
                        } else {
                            new DBHandler(CreateRetailSalesVoucher.this).createDebitNoteItems(contentValues1);
                        }
                    }
                    // clearData resets the date, party, narration, grand total and items. The
                    // buyer details, bill number and extra ledgers keep their values.
                    clearData();
                    // After an edit the screen closes. After a create it stays open and shows the
                    // next voucher number from DBHandler.
                    if (isEditMode) {
                        Toast.makeText(CreateRetailSalesVoucher.this, "Sales Voucher Updated Successfully", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(CreateRetailSalesVoucher.this, "Sales Voucher Created Successfully", Toast.LENGTH_LONG).show();
                        tvVoucheNumber.setText("" + new DBHandler(CreateRetailSalesVoucher.this).getLastVOucherNUumberOfRetailSales());
                    }

                }
            }
        });
        // The date is picked through Utils.openDateDialog, which is given the date field.
        edtDateSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.openDateDialog(edtDateSales, CreateRetailSalesVoucher.this);
            }
        });
        // The party picker lists the names returned by DBHandler.getSalesParty and writes the
        // choice into the party field, which fires the watcher below.
        spnPartySales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayAdapter<String> partyAdapter = new ArrayAdapter<>(CreateRetailSalesVoucher.this, android.R.layout.simple_dropdown_item_1line, new DBHandler(CreateRetailSalesVoucher.this).getSalesParty());
                Utils.showSearcDialog(partyAdapter, spnPartySales, CreateRetailSalesVoucher.this);
            }
        });
        spnPartySales.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Runs on every non-empty change of the party text. It looks up the ledger and fills
            // each buyer detail only if that detail is still empty, so values from edit data or
            // the dialog are kept.
            @Override
            public void afterTextChanged(Editable editable) {
                if (!spnPartySales.getText().toString().isEmpty()) {
                    HashMap<String, String> hashMap = new DBHandler(CreateRetailSalesVoucher.this).selectedLedgerDetails(spnPartySales.getText().toString());
                    if (name.isEmpty()) {
                        name = hashMap.get("name");
                    }
                    if (address == null || address.isEmpty()) {
                        address = hashMap.get("ledger_address");
                    }
                    if (number == null || number.isEmpty()) {
                        number = hashMap.get("ledger_contact_no");
                    }
                    // Opens the details dialog when the ledger's address, contact number or email
                    // is null or empty. The email is only checked here and is never copied.
                    if (hashMap.get("ledger_address") == null || hashMap.get("ledger_contact_no") == null || hashMap.get("ledger_email_address") == null
                            ||
                            (hashMap.get("ledger_address").isEmpty()
                                    || hashMap.get("ledger_contact_no").isEmpty()
                                    || hashMap.get("ledger_email_address").isEmpty())) {
                        showDetailsDialog();
                    }
                }
            }
        });
        // The items screen is started without expecting a result. onResume recomputes the totals
        // from itemsAndLedgers when this screen comes back.
        btnAddItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CreateRetailSalesVoucher.this, ItemsRetailSalesVoucherActivity.class);
                startActivity(intent);
            }
        });
        // createPdf's checked exceptions and number-format errors are caught and printed, so a
        // failed preview leaves the screen unchanged.
        btnPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    createPdf();
                } catch (IOException | DocumentException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Writes an A4 invoice into a per-company folder and then offers it to a PDF viewer. The
     * title, company name and address paragraphs come first, then one 8-column table that holds
     * the header block, item rows, totals, tax rows, extra-ledger rows and grand total.
     */
    private void createPdf() throws IOException, DocumentException {
        // mkdir creates only the last folder level, so the parent path must already exist.
        String pdfDirPath = Constants.TOMPA_LOCATION + "/" + Constants.companyName;
        File pdfDir = new File(pdfDirPath);
        if (!pdfDir.exists()) {
            pdfDir.mkdir();
        }
        // The name comes from the current time in milliseconds, so each preview writes a new file.
        String pdfFileName = System.currentTimeMillis() + ".pdf";
        File pdfFile = new File(pdfDir, pdfFileName);
        OutputStream outputStream;
        // Both branches open the same stream. When the file exists, FileOutputStream truncates it.
        if (pdfFile.exists()) {
            outputStream = new FileOutputStream(pdfFile);
        } else {
            pdfFile.createNewFile();
            outputStream = new FileOutputStream(pdfFile);
        }
        // The finally block closes the stream whether or not building the document fails.
        try {
        Font boldFont = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
        Font headerFont = new Font(Font.FontFamily.TIMES_ROMAN, 13, Font.BOLD);
        Font bootomFont = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.ITALIC);
        Font plainFont = new Font(Font.FontFamily.TIMES_ROMAN, 12);
        Font italicFont = new Font(Font.FontFamily.TIMES_ROMAN, 13, Font.ITALIC);
        Document doc = new Document(PageSize.A4);
        // Every row must add up to 8 columns. Header rows use two cells of colspan 4, item rows
        // use 8 single cells, and footer rows use 4 + 3 + 1.
        PdfPTable table = new PdfPTable(8);
        // The writer has to be bound to the document before open, or nothing would reach the
        // stream.
        PdfWriter.getInstance(doc, outputStream);
        doc.open();
        Paragraph invoice = new Paragraph("INVOICE", boldFont);
        invoice.setAlignment(Element.ALIGN_CENTER);
        doc.add(invoice);
        Paragraph companyName = new Paragraph(Constants.companyName, boldFont);
        companyName.setAlignment(Element.ALIGN_CENTER);
        doc.add(companyName);
        // This local shadows the address field. The buyer's address is read later as this.address.
        String address = "Address: " + new DBHandler(this).getCompanyAddress();
        Paragraph addressPara = new Paragraph(address);
        addressPara.setAlignment(Element.ALIGN_CENTER);
        doc.add(addressPara);
        table.setSpacingBefore(20f);
        table.setSpacingAfter(20f);
        table.setWidthPercentage(100);
        table.setWidths(new float[]{1, 1, 1, 1, 1, 1, 1, 1});
        // The header is three rows of two half-width cells. The left column holds buyer lines and
        // the right column holds invoice number, invoice date and remarks.
        String billedTo = "Billed To: " + name;
        Phrase phrase = new Phrase(billedTo, bootomFont);
        PdfPCell cell = new PdfPCell(phrase);
        cell.setColspan(4);
        table.addCell(cell);

        String billNo = "Invoice No.: " + edtBillNo.getText().toString();
        phrase = new Phrase(billNo, bootomFont);
        cell = new PdfPCell(phrase);
        cell.setColspan(4);
        table.addCell(cell);

        phrase = new Phrase(name, bootomFont);
        cell = new PdfPCell(phrase);
        cell.setColspan(4);
        table.addCell(cell);

        String billDate = "Invoice Date: " + edtDateSales.getText().toString();
        phrase = new Phrase(billDate, bootomFont);
        cell = new PdfPCell(phrase);
        cell.setColspan(4);
        table.addCell(cell);

        // Buyer address, not the company address above
        phrase = new Phrase(this.address, bootomFont);
        cell = new PdfPCell(phrase);
        cell.setColspan(4);
        table.addCell(cell);


        String remarks = "Remarks: " + edtNarrationSales.getText().toString();
        phrase = new Phrase(remarks, bootomFont);
        cell = new PdfPCell(phrase);
        cell.setColspan(4);
        table.addCell(cell);

        // The column header order must match the order of cells added for each item below.
        phrase = new Phrase("Sr.", bootomFont);
        cell = new PdfPCell(phrase);
        table.addCell(cell);

        phrase = new Phrase("Particulars", bootomFont);
        cell = new PdfPCell(phrase);
        table.addCell(cell);


        phrase = new Phrase("Tax (Rs.)", bootomFont);
        cell = new PdfPCell(phrase);
        table.addCell(cell);

        phrase = new Phrase("Qty.", bootomFont);
        cell = new PdfPCell(phrase);
        table.addCell(cell);

        phrase = new Phrase("Rate", bootomFont);
        cell = new PdfPCell(phrase);
        table.addCell(cell);

        phrase = new Phrase("Per", bootomFont);
        cell = new PdfPCell(phrase);
        table.addCell(cell);

        phrase = new Phrase("Disc.", bootomFont);
        cell = new PdfPCell(phrase);
        table.addCell(cell);

        phrase = new Phrase("Amount", bootomFont);
        cell = new PdfPCell(phrase);
        table.addCell(cell);

        // Running totals for the quantity and amount cells in the Total row.
        float qty = 0;
        float amount = 0;
        for (int i = 0; i < itemsAndLedgers.size(); i++) {
            phrase = new Phrase(i + 1 + "", bootomFont);
            cell = new PdfPCell(phrase);
            table.addCell(cell);

            phrase = new Phrase(itemsAndLedgers.get(i).get("item_name"), bootomFont);
            cell = new PdfPCell(phrase);
            table.addCell(cell);

            // As in calculateGrandTotal, an empty tax amount is read as 0.
            phrase = new Phrase(Float.parseFloat(itemsAndLedgers.get(i).get("tax1_amount").isEmpty() ? "0" : itemsAndLedgers.get(i).get("tax1_amount"))
                    + Float.parseFloat(itemsAndLedgers.get(i).get("tax2_amount").isEmpty() ? "0" : itemsAndLedgers.get(i).get("tax2_amount")) + "", bootomFont);
            cell = new PdfPCell(phrase);
            table.addCell(cell);

            // Quantity must parse as a number, or a NumberFormatException ends the preview.
            qty = qty + (Float.parseFloat(itemsAndLedgers.get(i).get("qty")));

            phrase = new Phrase(itemsAndLedgers.get(i).get("qty"), bootomFont);
            cell = new PdfPCell(phrase);
            table.addCell(cell);

            phrase = new Phrase(itemsAndLedgers.get(i).get("rate"), bootomFont);
            cell = new PdfPCell(phrase);
            table.addCell(cell);

            // The unit column always shows "Nos".
            phrase = new Phrase("Nos", bootomFont);
            cell = new PdfPCell(phrase);
            table.addCell(cell);

            phrase = new Phrase(itemsAndLedgers.get(i).get("discount"), bootomFont);
            cell = new PdfPCell(phrase);
            table.addCell(cell);

            // The amount column is qty × rate, so item taxes and less amounts do not appear in it.
            // Example: qty "2", rate "50" gives 100.0.
            float temp = Float.parseFloat(itemsAndLedgers.get(i).get("qty")) * Float.parseFloat(itemsAndLedgers.get(i).get("rate"));
            phrase = new Phrase(temp + "", bootomFont);
            cell = new PdfPCell(phrase);
            table.addCell(cell);

            amount += temp;
        }
        // Total row: blanks around the summed quantity and amount, keeping 8 cells.
        phrase = new Phrase(" ", bootomFont);
        cell = new PdfPCell(phrase);
        table.addCell(cell);

        phrase = new Phrase("Total:", bootomFont);
        cell = new PdfPCell(phrase);
        table.addCell(cell);

        phrase = new Phrase(" ", bootomFont);
        cell = new PdfPCell(phrase);
        table.addCell(cell);

        phrase = new Phrase(qty + "", bootomFont);
        cell = new PdfPCell(phrase);
        table.addCell(cell);

        phrase = new Phrase(" ", bootomFont);
        cell = new PdfPCell(phrase);
        table.addCell(cell);

        phrase = new Phrase(" ", bootomFont);
        cell = new PdfPCell(phrase);
        table.addCell(cell);

        phrase = new Phrase(" ", bootomFont);
        cell = new PdfPCell(phrase);
        table.addCell(cell);

        phrase = new Phrase(amount + "", bootomFont);
        cell = new PdfPCell(phrase);
        table.addCell(cell);

        // Footer header row laid out as 4 + 3 + 1 columns, matching the tax and extra-ledger rows
        // below.
        phrase = new Phrase("Terms And Conditions: ", bootomFont);
        cell = new PdfPCell(phrase);
        cell.setColspan(4);
        table.addCell(cell);

        phrase = new Phrase("Tax And Other Details: ", bootomFont);
        cell = new PdfPCell(phrase);
        cell.setColspan(3);
        table.addCell(cell);

        phrase = new Phrase("--", bootomFont);
        cell = new PdfPCell(phrase);
        table.addCell(cell);
        // Sum tax amounts per tax name across all items
        ArrayList<HashMap<String, String>> tax = new ArrayList<>();
        // taxNames and tax are parallel lists: a name's index in one is its row in
        // the other. tax1 and tax2 share both lists, so the same name in either slot adds to one
        // row. Example: two items each with tax1 named "A" of 9 give one row "A" with 18.0.
        ArrayList<String> taxNames = new ArrayList<>();
        for (int i = 0; i < itemsAndLedgers.size(); i++) {
            // A name not seen before starts a row with the item's raw amount, which may be an
            // empty string. Later additions treat an empty amount as 0, and items whose tax names
            // are identical, including two empty names, share one row.
            if (taxNames.contains(itemsAndLedgers.get(i).get("tax1_name"))) {
                int index = taxNames.indexOf(itemsAndLedgers.get(i).get("tax1_name"));
                HashMap<String, String> hashMap = tax.get(index);
                float taxAmount = Float.parseFloat(hashMap.get("amount").isEmpty() ? "0" : hashMap.get("amount"));
                taxAmount += Float.parseFloat(itemsAndLedgers.get(i).get("tax1_amount").isEmpty() ? "0" : itemsAndLedgers.get(i).get("tax1_amount"));
                hashMap.put("amount", taxAmount + "");
                tax.set(index, hashMap);
            } else {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("name", itemsAndLedgers.get(i).get("tax1_name"));
                hashMap.put("amount", itemsAndLedgers.get(i).get("tax1_amount"));
                tax.add(hashMap);
                taxNames.add(itemsAndLedgers.get(i).get("tax1_name"));
            }
            if (taxNames.contains(itemsAndLedgers.get(i).get("tax2_name"))) {
                int index = taxNames.indexOf(itemsAndLedgers.get(i).get("tax2_name"));
                HashMap<String, String> hashMap = tax.get(index);
                float taxAmount = Float.parseFloat(hashMap.get("amount").isEmpty() ? "0" : hashMap.get("amount"));
                taxAmount += Float.parseFloat(itemsAndLedgers.get(i).get("tax2_amount").isEmpty() ? "0" : itemsAndLedgers.get(i).get("tax2_amount"));
                hashMap.put("amount", taxAmount + "");
                tax.set(index, hashMap);
            } else {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("name", itemsAndLedgers.get(i).get("tax2_name"));
                hashMap.put("amount", itemsAndLedgers.get(i).get("tax2_amount"));
                tax.add(hashMap);
                taxNames.add(itemsAndLedgers.get(i).get("tax2_name"));
            }
        }
        // One row per distinct tax name: a blank half-width cell, the name across 3 columns and
        // the summed amount in the last column.
        for (int i = 0; i < tax.size(); i++) {
            phrase = new Phrase(" ", bootomFont);
            cell = new PdfPCell(phrase);
            cell.setColspan(4);
            table.addCell(cell);

            phrase = new Phrase(tax.get(i).get("name"), bootomFont);
            cell = new PdfPCell(phrase);
            cell.setColspan(3);
            table.addCell(cell);

            phrase = new Phrase(tax.get(i).get("amount"), bootomFont);
            cell = new PdfPCell(phrase);
            table.addCell(cell);
        }

        // Only indexes 0 to 2 are printed, each in the same 4 + 3 + 1 layout as the tax rows. A
        // failure inside one entry is caught, and the loop moves on to the next.
        if (extraLedgerDetails != null) {
            for (int i = 0; i < extraLedgerDetails.size(); i++) {
                switch (i) {
                    case 0:
                        try {
                            phrase = new Phrase(" ", bootomFont);
                            cell = new PdfPCell(phrase);
                            cell.setColspan(4);
                            table.addCell(cell);

                            phrase = new Phrase(extraLedgerDetails.get(i).get("discount_ledger"), bootomFont);
                            cell = new PdfPCell(phrase);
                            cell.setColspan(3);
                            table.addCell(cell);

                            phrase = new Phrase(extraLedgerDetails.get(i).get("discount"), bootomFont);
                            cell = new PdfPCell(phrase);
                            table.addCell(cell);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case 1:
                        try {
                            phrase = new Phrase(" ", bootomFont);
                            cell = new PdfPCell(phrase);
                            cell.setColspan(4);
                            table.addCell(cell);

                            phrase = new Phrase(extraLedgerDetails.get(i).get("round_off_ledger"), bootomFont);
                            cell = new PdfPCell(phrase);
                            cell.setColspan(3);
                            table.addCell(cell);

                            phrase = new Phrase(extraLedgerDetails.get(i).get("round_off"), bootomFont);
                            cell = new PdfPCell(phrase);
                            table.addCell(cell);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            phrase = new Phrase(" ", bootomFont);
                            cell = new PdfPCell(phrase);
                            cell.setColspan(4);
                            table.addCell(cell);

                            phrase = new Phrase(extraLedgerDetails.get(i).get("extra_ledger"), bootomFont);
                            cell = new PdfPCell(phrase);
                            cell.setColspan(3);
                            table.addCell(cell);

                            phrase = new Phrase(extraLedgerDetails.get(i).get("extra_ledger_amount"), bootomFont);
                            cell = new PdfPCell(phrase);
                            table.addCell(cell);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }

        // The grand total field is rounded to a whole number before conversion. Example: "303.5"
        // rounds to 304, and that number is passed to EnglishNumberToWords.convert.
        String grandTotal = "Amount in words: " + EnglishNumberToWords.
                convert(Math.round(Float.parseFloat(edtGrandTotalSales.getText().toString()))) + " only";
        phrase = new Phrase(grandTotal, bootomFont);
        cell = new PdfPCell(phrase);
        cell.setColspan(4);
        table.addCell(cell);

        phrase = new Phrase("Grand Total", bootomFont);
        cell = new PdfPCell(phrase);
        cell.setColspan(3);
        table.addCell(cell);

        // The printed grand total uses the same rounding as the words line, so the two agree.
        String grandTotal1 = Math.round(Float.parseFloat(edtGrandTotalSales.getText().toString())) + "";
        phrase = new Phrase(grandTotal1, bootomFont);
        cell = new PdfPCell(phrase);
        table.addCell(cell);
        // The table goes into the document before close, which finishes writing the PDF.
        doc.add(table);
        doc.close();
        } finally {
            outputStream.close();
        }
        // A view intent with the file URI and the PDF MIME type. NO_HISTORY keeps the viewer out
        // of the back stack.
        Intent target = new Intent(Intent.ACTION_VIEW);
        target.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
        target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        // The chooser lets the user pick a viewer. If no activity can handle it, a toast is shown
        // instead of a crash.
        Intent intent = Intent.createChooser(target, "Open File");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Please install pdf reader to read pdf", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears the main fields and the item list in place, so holders of the same list reference see
     * it empty.
     */
    private void clearData() {
        edtNarrationSales.setText("");
        edtGrandTotalSales.setText("");
        edtDateSales.setText("");
        spnPartySales.setText("");
        itemsAndLedgers.clear();
    }

    /**
     * Each time the screen resumes with items, inventory becomes the sum of the item totals, and
     * grand becomes inventory plus the other-ledger field, with empty read as 0. Example: items
     * 113 and 200, other "-9.5" gives inventory 313.0 and grand 303.5.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!itemsAndLedgers.isEmpty()) {
            float grandTotal = 0;
            for (int i = 0; i < itemsAndLedgers.size(); i++) {
                grandTotal = grandTotal + Float.parseFloat(itemsAndLedgers.get(i).get("grand"));
            }
            edtInventoryAmount.setText("" + grandTotal);
            grandTotal = Float.parseFloat(edtInventoryAmount.getText().toString().isEmpty() ? "0" : edtInventoryAmount.getText().toString()) +
                    Float.parseFloat(edtTaxAmount.getText().toString().isEmpty() ? "0" : edtTaxAmount.getText().toString());
            edtGrandTotalSales.setText("" + grandTotal);
        }
        // In edit mode the first resume puts back the saved grand total over the recomputed value.
        // Clearing the flag lets later resumes show the recomputed total.
        if (showPreviousValue) {
            edtGrandTotalSales.setText(data.get("grand_total"));
            showPreviousValue = false;
        }
    }

    /**
     * The activity closes directly only when all three isEmptyEditText checks return true, and &&
     * stops at the first false. Any other result shows the exit confirmation.
     */
    @Override
    public void onBackPressed() {
        if (Utils.isEmptyEditText(edtDateSales, "Please enter date") &&
                Utils.isEmptyEditText(spnPartySales, "Please select atleast one ledger") &&
                Utils.isEmptyEditText(edtGrandTotalSales, "Please add atleast one item")) {
            super.onBackPressed();
        } else {
            showUnsaveWarningDialog();
        }
    }

    /**
     * "Yes" dismisses the dialog and finishes the activity without saving. "No" only dismisses it.
     */
    private void showUnsaveWarningDialog() {
        final MaterialDialog materialDialog = new MaterialDialog(this);
        materialDialog.setMessage("Are you sure to exit without save?");
        materialDialog.setPositiveButton("Yes", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDialog.dismiss();
                CreateRetailSalesVoucher.this.finish();
            }
        });
        materialDialog.setNegativeButton("No", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDialog.dismiss();
            }
        });
        materialDialog.show();
    }

    /**
     * Looks up every view the other methods use. It must run after setContentView, or findViewById
     * returns null.
     */
    private void setWidgetReference() {
        edtTaxAmount = (EditText) findViewById(R.id.edtTaxAmount);
        btnAddTax = (Button) findViewById(R.id.btnAddTax);
        btnPreview = (Button) findViewById(R.id.btnPreview);
        edtBillNo = (EditText) findViewById(R.id.edtBillNo);
        tvVoucheNumber = (TextView) findViewById(R.id.tvVoucheNumber);
        tvVchType = (TextView) findViewById(R.id.tvVchType);
        edtNarrationSales = (EditText) findViewById(R.id.edtNarrationSales);
        btnSaveSales = (Button) findViewById(R.id.btnSaveSales);
        btnAddItems = (Button) findViewById(R.id.btnAddItems);
        edtDateSales = (EditText) findViewById(R.id.edtDateSales);
        spnPartySales = (EditText) findViewById(R.id.spnPartySales);
        edtGrandTotalSales = (EditText) findViewById(R.id.edtGrandTotalSales);
        edtInventoryAmount = (EditText) findViewById(R.id.edtInventoryAmount);
    }


    /**
     * The parameter data shadows the field of the same name. resultCode is not checked, so any
     * non-null reply under this request code replaces the extra-ledger list and the totals are
     * recomputed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OTHER_LEDGERS_RESULT && data != null) {
            extraLedgerDetails = (ArrayList<HashMap<String, String>>) data.getExtras().
                    getSerializable("data");
            assert extraLedgerDetails != null;
            calculateOtherLedgerAMount();
        }
    }

    /**
     * Sums the three positional extra amounts into the other-ledger field, counting a missing or
     * unparsable value as 0. Example: discount "-10", round_off "0.5", extra "" gives -9.5. With
     * items present, it also sets inventory to the sum of item totals and grand total to inventory
     * plus that sum. A null list shows "0" and leaves the totals alone.
     */
    private void calculateOtherLedgerAMount() {
        if (extraLedgerDetails != null) {
            float temp = 0;
            for (int i = 0; i < extraLedgerDetails.size(); i++) {
                switch (i) {
                    case 0:
                        try {
                            temp += Float.parseFloat(extraLedgerDetails.get(i).get("discount"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            temp += 0;
                        }
                        break;
                    case 1:
                        try {
                            temp += Float.parseFloat(extraLedgerDetails.get(i).get("round_off"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            temp += 0;
                        }
                        break;
                    case 2:
                        try {
                            temp += Float.parseFloat(extraLedgerDetails.get(i).get("extra_ledger_amount"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            temp += 0;
                        }
                        break;
                }
            }
            edtTaxAmount.setText("" + temp);
            if (!itemsAndLedgers.isEmpty()) {
                float grandTotal = 0;
                for (int i = 0; i < itemsAndLedgers.size(); i++) {
                    grandTotal = grandTotal + Float.parseFloat(itemsAndLedgers.get(i).get("grand"));
                }
                edtInventoryAmount.setText("" + grandTotal);
                // Both fields were just set from float values, so these parses read back the
                // numbers written above.
                float tempTotal = Float.parseFloat(edtInventoryAmount.getText().toString()) +
                        Float.parseFloat(edtTaxAmount.getText().toString());
                edtGrandTotalSales.setText("" + tempTotal);
            }
        } else {
            edtTaxAmount.setText("0");
        }
    }

}
