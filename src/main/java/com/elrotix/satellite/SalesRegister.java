/*
 * Shows a sales register screen: every sales voucher is loaded from DBHandler into a list, and the
 * grand totals are added up as the debit column. The user can change the reporting period, export
 * or mail the register as PDF or Excel, and edit or delete vouchers. onCreate looks up views,
 * binds listeners, loads data and builds the adapter in that order. onResume reloads the vouchers
 * and recomputes the totals when the screen returns, after a date change and after a deletion. The
 * period lives in the shared Constants.dateRangeStart and dateRangeFinish fields, and the values
 * present at creation are restored in onDestroy.
 */
package com.elrotix.satellite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.libs.materialdialogs.MaterialDialog;
import com.elrotix.satellite.adapters.SalesRegisterAdapter;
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
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class SalesRegister extends Activity {
	TextView tvPeriod, tvCompanyName, tvCreditTotal, tvDebitTotal;
	ImageView ivOptionsMenuSalesRegister, ivPeriod;
	ListView lstSalesRegister;
	SalesRegisterAdapter adapter;
	/**
	 * Rows from DBHandler.getAllSalesVouchers, one map per voucher; the keys read here are
	 * "grand_total", "s_id" and "narration". The list is replaced on each onResume, and the
	 * adapter, the totals, both exports and the delete handler all index into it, so its positions
	 * must match the list view's positions.
	 */
	ArrayList<HashMap<String, String>> data;
	/**
	 * totalDebit is a running sum that calculateTotalCreditDebit only adds to, so each caller
	 * zeroes it first.
	 */
	float totalDebit, totalCredit;
	/**
	 * Copies of the shared date range taken in onCreate and written back in onDestroy, so a period
	 * chosen here does not outlast this screen.
	 */
	String tempStartDate, tempEndDate;
	/**
	 * Set by generatePdf and read by the menu handlers right after it returns, to view or attach
	 * the file; os is the stream generatePdf opens for it.
	 */
	File pdfFile;
	OutputStream os;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales_register);
		// Saved before any dialog can change the shared range; see onDestroy.
		tempStartDate = Constants.dateRangeStart;
		tempEndDate = Constants.dateRangeFinish;
		// Order matters: views must be looked up before listeners are bound to them, data must be
		// loaded before the adapter is built from it, and the adapter must exist before it is
		// attached.
		setWidgetReference();
		bindWidgetEvent();
		initialization();
		createAdapters();
		setAdapter();
		// The framework calls onResume right after this, which reloads the data and zeroes the
		// totals before summing again, so the totals are not counted twice.
		calculateTotalCreditDebit();
	}

	public void showDateRangeDialog() {
		// Captured once when the dialog is built, so both pickers open on the day the dialog was
		// shown.
		final java.util.Calendar newCalendar = java.util.Calendar.getInstance();
		final View view = LayoutInflater.from(this).inflate(
				R.layout.dtrng, null, false);
		final MaterialDialog dialog = new MaterialDialog(this);
		dialog.setContentView(view);
		dialog.setTitle("Select Date Range");
		final EditText edtStartDate = (EditText) view
				.findViewById(R.id.edtFinyrfrDatePicker);
		final EditText edtFinishDate = (EditText) view
				.findViewById(R.id.edtFinyrtoDatePicker);
		// Dates are shown to the user as dd/MM/yyyy and converted to yyyy-MM-dd only when Ok
		// stores them.
		final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		edtStartDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePickerDialog StartTime = new DatePickerDialog(
						SalesRegister.this, new DatePickerDialog.OnDateSetListener() {
							public void onDateSet(DatePicker view, int year, int monthOfYear,
												  int dayOfMonth) {
								Calendar newDate = Calendar.getInstance();
								newDate.set(year, monthOfYear, dayOfMonth);
								edtStartDate.setText(sdf.format(newDate.getTime()));
							}
						}, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),
						newCalendar.get(Calendar.DAY_OF_MONTH));
				@SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd");
				try {
					// The start picker cannot go before the books' beginning date, which DBHandler
					// returns as yyyy-MM-dd; if it does not parse, the trace is printed and the
					// picker opens with no lower limit.
					Date inputDate = dateFormat.parse(new DBHandler(SalesRegister.this)
							.getBooksBeginingDate());
					StartTime.getDatePicker().setMinDate(inputDate.getTime());
					StartTime.getDatePicker().setMinDate(inputDate.getTime());
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				StartTime.show();
			}
		});
		edtFinishDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePickerDialog StartTime = new DatePickerDialog(
						SalesRegister.this, new DatePickerDialog.OnDateSetListener() {
							public void onDateSet(DatePicker view, int year, int monthOfYear,
												  int dayOfMonth) {
								Calendar newDate = Calendar.getInstance();
								newDate.set(year, monthOfYear, dayOfMonth);
								edtFinishDate.setText(sdf.format(newDate.getTime()));
							}
						}, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),
						newCalendar.get(Calendar.DAY_OF_MONTH));
				@SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat(
						"dd/MM/yyyy");
				try {
					// The finish picker's lower bound is the chosen start date. With no start date
					// the parse fails, the exception is only printed, and the check below shows a
					// toast instead of the picker.
					Date inputDate = dateFormat.parse(edtStartDate.getText().toString());
					StartTime.getDatePicker().setMinDate(inputDate.getTime());
					StartTime.getDatePicker().setMinDate(inputDate.getTime());
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				if (!edtStartDate.getText().toString().isEmpty()) {

					StartTime.show();
				} else {
					Toast.makeText(SalesRegister.this,
							"Please select starting date", Toast.LENGTH_SHORT).show();
				}
			}
		});

		dialog.setPositiveButton("Ok", new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// Ok does nothing, and the dialog stays open, unless both dates are filled in.
				if (!edtStartDate.getText().toString().isEmpty()
						&& !edtFinishDate.getText().toString().isEmpty()) {
					// Stored back into the shared Constants fields as yyyy-MM-dd, the format
					// initialization also reads them in.
					Constants.dateRangeStart = Utils.formatDate(edtStartDate
									.getText().toString(), "dd/MM/yyyy",
							"yyyy-MM-dd");
					Constants.dateRangeFinish = Utils.formatDate(edtFinishDate
									.getText().toString(), "dd/MM/yyyy",
							"yyyy-MM-dd");
					// Same two-step label as initialization: "Curr. Period <start> to <end>", both
					// shown as dd/MM/yyyy.
					tvPeriod.setText("Curr. Period "
							+ Utils.formatDate(
							Constants.dateRangeStart, "yyyy-MM-dd",
							"dd/MM/yyyy"));
					tvPeriod.setText(tvPeriod.getText().toString()
							+ " to "
							+ Utils.formatDate(
							Constants.dateRangeFinish,
							"yyyy-MM-dd", "dd/MM/yyyy"));
					// Called directly to reload the vouchers and recompute the totals with the new
					// period in place.
					onResume();
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Puts back the range present when the screen was created, undoing any change made with
		// the date dialog.
		Constants.dateRangeStart = tempStartDate;
		Constants.dateRangeFinish = tempEndDate;
	}
	@SuppressWarnings("deprecation")
	private File generateExcel() {
		// Exports go into a folder named after the company under Constants.TOMPA_LOCATION; mkdir
		// creates only that last level, so its parent must already exist.
		File file = new File(Constants.TOMPA_LOCATION + "/"
				+ Constants.companyName);
		if (!file.isDirectory()) {
			file.mkdir();
		}
		// The time stamp in the name makes each export a new file rather than overwriting the
		// previous one.
		File excelFile = new File(file, "Sales Register"
				+ System.currentTimeMillis() + ".xls");
		WorkbookSettings workbookSettings = new WorkbookSettings();
		workbookSettings.setLocale(new Locale("en", "EN"));
		WritableWorkbook workbook = null;
		try {
			workbook = Workbook.createWorkbook(excelFile,
					workbookSettings);
			WritableSheet sheet = workbook.createSheet("Sheet 1", 0);
			// i is the current sheet row. Without the address, rows 0 to 2 hold company, title and
			// period, row 3 the headers, and data starts at row 4. With "add_show" on, everything
			// from the title down moves one row lower. For two vouchers and no address, the totals
			// land on row 6.
			int i = 0;
			// Title rows are merged across columns 0 to 5 (mergeCells takes column, row, column,
			// row).
			sheet.mergeCells(0, i, 5, i);
			sheet.addCell(new Label(0, i, Constants.companyName));
			i++;
			if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
					"add_show", false)) {
				sheet.mergeCells(0, i, 5, i);
				sheet.addCell(new Label(0, i, "Company Address: "
						+ new DBHandler(this).getCompanyAddress()));
				i++;
			}
			sheet.mergeCells(0, i, 5, i);
			sheet.addCell(new Label(0, i, "Sales Register"));
			i++;
			sheet.mergeCells(0, i, 5, i);
			sheet.addCell(new Label(0, i, tvPeriod.getText().toString()));
			i++;
			sheet.addCell(new Label(0, i, "Date"));
			sheet.addCell(new Label(1, i, "Particulars"));
			sheet.addCell(new Label(2, i, "Voucher Type"));
			sheet.addCell(new Label(3, i, "Voucher No"));
			sheet.addCell(new Label(4, i, "Debit"));
			sheet.addCell(new Label(5, i, "Credit"));
			sheet.addCell(new Label(6, i, "Narration"));
			i++;
			int j=0;
			for (; j < data.size(); j++, i++) {
				// Values come from the on-screen row views, so the sheet shows the same text the
				// list displays; only the narration is taken from the data map.
				View view = Utils.getViewByPosition(j, lstSalesRegister);
				TextView tvDate,tvParticulars,tvDebit,tvVType,tvVNO,tvCredit;
				tvDate = (TextView) view.findViewById(R.id.tvDateSalesRegister);
				tvParticulars = (TextView) view.findViewById(R.id.tvParticularsSalesRegister);
				tvDebit = (TextView) view.findViewById(R.id.tvDebitSalesRegister);
				tvVType = (TextView) view.findViewById(R.id.tvVoucherTypeSalesRegister);
				tvVNO = (TextView) view.findViewById(R.id.tvVoucherNoSalesRegister);
				tvCredit = (TextView) view.findViewById(R.id.tvCreditSalesRegister);
				sheet.addCell(new Label(0, i,tvDate.getText().toString()));
				sheet.addCell(new Label(1, i,tvParticulars.getText().toString()));
				sheet.addCell(new Label(2, i,tvVType.getText().toString()));
				sheet.addCell(new Label(3, i,tvVNO.getText().toString()));
				// Leading whitespace is stripped. An empty amount becomes an empty text cell;
				// otherwise Utils.formatMoneyToAmount turns the text into a number string for a
				// numeric cell. A value that does not parse throws, and the catch below turns that
				// into an error toast and a null result.
				String out = tvDebit.getText().toString().replaceAll("^\\s+", "");
				String in = tvCredit.getText().toString().replaceAll("^\\s+", "");
				if(!out.isEmpty()){
					sheet.addCell(new jxl.write.Number(4, i,Double.parseDouble(Utils.formatMoneyToAmount(out))));
				}else{
					sheet.addCell(new Label(4, i,out));
				}
				if(!in.isEmpty()){
					sheet.addCell(new jxl.write.Number(5, i,Double.parseDouble(Utils.formatMoneyToAmount(in))));
				}else{
					sheet.addCell(new Label(5, i,in));
				}
				sheet.addCell(new Label(6, i, data.get(j).get("narration")));
			}
			// The totals row merges columns 0 to 3 into one blank so the two totals sit under
			// Debit and Credit.
			sheet.mergeCells(0, i, 3, i);
			String out = tvDebitTotal.getText().toString().replaceAll("^\\s+", "");
			String in = tvCreditTotal.getText().toString().replaceAll("^\\s+", "");
			if(!out.isEmpty()){
				sheet.addCell(new jxl.write.Number(4, i,Double.parseDouble(Utils.formatMoneyToAmount(out))));
			}else{
				sheet.addCell(new Label(4, i,out));
			}
			if(!in.isEmpty()){
				sheet.addCell(new jxl.write.Number(5, i,Double.parseDouble(Utils.formatMoneyToAmount(in))));
			}else{
				sheet.addCell(new Label(5, i,in));
			}
			// write must come before close for the workbook contents to reach the file.
			workbook.write();
			workbook.close();
			Toast.makeText(this, "Excel sheet successfully generated",
					Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			// Any failure, including an amount that will not parse, closes the workbook and shows
			// the error toast.
			Utils.closeQuietly(workbook);
			Toast.makeText(this, "Error while creating excel sheet",
					Toast.LENGTH_LONG).show();
			return null;
		}
		// The File is returned only when writing succeeded, so mailExcel sends nothing otherwise.
		return excelFile;
	}

	private void bindWidgetEvent() {


		ivPeriod.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDateRangeDialog();
			}
		});

		// The image button opens the same menu resource as the action bar, and its four cases
		// mirror onOptionsItemSelected, so the two handlers must be kept in step.
		ivOptionsMenuSalesRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PopupMenu popup = new PopupMenu(SalesRegister.this, view);
				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.day_book_menu, popup.getMenu());
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem menuItem) {
						// Returning false for unknown items tells the popup they were not handled.
						boolean exit = true;
						switch (menuItem.getItemId()) {


							case R.id.exportAsPdfMenu:
								try {
									// generatePdf sets pdfFile; if it throws, the exception is
									// only printed and no viewer is started.
									generatePdf();
									Intent target = new Intent(
											Intent.ACTION_VIEW);
									target.setDataAndType(Uri.fromFile(pdfFile),
											"application/pdf");
									// NO_HISTORY keeps the viewer out of the back stack once the
									// user leaves it.
									target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

									// The chooser lets the user pick a PDF app; when none exists,
									// startActivity throws ActivityNotFoundException, which is
									// shown as a toast.
									Intent intent = Intent.createChooser(target,
											"Open File");
									try {
										startActivity(intent);
									} catch (ActivityNotFoundException e) {
										Toast.makeText(
												SalesRegister.this,
												"Please install pdf reader to read pdf",
												Toast.LENGTH_SHORT).show();
									}
								} catch (IOException e) {
									e.printStackTrace();
								} catch (DocumentException e) {
									e.printStackTrace();
								}
								break;
							case R.id.mailPdf:
								// Generation errors are only logged, and no send intent goes
								// out.
								try {
									generatePdf();
								} catch (IOException | DocumentException e) {
									e.printStackTrace();
									break;
								}
								// The PDF is attached as a file Uri in EXTRA_STREAM, with the
								// subject "PDF Report" and an empty body.
								Intent e = new Intent(Intent.ACTION_SEND,Uri.parse("mailto:"));
								e.setType("text/plain");
								e.putExtra(android.content.Intent.EXTRA_SUBJECT,"PDF Report");
								e.putExtra(Intent.EXTRA_TEXT, "");
								e.putExtra(android.content.Intent.EXTRA_STREAM,Uri.fromFile(pdfFile));
								e.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(e);
								break;
							case R.id.exportAsExcel:
								// The result is ignored here; generateExcel reports success or
								// failure with its own toast.
								generateExcel();
								break;
							case R.id.mailExcel:
								File excelFile = generateExcel();
								// Null means the export failed and the error toast was already
								// shown, so no mail is started.
								if (excelFile == null) {
									break;
								}
								Intent e2 = new Intent(Intent.ACTION_SEND,Uri.parse("mailto:"));
								e2.setType("text/plain");
								e2.putExtra(android.content.Intent.EXTRA_SUBJECT,"Excel Report");
								e2.putExtra(Intent.EXTRA_TEXT, "");
								e2.putExtra(android.content.Intent.EXTRA_STREAM,Uri.fromFile(excelFile));
								e2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(e2);
								break;
							default:
								exit = false;
						}
						return exit;
					}
				});
				popup.show();
			}
		});
		// Editing and deleting are wired only when the "add_edit" preference is on (default true)
		// and Constants.isExpired is false; otherwise rows do nothing when tapped or pressed.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
				"add_edit", true)
				&& !Constants.isExpired) {
			lstSalesRegister.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
										int i, long l) {
					Bundle bundle = new Bundle();
					// The whole row map goes to EditSalesVoucher under "edit_key", together with
					// the "edit" extra.
					bundle.putSerializable("edit_key", data.get(i));
					Intent intent = new Intent(SalesRegister.this,
							EditSalesVoucher.class);
					intent.putExtra("edit", "edit");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			lstSalesRegister.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(
						AdapterView<?> adapterView, View view, final int i,
						long l) {
					// A one-item "Delete" list serves as the action menu, and picking it asks for
					// confirmation before anything is removed.
					ListView lstDelete = new ListView(SalesRegister.this);
					final MaterialDialog dialog = new MaterialDialog(SalesRegister.this);
					lstDelete.setAdapter(new ArrayAdapter<String>(SalesRegister.this, android.R.layout.simple_list_item_1, new String[]{"Delete"}));
					dialog.setContentView(lstDelete);
					lstDelete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView, View view, int j, long l) {
							final MaterialDialog confirmDialog = new MaterialDialog(SalesRegister.this);
							confirmDialog.setMessage("Are you sure to delete selected voucher?");
							confirmDialog.setPositiveButton("Yes", new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									// Uses the position captured from the long press, read when
									// the confirmation's Yes is tapped.
									deleteSalesVoucher(i);
									Toast.makeText(SalesRegister.this,"Voucher Deleted Successfully",Toast.LENGTH_LONG).show();
									dialog.dismiss();
									confirmDialog.dismiss();
									// Reloads the list from the database and recomputes the totals
									// after the delete.
									onResume();
								}
							});
							confirmDialog.setNegativeButton("No", new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									confirmDialog.dismiss();
									dialog.dismiss();
								}
							});
							confirmDialog.show();
						}
					});
					dialog.show();
					// Returning true consumes the long press, so the tap handler does not also
					// open the edit screen.
					return true;
				}
			});
		}
	}

	/**
	 * The row's "s_id" must be an integer string. The database row is deleted first, then the list
	 * entry, then the adapter is refreshed.
	 */
	private void deleteSalesVoucher(int i) {
		new DBHandler(this).deleteSalesVoucher(Integer.parseInt(data.get(i).get("s_id")));
		data.remove(i);
		adapter.updateAdapter(data);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.day_book_menu, menu);
		// The same day_book_menu as the popup, so its four items are handled in
		// onOptionsItemSelected.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		boolean exit = true;
		switch (menuItem.getItemId()) {
			case R.id.exportAsPdfMenu:
				try {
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
								SalesRegister.this,
								"Please install pdf reader to read pdf",
								Toast.LENGTH_SHORT).show();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}catch (DocumentException e) {
					e.printStackTrace();
				}
				break;
			case R.id.mailPdf:
				try {
					generatePdf();
				} catch (IOException | DocumentException e) {
					e.printStackTrace();
					break;
				}
				Intent e = new Intent(Intent.ACTION_SEND,Uri.parse("mailto:"));
				e.setType("text/plain");
				e.putExtra(Intent.EXTRA_SUBJECT,"PDF Report");
				e.putExtra(Intent.EXTRA_TEXT, "");
				e.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(pdfFile));
				e.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(e);
				break;
			case R.id.exportAsExcel:
				generateExcel();
				break;
			case R.id.mailExcel:
				File excelFile = generateExcel();
				if (excelFile == null) {
					break;
				}
				Intent e2 = new Intent(Intent.ACTION_SEND,Uri.parse("mailto:"));
				e2.setType("text/plain");
				e2.putExtra(Intent.EXTRA_SUBJECT,"Excel Report");
				e2.putExtra(Intent.EXTRA_TEXT, "");
				e2.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(excelFile));
				e2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(e2);
				break;
			default:
				// Unknown items go to the framework's default handling.
				exit = super.onOptionsItemSelected(menuItem);
		}
		return exit;
	}

	private void calculateTotalCreditDebit() {
		float floatRate;
		// Each voucher's "grand_total" adds to the debit side, and a missing or non-numeric value
		// throws. For totals "100.50" and "49.50", totalDebit becomes 150.0, which is displayed
		// through Utils.formatMoney.
		for (HashMap<String, String> hashMap : data) {
			floatRate = Float.parseFloat(hashMap.get("grand_total"));
			totalDebit = totalDebit + floatRate;
		}
		// The credit total is always shown as "0.00"; no credit amounts are summed.
		tvCreditTotal.setText("0.00");
		tvDebitTotal.setText(""+Utils.formatMoney(totalDebit));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so changes made in EditSalesVoucher show up on return.
		data = new DBHandler(this).getAllSalesVouchers();
		adapter.updateAdapter(data);
		// Zeroed before summing, since calculateTotalCreditDebit only adds.
		totalDebit = 0;
		totalCredit = 0;
		calculateTotalCreditDebit();
	}

	private void setAdapter() {
		lstSalesRegister.setAdapter(adapter);
	}

	@SuppressLint("SimpleDateFormat")
	private void initialization() {
		// Loaded here so createAdapters has rows to build from before onResume reloads them.
		data = new DBHandler(this).getAllSalesVouchers();
		totalDebit = 0;
		totalCredit = 0;
		tvCompanyName.setText(Constants.companyName);
		// Built in two steps: first "Curr. Period <start>", then " to <end>" is appended, both
		// converted from yyyy-MM-dd to dd/MM/yyyy.
		tvPeriod.setText("Curr. Period "
				+ Utils.formatDate(
				Constants.dateRangeStart, "yyyy-MM-dd",
				"dd/MM/yyyy"));
		tvPeriod.setText(tvPeriod.getText().toString()
				+ " to "
				+ Utils.formatDate(
				Constants.dateRangeFinish,
				"yyyy-MM-dd", "dd/MM/yyyy"));
	}

	private void createAdapters() {
		adapter = new SalesRegisterAdapter(data, this);
	}

	private void setWidgetReference() {
		ivPeriod = (ImageView) findViewById(R.id.ivPeriod);
		ivOptionsMenuSalesRegister = (ImageView) findViewById(R.id.ivOptionsMenuSalesRegister);
		tvCreditTotal = (TextView) findViewById(R.id.tvTotalCreditSalesRegister);
		tvDebitTotal = (TextView) findViewById(R.id.tvTotalDebitSalesRegister);
		lstSalesRegister = (ListView) findViewById(R.id.lstSalesRegister);
		tvCompanyName = (TextView) findViewById(R.id.tvCompanyNameSalesRegister);
		tvPeriod = (TextView) findViewById(R.id.tvPeriodSalesRegister);
	}

	private void generatePdf() throws IOException, DocumentException {
		// Same company folder as the Excel export, created only at its last level.
		File file = new File(Constants.TOMPA_LOCATION + "/"
				+ Constants.companyName);
		if (!file.exists()) {
			file.mkdir();
		}
		// The name is fixed, so every export overwrites the previous PDF; FileOutputStream
		// truncates the file whether or not it already existed.
		pdfFile = new File(file, "Sales Register.pdf");
		if (pdfFile.exists()) {
			os = new FileOutputStream(pdfFile);
		} else {
			pdfFile.createNewFile();
			os = new FileOutputStream(pdfFile);
		}
		Paragraph paragraph;
		// f is for the company title, f1 for headings, f2 for totals, f3 for row text and f4 for
		// the period line.
		com.itextpdf.text.Font f = new com.itextpdf.text.Font(
				com.itextpdf.text.Font.FontFamily.TIMES_ROMAN, 18.0f,
				com.itextpdf.text.Font.BOLD);
		com.itextpdf.text.Font f1 = new com.itextpdf.text.Font(
				com.itextpdf.text.Font.FontFamily.TIMES_ROMAN, 13.0f,
				com.itextpdf.text.Font.BOLD);
		com.itextpdf.text.Font f2 = new com.itextpdf.text.Font(
				com.itextpdf.text.Font.FontFamily.TIMES_ROMAN, 12.0f,
				com.itextpdf.text.Font.ITALIC);
		com.itextpdf.text.Font f3 = new com.itextpdf.text.Font(
				com.itextpdf.text.Font.FontFamily.TIMES_ROMAN, 12.0f);
		com.itextpdf.text.Font f4 = new com.itextpdf.text.Font(
				com.itextpdf.text.Font.FontFamily.TIMES_ROMAN, 13.0f,
				com.itextpdf.text.Font.ITALIC);
		Document document = new Document(PageSize.A4);
		// Six columns; unlike the Excel sheet, there is no Narration column.
		PdfPTable table = new PdfPTable(6);
		// The writer must be attached before open so that the document's content is written to os.
		PdfWriter.getInstance(document, os);
		document.open();
		paragraph = new Paragraph(Constants.companyName, f);
		paragraph.setAlignment(Paragraph.ALIGN_CENTER);
		document.add(paragraph);
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
				"add_show", false)) {
			paragraph = new Paragraph("Address: "
					+ new DBHandler(this).getCompanyAddress());
			paragraph.setAlignment(Paragraph.ALIGN_CENTER);
			document.add(paragraph);
		}

		paragraph = new Paragraph("Sales Register", f1);
		paragraph.setAlignment(Paragraph.ALIGN_CENTER);
		document.add(paragraph);
		paragraph = new Paragraph(tvPeriod.getText().toString(), f4);
		paragraph.setAlignment(Paragraph.ALIGN_CENTER);
		document.add(paragraph);
		table.setSpacingBefore(20);
		table.setSpacingAfter(20);
		table.setWidthPercentage(100);
		// Relative widths: Particulars gets 1.1 parts of 6.1, and every other column gets 1 part.
		table.setWidths(new float[] { 1f, 1.1f, 1f, 1f, 1f, 1f });
		table.addCell(new Phrase("Date", f1));
		table.addCell(new Phrase("Particulars", f1));
		table.addCell(new Phrase("Voucher Type", f1));
		table.addCell(new Phrase("Voucher No", f1));
		table.addCell(new Phrase("Debit", f1));
		table.addCell(new Phrase("Credit", f1));
		for (int j = 0; j < data.size(); j++) {
			// Row text comes from the list's row views, as in generateExcel, so amounts keep their
			// on-screen formatting.
			View view = Utils.getViewByPosition(j, lstSalesRegister);
			TextView tvCredit,tvDate,tvDebit,tvParticualrs,tvVNo,tvVTYper;
			tvCredit = (TextView) view.findViewById(R.id.tvCreditSalesRegister);
			tvDate = (TextView) view.findViewById(R.id.tvDateSalesRegister);
			tvDebit = (TextView) view.findViewById(R.id.tvDebitSalesRegister);
			tvParticualrs = (TextView) view.findViewById(R.id.tvParticularsSalesRegister);
			tvVNo = (TextView) view.findViewById(R.id.tvVoucherNoSalesRegister);
			tvVTYper = (TextView) view.findViewById(R.id.tvVoucherTypeSalesRegister);
			table.addCell(new Phrase(tvDate.getText().toString(), f3));
			table.addCell(new Phrase(tvParticualrs.getText().toString(), f3));
			table.addCell(new Phrase(tvVTYper.getText().toString(), f3));
			table.addCell(new Phrase(tvVNo.getText().toString(), f3));
			table.addCell(new Phrase(tvDebit.getText().toString(), f3));
			table.addCell(new Phrase(tvCredit.getText().toString(), f3));
		}
		// An empty cell spanning the first four columns puts the two totals under Debit and
		// Credit.
		PdfPCell cell = new PdfPCell(new Phrase("", f2));
		cell.setColspan(4);
		table.addCell(cell);
		table.addCell(new Phrase(tvDebitTotal.getText().toString(), f2));
		table.addCell(new Phrase(tvCreditTotal.getText().toString(), f2));
		document.add(table);
		// Closing the document finishes the PDF; os is closed after it.
		document.close();
		os.close();
	}
}
