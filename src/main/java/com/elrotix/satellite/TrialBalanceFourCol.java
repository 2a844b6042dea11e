/*
 * Builds a four-column trial balance (opening balance, debit, credit, closing balance) for every
 * ledger and stock row in the current date range, shows it in a list, and exports it as an Excel
 * sheet or a PDF that can be opened or handed to a mail app. Each onResume rebuilds everything.
 * initialization clears the row list, calculateAmount sums each ledger's vouchers into one row
 * map, createADapters appends stock rows, then the footer, adapter and totals are filled in. The
 * date range lives in the shared Constants.dateRangeStart/Finish fields. The range dialog rewrites
 * them, and onDestroy puts back the values seen at creation. Both exports read the text back from
 * the list's row views and the footer, so they depend on the list being populated first.
 */
package com.elrotix.satellite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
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
import com.elrotix.satellite.adapters.TrialBalanceFourColAdapter;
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

public class TrialBalanceFourCol extends Activity {

	/**
	 * Keys of each row map in completeLedgerDetails, which is handed to
	 * TrialBalanceFourColAdapter; TYPE is also read from the map returned by
	 * selectedLedgerDetails.
	 */
	public static final String TYPE = "type";
	public static final String TOTAL_CLOSING_BAL = "closingBalance";
	public static final String TOTAL_CREDIT = "totalCredit";
	public static final String TOTAL_DEBIT = "totalDebit";
	public static final String PARTICULARS = "particular";
	public static final String OPENING_BAL = "openingBal";
	TextView tvTotalCredit;
	TextView tvTotalDebit;
	/**
	 * tvOpeningBalance, tvClosingBalance, tvCredit, tvDebit and tvParticualrs point into the
	 * inflated footer row held in view, not into the activity layout; tvTotalCredit and
	 * tvTotalDebit come from the activity layout.
	 */
	TextView tvOpeningBalance;
	TextView tvClosingBalance;
	TextView tvCredit;
	TextView tvDebit;
	TextView tvCompanyName;
	TextView tvPeriod;
	TextView tvParticualrs;
	ImageView ivPeriod;
	ImageView ivOptionsMenuTrialFourCol;
	HashMap<String, String> selectedCompanyDetails;
	float total;
	/**
	 * setTotalCreditDebit zeroes these and recomputes them from the row maps before the totals are
	 * shown.
	 */
	float finalTotalDebit;
	float finalTotalCredit;
	/**
	 * Per-voucher scratch sums, zeroed at the start of each entry in calculateClosingBalance and
	 * then added to the ledger totals.
	 */
	float totalDebitTemp;
	float totalCreditTemp;
	float totalOpeningBalance;
	ListView lstTrialBalance;
	/**
	 * One map per ledger, in the order getFourCOlAccountMaster returns them, followed by one per
	 * stock row; list position i is row i, which item clicks and both exports rely on.
	 */
	ArrayList<HashMap<String, String>> completeLedgerDetails;
	/**
	 * Voucher entries of the ledger currently being summed; overwritten for each ledger.
	 */
	ArrayList<HashMap<String, String>> allLEdgerDetails;
	ArrayList<HashMap<String, String>> allLedgers;
	/**
	 * Opening amounts of every ledger and stock row, summed into the footer's opening-balance
	 * difference; recreated in calculateAmount on each resume.
	 */
	ArrayList<Float> amounts;
	TrialBalanceFourColAdapter adapter;
	View view;
	/**
	 * Snapshot of the global date range taken at creation, written back in onDestroy so a range
	 * chosen on this screen does not outlive it.
	 */
	String tempStartDate;
	String tempEndDate;
	/**
	 * Assigned by generatePdf and read by the menu handlers right after it returns.
	 */
	File pdfFile;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trbalrepo);
		setWidgetReference();
		bindWidgetReference();
		tempStartDate = Constants.dateRangeStart;
		tempEndDate = Constants.dateRangeFinish;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Constants.dateRangeStart = tempStartDate;
		Constants.dateRangeFinish = tempEndDate;
	}
	
	/**
	 * Shows a dialog with start and finish fields in dd/MM/yyyy. Each field opens a
	 * DatePickerDialog preset to today. Ok stores both as yyyy-MM-dd in Constants and rebuilds the
	 * report.
	 */
	public void showDateRangeDialog() {
		final Calendar newCalendar = Calendar.getInstance();
		View view = LayoutInflater.from(this).inflate(R.layout.dtrng, null,
				false);
		final MaterialDialog dialog = new MaterialDialog(this);
		dialog.setContentView(view);
		dialog.setTitle("Select Date Range");

		final EditText edtStartDate = (EditText) view
				.findViewById(R.id.edtFinyrfrDatePicker);
		final EditText edtFinishDate = (EditText) view
				.findViewById(R.id.edtFinyrtoDatePicker);

		// Display format of both fields; the Ok handler converts from it with Utils.formatDate.
		final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		edtStartDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final DatePickerDialog dateDialog = new DatePickerDialog(
						TrialBalanceFourCol.this,
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								Calendar newDate = Calendar.getInstance();
								newDate.set(year, monthOfYear, dayOfMonth);
								edtStartDate.setText(sdf.format(newDate
										.getTime()));
							}
						}, newCalendar.get(Calendar.YEAR),
						newCalendar.get(Calendar.MONTH),
						newCalendar.get(Calendar.DAY_OF_MONTH));
				// The books' beginning date is stored as yyyy-MM-dd and becomes the earliest
				// selectable start. If parsing fails, the picker still opens with no minimum.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				try {
					Date date = dateFormat.parse(new DBHandler(
							TrialBalanceFourCol.this).getBooksBeginingDate());
					dateDialog.getDatePicker().setMinDate(date.getTime());
					dateDialog.getDatePicker().setMinDate(date.getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				dateDialog.show();

			}
		});

		edtFinishDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final DatePickerDialog dateDialog = new DatePickerDialog(
						TrialBalanceFourCol.this,
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								Calendar newDate = Calendar.getInstance();
								newDate.set(year, monthOfYear, dayOfMonth);
								edtFinishDate.setText(sdf.format(newDate
										.getTime()));
							}
						}, newCalendar.get(Calendar.YEAR),
						newCalendar.get(Calendar.MONTH),
						newCalendar.get(Calendar.DAY_OF_MONTH));
				// The start field's text, in display format, becomes the earliest selectable
				// finish date. An empty start fails to parse and is caught, and the check below
				// then refuses to open the picker.
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
				try {
					Date date = dateFormat.parse(edtStartDate.getText()
							.toString());
					dateDialog.getDatePicker().setMinDate(date.getTime());
					dateDialog.getDatePicker().setMinDate(date.getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// A finish date can only be picked after a start date is filled in.
				if (!edtStartDate.getText().toString().isEmpty())
					dateDialog.show();
				else
					Toast.makeText(
							TrialBalanceFourCol.this,
							"Please select starting date", Toast.LENGTH_SHORT)
							.show();
			}
		});

		dialog.setPositiveButton("Ok", new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				// If either field is empty, Ok does nothing and the dialog stays open.
				if (!edtStartDate.getText().toString().isEmpty()
						&& !edtFinishDate.getText().toString().isEmpty()) {
					Constants.dateRangeStart = Utils.formatDate(edtStartDate
							.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd");
					Constants.dateRangeFinish = Utils.formatDate(
							edtFinishDate.getText().toString(), "dd/MM/yyyy",
							"yyyy-MM-dd");
					// The period label is built in two steps, start first and then " to " plus
					// finish, both converted back to display format.
					tvPeriod.setText("Curr. Period "
							+ Utils.formatDate(Constants.dateRangeStart,
									"yyyy-MM-dd", "dd/MM/yyyy"));
					tvPeriod.setText(tvPeriod.getText().toString()
							+ " to "
							+ Utils.formatDate(Constants.dateRangeFinish,
									"yyyy-MM-dd", "dd/MM/yyyy"));
					// Calling onResume directly reruns the whole rebuild with the new range.
					// initialization and calculateAmount create fresh lists, so rows are not
					// duplicated.
					onResume();
					dialog.dismiss();
				}

			}
		});
		dialog.show();
	}
	
	/**
	 * Generates Excel sheet with Trial Balance detail
	 * 
	 * @return Excel-Sheet
	 */
	private File generateExcel() {
		// One folder per company under TOMPA_LOCATION. mkdir creates only this last level; if it
		// cannot be made, the workbook creation below throws, and the catch returns null.
		File sd = new File(Constants.TOMPA_LOCATION + "/"
				+ Constants.companyName);
		if (!sd.isDirectory()) {
			sd.mkdir();
		}
		File directory = sd;
		// The timestamp in the name makes each export a new file, whereas generatePdf reuses one
		// fixed name.
		File file = new File(directory, "Trial Balance Four Col "
				+ System.currentTimeMillis() + ".xls");
		WorkbookSettings wbSettings = new WorkbookSettings();
		wbSettings.setLocale(new Locale("en", "EN"));

		WritableWorkbook workbook = null;
		// Next free row. Only the last addCell of each row post-increments it, so the cells before
		// it land on the same row.
		int rowNumber = 0;
		try {
			workbook = Workbook.createWorkbook(file, wbSettings);
			WritableSheet sheet = workbook.createSheet("Sheet 1", 0);
			// Title rows are merged across all five columns, 0 to 4.
			sheet.mergeCells(0, rowNumber, 4, rowNumber);
			sheet.addCell(new Label(0, rowNumber++, Constants.companyName));
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			// The address row is written only when the add_show preference is true (default
			// false), shifting every later row down by one.
			boolean add = prefs.getBoolean("add_show", false);
			if (add) {
				sheet.mergeCells(0, rowNumber, 4, rowNumber);
				sheet.addCell(new Label(0, rowNumber++,
						"Company Address: "
								+ new DBHandler(this).getCompanyAddress()));

			}
			sheet.mergeCells(0, rowNumber, 4, rowNumber);
			sheet.addCell(new Label(0, rowNumber++, "Trial Balance"));
			sheet.mergeCells(0, rowNumber, 4, rowNumber);
			sheet.addCell(new Label(0, rowNumber++, tvPeriod.getText()
					.toString()));
			sheet.addCell(new Label(0, rowNumber, "Particulars"));
			sheet.addCell(new Label(1, rowNumber, "Opening Balance"));
			sheet.addCell(new Label(2, rowNumber, "Debit"));
			sheet.addCell(new Label(3, rowNumber, "Credit"));
			sheet.addCell(new Label(4, rowNumber++, "Closing Balance"));

			// Rows are read back from the list's views, so the sheet shows the same formatted
			// text as the screen: the ledger rows and the stock rows createADapters appends after
			// them (one view each in completeLedgerDetails).
			for (int i = 0; i < completeLedgerDetails.size(); i++) {

				View view = Utils.getViewByPosition(i, lstTrialBalance);
				TextView tvParticualrs = (TextView) view
						.findViewById(R.id.tvParticularsFourColAdapter);
				TextView tvOpeningBalance = (TextView) view
						.findViewById(R.id.tvOpeningBalanceFourColAdapter);
				TextView tvClosingBalance = (TextView) view
						.findViewById(R.id.tvClosingBalanceFourColAdapter);
				TextView tvCredit = (TextView) view
						.findViewById(R.id.tvCreditFourColAdapter);
				TextView tvDebit = (TextView) view
						.findViewById(R.id.tvDebitFourColAdapter);
				sheet.addCell(new Label(0, rowNumber, tvParticualrs.getText()
						.toString()));
				sheet.addCell(new Label(1, rowNumber, tvOpeningBalance.getText()
						.toString()));
				sheet.addCell(new Label(2, rowNumber, tvDebit.getText()
						.toString()));
				sheet.addCell(new Label(3, rowNumber, tvCredit.getText()
						.toString()));
				sheet.addCell(new Label(4, rowNumber++, tvClosingBalance
						.getText().toString()));
			}
			// The footer row carries the opening-balance difference label and amount from the
			// footer view, with the other three columns left blank.
			sheet.addCell(new Label(0, rowNumber, tvParticualrs.getText()
					.toString()));
			sheet.addCell(new Label(1, rowNumber,
					tvOpeningBalance.getText().toString()));
			sheet.addCell(new Label(2, rowNumber, ""));
			sheet.addCell(new Label(3, rowNumber, ""));
			sheet.addCell(new Label(4, rowNumber++, ""));
			// Columns 0 and 1 of the totals row are merged and left empty, so the debit and credit
			// totals sit under the Debit and Credit headers.
			sheet.mergeCells(0, rowNumber, 1, rowNumber);
			sheet.addCell(new Label(2, rowNumber, tvTotalDebit.getText()
					.toString()));
			sheet.addCell(new Label(3, rowNumber, tvTotalCredit.getText()
					.toString()));
			sheet.addCell(new Label(4, rowNumber, ""));
			// write must precede close, or the sheet contents are not saved to the file.
			workbook.write();
			workbook.close();

		} catch (Exception e) {
			// After a failure the workbook is closed and null is returned, so nothing is mailed.
			Utils.closeQuietly(workbook);
			Toast.makeText(this, "Error while creating excel sheet",
					Toast.LENGTH_LONG).show();
			return null;
		}
		return file;
	}
	
	
	@Override
	protected void onResume() {
		// The order matters. initialization resets the row list, calculateAmount creates amounts
		// and adds the ledger rows, and createADapters appends stock rows and builds the adapter.
		// The footer difference needs the full amounts list, and the totals loop over every row
		// map.
		super.onResume();
		initialization();
		calculateAmount();
		createADapters();
		calculateDifferenceInOpeningBalance();
		setAdapter();
		setTotalCreditDebit();
	}

	/**
	 * Attaches the period and options-menu icon listeners and, conditionally, row clicks. The
	 * popup menu uses the same menu resource and the same actions as the options menu.
	 */
	private void bindWidgetReference() {
		ivPeriod.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				showDateRangeDialog();
			}
		});
		
		ivOptionsMenuTrialFourCol.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PopupMenu popup = new PopupMenu(TrialBalanceFourCol.this, v);
				/** Inflating the Popup using xml file */
				popup.inflate(R.menu.day_book_menu);

				/** registering popup with OnMenuItemClickListener */
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {

						switch (item.getItemId()) {
							case R.id.exportAsExcel:
								// Saves the file only. The result is not used, and a failure is
								// reported by the toast inside generateExcel.
								generateExcel();
								break;
							case R.id.mailExcel:
								File excelFile = generateExcel();
								if (excelFile == null) {
									break;
								}
								// The file is passed as an EXTRA_STREAM file URI on an ACTION_SEND
								// intent with type text/plain and an empty body.
								Intent emailExcel = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
								emailExcel.setType("text/plain");
								emailExcel.putExtra(Intent.EXTRA_SUBJECT, "Excel Report");
								emailExcel.putExtra(android.content.Intent.EXTRA_TEXT, "");
								emailExcel.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(excelFile));
								emailExcel.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(emailExcel);
								break;
							case R.id.exportAsPdfMenu:
								try {
									// Writes the PDF and then opens a chooser for a viewer. If no
									// app can take it, a toast is shown. Write failures are only
									// printed, with no message to the user.
									generatePdf();

									Intent viewPdf = new Intent(
											Intent.ACTION_VIEW);
									viewPdf.setDataAndType(Uri.fromFile(pdfFile),
											"application/pdf");
									viewPdf.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

									Intent j = Intent.createChooser(viewPdf,
											"Open File");
									try {
										startActivity(j);
									} catch (ActivityNotFoundException e) {
										Toast.makeText(TrialBalanceFourCol.this,
												"Please install pdf reader to read pdf", Toast.LENGTH_SHORT)
												.show();
									}
								} catch (IOException e) {
									e.printStackTrace();
								} catch (DocumentException e) {
									e.printStackTrace();
								}
								break;
							case R.id.mailPdf:
								try {
									// generatePdf assigns pdfFile before any write. After a
									// failure, no mail is sent.
									generatePdf();
								} catch (IOException | DocumentException e) {
									e.printStackTrace();
									break;
								}

								Intent emailIntent = new Intent(
										Intent.ACTION_SEND, Uri.parse("mailto:"));
								emailIntent.setType("text/plain");
								emailIntent.putExtra(Intent.EXTRA_SUBJECT, "PDF Report");
								emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
								emailIntent.putExtra(Intent.EXTRA_STREAM,
										Uri.fromFile(pdfFile));
								emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(emailIntent);
								break;
							default:
								return false;
						}
						return true;
					}
				});

				popup.show();//showing popup menu

			}
		});
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Rows open LedgerReport only when Constants.isExpired is false and the add_edit
		// preference is true (default true). This is checked once at creation, so a later
		// preference change applies the next time the screen is created.
		boolean editView = prefs.getBoolean("add_edit", true);
		if (!Constants.isExpired && editView)
			lstTrialBalance.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					Intent i = new Intent(TrialBalanceFourCol.this,
							LedgerReport.class);
					// The adapter is built from completeLedgerDetails, so the clicked position
					// indexes that list; a stock row passes its particulars as the ledger name.
					i.putExtra("ledger_name",
							completeLedgerDetails.get(position).get(PARTICULARS));
					startActivity(i);
				}
			});
	}


	/**
	 * Uses the same menu resource as the popup, so both offer the same four actions.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.day_book_menu, menu);
		return true;
	}



	/**
	 * Same four actions as the popup handler. Unknown ids go to the superclass, and handled ones
	 * return true.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();


		switch(id){
			case R.id.exportAsExcel:
				generateExcel();
				break;

			case R.id.mailExcel:
				File excelFile = generateExcel();
				if (excelFile == null) {
					break;
				}
				Intent emailExcel = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
				emailExcel.setType("text/plain");
				emailExcel.putExtra(Intent.EXTRA_SUBJECT, "Excel Report");
				emailExcel.putExtra(android.content.Intent.EXTRA_TEXT, "");
				emailExcel.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(excelFile));
				emailExcel.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(emailExcel);
				break;

			case R.id.exportAsPdfMenu:
				try {
					generatePdf();

					Intent viewPdf = new Intent(
							Intent.ACTION_VIEW);
					viewPdf.setDataAndType(Uri.fromFile(pdfFile),
							"application/pdf");
					viewPdf.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

					Intent j = Intent.createChooser(viewPdf,
							"Open File");
					try {
						startActivity(j);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(TrialBalanceFourCol.this,
								"Please install pdf reader to read pdf", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (DocumentException e) {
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

				Intent emailIntent = new Intent(
						Intent.ACTION_SEND, Uri.parse("mailto:"));
				emailIntent.setType("text/plain");
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "PDF Report");
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
				emailIntent.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(pdfFile));
				emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(emailIntent);
				break;

			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Writes the report to one fixed-name PDF in the company folder, replacing any earlier one,
	 * and leaves its path in pdfFile. IO and PDF failures propagate to the caller.
	 */
	private void generatePdf() throws IOException, DocumentException {
		File sd = new File(Constants.TOMPA_LOCATION + "/"
				+ Constants.companyName);

		if (!sd.exists()) {
			sd.mkdir();
		}
		File directory = sd;
		pdfFile = new File(directory, "Trial Balance Four Col.pdf");
		OutputStream file;
		// Both branches open a FileOutputStream, which truncates an existing file; the else branch
		// only creates the file first.
		if (pdfFile.exists()) {
			file = new FileOutputStream(pdfFile);
		} else {
			pdfFile.createNewFile();
			file = new FileOutputStream(pdfFile);
		}
		Font boldFont = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
		Font headerFont = new Font(Font.FontFamily.TIMES_ROMAN, 13, Font.BOLD);
		Font bottomFont = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.ITALIC);
		Font cellFont = new Font(Font.FontFamily.TIMES_ROMAN, 12);
		Font normalFont = new Font(Font.FontFamily.TIMES_ROMAN, 13, Font.ITALIC);
		// A4 page with a five-column table whose columns share the width equally (weights
		// 1,1,1,1,1 at 100%).
		Document document = new Document(PageSize.A4);

		PdfPTable table = new PdfPTable(5);
		// The writer must be bound to the document and stream before open, or nothing is written
		// out.
		PdfWriter.getInstance(document, file);
		document.open();
		Paragraph company = new Paragraph(Constants.companyName, boldFont);
		company.setAlignment(Element.ALIGN_CENTER);
		document.add(company);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		boolean add = prefs.getBoolean("add_show", false);
		if (add) {
			Paragraph address = new Paragraph("Address: "
					+ new DBHandler(this).getCompanyAddress());
			address.setAlignment(Element.ALIGN_CENTER);
			document.add(address);
		}

		Paragraph balanceSheet = new Paragraph("Trial Balance", headerFont);
		balanceSheet.setAlignment(Element.ALIGN_CENTER);
		document.add(balanceSheet);
		Paragraph date = new Paragraph(tvPeriod.getText().toString(),
				normalFont);
		date.setAlignment(Element.ALIGN_CENTER);


		document.add(date);
		table.setSpacingBefore(20);
		table.setSpacingAfter(20);
		table.setWidthPercentage(100);
		table.setWidths(new float[] { 1, 1, 1, 1, 1 });
		table.addCell(new Phrase("Particulars", headerFont));
		table.addCell(new Phrase("Opening Balance", headerFont));
		table.addCell(new Phrase("Debit", headerFont));
		table.addCell(new Phrase("Credit", headerFont));
		table.addCell(new Phrase("Closing Balance", headerFont));

		// Table rows are read from the list's row views, the same way as in generateExcel, so the
		// PDF matches the on-screen formatting.
		for (int i = 0; i < completeLedgerDetails.size(); i++) {
			View view = Utils.getViewByPosition(i, lstTrialBalance);
			TextView tvParticualrs = (TextView) view
					.findViewById(R.id.tvParticularsFourColAdapter);
			TextView tvOpeningBalance = (TextView) view
					.findViewById(R.id.tvOpeningBalanceFourColAdapter);
			TextView tvClosingBalance = (TextView) view
					.findViewById(R.id.tvClosingBalanceFourColAdapter);
			TextView tvCredit = (TextView) view
					.findViewById(R.id.tvCreditFourColAdapter);
			TextView tvDebit = (TextView) view
					.findViewById(R.id.tvDebitFourColAdapter);
			table.addCell(new Phrase(tvParticualrs.getText().toString(),
					cellFont));
			table.addCell(new Phrase(tvOpeningBalance.getText().toString(),
					cellFont));
			table.addCell(new Phrase(tvDebit.getText().toString(), cellFont));
			table.addCell(new Phrase(tvCredit.getText().toString(), cellFont));
			table.addCell(new Phrase(tvClosingBalance.getText().toString(), cellFont));
		}

		// Footer row: the opening-balance difference label and amount, then three blank cells to
		// complete the five-cell row.
		table.addCell(new Phrase(tvParticualrs.getText().toString(),
				cellFont));
		table.addCell(new Phrase(tvOpeningBalance.getText().toString(),
				cellFont));
		table.addCell(new Phrase("", cellFont));
		table.addCell(new Phrase("", cellFont));
		table.addCell(new Phrase("", cellFont));

		// The first cell spans two columns, so the debit and credit totals line up under the Debit
		// and Credit headers.
		PdfPCell cell = new PdfPCell(new Phrase("", bottomFont));
		cell.setColspan(2);
		table.addCell(cell);
		table.addCell(new Phrase(tvTotalDebit.getText().toString(), bottomFont));
		table.addCell(new Phrase(tvTotalCredit.getText().toString(), bottomFont));
		table.addCell(new Phrase("", bottomFont));

		document.add(table);

		// Closing the document writes out the end of the PDF through the writer before the
		// underlying stream is closed.
		document.close();
		file.close();

	}

	/**
	 * Sums the opening amounts of both ledgers and stock rows. A negative sum is shown as Cr; a
	 * positive or zero sum is shown as Dr. For example, 500 and -800 give -300, shown as
	 * "300.00Cr".
	 */
	private void calculateDifferenceInOpeningBalance() {
		float differenceInOpeningBalance = 0;
		for (int i = 0; i < amounts.size(); i++)
			differenceInOpeningBalance += amounts.get(i);
		if (differenceInOpeningBalance < 0)
			tvOpeningBalance.setText(Utils.formatMoney(Math.abs(differenceInOpeningBalance)) + "Cr");
		else
			tvOpeningBalance.setText(Utils.formatMoney(differenceInOpeningBalance)+ "Dr");
		tvParticualrs.setText("Diff. in opening balance");
		// onResume runs again after every date change, the footer must be added only once
		if (lstTrialBalance.getFooterViewsCount() == 0)
			lstTrialBalance.addFooterView(view);
	}

	/**
	 * Each resume sets a new adapter built over that resume's fresh row list.
	 */
	private void setAdapter() {
		lstTrialBalance.setAdapter(adapter);
	}

	/**
	 * Appends one row per stock entry from getClosingTB4Col, taking particulars, amountOpen and
	 * amountClose. Debit and credit are "0", so these rows add nothing to the totals, and TYPE is
	 * always "1". Then builds the adapter over the full list.
	 */
	private void createADapters() {
		ArrayList<HashMap<String, String>> stockData = new DBHandler(this)
				.getClosingTB4Col();
		for (int i = 0; i < stockData.size(); i++) {
			HashMap<String, String> ledgerDetails = new HashMap<>();
			// The "" + concatenation turns a null value into the text "null" rather than throwing.
			ledgerDetails.put(PARTICULARS,
					"" + stockData.get(i).get("particulars"));
			ledgerDetails.put(OPENING_BAL,
					"" + stockData.get(i).get("amountOpen"));
			ledgerDetails.put(TYPE, "1");
			ledgerDetails.put(TOTAL_DEBIT, "0");
			ledgerDetails.put(TOTAL_CREDIT, "0");
			ledgerDetails.put(TOTAL_CLOSING_BAL,
					stockData.get(i).get("amountClose"));
			completeLedgerDetails.add(ledgerDetails);

			// amountOpen must be a numeric string; a null or non-numeric value throws here, and
			// onResume does not catch it.
			amounts.add(Float.valueOf(stockData.get(i).get("amountOpen")));
		}
		adapter = new TrialBalanceFourColAdapter(completeLedgerDetails, this);

	}

	/**
	 * Sums the absolute debit and credit of every row map. For example, a row credit of "-200.0"
	 * and another of "300.0" give a credit total of 500.
	 */
	private void setTotalCreditDebit() {
		finalTotalDebit = 0;
		finalTotalCredit = 0;
		for (int i = 0; i < completeLedgerDetails.size(); i++) {
			finalTotalCredit = finalTotalCredit
					+ Math.abs(Float.valueOf(completeLedgerDetails.get(i).get(
							TOTAL_CREDIT)));
			finalTotalDebit = finalTotalDebit
					+ Math.abs(Float.valueOf(completeLedgerDetails.get(i).get(
							TOTAL_DEBIT)));
		}
		tvTotalCredit.setText("" + Utils.formatMoney(Math.abs(finalTotalCredit)));
		tvTotalDebit.setText("" + Utils.formatMoney(Math.abs(finalTotalDebit)));
	}

	/**
	 * One row per ledger returned by getFourCOlAccountMaster, in that order. amounts is created
	 * here, so this must run before createADapters appends the stock amounts.
	 */
	private void calculateAmount() {
		allLedgers = new DBHandler(this).getFourCOlAccountMaster();
		amounts = new ArrayList<>();
		for (int i = 0; i < allLedgers.size(); i++) {
			calculateByLedger(allLedgers.get(i).get("name"), i);
		}

	}

	/**
	 * Loads the ledger's voucher entries by name and hands them on with the list index.
	 */
	private void calculateByLedger(String ledgerName, int k) {
		allLEdgerDetails = new DBHandler(this)
				.getAllLedgerDetailsByNameELROTIX(ledgerName);
		calculateClosingBalance(allLEdgerDetails, ledgerName, k);

	}

	/**
	 * Starts from the ledger's opening amount, on the debit side for type "1" and the credit side
	 * otherwise. Each voucher entry is then added to debit or credit according to its
	 * isCreditIsDebit field. Finally the ledger's row map is built and appended to
	 * completeLedgerDetails.
	 */
	@SuppressLint({ "UseValueOf", "NewApi" })
	private void calculateClosingBalance(
			ArrayList<HashMap<String, String>> data, String ledgerName2, int k) {
		float totalDebit = 0;
		float totalCredit = 0;
		HashMap<String, String> ledgerDetails = new HashMap<>();
		selectedCompanyDetails = new DBHandler(this)
				.selectedLedgerDetails(ledgerName2);
		total = 0;
		// Type "1" puts the opening amount on the debit side and any other type on the credit
		// side. An empty amount is skipped.
		if (selectedCompanyDetails.get(TYPE).equals("1")) {

			if (!selectedCompanyDetails.get("amount").isEmpty())
				totalDebit += Float.valueOf(selectedCompanyDetails
						.get("amount"));

		} else if (!selectedCompanyDetails.get("amount").isEmpty())
			totalCredit += Float.valueOf(selectedCompanyDetails.get("amount"));
		for (int j = 0; j < data.size(); j++) {

			totalDebitTemp = 0;
			totalCreditTemp = 0;
			// For receipt, payment, journal and contra vouchers the value is in "amount". It is a
			// credit when isCreditIsDebit equals "credit" ignoring case, and a debit for any other
			// text.
			if (data.get(j).get("vtype").equals("receipt_vouchers")) {

				if ((data.get(j).get("isCreditIsDebit").equalsIgnoreCase("credit")))
					totalCreditTemp += Float.valueOf(data.get(j).get("amount"));
				else
					totalDebitTemp += Float.valueOf(data.get(j).get("amount"));
			}

			if (data.get(j).get("vtype").equals("payment_voucher")) {

				if ((data.get(j).get("isCreditIsDebit").equalsIgnoreCase("credit")))
					totalCreditTemp += Float.valueOf(data.get(j).get("amount"));
				else
					totalDebitTemp += Float.valueOf(data.get(j).get("amount"));

			}
			if (data.get(j).get("vtype").equals("journal_voucher")) {
				if ((data.get(j).get("isCreditIsDebit").equalsIgnoreCase("credit")))
					totalCreditTemp += Float.valueOf(data.get(j).get("amount"));
				else
					totalDebitTemp += Float.valueOf(data.get(j).get("amount"));
			}

			if (data.get(j).get("vtype").equals("contra_voucher")) {
				if ((data.get(j).get("isCreditIsDebit").equalsIgnoreCase("credit")))
					totalCreditTemp += Float.valueOf(data.get(j).get("amount"));
				else
					totalDebitTemp += Float.valueOf(data.get(j).get("amount"));
			}
			// For a sales entry, the "sales" field names which part of the invoice this ledger
			// took: party reads grand_total, sales_ac reads sales_amount, tax1_name and tax2_name
			// read the tax amounts, and less1_name and less2_name read the less amounts.
			if (data.get(j).get("vtype").equals("sales_voucher")) {
				if (data.get(j).get("sales").equals("party")) {
					if ((data.get(j).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")))
						totalCreditTemp += Float.valueOf(data.get(j).get(
								"grand_total"));
					else
						totalDebitTemp += Float.valueOf(data.get(j).get(
								"grand_total"));

				}
				if (data.get(j).get("sales").equals("sales_ac"))
					if ((data.get(j).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")))
						totalCreditTemp += Float.valueOf(data.get(j).get(
								"sales_amount"));
					else
						totalDebitTemp += Float.valueOf(data.get(j).get(
								"sales_amount"));
				if (data.get(j).get("sales").equals("tax1_name"))
					if ((data.get(j).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")))
						totalCreditTemp += Float.valueOf(data.get(j).get(
								"tax1_amount"));
					else
						totalDebitTemp += Float.valueOf(data.get(j).get(
								"tax1_amount"));
				if (data.get(j).get("sales").equals("tax2_name"))
					if ((data.get(j).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")))
						totalCreditTemp += Float.valueOf(data.get(j).get(
								"tax2_amount"));
					else
						totalDebitTemp += Float.valueOf(data.get(j).get(
								"tax2_amount"));
				if (data.get(j).get("sales").equals("less1_name"))
					if ((data.get(j).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")))
						totalCreditTemp += Float.valueOf(data.get(j).get(
								"less1_amount"));
					else
						totalCreditTemp += Float.valueOf(data.get(j).get(
								"less1_amount"));
				if (data.get(j).get("sales").equals("less2_name"))
					if ((data.get(j).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")))
						totalCreditTemp += Float.valueOf(data.get(j).get(
								"less2_amount"));
					else
						totalCreditTemp += Float.valueOf(data.get(j).get(
								"less2_amount"));

			}
			// Purchase entries follow the same scheme, keyed by the "purchase" field, with
			// purchase_ac reading purchase_amount.
			if (data.get(j).get("vtype").equals("purchase_voucher")) {
				if (data.get(j).get("purchase").equals("party"))
					if ((data.get(j).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")))
						totalCreditTemp += Float.valueOf(data.get(j).get(
								"grand_total"));
					else
						totalDebitTemp += Float.valueOf(data.get(j).get(
								"grand_total"));

				if (data.get(j).get("purchase").equals("purchase_ac"))
					if ((data.get(j).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")))
						totalCreditTemp += Float.valueOf(data.get(j).get(
								"purchase_amount"));
					else
						totalDebitTemp += Float.valueOf(data.get(j).get(
								"purchase_amount"));
				if (data.get(j).get("purchase").equals("tax1_name"))
					if ((data.get(j).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")))
						totalCreditTemp += Float.valueOf(data.get(j).get(
								"tax1_amount"));
					else
						totalDebitTemp += Float.valueOf(data.get(j).get(
								"tax1_amount"));
				if (data.get(j).get("purchase").equals("tax2_name"))
					if ((data.get(j).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")))
						totalCreditTemp += Float.valueOf(data.get(j).get(
								"tax2_amount"));
					else
						totalDebitTemp += Float.valueOf(data.get(j).get(
								"tax2_amount"));
				if (data.get(j).get("purchase").equals("less1_name"))
					if ((data.get(j).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")))
						totalCreditTemp += Float.valueOf(data.get(j).get(
								"less1_amount"));
					else
						totalDebitTemp += Float.valueOf(data.get(j).get(
								"less1_amount"));
				if (data.get(j).get("purchase").equals("less2_name"))
					if ((data.get(j).get("isCreditIsDebit")
							.equalsIgnoreCase("credit")))
						totalCreditTemp += Float.valueOf(data.get(j).get(
								"less2_amount"));
					else
						totalDebitTemp += Float.valueOf(data.get(j).get(
								"less2_amount"));
			}

			// Example: an opening amount of 1000 with type "1", a credit receipt of 300 and a
			// debit payment of 200 give totalDebit 1200 and totalCredit 300.
			totalCredit = totalCredit + totalCreditTemp;

			totalDebit = totalDebit + totalDebitTemp;
			total = total + (totalDebit - totalCredit);
		}

		finalTotalCredit = finalTotalCredit + totalCredit;

		finalTotalDebit = finalTotalDebit + totalDebit;

		float closingBalance = (totalDebit - totalCredit);
		// The opening amount kept for the footer difference comes from
		// LedgerReport.getOpeningBalance, not from the selectedLedgerDetails amount used above.
		amounts.add(new LedgerReport()
				.getOpeningBalance(ledgerName2, this));
		ledgerDetails.put(PARTICULARS, "" + ledgerName2);
		ledgerDetails.put(OPENING_BAL,
				"" + new LedgerReport().getOpeningBalance(ledgerName2, this));
		// TYPE is "0" for a negative opening balance and "1" otherwise, including zero.
		ledgerDetails
				.put(TYPE,
						(new LedgerReport().getOpeningBalance(ledgerName2, this) < 0 ? 0
								: 1) + "");
		// The ledger-wise opening amount is taken out of the side it belongs to, so Debit and
		// Credit show only movements. Example: if openingBalanceLedgerWise gives 1000 with type 1
		// and totalDebit is 1200, the debit column holds 200.0.
		if (new DBHandler(this).openingBalanceTypeByLedgerName(ledgerName2) == 1) {
			ledgerDetails
					.put(TOTAL_DEBIT,
							""
									+ (totalDebit - new DBHandler(this)
											.openingBalanceLedgerWise(ledgerName2)));
			ledgerDetails.put(TOTAL_CREDIT, "" + totalCredit);
		} else {
			ledgerDetails.put(TOTAL_DEBIT, "" + totalDebit);
			ledgerDetails
					.put(TOTAL_CREDIT,
							""
									+ (totalCredit - new DBHandler(this)
											.openingBalanceLedgerWise(ledgerName2)));
		}
		// The closing balance comes from LedgerReport.getClosingBalance, not from the totals
		// summed here.
		ledgerDetails.put(TOTAL_CLOSING_BAL, ""
				+ (new LedgerReport().getClosingBalance(ledgerName2, this)));
		completeLedgerDetails.add(ledgerDetails);

	}

	/**
	 * Resets the totals, starts an empty row list so a rerun of onResume does not duplicate rows,
	 * and writes the company name and the period label from the global range.
	 */
	@SuppressLint("SimpleDateFormat")
	private void initialization() {

		finalTotalDebit = 0;
		finalTotalCredit = 0;
		completeLedgerDetails = new ArrayList<>();
		tvCompanyName.setText(Constants.companyName);
		tvPeriod.setText("Curr. Period "
				+ Utils.formatDate(Constants.dateRangeStart, "yyyy-MM-dd",
						"dd/MM/yyyy"));
		tvPeriod.setText(tvPeriod.getText().toString() + " to "
				+ Utils.formatDate(Constants.dateRangeFinish, "yyyy-MM-dd", "dd/MM/yyyy"));

	}

	/**
	 * Finds the activity's widgets and inflates, with no parent, the row layout used as the list
	 * footer; the footer's text views become the tv* fields that
	 * calculateDifferenceInOpeningBalance and the exports use.
	 */
	@SuppressLint("InflateParams")
	private void setWidgetReference() {
		ivPeriod = (ImageView) findViewById(R.id.ivPeriod);
		ivOptionsMenuTrialFourCol = (ImageView) findViewById(R.id.ivOptionsMenuTrialFourCol);
		view = LayoutInflater.from(this).inflate(
				R.layout.trbal_list_row_layout_even, null, false);
		tvParticualrs = (TextView) view
				.findViewById(R.id.tvParticularsFourColAdapter);
		tvOpeningBalance = (TextView) view
				.findViewById(R.id.tvOpeningBalanceFourColAdapter);
		tvClosingBalance = (TextView) view
				.findViewById(R.id.tvClosingBalanceFourColAdapter);
		tvCredit = (TextView) view.findViewById(R.id.tvCreditFourColAdapter);
		tvDebit = (TextView) view.findViewById(R.id.tvDebitFourColAdapter);
		lstTrialBalance = (ListView) findViewById(R.id.lstFourCol);
		tvCompanyName = (TextView) findViewById(R.id.tvCOmpanyNameFourCol);
		tvPeriod = (TextView) findViewById(R.id.tvPeriodFourCol);
		tvTotalCredit = (TextView) findViewById(R.id.tvTotalDebitFourCol);
		tvTotalDebit = (TextView) findViewById(R.id.tvTotalCreditFourCol);

	}

}
