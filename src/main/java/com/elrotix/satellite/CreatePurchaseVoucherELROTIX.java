/*
 * Lets the user create or edit a purchase voucher, or a credit note when the launch intent carries
 * an "isCreditNote" key. The user picks a date, a party, a bill number, a narration, item rows and
 * up to three extra ledger amounts. Item rows sit in itemsAndLedgers, exposed through the static
 * instance and the list accessors. The extra ledgers sit in extraLedgerDetails as positional maps:
 * discount, round-off, then extra ledger. onCreate, onResume and calculateOtherLedgerAMount keep
 * the inventory, tax and grand total fields in step. Save writes the voucher header and then one
 * row per item through DBHandler, and preview renders the same data as an A4 PDF invoice.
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

/**
 * Screen activity whose grand total field is shared state. Save, preview and the amount-in-words
 * line all parse that text as a float.
 */
public class CreatePurchaseVoucherELROTIX extends Activity {

    /**
     * spnPartyPurchase is a plain EditText. Clicking it opens a search dialog, and a text watcher
     * reacts to every change of its text.
     */
    EditText edtDatePurchase, spnPartyPurchase, edtNarrationPurchase, edtGrandTotalPurchase
            , edtInventoryAmount, edtTaxAmount;
    Button btnAddItems;
    Button btnSavePurchase;
    Button btnAddTax;
    Button btnPreview;
    TextView tvVoucheNumber;
    TextView tvVchTYpe;
    EditText edtBillNo;
    /**
     * True only when the launch intent has an "edit" key. It then switches save from insert to
     * delete-and-update of the existing voucher id.
     */
    boolean isEditMode = false;
    /**
     * The stored voucher row loaded in edit mode, keyed by column names such as "id", "date" and
     * "grand_total". It stays null when a new voucher is being created.
     */
    HashMap<String, String> data;
    /**
     * One map per item row with keys item_name, qty, rate, the tax and less slots, and a computed
     * "grand" string that every total in this class sums.
     */
    ArrayList<HashMap<String, String>> itemsAndLedgers;
    @SuppressLint("StaticFieldLeak")
    static CreatePurchaseVoucherELROTIX instance;
    /**
     * Positional list in which index 0 holds the discount ledger, 1 the round-off ledger and 2 the
     * extra ledger. It can hold fewer than three maps, so readers guard by size or catch the
     * exception.
     */
    ArrayList<HashMap<String, String>> extraLedgerDetails;
    /**
     * showPreviousValue is a one-shot flag. The first onResume after an edit load restores the
     * stored grand total instead of keeping the value recomputed from items.
     */
    boolean isCreditNote = false, showPreviousValue = false;
    /**
     * Party contact details start empty so the party text watcher fills only blanks and never
     * overwrites values loaded from an edited voucher or typed into the details dialog.
     */
    private String name = "", address = "", number = "";

    /**
     * Returns null before any onCreate has run.
     */
    public static CreatePurchaseVoucherELROTIX getInstance() {
        return instance;
    }

    public ArrayList<HashMap<String, String>> getItemsAndLedgers() {
        return itemsAndLedgers;
    }


    /**
     * Replaces the list reference only. The total fields are not recomputed until onResume or
     * calculateOtherLedgerAMount runs.
     */
    public void setItemsAndLedgers(ArrayList<HashMap<String, String>> itemsAndLedgers) {
        this.itemsAndLedgers = itemsAndLedgers;
    }

