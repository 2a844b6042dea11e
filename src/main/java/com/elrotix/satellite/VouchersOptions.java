/*
 * Shows a menu of twelve voucher types and opens the matching voucher screen when one is tapped.
 * Each button is labelled with its stored count from DBHandler, and a separate line shows the
 * grand total. onCreate first binds the views, then sets the company name from Constants and
 * registers this activity as the single click listener. It then writes the counts and finally
 * disables some buttons according to the Constants.is100VCH and is200VCH flags. onResume writes
 * the counts again, so changes made on a launched screen show when the user returns.
 */
package com.elrotix.satellite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;

public class VouchersOptions extends Activity implements View.OnClickListener {

    /**
     * One button per voucher type; each serves both as a count label and as a navigation target,
     * matched by reference in onClick.
     */
    Button btnContra, btnJournal, btnPayment, btnReceipt, btnRetailPurchaseVoucherWithoutInventory, btnRetailSalesVoucherInventory, btnSales, btnSalesVoucherWithoutInventory, btnDebitNotes, btnCreditNotes,
            btnPurchase, btnPurchaseVoucherWithoutInventory;
    /**
     * tvTotalVochers shows the combined count of all twelve voucher types.
     */
    TextView tvCompanyName, tvTotalVochers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vouchers_options);
        // Must run before the steps below, which all dereference the fields it assigns and would
        // throw NullPointerException on unbound ones.
        setWidgetReference();
        initialization();
        bindWidgetEvent();
        // onResume follows onCreate and writes these labels again, so this first pass is
        // overwritten straight away.
        setNumberOfVouchers();
        // Runs after the listeners are attached; a disabled button keeps its listener but delivers
        // no clicks.
        disableButtons();
    }

    /**
     * The flag checks are independent, so their effects add up. With only is100VCH set, Receipt
     * and Sales are disabled. With is200VCH set, Receipt, Sales, Payment, Journal and Purchase are
     * disabled. Nothing here re-enables a button.
     */
    private void disableButtons() {
        if (Constants.is100VCH) {
            btnReceipt.setEnabled(false);
            btnSales.setEnabled(false);
        }
        if (Constants.is200VCH) {
            btnReceipt.setEnabled(false);
            btnSales.setEnabled(false);
            btnPayment.setEnabled(false);
        }
        if (Constants.is200VCH) {
            btnReceipt.setEnabled(false);
            btnSales.setEnabled(false);
            btnPayment.setEnabled(false);
            btnJournal.setEnabled(false);
            btnPurchase.setEnabled(false);
        }
    }

    /**
     * All twelve buttons share this activity as their listener, and onClick tells them apart by
     * comparing the clicked view.
     */
    private void bindWidgetEvent() {
        btnReceipt.setOnClickListener(this);
        btnPayment.setOnClickListener(this);
        btnJournal.setOnClickListener(this);
        btnContra.setOnClickListener(this);
        btnSales.setOnClickListener(this);
        btnPurchase.setOnClickListener(this);
        btnCreditNotes.setOnClickListener(this);
        btnDebitNotes.setOnClickListener(this);
        btnSalesVoucherWithoutInventory.setOnClickListener(this);
        btnPurchaseVoucherWithoutInventory.setOnClickListener(this);
        btnRetailSalesVoucherInventory.setOnClickListener(this);
        btnRetailPurchaseVoucherWithoutInventory.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the counts on every return to this screen.
        setNumberOfVouchers();
    }

    private void initialization() {
        tvCompanyName.setText(Constants.companyName);
    }

    @SuppressLint("SetTextI18n")
    private void setNumberOfVouchers() {
        btnContra.setText("Contra (" + new DBHandler(this).getTotalContraVouchers() + ")");
        btnJournal.setText("Journal (" + new DBHandler(this).getTotalJournalVouchers() + ")");
        btnPayment.setText("Payment (" + new DBHandler(this).getTotalPaymentVouchers() + ")");
        btnReceipt.setText("Receipt (" + new DBHandler(this).getTotalReceiptVouchers() + ")");
        btnSales.setText("Sales (" + new DBHandler(this).getTotalSalesVouchers() + ")");
        btnPurchase.setText("Purchase (" + new DBHandler(this).getTotalPurhcaseVoucher() + ")");
        btnCreditNotes.setText("Credit Notes (" + new DBHandler(this).getTotalCreditNotes() + ")");
        btnDebitNotes.setText("Debit Notes (" + new DBHandler(this).getTotalDebitNotes() + ")");
        btnSalesVoucherWithoutInventory.setText("Sales Without Inventory (" + new DBHandler(this).getTotalSalesWithoutInventoryVoucher()
                + ")");
        btnPurchaseVoucherWithoutInventory.setText("Purchase Without Inventory (" + new DBHandler(this).getTotalPurhcaseWithoutInventoryVoucher()
                + ")");
        btnRetailSalesVoucherInventory.setText("Retail Sales Voucher (" + new DBHandler(this).getTotalRetailSalesVoucher() + ")");
        btnRetailPurchaseVoucherWithoutInventory.setText("Retail Purchase Voucher (" + new DBHandler(this).getTotalRetailPurchaseVoucher()
                + ")");

        // The total queries the same twelve counts again instead of reusing the ones above. The
        // parentheses make the counts combine before they are appended to the label.
        tvTotalVochers.setText("Total Vouchers : "
                + (new DBHandler(this).getTotalContraVouchers() + new DBHandler(this).getTotalJournalVouchers()
                        + new DBHandler(this).getTotalPaymentVouchers() + new DBHandler(this).getTotalReceiptVouchers()
                        + new DBHandler(this).getTotalSalesVouchers() + new DBHandler(this).getTotalPurhcaseVoucher()
                        + new DBHandler(this).getTotalCreditNotes() + new DBHandler(this).getTotalDebitNotes()
                        + new DBHandler(this).getTotalPurhcaseWithoutInventoryVoucher()
                        + new DBHandler(this).getTotalSalesWithoutInventoryVoucher()
                        + new DBHandler(this).getTotalRetailSalesVoucher() + new DBHandler(this)
                        .getTotalRetailPurchaseVoucher()));

    }

    /**
     * Each id must exist in activity_vouchers_options, or findViewById returns null and later
     * calls on that field throw.
     */
    private void setWidgetReference() {
        btnRetailPurchaseVoucherWithoutInventory = (Button) findViewById(R.id.btnRetailPurchaseVoucherWithoutInventory);
        btnRetailSalesVoucherInventory = (Button) findViewById(R.id.btnRetailSalesVoucherWithoutInventory);
        btnSalesVoucherWithoutInventory = (Button) findViewById(R.id.btnSalesVoucherWithoutInventory);
        btnPurchaseVoucherWithoutInventory = (Button) findViewById(R.id.btnPurchaseVoucherWithoutInventory);
        btnDebitNotes = (Button) findViewById(R.id.btnDebitNotes);
        btnCreditNotes = (Button) findViewById(R.id.btnCreditNotes);
        btnReceipt = (Button) findViewById(R.id.btnReceipt);
        btnContra = (Button) findViewById(R.id.btnContra);
        btnJournal = (Button) findViewById(R.id.btnJournal);
        btnPayment = (Button) findViewById(R.id.btnPayment);
        btnPurchase = (Button) findViewById(R.id.btnPurchase);
        btnSales = (Button) findViewById(R.id.btnSales);
        tvCompanyName = (TextView) findViewById(R.id.tvCompanyNameVoucherOption1);
        tvTotalVochers = (TextView) findViewById(R.id.txtTotalVoucher);
    }

    @Override
    public void onClick(View v) {
        // Uses separate if checks rather than else-if; v is compared by reference against each
        // button field, and a match starts that voucher screen.
        if (v == btnReceipt) {
            startActivity(new Intent(this, ReceiptVouchers.class));
        }
        if (v == btnPayment) {
            startActivity(new Intent(this, PaymentVouchers.class));
        }
        if (v == btnJournal) {
            startActivity(new Intent(this, JournalVoucher.class));
        }
        if (v == btnContra) {
            startActivity(new Intent(this, ContraVouchers.class));
        }
        if (v == btnSales) {
            startActivity(new Intent(this, SalesVoucher.class));
        }
        if (v == btnPurchase) {
            startActivity(new Intent(this, PurchaseVoucher.class));
        }
        if (v == btnCreditNotes) {
            startActivity(new Intent(this, CreditNoteActivity.class));
        }
        if (v == btnDebitNotes) {
            startActivity(new Intent(this, DebitNoteActivity.class));
        }
        if (v == btnSalesVoucherWithoutInventory) {
            startActivity(new Intent(this, SalesVoucherWithoutInventory.class));
        }
        if (v == btnPurchaseVoucherWithoutInventory) {
            startActivity(new Intent(this, PurchaseVoucherWithoutInventoryActivity.class));
        }
        if (v == btnRetailSalesVoucherInventory) {
            startActivity(new Intent(this, RetailsSalesVoucher.class));
        }
        if (v == btnRetailPurchaseVoucherWithoutInventory) {
            startActivity(new Intent(this, RetailPurchaseVoucher.class));
        }

    }

}
