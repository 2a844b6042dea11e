/*
 * Shows a two-column balance sheet for the date range held in Constants and exports it as PDF or
 * Excel, either to open or to attach to a mail. Each onResume rebuilds the sheet: closing-stock
 * sums come from DBHandler, each group header gets one closing-balance row per ledger from
 * LedgerReport, and headers switch columns by the sign of their totals before both adapters are
 * made. The net result from ProfitAndLoss then sets the Net Profit or Net Loss row and the column
 * totals. Exports read text back from the adapters' rendered views and the summary TextViews, so
 * they copy what the screen shows. The date dialog rewrites the shared range and reruns onResume;
 * onDestroy puts back the range found at creation.
 */
package com.elrotix.satellite;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Font.FontFamily;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.libs.materialdialogs.MaterialDialog;
import com.elrotix.satellite.adapters.BalanceSheetAdapter;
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

import org.apache.commons.lang.ArrayUtils;

@SuppressLint({ "InflateParams", "NewApi" })
public class BalanceSheetPartTwo extends Activity {

	ImageView ivPeriod, ivOptionsMenuBalanceSheet;
	TextView tvCompanyName, tvPeriod, tvParticulars, tvAmount, tvNetLoss,
			tvNetProfit, tvAmountSalse, tvParticualrSales, tvPurchaseTotal,
			tvSalesTotal, tvDiffleftSide, tvDiffRightSide, tvReportName;
	ExpandableListView lstLeftSideBalanceSheet, lstRightSideBalanceSheet;

	HorizontalScrollView hsvNetLoss, hsvNetProfit, hsvContainer,
			hsvLeftDiff, hsvRightDiff;

	View bottomViewPurchase, bottomViewSales, netLossProfit;
	// sideOnePurchase and sideTwoSales collect every row built for the left and right columns.
	// temp holds the rows of the header being totalled at that moment and is appended to by
	// calculateClosingBalance.
	ArrayList<HashMap<String, String>> sideOnePurchase, sideTwoSales, temp;
	// Keys of each row map. calculateHeaderAmount and the zero-balance filter read the literal
	// "amount", which is the same string as AMOUNT.
	public static final String PARTICULARS = "particulars",
			AMOUNT = "amount";
	SimpleDateFormat sdf;
	// Range in force when the screen was created. onDestroy writes it back into Constants.
	String tempStartDate, tempEndDate;
	// Net result from ProfitAndLoss. A negative value is shown as Net Profit and a positive one as
	// Net Loss. It is 0 before the first calculateTotal and keeps its old value if getLossOrProfit
	// throws.
	float diference;
	// Sums of the closing-stock entries, split by their "open" flag in setBottomViews.
	float openingStockInHand, clsoingStock;
	// Group titles for each column. calculateAmount moves a header to the other array when its
	// total has the other sign, so at any moment these arrays list the groups the adapters were
	// built with. The exports and the expand and collapse loops use their lengths as group counts.
	String[] leftHeaders = { "Capital Account", "Loans (Liability)",
			"Current Liabilities", "Investments" };
	String[] rightHeaders = { "Fixed Assets", "Current Assets" };

	ArrayList<String> allLedgers;
	ArrayList<Float> amounts;
	// Scratch lists for one calculateAmount call, used for either column: one row list and one
	// total per kept header, in header order, handed to that column's adapter.
	ArrayList<ArrayList<HashMap<String, String>>> leftData;
	boolean isLeftSide = false;
	// tempClosing is the sum of every closing-stock amount, opening or not. It becomes the Closing
	// Stock row under Current Assets.
	float totalCredit, totalDebit, tempClosing = 0;
	BalanceSheetAdapter adapterSideOne, adapterSideTwo;
	
	// Path of the last PDF. generatePdf sets it, and the menu handlers read it to open or attach
	// the file.
	File pdfFile;

