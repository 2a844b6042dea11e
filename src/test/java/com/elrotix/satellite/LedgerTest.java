/*
 * Robolectric tests for ledgers and account groups. They cover creating, validating and editing
 * ledgers, renames that reach vouchers and the tax master, deletion guarded by transactions, bulk
 * deletion, search and sort, XML export behind a licence, and creating and deleting groups. A
 * company from Masters.company is looked up under the name Shop, and a new company already holds
 * Cash and Profit & Loss A/c. Forms are saved repeatedly with one more field filled each time, and
 * results are checked through field errors, toasts, dialog text, list rows and a new DBHandler.
 */
package com.elrotix.satellite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

/** Ledgers and account groups: J26-J31. */
@RunWith(RobolectricTestRunner.class)
public class LedgerTest {

	@Test
	public void createLedgers() {
		Activity accounts = Masters.open(Masters.option(Masters.company(), "Masters"),
				R.id.btnAccountMaster);
		Activity form = Masters.open(accounts, R.id.btnAddAccountMaster);

		((Spinner) form.findViewById(R.id.edtLedgerTypeLedgerCreate)).setSelection(1);
		// The spinner was set to position 1 before saving, and that value is stored as type "1".
		Masters.saveLedger(form, "Rent", "Indirect Expenses", "1500");
		assertEquals("Ledger Created successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("", App.text(form, R.id.edtLedgerNameLedgerCreate));

		// Picking Sundry Debtors reveals the address row, and its contact fields are saved with
		// the ledger.
		App.type(form, R.id.edtLedgerNameLedgerCreate, "Asha");
		App.click(form, R.id.actvLedgerGroupLedgerCreate);
		App.pick("Sundry Debtors");
		assertEquals(View.VISIBLE, form.findViewById(R.id.trAddress).getVisibility());
		App.type(form, R.id.edtAddressLedgerCreate, "2 Hill Street");
		App.type(form, R.id.edtContactNoLedgerCreate, "9876543210");
		App.type(form, R.id.edtEmailAddressLedgerCreate, "asha@example.com");
		App.click(form, R.id.btnSaveNledge);

		// Stock-in-hand hides the amount row and shows stock fields, with the opening date
		// prefilled as 01/04/2024. pickDate months count from zero, so 2 gives March. After
		// saving, the amount row is visible again.
		App.type(form, R.id.edtLedgerNameLedgerCreate, "Closing Stock");
		App.click(form, R.id.actvLedgerGroupLedgerCreate);
		App.pick("Stock-in-hand");
		assertEquals(View.GONE, form.findViewById(R.id.trAmount).getVisibility());
		assertEquals("01/04/2024", App.text(form, R.id.edtLedgerOpeningStockDate));
		App.type(form, R.id.edtLedgerOpeningStock, "5000");
		App.click(form, R.id.edtLedgerClosingStockDate);
		App.pickDate(2025, 2, 31);
		assertEquals("31/03/2025", App.text(form, R.id.edtLedgerClosingStockDate));
		App.type(form, R.id.edtLedgerClosingStock, "6500.50");
		App.click(form, R.id.btnSaveNledge);
		assertEquals(View.VISIBLE, form.findViewById(R.id.trAmount).getVisibility());

		DBHandler db = new DBHandler(form);
		// Dates are stored as yyyy-MM-dd, while amounts keep their typed text, so "6500.50" keeps
		// its trailing zero.
		HashMap<String, String> rent = db.getLedgerByName("Rent", "Shop");
		assertEquals("Indirect Expenses", rent.get("under_group"));
		assertEquals("1500", rent.get("amount"));
		assertEquals("1", rent.get("type"));
		HashMap<String, String> asha = db.getLedgerByName("Asha", "Shop");
		assertEquals("Sundry Debtors", asha.get("under_group"));
		assertEquals("2 Hill Street", asha.get("ledger_address"));
		assertEquals("9876543210", asha.get("ledger_contact_no"));
		assertEquals("asha@example.com", asha.get("ledger_email_address"));
		HashMap<String, String> stock = db.getLedgerByName("Closing Stock", "Shop");
		assertEquals("Stock-in-hand", stock.get("under_group"));
		assertEquals("2024-04-01", stock.get("opening_date"));
		assertEquals("5000", stock.get("opening_amount"));
		assertEquals("2025-03-31", stock.get("closing_date"));
		assertEquals("6500.50", stock.get("closing_amount"));
	}

	@Test
	public void createLedgerRefusesAnEmptyNameOrGroupAndADuplicate() {
		Activity accounts = Masters.open(Masters.option(Masters.company(), "Masters"),
				R.id.btnAccountMaster);
		Activity form = Masters.open(accounts, R.id.btnAddAccountMaster);

		// The ledger name is checked before the group.
		App.click(form, R.id.btnSaveNledge);
		assertEquals("please enter ledger name", App.error(form, R.id.edtLedgerNameLedgerCreate));
		App.type(form, R.id.edtLedgerNameLedgerCreate, "Cash");
		App.click(form, R.id.btnSaveNledge);
		assertEquals("please select group", App.error(form, R.id.actvLedgerGroupLedgerCreate));
		// Cash already exists in a new company, so it is refused with a toast rather than a field
		// error. The count of two shows nothing was added.
		Masters.saveLedger(form, "Cash", "Cash-in-hand", null);
		assertEquals("Ledger ALeready Exist!", ShadowToast.getTextOfLatestToast());
		assertEquals(2, new DBHandler(form).getAllMasters().size());
	}

	@Test
	public void editLedgerRenamesItInItsVouchers() {
		Activity options = Masters.company();
		// App.stock gives a Rice item. The later assertions show it also leaves Sales and VAT
		// ledgers and a tax master row that names the Sales ledger.
		App.stock(options, "Rice");
		Activity accounts = Masters.open(Masters.option(options, "Masters"), R.id.btnAccountMaster);
		Activity form = Masters.open(accounts, R.id.btnAddAccountMaster);
		Masters.saveLedger(form, "Asha", "Sundry Debtors", "200");
		App.back(form, accounts);
		Masters.saveReceipt(options, "Asha", "Cash", "750");
		Activity sales = App.open(App.vouchers(options), App.Stock.SALES.menu);
		App.saveStock(App.open(sales, App.Stock.SALES.add), App.Stock.SALES, 10, "Asha", "", "Rice:1");

		ListView list = (ListView) accounts.findViewById(R.id.lstAccountMaster);
		App.clickRow(list, R.id.tvNameAccountMasterEven, "Asha");
		Activity edit = App.follow(accounts);
		assertEquals("Sundry Debtors", App.text(edit, R.id.actvLedgerGroupLedgerCreate));
		assertEquals("200", App.text(edit, R.id.edtLedgerAmountLedgerCreate));

		// A group typed by hand is refused even though it is only part of a real group name. The
		// group must come from the dropdown.
		App.type(edit, R.id.actvLedgerGroupLedgerCreate, "Debtors");
		App.click(edit, R.id.btnSaveNledge);
		assertEquals("Please select group from dropdown menu",
				App.error(edit, R.id.actvLedgerGroupLedgerCreate));
		App.click(edit, R.id.actvLedgerGroupLedgerCreate);
		App.pick("Sundry Debtors");
		App.type(edit, R.id.edtLedgerNameLedgerCreate, "");
		App.click(edit, R.id.btnSaveNledge);
		assertEquals("please enter ledger name", App.error(edit, R.id.edtLedgerNameLedgerCreate));

		// Renaming the debtor ledger removes the old name and rewrites it in the receipt's cr_to
		// and the sale's party.
		App.type(edit, R.id.edtLedgerNameLedgerCreate, "Asha Rao");
		App.click(edit, R.id.btnSaveNledge);
		assertEquals("Ledger updated successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isFinishing());
		DBHandler db = new DBHandler(edit);
		assertEquals("Sundry Debtors", db.getLedgerByName("Asha Rao", "Shop").get("under_group"));
		assertFalse(db.isLedgerAlereadyCreated("Asha"));
		assertEquals("Asha Rao", db.getAllReceiptVouchers().get(0).get("cr_to"));
		App.clickRow(list, R.id.tvNameAccountMasterEven, "Sales");
		edit = App.follow(accounts);
		App.type(edit, R.id.edtLedgerNameLedgerCreate, "Sales Local");
		App.click(edit, R.id.btnSaveNledge);
		// The DBHandler made earlier reads current rows, and the Sales rename shows up in the
		// sales item's sales_ac and the tax master's sal_ledger.
		HashMap<String, String> sale = db.getAllSalesVouchersELROTIX().get(0);
		assertEquals("Asha Rao", sale.get("party"));
		assertEquals("Sales Local", db.getSalesItems(Integer.parseInt(sale.get("id"))).get(0).get("sales_ac"));
		assertEquals("Sales Local", db.getTaxMaster().get(0).get("sal_ledger"));
	}

	@Test
	public void deleteLedgersButNotOnesWithTransactions() {
		Activity options = Masters.company();
		App.stock(options, "Rice");
		Activity accounts = Masters.open(Masters.option(options, "Masters"), R.id.btnAccountMaster);
		Activity form = Masters.open(accounts, R.id.btnAddAccountMaster);
		Masters.saveLedger(form, "Asha", "Sundry Debtors", null);
		Masters.saveLedger(form, "Rent", "Indirect Expenses", null);
		Masters.saveLedger(form, "Phone", "Indirect Expenses", null);
		Masters.saveLedger(form, "Kiran", "Sundry Debtors", null);
		App.back(form, accounts);
		Masters.saveReceipt(options, "Asha", "Cash", "750");
		Activity sales = App.open(App.vouchers(options), App.Stock.SALES.menu);
		App.saveStock(App.open(sales, App.Stock.SALES.add), App.Stock.SALES, 10, "Kiran", "", "Rice:1");

		// The list of accounts under Reports applies the same transaction check as the master
		// screen.
		Activity listOfAccounts = Masters.open(Masters.open(Masters.option(options, "Reports"),
				R.id.btnAccountingReports), R.id.btnListOfAccounts);
		App.longClickRow((ListView) listOfAccounts.findViewById(R.id.lstAccountMaster),
				R.id.tvNameAccountMasterEven, "Asha");
		App.pick("Delete");
		assertTrue(App.dialogText().contains("You can't delete any ledger that contains transaction"));

		ListView list = (ListView) accounts.findViewById(R.id.lstAccountMaster);
		App.longClickRow(list, R.id.tvNameAccountMasterEven, "Kiran");
		App.pick("Delete");
		assertEquals("Error\nYou can't delete any ledger that contains transaction,Please remove old "
				+ "transection and try again.\nOk\n", App.dialogText());
		App.press("Ok");
		App.longClickRow(list, R.id.tvNameAccountMasterEven, "Rent");
		App.pick("Delete");
		assertEquals("Are you sure to delete \nRent?\nNo\nYes\n", App.dialogText());
		App.press("Yes");
		assertEquals("Ledger Deleted Successfully", ShadowToast.getTextOfLatestToast());
		// Deleting Rent leaves one row fewer.
		assertEquals(8, list.getAdapter().getCount());

		// Delete All works from any row, here Cash, and removes every ledger without transactions.
		// Phone and two other rows go, while ledgers used by vouchers stay.
		App.longClickRow(list, R.id.tvNameAccountMasterEven, "Cash");
		App.pick("Delete All");
		assertTrue(App.dialogText().startsWith("All Ledgers without transaction will be deleted."));
		App.press("Yes");
		assertEquals("Information\nLedgers without any transactions are deleted.\nOk\n",
				App.dialogText());
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("[Cash, Sales, VAT, Asha, Kiran]", new DBHandler(accounts).getAllLedgerNames().toString());
	}

	/**
	 * Joins each row's name, built through the adapter's getView, with a trailing ';', so that
	 * whole list orders compare as one string.
	 */
	private static String names(ListView list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.append(((TextView) list.getAdapter().getView(i, null, list)
					.findViewById(R.id.tvNameAccountMasterEven)).getText()).append(';');
		}
		return names.toString();
	}

	@Test
	public void searchAndSortTheChartOfAccountsWhileItsExportWaitsForALicence() {
		Activity accounts = Masters.open(Masters.option(Masters.company(), "Masters"),
				R.id.btnAccountMaster);
		Activity form = Masters.open(accounts, R.id.btnAddAccountMaster);
		Masters.saveLedger(form, "Rent", "Indirect Expenses", "1500");
		Masters.saveLedger(form, "Asha", "Sundry Debtors", null);
		App.back(form, accounts);
		ListView list = (ListView) accounts.findViewById(R.id.lstAccountMaster);
		// Before sorting, the two built-in ledgers come first and the rest follow in creation
		// order.
		assertEquals("Cash;Profit & Loss A/c;Rent;Asha;", names(list));

		// "AS" matches Cash and Asha, so the search is a case-insensitive substring match.
		// Clearing it restores all four rows.
		App.type(accounts, R.id.edtSearchMaster, "AS");
		assertEquals("Cash;Asha;", names(list));
		App.type(accounts, R.id.edtSearchMaster, "");
		assertEquals(4, list.getAdapter().getCount());

		App.click(accounts, R.id.ivOptionsMenuAccountMaster);
		App.menu(R.id.sortByLedgerName);
		// Sorting by name is alphabetical. Sorting by group gives a different order, keyed on each
		// ledger's group.
		assertEquals("Asha;Cash;Profit & Loss A/c;Rent;", names(list));
		App.click(accounts, R.id.ivOptionsMenuAccountMaster);
		App.menu(R.id.sortByLedgerGroup);
		assertEquals("Profit & Loss A/c;Cash;Rent;Asha;", names(list));

		App.click(accounts, R.id.ivOptionsMenuAccountMaster);
		App.menu(R.id.exportAsXML);
		// Without a licence the export shows a notice and writes no file.
		assertEquals("Available in \"License Version\".\nOk\n", App.dialogText());
		assertFalse(new File(Constants.TOMPA_LOCATION + "/Shop/ac_master.xml").exists());
		App.press("Ok");

		// A ledger deleted from the search results stays gone once the search is cleared.
		App.type(accounts, R.id.edtSearchMaster, "AS");
		// Deleting a ledger from the filtered list also removes it from the full list shown after
		// the search is cleared.
		App.longClickRow(list, R.id.tvNameAccountMasterEven, "Asha");
		App.pick("Delete");
		App.press("Yes");
		App.type(accounts, R.id.edtSearchMaster, "");
		assertEquals("Cash;Profit & Loss A/c;Rent;", names(list));
	}

	@Test
	public void exportTheChartOfAccountsAsXmlBehindAPaidLicence() throws Exception {
		// A trial user the licence server has registered, who then buys the licence.
		Calendar trialEnd = Calendar.getInstance();
		// The trial ends ten days ahead, so it is still valid. The preferences mark first-run
		// steps as done so that App.start lands on the main screen.
		trialEnd.add(Calendar.DATE, 10);
		RuntimeEnvironment.getApplication().getSharedPreferences("user_details_elrotix",
				Context.MODE_PRIVATE).edit().putBoolean("first_time", false).putBoolean("is_agreed", true)
				.putBoolean("is_help_needed", false).putInt("release_no", 9)
				.putString("valid_till_date", new SimpleDateFormat("yyyy-MM-dd").format(trialEnd.getTime()))
				.commit();
		Activity main = App.start();
		// Buy now, then Proceed, leads to payment. The test then shows MainActivity itself with a
		// successful transStatus extra to reach the paid state.
		App.click(main, R.id.btnBuyNow);
		App.press("Proceed");
		// The billing stand-in answers unpaid; this test answers paid, as the gateway would.
		Activity paid = App.show(new Intent(App.follow(main), MainActivity.class)
				.putExtra("transStatus", "Transaction Successful!"));
		// The export path includes the company name, so this test's file is under Traders.
		App.createCompany(paid, "Traders", null);
		Activity accounts = Masters.open(Masters.option(App.openCompany(paid, "Traders"), "Masters"),
				R.id.btnAccountMaster);
		Activity form = Masters.open(accounts, R.id.btnAddAccountMaster);
		// The large opening amount must come out in OPENINGBALANCE as the plain digits 20000000.
		Masters.saveLedger(form, "Rent", "Indirect Expenses", "20000000");
		// A group name containing an ampersand checks that the exported XML parses back to the
		// same name.
		Activity groups = Masters.open(form, R.id.btnAddGroup);
		Activity addGroup = Masters.open(groups, R.id.btnAddAccountMaster);
		App.type(addGroup, R.id.edtGroupNameCreateGroup, "Office & Travel");
		App.click(addGroup, R.id.edtUnderGroupCreateGroup);
		App.pick("Indirect Expenses");
		App.click(addGroup, R.id.btnSaveCreateLedger);
		App.back(form, accounts);

		App.click(accounts, R.id.ivOptionsMenuAccountMaster);
		App.menu(R.id.exportAsXML);
		File file = new File(Constants.TOMPA_LOCATION + "/Traders/ac_master.xml");
		assertEquals("XML File stored at: " + file.getPath() + "\nOk\n", App.dialogText());
		Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		NodeList groupNodes = xml.getElementsByTagName("GROUP");
		// The new group is the 29th, at index 28, after the 28 groups that come before it.
		assertEquals(29, groupNodes.getLength());
		assertEquals("Office & Travel", groupNodes.item(28).getAttributes().getNamedItem("NAME")
				.getNodeValue());
		String ledgers = "", rentOpening = "";
		NodeList ledgerNodes = xml.getElementsByTagName("LEDGER");
		for (int i = 0; i < ledgerNodes.getLength(); i++) {
			org.w3c.dom.Element ledger = (org.w3c.dom.Element) ledgerNodes.item(i);
			ledgers += ledger.getAttribute("NAME") + ";";
			if (ledger.getAttribute("NAME").equals("Rent")) {
				rentOpening = ledger.getElementsByTagName("OPENINGBALANCE").item(0).getTextContent();
			}
		}
		// Ledger order in the file is not fixed, so only membership is checked. The message shows
		// the full list on failure.
		assertTrue(ledgers, ledgers.contains("Cash;") && ledgers.contains("Rent;"));
		assertEquals("20000000", rentOpening);
	}

	@Test
	public void createAGroupAndUseItForALedger() {
		Activity accounts = Masters.open(Masters.option(Masters.company(), "Masters"),
				R.id.btnAccountMaster);
		Activity form = Masters.open(accounts, R.id.btnAddAccountMaster);
		Activity groups = Masters.open(form, R.id.btnAddGroup);
		Activity addGroup = Masters.open(groups, R.id.btnAddAccountMaster);

		// The group name is checked before the parent group.
		App.click(addGroup, R.id.btnSaveCreateLedger);
		assertEquals("Please enter group name", App.error(addGroup, R.id.edtGroupNameCreateGroup));
		App.type(addGroup, R.id.edtGroupNameCreateGroup, "Office Expenses");
		App.click(addGroup, R.id.btnSaveCreateLedger);
		assertEquals("Please select group", App.error(addGroup, R.id.edtUnderGroupCreateGroup));
		App.click(addGroup, R.id.edtUnderGroupCreateGroup);
		App.pick("Indirect Expenses");
		App.click(addGroup, R.id.btnSaveCreateLedger);
		assertEquals("New group created", ShadowToast.getTextOfLatestToast());
		assertEquals("", App.text(addGroup, R.id.edtGroupNameCreateGroup));

		// A repeated name under a different parent is refused with a toast, so group names must be
		// unique.
		App.type(addGroup, R.id.edtGroupNameCreateGroup, "Office Expenses");
		App.click(addGroup, R.id.edtUnderGroupCreateGroup);
		App.pick("Current Liabilities");
		App.click(addGroup, R.id.btnSaveCreateLedger);
		assertEquals("Group already exists", ShadowToast.getTextOfLatestToast());

		App.back(addGroup, groups);
		ListView list = (ListView) groups.findViewById(R.id.lstAccountMaster);
		// The list holds 28 other groups, and the new one follows them at row 28.
		assertEquals(29, list.getAdapter().getCount());
		assertEquals(28, App.rowOf(list, R.id.tvGroupNameA, "Office Expenses"));
		App.back(groups, form);
		Masters.saveLedger(form, "Rent", "Office Expenses", "900");
		assertEquals("Office Expenses",
				new DBHandler(form).getLedgerByName("Rent", "Shop").get("under_group"));
	}

	@Test
	public void deleteAGroupButNotABuiltInOneOrOneHoldingLedgers() {
		Activity accounts = Masters.open(Masters.option(Masters.company(), "Masters"),
				R.id.btnAccountMaster);
		Activity form = Masters.open(accounts, R.id.btnAddAccountMaster);
		Activity groups = Masters.open(form, R.id.btnAddGroup);
		Activity addGroup = Masters.open(groups, R.id.btnAddAccountMaster);
		// Two groups are made under Indirect Expenses, and only Office Expenses then receives a
		// ledger.
		for (String name : new String[] {"Office Expenses", "Travel"}) {
			App.type(addGroup, R.id.edtGroupNameCreateGroup, name);
			App.click(addGroup, R.id.edtUnderGroupCreateGroup);
			App.pick("Indirect Expenses");
			App.click(addGroup, R.id.btnSaveCreateLedger);
		}
		App.back(addGroup, groups);
		App.back(groups, form);
		Masters.saveLedger(form, "Rent", "Office Expenses", "900");
		// The groups screen is opened again from the ledger form after Rent is saved.
		groups = Masters.open(form, R.id.btnAddGroup);
		ListView list = (ListView) groups.findViewById(R.id.lstAccountMaster);

		// A built-in group and a group holding a ledger are both refused. Travel is deleted,
		// leaving 29 rows.
		App.longClickRow(list, R.id.tvGroupNameA, "Cash-in-hand");
		App.pick("Delete");
		assertEquals("Error\nYou cannot delete any default group.\nOk\n", App.dialogText());
		App.press("Ok");
		App.longClickRow(list, R.id.tvGroupNameA, "Office Expenses");
		App.pick("Delete");
		assertEquals("Error\nThis group contains ledger.\nPlease remove ledger and try again.\nOk\n",
				App.dialogText());
		App.press("Ok");
		App.longClickRow(list, R.id.tvGroupNameA, "Travel");
		App.pick("Delete");
		assertEquals("Are you sure to delete Travel ?\nNo\nYes\n", App.dialogText());
		App.press("Yes");
		assertEquals("Group deleted successfully", ShadowToast.getTextOfLatestToast());
		assertEquals(29, list.getAdapter().getCount());
		DBHandler db = new DBHandler(groups);
		assertFalse(db.isGroupExist("Travel"));
		assertTrue(db.isGroupExist("Office Expenses"));
		assertTrue(db.isGroupExist("Cash-in-hand"));
	}
}
