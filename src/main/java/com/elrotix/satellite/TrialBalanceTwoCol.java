/*
 * Android screen that builds a two-column trial balance and exports it. On each resume it loads
 * ledger names from DBHandler, gets each ledger's closing balance from LedgerReport, appends stock
 * closing amounts, and drops zero balances unless the "zero_balance" preference is set. It then
 * sums positive amounts as debit and negative ones as credit, and adds a difference footer row
 * when the two sums differ. allLedgers and amounts are parallel lists that are rebuilt on every
 * resume. The export and mail actions read back the rendered list rows, the footer and the total
 * TextViews. The chosen period lives in the global Constants.dateRangeStart/Finish, which are
 * saved in onCreate and put back in onDestroy.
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.libs.materialdialogs.MaterialDialog;
import com.elrotix.satellite.adapters.TrialBalanceTwoColAdapter;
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

public class TrialBalanceTwoCol extends Activity {
	
	/**
	 * Header icons: one opens the date range dialog, the other opens the export popup menu.
	 */
	ImageView ivPeriod, ivOptionsMenuTrialBalTwoCol;
	/**
	 * tvParticulars, tvCredit and tvDebit belong to the detached footer row held in view; the
	 * total and header TextViews sit in the activity layout.
	 */
	TextView tvParticulars, tvCredit, tvDebit, tvTotalCredit, tvTotalDebit, 
	tvCompanyName, tvPeriod;
	/**
	 * Lists one row per entry of allLedgers, plus the footer row when the totals differ.
	 */
	ListView lstTwoCol;
	/**
	 * Footer row inflated once in setWidgetReference and reused; calculateTotalCreditDebit
	 * attaches and detaches it.
	 */
	View view;
	/**
	 * Master record of the ledger being processed, read through its "type" and "amount" keys; set
	 * by setOpeningData and read afterwards by the closing balance methods.
	 */
	HashMap<String, String> selectedCompanyDetails;
	/**
	 * Voucher entries of the ledger being processed, filled by calculateByLedger.
	 */
	ArrayList<HashMap<String, String>> allLEdgerDetails;
	/**
	 * totalCredit and totalDebit are scratch accumulators shared by setOpeningData and the two
	 * closing balance methods; finalTotalCredit and finalTotalDebit hold the sums over amounts.
	 */
	float totalCredit, totalDebit, finalTotalCredit, finalTotalDebit, total, position;
	TrialBalanceTwoColAdapter adapter;
	/**
	 * Row labels, kept index-aligned with amounts: ledger names first, then stock particulars
	 * appended by getStock.
	 */
	ArrayList<String> allLedgers;
	/**
	 * Signed closing balances, where positive means debit and negative means credit;
	 * amounts.get(i) belongs to allLedgers.get(i).
	 */
	ArrayList<Float> amounts;
	SimpleDateFormat sdf;
	/**
	 * Set by generatePdf and read by the menu handlers right after it to view or attach the PDF.
	 */
	File pdfFile;
	
	/**
	 * Date range at activity start, restored when the activity is destroyed
	 */
	String tempStartDate, tempEndDate;
	
	/**
	 * Widget references must be resolved before events are bound and before onResume computes the
	 * report, because both use those fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trbalrepo2);

		//referencing  widegts
		setWidgetReference();
		// Needs the fields set by setWidgetReference; the list click listener is registered here
		// only once, based on the preferences at creation time.
		bindWidgetEvent();
		
		//Date range
		tempStartDate = Constants.dateRangeStart;
		tempEndDate = Constants.dateRangeFinish;
	}
	
	/**
	 * Putting back the range captured in onCreate means a period picked on this screen lasts in
	 * Constants only while this activity exists.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Constants.dateRangeStart = tempStartDate;
		Constants.dateRangeFinish = tempEndDate;
	}
	
	/**
	 * Shows a dialog for selecting the date range of this report
	 */
	public void showDateRangeDialog() {
		// Both date pickers open on today's date, captured once when the dialog is built. The
		// dialog fields use dd/MM/yyyy, while Constants stores yyyy-MM-dd.
		final Calendar newCalendar = Calendar.getInstance(); //getting current date
		
		//Getting view of the date range
		View view = LayoutInflater.from(this).inflate(R.layout.dtrng, null, false);

		//creating the dialog
		final MaterialDialog dialog = new MaterialDialog(this);
		dialog.setContentView(view);
		dialog.setTitle("Select Date Range");

		//Defining widgets
		final EditText txtStartDate = (EditText) view.findViewById(R.id.edtFinyrfrDatePicker);
		final EditText txtFinishDate = (EditText) view.findViewById(R.id.edtFinyrtoDatePicker);


		// This local formatter hides the sdf field; it formats picked dates into the dd/MM/yyyy
		// text that the OK button and the finish picker parse back.
		final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		txtStartDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				final DatePickerDialog dateDialog = new DatePickerDialog(TrialBalanceTwoCol.this, new DatePickerDialog.OnDateSetListener() {

					public void onDateSet(DatePicker view, int year, int monthOfYear,
							int dayOfMonth) {
						Calendar newDate = Calendar.getInstance();
						// Calendar months are zero-based, matching DatePicker's monthOfYear, so
						// the value can be passed through unchanged.
						newDate.set(year, monthOfYear, dayOfMonth);
						txtStartDate.setText(sdf.format(newDate.getTime()));
					}

				}, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				Date inputDate = null;
				try {
					// The books beginning date comes from DBHandler in yyyy-MM-dd form; if it
					// fails to parse, the catch leaves the picker without a lower bound and it
					// still opens.
					inputDate = dateFormat.parse(new DBHandler(TrialBalanceTwoCol.this).getBooksBeginingDate());
					dateDialog.getDatePicker().setMinDate(inputDate.getTime());
					dateDialog.getDatePicker().setMinDate(inputDate.getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				dateDialog.show();

			}
		});
		txtFinishDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Finish picker; its lower bound is the chosen start date, so the finish date
				// cannot come before the start.
				final DatePickerDialog dateDialog = new DatePickerDialog(TrialBalanceTwoCol.this, new DatePickerDialog.OnDateSetListener() {

					public void onDateSet(DatePicker view, int year, int monthOfYear,
							int dayOfMonth) {
						Calendar newDate = Calendar.getInstance();
						newDate.set(year, monthOfYear, dayOfMonth);
						txtFinishDate.setText(sdf.format(newDate.getTime()));
					}

				}, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
				Date inputDate = null;
				try {
					// With an empty start field this parse throws, the catch logs it, and the
					// check below shows a toast instead of opening the picker.
					inputDate = dateFormat.parse(txtStartDate.getText().toString());
					dateDialog.getDatePicker().setMinDate(inputDate.getTime());
					dateDialog.getDatePicker().setMinDate(inputDate.getTime());
				} catch (ParseException e) {

					e.printStackTrace();
				}
				if (!txtStartDate.getText().toString().isEmpty()) {
					dateDialog.show();
				}
				else {
					Toast.makeText(TrialBalanceTwoCol.this, "Please select starting date", Toast.LENGTH_SHORT).show();
				}
			}
		});

		//material view buttons
		dialog.setPositiveButton("Ok", new View.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View view) {
				// When either field is empty, nothing happens and the dialog stays open.
				if (!txtStartDate.getText().toString().isEmpty() && !txtFinishDate.getText().toString().isEmpty()) {
					//selecting start and finish dates
					Constants.dateRangeStart = Utils.formatDate(txtStartDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd");

					// Example: "05/04/2023" is stored as "2023-04-05", the form that
					// setOpeningData compares against the books beginning date.
					Constants.dateRangeFinish = Utils.formatDate(txtFinishDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd");
					
					
					// The label is rebuilt from the stored values, so it reads back in dd/MM/yyyy,
					// the same way initialization builds it.
					tvPeriod.setText("Curr. Period " + Utils.formatDate(Constants.dateRangeStart, "yyyy-MM-dd", "dd/MM/yyyy"));
					
					tvPeriod.setText(tvPeriod.getText().toString() + " to " + Utils.formatDate(Constants.dateRangeFinish, "yyyy-MM-dd", "dd/MM/yyyy"));
					
					//now perform operation
					onResume();
					
					//work done dissmiss dialog
					dialog.dismiss();

				}
			}

		});
		
		dialog.show();
		
		
	}
	
	/**
	 * Rebuilds the whole report, also when the date dialog calls it directly. Order matters:
	 * initialization gives a fresh amounts list, ledger balances are added in allLedgers order,
	 * getStock appends matching pairs, createAdapters filters both lists together, and only then
	 * are totals computed and the adapter set.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		//initialization
		initialization();
		
		// Getting allled ledgers
		allLedgers = new DBHandler(this).getTwoColAccountMaster();
		int i = 0;
		//calculate closing balance of individual ledger
		while ( i < allLedgers.size() ) {
			// A LedgerReport instance is used here only for its balance calculation, with this
			// activity passed as the context; the result keeps the sign convention used by
			// calculateTotalCreditDebit.
			float closingBalance = new LedgerReport().getClosingBalance(allLedgers.get(i), this);
			amounts.add(closingBalance);
			i++;
		}
		// Must run after the ledger loop so that stock rows come after the ledgers in both lists
		// at the same indexes.
		getStock();
		//calculate final debit and credit total.
		createAdapters();
		// Runs after filtering, so zero rows that were removed add nothing to the totals.
		calculateTotalCreditDebit();
		//Setting adapter
		setAdapters();
	}
	
	/**
	 * Writes the report as an .xls sheet into a per-company folder and returns the file, or null
	 * after showing an error toast. Values come from the rendered list rows and footer rather than
	 * from amounts, so the sheet matches what the screen shows. Any exception, including a money
	 * string that does not parse, closes the workbook quietly and yields null.
	 */
	private File generateExcel() {
		//Folder for excel files
		File myFile = new File(Constants.TOMPA_LOCATION + "/" + Constants.companyName);
		// mkdir creates only the last folder level, so the parent Constants.TOMPA_LOCATION folder
		// has to exist already.
		if (!myFile.isDirectory()) {
			myFile.mkdir();
		} 
		// The millisecond timestamp gives each export its own file, so a mailed attachment is
		// always the file just written.
		String fileName = "Trial Balance Two Col" + " " + System.currentTimeMillis() + ".xls";
		//Excel file name
		File excelFile = new File(myFile, fileName);

		WorkbookSettings workbookSettings = new WorkbookSettings();
		workbookSettings.setLocale(new Locale("en", "EN"));
		WritableWorkbook workbook = null;
		try {
			// i is the next free sheet row. Without the address row: row 0 company, row 1 "Trial
			// Balance", row 2 period, row 3 column headings, and ledger rows from row 4.
			int i = 0;
			workbook = Workbook.createWorkbook(excelFile, workbookSettings);
			WritableSheet sheet = workbook.createSheet("Sheet 1", 0);
			// The merged range spans columns 0 to 5 on this row only, so the long name is not
			// clipped by column A.
			sheet.mergeCells(0, i, 5, i);
			sheet.addCell(new Label(0, i, Constants.companyName));
			i++;
			
			// The address row is written only when the "add_show" preference is on, which shifts
			// every later row down by one.
			if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("add_show", false)) {
				sheet.mergeCells(0, i, 5, i);
				sheet.addCell(new Label(0, i, "Company Address" + ": " + new DBHandler(this).getCompanyAddress()));
				i++;
			}
			
			sheet.mergeCells(0, i, 3, i); 
			sheet.addCell(new Label(0, i, "Trial Balance"));
			i++;
			
			sheet.mergeCells(0, i, 3, i);
			sheet.addCell(new Label(0, i, tvPeriod.getText().toString()));
			i++;
			
			// Column 0 holds the label, column 1 the debit and column 2 the credit for every
			// following row.
			sheet.addCell(new Label(0, i, "Particulars"));
			sheet.addCell(new Label(1, i, "Debit"));
			sheet.addCell(new Label(2, i, "Credit"));
			i++;
			
			for(int j = 0; j < allLedgers.size(); j++) {
				// Rows for which Utils.getViewByPosition returns no view are skipped and do not
				// use up a sheet row, because i only advances inside the null check.
				View view = Utils.getViewByPosition(j, lstTwoCol);
				String stringCredit, stringDebit;
				
				if(view != null) {
					//referencing
					TextView tempPar = (TextView) view.findViewById(R.id.tvParticularsTBCA);
					TextView tempCredit = (TextView) view.findViewById(R.id.tvCredit);
					TextView tempDebit = (TextView) view.findViewById(R.id.tvDebit);
				
					//Getting text without leading whitespace
					stringDebit = tempDebit.getText().toString().replaceAll("^\\s+", "");
					// Leading whitespace is stripped so the emptiness test and formatMoneyToAmount
					// see only the formatted money text.
					stringCredit = tempCredit.getText().toString().replaceAll("^\\s+", "");
					
					//filling credit and debit
					sheet.addCell(new Label(0, i, tempPar.getText().toString()));
	
					// Non-empty money text becomes a numeric cell after formatMoneyToAmount
					// converts it to a plain number string; empty text stays an empty label, so
					// the cell is never blank-parsed.
					if(!stringDebit.isEmpty()) {
						sheet.addCell(new jxl.write.Number(1, i, Double.parseDouble(Utils.formatMoneyToAmount(stringDebit))));
					}
					else {
						sheet.addCell(new Label(1, i, stringDebit));
					}
					if(!stringCredit.isEmpty()) {
						sheet.addCell(new jxl.write.Number(2, i, Double.parseDouble(Utils.formatMoneyToAmount(stringCredit))));
					}
					else {
						sheet.addCell(new Label(2, i, stringCredit));
					}
					i++;
				}
			
			}
		
			//Merging opening data
			String debit, credit;
			
			// Footer row texts; in the balanced case calculateTotalCreditDebit has emptied them,
			// so this row is written with empty cells.
			debit = tvDebit.getText().toString().replaceAll("^\\s+", "");
			credit = tvCredit.getText().toString().replaceAll("^\\s+", "");
			
			sheet.addCell(new Label(0, i, tvParticulars.getText().toString()));

			if(!debit.isEmpty()) {
				sheet.addCell(new jxl.write.Number(1, i, Double.parseDouble(Utils.formatMoneyToAmount(debit))));
			}
			else {
				sheet.addCell(new Label(1, i, debit));
			}
			if(!credit.isEmpty()) {
				// The post-increment moves to the next row only after the credit cell is placed,
				// ending the difference row.
				sheet.addCell(new jxl.write.Number(2, i++, Double.parseDouble(Utils.formatMoneyToAmount(credit))));
			}
			else {
				sheet.addCell(new Label(2, i++, credit));
			}
			
			//getting text form text view
			debit = tvTotalCredit.getText().toString().replaceAll("^\\s+", "");
			credit = tvTotalDebit.getText().toString().replaceAll("^\\s+", "");
			
			// Closing "Total" row, taken from the total TextViews below the list.
			sheet.addCell(new Label(0, i, "Total"));

			if(!debit.isEmpty()) {
				sheet.addCell(new jxl.write.Number(1, i, Double.parseDouble(Utils.formatMoneyToAmount(debit))));
			}
			else {
				sheet.addCell(new Label(1, i, debit));
			}
			if(!credit.isEmpty()) {
				sheet.addCell(new jxl.write.Number(2, i++, Double.parseDouble(Utils.formatMoneyToAmount(credit))));
			}
			else {
				sheet.addCell(new Label(2, i++, credit));
			}
			
			// The workbook is written and closed only on success; the catch below handles the
			// close on any failure.
			workbook.write();
			workbook.close();
			Toast.makeText(this, "Excel sheet successfully generated", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			// Closes a half-built workbook without throwing again, so the toast and null return
			// still happen.
			Utils.closeQuietly(workbook);
			Toast.makeText(this, "Error while creating excel sheet", Toast.LENGTH_LONG).show();
			return null;
		}
		return excelFile;
	}
	
	/**
	 * Adds stock closing rows from DBHandler.getClosingAmount, taking the amount and particulars
	 * of each map and appending them to both parallel lists at the same index. An amount that is
	 * not a number throws NumberFormatException.
	 */
	private void getStock () {
		
		ArrayList<HashMap<String, String>> stockHashMap = new DBHandler(this).getClosingAmount();
		
		
		for (int i = 0; i < stockHashMap.size(); i++) {
			amounts.add(Float.valueOf(stockHashMap.get(i).get("amount")));
			allLedgers.add(stockHashMap.get(i).get("particulars"));
		}
		
	}
	
	//binding 
	private void bindWidgetEvent() {
		// Wires the period icon, the export popup and, if allowed, list row clicks that open the
		// ledger report.
		ivPeriod.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDateRangeDialog();
				
			}
		});
		ivOptionsMenuTrialBalTwoCol.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {

				// The popup uses the same menu resource as the options menu, so both offer the
				// same four export actions.
				PopupMenu popup = new PopupMenu(TrialBalanceTwoCol.this, view);
				//Inflating the Popup using xml file
				popup.inflate(R.menu.day_book_menu);

				//registering popup with OnMenuItemClickListener
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem item) {
						boolean success = false;

						// Each handled item reports true; unknown ids return false and leave the
						// event unhandled.
						switch (item.getItemId()) {
							case R.id.exportAsExcel:
								generateExcel();
								success = true;
								break;
							case R.id.mailExcel:
								// ACTION_SEND with the file as EXTRA_STREAM; setType sets the MIME
								// type used to choose the receiving app.
								Intent i = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
								i.setType("text/plain");
								i.putExtra(Intent.EXTRA_SUBJECT, "Excel Report");
								i.putExtra(Intent.EXTRA_TEXT, "");
								// generateExcel runs synchronously here, so the attachment is
								// always a newly written, timestamped file; nothing is sent if it fails.
								File excelFile = generateExcel();
								// A failed export has already shown its toast inside
								// generateExcel, so the item still counts as handled and no mail
								// is started.
								if (excelFile == null) {
									success = true;
									break;
								}
								i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(excelFile));
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(i);
								success = true;
								break;
							case R.id.exportAsPdfMenu:
								try {
									generatePdf();
									// Runs only if generatePdf returned normally; any IOException
									// or DocumentException skips the viewer and is only logged.
									Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
									Uri uri = Uri.fromFile(pdfFile);
                                    pdfIntent.setDataAndType(uri, "application/pdf");
									// NO_HISTORY keeps the viewer out of the back stack once the
									// user leaves it.
									pdfIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    // The chooser lets the user pick a PDF app; if none can handle
                                    // it, the catch below shows a toast instead of crashing.
                                    Intent intent = Intent.createChooser(pdfIntent, "Open File");
                                    try {
                                        startActivity(intent);
                                    } catch(ActivityNotFoundException e) {
                                        Toast.makeText(TrialBalanceTwoCol.this, "Please install pdf reader to read pdf", Toast.LENGTH_SHORT).show();
                                    }

								} catch (IOException e) {
									e.printStackTrace();
								} catch (DocumentException e) {
									e.printStackTrace();
								}
								success = true;
								break;
							case R.id.mailPdf:
								try {
									generatePdf();
								} catch (IOException e) {
									e.printStackTrace();
									return true;
								} catch (DocumentException e) {
									e.printStackTrace();
									return true;
								}
								// Reached only after generatePdf completed, so pdfFile holds the
								// newly written file.
								Intent j = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
								j.setType("text/plain");
								j.putExtra(Intent.EXTRA_SUBJECT, "PDF Report");
								j.putExtra(Intent.EXTRA_TEXT, "");
								j.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pdfFile));
								j.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(j);
								success = true;
								break;

							default:
								break;
						}

						return success;
					}
				});

				popup.show();//showing popup menu
			}
		});//closing the setOnClickListener method
		// "add_edit" defaults to true; the listener is set only when it is on and
		// Constants.isExpired is false, otherwise rows do nothing when tapped.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("add_edit", true) && !Constants.isExpired) {
			lstTwoCol.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(TrialBalanceTwoCol.this, LedgerReport.class);
					// The footer row sits after the adapter rows at position allLedgers.size(), so
					// tapping it falls outside the list and is ignored.
					if (position >= allLedgers.size()) {
						return;
					}
					// The row label, a ledger name or a stock particulars name, is passed as
					// "ledger_name" to LedgerReport.
					intent.putExtra("ledger_name", allLedgers.get(position));
					startActivity(intent);
				}

			});
		}
		
	}

	/**
	 * Inflates the same menu as the header popup, so the action bar offers the same exports.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.day_book_menu, menu);
		return true;
	}

	/**
	 * Same four actions as the popup handler and the same failure handling; items it does not
	 * handle go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.exportAsExcel:
				generateExcel();
				return true;
			case R.id.mailExcel:
				File excelFile = generateExcel();
				// Null means generateExcel already reported the failure, so no mail intent is
				// built.
				if (excelFile == null) {
					return true;
				}
				Intent i = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_SUBJECT, "Excel Report");
				i.putExtra(Intent.EXTRA_TEXT, "");
				i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(excelFile));
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				return true;
			// A failed PDF build is only logged and still returns true, with no viewer started.
			case R.id.exportAsPdfMenu:
				try {
					generatePdf();
                    Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.fromFile(pdfFile);
                    pdfIntent.setDataAndType(uri, "application/pdf");
                    pdfIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    Intent intent = Intent.createChooser(pdfIntent, "Open File");
                    try {
                        startActivity(intent);
                    } catch(ActivityNotFoundException e) {
                        Toast.makeText(TrialBalanceTwoCol.this, "Please install pdf reader to read pdf", Toast.LENGTH_SHORT).show();
                    }

				} catch (IOException e) {
					e.printStackTrace();
				} catch (DocumentException e) {
					e.printStackTrace();
				}
				return true;
			// Either exception returns early, so the mail below is started only with a freshly
			// written pdfFile.
			case R.id.mailPdf:
				try {
					generatePdf();
				} catch (IOException e) {
					e.printStackTrace();
					return true;
				} catch (DocumentException e) {
					e.printStackTrace();
					return true;
				}
				Intent j = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
				j.setType("text/plain");
				j.putExtra(Intent.EXTRA_SUBJECT, "PDF Report");
				j.putExtra(Intent.EXTRA_TEXT, "");
				j.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pdfFile));
				j.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(j);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}

	}
	
	//creating pdf file
	private void generatePdf() throws IOException, DocumentException {
		//Folder for pdf files
		File myFile = new File(Constants.TOMPA_LOCATION + "/" + Constants.companyName);
		// Writes the report to a fixed-name PDF in the per-company folder and stores it in
		// pdfFile. Each run replaces the earlier file, and content comes from the rendered list
		// rows, the footer and the totals.
		if (!myFile.exists()) {
			myFile.mkdir();
		} 
		
		// The name has no timestamp, so every export overwrites the same file.
		String fileName = "Trial Balance Two Col.pdf";
		pdfFile = new File(myFile, fileName);
		OutputStream os;
		// Both branches open a FileOutputStream, which truncates an existing file, so old content
		// never survives.
		if(pdfFile.exists()) {
			os = new FileOutputStream(pdfFile);
		}
		else {
			pdfFile.createNewFile();
			os = new FileOutputStream(pdfFile);
		}
		// The finally block closes the stream even when iText throws midway, and the exception
		// still reaches the caller.
		try {
		//defining font
		Font boldFontHeading = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
		// Bold is used for headings and column titles, the plain font for rows, and italic for the
		// totals row.
		Font boldFont = new Font(Font.FontFamily.TIMES_ROMAN, 13, Font.BOLD);
		Font italic = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.ITALIC);
		Font font = new Font(Font.FontFamily.TIMES_ROMAN, 12);
		Font italicHeading = new Font(Font.FontFamily.TIMES_ROMAN, 13, Font.ITALIC);
		//Starting document
		Document doc = new Document(PageSize.A4);
		// Three columns: particulars, debit and credit. The setWidths call below makes them equal.
		PdfPTable table = new PdfPTable(3);

		// The writer must be attached before doc.open so that everything added afterwards is
		// written to os.
		PdfWriter.getInstance(doc, os);
		doc.open();
		
		//Inserting company name
		Paragraph para = new Paragraph(Constants.companyName, boldFontHeading);
		para.setAlignment(Paragraph.ALIGN_CENTER);
		doc.add(para);
		
		// Like the Excel export, the address is included only when the "add_show" preference is
		// on.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("add_show", false)) {
			// adding address
			para = new Paragraph("Address: " + new DBHandler(this).getCompanyAddress());
			para.setAlignment(Paragraph.ALIGN_CENTER);
			doc.add(para);
		}
		
		//Inserting heading
		para = new Paragraph("Trial Balance", boldFont);
		para.setAlignment(Paragraph.ALIGN_CENTER);
		doc.add(para);
		
		//inserting peroiod
		para = new Paragraph(tvPeriod.getText().toString(), italicHeading);
		para.setAlignment(Paragraph.ALIGN_CENTER);
		doc.add(para);
		
		//Inserting table
		table.setSpacingBefore(20);
		table.setSpacingAfter(20);
		table.setWidthPercentage(100f);
		table.setWidths(new float[]{1, 1, 1});

		
		//Inserting table headings
		table.addCell(new Phrase("Particulars", boldFont));
		table.addCell(new Phrase("Debit", boldFont));
		table.addCell(new Phrase("Credit", boldFont));
		
		// Cells fill the table left to right, three per row, so each rendered row adds exactly
		// three cells; rows with no view are skipped, which keeps the grid aligned.
		for (int i = 0; i < allLedgers.size(); i++) {
			//referencing view
			View view = Utils.getViewByPosition(i, lstTwoCol);
			if(view != null) {
				//referencing
				TextView tempPar = (TextView) view.findViewById(R.id.tvParticularsTBCA);
				TextView tempCredit = (TextView) view.findViewById(R.id.tvCredit);
				TextView tempDebit = (TextView) view.findViewById(R.id.tvDebit);
				
				table.addCell(new Phrase(tempPar.getText().toString(), font));
				table.addCell(new Phrase(tempDebit.getText().toString(), font));
				table.addCell(new Phrase(tempCredit.getText().toString(), font));
			}
		
		}
		// Difference row from the footer views; it is empty when the totals balance.
		table.addCell(new Phrase(tvParticulars.getText().toString(), font));
		table.addCell(new Phrase(tvDebit.getText().toString(), font));
		table.addCell(new Phrase(tvCredit.getText().toString(), font));

		
		//Merging total Text Views
		table.addCell(new Phrase("", italic));
		table.addCell(new Phrase(tvTotalDebit.getText().toString(), italic));
		table.addCell(new Phrase(tvTotalCredit.getText().toString(), italic));
	
		// The table is added only once complete; doc.close then finishes the PDF before the
		// finally block closes the stream.
		doc.add(table);
		
		doc.close();
		} finally {
			os.close();
		}
	}
		
	//getting selected ledger amount depending upon the dates
	@SuppressLint("NewApi")
	private void setOpeningData(String name) {
		// Loads the ledger master into selectedCompanyDetails and resets the shared totals. Those
		// totals then hold the opening amount when the range starts on the books beginning date,
		// and a net one-sided balance for the period otherwise.
		DBHandler db = new DBHandler(this);
		//Getting ledger data by its name
		selectedCompanyDetails = db.selectedLedgerDetails(name);
		
		//Assigning default credit and debit amount as zero
		totalCredit = 0;
		// Zeroing here is required because calculateClosingBalanceForPeriodicReport adds to these
		// fields with +=.
		totalDebit = 0;
		
		//Checking whether date range is first financial date or not
		if(Constants.dateRangeStart.equals(new DBHandler(TrialBalanceTwoCol.this).getBooksBeginingDate())) {
			
			//Checking whether type is credit or debit
			if (selectedCompanyDetails.get("type").equals("1")) {	
				//condition if amount is empty
				if(!selectedCompanyDetails.get("amount").isEmpty()) {
					// Master type "1" puts the amount on the debit side; any other type puts it on
					// the credit side. An empty amount leaves both at zero.
					totalDebit += Float.parseFloat(selectedCompanyDetails.get("amount"));
				}
			} else {

				//condition if amount is empty
				if(!selectedCompanyDetails.get("amount").isEmpty()) {
					totalCredit += Float.parseFloat(selectedCompanyDetails.get("amount"));
				}
			}
			
		}
		else {
			//Taking all details of selected name  
			try {
				// The ParseException handled here can only come from the DBHandler period query,
				// since the called method declares none.
				calculateClosingBalanceForPeriodicReport(new DBHandler(TrialBalanceTwoCol.this).getAllLedgerDetailsByNameForPeriodELROTIX(name));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}
	
	//method for calculating final credit and debit
	private void calculateTotalCreditDebit() {
		// Zeroing is required because this method runs on every resume; without it, earlier sums
		// would carry over.
		finalTotalDebit = 0;
		finalTotalCredit = 0;
		
		// Default label, cleared again below when the totals match.
		tvParticulars.setText("Diff. in opening balance");
	
		//adding closing balance as credit depending upon negative figure
		for(int i = 0; i < amounts.size(); i++) {
			// Example: amounts [500, -300, -150] give debit 500 and credit 450. Zero counts as
			// debit but adds nothing.
			if(amounts.get(i) < 0) {
				finalTotalCredit += Math.abs(amounts.get(i));
			}
			//adding closing balance as debit depending upon positive figure
			else {
				finalTotalDebit += Math.abs(amounts.get(i));
			}
		}
		
		// The difference row of an earlier period is removed first; only an unbalanced period adds it back.
		lstTwoCol.removeFooterView(view);
		// Exact float comparison, so any rounding residue between the sums counts as a difference.
		// In the balanced case both totals show the sums, and the row's texts are emptied, so the
		// exports write no difference either.
		if (finalTotalCredit == finalTotalDebit) {
			tvTotalCredit.setText("" + Utils.formatMoney(finalTotalCredit));
			tvTotalDebit.setText("" + Utils.formatMoney(finalTotalDebit));
			tvParticulars.setText("");
			tvDebit.setText("");
			tvCredit.setText("");
		}
		else  {
			//Check which one is higher
			//depending upon the higher number we adjust text view
			//Note it can be credit or debit
			if(finalTotalCredit > finalTotalDebit) {
				// Credit is larger, so the difference goes into the debit column; for example
				// credit 450 and debit 300 give tvDebit 150, and both totals show 450.
				tvDebit.setText("" + Utils.formatMoney(Math.abs((Math.abs(finalTotalCredit) - Math.abs(finalTotalDebit)))));
				tvCredit.setText("0");
				
				//Assigning values to debit and credit columns
				tvTotalCredit.setText("" + Utils.formatMoney(finalTotalCredit));
				tvTotalDebit.setText("" + Utils.formatMoney(finalTotalCredit));
			}
			else {
				// Debit is larger or equal, so the difference goes into the credit column; for
				// example debit 500 and credit 450 give tvCredit 50, and both totals show 500.
				tvCredit.setText("" + Utils.formatMoney(Math.abs(Math.abs(finalTotalDebit) - Math.abs(finalTotalCredit))));
				tvDebit.setText("0");
				
				//Assigning values to debit and credit columns
				tvTotalDebit.setText("" + Utils.formatMoney(finalTotalDebit));
				tvTotalCredit.setText("" + Utils.formatMoney(finalTotalDebit));
			}
			
			
			//adding a view, once only
			lstTwoCol.addFooterView(view);
		}	
	}

	//Initialization method
	@SuppressLint("SimpleDateFormat")
	private void initialization() {
		// A fresh list on each resume stops balances from an earlier run from piling up in
		// amounts.
		amounts = new ArrayList<Float>();
		
		//Initializing company name
		tvCompanyName.setText(Constants.companyName);
		
		//Setting date rage
		tvPeriod.setText("Curr. Period " + Utils.formatDate(Constants.dateRangeStart, "yyyy-MM-dd", "dd/MM/yyyy"));
		// Both period ends are stored as yyyy-MM-dd in Constants and shown as dd/MM/yyyy.
		tvPeriod.setText(tvPeriod.getText().toString() + " to " + Utils.formatDate(Constants.dateRangeFinish, "yyyy-MM-dd", "dd/MM/yyyy"));
		
	}

	//setting adapter
	private void setAdapters() {
		// Must come after createAdapters, which builds a new adapter on every resume.
		lstTwoCol.setAdapter(adapter);
	}
	
	//creating adapter
	private void createAdapters() {
		
		// When "zero_balance" is off (the default), zero rows are removed from both lists at the
		// same index so they stay aligned.
		if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("zero_balance", false) ) {
			for (int i = 0 ; i < allLedgers.size(); i ++) {
				if (amounts.get(i) == 0) {
					allLedgers.remove(i);
					amounts.remove(i);
					// Stepping back re-checks the element that moved into slot i. Example: amounts
					// [0, 0, 5]: i=0 removes one zero, i goes back to 0 and removes the next,
					// leaving [5].
					i--;
				}
			}
		}
		// The adapter receives the filtered lists themselves, so the list rows match allLedgers
		// index by index.
		adapter = new TrialBalanceTwoColAdapter(allLedgers, amounts, this);
	}
	
	//Calculating amount
	private void calculateAmount() {	
		// Getting allled ledgers
		allLedgers = new DBHandler(this).getTwoColAccountMaster();

		// Reloads the ledger names and runs calculateByLedger for each in order; each call adds
		// one entry to amounts, so amounts must already be a fresh list from initialization.
		// calculateByLedger loads the voucher entries, then calls setOpeningData before
		// calculateClosingBalance, because the empty-entries case reads selectedCompanyDetails set
		// there.
		int i = 0;
		while(i < allLedgers.size()){
			calculateByLedger(allLedgers.get(i));
			i++;
		}
	}
	
	//calculate closing balance from here
	private void calculateByLedger(String ledgerName) {
		//Getting data against selected ledger
		allLEdgerDetails = new DBHandler(this).getAllLedgerDetailsByNameELROTIX(ledgerName);

		//setting this data into respective text views
		setOpeningData(ledgerName);
		
		//calculating closing balance found in the transactions
		calculateClosingBalance(allLEdgerDetails, ledgerName);	
	}
	//Calculating the closing balance
	@SuppressLint("UseValueOf")
	private void calculateClosingBalance(ArrayList<HashMap<String, String>> allLEdgerDetails, String ledgerName) {
		// With no voucher entries, the balance is just the master amount, positive for type "1"
		// and negated otherwise; for example a type "2" amount of 100 is stored as -100, a credit.
		if (allLEdgerDetails.isEmpty()) {
			if (selectedCompanyDetails.get("type").equals("1")) {
				amounts.add(Float.valueOf(selectedCompanyDetails.get("amount")));
			} else {
				amounts.add(Float.valueOf(selectedCompanyDetails.get("amount")) * (-1));
			}
		} else {
			// Running net of the entries for this ledger, as debit minus credit.
			float total = 0;  
			
			int i = 0;
			
			while(i < allLEdgerDetails.size()) {
				// Resetting per entry discards whatever setOpeningData left in these fields; in
				// this branch the opening balance is taken from openingBalanceLedgerWise instead.
				totalDebit = 0;
				totalCredit = 0;
				/**
				 * Just checking condition against individual account header
				 */

				//Receipt vouchers
				if (allLEdgerDetails.get(i).get("vtype").equals("receipt_vouchers")) {
					// Receipt, payment, journal and contra entries carry a single "amount" whose
					// side is given by "isCreditIsDebit", compared without regard to case.
					if(allLEdgerDetails.get(i).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
						totalCredit += Float.parseFloat(allLEdgerDetails.get(i).get("amount"));
					}
					else {
						totalDebit += Float.parseFloat(allLEdgerDetails.get(i).get("amount"));
					}
					
				}

				//payment voucher
				if (allLEdgerDetails.get(i).get("vtype").equals("payment_voucher")) {
					if(allLEdgerDetails.get(i).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
						totalCredit += Float.parseFloat(allLEdgerDetails.get(i).get("amount"));
					}
					else {
						totalDebit += Float.parseFloat(allLEdgerDetails.get(i).get("amount"));
					}
				}

				//Journal voucher
				if (allLEdgerDetails.get(i).get("vtype").equals("journal_voucher")) {
					if(allLEdgerDetails.get(i).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
						totalCredit += Float.parseFloat(allLEdgerDetails.get(i).get("amount"));
					}
					else {
						totalDebit += Float.parseFloat(allLEdgerDetails.get(i).get("amount"));
					}
				}

				//Contra voucher
				if (allLEdgerDetails.get(i).get("vtype").equals("contra_voucher")) {
					if(allLEdgerDetails.get(i).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
						totalCredit += Float.parseFloat(allLEdgerDetails.get(i).get("amount"));
					}
					else {
						totalDebit += Float.parseFloat(allLEdgerDetails.get(i).get("amount"));
					}
				}

				//Calculating amount for sales voucher
				if (allLEdgerDetails.get(i).get("vtype").equals("sales_voucher")) {
					//Checking for party voucher
					if (allLEdgerDetails.get(i).get("sales").equals("party")) {
						// For sales entries, the "sales" key says which part of the voucher this
						// ledger is, and that picks which amount field is read: grand_total,
						// sales_amount, or a tax or less amount.
						if(allLEdgerDetails.get(i).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
							totalCredit += Float.parseFloat(allLEdgerDetails.get(i).get("grand_total"));
						}
						else {
							totalDebit += Float.parseFloat(allLEdgerDetails.get(i).get("grand_total"));
						}
					}
					//checking for sales account voucher
					if (allLEdgerDetails.get(i).get("sales").equals("sales_ac")) {
						if(allLEdgerDetails.get(i).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
							totalCredit += Float.parseFloat(allLEdgerDetails.get(i).get("sales_amount"));
						}
						else {
							totalDebit += Float.parseFloat(allLEdgerDetails.get(i).get("sales_amount"));
						}
					}
					//checking for tax1
					if (allLEdgerDetails.get(i).get("sales").equals("tax1_name")) {
						if(allLEdgerDetails.get(i).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
							totalCredit += Float.parseFloat(allLEdgerDetails.get(i).get("tax1_amount"));
						}
						else {
							totalDebit += Float.parseFloat(allLEdgerDetails.get(i).get("tax1_amount"));
						}
					}
					//checking for tax2
					if (allLEdgerDetails.get(i).get("sales").equals("tax2_name")) {
						if(allLEdgerDetails.get(i).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
							totalCredit += Float.parseFloat(allLEdgerDetails.get(i).get("tax2_amount"));
						}
						else {
							totalDebit += Float.parseFloat(allLEdgerDetails.get(i).get("tax2_amount"));
						}
					}
					//checking for less1
					if (allLEdgerDetails.get(i).get("sales").equals("less1_name")) {
						if(allLEdgerDetails.get(i).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
							totalCredit += Float.parseFloat(allLEdgerDetails.get(i).get("less1_amount"));
						}
						else {
							totalCredit += Float.parseFloat(allLEdgerDetails.get(i).get("less1_amount"));
						}
					}
					//checking for less2
					if (allLEdgerDetails.get(i).get("sales").equals("less2_name")) {
						if(allLEdgerDetails.get(i).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
							totalCredit += Float.parseFloat(allLEdgerDetails.get(i).get("less2_amount"));
						}
						else {
							totalCredit += Float.parseFloat(allLEdgerDetails.get(i).get("less2_amount"));
						}
					}
				}
				
				//Calculating amount for purchase voucher
				if (allLEdgerDetails.get(i).get("vtype").equals("purchase_voucher")) {
					//Checking for party voucher
					if (allLEdgerDetails.get(i).get("purchase").equals("party")) {
						// Purchase entries follow the same scheme, keyed by "purchase" instead of
						// "sales".
						if(allLEdgerDetails.get(i).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
							totalCredit += Float.parseFloat(allLEdgerDetails.get(i).get("grand_total"));
						}
						else {
							totalDebit += Float.parseFloat(allLEdgerDetails.get(i).get("grand_total"));
						}
					}
					//checking for purchase 
					if (allLEdgerDetails.get(i).get("purchase").equals("purchase_ac")) {
						if(allLEdgerDetails.get(i).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
							totalCredit += Float.valueOf(allLEdgerDetails.get(i).get("purchase_amount"));
						}
						else {
							totalDebit += Float.valueOf(allLEdgerDetails.get(i).get("purchase_amount"));
						}
					}
					//checking for tax1
					if (allLEdgerDetails.get(i).get("purchase").equals("tax1_name")) {
						if(allLEdgerDetails.get(i).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
							totalCredit += Float.parseFloat(allLEdgerDetails.get(i).get("tax1_amount"));
						}
						else {
							totalDebit += Float.parseFloat(allLEdgerDetails.get(i).get("tax1_amount"));
						}
					}
					//checking for tax2
					if (allLEdgerDetails.get(i).get("purchase").equals("tax2_name")) {
						if(allLEdgerDetails.get(i).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
							totalCredit += Float.parseFloat(allLEdgerDetails.get(i).get("tax2_amount"));
						}
						else {
							totalDebit += Float.parseFloat(allLEdgerDetails.get(i).get("tax2_amount"));
						}
					}
					//checking for less1
					if (allLEdgerDetails.get(i).get("purchase").equals("less1_name")) {
						if(allLEdgerDetails.get(i).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
							totalCredit += Float.parseFloat(allLEdgerDetails.get(i).get("less1_amount"));
						}
						else {
							totalDebit += Float.parseFloat(allLEdgerDetails.get(i).get("less1_amount"));
						}
					}
					//checking for less2
					if (allLEdgerDetails.get(i).get("purchase").equals("less2_name")) {
						if(allLEdgerDetails.get(i).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
							totalCredit += Float.parseFloat(allLEdgerDetails.get(i).get("less2_amount"));
						}
						else {
							totalDebit += Float.parseFloat(allLEdgerDetails.get(i).get("less2_amount"));
						}
					}
				}

				//Adding this entry's net amount to the running total
				total += (totalDebit - totalCredit);
				// Example: a debit entry of 200 then a credit entry of 50 leave total at 150.
				i++;	
			}
			
			/** Taking into calculation opening balance */
			//Closing balance
			float closingBalance = 0;
			//checking for credit type of the selected ledger
			if (new DBHandler(this).openingBalanceTypeByLedgerName(ledgerName) == 1) {
				// Opening type 1 is added as a debit; for example a total of 150 with an opening
				// of 100 gives 250.
				closingBalance = total + new DBHandler(this).openingBalanceLedgerWise(ledgerName);
			}
			else  {
				// Any other opening type is subtracted as a credit; with the same numbers, 150 -
				// 100 gives 50.
				closingBalance =  total - new DBHandler(this).openingBalanceLedgerWise(ledgerName);
			}
			
			// One entry per ledger, in the order calculateAmount visits them, which keeps amounts
			// aligned with allLedgers.
			amounts.add(closingBalance);
			
		}
	}

	/**
	 * Looks up the activity widgets and inflates the footer row without a parent. The footer uses
	 * the list row ids (tvParticularsTBCA, tvCredit, tvDebit), which is why the exports can read
	 * ledger rows and the footer with the same ids.
	 */
	@SuppressLint({ "InflateParams", "CutPasteId" })
	private void setWidgetReference() {
		//Referencing ImageViews
		ivPeriod = (ImageView) findViewById(R.id.ivPeriod);
		// Both icons must be resolved before bindWidgetEvent sets their click listeners.
		ivOptionsMenuTrialBalTwoCol = (ImageView) findViewById(R.id.ivOptionsMenuTrialBalTwoCol);
		
		//View for text views at the end
		view = LayoutInflater.from(this).inflate(R.layout.tplacc2_list_row_layout_even, null, false);
		
		//Referencing content inside footer
		tvParticulars = (TextView) view.findViewById(R.id.tvParticularsTBCA);
		// These ids are looked up in the inflated footer view, not in the activity, so they do not
		// clash with the identical ids in the list rows.
		tvCredit = (TextView) view.findViewById(R.id.tvCredit);
		tvDebit = (TextView) view.findViewById(R.id.tvDebit);
		
		//Referencing text views against credit and debit totol
		tvTotalCredit = (TextView) findViewById(R.id.tvTotalCredit);
		// The total views sit in the activity layout and are shown whether or not the footer is
		// attached.
		tvTotalDebit = (TextView) findViewById(R.id.tvTotalDebit);
		
		//referencing company name and period
		tvCompanyName = (TextView) findViewById(R.id.tvCompanyNameTrialBalTwoCol);
		// The period label is written by initialization and the date dialog and read by both
		// exports.
		tvPeriod = (TextView) findViewById(R.id.tvPeriodTrialBalTwoCol);
		
		//Referencing two column table list view
		lstTwoCol = (ListView) findViewById(R.id.lstTwoColumnTrialBalance);
	
	}
	
	/** Opening balance and closing balance is taken
	 * here in a particular period
	 */
	private void calculateClosingBalanceForPeriodicReport(ArrayList<HashMap<String, String>> allLedgers) {
		
		//assigning 0 these values
		float temporaryCredit = 0, temporaryDebit = 0;
		
		// Adds the master opening amount and every entry in the range to the shared totals, then
		// reduces them to one side. It relies on setOpeningData having zeroed totalDebit and
		// totalCredit. The parameter hides the allLedgers field, so the field's names are not
		// touched here.
		if (selectedCompanyDetails.get("type").equals("1")) {
			//condition if amount is empty
			if(!selectedCompanyDetails.get("amount").isEmpty()) {
				totalDebit += Float.parseFloat(selectedCompanyDetails.get("amount"));
			}
		} else {

			//condition if amount is empty
			if(!selectedCompanyDetails.get("amount").isEmpty()) {
				// The credit-side opening amount is added as a positive value, whatever sign is
				// stored.
				totalCredit += Math.abs(Float.valueOf(selectedCompanyDetails.get("amount")));

			}
		}
		
		
		
		
		//taking total for each case
		for (int j = 0; j < allLedgers.size(); j++) {
			//Receipt vouchers
			if (allLedgers.get(j).get("vtype").equals("receipt_vouchers")) {
				// Each entry type is matched the same way as in calculateClosingBalance, but here
				// amounts are added to the shared totals instead of a per-entry net.
				if(allLedgers.get(j).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
					totalCredit += Float.parseFloat(allLedgers.get(j).get("amount"));
					temporaryCredit = temporaryCredit + Float.parseFloat(allLedgers.get(j).get("amount"));
				}
				else {
					temporaryDebit = Float.parseFloat(allLedgers.get(j).get("amount"));
					totalDebit += Float.parseFloat(allLedgers.get(j).get("amount"));
				}
				
			}

			//payment voucher
			if (allLedgers.get(j).get("vtype").equals("payment_voucher")) {
				if(allLedgers.get(j).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
					temporaryCredit = temporaryCredit + Float.parseFloat(allLedgers.get(j).get("amount"));
					totalCredit += Float.parseFloat(allLedgers.get(j).get("amount"));
				}
				else {
					temporaryDebit = temporaryDebit + Float.parseFloat(allLedgers.get(j).get("amount"));
					totalDebit += Float.parseFloat(allLedgers.get(j).get("amount"));
				}
			}

			//Journal voucher
			if (allLedgers.get(j).get("vtype").equals("journal_voucher")) {
				if(allLedgers.get(j).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
					temporaryCredit = temporaryCredit + Float.parseFloat(allLedgers.get(j).get("amount"));
					totalCredit += Float.parseFloat(allLedgers.get(j).get("amount"));
				}
				else {
					temporaryDebit = temporaryDebit + Float.parseFloat(allLedgers.get(j).get("amount"));
					totalDebit += Float.parseFloat(allLedgers.get(j).get("amount"));
				}
			}

			//Contra voucher
			if (allLedgers.get(j).get("vtype").equals("contra_voucher")) {
				if(allLedgers.get(j).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
					temporaryCredit = temporaryCredit + Float.parseFloat(allLedgers.get(j).get("amount"));
					totalCredit += Float.parseFloat(allLedgers.get(j).get("amount"));
				}
				else {
					temporaryDebit = temporaryDebit + Float.parseFloat(allLedgers.get(j).get("amount"));
					totalDebit += Float.parseFloat(allLedgers.get(j).get("amount"));
				}
			}

			//Calculating amount for sales voucher
			if (allLedgers.get(j).get("vtype").equals("sales_voucher")) {
				//Checking for party voucher
				if (allLedgers.get(j).get("sales").equals("party")) {
					if(allLedgers.get(j).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
						temporaryCredit = temporaryCredit + Float.parseFloat(allLedgers.get(j).get("grand_total"));
						totalCredit += Float.parseFloat(allLedgers.get(j).get("grand_total"));
					}
					else {
						temporaryDebit = temporaryDebit + Float.parseFloat(allLedgers.get(j).get("grand_total"));
						totalDebit += Float.parseFloat(allLedgers.get(j).get("grand_total"));
					}
				}
				//checking for sales account voucher
				if (allLedgers.get(j).get("sales").equals("sales_ac")) {
					if(allLedgers.get(j).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
						temporaryCredit = temporaryCredit + Float.parseFloat(allLedgers.get(j).get("sales_amount"));
						totalCredit += Float.parseFloat(allLedgers.get(j).get("sales_amount"));
					}
					else {
						temporaryDebit = temporaryDebit + Float.parseFloat(allLedgers.get(j).get("sales_amount"));
						totalDebit += Float.parseFloat(allLedgers.get(j).get("sales_amount"));
					}
				}
				//checking for tax1
				if (allLedgers.get(j).get("sales").equals("tax1_name")) {
					if(allLedgers.get(j).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
						temporaryCredit = temporaryCredit + Float.parseFloat(allLedgers.get(j).get("tax1_amount"));
						totalCredit += Float.parseFloat(allLedgers.get(j).get("tax1_amount"));
					}
					else {
						temporaryDebit = temporaryDebit + Float.parseFloat(allLedgers.get(j).get("tax1_amount"));
						totalDebit += Float.parseFloat(allLedgers.get(j).get("tax1_amount"));
					}
				}
				//checking for tax2
				if (allLedgers.get(j).get("sales").equals("tax2_name")) {
					if(allLedgers.get(j).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
						temporaryCredit = temporaryCredit + Float.parseFloat(allLedgers.get(j).get("tax2_amount"));
						totalCredit += Float.parseFloat(allLedgers.get(j).get("tax2_amount"));
					}
					else {
						temporaryDebit = temporaryDebit + Float.parseFloat(allLedgers.get(j).get("tax2_amount"));
						totalDebit += Float.parseFloat(allLedgers.get(j).get("tax2_amount"));
					}
				}
				//checking for less1
				if (allLedgers.get(j).get("sales").equals("less1_name")) {
					if(allLedgers.get(j).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
						temporaryCredit = temporaryCredit + Float.parseFloat(allLedgers.get(j).get("less1_amount"));
						totalCredit += Float.parseFloat(allLedgers.get(j).get("less1_amount"));
					}
					else {
						temporaryDebit = temporaryDebit + Float.parseFloat(allLedgers.get(j).get("less1_amount"));
						totalDebit += Float.parseFloat(allLedgers.get(j).get("less1_amount"));
					}
				}
				//checking for less2
				if (allLedgers.get(j).get("sales").equals("less2_name")) {
					if(allLedgers.get(j).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
						temporaryCredit = temporaryCredit + Float.parseFloat(allLedgers.get(j).get("less2_amount"));
						totalCredit += Float.parseFloat(allLedgers.get(j).get("less2_amount"));
					}
					else {
						temporaryDebit = temporaryDebit + Float.parseFloat(allLedgers.get(j).get("less2_amount"));
						totalDebit += Float.parseFloat(allLedgers.get(j).get("less2_amount"));
					}
				}
			}
			
			//Calculating amount for purchase voucher
			if (allLedgers.get(j).get("vtype").equals("purchase_voucher")) {
				//Checking for party voucher
				if (allLedgers.get(j).get("purchase").equals("party")) {
					if(allLedgers.get(j).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
						temporaryCredit = temporaryCredit + Float.parseFloat(allLedgers.get(j).get("grand_total"));
						totalCredit += Float.parseFloat(allLedgers.get(j).get("grand_total"));
					}
					else {
						temporaryDebit = temporaryDebit + Float.parseFloat(allLedgers.get(j).get("grand_total"));
						totalDebit += Float.parseFloat(allLedgers.get(j).get("grand_total"));
					}
				}
				//checking for purchase 
				if (allLedgers.get(j).get("purchase").equals("purchase_ac")) {
					if(allLedgers.get(j).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
						temporaryCredit = temporaryCredit + Float.parseFloat(allLedgers.get(j).get("purchase_amount"));
						totalCredit += Float.parseFloat(allLedgers.get(j).get("purchase_amount"));
					}
					else {
						temporaryDebit = temporaryDebit + Float.parseFloat(allLedgers.get(j).get("purchase_amount"));
						totalDebit += Float.parseFloat(allLedgers.get(j).get("purchase_amount"));
					}
				}
				//checking for tax1
				if (allLedgers.get(j).get("purchase").equals("tax1_name")) {
					if(allLedgers.get(j).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
						temporaryCredit = temporaryCredit + Float.parseFloat(allLedgers.get(j).get("tax1_amount"));
						totalCredit += Float.parseFloat(allLedgers.get(j).get("tax1_amount"));
					}
					else {
						temporaryDebit = temporaryDebit + Float.parseFloat(allLedgers.get(j).get("tax1_amount"));
						totalDebit += Float.parseFloat(allLedgers.get(j).get("tax1_amount"));
					}
				}
				//checking for tax2
				if (allLedgers.get(j).get("purchase").equals("tax2_name")) {
					if(allLedgers.get(j).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
						temporaryCredit = temporaryCredit + Float.parseFloat(allLedgers.get(j).get("tax2_amount"));
						totalCredit += Float.parseFloat(allLedgers.get(j).get("tax2_amount"));
					}
					else {
						temporaryDebit = temporaryDebit + Float.parseFloat(allLedgers.get(j).get("tax2_amount"));
						totalDebit += Float.parseFloat(allLedgers.get(j).get("tax2_amount"));
					}
				}
				//checking for less1
				if (allLedgers.get(j).get("purchase").equals("less1_name")) {
					if(allLedgers.get(j).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
						temporaryCredit = temporaryCredit + Float.parseFloat(allLedgers.get(j).get("less1_amount"));
						totalCredit += Float.parseFloat(allLedgers.get(j).get("less1_amount"));
					}
					else {
						temporaryDebit = temporaryDebit + Float.parseFloat(allLedgers.get(j).get("less1_amount"));
						totalDebit += Float.parseFloat(allLedgers.get(j).get("less1_amount"));
					}
				}
				//checking for less2
				if (allLedgers.get(j).get("purchase").equals("less2_name")) {
					if(allLedgers.get(j).get("isCreditIsDebit").equalsIgnoreCase("credit")) {
						temporaryCredit = temporaryCredit + Float.parseFloat(allLedgers.get(j).get("less2_amount"));
						totalCredit += Float.parseFloat(allLedgers.get(j).get("less2_amount"));
					}
					else {
						temporaryDebit = temporaryDebit + Float.parseFloat(allLedgers.get(j).get("less2_amount"));
						totalDebit += Float.parseFloat(allLedgers.get(j).get("less2_amount"));
					}
				}
			}
		}
		
		float finalTax1ClosingBalance = 0;
		
		// Net balance as debit minus credit over the opening amount and all entries in the range.
		finalTax1ClosingBalance = totalDebit - totalCredit;
		
		// Example: opening debit 100 and credit entries of 300 give -200, so totalCredit becomes
		// 200 and totalDebit 0.
		if(finalTax1ClosingBalance < 0) {
			totalCredit = Math.abs(finalTax1ClosingBalance);
			totalDebit = 0;
		}
		else {
			// A zero or positive net stays on the debit side and the credit side is cleared.
			totalDebit = finalTax1ClosingBalance;
			totalCredit = 0;
		}
		
	}

}
