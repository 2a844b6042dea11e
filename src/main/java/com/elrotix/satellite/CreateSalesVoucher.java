/*
 * Creates a new sales voucher or debit note, or edits a stored one, and can render the current
 * entry as a PDF invoice. Item rows live in itemsAndLedgers, one map per row. Discount, round off
 * and an extra ledger live by position in extraLedgerDetails. onCreate loads a stored voucher in
 * edit mode. onResume and calculateOtherLedgerAMount recompute the totals shown in the amount
 * fields. The save button writes one header row and then one row per item through DBHandler. The
 * static instance plus the item-list getter and setter expose the same list to other code, so the
 * list must exist before any caller reads it.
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
import android.util.Log;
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
import com.itextpdf.text.Rectangle;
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

public class CreateSalesVoucher extends Activity {
    /**
     * Request code passed when OtherVouchers is started. onActivityResult only takes back an
     * extra-ledger list when this code returns.
     */
    public static final int OTHER_LEDGERS_RESULT = 109;
    Button btnAddTax, btnPreview;
    EditText edtBillNo, edtTaxAmount;
    TextView tvVoucheNumber, tvVchType;
    EditText edtNarrationSales;
    EditText edtDateSales, spnPartySales, edtInventoryAmount, edtGrandTotalSales;
    Button btnSaveSales, btnAddItems;
    /**
     * isEditMode is set when the intent carries an "edit" extra, and isDebitNote when it carries
     * "isDebitNote". Both are read at save time to pick insert versus update and which pair of
     * tables to use.
     */
    boolean isEditMode = false, isDebitNote = false;
    /**
     * Stored voucher row loaded in edit mode. Its "id" is reused on save, and its "grand_total" is
     * restored once by onResume.
     */
    HashMap<String, String> data;

    /**
     * Buyer details start empty so the party TextWatcher can fill them from the ledger record. The
     * details dialog can then overwrite them, and they are saved with the voucher and printed on
     * the PDF.
     */
    String name = "", address = "", number = "";
    /**
     * Each item map holds item_name, qty, rates, discount, sales account and amount, two tax and
     * two less name/amount pairs, and "grand". extraLedgerDetails is positional: index 0 is
     * discount, 1 is round off and 2 is the extra ledger, and every reader depends on that order.
     */
    ArrayList<HashMap<String, String>> itemsAndLedgers, extraLedgerDetails;
    /**
     * Makes the first onResume after loading a stored voucher show its saved grand_total instead
     * of the recomputed one. It is then cleared, so later resumes recompute.
     */
    boolean showPreviousValue = false;

    @SuppressLint("StaticFieldLeak")
    static CreateSalesVoucher instance;

    public static CreateSalesVoucher getInstance() {
        return instance;
    }

    public ArrayList<HashMap<String, String>> getItemsAndLedgers() {
        return itemsAndLedgers;
    }

    public void setItemsAndLedgers(ArrayList<HashMap<String, String>> itemsAndLedgers) {
        this.itemsAndLedgers = itemsAndLedgers;
    }

    /**
     * Fields are prefilled with the current buyer values. Only Confirm copies them back, so
     * dismissing the dialog any other way keeps the previous values.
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
        // Numeric keypad with a decimal flag for the contact number.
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
            public void onClick(View v) {
                name = edtName.getText().toString();
                address = edtAddress.getText().toString();
                number = edtNumber.getText().toString();
                materialDialog.dismiss();
            }
        });


        materialDialog.show();
    }

    /**
     * setWidgetReference must run before bindWidgetEvent, because every listener it attaches
     * dereferences the widget fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_sales_voucher);
        setWidgetReference();
        bindWidgetEvent();
        // A new voucher starts with an empty extra-ledger list. The save handler's get(0..2)
        // lookups then throw and are caught, leaving those amounts at 0.
        extraLedgerDetails = new ArrayList<>();

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference defaults to true when absent, so today's date is prefilled unless the
        // setting is turned off.
        if (sharedPrefs.getBoolean(getString(R.string.default_system_date), true)) {
            SimpleDateFormat sdft = new SimpleDateFormat("dd/MM/yyyy");
            edtDateSales.setText(sdft.format(new Date(System.currentTimeMillis())));
        }

        // Published before itemsAndLedgers is allocated on the next line, so a caller reading the
        // list through instance during this gap would get null.
        instance = this;
        itemsAndLedgers = new ArrayList<>();

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("isDebitNote")) {
                isDebitNote = true;
            }
        }
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("edit")) {
                isEditMode = true;
                showPreviousValue = true;
            }
        }

        if (isDebitNote) {
            tvVchType.setText("Debit Note");
        }

        // The stored row comes from the serialized "edit_key" extra when present. Otherwise, or if
        // reading it throws, it is loaded from the database by the "id" extra.
        if (isEditMode) {
            try {
                if (getIntent().hasExtra("edit_key")) {
                    data = (HashMap<String, String>) getIntent().getExtras().getSerializable("edit_key");
                } else {
                    Log.d("salesVoucherId", "onCreate: ");
                    data = new DBHandler(this).getSalesVoucherDetail(getIntent().getExtras().getString("id"));
                }
            } catch (Exception e) {
                Log.d("salesVoucherId", "onCreate: ");
                data = new DBHandler(this).getSalesVoucherDetail(getIntent().getExtras().getString("id"));
            }
            // Java assertions are normally disabled on Android, so a null data would surface as a
            // NullPointerException on the next line rather than here.
            assert data != null;
            name = data.get("name");
            address = data.get("address");
            number = data.get("number");
            edtBillNo.setText(data.get("bill_no"));
            tvVoucheNumber.setText(data.get("id"));
            // Dates are stored as yyyy-MM-dd and shown as dd/MM/yyyy. The save handler converts
            // back the other way.
            edtDateSales.setText(Utils.formatDate(data.get("date"), "yyyy-MM-dd", "dd/MM/yyyy"));
            edtGrandTotalSales.setText(data.get("grand_total"));
            edtNarrationSales.setText(data.get("narration"));
            spnPartySales.setText(data.get("party"));


            // Rebuilds the three positional extra-ledger entries from the header columns, in the
            // same order the save handler and createPdf read them.
            HashMap<String, String> discountMap = new HashMap<>();
            discountMap.put("discount_ledger", data.get("discount_ledger"));
            discountMap.put("discount", data.get("discount"));
            extraLedgerDetails.add(discountMap);

            HashMap<String, String> roundOffMap = new HashMap<>();
            roundOffMap.put("round_off_ledger", data.get("round_off_ledger"));
            roundOffMap.put("round_off", data.get("round_off"));
            extraLedgerDetails.add(roundOffMap);

            HashMap<String, String> extraLedgerMap = new HashMap<>();
            extraLedgerMap.put("extra_ledger", data.get("extra_ledger"));
            extraLedgerMap.put("extra_ledger_amount", data.get("extra_ledger_amount"));
            extraLedgerDetails.add(extraLedgerMap);

            // Item rows come from the sales or debit-note item table that matches the mode, keyed
            // by the voucher id, which must parse as an int.
            ArrayList<HashMap<String, String>> temp;
            if (!isDebitNote) {
                temp = new DBHandler(this).getSalesItems(Integer.parseInt(data.get("id")));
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

                // "grand" is recomputed from the row's amounts rather than read from the stored
                // item total.
                hashMap.put("grand", calculateGrandTotal(temp.get(i)));

                itemsAndLedgers.add(hashMap);
            }
            // Sets the tax and inventory fields and a recomputed grand total. The following
            // onResume then replaces the grand total with the stored one because showPreviousValue
            // is true.
            calculateOtherLedgerAMount();

        } else {
            // For a new voucher the number shown comes from DBHandler. It is only displayed; the
            // saved id comes from the insert call.
            tvVoucheNumber.setText(new DBHandler(this).getLastVOucherNUumberOfSales() + "");
        }
    }

    /**
     * Sums every row's "grand" into the grand-total field; for example "100.0" and "50.5" give
     * "150.5". An empty list, or any unparsable value (caught before setText), leaves the field
     * unchanged.
     */
    public void calculateGrandTotalFromItemData() {
        if (!itemsAndLedgers.isEmpty()) {
            float grandTotal = 0;
            try {
                for (int i = 0; i < itemsAndLedgers.size(); i++) {
                    grandTotal += Float.parseFloat(itemsAndLedgers.get(i).get("grand"));
                }
                edtGrandTotalSales.setText(grandTotal + "");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Computes sales_amount + tax1 + tax2 − less1 − less2, with empty tax and less strings
     * counting as 0. For example, 100, 18, "", 5, "" gives "113.0". sales_amount must always
     * parse, otherwise NumberFormatException propagates to the caller.
     */
    private String calculateGrandTotal(HashMap<String, String> hashMap) {
        float tax1 = 0, tax2 = 0, less1 = 0, less2 = 0;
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
        float grandTotal = salsAc + tax1 + tax2;
        grandTotal -= (less1 + less2);
        return grandTotal + "";
    }

    private void bindWidgetEvent() {

        // Passes the current extra-ledger list so the other screen can show it. Its edited copy
        // comes back through onActivityResult.
        btnAddTax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreateSalesVoucher.this, OtherVouchers.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", extraLedgerDetails);
                intent.putExtras(bundle);
                startActivityForResult(intent, OTHER_LEDGERS_RESULT);
            }
        });

        btnSaveSales.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ShowToast")
            @Override
            public void onClick(View v) {
                long id;
                // Only when the field already holds text: the grand total is first reset to the
                // sum of item "grand" values, then the three positional extra amounts are added as
                // stored. For example, items 113 with discount "-10" and round off "0.5" give
                // 103.5. A missing entry or an empty value leaves that amount at 0.
                if (!edtGrandTotalSales.getText().toString().isEmpty()) {
                    calculateGrandTotalFromItemData();
                    float discount = 0, roundoff = 0, extraLedger = 0;

                    try {
                        // Float.parseFloat would throw on an empty string, so emptiness is checked
                        // first. A missing index or a null value throws and is swallowed by the
                        // catch.
                        if (extraLedgerDetails.get(0).get("discount").isEmpty()) {
                            discount = 0;
                        } else {
                            discount = Float.parseFloat(extraLedgerDetails.get(0).get("discount"));
                        }
                    } catch (Exception ignored) {
                    }
                    try {
                        if (extraLedgerDetails.get(1).get("round_off").isEmpty()) {
                            roundoff = 0;
                        } else {
                            roundoff = Float.parseFloat(extraLedgerDetails.get(1).get("round_off"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    try {
                        if (extraLedgerDetails.get(2).get("extra_ledger_amount").isEmpty()) {
                            extraLedger = 0;
                        } else {
                            extraLedger = Float.parseFloat(extraLedgerDetails.get(2).get("extra_ledger_amount"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    float grandTotal = Float.parseFloat(edtGrandTotalSales.getText().toString());
                    grandTotal += discount;
                    grandTotal += roundoff;
                    grandTotal += extraLedger;
                    edtGrandTotalSales.setText(grandTotal + "");
                }


                // Each branch is empty, so the chain only selects the first check that returns
                // true. The save below runs only when all three return false.
                if (Utils.isEmptyEditText(edtDateSales, "Please enter date")) {
                } else if (Utils.isEmptyEditText(spnPartySales, "Please select atleast one ledger")) {
                } else if (Utils.isEmptyEditText(edtGrandTotalSales, "Please add atleast one item")) {
                } else {

                    ContentValues contentValues = new ContentValues();
                    // Converts the on-screen date back to the stored yyyy-MM-dd form.
                    contentValues.put("date", Utils.formatDate(edtDateSales.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd"));
                    contentValues.put("party", spnPartySales.getText().toString());
                    contentValues.put("name", name);
                    contentValues.put("address", address);
                    contentValues.put("number", number);
                    contentValues.put("bill_no", edtBillNo.getText().toString());
                    // The size guards store "" when a positional entry was never supplied,
                    // matching how the header columns are read back in onCreate.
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
                    contentValues.put("company_name", Constants.companyName);


                    // A new entry is inserted and the DBHandler call returns its id. An edit keeps
                    // the stored id, deletes that voucher's item rows, and updates the header in
                    // place, so the loop below reinserts the whole current item list.
                    if (!isEditMode) {
                        if (!isDebitNote) {
                            id = new DBHandler(CreateSalesVoucher.this).createAndGetSalesVoucherId(contentValues);
                        } else {
                            id = new DBHandler(CreateSalesVoucher.this).createAndGetDebitNoteId(contentValues);
                        }
                    } else {
                        id = Long.parseLong(data.get("id"));
                        if (!isDebitNote) {
                            SQLiteDatabase sqLiteDatabase = new DBHandler(CreateSalesVoucher.this).getWritableDatabase();
                            sqLiteDatabase.delete("salevoucher_item", "sales_id = " + id, null);
                            sqLiteDatabase.update("salesvoucher", contentValues, "id = " + id, null);
                            sqLiteDatabase.close();
                        } else {
                            SQLiteDatabase sqLiteDatabase = new DBHandler(CreateSalesVoucher.this).getWritableDatabase();
                            // Debit-note item rows are also linked to their header through the
                            // "sales_id" column.
                            sqLiteDatabase.delete("debitnote_item", "sales_id = " + id, null);
                            sqLiteDatabase.update("debitnote", contentValues, "id = " + id, null);
                            sqLiteDatabase.close();
                        }
                    }

                    // One item row per entry in itemsAndLedgers, each linked by sales_id and
                    // stamped with the header date. The computed "grand" is stored as
                    // item_grand_total.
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
                        contentValues1.put("item_grand_total", itemsAndLedgers.get(i).get("grand"));
                        contentValues1.put("company_name", Constants.companyName);


                        if (!isDebitNote) {
                            new DBHandler(CreateSalesVoucher.this).createSalesVouhcerItems(contentValues1);
                        } else {
                            new DBHandler(CreateSalesVoucher.this).createDebitNoteItems(contentValues1);
                        }
                    }
                    // clearData empties date, party, narration, grand total and the item list.
                    // Bill number, voucher number, buyer details and extraLedgerDetails are kept.
                    // In edit mode the activity then closes; in create mode it stays open for the
                    // next entry.
                    clearData();
                    if (isEditMode) {
                        Toast.makeText(CreateSalesVoucher.this, "Sales Voucher Updated Successfully", Toast.LENGTH_LONG).show();
                        CreateSalesVoucher.this.finish();
                    } else {
                        Toast.makeText(CreateSalesVoucher.this, "Sales Voucher Created Successfully", Toast.LENGTH_LONG).show();

                    }
                    // The backup call runs after every successful save, in both modes.
                    new DBHandler(CreateSalesVoucher.this).getDatabaseBackedUp();
                }


            }
        });
        edtDateSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.openDateDialog(edtDateSales, CreateSalesVoucher.this);
            }
        });
        // The picker lists the sales parties from DBHandler. Any change to this field's text runs
        // the TextWatcher below.
        spnPartySales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayAdapter<String> partyAdapter = new ArrayAdapter<>(CreateSalesVoucher.this, android.R.layout.simple_dropdown_item_1line, new DBHandler(CreateSalesVoucher.this).getSalesParty());
                Utils.showSearcDialog(partyAdapter, spnPartySales, CreateSalesVoucher.this);
            }
        });

        spnPartySales.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Skipped when the party text is cleared, for example by clearData. Otherwise the
                // chosen ledger's details fill only those buyer fields that are still empty, so
                // values already loaded or entered are kept.
                if (!spnPartySales.getText().toString().isEmpty()) {
                    HashMap<String, String> hashMap = new DBHandler(CreateSalesVoucher.this).selectedLedgerDetails(spnPartySales.getText().toString());

                    // These checks assume the ledger lookup returned a map. A null result would
                    // throw here.
                    if (name.isEmpty()) {
                        name = hashMap.get("name");
                    }
                    if (address.isEmpty()) {
                        address = hashMap.get("ledger_address");
                    }
                    if (number.isEmpty()) {
                        number = hashMap.get("ledger_contact_no");
                    }
                    // Ask for buyer details when the ledger lacks address, contact number or e-mail
                    if (hashMap.get("ledger_address") != null && hashMap.get("ledger_contact_no") != null && hashMap.get("ledger_email_address") != null) {
                        if (!hashMap.get("ledger_address").isEmpty() && !hashMap.get("ledger_contact_no").isEmpty() && !hashMap.get("ledger_email_address").isEmpty()) {

                        } else {
                            showDetailsDialog();
                        }
                    } else {
                        showDetailsDialog();
                    }
                }
            }
        });

        btnAddItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a result code. Item rows are expected to reach itemsAndLedgers
                // some other way, and onResume recomputes the totals on return.
                Intent intent = new Intent(CreateSalesVoucher.this, ItemsSalesVoucherActivity.class);
                startActivity(intent);
            }
        });
        btnPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    createPdf();
                } catch (IOException | DocumentException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Writes the current on-screen voucher to a new PDF named by the current millisecond, inside a
     * per-company folder, then offers it to a viewer. mkdir creates only the last folder level, so
     * the parent location must already exist. The 8-column table is filled so that each row's
     * cells or colspans add up to exactly 8.
     */
    private void createPdf() throws IOException, DocumentException {
        String myFolderPath = Constants.TOMPA_LOCATION + "/" + Constants.companyName;
        File f = new File(myFolderPath);
        if (!f.exists())
            f.mkdir();
        String MyfileName = System.currentTimeMillis() + ".pdf";
        File dest = new File(f, MyfileName);
        OutputStream os;
        if (dest.exists()) {
            os = new FileOutputStream(dest);
        } else {
            dest.createNewFile();
            os = new FileOutputStream(dest);
        }


        Font titleFont = new Font(Font.FontFamily.TIMES_ROMAN, 18,
                Font.BOLD);
        Font heading = new Font(Font.FontFamily.TIMES_ROMAN, 13,
                Font.BOLD);
        Font bottomFont = new Font(Font.FontFamily.TIMES_ROMAN, 12,
                Font.ITALIC);

        Font subject = new Font(Font.FontFamily.TIMES_ROMAN, 12);
        Font subheading = new Font(Font.FontFamily.TIMES_ROMAN, 13,
                Font.ITALIC);

        Rectangle rectangle = PageSize.A4;
        Document doc = new Document(rectangle);

        PdfPTable table = new PdfPTable(8);

        PdfWriter.getInstance(doc, os);
        doc.open();


        // This local `name` shadows the buyer-name field, so the buyer details below are read
        // through `this.`.
        Paragraph name = new Paragraph("INVOICE", titleFont);
        name.setAlignment(Element.ALIGN_CENTER);
        doc.add(name);

        Paragraph companyName = new Paragraph(Constants.companyName, titleFont);
        companyName.setAlignment(Element.ALIGN_CENTER);
        doc.add(companyName);
        Paragraph address = new Paragraph("Address: " + new DBHandler(this).getCompanyAddress());
        address.setAlignment(Element.ALIGN_CENTER);
        doc.add(address);


        table.setSpacingBefore(20);
        table.setSpacingAfter(20);
        table.setWidthPercentage(100);

        // All eight columns get equal relative width.
        table.setWidths(new float[]{1, 1, 1, 1, 1, 1, 1, 1});

        // First header row: buyer name (4 columns) and bill number (4 columns). The next two rows
        // pair name and date, then address and remarks, in the same 4+4 layout.
        Phrase Billed_to = new Phrase("Billed To: " + this.name, bottomFont);
        PdfPCell bm = new PdfPCell(Billed_to);
        bm.setColspan(4);
        table.addCell(bm);

        Phrase invoice_no = new Phrase("Invoice No.: " + edtBillNo.getText().toString(), bottomFont);
        PdfPCell inn = new PdfPCell(invoice_no);
        inn.setColspan(4);
        table.addCell(inn);


        Phrase partyName = new Phrase(this.name, bottomFont);
        PdfPCell pm = new PdfPCell(partyName);
        pm.setColspan(4);
        table.addCell(pm);

        Phrase inv_date = new Phrase("Invoice Date: " + edtDateSales.getText().toString(), bottomFont);
        PdfPCell idate = new PdfPCell(inv_date);
        idate.setColspan(4);
        table.addCell(idate);


        Phrase partyAddress = new Phrase(this.address, bottomFont);
        PdfPCell pm1 = new PdfPCell(partyAddress);
        pm1.setColspan(4);
        table.addCell(pm1);

        Phrase remarks = new Phrase("Remarks: " + edtNarrationSales.getText().toString(), bottomFont);
        PdfPCell rm = new PdfPCell(remarks);
        rm.setColspan(4);
        table.addCell(rm);

        // Column heading row, one cell per column, in the order the item loop adds its cells.
        Phrase sr = new Phrase("Sr.", bottomFont);
        PdfPCell sri = new PdfPCell(sr);
        table.addCell(sri);

        Phrase partiulars = new Phrase("Particulars", bottomFont);
        PdfPCell partiularsI = new PdfPCell(partiulars);
        table.addCell(partiularsI);

        Phrase asseseble_value = new Phrase("Tax (Rs.)", bottomFont);
        PdfPCell asseseble_valueI = new PdfPCell(asseseble_value);
        table.addCell(asseseble_valueI);

        Phrase taxRate = new Phrase("Qty.", bottomFont);
        PdfPCell taxRatei = new PdfPCell(taxRate);
        table.addCell(taxRatei);

        Phrase custom_duty = new Phrase("Rate", bottomFont);
        PdfPCell custom_dutyi = new PdfPCell(custom_duty);
        table.addCell(custom_dutyi);

        Phrase qty = new Phrase("Per", bottomFont);
        PdfPCell qtyi = new PdfPCell(qty);
        table.addCell(qtyi);

        Phrase all_amount = new Phrase("Disc.", bottomFont);
        PdfPCell all_amounti = new PdfPCell(all_amount);
        table.addCell(all_amounti);

        Phrase total_amount = new Phrase("Amount", bottomFont);
        PdfPCell total_amounti = new PdfPCell(total_amount);
        table.addCell(total_amounti);

        float qty_total = 0;
        float total = 0;

        for (int i = 0; i < itemsAndLedgers.size(); i++) {
            Phrase sr_data = new Phrase((i + 1) + "", bottomFont);
            PdfPCell sr_data_pdf = new PdfPCell(sr_data);
            table.addCell(sr_data_pdf);

            Phrase particular_data = new Phrase(itemsAndLedgers.get(i).get("item_name"), bottomFont);
            PdfPCell particular_data_pdf = new PdfPCell(particular_data);
            table.addCell(particular_data_pdf);


            // Tax column shows tax1 + tax2 through parseAmount, so an empty amount counts as 0.
            Phrase asseseble_value_data = new Phrase((parseAmount(itemsAndLedgers.get(i).get("tax1_amount")) + parseAmount(itemsAndLedgers.get(i).get("tax2_amount"))) + "", bottomFont);
            PdfPCell asseseble_value_data_pdf = new PdfPCell(asseseble_value_data);
            table.addCell(asseseble_value_data_pdf);


            // qty must parse as a float or the whole PDF build fails. The same value is also
            // printed unchanged in the Qty column.
            qty_total += Float.parseFloat(itemsAndLedgers.get(i).get("qty"));

            Phrase taxRate_data = new Phrase(itemsAndLedgers.get(i).get("qty"), bottomFont);
            PdfPCell taxRate_data_pdf = new PdfPCell(taxRate_data);
            table.addCell(taxRate_data_pdf);


            Phrase customduty_data = new Phrase(itemsAndLedgers.get(i).get("rate"), bottomFont);
            PdfPCell customduty_data_pdf = new PdfPCell(customduty_data);
            table.addCell(customduty_data_pdf);

            Phrase per = new Phrase("Nos", bottomFont);
            PdfPCell per_pdf = new PdfPCell(per);
            table.addCell(per_pdf);

            Phrase discount_data = new Phrase(itemsAndLedgers.get(i).get("discount"), bottomFont);
            PdfPCell discount_data_pdf = new PdfPCell(discount_data);
            table.addCell(discount_data_pdf);


            // Amount is qty × rate only. Discount and taxes are not applied, so 2 × 50 prints
            // 100.0 even if the row's "grand" differs. The printed Total sums these values.
            float amount = Float.parseFloat(itemsAndLedgers.get(i).get("qty")) * Float.parseFloat(itemsAndLedgers.get(i).get("rate"));
            Phrase all_amount_data = new Phrase(amount + "", bottomFont);
            PdfPCell all_amount_data_pdf = new PdfPCell(all_amount_data);
            table.addCell(all_amount_data_pdf);

            total += amount;

        }

        // Totals row: blank, label, blank, summed quantity, three blanks and summed amount, making
        // 8 cells.
        Phrase x = new Phrase(" ", bottomFont);
        PdfPCell kjb_x = new PdfPCell(x);
        table.addCell(kjb_x);


        Phrase total_text = new Phrase("Total:", bottomFont);
        PdfPCell total_text_cell = new PdfPCell(total_text);
        table.addCell(total_text_cell);


        Phrase total_0 = new Phrase(" ", bottomFont);
        PdfPCell total_0_cell = new PdfPCell(total_0);
        table.addCell(total_0_cell);

        Phrase total_qty = new Phrase(qty_total + "", bottomFont);
        PdfPCell total_qty_cell = new PdfPCell(total_qty);
        table.addCell(total_qty_cell);

        Phrase total_rate = new Phrase(" ", bottomFont);
        PdfPCell total_rate_cell = new PdfPCell(total_rate);
        table.addCell(total_rate_cell);

        Phrase total_nos = new Phrase(" ", bottomFont);
        PdfPCell total_nos_cell = new PdfPCell(total_nos);
        table.addCell(total_nos_cell);

        Phrase total_discount = new Phrase(" ", bottomFont);
        PdfPCell total_discount_cell = new PdfPCell(total_discount);
        table.addCell(total_discount_cell);


        Phrase total_amount_data = new Phrase(total + "", bottomFont);
        PdfPCell total_amount_data_pdf = new PdfPCell(total_amount_data);
        table.addCell(total_amount_data_pdf);


        // Label row spanning 4 + 3 columns plus a one-cell "--", totalling 8.
        Phrase terms_condition = new Phrase("Terms And Conditions: ", bottomFont);
        PdfPCell terms_condition_pdf = new PdfPCell(terms_condition);
        terms_condition_pdf.setColspan(4);

        table.addCell(terms_condition_pdf);

        Phrase tax_other_details = new Phrase("Tax And Other Details: ", bottomFont);
        PdfPCell tax_other_details_pdf = new PdfPCell(tax_other_details);
        tax_other_details_pdf.setColspan(3);
        table.addCell(tax_other_details_pdf);


        Phrase dash = new Phrase("--", bottomFont);
        PdfPCell dash_pdf = new PdfPCell(dash);
        table.addCell(dash_pdf);

        // Sum tax amounts per tax name
        ArrayList<HashMap<String, String>> tax = new ArrayList<>();
        ArrayList<String> taxNames = new ArrayList<>();
        for (int i = 0; i < itemsAndLedgers.size(); i++) {
            if (taxNames.contains(itemsAndLedgers.get(i).get("tax1_name"))) {
                int index = taxNames.indexOf(itemsAndLedgers.get(i).get("tax1_name"));
                HashMap<String, String> hashMap = tax.get(index);
                // The first occurrence keeps the raw stored string. Later additions go through
                // parseAmount and are stored back as a float string.
                float taxAmount = parseAmount(hashMap.get("amount"));
                taxAmount += parseAmount(itemsAndLedgers.get(i).get("tax1_amount"));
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
                float taxAmount = parseAmount(hashMap.get("amount"));
                taxAmount += parseAmount(itemsAndLedgers.get(i).get("tax2_amount"));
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

        // One row per grouped tax: a 4-column blank, the name over 3 columns and the amount in the
        // last cell.
        for (int i = 0; i < tax.size(); i++) {
            Phrase taz_x = new Phrase(" ", bottomFont);
            PdfPCell taz_x_pdf = new PdfPCell(taz_x);
            taz_x_pdf.setColspan(4);
            table.addCell(taz_x_pdf);

            Phrase name_x = new Phrase(tax.get(i).get("name"), bottomFont);
            PdfPCell name_x_pdf = new PdfPCell(name_x);
            name_x_pdf.setColspan(3);
            table.addCell(name_x_pdf);


            Phrase amount_x = new Phrase(tax.get(i).get("amount"), bottomFont);
            PdfPCell amount_x_pdf = new PdfPCell(amount_x);
            table.addCell(amount_x_pdf);
        }

        // Extra ledgers are printed by position with the same 4+3+1 layout as the tax rows. An
        // index above 2 matches no case and prints nothing.
        if (extraLedgerDetails != null) {
            for (int i = 0; i < extraLedgerDetails.size(); i++) {
                switch (i) {
                    case 0: {

                        try {
                            Phrase taz_x = new Phrase(" ", bottomFont);
                            PdfPCell taz_x_pdf = new PdfPCell(taz_x);
                            taz_x_pdf.setColspan(4);
                            table.addCell(taz_x_pdf);

                            Phrase name_x = new Phrase(extraLedgerDetails.get(i).get("discount_ledger"), bottomFont);
                            PdfPCell name_x_pdf = new PdfPCell(name_x);
                            name_x_pdf.setColspan(3);
                            table.addCell(name_x_pdf);


                            Phrase amount_x = new Phrase(extraLedgerDetails.get(i).get("discount"), bottomFont);
                            PdfPCell amount_x_pdf = new PdfPCell(amount_x);
                            table.addCell(amount_x_pdf);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                    case 1: {
                        try {
                            Phrase taz_x = new Phrase(" ", bottomFont);
                            PdfPCell taz_x_pdf = new PdfPCell(taz_x);
                            taz_x_pdf.setColspan(4);
                            table.addCell(taz_x_pdf);

                            Phrase name_x = new Phrase(extraLedgerDetails.get(i).get("round_off_ledger"), bottomFont);
                            PdfPCell name_x_pdf = new PdfPCell(name_x);
                            name_x_pdf.setColspan(3);
                            table.addCell(name_x_pdf);


                            Phrase amount_x = new Phrase(extraLedgerDetails.get(i).get("round_off"), bottomFont);
                            PdfPCell amount_x_pdf = new PdfPCell(amount_x);
                            table.addCell(amount_x_pdf);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                    case 2: {
                        try {
                            Phrase taz_x = new Phrase(" ", bottomFont);
                            PdfPCell taz_x_pdf = new PdfPCell(taz_x);
                            taz_x_pdf.setColspan(4);
                            table.addCell(taz_x_pdf);

                            Phrase name_x = new Phrase(extraLedgerDetails.get(i).get("extra_ledger"), bottomFont);
                            PdfPCell name_x_pdf = new PdfPCell(name_x);
                            name_x_pdf.setColspan(3);
                            table.addCell(name_x_pdf);


                            Phrase amount_x = new Phrase(extraLedgerDetails.get(i).get("extra_ledger_amount"), bottomFont);
                            PdfPCell amount_x_pdf = new PdfPCell(amount_x);
                            table.addCell(amount_x_pdf);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
            }
        }
        // The grand total is rounded to a whole number before conversion to words; for example
        // 103.5 becomes 104, and the Grand Total cell below shows the same rounded value. An empty
        // field counts as 0.
        Phrase words = new Phrase("Amount in words: " + EnglishNumberToWords.convert(Math.round(parseAmount(edtGrandTotalSales.getText().toString()))) + " only", bottomFont);
        PdfPCell amounftt = new PdfPCell(words);
        amounftt.setColspan(4);
        table.addCell(amounftt);

        Phrase grand_total_text = new Phrase("Grand Total", bottomFont);
        PdfPCell grand_total_text_pdf = new PdfPCell(grand_total_text);
        grand_total_text_pdf.setColspan(3);
        table.addCell(grand_total_text_pdf);

        Phrase grand_total = new Phrase(Math.round(parseAmount(edtGrandTotalSales.getText().toString())) + "", bottomFont);
        PdfPCell grand_total_pdf = new PdfPCell(grand_total);
        table.addCell(grand_total_pdf);


        // The table is added only once it is complete. Closing the document finishes the PDF
        // before the output stream itself is closed.
        doc.add(table);
        doc.close();

        os.close();
        // The viewer intent is wrapped in a chooser. If no app can handle it, a toast is shown
        // instead of an error.
        Intent target = new Intent(Intent.ACTION_VIEW);
        target.setDataAndType(Uri.fromFile(dest), "application/pdf");
        target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        Intent intent = Intent.createChooser(target, "Open File");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Please install pdf reader to read pdf", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An empty string counts as 0. Any other text is parsed directly, so non-numeric text throws
     * NumberFormatException.
     */
    private float parseAmount(String value) {
        return value.isEmpty() ? 0 : Float.parseFloat(value);
    }

    /**
     * Clearing the party field runs its TextWatcher, which ignores empty text.
     */
    private void clearData() {
        edtNarrationSales.setText("");
        edtGrandTotalSales.setText("");
        edtDateSales.setText("");
        spnPartySales.setText("");
        itemsAndLedgers.clear();
    }

    /**
     * With items present, the inventory field becomes the sum of "grand" values and the grand
     * total becomes inventory plus the tax field. For example, 113 plus "-9.5" gives 103.5. An
     * empty tax field counts as 0.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!itemsAndLedgers.isEmpty()) {
            float grandTotal = 0;
            for (int i = 0; i < itemsAndLedgers.size(); i++) {
                grandTotal += Float.parseFloat(itemsAndLedgers.get(i).get("grand"));
            }
            edtInventoryAmount.setText(grandTotal + "");
            float temp;
            temp = Float.parseFloat(edtInventoryAmount.getText().toString().isEmpty() ? "0" : edtInventoryAmount.getText().toString());
            temp += Float.parseFloat(edtTaxAmount.getText().toString().isEmpty() ? "0" : edtTaxAmount.getText().toString());

            edtGrandTotalSales.setText(temp + "");
        }

        // Runs after the recompute above, so on the first resume after loading a stored voucher
        // its saved grand_total takes precedence.
        if (showPreviousValue) {
            edtGrandTotalSales.setText(data.get("grand_total"));
            showPreviousValue = false;
        }
    }

    /**
     * The warning is shown when any of the three checks returns false. Leaving directly through
     * super happens only when all three return true.
     */
    @Override
    public void onBackPressed() {
        if (!Utils.isEmptyEditText(edtDateSales, "Please enter date") || !Utils.isEmptyEditText(spnPartySales, "Please select atleast one ledger") || !Utils.isEmptyEditText(edtGrandTotalSales, "Please add atleast one item")) {
            showUnsaveWarningDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * "Yes" finishes without saving, and "No" only closes the dialog.
     */
    private void showUnsaveWarningDialog() {


        final MaterialDialog materialDialog = new MaterialDialog(this);
        materialDialog.setMessage("Are you sure to exit without save?");
        materialDialog.setPositiveButton("Yes", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
                CreateSalesVoucher.this.finish();
            }
        });


        materialDialog.setNegativeButton("No", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        });


        materialDialog.show();
    }


    private void setWidgetReference() {
        edtTaxAmount = findViewById(R.id.edtTaxAmount);
        btnAddTax = findViewById(R.id.btnAddTax);
        btnPreview = findViewById(R.id.btnPreview);
        edtBillNo = findViewById(R.id.edtBillNo);
        tvVoucheNumber = findViewById(R.id.tvVoucheNumber);
        tvVchType = findViewById(R.id.tvVchType);
        edtNarrationSales = findViewById(R.id.edtNarrationSales);
        btnSaveSales = findViewById(R.id.btnSaveSales);
        btnAddItems = findViewById(R.id.btnAddItems);
        edtDateSales = findViewById(R.id.edtDateSales);
        spnPartySales = findViewById(R.id.spnPartySales);
        edtGrandTotalSales = findViewById(R.id.edtGrandTotalSales);
        edtInventoryAmount = findViewById(R.id.edtInventoryAmount);
    }

    /**
     * resultCode is not checked. Any returned Intent replaces the whole extra-ledger list and
     * recomputes the totals, while a null Intent keeps the current list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OTHER_LEDGERS_RESULT) {
            if (data != null) {
                extraLedgerDetails = (ArrayList<HashMap<String, String>>) data.getExtras().getSerializable("data");
                assert extraLedgerDetails != null;
                calculateOtherLedgerAMount();
            }
        }
    }

    /**
     * Sums the three positional amounts (discount, round off, extra ledger) into the tax field. An
     * unparsable or empty value counts as 0, since Float.parseFloat("") throws and is caught. For
     * example, "-10", "0.5" and "" give -9.5. With items present, grand total = sum of item
     * "grand" + that sum.
     */
    private void calculateOtherLedgerAMount() {
        if (extraLedgerDetails != null) {
            float temp = 0;
            for (int i = 0; i < extraLedgerDetails.size(); i++) {
                switch (i) {
                    case 0: {
                        try {
                            temp += Float.parseFloat(extraLedgerDetails.get(i).get("discount"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            temp += 0;
                        }
                    }
                    break;
                    case 1: {
                        try {
                            temp += Float.parseFloat(extraLedgerDetails.get(i).get("round_off"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            temp += 0;
                        }
                    }
                    break;
                    case 2: {
                        try {
                            temp += Float.parseFloat(extraLedgerDetails.get(i).get("extra_ledger_amount"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            temp += 0;
                        }
                    }
                    break;
                }
            }
            edtTaxAmount.setText(temp + "");
            if (!itemsAndLedgers.isEmpty()) {
                float grandTotal = 0;
                for (int i = 0; i < itemsAndLedgers.size(); i++) {
                    grandTotal += Float.parseFloat(itemsAndLedgers.get(i).get("grand"));
                }
                edtInventoryAmount.setText(grandTotal + "");
                float temp1 = Float.parseFloat(edtInventoryAmount.getText().toString());
                temp1 += Float.parseFloat(edtTaxAmount.getText().toString());
                edtGrandTotalSales.setText(temp1 + "");
            }
        } else {
            // A null list, possible when the returned Intent had no "data" extra, shows 0 for the
            // extra amounts and leaves the grand total as it was.
            edtTaxAmount.setText("0");
        }
    }
}