    /**
     * perform initial operations
     *
     * @param savedInstanceState value
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_purchase_voucher_elrotix);

        // Views must be looked up before bindWidgetEvent attaches listeners to them, or the
        // listener calls would hit null fields.
        setWidgetReference();
        bindWidgetEvent();

        // Created before the edit-mode branch, which appends the three positional ledger maps to
        // it.
        extraLedgerDetails = new ArrayList<>();

        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(this);

        // The preference defaults to true when unset, so a new voucher shows today's date in
        // dd/MM/yyyy form. Save later converts that form to yyyy-MM-dd.
        if (sharedPref.getBoolean(getString(R.string.default_system_date), true)) {
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            edtDatePurchase.setText(formatter.format(new Date(System.currentTimeMillis())));
        }
        instance = this;
        // The list must exist before the edit branch adds rows, and before onResume checks
        // isEmpty.
        itemsAndLedgers = new ArrayList<>();

        // Only the presence of the key matters; its value is never read.
        if (getIntent().getExtras() != null)
            isCreditNote = getIntent().getExtras().containsKey("isCreditNote");

        if (isCreditNote) {
            tvVchTYpe.setText("Credit Note");
        }

        // Chained assignment, so both flags become true together when an "edit" key is present.
        if (getIntent().getExtras() != null)
            showPreviousValue = isEditMode = getIntent().getExtras().containsKey("edit");


        if (isEditMode) {
            try {
                // Prefers a serialized map passed in the intent. Otherwise it loads the voucher
                // from the database by the "id" extra, and the catch uses the same database
                // fallback if reading the extra fails.
                if (getIntent().hasExtra("edit_key")) {
                    data = (HashMap<String, String>) getIntent().getExtras().getSerializable("edit_key");
                } else {
                    Log.d("salesVoucherId", "onCreate: ");
                    data = new DBHandler(this).getPurchaseVoucherDetail(getIntent().getExtras().getString("id"));
                }
            } catch (Exception e) {
                Log.d("salesVoucherId", "onCreate: ");
                data = new DBHandler(this).getPurchaseVoucherDetail(getIntent().getExtras().getString("id"));
            }

            // Java assertions run only when enabled, so this line does not by itself stop a null
            // map at runtime.
            assert data != null;

            // Contact details are restored before the party text is set below. The watcher fired
            // by that setText therefore finds them non-empty and keeps them.
            name = data.get("name");
            address = data.get("address");
            number = data.get("number");
            edtBillNo.setText(data.get("bill_no"));
            tvVoucheNumber.setText(data.get("id"));
            // The stored date is in yyyy-MM-dd form and is converted to the dd/MM/yyyy form that
            // the date field and save expect.
            edtDatePurchase.setText((Utils.formatDate(data.get("date"), "yyyy-MM-dd", "dd/MM/yyyy")));
            edtGrandTotalPurchase.setText(data.get("grand_total"));
            edtNarrationPurchase.setText(data.get("narration"));
            // Setting this text fires the afterTextChanged watcher. It looks up the ledger and may
            // open the party details dialog.
            spnPartyPurchase.setText(data.get("party"));

            // Rebuilds the three ledger maps in the fixed order discount, round-off, extra ledger.
            // Save, preview and calculateOtherLedgerAMount all read them by index 0, 1 and 2.
            HashMap<String, String> hashMap1 = new HashMap<>();
            hashMap1.put("discount_ledger", data.get("discount_ledger"));
            hashMap1.put("discount", data.get("discount"));
            extraLedgerDetails.add(hashMap1);
            HashMap<String, String> hashMap2 = new HashMap<>();
            hashMap2.put("round_off_ledger", data.get("round_off_ledger"));
            hashMap2.put("round_off", data.get("round_off"));
            extraLedgerDetails.add(hashMap2);
            HashMap<String, String> hashMap3 = new HashMap<>();
            hashMap3.put("extra_ledger", data.get("extra_ledger"));
            hashMap3.put("extra_ledger_amount", data.get("extra_ledger_amount"));
            extraLedgerDetails.add(hashMap3);

            ArrayList<HashMap<String, String>> temp;

            // The voucher id is parsed as an int, and items come from the purchase or the credit
            // note item table depending on the flag.
            if (!isCreditNote)
                temp = new DBHandler(this).getPurchaseItems(Integer.parseInt(data.get("id")));
            else
                temp = new DBHandler(this).getCreditNotesItems(Integer.parseInt(data.get("id")));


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
                // The per-item total is recomputed from the stored parts rather than read back
                // from the saved item_grand_total column.
                hashMap.put("grand", calculateGrandTotal(temp.get(i)));
                itemsAndLedgers.add(hashMap);
            }
            // Fills the tax, inventory and grand total fields. The grand total shown here is
            // overridden once in onResume by the stored value, because showPreviousValue is true.
            calculateOtherLedgerAMount();

        } else
            tvVoucheNumber.setText((new DBHandler(this).getLastVOucherNUumberOfPurchase() + 1L) + "");
    }

    /**
     * Returns sales_amount plus both tax amounts minus both less amounts, as a float string. Blank
     * tax or less values count as 0, but sales_amount must always parse.
     */
    private String calculateGrandTotal(HashMap<String, String> hashMap) {
        float totalAmount = 0, tax1 = 0, tax2 = 0, lest1 = 0, less2 = 0;

        totalAmount = Float.parseFloat(hashMap.get("sales_amount"));

        if (!hashMap.get("tax1_amount").isEmpty())
            tax1 = Float.parseFloat(hashMap.get("tax1_amount"));

        if (!hashMap.get("tax2_amount").isEmpty())
            tax2 = Float.parseFloat(hashMap.get("tax2_amount"));

        if (!hashMap.get("less1_amount").isEmpty())
            lest1 = Float.parseFloat(hashMap.get("less1_amount"));

        if (!hashMap.get("less2_amount").isEmpty())
            less2 = Float.parseFloat(hashMap.get("less2_amount"));

        // Example: sales 100, tax1 9, tax2 9, less1 5 and less2 blank give (100 + 9 + 9) - (5 + 0)
        // = 113.0, returned as "113.0".
        totalAmount = (totalAmount + tax1 + tax2) - (lest1 + less2);

        return totalAmount + "";
    }

