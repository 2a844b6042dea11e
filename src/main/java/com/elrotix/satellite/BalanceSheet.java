/*
 * Builds a two-column balance sheet screen from ledger data in DBHandler and can export the same
 * figures to a PDF. Each onResume rebuilds the screen in a fixed order. It clears the two row
 * lists and sorts every ledger named by the left and right DBHandler queries into a side by the
 * sign of its balance. It then sums closing stock into a footer under the right list, binds both
 * lists to ProfitAndLossAdapter, shows net profit or loss from ProfitAndLoss, and balances the
 * column totals. The balancing step reads closing stock and the profit-or-loss figure from fields
 * set by earlier steps, and the PDF export reads back the text the screen currently shows rather
 * than recomputing it.
 */
package com.elrotix.satellite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.elrotix.satellite.adapters.ProfitAndLossAdapter;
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
import java.util.HashMap;

@SuppressLint({ "InflateParams", "NewApi" })
public class BalanceSheet extends Activity {
	TextView tvCompanyName, tvPeriod;
	ListView lstLeftSideBalanceSheet, lstRightSideBalanceSheet;

	// Row lists for the two columns; each entry maps PARTICULARS to the ledger name and AMOUNT to
	// its balance as text. Ledgers with vouchers go right when the balance is positive and left
	// otherwise, keeping their sign; ledgers without vouchers are placed by their type in
	// calculateClosingBalance.
	ArrayList<HashMap<String, String>> sideOnePurchase, sideTwoSales;
	ArrayList<Integer> amounts;

	// Keys of each row map built in calculateClosingBalance; AMOUNT is also the key read from the
	// closing-stock rows in setBottomViews.
	public static final String PARTICULARS = "particulars";
	public static final String AMOUNT = "amount";

