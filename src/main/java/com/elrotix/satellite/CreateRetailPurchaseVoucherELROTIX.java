/*
 * Lets the user create or edit a retail purchase voucher, or a credit note when the launching
 * intent carries an "isCreditNote" key, and save it to the database or preview it as a PDF
 * invoice. Item rows live in itemsAndLedgers, which the public static getInstance and the list
 * accessors expose to other code, and each row's "grand" value feeds the totals. The discount,
 * round-off and extra ledger entries live by position in extraLedgerDetails and come back from
 * OtherVouchers through onActivityResult. The grand total shown is the item total plus the extra
 * ledger total, recomputed in onResume, calculateOtherLedgerAMount and the save click. Saving
 * writes one header row and then one row per item, with the item rows keyed by the header id.
 */
package com.elrotix.satellite;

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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class CreateRetailPurchaseVoucherELROTIX extends Activity {


    /**
     * Set when the intent extras contain an "edit" key. The voucher is then loaded from
     * "edit_key", and saving updates that row and replaces its items instead of inserting a new
     * voucher.
     */
    boolean isEditMode = false;
    /**
     * Chooses the credit note tables instead of the retail purchase tables for loading items,
     * inserting the header, updating it and inserting item rows.
     */
    boolean isCreditNote = false;
    /**
     * Party contact details saved with the voucher and printed on the PDF. They come from the edit
     * data, from the selected ledger while they are still empty, or from the details dialog.
     */
    private String name = "";
    private String address = "";
    private String number = "";
    /**
     * spnPartyPurchase is an EditText used as a picker: clicking it opens a searchable party list,
     * and its text change triggers the ledger lookup.
     */
    EditText edtDatePurchase,
            edtInventoryAmount,
            edtTaxAmount, edtBillNo, edtNarrationPurchase,
            edtGrandTotalPurchase, spnPartyPurchase;
    Button btnSavePurchase, btnAddItems, btnAddTax, btnPreview;
    TextView tvVchTYpe, tvVoucheNumber;
    /**
     * The voucher map read from the "edit_key" extra. It is assigned only in edit mode, and
     * onResume reads its grand_total while showPreviousValue is true.
     */
    HashMap<String, String> data;
    /**
     * True only until the first onResume after edit data is loaded, so the stored grand_total
     * replaces the recomputed one exactly once.
     */
    boolean showPreviousValue = false;
    /**
     * Positional list: index 0 holds discount_ledger/discount, index 1 round_off_ledger/round_off,
     * index 2 extra_ledger/extra_ledger_amount. Every reader addresses entries by index, so this
     * order must be kept.
     */
    ArrayList<HashMap<String, String>> extraLedgerDetails;


    /**
     * Static reference to the most recently created screen. It is assigned in onCreate and is null
     * before the first onCreate.
     */
    static CreateRetailPurchaseVoucherELROTIX instance;

    public static CreateRetailPurchaseVoucherELROTIX getInstance() {
        return instance;
    }

    public ArrayList<HashMap<String, String>> getItemsAndLedgers() {
        return itemsAndLedgers;
    }

    public void setItemsAndLedgers(ArrayList<HashMap<String, String>> itemsAndLedgers) {
        this.itemsAndLedgers = itemsAndLedgers;
    }

    /**
     * One map per item row, with the item keys copied below plus "grand", the row total that is
     * summed into the inventory and grand total fields and stored as item_grand_total.
     */
    ArrayList<HashMap<String, String>> itemsAndLedgers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_purchase_voucher_elrotix);
        setWidgetReference();
        bindWidgetEvent();

        extraLedgerDetails = new ArrayList<>();
        // The default-date preference defaults to true when unset; today's date is then filled in
        // as dd/MM/yyyy, the format that save converts back to yyyy-MM-dd.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        Boolean isByDefaultDate = sharedPrefs.getBoolean(getString(R.string.default_system_date), true);
        if (isByDefaultDate) {
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            String strDate = simpleDateFormat.format(new Date(System.currentTimeMillis()));
            edtDatePurchase.setText(strDate);
        }
        instance = this;
        itemsAndLedgers = new ArrayList<>();

        if (getIntent().getExtras() != null) {
            // Only the presence of the key matters; its value is never read.
            isCreditNote = getIntent().getExtras().containsKey("isCreditNote");
            if (isCreditNote)
                tvVchTYpe.setText("Credit Note");
        }

        if (getIntent().getExtras() != null) {
            // Presence of an "edit" key alone turns on edit mode, and showPreviousValue follows
            // it.
            isEditMode = getIntent().getExtras().containsKey("edit");
            showPreviousValue = isEditMode;
        }

        if (isEditMode) {
            data = (HashMap<String, String>) getIntent().getExtras().getSerializable("edit_key");
            assert data != null;
            name = data.get("name");
            address = data.get("address");
            number = data.get("number");
            edtBillNo.setText(data.get("bill_no"));
            tvVoucheNumber.setText(data.get("id"));
            // Dates are stored as yyyy-MM-dd and shown as dd/MM/yyyy.
            edtDatePurchase.setText(Utils.formatDate(data.get("date"), "yyyy-MM-dd", "dd/MM/yyyy"));
            edtGrandTotalPurchase.setText(data.get("grand_total"));
            edtNarrationPurchase.setText(data.get("narration"));
            // Setting the party text fires the afterTextChanged listener. Name, address and number
            // are already filled from the edit data at this point, so the ledger lookup keeps them
            // and may still open the details dialog when the ledger lacks contact data.
            spnPartyPurchase.setText(data.get("party"));

            // Rebuilds the three extra ledger entries in the fixed order 0 discount, 1 round off,
            // 2 extra, matching the indices read by save, preview and calculateOtherLedgerAMount.
            HashMap<String, String> stringStringHashMap = new HashMap<>();
            stringStringHashMap.put("discount_ledger", data.get("discount_ledger"));
            stringStringHashMap.put("discount", data.get("discount"));
            extraLedgerDetails.add(stringStringHashMap);
            HashMap<String, String> stringStringHashMap1 = new HashMap<>();
            stringStringHashMap1.put("round_off_ledger", data.get("round_off_ledger"));
            stringStringHashMap1.put("round_off", data.get("round_off"));
            extraLedgerDetails.add(stringStringHashMap1);
            HashMap<String, String> stringStringHashMap2 = new HashMap<>();
            stringStringHashMap2.put("extra_ledger", data.get("extra_ledger"));
            stringStringHashMap2.put("extra_ledger_amount", data.get("extra_ledger_amount"));
            extraLedgerDetails.add(stringStringHashMap2);


            ArrayList<HashMap<String, String>> temp;
            // Item rows are fetched by the voucher id. Integer.parseInt throws if the stored id is
            // not numeric.
            if (!isCreditNote)
                temp = new DBHandler(this).getRetailPurchaseItems(Integer.parseInt(data.get("id")));
            else
                temp = new DBHandler(this).getCreditNotesItems(Integer.parseInt(data.get("id")));

            for (int i = 0; i < temp.size(); i++) {

                // Only the listed keys are copied. "grand" is recomputed from the amounts rather
                // than read from the stored item_grand_total.
                HashMap<String, String> stringHashMap = new HashMap<>();

                stringHashMap.put("item_name", temp.get(i).get("item_name"));
                stringHashMap.put("qty", temp.get(i).get("qty"));
                stringHashMap.put("vat_incl_rate", temp.get(i).get("vat_incl_rate"));
                stringHashMap.put("rate", temp.get(i).get("rate"));
                stringHashMap.put("discount", temp.get(i).get("discount"));
                stringHashMap.put("sales_ac", temp.get(i).get("sales_ac"));
                stringHashMap.put("sales_amount", temp.get(i).get("sales_amount"));
                stringHashMap.put("tax1_name", temp.get(i).get("tax1_name"));
                stringHashMap.put("tax1_amount", temp.get(i).get("tax1_amount"));
                stringHashMap.put("tax2_name", temp.get(i).get("tax2_name"));
                stringHashMap.put("tax2_amount", temp.get(i).get("tax2_amount"));
                stringHashMap.put("less1_name", temp.get(i).get("less1_name"));
                stringHashMap.put("less1_amount", temp.get(i).get("less1_amount"));
                stringHashMap.put("less2_name", temp.get(i).get("less2_name"));
                stringHashMap.put("less2_amount", temp.get(i).get("less2_amount"));
                stringHashMap.put("grand", calculateGrandTotal(temp.get(i)));

                itemsAndLedgers.add(stringHashMap);
            }
            // Fills the tax, inventory and grand total fields. The first onResume then puts the
            // stored grand_total back into the grand total field.
            calculateOtherLedgerAMount();

        } else {


            // The label shows the last retail purchase voucher number plus one, for example 41
            // gives 42. Save never reads this label; the stored id comes from the insert.
            long lastRetailVOucherNUumberOfPurchase = new DBHandler(this).getLastRetailVOucherNUumberOfPurchase();
            tvVoucheNumber.setText("" + (lastRetailVOucherNUumberOfPurchase + 1));
        }
    }

    /**
     * Row total = sales_amount + tax1 + tax2 - (less1 + less2), with an empty tax or less amount
     * counted as 0. For example, sales 100, taxes 9 and 9, less 5 and "" gives "113.0".
     * sales_amount must parse, and each of the four amount keys must be present, since isEmpty is
     * called on them.
     */
    private String calculateGrandTotal(HashMap<String, String> stringStringHashMap) {
        float tax1 = 0f;
        float tax2 = 0f;
        float less1 = 0f;
        float less2 = 0f;

        float salesAmount = Float.parseFloat(stringStringHashMap.get("sales_amount"));
        if (!stringStringHashMap.get("tax1_amount").isEmpty()) {
            tax1 = Float.parseFloat(stringStringHashMap.get("tax1_amount"));
        }
        if (!stringStringHashMap.get("tax2_amount").isEmpty()) {
            tax2 = Float.parseFloat(stringStringHashMap.get("tax2_amount"));
        }

        if (!stringStringHashMap.get("less1_amount").isEmpty()) {
            less1 = Float.parseFloat(stringStringHashMap.get("less1_amount"));
        }
        if (!stringStringHashMap.get("less2_amount").isEmpty()) {
            less2 = Float.parseFloat(stringStringHashMap.get("less2_amount"));
        }


        float grandTotal = salesAmount + tax1 + tax2;
        grandTotal = grandTotal - (less1 + less2);
        return "" + grandTotal;
    }

    /**
     * Sums every row's "grand" into the grand total field, leaving out the extra ledgers. It does
     * nothing for an empty list, and a parse failure leaves the field unchanged because setText
     * comes after the loop.
     */
    public void calculateGrandTotalFromItemData() {
        if (!itemsAndLedgers.isEmpty()) {
            try {
                float temp = 0f;

                for (int k = 0; k < itemsAndLedgers.size(); k++) {
                    temp = temp + Float.parseFloat(itemsAndLedgers.get(k).get("grand"));
                }

                edtGrandTotalPurchase.setText(temp + "");


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void createPdf() throws IOException, DocumentException {
        // Only the last directory level is created by mkdir, so the location directory must
        // already exist. The millisecond file name gives each preview its own file.
        String pdfPath = Constants.TOMPA_LOCATION + "/" + Constants.companyName;
        File dir = new File(pdfPath);
        if (!dir.exists())
            dir.mkdir();
        String pdfName = System.currentTimeMillis() + ".pdf";
        File file = new File(dir, pdfName);
        FileOutputStream fOut;
        // Both branches open the same stream; an existing file is overwritten.
        if (file.exists()) {
            fOut = new FileOutputStream(file);
        } else {
            file.createNewFile();
            fOut = new FileOutputStream(file);
        }

        Font bf = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
        Font bf12 = new Font(Font.FontFamily.TIMES_ROMAN, 13, Font.BOLD);
        Font bf10 = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.ITALIC);
        Font bf0 = new Font(Font.FontFamily.TIMES_ROMAN, 12);
        Font bf1 = new Font(Font.FontFamily.TIMES_ROMAN, 13, Font.ITALIC);


        Rectangle pageSize = PageSize.A4;
        Document document = new Document(pageSize);
        // Eight equal columns. Each logical row below uses colspans that add up to 8 (4+4 or
        // 4+3+1), so every group of cells fills exactly one table row.
        PdfPTable table = new PdfPTable(8);


        // The writer must be attached before open so that the content added to the document is
        // written to fOut.
        PdfWriter.getInstance(document, fOut);

        //open the document
        document.open();

        Paragraph p1 = new Paragraph("INVOICE", bf);
        p1.setAlignment(Paragraph.ALIGN_CENTER);

        document.add(p1);

        Paragraph p2 = new Paragraph(Constants.companyName, bf);
        p2.setAlignment(Paragraph.ALIGN_CENTER);

        document.add(p2);

        Paragraph p3 = new Paragraph("Address: " + new DBHandler(this).getCompanyAddress());
        p3.setAlignment(Paragraph.ALIGN_CENTER);
        document.add(p3);

        table.setSpacingBefore(20);
        table.setSpacingAfter(20);
        table.setWidthPercentage(100);
        table.setWidths(new float[]{1, 1, 1, 1, 1, 1, 1, 1});

        /*Table Header Row 1:*/
        Phrase headerRow1 = new Phrase("Billed To: " + name, bf10);
        PdfPCell fHeaderRow1 = new PdfPCell(headerRow1);
        fHeaderRow1.setColspan(4);
        table.addCell(fHeaderRow1);
        Phrase headerRow2 = new Phrase("Invoice No.: " + edtBillNo.getText().toString(), bf10);
        PdfPCell sHeaderRow1 = new PdfPCell(headerRow2);
        sHeaderRow1.setColspan(4);
        table.addCell(sHeaderRow1);

        /*Table Header Row 2:*/
        Phrase headerRow3 = new Phrase(name, bf10);
        PdfPCell fHeaderRow2 = new PdfPCell(headerRow3);
        fHeaderRow2.setColspan(4);
        table.addCell(fHeaderRow2);
        Phrase headerRow4 = new Phrase("Invoice Date: " + edtDatePurchase.getText().toString(), bf10);
        PdfPCell sHeaderRow2 = new PdfPCell(headerRow4);
        sHeaderRow2.setColspan(4);
        table.addCell(sHeaderRow2);

        /*Table Header Row 3:*/
        Phrase headerRow5 = new Phrase(address, bf10);
        PdfPCell fHeaderRow3 = new PdfPCell(headerRow5);
        fHeaderRow3.setColspan(4);
        table.addCell(fHeaderRow3);
        Phrase headerRow6 = new Phrase("Remarks: " + edtNarrationPurchase.getText().toString(), bf10);
        PdfPCell sHeaderRow3 = new PdfPCell(headerRow6);
        sHeaderRow3.setColspan(4);
        table.addCell(sHeaderRow3);

        /*Table Row 1:*/
        Phrase p5 = new Phrase("Sr.", bf10);
        PdfPCell p5C = new PdfPCell(p5);
        table.addCell(p5C);

        Phrase p6 = new Phrase("Particulars", bf10);
        PdfPCell p6C = new PdfPCell(p6);
        table.addCell(p6C);

        Phrase p7 = new Phrase("Tax (Rs.)", bf10);
        PdfPCell p7C = new PdfPCell(p7);
        table.addCell(p7C);

        Phrase p8 = new Phrase("Qty.", bf10);
        PdfPCell p8C = new PdfPCell(p8);
        table.addCell(p8C);

        Phrase p9 = new Phrase("Rate", bf10);
        PdfPCell p9C = new PdfPCell(p9);
        table.addCell(p9C);

        Phrase p10 = new Phrase("Per", bf10);
        PdfPCell p10C = new PdfPCell(p10);
        table.addCell(p10C);

        Phrase p11 = new Phrase("Disc.", bf10);
        PdfPCell p11C = new PdfPCell(p11);
        table.addCell(p11C);

        Phrase p12 = new Phrase("Amount", bf10);
        PdfPCell p12C = new PdfPCell(p12);
        table.addCell(p12C);

        float qty = 0;
        float amount = 0;
        // Each item adds one row. The tax cell is tax1 + tax2, the "Per" cell is always "Nos", and
        // the quantities are summed for the total row.
        for (int i = 0; i < itemsAndLedgers.size(); i++) {
            Phrase sr = new Phrase(i + 1 + "", bf10);
            PdfPCell srC = new PdfPCell(sr);
            table.addCell(srC);

            Phrase perticular = new Phrase(itemsAndLedgers.get(i).get("item_name"), bf10);
            PdfPCell perticularC = new PdfPCell(perticular);
            table.addCell(perticularC);

            // As in calculateGrandTotal, an empty tax amount is treated as 0.
            Phrase tax = new Phrase((Float.parseFloat(itemsAndLedgers.get(i).get("tax1_amount").isEmpty() ? "0" : itemsAndLedgers.get(i).get("tax1_amount"))
                    + Float.parseFloat(itemsAndLedgers.get(i).get("tax2_amount").isEmpty() ? "0" : itemsAndLedgers.get(i).get("tax2_amount"))) + "", bf10);
            PdfPCell taxC = new PdfPCell(tax);
            table.addCell(taxC);

            qty = qty + (Float.parseFloat(itemsAndLedgers.get(i).get("qty")));
            Phrase qnty = new Phrase(itemsAndLedgers.get(i).get("qty"), bf10);
            PdfPCell qntyC = new PdfPCell(qnty);
            table.addCell(qntyC);

            Phrase rate = new Phrase(itemsAndLedgers.get(i).get("rate"), bf10);
            PdfPCell rateC = new PdfPCell(rate);
            table.addCell(rateC);

            Phrase per = new Phrase("Nos", bf10);
            PdfPCell perC = new PdfPCell(per);
            table.addCell(perC);

            Phrase disc = new Phrase(itemsAndLedgers.get(i).get("discount"), bf10);
            PdfPCell discC = new PdfPCell(disc);
            table.addCell(discC);

            // The Amount cell is qty × rate, not the row's "grand" value, so taxes, less amounts
            // and discount are not in it. For example, qty 2 at rate 50 prints 100.0.
            float am = Float.parseFloat(itemsAndLedgers.get(i).get("qty")) * Float.parseFloat(itemsAndLedgers.get(i).get("rate"));
            Phrase amtP = new Phrase(am + "", bf10);
            PdfPCell amtC = new PdfPCell(amtP);
            table.addCell(amtC);
            amount = amount + am;
        }

        /*Table Row 2:*/
        Phrase p13 = new Phrase(" ", bf10);
        PdfPCell p13C = new PdfPCell(p13);
        table.addCell(p13C);

        Phrase p14 = new Phrase("Total:", bf10);
        PdfPCell p14C = new PdfPCell(p14);
        table.addCell(p14C);

        Phrase p15 = new Phrase(" ", bf10);
        PdfPCell p15C = new PdfPCell(p15);
        table.addCell(p15C);

        Phrase p16 = new Phrase(qty + "", bf10);
        PdfPCell p16C = new PdfPCell(p16);
        table.addCell(p16C);

        Phrase p17 = new Phrase(" ", bf10);
        PdfPCell p17C = new PdfPCell(p17);
        table.addCell(p17C);

        Phrase p18 = new Phrase(" ", bf10);
        PdfPCell p18C = new PdfPCell(p18);
        table.addCell(p18C);

        Phrase p19 = new Phrase(" ", bf10);
        PdfPCell p19C = new PdfPCell(p19);
        table.addCell(p19C);

        Phrase p20 = new Phrase(amount + "", bf10);
        PdfPCell p20C = new PdfPCell(p20);
        table.addCell(p20C);

        /*Table Row 3:*/
        Phrase p21 = new Phrase("Terms And Conditions: ", bf10);
        PdfPCell p21C = new PdfPCell(p21);
        p21C.setColspan(4);
        table.addCell(p21C);

        Phrase p22 = new Phrase("Tax And Other Details: ", bf10);
        PdfPCell p22C = new PdfPCell(p22);
        p22C.setColspan(3);
        table.addCell(p22C);

        Phrase p23 = new Phrase("--", bf10);
        PdfPCell p23C = new PdfPCell(p23);
        table.addCell(p23C);

        // Groups tax amounts by name across both tax slots. taxNames and tax are parallel lists,
        // so an index found in taxNames addresses the same entry in tax. The first occurrence
        // stores the raw amount string, and later ones add the parsed amount. For example, tax1
        // "CGST" 9 and 4.5 on two rows gives one entry with "13.5". An empty name is grouped like
        // any other name.
        ArrayList<HashMap<String, String>> tax = new ArrayList<>();
        ArrayList<String> taxNames = new ArrayList<>();

        for (int i = 0; i < itemsAndLedgers.size(); i++) {
            if (taxNames.contains(itemsAndLedgers.get(i).get("tax1_name"))) {
                int pos = taxNames.indexOf(itemsAndLedgers.get(i).get("tax1_name"));
                HashMap<String, String> hashMap = tax.get(pos);
                float tam = Float.parseFloat(hashMap.get("amount").isEmpty() ? "0" : hashMap.get("amount"));
                tam = tam + Float.parseFloat(itemsAndLedgers.get(i).get("tax1_amount").isEmpty() ? "0" : itemsAndLedgers.get(i).get("tax1_amount"));
                hashMap.put("amount", tam + "");
                tax.set(pos, hashMap);

            } else {
                HashMap<String, String> taxEntry = new HashMap<>();
                taxEntry.put("name", itemsAndLedgers.get(i).get("tax1_name"));

                taxEntry.put("amount", itemsAndLedgers.get(i).get("tax1_amount"));
                tax.add(taxEntry);
                taxNames.add(itemsAndLedgers.get(i).get("tax1_name"));

            }

            if (taxNames.contains(itemsAndLedgers.get(i).get("tax2_name"))) {
                int pos = taxNames.indexOf(itemsAndLedgers.get(i).get("tax2_name"));
                HashMap<String, String> hashMap = tax.get(pos);
                float tam = Float.parseFloat(hashMap.get("amount").isEmpty() ? "0" : hashMap.get("amount"));
                tam = tam + Float.parseFloat(itemsAndLedgers.get(i).get("tax2_amount").isEmpty() ? "0" : itemsAndLedgers.get(i).get("tax2_amount"));

                hashMap.put("amount", tam + "");
                tax.set(pos, hashMap);

            } else {
                HashMap<String, String> taxEntry = new HashMap<>();
                taxEntry.put("name", itemsAndLedgers.get(i).get("tax2_name"));

                taxEntry.put("amount", itemsAndLedgers.get(i).get("tax2_amount"));
                tax.add(taxEntry);
                taxNames.add(itemsAndLedgers.get(i).get("tax2_name"));
            }

        }
        // One row per grouped tax: a blank 4-column cell, the name over 3 columns and the amount
        // in the last column.
        for (int i = 0; i < tax.size(); i++) {

            Phrase p231 = new Phrase(" ", bf10);
            PdfPCell p231C = new PdfPCell(p231);
            p231C.setColspan(4);
            table.addCell(p231C);

            Phrase p232 = new Phrase(tax.get(i).get("name"), bf10);
            PdfPCell p232C = new PdfPCell(p232);
            p232C.setColspan(3);
            table.addCell(p232C);

            Phrase p233 = new Phrase(tax.get(i).get("amount"), bf10);
            PdfPCell p233C = new PdfPCell(p233);
            table.addCell(p233C);
        }

        // Extra ledgers are printed by position, and only when the ledger name is non-empty. Each
        // entry has its own try/catch, so a missing key skips that entry without stopping the PDF.
        if (extraLedgerDetails != null) {
            for (int i = 0; i < extraLedgerDetails.size(); i++) {
                switch (i) {
                    case 0: {
                        try {
                            if (!extraLedgerDetails.get(i).get("discount_ledger").isEmpty()) {

                                Phrase p241 = new Phrase(" ", bf10);
                                PdfPCell p241C = new PdfPCell(p241);
                                p241C.setColspan(4);
                                table.addCell(p241C);

                                Phrase p242 = new Phrase(extraLedgerDetails.get(i).get("discount_ledger"), bf10);
                                PdfPCell p242C = new PdfPCell(p242);
                                p242C.setColspan(3);
                                table.addCell(p242C);

                                Phrase p243 = new Phrase(extraLedgerDetails.get(i).get("discount"), bf10);
                                PdfPCell p243C = new PdfPCell(p243);
                                table.addCell(p243C);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        break;
                    }
                    case 1: {
                        try {
                            if (!extraLedgerDetails.get(i).get("round_off_ledger").isEmpty()) {
                                Phrase p251 = new Phrase(" ", bf10);
                                PdfPCell p251C = new PdfPCell(p251);
                                p251C.setColspan(4);
                                table.addCell(p251C);

                                Phrase p252 = new Phrase(extraLedgerDetails.get(i).get("round_off_ledger"), bf10);
                                PdfPCell p252C = new PdfPCell(p252);
                                p252C.setColspan(3);
                                table.addCell(p252C);

                                Phrase p253 = new Phrase(extraLedgerDetails.get(i).get("round_off"), bf10);
                                PdfPCell p253C = new PdfPCell(p253);
                                table.addCell(p253C);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        break;
                    }
                    case 2: {
                        try {
                            if (!extraLedgerDetails.get(i).get("extra_ledger").isEmpty()) {

                                Phrase p261 = new Phrase(" ", bf10);
                                PdfPCell p261C = new PdfPCell(p261);
                                p261C.setColspan(4);
                                table.addCell(p261C);

                                Phrase p262 = new Phrase(extraLedgerDetails.get(i).get("extra_ledger"), bf10);
                                PdfPCell p262C = new PdfPCell(p262);
                                p262C.setColspan(3);
                                table.addCell(p262C);

                                Phrase p263 = new Phrase(extraLedgerDetails.get(i).get("extra_ledger_amount"), bf10);
                                PdfPCell p263C = new PdfPCell(p263);
                                table.addCell(p263C);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        break;
                    }
                }
            }
        }


        /*Amount in words and grand total row:*/
        Phrase p241 = new Phrase("Amount in words: " + EnglishNumberToWords.convert(Math.round(Float.parseFloat(edtGrandTotalPurchase.getText().toString()))) + " only", bf10);
        PdfPCell p241C = new PdfPCell(p241);
        p241C.setColspan(4);
        table.addCell(p241C);

        Phrase p242 = new Phrase("Grand Total", bf10);
        PdfPCell p242C = new PdfPCell(p242);
        p242C.setColspan(3);
        table.addCell(p242C);

        Phrase p243 = new Phrase("" + Math.round(Float.parseFloat(edtGrandTotalPurchase.getText().toString())), bf10);
        PdfPCell p243C = new PdfPCell(p243);
        table.addCell(p243C);


        // The table is added once, after every cell; cells fill left to right, eight to a row.
        document.add(table);


        //close the document
        document.close();

        fOut.close();

        //a standard way to open any file by user's choice
        Intent target = new Intent(Intent.ACTION_VIEW);
        target.setDataAndType(Uri.fromFile(file), "application/pdf");
        target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        Intent intent = Intent.createChooser(target, "Open File");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Please install pdf reader to read pdf", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Wires all click and text listeners. It is called after setWidgetReference, because every
     * listener uses the widget fields.
     */
    private void bindWidgetEvent() {

        btnPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Only IOException and DocumentException are caught here; runtime exceptions such
                // as a number parse failure propagate.
                try {
                    createPdf();
                } catch (IOException | DocumentException e) {
                    e.printStackTrace();
                }
            }
        });

        btnAddTax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current extra ledger list and an "edit" flag to OtherVouchers. The
                // request code is the constant shared with CreateSalesVoucher, which
                // onActivityResult checks to take the returned list.
                Intent intent = new Intent(CreateRetailPurchaseVoucherELROTIX.this, OtherVouchers.class);
                Bundle extras = new Bundle();
                extras.putSerializable("data", extraLedgerDetails);
                extras.putString("edit", "edit");
                intent.putExtras(extras);
                startActivityForResult(intent, CreateSalesVoucher.OTHER_LEDGERS_RESULT);
            }
        });

        btnSavePurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Recomputes the item total and then adds the discount, round off and extra
                // amounts, whatever their sign. For example, items 113, discount 5, round off 0.5
                // and an empty extra give 118.5. A missing list entry throws inside its try and
                // leaves that amount at 0. This runs before the checks below, so the field changes
                // even when a check then stops the save.
                if (!edtGrandTotalPurchase.getText().toString().isEmpty()) {
                    calculateGrandTotalFromItemData();
                    float discount = 0f;
                    try {
                        if (extraLedgerDetails.get(0).get("discount").isEmpty()) {
                            discount = 0f;
                        } else {
                            discount = Float.parseFloat(extraLedgerDetails.get(0).get("discount"));
                        }
                    } catch (Exception e) {

                    }

                    float roundoff = 0f;
                    try {
                        if (extraLedgerDetails.get(1).get("round_off").isEmpty()) {
                            roundoff = 0f;
                        } else {
                            roundoff = Float.parseFloat(extraLedgerDetails.get(1).get("round_off"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    float extra = 0f;
                    try {
                        if (extraLedgerDetails.get(2).get("extra_ledger_amount").isEmpty()) {
                            extra = 0f;
                        } else {
                            extra = Float.parseFloat(extraLedgerDetails.get(2).get("extra_ledger_amount"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    float gt = Float.parseFloat(edtGrandTotalPurchase.getText().toString());
                    gt = gt + discount + roundoff + extra;
                    edtGrandTotalPurchase.setText(gt + "");
                }


                // Save stops at the first check that reports an empty field: date, then party,
                // then grand total.
                if (Utils.isEmptyEditText(edtDatePurchase, "Please enter date")) {
                    return;
                }

                if (Utils.isEmptyEditText(spnPartyPurchase, "Please select atleast one ledger")) {
                    return;
                }
                if (Utils.isEmptyEditText(edtGrandTotalPurchase, "Please add atleast one item")) {
                    return;
                }




                // Header row. The date is converted back to yyyy-MM-dd, and each extra ledger
                // column falls back to "" when the list has no entry at that index.
                ContentValues contentValues = new ContentValues();
                contentValues.put("date", Utils.formatDate(edtDatePurchase.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd"));
                contentValues.put("party", spnPartyPurchase.getText().toString());
                contentValues.put("name", name);
                contentValues.put("address", address);
                contentValues.put("number", number);
                contentValues.put("bill_no", edtBillNo.getText().toString());
                contentValues.put("discount_ledger", extraLedgerDetails.size() > 0 ? extraLedgerDetails.get(0).get("discount_ledger") : "");
                contentValues.put("discount", extraLedgerDetails.size() > 0 ? extraLedgerDetails.get(0).get("discount") : "");
                contentValues.put("round_off_ledger", extraLedgerDetails.size() > 1 ? extraLedgerDetails.get(1).get("round_off_ledger") : "");
                contentValues.put("round_off", extraLedgerDetails.size() > 1 ? extraLedgerDetails.get(1).get("round_off") : "");
                contentValues.put("extra_ledger", extraLedgerDetails.size() > 2 ? extraLedgerDetails.get(2).get("extra_ledger") : "");
                contentValues.put("extra_ledger_amount", extraLedgerDetails.size() > 2 ? extraLedgerDetails.get(2).get("extra_ledger_amount") : "");
                contentValues.put("grand_total", edtGrandTotalPurchase.getText().toString());
                contentValues.put("narration", edtNarrationPurchase.getText().toString());
                contentValues.put("company_name", Constants.companyName);

                long lastRetailVOucherNUumberOfPurchase;
                // A new voucher inserts the header and uses the returned id as sales_id for every
                // item row below.
                if (!isEditMode) {


                    if (!isCreditNote)
                        lastRetailVOucherNUumberOfPurchase = new DBHandler(CreateRetailPurchaseVoucherELROTIX.this).createAndGetRetailPurchaseVoucherId(contentValues);
                    else
                        lastRetailVOucherNUumberOfPurchase = new DBHandler(CreateRetailPurchaseVoucherELROTIX.this).createAndGetCreditNoteId(contentValues);

                } else {

                    // In edit mode the voucher's existing item rows are deleted and the header is
                    // updated in place. The loop below then inserts the current list, so the
                    // stored items always match itemsAndLedgers without duplicates.
                    lastRetailVOucherNUumberOfPurchase = Long.parseLong(data.get("id"));
                    if (!isCreditNote) {
                        SQLiteDatabase writableDatabase = new DBHandler(CreateRetailPurchaseVoucherELROTIX.this).getWritableDatabase();
                        writableDatabase.delete("retailpurchasevoucher_item", "sales_id = " + lastRetailVOucherNUumberOfPurchase, null);
                        writableDatabase.update("retailpurchasevoucher", contentValues, "id = " + lastRetailVOucherNUumberOfPurchase, null);
                        writableDatabase.close();
                    } else {
                        SQLiteDatabase writableDatabase = new DBHandler(CreateRetailPurchaseVoucherELROTIX.this).getWritableDatabase();
                        writableDatabase.delete("creditnote_item", "sales_id = " + lastRetailVOucherNUumberOfPurchase, null);
                        writableDatabase.update("creditnote", contentValues, "id = " + lastRetailVOucherNUumberOfPurchase, null);
                        writableDatabase.close();
                    }
                }

                for (int i = 0; i < itemsAndLedgers.size(); i++) {
                    ContentValues itemValues = new ContentValues();

                    // Links each item row to its header through the id obtained above.
                    itemValues.put("sales_id", lastRetailVOucherNUumberOfPurchase);

                    itemValues.put("date", Utils.formatDate(edtDatePurchase.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd"));
                    itemValues.put("item_name", itemsAndLedgers.get(i).get("item_name"));
                    itemValues.put("qty", itemsAndLedgers.get(i).get("qty"));
                    itemValues.put("vat_incl_rate", itemsAndLedgers.get(i).get("vat_incl_rate"));
                    itemValues.put("rate", itemsAndLedgers.get(i).get("rate"));
                    itemValues.put("discount", itemsAndLedgers.get(i).get("discount"));
                    itemValues.put("sales_ac", itemsAndLedgers.get(i).get("sales_ac"));
                    itemValues.put("sales_amount", itemsAndLedgers.get(i).get("sales_amount"));
                    itemValues.put("tax1_name", itemsAndLedgers.get(i).get("tax1_name"));
                    itemValues.put("tax1_amount", itemsAndLedgers.get(i).get("tax1_amount"));
                    itemValues.put("tax2_name", itemsAndLedgers.get(i).get("tax2_name"));
                    itemValues.put("tax2_amount", itemsAndLedgers.get(i).get("tax2_amount"));
                    itemValues.put("less1_name", itemsAndLedgers.get(i).get("less1_name"));
                    itemValues.put("less1_amount", itemsAndLedgers.get(i).get("less1_amount"));
                    itemValues.put("less2_name", itemsAndLedgers.get(i).get("less2_name"));
                    itemValues.put("less2_amount", itemsAndLedgers.get(i).get("less2_amount"));
                    // The row's computed "grand" total is stored as item_grand_total.
                    itemValues.put("item_grand_total", itemsAndLedgers.get(i).get("grand"));
                    itemValues.put("company_name", Constants.companyName);

                    if (!isCreditNote)
                        new DBHandler(CreateRetailPurchaseVoucherELROTIX.this).createRetailsPurchaseVouhcerItems(itemValues);
                    else
                        new DBHandler(CreateRetailPurchaseVoucherELROTIX.this).createCreditNoteItems(itemValues);

                }
                clearData();

                // After an edit the screen closes; after a create it stays open, cleared, for the
                // next voucher.
                if (isEditMode) {
                    Toast.makeText(CreateRetailPurchaseVoucherELROTIX.this, "Purchase Voucher Edited Successfully", Toast.LENGTH_LONG).show();
                    finish();
                } else
                    Toast.makeText(CreateRetailPurchaseVoucherELROTIX.this, "Purchase Voucher Created Successfully", Toast.LENGTH_LONG).show();

            }
        });

        edtDatePurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date dialog is given the date field to fill in.
                Utils.openDateDialog(edtDatePurchase, CreateRetailPurchaseVoucherELROTIX.this);
            }
        });

        spnPartyPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The party list comes from DBHandler.getSalesParty and is shown through
                // Utils.showSearcDialog, which is given the party field.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(CreateRetailPurchaseVoucherELROTIX.this,
                        android.R.layout.simple_dropdown_item_1line, new DBHandler(CreateRetailPurchaseVoucherELROTIX.this).getSalesParty());
                Utils.showSearcDialog(adapter, spnPartyPurchase, CreateRetailPurchaseVoucherELROTIX.this);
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

                // Clearing the field, as clearData does, skips the lookup. Name, address and
                // number are filled from the ledger only while still empty, so values from edit
                // data or the details dialog take priority.
                if (!spnPartyPurchase.getText().toString().isEmpty()) {
                    HashMap<String, String> hashMap = new DBHandler(CreateRetailPurchaseVoucherELROTIX.this).selectedLedgerDetails(spnPartyPurchase.getText().toString());

                    if (name.isEmpty()) {
                        name = hashMap.get("name");
                    }

                    if (address.isEmpty())
                        address = hashMap.get("ledger_address");
                    if (number.isEmpty())
                        number = hashMap.get("ledger_contact_no");


                    // The details dialog opens when the ledger's address, contact number or email
                    // address is missing or empty.
                    if (hashMap.get("ledger_address") == null ||
                            hashMap.get("ledger_contact_no") == null ||
                            hashMap.get("ledger_email_address") == null ||
                            hashMap.get("ledger_address").isEmpty() ||
                            hashMap.get("ledger_contact_no").isEmpty() ||
                            hashMap.get("ledger_email_address").isEmpty()) {
                        showDetailsDialog();
                    }
                }
            }
        });

        btnAddItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item screen is started without a request code; onResume recomputes the
                // totals when this screen returns to the foreground.
                Intent intent = new Intent(CreateRetailPurchaseVoucherELROTIX.this, ItemRetailPurchaseVoucherActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Prefills three fields with the current name, address and number. Confirm overwrites all
     * three, even with empty text; closing the dialog any other way keeps the old values.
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
     * Clears the narration, grand total, date, party field and item list. The bill number, extra
     * ledger list, name, address, number and voucher number label are not reset here.
     */
    private void clearData() {
        edtNarrationPurchase.setText("");
        edtGrandTotalPurchase.setText("");
        edtDatePurchase.setText("");
        spnPartyPurchase.setText("");
        itemsAndLedgers.clear();
    }

    /**
     * Runs after onCreate and on every return to this screen. The inventory amount is the sum of
     * the items' "grand" values, and the grand total is that plus the tax field, with an empty
     * field counted as 0. For example, inventory 113 and tax 5.5 give 118.5.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (!itemsAndLedgers.isEmpty()) {
            try {
                float temp = 0f;

                for (int k = 0; k < itemsAndLedgers.size(); k++) {
                    temp = temp + Float.parseFloat(itemsAndLedgers.get(k).get("grand"));
                }

                edtInventoryAmount.setText(temp + "");


                temp = Float.parseFloat(edtInventoryAmount.getText().toString().isEmpty() ? "0" : edtInventoryAmount.getText().toString()) +
                        Float.parseFloat(edtTaxAmount.getText().toString().isEmpty() ? "0" : edtTaxAmount.getText().toString());
                edtGrandTotalPurchase.setText(temp + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only the first resume after loading an edit shows the stored grand_total instead of the
        // recomputed value.
        if (showPreviousValue) {
            edtGrandTotalPurchase.setText(data.get("grand_total"));
            showPreviousValue = false;
        }
    }

    @Override
    public void onBackPressed() {
        // The checks run in order and stop at the first field that is not empty. The screen closes
        // directly only when date, party and grand total are all empty; otherwise a confirmation
        // dialog is shown.
        if (Utils.isEmptyEditText(edtDatePurchase, "Please enter date") && Utils.isEmptyEditText(spnPartyPurchase, "Please select atleast one ledger")
                && Utils.isEmptyEditText(edtGrandTotalPurchase, "Please add atleast one item"))
            super.onBackPressed();
        else {
            showUnsaveWarningDialog();
        }
    }

    /**
     * "Yes" finishes the screen without saving; "No" only closes the dialog.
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

    /**
     * Must run before bindWidgetEvent and before any field is read, which is why onCreate calls it
     * right after setContentView.
     */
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The returned list replaces extraLedgerDetails as a whole. getExtras() must be non-null
        // whenever data is present.
        if (requestCode == CreateSalesVoucher.OTHER_LEDGERS_RESULT) {
            if (data != null) {
                extraLedgerDetails = (ArrayList<HashMap<String, String>>) data.getExtras().getSerializable("data");
                assert extraLedgerDetails != null;
                calculateOtherLedgerAMount();
            }
        }
    }

    /**
     * Sums the extra ledgers by position into the tax field. A missing or unparsable amount throws
     * inside its own try and adds nothing. For example, discount "5", round off "" and extra "0.5"
     * give 5.5. With items present, the grand total becomes the item total plus that sum; with a
     * null list the tax field becomes "0".
     */
    private void calculateOtherLedgerAMount() {
        if (extraLedgerDetails != null) {
            float temp = 0f;
            for (int i = 0; i < extraLedgerDetails.size(); i++) {
                switch (i) {
                    case 0: {
                        try {
                            temp += Float.parseFloat(extraLedgerDetails.get(i).get("discount"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            temp += 0;
                        }

                        break;
                    }
                    case 1: {
                        try {
                            temp += Float.parseFloat(extraLedgerDetails.get(i).get("round_off"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            temp += 0;
                        }

                        break;
                    }
                    case 2: {
                        try {
                            temp += Float.parseFloat(extraLedgerDetails.get(i).get("extra_ledger_amount"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            temp += 0;
                        }
                        break;
                    }

                }
            }
            edtTaxAmount.setText("" + temp);

            if (!itemsAndLedgers.isEmpty()) {

                temp = 0f;

                for (int k = 0; k < itemsAndLedgers.size(); k++) {
                    temp = temp + Float.parseFloat(itemsAndLedgers.get(k).get("grand"));
                }

                edtInventoryAmount.setText(temp + "");


                // Both fields were just set from floats, so they parse here.
                temp = Float.parseFloat(edtInventoryAmount.getText().toString()) + Float.parseFloat(edtTaxAmount.getText().toString());
                edtGrandTotalPurchase.setText(temp + "");


            }
        } else {
            edtTaxAmount.setText("0");
        }
    }


}
