/*
 * Shows a purchase register for the date range held in Constants.dateRangeStart and
 * Constants.dateRangeFinish, with one list row per voucher and a footer of column totals, and
 * exports that view as an .xls or PDF file that can be opened or mailed. onCreate binds the
 * widgets and remembers the incoming range. Each onResume runs initialzation, which reloads the
 * vouchers and rebuilds the adapter, and then calculateTotalAmounts, which fills the footer from
 * the same rows. The date range dialog and the delete confirmation call onResume directly to
 * refresh after changing the range or the database. Both exports copy the text of the list rows
 * and the footer views rather than the database maps, so they match the screen after the last
 * refresh.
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
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.libs.materialdialogs.MaterialDialog;
import com.elrotix.satellite.adapters.PurchaseColRegister;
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
import java.util.Iterator;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.Number;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Whether the launching intent carries extras acts as a mode switch: with none, the plain column
 * query and amount keys are used; with any extras, the inventory query and the keys ending in
 * _calc are used.
 */
public class PurchaseRegisterCol extends Activity {

	/**
	 * Footer and heading views found once in setWidgetReference; calculateTotalAmounts writes the
	 * totals here and both exports read them back for their last row.
	 */
	TextView tvCompanyName, tvPeriod, tvGross, tvSalesAc, tvLess1, tvLess2,
			tvTax1, tvTax2, tvSalPur, tvReportName;
	ImageView ivPeriod, ivOptionsMenuSalesCOlRegister;
	/**
	 * Running sums for the footer. initialzation zeroes them before every calculateTotalAmounts
	 * pass, so repeated onResume calls start from zero instead of adding to the previous totals.
	 */
	float totalGross, totalSales, totalLess1, totalLess2, totalTax2, totalTax1;
	ListView lvSalesCOlRegister;
	/**
	 * data backs the visible list and the exports. completeSalesVoucherData is passed to the edit
	 * screen by list position, so both lists are expected to hold the same vouchers in the same
	 * order; the inventory variant's retail rows come after them.
	 */
	ArrayList<HashMap<String, String>> data, completeSalesVoucherData;
	PurchaseColRegister adapter;

	SimpleDateFormat sdf;
	String tempStartDate, tempEndDate;

