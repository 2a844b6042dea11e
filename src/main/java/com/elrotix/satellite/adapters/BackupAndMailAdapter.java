/*
 * Backs up one company from the app database and hands the result to a mail app. Each company in
 * the list becomes a button. A tap recreates a folder named after the company and copies a
 * template database asset into it. BackUpTask then fills that copy with the company, master and
 * voucher rows, moving a shared progress dialog through nine stage messages. Finally it starts an
 * ACTION_SEND intent with the copy attached. The copy must exist before the task runs, because the
 * task opens it with OPEN_READWRITE alone and does not create it.
 */
package com.elrotix.satellite.adapters;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Toast;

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

public class BackupAndMailAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<HashMap<String, String>> data;
    LayoutInflater inflater;
    /**
     * tompaFolder is the root backup folder made in the constructor; file is the per-company
     * folder, reassigned on every button tap.
     */
    private File tompaFolder, file;
    /**
     * Handle to the backup copy being filled, shared by backupData and BackUpTask; each of them
     * reopens it and closes it when done.
     */
    private SQLiteDatabase db;
    /**
     * One dialog serves every row, so a second tap during a backup reuses the dialog that is
     * already showing.
     */
    private ProgressDialog pDialog;
    /**
     * publishProgress sends an index into this array, and its length (9) is the dialog maximum, so
     * indexes 0 to 8 are valid.
     */
    private String[] backupMessages = new String[]{"Backing Up Ledgers", "Backing Up Receipt Vouchers", "Backing Up Payment Vouchers", "Backing Up Contra Vouchers",
            "Backing Up Journal Vouchers", "Backing Up Sales Vouchers", "Backing Up Purchase Vouchers", "Backing Up Credit Note Vouchers", "Backing Up Debit Note Vouchers"};

    public BackupAndMailAdapter(Context context, ArrayList<HashMap<String, String>> data) {
        this.mContext = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
        // mkdir creates only the last path element, so the parent of TOMPA_LOCATION must already
        // exist for the root folder to appear.
        tompaFolder = new File(Constants.TOMPA_LOCATION);
        if (!tompaFolder.exists()) {
            tompaFolder.mkdir();
        }
        pDialog = new ProgressDialog(mContext);
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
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
        // View-holder pattern: the button is looked up once per inflated row and cached in the
        // view tag for recycled rows.
        Holder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.complist_row_layout_even, parent, false);
            holder = new Holder();
            holder.btnCompany = (Button) convertView.findViewById(R.id.btnCompanyName);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The name is read under the key "copany_name", spelled exactly so, and the same key names
        // the folder and the database file.
        holder.btnCompany.setText(data.get(position).get("copany_name"));

        // The listener is set again on every bind, so a recycled row captures its current position
        // rather than the one it was first built for.
        holder.btnCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The folder is deleted if present and then made again, so the template copy below
                // has a directory to land in.
                file = new File(Constants.TOMPA_LOCATION + "/" + data.get(position).get("copany_name"));
                if (file.exists()) {
                    file.delete();
                    file.mkdir();
                } else {
                    file.mkdir();
                }

                // copyDataBase runs on the UI thread before the task starts. If it throws, the
                // task is never started and the user sees a toast instead.
                try {
                    copyDataBase(mContext, Constants.TOMPA_LOCATION + "/" + data.get(position).get("copany_name") + "/", data.get(position).get("copany_name"));
                    // Task arguments are the folder path with a trailing slash, the database file
                    // name and the list position as text. For "Acme" the copy is
                    // TOMPA_LOCATION/Acme/Acme.
                    new BackUpTask().execute(new String[]{Constants.TOMPA_LOCATION + "/" + data.get(position).get("copany_name") + "/", data.get(position).get("copany_name"), position + ""});
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "Sorry,We are unable to back up your data.", Toast.LENGTH_LONG).show();
                }

            }
        });

        return convertView;
    }

    /**
     * Synchronous backup on the calling thread covering the company row, account master and six
     * voucher tables. sql is the folder, file is the database name (also the company name passed
     * to DBHandler), and c_id is the list position. The local data shadows the field, so the field
     * is reached as this.data.
     */
    protected void backupData(String sql, String file, int c_id) {
        Utils.setPermissiveThreadPolicy();
        db = SQLiteDatabase.openDatabase(sql + file, null, SQLiteDatabase.OPEN_READWRITE);
        ArrayList<HashMap<String, String>> data = new DBHandler(mContext).getCompanyDetailsById(Integer.valueOf(this.data.get(c_id).get("c_id")));
        // get(0) requires the company lookup to return at least one row; an empty result throws
        // here.
        db.insert("company", null, getContentValues(data.get(0)));
        data = new DBHandler(mContext).backupAccountMaster(file);
        for (int i = 0; i < data.size(); i++) {
            db.insert("account_master", null, getContentValues(data.get(i)));
        }
        data = new DBHandler(mContext).backupReceiptVouchers(file);
        for (int i = 0; i < data.size(); i++) {
            db.insert("receipt_vouchers", null, getContentValues(data.get(i)));
        }
        data = new DBHandler(mContext).backupPaymentVouchers(file);
        for (int i = 0; i < data.size(); i++) {
            db.insert("payment_voucher", null, getContentValues(data.get(i)));
        }
        data = new DBHandler(mContext).backupContraVouchers(file);
        for (int i = 0; i < data.size(); i++) {
            db.insert("contra_voucher", null, getContentValues(data.get(i)));
        }
        data = new DBHandler(mContext).backupJournalVouchers(file);
        for (int i = 0; i < data.size(); i++) {
            db.insert("journal_voucher", null, getContentValues(data.get(i)));
        }
        data = new DBHandler(mContext).backupSalesVouchers(file);
        for (int i = 0; i < data.size(); i++) {
            db.insert("sales_voucher", null, getContentValues(data.get(i)));
        }
        data = new DBHandler(mContext).backupPurchaseVouchers(file);
        for (int i = 0; i < data.size(); i++) {
            db.insert("purchase_voucher", null, getContentValues(data.get(i)));
        }
        // The toast is shown before the thread policy is reset and the database closed.
        Toast.makeText(mContext, "Data backed up successfully", Toast.LENGTH_SHORT).show();
        Utils.resetThreadPolicy();
        db.close();
    }

    /**
     * Performs the full backup off the UI thread and reports stage indexes that onProgressUpdate
     * maps to backupMessages.
     */
    public class BackUpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage(backupMessages[0]);
            pDialog.show();

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // values[0] both picks the message and sets the bar, so each published value must stay
            // within 0 to 8.
            pDialog.setMessage(backupMessages[values[0]]);
            pDialog.setProgress(values[0]);
        }

        @Override
        protected String doInBackground(String... strings) {
            Utils.setPermissiveThreadPolicy();
            // strings[2] is the list position, not the company id; the id is read from that row's
            // "c_id" value on the next lines.
            int c_id=Integer.valueOf(strings[2]);
            db = SQLiteDatabase.openDatabase(strings[0] + strings[1], null, SQLiteDatabase.OPEN_READWRITE);
            ArrayList<HashMap<String, String>> data = new DBHandler(mContext).getCompanyDetailsById(Integer.valueOf(BackupAndMailAdapter.this.data.get(c_id).get("c_id")));
            // Requires the company lookup to return a row; otherwise get(0) throws inside the
            // background thread.
            db.insert("company", null, getContentValues(data.get(0)));
            // Item, stock, tax, group and unit tables are copied before any progress is published,
            // so the dialog still shows the first message during this phase.
            data = new DBHandler(mContext).backupTable("item_master_activity",strings[1]);
            for (int i = 0; i < data.size(); i++) {
                db.insert("item_master_activity", null, getContentValues(data.get(i)));
            }
            data = new DBHandler(mContext).backupTable("item_master_tax_handling",strings[1]);
            for (int i = 0; i < data.size(); i++) {
                db.insert("item_master_tax_handling", null, getContentValues(data.get(i)));
            }

            data = new DBHandler(mContext).backupTable("stock_groups",strings[1]);
            for (int i = 0; i < data.size(); i++) {
                db.insert("stock_groups", null, getContentValues(data.get(i)));
            }
            data = new DBHandler(mContext).backupTable("tax_master",strings[1]);
            for (int i = 0; i < data.size(); i++) {
                db.insert("tax_master", null, getContentValues(data.get(i)));
            }
            // under_group is copied without the company name filter used for the other tables.
            data = new DBHandler(mContext).backupTableWithoutCompany("under_group");
            for (int i = 0; i < data.size(); i++) {
                db.insert("under_group", null, getContentValues(data.get(i)));
            }
            data = new DBHandler(mContext).backupTable("unit_master",strings[1]);
            for (int i = 0; i < data.size(); i++) {
                db.insert("unit_master", null, getContentValues(data.get(i)));
            }
            data = new DBHandler(mContext).backupAccountMaster(strings[1]);
            // Progress is published after the rows are fetched but before they are inserted, so
            // each message covers the insert phase of its stage.
            publishProgress(0);
            for (int i = 0; i < data.size(); i++) {
                db.insert("account_master", null, getContentValues(data.get(i)));
            }
            data = new DBHandler(mContext).backupReceiptVouchers(strings[1]);
            publishProgress(1);
            for (int i = 0; i < data.size(); i++) {
                db.insert("receipt_vouchers", null, getContentValues(data.get(i)));
            }
            data = new DBHandler(mContext).backupPaymentVouchers(strings[1]);
            publishProgress(2);
            for (int i = 0; i < data.size(); i++) {
                db.insert("payment_voucher", null, getContentValues(data.get(i)));
            }
            data = new DBHandler(mContext).backupContraVouchers(strings[1]);
            publishProgress(3);
            for (int i = 0; i < data.size(); i++) {
                db.insert("contra_voucher", null, getContentValues(data.get(i)));
            }
            data = new DBHandler(mContext).backupJournalVouchers(strings[1]);
            publishProgress(4);
            for (int i = 0; i < data.size(); i++) {
                db.insert("journal_voucher", null, getContentValues(data.get(i)));
            }
            data = new DBHandler(mContext).backupSalesVouchers(strings[1]);
            publishProgress(5);
            for (int i = 0; i < data.size(); i++) {
                db.insert("sales_voucher", null, getContentValues(data.get(i)));
            }
            data = new DBHandler(mContext).backupPurchaseVouchers(strings[1]);
            publishProgress(6);
            for (int i = 0; i < data.size(); i++) {
                db.insert("purchase_voucher", null, getContentValues(data.get(i)));
            }
            // The sales, retail and purchase tables and their item tables are copied while the
            // dialog still shows stage 6, until the credit notes publish 7.
            data = new DBHandler(mContext).backupSalesTOMPAVouchers(strings[1]);
            for (int i = 0; i < data.size(); i++) {
                db.insert("salesvoucher", null, getContentValues(data.get(i)));
            }
            data = new DBHandler(mContext).backupSalesItemTOMPAVouchers(strings[1]);
            for (int i = 0; i < data.size(); i++) {
                db.insert("salevoucher_item", null, getContentValues(data.get(i)));
            }
            data = new DBHandler(mContext).backupRetailSalesTOMPAVouchers(strings[1]);
            for (int i = 0; i < data.size(); i++) {
                db.insert("retailsalesvoucher", null, getContentValues(data.get(i)));
            }
            data = new DBHandler(mContext).backupRetailSalesItemTOMPAVouchers(strings[1]);
            for (int i = 0; i < data.size(); i++) {
                db.insert("retailsalevoucher_item", null, getContentValues(data.get(i)));
            }
            data = new DBHandler(mContext).backupTable("retailpurchasevoucher",strings[1]);
            for (int i = 0; i < data.size(); i++) {
                db.insert("retailpurchasevoucher", null, getContentValues(data.get(i)));
            }
            data = new DBHandler(mContext).backupTable("retailpurchasevoucher_item",strings[1]);
            for (int i = 0; i < data.size(); i++) {
                db.insert("retailpurchasevoucher_item", null, getContentValues(data.get(i)));
            }

            data = new DBHandler(mContext).backupPurchaseTOMPAVouchers(strings[1]);
            for (int i = 0; i < data.size(); i++) {
                db.insert("purchasevoucher", null, getContentValues(data.get(i)));
            }
            data = new DBHandler(mContext).backupPurchaseItemTOMPAVouchers(strings[1]);
            for (int i = 0; i < data.size(); i++) {
                db.insert("purchasevoucher_item", null, getContentValues(data.get(i)));
            }

            data = new DBHandler(mContext).backupCreditTOMPAVouchers(strings[1]);
            publishProgress(7);
            for (int i = 0; i < data.size(); i++) {
                db.insert("creditnote", null, getContentValues(data.get(i)));
            }
            data = new DBHandler(mContext).backupCreditItemTOMPAVouchers(strings[1]);
            for (int i = 0; i < data.size(); i++) {
                db.insert("creditnote_item", null, getContentValues(data.get(i)));
            }

            data = new DBHandler(mContext).backupDebitTOMPAVouchers(strings[1]);
            publishProgress(8);
            for (int i = 0; i < data.size(); i++) {
                db.insert("debitnote", null, getContentValues(data.get(i)));
            }
            data = new DBHandler(mContext).backupDebitItemTOMPAVouchers(strings[1]);
            for (int i = 0; i < data.size(); i++) {
                db.insert("debitnote_item", null, getContentValues(data.get(i)));
            }

            Utils.resetThreadPolicy();
            db.close();
            // The position goes back as decimal text, and onPostExecute parses it to find the
            // company row again.
            return c_id+"";
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            // Only the literal "error" takes the failure branch; any other result is parsed as a
            // position.
            if (result.equalsIgnoreCase("error")) {
                Toast.makeText(mContext, "Sorry,We are unable to restore your data.", Toast.LENGTH_LONG).show();
                pDialog.dismiss();
            } else {
                // The delay keeps the dialog up for 2000 ms after the last stage before it is
                // dismissed and the mail app starts.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pDialog.dismiss();
                        int position = Integer.valueOf(result);
                        // The subject names the company. The recipient comes from Utils.getEmail,
                        // and the body is left empty.
                        Intent emailIntent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
                        emailIntent.setType("text/plain");
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Backup of " + data.get(position).get("copany_name"));
                        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{Utils.getEmail(mContext)});
                        // This path equals the copyDataBase output, folder plus file name both
                        // from the company name, so the attachment is the filled copy.
                        File temp = new File(Constants.TOMPA_LOCATION + "/" + data.get(position).get("copany_name") + "/" + data.get(position).get("copany_name"));
                        // The authority string has to match a FileProvider declared in the
                        // manifest, or getUriForFile throws IllegalArgumentException.
                        Uri photoURI = FileProvider.getUriForFile(mContext, "com.elrotix.satellite.provider", temp);
                        emailIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an
                        // Activity context.
                        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(emailIntent);
                    }
                }, 2000);
            }
        }
    }

    /**
     * Each map key becomes a column name and each value is stored as a string. Keys must therefore
     * match the destination table's columns; insert returns -1 rather than throwing when a row is
     * rejected.
     */
    private ContentValues getContentValues(HashMap<String, String> data) {
        ContentValues cv = new ContentValues();
        for (String key : data.keySet()) {
            cv.put(key, data.get(key));
        }
        return cv;

    }

    /**
     * Overwrites path + dbName with the bundled asset "tompa" as the empty template. path is
     * joined directly, so it must end in a separator: "…/Acme/" + "Acme" gives "…/Acme/Acme".
     */
    public void copyDataBase(Context c, String path, String dbName) throws IOException {
        String DB_PATH = path;
        String DB_NAME = dbName;
        String fname = "tompa";
        InputStream myInput = c.getAssets().open(fname);
        String outFileName = DB_PATH + DB_NAME;
        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop. Each pass writes only the length
        // bytes actually read, so a last partial chunk of, say, 300 bytes is not padded to 1024.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
        System.out.println("coppppppppppyyyyyyyyyy");
    }


    /**
     * Caches the row's company button so getView skips findViewById for recycled rows.
     */
    class Holder {
        Button btnCompany;
    }
}
