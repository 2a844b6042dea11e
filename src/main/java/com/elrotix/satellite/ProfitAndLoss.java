/*
 * Builds a two-column profit and loss statement for the current company and period, shows it in
 * two ListViews, and can export it to a PDF that is opened in a viewer or attached to an email.
 * Each resume rebuilds the statement. Ledger names for the purchase, sales, gross profit and gross
 * loss groups come from DBHandler, and each ledger's voucher rows are folded into a closing
 * balance. That balance is appended to the shared lists sideOnePurchase, sideTwoSales or
 * grossProfitLoss. Opening and closing stock are then summed into footer rows, adapters wrap the
 * filtered lists, and totals and the net and gross figures are written into TextViews. The PDF
 * export reads those TextViews and the rendered list rows back, so it mirrors what the screen last
 * showed.
 */
package com.elrotix.satellite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.elrotix.satellite.adapters.ProfitAndLossAdapter;
import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;
import com.elrotix.satellite.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Suppresses the inflate-parameter lint warning because the two footer rows in setWidgetReference
 * are inflated with a null parent and attached later through addFooterView.
 */
@SuppressLint("InflateParams")
public class ProfitAndLoss extends Activity {

    HorizontalScrollView hsvContainer, hsvNetLoss, hsvNetProfit, hsvGrossProfit, hsvGrossLoss, hsvLeftDiff,
            hsvRightDiff;
    TextView tvCompanyName, tvPeriod, tvParticulars, tvAmount, tvParticualrSales, tvAmountSalse, tvNetProfit,
            tvNetLoss;
    TextView tvPurchaseTotal, tvSalesTotal, tvDiffleftSide, tvDiffRightSide, tvGrossProfit, tvGrossLoss;
    ListView lstProfitAndLossPurchase, lstProfitAndLossSales;
    View bottomViewPurchase, bottomViewSales, netLossProfit;
    /**
     * Map key under which calculateClosingBalance stores a ledger name in the side lists.
     */
    public static final String PARTICULARS = "particulars";
    /**
     * Equals the literal "amount" key that getTotal, calculateTotal and createAdapters read, so
     * entries written through either spelling are summed the same way.
     */
    public static final String AMOUNT = "amount";
    ProfitAndLossAdapter adapterSideOne, adapterSideTwo;
    /**
     * sideOnePurchase is the left column and sideTwoSales the right. grossProfitLoss holds maps
     * with name, amount and type "2" or "3". All three are recreated before they are filled,
     * because calculateClosingBalance only appends to them.
     */
    ArrayList<HashMap<String, String>> sideOnePurchase, sideTwoSales, grossProfitLoss;
    /**
     * Sums of the opening and closing stock amounts, added to the left and right totals
     * respectively.
     */
    float openingStockInHand, clsoingStock;
    ArrayList<String> allLedgers;
    /**
     * Per-row scratch totals used inside the voucher loop of calculateClosingBalance.
     */
    float totalCredit, totalDebit;
    /**
     * Master details of the ledger currently being processed. Its "type" and "amount" entries give
     * the sign and value used when a ledger has no vouchers.
     */
    HashMap<String, String> selectedCompanyDetails;
    ArrayList<Float> amounts;
    SimpleDateFormat sdf;
    /**
     * Set by generatePdf and read right afterwards by the menu handlers to build the file Uri.
     */
    File pdfFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tbsheet);
        // Binds views and inflates the footer rows once. The figures are loaded in onResume, so
        // they are rebuilt whenever the screen returns.
        setWidgetReference();

        // The layout's own menu icon opens the same options menu that onCreateOptionsMenu fills.
        findViewById(R.id.ivOptionsMenuProfitAndLoss).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        openOptionsMenu();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Order matters here. initialization creates the empty lists, types 0 and 1 fill the side
        // lists, and 2 and 3 fill grossProfitLoss. setBottomViews sets the stock fields that
        // calculateTotal adds, and footers are attached before the adapters are set.
        initialization();
        calculateAmount(0, this);
        calculateAmount(1, this);
        //getting gross profit ledgers
        calculateAmount(2, this);
        //getting gross loss ledgers
        calculateAmount(3, this);
        // A ParseException is only printed; the adapters, totals and gross figures below are still
        // built.
        try {
            setBottomViews();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        createAdapters();
        setAdapters();
        calculateTotal();
        calculateGrossProfitANdLoss();
    }

    /**
     * Sums the absolute amounts of entries tagged "2" as profit and of every other entry as loss,
     * then shows their difference. Example: profit entries 400 and -100 give 500 and a loss entry
     * of 650 gives 650, so profitOrLoss is -150 and the gross loss row shows "-150.0" with its
     * sign kept.
     */
    private void calculateGrossProfitANdLoss() {
        float profit = 0, loss = 0;
        for (int i = 0; i < grossProfitLoss.size(); i++) {
            if (grossProfitLoss.get(i).get("type").equals("2")) {
                profit += Math.abs(Float.valueOf(grossProfitLoss.get(i).get("amount")));
            } else
                loss += Math.abs(Float.valueOf(grossProfitLoss.get(i).get("amount")));
        }

        float profitOrLoss = Math.abs(profit) - Math.abs(loss);
        // Zero counts as profit, so equal sums show the gross profit row with "0.0".
        if (profitOrLoss < 0) {
            hsvGrossLoss.setVisibility(View.VISIBLE);
            tvGrossLoss.setText("" + Float.toString(profitOrLoss));
        } else {
            hsvGrossProfit.setVisibility(View.VISIBLE);
            tvGrossProfit.setText("" + Float.toString(profitOrLoss));

        }
    }

    /**
     * Computes the same difference as calculateTotal without writing to any view, using the
     * caller's Context for the database. It adds the stock amounts to the current field values,
     * rebuilds only the two side lists, and returns left total minus right total. A positive
     * result is what calculateTotal shows as net loss; a negative one is what it shows as net
     * profit.
     */
    public float getLossOrProfit(Context mContext) throws ParseException {

        ArrayList<HashMap<String, String>> openingLedgers = new DBHandler(mContext)
                .getOpeningProfitAndLossStocks();
        ArrayList<HashMap<String, String>> closingLedgers = new DBHandler(mContext)
                .getClosingProfitAndLossStocks();

        // Adds to whatever the stock fields already hold rather than starting from zero.
        for (int i = 0; i < openingLedgers.size(); i++) {
            openingStockInHand = openingStockInHand
                    + Float.valueOf(openingLedgers.get(i).get(
                    "amount"));
        }

        for (int i = 0; i < closingLedgers.size(); i++) {
            clsoingStock = clsoingStock
                    + Float.valueOf(closingLedgers.get(i).get(
                    "amount"));
        }
        // Fresh lists are needed because calculateClosingBalance appends to these fields.
        sideOnePurchase = new ArrayList<>();
        sideTwoSales = new ArrayList<>();
        calculateAmount(0, mContext);
        calculateAmount(1, mContext);
        return getTotal();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.day_book_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean returnValue = false;
        // Both PDF items call generatePdf before using pdfFile, so the file reflects the current
        // screen.
        switch (item.getItemId()) {

            case R.id.exportAsPdfMenu:
                // A failure in generatePdf skips the viewer intent, since both sit in the same try
                // block. The item is still reported as handled.
                try {
                    generatePdf();
                    // Launching Pdf
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.fromFile(pdfFile);
                    try {
                        intent.setDataAndType(uri, "application/pdf");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        // The chooser lets the user pick a PDF viewer. FLAG_ACTIVITY_NO_HISTORY
                        // keeps the viewer out of the back stack once the user leaves it.
                        Intent launchPdf = Intent.createChooser(intent,
                                "Open File");
                        startActivity(launchPdf);
                    } catch (ActivityNotFoundException e) {
                        // Reached only when no installed activity can view application/pdf.
                        Toast.makeText(this,
                                "Please install pdf reader to read pdf",
                                Toast.LENGTH_SHORT).show();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (DocumentException e) {
                    e.printStackTrace();
                }

                returnValue = true;
                break;
            case R.id.mailPdf:
                // mailing Pdf
                try {
                    // Unlike the view item, a failed export returns at once, so no email is
                    // started for a file that was not written.
                    generatePdf();
                } catch (IOException | DocumentException e) {
                    e.printStackTrace();
                    return true;
                }
                // setType clears the mailto data given to the constructor, so any app accepting
                // text/plain sends can take the PDF, which is attached through EXTRA_STREAM with
                // an empty body.
                Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "PDF Report");
                intent.putExtra(Intent.EXTRA_TEXT, "");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pdfFile));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                returnValue = true;
                break;

            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }

        return returnValue;
    }

    /**
     * Writes an A4 PDF with the company name, an optional address, a title, the period and a
     * four-column table: left particulars and amount, then right particulars and amount. Cell text
     * is read from the rendered list rows and the summary TextViews rather than from the data
     * lists.
     */
    @SuppressLint("NewApi")
    private void generatePdf() throws IOException, DocumentException {

        // Creating directory inside documents
        File folder = new File(Constants.TOMPA_LOCATION + "/" + Constants.companyName);
        if (!folder.exists()) {
            folder.mkdir();
        }

        // Creating the pdf file
        pdfFile = new File(folder, "Profit And Loss AC.pdf");
        FileOutputStream fos = null;
        if (!pdfFile.exists()) {
            pdfFile.createNewFile();
            fos = new FileOutputStream(pdfFile);
        } else
            fos = new FileOutputStream(pdfFile);

        Font font = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
        Font headerFont = new Font(Font.FontFamily.TIMES_ROMAN, 13, Font.BOLD);
        Font bottomFont = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.ITALIC);

        Font tableCellFont = new Font(Font.FontFamily.TIMES_ROMAN, 12);
        Font desFont = new Font(Font.FontFamily.TIMES_ROMAN, 13, Font.ITALIC);

        Document document = new Document(PageSize.A4);
        PdfPTable table = new PdfPTable(4);

        // The writer has to be attached before open so that everything added to the document is
        // streamed to fos.
        PdfWriter.getInstance(document, fos);

        // Opening the document
        document.open();

        Paragraph p = new Paragraph(Constants.companyName, font);
        p.setAlignment(Element.ALIGN_CENTER);
        document.add(p);

        // Get the setting value from preferences
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // "add_show" defaults to false, so the address line appears only when that setting is on.
        boolean addressVal = sharedPrefs.getBoolean("add_show", false);

        // Incase add company address if true into document
        if (addressVal) {
            // Getting data from DBhanler
            Paragraph addressPara = new Paragraph("Address: "
                    + new DBHandler(this).getCompanyAddress());
            addressPara.setAlignment(Element.ALIGN_CENTER);
            document.add(addressPara);
        }

        Paragraph tittleParagraph = new Paragraph("Profit And Loss", headerFont);
        tittleParagraph.setAlignment(Element.ALIGN_CENTER);
        document.add(tittleParagraph);

        Paragraph periodParagraph = new Paragraph(tvPeriod.getText().toString(), desFont);
        periodParagraph.setAlignment(Element.ALIGN_CENTER);

        document.add(periodParagraph);

        // Setting table Properties
        table.setSpacingBefore(20);
        table.setSpacingAfter(20);

        table.setWidthPercentage(100);
        // Four equal relative widths make each column a quarter of the full page width.
        table.setWidths(new float[]{1, 1, 1, 1});

        // Setting Table Headings
        table.addCell(new Phrase("Particulars", headerFont));
        table.addCell(new Phrase("Amount", headerFont));
        table.addCell(new Phrase("Particulars", headerFont));
        table.addCell(new Phrase("Amount", headerFont));

        // Setting Tables Values
        int endLoop;
        // Rows run to the length of the longer list, so the shorter side needs empty cells to keep
        // four cells per table row.
        if (sideOnePurchase.size() > sideTwoSales.size())
            endLoop = sideOnePurchase.size();
        else
            endLoop = sideTwoSales.size();

        for (int i = 0; i < endLoop; i++) {
            try {
                // Reads the text the adapter rendered at this position, so the PDF carries the
                // same formatting as the screen. A missing view, a missing TextView or an
                // out-of-range position becomes two empty cells, keeping the row aligned.
                View selectedView = Utils.getViewByPosition(i, lstProfitAndLossPurchase);

                if (selectedView != null) {
                    TextView tvAmount = (TextView) selectedView
                            .findViewById(R.id.tvAmountProfitAndLoss);
                    TextView tvParticulars = (TextView) selectedView
                            .findViewById(R.id.tvParticularsProfitAndLoss);
                    table.addCell(new Phrase(tvParticulars.getText().toString(),
                            tableCellFont));
                    table.addCell(new Phrase(tvAmount.getText().toString(),
                            tableCellFont));
                } else {
                    table.addCell(new Phrase("", tableCellFont));
                    table.addCell(new Phrase("", tableCellFont));
                }

            } catch (NullPointerException | IndexOutOfBoundsException e) {
                table.addCell(new Phrase("", tableCellFont));
                table.addCell(new Phrase("", tableCellFont));
            }
            try {
                // Same lookup for the right column, filling cells three and four of the row.
                View selectedView = Utils.getViewByPosition(i, lstProfitAndLossSales);

                if (selectedView != null) {
                    TextView tvAmount = (TextView) selectedView
                            .findViewById(R.id.tvAmountProfitAndLoss);
                    TextView tvParticulars = (TextView) selectedView
                            .findViewById(R.id.tvParticularsProfitAndLoss);
                    table.addCell(new Phrase(tvParticulars.getText().toString(),
                            tableCellFont));
                    table.addCell(new Phrase(tvAmount.getText().toString(),
                            tableCellFont));
                } else {
                    table.addCell(new Phrase("", tableCellFont));
                    table.addCell(new Phrase("", tableCellFont));
                }

            } catch (NullPointerException | IndexOutOfBoundsException e) {
                table.addCell(new Phrase("", tableCellFont));
                table.addCell(new Phrase("", tableCellFont));
            }

        }

        // Setting Bottom Values
        // Opening and Closing

        table.addCell(new Phrase("Opening Stock", tableCellFont));
        // This tvAmount is the field bound to the left footer row, which holds the opening stock;
        // the loop's local of the same name is scoped to its try block.
        table.addCell(new Phrase(tvAmount.getText().toString(), tableCellFont));
        table.addCell(new Phrase("", tableCellFont));
        table.addCell(new Phrase("", tableCellFont));

        // Gross Profit or Loss
        if (tvGrossProfit.getText().toString().isEmpty()) {
            table.addCell(new Phrase("", tableCellFont));
            table.addCell(new Phrase("", tableCellFont));
            table.addCell(new Phrase("Gross Left", tableCellFont));
            table.addCell(new Phrase(tvGrossLoss.getText().toString(),
                    tableCellFont));
        } else {
            table.addCell(new Phrase("Gross Profit", tableCellFont));
            table.addCell(new Phrase(tvGrossProfit.getText().toString(),
                    tableCellFont));
            table.addCell(new Phrase("", tableCellFont));
            table.addCell(new Phrase("", tableCellFont));
        }
        // Net Profit OR Loss
        if (tvNetLoss.getText().toString().isEmpty()) {
            table.addCell(new Phrase("Net Profit", tableCellFont));
            table.addCell(new Phrase(tvNetProfit.getText().toString(),
                    tableCellFont));
            table.addCell(new Phrase("", tableCellFont));
            table.addCell(new Phrase("", tableCellFont));
        } else {
            table.addCell(new Phrase("", tableCellFont));
            table.addCell(new Phrase("", tableCellFont));
            table.addCell(new Phrase("Net Loss", tableCellFont));
            table.addCell(new Phrase(tvNetLoss.getText().toString(),
                    tableCellFont));
        }
        // Total
        table.addCell(new Phrase("Total", bottomFont));
        // Totals come from the same TextViews the screen shows, after calculateTotal has balanced
        // them.
        table.addCell(new Phrase(tvPurchaseTotal.getText().toString(), bottomFont));
        table.addCell(new Phrase("Total", bottomFont));
        table.addCell(new Phrase(tvSalesTotal.getText().toString(), bottomFont));

        // Adding table to document
        document.add(table);

        // Closing the document
        document.close();
        // The stream is closed after the document, which has already written its remaining
        // content.
        fos.close();

    }

    /**
     * Returns left total minus right total. Each side is its summed amounts taken as an absolute
     * value plus its stock. Example: left entries 500 and 200 plus opening stock 100 give 800, and
     * right entries summing to -900 plus closing stock 50 give 950, so the result is -150.
     */
    private float getTotal() {

        float purchase = 0.0f, sales = 0.0f;

        for (int i = 0; i < sideOnePurchase.size(); i++) {
            purchase = purchase + Float.parseFloat(sideOnePurchase.get(i)
                    .get("amount"));
        }

        for (int i = 0; i < sideTwoSales.size(); i++) {
            sales = sales + Float.valueOf(sideTwoSales.get(i).get("amount"));
        }
        purchase = Math.abs(purchase) + openingStockInHand;
        sales = Math.abs(sales) + clsoingStock;
        float diference = Math.abs(purchase) - Math.abs(sales);
        return diference;
    }

    /**
     * Uses the same sums as getTotal, then balances the columns by adding the absolute difference
     * to the smaller side and labelling it. With getTotal's example (800 against 950), the left
     * total becomes 950, the right stays 950, and net profit shows 150.0.
     */
    private void calculateTotal() {

        float purchase = 0.0f, sales = 0.0f;

        for (int i = 0; i < sideOnePurchase.size(); i++) {
            purchase = purchase
                    + Float.valueOf(sideOnePurchase.get(i).get("amount"));
        }

        for (int i = 0; i < sideTwoSales.size(); i++) {
            sales = sales + Float.valueOf(sideTwoSales.get(i).get("amount"));
        }

        purchase = Math.abs(purchase) + openingStockInHand;
        sales = Math.abs(sales) + clsoingStock;

        float diference = Math.abs(purchase) - Math.abs(sales);

        // The right side is larger, so the difference is added to the left total, shown as net
        // profit, and the net loss row is made invisible.
        if (diference < 0) {
            purchase = Math.abs(purchase) + Math.abs(diference);
            tvPurchaseTotal.setText("" + Math.abs(purchase));

            tvSalesTotal.setText("" + Math.abs(sales));

            tvNetProfit.setText("" + Math.abs(diference));
            hsvNetLoss.setVisibility(View.INVISIBLE);
        } else if (diference > 0) {
            sales = Math.abs(sales) + Math.abs(diference);

            tvPurchaseTotal.setText("" + Math.abs(purchase));
            tvSalesTotal.setText("" + Math.abs(sales));
            tvNetLoss.setText("" + Math.abs(diference));
            hsvNetProfit.setVisibility(View.INVISIBLE);
        } else {
            // Equal sides hide both net rows.
            hsvNetLoss.setVisibility(View.INVISIBLE);
            hsvNetProfit.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Resets and recomputes the opening and closing stock sums from DBHandler and writes them into
     * the footer rows of the two lists. calculateTotal adds these fields, so this step must come
     * first.
     */
    private void setBottomViews() throws ParseException {
        openingStockInHand = 0.0f;
        clsoingStock = 0.0f;
        ArrayList<HashMap<String, String>> openingLedgers = new DBHandler(this)
                .getOpeningProfitAndLossStocks();
        ArrayList<HashMap<String, String>> closingLedgers = new DBHandler(this)
                .getClosingProfitAndLossStocks();

        for (int i = 0; i < openingLedgers.size(); i++) {
            openingStockInHand = openingStockInHand
                    + Float.valueOf(openingLedgers.get(i).get("amount"));
            openingLedgers.get(i).put("creditDebit", "right");
        }

        for (int i = 0; i < closingLedgers.size(); i++) {
            clsoingStock = clsoingStock
                    + Float.valueOf(closingLedgers.get(i).get("amount"));
            closingLedgers.get(i).put("creditDebit", "right");
        }
        tvParticulars.setText("Opening Stock");
        tvAmount.setText("" + this.openingStockInHand);
        // Footers are added here, before setAdapters runs in onResume, because ListView on
        // platform versions before KitKat accepts footers only before an adapter is set.
        lstProfitAndLossPurchase.addFooterView(bottomViewPurchase);

        tvParticualrSales.setText("Closing Stock");
        tvAmountSalse.setText("" + this.clsoingStock);
        lstProfitAndLossSales.addFooterView(bottomViewSales);
    }

    private void setAdapters() {
        lstProfitAndLossPurchase.setAdapter(adapterSideOne);
        lstProfitAndLossSales.setAdapter(adapterSideTwo);
    }

    /**
     * When the "zero_balance" setting is off (the default), entries whose amount parses to exactly
     * 0 are removed before the adapters wrap the lists. Totals are unchanged, since such entries
     * add nothing.
     */
    private void createAdapters() {

        // Getting values from settings
        SharedPreferences sharedpref = PreferenceManager.getDefaultSharedPreferences(this);
        boolean isShowInactiveLEdgers = sharedpref.getBoolean("zero_balance",
                false);
        // Incase isShowInactiveLEdgers false
        if (!isShowInactiveLEdgers) {
            // Iterating from the end means that removing an entry does not shift the indices still
            // to be visited.
            for (int i = sideOnePurchase.size() - 1; i >= 0; i--) {
                if (Float.valueOf(sideOnePurchase.get(i).get("amount")) == 0)
                    sideOnePurchase.remove(i);
            }
            for (int i = sideTwoSales.size() - 1; i >= 0; i--) {
                if (Float.valueOf(sideTwoSales.get(i).get("amount")) == 0)
                    sideTwoSales.remove(i);
            }
        }
        // Creating adapters
        adapterSideOne = new ProfitAndLossAdapter(sideOnePurchase, this);
        // The adapters wrap the same list objects that calculateTotal and the PDF export later
        // read.
        adapterSideTwo = new ProfitAndLossAdapter(sideTwoSales, this);
    }

    /**
     * The type selects the ledger group: 0 purchase, 1 sales, 2 gross profit and 3 gross loss.
     * calculateByLedger then turns each name into an entry in the list matching that type.
     */
    private void calculateAmount(int type, Context mContext) {

        if (type == 0) {
            // Getting All the Purchase Ledgers Name and For purchase A.c
            allLedgers = new DBHandler(mContext)
                    .getAllPurchaseAccountsProfitAndLoss();
        } else if (type == 1) {
            // Getting All the Sales Ledgers Name and For sales A.c
            allLedgers = new DBHandler(mContext).getAllSalesAccountsProfitAndLoss();
        } else if (type == 2) {
            // Getting gross profit ledgers names
            allLedgers = new DBHandler(mContext).grossProfitAc();
        } else if (type == 3) {
            // Getting gross loss ledgers names
            allLedgers = new DBHandler(mContext).grossLossAc();
        }

        for (int i = 0; i < allLedgers.size(); i++) {
            calculateByLedger(allLedgers.get(i), type, mContext);
        }

    }

    /**
     * Loads the voucher rows DBHandler returns for the ledger name and passes them on with the
     * same type.
     */
    private void calculateByLedger(String string, int type, Context mContext) {

        // Getting All data From Ledgers Name
        ArrayList<HashMap<String, String>> allLEdgerDetails = new DBHandler(mContext)
                .getAllLedgerDetailsByNameELROTIX(string);
        // Calculating the Closing Balance
        calculateClosingBalance(allLEdgerDetails, string, type, mContext);
    }

    /**
     * Turns one ledger into an entry. Without vouchers it uses the ledger master amount, signed by
     * the master type. With vouchers it sums debit minus credit over the rows and then applies the
     * opening balance. Types 2 and 3 go to grossProfitLoss; types 0 and 1 go to a side list.
     */
    @SuppressLint("UseValueOf")
    private void calculateClosingBalance(
            ArrayList<HashMap<String, String>> data, String ledgerName,
            int type, Context mContext) {
        HashMap<String, String> ledgerDetail = new HashMap<String, String>();
        // Getting SElected Ledger Data From Main Ledger
        selectedCompanyDetails = new DBHandler(mContext)
                .selectedLedgerDetails(ledgerName);

        // Incase data from voucher is empty
        if (data.isEmpty()) {

            // checking opening balance type ledger is Debit OR Credit
            int openingBalanceType;
            // Master type "1" keeps the amount positive; any other type negates it.
            if (selectedCompanyDetails.get("type").equals("1"))
                openingBalanceType = 1;
            else
                openingBalanceType = -1;

            // Gross entries take the master amount unsigned and record their type.
            // calculateGrossProfitANdLoss uses that type to split profit from loss and applies
            // Math.abs anyway.
            if (type == 2 || type == 3) {
                HashMap<String, String> profitAndLossDetail = new HashMap<String, String>();

                profitAndLossDetail.put("name", ledgerName);
                profitAndLossDetail.put(
                        "amount",
                        ""
                                + Float.parseFloat(selectedCompanyDetails
                                .get("amount")));
                profitAndLossDetail.put("type", "" + type);
                grossProfitLoss.add(profitAndLossDetail);
            }

            // Without vouchers the side follows the type: a purchase ledger lands left and a sales
            // ledger right, whatever the sign. Example: a sales ledger with master type "2" and
            // amount 300 is stored as "-300.0".
            if (type == 0) {
                ledgerDetail.put(
                        "amount",
                        ""
                                + (Float.parseFloat(selectedCompanyDetails
                                .get("amount")) * openingBalanceType));
                ledgerDetail.put(PARTICULARS, ledgerName);
                sideOnePurchase.add(ledgerDetail);
            }
            if (type == 1) {
                ledgerDetail.put("amount", ""
                        + Float.parseFloat(selectedCompanyDetails.get("amount"))
                        * openingBalanceType);
                ledgerDetail.put(PARTICULARS, ledgerName);
                sideTwoSales.add(ledgerDetail);
            }
        } else {
            // Running total of debit minus credit across all voucher rows of this ledger.
            float clBalance = 0;

            for (int i = 0; i < data.size(); i++) {
                // Setting opening balance
                if (selectedCompanyDetails.get("type").equals("1")) {
                    totalDebit = Float.parseFloat(selectedCompanyDetails
                            .get("amount"));

                } else {
                    totalCredit = Float.parseFloat(selectedCompanyDetails
                            .get("amount"));
                }
                // Both totals are zeroed for every row, so each row contributes only its own debit
                // or credit, and the opening balance is applied after the loop.
                totalDebit = 0;
                totalCredit = 0;

                // For Receipt Vouchers

                if (data.get(i).get("vtype").equals("receipt_vouchers")) {
                    // Receipt, payment, journal and contra rows each carry one "amount".
                    // "isCreditIsDebit" equal to credit, ignoring case, counts it as a credit; any
                    // other value counts it as a debit.
                    if (data.get(i).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
                        totalCredit = totalCredit
                                + Float.parseFloat(data.get(i).get("amount"));
                    } else {
                        totalDebit += Float.parseFloat(data.get(i).get("amount"));
                    }
                }

                // For Payment Vouchers
                if (data.get(i).get("vtype").equals("payment_voucher")) {

                    if (data.get(i).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
                        totalCredit = totalCredit
                                + Float.parseFloat(data.get(i).get("amount"));
                    } else {
                        totalDebit += Float.parseFloat(data.get(i).get("amount"));
                    }
                }
                // For Journal Vouchers
                if (data.get(i).get("vtype").equals("journal_voucher")) {
                    if (data.get(i).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
                        totalCredit = totalCredit
                                + Float.parseFloat(data.get(i).get("amount"));
                    } else {
                        totalDebit += Float.parseFloat(data.get(i).get("amount"));
                    }
                }

                // For Contra Vouchers
                if (data.get(i).get("vtype").equals("contra_voucher")) {
                    if (data.get(i).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
                        totalCredit = totalCredit
                                + Float.parseFloat(data.get(i).get("amount"));
                    } else {
                        totalDebit += Float.parseFloat(data.get(i).get("amount"));
                    }
                }

                // For Sales Vouchers
                if (data.get(i).get("vtype").equals("sales_voucher")) {

                    // A sales row says in "sales" which part it stands for, and that picks the
                    // amount column. party reads grand_total, sales_ac reads sales_amount, and
                    // each tax or less name reads its matching amount. A value matching none adds
                    // nothing.
                    if (data.get(i).get("sales").equals("party")) {
                        if (data.get(i).get("isCreditIsDebit").equalsIgnoreCase("credit")) {

                            totalCredit = totalCredit
                                    + Float.parseFloat(data.get(i).get(
                                    "grand_total"));
                        } else {
                            totalDebit += Float.parseFloat(data.get(i).get(
                                    "grand_total"));
                        }

                    }
                    if (data.get(i).get("sales").equals("sales_ac")) {
                        if (data.get(i).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
                            totalCredit = totalCredit
                                    + Float.parseFloat(data.get(i)
                                    .get("sales_amount"));
                        } else {
                            totalDebit += Float.parseFloat(data.get(i).get(
                                    "sales_amount"));
                        }
                    }
                    if (data.get(i).get("sales").equals("tax1_name")) {
                        if (data.get(i).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
                            totalCredit = totalCredit
                                    + Float.parseFloat(data.get(i).get(
                                    "tax1_amount"));
                        } else {
                            totalDebit += Float.parseFloat(data.get(i).get(
                                    "tax1_amount"));
                        }
                    }
                    if (data.get(i).get("sales").equals("tax2_name")) {
                        if (data.get(i).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
                            totalCredit = totalCredit
                                    + Float.parseFloat(data.get(i).get(
                                    "tax2_amount"));
                        } else {
                            totalDebit += Float.parseFloat(data.get(i).get(
                                    "tax2_amount"));
                        }
                    }
                    if (data.get(i).get("sales").equals("less1_name")) {
                        if (data.get(i).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
                            totalCredit = totalCredit
                                    + Float.parseFloat(data.get(i).get(
                                    "less1_amount"));
                        } else {
                            totalDebit += Float.parseFloat(data.get(i).get(
                                    "less1_amount"));
                        }
                    }
                    if (data.get(i).get("sales").equals("less2_name")) {
                        if (data.get(i).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
                            totalCredit = totalCredit
                                    + Float.parseFloat(data.get(i).get(
                                    "less2_amount"));
                        } else {
                            totalDebit += Float.parseFloat(data.get(i).get(
                                    "less2_amount"));
                        }
                    }
                }
                // For Purchase Vouchers
                if (data.get(i).get("vtype").equals("purchase_voucher")) {
                    // Purchase rows follow the same scheme keyed by "purchase", with purchase_ac
                    // reading purchase_amount.
                    if (data.get(i).get("purchase").equals("party")) {
                        if (data.get(i).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
                            totalCredit = totalCredit
                                    + Float.parseFloat(data.get(i).get(
                                    "grand_total"));
                        } else {
                            totalDebit += Float.parseFloat(data.get(i).get(
                                    "grand_total"));
                        }
                    }
                    if (data.get(i).get("purchase").equals("purchase_ac")) {
                        if (data.get(i).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
                            totalCredit = totalCredit
                                    + Float.valueOf(data.get(i).get(
                                    "purchase_amount"));
                        } else {
                            totalDebit += Float.valueOf(data.get(i).get(
                                    "purchase_amount"));
                        }
                    }
                    if (data.get(i).get("purchase").equals("tax1_name")) {
                        if (data.get(i).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
                            totalCredit = totalCredit
                                    + Float.parseFloat(data.get(i).get(
                                    "tax1_amount"));
                        } else {
                            totalDebit += Float.parseFloat(data.get(i).get(
                                    "tax1_amount"));
                        }
                    }
                    if (data.get(i).get("purchase").equals("tax2_name")) {
                        if (data.get(i).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
                            totalCredit = totalCredit
                                    + Float.parseFloat(data.get(i).get(
                                    "tax2_amount"));
                        } else {
                            totalDebit += Float.parseFloat(data.get(i).get(
                                    "tax2_amount"));
                        }
                    }
                    if (data.get(i).get("purchase").equals("less1_name")) {
                        if (data.get(i).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
                            totalCredit = totalCredit
                                    + Float.parseFloat(data.get(i).get(
                                    "less1_amount"));
                        } else {
                            totalDebit += Float.parseFloat(data.get(i).get(
                                    "less1_amount"));
                        }
                    }
                    if (data.get(i).get("purchase").equals("less2_name")) {
                        if (data.get(i).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
                            totalCredit = totalCredit
                                    + Float.parseFloat(data.get(i).get(
                                    "less2_amount"));
                        } else {
                            totalDebit += Float.parseFloat(data.get(i).get(
                                    "less2_amount"));
                        }
                    }
                }

                // Example: a debit row of 500 and a credit row of 200 leave clBalance at 300.
                clBalance = clBalance + (totalDebit - totalCredit);
            }
            // The opening balance comes from two separate DBHandler lookups. It is added when the
            // ledger's opening type is 1 and subtracted otherwise. Continuing the example, an
            // opening debit of 100 makes finalTotal 400.
            float finalTotal;
            // opening balance is Debit
            if (new DBHandler(mContext)
                    .openingBalanceTypeByLedgerName(ledgerName) == 1) {
                finalTotal = clBalance
                        + new DBHandler(mContext)
                        .openingBalanceLedgerWise(ledgerName);
            } else {
                finalTotal = clBalance
                        - new DBHandler(mContext)
                        .openingBalanceLedgerWise(ledgerName);
            }
            // Gross entries keep the signed finalTotal; calculateGrossProfitANdLoss drops the sign
            // later.
            if (type == 2 || type == 3) {
                HashMap<String, String> profitAndLossDetail = new HashMap<String, String>();

                profitAndLossDetail.put("name", ledgerName);
                profitAndLossDetail.put("amount", "" + finalTotal);
                profitAndLossDetail.put("type", "" + type);
                grossProfitLoss.add(profitAndLossDetail);

            } else {

                // With vouchers the side follows the sign, not the type: a positive balance goes
                // left and a zero or negative one goes right, so the example's 400 lands in
                // sideOnePurchase.
                if (finalTotal > 0) {
                    ledgerDetail.put(PARTICULARS, ledgerName);
                    ledgerDetail.put(AMOUNT, "" + finalTotal);
                    sideOnePurchase.add(ledgerDetail);
                } else {
                    ledgerDetail.put(PARTICULARS, ledgerName);
                    ledgerDetail.put(AMOUNT, "" + finalTotal);
                    sideTwoSales.add(ledgerDetail);
                }
            }
        }
    }

    /**
     * Recreates the three lists so each resume starts from empty, hides both opening balance
     * difference rows, and writes the company name and period. generatePdf later copies the period
     * text into the document.
     */
    @SuppressLint({"SimpleDateFormat", "InflateParams"})
    private void initialization() {

        grossProfitLoss = new ArrayList<>();
        hsvLeftDiff.setVisibility(View.GONE);
        hsvRightDiff.setVisibility(View.GONE);
        sideOnePurchase = new ArrayList<HashMap<String, String>>();
        sideTwoSales = new ArrayList<HashMap<String, String>>();

        // Setting Company Name And Period

        tvCompanyName.setText(Constants.companyName);
        // Range dates are parsed as yyyy-MM-dd and shown as dd/MM/yyyy, joined as "Curr. Period
        // start to finish" over two setText calls.
        tvPeriod.setText("Curr. Period "
                + Utils.formatDate(Constants.dateRangeStart,
                "yyyy-MM-dd", "dd/MM/yyyy"));
        tvPeriod.setText(tvPeriod.getText().toString()
                + " to "
                + Utils.formatDate(Constants.dateRangeFinish,
                "yyyy-MM-dd", "dd/MM/yyyy"));
    }

    /**
     * Binds all views. The two footer rows use the list-row layout, so their TextViews share the
     * row ids that generatePdf looks up. tvParticulars, tvAmount, tvParticualrSales and
     * tvAmountSalse point into those footers rather than into the activity layout.
     */
    private void setWidgetReference() {
        bottomViewPurchase = LayoutInflater.from(this).inflate(
                R.layout.tbsheet_list_row_layout_even, null, false);
        bottomViewSales = LayoutInflater.from(this).inflate(
                R.layout.tbsheet_list_row_layout_even, null, false);
        tvCompanyName = (TextView) findViewById(R.id.tvCompanyNameProfitAndLoss);
        tvPeriod = (TextView) findViewById(R.id.tvPeriodProfitAndLoss);
        lstProfitAndLossPurchase = (ListView) findViewById(R.id.lstProfitAndLosssPurchase);
        lstProfitAndLossSales = (ListView) findViewById(R.id.lstProfitAndLosssSales);
        tvParticulars = (TextView) bottomViewPurchase
                .findViewById(R.id.tvParticularsProfitAndLoss);
        tvAmount = (TextView) bottomViewPurchase
                .findViewById(R.id.tvAmountProfitAndLoss);
        tvParticualrSales = (TextView) bottomViewSales
                .findViewById(R.id.tvParticularsProfitAndLoss);
        tvAmountSalse = (TextView) bottomViewSales
                .findViewById(R.id.tvAmountProfitAndLoss);
        tvPurchaseTotal = (TextView) findViewById(R.id.tvPurchaseTotalProfitAndLoss);
        tvSalesTotal = (TextView) findViewById(R.id.tvSalesTotalProfitAndLoss);

        hsvNetLoss = (HorizontalScrollView) findViewById(R.id.hsvNetLoss);
        hsvNetProfit = (HorizontalScrollView) findViewById(R.id.hsvNetProfit);
        tvNetLoss = (TextView) findViewById(R.id.tvAmountNetLoss);
        tvNetProfit = (TextView) findViewById(R.id.tvAmountNetProfit);
        hsvLeftDiff = (HorizontalScrollView) findViewById(R.id.hsvDifferenceInOpeningBalanceLeftSide);
        hsvRightDiff = (HorizontalScrollView) findViewById(R.id.hsvDifferenceInOpeningBalanceRightSide);
        tvDiffleftSide = (TextView) findViewById(R.id.tvAmountLedftSide);
        tvDiffRightSide = (TextView) findViewById(R.id.tvAmountRightSide);

        hsvContainer = (HorizontalScrollView) findViewById(R.id.container);
        hsvGrossProfit = (HorizontalScrollView) findViewById(R.id.hsvGrossProfit);
        hsvGrossLoss = (HorizontalScrollView) findViewById(R.id.hsvGrossLoss);
        tvGrossProfit = (TextView) findViewById(R.id.tvAmountGrossProfit);
        tvGrossLoss = (TextView) findViewById(R.id.tvAmountGrossLoss);
    }

}