	/**
	 * Set by generatePdf and read by the PDF menu handlers right after it returns, so generatePdf
	 * must run before any use; it always points at the same fixed file name.
	 */
	File pdfFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.csaledg);
		// Saves the global range on entry so onDestroy can put it back; a range picked in this
		// screen then applies only while the screen is alive.
		tempStartDate = Constants.dateRangeStart;
		tempEndDate = Constants.dateRangeFinish;
		// Views must be looked up before bindWidgetEvent attaches listeners to them; data loading
		// is left to onResume, which follows onCreate.
		setWidgetReference();
		bindWidgetEvent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Restores the range saved in onCreate, undoing any change made through the date range
		// dialog.
		Constants.dateRangeStart = tempStartDate;
		Constants.dateRangeFinish = tempEndDate;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Order matters: calculateTotalAmounts iterates the data list that initialzation has just
		// replaced, and the totals it reads were reset there.
		initialzation();
		calculateTotalAmounts();
	}

	/**
	 * Builds an .xls file from the list as it is displayed. Cell text comes from the row views,
	 * not from the database maps. The current time in milliseconds is part of the file name, so
	 * every export creates a new file. The file path is returned only when the write
	 * succeeded, and null otherwise.
	 */
	private File generateExcel() {
		// The Excel and PDF exports share this per-company folder under Constants.TOMPA_LOCATION,
		// which is created when it is not already a directory.
		final String folder_name = "/" + Constants.companyName;
		final File pdfFolder = new File(Constants.TOMPA_LOCATION + folder_name);

		if (!pdfFolder.isDirectory()) { // create if not exist
			pdfFolder.mkdir();
		}
		// The millisecond timestamp in the name gives each export its own file, unlike the PDF,
		// which reuses one name.
		File csv_file = new File(pdfFolder, "Purchase Register"
				 + System.currentTimeMillis() + ".xls");
		WorkbookSettings wbSettings = new WorkbookSettings();
		wbSettings.setLocale(new Locale("en", "EN"));
		WritableWorkbook workbook = null;
		try {
			// rowCount is the next free sheet row. The company name takes row 0, the optional
			// address row 1, then the title and period, so the header lands on row 3 without the
			// address or row 4 with it, and the vouchers start on the row after the header.
			int rowCount = 0;
			workbook = Workbook
					.createWorkbook(csv_file, wbSettings);
			WritableSheet sheet = workbook.createSheet("Sheet 1", 0);

			// jxl's mergeCells takes first column, first row, last column, last row; columns 0 to
			// 9 span all ten report columns.
			sheet.mergeCells(0, rowCount, 9, rowCount);

			sheet.addCell(new Label(0, rowCount++, Constants.companyName));
			if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
					"add_show", false)) {
				// The address row is merged over columns 0 to 5 only.
				sheet.mergeCells(0, rowCount, 5, rowCount);
				sheet.addCell(new Label(0, rowCount++, "Company Address: "
						+ new DBHandler(this).getCompanyAddress()));
			}
			sheet.mergeCells(0, rowCount, 9, rowCount);
			sheet.addCell(new Label(0, rowCount++, "Purchase Register"));
			sheet.mergeCells(0, rowCount, 9, rowCount);
			sheet.addCell(new Label(0, rowCount++, tvPeriod.getText()
					.toString()));

			// The header cells share one row; rowCount advances only with the last header cell.
			sheet.addCell(new Label(0, rowCount, "Date"));
			sheet.addCell(new Label(1, rowCount, "Particulars"));
			sheet.addCell(new Label(2, rowCount, "Voucher Type"));
			sheet.addCell(new Label(3, rowCount, "Voucher No"));
			sheet.addCell(new Label(4, rowCount, "Gross"));
			sheet.addCell(new Label(5, rowCount, "Purchase A/C"));
			sheet.addCell(new Label(6, rowCount, "Add. Tax 1"));
			sheet.addCell(new Label(7, rowCount, "Add. Tax 2"));
			sheet.addCell(new Label(8, rowCount, "Less Tax 1"));
			sheet.addCell(new Label(9, rowCount++, "Less Tax 2"));

			// Walks the list by data index and reads each row's view. The local TextView names
			// shadow the footer fields of the same names until the loop ends, so inside it tvGross
			// and the rest are the row's own cells.
			for (int i = 0; i < data.size(); i++) {
				View view = Utils.getViewByPosition(i, lvSalesCOlRegister);
				TextView tvDate = (TextView) view
						.findViewById(R.id.tvDateSalesCOlRegister);
				TextView tvParticulars = (TextView) view
						.findViewById(R.id.tvParticularSalesCOlRegister);
				TextView tvGross = (TextView) view
						.findViewById(R.id.tvGrossSalesCOlRegister);
				TextView tvVType = (TextView) view
						.findViewById(R.id.tvTypeSalesCOlRegister);
				TextView tvVNO = (TextView) view
						.findViewById(R.id.tvNoSalesCOlRegister);
				TextView tvSalesAc = (TextView) view
						.findViewById(R.id.tvAcSalesCOlRegister);
				TextView tvLess1 = (TextView) view
						.findViewById(R.id.tvLess1SalesCOlRegisterAdapter);
				TextView tvLess2 = (TextView) view
						.findViewById(R.id.tvLess2SalesCOlRegisterAdapter);
				TextView tvTax1 = (TextView) view
						.findViewById(R.id.tvTax1SalesCOlRegisterAdapter);
				TextView tvTax2 = (TextView) view
						.findViewById(R.id.tvTax2SalesCOlRegisterAdapter);

				sheet.addCell(new Label(0, rowCount, tvDate.getText()
						.toString()));
				sheet.addCell(new Label(1, rowCount, tvParticulars.getText()
						.toString()));
				sheet.addCell(new Label(2, rowCount, tvVType.getText()
						.toString()));
				sheet.addCell(new Label(3, rowCount, tvVNO.getText().toString()));

				// Only leading whitespace is stripped, and only to test for blank text. A blank
				// cell is written as a text label; otherwise the money text goes through
				// Utils.formatMoneyToAmount and Double.parseDouble and becomes a numeric cell. A
				// parse failure throws and ends the whole export in the catch.
				String gross = tvGross.getText().toString()
						.replaceAll("^\\s+", "");
				String salesAc = tvSalesAc.getText().toString()
						.replaceAll("^\\s+", "");
				String tax1 = tvTax1.getText().toString()
						.replaceAll("^\\s+", "");
				String tax2 = tvTax2.getText().toString()
						.replaceAll("^\\s+", "");
				String less1 = tvLess1.getText().toString()
						.replaceAll("^\\s+", "");
				String less2 = tvLess2.getText().toString()
						.replaceAll("^\\s+", "");

				if (gross.isEmpty())
					sheet.addCell(new Label(4, rowCount, tvGross.getText()
							.toString()));
				else
					sheet.addCell(new Number(4, rowCount, Double
							.parseDouble(Utils.formatMoneyToAmount(gross))));
				// Text with a line break holds more than one line and is kept as a text label. The
				// gross column above is tested only for blank text.
				if (salesAc.isEmpty() || salesAc.contains("\n"))
					sheet.addCell(new Label(5, rowCount, tvSalesAc.getText()
							.toString()));
				else
					sheet.addCell(new Number(5, rowCount, Double
							.parseDouble(Utils.formatMoneyToAmount(salesAc))));
				if (tax1.isEmpty() || tax1.contains("\n"))
					sheet.addCell(new Label(6, rowCount, tvTax1.getText()
							.toString()));
				else
					sheet.addCell(new Number(6, rowCount, Double
							.parseDouble(Utils.formatMoneyToAmount(tax1))));
				if (tax2.isEmpty() || tax2.contains("\n"))
					sheet.addCell(new Label(7, rowCount, tvTax2.getText()
							.toString()));
				else
					sheet.addCell(new Number(7, rowCount, Double
							.parseDouble(Utils.formatMoneyToAmount(tax2))));
				if (less1.isEmpty() || less1.contains("\n"))
					sheet.addCell(new Label(8, rowCount, tvLess1.getText()
							.toString()));
				else
					sheet.addCell(new Number(8, rowCount, Double
							.parseDouble(Utils.formatMoneyToAmount(less1))));
				if (less2.isEmpty() || less2.contains("\n"))
					sheet.addCell(new Label(9, rowCount, tvLess2.getText()
							.toString()));
				else
					sheet.addCell(new Number(9, rowCount, Double
							.parseDouble(Utils.formatMoneyToAmount(less2))));

				// One sheet row per voucher, so the totals row follows directly after the last
				// voucher.
				rowCount++;
			}
			// After the loop the names refer to the footer views again, so this row carries the
			// totals. Merging columns 0 to 3 leaves the six amount columns under their headers;
			// these cells are tested only for blank text, not for line breaks.
			sheet.mergeCells(0, rowCount, 3, rowCount);
			String gross = tvGross.getText().toString().replaceAll("^\\s+", "");
			String salesAc = tvSalesAc.getText().toString()
					.replaceAll("^\\s+", "");
			String tax1 = tvTax1.getText().toString().replaceAll("^\\s+", "");
			String tax2 = tvTax2.getText().toString().replaceAll("^\\s+", "");
			String less1 = tvLess1.getText().toString().replaceAll("^\\s+", "");
			String less2 = tvLess2.getText().toString().replaceAll("^\\s+", "");

			if (gross.isEmpty())
				sheet.addCell(new Label(4, rowCount, tvGross.getText()
						.toString()));
			else
				sheet.addCell(new Number(4, rowCount, Double
						.parseDouble(Utils.formatMoneyToAmount(gross))));
			if (salesAc.isEmpty())
				sheet.addCell(new Label(5, rowCount, tvSalesAc.getText()
						.toString()));
			else
				sheet.addCell(new Number(5, rowCount, Double
						.parseDouble(Utils.formatMoneyToAmount(salesAc))));
			if (tax1.isEmpty())
				sheet.addCell(new Label(6, rowCount, tvTax1.getText().toString()));
			else
				sheet.addCell(new Number(6, rowCount, Double
						.parseDouble(Utils.formatMoneyToAmount(tax1))));
			if (tax2.isEmpty())
				sheet.addCell(new Label(7, rowCount, tvTax2.getText().toString()));
			else
				sheet.addCell(new Number(7, rowCount, Double
						.parseDouble(Utils.formatMoneyToAmount(tax2))));
			if (less1.isEmpty())
				sheet.addCell(new Label(8, rowCount, tvLess1.getText().toString()));
			else
				sheet.addCell(new Number(8, rowCount, Double
						.parseDouble(Utils.formatMoneyToAmount(less1))));
			// The final increment leaves rowCount past the totals row; nothing is written after
			// it.
			if (less2.isEmpty())
				sheet.addCell(new Label(9, rowCount++, tvLess2.getText()
						.toString()));
			else
				sheet.addCell(new Number(9, rowCount++, Double
						.parseDouble(Utils.formatMoneyToAmount(less2))));

			// write must come before close for the cells to reach the file. An exception anywhere
			// above skips both and lands in the catch.
			workbook.write();
			workbook.close();
			Toast.makeText(this, "Excel sheet generated successfully",
					Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			// workbook is still null if createWorkbook itself threw, so it is closed through
			// Utils.closeQuietly. Returning null tells the mail handlers to stop before sending.
			Utils.closeQuietly(workbook);
			Toast.makeText(this, "Error while creating excel sheet",
					Toast.LENGTH_LONG).show();
			return null;
		}
		return csv_file;
	}

	public void showDateRangeDialog() {
		// Captured once when the dialog opens, so both pickers start on that day.
		final Calendar newCalendar = Calendar.getInstance();

		View convertView = (View) LayoutInflater.from(this).inflate(
				R.layout.dtrng, null);

		final MaterialDialog dialog = new MaterialDialog(this);
		dialog.setContentView(convertView);
		dialog.setTitle("Select Date Range");

		final EditText edtStartDate = (EditText) convertView
				.findViewById(R.id.edtFinyrfrDatePicker);
		final EditText edtFinishDate = (EditText) convertView
				.findViewById(R.id.edtFinyrtoDatePicker);

		// Both fields hold dd/MM/yyyy; the Ok handler converts them to the yyyy-MM-dd form the
		// Constants range uses.
		final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

		edtStartDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DatePickerDialog StartTime = new DatePickerDialog(
						PurchaseRegisterCol.this,
						new DatePickerDialog.OnDateSetListener() {
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								Calendar newDate = Calendar.getInstance();
								newDate.set(year, monthOfYear, dayOfMonth);
								edtStartDate.setText(sdf.format(newDate
										.getTime()));
							}
						}, newCalendar.get(Calendar.YEAR), newCalendar
								.get(Calendar.MONTH), newCalendar
								.get(Calendar.DAY_OF_MONTH));
				// The books beginning date comes from the database as yyyy-MM-dd and becomes the
				// earliest selectable start date. If it does not parse, the ParseException is
				// caught and the picker opens without a lower bound.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				Date date = null;
				try {
					date = (Date) format.parse(new DBHandler(
							PurchaseRegisterCol.this).getBooksBeginingDate());
					StartTime.getDatePicker().setMinDate(date.getTime());
					StartTime.getDatePicker().setMinDate(date.getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}

				StartTime.show();
			}
		});

		edtFinishDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DatePickerDialog StartTime = new DatePickerDialog(
						PurchaseRegisterCol.this,
						new DatePickerDialog.OnDateSetListener() {
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								Calendar newDate = Calendar.getInstance();
								newDate.set(year, monthOfYear, dayOfMonth);
								edtFinishDate.setText(sdf.format(newDate
										.getTime()));
							}
						}, newCalendar.get(Calendar.YEAR), newCalendar
								.get(Calendar.MONTH), newCalendar
								.get(Calendar.DAY_OF_MONTH));
				// The finish picker's lower bound is the chosen start date. With an empty start
				// field the parse throws and is caught, and the check below shows a toast instead
				// of the picker.
				SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
				Date date = null;
				try {
					date = (Date) format
							.parse(edtStartDate.getText().toString());
					StartTime.getDatePicker().setMinDate(date.getTime());
					StartTime.getDatePicker().setMinDate(date.getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (!edtStartDate.getText().toString().isEmpty()) {
					StartTime.show();
				} else
					Toast.makeText(PurchaseRegisterCol.this,
							"Please select starting date", Toast.LENGTH_SHORT)
							.show();
			}
		});
		dialog.setPositiveButton("Ok", new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				// Both dates are required; with either empty, the button does nothing and the
				// dialog stays open.
				if (!edtStartDate.getText().toString().isEmpty()
						&& !edtFinishDate.getText().toString().isEmpty()) {
					Constants.dateRangeStart = Utils.formatDate(edtStartDate
							.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd");
					Constants.dateRangeFinish = Utils
							.formatDate(edtFinishDate.getText().toString(),
									"dd/MM/yyyy", "yyyy-MM-dd");
					// initialzation rebuilds this same period text from the new range when
					// onResume runs just below.
					tvPeriod.setText("Curr. Period "
							+ Utils.formatDate(Constants.dateRangeStart,
									"yyyy-MM-dd", "dd/MM/yyyy"));
					tvPeriod.setText(tvPeriod.getText().toString()
							+ " to "
							+ Utils.formatDate(Constants.dateRangeFinish,
									"yyyy-MM-dd", "dd/MM/yyyy"));
					// Calling onResume directly reloads the list and recomputes the totals for the
					// new range without leaving the activity.
					PurchaseRegisterCol.this.onResume();
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Wires the period button, the popup export menu and, when allowed, the row edit and delete
	 * handlers; called once from onCreate.
	 */
	private void bindWidgetEvent() {
		ivPeriod.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showDateRangeDialog();
			}
		});

		ivOptionsMenuSalesCOlRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PopupMenu popup = new PopupMenu(PurchaseRegisterCol.this, view);
				// The popup inflates the same menu resource and handles the same four actions as
				// onOptionsItemSelected, so a change to export behaviour belongs in both.
				popup.inflate(R.menu.day_book_menu);
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						switch (item.getItemId()) {
						case R.id.exportAsExcel:
							// Export only; the toast inside generateExcel reports success or
							// failure.
							generateExcel();
							return true;
						case R.id.mailExcel:
							File excelFile = generateExcel();
							// A null return means the workbook failed and the error toast has
							// already been shown.
							if (excelFile == null) {
								return true;
							}
							// The new .xls file is attached through EXTRA_STREAM as a file URI.
							final Intent emailIntent1 = new Intent(
									android.content.Intent.ACTION_SEND,
									Uri.parse("mailto:"));
							emailIntent1.setType("text/plain");
							emailIntent1.putExtra(
									android.content.Intent.EXTRA_SUBJECT,
									"Excel Report");
							emailIntent1.putExtra(
									android.content.Intent.EXTRA_TEXT, "");
							emailIntent1.putExtra(
									android.content.Intent.EXTRA_STREAM,
									Uri.fromFile(excelFile));
							emailIntent1
									.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(emailIntent1);
							return true;
						case R.id.exportAsPdfMenu:
							try {
								// generatePdf sets pdfFile, which the viewer intent then points
								// at. If writing throws, the viewer is skipped and the exception
								// is only logged.
								generatePdf();
								Intent target = new Intent(
										Intent.ACTION_VIEW);
								target.setDataAndType(Uri.fromFile(pdfFile),
										"application/pdf");
								// The chooser lets the user pick a PDF viewer; when none can
								// handle the intent, ActivityNotFoundException is caught and a
								// toast asks for a reader.
								target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
								Intent intent = Intent.createChooser(target,
										"Open File");
								try {
									startActivity(intent);
								} catch (ActivityNotFoundException e) {
									Toast.makeText(
											PurchaseRegisterCol.this,
											"Please install pdf reader to read pdf",
											Toast.LENGTH_SHORT).show();
								}
							} catch (IOException e) {
								e.printStackTrace();
							} catch (DocumentException e) {
								e.printStackTrace();
							}
							return true;
						case R.id.mailPdf:
							try {
								// A write failure returns before the mail intent, so mail is sent
								// only after generatePdf finished without an exception.
								generatePdf();
							} catch (IOException | DocumentException e) {
								e.printStackTrace();
								return true;
							}

							final Intent emailIntent = new Intent(
									android.content.Intent.ACTION_SEND,
									Uri.parse("mailto:"));
							emailIntent.setType("text/plain");
							emailIntent.putExtra(
									android.content.Intent.EXTRA_SUBJECT,
									"PDF Report");
							emailIntent.putExtra(
									android.content.Intent.EXTRA_TEXT, "");
							emailIntent.putExtra(
									android.content.Intent.EXTRA_STREAM,
									Uri.fromFile(pdfFile));
							emailIntent
									.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(emailIntent);
							return true;
						default:
							return false;
						}
					}
				});
				popup.show();
			}
		});
		// Edit and delete are attached only when the add_edit preference (default true) is set and
		// Constants.isExpired is false; otherwise rows do nothing when clicked. The test runs once
		// in onCreate, so a change takes effect the next time the screen is created.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
				"add_edit", true)
				&& !Constants.isExpired) {
			lvSalesCOlRegister.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					Bundle bundle = new Bundle();
					// The position indexes completeSalesVoucherData while the list shows data; see
					// the note on the fields. Rows past it are the retail vouchers the inventory
					// variant lists after the purchase vouchers.
					boolean retail = arg2 >= completeSalesVoucherData.size();
					bundle.putSerializable("edit_key", retail ? new DBHandler(PurchaseRegisterCol.this).getAllREtailPurchaseVouchersELROTIX()
							.get(arg2 - completeSalesVoucherData.size()) : completeSalesVoucherData.get(arg2));
					Intent intent = new Intent(PurchaseRegisterCol.this,
							retail ? CreateRetailPurchaseVoucherELROTIX.class : CreatePurchaseVoucherELROTIX.class);
					intent.putExtra("edit", "edit");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			lvSalesCOlRegister
					.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(AdapterView<?> adapterView,
								View view, final int i, long l) {
							// The long-press menu is a one-item list inside a dialog; choosing
							// Delete opens a confirmation that still refers to the pressed
							// position i.
							ListView lstDelete = new ListView(
									PurchaseRegisterCol.this);
							final MaterialDialog dialog = new MaterialDialog(
									PurchaseRegisterCol.this);
							lstDelete.setAdapter(new ArrayAdapter<String>(
									PurchaseRegisterCol.this,
									android.R.layout.simple_list_item_1,
									new String[] { "Delete" }));
							dialog.setContentView(lstDelete);
							lstDelete
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> adapterView,
												View view, int j, long l) {
											
											// The voucher id comes from the clicked row in data.
											// Integer.valueOf throws if "id" is not numeric.
											final int finalId1 = Integer.valueOf(data
													.get(i).get("id"));
											// create confirm delete dialog
											final MaterialDialog confirmDialog = new MaterialDialog(
													PurchaseRegisterCol.this);
											// Nothing is deleted until Yes is pressed; the id was
											// already read from the pressed row.
											confirmDialog
													.setMessage("Are you sure to delete selected voucher?");
											confirmDialog
													.setPositiveButton(
															"Yes",
															new View.OnClickListener() {

																@Override
																public void onClick(
																		View view) {
																	// Deletes the purchase voucher and its items (a row
																	// past the purchase vouchers from the retail
																	// tables), then closes both dialogs and reloads the
																	// list and totals.
																	if (i >= completeSalesVoucherData.size())
																		new DBHandler(
																				PurchaseRegisterCol.this)
																				.deleteRetailPurchaseVoucherELROTIX(
																						finalId1);
																	else
																		new DBHandler(
																				PurchaseRegisterCol.this)
																				.deletePurchaseVoucherELROTIX(
																						finalId1);
																	Toast.makeText(
																			PurchaseRegisterCol.this,
																			"Voucher Deleted Successfully",
																			Toast.LENGTH_LONG)
																			.show();
																	dialog.dismiss();
																	confirmDialog
																			.dismiss();
																	PurchaseRegisterCol.this
																			.onResume();
																}
															});
											confirmDialog
													.setNegativeButton(
															"No",
															new View.OnClickListener() {
																@Override
																public void onClick(
																		View view) {
																	// Declining closes the confirmation and the option
																	// list and leaves the database untouched.
																	confirmDialog
																			.dismiss();
																	dialog.dismiss();
																}
															});
											confirmDialog.show();

										}
									});
							dialog.show();
							return true;
						}
					});
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The options menu uses the same day_book_menu as the popup.
		getMenuInflater().inflate(R.menu.day_book_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.exportAsExcel:
			generateExcel();
			return true;
		case R.id.mailExcel:
			File excelFile = generateExcel();
			if (excelFile == null) {
				return true;
			}
			final Intent emailIntent1 = new Intent(
					android.content.Intent.ACTION_SEND, Uri.parse("mailto:"));
			emailIntent1.setType("text/plain");
			emailIntent1.putExtra(android.content.Intent.EXTRA_SUBJECT,
					"Excel Report");
			emailIntent1.putExtra(android.content.Intent.EXTRA_TEXT, "");
			emailIntent1.putExtra(android.content.Intent.EXTRA_STREAM,
					Uri.fromFile(excelFile));
			emailIntent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(emailIntent1);
			return true;
		// Same PDF view path as in the popup menu; a failure is only logged.
		case R.id.exportAsPdfMenu:
			try {
				generatePdf();
				Intent target = new Intent(Intent.ACTION_VIEW);
				target.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
				target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

				Intent intent = Intent.createChooser(target, "Open File");
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(this,
							"Please install pdf reader to read pdf",
							Toast.LENGTH_SHORT).show();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (DocumentException e) {
				e.printStackTrace();
			}
			return true;
		case R.id.mailPdf:
			try {
				generatePdf();
			} catch (IOException | DocumentException e) {
				e.printStackTrace();
				return true;
			}

			final Intent emailIntent = new Intent(
					android.content.Intent.ACTION_SEND, Uri.parse("mailto:"));
			emailIntent.setType("text/plain");
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					"PDF Report");
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
			emailIntent.putExtra(android.content.Intent.EXTRA_STREAM,
					Uri.fromFile(pdfFile));
			emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(emailIntent);
			return true;
		default:
			// Items not handled here go to the default Activity handling.
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Writes the PDF under a fixed name in the company folder and leaves its path in pdfFile for
	 * the caller; the exceptions are left for the menu handlers.
	 */
	private void generatePdf() throws IOException, DocumentException {
		OutputStream file;
		final String folder_name = "/" + Constants.companyName;
		File pdfFolder = new File(Constants.TOMPA_LOCATION + folder_name);

		if (!pdfFolder.exists()) {
			pdfFolder.mkdir();
		}
		pdfFile = new File(pdfFolder, "Purchase Register Col.pdf");
		// FileOutputStream truncates an existing file, so the previous report is replaced; a
		// missing file is created first.
		if (pdfFile.exists()) {
			file = new FileOutputStream(pdfFile);
		} else {
			pdfFile.createNewFile();
			file = new FileOutputStream(pdfFile);
		}

		Font font = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
		Font font1 = new Font(Font.FontFamily.TIMES_ROMAN, 13, Font.BOLD);
		Font font2 = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.ITALIC);
		Font font3 = new Font(Font.FontFamily.TIMES_ROMAN, 12);
		Font font4 = new Font(Font.FontFamily.TIMES_ROMAN, 13, Font.ITALIC);

		Document document = new Document(PageSize.A4);
		// Ten columns, matching the ten header cells and the ten cells each data row adds.
		PdfPTable table = new PdfPTable(10);
		// Bind a pdf writer to the document
		PdfWriter.getInstance(document, file);
		document.open();
		Paragraph paragraph = new Paragraph(Constants.companyName, font);
		paragraph.setAlignment(Element.ALIGN_CENTER);
		document.add(paragraph);
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
				"add_show", false)) {
			Paragraph paragraph1 = new Paragraph("Address: "
					+ new DBHandler(this).getCompanyAddress());
			paragraph1.setAlignment(Element.ALIGN_CENTER);
			document.add(paragraph1);
		}
		Paragraph paragraph1 = new Paragraph("Purchase Register", font1);
		paragraph1.setAlignment(Element.ALIGN_CENTER);
		document.add(paragraph1);

		Paragraph paragraph2 = new Paragraph(tvPeriod.getText().toString(),
				font4);
		paragraph2.setAlignment(Element.ALIGN_CENTER);
		document.add(paragraph2);

		table.setSpacingBefore(20);
		table.setSpacingAfter(20);
		table.setWidthPercentage(100);
		// The relative widths sum to 10.1, so Particulars gets about 10.9% of the page width and
		// each other column about 9.9%.
		float[] columnWidths = new float[] { 1f, 1.1f, 1f, 1f, 1f, 1f, 1f, 1f,
				1f, 1f };
		table.setWidths(columnWidths);

		table.addCell(new Phrase("Date", font1));
		table.addCell(new Phrase("Particulars", font1));
		table.addCell(new Phrase("Voucher Type", font1));
		table.addCell(new Phrase("Voucher No", font1));
		table.addCell(new Phrase("Gross", font1));
		table.addCell(new Phrase("Sales A/c", font1));
		table.addCell(new Phrase("Add. Tax 1", font1));
		table.addCell(new Phrase("Add. Tax 2", font1));
		table.addCell(new Phrase("Less Tax 1", font1));
		table.addCell(new Phrase("Less Tax 2", font1));

		// Same row walk as generateExcel, but cell text is copied exactly as shown, money
		// formatting included, with no numeric conversion.
		for (int i = 0; i < data.size(); i++) {
			View view = Utils.getViewByPosition(i, lvSalesCOlRegister);
			TextView tvDate = (TextView) view
					.findViewById(R.id.tvDateSalesCOlRegister);
			TextView tvParticulars = (TextView) view
					.findViewById(R.id.tvParticularSalesCOlRegister);
			TextView tvGross = (TextView) view
					.findViewById(R.id.tvGrossSalesCOlRegister);
			TextView tvVType = (TextView) view
					.findViewById(R.id.tvTypeSalesCOlRegister);
			TextView tvVNO = (TextView) view
					.findViewById(R.id.tvNoSalesCOlRegister);
			TextView tvSalesAc = (TextView) view
					.findViewById(R.id.tvAcSalesCOlRegister);
			TextView tvLess1 = (TextView) view
					.findViewById(R.id.tvLess1SalesCOlRegisterAdapter);
			TextView tvLess2 = (TextView) view
					.findViewById(R.id.tvLess2SalesCOlRegisterAdapter);
			TextView tvTax1 = (TextView) view
					.findViewById(R.id.tvTax1SalesCOlRegisterAdapter);
			TextView tvTax2 = (TextView) view
					.findViewById(R.id.tvTax2SalesCOlRegisterAdapter);

			table.addCell(new Phrase(tvDate.getText().toString(), font3));
			table.addCell(new Phrase(tvParticulars.getText().toString(), font3));
			table.addCell(new Phrase(tvVType.getText().toString(), font3));
			table.addCell(new Phrase(tvVNO.getText().toString(), font3));
			table.addCell(new Phrase(tvGross.getText().toString(), font3));
			table.addCell(new Phrase(tvSalesAc.getText().toString(), font3));
			table.addCell(new Phrase(tvTax1.getText().toString(), font3));
			table.addCell(new Phrase(tvTax2.getText().toString(), font3));
			table.addCell(new Phrase(tvLess1.getText().toString(), font3));
			table.addCell(new Phrase(tvLess2.getText().toString(), font3));
		}
		// An empty cell spanning four columns fills Date through Voucher No, so with the six
		// totals the footer row also has ten cells.
		PdfPCell cell = new PdfPCell(new Phrase("", font2));
		cell.setColspan(4);
		table.addCell(cell);
		table.addCell(new Phrase(tvGross.getText().toString(), font2));
		table.addCell(new Phrase(tvSalesAc.getText().toString(), font2));
		table.addCell(new Phrase(tvTax1.getText().toString(), font2));
		table.addCell(new Phrase(tvTax2.getText().toString(), font2));
		table.addCell(new Phrase(tvLess1.getText().toString(), font2));
		table.addCell(new Phrase(tvLess2.getText().toString(), font2));
		// The table is added once all rows are in; closing the document finishes the PDF before
		// the stream is closed.
		document.add(table);
		document.close();
		file.close();
	}

	@SuppressLint("SimpleDateFormat")
	private void initialzation() {
		// Runs on every onResume: sets the fixed headings, rebuilds the period text from the
		// global range and reloads both voucher lists.
		tvReportName.setText("Purchase Register");
		tvSalPur.setText("Purchase A/C");
		tvCompanyName.setText(Constants.companyName);
		tvPeriod.setText("Curr. Period "
				+ Utils.formatDate(Constants.dateRangeStart, "yyyy-MM-dd",
						"dd/MM/yyyy"));
		tvPeriod.setText(tvPeriod.getText().toString()
				+ " to "
				+ Utils.formatDate(Constants.dateRangeFinish, "yyyy-MM-dd",
						"dd/MM/yyyy"));
		// completeSalesVoucherData is always the full purchase voucher list and is read only by
		// the row click and delete handlers to find their target, while data depends on the extras
		// test below.
		completeSalesVoucherData = new DBHandler(this)
				.getAllPurchaseVouchersELROTIX();
		// calculateTotalAmounts repeats this extras test to choose its keys, so the two must
		// agree.
		if (this.getIntent().getExtras() == null)
			data = new DBHandler(this).getAllPurchaseVouchersForCol();
		else
			data = new DBHandler(this).getAllPurchaseVouchersForColInventory();
		// Reset here rather than in calculateTotalAmounts, which only adds to them.
		totalSales = 0;
		totalTax2 = 0;
		totalTax1 = 0;
		totalLess2 = 0;
		totalLess1 = 0;
		totalGross = 0;
		// Each reload builds a new adapter on the new data list and sets it on the list, instead
		// of updating the old adapter.
		createAdapters();
		setAdapters();
	}

	private void setAdapters() {
		lvSalesCOlRegister.setAdapter(adapter);
	}

	private void createAdapters() {
		adapter = new PurchaseColRegister(data, this);
	}

	private void calculateTotalAmounts() {
		// Sums six amount columns over every row of data. A value that fails Float.parseFloat adds
		// nothing: rows with grand_total "100.5" and "" give a gross total of 100.5.
		Iterator<HashMap<String, String>> i = data.iterator();
	
		while (i.hasNext()) {
			HashMap<String, String> test_row = i.next();
			// Inventory rows carry their amounts under keys ending in _calc, while grand_total is
			// read under the same key in both modes.
			if (this.getIntent().getExtras() == null) {
				try {
					totalGross += Float.parseFloat((String) test_row
							.get("grand_total"));
				} catch (NumberFormatException ex) {
				}
				try {
					totalLess1 += Float.parseFloat((String) test_row
							.get("less1_amount"));
				} catch (NumberFormatException ex) {
				}
				try {
					totalLess2 += Float.parseFloat((String) test_row
							.get("less2_amount"));
				} catch (NumberFormatException ex) {
				}
				try {
					totalTax1 += Float.parseFloat((String) test_row
							.get("tax1_amount"));
				} catch (NumberFormatException ex) {
				}
				try {
					totalTax2 += Float.parseFloat((String) test_row
							.get("tax2_amount"));
				} catch (NumberFormatException ex) {
				}
				try {
					totalSales += Float.parseFloat((String) test_row
							.get("sales_amount"));
				} catch (NumberFormatException ex) {
				}
			} else {
				try {
					totalGross += Float.parseFloat((String) test_row
							.get("grand_total"));
				} catch (NumberFormatException ex) {
				}
				try {
					totalLess1 += Float.parseFloat((String) test_row
							.get("less1_amount_calc"));
				} catch (NumberFormatException ex) {
				}
				try {
					totalLess2 += Float.parseFloat((String) test_row
							.get("less2_amount_calc"));
				} catch (NumberFormatException ex) {
				}
				try {
					totalTax1 += Float.parseFloat((String) test_row
							.get("tax1_amount_calc"));
				} catch (NumberFormatException ex) {
				}
				try {
					totalTax2 += Float.parseFloat((String) test_row
							.get("tax2_amount_calc"));
				} catch (NumberFormatException ex) {
				}
				try {
					totalSales += Float.parseFloat((String) test_row
							.get("sales_amount_calc"));
				} catch (NumberFormatException ex) {
				}
			}
		}
		// Totals are shown through Utils.formatMoney; the Excel export reads these texts back and
		// converts them with Utils.formatMoneyToAmount before writing numeric cells.
		tvGross.setText("" + Utils.formatMoney(totalGross));
		tvLess1.setText("" + Utils.formatMoney(totalLess1));
		tvLess2.setText("" + Utils.formatMoney(totalLess2));
		tvTax1.setText("" + Utils.formatMoney(totalTax1));
		tvTax2.setText("" + Utils.formatMoney(totalTax2));
		tvSalesAc.setText("" + Utils.formatMoney(totalSales));
	}

	private void setWidgetReference() {
		// Binds the period and options icons used by bindWidgetEvent and the footer and heading
		// views used by initialzation and calculateTotalAmounts.
		ivPeriod = (ImageView) findViewById(R.id.ivPeriod);
		ivOptionsMenuSalesCOlRegister = (ImageView) findViewById(R.id.ivOptionsMenuSalesCOlRegister);
		tvCompanyName = (TextView) findViewById(R.id.tvCompanyNameSalesCOlRegister);
		// The footer gross view shares its id with the gross cell of each list row; the export
		// loops find the row cell by searching inside the row view instead of the activity.
		tvGross = (TextView) findViewById(R.id.tvGrossSalesCOlRegister);
		tvLess1 = (TextView) findViewById(R.id.tvLess1SalesCOlRegister);
		tvLess2 = (TextView) findViewById(R.id.tvLess2SalesCOlRegister);
		tvPeriod = (TextView) findViewById(R.id.tvPeriodSalesCOlRegister);
		tvTax1 = (TextView) findViewById(R.id.tvTax1SalesCOlRegister);
		tvTax2 = (TextView) findViewById(R.id.tvTax2SalesCOlRegister);
		lvSalesCOlRegister = (ListView) findViewById(R.id.lstSalesCOlRegister);
		tvSalesAc = (TextView) findViewById(R.id.tvSalesACSalesCOlRegister);
		tvSalPur = (TextView) findViewById(R.id.tvSalPur);
		tvReportName = (TextView) findViewById(R.id.tvReportName);

	}
}
