/*
 * Shows the purchase vouchers returned by DBHandler.getAllPurchaseVouchers in a list, with a
 * credit total, under a period label built from the global date range in Constants. That range is
 * saved in onCreate, can be replaced through the date-range dialog, and is restored in onDestroy.
 * onResume reloads the list and recomputes the totals, and the dialog and the delete flow call it
 * directly to refresh. The Excel export (jxl) and the PDF export (iText) read the text back from
 * the list item views, and the mail actions attach the written file to an ACTION_SEND intent.
 * Tapping a row opens a voucher editor and a long press offers deletion, but only when the
 * "add_edit" preference is on and Constants.isExpired is false.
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
import com.elrotix.satellite.adapters.PurchaseRegisterAdapter;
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
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class PurchaseRegister extends Activity
{
	/**
	 * The voucher rows as key/value maps. The adapter, both export loops and the item listeners
	 * index into this list by list position, so it must hold the same rows in the same order as
	 * the adapter; initialization and onResume replace it.
	 */
	ArrayList<HashMap<String, String>> data;
	PurchaseRegisterAdapter adapter;
	ListView lstPurchaseRegister;
	TextView tvCompanyName, tvPeriod, tvReportName, tvCreditTotal, tvDebitTotal;
	ImageView ivPeriod, ivOptionsMenuPurchaseRegister;
	/**
	 * calculateTotalCreditDebit adds into totalCredit without clearing it, so every caller first
	 * sets both fields to zero, as initialization and onResume do.
	 */
	float totalDebit, totalCredit;
	SimpleDateFormat sdf;
	/**
	 * Set by generatePdf and read right after by the PDF menu actions to build their intents, so
	 * generatePdf must run before pdfFile is used.
	 */
	File pdfFile;
	String tempStartDate,tempEndDate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout and every id looked up in setWidgetReference carry sales-register names; this
		// screen reuses them.
		setContentView(R.layout.activity_sales_register);
		
		//remember the global date range so it can be restored in onDestroy
		tempStartDate = Constants.dateRangeStart;
		tempEndDate = Constants.dateRangeFinish;
		
		// Order matters: views must be found before listeners are bound, and initialization loads
		// data before createAdapters builds the adapter from it.
		setWidgetReference();
		bindWidgetEvent();
		initialization();
		createAdapters();
		setAdapter();	
		calculateTotalCreditDebit();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Puts back the global range saved in onCreate, because the Ok button of the date dialog
		// overwrites Constants for the rest of the app.
		Constants.dateRangeStart = tempStartDate;
		Constants.dateRangeFinish = tempEndDate;
	}
	
	/**
	 * Every call writes a new file; the millisecond timestamp in the name keeps repeat exports
	 * from overwriting each other. The File is returned only when writing succeeded; a
	 * failure shows a toast and returns null.
	 */
	private File generateExcel()
	{
		// One folder per company under TOMPA_LOCATION. mkdir creates only this last level and its
		// result is not checked; if the folder is still missing, createWorkbook throws, which the
		// catch below turns into a toast and a null return.
		File parentDir = new File(Constants.TOMPA_LOCATION + "/" + Constants.companyName);
		if(!parentDir.isDirectory())
		{
			parentDir.mkdir();
		}
		File exFile = new File(parentDir,"Purchase Register" + System.currentTimeMillis() + ".xls");
		WorkbookSettings wbSettings = new WorkbookSettings();
		wbSettings.setLocale(new Locale("en", "EN"));
		WritableWorkbook workbook = null;

		try 
		{
			workbook = Workbook.createWorkbook(exFile, wbSettings);
			int row = 0;
			WritableSheet sheet = workbook.createSheet("Sheet 1", 0);
			// Each title line is merged across columns 0 to 5, the six columns of the table, and
			// row++ moves to the next line.
			sheet.mergeCells(0, row, 5, row);
			sheet.addCell(new Label(0, row++, Constants.companyName));
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			// With "add_show" on (default off), an address line is inserted and every later row
			// shifts down by one.
			boolean chk = prefs.getBoolean("add_show", false);
			if(chk)
			{
				sheet.mergeCells(0, row, 5, row);
				sheet.addCell(new Label(0, row++, "Company Address: " + new DBHandler(this).getCompanyAddress()));
			}
						
			sheet.mergeCells(0, row, 5, row);
			sheet.addCell(new Label(0, row++, "Purchase Register"));
			
			sheet.mergeCells(0, row, 5, row);
			sheet.addCell(new Label(0, row++, tvPeriod.getText().toString()));
			// All six headers share one row; only the last label advances row.
			sheet.addCell(new Label(0, row, "Date"));//0
			sheet.addCell(new Label(1, row, "Particulars"));//1
			sheet.addCell(new Label(2, row, "Voucher Type"));//2
			sheet.addCell(new Label(3, row,"Voucher No"));//3
			sheet.addCell(new Label(4, row, "Debit"));//4
			sheet.addCell(new Label(5, row++, "Credit"));//5
			
			// Cell text comes from the list item views found by Utils.getViewByPosition, not from
			// the maps in data, so the sheet holds exactly what the rows display. Example with the
			// address off and three vouchers: title rows 0 to 2, header row 3, vouchers in rows 4
			// to 6, totals in row 7.
			for (int i = 0; i < data.size(); i++) 
			{
				View view = Utils.getViewByPosition(i, lstPurchaseRegister);
				TextView tvDate = (TextView) view.findViewById(R.id.tvDateSalesRegister);
				TextView tvParticualrs = (TextView) view.findViewById(R.id.tvParticularsSalesRegister);
				TextView tvDebit = (TextView) view.findViewById(R.id.tvDebitSalesRegister);
				TextView tvVTYper = (TextView) view.findViewById(R.id.tvVoucherTypeSalesRegister);
				TextView tvVNO = (TextView) view.findViewById(R.id.tvVoucherNoSalesRegister);
				TextView tvCredit = (TextView) view.findViewById(R.id.tvCreditSalesRegister);
				
				sheet.addCell(new Label(0, row, tvDate.getText().toString()));
				sheet.addCell(new Label(1, row, tvParticualrs.getText().toString()));
				sheet.addCell(new Label(2, row, tvVTYper.getText().toString()));
				sheet.addCell(new Label(3, row,tvVNO.getText().toString()));
				
				// Leading whitespace is stripped. Non-empty amounts go through
				// Utils.formatMoneyToAmount and parseDouble and become numeric cells; empty ones
				// become empty labels. Text that still fails parseDouble throws
				// NumberFormatException, which the catch below handles.
				String debit = tvDebit.getText().toString().replaceAll("^\\s+", "");
				String credit = tvCredit.getText().toString().replaceAll("^\\s+", "");
				
				if((!debit.isEmpty()))
					sheet.addCell(new jxl.write.Number(4, row, Double.parseDouble(Utils.formatMoneyToAmount(debit))));
				else
					sheet.addCell(new Label(4, row, debit));
					
				if((!credit.isEmpty()))
					sheet.addCell(new jxl.write.Number(5, row, Double.parseDouble(Utils.formatMoneyToAmount(credit))));
				else
					sheet.addCell(new Label(5, row, credit));
				
				row++;
			}
				
			// Columns 0 to 3 of the totals row are merged and left blank, so the two totals sit
			// under Debit and Credit; they are parsed the same way as the row amounts.
			sheet.mergeCells(0, row, 3, row);
			String debit = tvDebitTotal.getText().toString().replaceAll("^\\s+", "");
			String credit = tvCreditTotal.getText().toString().replaceAll("^\\s+", "");
			
			if((!debit.isEmpty()))
				sheet.addCell(new jxl.write.Number(4, row, Double.parseDouble(Utils.formatMoneyToAmount(debit))));
			else
				sheet.addCell(new Label(4, row, debit));
				
			if((!credit.isEmpty()))
				sheet.addCell(new jxl.write.Number(5, row, Double.parseDouble(Utils.formatMoneyToAmount(credit))));
			else
				sheet.addCell(new Label(5, row, credit));
			
			// The workbook is written and then closed. Any exception above skips both steps, so
			// the catch closes it quietly instead.
			workbook.write();
			workbook.close();
			Toast.makeText(this, "Excel sheet generated successfully", Toast.LENGTH_LONG).show();
		}
		catch (Exception e) 
		{
			Toast.makeText(this, "Error while creating excel sheet", Toast.LENGTH_LONG).show();
			Utils.closeQuietly(workbook);
			// A null return tells the mail action that no file was written; the toast has already
			// reported the failure.
			return null;
		}
		return exFile;
	}
	
	private void bindWidgetEvent()
	{
		ivPeriod.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				showDateRangeDialog();
			}
		});
	
		ivOptionsMenuPurchaseRegister.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(final View v) 
			{
				// The popup inflates the same menu as onCreateOptionsMenu, and its cases do the
				// same work as onOptionsItemSelected, so a change to one should be made in both.
				final PopupMenu popup = new PopupMenu(PurchaseRegister.this, v);
				popup.inflate(R.menu.day_book_menu);

				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() 
				{
					@Override
					public boolean onMenuItemClick(MenuItem item) 
					{
						boolean flagToReturn = true;

						switch (item.getItemId()) 
						{
						case R.id.exportAsExcel:
							// The returned file is not needed here; the toast inside generateExcel
							// reports success or failure.
							generateExcel();
							break;

						case R.id.mailExcel:
							File excelFile = generateExcel();
							if (excelFile == null) {
								break;
							}
							// The file is attached as a file Uri in EXTRA_STREAM; the subject
							// names the report type and the body is empty.
							Intent intent2 = new Intent(
									android.content.Intent.ACTION_SEND,
									Uri.parse("mailto:"));
							intent2.setType("text/plain");
							intent2.putExtra(Intent.EXTRA_SUBJECT,
									"Excel Report");
							intent2.putExtra(Intent.EXTRA_TEXT, "");
							intent2.putExtra(Intent.EXTRA_STREAM, Uri
									.fromFile(excelFile));
							intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent2);
							break;

						case R.id.exportAsPdfMenu:
							try 
							{
								generatePdf();
								Intent intent = new Intent(
										Intent.ACTION_VIEW);
								intent.setDataAndType(
										Uri.fromFile(pdfFile),
										"application/pdf");
								intent.setFlags(0x40000000);
								// The viewer intent is wrapped in a chooser; if nothing can be
								// started, the ActivityNotFoundException is caught and the user is
								// told to install a PDF reader.
								intent = Intent.createChooser(intent,
										"Open File");
								try 
								{
									startActivity(intent);
								} 
								catch (android.content.ActivityNotFoundException e) 
								{
									Toast.makeText(
											PurchaseRegister.this,
											"Please install pdf reader to read pdf",
											Toast.LENGTH_SHORT)
											.show();
								}
							} 
							catch (IOException e) 
							{
								// If generatePdf throws, the viewer intent is never built; the
								// error is only logged.
								e.printStackTrace();
							} 
							catch (DocumentException e) 
							{
								e.printStackTrace();
							}

							break;

						case R.id.mailPdf:
							try 
							{
								generatePdf();
							} 
							catch (IOException e) 
							{
								e.printStackTrace();
								break;
							} 
							catch (DocumentException e) 
							{
								e.printStackTrace();
								break;
							}

							// The send intent is built only if generation succeeded.
							Intent intent3 = new Intent(
									android.content.Intent.ACTION_SEND,
									Uri.parse("mailto:"));
							intent3.setType("text/plain");
							intent3.putExtra(Intent.EXTRA_SUBJECT,
									"PDF Report");
							intent3.putExtra(Intent.EXTRA_TEXT, "");
							intent3.putExtra(Intent.EXTRA_STREAM,
									Uri.fromFile(pdfFile));
							intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent3);
							break;

						default:
							// Returning false reports the item as not handled by this listener.
							flagToReturn = false;
							break;
						}
						return flagToReturn;
					}
				});
				popup.show();
			}
		});
		
		SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(this);
		// "add_edit" defaults to true. When it is off or Constants.isExpired is true, no click
		// listeners are set and the list is read-only.
		boolean chk1 = prefs1.getBoolean("add_edit", true);
		if(chk1 && (!Constants.isExpired))
		{
			lstPurchaseRegister.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) 
				{
					Bundle bundle = new Bundle();
					// The whole row map goes to the voucher screen under "edit_key", together with
					// the "edit" extra; rows of purchase_voucher (p_id) go to EditPurchaseVoucher.
					bundle.putSerializable("edit_key", data.get(position));
					// Rows without "p_id" open CreatePurchaseVoucherELROTIX instead, with the same
					// "edit" extra and bundle.
					Intent intentToStartCreatePurchaseVoucher = new Intent(PurchaseRegister.this, data.get(position)
							.containsKey("p_id") ? EditPurchaseVoucher.class : CreatePurchaseVoucherELROTIX.class);
					intentToStartCreatePurchaseVoucher.putExtra("edit","edit");
					intentToStartCreatePurchaseVoucher.putExtras(bundle);
					startActivity(intentToStartCreatePurchaseVoucher);
				}
			});
			
			lstPurchaseRegister.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> adapterView,
						View view, final int i, long l) {
					// The long press opens a dialog holding a one-entry list, "Delete"; picking it
					// opens a confirmation dialog. The final i keeps the long-pressed position for
					// the Yes handler.
					ListView lstDelete = new ListView(PurchaseRegister.this);
					
					final MaterialDialog dialog = new MaterialDialog(PurchaseRegister.this);
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(PurchaseRegister.this, android.R.layout.simple_list_item_1, new String[]{"Delete"});
					lstDelete.setAdapter(adapter);
					dialog.setContentView(lstDelete);
					
					lstDelete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(final AdapterView<?> adapterView, View view, int position, long l) {
							final MaterialDialog confirmDialog = new MaterialDialog(PurchaseRegister.this);
							confirmDialog.setMessage("Are you sure to delete selected voucher?");
							
							confirmDialog.setPositiveButton("Yes", new View.OnClickListener() {

								@Override
								public void onClick(View view) {
									// Deletes from the database and from data before both dialogs
									// close. onResume is then called directly to reload data from
									// the database and recompute the totals.
									deletePurchaseVoucher(i);
									Toast.makeText(PurchaseRegister.this, "Voucher Deleted Successfully", Toast.LENGTH_LONG).show();
									
									dialog.dismiss();
									confirmDialog.dismiss();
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
					// Returning true consumes the long press, so the row's click listener does not
					// also fire and open the editor.
					return true;
				}
			});
		}
	}
	
	/**
	 * The database delete reads the row's "p_id" (purchase_voucher) or "id" (purchasevoucher)
	 * before the row is removed from data. Reversing these two steps would delete the wrong
	 * voucher.
	 */
	private void deletePurchaseVoucher(int position)
	{
		// Integer.parseInt throws NumberFormatException if the stored id text is not a whole
		// number, and the delete does not happen.
		DBHandler dbHandler = new DBHandler(this);
		if (data.get(position).containsKey("p_id"))
			dbHandler.deletePurchaseVoucher(Integer.parseInt(data.get(position).get("p_id")));
		else
			dbHandler.deletePurchaseVoucherELROTIX(Integer.parseInt(data.get(position).get("id")));
		data.remove(position);
		// The adapter gets the same list with the row removed, so the positions of later rows
		// shift down by one.
		adapter.updateAdapter(data);
	}

	public void showDateRangeDialog()
	{
		// Both pickers open at the current date held in this Calendar.
		final Calendar newCalendar = Calendar.getInstance();
		View view = LayoutInflater.from(this).inflate(R.layout.dtrng, null, false);
		final MaterialDialog dialog = new MaterialDialog(this);
		dialog.setContentView(view);
		dialog.setTitle("Select Date Range");
		final EditText edtStartDate = (EditText)view.findViewById(R.id.edtFinyrfrDatePicker);
		final EditText edtFinishDate = (EditText) view.findViewById(R.id.edtFinyrtoDatePicker);
		
		// The fields show dates as dd/MM/yyyy; the Ok handler converts them to the yyyy-MM-dd form
		// kept in Constants.
		final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		edtStartDate.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				DatePickerDialog newDatePickerDialog = new DatePickerDialog(PurchaseRegister.this, new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
							Calendar newDate = Calendar.getInstance();
							// monthOfYear arrives zero-based from the picker, the same base
							// Calendar.set expects, so it is passed through unchanged.
							newDate.set(year, monthOfYear, dayOfMonth);
							edtStartDate.setText(sdf.format(newDate.getTime()));
						}
					},
					newCalendar.get(Calendar.YEAR),
					newCalendar.get(Calendar.MONTH),
					newCalendar.get(Calendar.DAY_OF_MONTH));
				
				SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
				Date beginingDate = null;
				try 
				{
					// The earliest selectable start date is the books' beginning date, stored as
					// yyyy-MM-dd. If it fails to parse, the error is logged and the picker shows
					// with no lower bound.
					beginingDate = sdFormat.parse(new DBHandler(PurchaseRegister.this).getBooksBeginingDate());
					newDatePickerDialog.getDatePicker().setMinDate(beginingDate.getTime());
					newDatePickerDialog.getDatePicker().setMinDate(beginingDate.getTime());
				} 
				catch (ParseException e) 
				{
					e.printStackTrace();
				}
					
				newDatePickerDialog.show();
			}
		});
		
		edtFinishDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) 
			{
				DatePickerDialog newDatePickerDialog = new DatePickerDialog(
						PurchaseRegister.this,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
							{
								Calendar newDate = Calendar.getInstance();
									newDate.set(year, monthOfYear, dayOfMonth);
									edtFinishDate.setText(sdf.format(newDate
											.getTime()));
								}
							}, newCalendar.get(Calendar.YEAR),
							newCalendar.get(Calendar.MONTH),
							newCalendar.get(Calendar.DAY_OF_MONTH));
					
					SimpleDateFormat sdFormat = new SimpleDateFormat("dd/MM/yyyy");
					Date beginingDate = null;
					try
					{
						// The finish picker cannot go earlier than the chosen start date. An empty
						// start field throws ParseException, which is only logged, and the check
						// below then shows a toast instead of the picker.
						beginingDate = sdFormat.parse(edtStartDate.getText().toString());
						newDatePickerDialog.getDatePicker().setMinDate(beginingDate.getTime());
						newDatePickerDialog.getDatePicker().setMinDate(beginingDate.getTime());
					} catch (ParseException e)
					{
						e.printStackTrace();
					}
				
					if(!edtStartDate.getText().toString().isEmpty())
					{
						newDatePickerDialog.show();
					}
					else
					{
						Toast.makeText(PurchaseRegister.this, "Please select starting date",Toast.LENGTH_SHORT).show();
					}
			}
		});

		dialog.setPositiveButton("Ok", new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				// Ok does nothing until both fields are filled, and the dialog stays open. The
				// only ordering check between the dates is the finish picker's minimum.
				if (!edtStartDate.getText().toString().isEmpty() && !edtFinishDate.getText().toString().isEmpty()) 
				{
					// These globals are read by other screens and stay in force until onDestroy
					// restores the saved range.
					Constants.dateRangeStart = Utils.formatDate(edtStartDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd");
					Constants.dateRangeFinish = Utils.formatDate(edtFinishDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd");
					
					// The period label is rebuilt from the new globals in the same format
					// initialization uses. Both exports copy this label text as their period line.
					tvPeriod.setText("Curr. Period "
									+ Utils.formatDate(Constants.dateRangeStart,"yyyy-MM-dd", "dd/MM/yyyy"));
					tvPeriod.setText(tvPeriod.getText().toString() 
									+ " to "+ Utils.formatDate(Constants.dateRangeFinish,
									                            "yyyy-MM-dd","dd/MM/yyyy"));
					// Reloads the rows and totals for the new range before the dialog closes.
					onResume();
					dialog.dismiss();
				}
			}
		});
		
		dialog.show();
	}
	
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.day_book_menu, menu);
			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item)
		{
			boolean flagToReturn = true;

			switch (item.getItemId()) 
			{
			case R.id.exportAsExcel:
				generateExcel();
				break;

			case R.id.mailExcel:
				File excelFile = generateExcel();
				// Null means generateExcel failed and already showed a toast, so no mail intent is
				// sent.
				if (excelFile == null) {
					break;
				}
				Intent intent2 = new Intent(android.content.Intent.ACTION_SEND,Uri.parse("mailto:"));
				intent2.setType("text/plain");
				intent2.putExtra(Intent.EXTRA_SUBJECT, "Excel Report");
				intent2.putExtra(Intent.EXTRA_TEXT, "");
				intent2.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(excelFile));
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent2);
				break;
				
			case R.id.exportAsPdfMenu:
				try 
				{
					generatePdf();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(pdfFile),"application/pdf");
					intent.setFlags(0x40000000);
					intent = Intent.createChooser(intent, "Open File");
					try 
					{
						startActivity(intent);
					} catch (android.content.ActivityNotFoundException e) 
					{
						Toast.makeText(PurchaseRegister.this,
								"Please install pdf reader to read pdf",
								Toast.LENGTH_SHORT).show();
					}
				} catch (IOException e) 
				{
					e.printStackTrace();
				} catch (DocumentException e) 
				{
					e.printStackTrace();
				}

				break;
			 
			case R.id.mailPdf:
				try 
				{
					generatePdf();
				} catch (IOException e) 
				{
					e.printStackTrace();
					break;
				} catch (DocumentException e) 
				{
					e.printStackTrace();
					break;
				}
	
				Intent intent3 = new Intent(android.content.Intent.ACTION_SEND,Uri.parse("mailto:"));
				intent3.setType("text/plain");
				intent3.putExtra(Intent.EXTRA_SUBJECT, "PDF Report");
				intent3.putExtra(Intent.EXTRA_TEXT, "");
				intent3.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pdfFile));
				intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent3);
				break;
				
			// Items not listed here are passed to the Activity default handler.
			default : flagToReturn = super.onOptionsItemSelected(item); break;		 
			}

			return flagToReturn;
		}

		private void generatePdf() throws IOException, DocumentException
	{
		// Same per-company folder as the Excel export; only its last level is created here.
		final File parentFolder = new File(Constants.TOMPA_LOCATION + "/" + Constants.companyName);
		if (!parentFolder.exists()) 
		{
			parentFolder.mkdir();
		}

		// Unlike the Excel file, the name is fixed, so each export overwrites the previous PDF;
		// FileOutputStream truncates an existing file.
		pdfFile = new File(parentFolder, "Purchase Register.pdf");
		OutputStream outputStream;
		if (pdfFile.exists()) 
		{
			outputStream = new FileOutputStream(pdfFile);
		} 
		else
		{
			pdfFile.createNewFile();
			outputStream = new FileOutputStream(pdfFile);
		}

		// The finally block closes the output stream even when iText throws, and the exception
		// still reaches the caller.
		try
		{
		Font companyNameFont = new Font(Font.FontFamily.TIMES_ROMAN, 18,Font.BOLD);
		Font headerFont = new Font(Font.FontFamily.TIMES_ROMAN, 13,Font.BOLD);
		Font totalFont = new Font(Font.FontFamily.TIMES_ROMAN, 12,Font.ITALIC);
		Font cellFont = new Font(Font.FontFamily.TIMES_ROMAN, 12);
		Font reportTypeFont = new Font(Font.FontFamily.TIMES_ROMAN, 13,Font.ITALIC);

		Document document = new Document(PageSize.A4);
		// Six columns matching the Excel layout; Particulars is given a slightly wider relative
		// share (1.1 against 1).
		PdfPTable table = new PdfPTable(6);

		// The writer must be attached before document.open so that the content added afterwards is
		// written to outputStream.
		PdfWriter.getInstance(document, outputStream);
		document.open();

		Paragraph paraCompanyNamePdf = new Paragraph(Constants.companyName,companyNameFont);
		paraCompanyNamePdf.setAlignment(Element.ALIGN_CENTER);
		document.add(paraCompanyNamePdf);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean chk = prefs.getBoolean("add_show", false);

		if (chk) {
			Paragraph para = new Paragraph(
					"Address: "
							+ new DBHandler(this).getCompanyAddress());
			para.setAlignment(Element.ALIGN_CENTER);
			document.add(para);
		}

		Paragraph paraReportType = new Paragraph("Purchase Register",headerFont);
		paraReportType.setAlignment(Element.ALIGN_CENTER);
		document.add(paraReportType);
		
		Paragraph paraDate = new Paragraph(tvPeriod.getText().toString(),
				reportTypeFont);
		paraDate.setAlignment(Element.ALIGN_CENTER);
		document.add(paraDate);

		table.setSpacingBefore(20);
		table.setSpacingAfter(20);
		table.setWidthPercentage(100);
		table.setWidths(new float[] { 1f, 1.1f,1f,1f,1f,1f });
		table.addCell(new Phrase("Date", headerFont));//1
		table.addCell(new Phrase("Particulars", headerFont));//2
		table.addCell(new Phrase("Voucher Type", headerFont));//3
		table.addCell(new Phrase("Voucher No", headerFont));//4
		table.addCell(new Phrase("Debit", headerFont));//5
		table.addCell(new Phrase("Credit", headerFont));//6
		
		// Row text is copied as displayed, without the numeric parsing the Excel export applies,
		// so amounts keep their on-screen formatting.
		for(int i=0;i<data.size();i++) 
		{
			View view = Utils.getViewByPosition(i, lstPurchaseRegister);
			TextView tvCredit = (TextView) view.findViewById(R.id.tvCreditSalesRegister);
			TextView tvDate = (TextView) view.findViewById(R.id.tvDateSalesRegister);
			TextView tvDebit = (TextView) view.findViewById(R.id.tvDebitSalesRegister);
			TextView tvParticualrs = (TextView) view.findViewById(R.id.tvParticularsSalesRegister);
			TextView tvVNo = (TextView) view.findViewById(R.id.tvVoucherNoSalesRegister);
			TextView tvVTYper = (TextView) view.findViewById(R.id.tvVoucherTypeSalesRegister);

			table.addCell(new Phrase(tvDate.getText().toString(), cellFont));
			table.addCell(new Phrase(tvParticualrs.getText().toString(),cellFont));
			table.addCell(new Phrase(tvVTYper.getText().toString(),cellFont));
			table.addCell(new Phrase(tvVNo.getText().toString(),cellFont));
			table.addCell(new Phrase(tvDebit.getText().toString(),cellFont));
			table.addCell(new Phrase(tvCredit.getText().toString(), cellFont));
			
		}
			
		//for total debit,credit
		PdfPCell cell = new PdfPCell(new Phrase("", totalFont));
		// A blank cell spanning four columns fills Date through Voucher No, so the totals land
		// under Debit and Credit and complete the six-cell row.
		cell.setColspan(4);
		table.addCell(cell);
		table.addCell(new Phrase(tvDebitTotal.getText().toString(),totalFont));
		table.addCell(new Phrase(tvCreditTotal.getText().toString(),totalFont));

		document.add(table);

		// Closing the document writes out the finished PDF; the stream itself is closed in the
		// finally block.
		document.close();
		}
		finally
		{
			outputStream.close();
		}
	}

	//calculating total debit/credit
	private void calculateTotalCreditDebit()
	{
		// Adds each row's "grand_total" into totalCredit as a float. A missing or non-numeric
		// value makes Float.parseFloat throw. Example: rows of 100.50 and 49.50 give totalCredit
		// 150.0, which Utils.formatMoney formats for display.
		Iterator<HashMap<String, String>> iter = data.iterator();
        HashMap<String, String> hashMap;
        while (iter.hasNext())
        {
        	hashMap = iter.next();
            totalCredit += Float.parseFloat(hashMap.get("grand_total")) ;//save total credit amount
        }
       
        // Debit is shown as a fixed 0.00; only credit is summed.
        tvDebitTotal.setText("0.00");
        tvCreditTotal.setText("" + Utils.formatMoney(totalCredit));
	}
		
	@Override
	protected void onResume() 
	{
		super.onResume();
		tvReportName.setText("Purchase Register");

		// Runs after onCreate and on every return to this screen, such as coming back from a
		// voucher editor, so edits made there show up. It is also called directly after a delete
		// and after a new date range.
		data = new DBHandler(this).getAllPurchaseVouchers();
		adapter.updateAdapter(data);

		// Both totals are cleared before summing because calculateTotalCreditDebit only adds.
		totalDebit = 0;
		totalCredit = 0;
		calculateTotalCreditDebit();
	}
	
	private void setAdapter() 
	{
		lstPurchaseRegister.setAdapter(adapter);
	}
	
	@SuppressLint("SimpleDateFormat")
	private void initialization() 
	{
		// The first load happens here so createAdapters has rows to build the adapter from.
		data = new DBHandler(this).getAllPurchaseVouchers();
		totalDebit = 0;
		totalCredit = 0;
		tvCompanyName.setText(Constants.companyName);
		// The label is built in two steps: "Curr. Period " plus the start date, then " to " plus
		// the finish date, each converted from yyyy-MM-dd to dd/MM/yyyy.
		tvPeriod.setText("Curr. Period "
				+ Utils.formatDate(Constants.dateRangeStart, "yyyy-MM-dd",
						"dd/MM/yyyy"));
		tvPeriod.setText(tvPeriod.getText().toString()
				+ " to " + Utils.formatDate(Constants.dateRangeFinish,
						"yyyy-MM-dd", "dd/MM/yyyy"));
	}
	
	private void createAdapters() 
	{
		// The adapter is built from the first list; later loads reach it through updateAdapter.
		adapter = new PurchaseRegisterAdapter(data, this);
	}
	
	private void setWidgetReference()
	{
		ivPeriod = (ImageView) findViewById(R.id.ivPeriod);
		// The options icon, list, totals and labels all use the sales-register ids from the shared
		// layout.
		ivOptionsMenuPurchaseRegister = (ImageView) findViewById(R.id.ivOptionsMenuSalesRegister);
		tvReportName = (TextView) findViewById(R.id.tvReportNameSalesPurchase);
		tvCreditTotal = (TextView) findViewById(R.id.tvTotalCreditSalesRegister);
		tvDebitTotal = (TextView) findViewById(R.id.tvTotalDebitSalesRegister);
		lstPurchaseRegister = (ListView) findViewById(R.id.lstSalesRegister);
		tvCompanyName = (TextView) findViewById(R.id.tvCompanyNameSalesRegister);
		tvPeriod = (TextView) findViewById(R.id.tvPeriodSalesRegister);
	}
	
}
