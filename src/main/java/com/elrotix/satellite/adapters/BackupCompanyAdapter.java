/*
 * Lists companies as buttons and backs up the tapped company into a fresh SQLite file. A tap makes
 * a per-company folder. If the "custom_backup" preference is set, it first asks for a directory
 * through a picker, whose answer returns through onActivityResult. Either way, a bundled empty
 * database is copied in with copyDataBase and BackUpTask fills it table by table while a progress
 * dialog shows nine stages. The fields i, file, db and pDialog are shared by the click handlers,
 * the picker callback and the task, so each run uses whatever the last tap set.
 */
package com.elrotix.satellite.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.quarinia.filepicker.FilePickerActivity;
import com.libs.materialdialogs.MaterialDialog;
import com.elrotix.satellite.R;
import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;
import com.elrotix.satellite.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BackupCompanyAdapter extends BaseAdapter {
	Context mContext;
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> data;
	/**
	 * tompaFolder is the default root for backups; file is the per-company target folder, replaced
	 * on each tap and again after a directory is picked.
	 */
	private File tompaFolder, file;
	private SQLiteDatabase db;
	/**
	 * One dialog is reused by every BackUpTask run; its maximum is the number of stage messages.
	 */
	private ProgressDialog pDialog;
	/**
	 * Indexes 0 to 8 match the publishProgress calls in doInBackground, so a new stage needs a new
	 * message here or onProgressUpdate will index past the end.
	 */
	private String[] backupMessages = { "Backing Up Ledgers",
			"Backing Up Receipt Vouchers", "Backing Up Payment Vouchers",
			"Backing Up Contra Vouchers", "Backing Up Journal Vouchers",
			"Backing Up Sales Vouchers", "Backing Up Purchase Vouchers",
			"Backing Up Credit Note Vouchers", "Backing Up Debit Note Vouchers" };

	/**
	 * Sets only the context; data, inflater and pDialog stay null, so only the two-argument
	 * constructor yields an adapter that can be shown and run a backup.
	 */
	public BackupCompanyAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * Matched in onActivityResult to recognise the directory picker's answer.
	 */
	private static final int REQUEST_PICK_DIRECTORY = 111;
	/**
	 * Position of the company last tapped; onActivityResult reads it after the picker returns,
	 * since the listener's position is not available there.
	 */
	int i;

	public BackupCompanyAdapter(Context mContext,
			ArrayList<HashMap<String, String>> data) {
		super();
		this.mContext = mContext;
		this.data = data;
		inflater = LayoutInflater.from(mContext);
		// File.mkdir creates only the last path level, so the parent of TOMPA_LOCATION must
		// already exist for this to succeed.
		tompaFolder = new File(Constants.TOMPA_LOCATION);
		if (!tompaFolder.exists())
			tompaFolder.mkdir();
		pDialog = new ProgressDialog(mContext);
		pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// With nine messages the bar runs from 0 to 9, and the last stage sets it to 8.
		pDialog.setMax(backupMessages.length);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so the Button lookup is done once per inflated view and cached in its
		// tag.
		Holder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.complist_row_layout_even,
					parent, false);
			holder = new Holder();
			holder.btnCompany = (Button) convertView
					.findViewById(R.id.btnCompanyName);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Company maps are read with the key "copany_name", spelled as it stands; the same key is
		// used for every path below.
		holder.btnCompany.setText(data.get(position).get(
				"copany_name"));
		// The listener is set again on every getView call so a recycled button always backs up the
		// company now at this position.
		holder.btnCompany.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				i = position;
				// For a company named "ABC" this is TOMPA_LOCATION/ABC, and the database file
				// becomes TOMPA_LOCATION/ABC/ABC.
				file = new File(Constants.TOMPA_LOCATION + "/"
						+ data.get(position).get("copany_name"));
				if (file.exists()) {
					file.delete();
					file.mkdir();
				} else
					file.mkdir();
				SharedPreferences customBackup = PreferenceManager
						.getDefaultSharedPreferences(mContext);

				// Defaults to false, so without the preference the backup goes straight to the
				// default folder.
				if (customBackup.getBoolean("custom_backup", false))
					openFileDirectory(file);
				else {
					try {
						// The empty database must be fully copied before the task starts, because
						// doInBackground opens that same file read-write.
						copyDataBase(mContext,
								Constants.TOMPA_LOCATION
										+ "/"
										+ data.get(position).get(
												"copany_name")
										+ "/", data.get(position).get(
								"copany_name"));
						// Parameters are folder path with trailing slash, file name, and position
						// as text; doInBackground joins the first two and parses the third.
						new BackUpTask().execute(Constants.TOMPA_LOCATION
								+ "/"
								+ data.get(position).get(
										"copany_name")
								+ "/", data.get(position).get(
								"copany_name"), "" + position);

					} catch (IOException e) {
						// Only the copy can throw here, so on failure no task is started.
						e.printStackTrace();
						Toast.makeText(mContext,
								"Sorry,We are unable to backup this company",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		return convertView;
	}

	class Holder {
		Button btnCompany;
	}

	/**
	 * Must be called from the hosting Activity's onActivityResult; only RESULT_OK answers to
	 * REQUEST_PICK_DIRECTORY are handled.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {

			case REQUEST_PICK_DIRECTORY:
				try {
					if (data.hasExtra("file_path")) {
						// The picker answers with a list of File under "file_path"; only the first
						// entry is used as the chosen directory.
						final List<File> files = (List<File>) data
								.getSerializableExtra("file_path");
						// Uses i from the last tap to name the company folder inside the picked
						// directory.
						file = new File(files.get(0)
								+ "/"
								+ this.data.get(i).get(
										"copany_name"));
						final MaterialDialog dialog = new MaterialDialog(
								mContext);
						dialog.setTitle("Caution !");
						// file plus the company name is the full path of the database file the
						// backup will write.
						dialog.setMessage("Backup of your data for this company will be stored in the new location as under : "
								+ file.getPath() + "/"
								+ this.data
										.get(i)
										.get("copany_name")
								+ "" + "\n \n You will need to remember this in order to restore this data in future.");

						dialog.setPositiveButton("ok",
								new View.OnClickListener() {

									@Override
									public void onClick(View view) {
										// Runs only when the user accepts, then repeats the
										// default path's steps with the picked directory in place
										// of TOMPA_LOCATION.
										if (file.exists()) {
											file.delete();
											file.mkdir();
										} else
											file.mkdir();

										try {
											copyDataBase(
													mContext,
													files.get(0)
															+ "/"
															+ BackupCompanyAdapter.this.data
																	.get(i)
																	.get("copany_name")
															+ "/",
													BackupCompanyAdapter.this.data
															.get(i)
															.get("copany_name"));
											new BackUpTask()
													.execute(
															files.get(0)
																	+ "/"
																	+ BackupCompanyAdapter.this.data
																			.get(i)
																			.get("copany_name")
																	+ "/",
															BackupCompanyAdapter.this.data
																	.get(i)
																	.get("copany_name"), i
																	+ "");

										} catch (Exception e) {
											e.printStackTrace();
											Toast.makeText(mContext,
													"Sorry,We are unable to backup this company",
													Toast.LENGTH_LONG).show();
										}

										// The dialog closes whether or not the copy succeeded.
										dialog.dismiss();
									}
								});
						dialog.show();

					}
				} catch (Exception e) {
					// Failures outside the button handler, such as a missing list or a bad cast,
					// are only printed and shown nowhere.
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Starts the picker in the given folder, limited to directories; mContext must be an Activity,
	 * since the cast fails for any other Context.
	 */
	private void openFileDirectory(File file) {
		Intent pickDirIntent = new Intent(mContext, FilePickerActivity.class);
		pickDirIntent.putExtra("file_path", file.getPath());
		pickDirIntent
				.putExtra("only_directories", true);

		((Activity) mContext).startActivityForResult(pickDirIntent,
				REQUEST_PICK_DIRECTORY);
	}

	/**
	 * Copies every map entry as a string column, so map keys must match the target table's column
	 * names for the insert to succeed.
	 */
	private ContentValues getContentValues(HashMap<String, String> companyData) {
		ContentValues cv = new ContentValues();
		for (String key : companyData.keySet()) {
			String value = companyData.get(key);
			cv.put(key, value);
		}
		return cv;
	}

	/**
	 * Runs the backup off the main thread; onPreExecute, onProgressUpdate and onPostExecute run on
	 * the main thread and are the only places that touch pDialog.
	 */
	private class BackUpTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.setMessage(backupMessages[0]);
			pDialog.show();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			pDialog.setMessage(backupMessages[values[0]]);
			pDialog.setProgress(values[0]);
		}

		@Override
		protected String doInBackground(String... params) {
			// Relaxed for the whole run and restored just before the database is closed.
			Utils.setPermissiveThreadPolicy();
			int position = Integer.valueOf(params[2]);
			db = SQLiteDatabase.openDatabase(params[0] + params[1], null,
					SQLiteDatabase.OPEN_READWRITE);
			// c_id in the row map selects which company's details are read from the main database.
			int companyId = Integer.valueOf(data.get(position).get(
					"c_id"));
			ArrayList<HashMap<String, String>> companyData = new DBHandler(
					mContext).getCompanyDetailsById(companyId);
			// Only the first row of the company details is written into the company table.
			db.insert("company", null,
					getContentValues(companyData.get(0)));
			// Each backupTable call passes the file name, which is the company name, as its second
			// argument.
			companyData = new DBHandler(mContext).backupTable(
					"item_master_activity", params[1]);
			for (int i = 0; i < companyData.size(); i++) {
				db.insert("item_master_activity", null,
						getContentValues(companyData.get(i)));
			}
			companyData = new DBHandler(mContext).backupTable(
					"item_master_tax_handling", params[1]);
			for (int i = 0; i < companyData.size(); i++) {
				db.insert("item_master_tax_handling", null,
						getContentValues(companyData.get(i)));
			}
			companyData = new DBHandler(mContext).backupTable(
					"stock_groups", params[1]);
			for (int i = 0; i < companyData.size(); i++) {
				db.insert("stock_groups", null,
						getContentValues(companyData.get(i)));
			}
			companyData = new DBHandler(mContext).backupTable(
					"tax_master", params[1]);
			for (int i = 0; i < companyData.size(); i++) {
				db.insert("tax_master", null,
						getContentValues(companyData.get(i)));
			}
			// The only table read without passing the company name.
			companyData = new DBHandler(mContext)
					.backupTableWithoutCompany("under_group");
			for (int i = 0; i < companyData.size(); i++) {
				db.insert("under_group", null,
						getContentValues(companyData.get(i)));
			}
			companyData = new DBHandler(mContext).backupTable(
					"unit_master", params[1]);
			for (int i = 0; i < companyData.size(); i++) {
				db.insert("unit_master", null,
						getContentValues(companyData.get(i)));
			}
			// Tables before this point run while the dialog still shows stage 0 from onPreExecute;
			// each publishProgress comes after the read and before its inserts.
			companyData = new DBHandler(mContext).backupAccountMaster(params[1]);
			publishProgress(0);
			for (int i = 0; i < companyData.size(); i++) {
				db.insert("account_master", null,
						getContentValues(companyData.get(i)));
			}
			companyData = new DBHandler(mContext)
					.backupReceiptVouchers(params[1]);
			publishProgress(1);
			for (int i = 0; i < companyData.size(); i++) {
				db.insert("receipt_vouchers", null,
						getContentValues(companyData.get(i)));
			}
			companyData = new DBHandler(mContext)
					.backupPaymentVouchers(params[1]);
			publishProgress(2);
			for (int i = 0; i < companyData.size(); i++) {
				db.insert("payment_voucher", null,
						getContentValues(companyData.get(i)));
			}
			companyData = new DBHandler(mContext)
					.backupContraVouchers(params[1]);
			publishProgress(3);
			for (int i = 0; i < companyData.size(); i++) {
				db.insert("contra_voucher", null,
						getContentValues(companyData.get(i)));
			}
			companyData = new DBHandler(mContext)
					.backupJournalVouchers(params[1]);
			publishProgress(4);
			for (int i = 0; i < companyData.size(); i++) {
				db.insert("journal_voucher", null,
						getContentValues(companyData.get(i)));
			}
			companyData = new DBHandler(mContext)
					.backupSalesVouchers(params[1]);
			publishProgress(5);
			for (int i = 0; i < companyData.size(); i++) {
				db.insert("sales_voucher", null,
						getContentValues(companyData.get(i)));
			}
			companyData = new DBHandler(mContext)
					.backupPurchaseVouchers(params[1]);
			publishProgress(6);
			for (int i = 0; i < companyData.size(); i++) {
				db.insert("purchase_voucher", null,
						getContentValues(companyData.get(i)));
			}

			// These sales and purchase header and item tables have no stage of their own, so the
			// dialog keeps showing stage 6 until the credit notes begin.
			companyData = new DBHandler(mContext)
					.backupSalesTOMPAVouchers(params[1]);
			for (int i = 0; i < companyData.size(); i++) {
				db.insert("salesvoucher", null,
						getContentValues(companyData.get(i)));
			}

			companyData = new DBHandler(mContext)
					.backupSalesItemTOMPAVouchers(params[1]);
			for (int i = 0; i < companyData.size(); i++) {
				db.insert("salevoucher_item", null,
						getContentValues(companyData.get(i)));
			}

			companyData = new DBHandler(mContext)
					.backupRetailSalesTOMPAVouchers(params[1]);
			for (int i = 0; i < companyData.size(); i++) {
				db.insert("retailsalesvoucher", null,
						getContentValues(companyData.get(i)));
			}

			companyData = new DBHandler(mContext)
					.backupRetailSalesItemTOMPAVouchers(params[1]);
			for (int i = 0; i < companyData.size(); i++) {
				db.insert("retailsalevoucher_item",
						null, getContentValues(companyData.get(i)));
			}

			companyData = new DBHandler(mContext).backupTable(
					"retailpurchasevoucher", params[1]);
			for (int i = 0; i < companyData.size(); i++) {
				db.insert("retailpurchasevoucher", null,
						getContentValues(companyData.get(i)));
			}

			companyData = new DBHandler(mContext).backupTable(
					"retailpurchasevoucher_item", params[1]);
			for (int i = 0; i < companyData.size(); i++) {
				db.insert("retailpurchasevoucher_item",
						null, getContentValues(companyData.get(i)));
			}

			companyData = new DBHandler(mContext)
					.backupPurchaseTOMPAVouchers(params[1]);
			for (int i = 0; i < companyData.size(); i++) {
				db.insert("purchasevoucher", null,
						getContentValues(companyData.get(i)));
			}

			companyData = new DBHandler(mContext)
					.backupPurchaseItemTOMPAVouchers(params[1]);
			for (int i = 0; i < companyData.size(); i++) {
				db.insert("purchasevoucher_item", null,
						getContentValues(companyData.get(i)));
			}

			companyData = new DBHandler(mContext)
					.backupCreditTOMPAVouchers(params[1]);
			publishProgress(7);
			for (int i = 0; i < companyData.size(); i++) {
				db.insert("creditnote", null,
						getContentValues(companyData.get(i)));
			}

			companyData = new DBHandler(mContext)
					.backupCreditItemTOMPAVouchers(params[1]);
			for (int i = 0; i < companyData.size(); i++) {
				db.insert("creditnote_item", null,
						getContentValues(companyData.get(i)));
			}
			companyData = new DBHandler(mContext)
					.backupDebitTOMPAVouchers(params[1]);
			publishProgress(8);
			for (int i = 0; i < companyData.size(); i++) {
				db.insert("debitnote", null,
						getContentValues(companyData.get(i)));
			}

			companyData = new DBHandler(mContext)
					.backupDebitItemTOMPAVouchers(params[1]);
			for (int i = 0; i < companyData.size(); i++) {
				db.insert("debitnote_item", null,
						getContentValues(companyData.get(i)));
			}
			// The policy is restored and the file closed only after the last table is written.
			Utils.resetThreadPolicy();
			db.close();
			return "success";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// doInBackground returns "success", which leads to the delayed dismissal below.
			if (result.equalsIgnoreCase("error")) {
				Toast.makeText(mContext,
						"Sorry,We are unable to restore your data.",
						Toast.LENGTH_LONG).show();
				pDialog.dismiss();
			} else {
				// The Handler is made on the main thread here, so the dismissal also runs there,
				// two seconds after the work finishes.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						pDialog.dismiss();
					}
				}, 2000);
			}
		}
	}

	/**
	 * Overwrites DB_PATH + DB_NAME with the bundled asset named "tompa"; DB_PATH must end with a
	 * separator, since the two are joined directly.
	 */
	public void copyDataBase(Context context, String DB_PATH, String DB_NAME)
			throws IOException {
		// Open your local db as the input stream
		InputStream myInput = context.getAssets().open("tompa");
		OutputStream myOutput = null;
		try {
			// Path to the just created empty db
			String outFileName = DB_PATH + DB_NAME;
			// Open the empty db as the output stream
			myOutput = new FileOutputStream(outFileName);
			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at the end of the asset, which ends the loop; each pass writes only
			// the bytes just read, at most 1024.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
		} finally {
			// Close the streams
			if (myOutput != null)
				myOutput.close();
			// The input stream is closed in finally, and the output stream only if it was opened,
			// so a failure to create the file still releases the asset.
			myInput.close();
		}
		// Printed only when the copy completes without an exception.
		System.out.println("coppppppppppyyyyyyyyyy");
	}
}
