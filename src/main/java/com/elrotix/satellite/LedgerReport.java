/*
 * Shows one ledger's vouchers for the date range held in Constants, with opening, current and
 * closing balances, and lets the user open, delete, search, export (PDF and XLS), mail and share
 * them. It also offers public methods that compute a ledger's balance without touching its views.
 * onResume drives the screen: it loads a first list only to derive the opening balance into
 * totalDebit and totalCredit, then swaps in the displayed list and adds its rows onto those same
 * totals, so the order of those calls matters. The summing methods share data, the totals,
 * finalClosingBalance, debit, credit and isDebit, and data also backs the adapter that row clicks
 * and searches index into. Exports read the text of the list's row views rather than the maps.
 */
package com.elrotix.satellite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.libs.materialdialogs.MaterialDialog;
import com.elrotix.satellite.adapters.LedgerReportAdapter;
import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;
import com.elrotix.satellite.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.Number;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

@SuppressLint("NewApi")
public class LedgerReport extends Activity {
	ListView lstLedgerReport;
	/**
	 * data is the list behind the adapter, and row clicks, deletes and exports index into it by
	 * position. temp collects search matches and becomes data when the search dialog's OK handler
	 * reinitializes the screen.
	 */
	ArrayList<HashMap<String, String>> data, temp;
	TextView tvCompanyName, tvPeriod, tvLedgerName, tvOpeningBalanceCredit,
			tvOpeningBalanceDebit, tvClosingBalanceDebit,
			tvClosingBalanceCredit, tvCurrentDebit, tvCurrentBalanceCredit;
	/**
	 * tempStartDate and tempEndDate keep the global range seen in onCreate, so onDestroy can
	 * restore it after the date-range dialog has overwritten Constants. ledgerName comes from the
	 * "ledger_name" extra in onResume, or from the argument of the public balance methods.
	 */
	String ledgerName, tempStartDate, tempEndDate;
	/**
	 * isDebit and the debit/credit pair record the side of the last computed closing balance. A
	 * negative result sets isDebit false and is stored in credit, still negative. Zero or more
	 * goes to debit.
	 */
	boolean isDebit = true;
	SimpleDateFormat sdf;
	ImageView ivPeriod, ivOptionsMenuLedger, ivSearchMenuLedger;
	/**
	 * Details map for ledgerName. The summing code reads "type", where "1" puts the opening
	 * "amount" on the debit side and any other value puts it on the credit side. It also reads
	 * "amount", where an empty string means no opening amount.
	 */
	HashMap<String, String> selectedCompanyDetails;
	LedgerReportAdapter adapter;
	/**
	 * totalDebit and totalCredit are running sums that start from the opening balance and then
	 * take each row. finalClosingBalance is their difference, debit minus credit, so a positive
	 * value is a debit balance.
	 */
	float finalClosingBalance, credit = 0, debit = 0, totalCredit,
			totalDebit;
	/**
	 * Holds the narration menu item last toggled. A fresh popup reuses its title, and onResume
	 * uses it to reapply the narration flag to the reloaded rows.
	 */
	MenuItem item;

	/**
	 * generatePdf sets this path, and the callers that build the view or mail intent read it
	 * afterwards, so generatePdf must run first.
	 */
	File pdfFile;
	/**
	 * Stream to pdfFile. generatePdf opens it, and the finally block there closes it.
	 */
	OutputStream os;

	/**
	 * Sums ledgerString's opening amount and the rows of the list onResume displays, with no
	 * date-range handling and no view updates, then reports the side: true for zero or a debit
	 * balance. Afterwards ledgerName, data and the totals on this instance belong to that ledger.
	 */
	public boolean getIsDebit(Context conetxt, String ledgerString) {
		initializaeTotalVariables(conetxt, ledgerString);
		return isDebit;
	}

	/**
	 * Meaningful only after getIsDebit or another summing method has run. The credit value is
	 * stored negative, so a credit balance of 300 comes back as -300.
	 */
	public float getFinalBalance() {
		return isDebit ? debit : credit;
	}

