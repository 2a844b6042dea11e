/*
 * Shows a column-wise sales register for the current date range, with per-row amounts and footer
 * totals, and exports it to Excel or PDF for saving or mailing. onCreate finds the widgets and
 * wires listeners. Each onResume reloads the rows through DBHandler, rebuilds the adapter and then
 * sums the totals into the footer views. The exports read text back from the list's row views and
 * from those footer views, so they write what is on screen. The range lives in the shared
 * Constants.dateRangeStart/Finish: the dialog overwrites it, and onDestroy puts back the values
 * copied in onCreate.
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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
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
import com.itextpdf.text.Font.FontFamily;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.libs.materialdialogs.MaterialDialog;
import com.elrotix.satellite.adapters.SalesCOlRegisterAdapter;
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

public class SalesRegisterCol extends Activity{

	ImageView ivOptionsMenuSalesCOlRegister, ivPeriod;
	TextView tvTax1, tvLess1, tvCompanyName, tvPeriod, tvGross, tvLess2, tvTax2, tvSalesAc;
	ListView lvSalesCOlRegister;
	/**
	 * data holds the rows shown in the list, in list order. completeSalesVoucherData holds every
	 * sales voucher map; its size is the boundary between sales-voucher rows and the retail rows
	 * that follow them, and it is used both for editing and for deleting.
	 */
	ArrayList<HashMap<String, String>> data, completeSalesVoucherData;
	SalesCOlRegisterAdapter adapter; 
	/**
	 * Output stream of the PDF being written; generatePdf opens it and closes it after the
	 * document is closed.
	 */
	OutputStream os;
	/**
	 * Set by generatePdf to the fixed-name PDF; both menu handlers read it after a successful call
	 * to view or attach the file.
	 */
	File pdfFile;
	/**
	 * Running totals; initialzation zeroes them and calculateTotalAmounts adds each row to them,
	 * so they are valid only after that pair of calls.
	 */
	float totalGross, totalLess1, totalLess2, totalTax1, totalTax2, totalSales;
	/**
	 * Date range in force when this screen opened, kept so onDestroy can put it back.
	 */
	String tempStartDate, tempEndDate;

	
	/**
	 * Puts Constants.dateRangeStart/Finish back to the values copied in onCreate, so a range
	 * picked in this screen's dialog stays in effect only while the screen exists.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Constants.dateRangeStart = tempStartDate;
		Constants.dateRangeFinish = tempEndDate;
	}
	
	/**
	 * The global range is copied before any listener exists that could change it, and widget
	 * references are set before bindWidgetEvent uses them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.csaledg);
		tempStartDate = Constants.dateRangeStart;
		tempEndDate = Constants.dateRangeFinish;
		setWidgetReference();
		bindWidgetEvent();
	}
	
	/**
	 * Runs on every resume and is also called directly after the date dialog's OK and after a
	 * delete, so the list and totals are rebuilt from the database each time. initialzation must
	 * run first: it zeroes the totals and loads fresh rows, and only then does
	 * calculateTotalAmounts add them up.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initialzation();
		calculateTotalAmounts();
	}
	
	/**
	 * Writes a new .xls with title rows, a header row, one row per list entry and a totals row,
	 * and returns the file, or null after a toast if anything throws. The timestamp in the name
	 * means each export creates a separate file.
	 */
	private File generateExcel() {
		// mkdir creates only the last directory and its result is not checked; if the folder is
		// still missing, creating the workbook throws and the method ends in the catch.
		File folder = new File(Constants.TOMPA_LOCATION+"/"+Constants.companyName);
		if (!folder.isDirectory()) {
		    folder.mkdir();
		} 
		File excel = new File(folder, "Sales Register"+System.currentTimeMillis()+".xls");
		
	    WritableWorkbook workbook = null;
	    WritableSheet salesSheet;
	    WorkbookSettings ws = new WorkbookSettings();
	    ws.setLocale(new Locale("en", "EN"));
	    
	    try {
			// Advances after each title row, so the optional address row pushes everything below
			// it down by one: without it the headers are on row 3 and the first voucher on row 4;
			// with it, on rows 4 and 5.
			int rowIndex = 0;
			workbook = Workbook.createWorkbook(excel, ws);
			salesSheet = workbook.createSheet("Sheet 1", 0);
			//company name
			salesSheet.mergeCells(0, rowIndex, 9, rowIndex);
			Label label = new Label(0, rowIndex++, Constants.companyName);
			salesSheet.addCell(label);
			
			//company address
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(SalesRegisterCol.this);
			boolean isAddressShow = pref.getBoolean("add_show", false);
			if (isAddressShow) {
				// The address row merges only columns 0 to 5.
				salesSheet.mergeCells(0, rowIndex, 5, rowIndex);
				Label addressLabel = new Label(0, rowIndex++, "Company Address: "+new DBHandler(SalesRegisterCol.this).getCompanyAddress());
				salesSheet.addCell(addressLabel);
			}
			
			salesSheet.mergeCells(0, rowIndex, 9, rowIndex);
			label = new Label(0, rowIndex++, "Sales Register");
			salesSheet.addCell(label);
			
			salesSheet.mergeCells(0, rowIndex, 9, rowIndex);
			label = new Label(0, rowIndex++, tvPeriod.getText().toString());
			salesSheet.addCell(label);
			
			// Header row with ten columns: 0 to 3 are text fields, and 4 to 9 are the amounts in
			// the order Gross, Sales A/C, Add. Tax 1, Add. Tax 2, Less Tax 1, Less Tax 2. The PDF
			// table uses the same order.
			label = new Label(0, rowIndex, "Date");
			salesSheet.addCell(label);
			label = new Label(1, rowIndex, "Particulars");
			salesSheet.addCell(label);
			label = new Label(2, rowIndex, "Voucher Type");
			salesSheet.addCell(label);
			label = new Label(3, rowIndex, "Voucher No");
			salesSheet.addCell(label);
			label = new Label(4, rowIndex, "Gross");
			salesSheet.addCell(label);
			label = new Label(5, rowIndex, "Sales A/C");
			salesSheet.addCell(label);
			label = new Label(6, rowIndex, "Add. Tax 1");
			salesSheet.addCell(label);
			label = new Label(7, rowIndex, "Add. Tax 2");
			salesSheet.addCell(label);
			label = new Label(8, rowIndex, "Less Tax 1");
			salesSheet.addCell(label);
			label = new Label(9, rowIndex++, "Less Tax 2");
			salesSheet.addCell(label);
			
			// One sheet row per entry in data. The values are taken from the row views, looked up
			// by the IDs of the adapter's row layout, so a row's cells hold the text as the
			// adapter formatted it.
			for(int p=0; p<data.size();p++) {
				View view = Utils.getViewByPosition(p, lvSalesCOlRegister);
				TextView tvDate = (TextView)view.findViewById(R.id.tvDateSalesCOlRegister);
				TextView tvParticulars = (TextView)view.findViewById(R.id.tvParticularSalesCOlRegister);
				TextView tvGross = (TextView)view.findViewById(R.id.tvGrossSalesCOlRegister);
				TextView tvVType = (TextView)view.findViewById(R.id.tvTypeSalesCOlRegister);
				TextView tvVNO = (TextView)view.findViewById(R.id.tvNoSalesCOlRegister);
				TextView tvSalesAc = (TextView)view.findViewById(R.id.tvAcSalesCOlRegister);
				TextView tvLess1 = (TextView)view.findViewById(R.id.tvLess1SalesCOlRegisterAdapter);
				TextView tvLess2 = (TextView)view.findViewById(R.id.tvLess2SalesCOlRegisterAdapter);
				TextView tvTax1 = (TextView)view.findViewById(R.id.tvTax1SalesCOlRegisterAdapter);
				TextView tvTax2 = (TextView)view.findViewById(R.id.tvTax2SalesCOlRegisterAdapter);
				label = new Label(0, rowIndex, tvDate.getText().toString());
				salesSheet.addCell(label);
				label = new Label(1, rowIndex, tvParticulars.getText().toString());
				salesSheet.addCell(label);
				label = new Label(2, rowIndex, tvVType.getText().toString());
				salesSheet.addCell(label);
				label = new Label(3, rowIndex, tvVNO.getText().toString());
				salesSheet.addCell(label);
				
				// Only leading whitespace is stripped, so "  120.00" becomes "120.00" and a value
				// of blanks alone becomes empty; trailing characters are kept.
				String gross = tvGross.getText().toString().replaceAll("^\\s+", "");
				String salesAc = tvSalesAc.getText().toString().replaceAll("^\\s+", "");
				String tax1 = tvTax1.getText().toString().replaceAll("^\\s+", "");
				String tax2 = tvTax2.getText().toString().replaceAll("^\\s+", "");
				String less1 = tvLess1.getText().toString().replaceAll("^\\s+", "");
				String less2 = tvLess2.getText().toString().replaceAll("^\\s+", "");
				
				// An empty amount, or one of several lines (one per item), is written as a text cell
				// with the raw text. Any other text goes through Utils.formatMoneyToAmount and must
				// then parse as a double, or the whole export ends in the catch below.
				if(gross.isEmpty()) {
					label = new Label(4, rowIndex, tvGross.getText().toString());
					salesSheet.addCell(label);
				}
				else {
					Number number = new Number(4, rowIndex, Double.parseDouble(Utils.formatMoneyToAmount(gross)));
					salesSheet.addCell(number);
				}
				
				if(salesAc.isEmpty() || salesAc.contains("\n")) {
					label = new Label(5, rowIndex, tvSalesAc.getText().toString());
					salesSheet.addCell(label);
				}
				else {
					Number number = new Number(5, rowIndex, Double.parseDouble(Utils.formatMoneyToAmount(salesAc)));
					salesSheet.addCell(number);
				}
				
				if(tax1.isEmpty() || tax1.contains("\n")) {
					label = new Label(6, rowIndex, tvTax1.getText().toString());
					salesSheet.addCell(label);
				}
				else {
					Number number = new Number(6, rowIndex, Double.parseDouble(Utils.formatMoneyToAmount(tax1)));
					salesSheet.addCell(number);
				}
				
				if(tax2.isEmpty() || tax2.contains("\n")) {
					label = new Label(7, rowIndex, tvTax2.getText().toString());
					salesSheet.addCell(label);
				}
				else {
					Number number = new Number(7, rowIndex, Double.parseDouble(Utils.formatMoneyToAmount(tax2)));
					salesSheet.addCell(number);
				}
				
				if(less1.isEmpty() || less1.contains("\n")) {
					label = new Label(8, rowIndex, tvLess1.getText().toString());
					salesSheet.addCell(label);
				}
				else {
					Number number = new Number(8, rowIndex, Double.parseDouble(Utils.formatMoneyToAmount(less1)));
					salesSheet.addCell(number);
				}
				
				if(less2.isEmpty() || less2.contains("\n")) {
					label = new Label(9, rowIndex, tvLess2.getText().toString());
					salesSheet.addCell(label);
				}
				else {
					Number number = new Number(9, rowIndex, Double.parseDouble(Utils.formatMoneyToAmount(less2)));
					salesSheet.addCell(number);
				}
				
				rowIndex++;
			}
			
			// The totals row leaves columns 0 to 3 as one merged blank so the six totals line up
			// under the amount columns 4 to 9.
			salesSheet.mergeCells(0, rowIndex, 3, rowIndex);
			// The loop's local TextViews are out of scope here, so these names refer to the
			// activity's footer fields that calculateTotalAmounts filled. For these, only the
			// empty case is tested before parsing.
			String gross = tvGross.getText().toString().replaceAll("^\\s+", "");
			String salesAc = tvSalesAc.getText().toString().replaceAll("^\\s+", "");
			String tax1 = tvTax1.getText().toString().replaceAll("^\\s+", "");
			String tax2 = tvTax2.getText().toString().replaceAll("^\\s+", "");
			String less1 = tvLess1.getText().toString().replaceAll("^\\s+", "");
			String less2 = tvLess2.getText().toString().replaceAll("^\\s+", "");
			if(gross.isEmpty()) {
				label = new Label(4, rowIndex, this.tvGross.getText().toString());
				salesSheet.addCell(label);
			}
			else {
				Number number = new Number(4, rowIndex, Double.parseDouble(Utils.formatMoneyToAmount(gross)));
				salesSheet.addCell(number);
			}
			
			if(salesAc.isEmpty()) {
				label = new Label(5, rowIndex, this.tvSalesAc.getText().toString());
				salesSheet.addCell(label);
			}
			else {
				Number number = new Number(5, rowIndex, Double.parseDouble(Utils.formatMoneyToAmount(salesAc)));
				salesSheet.addCell(number);
			}
			
			if(tax1.isEmpty()) {
				label = new Label(6, rowIndex, this.tvTax1.getText().toString());
				salesSheet.addCell(label);
			}
			else {
				Number number = new Number(6, rowIndex, Double.parseDouble(Utils.formatMoneyToAmount(tax1)));
				salesSheet.addCell(number);
			}
			
			if(tax2.isEmpty()) {
				label = new Label(7, rowIndex, this.tvTax2.getText().toString());
				salesSheet.addCell(label);
			}
			else {
				Number number = new Number(7, rowIndex, Double.parseDouble(Utils.formatMoneyToAmount(tax2)));
				salesSheet.addCell(number);
			}
			
			if(less1.isEmpty()) {
				label = new Label(8, rowIndex, this.tvLess1.getText().toString());
				salesSheet.addCell(label);
			}
			else {
				Number number = new Number(8, rowIndex, Double.parseDouble(Utils.formatMoneyToAmount(less1)));
				salesSheet.addCell(number);
			}
			
			if(less2.isEmpty()) {
				label = new Label(9, rowIndex, this.tvLess2.getText().toString());
				salesSheet.addCell(label);
			}
			else {
				Number number = new Number(9, rowIndex, Double.parseDouble(Utils.formatMoneyToAmount(less2)));
				salesSheet.addCell(number);
			}
			
			// write puts the sheet into the file and close releases it. Both come before the
			// success toast, so a failure in either reaches the catch.
			workbook.write();
			workbook.close();
			Toast.makeText(SalesRegisterCol.this, "Excel sheet generated successfully", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			// Any exception while building, including a number that fails to parse, ends here with
			// a toast, and the workbook is closed so its file stream is released.
			Utils.closeQuietly(workbook);
			Toast.makeText(SalesRegisterCol.this, "Error while creating excel sheet", Toast.LENGTH_LONG).show();
			return null;
		}
		return excel;
	}
	
	/**
	 * Shows a dialog with start and finish fields in dd/MM/yyyy format. Tapping a field opens a
	 * date picker. OK stores the range in Constants as yyyy-MM-dd and reloads the screen.
	 */
	public void showDateRangeDialog() {
		// Both pickers open at the current date, not at any date already typed in the fields.
		final Calendar newCalendar = Calendar.getInstance();
		View dateRangeView = LayoutInflater.from(SalesRegisterCol.this).inflate(R.layout.dtrng, null, false);
		final MaterialDialog dialog = new MaterialDialog(SalesRegisterCol.this);
		dialog.setContentView(dateRangeView);
		dialog.setTitle("Select Date Range");
		
		final EditText edtStartDate = (EditText)dateRangeView.findViewById(R.id.edtFinyrfrDatePicker);
		final EditText edtFinishDate = (EditText)dateRangeView.findViewById(R.id.edtFinyrtoDatePicker);
		// Display format shared by both pickers' callbacks; the OK handler converts from this same
		// pattern to yyyy-MM-dd.
		final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		
		edtStartDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 DatePickerDialog startDatePickerDialog = new DatePickerDialog(SalesRegisterCol.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						Calendar newDate = Calendar.getInstance();
						// The picker's month is zero-based, as Calendar.set expects, so month
						// index 2 is formatted as 03.
						newDate.set(year, monthOfYear, dayOfMonth);
						edtStartDate.setText(sdf.format(newDate.getTime()));
					}
				},newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
				 // The books beginning date comes from DBHandler in yyyy-MM-dd and becomes the
				 // earliest selectable start. If it doesn't parse, the exception is only printed
				 // and the picker opens with no lower bound.
				 SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd"); 
				 try {
					Date d = dateFormat.parse(new DBHandler(SalesRegisterCol.this).getBooksBeginingDate());
					startDatePickerDialog.getDatePicker().setMinDate(d.getTime());
					startDatePickerDialog.getDatePicker().setMinDate(d.getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				} 
				startDatePickerDialog.show();
			}
		});
		
		edtFinishDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePickerDialog endDatePickerDialog = new DatePickerDialog(SalesRegisterCol.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						Calendar newDate = Calendar.getInstance();
		                newDate.set(year, monthOfYear, dayOfMonth);
		                edtFinishDate.setText(sdf.format(newDate.getTime()));
					}
				},newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
				// The finish picker's minimum is the chosen start date, read back from the field
				// in the same dd/MM/yyyy format. With no start date, the parse fails and is only
				// printed, and the check below shows a toast instead of the picker.
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy"); 
				try {
					Date d = dateFormat.parse(edtStartDate.getText().toString());
					endDatePickerDialog.getDatePicker().setMinDate(d.getTime());
					endDatePickerDialog.getDatePicker().setMinDate(d.getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				} 
				if(!edtStartDate.getText().toString().isEmpty())
					endDatePickerDialog.show();
				else {
					Toast.makeText(SalesRegisterCol.this, "Please select starting date", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Acts only when both fields are filled; otherwise the tap does nothing and the dialog
		// stays open. Nothing here checks that the finish date is not before the start date; only
		// the finish picker's minimum limits it.
		dialog.setPositiveButton("Ok",new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				if(!edtStartDate.getText().toString().isEmpty() && !edtFinishDate.getText().toString().isEmpty()) {
					// The range is stored before onResume runs, so initialzation's reload and its
					// period label see the new range. That label also replaces the text set on the
					// next two lines.
					Constants.dateRangeStart = Utils.formatDate(edtStartDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd");
					Constants.dateRangeFinish = Utils.formatDate(edtFinishDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd");
					tvPeriod.setText("Curr. Period "+Utils.formatDate(Constants.dateRangeStart, "yyyy-MM-dd", "dd/MM/yyyy"));
					tvPeriod.setText(tvPeriod.getText().toString()+" to "+Utils.formatDate(Constants.dateRangeFinish, "yyyy-MM-dd", "dd/MM/yyyy"));
					onResume();
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}
	
	


	/**
	 * Wires the period button, the popup export menu and, when editing is allowed, the list's tap
	 * and long-press handlers.
	 */
	private void bindWidgetEvent() {
		ivPeriod.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				showDateRangeDialog();
			}
		});
		
		ivOptionsMenuSalesCOlRegister.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				PopupMenu popup = new PopupMenu(SalesRegisterCol.this, view);
				// Uses the same menu resource as onCreateOptionsMenu, and its cases repeat
				// onOptionsItemSelected, so a change to one handler belongs in the other too.
				popup.inflate(R.menu.day_book_menu);
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						switch (item.getItemId()) {
							// The returned file is not needed; generateExcel shows its own success
							// or error toast.
							case R.id.exportAsExcel:
								generateExcel();
								return true;
							case R.id.mailExcel:
								File excelFile = generateExcel();
								// A null file means generateExcel failed and has already shown an
								// error toast, so no mail is started.
								if (excelFile == null) {
									return true;
								}
								Intent emailIntent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
			                    // setType clears the data Uri set in the constructor, so the
			                    // intent is matched by its text/plain type and carries the file as
			                    // EXTRA_STREAM.
			                    emailIntent.setType("text/plain");
			                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Excel Report");
			                    emailIntent.putExtra(Intent.EXTRA_TEXT, "");
			                    emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(excelFile));		                    
			                    emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			                    startActivity(emailIntent);
								return true;
							// Builds the PDF and offers a chooser to view it. If the build fails,
							// the exception is only printed and no viewer is started.
							case R.id.exportAsPdfMenu:
								try {
									generatePdf();
									Intent target = new Intent(Intent.ACTION_VIEW);
									target.setDataAndType(Uri.fromFile(pdfFile),"application/pdf");
									target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
									Intent intent = Intent.createChooser(target, "Open File");
									try {
										// ActivityNotFoundException means no installed app can
										// open it, and the user gets a toast instead of a crash.
										startActivity(intent);
									} catch (ActivityNotFoundException e) {
										Toast.makeText(SalesRegisterCol.this, "Please install pdf reader to read pdf", Toast.LENGTH_SHORT).show();
									}
								} catch (IOException e) {
									e.printStackTrace();
								} catch (DocumentException e) {
									e.printStackTrace();
								}
								return true;
							case R.id.mailPdf:
								try {
									// The mail intent is built only when generatePdf succeeded,
									// and it attaches whatever pdfFile points to.
									generatePdf();
				                } catch (IOException | DocumentException e) {
				                    e.printStackTrace();
				                    Toast.makeText(SalesRegisterCol.this, "Error while creating pdf", Toast.LENGTH_LONG).show();
				                    return true;
				                }
				                Intent emailPdfIntent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
				                emailPdfIntent.setType("text/plain");
				                emailPdfIntent.putExtra(Intent.EXTRA_SUBJECT, "PDF Report");
				                emailPdfIntent.putExtra(Intent.EXTRA_TEXT, "");
				                emailPdfIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pdfFile));
				                emailPdfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			                    startActivity(emailPdfIntent);
								return true;
							default:
								return false;
						}
					}
				});
				popup.show();
			}
		});
		
		// Tap-to-edit and long-press-to-delete are wired only when the "add_edit" preference is on
		// (true if never set) and Constants.isExpired is false. This is checked once, in onCreate,
		// so the list keeps its behaviour until the activity is recreated.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(SalesRegisterCol.this);
		boolean add_edit = pref.getBoolean("add_edit", true);
		if (add_edit && !Constants.isExpired) {
			lvSalesCOlRegister.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Bundle bundle = new Bundle();
					// The list position also indexes completeSalesVoucherData, so that list and
					// data must stay in the same order, row for row. Rows past it are the retail
					// vouchers the inventory variant lists after the sales vouchers.
					boolean retail = position >= completeSalesVoucherData.size();
					// For a retail row the index is offset by the sales voucher count. For
					// example, with 3 sales vouchers, position 4 opens retail voucher 1 from
					// getAllRetailSalesVouchersELROTIX.
					bundle.putSerializable("edit_key", retail ? new DBHandler(SalesRegisterCol.this).getAllRetailSalesVouchersELROTIX()
							.get(position - completeSalesVoucherData.size()) : completeSalesVoucherData.get(position));
					// The opened screen receives the "edit" extra plus the voucher map under
					// "edit_key"; retail rows open the retail voucher screen.
					Intent intent = new Intent(SalesRegisterCol.this, retail ? CreateRetailSalesVoucher.class : CreateSalesVoucher.class);
					intent.putExtra("edit", "edit");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			
			// Deleting takes two steps: a one-item "Delete" list, then a Yes/No confirmation. The
			// long-pressed position i is captured for the Yes handler.
			lvSalesCOlRegister.setOnItemLongClickListener(new OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
					ListView lstDelete = new ListView(SalesRegisterCol.this);
					final MaterialDialog dialog = new MaterialDialog(SalesRegisterCol.this);
					lstDelete.setAdapter(new ArrayAdapter<String>(SalesRegisterCol.this, android.R.layout.simple_list_item_1, new String[] {"Delete"}));
					dialog.setContentView(lstDelete);
					lstDelete.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView, View view, int j, long l) {
							final MaterialDialog confirmDialog = new MaterialDialog(SalesRegisterCol.this);
							confirmDialog.setMessage("Are you sure to delete selected voucher?");
							confirmDialog.setPositiveButton("Yes", new OnClickListener() {
								@Override
								public void onClick(View view) {
									// Deletes by the position captured at long-press time.
									// onResume then reloads data and totals from the database, so
									// the list and the completeSalesVoucherData boundary match
									// again.
									deleteSalesVoucher(i);
									Toast.makeText(SalesRegisterCol.this, "Voucher Deleted Successfully", Toast.LENGTH_LONG).show();
									confirmDialog.dismiss();
									dialog.dismiss();
									onResume();
								}
							});
							confirmDialog.setNegativeButton("No", new OnClickListener() {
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
	 * Refreshes the header labels from Constants and reloads both lists. With no intent extras the
	 * plain column query is used; with any extras the inventory variant is used.
	 * calculateTotalAmounts applies the same test to choose its map keys. A new adapter is built
	 * on every call.
	 */
	@SuppressLint("SimpleDateFormat")
	private void initialzation() {
		tvCompanyName.setText(Constants.companyName);
		tvPeriod.setText("Curr. Period "+Utils.formatDate(Constants.dateRangeStart, "yyyy-MM-dd", "dd/MM/yyyy"));
		tvPeriod.setText(tvPeriod.getText().toString()+" to "+Utils.formatDate(Constants.dateRangeFinish, "yyyy-MM-dd", "dd/MM/yyyy"));
		
		completeSalesVoucherData = new DBHandler(SalesRegisterCol.this).getAllSalesVouchersELROTIX();
		
		if(getIntent().getExtras() == null)
			data = new DBHandler(SalesRegisterCol.this).getAllSalesVouchersForCol();
		else
			data = new DBHandler(SalesRegisterCol.this).getAllSalesVouchersForColInventory();
		
		// Totals are zeroed here because calculateTotalAmounts only adds to them. Without this,
		// every resume would stack another full sum on top of the previous one.
		totalSales = 0;
		totalTax2 = 0;
		totalTax1 = 0;
		totalLess2 = 0;
		totalLess1 = 0;
		totalGross = 0;
		
		createAdapters();
		setAdapters();
	}
	
	
	private void deleteSalesVoucher(int position) {
		// The row's "id" must be an integer string. The database row is deleted before the row
		// leaves the list; a row past the sales vouchers is deleted from the retail tables.
		int id = Integer.parseInt(data.get(position).get("id"));
		if (position >= completeSalesVoucherData.size())
			new DBHandler(SalesRegisterCol.this).deleteRetailSalesVoucherELROTIX(id);
		else
			new DBHandler(SalesRegisterCol.this).deleteSalesVoucherELROTIX(id);
		// The row is removed from the in-memory list only after its database delete, and the
		// adapter is handed the shortened list.
		data.remove(position);
		adapter.updateAdapter(data);
	}
	

	private void setAdapters() {
		lvSalesCOlRegister.setAdapter(adapter);
	}

	private void createAdapters() {
		adapter = new SalesCOlRegisterAdapter(data, SalesRegisterCol.this);
	}
	
	/**
	 * Adds each row's amounts as floats into the six totals, then writes them, formatted, to the
	 * footer views. The plain list uses keys such as "tax1_amount"; the inventory list uses the
	 * "_calc" keys. Each addition has its own try, so a value that fails to parse adds nothing to
	 * its total only. For example, grand_total values "100.50" and "abc" give totalGross 100.5.
	 */
	private void calculateTotalAmounts() {
		for(HashMap<String, String> map : data) {
			if(getIntent().getExtras()==null) {
				try { totalGross = totalGross+Float.parseFloat(map.get("grand_total"));
				} catch (NumberFormatException e) {}
				try { totalLess1 = totalLess1+Float.parseFloat(map.get("less1_amount"));
				} catch (NumberFormatException e) {}
				try { totalLess2 = totalLess2+Float.parseFloat(map.get("less2_amount"));
				} catch (NumberFormatException e) {}
				try { totalTax1 = totalTax1+Float.parseFloat(map.get("tax1_amount"));
				} catch (NumberFormatException e) {}
				try { totalTax2 = totalTax2+Float.parseFloat(map.get("tax2_amount"));
				} catch (NumberFormatException e) {}
				try { totalSales = totalSales+Float.parseFloat(map.get("sales_amount"));
				} catch (NumberFormatException e) {}
			}else {
				try { totalGross = totalGross+Float.parseFloat(map.get("grand_total"));
				} catch (NumberFormatException e) {}
				try { totalLess1 = totalLess1+Float.parseFloat(map.get("less1_amount_calc"));
				} catch (NumberFormatException e) {}
				try { totalLess2 = totalLess2+Float.parseFloat(map.get("less2_amount_calc"));
				} catch (NumberFormatException e) {}
				try { totalTax1 = totalTax1+Float.parseFloat(map.get("tax1_amount_calc"));
				} catch (NumberFormatException e) {}
				try { totalTax2 = totalTax2+Float.parseFloat(map.get("tax2_amount_calc"));
				} catch (NumberFormatException e) {}
				try { totalSales = totalSales+Float.parseFloat(map.get("sales_amount_calc"));
				} catch (NumberFormatException e) {}
			}
		}
		// These footer texts are what generateExcel and generatePdf read for their totals row, so
		// an export shows the totals as of the last call here.
		tvGross.setText(""+Utils.formatMoney(totalGross));
		tvLess1.setText(""+Utils.formatMoney(totalLess1));
		tvLess2.setText(""+Utils.formatMoney(totalLess2));
		tvTax1.setText(""+Utils.formatMoney(totalTax1));
		tvTax2.setText(""+Utils.formatMoney(totalTax2));
		tvSalesAc.setText(""+Utils.formatMoney(totalSales));
	}
	
	private void setWidgetReference() {
		ivPeriod = (ImageView)findViewById(R.id.ivPeriod);
		ivOptionsMenuSalesCOlRegister = (ImageView)findViewById(R.id.ivOptionsMenuSalesCOlRegister);
		tvCompanyName = (TextView)findViewById(R.id.tvCompanyNameSalesCOlRegister);
		// The same ID names the gross view inside each list row. Here findViewById searches the
		// activity layout, which gives the footer total, while the exports look it up inside each
		// row view.
		tvGross = (TextView)findViewById(R.id.tvGrossSalesCOlRegister);
		tvLess1 = (TextView)findViewById(R.id.tvLess1SalesCOlRegister);
		tvLess2 = (TextView)findViewById(R.id.tvLess2SalesCOlRegister);
		tvPeriod = (TextView)findViewById(R.id.tvPeriodSalesCOlRegister);
		tvTax1 = (TextView)findViewById(R.id.tvTax1SalesCOlRegister);
		tvTax2 = (TextView)findViewById(R.id.tvTax2SalesCOlRegister);
		lvSalesCOlRegister = (ListView)findViewById(R.id.lstSalesCOlRegister);
		tvSalesAc = (TextView)findViewById(R.id.tvSalesACSalesCOlRegister);
	}

	//---------------------PDF Generation--------------------
		private void generatePdf() throws IOException, DocumentException {
			// Builds the PDF under the company folder with a fixed name, so each export overwrites
			// the previous file, unlike the timestamped Excel files. pdfFile stays set for the
			// caller. Any exception is passed to the caller.
			File dir = new File(Constants.TOMPA_LOCATION + "/" +Constants.companyName);
			if(!dir.exists())
				dir.mkdir();
			pdfFile = new File(dir, "Sales Register Col.pdf");
			
			// Opening a FileOutputStream truncates an existing file; otherwise the file is created
			// first. Either way, os ends up writing a fresh file.
			if(pdfFile.exists()) {
				os = new FileOutputStream(pdfFile);
			}else {
				pdfFile.createNewFile();
				os = new FileOutputStream(pdfFile);
			}
			
			Font headerFontCompanyName = new Font(FontFamily.TIMES_ROMAN,18,Font.BOLD);
			Font headerFontRest = new Font(FontFamily.TIMES_ROMAN,13,Font.BOLD);
			Font headerFontBottom = new Font(FontFamily.TIMES_ROMAN,12,Font.ITALIC);
			Font headerFontinTable = new Font(FontFamily.TIMES_ROMAN,12);
			Font headerFontTotalAmount = new Font(FontFamily.TIMES_ROMAN,13,Font.ITALIC);
			
			Document document = new Document(PageSize.A4);
			// Ten columns, matching the ten header cells. Cells fill the table row by row, so
			// every data row must add exactly ten cells. The totals row gives 4 (one cell spanning
			// four columns) + 6 = 10.
			PdfPTable salesRegisterTable = new PdfPTable(10);

			// The writer must be attached to the document before open, or nothing is written to
			// os.
			PdfWriter.getInstance(document, os);
			document.open();
			
			//company name
			Paragraph paragraph = new Paragraph(Constants.companyName, headerFontCompanyName);
			paragraph.setAlignment(Element.ALIGN_CENTER);
			document.add(paragraph);
			
			//company address
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(SalesRegisterCol.this);
			boolean isAddressShow = pref.getBoolean("add_show", false);
			if (isAddressShow) {
				paragraph = new Paragraph("Address: "+new DBHandler(SalesRegisterCol.this).getCompanyAddress());
				paragraph.setAlignment(Element.ALIGN_CENTER);
				document.add(paragraph);
			}
			
			paragraph = new Paragraph("Sales Register", headerFontRest);
			paragraph.setAlignment(Element.ALIGN_CENTER);
			document.add(paragraph);
			
			paragraph = new Paragraph(tvPeriod.getText().toString(), headerFontTotalAmount);
			paragraph.setAlignment(Element.ALIGN_CENTER);
			document.add(paragraph);
			
			
			salesRegisterTable.setSpacingBefore(20);
			salesRegisterTable.setSpacingAfter(20);
			salesRegisterTable.setWidthPercentage(100);
			// Widths are relative. They sum to 10.1, so Particulars gets about 10.9% of the page
			// width and each other column about 9.9%.
			salesRegisterTable.setWidths(new float[] { (float)1 , (float)1.1 , (float)1 , (float)1 , (float)1,
					(float)1,(float)1,(float)1 , (float)1,(float)1 });
			
			salesRegisterTable.addCell(new Phrase("Date", headerFontRest));
			salesRegisterTable.addCell(new Phrase("Particulars", headerFontRest));
			salesRegisterTable.addCell(new Phrase("Voucher Type", headerFontRest));
			salesRegisterTable.addCell(new Phrase("Voucher No", headerFontRest));
			salesRegisterTable.addCell(new Phrase("Gross", headerFontRest));
			salesRegisterTable.addCell(new Phrase("Sales A/c", headerFontRest));
			salesRegisterTable.addCell(new Phrase("Add. Tax 1", headerFontRest));
			salesRegisterTable.addCell(new Phrase("Add. Tax 2", headerFontRest));
			salesRegisterTable.addCell(new Phrase("Less Tax 1", headerFontRest));
			salesRegisterTable.addCell(new Phrase("Less Tax 2", headerFontRest));
			
			// Like the Excel export, this reads the row views' text, but nothing is parsed, so
			// empty or multi-line amounts are printed as shown.
			for(int p=0; p<data.size();p++) {
				View view = Utils.getViewByPosition(p, lvSalesCOlRegister);
				TextView tvDate = (TextView)view.findViewById(R.id.tvDateSalesCOlRegister);
				TextView tvParticulars = (TextView)view.findViewById(R.id.tvParticularSalesCOlRegister);
				TextView tvGross = (TextView)view.findViewById(R.id.tvGrossSalesCOlRegister);
				TextView tvVType = (TextView)view.findViewById(R.id.tvTypeSalesCOlRegister);
				TextView tvVNO = (TextView)view.findViewById(R.id.tvNoSalesCOlRegister);
				TextView tvSalesAc = (TextView)view.findViewById(R.id.tvAcSalesCOlRegister);
				TextView tvLess1 = (TextView)view.findViewById(R.id.tvLess1SalesCOlRegisterAdapter);
				TextView tvLess2 = (TextView)view.findViewById(R.id.tvLess2SalesCOlRegisterAdapter);
				TextView tvTax1 = (TextView)view.findViewById(R.id.tvTax1SalesCOlRegisterAdapter);
				TextView tvTax2 = (TextView)view.findViewById(R.id.tvTax2SalesCOlRegisterAdapter);
				
				salesRegisterTable.addCell(new Phrase(tvDate.getText().toString(), headerFontinTable));
				salesRegisterTable.addCell(new Phrase(tvParticulars.getText().toString(), headerFontinTable));
				salesRegisterTable.addCell(new Phrase(tvVType.getText().toString(), headerFontinTable));
				salesRegisterTable.addCell(new Phrase(tvVNO.getText().toString(), headerFontinTable));
				salesRegisterTable.addCell(new Phrase(tvGross.getText().toString(), headerFontinTable));
				salesRegisterTable.addCell(new Phrase(tvSalesAc.getText().toString(), headerFontinTable));
				salesRegisterTable.addCell(new Phrase(tvTax1.getText().toString(), headerFontinTable));
				salesRegisterTable.addCell(new Phrase(tvTax2.getText().toString(), headerFontinTable));
				salesRegisterTable.addCell(new Phrase(tvLess1.getText().toString(), headerFontinTable));
				salesRegisterTable.addCell(new Phrase(tvLess2.getText().toString(), headerFontinTable));
			}
			
			// An empty cell spanning four columns sits under Date to Voucher No, so the six footer
			// totals align with the amount columns.
			PdfPCell emptyCell = new PdfPCell(new Phrase("", headerFontBottom));
			emptyCell.setColspan(4);
			salesRegisterTable.addCell(emptyCell);
			salesRegisterTable.addCell(new Phrase(this.tvGross.getText().toString(), headerFontBottom));
			salesRegisterTable.addCell(new Phrase (this.tvSalesAc.getText().toString(), headerFontBottom));
			salesRegisterTable.addCell(new Phrase (this.tvTax1.getText().toString(), headerFontBottom));
			salesRegisterTable.addCell(new Phrase (this.tvTax2.getText().toString(), headerFontBottom));
			salesRegisterTable.addCell(new Phrase (this.tvLess1.getText().toString(), headerFontBottom));
			salesRegisterTable.addCell(new Phrase (this.tvLess2.getText().toString(), headerFontBottom));
			document.add(salesRegisterTable);
			
			// Closing the document writes out the PDF; the stream is closed after it.
			document.close();
			os.close();

		}

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			getMenuInflater().inflate(R.menu.day_book_menu, menu);
			return true;
		}
 
		/**
		 * Handles the same four actions as the popup menu. Here a failed PDF for mailing is only
		 * printed, with no toast, and unknown items go to the superclass.
		 */
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			switch (item.getItemId()) {
				case R.id.exportAsExcel:
					generateExcel();
					return true;
				case R.id.mailExcel:
					// A null result means generateExcel has already shown its error toast, so no
					// mail is started.
					File excelFile = generateExcel();
					if (excelFile == null) {
						return true;
					}
					Intent emailIntent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Excel Report");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                    emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(excelFile));		                    
                    emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(emailIntent);
					return true;
				case R.id.exportAsPdfMenu:
					try {
						generatePdf();

						Intent target = new Intent(Intent.ACTION_VIEW);
						target.setDataAndType(Uri.fromFile(pdfFile),"application/pdf");
						target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

						Intent intent = Intent.createChooser(target, "Open File");
						try {
						    startActivity(intent);
						} catch (ActivityNotFoundException e) {
						    Toast.makeText(SalesRegisterCol.this, "Please install pdf reader to read pdf", Toast.LENGTH_SHORT).show();
						}

					} catch (IOException | DocumentException e) {
						e.printStackTrace();
					}

					return true;
				case R.id.mailPdf:
					try {
						// The mail is started only if generatePdf returned normally; then pdfFile
						// names the file it just wrote.
						generatePdf();
	                } catch (IOException | DocumentException e) {
	                    e.printStackTrace();
	                    return true;
	                }
	                Intent emailPdfIntent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
	                emailPdfIntent.setType("text/plain");
	                emailPdfIntent.putExtra(Intent.EXTRA_SUBJECT, "PDF Report");
	                emailPdfIntent.putExtra(Intent.EXTRA_TEXT, "");
	                emailPdfIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pdfFile));
	                emailPdfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(emailPdfIntent);
					return true;
				default:
					return super.onOptionsItemSelected(item);
			}
		}	
}
