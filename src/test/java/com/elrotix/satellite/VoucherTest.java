/*
 * Drives each voucher screen under Robolectric as a user would. A company is opened, the voucher
 * menu is reached, forms are filled through the App and Masters helpers, and the tests check field
 * errors, toasts, dialogs, list rows and the rows DBHandler reads back. A typical test saves with
 * a blank form to hit each check in turn, then saves vouchers, compares the list rows and the menu
 * count, edits one row and deletes one row and then all. Stock vouchers gather their items on a
 * separate item screen whose totals flow back into the form; the invoice tests turn a filled form
 * into a PDF and read its text back.
 */
package com.elrotix.satellite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.elrotix.satellite.App.Simple;
import com.elrotix.satellite.App.Stock;
import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/** The twelve kinds of voucher and the invoice PDF: J44-J58. */
@RunWith(RobolectricTestRunner.class)
public class VoucherTest {

	/** The number a field shows (compared to a thousandth: the app computes in float). */
	private static double amount(Activity activity, int id) {
		// Parses the field's text as a double; an empty or non-numeric field throws
		// NumberFormatException, so use it only on fields that must hold a number.
		return Double.parseDouble(App.text(activity, id));
	}

	@Test
	public void createReceipts() {
		// App.vouchers goes from the company's option screen to the voucher menu. Each menu button
		// shows its saved count, so a new company starts at 0.
		Activity vouchers = App.vouchers(Masters.company());
		assertEquals("Receipt (0)", App.text(vouchers, R.id.btnReceipt));
		Activity list = App.open(vouchers, R.id.btnReceipt);
		Activity form = App.open(list, R.id.btnAddReceipt);
		// Ledgers are created from the form as name:group, here a Sundry Debtors party to credit
		// and a Bank Accounts ledger to debit.
		App.addLedgers(form, R.id.btnAddLedgerReceipt, "Ravi:Sundry Debtors", "SBI:Bank Accounts");

		// The receipt form checks the amount, then the date, then the credit ledger, then the
		// debit ledger; each save below fills only the field just refused.
		App.click(form, R.id.btnSaveReceipt);
		assertEquals("Please enter amount", App.error(form, R.id.edtAmountReceipt));
		App.type(form, R.id.edtAmountReceipt, "500");
		// The date field comes filled, so it is cleared to reach the date check.
		App.type(form, R.id.edtDateReceipt, "");
		App.click(form, R.id.btnSaveReceipt);
		assertEquals("Please enter date", App.error(form, R.id.edtDateReceipt));
		// The month argument counts from zero: 5 shows as 06 in the field and in the list.
		App.date(form, R.id.edtDateReceipt, 2024, 5, 10);
		App.click(form, R.id.btnSaveReceipt);
		assertEquals("Please select ledger", App.error(form, R.id.spnCRTOReceipt));
		App.choose(form, R.id.spnCRTOReceipt, "Ravi");
		App.click(form, R.id.btnSaveReceipt);
		assertEquals("Please select ledger", App.error(form, R.id.spnDRBYREceipt));
		App.choose(form, R.id.spnDRBYREceipt, "SBI");
		App.type(form, R.id.edtNarrationReceipt, "June rent");
		App.click(form, R.id.btnSaveReceipt);
		assertEquals("Receipt Created Successfully", ShadowToast.getTextOfLatestToast());
		// After a save the amount and credit ledger are cleared but the date is kept, so the next
		// receipt starts on the same day.
		assertEquals("", App.text(form, R.id.edtAmountReceipt));
		assertEquals("", App.text(form, R.id.spnCRTOReceipt));
		assertEquals("10/06/2024", App.text(form, R.id.edtDateReceipt));
		// saveSimple fills and saves a whole voucher in one call: day, credit ledger, debit
		// ledger, amount and narration, an empty narration being allowed.
		App.saveSimple(form, Simple.RECEIPT, 12, "Ravi", "Cash", "250.75", "");

		App.back(form, list);
		ListView rows = (ListView) list.findViewById(R.id.lstReceiptVouchers);
		// A receipt row shows its date, the credited party and the amount with two decimals, so
		// 500 appears as 500.00.
		assertEquals("10/06/2024 | Ravi | 500.00\n12/06/2024 | Ravi | 250.75\n", App.rows(rows));
		App.back(list, vouchers);
		assertEquals("Receipt (2)", App.text(vouchers, R.id.btnReceipt));
		// The total counts vouchers of every kind; here only the two receipts exist.
		assertEquals("Total Vouchers : 2", ((TextView) vouchers.findViewById(
				R.id.txtTotalVoucher)).getText().toString());
		HashMap<String, String> first = new DBHandler(list).getAllReceiptVouchers().get(0);
		// The table keeps the date as year-month-day although the form shows day/month/year.
		assertEquals("2024-06-10", first.get("r_date"));
		assertEquals("SBI", first.get("dr_by"));
		assertEquals("June rent", first.get("narration"));
	}