	/**
	 * Captures the global range and binds views and listeners. Loading the rows and computing
	 * totals wait for onResume, which the lifecycle runs after onCreate.
	 */
	@SuppressLint("SetTextI18n")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xrledge);
		tempStartDate = Constants.dateRangeStart;
		tempEndDate = Constants.dateRangeFinish;
		setWidgetReference();
		// Constants holds yyyy-MM-dd. The label shows both ends as dd/MM/yyyy: it is first set to
		// "Curr. Period <start>" and then extended with " to <finish>".
		tvPeriod.setText("Curr. Period "
				+ Utils.formatDate(Constants.dateRangeStart, "yyyy-MM-dd",
						"dd/MM/yyyy"));
		tvPeriod.setText(tvPeriod.getText().toString()
				+ " to "
				+ Utils.formatDate(Constants.dateRangeFinish, "yyyy-MM-dd",
						"dd/MM/yyyy"));
		bindWidgetEvent();
	}

	/**
	 * Puts back the range saved in onCreate, so a range picked on this screen does not outlive it.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Constants.dateRangeStart = tempStartDate;
		Constants.dateRangeFinish = tempEndDate;
	}

	/**
	 * Lets the user pick a new range in dd/MM/yyyy. On OK both ends are stored in Constants as
	 * yyyy-MM-dd, and onResume is called directly to rebuild the list and balances.
	 */
	public void showDateRangeDialog() {
		// Both pickers open at the date captured when this dialog was built, not at the value
		// already in the field.
		final Calendar newCalendar = Calendar.getInstance();
		View xrview = LayoutInflater.from(this).inflate(R.layout.dtrng, null,
				false);
		final MaterialDialog dialog = new MaterialDialog(this);
		dialog.setContentView(xrview);
		dialog.setTitle("Select Date Range");
		final EditText edtStartDate = (EditText) xrview
				.findViewById(R.id.edtFinyrfrDatePicker);
		final EditText edtFinishDate = (EditText) xrview
				.findViewById(R.id.edtFinyrtoDatePicker);
		final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		edtStartDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DatePickerDialog dateDialog;
				dateDialog = new DatePickerDialog(LedgerReport.this,
						new DatePickerDialog.OnDateSetListener() {
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								Calendar newDate = Calendar.getInstance();
								newDate.set(year, monthOfYear, dayOfMonth);
								edtStartDate.setText(sdf.format(newDate
										.getTime()));
							}
						}, newCalendar.get(Calendar.YEAR),
						newCalendar.get(Calendar.MONTH),
						newCalendar.get(Calendar.DATE));
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				try {
					// The start picker cannot go before the books' beginning date, which DBHandler
					// returns as yyyy-MM-dd. If that string fails to parse, the exception is
					// logged and the picker has no lower limit.
					Date inputDate = dateFormat.parse(new DBHandler(
							LedgerReport.this).getBooksBeginingDate());
					dateDialog.getDatePicker().setMinDate(inputDate.getTime());
					dateDialog.getDatePicker().setMinDate(inputDate.getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				dateDialog.show();
			}
		});
		edtFinishDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DatePickerDialog dateDialog;
				dateDialog = new DatePickerDialog(LedgerReport.this,
						new DatePickerDialog.OnDateSetListener() {
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								Calendar newDate = Calendar.getInstance();
								newDate.set(year, monthOfYear, dayOfMonth);
								edtFinishDate.setText(sdf.format(newDate
										.getTime()));
							}
						}, newCalendar.get(Calendar.YEAR),
						newCalendar.get(Calendar.MONTH),
						newCalendar.get(Calendar.DATE));
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
				try {
					// The finish picker's lower limit is the chosen start date. An empty start
					// field fails to parse and the exception is only logged; the empty check below
					// then shows a toast instead of opening the picker.
					Date inputDate = dateFormat.parse(edtStartDate.getText()
							.toString());
					dateDialog.getDatePicker().setMinDate(inputDate.getTime());
					dateDialog.getDatePicker().setMinDate(inputDate.getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (!edtStartDate.getText().toString().isEmpty()) {
					dateDialog.show();
				} else {
					Toast.makeText(LedgerReport.this,
							"Please select starting date", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		dialog.setPositiveButton("Ok", new View.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v0) {
				// With either field empty the OK press does nothing, and the dialog stays open.
				if (!edtStartDate.getText().toString().isEmpty()
						&& !edtFinishDate.getText().toString().isEmpty()) {
					Constants.dateRangeStart = Utils.formatDate(edtStartDate
							.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd");
					Constants.dateRangeFinish = Utils.formatDate(edtFinishDate
							.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd");
					tvPeriod.setText("Curr. Period "
							+ Utils.formatDate(Constants.dateRangeStart,
									"yyyy-MM-dd", "dd/MM/yyyy"));
					tvPeriod.setText(tvPeriod.getText().toString()
							+ " to "
							+ Utils.formatDate(Constants.dateRangeFinish,
									"yyyy-MM-dd", "dd/MM/yyyy"));
					// onResume is called directly here, not by the system, to reload both lists
					// for the new range and recompute every total.
					onResume();
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Wires the period icon, the search icon and the popup menu. Row click and long click are
	 * bound only when the "add_edit" preference (default true) is set. Because this runs from
	 * onCreate, a change to that preference takes effect on the next creation.
	 */
	private void bindWidgetEvent() {
		ivPeriod.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showDateRangeDialog();
			}
		});
		ivSearchMenuLedger.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showSearchDialog();
			}

		});
		ivOptionsMenuLedger.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PopupMenu popup = new PopupMenu(LedgerReport.this, arg0);
				popup.inflate(R.menu.ledger_menu);
				// Each popup inflates a fresh menu, so its first item takes the title of the
				// narration item last toggled.
				if (item != null) {
					popup.getMenu().getItem(0)
							.setTitle(item.getTitle().toString());
				}
				popup.setOnMenuItemClickListener(new OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						switch (item.getItemId()) {
						case R.id.sendSms:
							sendSms();
							return true;
						case R.id.exportAsPdfMenu:
							try {
								// The PDF is written first so pdfFile points at the new file. If
								// no app handles the chooser's intent, a toast is shown. IO and
								// document failures are only logged.
								generatePdf();
								Intent target = new Intent(
										Intent.ACTION_VIEW);
								target.setDataAndType(Uri.fromFile(pdfFile),
										"application/pdf");
								target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
								Intent intent = Intent.createChooser(target,
										"Open File");
								try {
									startActivity(intent);
								} catch (ActivityNotFoundException e) {
									Toast.makeText(
											LedgerReport.this,
											"Please install pdf reader to read pdf",
											Toast.LENGTH_SHORT).show();
								}
							} catch (IOException e) {
								e.printStackTrace();
							} catch (DocumentException e) {
								e.printStackTrace();
							}
							return true;
						case R.id.exportAsExcel:
							generateExcel();
							return true;
						case R.id.mailExcel:
							// generateExcel returns null after showing its own error toast, so the
							// mail step is skipped.
							File excelFile = generateExcel();
							if (excelFile == null) {
								return true;
							}
							Intent mailIntent = new Intent(Intent.ACTION_SEND,
									Uri.parse("mailto:"));
							mailIntent.setType("text/plain");
							mailIntent.putExtra(Intent.EXTRA_SUBJECT,
									"Excel Report");
							mailIntent.putExtra(Intent.EXTRA_TEXT, "");
							mailIntent.putExtra(Intent.EXTRA_STREAM,
									Uri.fromFile(excelFile));
							mailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(mailIntent);
							return true;

						// If generating the PDF throws, nothing is mailed. Otherwise the intent
						// attaches the file, and when the ledger has a stored email a dialog
						// offers that address as the recipient.
						case R.id.mailPdf:
							try {
								generatePdf();
							} catch (IOException | DocumentException e) {
								e.printStackTrace();
								return true;
							}
							final Intent intent = new Intent(Intent.ACTION_SEND,
									Uri.parse("mailto:"));
							intent.setType("text/plain");
							intent.putExtra(Intent.EXTRA_SUBJECT, "PDF Report");
							intent.putExtra(Intent.EXTRA_TEXT, "");
							intent.putExtra(Intent.EXTRA_STREAM,
									Uri.fromFile(pdfFile));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							String email = new DBHandler(LedgerReport.this)
									.getLedgerEmail(ledgerName);
							if (email != null && !email.isEmpty()) {
								final MaterialDialog dialog = new MaterialDialog(
										LedgerReport.this);
								dialog.setMessage("Default mail address for "
										+ ledgerName + " is " + email + " ?");
								final String temp = email;
								// Send fills EXTRA_EMAIL with the stored address. "Change and
								// send" opens the mail app with no recipient, so the user types
								// one.
								dialog.setPositiveButton("Send",
										new OnClickListener() {

											@Override
											public void onClick(View arg0) {
												intent.putExtra(
														Intent.EXTRA_EMAIL,
														new String[]{temp});
												startActivity(intent);
											}
										});
								dialog.setNegativeButton("Change and send",
										new OnClickListener() {
											@Override
											public void onClick(View v) {
												startActivity(intent);
											}
										});
								dialog.show();
							} else {
								startActivity(intent);
							}
							return true;
						// Clearing a search is a full reload through onResume, which replaces the
						// filtered data with rows read from the database.
						case R.id.clearSearch:
							onResume();
							return true;
						case R.id.shareWhatsapp:
							shareOnWhatsApp();
							return true;
						case R.id.addNewVoucher:
							startActivity(new Intent(LedgerReport.this,
									VouchersOptions.class));
							return true;
						// The title is the toggle state: "Report With Narration" means narrations
						// are hidden now. Choosing it marks rows "true" and flips the title; the
						// other title does the reverse.
						case R.id.narration:
							if (item.getTitle().toString()
									.equalsIgnoreCase("Report With Narration")) {
								item.setTitle("Report Without Narration");
								changeReportNarrationType("true");
							} else {
								item.setTitle("Report With Narration");
								changeReportNarrationType("false");
							}
							LedgerReport.this.item = item;
							return true;
						default:
							return false;
						}
					}
				});
				popup.show();
			}
		});
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
				"add_edit", true)) {
			lstLedgerReport.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1,
										int position, long arg3) {
					// position indexes data, the same list the adapter was built from, whether
					// filtered or not. Only one vtype test can match a row, so at most one editor
					// opens per click.
					HashMap<String, String> selectedCompany = data
							.get(position);
					final Bundle b = new Bundle();
					// The receipt, payment, contra and journal editors receive the whole row map
					// under "edit_key" through the shared bundle b.
					if (data.get(position).get("vtype")
							.equals("receipt_vouchers")) {
						Intent intent = new Intent(LedgerReport.this,
								EditReceiptVoucher.class);
						b.putSerializable("edit_key", selectedCompany);
						intent.putExtras(b);
						startActivity(intent);
					}
					if (data.get(position).get("vtype")
							.equals("payment_voucher")) {
						Intent intent = new Intent(LedgerReport.this,
								EditPaymentVoucher.class);
						b.putSerializable("edit_key", selectedCompany);
						intent.putExtras(b);
						startActivity(intent);
					}
					if (data.get(position).get("vtype").equals("contra_voucher")) {
						Intent intent = new Intent(LedgerReport.this,
								EditContraVoucher.class);
						b.putSerializable("edit_key", selectedCompany);
						intent.putExtras(b);
						startActivity(intent);
					}
					if (data.get(position).get("vtype")
							.equals("journal_voucher")) {
						Intent intent = new Intent(LedgerReport.this,
								EditJournalVoucher.class);
						b.putSerializable("edit_key", selectedCompany);
						intent.putExtras(b);
						startActivity(intent);
					}
					// Sales and purchase vouchers with items get only the row's "id" and an "edit"
					// marker, so they reload the voucher themselves. Rows of sales_voucher (s_id)
					// and purchase_voucher (p_id) and retail rows open as their own lists open them.
					if (data.get(position).get("vtype").equals("sales_voucher")) {
						Bundle bundle = new Bundle();
						bundle.putString("id", data.get(position).get("id"));
						Intent intent = new Intent(LedgerReport.this,
								CreateSalesVoucher.class);
						if (data.get(position).containsKey("s_id") || data.get(position).containsKey("retail")) {
							bundle.putSerializable("edit_key", data.get(position));
							intent.setClass(LedgerReport.this, data.get(position).containsKey("s_id")
									? EditSalesVoucher.class : CreateRetailSalesVoucher.class);
						}
						intent.putExtra("edit", "edit");
						intent.putExtras(bundle);
						startActivity(intent);
					}
					// A purchase row with p_id goes to EditPurchaseVoucher in the next branch
					// instead. The two conditions exclude each other.
					if (data.get(position).get("vtype")
							.equals("purchase_voucher") && !data.get(position).containsKey("p_id")) {
						Bundle bundle = new Bundle();
						bundle.putString("id", data.get(position).get("id"));
						Intent intent = new Intent(LedgerReport.this,
								CreatePurchaseVoucherELROTIX.class);
						if (data.get(position).containsKey("retail")) {
							bundle.putSerializable("edit_key", data.get(position));
							intent.setClass(LedgerReport.this, CreateRetailPurchaseVoucherELROTIX.class);
						}
						intent.putExtra("edit", "edit");
						intent.putExtras(bundle);
						startActivity(intent);
					}
					if (data.get(position).get("vtype")
							.equals("purchase_voucher") && data.get(position).containsKey("p_id")) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("edit_key", data.get(position));
						Intent intent = new Intent(LedgerReport.this,
								EditPurchaseVoucher.class);
						intent.putExtra("edit", "edit");
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			});
			lstLedgerReport
					.setOnItemLongClickListener(new OnItemLongClickListener() {
						// A long press offers a one-entry list whose only entry is Delete. i, the
						// pressed position in data, is captured for the confirmation dialog.
						public boolean onItemLongClick(AdapterView<?> adp,
								View arg1, int i, long arg3) {
							final ListView lstVouchers = new ListView(
									LedgerReport.this);
							final MaterialDialog dialog = new MaterialDialog(
									LedgerReport.this);
							lstVouchers
									.setAdapter(new ArrayAdapter<String>(
											LedgerReport.this,
											android.R.layout.simple_list_item_1,
											new String[]{"Delete"}));
							dialog.setContentView(lstVouchers);
							lstVouchers
									.setOnItemClickListener(new OnItemClickListener() {
										public void onItemClick(
												AdapterView<?> arg0, View arg1,
												int j, long l) {
											// The database id lives under a different key per
											// voucher type: r_id, s_id, c_id, j_id, and p_id for
											// both payment and purchase; sales and purchases with
											// items (and retail ones) carry it under "id". Any
											// other vtype leaves the id at 0.
											int id = 0;
											if (data.get(i).get("vtype")
													.equals("receipt_vouchers"))
												id = Integer.valueOf(data.get(i)
														.get("r_id"));
											if (data.get(i).get("vtype")
													.equals("payment_voucher"))
												id = Integer.valueOf(data.get(i)
														.get("p_id"));
											if (data.get(i).get("vtype")
													.equals("sales_voucher"))
												id = Integer.valueOf(data.get(i)
														.get(data.get(i).containsKey("s_id") ? "s_id" : "id"));
											if (data.get(i).get("vtype")
													.equals("purchase_voucher"))
												id = Integer.valueOf(data.get(i)
														.get(data.get(i).containsKey("p_id") ? "p_id" : "id"));
											if (data.get(i).get("vtype")
													.equals("contra_voucher"))
												id = Integer.valueOf(data.get(i)
														.get("c_id"));
											if (data.get(i).get("vtype")
													.equals("journal_voucher"))
												id = Integer.valueOf(data.get(i)
														.get("j_id"));
											final MaterialDialog dialogDelete = new MaterialDialog(
													LedgerReport.this);
											dialogDelete.setMessage("Are you sure to delete selected voucher?");
											final int finalId1 = id;
											dialogDelete
													.setPositiveButton(
															"Yes",
															new OnClickListener() {
																@Override
																public void onClick(
																		View v) {
																	// Sales and purchase vouchers with items are deleted
																	// by their "id" key through their own methods. Every
																	// other type, sales_voucher and purchase_voucher
																	// rows too, is deleted by the type-specific id and
																	// its vtype name.
																	if (data.get(i)
																			.get("vtype")
																			.equals("purchase_voucher") && !data.get(i).containsKey("p_id"))
																		deletePurchaseVoucher(i);
																	else if (data
																			.get(i)
																			.get("vtype")
																			.equals("sales_voucher") && !data.get(i).containsKey("s_id"))
																		deleteSalesVoucher(i);
																	else
																		new DBHandler(
																				LedgerReport.this)
																				.deleteVoucherFromName(
																						finalId1,
																						data.get(
																								i)
																								.get("vtype"));
																	Toast.makeText(LedgerReport.this, "Voucher Deleted Successfully", Toast.LENGTH_LONG).show();
																	// The row leaves data only after the database
																	// delete. onResume then rebuilds both lists from the
																	// database, so the local removal matters only until
																	// that reload.
																	data.remove(i);
																	dialog.dismiss();
																	dialogDelete
																			.dismiss();
																	onResume();
																}
															});
											dialogDelete.setNegativeButton("No",
													new OnClickListener() {
														@Override
														public void onClick(
																View v) {
															dialogDelete
																	.dismiss();
															dialog.dismiss();
														}
													});
											dialogDelete.show();
										}
									});
							dialog.show();
							return true;
						}
					});
		}
	}

	/**
	 * Deletes by the row's "id" key (from the retail tables for a "retail" row) and refreshes the
	 * adapter; the caller removes the row from data.
	 */
	private void deletePurchaseVoucher(int position) {
		int id = Integer.parseInt(data.get(position).get("id"));
		if (data.get(position).containsKey("retail"))
			new DBHandler(LedgerReport.this).deleteRetailPurchaseVoucherELROTIX(id);
		else
			new DBHandler(LedgerReport.this).deletePurchaseVoucherELROTIX(id);
		adapter.updateAdapter(data);
	}

	/**
	 * Works like deletePurchaseVoucher, with the sales and retail sales delete calls.
	 */
	private void deleteSalesVoucher(int position) {
		int id = Integer.parseInt(data.get(position).get("id"));
		if (data.get(position).containsKey("retail"))
			new DBHandler(LedgerReport.this).deleteRetailSalesVoucherELROTIX(id);
		else
			new DBHandler(LedgerReport.this).deleteSalesVoucherELROTIX(id);
		adapter.updateAdapter(data);
	}

	/**
	 * Offers the closing balance as text through the system share chooser, with a resource URI
	 * from this package attached as the stream.
	 */
	private void shareOnWhatsApp() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		// onResume and the search OK handler clear both closing fields before
		// calculateClosingBalance fills one. An empty credit field therefore means a debit
		// balance, and the message uses the debit text followed by " Dr.".
		String s = tvClosingBalanceCredit.getText().toString().isEmpty() ? tvClosingBalanceDebit
				.getText().toString() + " Dr."
				: tvClosingBalanceCredit.getText().toString() + " Cr.";
		String shareBody = "Please note that Ledger balance for : "
				+ ledgerName
				+ " Is Rs. "
				+ s
				+ "  as per our books.\n-Sent using Tally On Mobile";
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Tally On Mobile");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		sharingIntent.putExtra(
				Intent.EXTRA_STREAM,
				Uri.parse("android.resource://" + getPackageName()
						+ "/2130837617"));
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}

	/**
	 * Opens the messaging app with the same balance text prefilled and no recipient.
	 */
	private void sendSms() {
		String s = tvClosingBalanceCredit.getText().toString().isEmpty() ? tvClosingBalanceDebit
				.getText().toString() + " Dr."
				: tvClosingBalanceCredit.getText().toString() + " Cr.";

		String shareBody = "Please note that Ledger balance for : "
				+ ledgerName
				+ " Is Rs. "
				+ s
				+ "  as per our books.\n-Sent using Tally On Mobile";
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		sendIntent.putExtra("sms_body", shareBody);
		sendIntent.setType("vnd.android-dir/mms-sms");
		startActivity(sendIntent);
	}

	/**
	 * The action-bar items are handled by onOptionsItemSelected, which mirrors part of the popup
	 * handler.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.day_book_ledger_menu, menu);
		return true;
	}

	/**
	 * Handles the items this menu shares with the popup. Here, mailing the PDF never offers the
	 * ledger's stored email.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.exportAsPdfMenu:
				try {
					generatePdf();
					Intent target = new Intent(Intent.ACTION_VIEW);
					target.setDataAndType(Uri.fromFile(pdfFile),
							"application/pdf");
					target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					Intent intent = Intent.createChooser(target, "Open File");
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(LedgerReport.this,
								"Please install pdf reader to read pdf",
								Toast.LENGTH_SHORT).show();
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (DocumentException e) {
					e.printStackTrace();
				}
				return true;
			case R.id.exportAsExcel:
				generateExcel();
				return true;
			case R.id.mailExcel:
				File excelFile = generateExcel();
				if (excelFile == null) {
					return true;
				}
				Intent mailIntent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
				mailIntent.setType("text/plain");
				mailIntent.putExtra(Intent.EXTRA_SUBJECT, "Excel Report");
				mailIntent.putExtra(Intent.EXTRA_TEXT, "");
				mailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(excelFile));
				mailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(mailIntent);
				return true;

			case R.id.mailPdf:
				try {
					generatePdf();
				} catch (IOException | DocumentException e) {
					e.printStackTrace();
					return true;
				}
				Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, "PDF Report");
				intent.putExtra(Intent.EXTRA_TEXT, "");
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pdfFile));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				return true;
			case R.id.narration:
				if (item.getTitle().toString()
						.equalsIgnoreCase("Report With Narration")) {
					item.setTitle("Report Without Narration");
					changeReportNarrationType("true");
				} else {
					item.setTitle("Report With Narration");
					changeReportNarrationType("false");
				}
				LedgerReport.this.item = item;
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Writes the current list and the three balance rows to ledger_<name>.xls under
	 * TOMPA_LOCATION/<company>, overwriting any earlier file. Returns the file, or null after
	 * logging and a toast if any step throws.
	 */
	private File generateExcel() {
		File sdCard = new File(Constants.TOMPA_LOCATION + "/"
				+ Constants.companyName);
		// mkdir creates only the last directory. If TOMPA_LOCATION itself is missing, mkdir
		// returns false, createWorkbook then throws, and control reaches the catch below.
		if (!sdCard.isDirectory()) {
			sdCard.mkdir();
		}
		File file = new File(sdCard, "ledger_" + ledgerName + ".xls");
		int i;
		WorkbookSettings wbSettings = new WorkbookSettings();
		wbSettings.setLocale(new Locale("en", "EN"));
		WritableWorkbook workbook = null;
		try {
			workbook = Workbook
					.createWorkbook(file, wbSettings);
			WritableSheet sheet = workbook.createSheet("Sheet 1", 0);
			int row = 0;
			// Company name, address and ledger title each take a row merged across columns 0 to 5.
			// row always points at the next free row.
			sheet.mergeCells(0, row, 5, row);
			sheet.addCell(new Label(0, row++, Constants.companyName));
			sheet.mergeCells(0, row, 5, row);
			sheet.addCell(new Label(0, row++, "Company Address: "
					+ new DBHandler(LedgerReport.this).getCompanyAddress()));
			sheet.mergeCells(0, row, 5, row);
			sheet.addCell(new Label(0, row++, tvLedgerName.getText().toString()));

			String email = new DBHandler(this).getLedgerEmail(ledgerName);
			String address = new DBHandler(this).getLedgerAddress(ledgerName);
			String contactNo = new DBHandler(this)
					.getLedgerContactNo(ledgerName);
			// The "add_ledger_details" preference (default true) adds one merged row per non-empty
			// detail. The column header therefore lands on any row from 3 to 6.
			if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("add_ledger_details", true)) {
				if (address != null && !address.isEmpty()) {
					sheet.mergeCells(0, row, 5, row);
					sheet.addCell(new Label(0, row++, "Address: " + address));
				}
				if (email != null && !email.isEmpty()) {
					sheet.mergeCells(0, row, 5, row);
					sheet.addCell(new Label(0, row++, "Email Address: " + email));
				}
				if (!contactNo.isEmpty()) {
					sheet.mergeCells(0, row, 5, row);
					sheet.addCell(new Label(0, row++, "Contact No: " + contactNo));
				}
			}
			sheet.addCell(new Label(0, row, "Date"));
			sheet.addCell(new Label(1, row, "Particulars"));
			sheet.addCell(new Label(2, row, "Voucher Type"));
			sheet.addCell(new Label(3, row, "Voucher No"));
			sheet.addCell(new Label(4, row, "Debit"));
			sheet.addCell(new Label(5, row, "Credit"));

			row++;

			// row has already advanced, so the Narration heading uses row - 1 to stay on the
			// header row, in column 6.
			sheet.addCell(new Label(6, row - 1, "Narration"));

			// Row values come from the list's row views through Utils.getViewByPosition, so the
			// sheet holds what the adapter displays; data supplies only the narration.
			for (i = 0; i < data.size(); i++) {
				View convertView = Utils.getViewByPosition(i, lstLedgerReport);
				TextView tvCredit = (TextView) convertView
						.findViewById(R.id.tvCreditLedgerReport);
				TextView tvDate = (TextView) convertView
						.findViewById(R.id.tvDateLedgerReport);
				TextView tvDebit = (TextView) convertView
						.findViewById(R.id.tvDebitLedgerReport);
				TextView tvParticualrs = (TextView) convertView
						.findViewById(R.id.tvParticularLedgerReport);
				TextView tvVNo = (TextView) convertView
						.findViewById(R.id.tvVoucherNumberLedgerReport);
				TextView tvVTYper = (TextView) convertView
						.findViewById(R.id.tvVoucherTypeLedgerReport);

				sheet.addCell(new Label(0, row, tvDate.getText().toString()));
				sheet.addCell(new Label(1, row, tvParticualrs.getText()
						.toString()));
				sheet.addCell(new Label(2, row, tvVTYper.getText().toString()));
				sheet.addCell(new Label(3, row, tvVNo.getText().toString()));
				// Leading spaces are stripped. A non-empty amount goes through
				// Utils.formatMoneyToAmount and becomes a numeric cell; an empty one stays an
				// empty label.
				String debitt = tvDebit.getText().toString()
						.replaceAll("^\\s+", "");
				String creditt = tvCredit.getText().toString()
						.replaceAll("^\\s+", "");
				if (!debitt.isEmpty()) {
					sheet.addCell(new Number(4, row, Double
							.parseDouble(Utils.formatMoneyToAmount(debitt))));
				} else
					sheet.addCell(new Label(4, row, debitt));

				if (!creditt.isEmpty()) {
					sheet.addCell(new Number(5, row, Double
							.parseDouble(Utils.formatMoneyToAmount(creditt))));
				} else
					sheet.addCell(new Label(5, row, creditt));
				// row advances twice per voucher, so vouchers land two rows apart with a blank row
				// between. The first sits just below the header, the next two rows further down.
				sheet.addCell(new Label(6, row++, data.get(i).get("narration")));
				row++;
			}

			// Each of the three summary rows merges columns 0 to 3 for its label. It copies the
			// on-screen debit and credit texts into columns 4 and 5 under the same numeric rule.
			sheet.mergeCells(0, row, 3, row);
			sheet.addCell(new Label(0, row, "Opening Balance"));
			String debit = tvOpeningBalanceDebit.getText().toString()
					.replaceAll("^\\s+", "");
			String credit = tvOpeningBalanceCredit.getText().toString()
					.replaceAll("^\\s+", "");
			if (!debit.isEmpty()) {
				sheet.addCell(new Number(4, row, Double.parseDouble(Utils
						.formatMoneyToAmount(debit))));
			} else
				sheet.addCell(new Label(4, row, debit));

			if (!credit.isEmpty()) {
				sheet.addCell(new Number(5, row++, Double.parseDouble(Utils
						.formatMoneyToAmount(credit))));
			} else
				sheet.addCell(new Label(5, row++, credit));

			debit = tvCurrentDebit.getText().toString().replaceAll("^\\s+", "");
			credit = tvCurrentBalanceCredit.getText().toString()
					.replaceAll("^\\s+", "");

			sheet.mergeCells(0, row, 3, row);
			sheet.addCell(new Label(0, row, "Current Total"));

			if (!debit.isEmpty()) {
				sheet.addCell(new Number(4, row, Double.parseDouble(Utils
						.formatMoneyToAmount(debit))));
			} else
				sheet.addCell(new Label(4, row, debit));

			if (!credit.isEmpty()) {
				sheet.addCell(new Number(5, row++, Double.parseDouble(Utils
						.formatMoneyToAmount(credit))));
			} else
				sheet.addCell(new Label(5, row++, credit));

			debit = tvClosingBalanceDebit.getText().toString()
					.replaceAll("^\\s+", "");
			credit = tvClosingBalanceCredit.getText().toString()
					.replaceAll("^\\s+", "");

			sheet.mergeCells(0, row, 3, row);
			sheet.addCell(new Label(0, row, "Closing Balance"));
			if (!debit.isEmpty()) {
				sheet.addCell(new Number(4, row, Double.parseDouble(Utils
						.formatMoneyToAmount(debit))));
			} else
				sheet.addCell(new Label(4, row, debit));

			if (!credit.isEmpty()) {
				sheet.addCell(new Number(5, row++, Double.parseDouble(Utils
						.formatMoneyToAmount(credit))));
			} else
				sheet.addCell(new Label(5, row++, credit));
			// The success toast appears before write and close run. If either of those throws, the
			// catch also shows the error toast and returns null.
			Toast.makeText(this, "Excel sheet generated successfully",
					Toast.LENGTH_LONG).show();
			workbook.write();
			workbook.close();
		} catch (Exception e) {
			e.printStackTrace();
			// closeQuietly gets the workbook, which is still null when createWorkbook was the call
			// that failed.
			Utils.closeQuietly(workbook);
			Toast.makeText(this, "Error while creating excel sheet",
					Toast.LENGTH_LONG).show();
			return null;
		}
		return file;
	}

	/**
	 * Renders the header, the displayed rows and the three balance rows as an A4 PDF named
	 * ledger_<name>.pdf and leaves its path in pdfFile. The table has no narration column, and any
	 * exception goes to the caller.
	 */
	private void generatePdf() throws IOException, DocumentException {
		File sdCard = new File(Constants.TOMPA_LOCATION + "/"
				+ Constants.companyName);
		if (!sdCard.exists())
			sdCard.mkdir();
		pdfFile = new File(sdCard, "ledger_" + ledgerName + ".pdf");
		// FileOutputStream truncates an existing file, so each export replaces the previous one.
		// createNewFile matters only when the file does not exist yet.
		if (pdfFile.exists())
			os = new FileOutputStream(pdfFile);
		else {
			pdfFile.createNewFile();
			os = new FileOutputStream(pdfFile);
		}
		// The finally block closes os whether or not the document was completed.
		try {
		Font boldFont = new Font(Font.FontFamily.TIMES_ROMAN, 18,
				Font.BOLD);
		Font headerFont = new Font(Font.FontFamily.TIMES_ROMAN, 13,
				Font.BOLD);
		Font ledgerFont = new Font(Font.FontFamily.HELVETICA, 13,
				Font.BOLD);
		Font bottomFont = new Font(Font.FontFamily.TIMES_ROMAN, 12,
				Font.ITALIC);
		Font cellFont = new Font(Font.FontFamily.TIMES_ROMAN, 12);
		Font normalFont = new Font(Font.FontFamily.TIMES_ROMAN, 13,
				Font.ITALIC);
		Document doc = new Document(PageSize.A4);
		PdfPTable table = new PdfPTable(6);
		// The writer is attached before doc.open, as iText requires for the content to reach os.
		PdfWriter.getInstance(doc, os);
		doc.open();

		Paragraph cellP = new Paragraph(Constants.companyName, boldFont);
		// Alignment 1 is iText's Element.ALIGN_CENTER. Every heading paragraph in this method is
		// centred.
		cellP.setAlignment(1);
		doc.add(cellP);
		// The company address is added only when "add_show" is set (default false). The sheet, by
		// contrast, always includes it.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("add_show", false)) {
			Paragraph cellP1 = new Paragraph("Company Address: "
					+ new DBHandler(LedgerReport.this).getCompanyAddress());
			cellP1.setAlignment(1);
			doc.add(cellP1);
		}
		Paragraph cellP1 = new Paragraph(tvLedgerName.getText().toString(),
				ledgerFont);
		cellP1.setAlignment(1);
		doc.add(cellP1);
		String email = new DBHandler(this).getLedgerEmail(ledgerName);
		String address = new DBHandler(this).getLedgerAddress(ledgerName);
		String contactNo = new DBHandler(this).getLedgerContactNo(ledgerName);
		// Under "add_ledger_details" (default true), each detail is printed when it is not null,
		// even if it is an empty string.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("add_ledger_details", true)) {
			if (address != null) {
				Paragraph cellP2 = new Paragraph("Address: " + address,
						headerFont);
				cellP2.setAlignment(1);
				doc.add(cellP2);
			}
			if (email != null) {
				Paragraph cellP2 = new Paragraph("Email Address: " + email,
						headerFont);
				cellP2.setAlignment(1);
				doc.add(cellP2);
			}
			if (contactNo != null) {
				Paragraph cellP2 = new Paragraph("Contact No: " + contactNo,
						headerFont);
				cellP2.setAlignment(1);
				doc.add(cellP2);
			}
		}

		Paragraph cellP2 = new Paragraph(tvPeriod.getText().toString(),
				normalFont);
		cellP2.setAlignment(1);
		doc.add(cellP2);

		table.setSpacingBefore(20);
		table.setSpacingAfter(20);
		table.setWidthPercentage(100);
		// Relative widths: Particulars gets 1.1 of 6.1 parts, about 18% of the page width, and
		// each other column about 16.4%.
		float[] columnWidths = new float[]{1, 1.1f, 1, 1, 1, 1};
		table.setWidths(columnWidths);
		table.addCell(new Phrase("Date", headerFont));
		table.addCell(new Phrase("Particulars", headerFont));
		table.addCell(new Phrase("Voucher Type", headerFont));
		table.addCell(new Phrase("Voucher No", headerFont));
		table.addCell(new Phrase("Debit", headerFont));
		table.addCell(new Phrase("Credit", headerFont));

		// As in the sheet, each table row is read from the row view at that position. Its six
		// texts fill the six columns in header order.
		for (int i = 0; i < data.size(); i++) {
			View convertView = Utils.getViewByPosition(i, lstLedgerReport);
			TextView tvCredit = (TextView) convertView
					.findViewById(R.id.tvCreditLedgerReport);
			TextView tvDate = (TextView) convertView
					.findViewById(R.id.tvDateLedgerReport);
			TextView tvDebit = (TextView) convertView
					.findViewById(R.id.tvDebitLedgerReport);
			TextView tvParticualrs = (TextView) convertView
					.findViewById(R.id.tvParticularLedgerReport);
			TextView tvVNo = (TextView) convertView
					.findViewById(R.id.tvVoucherNumberLedgerReport);
			TextView tvVTYper = (TextView) convertView
					.findViewById(R.id.tvVoucherTypeLedgerReport);
			table.addCell(new Phrase(tvDate.getText().toString(), cellFont));
			table.addCell(new Phrase(tvParticualrs.getText().toString(),
					cellFont));
			table.addCell(new Phrase(tvVTYper.getText().toString(), cellFont));
			table.addCell(new Phrase(tvVNo.getText().toString(), cellFont));
			table.addCell(new Phrase(tvDebit.getText().toString(), cellFont));
			table.addCell(new Phrase(tvCredit.getText().toString(), cellFont));
		}
		// Each summary row is this blank three-column cell followed by label, debit and credit,
		// six columns in all. The same cell object is added before each of the three rows, and the
		// last row ends complete, so iText keeps every row.
		PdfPCell cell = new PdfPCell(new Phrase("", bottomFont));
		cell.setColspan(3);
		table.addCell(cell);

		table.addCell(new Phrase("Opening Balance", bottomFont));
		table.addCell(new Phrase(tvOpeningBalanceDebit.getText().toString(),
				bottomFont));
		table.addCell(new Phrase(tvOpeningBalanceCredit.getText().toString(),
				bottomFont));
		table.addCell(cell);

		table.addCell(new Phrase("Current Total", bottomFont));
		table.addCell(new Phrase(tvCurrentDebit.getText().toString(),
				bottomFont));
		table.addCell(new Phrase(tvCurrentBalanceCredit.getText().toString(),
				bottomFont));
		table.addCell(cell);

		table.addCell(new Phrase("Closing Balance", bottomFont));
		table.addCell(new Phrase(tvClosingBalanceDebit.getText().toString(),
				bottomFont));
		table.addCell(new Phrase(tvClosingBalanceCredit.getText().toString(),
				bottomFont));
		doc.add(table);
		doc.close();
		} finally {
			os.close();
		}
	}

	/**
	 * Rebuilds the whole screen from the database. The first list feeds only setOpeningData, which
	 * leaves the opening balance in totalDebit/totalCredit; the displayed list then replaces data,
	 * and calculateClosingBalance adds its rows on top. Example: an opening debit of 1000 at the
	 * books' start, a credit row of 400 and a debit row of 150 give current totals of 150 Dr and
	 * 400 Cr, and a closing debit of 1000 + 150 - 400 = 750.
	 */
	protected void onResume() {
		super.onResume();
		// Both closing fields are cleared because calculateClosingBalance writes only one of them.
		// The share, SMS and export code decide the side by which field is empty.
		tvClosingBalanceCredit.setText("");
		tvClosingBalanceDebit.setText("");
		// Requires the launching intent to carry extras containing "ledger_name".
		ledgerName = getIntent().getExtras().getString("ledger_name");
		try {
			// A ParseException from this first query is only logged.
			initialization(
					this,
					new DBHandler(this)
							.getAllLedgerDetailsByNameForPeriodELROTIX(ledgerName));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		setOpeningData();
		initialization(this,
				new DBHandler(this).getAllLedgerDetailsByNameELROTIX(ledgerName));
		calculateClosingBalance();
		// initialization built a new adapter over freshly loaded maps, so the narration choice is
		// applied again. A title of "Report With Narration" means narrations are off.
		if (item != null) {
			if (item.getTitle().toString()
					.equalsIgnoreCase("Report With Narration"))
				changeReportNarrationType("false");
			else
				changeReportNarrationType("true");
		}
	}

	/**
	 * Returns the signed opening balance of ledgerName for the range in Constants, computed
	 * without views: positive for debit, negative for credit, and 0 after a ParseException. It
	 * overwrites ledgerName, data and the shared totals on this instance.
	 */
	public float getOpeningBalance(String ledgerName, Context context) {
		try {
			this.ledgerName = ledgerName;
			initializationClsoingBalanceVariables(
					context,
					new DBHandler(context)
							.getAllLedgerDetailsByNameForPeriodELROTIX(ledgerName));
			totalCredit = 0;
			totalDebit = 0;
			// At the books' start the opening is just the stored amount. Type "1" with 500 returns
			// 500; any other type with 500 or -500 returns -500. An empty amount returns 0, the
			// value set by initializationClsoingBalanceVariables.
			if (Constants.dateRangeStart.equals(new DBHandler(context)
					.getBooksBeginingDate())) {
				if (selectedCompanyDetails.get("type").equals("1")) {
					if (!selectedCompanyDetails.get("amount").isEmpty()) {
						totalDebit += Float.parseFloat(selectedCompanyDetails
								.get("amount"));
						finalClosingBalance = totalDebit;
					}
				} else {
					if (!selectedCompanyDetails.get("amount").isEmpty()) {
						totalCredit += Float
								.parseFloat(""
										+ Math.abs(Float
												.valueOf(selectedCompanyDetails
														.get("amount"))));
						finalClosingBalance = -1.0F * totalCredit;
					}
				}
			} else {
				if (selectedCompanyDetails.get("type").equals("1")) {
					if (!selectedCompanyDetails.get("amount").isEmpty())
						totalDebit += Float.parseFloat(selectedCompanyDetails
								.get("amount"));
				} else {
					if (!selectedCompanyDetails.get("amount").isEmpty()) {
						totalCredit += Float
								.parseFloat(""
										+ Math.abs(Float
												.valueOf(selectedCompanyDetails
														.get("amount"))));
					}
				}
				// Later starts net the stored amount and the first list's rows.
				// finalClosingBalance holds the signed result, and the totals are reduced to its
				// one side.
				calculateClosingBalanceForPeriodicReport();
				if (finalClosingBalance < 0) {
					totalCredit = Math.abs(finalClosingBalance);
					totalDebit = 0;
				} else {
					totalDebit = finalClosingBalance;
					totalCredit = 0;
				}
			}
			return finalClosingBalance;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Returns the signed closing balance for the range: the opening is computed as in
	 * getOpeningBalance, then every row of the displayed list is added onto totalDebit and
	 * totalCredit. A negative result is also stored in credit and zero or more in debit. The
	 * method returns 0 after a ParseException.
	 */
	public float getClosingBalance(String ledgerName, Context context) {
		try {
			this.ledgerName = ledgerName;
			initializationClsoingBalanceVariables(
					context,
					new DBHandler(context)
							.getAllLedgerDetailsByNameForPeriodELROTIX(ledgerName));
			totalCredit = 0;
			totalDebit = 0;

			if (Constants.dateRangeStart.equals(new DBHandler(context)
					.getBooksBeginingDate())) {
				if (selectedCompanyDetails.get("type").equals("1")) {
					if (!selectedCompanyDetails.get("amount").isEmpty()) {
						totalDebit += Float.parseFloat(selectedCompanyDetails
								.get("amount"));
					}
				} else {
					if (!selectedCompanyDetails.get("amount").isEmpty()) {
						totalCredit += Float
								.parseFloat(""
										+ Math.abs(Float
												.valueOf(selectedCompanyDetails
														.get("amount"))));
					}
				}
			} else {
				if (selectedCompanyDetails.get("type").equals("1")) {
					if (!selectedCompanyDetails.get("amount").isEmpty())
						totalDebit += Float.parseFloat(selectedCompanyDetails
								.get("amount"));
				} else {
					if (!selectedCompanyDetails.get("amount").isEmpty()) {
						totalCredit += Float
								.parseFloat(""
										+ Math.abs(Float
												.valueOf(selectedCompanyDetails
														.get("amount"))));
					}
				}
				calculateClosingBalanceForPeriodicReport();
				if (finalClosingBalance < 0) {
					totalCredit = Math.abs(finalClosingBalance);
					totalDebit = 0;
				} else {
					totalDebit = finalClosingBalance;
					totalCredit = 0;
				}
			}
			// Swaps in the displayed list. The opening totals stay in place, and the loop below
			// adds to them.
			initializationClsoingBalanceVariables(
					context,
					new DBHandler(context)
							.getAllLedgerDetailsByNameELROTIX(ledgerName));
			float tempDebit = 0;
			float tempCredit = 0;
			// These row rules are shared by all four summing loops. Receipt, payment, journal and
			// contra rows use "amount". Sales and purchase rows use the field picked by their
			// "sales" or "purchase" key: party gives grand_total, sales_ac or purchase_ac its
			// amount, tax1_name tax1_amount, and so on. isCreditIsDebit equal to "credit" in any
			// case books the row as credit, and any other value as debit. Other vtypes add
			// nothing.
			for (int i = 0; i < data.size(); i++) {
				if (data.get(i).get("vtype").equals("receipt_vouchers")) {
					if (data.get(i).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")) {
						totalCredit += Float.parseFloat(data.get(i)
								.get("amount"));
						tempCredit += Float
								.parseFloat(data.get(i).get("amount"));
					} else {
						tempDebit = Float.parseFloat(data.get(i).get("amount"));
						totalDebit += Float.parseFloat(data.get(i)
								.get("amount"));
					}
				}
				if (data.get(i).get("vtype").equals("payment_voucher")) {
					if (data.get(i).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")) {
						tempCredit += Float
								.parseFloat(data.get(i).get("amount"));
						totalCredit += Float.parseFloat(data.get(i)
								.get("amount"));
					} else {
						tempDebit += Float.parseFloat(data.get(i).get("amount"));
						totalDebit += Float.parseFloat(data.get(i)
								.get("amount"));
					}
				}
				if (data.get(i).get("vtype").equals("journal_voucher")) {
					if (data.get(i).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")) {
						tempCredit += Float
								.parseFloat(data.get(i).get("amount"));
						totalCredit += Float.parseFloat(data.get(i)
								.get("amount"));
					} else {
						tempDebit += Float.parseFloat(data.get(i).get("amount"));
						totalDebit += Float.parseFloat(data.get(i)
								.get("amount"));
					}
				}
				if (data.get(i).get("vtype").equals("contra_voucher")) {
					if (data.get(i).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")) {
						tempCredit += Float
								.parseFloat(data.get(i).get("amount"));
						totalCredit += Float.parseFloat(data.get(i)
								.get("amount"));
					} else {
						tempDebit += Float.parseFloat(data.get(i).get("amount"));
						totalDebit += Float.parseFloat(data.get(i)
								.get("amount"));
					}
				}
				// sales
				if (data.get(i).get("vtype").equals("sales_voucher")) {
					// party
					if (data.get(i).get("sales").equals("party")) {
						if (data.get(i).get("isCreditIsDebit")
								.equalsIgnoreCase("credit")) {
							tempCredit += Float.parseFloat(data.get(i).get(
									"grand_total"));
							totalCredit += Float.parseFloat(data.get(i).get(
									"grand_total"));
						} else {
							tempDebit += Float.parseFloat(data.get(i).get(
									"grand_total"));
							totalDebit += Float.parseFloat(data.get(i).get(
									"grand_total"));
						}
					}
					// sales account
					if (data.get(i).get("sales").equals("sales_ac")) {
						if (data.get(i).get("isCreditIsDebit")
								.equalsIgnoreCase("credit")) {
							tempCredit += Float.parseFloat(data.get(i).get(
									"sales_amount"));
							totalCredit += Float.parseFloat(data.get(i).get(
									"sales_amount"));
						} else {
							tempDebit += Float.parseFloat(data.get(i).get(
									"sales_amount"));
							totalDebit += Float.parseFloat(data.get(i).get(
									"sales_amount"));
						}
					}
					// tax1_name
					if (data.get(i).get("sales").equals("tax1_name")) {
						if (data.get(i).get("isCreditIsDebit")
								.equalsIgnoreCase("credit")) {
							tempCredit += Float.parseFloat(data.get(i).get(
									"tax1_amount"));
							totalCredit += Float.parseFloat(data.get(i).get(
									"tax1_amount"));
						} else {
							tempDebit += Float.parseFloat(data.get(i).get(
									"tax1_amount"));
							totalDebit += Float.parseFloat(data.get(i).get(
									"tax1_amount"));
						}
					}
					// tax2_name
					if (data.get(i).get("sales").equals("tax2_name")) {
						if (data.get(i).get("isCreditIsDebit")
								.equalsIgnoreCase("credit")) {
							tempCredit += Float.parseFloat(data.get(i).get(
									"tax2_amount"));
							totalCredit += Float.parseFloat(data.get(i).get(
									"tax2_amount"));
						} else {
							tempDebit += Float.parseFloat(data.get(i).get(
									"tax2_amount"));
							totalDebit += Float.parseFloat(data.get(i).get(
									"tax2_amount"));
						}
					}
					// less1_name
					if (data.get(i).get("sales").equals("less1_name")) {
						if (data.get(i).get("isCreditIsDebit")
								.equalsIgnoreCase("credit")) {
							tempCredit += Float.parseFloat(data.get(i).get(
									"less1_amount"));
							totalCredit += Float.parseFloat(data.get(i).get(
									"less1_amount"));
						} else {
							tempDebit += Float.parseFloat(data.get(i).get(
									"less1_amount"));
							totalDebit += Float.parseFloat(data.get(i).get(
									"less1_amount"));
						}
					}
					// less2_name
					if (data.get(i).get("sales").equals("less2_name")) {
						if (data.get(i).get("isCreditIsDebit")
								.equalsIgnoreCase("credit")) {
							tempCredit += Float.parseFloat(data.get(i).get(
									"less2_amount"));
							totalCredit += Float.parseFloat(data.get(i).get(
									"less2_amount"));
						} else {
							tempDebit += Float.parseFloat(data.get(i).get(
									"less2_amount"));
							totalDebit += Float.parseFloat(data.get(i).get(
									"less2_amount"));
						}
					}
				}
				// purchase
				if (data.get(i).get("vtype").equals("purchase_voucher")) {
					// party
					if (data.get(i).get("purchase").equals("party")) {
						if (data.get(i).get("isCreditIsDebit")
								.equalsIgnoreCase("credit")) {
							tempCredit += Float.parseFloat(data.get(i).get(
									"grand_total"));
							totalCredit += Float.parseFloat(data.get(i).get(
									"grand_total"));
						} else {
							tempDebit += Float.parseFloat(data.get(i).get(
									"grand_total"));
							totalDebit += Float.parseFloat(data.get(i).get(
									"grand_total"));
						}
					}
					// purchase account
					if (data.get(i).get("purchase").equals("purchase_ac")) {
						if (data.get(i).get("isCreditIsDebit")
								.equalsIgnoreCase("credit")) {
							tempCredit += Float.parseFloat(data.get(i).get(
									"purchase_amount"));
							totalCredit += Float.parseFloat(data.get(i).get(
									"purchase_amount"));
						} else {
							tempDebit += Float.parseFloat(data.get(i).get(
									"purchase_amount"));
							totalDebit += Float.parseFloat(data.get(i).get(
									"purchase_amount"));
						}
					}
					// tax1_name
					if (data.get(i).get("purchase").equals("tax1_name")) {
						if (data.get(i).get("isCreditIsDebit")
								.equalsIgnoreCase("credit")) {
							tempCredit += Float.parseFloat(data.get(i).get(
									"tax1_amount"));
							totalCredit += Float.parseFloat(data.get(i).get(
									"tax1_amount"));
						} else {
							tempDebit += Float.parseFloat(data.get(i).get(
									"tax1_amount"));
							totalDebit += Float.parseFloat(data.get(i).get(
									"tax1_amount"));
						}
					}
					// tax2_name
					if (data.get(i).get("purchase").equals("tax2_name")) {
						if (data.get(i).get("isCreditIsDebit")
								.equalsIgnoreCase("credit")) {
							tempCredit += Float.parseFloat(data.get(i).get(
									"tax2_amount"));
							totalCredit += Float.parseFloat(data.get(i).get(
									"tax2_amount"));
						} else {
							tempDebit += Float.parseFloat(data.get(i).get(
									"tax2_amount"));
							totalDebit += Float.parseFloat(data.get(i).get(
									"tax2_amount"));
						}
					}
					// less1_name
					if (data.get(i).get("purchase").equals("less1_name")) {
						if (data.get(i).get("isCreditIsDebit")
								.equalsIgnoreCase("credit")) {
							tempCredit += Float.parseFloat(data.get(i).get(
									"less1_amount"));
							totalCredit += Float.parseFloat(data.get(i).get(
									"less1_amount"));
						} else {
							tempDebit += Float.parseFloat(data.get(i).get(
									"less1_amount"));
							totalDebit += Float.parseFloat(data.get(i).get(
									"less1_amount"));
						}
					}
					// less2_name
					if (data.get(i).get("purchase").equals("less2_name")) {
						if (data.get(i).get("isCreditIsDebit")
								.equalsIgnoreCase("credit")) {
							tempCredit += Float.parseFloat(data.get(i).get(
									"less2_amount"));
							totalCredit += Float.parseFloat(data.get(i).get(
									"less2_amount"));
						} else {
							tempDebit += Float.parseFloat(data.get(i).get(
									"less2_amount"));
							totalDebit += Float.parseFloat(data.get(i).get(
									"less2_amount"));
						}
					}
				}
			}
			// Example: an opening credit of 200, then debit rows totalling 500 and a credit row of
			// 100, give 500 - 300 = 200, stored in debit.
			finalClosingBalance = (totalDebit - totalCredit);
			if (finalClosingBalance < 0) {
				credit = finalClosingBalance;
			} else {
				debit = finalClosingBalance;
			}
			return finalClosingBalance;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Adds data onto the current totals with the shared row rules and records the side in isDebit,
	 * debit and credit, touching no views. initializaeTotalVariables relies on it.
	 */
	private void calculateClosingBalanceValidation() {
		float tempDebit = 0;
		float tempCredit = 0;
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).get("vtype").equals("receipt_vouchers")) {
				if (data.get(i).get("isCreditIsDebit")
						.equalsIgnoreCase("credit")) {
					totalCredit += Float.parseFloat(data.get(i).get("amount"));
					tempCredit += Float.parseFloat(data.get(i).get("amount"));
				} else {
					tempDebit = Float.parseFloat(data.get(i).get("amount"));
					totalDebit += Float.parseFloat(data.get(i).get("amount"));
				}
			}
			if (data.get(i).get("vtype").equals("payment_voucher")) {
				if (data.get(i).get("isCreditIsDebit")
						.equalsIgnoreCase("credit")) {
					tempCredit += Float.parseFloat(data.get(i).get("amount"));
					totalCredit += Float.parseFloat(data.get(i).get("amount"));
				} else {
					tempDebit += Float.parseFloat(data.get(i).get("amount"));
					totalDebit += Float.parseFloat(data.get(i).get("amount"));
				}
			}
			if (data.get(i).get("vtype").equals("journal_voucher")) {
				if (data.get(i).get("isCreditIsDebit")
						.equalsIgnoreCase("credit")) {
					tempCredit += Float.parseFloat(data.get(i).get("amount"));
					totalCredit += Float.parseFloat(data.get(i).get("amount"));
				} else {
					tempDebit += Float.parseFloat(data.get(i).get("amount"));
					totalDebit += Float.parseFloat(data.get(i).get("amount"));
				}
			}
			if (data.get(i).get("vtype").equals("contra_voucher")) {
				if (data.get(i).get("isCreditIsDebit")
						.equalsIgnoreCase("credit")) {
					tempCredit += Float.parseFloat(data.get(i).get("amount"));
					totalCredit += Float.parseFloat(data.get(i).get("amount"));
				} else {
					tempDebit += Float.parseFloat(data.get(i).get("amount"));
					totalDebit += Float.parseFloat(data.get(i).get("amount"));
				}
			}
			// sales
			if (data.get(i).get("vtype").equals("sales_voucher")) {
				// party
				if (data.get(i).get("sales").equals("party")) {
					if (data.get(i).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")) {
						tempCredit += Float.parseFloat(data.get(i).get(
								"grand_total"));
						totalCredit += Float.parseFloat(data.get(i).get(
								"grand_total"));
					} else {
						tempDebit += Float.parseFloat(data.get(i).get(
								"grand_total"));
						totalDebit += Float.parseFloat(data.get(i).get(
								"grand_total"));
					}
				}
				// sales account
				if (data.get(i).get("sales").equals("sales_ac")) {
					if (data.get(i).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")) {
						tempCredit += Float.parseFloat(data.get(i).get(
								"sales_amount"));
						totalCredit += Float.parseFloat(data.get(i).get(
								"sales_amount"));
					} else {
						tempDebit += Float.parseFloat(data.get(i).get(
								"sales_amount"));
						totalDebit += Float.parseFloat(data.get(i).get(
								"sales_amount"));
					}
				}
				// tax1_name
				if (data.get(i).get("sales").equals("tax1_name")) {
					if (data.get(i).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")) {
						tempCredit += Float.parseFloat(data.get(i).get(
								"tax1_amount"));
						totalCredit += Float.parseFloat(data.get(i).get(
								"tax1_amount"));
					} else {
						tempDebit += Float.parseFloat(data.get(i).get(
								"tax1_amount"));
						totalDebit += Float.parseFloat(data.get(i).get(
								"tax1_amount"));
					}
				}
				// tax2_name
				if (data.get(i).get("sales").equals("tax2_name")) {
					if (data.get(i).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")) {
						tempCredit += Float.parseFloat(data.get(i).get(
								"tax2_amount"));
						totalCredit += Float.parseFloat(data.get(i).get(
								"tax2_amount"));
					} else {
						tempDebit += Float.parseFloat(data.get(i).get(
								"tax2_amount"));
						totalDebit += Float.parseFloat(data.get(i).get(
								"tax2_amount"));
					}
				}
				// less1_name
				if (data.get(i).get("sales").equals("less1_name")) {
					if (data.get(i).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")) {
						tempCredit += Float.parseFloat(data.get(i).get(
								"less1_amount"));
						totalCredit += Float.parseFloat(data.get(i).get(
								"less1_amount"));
					} else {
						tempDebit += Float.parseFloat(data.get(i).get(
								"less1_amount"));
						totalDebit += Float.parseFloat(data.get(i).get(
								"less1_amount"));
					}
				}
				// less2_name
				if (data.get(i).get("sales").equals("less2_name")) {
					if (data.get(i).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")) {
						tempCredit += Float.parseFloat(data.get(i).get(
								"less2_amount"));
						totalCredit += Float.parseFloat(data.get(i).get(
								"less2_amount"));
					} else {
						tempDebit += Float.parseFloat(data.get(i).get(
								"less2_amount"));
						totalDebit += Float.parseFloat(data.get(i).get(
								"less2_amount"));
					}
				}
			}
			// purchase
			if (data.get(i).get("vtype").equals("purchase_voucher")) {
				// party
				if (data.get(i).get("purchase").equals("party")) {
					if (data.get(i).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")) {
						tempCredit += Float.parseFloat(data.get(i).get(
								"grand_total"));
						totalCredit += Float.parseFloat(data.get(i).get(
								"grand_total"));
					} else {
						tempDebit += Float.parseFloat(data.get(i).get(
								"grand_total"));
						totalDebit += Float.parseFloat(data.get(i).get(
								"grand_total"));
					}
				}
				// purchase account
				if (data.get(i).get("purchase").equals("purchase_ac")) {
					if (data.get(i).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")) {
						tempCredit += Float.parseFloat(data.get(i).get(
								"purchase_amount"));
						totalCredit += Float.parseFloat(data.get(i).get(
								"purchase_amount"));
					} else {
						tempDebit += Float.parseFloat(data.get(i).get(
								"purchase_amount"));
						totalDebit += Float.parseFloat(data.get(i).get(
								"purchase_amount"));
					}
				}
				// tax1_name
				if (data.get(i).get("purchase").equals("tax1_name")) {
					if (data.get(i).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")) {
						tempCredit += Float.parseFloat(data.get(i).get(
								"tax1_amount"));
						totalCredit += Float.parseFloat(data.get(i).get(
								"tax1_amount"));
					} else {
						tempDebit += Float.parseFloat(data.get(i).get(
								"tax1_amount"));
						totalDebit += Float.parseFloat(data.get(i).get(
								"tax1_amount"));
					}
				}
				// tax2_name
				if (data.get(i).get("purchase").equals("tax2_name")) {
					if (data.get(i).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")) {
						tempCredit += Float.parseFloat(data.get(i).get(
								"tax2_amount"));
						totalCredit += Float.parseFloat(data.get(i).get(
								"tax2_amount"));
					} else {
						tempDebit += Float.parseFloat(data.get(i).get(
								"tax2_amount"));
						totalDebit += Float.parseFloat(data.get(i).get(
								"tax2_amount"));
					}
				}
				// less1_name
				if (data.get(i).get("purchase").equals("less1_name")) {
					if (data.get(i).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")) {
						tempCredit += Float.parseFloat(data.get(i).get(
								"less1_amount"));
						totalCredit += Float.parseFloat(data.get(i).get(
								"less1_amount"));
					} else {
						tempDebit += Float.parseFloat(data.get(i).get(
								"less1_amount"));
						totalDebit += Float.parseFloat(data.get(i).get(
								"less1_amount"));
					}
				}
				// less2_name
				if (data.get(i).get("purchase").equals("less2_name")) {
					if (data.get(i).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")) {
						tempCredit += Float.parseFloat(data.get(i).get(
								"less2_amount"));
						totalCredit += Float.parseFloat(data.get(i).get(
								"less2_amount"));
					} else {
						tempDebit += Float.parseFloat(data.get(i).get(
								"less2_amount"));
						totalDebit += Float.parseFloat(data.get(i).get(
								"less2_amount"));
					}
				}
			}
		}
		finalClosingBalance = totalDebit - totalCredit;
		if (finalClosingBalance < 0) {
			isDebit = false;
			credit = finalClosingBalance;
		} else {
			isDebit = true;
			debit = finalClosingBalance;
		}
	}

	/**
	 * Does the same summing over the first list so the caller can turn the result into an opening
	 * balance. Callers put the stored opening amount into the totals before calling.
	 */
	private void calculateClosingBalanceForPeriodicReport() {
		float tempDebit = 0;
		float tempCredit = 0;
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).get("vtype").equals("receipt_vouchers")) {
				if (data.get(i).get("isCreditIsDebit")
						.equalsIgnoreCase("credit")) {
					totalCredit += Float.parseFloat(data.get(i).get("amount"));
					tempCredit += Float.parseFloat(data.get(i).get("amount"));
				} else {
					tempDebit = Float.parseFloat(data.get(i).get("amount"));
					totalDebit += Float.parseFloat(data.get(i).get("amount"));
				}
			}
			if (data.get(i).get("vtype").equals("payment_voucher")) {
				if (data.get(i).get("isCreditIsDebit")
						.equalsIgnoreCase("credit")) {
					tempCredit += Float.parseFloat(data.get(i).get("amount"));
					totalCredit += Float.parseFloat(data.get(i).get("amount"));
				} else {
					tempDebit += Float.parseFloat(data.get(i).get("amount"));
					totalDebit += Float.parseFloat(data.get(i).get("amount"));
				}
			}
			if (data.get(i).get("vtype").equals("journal_voucher")) {
				if (data.get(i).get("isCreditIsDebit")
						.equalsIgnoreCase("credit")) {
					tempCredit += Float.parseFloat(data.get(i).get("amount"));
					totalCredit += Float.parseFloat(data.get(i).get("amount"));
				} else {
					tempDebit += Float.parseFloat(data.get(i).get("amount"));
					totalDebit += Float.parseFloat(data.get(i).get("amount"));
				}
			}
			if (data.get(i).get("vtype").equals("contra_voucher")) {
				if (data.get(i).get("isCreditIsDebit")
						.equalsIgnoreCase("credit")) {
					tempCredit += Float.parseFloat(data.get(i).get("amount"));
					totalCredit += Float.parseFloat(data.get(i).get("amount"));
				} else {
					tempDebit += Float.parseFloat(data.get(i).get("amount"));
					totalDebit += Float.parseFloat(data.get(i).get("amount"));
				}
			}
			// sales
			if (data.get(i).get("vtype").equals("sales_voucher")) {
				// party
				if (data.get(i).get("sales").equals("party")) {
					if (data.get(i).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")) {
						tempCredit += Float.parseFloat(data.get(i).get(
								"grand_total"));
						totalCredit += Float.parseFloat(data.get(i).get(
								"grand_total"));
					} else {
						tempDebit += Float.parseFloat(data.get(i).get(
								"grand_total"));
						totalDebit += Float.parseFloat(data.get(i).get(
								"grand_total"));
					}
				}
				// sales account
				if (data.get(i).get("sales").equals("sales_ac")) {
					if (data.get(i).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")) {
						tempCredit += Float.parseFloat(data.get(i).get(
								"sales_amount"));
						totalCredit += Float.parseFloat(data.get(i).get(
								"sales_amount"));
					} else {
						tempDebit += Float.parseFloat(data.get(i).get(
								"sales_amount"));
						totalDebit += Float.parseFloat(data.get(i).get(
								"sales_amount"));
					}
				}
				// tax1_name
				if (data.get(i).get("sales").equals("tax1_name")) {
					if (data.get(i).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")) {
						tempCredit += Float.parseFloat(data.get(i).get(
								"tax1_amount"));
						totalCredit += Float.parseFloat(data.get(i).get(
								"tax1_amount"));
					} else {
						tempDebit += Float.parseFloat(data.get(i).get(
								"tax1_amount"));
						totalDebit += Float.parseFloat(data.get(i).get(
								"tax1_amount"));
					}
				}
				// tax2_name
				if (data.get(i).get("sales").equals("tax2_name")) {
					if (data.get(i).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")) {
						tempCredit += Float.parseFloat(data.get(i).get(
								"tax2_amount"));
						totalCredit += Float.parseFloat(data.get(i).get(
								"tax2_amount"));
					} else {
						tempDebit += Float.parseFloat(data.get(i).get(
								"tax2_amount"));
						totalDebit += Float.parseFloat(data.get(i).get(
								"tax2_amount"));
					}
				}
				// less1_name
				if (data.get(i).get("sales").equals("less1_name")) {
					if (data.get(i).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")) {
						tempCredit += Float.parseFloat(data.get(i).get(
								"less1_amount"));
						totalCredit += Float.parseFloat(data.get(i).get(
								"less1_amount"));
					} else {
						tempDebit += Float.parseFloat(data.get(i).get(
								"less1_amount"));
						totalDebit += Float.parseFloat(data.get(i).get(
								"less1_amount"));
					}
				}
				// less2_name
				if (data.get(i).get("sales").equals("less2_name")) {
					if (data.get(i).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")) {
						tempCredit += Float.parseFloat(data.get(i).get(
								"less2_amount"));
						totalCredit += Float.parseFloat(data.get(i).get(
								"less2_amount"));
					} else {
						tempDebit += Float.parseFloat(data.get(i).get(
								"less2_amount"));
						totalDebit += Float.parseFloat(data.get(i).get(
								"less2_amount"));
					}
				}
			}
			// purchase
			if (data.get(i).get("vtype").equals("purchase_voucher")) {
				// party
				if (data.get(i).get("purchase").equals("party")) {
					if (data.get(i).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")) {
						tempCredit += Float.parseFloat(data.get(i).get(
								"grand_total"));
						totalCredit += Float.parseFloat(data.get(i).get(
								"grand_total"));
					} else {
						tempDebit += Float.parseFloat(data.get(i).get(
								"grand_total"));
						totalDebit += Float.parseFloat(data.get(i).get(
								"grand_total"));
					}
				}
				// purchase account
				if (data.get(i).get("purchase").equals("purchase_ac")) {
					if (data.get(i).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")) {
						tempCredit += Float.parseFloat(data.get(i).get(
								"purchase_amount"));
						totalCredit += Float.parseFloat(data.get(i).get(
								"purchase_amount"));
					} else {
						tempDebit += Float.parseFloat(data.get(i).get(
								"purchase_amount"));
						totalDebit += Float.parseFloat(data.get(i).get(
								"purchase_amount"));
					}
				}
				// tax1_name
				if (data.get(i).get("purchase").equals("tax1_name")) {
					if (data.get(i).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")) {
						tempCredit += Float.parseFloat(data.get(i).get(
								"tax1_amount"));
						totalCredit += Float.parseFloat(data.get(i).get(
								"tax1_amount"));
					} else {
						tempDebit += Float.parseFloat(data.get(i).get(
								"tax1_amount"));
						totalDebit += Float.parseFloat(data.get(i).get(
								"tax1_amount"));
					}
				}
				// tax2_name
				if (data.get(i).get("purchase").equals("tax2_name")) {
					if (data.get(i).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")) {
						tempCredit += Float.parseFloat(data.get(i).get(
								"tax2_amount"));
						totalCredit += Float.parseFloat(data.get(i).get(
								"tax2_amount"));
					} else {
						tempDebit += Float.parseFloat(data.get(i).get(
								"tax2_amount"));
						totalDebit += Float.parseFloat(data.get(i).get(
								"tax2_amount"));
					}
				}
				// less1_name
				if (data.get(i).get("purchase").equals("less1_name")) {
					if (data.get(i).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")) {
						tempCredit += Float.parseFloat(data.get(i).get(
								"less1_amount"));
						totalCredit += Float.parseFloat(data.get(i).get(
								"less1_amount"));
					} else {
						tempDebit += Float.parseFloat(data.get(i).get(
								"less1_amount"));
						totalDebit += Float.parseFloat(data.get(i).get(
								"less1_amount"));
					}
				}
				// less2_name
				if (data.get(i).get("purchase").equals("less2_name")) {
					if (data.get(i).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")) {
						tempCredit += Float.parseFloat(data.get(i).get(
								"less2_amount"));
						totalCredit += Float.parseFloat(data.get(i).get(
								"less2_amount"));
					} else {
						tempDebit += Float.parseFloat(data.get(i).get(
								"less2_amount"));
						totalDebit += Float.parseFloat(data.get(i).get(
								"less2_amount"));
					}
				}
			}
		}
		finalClosingBalance = totalDebit - totalCredit;
		if (finalClosingBalance < 0) {
			isDebit = false;
			credit = finalClosingBalance;
		} else {
			isDebit = true;
			debit = finalClosingBalance;
		}
	}

	/**
	 * The on-screen version of the same summing. It adds the displayed rows onto the opening
	 * already in the totals, shows the rows' own sums as the current totals, and shows the result
	 * as the closing balance.
	 */
	private void calculateClosingBalance() {
		float tempDebit = 0;
		float tempCredit = 0;
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).get("vtype").equals("receipt_vouchers")) {
				if (data.get(i).get("isCreditIsDebit")
						.equalsIgnoreCase("credit")) {
					totalCredit += Float.parseFloat(data.get(i).get("amount"));
					tempCredit += Float.parseFloat(data.get(i).get("amount"));
				} else {
					tempDebit += Float.parseFloat(data.get(i).get("amount"));
					totalDebit += Float.parseFloat(data.get(i).get("amount"));
				}
			}
			if (data.get(i).get("vtype").equals("payment_voucher")) {
				if (data.get(i).get("isCreditIsDebit")
						.equalsIgnoreCase("credit")) {
					tempCredit += Float.parseFloat(data.get(i).get("amount"));
					totalCredit += Float.parseFloat(data.get(i).get("amount"));
				} else {
					tempDebit += Float.parseFloat(data.get(i).get("amount"));
					totalDebit += Float.parseFloat(data.get(i).get("amount"));
				}
			}
			if (data.get(i).get("vtype").equals("journal_voucher")) {
				if (data.get(i).get("isCreditIsDebit")
						.equalsIgnoreCase("credit")) {
					tempCredit += Float.parseFloat(data.get(i).get("amount"));
					totalCredit += Float.parseFloat(data.get(i).get("amount"));
				} else {
					tempDebit += Float.parseFloat(data.get(i).get("amount"));
					totalDebit += Float.parseFloat(data.get(i).get("amount"));
				}
			}
			if (data.get(i).get("vtype").equals("contra_voucher")) {
				if (data.get(i).get("isCreditIsDebit")
						.equalsIgnoreCase("credit")) {
					tempCredit += Float.parseFloat(data.get(i).get("amount"));
					totalCredit += Float.parseFloat(data.get(i).get("amount"));
				} else {
					tempDebit += Float.parseFloat(data.get(i).get("amount"));
					totalDebit += Float.parseFloat(data.get(i).get("amount"));
				}
			}
			// sales
			if (data.get(i).get("vtype").equals("sales_voucher")) {
				// party
				if (data.get(i).get("sales").equals("party")) {
					if (data.get(i).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")) {
						tempCredit += Float.parseFloat(data.get(i).get(
								"grand_total"));
						totalCredit += Float.parseFloat(data.get(i).get(
								"grand_total"));
					} else {
						tempDebit += Float.parseFloat(data.get(i).get(
								"grand_total"));
						totalDebit += Float.parseFloat(data.get(i).get(
								"grand_total"));
					}
				}
				// sales account
				if (data.get(i).get("sales").equals("sales_ac")) {
					if (data.get(i).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")) {
						tempCredit += Float.parseFloat(data.get(i).get(
								"sales_amount"));
						totalCredit += Float.parseFloat(data.get(i).get(
								"sales_amount"));
					} else {
						tempDebit += Float.parseFloat(data.get(i).get(
								"sales_amount"));
						totalDebit += Float.parseFloat(data.get(i).get(
								"sales_amount"));
					}
				}
				// tax1_name
				if (data.get(i).get("sales").equals("tax1_name")) {
					if (data.get(i).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")) {
						tempCredit += Float.parseFloat(data.get(i).get(
								"tax1_amount"));
						totalCredit += Float.parseFloat(data.get(i).get(
								"tax1_amount"));
					} else {
						tempDebit += Float.parseFloat(data.get(i).get(
								"tax1_amount"));
						totalDebit += Float.parseFloat(data.get(i).get(
								"tax1_amount"));
					}
				}
				// tax2_name
				if (data.get(i).get("sales").equals("tax2_name")) {
					if (data.get(i).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")) {
						tempCredit += Float.parseFloat(data.get(i).get(
								"tax2_amount"));
						totalCredit += Float.parseFloat(data.get(i).get(
								"tax2_amount"));
					} else {
						tempDebit += Float.parseFloat(data.get(i).get(
								"tax2_amount"));
						totalDebit += Float.parseFloat(data.get(i).get(
								"tax2_amount"));
					}
				}
				// less1_name
				if (data.get(i).get("sales").equals("less1_name")) {
					if (data.get(i).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")) {
						tempCredit += Float.parseFloat(data.get(i).get(
								"less1_amount"));
						totalCredit += Float.parseFloat(data.get(i).get(
								"less1_amount"));
					} else {
						tempDebit += Float.parseFloat(data.get(i).get(
								"less1_amount"));
						totalDebit += Float.parseFloat(data.get(i).get(
								"less1_amount"));
					}
				}
				// less2_name
				if (data.get(i).get("sales").equals("less2_name")) {
					if (data.get(i).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")) {
						tempCredit += Float.parseFloat(data.get(i).get(
								"less2_amount"));
						totalCredit += Float.parseFloat(data.get(i).get(
								"less2_amount"));
					} else {
						tempDebit += Float.parseFloat(data.get(i).get(
								"less2_amount"));
						totalDebit += Float.parseFloat(data.get(i).get(
								"less2_amount"));
					}
				}
			}
			// purchase
			if (data.get(i).get("vtype").equals("purchase_voucher")) {
				// party
				if (data.get(i).get("purchase").equals("party")) {
					if (data.get(i).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")) {
						tempCredit += Float.parseFloat(data.get(i).get(
								"grand_total"));
						totalCredit += Float.parseFloat(data.get(i).get(
								"grand_total"));
					} else {
						tempDebit += Float.parseFloat(data.get(i).get(
								"grand_total"));
						totalDebit += Float.parseFloat(data.get(i).get(
								"grand_total"));
					}
				}
				// purchase account
				if (data.get(i).get("purchase").equals("purchase_ac")) {
					if (data.get(i).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")) {
						tempCredit += Float.parseFloat(data.get(i).get(
								"purchase_amount"));
						totalCredit += Float.parseFloat(data.get(i).get(
								"purchase_amount"));
					} else {
						tempDebit += Float.parseFloat(data.get(i).get(
								"purchase_amount"));
						totalDebit += Float.parseFloat(data.get(i).get(
								"purchase_amount"));
					}
				}
				// tax1_name
				if (data.get(i).get("purchase").equals("tax1_name")) {
					if (data.get(i).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")) {
						tempCredit += Float.parseFloat(data.get(i).get(
								"tax1_amount"));
						totalCredit += Float.parseFloat(data.get(i).get(
								"tax1_amount"));
					} else {
						tempDebit += Float.parseFloat(data.get(i).get(
								"tax1_amount"));
						totalDebit += Float.parseFloat(data.get(i).get(
								"tax1_amount"));
					}
				}
				// tax2_name
				if (data.get(i).get("purchase").equals("tax2_name")) {
					if (data.get(i).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")) {
						tempCredit += Float.parseFloat(data.get(i).get(
								"tax2_amount"));
						totalCredit += Float.parseFloat(data.get(i).get(
								"tax2_amount"));
					} else {
						tempDebit += Float.parseFloat(data.get(i).get(
								"tax2_amount"));
						totalDebit += Float.parseFloat(data.get(i).get(
								"tax2_amount"));
					}
				}
				// less1_name
				if (data.get(i).get("purchase").equals("less1_name")) {
					if (data.get(i).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")) {
						tempCredit += Float.parseFloat(data.get(i).get(
								"less1_amount"));
						totalCredit += Float.parseFloat(data.get(i).get(
								"less1_amount"));
					} else {
						tempDebit += Float.parseFloat(data.get(i).get(
								"less1_amount"));
						totalDebit += Float.parseFloat(data.get(i).get(
								"less1_amount"));
					}
				}
				// less2_name
				if (data.get(i).get("purchase").equals("less2_name")) {
					if (data.get(i).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")) {
						tempCredit += Float.parseFloat(data.get(i).get(
								"less2_amount"));
						totalCredit += Float.parseFloat(data.get(i).get(
								"less2_amount"));
					} else {
						tempDebit += Float.parseFloat(data.get(i).get(
								"less2_amount"));
						totalDebit += Float.parseFloat(data.get(i).get(
								"less2_amount"));
					}
				}
			}
		}
		// tempCredit and tempDebit hold only the displayed rows, without the opening. The current
		// totals therefore differ from the closing balance by the opening amount.
		tvCurrentBalanceCredit
				.setText(""
						+ Utils.formatMoney(Float.valueOf(tempCredit)));
		tvCurrentDebit.setText("" + Utils.formatMoney(Float.valueOf(tempDebit)));
		// Only one closing field is written, with the absolute value. For example, -300 shows 300
		// on the credit side and sets isDebit false.
		finalClosingBalance = totalDebit - totalCredit;
		if (finalClosingBalance < 0) {
			tvClosingBalanceCredit.setText(""
					+ Utils.formatMoney(Float.valueOf(Math.abs(finalClosingBalance))));
			isDebit = false;
			credit = finalClosingBalance;
		} else {
			tvClosingBalanceDebit
					.setText(""
							+ Utils.formatMoney(Float.valueOf(finalClosingBalance)));
			isDebit = true;
			debit = finalClosingBalance;
		}
	}

	/**
	 * Puts the opening balance into totalDebit/totalCredit and the opening fields. If the range
	 * starts on the books' beginning date, the stored amount is used as is. Otherwise the stored
	 * amount and the first list's rows are netted and reduced to one side; a stored credit of 200
	 * and period debits of 500 give an opening debit of 300.
	 */
	private void setOpeningData() {
		totalCredit = 0;
		totalDebit = 0;
		tvOpeningBalanceCredit.setText("");
		tvOpeningBalanceDebit.setText("");
		// Both sides are yyyy-MM-dd strings, the format the date dialog writes into Constants, so
		// plain string equality compares the dates.
		if (Constants.dateRangeStart.equals(new DBHandler(this)
				.getBooksBeginingDate())) {
			if (selectedCompanyDetails.get("type").equals("1")) {
				if (!selectedCompanyDetails.get("amount").isEmpty()) {
					totalDebit += Float.parseFloat(selectedCompanyDetails
							.get("amount"));
					tvOpeningBalanceDebit.setText(""
							+ Utils.formatMoney(Math.abs(Float
							.valueOf(selectedCompanyDetails.get("amount")))));
				}
			} else {
				if (!selectedCompanyDetails.get("amount").isEmpty()) {
					tvOpeningBalanceCredit.setText(""
							+ Utils.formatMoney(Math.abs(Float
							.valueOf(selectedCompanyDetails.get("amount")))));
					totalCredit += Float.parseFloat(""
							+ Math.abs(Float.valueOf(selectedCompanyDetails
							.get("amount"))));
				}
			}
		} else {
			if (selectedCompanyDetails.get("type").equals("1")) {
				if (!selectedCompanyDetails.get("amount").isEmpty())
					totalDebit += Float.parseFloat(selectedCompanyDetails
							.get("amount"));
			} else {
				if (!selectedCompanyDetails.get("amount").isEmpty()) {
					totalCredit += Float
							.parseFloat(""
									+ Math.abs(Float
											.valueOf(selectedCompanyDetails
													.get("amount"))));
				}
			}
			calculateClosingBalanceForPeriodicReport();
			// After netting, only one total is non-zero, so the displayed rows start from a
			// single-sided opening.
			if (finalClosingBalance < 0) {
				totalCredit = Math.abs(finalClosingBalance);
				totalDebit = 0;
				tvOpeningBalanceCredit.setText(""
						+ Utils.formatMoney(Math.abs(totalCredit)));
			} else {
				totalDebit = finalClosingBalance;
				totalCredit = 0;
				tvOpeningBalanceDebit.setText(""
						+ Utils.formatMoney(Math.abs(totalDebit)));
			}
		}
	}

	/**
	 * Only opens the search dialog.
	 */
	private void searchDaybook() {
		showSearchDialog();
	}

	/**
	 * x is the search-type position: 3 for debit, 4 for credit. The amount is read from the row
	 * view and compared with s as a double for exact equality, so 100 matches a shown 100 or 100.0
	 * but not 100.5.
	 */
	private void searchByAmount(int x, double s) {
		temp = new ArrayList<>();
		for (int i = 0; i < data.size(); i++) {
			View convertView = Utils.getViewByPosition(i, lstLedgerReport);
			if (x == 3) {
				TextView tvDebit = (TextView) convertView
						.findViewById(R.id.tvDebitAmountDayBook);
				if (!tvDebit.getText().toString().isEmpty()) {
					if ((Double.parseDouble(tvDebit.getText().toString())) == s)
						temp.add(data.get(i));
				}
			}
			if (x == 4) {
				TextView tvCredit = (TextView) convertView
						.findViewById(R.id.tvCreditAmountDayBook);
				if (!tvCredit.getText().toString().isEmpty()) {
					if ((Double.parseDouble(tvCredit.getText().toString())) == s)
						temp.add(data.get(i));
				}
			}
		}
		// Only the adapter changes here. The search dialog's OK handler then reinitializes the
		// screen around temp, and the same holds for the other search methods.
		adapter.updateAdapter(temp);
	}

	/**
	 * pos must follow the voucher-type spinner's order: 0 receipt, 1 payment, 2 journal, 3 contra,
	 * 4 sales, 5 purchase. Any other position yields an empty list.
	 */
	private void searchByVCHTyp(int pos) {
		temp = new ArrayList<>();
		for (int i = 0; i < data.size(); i++) {
			switch (pos) {
				case 0:
					if (data.get(i).get("vtype").equals("receipt_vouchers")) {
						temp.add(data.get(i));
					}
					break;
				case 1:
					if (data.get(i).get("vtype").equals("payment_voucher")) {
						temp.add(data.get(i));
					}
					break;
				case 2:
					if (data.get(i).get("vtype").equals("journal_voucher")) {
						temp.add(data.get(i));
					}
					break;
				case 3:
					if (data.get(i).get("vtype").equals("contra_voucher")) {
						temp.add(data.get(i));
					}
					break;
				case 4:
					if (data.get(i).get("vtype").equals("sales_voucher")) {
						temp.add(data.get(i));
					}
					break;
				case 5:
					if (data.get(i).get("vtype").equals("purchase_voucher")) {
						temp.add(data.get(i));
					}
					break;
				default:
					break;
			}
		}
		adapter.updateAdapter(temp);
	}

	/**
	 * date arrives as yyyy-MM-dd. Receipts keep their date under "r_date" and the other five types
	 * under "date". A row matches only when that string equals date, ignoring case.
	 */
	private void searchByDate(String date) {
		temp = new ArrayList<>();
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).get("vtype").equals("receipt_vouchers")) {
				if (data.get(i).get("r_date").equalsIgnoreCase(date))
					temp.add(data.get(i));
			}
			if (data.get(i).get("vtype").equals("payment_voucher")) {
				if (data.get(i).get("date").equalsIgnoreCase(date))
					temp.add(data.get(i));
			}
			if (data.get(i).get("vtype").equals("sales_voucher")) {
				if (data.get(i).get("date").equalsIgnoreCase(date))
					temp.add(data.get(i));
			}
			if (data.get(i).get("vtype").equals("purchase_voucher")) {
				if (data.get(i).get("date").equalsIgnoreCase(date))
					temp.add(data.get(i));
			}
			if (data.get(i).get("vtype").equals("contra_voucher")) {
				if (data.get(i).get("date").equalsIgnoreCase(date))
					temp.add(data.get(i));
			}
			if (data.get(i).get("vtype").equals("journal_voucher")) {
				if (data.get(i).get("date").equalsIgnoreCase(date))
					temp.add(data.get(i));
			}
		}
		adapter.updateAdapter(temp);
	}

	/**
	 * Only fills edt with the chosen date in dd/MM/yyyy; the search runs when the dialog's OK is
	 * pressed. The picker opens at today and cannot go before the books' beginning date.
	 */
	private void showDateDialogAndSearch(final EditText edt) {
		final Calendar newCalendar = Calendar.getInstance();
		final SimpleDateFormat dateFormatter = new SimpleDateFormat(
				"dd/MM/yyyy");
		DatePickerDialog dateDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year,
										  int monthOfYear, int dayOfMonth) {
						Calendar newDate = Calendar.getInstance();
						newDate.set(year, monthOfYear, dayOfMonth);
						edt.setText(dateFormatter.format(newDate.getTime()));
					}
				}, newCalendar.get(Calendar.YEAR),
				newCalendar.get(Calendar.MONTH),
				newCalendar.get(Calendar.DATE));
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date inputDate = dateFormat.parse(new DBHandler(this)
					.getBooksBeginingDate());
			dateDialog.getDatePicker().setMinDate(inputDate.getTime());
			dateDialog.getDatePicker().setMinDate(inputDate.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		dateDialog.show();
	}

	/**
	 * x comes from the "having" spinner: 0 keeps rows whose particulars contain s, and 1 keeps rows
	 * whose particulars equal s, both ignoring case. The particulars are read from the row view, as
	 * the row shows them.
	 */
	private void searchByParticulars(int x, String s) {
		temp = new ArrayList<>();
		for (int i = 0; i < data.size(); i++) {
			String particulars = ((TextView) Utils.getViewByPosition(i, lstLedgerReport)
					.findViewById(R.id.tvParticularLedgerReport)).getText().toString();
			if (x == 0 && findInString(s.toLowerCase(), particulars.toLowerCase()))
				temp.add(data.get(i));
			if (x == 1 && particulars.equalsIgnoreCase(s))
				temp.add(data.get(i));
		}
		adapter.updateAdapter(temp);
	}

	/**
	 * Case-sensitive substring test, so callers lowercase both sides first. An empty word matches
	 * every sentence, since indexOf of the empty string is 0.
	 */
	boolean findInString(String word, String sentence) {
		return sentence.indexOf(word) > -1;
	}

	/**
	 * Search-type positions are 0 date, 1 particulars, 2 voucher type, 3 debit amount, 4 credit
	 * amount and 5 narration, and the listener shows the matching inputs. Each search filters
	 * data, which after an earlier search holds that search's result, so repeated searches narrow
	 * the list until onResume reloads it.
	 */
	private void showSearchDialog() {
		temp = new ArrayList<>();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(R.layout.search_dialog,
				null, false);
		final LinearLayout llHaveing = (LinearLayout) view
				.findViewById(R.id.llHaveing);
		final LinearLayout llSelectDate = (LinearLayout) view
				.findViewById(R.id.llSelectDate);
		final LinearLayout llValue = (LinearLayout) view
				.findViewById(R.id.llValue);
		final LinearLayout llVCHType = (LinearLayout) view
				.findViewById(R.id.llVCHType);
		final Spinner spnTypeOfItem = (Spinner) view
				.findViewById(R.id.spnTypeOfIndo);
		final Spinner spnHaving = (Spinner) view
				.findViewById(R.id.spnHavingInfo);
		final Spinner spnVCHType = (Spinner) view.findViewById(R.id.spnVCHType);
		final EditText edtValue = (EditText) view.findViewById(R.id.edtValue);
		final EditText edtDate = (EditText) view.findViewById(R.id.edtDate);
		spnTypeOfItem.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
									   int pos, long arg3) {
				if (pos == 0) {
					llVCHType.setVisibility(View.GONE);
					llHaveing.setVisibility(View.GONE);
					llValue.setVisibility(View.GONE);
					llSelectDate.setVisibility(View.VISIBLE);
				} else if (pos == 1 || pos == 5) {
					edtValue.setInputType(InputType.TYPE_CLASS_TEXT);
					llVCHType.setVisibility(View.GONE);
					llHaveing.setVisibility(View.VISIBLE);
					llValue.setVisibility(View.VISIBLE);
					llSelectDate.setVisibility(View.GONE);
				} else if (pos == 2) {
					llVCHType.setVisibility(View.VISIBLE);
					llHaveing.setVisibility(View.GONE);
					llValue.setVisibility(View.GONE);
					llSelectDate.setVisibility(View.GONE);
				} else {
					llVCHType.setVisibility(View.GONE);
					llHaveing.setVisibility(View.GONE);
					llValue.setVisibility(View.VISIBLE);
					llSelectDate.setVisibility(View.GONE);
					// Positions 3 and 4 take a signed decimal number. Positions 1 and 5 take free
					// text, and 0 and 2 hide the value field.
					edtValue.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
							| InputType.TYPE_NUMBER_FLAG_SIGNED
							| InputType.TYPE_CLASS_NUMBER);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		edtDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showDateDialogAndSearch(edtDate);
			}
		});
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (spnTypeOfItem.getSelectedItemPosition() == 0)
					searchByDate(Utils.formatDate(edtDate.getText().toString(),
							"dd/MM/yyyy", "yyyy-MM-dd"));
				if (spnTypeOfItem.getSelectedItemPosition() == 1)
					searchByParticulars(spnHaving.getSelectedItemPosition(),
							edtValue.getText().toString());
				if (spnTypeOfItem.getSelectedItemPosition() == 2)
					searchByVCHTyp(spnVCHType.getSelectedItemPosition());
				// A NumberFormatException here shows a toast and returns before the reload. The
				// AlertDialog button still closes the dialog, and the list stays as it was.
				if (spnTypeOfItem.getSelectedItemPosition() == 3
						|| spnTypeOfItem.getSelectedItemPosition() == 4)
					try {
						searchByAmount(spnTypeOfItem.getSelectedItemPosition(),
								Double.parseDouble(edtValue.getText().toString()));
					} catch (NumberFormatException e) {
						Toast.makeText(LedgerReport.this, "Please enter a valid amount",
								Toast.LENGTH_SHORT).show();
						return;
					}
				if (spnTypeOfItem.getSelectedItemPosition() == 5)
					searchByNarration(spnHaving.getSelectedItemPosition(),
							edtValue.getText().toString());
				// The opening is recomputed from the first list for the current range. Then temp
				// replaces data and its rows are added on top, so the closing balance is the
				// opening plus the matches only.
				tvClosingBalanceCredit.setText("");
				tvClosingBalanceDebit.setText("");
				try {
					data = new DBHandler(LedgerReport.this)
							.getAllLedgerDetailsByNameForPeriodELROTIX(ledgerName);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				setOpeningData();
				initialization(LedgerReport.this, temp);
				calculateClosingBalance();
				dialog.dismiss();
			}
		});
		builder.setView(view);
		builder.create().show();
	}

	/**
	 * Uses the same contains/equals choice as searchByParticulars (x is 0 or 1), tested against
	 * each row's "narration" for the six voucher types. Other vtypes never match.
	 */
	private void searchByNarration(int x, String s) {
		temp = new ArrayList<>();
		for (int i = 0; i < data.size(); i++) {
			if (x == 0) {
				if (data.get(i).get("vtype").equals("receipt_vouchers")) {
					if (findInString(s.toLowerCase(),
							data.get(i).get("narration").toLowerCase())) {
						temp.add(data.get(i));
					}
				}
				if (data.get(i).get("vtype").equals("payment_voucher")) {
					if (findInString(s.toLowerCase(),
							data.get(i).get("narration").toLowerCase())) {
						temp.add(data.get(i));
					}
				}
				if (data.get(i).get("vtype").equals("sales_voucher")) {
					if (findInString(s.toLowerCase(),
							data.get(i).get("narration").toLowerCase())) {
						temp.add(data.get(i));
					}
				}
				if (data.get(i).get("vtype").equals("purchase_voucher")) {
					if (findInString(s.toLowerCase(),
							data.get(i).get("narration").toLowerCase())) {
						temp.add(data.get(i));
					}
				}
				if (data.get(i).get("vtype").equals("contra_voucher")) {
					if (findInString(s.toLowerCase(),
							data.get(i).get("narration").toLowerCase())) {
						temp.add(data.get(i));
					}
				}
				if (data.get(i).get("vtype").equals("journal_voucher")) {
					if (findInString(s.toLowerCase(),
							data.get(i).get("narration").toLowerCase())) {
						temp.add(data.get(i));
					}
				}
			}
			if (x == 1) {
				if (data.get(i).get("vtype").equals("receipt_vouchers")) {
					if (data.get(i).get("narration").equalsIgnoreCase(s))
						temp.add(data.get(i));
				}
				if (data.get(i).get("vtype").equals("payment_voucher")) {
					if (data.get(i).get("narration").equalsIgnoreCase(s))
						temp.add(data.get(i));
				}
				if (data.get(i).get("vtype").equals("sales_voucher")) {
					if (data.get(i).get("narration").equalsIgnoreCase(s))
						temp.add(data.get(i));
				}
				if (data.get(i).get("vtype").equals("purchase_voucher")) {
					if (data.get(i).get("narration").equalsIgnoreCase(s))
						temp.add(data.get(i));
				}
				if (data.get(i).get("vtype").equals("contra_voucher")) {
					if (data.get(i).get("narration").equalsIgnoreCase(s))
						temp.add(data.get(i));
				}
				if (data.get(i).get("vtype").equals("journal_voucher")) {
					if (data.get(i).get("narration").equalsIgnoreCase(s))
						temp.add(data.get(i));
				}
			}
		}
		adapter.updateAdapter(temp);
	}

	/**
	 * Points the screen at a new row list: replaces data, builds a new adapter over it and sets
	 * the header texts. It also reloads the ledger details and resets finalClosingBalance, but
	 * leaves totalDebit and totalCredit alone, so onResume's opening survives the swap.
	 */
	@SuppressLint("SimpleDateFormat")
	private void initialization(Context context,
			ArrayList<HashMap<String, String>> data) {
		// Cash accounts get a red closing-credit text.
		if(new DBHandler(this).isCashAccount(ledgerName))
			tvClosingBalanceCredit.setTextColor(Color.RED);
		finalClosingBalance = 0;
		selectedCompanyDetails = new DBHandler(context)
				.selectedLedgerDetails(ledgerName);
		this.data = data;
		adapter = new LedgerReportAdapter(this, this.data, ledgerName);
		lstLedgerReport.setAdapter(adapter);
		tvLedgerName.setText("Ledger: " + ledgerName);
		tvCompanyName.setText(Constants.companyName);
	}

	/**
	 * View-free counterpart of initialization, used by the public balance methods. It swaps data
	 * and reloads the ledger details, and the caller resets the totals.
	 */
	private void initializationClsoingBalanceVariables(Context context,
			ArrayList<HashMap<String, String>> data) {
		finalClosingBalance = 0;
		selectedCompanyDetails = new DBHandler(context)
				.selectedLedgerDetails(ledgerName);
		this.data = data;
	}

	/**
	 * Loads the opening amount and the displayed list for ledString and sums them, ignoring the
	 * range start; the result lands in isDebit and in debit or credit. Example: a stored credit
	 * amount of -250 and one debit row of 100 give -150, so isDebit becomes false and credit
	 * becomes -150.
	 */
	public void initializaeTotalVariables(Context context, String ledString) {
		totalDebit = 0;
		totalCredit = 0;
		ledgerName = ledString;
		selectedCompanyDetails = new DBHandler(context)
				.selectedLedgerDetails(ledgerName);
		data = new DBHandler(context)
				.getAllLedgerDetailsByNameELROTIX(ledgerName);
		totalCredit = 0;
		totalDebit = 0;
		if (selectedCompanyDetails.get("type").equals("1")) {
			if (!selectedCompanyDetails.get("amount").isEmpty())
				totalDebit += Float.parseFloat(selectedCompanyDetails.get("amount"));
		} else {
			if (!selectedCompanyDetails.get("amount").isEmpty()) {
				// The string round trip leaves the float unchanged. Its effect is that a credit
				// opening enters totalCredit as a positive number, whatever its stored sign.
				totalCredit += Float
						.parseFloat(Float.toString(Math.abs(Float.valueOf(selectedCompanyDetails.get("amount"))))
						);
			}
		}
		calculateClosingBalanceValidation();
	}

	/**
	 * Must run before bindWidgetEvent and onResume, which use these views.
	 */
	private void setWidgetReference() {
		ivPeriod = (ImageView) findViewById(R.id.ivPeriod);
		tvCurrentBalanceCredit = (TextView) findViewById(R.id.tvCurrentBalanceCredit);
		tvCurrentDebit = (TextView) findViewById(R.id.tvCurrentBalanceDebit);
		lstLedgerReport = (ListView) findViewById(R.id.lstLedgerReport);
		tvCompanyName = (TextView) findViewById(R.id.tvCompanyNameLedger);
		tvPeriod = (TextView) findViewById(R.id.tvPeriodLedger);
		tvLedgerName = (TextView) findViewById(R.id.tvLedgerName);
		tvOpeningBalanceCredit = (TextView) findViewById(R.id.tvOpeningBalanceCredit);
		tvOpeningBalanceDebit = (TextView) findViewById(R.id.tvOpeningBalanceDebit);
		tvClosingBalanceCredit = (TextView) findViewById(R.id.tvCLosingBalanceCredit);
		tvClosingBalanceDebit = (TextView) findViewById(R.id.tvClosingBalanceDebit);
		ivOptionsMenuLedger = (ImageView) findViewById(R.id.ivOptionsMenuLedger);
		ivSearchMenuLedger = (ImageView) findViewById(R.id.ivSearchMenuLedger);
	}

	/**
	 * Writes type, "true" or "false", into "is_narration" on each row with a non-empty narration;
	 * rows without narration keep what they had. The maps are the ones the adapter holds, and the
	 * adapter is refreshed afterwards.
	 */
	private void changeReportNarrationType(String type) {
		for (int i = 0; i < data.size(); i++) {
			if (!data.get(i).get("narration").isEmpty()) {
				data.get(i).put("is_narration", type);
			}
		}
		adapter.updateAdapter(data);
	}
}