    /**
     * Writes the sum of every item's "grand" into the grand total field, without the extra ledger
     * amounts. An empty list or any unparsable value leaves the field unchanged, because setText
     * runs only after the whole loop succeeds.
     */
    public void calculateGrandTotalFromItemData() {

        if (!itemsAndLedgers.isEmpty()) {
            float amount = 0;
            try {
                for (int i = 0; i < itemsAndLedgers.size(); i++) {
                    amount += Float.parseFloat(itemsAndLedgers.get(i).get("grand"));
                }

                edtGrandTotalPurchase.setText(amount + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Create pdf with the voucher details
     *
     * @throws IOException  exception
     * @throws DocumentException exception
     */
    private void createPdf() throws IOException, DocumentException {
        // Builds the output folder from the location constant and the company name. mkdir creates
        // only the last folder level and its result is not checked.
        File sdCard = new File(Constants.TOMPA_LOCATION + "/" + Constants.companyName);

        if (!sdCard.exists()) {
            sdCard.mkdir();
        }

        // A millisecond timestamp name gives each preview its own file. FileOutputStream creates
        // or truncates the file in both branches.
        String fileName = System.currentTimeMillis() + ".pdf";
        File file = new File(sdCard, fileName);
        OutputStream output;
        if (file.exists()) {
            output = new FileOutputStream(file);
        } else {
            file.createNewFile();
            output = new FileOutputStream(file);
        }

        Font fontTitle = new Font(Font.FontFamily.TIMES_ROMAN, 18,
                Font.BOLD);

        Font fontCompanyDetails = new Font(Font.FontFamily.TIMES_ROMAN, 13,
                Font.BOLD);
        Font mainFont2 = new Font(Font.FontFamily.TIMES_ROMAN, 12,
                Font.ITALIC);

        Font headerFont = new Font(Font.FontFamily.TIMES_ROMAN, 12);
        Font voucherCompanyDetails = new Font(Font.FontFamily.TIMES_ROMAN, 13,
                Font.ITALIC);

        // An A4 page with one 8-column table of equal widths. Every row below must add up to 8
        // columns through its colspans, or later cells shift into the wrong row.
        Document document = new Document(PageSize.A4);
        PdfPTable table = new PdfPTable(8);

        // The writer must be attached before document.open so that content added afterwards is
        // written to the output stream.
        PdfWriter.getInstance(document, output);


        document.open();

        Paragraph p1 = new Paragraph("INVOICE", fontTitle);
        p1.setAlignment(Element.ALIGN_CENTER);
        document.add(p1);

        String details = Constants.companyName;
        Paragraph companyNameParagraph = new Paragraph(details, fontTitle);
        companyNameParagraph.setAlignment(Element.ALIGN_CENTER);
        document.add(companyNameParagraph);

        String companyAddressDetails = "Address: " + new DBHandler(this).getCompanyAddress();
        Paragraph addressParagraph = new Paragraph(companyAddressDetails);
        addressParagraph.setAlignment(Element.ALIGN_CENTER);

        document.add(addressParagraph);


        table.setSpacingBefore(20);
        table.setSpacingAfter(20);
        table.setWidthPercentage(100);
        table.setWidths(new float[]{1, 1, 1, 1, 1, 1, 1, 1});


        String temp = "";
        Phrase ph1;
        PdfPCell cell;

        // Three header rows, each split 4 + 4: party name, party name again and address on the
        // left; invoice number, date and remarks on the right.
        String billedTo = "Billed To: " + name;
        ph1 = new Phrase(billedTo, mainFont2);
        cell = new PdfPCell(ph1);
        cell.setColspan(4);

        table.addCell(cell);


        String invoiceNo = "Invoice No.: " + edtBillNo.getText().toString();
        ph1 = new Phrase(invoiceNo, mainFont2);
        cell = new PdfPCell(ph1);
        cell.setColspan(4);

        table.addCell(cell);

        String nameOfParty = name;
        ph1 = new Phrase(nameOfParty, mainFont2);
        cell = new PdfPCell(ph1);
        cell.setColspan(4);

        table.addCell(cell);

        String invoiceDate = "Invoice Date: " + edtDatePurchase.getText().toString();
        ph1 = new Phrase(invoiceDate, mainFont2);
        cell = new PdfPCell(ph1);
        cell.setColspan(4);

        table.addCell(cell);

        String billedAddress = address;
        ph1 = new Phrase(billedAddress, mainFont2);
        cell = new PdfPCell(ph1);
        cell.setColspan(4);

        table.addCell(cell);

        String invoiceDays = "Remarks: " + edtNarrationPurchase.getText().toString();
        ph1 = new Phrase(invoiceDays, mainFont2);
        cell = new PdfPCell(ph1);
        cell.setColspan(4);

        table.addCell(cell);


        // The column header row has eight single cells, in the same order as the per-item cells
        // added in the loop below.
        ph1 = new Phrase("Sr.", mainFont2);
        cell = new PdfPCell(ph1);

        table.addCell(cell);

        ph1 = new Phrase("Particulars", mainFont2);
        cell = new PdfPCell(ph1);

        table.addCell(cell);

        ph1 = new Phrase("Tax (Rs.)", mainFont2);
        cell = new PdfPCell(ph1);

        table.addCell(cell);

        ph1 = new Phrase("Qty.", mainFont2);
        cell = new PdfPCell(ph1);

        table.addCell(cell);


        ph1 = new Phrase("Rate", mainFont2);
        cell = new PdfPCell(ph1);

        table.addCell(cell);

        ph1 = new Phrase("Per", mainFont2);
        cell = new PdfPCell(ph1);

        table.addCell(cell);

        ph1 = new Phrase("Disc.", mainFont2);
        cell = new PdfPCell(ph1);

        table.addCell(cell);


        ph1 = new Phrase("Amount", mainFont2);
        cell = new PdfPCell(ph1);

        table.addCell(cell);

        // Running totals for the "Total:" row: the sum of quantities and the sum of qty × rate.
        float qty = 0, amount = 0;

        for (int i = 0; i < itemsAndLedgers.size(); i++) {
            ph1 = new Phrase("" + (i + 1), mainFont2);
            cell = new PdfPCell(ph1);

            table.addCell(cell);

            temp = itemsAndLedgers.get(i).get("item_name");
            ph1 = new Phrase(temp, mainFont2);
            cell = new PdfPCell(ph1);

            table.addCell(cell);

            // The Tax column shows the sum of both tax amounts for the item. Both strings are
            // parsed directly here, with no blank check.
            float taxSum = Float.parseFloat(itemsAndLedgers.get(i).get("tax1_amount")) + Float.parseFloat(itemsAndLedgers.get(i).get("tax2_amount"));
            temp = taxSum + "";
            ph1 = new Phrase(temp, mainFont2);
            cell = new PdfPCell(ph1);

            table.addCell(cell);

            qty = qty + Float.parseFloat(itemsAndLedgers.get(i).get("qty"));
            temp = itemsAndLedgers.get(i).get("qty");
            ph1 = new Phrase(temp, mainFont2);
            cell = new PdfPCell(ph1);

            table.addCell(cell);


            temp = itemsAndLedgers.get(i).get("rate");
            ph1 = new Phrase(temp, mainFont2);
            cell = new PdfPCell(ph1);

            table.addCell(cell);

            // The unit column is always the fixed text "Nos".
            temp = "Nos";
            ph1 = new Phrase(temp, mainFont2);
            cell = new PdfPCell(ph1);

            table.addCell(cell);


            temp = itemsAndLedgers.get(i).get("discount");
            ph1 = new Phrase(temp, mainFont2);
            cell = new PdfPCell(ph1);

            table.addCell(cell);

            // The Amount column is qty × rate, not the item's "grand" total, so taxes and less
            // amounts are left out. Example: qty 3 and rate 12.5 give 37.5.
            float sum = Float.parseFloat(itemsAndLedgers.get(i).get("qty")) * Float.parseFloat(itemsAndLedgers.get(i).get("rate"));
            amount = amount + sum;
            temp = sum + "";
            ph1 = new Phrase(temp, mainFont2);
            cell = new PdfPCell(ph1);

            table.addCell(cell);


        }

        // The total row uses eight single cells: blank, "Total:", blank, quantity sum, three
        // blanks, amount sum.
        ph1 = new Phrase(" ", mainFont2);
        cell = new PdfPCell(ph1);

        table.addCell(cell);
        ph1 = new Phrase("Total:", mainFont2);
        cell = new PdfPCell(ph1);

        table.addCell(cell);

        ph1 = new Phrase(" ", mainFont2);
        cell = new PdfPCell(ph1);

        table.addCell(cell);


        temp = qty + "";
        ph1 = new Phrase(temp, mainFont2);
        cell = new PdfPCell(ph1);

        table.addCell(cell);

        ph1 = new Phrase(" ", mainFont2);
        cell = new PdfPCell(ph1);

        table.addCell(cell);

        ph1 = new Phrase(" ", mainFont2);
        cell = new PdfPCell(ph1);

        table.addCell(cell);

        ph1 = new Phrase(" ", mainFont2);
        cell = new PdfPCell(ph1);

        table.addCell(cell);


        temp = amount + "";
        ph1 = new Phrase(temp, mainFont2);
        cell = new PdfPCell(ph1);

        table.addCell(cell);

        // The footer starts the 4 + 3 + 1 layout that each tax and ledger row below repeats: a
        // blank left block, a name spanning 3 columns and an amount in the last column.
        ph1 = new Phrase("Terms And Conditions: ", mainFont2);
        cell = new PdfPCell(ph1);
        cell.setColspan(4);

        table.addCell(cell);

        ph1 = new Phrase("Tax And Other Details: ", mainFont2);
        cell = new PdfPCell(ph1);
        cell.setColspan(3);

        table.addCell(cell);

        ph1 = new Phrase("--", mainFont2);
        cell = new PdfPCell(ph1);

        table.addCell(cell);

        // Tax totals are grouped by name across both tax slots of every item. The list "tax" and
        // taxNames stay parallel, so an index found in one points at the matching
        // entry in the other. A name used as tax1 on one item and tax2 on another merges into one
        // row. For example, item A has GST 9 and item B has GST 4.5, giving a single GST row of
        // 13.5. Items with a blank tax name are also grouped, into a row with an empty name.
        ArrayList<HashMap<String, String>> tax = new ArrayList<>();
        ArrayList<String> taxNames = new ArrayList<>();

        for (int j = 0; j < itemsAndLedgers.size(); j++) {
            if (taxNames.contains(itemsAndLedgers.get(j).get("tax1_name"))) {
                int index = taxNames.indexOf(itemsAndLedgers.get(j).get("tax1_name"));
                HashMap<String, String> stringStringHashMap = tax.get(index);
                float taxAmount = Float.parseFloat(stringStringHashMap.get("amount"));
                taxAmount = taxAmount + Float.parseFloat(itemsAndLedgers.get(j).get("tax1_amount"));
                stringStringHashMap.put("amount", taxAmount + "");
                tax.set(index, stringStringHashMap);
            } else {
                HashMap<String, String> stringStringHashMap = new HashMap<>();
                stringStringHashMap.put("name", itemsAndLedgers.get(j).get("tax1_name"));
                stringStringHashMap.put("amount", itemsAndLedgers.get(j).get("tax1_amount"));
                tax.add(stringStringHashMap);
                taxNames.add(itemsAndLedgers.get(j).get("tax1_name"));
            }

            if (taxNames.contains(itemsAndLedgers.get(j).get("tax2_name"))) {
                int index = taxNames.indexOf(itemsAndLedgers.get(j).get("tax2_name"));
                HashMap<String, String> stringStringHashMap = tax.get(index);
                float taxAmount = Float.parseFloat(stringStringHashMap.get("amount"));
                taxAmount = taxAmount + Float.parseFloat(itemsAndLedgers.get(j).get("tax2_amount"));
                stringStringHashMap.put("amount", taxAmount + "");
                tax.set(index, stringStringHashMap);
            } else {
                HashMap<String, String> stringStringHashMap = new HashMap<>();
                stringStringHashMap.put("name", itemsAndLedgers.get(j).get("tax2_name"));
                stringStringHashMap.put("amount", itemsAndLedgers.get(j).get("tax2_amount"));
                tax.add(stringStringHashMap);
                taxNames.add(itemsAndLedgers.get(j).get("tax2_name"));
            }
        }

        // One footer row per grouped tax name, with the accumulated amount string.
        for (int i = 0; i < tax.size(); i++) {
            ph1 = new Phrase(" ", mainFont2);
            cell = new PdfPCell(ph1);
            cell.setColspan(4);

            table.addCell(cell);

            ph1 = new Phrase(tax.get(i).get("name"), mainFont2);
            cell = new PdfPCell(ph1);
            cell.setColspan(3);

            table.addCell(cell);

            ph1 = new Phrase(tax.get(i).get("amount"), mainFont2);
            cell = new PdfPCell(ph1);

            table.addCell(cell);
        }

        // Ledger rows are chosen by position. A row is added only when the ledger name is
        // non-empty. A missing key raises an exception that is logged, and the row is skipped.
        if (extraLedgerDetails != null) {
            for (int i = 0; i < extraLedgerDetails.size(); i++) {
                switch (i) {
                    case 0:
                        try {
                            if (!extraLedgerDetails.get(i).get("discount_ledger").isEmpty()) {
                                ph1 = new Phrase(" ", mainFont2);
                                cell = new PdfPCell(ph1);
                                cell.setColspan(4);

                                table.addCell(cell);

                                ph1 = new Phrase(extraLedgerDetails.get(i).get("discount_ledger"), mainFont2);
                                cell = new PdfPCell(ph1);
                                cell.setColspan(3);

                                table.addCell(cell);

                                ph1 = new Phrase(extraLedgerDetails.get(i).get("discount"), mainFont2);
                                cell = new PdfPCell(ph1);

                                table.addCell(cell);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        try {
                            if (!extraLedgerDetails.get(i).get("round_off_ledger").isEmpty()) {
                                ph1 = new Phrase(" ", mainFont2);
                                cell = new PdfPCell(ph1);
                                cell.setColspan(4);

                                table.addCell(cell);

                                ph1 = new Phrase(extraLedgerDetails.get(i).get("round_off_ledger"), mainFont2);
                                cell = new PdfPCell(ph1);
                                cell.setColspan(3);

                                table.addCell(cell);

                                ph1 = new Phrase(extraLedgerDetails.get(i).get("round_off"), mainFont2);
                                cell = new PdfPCell(ph1);

                                table.addCell(cell);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            if (!extraLedgerDetails.get(i).get("extra_ledger").isEmpty()) {
                                ph1 = new Phrase(" ", mainFont2);
                                cell = new PdfPCell(ph1);
                                cell.setColspan(4);

                                table.addCell(cell);

                                ph1 = new Phrase(extraLedgerDetails.get(i).get("extra_ledger"), mainFont2);
                                cell = new PdfPCell(ph1);
                                cell.setColspan(3);

                                table.addCell(cell);

                                ph1 = new Phrase(extraLedgerDetails.get(i).get("extra_ledger_amount"), mainFont2);
                                cell = new PdfPCell(ph1);

                                table.addCell(cell);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
        // The grand total text is rounded to the nearest whole number with Math.round, which
        // rounds halves up, and then spelled out. For example, 1234.5 becomes 1235.
        String amountInWords = "Amount in words: " + EnglishNumberToWords.convert(Math.round(Float.parseFloat(edtGrandTotalPurchase.getText().toString()))) + " only";
        ph1 = new Phrase(amountInWords, mainFont2);
        cell = new PdfPCell(ph1);
        cell.setColspan(4);

        table.addCell(cell);

        ph1 = new Phrase("Grand Total", mainFont2);
        cell = new PdfPCell(ph1);
        cell.setColspan(3);

        table.addCell(cell);

        // The printed grand total uses the same rounding, so the figure matches the words above.
        String sGrandTotal = "" + Math.round(Float.parseFloat(edtGrandTotalPurchase.getText().toString()));
        ph1 = new Phrase(sGrandTotal, mainFont2);
        cell = new PdfPCell(ph1);

        table.addCell(cell);


        // The table is added only once all its cells exist. The document is closed before the
        // stream so that the PDF is fully written first.
        document.add(table);

        document.close();
        output.close();

        // Opens the file through a chooser for viewing PDFs. NO_HISTORY keeps the viewer out of
        // the back stack, and a missing viewer is reported with a toast.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        Intent newIntent = Intent.createChooser(intent, "Open File");
        try {
            startActivity(newIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Please install pdf reader to read pdf", Toast.LENGTH_SHORT).show();
        }
    }

    private void bindWidgetEvent() {

        // Preview failures from file or PDF writing are only logged, and the user gets no message.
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

        // Passes the current ledger list to OtherVouchers and marks the call as an edit. The
        // returned list is picked up in onActivityResult under the same request code.
        btnAddTax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreatePurchaseVoucherELROTIX.this, OtherVouchers.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", extraLedgerDetails);
                bundle.putString("edit", "edit");
                intent.putExtras(bundle);
                startActivityForResult(intent, CreateSalesVoucher.OTHER_LEDGERS_RESULT);
            }
        });

        btnSavePurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Before saving, the grand total is rebuilt as the item sum plus discount,
                // round-off and extra ledger amounts, all three added. Example: items 113.0,
                // discount 5, round-off 0.5 and extra 10 give 128.5.
                if (!edtGrandTotalPurchase.getText().toString().isEmpty()) {
                    calculateGrandTotalFromItemData();
                    float discount = 0, round_off = 0, less_ledger = 0, grandTotal;

                    // A missing map or an unparsable value leaves that amount at 0 through the
                    // caught exception.
                    try {
                        if (extraLedgerDetails.get(0).get("discount").isEmpty())
                            discount = 0;
                        else
                            discount = Float.parseFloat(extraLedgerDetails.get(0).get("discount"));
                    } catch (Exception ignored) {
                    }

                    try {
                        if (extraLedgerDetails.get(1).get("round_off").isEmpty())
                            round_off = 0;
                        else
                            round_off = Float.parseFloat(extraLedgerDetails.get(1).get("round_off"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (extraLedgerDetails.get(2).get("extra_ledger_amount").isEmpty())
                            less_ledger = 0;
                        else
                            less_ledger = Float.parseFloat(extraLedgerDetails.get(2).get("extra_ledger_amount"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    grandTotal = Float.parseFloat(edtGrandTotalPurchase.getText().toString());

                    grandTotal = grandTotal + discount + round_off + less_ledger;

                    edtGrandTotalPurchase.setText(grandTotal + "");
                }

                // Saving goes ahead only when date, party and grand total are all non-empty. The
                // && chain stops at the first empty field.
                if (!Utils.isEmptyEditText(edtDatePurchase, "Please enter date")
                        && !Utils.isEmptyEditText(spnPartyPurchase, "Please select atleast one ledger")
                        && !Utils.isEmptyEditText(edtGrandTotalPurchase, "Please add atleast one item")) {

                    // Header values for the voucher table. The date goes back to yyyy-MM-dd, and
                    // the ledger fields fall back to "" when the positional map is absent.
                    ContentValues values = new ContentValues();
                    values.put("date", Utils.formatDate(edtDatePurchase.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd"));
                    values.put("party", spnPartyPurchase.getText().toString());
                    values.put("name", name);
                    values.put("address", address);
                    values.put("number", number);
                    values.put("bill_no", edtBillNo.getText().toString());
                    values.put("discount_ledger", extraLedgerDetails.size() > 0 ? extraLedgerDetails.get(0).get("discount_ledger") : "");
                    values.put("discount", extraLedgerDetails.size() > 0 ? extraLedgerDetails.get(0).get("discount") : "");
                    values.put("round_off_ledger", extraLedgerDetails.size() > 1 ? extraLedgerDetails.get(1).get("round_off_ledger") : "");
                    values.put("round_off", extraLedgerDetails.size() > 1 ? extraLedgerDetails.get(1).get("round_off") : "");
                    values.put("extra_ledger", extraLedgerDetails.size() > 2 ? extraLedgerDetails.get(2).get("extra_ledger") : "");
                    values.put("extra_ledger_amount", extraLedgerDetails.size() > 2 ? extraLedgerDetails.get(2).get("extra_ledger_amount") : "");
                    values.put("grand_total", edtGrandTotalPurchase.getText().toString());
                    values.put("narration",
                            edtNarrationPurchase.getText().toString());
                    values.put("company_name", Constants.companyName);

                    // A new voucher gets its id from the insert. An edit keeps the loaded id,
                    // deletes that voucher's item rows and updates its header, so the items
                    // written below replace the old set.
                    long id;
                    if (!isEditMode) {

                        if (!isCreditNote)
                            id = new DBHandler(CreatePurchaseVoucherELROTIX.this).createAndGetPurchaseVoucherId(values);
                        else
                            id = new DBHandler(CreatePurchaseVoucherELROTIX.this).createAndGetCreditNoteId(values);
                    } else {
                        id = Long.parseLong(data.get("id"));
                        if (!isCreditNote) {
                            SQLiteDatabase sqLiteDatabase = new DBHandler(CreatePurchaseVoucherELROTIX.this).getWritableDatabase();
                            sqLiteDatabase.delete("purchasevoucher_item", "sales_id = " + id, null);
                            sqLiteDatabase.update("purchasevoucher", values, "id = " + id, null);
                            sqLiteDatabase.close();
                        } else {
                            SQLiteDatabase sqLiteDatabase = new DBHandler(CreatePurchaseVoucherELROTIX.this).getWritableDatabase();
                            sqLiteDatabase.delete("creditnote_item", "sales_id = " + id, null);
                            sqLiteDatabase.update("creditnote", values, "id = " + id, null);
                            sqLiteDatabase.close();
                        }
                    }

                    // Each item row is linked to the header through sales_id and also stores the
                    // voucher date and its computed "grand" as item_grand_total.
                    for (int i = 0; i < itemsAndLedgers.size(); i++) {
                        values = new ContentValues();
                        values.put("sales_id", id);
                        values.put("date", Utils.formatDate(edtDatePurchase.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd"));
                        values.put("item_name", itemsAndLedgers.get(i).get("item_name"));
                        values.put("qty", itemsAndLedgers.get(i).get("qty"));
                        values.put("vat_incl_rate", itemsAndLedgers.get(i).get("vat_incl_rate"));
                        values.put("rate", itemsAndLedgers.get(i).get("rate"));
                        values.put("discount", itemsAndLedgers.get(i).get("discount"));
                        values.put("sales_ac", itemsAndLedgers.get(i).get("sales_ac"));
                        values.put("sales_amount", itemsAndLedgers.get(i).get("sales_amount"));
                        values.put("tax1_name", itemsAndLedgers.get(i).get("tax1_name"));
                        values.put("tax1_amount", itemsAndLedgers.get(i).get("tax1_amount"));
                        values.put("tax2_name", itemsAndLedgers.get(i).get("tax2_name"));
                        values.put("tax2_amount", itemsAndLedgers.get(i).get("tax2_amount"));
                        values.put("less1_name", itemsAndLedgers.get(i).get("less1_name"));
                        values.put("less1_amount", itemsAndLedgers.get(i).get("less1_amount"));
                        values.put("less2_name", itemsAndLedgers.get(i).get("less2_name"));
                        values.put("less2_amount", itemsAndLedgers.get(i).get("less2_amount"));
                        values.put("item_grand_total", itemsAndLedgers.get(i).get("grand"));
                        values.put("company_name", Constants.companyName);

                        // Items go to the purchase or the credit note item table, matching the
                        // header table chosen above.
                        if (!isCreditNote)
                            new DBHandler(CreatePurchaseVoucherELROTIX.this).createPurchaseVouhcerItems(values);
                        else
                            new DBHandler(CreatePurchaseVoucherELROTIX.this).createCreditNoteItems(values);
                    }

                    // Clears the form and the items. extraLedgerDetails, the bill number and the
                    // contact details are kept. Edit mode then closes the screen, while create
                    // mode stays open for another voucher.
                    clearData();

                    if (isEditMode) {
                        Toast.makeText(CreatePurchaseVoucherELROTIX.this, "Purchase Voucher Edited Successfully", Toast.LENGTH_LONG).show();
                        finish();
                    } else
                        Toast.makeText(CreatePurchaseVoucherELROTIX.this, "Purchase Voucher Created Successfully", Toast.LENGTH_LONG).show();
                }
            }
        });

        edtDatePurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date dialog writes its result back into the date field.
                Utils.openDateDialog(edtDatePurchase, CreatePurchaseVoucherELROTIX.this);
            }
        });

        spnPartyPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers the party names returned by getSalesParty in a searchable dialog that
                // sets the party field.
                ArrayAdapter<String> accounts = new ArrayAdapter<String>(CreatePurchaseVoucherELROTIX.this, android.R.layout.simple_dropdown_item_1line,
                        new DBHandler(CreatePurchaseVoucherELROTIX.this).getSalesParty());
                Utils.showSearcDialog(accounts, spnPartyPurchase, CreatePurchaseVoucherELROTIX.this);
            }
        });

        spnPartyPurchase.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, including programmatic setText. It fills only blank
                // contact details from the chosen ledger, and asks for details when the ledger has
                // no address, contact number or email, or any of them is empty.
                if (!spnPartyPurchase.getText().toString().isEmpty()) {

                    HashMap<String, String> hashMap = new DBHandler(CreatePurchaseVoucherELROTIX.this).selectedLedgerDetails(spnPartyPurchase.getText().toString());
                    if (name.isEmpty())
                        name = hashMap.get("name");
                    if (address.isEmpty())
                        address = hashMap.get("ledger_address");
                    if (number.isEmpty())
                        number = hashMap.get("ledger_contact_no");

                    if (hashMap.get("ledger_address") == null || hashMap.get("ledger_contact_no") == null || hashMap.get("ledger_email_address") == null
                            || hashMap.get("ledger_address").isEmpty() || hashMap.get("ledger_contact_no").isEmpty()
                            || hashMap.get("ledger_email_address").isEmpty()) {
                        showDetailsDialog();
                    }
                }
            }
        });

        btnAddItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreatePurchaseVoucherELROTIX.this, ItemsPurchaseVoucherActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Prefills name, address and number. Confirm overwrites all three, even with blanks, and
     * closing the dialog any other way keeps the previous values.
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

        edtName.setText(name);
        edtAddress.setText(address);
        edtNumber.setText(number);
        edtNumber.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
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
     * Resets the visible fields and empties the shared item list in place, so any holder of the
     * same list reference sees it emptied too.
     */
    private void clearData() {
        edtNarrationPurchase.setText("");
        edtGrandTotalPurchase.setText("");
        edtDatePurchase.setText("");
        spnPartyPurchase.setText("");
        itemsAndLedgers.clear();
    }

    /**
     * After returning from the items screen, the inventory becomes the sum of item "grand" values,
     * and the grand total becomes inventory plus the tax field, with a blank tax counting as 0.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!itemsAndLedgers.isEmpty()) {
            try {
                float amount = 0;
                for (int i = 0; i < itemsAndLedgers.size(); i++) {
                    amount += Float.parseFloat(itemsAndLedgers.get(i).get("grand"));
                }

                edtInventoryAmount.setText(amount + "");
                float temp = Float.parseFloat(edtInventoryAmount.getText().toString().isEmpty() ? "0" : edtInventoryAmount.getText().toString()) + Float.parseFloat(edtTaxAmount.getText().toString().isEmpty() ? "0" : edtTaxAmount.getText().toString());
                edtGrandTotalPurchase.setText(temp + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs once after an edit load, so the stored grand total replaces the value recomputed
        // above.
        if (showPreviousValue) {
            edtGrandTotalPurchase.setText(data.get("grand_total"));
            showPreviousValue = false;
        }
    }

    /**
     * The unsaved-changes warning appears when any of date, party or grand total is non-empty. The
     * || chain stops at the first non-empty field.
     */
    @Override
    public void onBackPressed() {
        if (!Utils.isEmptyEditText(edtDatePurchase, "Please enter date")
                || !Utils.isEmptyEditText(spnPartyPurchase, "Please select atleast one ledger")
                || !Utils.isEmptyEditText(edtGrandTotalPurchase, "Please add atleast one item")) {
            showUnsaveWarningDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Yes closes the screen without saving; No only dismisses the dialog.
     */
    private void showUnsaveWarningDialog() {
        final MaterialDialog materialDialog = new MaterialDialog(this);
        materialDialog.setMessage("Are you sure to exit without save?");

        materialDialog.setPositiveButton("Yes", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
                finish();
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
        edtInventoryAmount = (EditText) findViewById(R.id.edtInventoryAmount);
        edtTaxAmount = (EditText) findViewById(R.id.edtTaxAmount);
        btnAddTax = (Button) findViewById(R.id.btnAddTax);
        btnPreview = (Button) findViewById(R.id.btnPreview);
        edtBillNo = (EditText) findViewById(R.id.edtBillNo);
        tvVoucheNumber = (TextView) findViewById(R.id.tvVoucheNumber);
        tvVchTYpe = (TextView) findViewById(R.id.tvVchType);
        edtNarrationPurchase = (EditText) findViewById(R.id.edtNarrationPurchase);
        btnSavePurchase = (Button) findViewById(R.id.btnSavePurchase);
        btnAddItems = (Button) findViewById(R.id.btnAddItems);
        edtDatePurchase = (EditText) findViewById(R.id.edtDatePurchase);
        spnPartyPurchase = (EditText) findViewById(R.id.spnPartyPurchase);
        edtGrandTotalPurchase = (EditText) findViewById(R.id.edtGrandTotalPurchase);
    }

    /**
     * Only the request code and a non-null intent are checked, not the result code. The returned
     * list replaces extraLedgerDetails, and all totals are recalculated.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CreateSalesVoucher.OTHER_LEDGERS_RESULT && data != null) {
            extraLedgerDetails = (ArrayList<HashMap<String, String>>) data.getExtras().getSerializable("data");
            assert extraLedgerDetails != null;
            calculateOtherLedgerAMount();
        }
    }

    /**
     * Sums discount, round-off and extra ledger amount into the tax field, counting any missing or
     * unparsable value as 0. Example: discount 5, round-off blank and extra 10 give "15.0".
     */
    private void calculateOtherLedgerAMount() {
        if (extraLedgerDetails != null) {
            float temp = 0;
            for (int i = 0; i < extraLedgerDetails.size(); i++) {
                switch (i) {
                    case 0:
                        try {
                            temp = temp + Float.parseFloat(extraLedgerDetails.get(i).get("discount"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            temp = temp + 0;
                        }
                        break;
                    case 1:
                        try {
                            temp = temp + Float.parseFloat(extraLedgerDetails.get(i).get("round_off"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            temp = temp + 0;
                        }
                        break;
                    case 2:
                        try {
                            temp = temp + Float.parseFloat(extraLedgerDetails.get(i).get("extra_ledger_amount"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            temp = temp + 0;
                        }
                        break;
                }
            }
            edtTaxAmount.setText(temp + "");

            // With items present, the inventory becomes the sum of "grand" values and the grand
            // total becomes inventory plus tax, the same formula that onResume uses.
            if (!itemsAndLedgers.isEmpty()) {
                float amount = 0;
                for (int i = 0; i < itemsAndLedgers.size(); i++) {
                    amount += Float.parseFloat(itemsAndLedgers.get(i).get("grand"));
                }

                edtInventoryAmount.setText(amount + "");
                float tempTotal = Float.parseFloat(edtInventoryAmount.getText().toString()) + Float.parseFloat(edtTaxAmount.getText().toString());
                edtGrandTotalPurchase.setText(tempTotal + "");
            }
        } else
            edtTaxAmount.setText("0");
    }

}
