package com.elrotix.satellite;

import android.app.Activity;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListView;
import android.widget.Spinner;

import com.elrotix.satellite.App.Simple;

/** Steps that enter a company's books through the app's screens and open its reports (issue 7). */
class Books {

	/**
	 * Starts the app, ticks or unticks the named settings (Utility, Settings), creates company
	 * "Shop" (books from 1 April 2024) and opens it with the period 1 April 2024 to 31 March
	 * 2025. Through its screens: ledgers Ravi (Sundry Debtors, 2 Hill Street, ravi@example.com,
	 * opening 500 Dr), SBI (Bank Accounts, opening 5000 Dr), Rent (Indirect Expenses) and
	 * Capital (Capital Account, opening 5500 Cr); in June 2024 a receipt of 1000 from Ravi into
	 * Cash ("June dues"), a payment of 300 from Cash for Rent ("June rent"), a journal of 200
	 * debiting Rent to Ravi and a contra of 400 from Cash into SBI. Returns the options screen.
	 */
	static Activity enter(String... settings) {
		Activity main = App.start();
		if (settings.length > 0) {
			PreferenceActivity screen = (PreferenceActivity) App.open(App.openUtility(main),
					R.id.btnSettingsUtility);
			ListView list = screen.getListView();
			for (String key : settings) {
				for (int i = 0; i < list.getAdapter().getCount(); i++) {
					if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
						list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
					}
				}
			}
		}
		App.createCompany(main, "Shop", null);
		Activity options = App.openCompany(main, "Shop");
		App.click(options, R.id.btnEditDateRange);
		period(2024, 3, 1, 2025, 2, 31);

		Activity master = Masters.option(options, "Masters");
		Activity accounts = Masters.open(master, R.id.btnAccountMaster);
		Activity form = Masters.open(accounts, R.id.btnAddAccountMaster);
		saveLedger(form, "Ravi", "Sundry Debtors", "500", 1);
		saveLedger(form, "SBI", "Bank Accounts", "5000", 1);
		saveLedger(form, "Rent", "Indirect Expenses", null, 1);
		saveLedger(form, "Capital", "Capital Account", "5500", 0);
		App.back(form, accounts);
		App.back(accounts, master);

