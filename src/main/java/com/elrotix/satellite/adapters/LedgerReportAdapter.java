package com.elrotix.satellite.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrotix.satellite.R;
import com.elrotix.satellite.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of LedgerReport, one voucher entry of the ledger each. "vtype" names the voucher table,
 * "isCreditIsDebit" the ledger's side ("credit" or anything else for debit), and the amount goes
 * to that column. Particulars show the other account of the entry, plus the narration when
 * "is_narration" is "true". The hidden tv*AmountDayBook views repeat the amount as a plain number
 * for LedgerReport's amount search.
 */
public class LedgerReportAdapter extends BaseAdapter {

	ArrayList<HashMap<String, String>> data;
	Context mContext;
	String ledgerName;
	LayoutInflater inflater;

	public LedgerReportAdapter(Context mContext, ArrayList<HashMap<String, String>> data, String ledgerName) {
		this.mContext = mContext;
		this.data = data;
		this.ledgerName = ledgerName;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		Holder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.ledger_report_item, parent, false);
			holder = new Holder();
			holder.tvDate = (TextView) view.findViewById(R.id.tvDateLedgerReport);
			holder.tvParticulars = (TextView) view.findViewById(R.id.tvParticularLedgerReport);
			holder.tvVType = (TextView) view.findViewById(R.id.tvVoucherTypeLedgerReport);
			holder.tvVNo = (TextView) view.findViewById(R.id.tvVoucherNumberLedgerReport);
			holder.tvDebit = (TextView) view.findViewById(R.id.tvDebitLedgerReport);
			holder.tvCredit = (TextView) view.findViewById(R.id.tvCreditLedgerReport);
			holder.tvDebitAmount = (TextView) view.findViewById(R.id.tvDebitAmountDayBook);
			holder.tvCreditAmount = (TextView) view.findViewById(R.id.tvCreditAmountDayBook);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		if (position % 2 == 0)
			view.setBackgroundColor(Color.parseColor("#d6f3d6"));
		else
			view.setBackgroundColor(Color.WHITE);

		HashMap<String, String> row = data.get(position);
		String vtype = value(row, "vtype");
		String date = value(row, "date");
		String type = vtype;
		String vNo = "";
		String particulars = "";
		String amount = "";

		// Receipt and contra name their accounts cr_to / dr_by, payment and journal dr_by / cr_by;
		// the other account is the one that is not this ledger.
		if (vtype.equals("receipt_vouchers")) {
			date = value(row, "r_date");
			type = "Receipt";
			vNo = value(row, "r_id");
			particulars = otherAccount(row, "cr_to");
			amount = value(row, "amount");
		} else if (vtype.equals("payment_voucher")) {
			type = "Payment";
			vNo = value(row, "p_id");
			particulars = otherAccount(row, "cr_by");
			amount = value(row, "amount");
		} else if (vtype.equals("journal_voucher")) {
			type = "Journal";
			vNo = value(row, "j_id");
			particulars = otherAccount(row, "cr_by");
			amount = value(row, "amount");
		} else if (vtype.equals("contra_voucher")) {
			type = "Contra";
			vNo = value(row, "c_id");
			particulars = otherAccount(row, "cr_to");
			amount = value(row, "amount");
		} else if (vtype.equals("sales_voucher") || vtype.equals("purchase_voucher")) {
			// "sales" / "purchase" says which part of the voucher posts to this ledger.
			String part = value(row, vtype.equals("sales_voucher") ? "sales" : "purchase");
			type = vtype.equals("sales_voucher") ? "Sales" : "Purchase";
			vNo = value(row, "id");
			particulars = tradeParticulars(row, part);
			amount = value(row, amountKey(part));
		}

		if (value(row, "is_narration").equalsIgnoreCase("true") && !value(row, "narration").isEmpty())
			particulars = particulars + "\n" + value(row, "narration");

		holder.tvDate.setText(Utils.formatDate(date, "yyyy-MM-dd", "dd/MM/yyyy"));
		holder.tvParticulars.setText(particulars);
		holder.tvVType.setText(type);
		holder.tvVNo.setText(vNo);
		holder.tvDebit.setText("");
		holder.tvCredit.setText("");
		holder.tvDebitAmount.setText("");
		holder.tvCreditAmount.setText("");
		amount = amount.trim();
		if (!amount.isEmpty()) {
			String shown = Utils.formatMoney(Double.parseDouble(amount));
			if (value(row, "isCreditIsDebit").equalsIgnoreCase("credit")) {
				holder.tvCredit.setText(shown);
				holder.tvCreditAmount.setText(amount);
			} else {
				holder.tvDebit.setText(shown);
				holder.tvDebitAmount.setText(amount);
			}
		}
		return view;
	}

	/**
	 * The value under key, or "" when it is absent.
	 */
	private static String value(HashMap<String, String> row, String key) {
		String s = key == null ? null : row.get(key);
		return s == null ? "" : s;
	}

	/**
	 * dr_by, unless dr_by is this ledger; then the credit-side account under creditKey.
	 */
	private String otherAccount(HashMap<String, String> row, String creditKey) {
		if (value(row, "dr_by").equalsIgnoreCase(ledgerName))
			return value(row, creditKey);
		return value(row, "dr_by");
	}

	/**
	 * For the party's own entry, the voucher's accounts, one per line (header rows carry them as
	 * "account amount" lines). For any other entry, the party; purchase item rows keep it under
	 * purchase_ac or less1_name instead.
	 */
	private static String tradeParticulars(HashMap<String, String> row, String part) {
		if (part.equals("party")) {
			String accounts = value(row, "sales_ac").isEmpty() ? value(row, "purchase_ac") : value(row, "sales_ac");
			for (String key : new String[]{"tax1_name", "tax2_name", "less1_name", "less2_name"}) {
				if (!value(row, key).isEmpty())
					accounts = accounts.isEmpty() ? value(row, key) : accounts + "\n" + value(row, key);
			}
			return accounts;
		}
		for (String key : new String[]{"party", "purchase_ac", "less1_name"}) {
			if (!value(row, key).isEmpty())
				return value(row, key);
		}
		return "";
	}

	/**
	 * The amount key for a sales or purchase entry, as LedgerReport.calculateClosingBalance uses it.
	 */
	private static String amountKey(String part) {
		switch (part) {
			case "party":
				return "grand_total";
			case "sales_ac":
				return "sales_amount";
			case "purchase_ac":
				return "purchase_amount";
			case "tax1_name":
				return "tax1_amount";
			case "tax2_name":
				return "tax2_amount";
			case "less1_name":
				return "less1_amount";
			case "less2_name":
				return "less2_amount";
			default:
				return null;
		}
	}

	class Holder {
		TextView tvDate, tvParticulars, tvVType, tvVNo, tvDebit, tvCredit, tvDebitAmount, tvCreditAmount;
	}

	/**
	 * Shows the given rows (kept by reference) and redraws the list.
	 */
	public void updateAdapter(ArrayList<HashMap<String, String>> data) {
		this.data = data;
		notifyDataSetChanged();
	}
}
