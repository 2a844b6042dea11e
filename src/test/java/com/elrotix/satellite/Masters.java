package com.elrotix.satellite;

import android.app.Activity;
import android.widget.ListView;

/** Steps to and on the master screens (issue 5). */
class Masters {

	/** Starts the app, creates and opens company "Shop": its options screen. */
	static Activity company() {
		Activity main = App.start();
		App.createCompany(main, "Shop", null);
		return App.openCompany(main, "Shop");
	}

	/** The options screen's row with this text ("Masters", "Vouchers", "Reports"). */
	static Activity option(Activity options, String row) {
		App.clickRowButton((ListView) options.findViewById(R.id.lstOptions), R.id.btnCompanyName,
				row);
		return App.follow(options);
	}

	/** Clicks the view with this id and returns the screen it started. */
	static Activity open(Activity from, int id) {
		App.click(from, id);
		return App.follow(from);
	}

	/** In CreateLedger: fills name, group (from its search dialog) and amount, then saves. */
	static void saveLedger(Activity form, String name, String group, String amount) {
		App.type(form, R.id.edtLedgerNameLedgerCreate, name);
		if (group != null) {
			App.click(form, R.id.actvLedgerGroupLedgerCreate);
			App.pick(group);
		}
		if (amount != null) {
			App.type(form, R.id.edtLedgerAmountLedgerCreate, amount);
		}
		App.click(form, R.id.btnSaveNledge);
	}

	/** Vouchers, Receipt, add: a receipt of this amount on 10 June 2024 to crTo from drBy. */
	static void saveReceipt(Activity options, String crTo, String drBy, String amount) {
		Activity vouchers = option(options, "Vouchers");
		Activity form = open(open(vouchers, R.id.btnReceipt), R.id.btnAddReceipt);
		App.click(form, R.id.edtDateReceipt);
		App.pickDate(2024, 5, 10);
		App.type(form, R.id.edtAmountReceipt, amount);
		App.click(form, R.id.spnCRTOReceipt);
		App.pick(crTo);
		App.click(form, R.id.spnDRBYREceipt);
		App.pick(drBy);
		App.click(form, R.id.btnSaveReceipt);
	}

	/** In CreateStockGroup: name and the group it is under (from its search dialog), saved. */
	static void saveStockGroup(Activity form, String name, String under) {
		App.type(form, R.id.edtGroupName, name);
		App.click(form, R.id.edtUnderGroup);
		App.pick(under);
		App.click(form, R.id.btnSaveUnitMaster);
	}

	/** In CreateUnitMaster or EditUnitActivity: symbol, full name and decimal places, saved. */
	static void saveUnit(Activity form, String symbol, String name, String decimals) {
		App.type(form, R.id.edtSymbole, symbol);
		App.type(form, R.id.edtFullName, name);
		App.type(form, R.id.edtDecimalPlaces, decimals);
		App.click(form, R.id.btnSaveUnitMaster);
	}

	/** In the stock item form: name, group and unit (from their search dialogs), qty and price. */
	static void fillItem(Activity form, String name, String group, String unit, String qty,
			String price) {
		App.type(form, R.id.edtNameCreateStockItem, name);
		App.click(form, R.id.edtUnderGroupCreateStockItem);
		App.pick(group);
		App.click(form, R.id.edtUnitCreateStockItem);
		App.pick(unit);
		App.type(form, R.id.edtQty, qty);
		App.type(form, R.id.edtPrice, price);
	}