		Activity vouchers = App.vouchers(options);
		simple(vouchers, Simple.RECEIPT, 10, "Ravi", "Cash", "1000", "June dues");
		simple(vouchers, Simple.PAYMENT, 12, "Cash", "Rent", "300", "June rent");
		simple(vouchers, Simple.JOURNAL, 14, "Ravi", "Rent", "200", "");
		simple(vouchers, Simple.CONTRA, 15, "Cash", "SBI", "400", "");
		return options;
	}

	/** In CreateLedger: name, group, opening amount and its side (0 Cr, 1 Dr), saved. */
	private static void saveLedger(Activity form, String name, String group, String amount, int side) {
		((Spinner) form.findViewById(R.id.edtLedgerTypeLedgerCreate)).setSelection(side);
		App.type(form, R.id.edtLedgerNameLedgerCreate, name);
		App.click(form, R.id.actvLedgerGroupLedgerCreate);
		App.pick(group);
		if (amount != null) {
			App.type(form, R.id.edtLedgerAmountLedgerCreate, amount);
		}
		if (name.equals("Ravi")) {
			App.type(form, R.id.edtAddressLedgerCreate, "2 Hill Street");
			App.type(form, R.id.edtEmailAddressLedgerCreate, "ravi@example.com");
		}
		App.click(form, R.id.btnSaveNledge);
	}

	/** From the options screen, the ledger master: one ledger saved as saveLedger does. */
	static void ledger(Activity options, String name, String group, String amount, int side) {
		Activity master = Masters.option(options, "Masters");
		Activity accounts = Masters.open(master, R.id.btnAccountMaster);
		Activity form = Masters.open(accounts, R.id.btnAddAccountMaster);
		saveLedger(form, name, group, amount, side);
		App.back(form, accounts);
		App.back(accounts, master);
	}

	/**
	 * From the options screen, the ledger master: stock ledger Stock (Stock-in-hand, 1000 on the
	 * books' first day, 1800 on 31 March 2025) and ledger Owner (Capital Account, 1000 Cr), so
	 * that the opening balances still agree.
	 */
	static void stockInHand(Activity options) {
		Activity master = Masters.option(options, "Masters");
		Activity accounts = Masters.open(master, R.id.btnAccountMaster);
		Activity form = Masters.open(accounts, R.id.btnAddAccountMaster);
		App.type(form, R.id.edtLedgerNameLedgerCreate, "Stock");
		App.click(form, R.id.actvLedgerGroupLedgerCreate);
		App.pick("Stock-in-hand");
		App.type(form, R.id.edtLedgerOpeningStock, "1000");
		App.date(form, R.id.edtLedgerClosingStockDate, 2025, 2, 31);
		App.type(form, R.id.edtLedgerClosingStock, "1800");
		App.click(form, R.id.btnSaveNledge);
		saveLedger(form, "Owner", "Capital Account", "1000", 0);
		App.back(form, accounts);
		App.back(accounts, master);
	}

	/** From the options screen: one voucher of this kind saved through its form (June 2024). */
	static void voucher(Activity options, Simple kind, int day, String credit, String debit,
			String amount, String narration) {
		simple(App.vouchers(options), kind, day, credit, debit, amount, narration);
	}

	/**
	 * From the options screen, through the masters and the voucher screens: tax category VAT 5
	 * with ledgers Sales, Purchase and VAT, stock items Rice and Wheat (10 kg at 45.50 each),
	 * creditor Mala; a purchase of 4 kg Rice from Mala on 5 June, a sale of 2 kg Rice and 1 kg
	 * Wheat to Ravi on 16 June ("counter"), a sale without inventory to Ravi on 18 June (Sales
	 * 1000, VAT 50) and a purchase without inventory from Mala on 19 June (Purchase 600, VAT 30).
	 */
	static void trade(Activity options) {
		App.stock(options, "Rice", "Wheat");
		App.ledgers(options, "Mala:Sundry Creditors");
		Activity vouchers = App.vouchers(options);
		Activity list = App.open(vouchers, App.Stock.PURCHASE.menu);
		Activity form = App.open(list, App.Stock.PURCHASE.add);
		App.saveStock(form, App.Stock.PURCHASE, 5, "Mala", "", "Rice:4");
		App.back(form, list);
		App.back(list, vouchers);
		list = App.open(vouchers, App.Stock.SALES.menu);
		form = App.open(list, App.Stock.SALES.add);
		App.saveStock(form, App.Stock.SALES, 16, "Ravi", "counter", "Rice:2", "Wheat:1");
		App.back(form, list);
		App.back(list, vouchers);
		list = App.open(vouchers, R.id.btnSalesVoucherWithoutInventory);
		form = App.open(list, R.id.btnAddSales);
		App.date(form, R.id.edtDateSales, 2024, 5, 18);
		App.choose(form, R.id.spnPartySales, "Ravi");
		App.choose(form, R.id.spnSalAccountSales, "Sales");
		App.enter(form, R.id.edtSalAmountSales, "1000");
		App.choose(form, R.id.spnTax1Sales, "VAT");
		App.enter(form, R.id.edt1AmountSales, "50");
		App.click(form, R.id.btnSaveSales);
		App.back(form, list);
		App.back(list, vouchers);
		list = App.open(vouchers, R.id.btnPurchaseVoucherWithoutInventory);
		form = App.open(list, R.id.btnAddPurchase);
		App.date(form, R.id.edtDatePurchase, 2024, 5, 19);
		App.choose(form, R.id.spnPartyPurchase, "Mala");
		App.choose(form, R.id.spnSalAccountPurchase, "Purchase");
		App.enter(form, R.id.edtSalAmountPurchase, "600");
		App.choose(form, R.id.spnTax1Purchase, "VAT");
		App.enter(form, R.id.edt1AmountPurchase, "30");
		App.click(form, R.id.btnSavePurchase);
		App.back(form, list);
		App.back(list, vouchers);
	}

	/** From the voucher menu: one voucher of this kind saved through its form (June 2024). */
	private static void simple(Activity vouchers, Simple kind, int day, String credit,
			String debit, String amount, String narration) {
		Activity list = App.open(vouchers, kind.menu);
		Activity form = App.open(list, kind.add);
		App.saveSimple(form, kind, day, credit, debit, amount, narration);
		App.back(form, list);
		App.back(list, vouchers);
	}

	/** In the period dialog on screen: picks the first and last day (months from 0), Ok. */
	static void period(int year, int month, int day, int toYear, int toMonth, int toDay) {
		App.clickInDialog(R.id.edtFinyrfrDatePicker);
		App.pickDate(year, month, day);
		App.clickInDialog(R.id.edtFinyrtoDatePicker);
		App.pickDate(toYear, toMonth, toDay);
		App.press("Ok");
	}

	/** The options screen's Reports, then Trial Balance, then the button with this id. */
	static Activity trialBalance(Activity options, int button) {
		return App.open(App.open(Masters.option(options, "Reports"), R.id.btnTrialBalance), button);
	}

	/** The options screen's Reports, then Final Reports, then the button with this id. */
	static Activity finalReport(Activity options, int button) {
		return App.open(App.open(Masters.option(options, "Reports"), R.id.btnFinalReports), button);
	}

	/** The texts of the views under root, in layout order, joined by " | ". */
	static String texts(android.view.View root) {
		StringBuilder text = new StringBuilder();
		collect(root, text);
		return text.length() == 0 ? "" : text.substring(3);
	}

	/** The texts of the row (parent view) holding the TextView that shows this text. */
	static String row(android.view.View root, String text) {
		android.view.View view = find(root, text);
		org.junit.Assert.assertNotNull("no view shows " + text, view);
		return texts((android.view.View) view.getParent());
	}

	private static android.view.View find(android.view.View view, String text) {
		if (view instanceof android.widget.TextView) {
			return ((android.widget.TextView) view).getText().toString().equals(text) ? view : null;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void collect(android.view.View view, StringBuilder text) {
		if (view.getVisibility() != android.view.View.VISIBLE) {
			return;
		}
		if (view instanceof android.widget.TextView) {
			text.append(" | ").append(((android.widget.TextView) view).getText());
		} else if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				collect(((android.view.ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	/** The options screen's Reports, then Accounting Reports. */
	static Activity accounting(Activity options) {
		return App.open(Masters.option(options, "Reports"), R.id.btnAccountingReports);
	}

	/** From Accounting Reports, Ledger: the report of the ledger tapped in the list. */
	static Activity ledgerReport(Activity accounting, String ledger) {
		Activity ledgers = App.open(accounting, R.id.btnLedger);
		App.clickRow((ListView) ledgers.findViewById(R.id.lstLedgerNames), android.R.id.text1,
				ledger);
		return App.follow(ledgers);
	}

	/** The first sheet of the workbook: its non-empty rows, cells joined by " | ", one a line. */
	static String xls(java.io.File file) throws Exception {
		jxl.Workbook book = jxl.Workbook.getWorkbook(file);
		jxl.Sheet sheet = book.getSheet(0);
		StringBuilder text = new StringBuilder();
		for (int row = 0; row < sheet.getRows(); row++) {
			StringBuilder line = new StringBuilder();
			for (jxl.Cell cell : sheet.getRow(row)) {
				line.append(cell.getContents()).append(" | ");
			}
			String cells = line.toString().replaceAll("( \\| )+$", "").replaceAll("^( \\| )+", "");
			if (!cells.isEmpty()) {
				text.append(cells).append('\n');
			}
		}
		book.close();
		return text.toString();
	}

	/** The file the intent's EXTRA_STREAM points at. */
	static java.io.File stream(android.content.Intent intent) {
		return new java.io.File(((android.net.Uri) intent.getParcelableExtra(
				android.content.Intent.EXTRA_STREAM)).getPath());
	}

	/** The one file in the company's folder whose name starts with prefix. */
	static java.io.File export(String prefix) {
		java.io.File found = null;
		for (java.io.File file : new java.io.File(com.elrotix.satellite.utils.Constants.TOMPA_LOCATION
				+ "/Shop").listFiles()) {
			if (file.getName().startsWith(prefix)) {
				org.junit.Assert.assertNull("two files " + prefix, found);
				found = file;
			}
		}
		org.junit.Assert.assertNotNull("no file " + prefix, found);
		return found;
	}
}