	@Test
	public void editAndDeleteReceipts() {
		Activity vouchers = App.vouchers(Masters.company());
		Activity list = App.open(vouchers, R.id.btnReceipt);
		Activity form = App.open(list, R.id.btnAddReceipt);
		App.addLedgers(form, R.id.btnAddLedgerReceipt, "Ravi:Sundry Debtors", "Mala:Sundry Debtors");
		App.saveSimple(form, Simple.RECEIPT, 10, "Ravi", "Cash", "500", "June");
		App.saveSimple(form, Simple.RECEIPT, 11, "Mala", "Cash", "300", "");
		App.saveSimple(form, Simple.RECEIPT, 12, "Ravi", "Cash", "200", "");
		App.back(form, list);
		ListView rows = (ListView) list.findViewById(R.id.lstReceiptVouchers);

		// openRow opens the edit form for a row; row 0 is the earliest voucher, since the list is
		// kept in date order.
		Activity edit = App.openRow(list, rows, 0);
		assertEquals("Ravi", App.text(edit, R.id.spnCRTOReceipt));
		assertEquals("Cash", App.text(edit, R.id.spnDRBYREceipt));
		assertEquals("500", App.text(edit, R.id.edtAmountReceipt));
		assertEquals("10/06/2024", App.text(edit, R.id.edtDateReceipt));
		assertEquals("June", App.text(edit, R.id.edtNarrationReceipt));
		App.type(edit, R.id.edtAmountReceipt, "");
		App.click(edit, R.id.btnSaveReceipt);
		assertEquals("Please enter amount", App.error(edit, R.id.edtAmountReceipt));
		// A refused update keeps the edit screen open so the values can be corrected.
		assertFalse(edit.isFinishing());
		App.choose(edit, R.id.spnCRTOReceipt, "Mala");
		App.type(edit, R.id.edtAmountReceipt, "550.50");
		// Moving the voucher to day 13 sends it after the other two, so the edited row ends up
		// last in the list.
		App.date(edit, R.id.edtDateReceipt, 2024, 5, 13);
		App.click(edit, R.id.btnSaveReceipt);
		assertEquals("Voucher Updated Successfully", ShadowToast.getTextOfLatestToast());
		App.back(edit, list);
		assertEquals("11/06/2024 | Mala | 300.00\n12/06/2024 | Ravi | 200.00\n"
				+ "13/06/2024 | Mala | 550.50\n", App.rows(rows));

		// Row 1 is now the 200 voucher; the toast for a deleted receipt speaks of a ledger.
		App.deleteRow(rows, 1);
		assertEquals("Ledger Deleted Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("11/06/2024 | Mala | 300.00\n13/06/2024 | Mala | 550.50\n", App.rows(rows));
		// deleteAllRows empties both the list and the receipt table, and the menu count falls back
		// to 0.
		App.deleteAllRows(rows);
		assertEquals("All Receipt Vouchers Deleted Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("", App.rows(rows));
		assertEquals(0, new DBHandler(list).getAllReceiptVouchers().size());
		App.back(list, vouchers);
		assertEquals("Receipt (0)", App.text(vouchers, R.id.btnReceipt));
	}

	/** From the voucher menu: a receipt of this amount from Ravi (made here) into Cash. */
	private static void receiptIntoCash(Activity vouchers, String amount) {
		// Gives Cash a balance equal to the amount, so the payment tests can push it below zero
		// and see the warning.
		Activity list = App.open(vouchers, R.id.btnReceipt);
		Activity form = App.open(list, R.id.btnAddReceipt);
		App.addLedgers(form, R.id.btnAddLedgerReceipt, "Ravi:Sundry Debtors");
		App.saveSimple(form, Simple.RECEIPT, 1, "Ravi", "Cash", amount, "");
		App.back(form, list);
		App.back(list, vouchers);
	}

	@Test
	public void createPaymentsWithTheNegativeCashWarning() {
		Activity vouchers = App.vouchers(Masters.company());
		// Cash now holds 1000; the negative cash figures below are worked out from this balance.
		receiptIntoCash(vouchers, "1000");
		Activity list = App.open(vouchers, R.id.btnPayment);
		Activity form = App.open(list, R.id.btnAddPayment);
		App.addLedgers(form, R.id.btnAddLedgerPayment, "Rent:Indirect Expenses");

		App.click(form, R.id.btnSavePayment);
		assertEquals("Please enter amount", App.error(form, R.id.edtAmountPayment));
		App.type(form, R.id.edtAmountPayment, "300");
		App.type(form, R.id.edtDatePayment, "");
		App.click(form, R.id.btnSavePayment);
		assertEquals("Please enter date", App.error(form, R.id.edtDatePayment));
		App.date(form, R.id.edtDatePayment, 2024, 5, 5);
		App.click(form, R.id.btnSavePayment);
		// For payments the credit ledger is checked before the debit ledger, and the message is
		// capitalised differently from a receipt's.
		assertEquals("Please Select Ledger", App.error(form, R.id.spnCRTOPayment));
		App.choose(form, R.id.spnCRTOPayment, "Cash");
		App.click(form, R.id.btnSavePayment);
		assertEquals("Please Select Ledger", App.error(form, R.id.spnDRBYPayment));
		App.choose(form, R.id.spnDRBYPayment, "Rent");
		App.click(form, R.id.btnSavePayment);
		assertEquals("Payment Voucher Created Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("", App.text(form, R.id.edtAmountPayment));

		App.saveSimple(form, Simple.PAYMENT, 6, "Cash", "Rent", "800", "July rent");
		// Cash 1000, less 300 already paid, less 800 gives -100. The warning appears before
		// anything is saved; dialogText lists the title, the message and each button on its own
		// line.
		assertEquals("Warning!!!\nNegative Cash -100.0\nCancel\nProceed\n", App.dialogText());
		App.press("Cancel");
		// Cancel saves nothing and leaves the form filled, so the same voucher can be saved again.
		assertEquals("800", App.text(form, R.id.edtAmountPayment));
		App.click(form, R.id.btnSavePayment);
		// Proceed saves the payment even though Cash goes negative.
		App.press("Proceed");
		assertEquals("Payment Voucher Created Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("", App.text(form, R.id.edtAmountPayment));

		App.back(form, list);
		assertEquals("05/06/2024 | Rent | 300.00\n06/06/2024 | Rent | 800.00\n",
				App.rows((ListView) list.findViewById(R.id.lstPaymentVouchers)));
		App.back(list, vouchers);
		assertEquals("Payment (2)", App.text(vouchers, R.id.btnPayment));
		// The total also counts the receipt made for Cash: 1 receipt and 2 payments give 3.
		assertEquals("Total Vouchers : 3", ((TextView) vouchers.findViewById(
				R.id.txtTotalVoucher)).getText().toString());
		// Index 1 is the later, 800 payment, which carries the narration.
		HashMap<String, String> second = new DBHandler(list).getAllPaymentVouchers().get(1);
		assertEquals("Rent", second.get("dr_by"));
		assertEquals("July rent", second.get("narration"));
	}

	@Test
	public void editAndDeletePayments() {
		Activity vouchers = App.vouchers(Masters.company());
		receiptIntoCash(vouchers, "1000");
		Activity list = App.open(vouchers, R.id.btnPayment);
		Activity form = App.open(list, R.id.btnAddPayment);
		App.addLedgers(form, R.id.btnAddLedgerPayment, "Rent:Indirect Expenses",
				"SBI:Bank Accounts");
		App.saveSimple(form, Simple.PAYMENT, 5, "Cash", "Rent", "600", "");
		// The second payment credits the bank ledger, so only the first 600 leaves Cash.
		App.saveSimple(form, Simple.PAYMENT, 6, "SBI", "Rent", "200", "");
		App.back(form, list);
		ListView rows = (ListView) list.findViewById(R.id.lstPaymentVouchers);

		Activity edit = App.openRow(list, rows, 0);
		assertEquals("Cash", App.text(edit, R.id.spnCRTOPayment));
		assertEquals("Rent", App.text(edit, R.id.spnDRBYPayment));
		assertEquals("05/06/2024", App.text(edit, R.id.edtDatePayment));
		App.type(edit, R.id.edtAmountPayment, "");
		App.click(edit, R.id.btnSavePayment);
		assertEquals("Please enter amount", App.error(edit, R.id.edtAmountPayment));
		App.type(edit, R.id.edtAmountPayment, "1100");
		App.click(edit, R.id.btnSavePayment);
		// Editing the 600 payment to 1100 gives 1000 - 1100 = -100: the voucher's old 600 is not
		// taken off a second time, and the bank payment does not touch Cash.
		assertEquals("Warning!!!\nNegative Cash -100.0\nCancel\nProceed\n", App.dialogText());
		App.press("Cancel");
		App.type(edit, R.id.edtAmountPayment, "900");
		// 900 leaves Cash at 100, so there is no warning and the edit saves and finishes at once.
		App.click(edit, R.id.btnSavePayment);
		assertEquals("Voucher Updated Successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isFinishing());
		App.back(edit, list);
		assertEquals("05/06/2024 | Rent | 900.00\n06/06/2024 | Rent | 200.00\n", App.rows(rows));

		App.deleteRow(rows, 0);
		// Deleting row 0, the 900 payment, leaves only the bank payment.
		assertEquals("Payment Voucher Deleted Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("06/06/2024 | Rent | 200.00\n", App.rows(rows));
		App.deleteAllRows(rows);
		assertEquals("All Payment Vouchers Deleted Successfully",
				ShadowToast.getTextOfLatestToast());
		assertEquals(0, new DBHandler(list).getAllPaymentVouchers().size());
	}

	@Test
	public void createEditAndDeleteJournals() {
		Activity vouchers = App.vouchers(Masters.company());
		Activity list = App.open(vouchers, R.id.btnJournal);
		Activity form = App.open(list, R.id.btnAddJournal);
		App.addLedgers(form, R.id.btnAddLedgerJournal, "Rent:Indirect Expenses",
				"Ravi:Sundry Debtors");

		App.click(form, R.id.btnSaveJournal);
		assertEquals("Please enter amount", App.error(form, R.id.edtAmountJournal));
		App.type(form, R.id.edtAmountJournal, "400");
		App.type(form, R.id.edtDateJournal, "");
		App.click(form, R.id.btnSaveJournal);
		assertEquals("Please enter date", App.error(form, R.id.edtDateJournal));
		App.date(form, R.id.edtDateJournal, 2024, 5, 7);
		App.click(form, R.id.btnSaveJournal);
		// Journals check the credit ledger before the debit ledger, as payments do.
		assertEquals("Please Select Ledger", App.error(form, R.id.spnCRTOJournal));
		App.choose(form, R.id.spnCRTOJournal, "Ravi");
		App.click(form, R.id.btnSaveJournal);
		assertEquals("Please Select Ledger", App.error(form, R.id.spnDRBYJournal));
		App.choose(form, R.id.spnDRBYJournal, "Rent");
		App.click(form, R.id.btnSaveJournal);
		assertEquals("Journal Voucher Created Successfully", ShadowToast.getTextOfLatestToast());
		// A journal crediting Cash 250 with nothing received first gives 0 - 250 = -250. Unlike a
		// payment's, the journal warning puts the amount on a line of its own.
		App.saveSimple(form, Simple.JOURNAL, 8, "Cash", "Ravi", "250", "advance");
		assertEquals("Warning!!!\nNegative Cash\n-250.0\nCancel\nProceed\n", App.dialogText());
		App.press("Proceed");
		assertEquals("Journal Voucher Created Successfully", ShadowToast.getTextOfLatestToast());
		App.back(form, list);
		ListView rows = (ListView) list.findViewById(R.id.lstJournalVouchers);
		assertEquals("07/06/2024 | Rent | 400.00\n08/06/2024 | Ravi | 250.00\n", App.rows(rows));
		App.back(list, vouchers);
		assertEquals("Journal (2)", App.text(vouchers, R.id.btnJournal));

		// The list is opened again from the menu, so its rows are built anew from the table.
		list = App.open(vouchers, R.id.btnJournal);
		rows = (ListView) list.findViewById(R.id.lstJournalVouchers);
		// Row 1 is the journal that credits Cash.
		Activity edit = App.openRow(list, rows, 1);
		assertEquals("Cash", App.text(edit, R.id.spnCRTOJournal));
		assertEquals("advance", App.text(edit, R.id.edtNarrationJournal));
		App.type(edit, R.id.edtAmountJournal, "300");
		App.click(edit, R.id.btnSaveJournal);
		// Raising the Cash journal to 300 warns with -300; again the old 250 is not counted twice.
		assertEquals("Warning!!!\nNegative Cash\n-300.0\nCancel\nProceed\n", App.dialogText());
		App.press("Cancel");
		// After Cancel the edit screen stays open, so the same save can be tried again and
		// confirmed.
		assertFalse(edit.isFinishing());
		App.click(edit, R.id.btnSaveJournal);
		App.press("Proceed");
		assertEquals("Journal Voucher Updated Successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isFinishing());
		App.back(edit, list);
		assertEquals("07/06/2024 | Rent | 400.00\n08/06/2024 | Ravi | 300.00\n", App.rows(rows));

		App.deleteRow(rows, 0);
		// Deleting the first journal leaves the one that credits Cash.
		assertEquals("Journal Voucher Deleted", ShadowToast.getTextOfLatestToast());
		assertEquals("08/06/2024 | Ravi | 300.00\n", App.rows(rows));
		App.deleteAllRows(rows);
		assertEquals("All Journal Vouchers are deleted Successfully",
				ShadowToast.getTextOfLatestToast());
		assertEquals(0, new DBHandler(list).getAllJournalVouchers().size());
	}

	@Test
	public void createEditAndDeleteContras() {
		Activity vouchers = App.vouchers(Masters.company());
		Activity list = App.open(vouchers, R.id.btnContra);
		Activity form = App.open(list, R.id.btnAddContra);
		App.addLedgers(form, R.id.btnAddLedgerContra, "SBI:Bank Accounts", "Rent:Indirect Expenses");

		App.click(form, R.id.btnSaveContra);
		assertEquals("Please enter amount", App.error(form, R.id.edtAmountContra));
		App.type(form, R.id.edtAmountContra, "700");
		App.type(form, R.id.edtDateContra, "");
		App.click(form, R.id.btnSaveContra);
		assertEquals("Please enter date", App.error(form, R.id.edtDateContra));
		App.date(form, R.id.edtDateContra, 2024, 5, 3);
		App.click(form, R.id.btnSaveContra);
		assertEquals("Please Select Ledger", App.error(form, R.id.spnCRTOContra));
		App.click(form, R.id.spnCRTOContra);
		// The contra credit picker offers only Cash and the bank ledger; the Rent ledger from
		// Indirect Expenses is left out.
		assertEquals("[Cash, SBI]", App.entries().toString());
		App.pick("SBI");
		App.click(form, R.id.btnSaveContra);
		assertEquals("Please Select Ledger", App.error(form, R.id.spnDRBYContra));
		App.choose(form, R.id.spnDRBYContra, "Cash");
		App.click(form, R.id.btnSaveContra);
		assertEquals("Contra Voucher Created Successfully", ShadowToast.getTextOfLatestToast());
		App.saveSimple(form, Simple.CONTRA, 4, "Cash", "SBI", "900", "");
		// The first contra debits Cash 700; this one credits Cash 900, so 700 - 900 = -200.
		assertEquals("Warning!!!\nNegative Cash\n-200.0\nCancel\nProceed\n", App.dialogText());
		App.press("Cancel");
		// 500 leaves Cash at 200, so it saves with no warning.
		App.type(form, R.id.edtAmountContra, "500");
		App.click(form, R.id.btnSaveContra);
		assertEquals("Contra Voucher Created Successfully", ShadowToast.getTextOfLatestToast());
		App.back(form, list);
		ListView rows = (ListView) list.findViewById(R.id.lstContraVouchers);
		// Contra rows show the debited ledger and the amount as typed, with no added decimals,
		// unlike the other voucher lists.
		assertEquals("03/06/2024 | Cash | 700\n04/06/2024 | SBI | 500\n", App.rows(rows));

		Activity edit = App.openRow(list, rows, 0);
		assertEquals("SBI", App.text(edit, R.id.spnCRTOContra));
		assertEquals("Cash", App.text(edit, R.id.spnDRBYContra));
		App.type(edit, R.id.edtAmountContra, "750");
		App.click(edit, R.id.btnSaveContra);
		assertEquals("Contra Voucher Updated Successfully", ShadowToast.getTextOfLatestToast());
		App.back(edit, list);
		// Only the amount changed, so the edited row keeps its place and shows 750.
		assertEquals("03/06/2024 | Cash | 750\n04/06/2024 | SBI | 500\n", App.rows(rows));
		App.back(list, vouchers);
		assertEquals("Contra (2)", App.text(vouchers, R.id.btnContra));

		list = App.open(vouchers, R.id.btnContra);
		rows = (ListView) list.findViewById(R.id.lstContraVouchers);
		// Row 1 is the contra into the bank; row 0 stays.
		App.deleteRow(rows, 1);
		assertEquals("Contra Voucher deleted Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("03/06/2024 | Cash | 750\n", App.rows(rows));
		App.deleteAllRows(rows);
		assertEquals("All Contra Vouchers are deleted Successfully",
				ShadowToast.getTextOfLatestToast());
		assertEquals(0, new DBHandler(list).getAllContraVouchers().size());
	}

	@Test
	public void createASalesVoucherWithItemsAndOtherLedgers() {
		Activity options = Masters.company();
		// Two stock items are made from the company's option screen.
		App.stock(options, "Rice", "Wheat");
		// Ledgers are created as name:group for the discount, round off and extra ledgers used on
		// the other ledgers screen.
		App.ledgers(options, "Discount:Indirect Expenses", "Round Off:Indirect Expenses",
				"Freight:Direct Expenses");
		Activity vouchers = App.vouchers(options);
		Activity list = App.open(vouchers, R.id.btnSales);
		Activity form = App.open(list, R.id.btnAddSales);

		App.type(form, R.id.edtDateSales, "");
		App.click(form, R.id.btnSaveSales);
		assertEquals("Please enter date", App.error(form, R.id.edtDateSales));
		App.date(form, R.id.edtDateSales, 2024, 5, 10);
		App.click(form, R.id.btnSaveSales);
		// With a date set, the party is checked next.
		assertEquals("Please select atleast one ledger", App.error(form, R.id.spnPartySales));
		App.choose(form, R.id.spnPartySales, "Cash");
		// Choosing Cash as party opens a dialog titled Cash for the buyer's details; typeInDialog
		// fills its name, address and phone fields and Confirm closes it.
		assertEquals("Cash\nConfirm\n", App.dialogText());
		App.typeInDialog("Walk-in", "3 Bazaar Road", "9812345678");
		App.press("Confirm");
		App.click(form, R.id.btnSaveSales);
		// The missing-item error is placed on the grand total field.
		assertEquals("Please add atleast one item", App.error(form, R.id.edtGrandTotalSales));

		Activity items = App.open(form, R.id.btnAddItems);
		Activity add = App.open(items, R.id.btnAddItems);
		App.click(add, R.id.btnSaveItem);
		assertEquals("Please select item", App.error(add, R.id.edtItemSales));
		App.choose(add, R.id.edtItemSales, "Rice");
		// Choosing an item fills its rate and the Sales account.
		assertEquals("45.5", App.text(add, R.id.edtRate));
		assertEquals("Sales", App.text(add, R.id.spnSalAccountSales));
		App.type(add, R.id.edtQty, "2");
		// Qty 2 at rate 45.5 gives 91.0.
		assertEquals("91.0", App.text(add, R.id.edtSalAmountSales));
		assertEquals("VAT", App.text(add, R.id.spnTax1Sales));
		// The item's taxes are worked out from the amount: 4 percent of 91 is 3.64 and 1 percent
		// is 0.91.
		assertEquals(3.64, amount(add, R.id.edt1AmountSales), 0.001);
		assertEquals("VAT", App.text(add, R.id.spnTax2Sales));
		assertEquals(0.91, amount(add, R.id.edtAmount2Sales), 0.001);
		App.click(add, R.id.btnSaveItem);
		// Saving an item clears the item form but keeps it open for the next item.
		assertEquals("", App.text(add, R.id.edtItemSales));
		App.choose(add, R.id.edtItemSales, "Wheat");
		App.type(add, R.id.edtQty, "1");
		App.click(add, R.id.btnSaveItem);
		App.back(add, items);
		ListView rows = (ListView) items.findViewById(R.id.lstCategories);
		assertEquals(2, rows.getAdapter().getCount());
		// A long click on an item row asks before removing it; Yes leaves only Rice.
		App.longClickRow(rows, R.id.tvItemName, "Wheat");
		assertEquals("Are you sure to delete this item?\nNo\nYes\n", App.dialogText());
		App.press("Yes");
		assertEquals(1, rows.getAdapter().getCount());
		App.back(items, form);
		// 91 + 3.64 + 0.91 = 95.55, shown as both the inventory amount and the grand total.
		assertEquals(95.55, amount(form, R.id.edtInventoryAmount), 0.001);
		assertEquals(95.55, amount(form, R.id.edtGrandTotalSales), 0.001);

		Activity others = App.open(form, R.id.btnAddTax);
		App.choose(others, R.id.edtDiscountLedger, "Discount");
		// The discount is entered as a negative number because it is added as typed.
		App.type(others, R.id.edtDiscount, "-5");
		App.choose(others, R.id.edtRoundOffLedger, "Round Off");
		App.type(others, R.id.edtRoundOff, "0.45");
		App.choose(others, R.id.edtExtraLedgerLedger, "Freight");
		App.type(others, R.id.edtExtraLedger, "10");
		App.click(others, R.id.btnSaveOtherLedgers);
		App.back(others, form);
		// The other ledgers add up to -5 + 0.45 + 10 = 5.45, and the grand total becomes 95.55 +
		// 5.45 = 101.0.
		assertEquals(5.45, amount(form, R.id.edtTaxAmount), 0.001);
		assertEquals(101.0, amount(form, R.id.edtGrandTotalSales), 0.001);
		App.type(form, R.id.edtBillNo, "B-7");
		App.type(form, R.id.edtNarrationSales, "counter sale");
		App.click(form, R.id.btnSaveSales);
		// A saved stock voucher clears the grand total and the party, ready for the next voucher.
		assertEquals("", App.text(form, R.id.edtGrandTotalSales));
		assertEquals("", App.text(form, R.id.spnPartySales));

		App.back(form, list);
		assertEquals("10/06/2024 | Cash | 101.00\n",
				App.rows((ListView) list.findViewById(R.id.lstSalesVouchers)));
		App.back(list, vouchers);
		assertEquals("Sales (1)", App.text(vouchers, R.id.btnSales));
		DBHandler db = new DBHandler(list);
		HashMap<String, String> sale = db.getAllSalesVouchersELROTIX().get(0);
		assertEquals("B-7", sale.get("bill_no"));
		assertEquals("Discount", sale.get("discount_ledger"));
		// The discount is stored exactly as typed, sign included.
		assertEquals("-5", sale.get("discount"));
		assertEquals("Freight", sale.get("extra_ledger"));
		assertEquals("Walk-in", sale.get("name"));
		assertEquals("3 Bazaar Road", sale.get("address"));
		List<HashMap<String, String>> sold = db.getSalesItems(Integer.parseInt(sale.get("id")));
		assertEquals(1, sold.size());
		assertEquals("Rice", sold.get(0).get("item_name"));
		assertEquals("2", sold.get(0).get("qty"));
		// The item's stored total includes its taxes: 95.55, not 91.
		assertEquals("95.55", sold.get(0).get("item_grand_total"));
	}

	@Test
	public void editAndDeleteSalesVouchers() {
		Activity options = Masters.company();
		App.stock(options, "Rice", "Wheat");
		Activity vouchers = App.vouchers(options);
		Activity list = App.open(vouchers, R.id.btnSales);
		Activity form = App.open(list, R.id.btnAddSales);
		// saveStock fills and saves a stock voucher with items written as name:qty.
		App.saveStock(form, Stock.SALES, 10, "Cash", "first", "Rice:2");
		// Both vouchers total 95.55: one Rice and one Wheat match two Rice, so Wheat carries the
		// same rate and taxes.
		App.saveStock(form, Stock.SALES, 11, "Cash", "", "Rice:1", "Wheat:1");
		App.date(form, R.id.edtDateSales, 2024, 5, 12);
		// Back on an unsaved form asks first; No keeps the form open, Yes leaves it unsaved, so
		// the list still holds two vouchers.
		form.onBackPressed();
		assertEquals("Are you sure to exit without save?\nNo\nYes\n", App.dialogText());
		App.press("No");
		assertFalse(form.isFinishing());
		form.onBackPressed();
		App.press("Yes");
		assertTrue(form.isFinishing());
		App.back(form, list);
		ListView rows = (ListView) list.findViewById(R.id.lstSalesVouchers);
		assertEquals("10/06/2024 | Cash | 95.55\n11/06/2024 | Cash | 95.55\n", App.rows(rows));

		Activity edit = App.openRow(list, rows, 0);
		// Opening a stock voucher for edit shows the party dialog again; Confirm closes it.
		App.press("Confirm");
		assertEquals("10/06/2024", App.text(edit, R.id.edtDateSales));
		assertEquals("first", App.text(edit, R.id.edtNarrationSales));
		assertEquals(95.55, amount(edit, R.id.edtGrandTotalSales), 0.001);
		Activity items = App.open(edit, R.id.btnAddItems);
		App.clickRow((ListView) items.findViewById(R.id.lstCategories), R.id.tvItemName, "Rice");
		// App.follow returns the item screen started by the row click.
		Activity item = App.follow(items);
		assertEquals("2", App.text(item, R.id.edtQty));
		App.type(item, R.id.edtQty, "3");
		App.click(item, R.id.btnSaveItem);
		assertTrue(item.isFinishing());
		App.back(item, items);
		App.back(items, edit);
		// Qty 3: 136.5 + 5.46 + 1.365 = 143.325, which the list shows with two decimals as 143.32.
		assertEquals(143.325, amount(edit, R.id.edtGrandTotalSales), 0.001);
		App.click(edit, R.id.btnSaveSales);
		assertTrue(edit.isFinishing());
		App.back(edit, list);
		assertEquals("10/06/2024 | Cash | 143.32\n11/06/2024 | Cash | 95.55\n", App.rows(rows));
		DBHandler db = new DBHandler(list);
		int first = Integer.parseInt(db.getAllSalesVouchersELROTIX().get(0).get("id"));
		// The edit changed the existing item row instead of adding a second one: still one item,
		// now qty 3.
		assertEquals(1, db.getSalesItems(first).size());
		assertEquals("3", db.getSalesItems(first).get(0).get("qty"));

		App.deleteRow(rows, 0);
		assertEquals("11/06/2024 | Cash | 95.55\n", App.rows(rows));
		// Deleting a voucher also deletes its item rows.
		assertEquals(0, db.getSalesItems(first).size());
		App.deleteAllRows(rows);
		assertEquals("", App.rows(rows));
		App.back(list, vouchers);
		assertEquals("Sales (0)", App.text(vouchers, R.id.btnSales));
	}

	@Test
	public void createAPurchaseVoucherWithItemsAndOtherLedgers() {
		Activity options = Masters.company();
		App.stock(options, "Rice");
		App.ledgers(options, "Discount:Indirect Income");
		Activity vouchers = App.vouchers(options);
		Activity list = App.open(vouchers, R.id.btnPurchase);
		Activity form = App.open(list, R.id.btnAddPurchase);

		App.type(form, R.id.edtDatePurchase, "");
		App.click(form, R.id.btnSavePurchase);
		assertEquals("Please enter date", App.error(form, R.id.edtDatePurchase));
		App.date(form, R.id.edtDatePurchase, 2024, 5, 10);
		App.click(form, R.id.btnSavePurchase);
		assertEquals("Please select atleast one ledger", App.error(form, R.id.spnPartyPurchase));
		App.party(form, R.id.spnPartyPurchase, "Cash");
		App.click(form, R.id.btnSavePurchase);
		assertEquals("Please add atleast one item", App.error(form, R.id.edtGrandTotalPurchase));

		Activity items = App.open(form, R.id.btnAddItems);
		Activity add = App.open(items, R.id.btnAddItems);
		App.click(add, R.id.btnSaveItem);
		assertEquals("Please select item", App.error(add, R.id.edtItemSales));
		App.choose(add, R.id.edtItemSales, "Rice");
		// On a purchase the account field, whose id is shared with the sales item form, is filled
		// with Purchase.
		assertEquals("Purchase", App.text(add, R.id.spnSalAccountSales));
		// A discount applied twice is taken off the listed rate of 45.5 once; 0 takes it back.
		for (String discount : new String[] {"5", "5", "0"}) {
			App.click(add, R.id.edtDiscountInPrice);
			// Each pass types the discount into the dialog's second field, leaving the first
			// empty, then confirms with Ok.
			App.typeInDialog("", discount);
			App.press("Ok");
			// The rate is always worked from the listed 45.5: 45.5 - 5 = 40.5 on both passes, and
			// 0 gives 45.5 back.
			assertEquals(discount.equals("5") ? 40.5 : 45.5, amount(add, R.id.edtRate), 0.001);
		}
		App.type(add, R.id.edtQty, "4");
		// The rate is back to 45.5, so qty 4 gives 182.
		assertEquals(182, amount(add, R.id.edtSalAmountSales), 0.001);
		// 4 percent of 182 is 7.28, and 1 percent is 1.82.
		assertEquals(7.28, amount(add, R.id.edt1AmountSales), 0.001);
		assertEquals(1.82, amount(add, R.id.edtAmount2Sales), 0.001);
		App.click(add, R.id.btnSaveItem);
		// Saving the item clears the discount too, so it does not carry over into the next item.
		assertEquals("", App.text(add, R.id.edtDiscountInPrice));
		App.back(add, items);
		// The item screen total is 182 + 7.28 + 1.82 = 191.1.
		assertEquals("191.1", ((TextView) items.findViewById(R.id.tvTotalAmount))
				.getText().toString());
		App.back(items, form);
		assertEquals(191.1, amount(form, R.id.edtGrandTotalPurchase), 0.001);

		Activity others = App.open(form, R.id.btnAddTax);
		App.choose(others, R.id.edtDiscountLedger, "Discount");
		App.type(others, R.id.edtDiscount, "-1.1");
		App.click(others, R.id.btnSaveOtherLedgers);
		App.back(others, form);
		// The discount alone makes the other ledgers -1.1, and 191.1 - 1.1 = 190.
		assertEquals(-1.1, amount(form, R.id.edtTaxAmount), 0.001);
		assertEquals(190, amount(form, R.id.edtGrandTotalPurchase), 0.001);
		App.type(form, R.id.edtBillNo, "P-1");
		App.click(form, R.id.btnSavePurchase);
		assertEquals("Purchase Voucher Created Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("", App.text(form, R.id.edtGrandTotalPurchase));

		App.back(form, list);
		assertEquals("10/06/2024 | Cash | 190.00\n",
				App.rows((ListView) list.findViewById(R.id.lstPurchaseVouchers)));
		App.back(list, vouchers);
		assertEquals("Purchase (1)", App.text(vouchers, R.id.btnPurchase));
		DBHandler db = new DBHandler(list);
		HashMap<String, String> purchase = db.getAllPurchaseVouchersELROTIX().get(0);
		assertEquals("P-1", purchase.get("bill_no"));
		assertEquals("Discount", purchase.get("discount_ledger"));
		assertEquals("-1.1", purchase.get("discount"));
		HashMap<String, String> item =
				db.getPurchaseItems(Integer.parseInt(purchase.get("id"))).get(0);
		assertEquals("Rice", item.get("item_name"));
		assertEquals("4", item.get("qty"));
		// A purchase item keeps its purchase account in the sales_ac column.
		assertEquals("Purchase", item.get("sales_ac"));
	}

	@Test
	public void editAndDeletePurchaseVouchers() {
		Activity options = Masters.company();
		App.stock(options, "Rice", "Wheat");
		Activity vouchers = App.vouchers(options);
		Activity list = App.open(vouchers, R.id.btnPurchase);
		Activity form = App.open(list, R.id.btnAddPurchase);
		App.saveStock(form, Stock.PURCHASE, 10, "Cash", "first", "Rice:4");
		App.saveStock(form, Stock.PURCHASE, 11, "Cash", "", "Wheat:2");
		App.back(form, list);
		ListView rows = (ListView) list.findViewById(R.id.lstPurchaseVouchers);
		// Four Rice come to 191.10, two Wheat to 95.55.
		assertEquals("10/06/2024 | Cash | 191.10\n11/06/2024 | Cash | 95.55\n", App.rows(rows));

		Activity edit = App.openRow(list, rows, 0);
		App.press("Confirm");
		assertEquals("first", App.text(edit, R.id.edtNarrationPurchase));
		Activity items = App.open(edit, R.id.btnAddItems);
		App.clickRow((ListView) items.findViewById(R.id.lstCategories), R.id.tvItemName, "Rice");
		Activity item = App.follow(items);
		assertEquals("4", App.text(item, R.id.edtQty));
		App.type(item, R.id.edtQty, "2");
		App.click(item, R.id.btnSaveItem);
		App.back(item, items);
		App.back(items, edit);
		App.click(edit, R.id.btnSavePurchase);
		assertEquals("Purchase Voucher Edited Successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isFinishing());
		App.back(edit, list);
		// Qty 2 gives 91 + 3.64 + 0.91 = 95.55.
		assertEquals("10/06/2024 | Cash | 95.55\n11/06/2024 | Cash | 95.55\n", App.rows(rows));
		DBHandler db = new DBHandler(list);
		int first = Integer.parseInt(db.getAllPurchaseVouchersELROTIX().get(0).get("id"));
		assertEquals("2", db.getPurchaseItems(first).get(0).get("qty"));

		App.deleteRow(rows, 0);
		assertEquals("11/06/2024 | Cash | 95.55\n", App.rows(rows));
		// Deleting the voucher removes its items as well.
		assertEquals(0, db.getPurchaseItems(first).size());
		App.deleteAllRows(rows);
		assertEquals("", App.rows(rows));
		assertEquals(0, db.getAllPurchaseVouchersELROTIX().size());
	}

	@Test
	public void createEditAndDeleteCreditNotes() {
		Activity options = Masters.company();
		App.stock(options, "Rice");
		Activity vouchers = App.vouchers(options);
		Activity list = App.open(vouchers, R.id.btnCreditNotes);
		// The credit note list and form carry their kind in a label, with the list's label id
		// spelled differently from the form's.
		assertEquals("Credit Note", ((TextView) list.findViewById(R.id.tvVchTYpe))
				.getText().toString());
		Activity form = App.open(list, R.id.btnAddPurchase);
		assertEquals("Credit Note", ((TextView) form.findViewById(R.id.tvVchType))
				.getText().toString());
		App.click(form, R.id.btnSavePurchase);
		assertEquals("Please select atleast one ledger", App.error(form, R.id.spnPartyPurchase));
		App.saveStock(form, Stock.CREDIT_NOTE, 10, "Cash", "returned", "Rice:2");
		// The credit note save shows the purchase voucher toast.
		assertEquals("Purchase Voucher Created Successfully", ShadowToast.getTextOfLatestToast());
		App.saveStock(form, Stock.CREDIT_NOTE, 11, "Cash", "", "Rice:1");
		App.back(form, list);
		ListView rows = (ListView) list.findViewById(R.id.lstPurchaseVouchers);
		// One Rice gives 45.5 + 1.82 + 0.455 = 47.775, shown as 47.78.
		assertEquals("10/06/2024 | Cash | 95.55\n11/06/2024 | Cash | 47.78\n", App.rows(rows));
		App.back(list, vouchers);
		assertEquals("Credit Notes (2)", App.text(vouchers, R.id.btnCreditNotes));
		DBHandler db = new DBHandler(list);
		// Credit notes go to their own table, so the purchase table stays empty.
		assertEquals(0, db.getAllPurchaseVouchersELROTIX().size());
		int first = Integer.parseInt(db.getAllCreditNotesELROTIX().get(0).get("id"));
		assertEquals("2", db.getCreditNotesItems(first).get(0).get("qty"));

		list = App.open(vouchers, R.id.btnCreditNotes);
		rows = (ListView) list.findViewById(R.id.lstPurchaseVouchers);
		Activity edit = App.openRow(list, rows, 0);
		App.press("Confirm");
		assertEquals("returned", App.text(edit, R.id.edtNarrationPurchase));
		Activity items = App.open(edit, R.id.btnAddItems);
		App.clickRow((ListView) items.findViewById(R.id.lstCategories), R.id.tvItemName, "Rice");
		Activity item = App.follow(items);
		App.type(item, R.id.edtQty, "4");
		App.click(item, R.id.btnSaveItem);
		App.back(item, items);
		App.back(items, edit);
		App.click(edit, R.id.btnSavePurchase);
		assertEquals("Purchase Voucher Edited Successfully", ShadowToast.getTextOfLatestToast());
		App.back(edit, list);
		// Qty 4 brings the first note to 191.10, and its stored item shows qty 4.
		assertEquals("10/06/2024 | Cash | 191.10\n11/06/2024 | Cash | 47.78\n", App.rows(rows));
		assertEquals("4", db.getCreditNotesItems(first).get(0).get("qty"));

		App.deleteRow(rows, 0);
		assertEquals("Credit Note deleted", ShadowToast.getTextOfLatestToast());
		assertEquals("11/06/2024 | Cash | 47.78\n", App.rows(rows));
		// Deleting a note removes its items.
		assertEquals(0, db.getCreditNotesItems(first).size());
		App.deleteAllRows(rows);
		assertEquals(0, db.getAllCreditNotesELROTIX().size());
	}

	@Test
	public void createEditAndDeleteDebitNotes() {
		Activity options = Masters.company();
		App.stock(options, "Rice");
		Activity vouchers = App.vouchers(options);
		Activity list = App.open(vouchers, R.id.btnDebitNotes);
		assertEquals("Debit Note", ((TextView) list.findViewById(R.id.tvVchType))
				.getText().toString());
		Activity form = App.open(list, R.id.btnAddSales);
		assertEquals("Debit Note", ((TextView) form.findViewById(R.id.tvVchType))
				.getText().toString());
		App.click(form, R.id.btnSaveSales);
		assertEquals("Please select atleast one ledger", App.error(form, R.id.spnPartySales));
		App.saveStock(form, Stock.DEBIT_NOTE, 10, "Cash", "short supply", "Rice:2");
		// A saved debit note clears the grand total, as a sales voucher does.
		assertEquals("", App.text(form, R.id.edtGrandTotalSales));
		App.saveStock(form, Stock.DEBIT_NOTE, 11, "Cash", "", "Rice:1");
		App.back(form, list);
		ListView rows = (ListView) list.findViewById(R.id.lstSalesVouchers);
		// Debit note totals match the credit notes: 95.55 for two Rice and 47.78 for one.
		assertEquals("10/06/2024 | Cash | 95.55\n11/06/2024 | Cash | 47.78\n", App.rows(rows));
		App.back(list, vouchers);
		assertEquals("Debit Notes (2)", App.text(vouchers, R.id.btnDebitNotes));
		DBHandler db = new DBHandler(list);
		// Debit notes go to their own table, so the sales table stays empty.
		assertEquals(0, db.getAllSalesVouchersELROTIX().size());
		int first = Integer.parseInt(db.getAllDebitNoteELROTIX().get(0).get("id"));
		assertEquals("2", db.getDebitNoteItems(first).get(0).get("qty"));

		list = App.open(vouchers, R.id.btnDebitNotes);
		rows = (ListView) list.findViewById(R.id.lstSalesVouchers);
		Activity edit = App.openRow(list, rows, 0);
		App.press("Confirm");
		assertEquals("short supply", App.text(edit, R.id.edtNarrationSales));
		Activity items = App.open(edit, R.id.btnAddItems);
		App.clickRow((ListView) items.findViewById(R.id.lstCategories), R.id.tvItemName, "Rice");
		Activity item = App.follow(items);
		App.type(item, R.id.edtQty, "4");
		App.click(item, R.id.btnSaveItem);
		App.back(item, items);
		App.back(items, edit);
		App.click(edit, R.id.btnSaveSales);
		assertTrue(edit.isFinishing());
		App.back(edit, list);
		assertEquals("10/06/2024 | Cash | 191.10\n11/06/2024 | Cash | 47.78\n", App.rows(rows));
		// Qty 4 brings the first note to 191.10, and its stored item shows qty 4.
		assertEquals("4", db.getDebitNoteItems(first).get(0).get("qty"));

		App.deleteRow(rows, 0);
		assertEquals("11/06/2024 | Cash | 47.78\n", App.rows(rows));
		// Deleting a debit note removes its items.
		assertEquals(0, db.getDebitNoteItems(first).size());
		App.deleteAllRows(rows);
		assertEquals(0, db.getAllDebitNoteELROTIX().size());
	}

	@Test
	public void createEditAndDeleteSalesWithoutInventory() {
		Activity options = Masters.company();
		// The ledgers for a sale without stock are created as name:group from the company's option
		// screen.
		App.ledgers(options, "Sales:Sales Accounts", "VAT:Duties & Taxes",
				"Discount:Indirect Expenses", "Ravi:Sundry Debtors");
		Activity vouchers = App.vouchers(options);
		Activity list = App.open(vouchers, R.id.btnSalesVoucherWithoutInventory);
		Activity form = App.open(list, R.id.btnAddSales);

		App.type(form, R.id.edtDateSales, "");
		App.click(form, R.id.btnSaveSales);
		assertEquals("Please enter date", App.error(form, R.id.edtDateSales));
		App.date(form, R.id.edtDateSales, 2024, 5, 10);
		App.click(form, R.id.btnSaveSales);
		// Without inventory, the sales amount is checked right after the date.
		assertEquals("Please enter sales amount", App.error(form, R.id.edtSalAmountSales));
		App.enter(form, R.id.edtSalAmountSales, "1000");
		App.click(form, R.id.btnSaveSales);
		assertEquals("Please Select Ledger", App.error(form, R.id.spnPartySales));
		App.choose(form, R.id.spnPartySales, "Ravi");
		App.click(form, R.id.btnSaveSales);
		assertEquals("Please select ledger", App.error(form, R.id.spnSalAccountSales));
		App.choose(form, R.id.spnSalAccountSales, "Sales");
		App.enter(form, R.id.edt1AmountSales, "50");
		App.click(form, R.id.btnSaveSales);
		// An amount typed for tax 1 with no ledger is refused on the ledger.
		assertEquals("Please select ledger", App.error(form, R.id.spnTax1Sales));
		App.choose(form, R.id.spnTax1Sales, "VAT");
		App.choose(form, R.id.spnLess1Sales, "Discount");
		App.type(form, R.id.edtAmount2Sales, "216");
		App.click(form, R.id.btnSaveSales);
		// One save reports both problems: a less 1 ledger without an amount and a tax 2 amount
		// without a ledger.
		assertEquals("Please enter less 1 amount", App.error(form, R.id.edtLess1Sales));
		assertEquals("Please select ledger", App.error(form, R.id.spnTax2Sales));
		// Clearing the tax 2 amount drops tax 2, so only less 1 still needs a value.
		App.type(form, R.id.edtAmount2Sales, "");
		App.enter(form, R.id.edtLess1Sales, "20");
		App.enter(form, R.id.edtNarrationSales, "June");
		// Less amounts are subtracted: 1000 + 50 tax - 20 less = 1030.
		assertEquals(1030, amount(form, R.id.edtGrandTotalSales), 0.001);
		App.click(form, R.id.btnSaveSales);
		assertEquals("Sales voucher created successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("", App.text(form, R.id.edtSalAmountSales));
		// After a save the amount is cleared but the party is kept for the next voucher.
		assertEquals("Ravi", App.text(form, R.id.spnPartySales));
		App.choose(form, R.id.spnSalAccountSales, "Sales");
		App.enter(form, R.id.edtSalAmountSales, "400");
		App.click(form, R.id.btnSaveSales);
		App.back(form, list);
		ListView rows = (ListView) list.findViewById(R.id.lstSalesVouchers);
		// The second voucher has no tax or less lines, so it totals its 400.
		assertEquals("10/06/2024 | Ravi | 1030.00\n10/06/2024 | Ravi | 400.00\n", App.rows(rows));
		App.back(list, vouchers);
		assertEquals("Sales Without Inventory (2)",
				App.text(vouchers, R.id.btnSalesVoucherWithoutInventory));
		HashMap<String, String> sale = new DBHandler(list).getAllSalesVouchers().get(0);
		assertEquals("Discount", sale.get("less1_name"));
		assertEquals("20", sale.get("less1_amount"));
		assertEquals("VAT", sale.get("tax1_name"));

		list = App.open(vouchers, R.id.btnSalesVoucherWithoutInventory);
		rows = (ListView) list.findViewById(R.id.lstSalesVouchers);
		Activity edit = App.openRow(list, rows, 0);
		App.enter(edit, R.id.edtNarrationSales, "July");
		App.enter(edit, R.id.edtAmount2Sales, "5");
		App.click(edit, R.id.btnSaveSales);
		// Adding a tax 2 amount on edit needs its ledger too.
		assertEquals("Please select ledger", App.error(edit, R.id.spnTax2Sales));
		App.choose(edit, R.id.spnTax2Sales, "VAT");
		App.click(edit, R.id.btnSaveSales);
		App.back(edit, list);
		// 1030 + 5 = 1035.
		assertEquals("10/06/2024 | Ravi | 1035.00\n10/06/2024 | Ravi | 400.00\n", App.rows(rows));
		edit = App.openRow(list, rows, 1);
		assertEquals("400", App.text(edit, R.id.edtSalAmountSales));
		assertEquals("Sales", App.text(edit, R.id.spnSalAccountSales));
		App.enter(edit, R.id.edtSalAmountSales, "");
		App.click(edit, R.id.btnSaveSales);
		assertEquals("Please enter sales amount", App.error(edit, R.id.edtSalAmountSales));
		App.enter(edit, R.id.edtSalAmountSales, "450");
		App.choose(edit, R.id.spnTax1Sales, "VAT");
		App.choose(edit, R.id.spnTax2Sales, "VAT");
		App.click(edit, R.id.btnSaveSales);
		// A tax ledger chosen without an amount is refused, and both taxes are reported in one
		// save.
		assertEquals("Please enter tax 1 amount", App.error(edit, R.id.edt1AmountSales));
		assertEquals("Please enter tax 2 amount", App.error(edit, R.id.edtAmount2Sales));
		// Clearing the tax 2 ledger drops tax 2, so only tax 1 needs an amount.
		App.type(edit, R.id.spnTax2Sales, "");
		App.enter(edit, R.id.edt1AmountSales, "22.50");
		App.click(edit, R.id.btnSaveSales);
		assertEquals("Sales Voucher Updated Sucessfully", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isFinishing());
		App.back(edit, list);
		// 450 + 22.50 = 472.50.
		assertEquals("10/06/2024 | Ravi | 1035.00\n10/06/2024 | Ravi | 472.50\n", App.rows(rows));

		App.deleteRow(rows, 0);
		assertEquals("10/06/2024 | Ravi | 472.50\n", App.rows(rows));
		App.deleteAllRows(rows);
		assertEquals("", App.rows(rows));
		assertEquals(0, new DBHandler(list).getAllSalesVouchers().size());
	}

	@Test
	public void createEditAndDeletePurchasesWithoutInventory() {
		Activity options = Masters.company();
		Activity vouchers = App.vouchers(options);
		Activity list = App.open(vouchers, R.id.btnPurchaseVoucherWithoutInventory);
		Activity form = App.open(list, R.id.btnAddPurchase);
		// The four ledgers are created from the purchase form itself, as name:group.
		App.addLedgers(form, R.id.btnAddLedgerPurchase, "Purchase:Purchase Accounts",
				"VAT:Duties & Taxes", "Freight:Direct Expenses", "Mala:Sundry Creditors");

		App.type(form, R.id.edtDatePurchase, "");
		App.click(form, R.id.btnSavePurchase);
		assertEquals("Please enter date", App.error(form, R.id.edtDatePurchase));
		App.date(form, R.id.edtDatePurchase, 2024, 5, 10);
		App.click(form, R.id.btnSavePurchase);
		// The empty-amount message on a new purchase says sales amount; on edit it says purchase
		// amount.
		assertEquals("Please enter sales amount", App.error(form, R.id.edtSalAmountPurchase));
		App.enter(form, R.id.edtSalAmountPurchase, "1000");
		App.click(form, R.id.btnSavePurchase);
		assertEquals("Please Select Ledger", App.error(form, R.id.spnPartyPurchase));
		App.choose(form, R.id.spnPartyPurchase, "Mala");
		App.click(form, R.id.btnSavePurchase);
		assertEquals("Please select ledger", App.error(form, R.id.spnSalAccountPurchase));
		App.choose(form, R.id.spnSalAccountPurchase, "Purchase");
		App.enter(form, R.id.edtLess2Purchase, "10");
		App.click(form, R.id.btnSavePurchase);
		// A less 2 amount without a ledger is refused on the ledger.
		assertEquals("Please select ledger", App.error(form, R.id.spnLess2Purchase));
		App.choose(form, R.id.spnLess2Purchase, "Freight");
		App.choose(form, R.id.spnTax1Purchase, "VAT");
		App.choose(form, R.id.spnTax2Purchase, "VAT");
		App.type(form, R.id.edtLess2Purchase, "");
		App.click(form, R.id.btnSavePurchase);
		// One save reports both: less 2 has a ledger but no amount, and so does tax 2.
		assertEquals("Please enter less 2 amount", App.error(form, R.id.edtLess2Purchase));
		assertEquals("Please enter tax 2 amount", App.error(form, R.id.edtAmount2Purchase));
		// Clearing the tax 2 and less 2 ledgers drops those lines; only tax 1 with 50 is kept.
		App.type(form, R.id.spnTax2Purchase, "");
		App.enter(form, R.id.edt1AmountPurchase, "50");
		App.type(form, R.id.spnLess2Purchase, "");
		App.enter(form, R.id.edtNarrationPurchase, "bill 12");
		App.click(form, R.id.btnSavePurchase);
		assertEquals("Purchase Voucher Created Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("", App.text(form, R.id.edtSalAmountPurchase));
		// The party is kept after the save; it is cleared before Cash is chosen.
		assertEquals("Mala", App.text(form, R.id.spnPartyPurchase));
		App.type(form, R.id.spnPartyPurchase, "");
		App.choose(form, R.id.spnPartyPurchase, "Cash");
		App.enter(form, R.id.edtSalAmountPurchase, "200");
		App.enter(form, R.id.edtNarrationPurchase, "cash bill");
		App.click(form, R.id.btnSavePurchase);
		// Tax 1's ledger is still set from the last voucher, so its empty amount is refused;
		// clearing the ledger drops the tax.
		assertEquals("Please enter tax 1 amount", App.error(form, R.id.edt1AmountPurchase));
		App.type(form, R.id.spnTax1Purchase, "");
		App.click(form, R.id.btnSavePurchase);
		// No receipt put money in Cash, so a 200 cash purchase gives 0 - 200 = -200.
		assertEquals("Warning!!!\nNegative Cash\n-200.0\nCancel\nProceed\n", App.dialogText());
		App.press("Cancel");
		// Cancel saves nothing and keeps the amount, so the same save can be confirmed.
		assertEquals("200", App.text(form, R.id.edtSalAmountPurchase));
		App.click(form, R.id.btnSavePurchase);
		App.press("Proceed");
		assertEquals("", App.text(form, R.id.edtSalAmountPurchase));
		App.back(form, list);
		ListView rows = (ListView) list.findViewById(R.id.lstPurchaseVouchers);
		// 1000 + 50 tax = 1050 for the first voucher; the cash bill has no tax.
		assertEquals("10/06/2024 | Mala | 1050.00\n10/06/2024 | Cash | 200.00\n", App.rows(rows));
		App.back(list, vouchers);
		assertEquals("Purchase Without Inventory (2)",
				App.text(vouchers, R.id.btnPurchaseVoucherWithoutInventory));

		list = App.open(vouchers, R.id.btnPurchaseVoucherWithoutInventory);
		rows = (ListView) list.findViewById(R.id.lstPurchaseVouchers);
		Activity edit = App.openRow(list, rows, 0);
		assertEquals("Mala", App.text(edit, R.id.spnPartyPurchase));
		assertEquals("VAT", App.text(edit, R.id.spnTax1Purchase));
		App.enter(edit, R.id.edtSalAmountPurchase, "");
		App.click(edit, R.id.btnSavePurchase);
		assertEquals("Please enter purchase amount", App.error(edit, R.id.edtSalAmountPurchase));
		App.enter(edit, R.id.edtSalAmountPurchase, "800");
		App.type(edit, R.id.edtAmount2Purchase, "5");
		App.click(edit, R.id.btnSavePurchase);
		assertEquals("Please select ledger", App.error(edit, R.id.spnTax2Purchase));
		App.type(edit, R.id.edtAmount2Purchase, "");
		App.enter(edit, R.id.edt1AmountPurchase, "40");
		App.click(edit, R.id.btnSavePurchase);
		assertEquals("Purchase Voucher Updated", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isFinishing());
		App.back(edit, list);
		// 800 + 40 = 840, and the table keeps the new tax 1 amount.
		assertEquals("10/06/2024 | Mala | 840.00\n10/06/2024 | Cash | 200.00\n", App.rows(rows));
		assertEquals("40", new DBHandler(list).getAllPurchaseWithoutInventoryVouchers().get(0)
				.get("tax1_amount"));
		edit = App.openRow(list, rows, 0);
		App.enter(edit, R.id.edtNarrationPurchase, "bill 13");
		App.enter(edit, R.id.edtAmount2Purchase, "5");
		App.click(edit, R.id.btnSavePurchase);
		// A tax 2 amount typed on edit needs its ledger before the save goes through.
		assertEquals("Please select ledger", App.error(edit, R.id.spnTax2Purchase));
		App.choose(edit, R.id.spnTax2Purchase, "VAT");
		App.click(edit, R.id.btnSavePurchase);
		App.back(edit, list);
		// 840 + 5 = 845.
		assertEquals("10/06/2024 | Mala | 845.00\n10/06/2024 | Cash | 200.00\n", App.rows(rows));

		App.deleteRow(rows, 0);
		assertEquals("Purchase Voucher deleted", ShadowToast.getTextOfLatestToast());
		assertEquals("10/06/2024 | Cash | 200.00\n", App.rows(rows));
		App.deleteAllRows(rows);
		assertEquals(0, new DBHandler(list).getAllPurchaseWithoutInventoryVouchers().size());
	}

	@Test
	public void createEditAndDeleteRetailSales() {
		Activity options = Masters.company();
		App.stock(options, "Rice");
		App.ledgers(options, "Round Off:Indirect Expenses");
		Activity vouchers = App.vouchers(options);
		// An ordinary sales voucher of three Rice is saved first; the end of the test checks that
		// retail deletes leave it alone.
		App.saveStock(App.open(App.open(vouchers, R.id.btnSales), R.id.btnAddSales), Stock.SALES, 5,
				"Cash", "", "Rice:3");
		Activity list = App.open(vouchers, R.id.btnRetailSalesVoucherWithoutInventory);
		Activity form = App.open(list, R.id.btnAddSales);
		App.click(form, R.id.btnSaveSales);
		// The retail form checks the party before the items.
		assertEquals("Please select atleast one ledger", App.error(form, R.id.spnPartySales));
		App.date(form, R.id.edtDateSales, 2024, 5, 10);
		App.party(form, R.id.spnPartySales, "Cash");
		App.click(form, R.id.btnSaveSales);
		assertEquals("Please add atleast one item", App.error(form, R.id.edtGrandTotalSales));
		Activity items = App.open(form, R.id.btnAddItems);
		// The inclusive VAT setting is stored before the item form is opened, and that form then
		// shows the VAT-inclusive rate field used below.
		PreferenceManager.getDefaultSharedPreferences(items).edit().putBoolean("inclusive_vat_sales", true).commit();
		Activity add = App.open(items, R.id.btnAddItems);
		App.click(add, R.id.btnSaveItem);
		assertEquals("Please select item", App.error(add, R.id.edtItemSales));
		App.choose(add, R.id.edtItemSales, "Rice");
		assertEquals("45.5", App.text(add, R.id.edtRate));
		App.type(add, R.id.edtVatInclusiveRate, "105");
		// Typing 105 as the inclusive rate gives a rate of 100, taking 5 percent out: 105 / 1.05 =
		// 100.
		assertEquals(100, amount(add, R.id.edtRate), 0.001);
		// The inclusive rate is cleared and the plain rate typed back, so the item is saved at
		// 45.5.
		App.type(add, R.id.edtVatInclusiveRate, "");
		App.type(add, R.id.edtRate, "45.5");
		App.type(add, R.id.edtQty, "2");
		App.click(add, R.id.btnSaveItem);
		App.back(add, items);
		App.back(items, form);
		// 2 x 45.5 = 91 with no tax, since the retail item form fills none.
		assertEquals(91, amount(form, R.id.edtGrandTotalSales), 0.001);
		Activity others = App.open(form, R.id.btnAddTax);
		App.choose(others, R.id.edtRoundOffLedger, "Round Off");
		App.type(others, R.id.edtRoundOff, "0.45");
		App.click(others, R.id.btnSaveOtherLedgers);
		App.back(others, form);
		// 91 + 0.45 round off = 91.45.
		assertEquals(91.45, amount(form, R.id.edtGrandTotalSales), 0.001);
		App.click(form, R.id.btnSaveSales);
		assertEquals("", App.text(form, R.id.edtGrandTotalSales));
		App.saveStock(form, Stock.RETAIL_SALES, 11, "Cash", "", "Rice:1");
		App.back(form, list);
		ListView rows = (ListView) list.findViewById(R.id.lstSalesVouchers);
		// The second voucher's 45.95 matches 45.5 for one Rice plus the 0.45 round off.
		assertEquals("10/06/2024 | Cash | 91.45\n11/06/2024 | Cash | 45.95\n", App.rows(rows));
		App.back(list, vouchers);
		assertEquals("Retail Sales Voucher (2)",
				App.text(vouchers, R.id.btnRetailSalesVoucherWithoutInventory));
		DBHandler db = new DBHandler(list);
		HashMap<String, String> sale = db.getAllRetailSalesVouchersELROTIX().get(0);
		assertEquals("Round Off", sale.get("round_off_ledger"));
		int first = Integer.parseInt(sale.get("id"));
		assertEquals("2", db.getRetailsSalesItems(first).get(0).get("qty"));

		list = App.open(vouchers, R.id.btnRetailSalesVoucherWithoutInventory);
		rows = (ListView) list.findViewById(R.id.lstSalesVouchers);
		Activity edit = App.openRow(list, rows, 0);
		App.press("Confirm");
		assertEquals(91.45, amount(edit, R.id.edtGrandTotalSales), 0.001);
		items = App.open(edit, R.id.btnAddItems);
		App.clickRow((ListView) items.findViewById(R.id.lstCategories), R.id.tvItemName, "Rice");
		Activity item = App.follow(items);
		App.type(item, R.id.edtQty, "4");
		App.click(item, R.id.btnSaveItem);
		App.back(item, items);
		App.back(items, edit);
		App.click(edit, R.id.btnSaveSales);
		assertTrue(edit.isFinishing());
		App.back(edit, list);
		// Qty 4: 4 x 45.5 + 0.45 = 182.45.
		assertEquals("10/06/2024 | Cash | 182.45\n11/06/2024 | Cash | 45.95\n", App.rows(rows));
		assertEquals("4", db.getRetailsSalesItems(first).get(0).get("qty"));

		App.deleteRow(rows, 0);
		assertEquals("11/06/2024 | Cash | 45.95\n", App.rows(rows));
		assertEquals(0, db.getRetailsSalesItems(first).size());
		App.deleteAllRows(rows);
		assertEquals(0, db.getAllRetailSalesVouchersELROTIX().size());
		// After every retail voucher is deleted, the company backup for retail items is empty.
		assertEquals(0, db.backupRetailSalesItemTOMPAVouchers("Shop").size());
		int sold = Integer.parseInt(db.getAllSalesVouchersELROTIX().get(0).get("id"));
		// The ordinary sales voucher from the start still has its one item.
		assertEquals(1, db.getSalesItems(sold).size());
	}

	@Test
	public void createEditAndDeleteRetailPurchases() {
		Activity options = Masters.company();
		App.stock(options, "Rice");
		App.ledgers(options, "Round Off:Indirect Expenses");
		Activity vouchers = App.vouchers(options);
		Activity list = App.open(vouchers, R.id.btnRetailPurchaseVoucherWithoutInventory);
		Activity form = App.open(list, R.id.btnAddPurchase);
		App.click(form, R.id.btnSavePurchase);
		assertEquals("Please select atleast one ledger", App.error(form, R.id.spnPartyPurchase));
		App.date(form, R.id.edtDatePurchase, 2024, 5, 10);
		App.party(form, R.id.spnPartyPurchase, "Cash");
		App.click(form, R.id.btnSavePurchase);
		assertEquals("Please add atleast one item", App.error(form, R.id.edtGrandTotalPurchase));
		Activity items = App.open(form, R.id.btnAddItems);
		PreferenceManager.getDefaultSharedPreferences(items).edit().putBoolean("inclusive_vat_purchase", true).commit();
		Activity add = App.open(items, R.id.btnAddItems);
		App.click(add, R.id.btnSaveItem);
		assertEquals("Please select item", App.error(add, R.id.edtItemSales));
		App.choose(add, R.id.edtItemSales, "Rice");
		App.type(add, R.id.edtVatInclusiveRate, "105");
		// The inclusive purchase setting works the same way: 105 gives a rate of 100.
		assertEquals(100, amount(add, R.id.edtRate), 0.001);
		App.type(add, R.id.edtVatInclusiveRate, "");
		App.type(add, R.id.edtRate, "45.5");
		App.type(add, R.id.edtQty, "2");
		// Unlike the retail sales form, the purchase account is chosen here by hand.
		App.choose(add, R.id.spnSalAccountSales, "Purchase");
		App.click(add, R.id.btnSaveItem);
		App.back(add, items);
		App.back(items, form);
		// 2 x 45.5 = 91 with no tax.
		assertEquals(91, amount(form, R.id.edtGrandTotalPurchase), 0.001);
		Activity others = App.open(form, R.id.btnAddTax);
		App.choose(others, R.id.edtRoundOffLedger, "Round Off");
		App.type(others, R.id.edtRoundOff, "0.45");
		App.click(others, R.id.btnSaveOtherLedgers);
		App.back(others, form);
		// 91 + 0.45 round off = 91.45.
		assertEquals(91.45, amount(form, R.id.edtGrandTotalPurchase), 0.001);
		App.click(form, R.id.btnSavePurchase);
		assertEquals("Purchase Voucher Created Successfully", ShadowToast.getTextOfLatestToast());
		App.saveStock(form, Stock.RETAIL_PURCHASE, 11, "Cash", "", "Rice:1");
		App.back(form, list);
		ListView rows = (ListView) list.findViewById(R.id.lstPurchaseVouchers);
		assertEquals("10/06/2024 | Cash | 91.45\n11/06/2024 | Cash | 45.95\n", App.rows(rows));
		App.back(list, vouchers);
		assertEquals("Retail Purchase Voucher (2)",
				App.text(vouchers, R.id.btnRetailPurchaseVoucherWithoutInventory));
		DBHandler db = new DBHandler(list);
		HashMap<String, String> purchase = db.getAllREtailPurchaseVouchersELROTIX().get(0);
		assertEquals("Round Off", purchase.get("round_off_ledger"));
		int first = Integer.parseInt(purchase.get("id"));
		assertEquals("2", db.getRetailPurchaseItems(first).get(0).get("qty"));

		list = App.open(vouchers, R.id.btnRetailPurchaseVoucherWithoutInventory);
		rows = (ListView) list.findViewById(R.id.lstPurchaseVouchers);
		Activity edit = App.openRow(list, rows, 0);
		App.press("Confirm");
		items = App.open(edit, R.id.btnAddItems);
		App.clickRow((ListView) items.findViewById(R.id.lstCategories), R.id.tvItemName, "Rice");
		Activity item = App.follow(items);
		assertEquals("2", App.text(item, R.id.edtQty));
		App.type(item, R.id.edtQty, "4");
		App.click(item, R.id.btnSaveItem);
		App.back(item, items);
		App.back(items, edit);
		App.click(edit, R.id.btnSavePurchase);
		assertEquals("Purchase Voucher Edited Successfully", ShadowToast.getTextOfLatestToast());
		App.back(edit, list);
		// Qty 4: 4 x 45.5 + 0.45 = 182.45; the second voucher's 45.95 is unchanged.
		assertEquals("10/06/2024 | Cash | 182.45\n11/06/2024 | Cash | 45.95\n", App.rows(rows));
		assertEquals("4", db.getRetailPurchaseItems(first).get(0).get("qty"));

		App.deleteRow(rows, 0);
		assertEquals("11/06/2024 | Cash | 45.95\n", App.rows(rows));
		// Deleting the voucher removes its items.
		assertEquals(0, db.getRetailPurchaseItems(first).size());
		App.deleteAllRows(rows);
		assertEquals(0, db.getAllREtailPurchaseVouchersELROTIX().size());
	}

	/** The folder invoices go to: TOMPA_LOCATION/Shop. */
	private static File invoices() {
		return new File(Constants.TOMPA_LOCATION, "Shop");
	}

	@Test
	public void previewASalesInvoice() {
		Activity options = Masters.company();
		App.stock(options, "Rice");
		App.ledgers(options, "Discount:Indirect Expenses");
		Activity form = App.open(App.open(App.vouchers(options), R.id.btnSales), R.id.btnAddSales);
		App.date(form, R.id.edtDateSales, 2024, 5, 10);
		App.choose(form, R.id.spnPartySales, "Cash");
		App.typeInDialog("Walk-in", "3 Bazaar Road", "9812345678");
		App.press("Confirm");
		App.addItems(form, "Rice:2");
		Activity others = App.open(form, R.id.btnAddTax);
		App.choose(others, R.id.edtDiscountLedger, "Discount");
		App.type(others, R.id.edtDiscount, "-5");
		App.click(others, R.id.btnSaveOtherLedgers);
		App.back(others, form);
		App.type(form, R.id.edtBillNo, "B-7");
		App.type(form, R.id.edtNarrationSales, "counter sale");

		// App.preview writes the filled form to a PDF file without saving the voucher, and returns
		// that file.
		File pdf = App.preview(form);
		assertEquals(invoices(), pdf.getParentFile());
		assertTrue(pdf.getName().endsWith(".pdf"));
		// pdfText reads the PDF back as text, line by line, so the assertions can match whole
		// lines.
		String text = App.pdfText(pdf);
		assertTrue(text, text.startsWith("INVOICE\nShop\nAddress: 1 Main Road\n"
				+ "Billed To: Walk-in Invoice No.: B-7\nWalk-in Invoice Date: 10/06/2024\n"
				+ "3 Bazaar Road Remarks: counter sale\n"));
		// Item line: serial 1, name, tax 4.5499997 (the float sum of 3.64 and 0.91), qty 2, rate
		// 45.5, unit Nos and amount 91.0.
		assertTrue(text, text.contains("\n1 Rice 4.5499997 2 45.5 Nos 91.0\n"));
		assertTrue(text, text.contains("\n Discount -5\n"));
		// The form total is 95.55 - 5 = 90.55; the invoice shows the grand total as 91, in words
		// and in figures.
		assertTrue(text, text.contains("\nAmount in words: ninety one only Grand Total 91\n"));

		// With checkActivities on, Robolectric throws ActivityNotFoundException for an intent no
		// activity resolves, so the preview button's viewer cannot start and the app shows its
		// toast instead.
		shadowOf(form.getApplication()).checkActivities(true);
		App.click(form, R.id.btnPreview);
		assertEquals("Please install pdf reader to read pdf", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * From a retail voucher form: one item with its qty and the two tax amounts typed (a retail
	 * item form fills no tax).
	 */
	private static void taxedRetailItem(Activity form, String item, String qty, String tax1,
			String tax2) {
		Activity items = App.open(form, R.id.btnAddItems);
		Activity add = App.open(items, R.id.btnAddItems);
		App.choose(add, R.id.edtItemSales, item);
		App.type(add, R.id.edtQty, qty);
		App.choose(add, R.id.spnTax1Sales, "VAT");
		App.type(add, R.id.edt1AmountSales, tax1);
		App.choose(add, R.id.spnTax2Sales, "VAT");
		App.type(add, R.id.edtAmount2Sales, tax2);
		App.click(add, R.id.btnSaveItem);
		App.back(add, items);
		App.back(items, form);
	}

	@Test
	public void previewPurchaseAndRetailInvoices() {
		Activity options = Masters.company();
		App.stock(options, "Rice");
		Activity vouchers = App.vouchers(options);

		Activity form = App.open(App.open(vouchers, R.id.btnPurchase), R.id.btnAddPurchase);
		App.date(form, R.id.edtDatePurchase, 2024, 5, 10);
		App.party(form, R.id.spnPartyPurchase, "Cash");
		App.addItems(form, "Rice:4");
		String text = App.pdfText(App.preview(form));
		assertTrue(text, text.startsWith("INVOICE\nShop\nAddress: 1 Main Road\n"));
		// Four Rice total 191.1, shown on the invoice as 191.
		assertTrue(text, text.contains(
				"\nAmount in words: one hundred ninety one only Grand Total 191\n"));

		form = App.open(App.open(vouchers, R.id.btnRetailSalesVoucherWithoutInventory),
				R.id.btnAddSales);
		App.date(form, R.id.edtDateSales, 2024, 5, 10);
		App.party(form, R.id.spnPartySales, "Cash");
		// The taxed item: 3 x 45.5 = 136.5, plus 5.46 and 1.37 of tax.
		taxedRetailItem(form, "Rice", "3", "5.46", "1.37");
		App.addItems(form, "Rice:2");
		text = App.pdfText(App.preview(form));
		assertTrue(text, text.startsWith("INVOICE\nShop\nAddress: 1 Main Road\n"));
		// The second item was added with no tax, so its tax column shows 0.0.
		assertTrue(text, text.contains("\n2 Rice 0.0 2 45.5 Nos 91.0\n"));
		// 136.5 + 5.46 + 1.37 + 91 = 234.33, shown as 234.
		assertTrue(text, text.contains(
				"\nAmount in words: two hundred thirty four only Grand Total 234\n"));

		form = App.open(App.open(vouchers, R.id.btnRetailPurchaseVoucherWithoutInventory),
				R.id.btnAddPurchase);
		App.date(form, R.id.edtDatePurchase, 2024, 5, 10);
		App.party(form, R.id.spnPartyPurchase, "Cash");
		// 10 x 45.5 = 455, plus 18.20 and 4.55 of tax, gives 477.75.
		taxedRetailItem(form, "Rice", "10", "18.20", "4.55");
		App.addItems(form, "Rice:2");
		File pdf = App.preview(form);
		assertEquals(invoices(), pdf.getParentFile());
		text = App.pdfText(pdf);
		assertTrue(text, text.startsWith("INVOICE\nShop\nAddress: 1 Main Road\n"));
		// 477.75 + 91 = 568.75, shown as 569.
		assertTrue(text, text.contains(
				"\nAmount in words: five hundred sixty nine only Grand Total 569\n"));
	}
}