	// Expand or collapse menu item last chosen from either menu. Its title records the current
	// state. It stays null until the user first picks it.
	MenuItem item;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance_sheet);
		setWidgetReference();
		// The range is saved before the date dialog can change the shared Constants, so leaving
		// this screen restores it for the rest of the app.
		tempStartDate = Constants.dateRangeStart;
		tempEndDate = Constants.dateRangeFinish;

		ivPeriod.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDateRangeDialog();
			}
		});

		ivOptionsMenuBalanceSheet.setOnClickListener(new View.OnClickListener() {

			@TargetApi(14)
			@Override
			public void onClick(View v) {

				// The popup from the options icon inflates the same menu resource as
				// onCreateOptionsMenu, and its handler repeats the actions of
				// onOptionsItemSelected. A change to one menu path therefore needs the same change
				// in the other.
				PopupMenu popup = new PopupMenu(BalanceSheetPartTwo.this, v);
				popup.inflate(R.menu.balancesheet);
				// keep the expand/collapse title in sync with the last choice
				if (item != null)
					popup.getMenu()
							.getItem(2)
							.setTitle(
									item.getTitle()

											.toString());

				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						switch (item.getItemId()) {

						case R.id.exportAsPdfMenuBalance:
							try {
								// generatePdf writes the file and sets pdfFile first. The chooser
								// is built only if that returns normally. A device with no viewer
								// raises ActivityNotFoundException, which is shown as a toast.
								generatePdf();
								
								
								Intent target = new Intent(Intent.ACTION_VIEW);
								target.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
								target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

								Intent intent = Intent.createChooser(target,
										"Open File");
								try {
									startActivity(intent);
								} catch (ActivityNotFoundException e) {
									Toast.makeText(BalanceSheetPartTwo.this, "Please install pdf reader to read pdf", Toast.LENGTH_SHORT).show();
								}
							} catch (IOException | DocumentException e) {
								e.printStackTrace();
							}
							
							break;
						case R.id.exportAsPdfAndMailMenuBalance:
							
							try {
								// If writing the PDF fails, the user gets a toast and the break
								// skips the send intent. The file is attached as EXTRA_STREAM
								// through a file Uri.
								generatePdf();
							} catch (IOException | DocumentException e1) {
								e1.printStackTrace();
								Toast.makeText(BalanceSheetPartTwo.this, "Error while creating pdf", Toast.LENGTH_SHORT).show();
								break;
							}
							Intent intent = new Intent(Intent.ACTION_SEND,
									Uri.parse("mailto:"));

							intent.setType("text/plain");
							intent.putExtra(Intent.EXTRA_SUBJECT, "PDF Report");

							intent.putExtra(Intent.EXTRA_TEXT, "");
							intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pdfFile));
							 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
							break;

						case R.id.exportAsExcel:
							// generateExcel shows its own success or error toast. The returned
							// file is not needed here.
							generateExcel();
							break;
						case R.id.mailExcel:
							File excelFile = generateExcel();
							// A null file means writing failed, so no mail is started.
							if (excelFile == null) {
								break;
							}
							
							Intent intent1 = new Intent(Intent.ACTION_SEND,
									Uri.parse("mailto:"));

							intent1.setType("text/plain");
							intent1.putExtra(Intent.EXTRA_SUBJECT,
									"Excel Report");

							intent1.putExtra(Intent.EXTRA_TEXT, "");
							intent1.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(excelFile));
							 intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent1);
							break;
						case R.id.expandBalance:
							BalanceSheetPartTwo.this.item = item;
							// A title of "Detailed" means the groups are collapsed. Expanding sets
							// the title to "Summarized " with a trailing space. The check uses
							// equalsIgnoreCase on "Detailed", so any other title leads to a
							// collapse.
							if (item.getTitle().toString()
									.equalsIgnoreCase("Detailed")) {
								for (int i = 0; i < rightHeaders.length; i++) {
									lstRightSideBalanceSheet.expandGroup(i);
								}
								for (int i = 0; i < leftHeaders.length; i++) {
									lstLeftSideBalanceSheet.expandGroup(i);
								}
								item.setTitle("Summarized ");
							} else {
								for (int i = 0; i < rightHeaders.length; i++) {
									lstRightSideBalanceSheet.collapseGroup(i);
								}
								for (int i = 0; i < leftHeaders.length; i++) {
									lstLeftSideBalanceSheet.collapseGroup(i);
								}
								item.setTitle("Detailed");
							}
							break;
						default:
							return false;
						}
						return true;
					}
				});

				popup.show();// showing popup menu
			}
		});

	}

	// Opens a dialog with two date fields, each backed by its own DatePickerDialog. newCalendar is
	// taken once when the dialog opens, so both pickers start on that day. Confirming with both
	// fields filled replaces the shared range and rebuilds the sheet.
	public void showDateRangeDialog() {
		final Calendar newCalendar = Calendar.getInstance();

		final View view = LayoutInflater.from(this).inflate(R.layout.dtrng,
				null, false);

		final MaterialDialog dialog = new MaterialDialog(this);

		dialog.setContentView(view);

		dialog.setTitle("Select Date Range");

		final EditText edtStartDate = (EditText) view
				.findViewById(R.id.edtFinyrfrDatePicker);

		final EditText edtFinishDate = (EditText) view
				.findViewById(R.id.edtFinyrtoDatePicker);

		// The fields show dates as dd/MM/yyyy. The OK handler converts them to yyyy-MM-dd before
		// storing them.
		final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

		edtStartDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DatePickerDialog StartTime = new DatePickerDialog(
						BalanceSheetPartTwo.this,
						new DatePickerDialog.OnDateSetListener() {

							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								Calendar newDate = Calendar.getInstance();
								// DatePicker reports the month zero-based, the same as
								// Calendar.set expects, so it is passed through unchanged.
								newDate.set(year, monthOfYear, dayOfMonth);
								edtStartDate.setText(sdf.format(newDate
										.getTime()));
							}

						}, newCalendar.get(Calendar.YEAR),
						newCalendar.get(Calendar.MONTH),
						newCalendar.get(Calendar.DAY_OF_MONTH));

				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				Date inputDate;
				try {
					// The books beginning date comes from the database as yyyy-MM-dd and becomes
					// the earliest date the start picker allows. If it fails to parse, the picker
					// opens with no minimum.
					inputDate = dateFormat
							.parse(new DBHandler(BalanceSheetPartTwo.this)
									.getBooksBeginingDate());

					StartTime.getDatePicker().setMinDate(inputDate.getTime());
					StartTime.getDatePicker().setMinDate(inputDate.getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				StartTime.show();
			}
		});
		edtFinishDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DatePickerDialog finishTime = new DatePickerDialog(
						BalanceSheetPartTwo.this,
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
						newCalendar.get(Calendar.DAY_OF_MONTH));

				SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
				Date inputDate;
				try {
					// The chosen start date becomes the finish picker's minimum, so the finish
					// date cannot fall before it. An empty start field makes parse throw
					// ParseException, which is caught; the check below then shows a toast instead
					// of the picker.
					inputDate = dateFormat.parse((edtStartDate.getText()
							.toString()));
					finishTime.getDatePicker().setMinDate(inputDate.getTime());
					finishTime.getDatePicker().setMinDate(inputDate.getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}

				if (!edtStartDate.getText().toString().isEmpty()) {
					finishTime.show();
				} else {
					Toast.makeText(BalanceSheetPartTwo.this,
							"Please select starting date", Toast.LENGTH_SHORT)
							.show();

				}
			}
		});

		dialog.setPositiveButton("Ok", new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// With either field empty the click does nothing and the dialog stays open.
				if (!edtStartDate.getText().toString().isEmpty()
						&& !edtFinishDate.getText().toString().isEmpty()) {

					// Constants holds the range as yyyy-MM-dd, the format initialization reads
					// back for the period line.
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
					// onResume is called directly to rerun the full rebuild with the new range.
					// This also runs super.onResume again.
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
		// Undoes any range the date dialog set during this screen's life.
		Constants.dateRangeStart = tempStartDate;
		Constants.dateRangeFinish = tempEndDate;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// calculateAmount appends moved headers to rightHeaders and leftHeaders. Both are reset to
		// their defaults before every rebuild so headers do not pile up across resumes.
		leftHeaders = new String[] { "Capital Account", "Loans (Liability)",
				"Current Liabilities", "Investments" };
		rightHeaders = new String[] { "Fixed Assets", "Current Assets" };
		// The order matters. initialization creates the side lists that calculateClosingBalance
		// appends to. setBottomViews sets tempClosing before calculateAmount(1) adds the Closing
		// Stock row. calculateAmount(0) runs first so left headers with positive totals are
		// already in rightHeaders when the right column is built. setAdapters follows both calls
		// because calculateAmount(1) may rebuild adapterSideOne. calculateTotal sets diference
		// before setOpeningBalanceDifference uses it.
		initialization();
		
		setBottomViews();
		calculateAmount(0);
		calculateAmount(1);
		setAdapters();
		calculateTotal();
		setOpeningBalanceDifference();
		
		// Reapplies the state recorded in item's title to the rebuilt lists. A title other than
		// "Detailed" means the user last expanded the groups.
		if (item != null) {
			if (!item.getTitle().toString().equalsIgnoreCase("Detailed")) {
				for (int i = 0; i < rightHeaders.length; i++) {
					lstRightSideBalanceSheet.expandGroup(i);
				}
				for (int i = 0; i < leftHeaders.length; i++) {
					lstLeftSideBalanceSheet.expandGroup(i);
				}
			} else {
				for (int i = 0; i < rightHeaders.length; i++) {
					lstRightSideBalanceSheet.collapseGroup(i);
				}
				for (int i = 0; i < leftHeaders.length; i++) {
					lstLeftSideBalanceSheet.collapseGroup(i);
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.balancesheet, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.exportAsPdfMenuBalance:
			try {
				generatePdf();
				
				
				Intent target = new Intent(Intent.ACTION_VIEW);
				target.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
				target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

				Intent intent1 = Intent.createChooser(target,
						"Open File");
				try {
					startActivity(intent1);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(BalanceSheetPartTwo.this, "Please install pdf reader to read pdf", Toast.LENGTH_SHORT).show();
				}
			} catch (IOException | DocumentException e) {
				e.printStackTrace();
			}
			break;
		case R.id.exportAsPdfAndMailMenuBalance:
			try {
				// On failure the break skips the mail intent. Unlike the popup path, no toast is
				// shown here.
				generatePdf();
			} catch (IOException | DocumentException e1) {
				e1.printStackTrace();
				break;
			}
			Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));

			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "PDF Report");

			intent.putExtra(Intent.EXTRA_TEXT, "");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pdfFile));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;

		case R.id.exportAsExcel:
			generateExcel();
			break;
		case R.id.mailExcel:
			// null means the workbook was not written, so there is nothing to attach.
			File excelFile = generateExcel();
			if (excelFile == null) {
				break;
			}
			
			Intent intent1 = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));

			intent1.setType("text/plain");
			intent1.putExtra(Intent.EXTRA_SUBJECT, "Excel Report");

			intent1.putExtra(Intent.EXTRA_TEXT, "");
			intent1.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(excelFile));
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent1);
			break;
		case R.id.expandBalance:
			BalanceSheetPartTwo.this.item = item;

			// Same toggle as in the popup. The stored item lets onResume restore the state after a
			// rebuild.
			if (item.getTitle().toString().equalsIgnoreCase("Detailed")) {
				for (int i = 0; i < rightHeaders.length; i++) {
					lstRightSideBalanceSheet.expandGroup(i);
				}
				for (int i = 0; i < leftHeaders.length; i++) {
					lstLeftSideBalanceSheet.expandGroup(i);
				}

				item.setTitle("Summarized ");

			} else {
				for (int i = 0; i < rightHeaders.length; i++) {
					lstRightSideBalanceSheet.collapseGroup(i);
				}
				for (int i = 0; i < leftHeaders.length; i++) {
					lstLeftSideBalanceSheet.collapseGroup(i);
				}
				item.setTitle("Detailed");
			}

			break;
		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	// Writes the sheet as it is shown into a new .xls file in the company folder. Each call makes
	// a separate file because the name carries the current time in milliseconds. It returns that
	// file, or null after any exception.
	private File generateExcel() {
		File sd = new File(Constants.TOMPA_LOCATION + "/"
				+ Constants.companyName);
		// mkdir creates only the last level, so the TOMPA_LOCATION directory must already exist
		// for the workbook to be created.
		if (!sd.isDirectory()) {
			sd.mkdir();
		}
		File mExcel = new File(sd, "Balance Sheet " + System.currentTimeMillis()
				+ ".xls");
		WorkbookSettings wbSettings = new WorkbookSettings();
		wbSettings.setLocale(new Locale("en", "EN"));
		WritableWorkbook wb = null;
		try {
			int row = 0;
			wb = Workbook.createWorkbook(mExcel, wbSettings);
			WritableSheet sheet = wb.createSheet("Sheet 1", 0);
			// The title rows are merged across columns 0 to 4. row moves down after each one.
			sheet.mergeCells(0, row, 4, row);
			sheet.addCell(new Label(0, row++, Constants.companyName));
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(BalanceSheetPartTwo.this);
			// The "add_show" preference, false by default, decides whether an address row is
			// written.
			boolean tempBoolean = preferences.getBoolean("add_show", false);

			if (tempBoolean) {
				sheet.mergeCells(0, row, 4, row);
				sheet.addCell(new Label(0, row++, "Company Address: "
						+ new DBHandler(this).getCompanyAddress()));

			}
			sheet.mergeCells(0, row, 4, row);
			sheet.addCell(new Label(0, row++, "Balance Sheet"));

			sheet.mergeCells(0, row, 4, row);
			sheet.addCell(new Label(0, row++, tvPeriod.getText().toString()));

			// Left group i and right group i share a row, for each i below the larger group count.
			// Values are read back from the views the adapters render, so the sheet matches the
			// screen. Amounts are turned back into numbers through Utils.formatMoneyToAmount.
			for (int i = 0; i < Math.max(leftHeaders.length, rightHeaders.length); i++) {

				try {
					View glView = adapterSideOne.getGroupView(i, true, null,
							lstLeftSideBalanceSheet);

					TextView tvHead = (TextView) glView
							.findViewById(R.id.tvTitleBalanceSheetHeader);
					TextView tvAmount = (TextView) glView
							.findViewById(R.id.tvAmountBalanceSheetHeader);

					sheet.addCell(new Label(0, row, tvHead.getText().toString()));

					// The amount text loses its leading whitespace and is turned back into a plain
					// number through formatMoneyToAmount. A value that parseDouble rejects throws
					// NumberFormatException, which this catch does not cover, so it ends the whole
					// export in the outer catch.
					String debit = tvAmount.getText().toString()
							.replaceAll("^\\s+", "");
					sheet.addCell(new jxl.write.Number(1, row, Double.parseDouble(Utils
							.formatMoneyToAmount(debit))));

				} catch (NullPointerException | ArrayIndexOutOfBoundsException e) {
					sheet.addCell(new Label(0, row, ""));
					sheet.addCell(new Label(1, row, ""));
				}
				try {
					View glViewLeft = adapterSideTwo.getGroupView(i, true,
							null, lstRightSideBalanceSheet);

					TextView tvHeadRight = (TextView) glViewLeft
							.findViewById(R.id.tvTitleBalanceSheetHeader);
					TextView tvAmountRight = (TextView) glViewLeft
							.findViewById(R.id.tvAmountBalanceSheetHeader);

					sheet.addCell(new Label(2, row, tvHeadRight.getText().toString()));

					String debit = tvAmountRight.getText().toString()
							.replaceAll("^\\s+", "");
					sheet.addCell(new jxl.write.Number(3, row, Double.parseDouble(Utils
							.formatMoneyToAmount(debit))));
				} catch (NullPointerException | ArrayIndexOutOfBoundsException e) {
					sheet.addCell(new Label(2, row, ""));
					sheet.addCell(new Label(3, row, ""));
				}
				// endLoop is the number of child rows written under group i. If one column's count
				// lookup throws, the other column's count is used; if both succeed, the larger is
				// used. For example, a left group 2 with 3 ledgers and no right group 2 gives
				// endLoop = 3.
				int endLoop = -1;
				try {
					adapterSideOne.getChildrenCount(i);
				} catch (NullPointerException | IndexOutOfBoundsException e) {
					endLoop = adapterSideTwo.getChildrenCount(i);
				}

				try {
					adapterSideTwo.getChildrenCount(i);
				} catch (NullPointerException | IndexOutOfBoundsException e) {
					endLoop = adapterSideOne.getChildrenCount(i);
				}
				if (endLoop == -1) {
					if (adapterSideOne.getChildrenCount(i) > adapterSideTwo
							.getChildrenCount(i)) {
						endLoop = adapterSideOne.getChildrenCount(i);
					} else {
						endLoop = adapterSideTwo.getChildrenCount(i);
					}
				}
				// Moves past the group row, so the children start on the next row.
				row++;
				for (int j = 0; j < endLoop; j++) {
					// SubGroup Data

					try {
						View childView = adapterSideOne.getChildView(i, j,
								j == adapterSideOne.getChildrenCount(i) - 1,
								null, lstLeftSideBalanceSheet);
						if (childView != null) {
							TextView tvAmountChild = (TextView) childView
									.findViewById(R.id.tvAmountProfitAndLoss);
							TextView tvParticulars = (TextView) childView
									.findViewById(R.id.tvParticularsProfitAndLoss);

							sheet.addCell(new Label(0, row, tvParticulars.getText().toString()));

							String debit = tvAmountChild.getText().toString()
									.replaceAll("^\\s+", "").replaceAll(" ", "");
							sheet.addCell(new jxl.write.Number(1, row, Double.parseDouble(Utils
									.formatMoneyToAmount(debit))));
						} else {
							sheet.addCell(new Label(0, row, ""));
							sheet.addCell(new Label(1, row, ""));
						}
					} catch (NullPointerException | IndexOutOfBoundsException e) {
						sheet.addCell(new Label(0, row, ""));
						sheet.addCell(new Label(1, row, ""));
					}
					try {

						View childView = adapterSideTwo.getChildView(i, j,
								j == adapterSideTwo.getChildrenCount(i) - 1,
								null, lstRightSideBalanceSheet);

						if (childView != null) {
							TextView tvAmountChild = (TextView) childView
									.findViewById(R.id.tvAmountProfitAndLoss);
							TextView tvParticulars = (TextView) childView
									.findViewById(R.id.tvParticularsProfitAndLoss);

							sheet.addCell(new Label(2, row, tvParticulars.getText().toString()));

							String debit = tvAmountChild.getText().toString()
									.replaceAll("^\\s+", "").replaceAll(" ", "");
							sheet.addCell(new jxl.write.Number(3, row, Double.parseDouble(Utils
									.formatMoneyToAmount(debit))));
						} else {
							sheet.addCell(new Label(2, row, ""));
							sheet.addCell(new Label(3, row, ""));
						}
					} catch (NullPointerException | IndexOutOfBoundsException e) {
						sheet.addCell(new Label(2, row, ""));
						sheet.addCell(new Label(3, row, ""));
					}
					row++;
				}
			}
			// An empty Net Loss text means a profit is shown. It goes in the left columns, the
			// side where setOpeningBalanceDifference adds a profit; a loss goes in the right
			// columns.
			if (tvNetLoss.getText().toString().isEmpty()) {
				sheet.addCell(new Label(0, row, "Net Profit"));
				String debit = tvNetProfit.getText().toString()
						.replaceAll("^\\s+", "");
				sheet.addCell(new jxl.write.Number(1, row, Double.parseDouble(Utils
						.formatMoneyToAmount(debit))));

				sheet.addCell(new Label(2, row, ""));
				sheet.addCell(new Label(3, row++, ""));
			} else {
				sheet.addCell(new Label(0, row, ""));
				sheet.addCell(new Label(1, row, ""));
				sheet.addCell(new Label(2, row, "Net Loss"));
				String debit = tvNetLoss.getText().toString()
						.replaceAll("^\\s+", "");
				sheet.addCell(new jxl.write.Number(3, row++, Double.parseDouble(Utils
						.formatMoneyToAmount(debit))));
			}
			// The opening-balance difference goes on whichever side shows it. The other side gets
			// its empty text as a label.
			if (tvDiffleftSide.getText().toString().isEmpty()) {
				sheet.addCell(new Label(0, row, ""));
				sheet.addCell(new Label(1, row, tvDiffleftSide.getText().toString()));
				sheet.addCell(new Label(2, row, "Diff. In Opening Balance"));
				String debit = tvDiffRightSide.getText().toString()
						.replaceAll("^\\s+", "");
				sheet.addCell(new jxl.write.Number(3, row++, Double.parseDouble(Utils
						.formatMoneyToAmount(debit))));
			} else {

				String debit = tvDiffleftSide.getText().toString()
						.replaceAll("^\\s+", "");
				sheet.addCell(new Label(0, row, "Diff. In Opening Balance"));
				sheet.addCell(new jxl.write.Number(1, row, Double.parseDouble(Utils
						.formatMoneyToAmount(debit))));

				sheet.addCell(new Label(2, row, ""));
				sheet.addCell(new Label(3, row++, tvDiffRightSide.getText().toString()));
			}

			// Both totals are copied from the on-screen total fields, which
			// setOpeningBalanceDifference sets to the same value.
			String debit = tvPurchaseTotal.getText().toString()
					.replaceAll("^\\s+", "");
			sheet.addCell(new Label(0, row, "Total"));
			sheet.addCell(new jxl.write.Number(1, row, Double.parseDouble(Utils
					.formatMoneyToAmount(debit))));

			sheet.addCell(new Label(2, row, "Total"));
			debit = tvSalesTotal.getText().toString().replaceAll("^\\s+", "");
			sheet.addCell(new jxl.write.Number(3, row, Double.parseDouble(Utils
					.formatMoneyToAmount(debit))));

			// write followed by close produces the file. Any exception before this point ends in
			// the catch, which releases the workbook quietly.
			wb.write();
			wb.close();
			Toast.makeText(BalanceSheetPartTwo.this,
					"Excel sheet successfully generated",
					Toast.LENGTH_LONG).show();

		} catch (Exception e) {
			e.printStackTrace();
			Utils.closeQuietly(wb);
			Toast.makeText(BalanceSheetPartTwo.this,
					"Error while creating excel sheet",
					Toast.LENGTH_LONG).show();
			return null;
		}
		// The File is returned only when writing succeeded, so the mail path sends nothing
		// otherwise.
		return mExcel;
	}

	// Builds the same layout as generateExcel, as a four-column iText table, in "Balance
	// Sheet.pdf" inside the company folder. Each call overwrites the previous file. Amounts are
	// copied as displayed text rather than parsed. IO and iText errors pass up to the menu
	// handlers.
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void generatePdf() throws IOException, DocumentException {
		File sd = new File(Constants.TOMPA_LOCATION + "/"
				+ Constants.companyName);
		if (!sd.exists()) {
			sd.mkdir();
		}

		 // pdfFile is assigned before anything is written, so after a failure it still names this
		 // path.
		 pdfFile = new File(sd, "Balance Sheet.pdf");

		OutputStream output;
		if (pdfFile.exists()) {
			output = new FileOutputStream(pdfFile);
		} else {
			pdfFile.createNewFile();
			output = new FileOutputStream(pdfFile);
		}

		Font boldFont = new Font(FontFamily.TIMES_ROMAN, 18,
				com.itextpdf.text.Font.BOLD);
		Font headerFont = new Font(FontFamily.TIMES_ROMAN, 13,
				com.itextpdf.text.Font.BOLD);
		Font bottomFont = new Font(FontFamily.TIMES_ROMAN, 12,
				com.itextpdf.text.Font.ITALIC);
		Font cellFont = new Font(FontFamily.TIMES_ROMAN, 12);
		Font normalFont = new Font(FontFamily.TIMES_ROMAN, 13,
				com.itextpdf.text.Font.ITALIC);
		Document doc = new Document(PageSize.A4);

		// The table fills cells left to right and starts a new row every four cells. Each column
		// below must therefore add exactly two cells per row, blanks included, or every later row
		// shifts.
		PdfPTable table = new PdfPTable(4);

		// The writer is attached before doc.open so the document's content is written to output.
		PdfWriter.getInstance(doc, output);
		doc.open();
		Paragraph p = new Paragraph(Constants.companyName, boldFont);
		p.setAlignment(Paragraph.ALIGN_CENTER);
		doc.add(p);

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(BalanceSheetPartTwo.this);
		boolean tempBoolean = preferences.getBoolean("add_show", false);

		if (tempBoolean) {
			Paragraph p1 = new Paragraph("Address: "
					+ new DBHandler(this).getCompanyAddress());
			p1.setAlignment(Paragraph.ALIGN_CENTER);
			doc.add(p1);
		}
		Paragraph p1 = new Paragraph("Balance Sheet", headerFont);
		p1.setAlignment(Paragraph.ALIGN_CENTER);
		doc.add(p1);

		Paragraph p2 = new Paragraph(tvPeriod.getText().toString(), normalFont);
		p2.setAlignment(Paragraph.ALIGN_CENTER);
		doc.add(p2);
		table.setSpacingBefore(20);
		table.setSpacingAfter(20);
		table.setWidthPercentage(100);
		table.setWidths(new float[] { 1, 1, 1, 1 });
		table.addCell(new Phrase("Particulars", headerFont));
		table.addCell(new Phrase("Amount", headerFont));
		table.addCell(new Phrase("Particulars", headerFont));
		table.addCell(new Phrase("Amount", headerFont));

		// Same pairing as in generateExcel: left group i and right group i share one row, with
		// blanks for a column that has no group i.
		for (int i = 0; i < Math.max(leftHeaders.length, rightHeaders.length); i++) {

			try {
				View glView = adapterSideOne.getGroupView(i, true, null,
						lstLeftSideBalanceSheet);

				TextView tvHead = (TextView) glView
						.findViewById(R.id.tvTitleBalanceSheetHeader);
				TextView tvAmount = (TextView) glView
						.findViewById(R.id.tvAmountBalanceSheetHeader);

				table.addCell(new Phrase(tvHead.getText().toString(), headerFont));

				PdfPCell pdfPCell = new PdfPCell(new Phrase(tvAmount.getText().toString(),
						headerFont));
				pdfPCell.setHorizontalAlignment(Element.ALIGN_RIGHT);

				table.addCell(pdfPCell);
			} catch (NullPointerException | ArrayIndexOutOfBoundsException e) {
				table.addCell(new Phrase("", cellFont));
				table.addCell(new Phrase("", cellFont));

			}
			try {
				View glViewLeft = adapterSideTwo.getGroupView(i, true, null,
						lstRightSideBalanceSheet);

				TextView tvHeadRight = (TextView) glViewLeft
						.findViewById(R.id.tvTitleBalanceSheetHeader);
				TextView tvAmountRight = (TextView) glViewLeft
						.findViewById(R.id.tvAmountBalanceSheetHeader);

				table.addCell(new Phrase(tvHeadRight.getText().toString(),
						headerFont));

				PdfPCell pdfPCell = new PdfPCell(new Phrase(tvAmountRight
						.getText().toString(), headerFont));
				pdfPCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
				table.addCell(pdfPCell);
			} catch (NullPointerException | ArrayIndexOutOfBoundsException e) {
				table.addCell(new Phrase("", cellFont));
				table.addCell(new Phrase("", cellFont));
			}
			// Child-row count for group i, found the same way as in generateExcel.
			int endLoop = -1;
			try {
				adapterSideOne.getChildrenCount(i);
			} catch (NullPointerException | IndexOutOfBoundsException e) {
				endLoop = adapterSideTwo.getChildrenCount(i);
			}

			try {
				adapterSideTwo.getChildrenCount(i);
			} catch (NullPointerException | IndexOutOfBoundsException e) {
				endLoop = adapterSideOne.getChildrenCount(i);
			}
			if (endLoop == -1) {
				if (adapterSideOne.getChildrenCount(i) > adapterSideTwo
						.getChildrenCount(i)) {
					endLoop = adapterSideOne.getChildrenCount(i);
				} else {
					endLoop = adapterSideTwo.getChildrenCount(i);
				}
			}
			for (int j = 0; j < endLoop; j++) {
				// SubGroup Data

				try {
					View childView = adapterSideOne.getChildView(i, j,
							j == adapterSideOne.getChildrenCount(i) - 1, null,
							lstLeftSideBalanceSheet);
					if (childView != null) {
						TextView tvAmountChild = (TextView) childView
								.findViewById(R.id.tvAmountProfitAndLoss);
						TextView tvParticulars = (TextView) childView
								.findViewById(R.id.tvParticularsProfitAndLoss);
						table.addCell(new Phrase(tvParticulars.getText()
								.toString(), cellFont));
						PdfPCell pdfPCell = new PdfPCell(new Phrase(tvAmountChild
								.getText().toString(), cellFont));
						pdfPCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
						table.addCell(pdfPCell);
					} else {
						table.addCell(new Phrase("", cellFont));
						table.addCell(new Phrase("", cellFont));
					}
				} catch (NullPointerException | IndexOutOfBoundsException e) {
					table.addCell(new Phrase("", cellFont));
					table.addCell(new Phrase("", cellFont));
				}
				try {

					View childView = adapterSideTwo.getChildView(i, j,
							j == adapterSideTwo.getChildrenCount(i) - 1, null,
							lstRightSideBalanceSheet);

					if (childView != null) {
						TextView tvAmountChild = (TextView) childView
								.findViewById(R.id.tvAmountProfitAndLoss);
						TextView tvParticulars = (TextView) childView
								.findViewById(R.id.tvParticularsProfitAndLoss);
						table.addCell(new Phrase(tvParticulars.getText()
								.toString(), cellFont));

						PdfPCell pdfPCell = new PdfPCell(new Phrase(tvAmountChild
								.getText().toString(), cellFont));
						pdfPCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
						table.addCell(pdfPCell);
					} else {
						table.addCell(new Phrase("", cellFont));
						table.addCell(new Phrase("", cellFont));
					}
				} catch (NullPointerException | IndexOutOfBoundsException e) {
					table.addCell(new Phrase("", cellFont));
					table.addCell(new Phrase("", cellFont));
				}

			}
		}
		// Profit goes on the left and loss on the right, each with two blank cells for the other
		// column.
		if (tvNetLoss.getText().toString().isEmpty()) {
			table.addCell(new Phrase("Net Profit", cellFont));

			PdfPCell pdfPCell = new PdfPCell(new Phrase(tvNetProfit.getText().toString(), cellFont));
			pdfPCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			table.addCell(pdfPCell);

			table.addCell(new Phrase("", cellFont));
			table.addCell(new Phrase("", cellFont));
		} else {
			table.addCell(new Phrase("", cellFont));
			table.addCell(new Phrase("", cellFont));
			table.addCell(new Phrase("Net Loss", cellFont));

			new PdfPCell(new Phrase(tvNetLoss.getText().toString(), cellFont)).setHorizontalAlignment(Element.ALIGN_RIGHT);
			table.addCell(new Phrase(tvNetLoss.getText().toString(), cellFont));
		}
		// The opening-balance difference sits on the side whose text is not empty, matching the
		// screen.
		if (tvDiffleftSide.getText().toString().isEmpty()) {
			table.addCell(new Phrase("", cellFont));
			table.addCell(new Phrase(tvDiffleftSide.getText().toString(), cellFont));
			table.addCell(new Phrase("Diff. In Opening Balance", cellFont));

			PdfPCell pdfPCell = new PdfPCell(new Phrase(tvDiffRightSide.getText()
					.toString(), cellFont));
			pdfPCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			table.addCell(pdfPCell);
		} else {
			PdfPCell pdfPCell = new PdfPCell(new Phrase(tvDiffleftSide.getText().toString(), cellFont));
			pdfPCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			table.addCell(new Phrase("Diff. In Opening Balance", cellFont));
			table.addCell(pdfPCell);
			table.addCell(new Phrase("", cellFont));
			table.addCell(new Phrase(tvDiffRightSide.getText().toString(), cellFont));
		}

		// The total row is in the italic bottom font, and its amounts are aligned right.
		PdfPCell pdfPCell = new PdfPCell(new Phrase(tvPurchaseTotal.getText().toString(), bottomFont));
		pdfPCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		table.addCell(new Phrase("Total", bottomFont));
		table.addCell(pdfPCell);

		PdfPCell pdfPCell1 = new PdfPCell(new Phrase(tvSalesTotal.getText().toString(), bottomFont));
		pdfPCell1.setHorizontalAlignment(Element.ALIGN_RIGHT);
		table.addCell(new Phrase("Total", bottomFont));
		table.addCell(pdfPCell1);

		doc.add(table);
		// Closing the document finishes the PDF before the stream is closed.
		doc.close();

		output.close();
		
	}

	// Makes both columns show the same total. It adds the header totals of each adapter, puts the
	// net result on its side, and shows the gap as a difference row on the smaller side. Example:
	// left sum -10000, right sum 8000, diference -500 (a profit) gives a left sum of -10500; 10500
	// > 8000, so both totals show 10500 and the right-hand difference is 2500.
	private void setOpeningBalanceDifference() {

		float totalSideLeft = 0, totalSideRight = 0;
		for (int i = 0; i < adapterSideOne.getAmounts().size(); i++) {
			totalSideLeft = totalSideLeft + adapterSideOne.getAmounts().get(i);

		}
		for (int i = 0; i < adapterSideTwo.getAmounts().size(); i++) {
			// The third right-hand amount is added as its absolute value; the others keep their
			// sign.
			if (i == 2) {
				totalSideRight = totalSideRight
						+ Math.abs(adapterSideTwo.getAmounts().get(i));
			} else {
				totalSideRight = totalSideRight
						+ adapterSideTwo.getAmounts().get(i);
			}

		}
		// A profit (negative) joins the left sum as is. A loss, or zero, joins the right sum as a
		// positive value.
		if (diference < 0) {
			totalSideLeft = totalSideLeft + diference;
		} else {
			totalSideRight = totalSideRight + Math.abs(diference);
		}

		// The larger absolute sum becomes both totals. The difference row is shown only on the
		// other side and is cleared on this one.
		if (Math.abs(totalSideLeft) > Math.abs(totalSideRight)) {
			tvPurchaseTotal.setText("" + Utils.formatMoney(Math.abs(totalSideLeft)));

			tvSalesTotal.setText("" + Utils.formatMoney(Math.abs(totalSideLeft)));
			hsvLeftDiff.setVisibility(View.GONE);
			hsvRightDiff.setVisibility(View.VISIBLE);
			tvDiffleftSide.setText("");

			tvDiffRightSide.setText("" + Utils.formatMoney(Math.abs(Math.abs(totalSideLeft)
					- Math.abs(totalSideRight))));
		} else {
			tvPurchaseTotal.setText("" + Utils.formatMoney(Math.abs(totalSideRight)));

			tvSalesTotal.setText("" + Utils.formatMoney(Math.abs(totalSideRight)));

			hsvRightDiff.setVisibility(View.GONE);
			hsvLeftDiff.setVisibility(View.VISIBLE);
			tvDiffRightSide.setText("");
			tvDiffleftSide.setText("" + Utils.formatMoney(Math.abs(Math.abs(totalSideRight)
					- Math.abs(totalSideLeft))));
		}
	}

	private void calculateTotal() {
		
		try {
			// If getLossOrProfit throws ParseException, diference keeps its previous value, which
			// is 0 on the first run.
			this.diference = new ProfitAndLoss().getLossOrProfit(this);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// A negative result is shown as Net Profit and Net Loss is cleared. Both exports test the
		// emptiness of the Net Loss text to choose the row's side.
		if (this.diference < 0) {
			tvNetProfit.setText("" + Utils.formatMoney(Math.abs(this.diference)));
			tvNetLoss.setText("");
			hsvNetLoss.setVisibility(View.GONE);
			hsvNetProfit.setVisibility(View.VISIBLE);
			
		} else if (this.diference > 0) {
			tvNetLoss.setText("" + Utils.formatMoney(Math.abs(this.diference)));
			hsvNetProfit.setVisibility(View.GONE);
			hsvNetLoss.setVisibility(View.VISIBLE);

		} else {
			hsvNetLoss.setVisibility(View.GONE);
			hsvNetProfit.setVisibility(View.GONE);
		}
	}

	// Sums the closing-stock entries from the database, adding each to the opening or closing sum
	// by its "open" flag and always to tempClosing. Example: entries of 1000 with open=1 and 3000
	// otherwise give openingStockInHand 1000, clsoingStock 3000 and tempClosing 4000. The sums are
	// reset first because onResume runs this on every rebuild.
	private void setBottomViews() {
		openingStockInHand = 0;
		clsoingStock = 0;
		tempClosing = 0;
		ArrayList<HashMap<String, String>> openCloseData = new DBHandler(this)
				.getClosingStocks();
		ArrayList<HashMap<String, String>> closingLedgers = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < openCloseData.size(); i++) {
			if (openCloseData.get(i).get("open").equalsIgnoreCase("1")) {
				openingStockInHand = openingStockInHand
						+ Float.valueOf(openCloseData.get(i).get("amount"));
			} else {
				clsoingStock = clsoingStock
						+ Float.valueOf(openCloseData.get(i).get("amount"));
			}
			tempClosing = tempClosing
					+ Float.valueOf(openCloseData.get(i).get("amount"));

		}
		for (int i = 0; i < openCloseData.size(); i++) {
			closingLedgers.add(openCloseData.get(i));
			closingLedgers.get(i).put("creditDebit", "debit");
		}
	}

	// Must run after both calculateAmount calls, since the right-hand pass may replace
	// adapterSideOne.
	private void setAdapters() {
		lstLeftSideBalanceSheet.setAdapter(adapterSideOne);
		lstRightSideBalanceSheet.setAdapter(adapterSideTwo);
	}

	// Builds one column: i = 0 for left, otherwise right. Each header's ledgers become rows in a
	// fresh temp list, and their sum decides the side. The left column keeps totals ≤ 0 and the
	// right keeps totals ≥ 0; any other header is appended to the opposite array. Example:
	// Investments with a total of 2000 goes into rightHeaders, so the right pass builds Fixed
	// Assets, Current Assets and Investments. A zero total stays on its starting side.
	private void calculateAmount(int i) {
		leftData = new ArrayList<ArrayList<HashMap<String, String>>>();
		amounts = new ArrayList<Float>();
		if (i == 0) {
			// ArrayUtils.remove returns a new array, so the loop keeps walking the original
			// headers. The filtered array is assigned only after the loop.
			String[] tempHeader = leftHeaders;
			for (int j = 0; j < leftHeaders.length; j++) {

				allLedgers = new DBHandler(this)
						.getLeftBalanceSheetLedgers(leftHeaders[j]);

				temp = new ArrayList<HashMap<String, String>>();
				for (int k = 0; k < allLedgers.size(); k++) {

					calculateByLedger(allLedgers.get(k), i);

				}
				float total = calculateHeaderAmount(temp);
				if (total <= 0) {

					leftData.add(temp);
					amounts.add(total);
				} else {

					rightHeaders = (String[]) ArrayUtils.add(rightHeaders, leftHeaders[j]);
					tempHeader = (String[]) ArrayUtils.remove(tempHeader,
							ArrayUtils.indexOf(tempHeader, leftHeaders[j]));

				}

			}

			leftHeaders = tempHeader;
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(BalanceSheetPartTwo.this);
			boolean tempBoolean = preferences
					.getBoolean("zero_balance", false);
			if (!tempBoolean) {
				// When "zero_balance" is false, the default, rows whose amount is exactly 0 are
				// dropped after the totals are taken. The l-- reruns the same index after a
				// removal. leftData holds one list per kept header, so it lines up with
				// leftHeaders here.
				for (int k = 0; k < leftHeaders.length; k++) {
					for (int l = 0; l < leftData.get(k).size(); l++) {
						if (Float.valueOf(leftData.get(k).get(l).get("amount")) == 0) {
							leftData.get(k).remove(l);
							l--;
						}
					}
				}

			}
			// The adapter receives the kept headers with their totals and row lists in the same
			// order.
			Utils.setLeft(true);
			adapterSideOne = new BalanceSheetAdapter(leftHeaders, amounts,
					leftData, this);
		} else {
			boolean isRecalculationNeeded = false;
			String[] tempHeader = rightHeaders;
			for (int j = 0; j < rightHeaders.length; j++) {
				allLedgers = new DBHandler(this)
						.getLeftBalanceSheetLedgers(rightHeaders[j]);

				temp = new ArrayList<HashMap<String, String>>();
				for (int k = 0; k < allLedgers.size(); k++) {

					calculateByLedger(allLedgers.get(k), i);

				}
				float total = calculateHeaderAmount(temp);
				if (total >= 0) {
					leftData.add(temp);
					amounts.add(total);
				} else {

					// A right-hand header with a negative total joins leftHeaders. The left column
					// must then be rebuilt to include it.
					leftHeaders = (String[]) ArrayUtils.add(leftHeaders, rightHeaders[j]);
					tempHeader = (String[]) ArrayUtils.remove(tempHeader,
							ArrayUtils.indexOf(tempHeader, rightHeaders[j]));
					isRecalculationNeeded = true;
				}
				// The Closing Stock row is added after the header total is computed, and then
				// counted into the amount for Current Assets. The row shows because leftData
				// already holds this same temp list. If Current Assets moved to the left, this
				// temp is not kept and the row is not shown.
				if (rightHeaders[j].equalsIgnoreCase("Current Assets")) {

					HashMap<String, String> ledgerDetail = new HashMap<String, String>();
					ledgerDetail.put(PARTICULARS, "Closing Stock");
					ledgerDetail.put(AMOUNT, tempClosing + "");
					ledgerDetail.put("creditDebit", "right");
					sideTwoSales.add(ledgerDetail);
					temp.add(ledgerDetail);
					// Current Assets' stored total includes the closing stock only when the header
					// stays on the right. A zero Closing Stock row is also removed by the filter
					// below unless zero balances are shown.
					if (total >= 0)
						amounts.set(amounts.size() - 1, total + tempClosing);

				}

			}
			rightHeaders = tempHeader;
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(BalanceSheetPartTwo.this);
			boolean tempBoolean = preferences
					.getBoolean("zero_balance", false);
			if (!tempBoolean) {
				for (int k = 0; k < rightHeaders.length; k++) {
					for (int l = 0; l < leftData.get(k).size(); l++) {
						if (Float.valueOf(leftData.get(k).get(l).get("amount")) == 0) {
							leftData.get(k).remove(l);
							l--;
						}
					}
				}
			}
			// The recursive call below assigns new lists to leftData and amounts, so the lists
			// just passed to adapterSideTwo are left as they are.
			adapterSideTwo = new BalanceSheetAdapter(rightHeaders, amounts,
					leftData, this);
			if (isRecalculationNeeded) {
				for (int k = 0; k < leftHeaders.length; k++) {
				}
				// Rebuilds the whole left column from the database with the moved headers
				// included, and replaces adapterSideOne.
				calculateAmount(0);
			}
		}

	}

	// Adds the "amount" value of each row. An empty list gives 0, so a header with no ledgers
	// stays on its starting side. For example, rows of -300 and -200 give -500.
	private float calculateHeaderAmount(ArrayList<HashMap<String, String>> temp2) {
		float temp = 0;
		for (int i = 0; i < temp2.size(); i++) {
			temp = temp + Float.valueOf(temp2.get(i).get("amount"));
		}
		return temp;

	}

	// Adds one row for the ledger through calculateClosingBalance; i picks the column.
	private void calculateByLedger(String string, int i) {

		ArrayList<HashMap<String, String>> allLEdgerDetails = new DBHandler(
				this).getAllLedgerDetailsByNameELROTIX(string);
		calculateClosingBalance(allLEdgerDetails, string, i);
	}

	// Appends a row holding the ledger name and its closing balance from LedgerReport to the
	// column's side list and to temp. temp must already be the current header's list, as
	// calculateAmount sets it. j = 1 marks the row "right"; any other value marks it "left".
	@SuppressLint("UseValueOf")
	private void calculateClosingBalance(
			ArrayList<HashMap<String, String>> data, String ledgerName, int j) {

		HashMap<String, String> ledgerDetail = new HashMap<String, String>();
		if (j == 1) {
			ledgerDetail.put(PARTICULARS, ledgerName);
			ledgerDetail.put(AMOUNT, new LedgerReport().getClosingBalance(
					ledgerName, this) + "");
			ledgerDetail.put("creditDebit", "right");
			sideTwoSales.add(ledgerDetail);
			temp.add(ledgerDetail);

		} else {

			ledgerDetail.put(PARTICULARS, ledgerName);
			ledgerDetail.put(AMOUNT, new LedgerReport().getClosingBalance(
					ledgerName, this) + "");
			ledgerDetail.put("creditDebit", "left");
			sideOnePurchase.add(ledgerDetail);
			temp.add(ledgerDetail);

		}

	}

	@SuppressLint({ "SimpleDateFormat", "InflateParams" })
	private void initialization() {

		tvReportName.setText("Balance Sheet");
		// Fresh side lists for this rebuild. calculateClosingBalance only appends to them.
		sideOnePurchase = new ArrayList<HashMap<String, String>>();
		sideTwoSales = new ArrayList<HashMap<String, String>>();
		tvCompanyName.setText(Constants.companyName);
		// The period line turns the stored yyyy-MM-dd range back into dd/MM/yyyy.
		tvPeriod.setText("Curr. Period "
				+ Utils.formatDate(Constants.dateRangeStart, "yyyy-MM-dd",
						"dd/MM/yyyy"));

		tvPeriod.setText(tvPeriod.getText().toString()
				+ " to "
				+ Utils.formatDate(Constants.dateRangeFinish, "yyyy-MM-dd",
						"dd/MM/yyyy"));
	}

	// Looks up the widgets, so it must follow setContentView. The two bottom rows are inflated
	// without a parent and are not attached to the layout.
	private void setWidgetReference() {
		ivPeriod = (ImageView) findViewById(R.id.ivPeriod);
		ivOptionsMenuBalanceSheet = (ImageView) findViewById(R.id.ivOptionsMenuBalanceSheet);
		bottomViewPurchase = LayoutInflater.from(this).inflate(
				R.layout.tbsheet_list_row_layout_even, null, false);
		bottomViewSales = LayoutInflater.from(this).inflate(
				R.layout.tbsheet_list_row_layout_even, null, false);
		tvCompanyName = (TextView) findViewById(R.id.tvCompanyNameBalanceSheet);
		tvPeriod = (TextView) findViewById(R.id.tvPeriodBalanceSheet);
		lstLeftSideBalanceSheet = (ExpandableListView) findViewById(R.id.lstBalanceSheetsPurchase);
		lstRightSideBalanceSheet = (ExpandableListView) findViewById(R.id.lstBalanceSheetsSales);
		tvParticulars = (TextView) bottomViewPurchase
				.findViewById(R.id.tvParticularsProfitAndLoss);
		tvAmount = (TextView) bottomViewPurchase
				.findViewById(R.id.tvAmountProfitAndLoss);
		tvParticualrSales = (TextView) bottomViewSales
				.findViewById(R.id.tvParticularsProfitAndLoss);
		tvAmountSalse = (TextView) bottomViewSales
				.findViewById(R.id.tvAmountProfitAndLoss);

		tvPurchaseTotal = (TextView) findViewById(R.id.tvPurchaseTotalBalanceSheet);
		tvSalesTotal = (TextView) findViewById(R.id.tvSalesTotalBalanceSheet);
		hsvNetLoss = (HorizontalScrollView) findViewById(R.id.hsvNetLoss);
		hsvNetProfit = (HorizontalScrollView) findViewById(R.id.hsvNetProfit);

		tvNetLoss = (TextView) findViewById(R.id.tvAmountNetLoss);
		tvNetProfit = (TextView) findViewById(R.id.tvAmountNetProfit);
		hsvContainer = (HorizontalScrollView) findViewById(R.id.container);
		hsvLeftDiff = (HorizontalScrollView) findViewById(R.id.hsvDifferenceInOpeningBalanceLeftSide);
		hsvRightDiff = (HorizontalScrollView) findViewById(R.id.hsvDifferenceInOpeningBalanceRightSide);

		tvDiffleftSide = (TextView) findViewById(R.id.tvAmountLedftSide);
		tvDiffRightSide = (TextView) findViewById(R.id.tvAmountRightSide);
		tvReportName = (TextView) findViewById(R.id.tvReportNameTBsheet);
	}

}
