package com.elrotix.satellite;

import com.elrotix.satellite.db.DBHandler;

import java.util.ArrayList;

/**
 * Lists the cash and bank ledgers of the open company (DBHandler.getCashBankLedgerNames: groups
 * Cash-in-hand, Bank Accounts and Bank OD A/c). A tap opens the ledger's LedgerReport.
 */
public class CashBankBook extends Ledger {

	@Override
	protected String title() {
		return "Cash / Bank Books";
	}

	@Override
	protected ArrayList<String> ledgerNames() {
		return new DBHandler(this).getCashBankLedgerNames();
	}
}
