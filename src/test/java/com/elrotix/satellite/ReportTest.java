/*
 * Robolectric tests of the accounting and inventory reports. Each test builds a company named Shop
 * with the Books and App helpers (enter, trade, stockInHand), then reads the screens back as text.
 * rows and lines turn a ListView into one line per adapter row; entries and balances format the
 * ledger report; viewed and mailed unwrap the chooser and send intents that the export menus
 * start. Exports are written under Constants.TOMPA_LOCATION once App.useTompaStorage has run, and
 * the PDF and XLS files are read back with App.pdfText and Books.xls. Periods change through
 * Books.period, whose months count from zero, so 5 is June.
 */
package com.elrotix.satellite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elrotix.satellite.App.Simple;
import com.elrotix.satellite.adapters.ItemSummaryAdapter;
import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Report jobs: J59-J75. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

	/** A list's rows: the texts of the views with these ids, joined by " | ", one row a line. */
	static String rows(ListView list, int... ids) {
		// Builds the text row by row so that a whole list can be compared with one expected
		// string.
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh by getView with no view to reuse, so every adapter row is
			// read, not only those that would fit on screen.
			View row = list.getAdapter().getView(i, null, list);
			for (int j = 0; j < ids.length; j++) {
				// The first column has no separator and each later column is preceded by " | ", so
				// an empty TextView leaves "|  |", as in a receipt row whose debit is blank: "...
				// | 1 |  | 1000.00".
				rows.append(j == 0 ? "" : " | ").append(((TextView) row.findViewById(ids[j])).getText());
			}
			// Every row ends with a newline, so an empty list gives "" and a one-row list ends
			// with "\n".
			rows.append('\n');
		}
		return rows.toString();
	}

	/** The ledger report's entries, one a line: date | particulars | type | no | debit | credit. */
	private static String entries(Activity report) {
		return rows((ListView) report.findViewById(R.id.lstLedgerReport), R.id.tvDateLedgerReport,
				R.id.tvParticularLedgerReport, R.id.tvVoucherTypeLedgerReport,
				R.id.tvVoucherNumberLedgerReport, R.id.tvDebitLedgerReport, R.id.tvCreditLedgerReport);
	}

	/** The ledger report's footer: opening, current total and closing, each "debit / credit". */
	private static String balances(Activity report) {
		// An empty side shows as nothing beside the slash. For example, "0.00 / ; 1000.00 /
		// 700.00; 300.00 / " reads as an opening of 0.00 debit, current totals of 1000.00 debit
		// and 700.00 credit, and a closing of 300.00 debit.
		return App.text(report, R.id.tvOpeningBalanceDebit) + " / " + App.text(report, R.id.tvOpeningBalanceCredit)
				+ "; " + App.text(report, R.id.tvCurrentBalanceDebit) + " / "
				+ App.text(report, R.id.tvCurrentBalanceCredit) + "; "
				+ App.text(report, R.id.tvClosingBalanceDebit) + " / " + App.text(report, R.id.tvCLosingBalanceCredit);
	}

	/** A final report's net rows: the Net Loss amount, whether its row shows, and whether Net Profit's is hidden. */
	private static String netRows(Activity report) {
		// The net rows are judged by their container views: a visible loss container adds "
		// shown", and a GONE profit container adds ", Net Profit hidden".
		return "Net Loss " + App.text(report, R.id.tvAmountNetLoss)
				+ (report.findViewById(R.id.hsvNetLoss).getVisibility() == View.VISIBLE ? " shown" : " hidden")
				+ (report.findViewById(R.id.hsvNetProfit).getVisibility() == View.GONE ? ", Net Profit hidden" : "");
	}

	/** J59: the day book lists the period's vouchers of every kind by date. */
	@Test
	public void dayBookListsThePeriodsVouchers() {
		// The particulars keep their leading spaces, and each voucher fills only its debit or its
		// credit column.
		Activity book = App.open(Books.accounting(Books.enter()), R.id.btnDayBook);
		assertEquals("Shop", App.text(book, R.id.tvCompanyNameDayBook));
		assertEquals("Curr. Period 01/04/2024 to 31/03/2025", App.text(book, R.id.tvPeriodDayBook));
		assertEquals("10/06/2024 |    Ravi | Receipt | 1 |  | 1000.00\n"
				+ "12/06/2024 |    Rent | Payment | 1 | 300.00 | \n"
				+ "14/06/2024 |    Rent | Journal | 1 | 200.00 | \n"
				+ "15/06/2024 |    Cash | Contra | 1 |  | 400.00\n",
				rows((ListView) book.findViewById(R.id.lstDayBook), R.id.tvDateDayBook,
						R.id.tvParticularsDayBook, R.id.tvVTypeDayBook, R.id.tvVNODayBook,
						R.id.tvDebitAmountDayBook, R.id.tvCreditAmountDayBook));
	}

	/** J60: the cash and bank book lists the cash and bank ledgers; a tap opens the ledger. */
	@Test
	public void cashBankBookOpensACashOrBankLedger() {
		Activity book = App.open(Books.accounting(Books.enter()), R.id.btnCashBankBook);
		assertEquals("Cash / Bank Books", App.text(book, R.id.tvTitleLedgerList));
		ListView list = (ListView) book.findViewById(R.id.lstLedgerNames);
		// The rows use the platform's android.R.id.text1 item, and only Cash and the bank ledger
		// are listed.
		assertEquals("Cash\nSBI\n", rows(list, android.R.id.text1));
		App.clickRow(list, android.R.id.text1, "SBI");
		Activity report = App.follow(book);
		assertEquals("Ledger: SBI", App.text(report, R.id.tvLedgerName));
		assertEquals("15/06/2024 | Cash | Contra | 1 | 400.00 | \n", entries(report));
		// The bank ledger opens at 5000.00 debit; the 400.00 contra debit brings it to 5400.00
		// debit.
		assertEquals("5000.00 / ; 400.00 / 0.00; 5400.00 / ", balances(report));
	}

	/** J61: a ledger's entries and balances, narration on and off, another period. */
	@Test
	public void ledgerReportShowsBalancesNarrationAndAnotherPeriod() {
		Activity options = Books.enter();
		Books.trade(options);
		Activity vat = Books.ledgerReport(Books.accounting(options), "VAT");
		assertEquals("05/06/2024 | Mala | Purchase | 1 | 7.28 | \n05/06/2024 | Mala | Purchase | 1 | 1.82 | \n"
				+ "16/06/2024 | Ravi | Sales | 1 |  | 3.64\n16/06/2024 | Ravi | Sales | 1 |  | 0.91\n"
				+ "16/06/2024 | Ravi | Sales | 1 |  | 1.82\n16/06/2024 | Ravi | Sales | 1 |  | 0.46\n"
				+ "19/06/2024 | Mala | Purchase |  | 30.00 | \n18/06/2024 | Ravi | Sales |  |  | 50.00\n", entries(vat));
		// Worked: debits 7.28 + 1.82 + 30.00 = 39.10 and credits 3.64 + 0.91 + 1.82 + 0.46 + 50.00
		// = 56.83, so the closing is 56.83 − 39.10 = 17.73 on the credit side.
		assertEquals(" / 0.00; 39.10 / 56.83;  / 17.73", balances(vat));
		Activity report = Books.ledgerReport(Books.accounting(options), "Cash");
		assertEquals("Shop", App.text(report, R.id.tvCompanyNameLedger));
		assertEquals("Curr. Period 01/04/2024 to 31/03/2025", App.text(report, R.id.tvPeriodLedger));
		// The entries come in the order the report gives them, not by date: the 10 June receipt
		// follows the 12 and 15 June entries.
		assertEquals("12/06/2024 | Rent | Payment | 1 |  | 300.00\n"
				+ "15/06/2024 | SBI | Contra | 1 |  | 400.00\n"
				+ "10/06/2024 | Ravi | Receipt | 1 | 1000.00 | \n", entries(report));
		assertEquals("0.00 / ; 1000.00 / 700.00; 300.00 / ", balances(report));

		// The options menu's narration item shows each narration under its particulars, after a
		// newline.
		App.click(report, R.id.ivOptionsMenuLedger);
		App.menu(R.id.narration);
		assertEquals("12/06/2024 | Rent\nJune rent | Payment | 1 |  | 300.00\n"
				+ "15/06/2024 | SBI | Contra | 1 |  | 400.00\n"
				+ "10/06/2024 | Ravi\nJune dues | Receipt | 1 | 1000.00 | \n", entries(report));

		App.click(report, R.id.ivPeriod);
		// Pressing the end date before a start date gives this toast, and the period dialog stays
		// open for Books.period.
		App.clickInDialog(R.id.edtFinyrtoDatePicker);
		assertEquals("Please select starting date", ShadowToast.getTextOfLatestToast());
		// Month 5 is June, so the period runs from 11 to 30 June.
		Books.period(2024, 5, 11, 2024, 5, 30);
		assertEquals("Curr. Period 11/06/2024 to 30/06/2024", App.text(report, R.id.tvPeriodLedger));
		assertEquals("12/06/2024 | Rent\nJune rent | Payment | 1 |  | 300.00\n"
				+ "15/06/2024 | SBI | Contra | 1 |  | 400.00\n", entries(report));
		// The 10 June receipt now falls before the period and becomes the 1000.00 debit opening;
		// 1000 − 700 = 300.00 debit closing.
		assertEquals("1000.00 / ; 0.00 / 700.00; 300.00 / ", balances(report));

		App.click(report, R.id.ivOptionsMenuLedger);
		// With narration on, the same menu item now reads "Report Without Narration", and choosing
		// it again hides the narrations.
		assertEquals("Report Without Narration", org.robolectric.shadows.ShadowPopupMenu
				.getLatestPopupMenu().getMenu().getItem(0).getTitle());
		App.menu(R.id.narration);
		assertEquals("12/06/2024 | Rent | Payment | 1 |  | 300.00\n"
				+ "15/06/2024 | SBI | Contra | 1 |  | 400.00\n", entries(report));

		Activity mala = Books.ledgerReport(Books.accounting(options), "Mala");
		App.click(mala, R.id.ivPeriod);
		Books.period(2024, 5, 20, 2024, 5, 30);
		assertEquals("", entries(mala));
		// Both supplier purchases, 191.10 on 5 June and 630.00 on 19 June, fall before 20 June, so
		// 821.10 credit is both the opening and the closing, and no entries show.
		assertEquals(" / 821.10; 0.00 / 0.00;  / 821.10", balances(mala));
	}

	/** In the ledger report's search dialog: field, match or voucher type, value; then Ok. */
	private static void search(Activity report, int field, int choice, String value) {
		App.click(report, R.id.ivSearchMenuLedger);
		// The search icon opens a platform AlertDialog; its views and its positive button are used
		// directly.
		android.app.AlertDialog dialog = (android.app.AlertDialog) App.dialog();
		((Spinner) dialog.findViewById(R.id.spnTypeOfIndo)).setSelection(field);
		// Running the looper after the field is chosen lets the spinner's listener set up the
		// dialog for that field before the choice and the value are filled in.
		App.idle();
		// The field positions, as the assertions below show, are 0 date, 1 particulars, 2 voucher
		// type, 3 debit, 4 credit and 5 narration. Only particulars and narration use the match
		// spinner.
		if (field == 1 || field == 5) {
			((Spinner) dialog.findViewById(R.id.spnHavingInfo)).setSelection(choice);
		} else if (field == 2) {
			((Spinner) dialog.findViewById(R.id.spnVCHType)).setSelection(choice);
		} else if (field == 0) {
			App.clickInDialog(R.id.edtDate);
			// For a date search, the value is a day of June 2024, picked in the date dialog.
			App.pickDate(2024, 5, Integer.parseInt(value));
		}
		// Date and voucher type searches take no typed value.
		if (field != 0 && field != 2) {
			((EditText) dialog.findViewById(R.id.edtValue)).setText(value);
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button applies the search, and the looper run lets the list and totals
		// refresh.
		App.idle();
	}

	private static void clearSearch(Activity report) {
		// A search is undone through the options menu, which brings all entries back.
		App.click(report, R.id.ivOptionsMenuLedger);
		App.menu(R.id.clearSearch);
	}

	/** J61: the searches by particulars, amount, voucher type, date and narration. */
	@Test
	public void ledgerReportSearches() {
		Activity accounting = Books.accounting(Books.enter());
		Activity report = Books.ledgerReport(accounting, "Cash");
		// Particulars containing "r" match the rent payment and the debtor's receipt but not the
		// bank contra. The totals are computed over the matches only: 1000 − 300 = 700.00 debit.
		search(report, 1, 0, "r");
		assertEquals("12/06/2024 | Rent | Payment | 1 |  | 300.00\n"
				+ "10/06/2024 | Ravi | Receipt | 1 | 1000.00 | \n", entries(report));
		assertEquals("0.00 / ; 1000.00 / 300.00; 700.00 / ", balances(report));
		// A credit of 300 leaves only the rent payment, so the closing is 300.00 on the credit
		// side.
		search(report, 4, 0, "300");
		assertEquals("12/06/2024 | Rent | Payment | 1 |  | 300.00\n", entries(report));
		assertEquals("0.00 / ; 0.00 / 300.00;  / 300.00", balances(report));
		// No Cash entry has a debit of 300, so the list comes back empty.
		search(report, 3, 0, "300");
		assertEquals("", entries(report));

		clearSearch(report);
		// After the search is cleared, all three Cash entries show again.
		assertEquals(3, ((ListView) report.findViewById(R.id.lstLedgerReport)).getAdapter().getCount());
		search(report, 3, 0, "1000");
		assertEquals("10/06/2024 | Ravi | Receipt | 1 | 1000.00 | \n", entries(report));
		clearSearch(report);
		// Voucher type position 3 selects the contra entry.
		search(report, 2, 3, null);
		assertEquals("15/06/2024 | SBI | Contra | 1 |  | 400.00\n", entries(report));
		clearSearch(report);
		// Day 12 finds the 12 June payment.
		search(report, 0, 0, "12");
		assertEquals("12/06/2024 | Rent | Payment | 1 |  | 300.00\n", entries(report));
		clearSearch(report);
		// The narration choice at position 0 with "june" in lower case matches both narrated
		// entries. The choice at position 1 with "JUNE DUES" leaves only the receipt.
		search(report, 5, 0, "june");
		assertEquals("12/06/2024 | Rent | Payment | 1 |  | 300.00\n"
				+ "10/06/2024 | Ravi | Receipt | 1 | 1000.00 | \n", entries(report));
		clearSearch(report);
		search(report, 5, 1, "JUNE DUES");
		assertEquals("10/06/2024 | Ravi | Receipt | 1 | 1000.00 | \n", entries(report));

		report = Books.ledgerReport(accounting, "Ravi");
		// In the debtor's ledger, "CASH" in capitals still finds the Cash receipt.
		search(report, 1, 0, "CASH");
		assertEquals("10/06/2024 | Cash | Receipt | 1 |  | 1000.00\n", entries(report));
	}

	/** J61: PDF and XLS exports, their mail intents (with the ledger's address), SMS, share. */
	@Test
	public void ledgerReportExportsMailsAndMessages() throws Exception {
		// Storage is set up before any export, so the files land under Constants.TOMPA_LOCATION.
		App.useTompaStorage();
		Activity accounting = Books.accounting(Books.enter());
		Activity report = Books.ledgerReport(accounting, "Ravi");

		App.click(report, R.id.ivOptionsMenuLedger);
		App.menu(R.id.exportAsPdfMenu);
		Intent chooser = shadowOf(report).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("application/pdf", view.getType());
		File pdf = new File(view.getData().getPath());
		// The PDF goes into the company's folder, named after the ledger.
		assertEquals(new File(Constants.TOMPA_LOCATION + "/Shop/ledger_Ravi.pdf"), pdf);
		// Worked: the opening is 500.00 debit and the credits are 1000 + 200 = 1200, so the
		// closing is 1200 − 500 = 700.00 credit.
		assertEquals("Shop\nLedger: Ravi\nAddress: 2 Hill Street\nEmail Address: ravi@example.com\n"
				+ "Contact No: \nCurr. Period 01/04/2024 to 31/03/2025\n"
				+ "Date Particulars Voucher Type Voucher No Debit Credit\n"
				+ "10/06/2024 Cash Receipt 1 1000.00\n14/06/2024 Rent Journal 1 200.00\n"
				+ "Opening 500.00\nBalance\nCurrent Total 0.00 1200.00\nClosing Balance 700.00\n",
				App.pdfText(pdf));

		App.click(report, R.id.ivOptionsMenuLedger);
		App.menu(R.id.exportAsExcel);
		assertEquals("Excel sheet generated successfully", ShadowToast.getTextOfLatestToast());
		// The sheet holds numbers without their trailing zeros (1000, 500). Unlike the PDF, it
		// adds the company address and a narration column.
		assertEquals("Shop\nCompany Address: 1 Main Road\nLedger: Ravi\nAddress: 2 Hill Street\n"
				+ "Email Address: ravi@example.com\n"
				+ "Date | Particulars | Voucher Type | Voucher No | Debit | Credit | Narration\n"
				+ "10/06/2024 | Cash | Receipt | 1 |  | 1000 | June dues\n"
				+ "14/06/2024 | Rent | Journal | 1 |  | 200\n"
				+ "Opening Balance |  |  |  | 500\nCurrent Total |  |  |  | 0 | 1200\n"
				+ "Closing Balance |  |  |  |  | 700\n",
				Books.xls(new File(Constants.TOMPA_LOCATION + "/Shop/ledger_Ravi.xls")));

		App.click(report, R.id.ivOptionsMenuLedger);
		App.menu(R.id.mailExcel);
		Intent mail = shadowOf(report).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Excel Report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("ledger_Ravi.xls", Books.stream(mail).getName());

		App.click(report, R.id.ivOptionsMenuLedger);
		App.menu(R.id.mailPdf);
		// Mailing the PDF of a ledger that has an e-mail address asks first, offering to change it
		// or send to it.
		assertEquals("Default mail address for Ravi is ravi@example.com ?\nChange and send\nSend\n",
				App.dialogText());
		App.press("Change and send");
		mail = shadowOf(report).getNextStartedActivity();
		assertEquals("PDF Report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(pdf, Books.stream(mail));
		// "Change and send" leaves the recipient empty for the mail app, while "Send" fills in the
		// ledger's stored address.
		assertNull(mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		App.click(report, R.id.ivOptionsMenuLedger);
		App.menu(R.id.mailPdf);
		App.press("Send");
		assertEquals("[ravi@example.com]", java.util.Arrays.toString(
				shadowOf(report).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL)));

		App.click(report, R.id.ivOptionsMenuLedger);
		App.menu(R.id.sendSms);
		Intent sms = shadowOf(report).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		// The message states the 700.00 credit closing balance.
		assertEquals("Please note that Ledger balance for : Ravi Is Rs. 700.00 Cr.  as per our books."
				+ "\n-Sent using Tally On Mobile", sms.getStringExtra("sms_body"));
		App.click(report, R.id.ivOptionsMenuLedger);
		App.menu(R.id.shareWhatsapp);
		// Sharing starts a chooser whose inner ACTION_SEND carries the same text as the SMS.
		Intent share = shadowOf(report).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(sms.getStringExtra("sms_body"), share.getStringExtra(Intent.EXTRA_TEXT));
		App.click(report, R.id.ivOptionsMenuLedger);
		App.menu(R.id.addNewVoucher);
		assertEquals(VouchersOptions.class.getName(),
				shadowOf(report).getNextStartedActivity().getComponent().getClassName());

		Activity cash = Books.ledgerReport(accounting, "Cash");
		App.click(cash, R.id.ivOptionsMenuLedger);
		App.menu(R.id.mailPdf);
		mail = shadowOf(cash).getNextStartedActivity();
		assertEquals("ledger_Cash.pdf", Books.stream(mail).getName());
		// Cash has no e-mail address, so no question is asked and the mail starts at once without
		// a recipient.
		assertNull(mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	/** J61: a tap opens the voucher's editor; a long press deletes the voucher. */
	@Test
	public void ledgerReportEditsAndDeletesVouchers() {
		Activity options = Books.enter();
		Activity accounting = Books.accounting(options);
		Activity cash = Books.ledgerReport(accounting, "Cash");
		ListView rows = (ListView) cash.findViewById(R.id.lstLedgerReport);
		// The row's voucher type chooses the editor that opens: Cash row 0 is the payment and row
		// 1 the contra.
		assertEquals(EditPaymentVoucher.class, App.openRow(cash, rows, 0).getClass());
		assertEquals(EditContraVoucher.class, App.openRow(cash, rows, 1).getClass());

		Activity report = Books.ledgerReport(accounting, "Ravi");
		rows = (ListView) report.findViewById(R.id.lstLedgerReport);
		assertEquals(EditJournalVoucher.class, App.openRow(report, rows, 1).getClass());
		Activity edit = App.openRow(report, rows, 0);
		// Debtor row 0 is the 1000 receipt.
		assertEquals("1000", ((EditText) edit.findViewById(R.id.edtAmountReceipt)).getText().toString());
		App.type(edit, R.id.edtAmountReceipt, "900");
		App.click(edit, R.id.btnSaveReceipt);
		App.back(edit, report);
		assertEquals("10/06/2024 | Cash | Receipt | 1 |  | 900.00\n"
				+ "14/06/2024 | Rent | Journal | 1 |  | 200.00\n", entries(report));
		// Worked: the credits are now 900 + 200 = 1100 against an opening of 500 debit, so the
		// closing is 600.00 credit.
		assertEquals("500.00 / ; 0.00 / 1100.00;  / 600.00", balances(report));

		// The long-click listener is called directly with a freshly built row view at position 1,
		// and the looper run shows its option list.
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getAdapter().getView(1, null, rows), 1, 1);
		App.idle();
		App.pick("Delete");
		assertEquals("Are you sure to delete selected voucher?\nNo\nYes\n", App.dialogText());
		App.press("No");
		// Answering No keeps both entries.
		assertEquals(2, rows.getAdapter().getCount());
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getAdapter().getView(1, null, rows), 1, 1);
		App.idle();
		App.pick("Delete");
		App.press("Yes");
		assertEquals("Voucher Deleted Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("10/06/2024 | Cash | Receipt | 1 |  | 900.00\n", entries(report));
		// With the 200 journal gone, 900 − 500 = 400.00 credit.
		assertEquals("500.00 / ; 0.00 / 900.00;  / 400.00", balances(report));
		// The journal voucher is removed from the database, not only from the list.
		assertEquals(0, new DBHandler(report).getAllJournalVouchers().size());

		Books.trade(options);
		// A retail sale and a retail purchase of one Rice on 20 June, both for Cash, each
		// totalling 45.5, the item's price.
		for (App.Stock kind : new App.Stock[]{App.Stock.RETAIL_SALES, App.Stock.RETAIL_PURCHASE}) {
			App.saveStock(App.open(App.open(App.vouchers(options), kind.menu), kind.add), kind, 20, "Cash", "",
					kind == App.Stock.RETAIL_SALES ? "Rice:1:Sales" : "Rice:1:Purchase");
		}
		cash = Books.ledgerReport(accounting, "Cash");
		rows = (ListView) cash.findViewById(R.id.lstLedgerReport);
		// Cash row 2 is the retail purchase and row 3 the retail sale.
		edit = App.openRow(cash, rows, 2);
		assertEquals(CreateRetailPurchaseVoucherELROTIX.class, edit.getClass());
		assertEquals("45.5", App.text(edit, R.id.edtGrandTotalPurchase));
		edit = App.openRow(cash, rows, 3);
		assertEquals(CreateRetailSalesVoucher.class, edit.getClass());
		assertEquals("45.5", App.text(edit, R.id.edtGrandTotalSales));
		Activity purchase = Books.ledgerReport(accounting, "Purchase");
		edit = App.openRow(purchase, (ListView) purchase.findViewById(R.id.lstLedgerReport), 1);
		assertEquals(CreateRetailPurchaseVoucherELROTIX.class, edit.getClass());
		assertEquals("45.5", App.text(edit, R.id.edtGrandTotalPurchase));
		// Deleting Cash row 2 removes the retail purchase, so the sales ledger below still lists
		// the 20 June retail sale.
		App.deleteRow(rows, 2);
		App.press("Yes");
		Activity sales = Books.ledgerReport(accounting, "Sales");
		// The 91.00 and 45.50 credits of 16 June are the two item lines of one sale.
		assertEquals("16/06/2024 | Ravi | Sales | 1 |  | 91.00\n16/06/2024 | Ravi | Sales | 1 |  | 45.50\n"
				+ "20/06/2024 | Cash | Sales | 1 |  | 45.50\n18/06/2024 | Ravi | Sales |  |  | 1000.00\n", entries(sales));
		rows = (ListView) sales.findViewById(R.id.lstLedgerReport);
		edit = App.openRow(sales, rows, 0);
		assertEquals("counter", App.text(edit, R.id.edtNarrationSales));
		edit = App.openRow(sales, rows, 2);
		assertEquals(CreateRetailSalesVoucher.class, edit.getClass());
		assertEquals("45.5", App.text(edit, R.id.edtGrandTotalSales));
		App.deleteRow(rows, 2);
		App.press("Yes");
		DBHandler db = new DBHandler(cash);
		// Both retail vouchers are gone, while the two trade vouchers read by these two calls
		// remain.
		assertEquals(0, db.getAllRetailSalesVouchersELROTIX().size() + db.getAllREtailPurchaseVouchersELROTIX().size());
		assertEquals(2, db.getAllSalesVouchersELROTIX().size() + db.getAllPurchaseVouchersELROTIX().size());
		report = Books.ledgerReport(accounting, "Ravi");
		rows = (ListView) report.findViewById(R.id.lstLedgerReport);
		edit = App.openRow(report, rows, 2);
		assertEquals(EditSalesVoucher.class, edit.getClass());
		assertEquals("1050", App.text(edit, R.id.edtGrandTotalSales));
		App.deleteRow(rows, 2);
		App.press("Yes");
		App.deleteRow(rows, 0);
		App.press("Yes");
		// The two deletions leave only the edited 900 receipt in the debtor's ledger.
		assertEquals("10/06/2024 | Cash | Receipt | 1 |  | 900.00\n", entries(report));
		Activity mala = Books.ledgerReport(accounting, "Mala");
		rows = (ListView) mala.findViewById(R.id.lstLedgerReport);
		edit = App.openRow(mala, rows, 1);
		assertEquals(EditPurchaseVoucher.class, edit.getClass());
		assertEquals("630", App.text(edit, R.id.edtGrandTotalPurchase));
		App.deleteRow(rows, 1);
		App.press("Yes");
		App.deleteRow(rows, 0);
		App.press("Yes");
		assertEquals("", entries(mala));
		// No sales or purchase vouchers remain in any of these tables.
		assertEquals(0, db.getAllSalesVouchers().size() + db.getAllSalesVouchersELROTIX().size()
				+ db.getAllPurchaseVouchers().size());
	}

	/** J62: the list of accounts numbers the ledgers, has no add button and deletes unused ones. */
	@Test
	public void listOfAccountsDeletesLedgersWithoutTransactions() {
		Activity accounts = App.open(Books.accounting(Books.enter()), R.id.btnListOfAccounts);
		// This list has no add button.
		assertEquals(View.GONE, accounts.findViewById(R.id.btnAddAccountMaster).getVisibility());
		ListView list = (ListView) accounts.findViewById(R.id.lstAccountMaster);
		// Serial numbers start at 1 and follow the order of the six ledgers.
		assertEquals("1 | Cash | Cash-in-hand\n2 | Profit & Loss A/c | \n3 | Ravi | Sundry Debtors\n"
				+ "4 | SBI | Bank Accounts\n5 | Rent | Indirect Expenses\n6 | Capital | Capital Account\n",
				rows(list, R.id.tvSerialNumber, R.id.tvNameAccountMasterEven, R.id.tvUnderAccountMasterEven));
		App.longClickRow(list, R.id.tvNameAccountMasterEven, "Capital");
		App.pick("Delete");
		assertEquals("Are you sure to delete \nCapital?\nNo\nYes\n", App.dialogText());
		App.press("Yes");
		App.longClickRow(list, R.id.tvNameAccountMasterEven, "Cash");
		// Delete All keeps every ledger that has a transaction. Of the five left after Capital is
		// deleted, only Profit & Loss A/c goes, which leaves four.
		App.pick("Delete All");
		App.press("Yes");
		assertEquals("Information\nLedgers without any transactions are deleted.\nOk\n", App.dialogText());
		assertEquals("[Cash, Ravi, SBI, Rent]", new DBHandler(accounts).getAllLedgerNames().toString());
		assertEquals(4, list.getAdapter().getCount());
	}

	/** J63: the address book lists the ledgers that have an address, e-mail or number. */
	@Test
	public void addressBookListsLedgersWithContactDetails() {
		Activity book = App.open(Books.accounting(Books.enter()), R.id.btnAddressBook);
		assertEquals("Shop", App.text(book, R.id.tvCompanyNameAddressBook));
		// Only the debtor has contact details; its empty number leaves the last column blank.
		assertEquals("Ravi | 2 Hill Street | ravi@example.com | \n",
				rows((ListView) book.findViewById(R.id.lstContactList), R.id.tvNameAddressBook,
						R.id.tvAddressAddressBook, R.id.tvEmailAddressBook, R.id.tvContactNoAddressBook));
	}

	/** The file shown by the ACTION_VIEW intent inside the chooser that the screen started last. */
	private static File viewed(Activity screen) {
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps an ACTION_VIEW intent, and the file is taken from its data path, which
		// tests then compare with File equality.
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		return new File(view.getData().getPath());
	}

	/** The mail intent the screen started last: its subject, and the attached file. */
	private static File mailed(Activity screen, String subject) {
		Intent mail = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The attached file is read from the send intent by Books.stream.
		return Books.stream(mail);
	}

	/** In the screen's popup menu (opened with the view menuId): the item itemId. */
	private static void popup(Activity screen, int menuId, int itemId) {
		// Clicks the view that opens the popup, then picks the item from the latest popup menu.
		App.click(screen, menuId);
		App.menu(itemId);
	}

	/** J72: closing balances in two columns, the opening difference, exports, mail, drill-down. */
	@Test
	public void twoColumnTrialBalance() throws Exception {
		App.useTompaStorage();
		Activity options = Books.enter();
		Activity balance = Books.trialBalance(options, R.id.btnTwoColTrialBal);
		// Before the trade vouchers and the loan are added, both sides total 6200.00.
		assertEquals("6200.00 / 6200.00",
				App.text(balance, R.id.tvTotalDebit) + " / " + App.text(balance, R.id.tvTotalCredit));
		// Adds a liability ledger with an 800 opening credit.
		Books.ledger(options, "Loan", "Loans (Liability)", "800", 0);
		Books.trade(options);
		balance = Books.trialBalance(options, R.id.btnTwoColTrialBal);
		assertEquals("Curr. Period 01/04/2024 to 31/03/2025", App.text(balance, R.id.tvPeriodTrialBalTwoCol));
		ListView list = (ListView) balance.findViewById(R.id.lstTwoColumnTrialBalance);
		String rows = "   Cash | 300.00 | 0\n   Ravi | 493.32 | 0\n   SBI | 5400.00 | 0\n"
				+ "   Rent | 500.00 | 0\n   Capital | 0 | 5500.00\n   Loan | 0 | 800.00\n   Sales | 0 | 1136.50\n"
				+ "   Purchase | 782.00 | 0\n   VAT | 0 | 17.73\n   Mala | 0 | 821.10\n   Rice | 546.00 | 0\n"
				+ "   Wheat | 409.50 | 0\nDiff. in opening balance | 0 | 155.50\n";
		assertEquals(rows, rows(list, R.id.tvParticularsTBCA, R.id.tvDebit, R.id.tvCredit));
		// Worked: 5500 + 800 + 1136.50 + 17.73 + 821.10 + 155.50 = 8430.83; the opening difference
		// row brings the credit side up to the debit side.
		assertEquals("8430.83 / 8430.83",
				App.text(balance, R.id.tvTotalDebit) + " / " + App.text(balance, R.id.tvTotalCredit));

		popup(balance, R.id.ivOptionsMenuTrialBalTwoCol, R.id.exportAsPdfMenu);
		File pdf = viewed(balance);
		assertEquals("Trial Balance Two Col.pdf", pdf.getName());
		assertEquals("Shop\nTrial Balance\nCurr. Period 01/04/2024 to 31/03/2025\n"
				+ "Particulars Debit Credit\n   Cash 300.00 0\n   Ravi 493.32 0\n   SBI 5400.00 0\n"
				+ "   Rent 500.00 0\n   Capital 0 5500.00\n   Loan 0 800.00\n   Sales 0 1136.50\n   Purchase 782.00 0\n"
				+ "   VAT 0 17.73\n   Mala 0 821.10\n   Rice 546.00 0\n   Wheat 409.50 0\n"
				+ "Diff. in opening balance 0 155.50\n8430.83 8430.83\n", App.pdfText(pdf));
		popup(balance, R.id.ivOptionsMenuTrialBalTwoCol, R.id.mailPdf);
		assertEquals(pdf, mailed(balance, "PDF Report"));
		popup(balance, R.id.ivOptionsMenuTrialBalTwoCol, R.id.exportAsExcel);
		assertEquals("Excel sheet successfully generated", ShadowToast.getTextOfLatestToast());
		popup(balance, R.id.ivOptionsMenuTrialBalTwoCol, R.id.mailExcel);
		File xls = mailed(balance, "Excel Report");
		// The sheet's file name carries a number, so it is matched with a pattern.
		assertTrue(xls.getName().matches("Trial Balance Two Col \\d+\\.xls"));
		assertEquals("Shop\nTrial Balance\nCurr. Period 01/04/2024 to 31/03/2025\n"
				+ "Particulars | Debit | Credit\n   Cash | 300 | 0\n   Ravi | 493.32 | 0\n"
				+ "   SBI | 5400 | 0\n   Rent | 500 | 0\n   Capital | 0 | 5500\n   Loan | 0 | 800\n"
				+ "   Sales | 0 | 1136.5\n   Purchase | 782 | 0\n   VAT | 0 | 17.73\n   Mala | 0 | 821.1\n"
				+ "   Rice | 546 | 0\n   Wheat | 409.5 | 0\n"
				+ "Diff. in opening balance | 0 | 155.5\nTotal | 8430.83 | 8430.83\n", Books.xls(xls));

		// The row's text includes its leading spaces, and clicking it opens that ledger's report.
		App.clickRow(list, R.id.tvParticularsTBCA, "   Ravi");
		Activity report = App.follow(balance);
		assertEquals("Ledger: Ravi", App.text(report, R.id.tvLedgerName));

		App.click(balance, R.id.ivPeriod);
		Books.period(2024, 5, 13, 2024, 5, 30);
		assertEquals("Curr. Period 13/06/2024 to 30/06/2024", App.text(balance, R.id.tvPeriodTrialBalTwoCol));
		// The 13 to 30 June rows equal the full-year ones: the columns are balances at 30 June,
		// and no voucher is dated later.
		assertEquals(rows, rows(list, R.id.tvParticularsTBCA, R.id.tvDebit, R.id.tvCredit));
		App.click(balance, R.id.ivPeriod);
		Books.period(2024, 5, 1, 2024, 5, 15);
		// Ending at 15 June drops the sales of 16 and 18 June: the Sales row goes, and the debtor
		// stands at 700.00 credit.
		assertEquals("   Cash | 300.00 | 0\n   Ravi | 0 | 700.00\n   SBI | 5400.00 | 0\n   Rent | 500.00 | 0\n"
				+ "   Capital | 0 | 5500.00\n   Loan | 0 | 800.00\n   Purchase | 182.00 | 0\n   VAT | 9.10 | 0\n"
				+ "   Mala | 0 | 191.10\n   Rice | 637.00 | 0\n   Wheat | 455.00 | 0\n"
				+ "Diff. in opening balance | 0 | 292.00\n", rows(list, R.id.tvParticularsTBCA, R.id.tvDebit, R.id.tvCredit));
		assertEquals("7483.10 / 7483.10",
				App.text(balance, R.id.tvTotalDebit) + " / " + App.text(balance, R.id.tvTotalCredit));
		Books.ledger(options, "Deposit", "Loans (Liability)", "110", 0);
		App.click(balance, R.id.ivPeriod);
		Books.period(2024, 5, 1, 2024, 5, 4);
		// Worked: debits 500 + 5000 + 455 + 455 = 6410 and credits 5500 + 800 + 110 = 6410, so the
		// new Deposit closes the gap and no difference row appears.
		String balanced = "   Ravi | 500.00 | 0\n   SBI | 5000.00 | 0\n   Capital | 0 | 5500.00\n   Loan | 0 | 800.00\n"
				+ "   Deposit | 0 | 110.00\n   Rice | 455.00 | 0\n   Wheat | 455.00 | 0\n";
		assertEquals(balanced, rows(list, R.id.tvParticularsTBCA, R.id.tvDebit, R.id.tvCredit));
		assertEquals("6410.00 / 6410.00",
				App.text(balance, R.id.tvTotalDebit) + " / " + App.text(balance, R.id.tvTotalCredit));
		popup(balance, R.id.ivOptionsMenuTrialBalTwoCol, R.id.exportAsPdfMenu);
		// Removing " |" turns the screen rows into the space-separated lines of the PDF.
		assertEquals("Shop\nTrial Balance\nCurr. Period 01/06/2024 to 04/06/2024\nParticulars Debit Credit\n"
				+ balanced.replace(" |", "") + "6410.00 6410.00\n", App.pdfText(viewed(balance)));
	}

	/**
	 * J73: opening, debit, credit and closing of each ledger and stock, the opening difference;
	 * the debit and credit totals stand under their headings on the screen and in the exports.
	 */
	@Test
	public void fourColumnTrialBalance() throws Exception {
		App.useTompaStorage();
		Activity options = Books.enter();
		Books.stockInHand(options);
		// A journal of 200 between the debtor and the Stock ledger, on day 20.
		Books.voucher(options, Simple.JOURNAL, 20, "Ravi", "Stock", "200", "");
		Books.trade(options);
		Activity balance = Books.trialBalance(options, R.id.btnFourColTrialBal);
		ListView list = (ListView) balance.findViewById(R.id.lstFourCol);
		assertEquals("Cash | 0.00Dr | 1000.00 | 700.00 | 300.00Dr\n"
				+ "Profit & Loss A/c | 0.00Dr | 0.00 | 0.00 | 0.00Dr\n"
				+ "Ravi | 500.00Dr | 1193.32 | 1400.00 | 293.32Dr\n"
				+ "SBI | 5000.00Dr | 400.00 | 0.00 | 5400.00Dr\n"
				+ "Rent | 0.00Dr | 500.00 | 0.00 | 500.00Dr\n"
				+ "Capital | 5500.00Cr | 0.00 | 0.00 | 5500.00Cr\n"
				+ "Owner | 1000.00Cr | 0.00 | 0.00 | 1000.00Cr\n"
				+ "Sales | 0.00Dr | 0.00 | 1136.50 | 1136.50Cr\n"
				+ "Purchase | 0.00Dr | 782.00 | 0.00 | 782.00Dr\n"
				+ "VAT | 0.00Dr | 39.10 | 56.83 | 17.73Cr\n"
				+ "Mala | 0.00Dr | 0.00 | 821.10 | 821.10Cr\n"
				+ "Stock | 1000.00Dr | 0.00 | 0.00 | 1800.00Dr\n"
				+ "Diff. in opening balance | 0.00Dr |  |  | \n",
				rows(list, R.id.tvParticularsFourColAdapter, R.id.tvOpeningBalanceFourColAdapter,
						R.id.tvDebitFourColAdapter, R.id.tvCreditFourColAdapter,
						R.id.tvClosingBalanceFourColAdapter));
		// The header row is found by its first text, "Particulars".
		assertEquals("Particulars | Opening | Debit | Credit | Closing",
				Books.row(balance.getWindow().getDecorView(), "Particulars"));
		// The totals row is the parent of the credit total's view, read as one line of texts.
		assertEquals("Total | 3914.43 | 4114.42",
				Books.texts((View) balance.findViewById(R.id.tvTotalCreditFourCol).getParent()));

		popup(balance, R.id.ivOptionsMenuTrialFourCol, R.id.exportAsPdfMenu);
		File pdf = viewed(balance);
		assertEquals("Trial Balance Four Col.pdf", pdf.getName());
		String text = App.pdfText(pdf);
		// The full text is passed as the message, so a failure shows everything the PDF holds.
		assertTrue(text, text.startsWith("Shop\nTrial Balance\nCurr. Period 01/04/2024 to 31/03/2025\n"
				+ "Particulars Opening Balance Debit Credit Closing Balance\n"
				+ "Cash 0.00Dr 1000.00 700.00 300.00Dr\n"));
		// In the PDF, "Diff. in opening balance" wraps onto a second line.
		assertTrue(text, text.endsWith("Stock 1000.00Dr 0.00 0.00 1800.00Dr\n"
				+ "Diff. in opening 0.00Dr\nbalance\n3914.43 4114.42\n"));
		popup(balance, R.id.ivOptionsMenuTrialFourCol, R.id.mailPdf);
		assertEquals(pdf, mailed(balance, "PDF Report"));
		popup(balance, R.id.ivOptionsMenuTrialFourCol, R.id.mailExcel);
		File xls = mailed(balance, "Excel Report");
		assertTrue(xls.getName().matches("Trial Balance Four Col \\d+\\.xls"));
		text = Books.xls(xls);
		assertTrue(text, text.startsWith("Shop\nTrial Balance\nCurr. Period 01/04/2024 to 31/03/2025\n"
				+ "Particulars | Opening Balance | Debit | Credit | Closing Balance\n"));
		assertTrue(text, text.endsWith("Stock | 1000.00Dr | 0.00 | 0.00 | 1800.00Dr\n"
				+ "Diff. in opening balance | 0.00Dr\n3914.43 | 4114.42\n"));

		App.clickRow(list, R.id.tvParticularsFourColAdapter, "Rent");
		assertEquals("Ledger: Rent", App.text(App.follow(balance), R.id.tvLedgerName));
		App.click(balance, R.id.ivPeriod);
		Books.period(2024, 5, 13, 2024, 5, 30);
		assertTrue(rows(list, R.id.tvParticularsFourColAdapter, R.id.tvOpeningBalanceFourColAdapter,
				R.id.tvDebitFourColAdapter, R.id.tvCreditFourColAdapter,
				R.id.tvClosingBalanceFourColAdapter).startsWith("Cash | 700.00Dr | 0.00 | 400.00 | 300.00Dr\n"));
		assertEquals("Total | 2423.32 | 2623.32",
				Books.texts((View) balance.findViewById(R.id.tvTotalCreditFourCol).getParent()));
	}

	/** The rows a list shows (with an expandable list: its groups and open children), one a line. */
	private static String lines(Activity screen, int listId) {
		// Unlike rows, each line takes every text in the row view through Books.texts, so group
		// rows and child rows read alike.
		ListView list = (ListView) screen.findViewById(listId);
		StringBuilder lines = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			lines.append(Books.texts(list.getAdapter().getView(i, null, list))).append('\n');
		}
		return lines.toString();
	}

	/** J74: profit and loss in two parts from the books and stock, detailed, exports, mail, period. */
	@Test
	public void profitAndLoss() throws Exception {
		App.useTompaStorage();
		Activity options = Books.enter("add_show");
		Books.stockInHand(options);
		Books.trade(options);
		Activity account = Books.finalReport(options, R.id.btnProfitAndLossFinalReports);
		int expenses = R.id.lstProfitAndLossPartTwosPurchase, incomes = R.id.lstProfitAndLossPartTwosSales;
		// Worked: 1136.50 + 1800 closing stock = 2936.50, and 1000 + 782 + 0 = 1782, so the gross
		// profit is 2936.50 − 1782 = 1154.50.
		assertEquals("Opening Stock | 1000.00\nPurchase Accounts | 782.00\nDirect Expenses | 0.00\n"
				+ "Gross Profit | 1154.50\n  | 2936.50\nIndirect Expenses | 500.00\n", lines(account, expenses));
		assertEquals("Sales Accounts | 1136.50\nDirect Incomes | 0.00\nClosing Stock | 1800.00\n  | 2936.50\n"
				+ "Gross Profit b/f  | 1154.50\nIndirect Income | 0.00\n", lines(account, incomes));
		// The net profit is 1154.50 − 500 indirect expenses = 654.50.
		assertEquals("654.50", App.text(account, R.id.tvAmountNetProfit));
		// The net loss row is hidden through its value's grandparent view.
		assertEquals(View.GONE, ((View) account.findViewById(R.id.tvAmountNetLoss).getParent().getParent())
				.getVisibility());
		assertEquals("1154.50 / 1154.50", App.text(account, R.id.tvPurchaseTotalProfitAndLossPartTwo) + " / "
				+ App.text(account, R.id.tvSalesTotalProfitAndLossPartTwo));

		popup(account, R.id.ivOptionsMenuProfitAndLossPartTwo, R.id.expandBalance);
		// The detailed view lists each ledger under its group; the Stock ledger shows −1000.00
		// under Opening Stock.
		assertEquals("Opening Stock | 1000.00\nStock | -1000.00\nPurchase Accounts | 782.00\nPurchase | 782.00\n"
				+ "Direct Expenses | 0.00\nGross Profit | 1154.50\n  | 2936.50\nIndirect Expenses | 500.00\n"
				+ "Rent | 500.00\n", lines(account, expenses));
		assertTrue(lines(account, incomes).contains("Closing Stock | 1800.00\nStock | 1800.00\n"));
		ListView list = (ListView) account.findViewById(expenses);
		// Row 8 of the detailed expenses is Rent, and its click area opens that ledger's report.
		list.getAdapter().getView(8, null, list).findViewById(R.id.llClickProfitAndLoss).performClick();
		assertEquals("Ledger: Rent", App.text(App.follow(account), R.id.tvLedgerName));
		App.click(account, R.id.ivOptionsMenuProfitAndLossPartTwo);
		// Once detailed, the same item reads "Summarized " with a trailing space.
		assertEquals("Summarized ", org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().getMenu()
				.findItem(R.id.expandBalance).getTitle());
		App.menu(R.id.expandBalance);
		// Choosing it again returns to the six summary rows.
		assertEquals(6, list.getAdapter().getCount());

		popup(account, R.id.ivOptionsMenuProfitAndLossPartTwo, R.id.exportAsPdfMenuBalance);
		File pdf = viewed(account);
		assertEquals("ProfitAndLoss.pdf", pdf.getName());
		assertEquals("Shop\nAddress: 1 Main Road\nProfit & Loss\nCurr. Period 01/04/2024 to 31/03/2025\n"
				+ "Particulars Amount Particulars Amount\nOpening Stock 1000.00 Sales Accounts 1136.50\n"
				+ "Stock -1000.00 Sales 1136.50\nPurchase Accounts 782.00 Direct Incomes 0.00\nPurchase 782.00\n"
				+ "Direct Expenses 0.00 Closing Stock 1800.00\nStock 1800.00\n"
				+ "Gross Profit 1154.50  2936.50\n 2936.50 Gross Profit b/f 1154.50\n"
				+ "Indirect Expenses 500.00 Indirect Income 0.00\nRent 500.00\nNet Profit 654.50\n"
				+ "Total 1154.50 Total 1154.50\n", App.pdfText(pdf));
		popup(account, R.id.ivOptionsMenuProfitAndLossPartTwo, R.id.exportAsPdfAndMailMenuBalance);
		assertEquals(pdf, mailed(account, "PDF Report"));
		popup(account, R.id.ivOptionsMenuProfitAndLossPartTwo, R.id.exportAsExcel);
		assertEquals("Excel sheet successfully generated", ShadowToast.getTextOfLatestToast());
		popup(account, R.id.ivOptionsMenuProfitAndLossPartTwo, R.id.mailExcel);
		File xls = mailed(account, "Excel Report");
		// The sheet's file name carries a number, so it is matched with a pattern.
		assertTrue(xls.getName().matches("Profit And Loss\\d+\\.xls"));
		assertEquals("Shop\nCompany Address: 1 Main Road\nProfit And Loss\nCurr. Period 01/04/2024 to 31/03/2025\n"
				+ "Opening Stock | 1000 | Sales Accounts | 1136.5\nStock | -1000 | Sales | 1136.5\n"
				+ "Purchase Accounts | 782 | Direct Incomes | 0\nPurchase | 782\nDirect Expenses | 0 | Closing Stock | 1800\n"
				+ "Stock | 1800\nGross Profit | 1154.5 |   | 2936.5\n  | 2936.5 | Gross Profit b/f  | 1154.5\n"
				+ "Indirect Expenses | 500 | Indirect Income | 0\nRent | 500\nNet Profit | 654.5\n"
				+ "Total | 1154.5 | Total | 1154.5\n", Books.xls(xls));

		App.click(account, R.id.ivPeriod);
		Books.period(2024, 5, 13, 2024, 5, 30);
		assertEquals("Curr. Period 13/06/2024 to 30/06/2024", App.text(account, R.id.tvPeriodProfitAndLossPartTwo));
		assertTrue(lines(account, expenses).contains("  | 2400.00\nGross Loss b/f | 263.50\n"
				+ "Indirect Expenses | 200.00\n"));
		assertTrue(lines(account, incomes).contains("Gross Loss c/o | 263.50\n  | 2400.00\n"));
		// Worked: from 13 June there is a gross loss of 263.50, plus 200 indirect expenses, which
		// gives a net loss of 463.50.
		assertEquals("Net Loss 463.50 shown, Net Profit hidden", netRows(account));
	}

	/** J75: balance sheet in groups with the closing stock and the net profit, detailed, exports. */
	@Test
	public void balanceSheet() throws Exception {
		App.useTompaStorage();
		Activity options = Books.enter();
		Books.stockInHand(options);
		Books.trade(options);
		Activity sheet = Books.finalReport(options, R.id.btnBalanceSheetFinalReports);
		int liabilities = R.id.lstBalanceSheetsPurchase, assets = R.id.lstBalanceSheetsSales;
		// The Capital Account total, 6500, is Capital 5500 plus Owner 1000, as the detailed view
		// below shows.
		assertEquals("Capital Account | 6500.00\nLoans (Liability) | 0.00\nCurrent Liabilities | 838.82\n"
				+ "Investments | 0.00\n", lines(sheet, liabilities));
		assertEquals("Fixed Assets | 0.00\nCurrent Assets | 7993.33\n", lines(sheet, assets));
		assertEquals("654.50", App.text(sheet, R.id.tvAmountNetProfit));
		assertEquals("0.00", App.text(sheet, R.id.tvAmountLedftSide));
		assertEquals("7993.33 / 7993.33", App.text(sheet, R.id.tvPurchaseTotalBalanceSheet) + " / "
				+ App.text(sheet, R.id.tvSalesTotalBalanceSheet));

		popup(sheet, R.id.ivOptionsMenuBalanceSheet, R.id.expandBalance);
		// The detailed view lists the member ledgers under each group.
		assertTrue(lines(sheet, liabilities).startsWith(
				"Capital Account | 6500.00\nCapital | 5500.00\nOwner | 1000.00\nLoans (Liability) | 0.00\n"));
		assertEquals("Fixed Assets | 0.00\nCurrent Assets | 7993.33\nCash | 300.00\nRavi | 493.32\n"
				+ "SBI | 5400.00\nClosing Stock | 1800.00\n", lines(sheet, assets));

		popup(sheet, R.id.ivOptionsMenuBalanceSheet, R.id.exportAsPdfMenuBalance);
		File pdf = viewed(sheet);
		assertEquals("Balance Sheet.pdf", pdf.getName());
		assertEquals("Shop\nBalance Sheet\nCurr. Period 01/04/2024 to 31/03/2025\n"
				+ "Particulars Amount Particulars Amount\nCapital Account 6500.00 Fixed Assets 0.00\n"
				+ "Capital 5500.00\nOwner 1000.00\nLoans (Liability) 0.00 Current Assets 7993.33\n"
				+ "Cash 300.00\nRavi 493.32\nSBI 5400.00\nClosing Stock 1800.00\n"
				+ "Current Liabilities 838.82\nVAT 17.73\nMala 821.10\nInvestments 0.00\nNet Profit 654.50\n"
				+ "Diff. In Opening Balance 0.00\nTotal 7993.33 Total 7993.33\n", App.pdfText(pdf));
		popup(sheet, R.id.ivOptionsMenuBalanceSheet, R.id.exportAsPdfAndMailMenuBalance);
		assertEquals(pdf, mailed(sheet, "PDF Report"));
		popup(sheet, R.id.ivOptionsMenuBalanceSheet, R.id.exportAsExcel);
		assertEquals("Excel sheet successfully generated", ShadowToast.getTextOfLatestToast());
		popup(sheet, R.id.ivOptionsMenuBalanceSheet, R.id.mailExcel);
		File xls = mailed(sheet, "Excel Report");
		assertTrue(xls.getName().matches("Balance Sheet \\d+\\.xls"));
		assertEquals("Shop\nBalance Sheet\nCurr. Period 01/04/2024 to 31/03/2025\n"
				+ "Capital Account | 6500 | Fixed Assets | 0\nCapital | 5500\nOwner | 1000\n"
				+ "Loans (Liability) | 0 | Current Assets | 7993.33\nCash | 300\nRavi | 493.32\nSBI | 5400\n"
				+ "Closing Stock | 1800\nCurrent Liabilities | 838.82\nVAT | 17.73\nMala | 821.1\nInvestments | 0\n"
				+ "Net Profit | 654.5\nDiff. In Opening Balance | 0\nTotal | 7993.33 | Total | 7993.33\n", Books.xls(xls));

		App.click(sheet, R.id.ivPeriod);
		Books.period(2024, 5, 13, 2024, 5, 30);
		assertEquals("Curr. Period 13/06/2024 to 30/06/2024", App.text(sheet, R.id.tvPeriodBalanceSheet));
		assertEquals("Net Loss 463.50 shown, Net Profit hidden", netRows(sheet));
		new android.app.Instrumentation().callActivityOnDestroy(sheet);
		// After the sheet is destroyed, a new trial balance opens on the full year, so the
		// narrowed period does not carry over.
		assertEquals("Curr. Period 01/04/2024 to 31/03/2025", App.text(
				Books.trialBalance(options, R.id.btnTwoColTrialBal), R.id.tvPeriodTrialBalTwoCol));
	}

	/** J74, J75 with "Detailed final reports" off: the single-list profit and loss and balance sheet. */
	@Test
	public void simpleProfitAndLossAndBalanceSheet() throws Exception {
		App.useTompaStorage();
		// The "show_final" setting turns detailed final reports off, so the simple report classes
		// open.
		Activity options = Books.enter("show_final");
		Books.stockInHand(options);
		Books.trade(options);
		Activity account = Books.finalReport(options, R.id.btnProfitAndLossFinalReports);
		assertEquals(ProfitAndLoss.class, account.getClass());
		// Values show unformatted, with leading spaces. Worked: 500 + 782 + 1000 + 654.5 net
		// profit = 2936.5 = 1136.5 + 1800.
		assertEquals("   Rent |    500.0\n   Purchase |    782.0\nOpening Stock | 1000.0\n",
				lines(account, R.id.lstProfitAndLosssPurchase));
		assertEquals("   Sales |    1136.5\nClosing Stock | 1800.0\n", lines(account, R.id.lstProfitAndLosssSales));
		assertEquals("654.5", App.text(account, R.id.tvAmountNetProfit));
		assertEquals("2936.5 / 2936.5", App.text(account, R.id.tvPurchaseTotalProfitAndLoss) + " / "
				+ App.text(account, R.id.tvSalesTotalProfitAndLoss));
		// The simple reports use the activity's options menu, so the item is clicked through the
		// shadow and not through a popup.
		shadowOf(account).clickMenuItem(R.id.exportAsPdfMenu);
		File pdf = viewed(account);
		assertEquals("Profit And Loss AC.pdf", pdf.getName());
		assertTrue(App.pdfText(pdf).endsWith("Net Profit 654.5\nTotal 2936.5 Total 2936.5\n"));
		shadowOf(account).clickMenuItem(R.id.mailPdf);
		assertEquals(pdf, mailed(account, "PDF Report"));

		Activity sheet = Books.finalReport(options, R.id.btnBalanceSheetFinalReports);
		assertEquals(BalanceSheet.class, sheet.getClass());
		assertEquals("   Capital |    5500.0\n   Owner |    1000.0\n   VAT |    17.724998\n   Mala |    821.1\n"
				+ "   Stock |    0.0\n", lines(sheet, R.id.lstProfitAndLosssPurchase));
		assertEquals("   Cash |    300.0\n   Profit & Loss A/c |    0.0\n   Ravi |    493.32495\n   SBI |    5400.0\n"
				+ "Closing Stock | 1800.0\n", lines(sheet, R.id.lstProfitAndLosssSales));
		assertEquals("7993.33 / 7993.33", App.text(sheet, R.id.tvPurchaseTotalProfitAndLoss) + " / "
				+ App.text(sheet, R.id.tvSalesTotalProfitAndLoss));
		shadowOf(sheet).clickMenuItem(R.id.exportAsPdfMenu);
		// The simple balance sheet's PDF has a fixed name ending in "_simple".
		assertTrue(App.pdfText(new File(Constants.TOMPA_LOCATION + "/Shop/Balance Sheet_simple.pdf"))
				.endsWith("Net Profit 654.5\nDiff. In Opening Balance 0.00\nTotal 7993.33 Total 7993.33\n"));
	}

	/** The options screen's Reports, Accounting Reports, Registers. */
	private static Activity registers(Activity options) {
		return App.open(Books.accounting(options), R.id.btnRegisters);
	}

	/** J64, J65: the classic sales and purchase registers; totals, exports, period, edit, delete. */
	@Test
	public void salesAndPurchaseRegisters() throws Exception {
		App.useTompaStorage();
		Activity options = Books.enter();
		Books.trade(options);
		Activity registers = registers(options);

		Activity sales = App.open(registers, R.id.btnSalesRegister);
		// The classic sales register lists only the 18 June sale.
		assertEquals("18/06/2024 | Ravi | Sales |  | 1050.00 | \n", lines(sales, R.id.lstSalesRegister));
		assertEquals("Total | 1050.00 | 0.00", Books.row(sales.getWindow().getDecorView(), "Total"));
		popup(sales, R.id.ivOptionsMenuSalesRegister, R.id.exportAsPdfMenu);
		File pdf = viewed(sales);
		assertEquals("Sales Register.pdf", pdf.getName());
		assertEquals("Shop\nSales Register\nCurr. Period 01/04/2024 to 31/03/2025\n"
				+ "Date Particulars Voucher Type Voucher No Debit Credit\n18/06/2024 Ravi Sales 1050.00\n"
				+ "1050.00 0.00\n", App.pdfText(pdf));
		popup(sales, R.id.ivOptionsMenuSalesRegister, R.id.mailPdf);
		assertEquals(pdf, mailed(sales, "PDF Report"));
		popup(sales, R.id.ivOptionsMenuSalesRegister, R.id.exportAsExcel);
		assertEquals("Excel sheet successfully generated", ShadowToast.getTextOfLatestToast());
		popup(sales, R.id.ivOptionsMenuSalesRegister, R.id.mailExcel);
		File xls = mailed(sales, "Excel Report");
		assertTrue(xls.getName().matches("Sales Register\\d+\\.xls"));
		assertEquals("Shop\nSales Register\nCurr. Period 01/04/2024 to 31/03/2025\n"
				+ "Date | Particulars | Voucher Type | Voucher No | Debit | Credit | Narration\n"
				+ "18/06/2024 | Ravi | Sales |  | 1050\n1050 | 0\n", Books.xls(xls));
		ListView rows = (ListView) sales.findViewById(R.id.lstSalesRegister);
		Activity edit = App.openRow(sales, rows, 0);
		assertEquals(EditSalesVoucher.class, edit.getClass());
		assertEquals("1050", App.text(edit, R.id.edtGrandTotalSales));
		App.deleteRow(rows, 0);
		App.press("Yes");
		assertEquals("", lines(sales, R.id.lstSalesRegister));
		// Deleting the row removes the sales voucher from the database as well.
		assertEquals(0, new DBHandler(sales).getAllSalesVouchers().size());
		App.click(sales, R.id.ivPeriod);
		Books.period(2024, 5, 19, 2024, 5, 30);
		assertEquals("Curr. Period 19/06/2024 to 30/06/2024", App.text(sales, R.id.tvPeriodSalesRegister));
		assertEquals("", lines(sales, R.id.lstSalesRegister));
		assertEquals("Total | 0.00 | 0.00", Books.row(sales.getWindow().getDecorView(), "Total"));
		sales.finish();
		// The sales register is finished and destroyed before the purchase register opens.
		new android.app.Instrumentation().callActivityOnDestroy(sales);

		Activity purchases = App.open(registers, R.id.btnPurchaseRegister);
		assertEquals("Purchase Register", App.text(purchases, R.id.tvReportNameSalesPurchase));
		assertEquals("19/06/2024 | Mala | Purchase |  |  | 630.00\n05/06/2024 | Mala | Purchase | 1 |  | 191.10\n",
				lines(purchases, R.id.lstSalesRegister));
		// Worked: 630.00 + 191.10 = 821.10 credit.
		assertEquals("Total | 0.00 | 821.10", Books.row(purchases.getWindow().getDecorView(), "Total"));
		popup(purchases, R.id.ivOptionsMenuSalesRegister, R.id.exportAsPdfMenu);
		pdf = viewed(purchases);
		assertEquals("Purchase Register.pdf", pdf.getName());
		assertTrue(App.pdfText(pdf).endsWith("19/06/2024 Mala Purchase 630.00\n05/06/2024 Mala Purchase 1 191.10\n"
				+ "0.00 821.10\n"));
		popup(purchases, R.id.ivOptionsMenuSalesRegister, R.id.mailPdf);
		assertEquals(pdf, mailed(purchases, "PDF Report"));
		popup(purchases, R.id.ivOptionsMenuSalesRegister, R.id.mailExcel);
		// Mailing the sheet writes it too, giving the same toast as the sales register's export.
		xls = mailed(purchases, "Excel Report");
		assertEquals("Excel sheet generated successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(xls.getName().matches("Purchase Register\\d+\\.xls"));
		assertTrue(Books.xls(xls).endsWith("19/06/2024 | Mala | Purchase |  |  | 630\n"
				+ "05/06/2024 | Mala | Purchase | 1 |  | 191.1\n0 | 821.1\n"));

		rows = (ListView) purchases.findViewById(R.id.lstSalesRegister);
		edit = App.openRow(purchases, rows, 0);
		assertEquals(EditPurchaseVoucher.class, edit.getClass());
		assertEquals("630", App.text(edit, R.id.edtGrandTotalPurchase));
		edit = App.openRow(purchases, rows, 1);
		// The 5 June purchase opens in a create form, filled with its party and its total.
		assertEquals(CreatePurchaseVoucherELROTIX.class, edit.getClass());
		assertEquals("Mala", ((EditText) edit.findViewById(R.id.spnPartyPurchase)).getText().toString());
		assertEquals("191.1", ((EditText) edit.findViewById(R.id.edtGrandTotalPurchase)).getText().toString());
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getAdapter().getView(1, null, rows), 1, 1);
		App.idle();
		App.pick("Delete");
		assertEquals("Are you sure to delete selected voucher?\nNo\nYes\n", App.dialogText());
		App.press("Yes");
		assertEquals("Voucher Deleted Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("19/06/2024 | Mala | Purchase |  |  | 630.00\n", lines(purchases, R.id.lstSalesRegister));
		// With the 5 June purchase deleted, only 630.00 remains.
		assertEquals("Total | 0.00 | 630.00", Books.row(purchases.getWindow().getDecorView(), "Total"));
		assertEquals(0, new DBHandler(purchases).getAllPurchaseVouchersELROTIX().size());
		App.deleteRow(rows, 0);
		App.press("Yes");
		assertEquals("", lines(purchases, R.id.lstSalesRegister));
		assertEquals(0, new DBHandler(purchases).getAllPurchaseVouchers().size());
	}

	/**
	 * J66, J67: the columnar registers from Registers (voucher totals) and from the inventory
	 * reports (one line per item); totals, exports, period, edit, delete.
	 */
	@Test
	public void columnarRegisters() throws Exception {
		App.useTompaStorage();
		Activity options = Books.enter();
		Books.trade(options);
		Activity registers = registers(options);

		Activity sales = App.open(registers, R.id.btnSalesRegisterCol);
		// The columnar row splits the sale into gross, the sales account, two added taxes and two
		// deducted taxes.
		assertEquals("16/06/2024 | Ravi | Sales | 1 | 143.32 | 136.50 | 5.46 | 1.37 | 0.00 | 0.00\n",
				lines(sales, R.id.lstSalesCOlRegister));
		String total = "Total | 143.32 | 136.50 | 5.46 | 1.37 | 0.00 | 0.00";
		assertEquals(total, Books.row(sales.getWindow().getDecorView(), "Total"));
		popup(sales, R.id.ivOptionsMenuSalesCOlRegister, R.id.exportAsPdfMenu);
		File pdf = viewed(sales);
		assertEquals("Sales Register Col.pdf", pdf.getName());
		// In the PDF, the date wraps after "16/06/20".
		assertTrue(App.pdfText(pdf).endsWith("16/06/20 Ravi Sales 1 143.32 136.50 5.46 1.37 0.00 0.00\n24\n"
				+ "143.32 136.50 5.46 1.37 0.00 0.00\n"));
		popup(sales, R.id.ivOptionsMenuSalesCOlRegister, R.id.mailPdf);
		assertEquals(pdf, mailed(sales, "PDF Report"));
		popup(sales, R.id.ivOptionsMenuSalesCOlRegister, R.id.mailExcel);
		assertEquals("Excel sheet generated successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("Shop\nSales Register\nCurr. Period 01/04/2024 to 31/03/2025\n"
				+ "Date | Particulars | Voucher Type | Voucher No | Gross | Sales A/C | Add. Tax 1 | Add. Tax 2"
				+ " | Less Tax 1 | Less Tax 2\n16/06/2024 | Ravi | Sales | 1 | 143.32 | 136.5 | 5.46 | 1.37 | 0 | 0\n"
				+ "143.32 | 136.5 | 5.46 | 1.37 | 0 | 0\n", Books.xls(mailed(sales, "Excel Report")));
		ListView rows = (ListView) sales.findViewById(R.id.lstSalesCOlRegister);
		Activity edit = App.openRow(sales, rows, 0);
		// The columnar row opens the sale in its create form, with its narration filled in.
		assertEquals(CreateSalesVoucher.class, edit.getClass());
		assertEquals("counter", ((EditText) edit.findViewById(R.id.edtNarrationSales)).getText().toString());
		App.click(sales, R.id.ivPeriod);
		Books.period(2024, 5, 17, 2024, 5, 30);
		assertEquals("", lines(sales, R.id.lstSalesCOlRegister));
		assertEquals("Total | 0.00 | 0.00 | 0.00 | 0.00 | 0.00 | 0.00",
				Books.row(sales.getWindow().getDecorView(), "Total"));
		new android.app.Instrumentation().callActivityOnDestroy(sales);

		Activity purchases = App.open(registers, R.id.btnPurchaseRegisterCOl);
		assertEquals("Purchase A/C", App.text(purchases, R.id.tvSalPur));
		assertEquals("05/06/2024 | Mala | Purchase | 1 | 191.10 | 182.00 | 7.28 | 1.82 | 0.00 | 0.00\n",
				lines(purchases, R.id.lstSalesCOlRegister));
		popup(purchases, R.id.ivOptionsMenuSalesCOlRegister, R.id.exportAsPdfMenu);
		assertEquals("Purchase Register Col.pdf", viewed(purchases).getName());
		assertEquals(CreatePurchaseVoucherELROTIX.class,
				App.openRow(purchases, (ListView) purchases.findViewById(R.id.lstSalesCOlRegister), 0).getClass());

		Activity inventory = App.open(Masters.option(options, "Reports"), R.id.btnInventoryReports);
		Activity itemSales = App.open(inventory, R.id.btnSalesRegister);
		assertEquals("16/06/2024 | Ravi\nRice\nWheat | Sales | 1 | 143.32 | 136.5\n91.0\n45.5 | 5.46\n3.64\n1.82"
				+ " | 1.365\n0.91\n0.455 | 0.00 | 0.00\n", lines(itemSales, R.id.lstSalesCOlRegister));
		assertEquals(total, Books.row(itemSales.getWindow().getDecorView(), "Total"));
		popup(itemSales, R.id.ivOptionsMenuSalesCOlRegister, R.id.mailExcel);
		assertEquals("Excel sheet generated successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(Books.xls(mailed(itemSales, "Excel Report")).endsWith("16/06/2024 | Ravi\nRice\nWheat | Sales | 1 | 143.32"
				+ " | 136.5\n91.0\n45.5 | 5.46\n3.64\n1.82 | 1.365\n0.91\n0.455 | 0 | 0\n143.32 | 136.5 | 5.46 | 1.37 | 0 | 0\n"));
		Activity itemPurchases = App.open(inventory, R.id.btnPurchaseRegister);
		assertEquals("05/06/2024 | Mala\nRice | Purchase | 1 | 191.10 | 182\n182.0 | 7.28\n7.28 | 1.82\n1.82"
				+ " | 0.00 | 0.00\n", lines(itemPurchases, R.id.lstSalesCOlRegister));
		popup(itemPurchases, R.id.ivOptionsMenuSalesCOlRegister, R.id.exportAsPdfMenu);
		assertTrue(App.pdfText(viewed(itemPurchases)).contains("05/06/20 Mala Purchase 1 191.10 182 7.28 1.82 0.00 0.00\n"
				+ "24 Rice 182.0 7.28 1.82\n"));
		popup(itemPurchases, R.id.ivOptionsMenuSalesCOlRegister, R.id.mailExcel);
		assertEquals("Excel sheet generated successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(Books.xls(mailed(itemPurchases, "Excel Report")).endsWith("05/06/2024 | Mala\nRice | Purchase | 1 | 191.1"
				+ " | 182\n182.0 | 7.28\n7.28 | 1.82\n1.82 | 0 | 0\n191.1 | 182 | 7.28 | 1.82 | 0 | 0\n"));
		App.saveStock(App.open(App.open(App.vouchers(options), App.Stock.RETAIL_PURCHASE.menu), App.Stock.RETAIL_PURCHASE.add),
				App.Stock.RETAIL_PURCHASE, 20, "Cash", "", "Rice:1");
		itemPurchases = App.open(inventory, R.id.btnPurchaseRegister);
		ListView itemRows = (ListView) itemPurchases.findViewById(R.id.lstSalesCOlRegister);
		// The retail purchase just saved is row 1 of the item register.
		Activity retail = App.openRow(itemPurchases, itemRows, 1);
		assertEquals(CreateRetailPurchaseVoucherELROTIX.class, retail.getClass());
		assertEquals("45.5", App.text(retail, R.id.edtGrandTotalPurchase));
		App.deleteRow(itemRows, 1);
		App.press("Yes");
		assertEquals(0, new DBHandler(itemPurchases).getAllREtailPurchaseVouchersELROTIX().size());
		// Row 0 is deleted through its long-click option list and not through App.deleteRow.
		itemRows.getOnItemLongClickListener().onItemLongClick(itemRows, itemRows.getAdapter().getView(0, null, itemRows), 0, 0);
		App.idle();
		App.pick("Delete");
		App.press("Yes");
		assertEquals("Voucher Deleted Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("", lines(itemPurchases, R.id.lstSalesCOlRegister));
		assertEquals(0, new DBHandler(itemPurchases).getAllPurchaseVouchersELROTIX().size());

		App.saveStock(App.open(App.open(App.vouchers(options), App.Stock.RETAIL_SALES.menu), App.Stock.RETAIL_SALES.add),
				App.Stock.RETAIL_SALES, 20, "Cash", "", "Rice:1");
		itemSales = App.open(inventory, R.id.btnSalesRegister);
		itemRows = (ListView) itemSales.findViewById(R.id.lstSalesCOlRegister);
		retail = App.openRow(itemSales, itemRows, 1);
		assertEquals(CreateRetailSalesVoucher.class, retail.getClass());
		assertEquals("45.5", App.text(retail, R.id.edtGrandTotalSales));
		App.deleteRow(itemRows, 1);
		App.press("Yes");
		DBHandler db = new DBHandler(itemSales);
		assertEquals(0, db.getAllRetailSalesVouchersELROTIX().size());
		// The retail sale is deleted, while the trade sale remains.
		assertEquals(1, db.getAllSalesVouchersELROTIX().size());
	}

	/**
	 * J68-J71: stock summary, group summary, item summary and the list of items (with its name
	 * search) from the items' opening stock and the purchases and sales entered.
	 */
	@Test
	public void stockReports() {
		Activity options = Books.enter();
		Books.trade(options);
		Activity purchases = App.open(App.vouchers(options), App.Stock.PURCHASE.menu);
		// A second purchase from the supplier on 20 June, with two Rice lines.
		App.saveStock(App.open(purchases, App.Stock.PURCHASE.add), App.Stock.PURCHASE, 20, "Mala", "", "Rice:1", "Rice:1");
		Activity inventory = App.open(Masters.option(options, "Reports"), R.id.btnInventoryReports);

		Activity summary = App.open(inventory, R.id.btnStockSummary);
		assertEquals("Curr. Period 01/04/2024 to 31/03/2025", App.text(summary, R.id.tvTimePeriod));
		// Worked: Rice opens at 10 kg, takes in 6 kg and sends out 2 kg, so it closes at 10 + 6 −
		// 2 = 14 kg.
		assertEquals("1 | Rice | 10 kg | 45.5 | 455 | 6 kg | 47.775 | 286.65 | 2 kg | 47.775 | 95.55 | 14.0"
				+ " | 46.15 | 646.10004\n2 | Wheat | 10 kg | 45.5 | 455 | 0 kg | 0 | 0 | 1 kg | 47.775 | 47.775"
				+ " | 9.0 | 45.247223 | 407.225\n", lines(summary, R.id.lstGroupSummary));

		Activity sales = App.open(App.vouchers(options), App.Stock.SALES.menu);
		App.saveStock(App.open(sales, App.Stock.SALES.add), App.Stock.SALES, 21, "Ravi", "", "Wheat:9");
		assertTrue(lines(App.open(inventory, R.id.btnStockSummary), R.id.lstGroupSummary)
				.endsWith("2 | Wheat | 10 kg | 45.5 | 455 | 0 kg | 0 | 0 | 10 kg | 47.775 | 477.75 | 0.0 | 0.0 | -22.75\n"));
		Activity groups = App.open(inventory, R.id.btnGroupSummary);
		assertEquals("Primary | \nGrains | \n", lines(groups, R.id.lstListOFGroups));
		App.clickRow((ListView) groups.findViewById(R.id.lstListOFGroups), android.R.id.text1, "Grains");
		Activity group = App.follow(groups);
		assertEquals("Grains", App.text(group, R.id.tvGroupName));
		assertEquals("1 | Rice | 10 kg | 45.5 | 455 | 6 kg | 45.5 | 273 | 2 kg | 45.5 | 91 | 14.0 kg | 45.5 | 637.0\n"
				+ "2 | Wheat | 10 kg | 45.5 | 455 | 0 kg | 0 | 0 | 10 kg | 45.5 | 455 | 0.0 kg | 0.0 | 0.0\n",
				lines(group, R.id.lstGroupSummary));
		// Worked, at 45.5 a kg: opening 2 × 455 = 910, inward 6 × 45.5 = 273, outward 12 × 45.5 =
		// 546 and closing 14 × 45.5 = 637.
		assertEquals("910.0 | 273.0 | 546.0 | 637.0", App.text(group, R.id.tvGrandTotalOpeningBlance) + " | "
				+ App.text(group, R.id.tvGrandTotalInwardBlance) + " | " + App.text(group, R.id.tvGrandTotalOutwardBlance)
				+ " | " + App.text(group, R.id.tvGrandTotalClosingBlance));

		Activity items = App.open(inventory, R.id.btnItemSummary);
		assertEquals("Select Item", App.text(items, R.id.tvGroupOrItem));
		App.clickRow((ListView) items.findViewById(R.id.lstListOFGroups), android.R.id.text1, "Rice");
		Activity item = App.follow(items);
		assertEquals("Rice", App.text(item, R.id.tvGroupName));
		assertEquals("1 | Opening Balance |  | 10 kg | 455 |  |  | 10.0 kg | 455.0\n"
				+ "2 | Ravi | Sales |  |  | 2 kg | 91 | 2.0 kg | 91.0\n"
				+ "3 | Mala | Purchase | 4 kg | 182 |  |  | 4.0 kg | 182.0\n"
				+ "4 | Mala | Purchase | 2 kg | 91 |  |  | 2.0 kg | 91.0\n", lines(item, R.id.lstGroupSummary));
		ItemSummaryAdapter rows = (ItemSummaryAdapter) ((ListView) item.findViewById(R.id.lstGroupSummary)).getAdapter();
		assertEquals("14.0 | 637.0", rows.getClosingQty() + " | " + rows.getClosingValue());
		// Worked: inward is 10 opening + 4 + 2 = 16 kg, worth 455 + 182 + 91 = 728; less 2 kg out,
		// which leaves 14 kg worth 637.
		assertEquals("16.0 kg | 728.0 | 2.0 kg | 91.0 | 14.0 kg | 637.0", App.text(item, R.id.tvInwardQty) + " | "
				+ App.text(item, R.id.tvInwardValue) + " | " + App.text(item, R.id.tvOutwardQty) + " | "
				+ App.text(item, R.id.tvOutwardValue) + " | " + App.text(item, R.id.tvClosingQty) + " | "
				+ App.text(item, R.id.tvClosingValue));

		Activity list = App.open(inventory, R.id.btnListOfItems);
		assertEquals("Rice | 10 | 45.5 | 455\nWheat | 10 | 45.5 | 455\n", lines(list, R.id.lstItemMaster));
		App.type(list, R.id.edtSearchMaster, "WH");
		// The name search "WH" in capitals still finds Wheat.
		assertEquals("Wheat | 10 | 45.5 | 455\n", lines(list, R.id.lstItemMaster));
		App.type(list, R.id.edtSearchMaster, "");
		// Clearing the search shows both items again.
		assertEquals(2, ((ListView) list.findViewById(R.id.lstItemMaster)).getAdapter().getCount());
	}
}
