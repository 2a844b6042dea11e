/*
 * Renders the day book as a striped list of mixed vouchers, with one map of string fields per row
 * and the voucher kind in its "vtype" value. getView inflates a row only when no recycled view is
 * given, and caches its widgets in a Holder kept as the view's tag. It then fills the date,
 * particulars, type label, voucher number and a single debit or credit amount according to the
 * kind. An edit icon on each row opens the matching edit or create screen with the row's map
 * attached. updateAdapter swaps in a new list and asks the list to rebind.
 */
package com.elrotix.satellite.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrotix.satellite.CreatePurchaseVoucherELROTIX;
import com.elrotix.satellite.CreateSalesVoucher;
import com.elrotix.satellite.EditContraVoucher;
import com.elrotix.satellite.EditJournalVoucher;
import com.elrotix.satellite.EditPaymentVoucher;
import com.elrotix.satellite.EditReceiptVoucher;
import com.elrotix.satellite.R;
import com.elrotix.satellite.utils.Constants;
import com.elrotix.satellite.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class DayBookAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied, so changes made by the caller appear only after a rebind such
	 * as updateAdapter triggers.
	 */
	ArrayList<HashMap<String, String>> data;
	Context mContext;
	LayoutInflater infalter;

	public DayBookAdapter(Context mContext, ArrayList<HashMap<String, String>> data) {
		this.data = data;
		this.mContext = mContext;
		infalter = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("SetTextI18n")
    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A Holder is created only on inflate and is read back from the tag on reuse, so every row
		// built here carries one.
		Holder holder = null;
		if (view == null) {
			view = infalter.inflate(R.layout.day_book_list_item, parent, false);
			holder = new Holder();
			setWidgetReference(holder, view);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		// Alternate row colours; applied on every bind so recycled rows stay striped
		if (position % 2 == 0) {
			view.setBackgroundColor(Color.parseColor("#d6f3d6"));
		} else
			view.setBackgroundColor(Color.WHITE);

		// Each vtype block fills the date, particulars, type, number and both amount fields,
		// blanking the unused amount column so a recycled row does not keep an earlier voucher's
		// figure. Receipt rows read their date from "r_date", while every other kind reads "date".
		if (data.get(position).get("vtype").equals("receipt_vouchers")) {

			// The stored date is parsed with the yyyy-MM-dd pattern and shown with the dd/MM/yyyy
			// pattern.
			holder.tvDate.setText(Utils.formatDate(data.get(position).get("r_date"), "yyyy-MM-dd", "dd/MM/yyyy"));
			// When "is_narration" is not "true" (in any case), only the account is shown. When it
			// is "true", a non-empty narration goes on a second line, and both lines are indented
			// by three spaces.
			if (!data.get(position).get("is_narration").equalsIgnoreCase("true")) {
				holder.tvParticualrs.setText("   " + data.get(position).get("cr_to"));
			} else if (!data.get(position).get("narration").isEmpty()) {
				holder.tvParticualrs.setText("   " + data.get(position).get("cr_to") + "\n   "
						+ data.get(position).get("narration"));
			}
			holder.tvVTYper.setText("Receipt");
			holder.tvVNo.setText(data.get(position).get("r_id"));
			holder.tvDebit.setText("");
			// Receipts fill the credit column. The "amount" string goes through Float.valueOf
			// first, so a value such as "250.5" becomes 250.5f, while a missing or non-numeric
			// value throws before formatMoney runs.
			holder.tvCredit.setText(Utils.formatMoney(Float.valueOf(data.get(position).get("amount"))));
		}
		// Payments name the "dr_by" account, take their number from "p_id" and put the amount in
		// the debit column.
		if (data.get(position).get("vtype").equals("payment_voucher")) {

			holder.tvDate.setText(Utils.formatDate(data.get(position).get("date"), "yyyy-MM-dd", "dd/MM/yyyy"));
			if (!data.get(position).get("is_narration").equalsIgnoreCase("true")) {
				holder.tvParticualrs.setText("   " + data.get(position).get("dr_by"));
			} else if (!data.get(position).get("narration").isEmpty()) {
				holder.tvParticualrs.setText("   " + data.get(position).get("dr_by") + "\n   "
						+ data.get(position).get("narration"));
			}
			holder.tvVTYper.setText("Payment");
			holder.tvVNo.setText(data.get(position).get("p_id"));
			holder.tvDebit.setText(Utils.formatMoney(Float.valueOf(data.get(position).get("amount"))));
			holder.tvCredit.setText("");
		}
		// Journal rows follow the payment layout: the "dr_by" account, the "j_id" number and the
		// amount as a debit.
		if (data.get(position).get("vtype").equals("journal_voucher")) {

			holder.tvDate.setText(Utils.formatDate(data.get(position).get("date"), "yyyy-MM-dd", "dd/MM/yyyy"));
			if (!data.get(position).get("is_narration").equalsIgnoreCase("true")) {
				holder.tvParticualrs.setText("   " + data.get(position).get("dr_by"));
			} else if (!data.get(position).get("narration").isEmpty()) {
				holder.tvParticualrs.setText("   " + data.get(position).get("dr_by") + "\n   "
						+ data.get(position).get("narration"));
			}
			holder.tvVTYper.setText("Journal");
			holder.tvVNo.setText(data.get(position).get("j_id"));
			holder.tvDebit.setText(Utils.formatMoney(Float.valueOf(data.get(position).get("amount"))));
			holder.tvCredit.setText("");
		}
		// Contra rows follow the receipt layout, with the "cr_to" account and a credit amount, but
		// take the date from "date" and the number from "c_id".
		if (data.get(position).get("vtype").equals("contra_voucher")) {

			holder.tvDate.setText(Utils.formatDate(data.get(position).get("date"), "yyyy-MM-dd", "dd/MM/yyyy"));
			if (!data.get(position).get("is_narration").equalsIgnoreCase("true")) {
				holder.tvParticualrs.setText("   " + data.get(position).get("cr_to"));
			} else if (!data.get(position).get("narration").isEmpty()) {
				holder.tvParticualrs.setText("   " + data.get(position).get("cr_to") + "\n   "
						+ data.get(position).get("narration"));
			}
			holder.tvVTYper.setText("Contra");
			holder.tvVNo.setText(data.get(position).get("c_id"));
			holder.tvDebit.setText("");
			holder.tvCredit.setText(Utils.formatMoney(Float.valueOf(data.get(position).get("amount"))));
		}
		// Sales rows, and the debit note, purchase and credit note rows below, show the "party"
		// name, take their number from "id" and read the figure from "grand_total" instead of
		// "amount". Sales and debit notes fill the debit column.
		if (data.get(position).get("vtype").equals("sales_voucher")) {

			holder.tvDate.setText(Utils.formatDate(data.get(position).get("date"), "yyyy-MM-dd", "dd/MM/yyyy"));
			if (!data.get(position).get("is_narration").equalsIgnoreCase("true")) {
				holder.tvParticualrs.setText("   " + data.get(position).get("party"));
			} else if (!data.get(position).get("narration").isEmpty()) {
				holder.tvParticualrs.setText("   " + data.get(position).get("party") + "\n   "
						+ data.get(position).get("narration"));
			}
			holder.tvVTYper.setText("Sales");
			holder.tvVNo.setText(data.get(position).get("id"));
			holder.tvDebit.setText(Utils.formatMoney(Float.valueOf(data.get(position).get("grand_total"))));
			holder.tvCredit.setText("");
		}
		if (data.get(position).get("vtype").equals("debitnote")) {

			holder.tvDate.setText(Utils.formatDate(data.get(position).get("date"), "yyyy-MM-dd", "dd/MM/yyyy"));
			if (!data.get(position).get("is_narration").equalsIgnoreCase("true")) {
				holder.tvParticualrs.setText("   " + data.get(position).get("party"));
			} else if (!data.get(position).get("narration").isEmpty()) {
				holder.tvParticualrs.setText("   " + data.get(position).get("party") + "\n   "
						+ data.get(position).get("narration"));
			}
			holder.tvVTYper.setText("Debit Note");
			holder.tvVNo.setText(data.get(position).get("id"));
			holder.tvDebit.setText(Utils.formatMoney(Float.valueOf(data.get(position).get("grand_total"))));
			holder.tvCredit.setText("");
		}
		// Purchases and credit notes put "grand_total" in the credit column instead.
		if (data.get(position).get("vtype").equals("purchase_voucher")) {

			holder.tvDate.setText(Utils.formatDate(data.get(position).get("date"), "yyyy-MM-dd", "dd/MM/yyyy"));
			if (!data.get(position).get("is_narration").equalsIgnoreCase("true")) {
				holder.tvParticualrs.setText("   " + data.get(position).get("party"));
			} else if (!data.get(position).get("narration").isEmpty()) {
				holder.tvParticualrs.setText("   " + data.get(position).get("party") + "\n   "
						+ data.get(position).get("narration"));
			}
			holder.tvVTYper.setText("Purchase");
			holder.tvVNo.setText(data.get(position).get("id"));
			holder.tvDebit.setText("");
			holder.tvCredit.setText(Utils.formatMoney(Float.valueOf(data.get(position).get("grand_total"))));
		}
		if (data.get(position).get("vtype").equals("creditnote")) {

			holder.tvDate.setText(Utils.formatDate(data.get(position).get("date"), "yyyy-MM-dd", "dd/MM/yyyy"));
			if (!data.get(position).get("is_narration").equalsIgnoreCase("true")) {
				holder.tvParticualrs.setText("   " + data.get(position).get("party"));
			} else if (!data.get(position).get("narration").isEmpty()) {
				holder.tvParticualrs.setText("   " + data.get(position).get("party") + "\n   "
						+ data.get(position).get("narration"));
			}
			holder.tvVTYper.setText("Credit Note");
			holder.tvVNo.setText(data.get(position).get("id"));
			holder.tvDebit.setText("");
			holder.tvCredit.setText(Utils.formatMoney(Float.valueOf(data.get(position).get("grand_total"))));
		}

		holder.ivEdit.setVisibility(View.INVISIBLE);
		holder.ivEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is captured as final, so the click reads whatever map sits at that
				// index in the current list at tap time. Every branch puts that HashMap into the
				// bundle under "edit_key".
				HashMap<String, String> selectedCompany = data.get(position);
				Bundle b = new Bundle();
				if (data.get(position).get("vtype").equals("receipt_vouchers")) {
					// Receipt, payment, contra and journal rows open their dedicated edit screens
					// and receive only the "edit_key" bundle, with no "edit" extra.
					Intent intent = new Intent(mContext, EditReceiptVoucher.class);
					b.putSerializable("edit_key", selectedCompany);
					intent.putExtras(b);
					mContext.startActivity(intent);
				}
				if (data.get(position).get("vtype").equals("payment_voucher")) {
					Intent intent = new Intent(mContext, EditPaymentVoucher.class);
					b.putSerializable("edit_key", selectedCompany);
					intent.putExtras(b);
					mContext.startActivity(intent);
				}
				// Sales and debit note rows share CreateSalesVoucher, and "isDebitNote" tells them
				// apart. Purchase and credit note rows share CreatePurchaseVoucherELROTIX with
				// "isCreditNote". Only these create screens get the "edit" extra.
				if (data.get(position).get("vtype").equals("sales_voucher")) {
					Intent intent = new Intent(mContext, CreateSalesVoucher.class);
					b.putSerializable("edit_key", selectedCompany);
					intent.putExtra("edit", "edit");
					intent.putExtras(b);
					mContext.startActivity(intent);
				}
				if (data.get(position).get("vtype").equals("debitnote")) {
					Intent intent = new Intent(mContext, CreateSalesVoucher.class);
					b.putSerializable("edit_key", selectedCompany);
					intent.putExtra("edit", "edit");
					intent.putExtra("isDebitNote", true);
					intent.putExtras(b);
					mContext.startActivity(intent);
				}
				if (data.get(position).get("vtype").equals("creditnote")) {
					Intent intent = new Intent(mContext, CreatePurchaseVoucherELROTIX.class);
					b.putSerializable("edit_key", selectedCompany);
					intent.putExtra("edit", "edit");
					intent.putExtra("isCreditNote", true);
					intent.putExtras(b);
					mContext.startActivity(intent);
				}
				if (data.get(position).get("vtype").equals("purchase_voucher")) {
					Intent intent = new Intent(mContext, CreatePurchaseVoucherELROTIX.class);
					b.putSerializable("edit_key", selectedCompany);
					intent.putExtra("edit", "edit");
					intent.putExtras(b);
					mContext.startActivity(intent);
				}
				if (data.get(position).get("vtype").equals("contra_voucher")) {
					Intent intent = new Intent(mContext, EditContraVoucher.class);
					b.putSerializable("edit_key", selectedCompany);
					intent.putExtras(b);
					mContext.startActivity(intent);
				}
				if (data.get(position).get("vtype").equals("journal_voucher")) {
					Intent intent = new Intent(mContext, EditJournalVoucher.class);
					b.putSerializable("edit_key", selectedCompany);
					intent.putExtras(b);
					mContext.startActivity(intent);
				}
			}
		});
		// This must come after setOnClickListener, because setting a listener makes the view
		// clickable again on every bind. While the flag is set, each bind leaves the icon
		// unclickable, and once the flag clears, the next bind enables it again.
		if (Constants.isExpired) {
			holder.ivEdit.setClickable(false);
		}
		return view;
	}

	/**
	 * Looks up the seven widgets once per inflated row. If an id were absent from
	 * day_book_list_item, the field would stay null and fail at its first setText.
	 */
	private void setWidgetReference(Holder holder, View view) {
		holder.tvCredit = (TextView) view.findViewById(R.id.tvCreditAmountDayBook);
		holder.tvDate = (TextView) view.findViewById(R.id.tvDateDayBook);
		holder.tvDebit = (TextView) view.findViewById(R.id.tvDebitAmountDayBook);
		holder.tvParticualrs = (TextView) view.findViewById(R.id.tvParticularsDayBook);
		holder.tvVNo = (TextView) view.findViewById(R.id.tvVNODayBook);
		holder.tvVTYper = (TextView) view.findViewById(R.id.tvVTypeDayBook);
		holder.ivEdit = (ImageView) view.findViewById(R.id.ivEditVoucherDayBook);
	}

	/**
	 * Per-row cache of widget references, stored as the row view's tag so rebinding skips
	 * findViewById.
	 */
	class Holder {
		TextView tvDate, tvParticualrs, tvVTYper, tvVNo, tvDebit, tvCredit;
		ImageView ivEdit;
	}

	/**
	 * Replaces the list reference without copying it. notifyDataSetChanged then makes the list
	 * call getCount and getView again against the new data.
	 */
	public void updateAdapter(ArrayList<HashMap<String, String>> data2) {
		this.data = data2;
		notifyDataSetChanged();
	}

}
