/*
 * Builds a two-column profit and loss statement, with expense groups in the left expandable list
 * and income groups in the right, and exports it as a PDF or Excel file. Each onResume rebuilds
 * everything in a fixed order: initialization resets labels and row collectors, setBottomViews
 * loads stock figures and totals each group through calculateAmount, calculateByLedger and
 * calculateClosingBalance, setAdapters binds the lists, calculateGross inserts the gross profit or
 * loss rows, and setOpeningBalanceDifference adds the net result and the footer totals. A group
 * whose balance has the other side's sign is moved across, and moving an income group triggers a
 * second expense pass. The date range lives in the shared Constants fields; a dialog changes it
 * and reruns onResume, and onDestroy restores the range from creation. The exports build fresh row
 * views from the adapters and copy their text.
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
import jxl.write.Number;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.apache.commons.lang.ArrayUtils;

@SuppressLint({ "InflateParams", "NewApi" })
public class ProfitAndLossPartTwo extends Activity {
	// hsvNetLoss and hsvNetProfit wrap the net result rows; setOpeningBalanceDifference makes at
	// most one of them visible and hides both when the result is zero.
	HorizontalScrollView  hsvLeftDiff,hsvRightDiff,hsvNetLoss,hsvNetProfit;
	SimpleDateFormat sdf;
	TextView tvCompanyName, tvPeriod, tvPurchaseTotal, tvSalesTotal,
			tvDiffleftSide, tvDiffRightSide, tvNetProfit, tvNetLoss,tvReportName;
	// Map key for a row's balance, read from database rows and written into every ledger row built
	// by calculateClosingBalance; the value is held as text and parsed as a float wherever it is
	// summed.
	public static final String AMOUNT = "amount";
	ImageView ivPeriod;
	ExpandableListView lstLeftSideBalanceSheet, lstRightSideBalanceSheet;
	// Left (expense) and right (income) adapters are created anew by every setBottomViews call;
	// calculateGross then inserts extra rows into their amount and data lists in place.
	BalanceSheetAdapter adapterSideOne, adapterSideTwo;
	// Every ledger row built by calculateClosingBalance is also appended here, expense-side rows
	// to sideOnePurchase and income-side rows to sideTwoSales; initialization empties both on each
	// rebuild.
	ArrayList<HashMap<String, String>> sideOnePurchase, sideTwoSales;
	// Per-group ledger rows for whichever side calculateAmount is currently building, whatever the
	// name says; index i holds the rows of the i-th kept header, so it stays parallel to amounts
	// and to that side's header array.
	ArrayList<ArrayList<HashMap<String, String>>> leftData;
	// Rows of the group being totalled. calculateAmount replaces it before each header and
	// calculateClosingBalance appends to it, so a ledger is only counted in the group whose pass
	// created the current list.
	ArrayList<HashMap<String, String>> temp;
	ArrayList<String> allLedgers;
	// Scratch sums for calculateClosingBalance, reset for every voucher entry, so each entry
	// contributes only its own debit minus credit.
	float totalCredit, totalDebit;
	// Default group names. onResume restores them before each rebuild, because a build inserts
	// stock, gross and moved-group headers into these arrays.
	String[] leftHeaders = { "Purchase Accounts", "Direct Expenses",
			"Indirect Expenses" },
			rightHeaders = { "Sales Accounts", "Direct Incomes",
					"Indirect Income" };
	HorizontalScrollView hsvContainer;
	// Group totals parallel to leftData. tempAmounts holds the income totals while the income pass
	// reruns the expense pass, which replaces amounts.
	ArrayList<Float> amounts,tempAmounts;
	
	// Income-side rows saved alongside tempAmounts across that nested pass; setBottomViews puts
	// both back afterwards.
	ArrayList<ArrayList<HashMap<String, String>>> tempLeftData;
	// Stock values summed by setBottomViews; the opening figure becomes the first left group and
	// the closing figure a right group placed before the last right header.
	float openingStockInHand;
	float clsoingStock;
	// diference is the net result from ProfitAndLoss.getLossOrProfit, where below zero is shown as
	// net profit and above zero as net loss; totalLeft and totalRight feed the two footer totals.
	float diference, totalLeft = 0, totalRight = 0;
	// The expand/collapse menu item last used, from either the popup or the options menu. Its
	// title records whether the lists are expanded, and retainExpandableListViewState replays that
	// after a rebuild.
	MenuItem item;
	// Date range in Constants when the screen was created; onDestroy writes it back so a range
	// picked here does not outlast the screen.
	String tempStartDate, tempEndDate;
	// Set by generatePdf and then read by the view and mail intents, so the PDF must be generated
	// before either intent is built.
	File pdfFile;
	// Set by the income pass when a group moves to the expense side; it makes calculateAmount
	// rerun the expense pass and push the result into adapterSideOne.
	boolean isRecalculationNeeded=false;

	// Holds the most recently created screen until it is destroyed. It stays null until the first onCreate finishes.
	static ProfitAndLossPartTwo instance;
	// Absolute trading debit minus absolute trading credit from calculateGross; positive means a
	// gross loss, negative a gross profit, zero adds no gross rows.
	float gross=0;
	
	// Gives other classes the current screen, for example to reach the two lists below; callers
	// get null before the first onCreate finishes or after that screen is destroyed.
	public static ProfitAndLossPartTwo getInstance() {
		return instance;
	}
	
	public ExpandableListView getLstLeftSideBalanceSheet() {
		return lstLeftSideBalanceSheet;
	}
	
	public ExpandableListView getLstRightSideBalanceSheet() {
		return lstRightSideBalanceSheet;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profit_and_loss_part_two);
		// Views are looked up only after setContentView and before any listener or onResume uses
		// them.
		setWidgetReference();

		// Captures the range in effect now so onDestroy can restore it.
		tempStartDate = Constants.dateRangeStart;
		tempEndDate = Constants.dateRangeFinish;

		ivPeriod.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDateRangeDialog();
			}
		});

		findViewById(R.id.ivOptionsMenuProfitAndLossPartTwo)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						PopupMenu popup = new PopupMenu(
								ProfitAndLossPartTwo.this, v);
						popup.inflate(R.menu.balancesheet);
						// The popup mirrors the options menu; the item at position 2 takes the
						// stored toggle title so both menus show the same expand state.
						if (item != null) {
							popup.getMenu().getItem(2)
									.setTitle(item.getTitle().toString());
						}
						popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

							@Override
							public boolean onMenuItemClick(MenuItem item) {
								boolean consumed = true;
								switch (item.getItemId()) {
								// Writes the PDF, then offers it to viewers through a chooser; an
								// ActivityNotFoundException from startActivity only shows a toast,
								// and generation errors are logged.
								case R.id.exportAsPdfMenuBalance:
									try {
										generatePdf();
										Intent target = new Intent(
												Intent.ACTION_VIEW);
										target.setDataAndType(
												Uri.fromFile(pdfFile),
												"application/pdf");
										target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

										Intent intent = Intent.createChooser(
												target, "Open File");
										try {
											startActivity(intent);
										} catch (ActivityNotFoundException e) {
											Toast.makeText(
													ProfitAndLossPartTwo.this,
													"Please install pdf reader to read pdf",
													Toast.LENGTH_SHORT).show();
										}
									} catch (IOException e) {
										e.printStackTrace();
									} catch (DocumentException e) {
										e.printStackTrace();
									}

									break;

								// Either generation failure breaks out before the mail intent is
								// built, so nothing is sent without a written file.
								case R.id.exportAsPdfAndMailMenuBalance:
									try {
										generatePdf();
									} catch (IOException e) {
										e.printStackTrace();
										break;
									} catch (DocumentException e) {
										e.printStackTrace();
										break;
									}
									// Intent.setType clears the mailto: data set here, so the
									// result is a plain text send with the PDF attached as a
									// stream.
									Intent intent = new Intent(
											Intent.ACTION_SEND, Uri
													.parse("mailto:"));
									intent.setType("text/plain");
									intent.putExtra(Intent.EXTRA_SUBJECT,
											"PDF Report");
									intent.putExtra(Intent.EXTRA_TEXT, "");
									intent.putExtra(Intent.EXTRA_STREAM,
											Uri.fromFile(pdfFile));
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
									break;

								// Writes a new timestamped .xls; the returned file is not needed
								// here because generateExcel reports success or failure with a
								// toast.
								case R.id.exportAsExcel:
									generateExcel();
									break;
								case R.id.mailExcel:
									File excelFile = generateExcel();
									if (excelFile == null) {
										break;
									}
									Intent intent1 = new Intent(Intent.ACTION_SEND,
											Uri.parse("mailto:"));
									intent1.setType("text/plain");
									intent1.putExtra(Intent.EXTRA_SUBJECT,
											"Excel Report");
									intent1.putExtra(Intent.EXTRA_TEXT, "");
									intent1.putExtra(Intent.EXTRA_STREAM,
											Uri.fromFile(excelFile));
									intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent1);
									break;

								// The title names the next action: "Detailed" means the lists are
								// collapsed and a tap expands every group of both lists, then the
								// title becomes "Summarized "; any other title collapses them and
								// restores "Detailed".
								case R.id.expandBalance:
									ProfitAndLossPartTwo.this.item = item;
									if (item.getTitle().toString()
											.equalsIgnoreCase("Detailed")) {
										for (int i = 0; i < rightHeaders.length; i++) {
											lstRightSideBalanceSheet
													.expandGroup(i);
										}

										for (int i = 0; i < leftHeaders.length; i++) {
											lstLeftSideBalanceSheet
													.expandGroup(i);
										}

										item.setTitle("Summarized ");
									} else {
										for (int i = 0; i < rightHeaders.length; i++) {
											lstRightSideBalanceSheet
													.collapseGroup(i);
										}

										for (int i = 0; i < leftHeaders.length; i++) {
											lstLeftSideBalanceSheet
													.collapseGroup(i);
										}

										item.setTitle("Detailed");
									}
									break;
								default:
									consumed = false;
									break;
								}
								return consumed;
							}
						});
						popup.show();
					}
				});
		// instance is set only after both listeners are attached.
		instance=this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Restores the range from onCreate into the shared fields, undoing any range chosen in the
		// dialog.
		Constants.dateRangeStart = tempStartDate;
		Constants.dateRangeFinish = tempEndDate;
		// Cleared only when it still points at this screen, so destroying an older screen leaves a
		// newer one reachable.
		if (instance == this) {
			instance = null;
		}
	}

	// Collects a start and end date as dd/MM/yyyy, stores them in Constants as yyyy-MM-dd and
	// rebuilds the report. Both pickers open on today's date.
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

		// Local formatter for the two text fields; both pickers write dd/MM/yyyy, the format the
		// OK handler converts from.
		final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

		edtStartDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final DatePickerDialog dateDialog = new DatePickerDialog(
						ProfitAndLossPartTwo.this,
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

				// The start picker cannot go before the books' beginning date, which the database
				// returns as yyyy-MM-dd; a ParseException leaves the picker without a minimum.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				try {
					Date inputDate = dateFormat.parse(new DBHandler(
							ProfitAndLossPartTwo.this).getBooksBeginingDate());
					dateDialog.getDatePicker().setMinDate(inputDate.getTime());
					dateDialog.getDatePicker().setMinDate(inputDate.getTime());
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
						ProfitAndLossPartTwo.this,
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

				// The end picker's minimum is the chosen start date. An empty start field fails to
				// parse and is only logged, and in that case the picker is not shown at all.
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
				try {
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
					Toast.makeText(ProfitAndLossPartTwo.this,
							"Please select starting date", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		dialog.setPositiveButton("Ok", new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				// Both dates must be filled; otherwise OK does nothing and the dialog stays open.
				if (!edtStartDate.getText().toString().isEmpty()
						&& !edtFinishDate.getText().toString().isEmpty()) {
					Constants.dateRangeStart = Utils.formatDate(edtStartDate
							.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd");
					Constants.dateRangeFinish = Utils
							.formatDate(edtFinishDate.getText().toString(),
									"dd/MM/yyyy", "yyyy-MM-dd");

					tvPeriod.setText("Curr. Period "
							+ Utils.formatDate(Constants.dateRangeStart,
									"yyyy-MM-dd", "dd/MM/yyyy"));
					tvPeriod.setText(tvPeriod.getText().toString()
							+ " to "
							+ Utils.formatDate(Constants.dateRangeFinish,
									"yyyy-MM-dd", "dd/MM/yyyy"));
					// Calls onResume directly so the headers, lists and totals are rebuilt for the
					// new range.
					onResume();
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The previous build inserted Opening Stock, Closing Stock, gross rows and moved groups
		// into both arrays; resetting them keeps those rows from piling up on every resume.
		leftHeaders = new String[] { "Purchase Accounts", "Direct Expenses",
				"Indirect Expenses" };
		rightHeaders = new String[] { "Sales Accounts", "Direct Incomes",
				"Indirect Income" };
		// Order matters: setBottomViews creates the adapters that setAdapters binds,
		// calculateGross inserts rows into those adapters and resets the totals, and
		// setOpeningBalanceDifference then adds the net result to those totals.
		initialization();
		try {
			setBottomViews();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		setAdapters();
		calculateGross();
		setOpeningBalanceDifference();
		retainExpandableListViewState();
	}
	
	// Splits the statement at the gross line. The first three left amounts and the right amounts
	// up to Closing Stock form the trading part, and their difference is carried down as a pair of
	// rows on each side.
	private void calculateGross(){
		
		totalRight = 0;
		totalLeft = 0;
		float left=0,right=0;
		// Indexes 0 to 2 hold Opening Stock and the next two left groups, normally Purchase
		// Accounts and Direct Expenses.
		for (int i = 0; i < 3; i++) {
			left += adapterSideOne.getAmounts().get(i);
		}
		
		int closingStockIndex = ArrayUtils.indexOf(rightHeaders, "Closing Stock");
		for (int i = 0; i <= closingStockIndex; i++) {
			// Income totals are kept at or below zero. The right groups up to "Closing Stock" count,
			// and "Closing Stock" is subtracted, which adds its magnitude when that stored value is positive.
			if(i==closingStockIndex){
				right-=adapterSideTwo.getAmounts().get(i);
			}else{
				right +=  adapterSideTwo.getAmounts().get(i);
			}
		}
		// Example: left = 500 + 3000 + 200 = 3700 and right = -4000 + -500 - 800 = -5300, so gross
		// = 3700 - 5300 = -1600, a gross profit of 1600.
		gross=Math.abs(left)-Math.abs(right);
		// Gross profit: the left side gets "Gross Profit" (1600 in the example) and a blank row
		// holding the trading total |right| (5300), both placed before Indirect Expenses when that
		// is the last group, otherwise appended.
		if(gross<0){
			if(leftHeaders[leftHeaders.length-1].equalsIgnoreCase("Indirect Expenses")){
				leftHeaders=(String[]) ArrayUtils.add(leftHeaders, leftHeaders.length-1, "Gross Profit" );
				leftHeaders=(String[]) ArrayUtils.add(leftHeaders, leftHeaders.length-1, " " );
			}else{
				leftHeaders=(String[]) ArrayUtils.add(leftHeaders, leftHeaders.length, "Gross Profit" );
				leftHeaders=(String[]) ArrayUtils.add(leftHeaders, leftHeaders.length, " " );
			}
			
			// The right side gets a blank row with the same 5300 right after Closing Stock, then
			// "Gross Profit b/f " carrying 1600 into the lower part. Headers are inserted first so
			// indexOf finds the new positions.
			rightHeaders=(String[]) ArrayUtils.add(rightHeaders, ArrayUtils.indexOf(rightHeaders, "Closing Stock")+1, " " );
			rightHeaders=(String[]) ArrayUtils.add(rightHeaders, ArrayUtils.indexOf(rightHeaders, "Closing Stock")+2, "Gross Profit b/f " );
			
			adapterSideOne.setHeaders(leftHeaders);
			// Each amount insert is paired with an empty data list at the same index, keeping
			// headers, amounts and data the same length for the adapter.
			adapterSideOne.getAmounts().add(ArrayUtils.indexOf(leftHeaders, "Gross Profit"), (float) Math.abs(gross));
			adapterSideOne.getData().add(ArrayUtils.indexOf(leftHeaders, "Gross Profit"), new ArrayList<HashMap<String,String>>());
			adapterSideOne.getAmounts().add(ArrayUtils.indexOf(leftHeaders, "Gross Profit")+1, (float) Math.abs(right));
			adapterSideOne.getData().add(ArrayUtils.indexOf(leftHeaders, "Gross Profit")+1, new ArrayList<HashMap<String,String>>());
			adapterSideOne.updateResults();
			// totalLeft takes the last left amount unless the last row is the blank one, which
			// happens when Indirect Expenses was not the last group.
			if (!adapterSideOne.getHeaders()[adapterSideOne.getHeaders().length-1].equalsIgnoreCase(" ")) {
				totalLeft+=adapterSideOne.getAmounts().get(adapterSideOne.getAmounts().size()-1);
			}
			
			adapterSideTwo.setHeaders(rightHeaders);
			adapterSideTwo.getAmounts().add(ArrayUtils.indexOf(rightHeaders, "Closing Stock")+1, (float) Math.abs(right));
			adapterSideTwo.getData().add(ArrayUtils.indexOf(rightHeaders, "Closing Stock")+1, new ArrayList<HashMap<String,String>>());
			adapterSideTwo.getAmounts().add(ArrayUtils.indexOf(rightHeaders, "Closing Stock")+2, (float) Math.abs(gross));
			adapterSideTwo.getData().add(ArrayUtils.indexOf(rightHeaders, "Closing Stock")+2, new ArrayList<HashMap<String,String>>());
			adapterSideTwo.updateResults();
			totalRight+=Math.abs(gross);
		}
		
		// Gross loss, e.g. left 3700 and right -3000 give gross = 700: the right side gets "Gross
		// Loss c/o" 700 and a blank row holding |left| = 3700, and the left side gets the same
		// blank 3700 row and then "Gross Loss b/f" 700 before its last group. When gross is
		// exactly zero neither branch runs.
		if(gross>0){
			if(rightHeaders[rightHeaders.length-1].equalsIgnoreCase("Indirect Income")){
				rightHeaders=(String[]) ArrayUtils.add(rightHeaders, rightHeaders.length-1, "Gross Loss c/o" );
				rightHeaders=(String[]) ArrayUtils.add(rightHeaders, rightHeaders.length-1, " " );
			}else{
				rightHeaders=(String[]) ArrayUtils.add(rightHeaders, rightHeaders.length, "Gross Loss c/o" );
				rightHeaders=(String[]) ArrayUtils.add(rightHeaders, rightHeaders.length, " " );
			}
			
			// Both left rows go before the last left header, blank first and "Gross Loss b/f"
			// second.
			leftHeaders=(String[]) ArrayUtils.add(leftHeaders, leftHeaders.length-1, " " );
			leftHeaders=(String[]) ArrayUtils.add(leftHeaders, leftHeaders.length-1, "Gross Loss b/f" );
			adapterSideTwo.setHeaders(rightHeaders);
			adapterSideTwo.getAmounts().add(ArrayUtils.indexOf(rightHeaders, "Closing Stock")+1, (float) Math.abs(gross));
			adapterSideTwo.getData().add(ArrayUtils.indexOf(rightHeaders, "Closing Stock")+1, new ArrayList<HashMap<String,String>>());
			adapterSideTwo.getAmounts().add(ArrayUtils.indexOf(rightHeaders, "Closing Stock")+2, (float) Math.abs(left));
			adapterSideTwo.getData().add(ArrayUtils.indexOf(rightHeaders, "Closing Stock")+2, new ArrayList<HashMap<String,String>>());
			// totalRight takes the last right amount unless the last row is the blank one, which
			// happens when Indirect Income was not the last group.
			if (!adapterSideTwo.getHeaders()[adapterSideTwo.getHeaders().length-1].equalsIgnoreCase(" ")) {
				totalRight+=adapterSideTwo.getAmounts().get(adapterSideTwo.getAmounts().size()-1);
			}
			
			
			// The amounts are placed at the positions of the blank row and "Gross Loss b/f", so
			// they line up with the new headers.
			adapterSideOne.getAmounts().add(ArrayUtils.indexOf(leftHeaders, " "), (float) Math.abs(left));
			adapterSideOne.getData().add(ArrayUtils.indexOf(leftHeaders, " "), new ArrayList<HashMap<String,String>>());
			adapterSideOne.setHeaders(leftHeaders);
			adapterSideOne.getAmounts().add(ArrayUtils.indexOf(leftHeaders, "Gross Loss b/f"), (float) Math.abs(gross));
			adapterSideOne.getData().add(ArrayUtils.indexOf(leftHeaders, "Gross Loss b/f"), new ArrayList<HashMap<String,String>>());
			adapterSideOne.updateResults();
			totalLeft+=Math.abs(gross);
		}
		
	}
	
	// Reapplies the expand state after new adapters are bound. A stored title other than
	// "Detailed" means the lists were last expanded, so every group is expanded again; with no
	// stored item the lists keep their freshly bound state.
	private void retainExpandableListViewState(){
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

	// Offers the same actions as the popup menu, reached from the action bar.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = true;
		switch (item.getItemId()) {
		case R.id.exportAsPdfMenuBalance:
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
					Toast.makeText(
							ProfitAndLossPartTwo.this,
							"Please install pdf reader to read pdf",
							Toast.LENGTH_SHORT).show();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (DocumentException e) {
				e.printStackTrace();
			}

			break;

		case R.id.exportAsPdfAndMailMenuBalance:
			try {
				generatePdf();
			} catch (IOException e) {
				e.printStackTrace();
				break;
			} catch (DocumentException e) {
				e.printStackTrace();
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
			generateExcel();
			break;
		case R.id.mailExcel:
			File excelFile = generateExcel();
			if (excelFile == null) {
				break;
			}
			Intent intent1 = new Intent(Intent.ACTION_SEND,
					Uri.parse("mailto:"));
			intent1.setType("text/plain");
			intent1.putExtra(Intent.EXTRA_SUBJECT,
					"Excel Report");
			intent1.putExtra(Intent.EXTRA_TEXT, "");
			intent1.putExtra(Intent.EXTRA_STREAM,
					Uri.fromFile(excelFile));
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent1);
			break;

		case R.id.expandBalance:
			// The action-bar item first copies the stored item's title, so toggling from either
			// menu continues the same state.
			if (this.item != null) {
			item.setTitle(this.item.getTitle().toString());
			}
			this.item = item;
			if (item.getTitle().toString()
					.equalsIgnoreCase("Detailed")) {
				for (int i = 0; i < rightHeaders.length; i++) {
					lstRightSideBalanceSheet
							.expandGroup(i);
				}

				for (int i = 0; i < leftHeaders.length; i++) {
					lstLeftSideBalanceSheet
							.expandGroup(i);
				}

				item.setTitle("Summarized ");
			} else {
				for (int i = 0; i < rightHeaders.length; i++) {
					lstRightSideBalanceSheet
							.collapseGroup(i);
				}

				for (int i = 0; i < leftHeaders.length; i++) {
					lstLeftSideBalanceSheet
							.collapseGroup(i);
				}

				item.setTitle("Detailed");
			}
			break;

		default:
			consumed = super.onOptionsItemSelected(item);
		}
		return consumed;
	}
	
	// Writes the statement to a new .xls named with the current time in the company folder and
	// returns it, or null on any failure. Columns 0 and 1 hold left particulars and amounts,
	// columns 2 and 3 the right ones.
	private File generateExcel() {
		File excelFile = null;
		File file = new File(Constants.TOMPA_LOCATION + "/"
				+ Constants.companyName);
		// mkdir creates only the last folder, so the location folder must already exist; otherwise
		// writing the workbook fails and null is returned.
		if (!file.isDirectory()) {
			file.mkdir();
		}
		excelFile = new File(file, "Profit And Loss" + System.currentTimeMillis() + ".xls");
		int row = 0;

		WorkbookSettings workbookSettings = new WorkbookSettings();
		workbookSettings.setLocale(new Locale("en", "EN"));

		WritableWorkbook workbook = null;
		try {
			workbook = Workbook.createWorkbook(excelFile, workbookSettings);
			WritableSheet sheet = workbook.createSheet("Sheet 1", 0);
			// Title rows span columns 0 to 4 and each advances row, so the table starts below
			// three title rows, or four with the address.
			sheet.mergeCells(0, row, 4, row);
			sheet.addCell(new Label(0, row++, Constants.companyName));
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(this);
			if (sp.getBoolean("add_show", false)) {
				sheet.mergeCells(0, row, 4, row);
				sheet.addCell(new Label(0, row++, "Company Address: " + new DBHandler(this).getCompanyAddress()));
			}
			sheet.mergeCells(0, row, 4, row);
			sheet.addCell(new Label(0, row++, "Profit And Loss"));
			sheet.mergeCells(0, row, 4, row);
			sheet.addCell(new Label(0, row++, tvPeriod.getText().toString()));
			// Loops over the larger group count. A group index with no group on one side gets blank cells.
			for (int i = 0; i < Math.max(leftHeaders.length, rightHeaders.length); i++) {
				try {
				// A fresh group view (null convertView) is built for index i and its title and
				// amount text copied; the amount loses leading spaces and goes through
				// Utils.formatMoneyToAmount so the cell is numeric.
				View v = adapterSideOne.getGroupView(i, true, null, lstLeftSideBalanceSheet);
				TextView tvHead = (TextView) v.findViewById(R.id.tvTitleBalanceSheetHeader);
				TextView tvAmount = (TextView) v.findViewById(R.id.tvAmountBalanceSheetHeader);
				sheet.addCell(new Label(0, row, tvHead.getText().toString()));
				String debit = tvAmount.getText().toString().replaceAll("^\\s+", "");
				sheet.addCell(new Number(1, row, Double.parseDouble(Utils.formatMoneyToAmount(debit))));
				} catch (NullPointerException | ArrayIndexOutOfBoundsException e) {
					sheet.addCell(new Label(0, row,""));
					sheet.addCell(new Label(1, row,""));
				}
				
				try {
				View v = adapterSideTwo.getGroupView(i, true, null, lstRightSideBalanceSheet);
				TextView tvHead = (TextView) v.findViewById(R.id.tvTitleBalanceSheetHeader);
				TextView tvAmount = (TextView) v.findViewById(R.id.tvAmountBalanceSheetHeader);
				sheet.addCell(new Label(2, row, tvHead.getText().toString()));
				String debit = tvAmount.getText().toString().replaceAll("^\\s+", "");
				sheet.addCell(new Number(3, row, Double.parseDouble(Utils.formatMoneyToAmount(debit))));
				} catch (NullPointerException | ArrayIndexOutOfBoundsException e) {
					sheet.addCell(new Label(2, row,""));
					sheet.addCell(new Label(3, row,""));
				}
				// Child row count for the group pair: if one side's count throws, the other side's
				// count is used; if neither throws, the larger one. Example: 3 left and 5 right
				// children give 5 rows, with left cells blank when getChildView returns null or
				// throws.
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
					// The group row is finished here, so children start on the next row.
					row++;
					for (int j = 0; j < endLoop; j++) {
						try {
						View v = adapterSideOne.getChildView(i, j,j == adapterSideOne.getChildrenCount(i) - 1, null, lstLeftSideBalanceSheet);
						if (v != null) {
							TextView tvAmount = (TextView) v.findViewById(R.id.tvAmountProfitAndLoss);
							TextView tvParticulars = (TextView) v.findViewById(R.id.tvParticularsProfitAndLoss);
							sheet.addCell(new Label(0, row, tvParticulars.getText().toString()));
							String debit = tvAmount.getText().toString().replaceAll("^\\s+", "");
							sheet.addCell(new Number(1, row, Double.parseDouble(Utils.formatMoneyToAmount(debit))));
						} else {
							sheet.addCell(new Label(0, row,""));
							sheet.addCell(new Label(1, row,""));
						}
						
						} catch (NullPointerException | IndexOutOfBoundsException e) {
							sheet.addCell(new Label(0, row,""));
							sheet.addCell(new Label(1, row,""));
						}
						
						try {
						View v = adapterSideTwo.getChildView(i, j,j == adapterSideTwo.getChildrenCount(i) - 1, null, lstRightSideBalanceSheet);
						if (v != null) {
							TextView tvAmount = (TextView) v.findViewById(R.id.tvAmountProfitAndLoss);
							TextView tvParticulars = (TextView) v.findViewById(R.id.tvParticularsProfitAndLoss);
							sheet.addCell(new Label(2, row, tvParticulars.getText().toString()));
							String debit = tvAmount.getText().toString().replaceAll("^\\s+", "");
							sheet.addCell(new Number(3, row, Double.parseDouble(Utils.formatMoneyToAmount(debit))));
						} else {
							sheet.addCell(new Label(2, row,""));
							sheet.addCell(new Label(3, row,""));
						}
						} catch (NullPointerException | IndexOutOfBoundsException e) {
							sheet.addCell(new Label(2, row,""));
							sheet.addCell(new Label(3, row,""));
						}
						row++;
					}
			}
			// An empty net loss text puts a Net Profit row on the left; otherwise the Net Loss row
			// goes on the right with the left cells blank.
			if(tvNetLoss.getText().toString().isEmpty()){
				sheet.addCell(new Label(0, row, "Net Profit"));
				String debit = tvNetProfit.getText().toString().replaceAll("^\\s+", "");
				sheet.addCell(new Number(1, row, Double.parseDouble(Utils.formatMoneyToAmount(debit))));
				sheet.addCell(new Label(2, row,""));
				sheet.addCell(new Label(3, row,""));
				row++;
			}else{
				sheet.addCell(new Label(0, row,""));
				sheet.addCell(new Label(1, row,""));
				sheet.addCell(new Label(2, row, "Net Loss"));
				String debit = tvNetLoss.getText().toString().replaceAll("^\\s+", "");
				sheet.addCell(new Number(3, row, Double.parseDouble(Utils.formatMoneyToAmount(debit))));
				row++;
			}
			
			// Footer totals come from the on-screen total labels, which
			// setOpeningBalanceDifference sets to the same larger figure.
			String debit = tvPurchaseTotal.getText().toString().replaceAll("^\\s+", "");
			sheet.addCell(new Label(0, row, "Total"));
			sheet.addCell(new Number(1, row, Double.parseDouble(Utils.formatMoneyToAmount(debit))));
			sheet.addCell(new Label(2, row, "Total"));
			debit = tvSalesTotal.getText().toString().replaceAll("^\\s+", "");
			sheet.addCell(new Number(3, row, Double.parseDouble(Utils.formatMoneyToAmount(debit))));
			workbook.write();
			workbook.close();
			Toast.makeText(this, "Excel sheet successfully generated", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Utils.closeQuietly(workbook);
			Toast.makeText(this,
					"Error while creating excel sheet", Toast.LENGTH_LONG)
					.show();
			return null;
		}
		// The file is returned only when writing succeeded; otherwise null is returned and the
		// mail action sends nothing.
		return excelFile;
	}

	// Writes the statement to ProfitAndLoss.pdf in the company folder and leaves that File in
	// pdfFile. Errors propagate to the caller, and the stream is closed in every case.
	private void generatePdf() throws IOException, DocumentException {

		File file = new File(Constants.TOMPA_LOCATION + "/"
				+ Constants.companyName);
		if (!file.exists()) {
			file.mkdir();
		}
		pdfFile = new File(file, "ProfitAndLoss.pdf");
		OutputStream os = null;
		// createNewFile runs only for a missing file; FileOutputStream truncates an existing one,
		// so each export replaces the previous PDF.
		if (!pdfFile.exists()) {
			pdfFile.createNewFile();
			os = new FileOutputStream(pdfFile);
		} else {
			os = new FileOutputStream(pdfFile);
		}
		try {

		Font boldFont = new Font(FontFamily.TIMES_ROMAN, 18, Font.BOLD);
		Font headerFont = new Font(FontFamily.TIMES_ROMAN, 13, Font.BOLD);
		Font bottomFont = new Font(FontFamily.TIMES_ROMAN, 12, Font.ITALIC);
		Font cellFont = new Font(FontFamily.TIMES_ROMAN, 12);
		Font normalFont = new Font(FontFamily.TIMES_ROMAN, 13, Font.ITALIC);

		Document doc = new Document(PageSize.A4);
		// The four-column table fills row by row, every four added cells forming a row, so each
		// side must add exactly two cells per row, blanks included, or later cells shift into the
		// wrong columns.
		PdfPTable table = new PdfPTable(4);
		// The writer must be attached before doc.open so the content reaches os.
		PdfWriter.getInstance(doc, os);
		doc.open();

		Paragraph p = new Paragraph(Constants.companyName, boldFont);
		p.setAlignment(Element.ALIGN_CENTER);
		doc.add(p);
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		if (sp.getBoolean("add_show", false)) {
			p = new Paragraph("Address: " + new DBHandler(this).getCompanyAddress());
			p.setAlignment(Element.ALIGN_CENTER);
			doc.add(p);
		}

		p = new Paragraph("Profit & Loss", headerFont);
		p.setAlignment(Element.ALIGN_CENTER);
		doc.add(p);

		p = new Paragraph(tvPeriod.getText().toString(), normalFont);
		p.setAlignment(Element.ALIGN_CENTER);
		doc.add(p);

		table.setSpacingBefore(20);
		table.setSpacingAfter(20);
		table.setWidthPercentage(100);
		table.setWidths(new float[] { 1, 1, 1, 1 });
		table.addCell(new Phrase("Particulars", headerFont));
		table.addCell(new Phrase("Amount", headerFont));
		table.addCell(new Phrase("Particulars", headerFont));
		table.addCell(new Phrase("Amount", headerFont));
		for (int i = 0; i < Math.max(leftHeaders.length, rightHeaders.length); i++) {
			try {
			View v = adapterSideOne.getGroupView(i, true, null, lstLeftSideBalanceSheet);
			TextView tvHead = (TextView) v.findViewById(R.id.tvTitleBalanceSheetHeader);
			TextView tvAmount = (TextView) v.findViewById(R.id.tvAmountBalanceSheetHeader);
			table.addCell(new Phrase(tvHead.getText().toString(), headerFont));
			PdfPCell cell = new PdfPCell(new Phrase(tvAmount.getText().toString(), headerFont));
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			table.addCell(cell);
			} catch (NullPointerException | ArrayIndexOutOfBoundsException e) {
				table.addCell(new Phrase("", cellFont));
				table.addCell(new Phrase("", cellFont));
			}
			try {
			View v = adapterSideTwo.getGroupView(i, true, null, lstRightSideBalanceSheet);
			TextView tvHead = (TextView) v.findViewById(R.id.tvTitleBalanceSheetHeader);
			TextView tvAmount = (TextView) v.findViewById(R.id.tvAmountBalanceSheetHeader);
			table.addCell(new Phrase(tvHead.getText().toString(), headerFont));
			PdfPCell cell = new PdfPCell(new Phrase(tvAmount.getText().toString(), headerFont));
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			table.addCell(cell);
			} catch (NullPointerException | ArrayIndexOutOfBoundsException e) {
				table.addCell(new Phrase("", cellFont));
				table.addCell(new Phrase("", cellFont));
			}
			// Same child row count rule as in generateExcel; the larger count decides how many
			// rows the group pair takes.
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
					try {
					View v = adapterSideOne.getChildView(i, j,j == adapterSideOne.getChildrenCount(i) - 1, null, lstLeftSideBalanceSheet);
					if (v != null) {
						TextView tvAmount = (TextView) v.findViewById(R.id.tvAmountProfitAndLoss);
						TextView tvParticulars = (TextView) v.findViewById(R.id.tvParticularsProfitAndLoss);
						table.addCell(new Phrase(tvParticulars.getText().toString(), cellFont));
						PdfPCell cell = new PdfPCell(new Phrase(tvAmount.getText().toString(), cellFont));
						cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
						table.addCell(cell);
					} else {
						table.addCell(new Phrase("", cellFont));
						table.addCell(new Phrase("", cellFont));
					}
					
					} catch (NullPointerException | IndexOutOfBoundsException e) {
						table.addCell(new Phrase("", cellFont));
						table.addCell(new Phrase("", cellFont));
					}
					
					try {
					View v = adapterSideTwo.getChildView(i, j,j == adapterSideTwo.getChildrenCount(i) - 1, null, lstRightSideBalanceSheet);
					if (v != null) {
						TextView tvAmount = (TextView) v.findViewById(R.id.tvAmountProfitAndLoss);
						TextView tvParticulars = (TextView) v.findViewById(R.id.tvParticularsProfitAndLoss);
						table.addCell(new Phrase(tvParticulars.getText().toString(), cellFont));
						PdfPCell cell = new PdfPCell(new Phrase(tvAmount.getText().toString(), cellFont));
						cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
						table.addCell(cell);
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
		
		// Same rule as the Excel export: an empty net loss text gives a left Net Profit row,
		// otherwise a right Net Loss row, each padded to four cells.
		if(tvNetLoss.getText().toString().isEmpty()){
			table.addCell(new Phrase("Net Profit", cellFont));
			PdfPCell cell = new PdfPCell(new Phrase(tvNetProfit.getText()
					.toString(), cellFont));
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			table.addCell(cell);
			table.addCell(new Phrase("", cellFont));
			table.addCell(new Phrase("", cellFont));
		}else{
			table.addCell(new Phrase("", cellFont));
			table.addCell(new Phrase("", cellFont));
			table.addCell(new Phrase("Net Loss", cellFont));
			PdfPCell cell = new PdfPCell(new Phrase(tvNetLoss.getText()
					.toString(), cellFont));
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			table.addCell(cell);
		}

		

		// The footer repeats the two total labels in italics, one per side.
		PdfPCell cell = new PdfPCell(new Phrase(tvPurchaseTotal.getText()
				.toString(), bottomFont));
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		table.addCell(new Phrase("Total", bottomFont));
		table.addCell(cell);
		PdfPCell cell1 = new PdfPCell(new Phrase(tvSalesTotal.getText()
				.toString(), bottomFont));
		cell1.setHorizontalAlignment(Element.ALIGN_RIGHT);
		table.addCell(new Phrase("Total", bottomFont));
		table.addCell(cell1);

		doc.add(table);
		// Closing the document completes the PDF; os is still closed in finally if building the
		// table throws.
		doc.close();
		} finally {
		os.close();
		}

	}

	// Adds the net result row and sets both footer totals. The net figure comes from
	// ProfitAndLoss.getLossOrProfit; on a ParseException it is logged and diference keeps its
	// previous value.
	private void setOpeningBalanceDifference() {

		float totalSideLeft = 0, totalSideRight = 0;
		for (int i = 0; i < adapterSideOne.getAmounts().size(); i++) {
			totalSideLeft += adapterSideOne.getAmounts().get(i);
		}
		for (int i = 0; i < adapterSideTwo.getAmounts().size(); i++) {
			if(i==2){
				totalSideRight-=adapterSideTwo.getAmounts().get(i);
			}else{
				totalSideRight +=  adapterSideTwo.getAmounts().get(i);
			}
		}

		try {
			diference = new ProfitAndLoss().getLossOrProfit(this);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Below zero is a net profit shown on the left and its magnitude added to totalLeft, e.g.
		// -250 adds 250; above zero is a net loss shown on the right and added to totalRight; zero
		// hides both rows.
		if (diference < 0) {
			totalLeft -= diference;
			tvNetProfit.setText("" + Utils.formatMoney(Math.abs(diference)));
			tvNetLoss.setText("");
			hsvNetLoss.setVisibility(View.GONE);
			hsvNetProfit.setVisibility(View.VISIBLE);
		} else if (diference > 0) {
			totalRight += diference;
			tvNetLoss.setText("" + Utils.formatMoney(Math.abs(diference)));
			hsvNetProfit.setVisibility(View.GONE);
			hsvNetLoss.setVisibility(View.VISIBLE);
		}else{
			hsvNetLoss.setVisibility(View.GONE);
			hsvNetProfit.setVisibility(View.GONE);
		}

		// Both footers show the larger total, e.g. totalLeft 2000 and totalRight 1850 put 2000 on
		// both sides.
		if (totalLeft > totalRight) {
			tvPurchaseTotal.setText(""
					+ Utils.formatMoney(totalLeft));
			tvSalesTotal.setText("" + Utils.formatMoney(totalLeft));
		} else {
			tvPurchaseTotal.setText(""
					+ Utils.formatMoney(totalRight));
			tvSalesTotal.setText("" + Utils.formatMoney(totalRight));
		}
	}

	// Builds both adapters: loads the stock figures, runs the expense pass, prepends Opening Stock
	// and creates adapterSideOne, then runs the income pass and inserts Closing Stock before
	// creating adapterSideTwo. calculateGross relies on this layout.
	private void setBottomViews() throws ParseException {

		openingStockInHand = 0;
		clsoingStock = 0;
		totalLeft = 0;
		totalRight = 0;
		ArrayList<HashMap<String, String>> openingStocks = new ArrayList<HashMap<String, String>>(), closingStock = new ArrayList<HashMap<String, String>>();

		// Without the inventory preference, stock comes from profit and loss stock rows, each
		// summed and tagged with its side; with it, opening stock is a single database figure and
		// closing stock the sum of the closing rows.
		if (!PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("include_inventory_in_final_reports", false)) {
			openingStocks = new DBHandler(this)
					.getOpeningProfitAndLossStocks();
			closingStock = new DBHandler(this)
					.getClosingProfitAndLossStocks();
			for (int i = 0; i < openingStocks.size(); i++) {
				openingStockInHand += Float.valueOf(openingStocks.get(i).get(
						AMOUNT));
				openingStocks.get(i).put("creditDebit", "left");
			}

			for (int i = 0; i < closingStock.size(); i++) {
				clsoingStock += Float.valueOf(closingStock.get(i).get(AMOUNT));
				closingStock.get(i).put("creditDebit", "right");
			}
		} else {
			openingStocks = new DBHandler(this).getOpeningStockItems();
			closingStock = new DBHandler(this).getClosingAmount();
			for (int i = 0; i < closingStock.size(); i++) {
				clsoingStock += Float.parseFloat(closingStock.get(
						i).get(AMOUNT));
			}
			
			openingStockInHand = new DBHandler(this).getOpeningStock();
		}
		// calculateAmount(0) must run before Opening Stock is added, since it rebuilds amounts and
		// leftData from leftHeaders; the stock entry then goes to index 0 of all three.
		calculateAmount(0);
		leftHeaders = (String[]) ArrayUtils.add(leftHeaders, 0,
				"Opening Stock");
		amounts.add(ArrayUtils.indexOf(leftHeaders, "Opening Stock"),
				openingStockInHand);
		leftData.add(ArrayUtils.indexOf(leftHeaders, "Opening Stock"),
				openingStocks);
		
		for (int i = 0; i < amounts.size(); i++) {
			if(i!=0){
				totalLeft += amounts.get(i);
			}else{
				totalLeft += Math.abs(totalLeft+=amounts.get(i));
			}
		}

		adapterSideOne = new BalanceSheetAdapter(leftHeaders, amounts,
				leftData, this);

		amounts = new ArrayList<Float>();
		leftData = new ArrayList<ArrayList<HashMap<String, String>>>();
		calculateAmount(1);
		// When an income group moved left, the nested expense pass replaced amounts and leftData
		// and pushed new lists into adapterSideOne, so the income lists are restored from the temp
		// copies and Opening Stock is written back over whatever that pass computed at its index.
		if (isRecalculationNeeded) {
			amounts=tempAmounts;
			leftData=tempLeftData;
			adapterSideOne.getAmounts().set(ArrayUtils.indexOf(leftHeaders, "Opening Stock"), openingStockInHand);
			adapterSideOne.getData().set(ArrayUtils.indexOf(leftHeaders, "Opening Stock"), openingStocks);
		}
		// Closing Stock goes before the last right header, e.g. [Sales Accounts, Direct Incomes,
		// Indirect Income] becomes [Sales Accounts, Direct Incomes, Closing Stock, Indirect
		// Income], putting it at index 2.
		rightHeaders = (String[]) ArrayUtils.add(rightHeaders,
				rightHeaders.length - 1, "Closing Stock");
		amounts.add(ArrayUtils.indexOf(rightHeaders, "Closing Stock"),
				clsoingStock);
		leftData.add(ArrayUtils.indexOf(rightHeaders, "Closing Stock"),
				closingStock);
		
		for (int i = 0; i < amounts.size(); i++) {
			if(i==2){
				totalRight -= Math.abs(amounts.get(i));
			}else{
				totalRight += amounts.get(i);
			}
			
		}

		adapterSideTwo = new BalanceSheetAdapter(rightHeaders, amounts,
				leftData, this);
		
	}

	private void setAdapters() {
		lstLeftSideBalanceSheet.setAdapter(adapterSideOne);
		lstRightSideBalanceSheet.setAdapter(adapterSideTwo);

	}

	// Totals every group of one side: offset 0 is the expense side over leftHeaders, offset 1 the
	// income side over rightHeaders. For each header it fetches the group's ledgers, lets
	// calculateByLedger add one row per ledger to temp, then sums temp into amounts.
	private void calculateAmount(int offset) {

		leftData = new ArrayList<ArrayList<HashMap<String, String>>>();
		amounts = new ArrayList<Float>();

		if (offset == 0) {
			// changedHeader starts as the same array, but ArrayUtils.remove returns a new one, so
			// removing a group does not disturb the loop over leftHeaders.
			String changedHeader[]=leftHeaders;
			for (int i = 0; i < leftHeaders.length; i++) {

				allLedgers = new DBHandler(this)
						.profitAndLossLedgers(leftHeaders[i]);
				temp = new ArrayList<HashMap<String, String>>();

				for (int k = 0; k < allLedgers.size(); k++) {
					calculateByLedger(allLedgers.get(k), offset);

				}
				float total = calculateHeaderAmount(temp);
				
				// Zero counts as a normal expense total. A moved group's rows are dropped here and
				// the group is totalled again from its ledgers when the income pass reaches it.
				if (total>=0) {
					leftData.add(temp);
					amounts.add(total);
				} else {
					// a negative expense group is shown on the income side
					if(leftHeaders[i].equalsIgnoreCase("Indirect Expenses")){
						// Indirect Expenses is appended at the end of rightHeaders; any other
						// moved group goes to the front.
						rightHeaders=(String[]) ArrayUtils.add(rightHeaders, leftHeaders[i] );
					}else{
						rightHeaders=(String[]) ArrayUtils.add(rightHeaders, 0, leftHeaders[i] );
					}
					changedHeader=(String[]) ArrayUtils.remove(changedHeader, ArrayUtils.indexOf(changedHeader, leftHeaders[i]));
				}
			}
			leftHeaders=changedHeader;

			// Unless the zero_balance preference is on, ledgers whose balance is exactly 0 are
			// dropped after totalling; j-- makes up for the shift after each remove so the next
			// row is not skipped.
			if (!PreferenceManager.getDefaultSharedPreferences(this)
					.getBoolean("zero_balance", false)) {
				for (int i = 0; i < leftHeaders.length; i++) {

					for (int j = 0; j < leftData.get(i)
							.size(); j++) {
						if (Float.valueOf(leftData.get(i).get(j)
								.get(AMOUNT)) == 0) {
							leftData.get(i).remove(j);
							j--;
						}
					}
				}
			}
			// On the nested pass started by the income side, the new headers and lists replace
			// those in adapterSideOne, which already exists by then.
			if (isRecalculationNeeded) {
				
				for (int i = 0; i < rightHeaders.length; i++) {
				}
				
				adapterSideOne.setAmounts(amounts);
				adapterSideOne.setHeaders(leftHeaders);
				adapterSideOne.setData(leftData);
				adapterSideOne.updateResults();
			}

		} else {
			String changedHeader[]=rightHeaders;
			for (int i = 0; i < rightHeaders.length; i++) {

				allLedgers = new DBHandler(this)
						.profitAndLossLedgers(rightHeaders[i]);
				temp = new ArrayList<HashMap<String, String>>();

				for (int k = 0; k < allLedgers.size(); k++) {
					calculateByLedger(allLedgers.get(k), offset);
				}
				float total = calculateHeaderAmount(temp);
				// Income groups stay when zero or a credit (negative); a positive one moves to
				// leftHeaders at index 1, or to the end for Indirect Income.
				if (total<=0) {
					leftData.add(temp);
					amounts.add(total);
				} else {
					// a positive income group is shown on the expense side
					if(!rightHeaders[i].equalsIgnoreCase("Indirect Income")){
						leftHeaders=(String[]) ArrayUtils.add(leftHeaders, 1, rightHeaders[i] );
					}else{
						leftHeaders=(String[]) ArrayUtils.add(leftHeaders, rightHeaders[i] );
					}
					changedHeader=(String[]) ArrayUtils.remove(changedHeader, ArrayUtils.indexOf(changedHeader, rightHeaders[i]));
					isRecalculationNeeded=true;
				}
			}
			
			rightHeaders=changedHeader;
			for (int i = 0; i < rightHeaders.length; i++) {
			}
			if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
					"zero_balance", false)) {
				for (int i = 0; i < rightHeaders.length; i++) {

					for (int j = 0; j < leftData.get(i)
							.size(); j++) {
						if (Float.valueOf(leftData.get(i).get(j)
								.get(AMOUNT)) == 0) {
							leftData.get(i).remove(j);
							j--;
						}
					}
				}
			}
			// The income results are parked in tempAmounts and tempLeftData because
			// calculateAmount(0) replaces both fields; setBottomViews restores them afterwards.
			if (isRecalculationNeeded) {
				
				for (int i = 0; i < rightHeaders.length; i++) {
				}
				
				tempAmounts=amounts;
				tempLeftData=leftData;
				calculateAmount(0);
			}

		}

	}

	// Sums the amount text of each row; an empty list gives 0.
	private float calculateHeaderAmount(
			ArrayList<HashMap<String, String>> details) {
		float temp = 0;
		for (int i = 0; i < details.size(); i++) {
			temp += Float.valueOf(details.get(i).get(AMOUNT));
		}
		return temp;
	}

	private void calculateByLedger(String ledgerName, int offset) {
		ArrayList<HashMap<String, String>> allLEdgerDetails = new DBHandler(this).getAllLedgerDetailsByNameELROTIX(ledgerName);
		calculateClosingBalance(allLEdgerDetails, ledgerName, offset);
	}

	// Computes one ledger's balance, debit positive and credit negative, and appends a row with
	// particulars, amount and a side tag to temp and to the side's collector. A
	// NullPointerException, such as from a missing key, skips the ledger entirely.
	@SuppressLint("UseValueOf")
	private void calculateClosingBalance(
			ArrayList<HashMap<String, String>> data, String ledgerName,
			int offset) {
		HashMap<String, String> leftSide = new HashMap<String, String>();
		HashMap<String, String> companyDetailsInformation = new DBHandler(this)
				.selectedLedgerDetails(ledgerName);
		try {
			// With no voucher entries the ledger's stored amount is used; type "1" keeps its sign
			// and any other type negates it, e.g. 400 becomes -400.
			if (data.isEmpty()) {
				int i = -1;
				if (companyDetailsInformation.get("type").equals("1")) {
					i = 1;
				}
				if (offset == 1) {
					leftSide.put(
							AMOUNT,
							""
									+ (Float
											.parseFloat(companyDetailsInformation
													.get(AMOUNT)) * i));
					leftSide.put("particulars", ledgerName);
					leftSide.put("creditDebit", "left");
					sideTwoSales.add(leftSide);
					temp.add(leftSide);
				} else {
					leftSide.put(
							AMOUNT,
							""
									+ (Float
											.parseFloat(companyDetailsInformation
													.get(AMOUNT)) * i));
					leftSide.put("particulars", ledgerName);
					leftSide.put("creditDebit", "right");
					sideOnePurchase.add(leftSide);
					temp.add(leftSide);
				}
			} else {
				float total = 0;
				// Each entry adds its own debit minus credit. Receipt, payment, journal and contra
				// entries use the amount field; sales and purchase entries pick the field named by
				// their role: grand_total for the party, sales_amount or purchase_amount for the
				// account, and the tax or less amount for those lines.
				for (int i = 0; i < data.size(); i++) {
					totalDebit = 0;
					totalCredit = 0;
					if (data.get(i).get("vtype")
							.equals("receipt_vouchers")) {
						if (data.get(i).get("isCreditIsDebit")
								.equalsIgnoreCase("credit")) {
							totalCredit += Float.parseFloat(data.get(i).get(AMOUNT));
						} else {
							totalDebit += Float.parseFloat(data.get(i).get(AMOUNT));
						}
					}

					if (data.get(i).get("vtype")
							.equals("payment_voucher")) {
						if (data.get(i).get("isCreditIsDebit")
								.equalsIgnoreCase("credit")) {
							totalCredit += Float.parseFloat(data.get(i).get(AMOUNT));
						} else {
							totalDebit += Float.parseFloat(data.get(i).get(AMOUNT));
						}
					}

					if (data.get(i).get("vtype")
							.equals("journal_voucher")) {
						if (data.get(i).get("isCreditIsDebit")
								.equalsIgnoreCase("credit")) {
							totalCredit += Float.parseFloat(data.get(i).get(AMOUNT));
						} else {
							totalDebit += Float.parseFloat(data.get(i).get(AMOUNT));
						}
					}

					if (data.get(i).get("vtype")
							.equals("contra_voucher")) {
						if (data.get(i).get("isCreditIsDebit")
								.equalsIgnoreCase("credit")) {
							totalCredit += Float.parseFloat(data.get(i).get(AMOUNT));
						} else {
							totalDebit += Float.parseFloat(data.get(i).get(AMOUNT));
						}
					}

					if (data.get(i).get("vtype")
							.equals("sales_voucher")) {

						if (data.get(i).get("sales")
								.equals("party")) {
							if (data.get(i).get("isCreditIsDebit")
									.equalsIgnoreCase("credit")) {
								totalCredit += Float.parseFloat(data.get(i).get(
										"grand_total"));
							} else {
								totalDebit += Float.parseFloat(data.get(i).get(
										"grand_total"));
							}
						}

						if (data.get(i).get("sales")
								.equals("sales_ac")) {
							if (data.get(i).get("isCreditIsDebit")
									.equalsIgnoreCase("credit")) {
								totalCredit += Float.parseFloat(data.get(i).get(
										"sales_amount"));
							} else {
								totalDebit += Float.parseFloat(data.get(i).get(
										"sales_amount"));
							}
						}

						if (data.get(i).get("sales")
								.equals("tax1_name")) {
							if (data.get(i).get("isCreditIsDebit")
									.equalsIgnoreCase("credit")) {
								totalCredit += Float.parseFloat(data.get(i).get(
										"tax1_amount"));
							} else {
								totalDebit += Float.parseFloat(data.get(i).get(
										"tax1_amount"));
							}
						}

						if (data.get(i).get("sales")
								.equals("tax2_name")) {
							if (data.get(i).get("isCreditIsDebit")
									.equalsIgnoreCase("credit")) {
								totalCredit += Float.parseFloat(data.get(i).get(
										"tax2_amount"));
							} else {
								totalDebit += Float.parseFloat(data.get(i).get(
										"tax2_amount"));
							}
						}
						
						if (data.get(i).get("sales")
								.equals("less1_name")) {
							if (data.get(i).get("isCreditIsDebit")
									.equalsIgnoreCase("credit")) {
								totalCredit += Float.parseFloat(data.get(i).get(
										"less1_amount"));
							} else {
								totalDebit += Float.parseFloat(data.get(i).get(
										"less1_amount"));
							}
						}
						
						if (data.get(i).get("sales")
								.equals("less2_name")) {
							if (data.get(i).get("isCreditIsDebit")
									.equalsIgnoreCase("credit")) {
								totalCredit += Float.parseFloat(data.get(i).get(
										"less2_amount"));
							} else {
								totalDebit += Float.parseFloat(data.get(i).get(
										"less2_amount"));
							}
						}
					}

					if (data.get(i).get("vtype")
							.equals("purchase_voucher")) {

						if (data.get(i).get("purchase")
								.equals("party")) {
							if (data.get(i).get("isCreditIsDebit")
									.equalsIgnoreCase("credit")) {
								totalCredit += Float.parseFloat(data.get(i).get(
										"grand_total"));
							} else {
								totalDebit += Float.parseFloat(data.get(i).get(
										"grand_total"));
							}
						}

						if (data.get(i).get("purchase")
								.equals("purchase_ac")) {
							if (data.get(i).get("isCreditIsDebit")
									.equalsIgnoreCase("credit")) {
								totalCredit += Float.parseFloat(data.get(i).get(
										"purchase_amount"));
							} else {
								totalDebit += Float.parseFloat(data.get(i).get(
										"purchase_amount"));
							}
						}

						if (data.get(i).get("purchase")
								.equals("tax1_name")) {
							if (data.get(i).get("isCreditIsDebit")
									.equalsIgnoreCase("credit")) {
								totalCredit += Float.parseFloat(data.get(i).get(
										"tax1_amount"));
							} else {
								totalDebit += Float.parseFloat(data.get(i).get(
										"tax1_amount"));
							}
						}

						if (data.get(i).get("purchase")
								.equals("tax2_name")) {
							if (data.get(i).get("isCreditIsDebit")
									.equalsIgnoreCase("credit")) {
								totalCredit += Float.parseFloat(data.get(i).get(
										"tax2_amount"));
							} else {
								totalDebit += Float.parseFloat(data.get(i).get(
										"tax2_amount"));
							}
						}
						
						if (data.get(i).get("purchase")
								.equals("less1_name")) {
							if (data.get(i).get("isCreditIsDebit")
									.equalsIgnoreCase("credit")) {
								totalCredit += Float.parseFloat(data.get(i).get(
										"less1_amount"));
							} else {
								totalDebit += Float.parseFloat(data.get(i).get(
										"less1_amount"));
							}
						}
						
						if (data.get(i).get("purchase")
								.equals("less2_name")) {
							if (data.get(i).get("isCreditIsDebit")
									.equalsIgnoreCase("credit")) {
								totalCredit += Float.parseFloat(data.get(i).get(
										"less2_amount"));
							} else {
								totalDebit += Float.parseFloat(data.get(i).get(
										"less2_amount"));
							}
						}
						
					}
					total += (totalDebit) - (totalCredit);
				}
				
				// The opening balance is added when its type is 1 and subtracted otherwise, e.g.
				// entries netting 700 with an opening balance of 200 give 900 for type 1 and 500
				// otherwise.
				float finalTotal = 0;
				if (new DBHandler(this).openingBalanceTypeByLedgerName(
						ledgerName) == 1) {
					finalTotal = total + new DBHandler(this).openingBalanceLedgerWise(ledgerName);
				} else {
					finalTotal = total - new DBHandler(this).openingBalanceLedgerWise(ledgerName);
				}
				// Income-side rows go to sideTwoSales tagged left and expense-side rows to
				// sideOnePurchase tagged right; both also go to temp for the group total.
				if (offset == 1) {
					leftSide.put("particulars", ledgerName);
					leftSide.put("amount", "" + finalTotal);

					leftSide.put("creditDebit", "left");
					sideTwoSales.add(leftSide);
					temp.add(leftSide);

				} else {
					leftSide.put("particulars", ledgerName);
					leftSide.put("amount", "" + finalTotal);
					leftSide.put("creditDebit", "right");
					sideOnePurchase.add(leftSide);
					temp.add(leftSide);
				
				}
			}

		} catch (NullPointerException e) {
		}
	}

	// Resets the row collectors and fills the header labels from Constants, showing the stored
	// range as dd/MM/yyyy.
	@SuppressLint({ "SimpleDateFormat", "InflateParams" })
	private void initialization() {
		tvReportName.setText("Profit And Loss ");
		sideOnePurchase = new ArrayList<HashMap<String, String>>();
		sideTwoSales = new ArrayList<HashMap<String, String>>();
		tvCompanyName.setText(Constants.companyName);

		tvPeriod.setText("Curr. Period "
				+ Utils.formatDate(Constants.dateRangeStart, "yyyy-MM-dd",
						"dd/MM/yyyy"));
		tvPeriod.setText(tvPeriod.getText().toString()
				+ " to "
				+ Utils.formatDate(Constants.dateRangeFinish, "yyyy-MM-dd",
						"dd/MM/yyyy"));

	}

	// Looks up every view the screen uses and must run after setContentView; the fields it fills
	// are read throughout the build and export methods.
	private void setWidgetReference() {
		ivPeriod = (ImageView) findViewById(R.id.ivPeriod);
		tvCompanyName = (TextView) findViewById(R.id.tvCompanyNameProfitAndLossPartTwo);
		tvPeriod = (TextView) findViewById(R.id.tvPeriodProfitAndLossPartTwo);
		lstLeftSideBalanceSheet = (ExpandableListView) findViewById(R.id.lstProfitAndLossPartTwosPurchase);
		lstRightSideBalanceSheet = (ExpandableListView) findViewById(R.id.lstProfitAndLossPartTwosSales);
		tvPurchaseTotal = (TextView) findViewById(R.id.tvPurchaseTotalProfitAndLossPartTwo);
		tvSalesTotal = (TextView) findViewById(R.id.tvSalesTotalProfitAndLossPartTwo);
		hsvNetLoss=(HorizontalScrollView) findViewById(R.id.hsvNetLoss);
		hsvNetProfit=(HorizontalScrollView) findViewById(R.id.hsvNetProfit);
		tvNetLoss=(TextView) findViewById(R.id.tvAmountNetLoss);
		tvNetProfit=(TextView) findViewById(R.id.tvAmountNetProfit);
		hsvContainer = (HorizontalScrollView) findViewById(R.id.container);
		hsvLeftDiff = (HorizontalScrollView) findViewById(R.id.hsvDifferenceInOpeningBalanceLeftSide);
		hsvRightDiff = (HorizontalScrollView) findViewById(R.id.hsvDifferenceInOpeningBalanceRightSide);
		tvDiffleftSide = (TextView) findViewById(R.id.tvAmountLedftSide);
		tvDiffRightSide = (TextView) findViewById(R.id.tvAmountRightSide);
		tvReportName=(TextView) findViewById(R.id.tvReportNameTBsheet);
		
	}
}