	/**
	 * From the Masters screen, inventory masters: stock group Grains under Primary, unit kg and
	 * the items named, each 10 kg at 45.50 under Grains. Returns the inventory screen.
	 */
	static Activity inventory(Activity master, String... items) {
		Activity inventory = open(master, R.id.btnInventoryMaster);
		Activity groups = open(inventory, R.id.btnStockGroup);
		Activity group = open(groups, R.id.btnAddStockGroup);
		saveStockGroup(group, "Grains", "Primary");
		App.back(group, groups);
		App.back(groups, inventory);
		Activity units = open(inventory, R.id.btnUnitMaster);
		Activity unit = open(units, R.id.btnAddUnitMaster);
		saveUnit(unit, "kg", "Kilogram", "3");
		App.back(unit, units);
		App.back(units, inventory);
		Activity list = open(inventory, R.id.btnItemMaster);
		Activity item = open(list, R.id.btnAddAccountMaster);
		for (String name : items) {
			fillItem(item, name, "Grains", "kg", "10", "45.50");
			App.click(item, R.id.btnSaveContra);
		}
		App.back(item, list);
		App.back(list, inventory);
		return inventory;
	}

	/** In a tax category form: the name, ledgers Sales, Purchase and VAT, the two input rates. */
	static void fillCategory(Activity form, String name, String rate, String additionalRate) {
		App.type(form, R.id.edtCategory, name);
		App.click(form, R.id.spnSales);
		App.pick("Sales");
		App.click(form, R.id.spnPurchase);
		App.pick("Purchase");
		for (int id : new int[] {R.id.spnInputTax1, R.id.spnInputTax2, R.id.spnOutputTax1,
				R.id.spnOutputTax2}) {
			App.click(form, id);
			App.pick("VAT");
		}
		App.type(form, R.id.edtInputTax1Percentage, rate);
		App.type(form, R.id.edtAddInputTaxPercentage, additionalRate);
	}

	/** In CreateCategoryActivity: ledgers Sales, Purchase and VAT made through its add button. */
	static void saveTaxLedgers(Activity form) {
		Activity ledger = open(form, R.id.btnAddSalesLedger);
		saveLedger(ledger, "Sales", "Sales Accounts", null);
		saveLedger(ledger, "Purchase", "Purchase Accounts", null);
		saveLedger(ledger, "VAT", "Duties & Taxes", null);
		App.back(ledger, form);
	}

	/** From the Masters screen: tax master, the ledgers, and category name at 4 + 1 %. */
	static void saveTaxCategory(Activity master, String name) {
		Activity taxes = open(master, R.id.btnTaxMaster);
		Activity form = open(taxes, R.id.btnAddStockGroup);
		saveTaxLedgers(form);
		fillCategory(form, name, "4", "1");
		App.click(form, R.id.btnSaveContra);
		App.back(form, taxes);
		App.back(taxes, master);
	}

	/** In AddTaxCategoryToInventoryActivity's add or edit dialog: category, date, Ok. */
	static void saveItemTax(String category, int year, int month, int day) {
		if (category != null) {
			App.clickInDialog(R.id.edtLedgerName);
			App.pick(category);
		}
		App.clickInDialog(R.id.edtDate);
		App.pickDate(year, month, day);
		App.press("Ok");
	}

	/** Vouchers, Purchase, add: from party, 2 of the item at 40 on 10 June 2024, saved. */
	static void savePurchase(Activity options, String party, String item) {
		Activity form = open(open(option(options, "Vouchers"), R.id.btnPurchase),
				R.id.btnAddPurchase);
		App.click(form, R.id.edtDatePurchase);
		App.pickDate(2024, 5, 10);
		App.click(form, R.id.spnPartyPurchase);
		App.pick(party);
		App.press("Confirm");
		Activity items = open(form, R.id.btnAddItems);
		Activity add = open(items, R.id.btnAddItems);
		App.click(add, R.id.edtItemSales);
		App.pick(item);
		App.type(add, R.id.edtQty, "2");
		App.type(add, R.id.edtRate, "40");
		App.click(add, R.id.spnSalAccountSales);
		App.pick("Purchase");
		App.click(add, R.id.btnSaveItem);
		App.back(add, items);
		App.back(items, form);
		App.click(form, R.id.btnSavePurchase);
	}
}