	TextView tvParticulars, tvAmount, tvPurchaseTotal, tvSalesTotal,
			tvParticualrSales, tvAmountSalse, tvNetLoss, tvNetProfit,
			tvDiffleftSide, tvDiffRightSide, tvReportName;
	SimpleDateFormat sdf;
	View bottomViewPurchase, bottomViewSales, netLossProfit;
	// totalDebit and totalCredit are scratch values reset on each voucher row; clsoingStock is the
	// closing-stock sum added to the right total; diference holds the profit-or-loss figure, which
	// the code treats as profit when negative and loss when positive.
	float totalDebit, totalCredit, clsoingStock, diference, openingStockInHand;
	HorizontalScrollView hsvContainer, hsvNetLoss, hsvNetProfit,
			hsvLeftDiff, hsvRightDiff;
	ProfitAndLossAdapter adapterSideOne, adapterSideTwo;
	ArrayList<String> allLedgers;
	ImageView ivOptionsMenuProfitAndLoss;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tbsheet);
		setWidgetReference();
		// The image button only opens the options menu, where the export item is the one this
		// activity handles itself.
		findViewById(R.id.ivOptionsMenuProfitAndLoss).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						openOptionsMenu();
					}
				});
	}// EOM

	@Override
	protected void onResume() {
		super.onResume();
		// Order matters: the lists must be recreated before both calculateAmount calls append to
		// them, and setOpeningBalanceDifference needs clsoingStock from setBottomViews and
		// diference from calculateTotal. Running all of it on every resume rebuilds the figures
		// from the database each time the screen returns to the foreground.
		initialization();
		calculateAmount(0);
		calculateAmount(1);
		setBottomViews();
		createAdapters();
		setAdapters();
		calculateTotal();
		setOpeningBalanceDifference();
	}// EOM

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.day_book_menu, menu);
		return true;
	}// EOM

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Export errors are only printed; the item still counts as handled and nothing is shown to
		// the user.
		boolean isHandled = true;
		switch (item.getItemId()) {
		case R.id.exportAsPdfMenu:
			try {
				generatePdf();
			} catch (IOException | DocumentException e) {
				e.printStackTrace();
			}
			break;
		default:
			isHandled = super.onOptionsItemSelected(item);
			break;
		}
		return isHandled;
	}// EOM

	@SuppressWarnings({ "deprecation" })
	private void generatePdf() throws IOException, DocumentException {
		// The output folder is the company name under Constants.TOMPA_LOCATION; mkdir creates only
		// that last level, so the parent must already exist for the file to be created.
		File file = new File(Constants.TOMPA_LOCATION + "/"
				+ Constants.companyName);
		if (!file.exists()) {
			file.mkdir();
		}
		// The file name is fixed, so each export replaces the previous PDF for the same company;
		// both branches below open the stream at the start of the file, truncating any old
		// content.
		File pdfFile = new File(file, "Balance Sheet_simple.pdf");
		// creating an OutputStream referring to a file we want it to be
		// created.
		OutputStream os;
		if (pdfFile.exists()) {
			os = new FileOutputStream(pdfFile);
		} else {
			pdfFile.createNewFile();
			os = new FileOutputStream(pdfFile); // This will open a new file
												// and write data to it.
		}

		Font boldFont = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
		Font headerFont = new Font(Font.FontFamily.TIMES_ROMAN, 13, Font.BOLD);
		Font bottomFont = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.ITALIC);
		Font cellFont = new Font(Font.FontFamily.TIMES_ROMAN, 12);
		Font normalFont = new Font(Font.FontFamily.TIMES_ROMAN, 13, Font.ITALIC);

		// A4 page; the writer must be attached to the document before open so that everything
		// added afterwards is written to os.
		Document doc = new Document(PageSize.A4);

		/* Create Table instance. Argument specifies number of columns. */
		PdfPTable table = new PdfPTable(4);

		// step2
		PdfWriter.getInstance(doc, os);
		// step3
		doc.open();
		Paragraph paragraph = new Paragraph(Constants.companyName, boldFont);
		paragraph.setAlignment(Paragraph.ALIGN_CENTER);
		doc.add(paragraph);

		// The address line is added only when the shared preference add_show is true; it defaults
		// to false when unset.
		if (PreferenceManager.getDefaultSharedPreferences(BalanceSheet.this)
				.getBoolean("add_show", false)) {
			Paragraph paragraphAddress = new Paragraph("Address: "
					+ new DBHandler(this).getCompanyAddress());
			paragraphAddress.setAlignment(Paragraph.ALIGN_CENTER);
			doc.add(paragraphAddress);
		}

		// Report name
		Paragraph paragraphReportName = new Paragraph("Balance Sheet",
				headerFont);
		paragraphReportName.setAlignment(Paragraph.ALIGN_CENTER);
		doc.add(paragraphReportName);

		// The period text comes from the view filled by initialization, so the PDF header matches
		// what the screen shows.
		Paragraph paragraphPeriod = new Paragraph(tvPeriod.getText().toString(),
				normalFont);
		paragraphPeriod.setAlignment(Paragraph.ALIGN_CENTER);
		doc.add(paragraphPeriod);

		table.setSpacingBefore(20);
		table.setSpacingAfter(20);
		table.setWidthPercentage(100);
		// Four equal columns: left particulars, left amount, right particulars, right amount; each
		// side below adds its cells in pairs so the columns stay aligned.
		table.setWidths(new float[] { 1, 1, 1, 1 });

		table.addCell(new Phrase("Particulars", headerFont));
		table.addCell(new Phrase("Amount", headerFont));
		table.addCell(new Phrase("Particulars", headerFont));
		table.addCell(new Phrase("Amount", headerFont));
		// Rows run to the longer list; for example, with 5 left and 3 right entries, rows 3 and 4
		// get blank right-hand cells.
		int endLoop = 0;
		if (sideOnePurchase.size() > sideTwoSales.size()) {
			endLoop = sideOnePurchase.size();
		} else {
			endLoop = sideTwoSales.size();
		}
		for (int i = 0; i < endLoop; i++) {

			try {

				// Values are read from the list's row views, so the exported text is what the
				// adapter displays; a null view, or a NullPointerException or
				// IndexOutOfBoundsException while fetching it, yields blank cells instead of
				// aborting the export.
				View v = Utils.getViewByPosition(i, lstLeftSideBalanceSheet);
				if (v != null) {
					TextView tvAmount = (TextView) v
							.findViewById(R.id.tvAmountProfitAndLoss);
					TextView tvParticulars = (TextView) v
							.findViewById(R.id.tvParticularsProfitAndLoss);
					table.addCell(new Phrase(tvParticulars.getText().toString(),
							cellFont));
					table.addCell(new Phrase(tvAmount.getText().toString(),
							cellFont));
				} else {
					table.addCell(new Phrase("", cellFont));
					table.addCell(new Phrase("", cellFont));
				}
			} catch (NullPointerException | IndexOutOfBoundsException e) {
				table.addCell(new Phrase("", cellFont));
				table.addCell(new Phrase("", cellFont));
			}

			try {

				View v = Utils.getViewByPosition(i, lstRightSideBalanceSheet);
				if (v != null) {
					TextView tvAmount = (TextView) v
							.findViewById(R.id.tvAmountProfitAndLoss);
					TextView tvParticulars = (TextView) v
							.findViewById(R.id.tvParticularsProfitAndLoss);
					table.addCell(new Phrase(tvParticulars.getText().toString(),
							cellFont));
					table.addCell(new Phrase(tvAmount.getText().toString(),
							cellFont));

				} else {
					table.addCell(new Phrase("", cellFont));
					table.addCell(new Phrase("", cellFont));
				}
			} catch (NullPointerException | IndexOutOfBoundsException e) {
				table.addCell(new Phrase("", cellFont));
				table.addCell(new Phrase("", cellFont));
			}
		}

		// calculateTotal writes tvNetLoss only for a loss, so an empty loss text puts a Net Profit
		// row in the left columns with the right blank; otherwise Net Loss fills the right
		// columns.
		if (tvNetLoss.getText().toString().isEmpty()) {

			table.addCell(new Phrase("Net Profit", cellFont));
			table.addCell(new Phrase(tvNetProfit.getText().toString(), cellFont));
			table.addCell(new Phrase("", cellFont));
			table.addCell(new Phrase("", cellFont));
		} else {
			table.addCell(new Phrase("", cellFont));
			table.addCell(new Phrase("", cellFont));
			table.addCell(new Phrase("Net Loss", cellFont));
			table.addCell(new Phrase(tvNetLoss.getText().toString(), cellFont));

		}

		// setOpeningBalanceDifference writes only one of the two difference views, so an empty
		// left text puts the label on the right; both amount columns still receive their view's
		// current text.
		if (tvDiffleftSide.getText().toString().isEmpty()) {

			table.addCell(new Phrase("", cellFont));
			table.addCell(new Phrase("" + tvDiffleftSide.getText().toString(),
					cellFont));
			table.addCell(new Phrase("Diff. In Opening Balance", cellFont));
			table.addCell(new Phrase(""
					+ tvDiffRightSide.getText().toString(), cellFont));
		} else {

			table.addCell(new Phrase("Diff. In Opening Balance", cellFont));
			table.addCell(new Phrase(tvDiffleftSide.getText().toString(),
					cellFont));
			table.addCell(new Phrase("", cellFont));
			table.addCell(new Phrase(tvDiffRightSide.getText().toString(),
					cellFont));
		}

		// The two totals are equal because setOpeningBalanceDifference writes the larger side's
		// sum into both views.
		table.addCell(new Phrase("Total", bottomFont));
		table.addCell(new Phrase(tvPurchaseTotal.getText().toString(),
				bottomFont));
		table.addCell(new Phrase("Total", bottomFont));
		table.addCell(new Phrase(tvSalesTotal.getText().toString(), bottomFont));

		doc.add(table);
		// The document is closed before the stream so the PDF content is complete when the file is
		// released.
		doc.close();
		os.close();
	}// EOM

	// Balances the two columns. Each amount enters as its absolute value. Example: left amounts
	// -150.5 and -20 give 170.5; right amount 300 plus closing stock 50.75 gives 350.75. A profit
	// of -80 then raises the left side to 250.5, so both totals read 350.75 and the left
	// difference shows 100.25.
	private void setOpeningBalanceDifference() {
		float totalSideLeft = 0, totalSideRight = 0;
		for (int i = 0; i < sideOnePurchase.size(); i++) {
			totalSideLeft += Math.abs(Float.valueOf(sideOnePurchase.get(i)
					.get(AMOUNT)));
		}

		for (int i = 0; i < sideTwoSales.size(); i++) {
			totalSideRight += Math.abs(Float.valueOf(sideTwoSales.get(i)
					.get(AMOUNT)));
		}

		// Closing stock counts on the right side before balancing.
		totalSideRight += clsoingStock; // add close Stock

		// A profit (negative diference) is added to the left side and a loss or zero to the right,
		// making the profit-and-loss figure a balancing entry.
		if (diference < 0) {
			totalSideLeft += Math.abs(diference);
		} else {
			totalSideRight += Math.abs(diference);
		}

		// The gap is shown on the smaller side and the larger side's difference row is hidden; on
		// a tie the else branch runs and writes a zero difference on the left.
		if (totalSideLeft > totalSideRight) {
			// set left side total
			tvPurchaseTotal.setText(Utils.formatMoney(totalSideLeft));
			tvSalesTotal.setText(Utils.formatMoney(totalSideLeft));
			hsvLeftDiff.setVisibility(View.GONE);
			tvDiffRightSide.setText(Utils.formatMoney(totalSideLeft - totalSideRight));
		} else {
			// set right side total
			tvPurchaseTotal.setText(Utils.formatMoney(totalSideRight));
			tvSalesTotal.setText(Utils.formatMoney(totalSideRight));
			hsvRightDiff.setVisibility(View.GONE);
			tvDiffleftSide.setText(Utils.formatMoney(totalSideRight - totalSideLeft));
		}
	}

	private void calculateTotal() {
		try {
			// The branches below treat a negative result as profit; on ParseException diference
			// keeps its previous value, which is 0 on the first run since it is a field.
			diference = new ProfitAndLoss().getLossOrProfit(this);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (diference < 0) {
			// profit
			tvNetProfit.setText("" + Math.abs(diference));
			hsvNetLoss.setVisibility(View.GONE);
		} else if (diference > 0) {
			// loss
			// set diffrence
			tvNetLoss.setText("" + Math.abs(diference));
			hsvNetProfit.setVisibility(View.GONE);
		} else {
			// Net profit 0
			hsvNetLoss.setVisibility(View.INVISIBLE);
			hsvNetProfit.setVisibility(View.INVISIBLE);
		}

	}// EOM

	/**
	 * load opening and closing stock and show the closing stock below the
	 * right side list
	 */
	private void setBottomViews() {
		openingStockInHand = new DBHandler(this)
				.getTotalOpeningStockInHand();
		// Reset so each resume sums closing stock afresh; if the database call throws
		// ParseException the sum stays 0 and the footer shows that.
		clsoingStock = 0;
		try {
			ArrayList<HashMap<String, String>> closingLedgers = new DBHandler(this)
					.getClosingProfitAndLossStocks();
			for (int i = 0; i < closingLedgers.size(); i++) {
				clsoingStock += Float.valueOf(closingLedgers.get(i).get(AMOUNT));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		tvParticualrSales.setText("Closing Stock");
		tvAmountSalse.setText("" + clsoingStock);
		// The footer is the spare row inflated in setWidgetReference, so it sits below the last
		// right-side ledger row.
		lstRightSideBalanceSheet.addFooterView(bottomViewSales);
	}// EOM

	private void setAdapters() {
		// createAdapters must run first; both lists are bound to fresh adapters over the rebuilt
		// row lists.
		lstLeftSideBalanceSheet.setAdapter(adapterSideOne);
		lstRightSideBalanceSheet.setAdapter(adapterSideTwo);
	}// EOM

	private void createAdapters() {
		adapterSideOne = new ProfitAndLossAdapter(sideOnePurchase,
				BalanceSheet.this);
		adapterSideTwo = new ProfitAndLossAdapter(sideTwoSales,
				BalanceSheet.this);
	}// EOM

	// type 0 fetches the left ledger names and any other value the right ones; each name's balance
	// is computed and appended by calculateClosingBalance, which picks the side itself.
	private void calculateAmount(int type) {
		if (type == 0) {
			allLedgers = new DBHandler(this)
					.getLeftBalanceSheetSimpleLedgers();
		} else {
			allLedgers = new DBHandler(this)
					.getRightBalanceSheetSimpleLedgers();
		}

		for (int i = 0; i < allLedgers.size(); i++) {
			calculateByLedger(allLedgers.get(i), type);
		}
	}// EOM

	private void calculateByLedger(String ledgerName, int type) {
		ArrayList<HashMap<String, String>> allLedgerDetails = new DBHandler(
				this).getAllLedgerDetailsByNameELROTIX(ledgerName);
		calculateClosingBalance(allLedgerDetails, ledgerName, type);
	}// EOM

	// Nets a ledger's vouchers into one balance and appends one row to a side. Example: a debit of
	// 500 and a credit of 200 give total 300; an opening balance of 100 of type 1 makes it 400,
	// any other type 200, and both are positive so the row goes right. A NullPointerException,
	// such as from a missing map key, skips the ledger entirely because the row is added last.
	@SuppressLint("UseValueOf")
	private void calculateClosingBalance(
			final ArrayList<HashMap<String, String>> data, String ledgerName,
			int type) {
		float total = 0;
		HashMap<String, String> ledgerDetail = new HashMap<>();
		HashMap<String, String> map = new DBHandler(this).selectedLedgerDetails(ledgerName);
		try {
			HashMap<String, String> selectedCompanyDetails = map;
			// Without vouchers the row comes from the ledger's own details: type "1" puts its
			// amount on the right as a float, e.g. "250" becomes "250.0"; any other type puts it
			// on the left negated, e.g. "250" becomes "-250".
			if (data.isEmpty()) {
				if (selectedCompanyDetails.get("type").equals("1")) {

					ledgerDetail.put(AMOUNT, ""
							+ Float.parseFloat(selectedCompanyDetails
									.get("amount")));
					ledgerDetail.put(PARTICULARS, ledgerName);
					sideTwoSales.add(ledgerDetail);
				} else {
					ledgerDetail.put(AMOUNT,
							""
									+ Integer.parseInt(selectedCompanyDetails
											.get("amount")) * -1);
					ledgerDetail.put(PARTICULARS, ledgerName);
					sideOnePurchase.add(ledgerDetail);
				}
			} else {
				for (int i = 0; i < data.size(); i++) {
					// totalDebit and totalCredit are reset for every voucher row, so only the
					// local total carries the running net across rows.
					totalDebit = 0;
					totalCredit = 0;

					// Receipt, payment, journal and contra vouchers all read the plain amount
					// column, split by isCreditIsDebit; any value other than credit, ignoring
					// case, counts as debit.
					if (data.get(i).get("vtype").equals("receipt_vouchers")) {
						if (data.get(i).get("isCreditIsDebit")
								.equalsIgnoreCase("credit")) {
							totalCredit += Float.parseFloat(data.get(i).get(
									"amount"));
						} else {// debit
							totalDebit += Float.parseFloat(data.get(i).get(
									"amount"));
						}
					}

					if (data.get(i).get("vtype").equals("payment_voucher")) {
						if (data.get(i).get("isCreditIsDebit")
								.equalsIgnoreCase("credit")) {
							totalCredit += Float.parseFloat(data.get(i).get(
									"amount"));
						} else {// debit
							totalDebit += Float.parseFloat(data.get(i).get(
									"amount"));
						}
					}

					if (data.get(i).get("vtype").equals("journal_voucher")) {
						if (data.get(i).get("isCreditIsDebit")
								.equalsIgnoreCase("credit")) {
							totalCredit += Float.parseFloat(data.get(i).get(
									"amount"));
						} else {// debit
							totalDebit += Float.parseFloat(data.get(i).get(
									"amount"));
						}
					}
					if (data.get(i).get("vtype").equals("contra_voucher")) {
						if (data.get(i).get("isCreditIsDebit")
								.equalsIgnoreCase("credit")) {
							totalCredit += Float.parseFloat(data.get(i).get(
									"amount"));
						} else {// debit
							totalDebit += Float.parseFloat(data.get(i).get(
									"amount"));
						}
					}

					// For sales vouchers the sales field picks the column: party reads
					// grand_total, sales_ac reads sales_amount, and tax1_name through less2_name
					// read the matching amount column; any other value adds nothing. Purchase
					// vouchers below follow the same pattern with the purchase field.
					if (data.get(i).get("vtype").equals("sales_voucher")) {
						if (data.get(i).get("sales").equals("party")) {
							if (data.get(i).get("isCreditIsDebit")
									.equalsIgnoreCase("credit")) {
								totalCredit += Float.parseFloat(data.get(i)
										.get("grand_total"));
							} else {
								totalDebit += Float.parseFloat(data.get(i).get(
										"grand_total"));
							}
						}

						if (data.get(i).get("sales").equals("sales_ac")) {
							if (data.get(i).get("isCreditIsDebit")
									.equalsIgnoreCase("credit")) {
								totalCredit += Float.parseFloat(data.get(i)
										.get("sales_amount"));
							} else {
								totalDebit += Float.parseFloat(data.get(i).get(
										"sales_amount"));
							}
						}

						if (data.get(i).get("sales").equals("tax1_name")) {
							if (data.get(i).get("isCreditIsDebit")
									.equalsIgnoreCase("credit")) {
								totalCredit += Float.parseFloat(data.get(i)
										.get("tax1_amount"));
							} else {
								totalDebit += Float.parseFloat(data.get(i).get(
										"tax1_amount"));
							}
						}

						if (data.get(i).get("sales").equals("tax2_name")) {
							if (data.get(i).get("isCreditIsDebit")
									.equalsIgnoreCase("credit")) {
								totalCredit += Float.parseFloat(data.get(i)
										.get("tax2_amount"));
							} else {
								totalDebit += Float.parseFloat(data.get(i).get(
										"tax2_amount"));
							}
						}

						if (data.get(i).get("sales").equals("less1_name")) {
							if (data.get(i).get("isCreditIsDebit")
									.equalsIgnoreCase("credit")) {
								totalCredit += Float.parseFloat(data.get(i)
										.get("less1_amount"));
							} else {
								totalDebit += Float.parseFloat(data.get(i).get(
										"less1_amount"));
							}
						}

						if (data.get(i).get("sales").equals("less2_name")) {
							if (data.get(i).get("isCreditIsDebit")
									.equalsIgnoreCase("credit")) {
								totalCredit += Float.parseFloat(data.get(i)
										.get("less2_amount"));
							} else {
								totalDebit += Float.parseFloat(data.get(i).get(
										"less2_amount"));
							}
						}

					}// sales

					if (data.get(i).get("vtype").equals("purchase_voucher")) {
						if (data.get(i).get("purchase").equals("party")) {
							if (data.get(i).get("isCreditIsDebit")
									.equalsIgnoreCase("credit")) {
								totalCredit += Float.parseFloat(data.get(i)
										.get("grand_total"));
							} else {
								totalDebit += Float.parseFloat(data.get(i).get(
										"grand_total"));
							}
						}

						if (data.get(i).get("purchase").equals("purchase_ac")) {
							if (data.get(i).get("isCreditIsDebit")
									.equalsIgnoreCase("credit")) {
								totalCredit += Integer.parseInt(data.get(i)
										.get("purchase_amount"));
							} else {
								totalDebit += Integer.parseInt(data.get(i).get(
										"purchase_amount"));
							}
						}

						if (data.get(i).get("purchase").equals("tax1_name")) {
							if (data.get(i).get("isCreditIsDebit")
									.equalsIgnoreCase("credit")) {
								totalCredit += Float.parseFloat(data.get(i)
										.get("tax1_amount"));
							} else {
								totalDebit += Float.parseFloat(data.get(i).get(
										"tax1_amount"));
							}
						}

						if (data.get(i).get("purchase").equals("tax2_name")) {
							if (data.get(i).get("isCreditIsDebit")
									.equalsIgnoreCase("credit")) {
								totalCredit += Float.parseFloat(data.get(i)
										.get("tax2_amount"));
							} else {
								totalDebit += Float.parseFloat(data.get(i).get(
										"tax2_amount"));
							}
						}

						if (data.get(i).get("purchase").equals("less1_name")) {
							if (data.get(i).get("isCreditIsDebit")
									.equalsIgnoreCase("credit")) {
								totalCredit += Float.parseFloat(data.get(i)
										.get("less1_amount"));
							} else {
								totalDebit += Float.parseFloat(data.get(i).get(
										"less1_amount"));
							}
						}

						if (data.get(i).get("purchase").equals("less2_name")) {
							if (data.get(i).get("isCreditIsDebit")
									.equalsIgnoreCase("credit")) {
								totalCredit += Float.parseFloat(data.get(i)
										.get("less2_amount"));
							} else {
								totalDebit += Float.parseFloat(data.get(i).get(
										"less2_amount"));
							}
						}

					}// purchase
					// Each row adds debit minus credit; a row whose vtype matches none of the
					// branches contributes 0.
					total += (totalDebit - totalCredit);
				}// for

				float finalTotal;
				// Opening balance type 1 is treated as debit and added; any other type is
				// subtracted, matching the debit-minus-credit sign of total.
				if (new DBHandler(this)
						.openingBalanceTypeByLedgerName(ledgerName) == 1) {
					// Debit
					finalTotal = total
							+ new DBHandler(this)
									.openingBalanceLedgerWise(ledgerName);
				} else {
					finalTotal = total
							- new DBHandler(this)
									.openingBalanceLedgerWise(ledgerName);
				}

				// A positive net goes to the right list, and zero or negative to the left with the
				// sign kept; setOpeningBalanceDifference later takes Math.abs of each amount.
				if (finalTotal > 0) {
					ledgerDetail.put(PARTICULARS, ledgerName);
					ledgerDetail.put(AMOUNT, "" + finalTotal);
					sideTwoSales.add(ledgerDetail);
				} else {
					ledgerDetail.put(PARTICULARS, ledgerName);
					ledgerDetail.put(AMOUNT, "" + finalTotal);
					sideOnePurchase.add(ledgerDetail);

				}
			}
		} catch (NullPointerException e) {

		}

	}// EOM

	@SuppressLint({ "SimpleDateFormat", "InflateParams" })
	private void initialization() {

		tvReportName.setText("Balance Sheet");
		// Fresh lists on every resume stop rows from the previous pass from being counted twice.
		sideOnePurchase = new ArrayList<HashMap<String, String>>();
		sideTwoSales = new ArrayList<HashMap<String, String>>();

		tvCompanyName.setText(Constants.companyName);
		// Both range ends are reformatted from yyyy-MM-dd to dd/MM/yyyy and joined with " to "
		// after the Curr. Period label.
		tvPeriod.setText("Curr. Period "
				+ Utils.formatDate(Constants.dateRangeStart, "yyyy-MM-dd",
						"dd/MM/yyyy"));
		tvPeriod.setText(tvPeriod.getText().toString()
				+ " to "
				+ Utils.formatDate(Constants.dateRangeFinish, "yyyy-MM-dd",
						"dd/MM/yyyy"));
	}// EOM

	private void setWidgetReference() {
		// Two detached rows are inflated from the even-row layout with no parent; bottomViewSales
		// later becomes the closing-stock footer of the right list.
		bottomViewPurchase = LayoutInflater.from(BalanceSheet.this).inflate(
				R.layout.tbsheet_list_row_layout_even, null, false);
		bottomViewSales = LayoutInflater.from(BalanceSheet.this).inflate(
				R.layout.tbsheet_list_row_layout_even, null, false);

		tvCompanyName = (TextView) findViewById(R.id.tvCompanyNameProfitAndLoss);
		tvPeriod = (TextView) findViewById(R.id.tvPeriodProfitAndLoss);
		// Left and right columns of the sheet; generatePdf also reads their row views back.
		lstLeftSideBalanceSheet = (ListView) findViewById(R.id.lstProfitAndLosssPurchase);
		lstRightSideBalanceSheet = (ListView) findViewById(R.id.lstProfitAndLosssSales);

		tvParticulars = (TextView) bottomViewPurchase
				.findViewById(R.id.tvParticularsProfitAndLoss);
		tvAmount = (TextView) bottomViewPurchase
				.findViewById(R.id.tvAmountProfitAndLoss);

		tvParticualrSales = (TextView) bottomViewSales
				.findViewById(R.id.tvParticularsProfitAndLoss);
		tvAmountSalse = (TextView) bottomViewSales
				.findViewById(R.id.tvAmountProfitAndLoss);

		tvPurchaseTotal = (TextView) findViewById(R.id.tvPurchaseTotalProfitAndLoss);
		tvSalesTotal = (TextView) findViewById(R.id.tvSalesTotalProfitAndLoss);

		hsvNetLoss = (HorizontalScrollView) findViewById(R.id.hsvNetLoss);
		hsvNetProfit = (HorizontalScrollView) findViewById(R.id.hsvNetProfit);
		tvNetLoss = (TextView) findViewById(R.id.tvAmountNetLoss);
		tvNetProfit = (TextView) findViewById(R.id.tvAmountNetProfit);

		hsvContainer = (HorizontalScrollView) findViewById(R.id.container);

		// setOpeningBalanceDifference hides one of these two difference rows on each pass,
		// depending on which side is larger.
		hsvLeftDiff = (HorizontalScrollView) findViewById(R.id.hsvDifferenceInOpeningBalanceLeftSide);
		hsvRightDiff = (HorizontalScrollView) findViewById(R.id.hsvDifferenceInOpeningBalanceRightSide);

		tvDiffleftSide = (TextView) findViewById(R.id.tvAmountLedftSide);
		tvDiffRightSide = (TextView) findViewById(R.id.tvAmountRightSide);

		tvReportName = (TextView) findViewById(R.id.tvReportNameTBsheet);
	}// EOM
}// EOC
