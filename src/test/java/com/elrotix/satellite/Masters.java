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
}
