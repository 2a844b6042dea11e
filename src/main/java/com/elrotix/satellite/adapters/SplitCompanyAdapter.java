/*
 * Lists companies as buttons and, when one is tapped, creates a follow-on company for the next
 * financial year and copies every ledger into it. The click handler checks the company limit, then
 * createSplitCompany works out the new period and name and inserts the company row, and the
 * SplitCompany task copies ledgers in the background while a shared progress dialog tracks them.
 * The period and new name set by createSplitCompany are read later by getContentValues, so that
 * step must finish before the task starts. Balance-sheet ledgers carry their closing balance as
 * the new amount; all other ledgers start at zero.
 */
package com.elrotix.satellite.adapters;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.elrotix.satellite.LedgerReport;
import com.elrotix.satellite.R;
import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class SplitCompanyAdapter extends BaseAdapter {

    private ArrayList<HashMap<String, String>> data;
    private Context mContext;
    private LayoutInflater layoutInflater;
    private Calendar startingPeriod;
    private Calendar endingPeriod;
    private String newCompanyName;
    /**
     * Filled by getAllBalanceSheetLedgers: balanceSheetLedgers holds ledgers under the header
     * groups and restOfTheLedgers every other account; both drive the task's loops and progress
     * messages.
     */
    private ArrayList<String> balanceSheetLedgers;
    private ArrayList<String> restOfTheLedgers;
    /**
     * Groups whose ledgers count as balance-sheet ledgers and so carry their closing balance into
     * the new company; both arrays are looked up the same way.
     */
    private String[] leftHeaders = {"Capital Account", "Loans (Liability)", "Current Liabilities", "Investments"};
    private String[] rightHeaders = {"Fixed Assets", "Current Assets"};
    /**
     * One dialog shared by the adapter and the task, so onPreExecute, onProgressUpdate and
     * onPostExecute all act on the same instance.
     */
    private ProgressDialog progressDialog;

    public SplitCompanyAdapter(ArrayList<HashMap<String, String>> data, Context mContext) {
        this.data = data;
        this.mContext = mContext;
        layoutInflater = LayoutInflater.from(mContext);
        balanceSheetLedgers = new ArrayList<>();
        restOfTheLedgers = new ArrayList<>();
        progressDialog = new ProgressDialog(mContext);
    }

    public String getNewCompanyName() {
        return newCompanyName;
    }

    public void setNewCompanyName(String newCompanyName) {
        this.newCompanyName = newCompanyName;
    }

    public Calendar getStartingPeriod() {
        return startingPeriod;
    }

    public void setStartingPeriod(Calendar startingPeriod) {
        this.startingPeriod = startingPeriod;
    }

    public Calendar getEndingPeriod() {
        return endingPeriod;
    }

    public void setEndingPeriod(Calendar endingPeriod) {
        this.endingPeriod = endingPeriod;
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
        // A fresh row is inflated on each call and convertView is not reused, so each row gets its
        // own button and a click listener bound to its position.
        View rowView = layoutInflater.inflate(R.layout.complist_row_layout_even, parent, false);
        final Button btnCompanyName = rowView.findViewById(R.id.btnCompanyName);

        btnCompanyName.setText(data.get(position).get("copany_name"));
        btnCompanyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DBHandler dbHandler = new DBHandler(mContext);
                // Proceeds only while the stored company count is below the limit saved in shared
                // preferences, which is 2 when nothing is saved; at the limit a toast names the
                // limit instead.
                if (dbHandler.getNumberOfCompinies() < mContext.getSharedPreferences("user_details_elrotix", Context.MODE_PRIVATE).getInt("number_of_compenies", 2)) {
                    try {
                        // The clicked name is stored globally and is also the argument the task
                        // receives, so ledgers are read under this company's name.
                        Constants.companyName = btnCompanyName.getText().toString();
                        // Must run before the task: it sets the period and new name that
                        // getContentValues reads. A ParseException from the date or a
                        // NumberFormatException from the contact number lands in the catch, and
                        // the task never starts.
                        createSplitCompany(position);
                        SplitCompany sc = new SplitCompany();
                        sc.execute(btnCompanyName.getText().toString());
                    } catch (ParseException | NumberFormatException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(mContext, "Only " + mContext.getSharedPreferences("user_details_elrotix",
                            Context.MODE_PRIVATE).getInt("number_of_compenies", 2)
                            + " companies are allowed.To restore any company please delete any existing company", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return rowView;
    }

    private void createAllOtherLedgers(String newCompanyName) {

        for (int i = 0; i < balanceSheetLedgers.size(); i++) {
            DBHandler dbHandler = new DBHandler(mContext);
            dbHandler.migrateLedger(getContentValues(1,restOfTheLedgers.get(i),newCompanyName));
        }
    }

    private void createBalanceSheetLedger(String newCompanyName) {

        for (int i = 0; i < balanceSheetLedgers.size(); i++) {
            DBHandler dbHandler = new DBHandler(mContext);
            dbHandler.migrateLedger(getContentValues(0,balanceSheetLedgers.get(i),newCompanyName));
        }
    }

    /**
     * Runs on the UI thread from onPreExecute, before the background loops read the lists: ledgers
     * under every header group go to balanceSheetLedgers, then restOfTheLedgers takes all account
     * names and drops each balance-sheet name.
     */
    private void getAllBalanceSheetLedgers() {
        balanceSheetLedgers.clear();
        for (int i = 0; i < leftHeaders.length; i++) {
            DBHandler dbHandler = new DBHandler(mContext);
            balanceSheetLedgers.addAll(dbHandler.getLeftBalanceSheetLedgers(leftHeaders[i]));
        }
        for (int i = 0; i < rightHeaders.length; i++) {
            DBHandler dbHandler = new DBHandler(mContext);
            balanceSheetLedgers.addAll(dbHandler.getLeftBalanceSheetLedgers(rightHeaders[i]));
        }
        DBHandler dbHandler = new DBHandler(mContext);
        restOfTheLedgers=dbHandler.getAllAccountMaster();
        for (int i = 0; i < balanceSheetLedgers.size(); i++) {
            // remove(Object) drops only the first matching entry per call.
            restOfTheLedgers.remove(balanceSheetLedgers.get(i));
        }
    }

    /**
     * Builds the row for one ledger in the new company: details are read under the given company
     * name, while company_name is set to getNewCompanyName(). Type 0 marks a balance-sheet ledger
     * and fetches its closing balance; type 1 leaves the balance at 0, giving amount 0 with type
     * "1".
     */
    protected ContentValues getContentValues(int type,String ledgerName,String newCompanyName) {

        // These globals, including the period as yyyy-MM-dd, are set before the closing balance is
        // computed; the starting and ending periods must already be set or getTime() throws a
        // NullPointerException.
        Constants.companyName = newCompanyName;
        Constants.dateRangeStart = new SimpleDateFormat("yyyy-MM-dd").format(getStartingPeriod().getTime());
        Constants.dateRangeFinish = new SimpleDateFormat("yyyy-MM-dd").format(getEndingPeriod().getTime());

        HashMap<String, String> review = new DBHandler(mContext).getLedgerByName(ledgerName, newCompanyName);
        ContentValues ledgerContentValues = new ContentValues();

        LedgerReport ledgerReport;
        double closingBalance=0;

        if(type==0){
            ledgerReport = new LedgerReport();
            closingBalance = ledgerReport.getClosingBalance(review.get("name"), mContext);
        }

        ledgerContentValues.put("name", review.get("name"));
        ledgerContentValues.put("under_group", review.get("under_group"));
        // Sign goes into type and magnitude into amount: a closing balance of -250 gives amount
        // 250 with type "0", while 250 or 0 gives type "1".
        ledgerContentValues.put("amount", Math.abs(closingBalance));
        ledgerContentValues.put("type", closingBalance < 0 ? "0" : "1");
        ledgerContentValues.put("company_name", getNewCompanyName());
        ledgerContentValues.put("isOpeningStock", review.get("isOpeningStock"));
        ledgerContentValues.put("opening_date", review.get("opening_date"));
        ledgerContentValues.put("closing_date", review.get("closing_date"));
        ledgerContentValues.put("opening_amount",review.get("opening_amount"));
        ledgerContentValues.put("closing_amount", review.get("opening_amount"));
        ledgerContentValues.put("opening_type",1);
        ledgerContentValues.put("closing_type", 1);
        ledgerContentValues.put("ledger_contact_no", review.get("ledger_contact_no"));
        ledgerContentValues.put("ledger_address", review.get("ledger_address"));
        ledgerContentValues.put("ledger_email_address", review.get("ledger_email_address"));

        return ledgerContentValues;
    }

    /**
     * The period runs from fin_year_from to the day before its anniversary, e.g. Y-04-01 to
     * (Y+1)-03-31. startingDate is left on the anniversary, which becomes the new fin_year_from
     * and books_beginning_from and is appended to the name as dd/MM/yyyy.
     */
    private void createSplitCompany(final int position) throws ParseException {


        Date finYearFrom = new SimpleDateFormat("yyyy-MM-dd").parse(data.get(position).get("fin_year_from"));
        Calendar startingDate = Calendar.getInstance();
        startingDate.setTime(finYearFrom);
        // Cloned before the add below, since Calendar.add changes the instance in place and the
        // period start must stay on fin_year_from.
        setStartingPeriod((Calendar) startingDate.clone());
        startingDate.add(Calendar.YEAR, 1);
        Calendar endingDate = (Calendar) startingDate.clone();
        endingDate.add(Calendar.DAY_OF_MONTH, -1);
        setEndingPeriod(endingDate);
        ContentValues cv = new ContentValues();

        cv.put("copany_name", data.get(position).get("copany_name") + " (" + new SimpleDateFormat("dd/MM/yyyy").format(startingDate.getTime()) + ")");
        setNewCompanyName(data.get(position).get("copany_name") + " (" + new SimpleDateFormat("dd/MM/yyyy").format(startingDate.getTime()) + ")");
        cv.put("address", data.get(position).get("address"));
        // Throws NumberFormatException if the stored contact number is not a whole number; the
        // click handler catches it.
        cv.put("contac_no", Long.parseLong(data.get(position).get("contac_no")));
        cv.put("security", data.get(position).get("security"));
        cv.put("password", data.get(position).get("password"));
        cv.put("fin_year_from", new SimpleDateFormat("yyyy-MM-dd").format(startingDate.getTime()));
        cv.put("books_beginning_from", new SimpleDateFormat("yyyy-MM-dd").format(startingDate.getTime()));
        DBHandler db = new DBHandler(mContext);
        db.createBackupCompany(cv);

    }

    /**
     * Copies ledgers off the UI thread; its single argument is the company name ledgers are read
     * under. Progress values are (list flag, index, done count), with flag 0 for restOfTheLedgers
     * and 1 for balanceSheetLedgers.
     */
    public class SplitCompany extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog.setMessage("Listing All Vouchers");
            getAllBalanceSheetLedgers();
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The maximum is both list sizes together, matching the final done count that
            // doInBackground reports.
            progressDialog.setMax(balanceSheetLedgers.size()+restOfTheLedgers.size());
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if(values[0]==0){
                progressDialog.setMessage(restOfTheLedgers.get(values[1]));
            }else{
                progressDialog.setMessage(balanceSheetLedgers.get(values[1]));
            }
            progressDialog.setProgress(values[2]);

        }

        @Override
        protected String doInBackground(String... newCompanyName) {
            // number of ledgers done in the first loop, used as the progress offset for the second
            int j = 0;
            // Other ledgers go first, each with a zero amount.
            for (int i = 0; i < restOfTheLedgers.size(); i++) {
                DBHandler dbHandler = new DBHandler(mContext);
                dbHandler.migrateLedger(getContentValues(1,restOfTheLedgers.get(i),newCompanyName[0]));
                j = i + 1;
                publishProgress(0,i,j);
            }
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            for (int i = 0; i < balanceSheetLedgers.size(); i++) {
                DBHandler dbHandler = new DBHandler(mContext);
                dbHandler.migrateLedger(getContentValues(0,balanceSheetLedgers.get(i),newCompanyName[0]));
                // With 3 other ledgers j ends at 3, so this loop reports 4, 5, 6 and so on; with
                // none it starts from 1.
                publishProgress(1,i,j+i+1);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Created on the UI thread, so the dismissal runs there 2000 ms after the copy ends,
            // leaving the last message visible briefly.
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                }
            };
            handler.postDelayed(runnable, 2000);
        }
    }
}
