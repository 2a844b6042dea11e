/*
 * Lets the user restore, migrate, split, edit, back up and delete accounting companies from one
 * screen of buttons, with onClick sending each tap to a dialog or to another screen. The restore
 * and migrate flows list the backup folders under Constants.TOMPA_LOCATION, plus a "Browse..."
 * entry that opens a file picker. They then read the chosen backup's company row, ask for its
 * password when that row is marked secured, and register the company through DBHandler. Finally
 * they hand the backup to one of two AsyncTasks, which delete the company's current rows by name
 * and copy table after table from the backup SQLite file through DBHandler, while one shared
 * horizontal ProgressDialog names the running step. The field db is shared by the dialogs,
 * onActivityResult and both tasks, and closeDatabase releases the previous file before several of
 * the places that reopen it. Restore, migrate and split are capped by a company limit read from
 * shared preferences, which defaults to 2.
 */
package com.elrotix.satellite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.quarinia.filepicker.FilePickerActivity;
import com.libs.materialdialogs.MaterialDialog;
import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity itself is the click listener for all eight buttons, so onClick tells them apart by
 * comparing the tapped view with each button field.
 */
public class Utility extends Activity implements View.OnClickListener {

    Button btnCompanyEdit, btnBackUp, btnBackupAndMail, btnRestore, btnDelete, btnSettings, btnMigrateUtility, btnSplitCompany;

    /**
     * Progress labels indexed by the step number the tasks pass to publishProgress: 0 is ledgers,
     * 1 to 6 the older voucher tables, 7 credit notes and 8 debit notes. Each array holds nine
     * entries, and that count becomes the progress dialog's maximum.
     */
    String migrateMessages[] = {"Migrating Ledgers", "Migrating Receipt Vouchers", "Migrating Payment Vouchers",
            "Migrating Journal Vouchers", "Migrating Contra Vouchers", "Migrating Sales Vouchers", "Migrating Purchase Vouchers",
            "Migrating Credit Note Vouchers", "Migrating Debit Note Vouchers"};
    /**
     * This reference changes at run time. A migrate tap points it at migrateMessages and parks the
     * restore labels in buffer, and a restore tap points it back. RestoreFromSelectedTask reads
     * whichever array it holds when the task runs.
     */
    String restoreMessages[] = {"Restoring Ledgers", "Restoring Receipt Vouchers", "Restoring Payment Vouchers",
            "Restoring Journal Vouchers", "Restoring Contra Vouchers", "Restoring Sales Vouchers", "Restoring Purchase Vouchers",
            "Restoring Credit Note Vouchers", "Restoring Debit Note Vouchers"};
    /**
     * Folder paths that listAllTheBackedUpCompany collects in step with the names it returns.
     * filePaths.get(position) therefore matches the adapter item at the same position for every
     * entry except the trailing "Browse...", which has no path.
     */
    ArrayList<String> filePaths;
    /**
     * The backup database opened most recently. It is reassigned by the list dialogs, by
     * onActivityResult and by both tasks, and it is read through getData while open.
     */
    SQLiteDatabase db;
    String migrationCompanyDBPath;

    /**
     * One progress dialog shared by both tasks. Its style is set once in onCreate, and each task
     * resets its message and maximum before showing it.
     */
    ProgressDialog pDialog;

    /**
     * Holds the original restore labels while restoreMessages points at the migrate labels. It
     * stays null until the first migrate tap, and a restore tap before that never reads it.
     */
    String[] buffer;
    /**
     * Request code for the file picker. onActivityResult checks it again to recognise the picker's
     * result.
     */
    public static final int REQUEST_PICK_DIRECTORY = 777;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_utility);
        // Built once here in horizontal style so both tasks can show a step count against a
        // maximum.
        pDialog = new ProgressDialog(this);
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // setWidgetReference must run before bindWidgetEvent, because the latter calls
        // setOnClickListener on the fields the former fills. In the other order each call would
        // reach a null field.
        setWidgetReference();
        bindWidgetEvent();
    }

    /**
     * Registers the activity on all eight buttons. A button left out here would ignore taps, since
     * onClick is the only handler.
     */
    private void bindWidgetEvent() {
        btnCompanyEdit.setOnClickListener(this);
        btnBackUp.setOnClickListener(this);
        btnBackupAndMail.setOnClickListener(this);
        btnRestore.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnSettings.setOnClickListener(this);
        btnSplitCompany.setOnClickListener(this);
        btnMigrateUtility.setOnClickListener(this);
    }

    /**
     * Each field is looked up by its view id in activity_utility. onClick relies on these exact
     * instances for its reference comparisons.
     */
    private void setWidgetReference() {
        btnMigrateUtility = (Button) findViewById(R.id.btnMigrateUtility);
        btnSplitCompany = (Button) findViewById(R.id.btnSplitCompany);
        btnCompanyEdit = (Button) findViewById(R.id.btnCompanyEditUtility);
        btnBackUp = (Button) findViewById(R.id.btnBackupUtility);
        btnBackupAndMail = (Button) findViewById(R.id.btnBackupAndMail);
        btnRestore = (Button) findViewById(R.id.btnRestoreUtility);
        btnDelete = (Button) findViewById(R.id.btnDeleteUtility);
        btnSettings = (Button) findViewById(R.id.btnSettingsUtility);
    }

    @Override
    public void onClick(View v) {

        if (v == btnMigrateUtility) {
            // Swaps the progress labels to the migrate set, once. On the first migrate tap
            // "Restoring Ledgers" differs from "Migrating Ledgers", so the swap runs. A second tap
            // finds the two equal and leaves buffer holding the restore labels.
            if (!restoreMessages[0].equalsIgnoreCase(migrateMessages[0])) {
                buffer = restoreMessages;
                restoreMessages = migrateMessages;
            }

            // A company may be brought in only while the stored count is below the limit in shared
            // preferences. With the default of 2 and two companies stored, the test 2 < 2 fails
            // and only the toast appears.
            if (new DBHandler(this).getNumberOfCompinies() < getSharedPreferences("user_details_elrotix", MODE_PRIVATE).getInt("number_of_compenies", 2)) {
                // Entries are the backup folder names followed by "Browse...", and the same call
                // refreshes filePaths.
                final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, listAllTheBackedUpCompany());
                ListView lst = new ListView(this);
                lst.setAdapter(adapter);

                final MaterialDialog dialog = new MaterialDialog(this);
                dialog.setContentView(lst);
                dialog.setTitle("Available Companies");
                lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                        // Choosing "Browse..." continues in onActivityResult once a file is
                        // picked; this list dialog stays open.
                        if (adapter.getItem(position).equals("Browse...")) {
                            openFilePicker();
                        } else {
                            // Releases any backup still open from an earlier selection before db
                            // points at this one.
                            closeDatabase();
                            // A backup is a file inside a folder of the same name, so for a folder
                            // named Shop the opened path ends in Shop/Shop.
                            db = SQLiteDatabase.openDatabase(Constants.TOMPA_LOCATION + "/" + adapter.getItem(position) + "/" + adapter.getItem(position), null, SQLiteDatabase.OPEN_READWRITE);
                            // Only the first company row is read. A security value of 1 puts a
                            // password prompt in front of the restore; any other value goes
                            // straight on.
                            final Cursor companySecurity = db.rawQuery("select * from company", null);
                            companySecurity.moveToFirst();
                            if (companySecurity.getInt(companySecurity.getColumnIndex("security")) == 1) {
                                final EditText edt = new EditText(Utility.this);
                                edt.setHint("Password");
                                edt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(Utility.this);
                                alertDialog.setView(edt);
                                alertDialog.setTitle("Password");
                                alertDialog.setMessage("Please enter password for " + companySecurity.getString(companySecurity.getColumnIndex("copany_name")));
                                // The stored password is copied out now because the cursor is
                                // closed right after the prompt is shown, before the user answers.
                                final String password = companySecurity.getString(companySecurity.getColumnIndex("password"));

                                alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        // The entered text must match exactly. On a mismatch the
                                        // prompt closes and nothing else runs.
                                        if (edt.getText().toString().equals(password)) {
                                            // A company already stored under this name needs
                                            // confirmation. Only its ledgers are removed here;
                                            // RestoreTask then deletes the remaining voucher rows
                                            // by the same name.
                                            if (new DBHandler(Utility.this).isCompanyAlereadyCreated(adapter.getItem(position))) {
                                                final MaterialDialog warningDialog = new MaterialDialog(Utility.this);
                                                warningDialog.setTitle("Warning!!");
                                                warningDialog.setMessage("Company Already exists,Your hashMap will be overwrite \n do you want to continue?");
                                                warningDialog.setPositiveButton("Yes", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        String name = adapter.getItem(position);
                                                        new DBHandler(Utility.this).deleteAllLedgersByName(name);
                                                        warningDialog.dismiss();
                                                        // Both dialogs close before the task starts, so only
                                                        // the progress dialog stays on screen.
                                                        dialog.dismiss();
                                                        new RestoreTask().execute(adapter.getItem(position));
                                                    }
                                                });
                                                warningDialog.setNegativeButton("No", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        warningDialog.dismiss();
                                                        dialog.dismiss();
                                                    }
                                                });
                                                warningDialog.show();
                                            } else {
                                                // For a company not yet stored, the file must still
                                                // exist under the same path the list was built from.
                                                if (new File(Constants.TOMPA_LOCATION + "/" + adapter.getItem(position) + "/" + adapter.getItem(position)).exists()) {
                                                    // data.get(0) needs the company table to hold at
                                                    // least one row. That row is registered as a new
                                                    // company with its id columns stripped by
                                                    // getContentValues.
                                                    ArrayList<HashMap<String, String>> data = getData("select * from company", db);
                                                    new DBHandler(Utility.this).createBackupCompany(getContentValues(data.get(0)));
                                                    // The backup is released here. RestoreTask runs
                                                    // closeDatabase again and reopens the file from the
                                                    // name it is given.
                                                    closeDatabase();
                                                    new RestoreTask().execute(adapter.getItem(position));
                                                } else {
                                                    Toast.makeText(Utility.this, "Sorry,we are unable to restore " + adapter.getItem(position) + " hashMap.", Toast.LENGTH_LONG).show();
                                                }
                                                // The list closes whether or not the restore
                                                // started; a missing file only leaves the toast.
                                                dialog.dismiss();
                                            }

                                        }
                                    }
                                });

                                alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });

                                alertDialog.show();


                            } else {

                                // The unsecured backup takes the same branching as the password
                                // path, without the prompt.
                                if (new DBHandler(Utility.this).isCompanyAlereadyCreated(adapter.getItem(position))) {
                                    final MaterialDialog warningDialog = new MaterialDialog(Utility.this);
                                    warningDialog.setTitle("Warning!!");
                                    warningDialog.setMessage("Company Already exists,Your hashMap will be overwrite \n do you want to continue?");
                                    warningDialog.setPositiveButton("Yes", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String name = adapter.getItem(position);
                                            new DBHandler(Utility.this).deleteAllLedgersByName(name);
                                            warningDialog.dismiss();
                                            dialog.dismiss();
                                            new RestoreTask().execute(adapter.getItem(position));
                                        }
                                    });
                                    warningDialog.setNegativeButton("No", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            warningDialog.dismiss();
                                            dialog.dismiss();
                                        }
                                    });
                                    warningDialog.show();
                                } else {
                                    if (new File(Constants.TOMPA_LOCATION + "/" + adapter.getItem(position) + "/" + adapter.getItem(position)).exists()) {
                                        ArrayList<HashMap<String, String>> data = getData("select * from company", db);
                                        new DBHandler(Utility.this).createBackupCompany(getContentValues(data.get(0)));
                                        closeDatabase();
                                        new RestoreTask().execute(adapter.getItem(position));
                                    } else {
                                        Toast.makeText(Utility.this, "Sorry,we are unable to restore " + adapter.getItem(position) + " hashMap.", Toast.LENGTH_LONG).show();
                                    }
                                    dialog.dismiss();
                                }
                            }
                            // Closed after both branches. In the secured branch the prompt is
                            // still open at this point, which is why the password was copied into
                            // a local first.
                            companySecurity.close();
                        }
                    }
                });
                dialog.show();
            } else {
                Toast.makeText(this, "Only " + getSharedPreferences("user_details_elrotix", MODE_PRIVATE).getInt("number_of_compenies", 2) +
                        " companies are allowed.To restore any company please delete any existing company", Toast.LENGTH_SHORT).show();
            }
        }

        if (v == btnSplitCompany) {
            // Split needs both conditions: the company count below the preference limit, and at
            // least one company already stored.
            if (new DBHandler(this).getNumberOfCompinies() < getSharedPreferences("user_details_elrotix", MODE_PRIVATE).getInt("number_of_compenies", 2)) {
                if (new DBHandler(this).getNumberOfCompinies() < 1) {
                    Toast.makeText(this, "No company created yet", Toast.LENGTH_LONG).show();
                } else {
                    startActivity(new Intent(this, SplitCompanyActivity.class));
                }
            } else {
                Toast.makeText(this, "Only " + getSharedPreferences("user_details_elrotix", MODE_PRIVATE).getInt("number_of_compenies", 2) +
                        " companies are allowed.To restore any company please delete any existing company", Toast.LENGTH_SHORT).show();
            }
        }

        if (v == btnCompanyEdit) {
            // Edit, backup and backup-and-mail each open their screen only when DBHandler returns
            // at least one company.
            if (new DBHandler(this).getCompanies().isEmpty()) {
                Toast.makeText(this, "No companies created yet!", Toast.LENGTH_LONG).show();
            } else {
                startActivity(new Intent(this, SelectCompanyToEdit.class));
            }
        }


        if (v == btnBackUp) {
            if (new DBHandler(this).getCompanies().isEmpty()) {
                Toast.makeText(this, "No companies created yet!", Toast.LENGTH_LONG).show();
            } else {
                startActivity(new Intent(this, SelectCompanyToBackup.class));
            }
        }

        if (v == btnBackupAndMail) {
            if (new DBHandler(this).getCompanies().isEmpty()) {
                Toast.makeText(this, "No companies created yet!", Toast.LENGTH_LONG).show();
            } else {
                startActivity(new Intent(this, BackUpAndmail.class));
            }
        }

        if (v == btnRestore) {

            // Undoes the migrate swap so RestoreFromSelectedTask shows the "Restoring" labels
            // again. When no migrate tap has happened, the first labels already differ and buffer
            // is not read.
            if (restoreMessages[0].equalsIgnoreCase(migrateMessages[0])) {
                restoreMessages = buffer;
            }

            // Uses the same limit check and backup list as migrate, but this flow hands the file
            // to RestoreFromSelectedTask, which also copies the extended voucher, note and stock
            // tables.
            if (new DBHandler(this).getNumberOfCompinies() < getSharedPreferences("user_details_elrotix", MODE_PRIVATE).getInt("number_of_compenies", 2)) {
                final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, listAllTheBackedUpCompany());
                ListView lst = new ListView(this);
                lst.setAdapter(adapter);
                final MaterialDialog dialog = new MaterialDialog(this);
                dialog.setContentView(lst);
                dialog.setTitle("Available Companies");
                lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        if (adapter.getItem(position).equals("Browse...")) {
                            openFilePicker();
                        } else {
                            // Opens the same folder/name file layout as the migrate list.
                            db = SQLiteDatabase.openDatabase(Constants.TOMPA_LOCATION + "/" + adapter.getItem(position) + "/" + adapter.getItem(position), null, SQLiteDatabase.OPEN_READWRITE);
                            final Cursor companySecurity = db.rawQuery("select * from company", null);
                            companySecurity.moveToFirst();
                            if (companySecurity.getInt(companySecurity.getColumnIndex("security")) == 1) {
                                final EditText edt = new EditText(Utility.this);
                                edt.setHint("Password");
                                edt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(Utility.this);
                                alertDialog.setView(edt);
                                alertDialog.setTitle("Password");
                                alertDialog.setMessage("Please enter password for " + companySecurity.getString(companySecurity.getColumnIndex("copany_name")));
                                final String password = companySecurity.getString(companySecurity.getColumnIndex("password"));

                                alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int which) {

                                        if (edt.getText().toString().equals(password)) {
                                            if (new DBHandler(Utility.this).isCompanyAlereadyCreated(adapter.getItem(position))) {
                                                final MaterialDialog warningDialog = new MaterialDialog(Utility.this);
                                                warningDialog.setTitle("Warning!!");
                                                warningDialog.setMessage("Company Already exists,Your hashMap will be overwrite \n do you want to continue?");
                                                warningDialog.setPositiveButton("Yes", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        String name = adapter.getItem(position);
                                                        new DBHandler(Utility.this).deleteAllLedgersByName(name);
                                                        warningDialog.dismiss();
                                                        dialog.dismiss();
                                                        // filePaths.get(position) is the folder path, so
                                                        // appending the name gives the same file the dialog
                                                        // opened. For Shop that is the folder path plus
                                                        // "/Shop".
                                                        new RestoreFromSelectedTask().execute(adapter.getItem(position), filePaths.get(position) + "/" + adapter.getItem(position));
                                                    }
                                                });
                                                warningDialog.setNegativeButton("No", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        warningDialog.dismiss();
                                                        dialog.dismiss();
                                                    }
                                                });
                                                warningDialog.show();
                                            } else {
                                                // This branch checks the TOMPA_LOCATION path, while
                                                // the task reads the path built from filePaths; for
                                                // a listed folder both name the same file.
                                                if (new File(Constants.TOMPA_LOCATION + "/" + adapter.getItem(position) + "/" + adapter.getItem(position)).exists()) {
                                                    ArrayList<HashMap<String, String>> data = getData("select * from company", db);
                                                    new DBHandler(Utility.this).createBackupCompany(getContentValues(data.get(0)));
                                                    closeDatabase();
                                                    new RestoreFromSelectedTask().execute(adapter.getItem(position), filePaths.get(position) + "/" + adapter.getItem(position));
                                                } else {
                                                    Toast.makeText(Utility.this, "Sorry,we are unable to restore " + adapter.getItem(position) + " hashMap.", Toast.LENGTH_LONG).show();
                                                }
                                                dialog.dismiss();
                                            }

                                        }
                                    }
                                });

                                alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });

                                alertDialog.show();

                            } else {

                                if (new DBHandler(Utility.this).isCompanyAlereadyCreated(adapter.getItem(position))) {
                                    final MaterialDialog warningDialog = new MaterialDialog(Utility.this);
                                    warningDialog.setTitle("Warning!!");
                                    warningDialog.setMessage("Company Already exists,Your hashMap will be overwrite \n do you want to continue?");
                                    warningDialog.setPositiveButton("Yes", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String name = adapter.getItem(position);
                                            new DBHandler(Utility.this).deleteAllLedgersByName(name);
                                            warningDialog.dismiss();
                                            dialog.dismiss();
                                            new RestoreFromSelectedTask().execute(adapter.getItem(position), filePaths.get(position) + "/" + adapter.getItem(position));
                                        }
                                    });
                                    warningDialog.setNegativeButton("No", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            warningDialog.dismiss();
                                            dialog.dismiss();
                                        }
                                    });
                                    warningDialog.show();
                                } else {
                                    if (new File(Constants.TOMPA_LOCATION + "/" + adapter.getItem(position) + "/" + adapter.getItem(position)).exists()) {
                                        ArrayList<HashMap<String, String>> data = getData("select * from company", db);
                                        new DBHandler(Utility.this).createBackupCompany(getContentValues(data.get(0)));
                                        closeDatabase();
                                        new RestoreFromSelectedTask().execute(adapter.getItem(position), filePaths.get(position) + "/" + adapter.getItem(position));
                                    } else {
                                        // Unlike the other branches, this toast omits the trailing
                                        // word after the company name.
                                        Toast.makeText(Utility.this, "Sorry,we are unable to restore " + adapter.getItem(position), Toast.LENGTH_LONG).show();
                                    }
                                    dialog.dismiss();
                                }
                            }
                            companySecurity.close();
                        }
                    }
                });
                dialog.show();
            } else {
                Toast.makeText(this, "Only " + getSharedPreferences("user_details_elrotix", MODE_PRIVATE).getInt("number_of_compenies", 2) + " companies are allowed.To restore any company please delete any existing company", Toast.LENGTH_SHORT).show();
            }
        }

        // Delete lists companies from the app's own database, not backups, and it is not gated by
        // the company limit.
        if (btnDelete == v) {

            ListView lst = new ListView(this);
            // The list comes straight from getAllCompanies, so an empty result shows an empty
            // dialog.
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, new DBHandler(this).getAllCompanies());
            lst.setAdapter(adapter);

            final MaterialDialog dialog = new MaterialDialog(this);
            dialog.setTitle("Select Company");

            dialog.setContentView(lst);
            lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    final MaterialDialog warningDialog = new MaterialDialog(Utility.this);
                    warningDialog.setTitle("Warning");
                    warningDialog.setMessage("Are you sure to delete \n" + adapter.getItem(position) + "?");
                    warningDialog.setPositiveButton("Yes", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String name = adapter.getItem(position);
                            // Removes the company record and its ledger and voucher rows, then the
                            // rows of every table listed in DBHandler.COMPANY_TABLES, all matched
                            // by company name. Each call builds its own DBHandler.
                            new DBHandler(Utility.this).deleteCompanyByName(name);
                            new DBHandler(Utility.this).deleteAllContraVouchersByName(name);
                            new DBHandler(Utility.this).deleteAllJournalVouchersByName(name);
                            new DBHandler(Utility.this).deleteAllLedgersByName(name);
                            new DBHandler(Utility.this).deleteAllPaymentVouchersByName(name);
                            new DBHandler(Utility.this).deleteAllPurchaseVouchersByName(name);
                            new DBHandler(Utility.this).deleteAllReceiptVouchersByName(name);
                            new DBHandler(Utility.this).deleteAllSalesVouchersByName(name);
                            new DBHandler(Utility.this).deleteCompanyRows(name, DBHandler.COMPANY_TABLES);
                            Toast.makeText(Utility.this, "Company Deleted Successfully", Toast.LENGTH_SHORT).show();
                            warningDialog.dismiss();
                            // The deleted name leaves the open list so it cannot be picked twice.
                            // When the last one goes, the list dialog closes as well.
                            adapter.remove(name);
                            if (adapter.isEmpty()) {
                                dialog.dismiss();
                            }

                        }
                    });
                    warningDialog.setNegativeButton("No", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            warningDialog.dismiss();
                        }
                    });
                    warningDialog.show();
                }
            });
            dialog.show();

        }

        if (btnSettings == v) {
            // Settings opens without any company check.
            startActivity(new Intent(this, SettingsActivity.class));
        }


    }

    /**
     * Starts the file picker. Its result comes back to onActivityResult under
     * REQUEST_PICK_DIRECTORY.
     */
    private void openFilePicker() {
        Intent imagePickerIntent = new Intent(this, FilePickerActivity.class);
        startActivityForResult(imagePickerIntent, REQUEST_PICK_DIRECTORY);
    }

    /**
     * Converts one backup row into insert values, keeping every other column as the string getData
     * read. An empty map gives empty ContentValues. Because the row's own id is dropped, child
     * rows that point at it must go through the overload taking newIds.
     */
    private ContentValues getContentValues(HashMap<String, String> mHashMap) {
        ContentValues cv = new ContentValues();
        for (String key : mHashMap.keySet()) {
            // Row ids are skipped so the target tables assign their own
            if (key.equals("ledger_id") || key.equals("r_id")
                    || key.equals("p_id") || key.equals("c_id") || key.equals("j_id")
                    || key.equals("s_id") || key.equals("p_id") || key.equals("id")) {
            } else {
                cv.put(key, mHashMap.get(key));
            }
        }
        return cv;
    }

    // The row's values, its idKey pointing at the id that the row it names got on insert.
    private ContentValues getContentValues(HashMap<String, String> mHashMap, String idKey, HashMap<String, Long> newIds) {
        // The put replaces the old link value copied above. Example: a purchasevoucher row with id
        // "5" that was inserted as 12 leaves newIds {"5"→12}, and an item row with sales_id "5"
        // then gets sales_id 12. An old id missing from newIds gives null, which is stored as
        // null.
        ContentValues cv = getContentValues(mHashMap);
        cv.put(idKey, newIds.get(mHashMap.get(idKey)));
        return cv;
    }

    /**
     * Closes the backup database opened last, if it is still open.
     */
    private void closeDatabase() {
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    /**
     * Reads every row of the query into a list of maps from column name to string value, in cursor
     * order. An empty result gives an empty list. getString returns numbers as text and NULL
     * columns as null.
     */
    public ArrayList<HashMap<String, String>> getData(String sqlQuary, SQLiteDatabase db) {
        ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
        Cursor cursor = db.rawQuery(sqlQuary, null);
        // moveToFirst followed by a getCount-bounded moveToNext visits each row once. With zero
        // rows the loop body never runs.
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            HashMap<String, String> mHashMap = new HashMap<String, String>();
            for (int j = 0; j < cursor.getColumnCount(); j++) {
                mHashMap.put(cursor.getColumnName(j), cursor.getString(j));
            }
            data.add(mHashMap);
            cursor.moveToNext();
        }
        cursor.close();
        return data;
    }

    /**
     * Builds the list shown by both restore dialogs. A folder under TOMPA_LOCATION counts as a
     * backup only if it holds a regular file with the folder's own name. When the root folder is
     * absent the list holds only "Browse...".
     */
    private ArrayList<String> listAllTheBackedUpCompany() {
        ArrayList<String> backups = new ArrayList<String>();
        // Rebuilt on every call, so it lines up with the list returned by the latest call, which
        // is the one the current adapter shows.
        filePaths = new ArrayList<String>();
        File root = new File(Constants.TOMPA_LOCATION);
        if (root.exists()) {
            File[] allBackUps = root.listFiles();
            for (File folder : allBackUps) {
                if (new File(folder, folder.getName()).isFile()) {
                    backups.add(folder.getName());
                    filePaths.add(folder.getPath());
                }
            }
        }

        // Added after every backup, so it is always the last item and has no filePaths entry.
        backups.add("Browse...");
        return backups;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_DIRECTORY:
                    try {
                        // The picker returns a serializable list of files under "file_path". Only
                        // the first entry is used, and it is opened as the backup database itself
                        // rather than as a folder.
                        if (data.hasExtra("file_path")) {
                            final List<File> mList = (List<File>) data.getSerializableExtra("file_path");
                            db = SQLiteDatabase.openDatabase(mList.get(0).getPath(), null, SQLiteDatabase.OPEN_READWRITE);

                            final Cursor companySecurity = db.rawQuery("select * from company", null);
                            companySecurity.moveToFirst();
                            // Same secured/unsecured split as the list flows. Here company
                            // existence is checked by the copany_name column, while the delete and
                            // the task use the picked file's name.
                            if (companySecurity.getInt(companySecurity.getColumnIndex("security")) == 1) {
                                final String password = companySecurity.getString(companySecurity.getColumnIndex("password"));
                                final String companyName = companySecurity.getString(companySecurity.getColumnIndex("copany_name"));
                                final EditText edt = new EditText(Utility.this);
                                edt.setHint(
                                        "Password");
                                edt.setInputType(
                                        InputType.TYPE_CLASS_TEXT
                                                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                android.
                                        app.
                                        AlertDialog.Builder
                                        alertDialog = new android.
                                        app.
                                        AlertDialog.
                                        Builder(Utility.
                                        this);
                                alertDialog.
                                        setView(edt);
                                alertDialog.
                                        setTitle(
                                                "Password");
                                alertDialog.
                                        setMessage(
                                                "Please enter password for "
                                                        + companySecurity.
                                                        getString(
                                                                companySecurity.
                                                                        getColumnIndex(
                                                                                "copany_name")));

                                alertDialog.
                                        setPositiveButton(
                                                "YES",
                                                new DialogInterface.
                                                        OnClickListener() {
                                                    // A wrong password here shows a toast, unlike in the
                                                    // list flows.
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        if (edt.
                                                                getText().
                                                                toString().
                                                                equals(password)) {
                                                            if (new DBHandler(
                                                                    Utility.this
                                                                    ).
                                                                    isCompanyAlereadyCreated(
                                                                            companyName)) {
                                                                final MaterialDialog warningDialog = new MaterialDialog(Utility.this);
                                                                warningDialog.setTitle("Warning!!");
                                                                warningDialog.setMessage("Company Already exists,Your hashMap will be overwrite. \n do you want to continue?");
                                                                warningDialog.setPositiveButton("Yes", new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        // Only the warning closes in this flow, because no
                                                                        // list dialog was opened for the picked file.
                                                                        String name = mList.get(0).getName();
                                                                        new DBHandler(Utility.this).deleteAllLedgersByName(name);
                                                                        warningDialog.dismiss();
                                                                        new RestoreFromSelectedTask().execute(mList.get(0).getName(), mList.get(0).getPath());
                                                                    }
                                                                });
                                                                warningDialog.setNegativeButton("No", new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        warningDialog.dismiss();
                                                                    }
                                                                });
                                                                warningDialog.show();
                                                            } else {
                                                                closeDatabase();
                                                                // The file is closed and reopened before its company
                                                                // row is read and registered. It is then released
                                                                // again so the task can open it from the path.
                                                                db = SQLiteDatabase.openDatabase(mList.get(0).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
                                                                ArrayList<HashMap<String, String>> data1 = getData("select * from company", db);
                                                                new DBHandler(Utility.this).createBackupCompany(getContentValues(data1.get(0)));
                                                                closeDatabase();
                                                                new RestoreFromSelectedTask().execute(mList.get(0).getName(), mList.get(0).getPath());
                                                            }
                                                        } else {
                                                            Toast.makeText(Utility.this, "Sorry you are not authenticated", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                });

                                alertDialog.
                                        setNegativeButton(
                                                "NO",
                                                new DialogInterface.
                                                        OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.cancel();
                                                    }
                                                });

                                alertDialog.show();

                            } else {

                                // The company name is read while the cursor is still open; it is
                                // closed only after this branch.
                                if (new DBHandler(this).isCompanyAlereadyCreated(companySecurity.getString(companySecurity.getColumnIndex("copany_name")))) {
                                    final MaterialDialog warningDialog = new MaterialDialog(this);
                                    warningDialog.setTitle("Warning!!");
                                    warningDialog.setMessage("Company Already exists,Your hashMap will be overwrite. \n do you want to continue?");
                                    warningDialog.setPositiveButton("Yes", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Ledgers are removed under the file's name before the
                                            // task deletes the rest under that same name.
                                            String name = mList.get(0).getName();
                                            new DBHandler(Utility.this).deleteAllLedgersByName(name);
                                            warningDialog.dismiss();
                                            new RestoreFromSelectedTask().execute(mList.get(0).getName(), mList.get(0).getPath());
                                        }
                                    });
                                    warningDialog.setNegativeButton("No", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            warningDialog.dismiss();
                                        }
                                    });
                                    warningDialog.show();
                                } else {
                                    closeDatabase();
                                    db = SQLiteDatabase.openDatabase(mList.get(0).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
                                    ArrayList<HashMap<String, String>> data1 = getData("select * from company", db);
                                    new DBHandler(Utility.this).createBackupCompany(getContentValues(data1.get(0)));
                                    closeDatabase();
                                    new RestoreFromSelectedTask().execute(mList.get(0).getName(), mList.get(0).getPath());
                                }
                            }
                            // Closed after both branches. The secured branch had already copied
                            // the password and name its dialog callbacks need.
                            companySecurity.close();
                        }
                    } catch (Exception e) {
                        // Catches failures while the picked file is opened or read here, including
                        // a null result intent. Code inside the dialog callbacks runs after this
                        // method returns, so this try does not cover it.
                        Toast.makeText(this, "Sorry,We are unable to restore your data.", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    }

    /**
     * Full restore from an explicit file path: strings[0] is the company name whose current rows
     * are deleted, and strings[1] is the backup file. It copies the seven base tables, then the
     * extended voucher, note and stock tables, remapping child rows to the ids their parent rows
     * receive on insert.
     */
    public class RestoreFromSelectedTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Restoring Ledgers");
            // The maximum is the label count, nine. The labels come from restoreMessages, so they
            // read "Migrating" when the task starts after a migrate tap.
            pDialog.setMax(restoreMessages.length);
            pDialog.show();
            // is_extension_needed is set to false every time this task starts, before any row is
            // copied.
            getSharedPreferences("user_details_elrotix", MODE_PRIVATE).edit().putBoolean("is_extension_needed", false).apply();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // values[0] is the step passed to publishProgress and serves as both the label index
            // and the bar position. For example, step 7 shows "Credit Note" wording with the bar
            // at 7 of 9.
            pDialog.setMessage(restoreMessages[values[0]]);
            pDialog.setProgress(values[0]);
        }

        @Override
        protected String doInBackground(String... strings) {

            // Existing rows are deleted by company name before the file check, so a missing backup
            // file still leaves the company's current rows removed.
            new DBHandler(Utility.this).deleteAllContraVouchersByName(strings[0]);
            new DBHandler(Utility.this).deleteAllJournalVouchersByName(strings[0]);
            new DBHandler(Utility.this).deleteAllLedgersByName(strings[0]);
            new DBHandler(Utility.this).deleteAllPaymentVouchersByName(strings[0]);
            new DBHandler(Utility.this).deleteAllPurchaseVouchersByName(strings[0]);
            new DBHandler(Utility.this).deleteAllReceiptVouchersByName(strings[0]);
            new DBHandler(Utility.this).deleteAllSalesVouchersByName(strings[0]);
            new DBHandler(Utility.this).deleteAllSalesVouchersByName(strings[0]);
            new DBHandler(Utility.this).deleteAllSalesTOMPAVouchersByName(strings[0]);
            new DBHandler(Utility.this).deleteAllSalesItemTOMPATOMPAVouchersByName(strings[0]);
            new DBHandler(Utility.this).deleteAllPurchaseTOMPAVouchersByName(strings[0]);
            new DBHandler(Utility.this).deleteAllPurchaseItemTOMPAVouchersByName(strings[0]);
            new DBHandler(Utility.this).deleteAllRetailSalesTOMPAVouchersByName(strings[0]);
            new DBHandler(Utility.this).deleteAllRetailSalesItemTOMPAVouchersByName(strings[0]);
            // These extended tables have no dedicated delete method here and are cleared through
            // deleteCompanyRows by table name.
            new DBHandler(Utility.this).deleteCompanyRows(strings[0], "retailpurchasevoucher", "retailpurchasevoucher_item",
                    "creditnote", "creditnote_item", "debitnote", "debitnote_item", "item_master_activity",
                    "item_master_tax_handling", "tax_master", "stock_groups", "unit_master");


            String responds = "success";
            try {

                // A missing file returns "error" without copying anything.
                if (new File(strings[1]).exists()) {
                    // Releases whatever backup the dialogs left open in the shared field before db
                    // points at strings[1].
                    closeDatabase();
                    db = SQLiteDatabase.openDatabase(strings[1], null, SQLiteDatabase.OPEN_READWRITE);
                    ArrayList<HashMap<String, String>> mhHashMaps = getData("select * from account_master", db);
                    // Steps follow the label order: 0 ledgers, 1 receipts, 2 payments, 3 journals,
                    // 4 contra, 5 sales, 6 purchases. The extended purchase, retail and sales
                    // tables also run under step 6, credit notes under 7, and debit notes plus the
                    // stock tables under 8.
                    publishProgress(0);
                    for (int i = 0; i < mhHashMaps.size(); i++) {
                        new DBHandler(Utility.this).migrateLedger(getContentValues(mhHashMaps.get(i)));
                    }
                    publishProgress(1);
                    mhHashMaps = getData("select * from receipt_vouchers", db);
                    for (int i = 0; i < mhHashMaps.size(); i++) {
                        new DBHandler(Utility.this).migrateReceipt(getContentValues(mhHashMaps.get(i)));
                    }
                    publishProgress(2);
                    mhHashMaps = getData("select * from payment_voucher", db);
                    for (int i = 0; i < mhHashMaps.size(); i++) {
                        new DBHandler(Utility.this).migratePayment(getContentValues(mhHashMaps.get(i)));
                    }
                    publishProgress(3);
                    mhHashMaps = getData("select * from journal_voucher", db);
                    for (int i = 0; i < mhHashMaps.size(); i++) {
                        new DBHandler(Utility.this).migrateJournal(getContentValues(mhHashMaps.get(i)));
                    }
                    publishProgress(4);
                    mhHashMaps = getData("select * from contra_voucher", db);
                    for (int i = 0; i < mhHashMaps.size(); i++) {
                        new DBHandler(Utility.this).migrateContra(getContentValues(mhHashMaps.get(i)));
                    }
                    publishProgress(5);
                    mhHashMaps = getData("select * from sales_voucher", db);
                    for (int i = 0; i < mhHashMaps.size(); i++) {
                        new DBHandler(Utility.this).migrateSalesVoucher(getContentValues(mhHashMaps.get(i)));
                    }
                    publishProgress(6);
                    mhHashMaps = getData("select * from purchase_voucher", db);
                    for (int i = 0; i < mhHashMaps.size(); i++) {
                        new DBHandler(Utility.this).migratePurchaseVoucher(getContentValues(mhHashMaps.get(i)));
                    }
                    //for extended
                    HashMap<String, Long> newIds = new HashMap<String, Long>();
                    // Each header row is inserted first and its new id is stored under its old
                    // "id" text, so the item rows that follow can be remapped. Items copied before
                    // their headers would find nothing in newIds and get a null link.
                    mhHashMaps = getData("select * from purchasevoucher", db);
                    for (int i = 0; i < mhHashMaps.size(); i++) {
                        newIds.put(mhHashMaps.get(i).get("id"), new DBHandler(Utility.this).createAndGetPurchaseVoucherId(getContentValues(mhHashMaps.get(i))));
                    }
                    mhHashMaps = getData("select * from purchasevoucher_item", db);
                    for (int i = 0; i < mhHashMaps.size(); i++) {
                        // Item rows point at their header through sales_id, and the overload
                        // rewrites that column from newIds. Purchase, retail, sales, credit-note
                        // and debit-note items all use this column name.
                        new DBHandler(Utility.this).createPurchaseVouhcerItems(getContentValues(mhHashMaps.get(i), "sales_id", newIds));
                    }
                    mhHashMaps = getData("select * from retailpurchasevoucher", db);
                    // Cleared before each new header table because ids from different tables can
                    // repeat. A stale entry would attach items to a header of another table.
                    newIds.clear();
                    for (int i = 0; i < mhHashMaps.size(); i++) {
                        newIds.put(mhHashMaps.get(i).get("id"), new DBHandler(Utility.this).createAndGetRetailPurchaseVoucherId(getContentValues(mhHashMaps.get(i))));
                    }
                    mhHashMaps = getData("select * from retailpurchasevoucher_item", db);
                    for (int i = 0; i < mhHashMaps.size(); i++) {
                        new DBHandler(Utility.this).createRetailsPurchaseVouhcerItems(getContentValues(mhHashMaps.get(i), "sales_id", newIds));
                    }
                    mhHashMaps = getData("select * from retailsalesvoucher", db);
                    newIds.clear();
                    for (int i = 0; i < mhHashMaps.size(); i++) {
                        newIds.put(mhHashMaps.get(i).get("id"), new DBHandler(Utility.this).createAndGetRetailSalesVoucherId(getContentValues(mhHashMaps.get(i))));
                    }
                    // The item table name here is retailsalevoucher_item, not
                    // retailsalesvoucher_item.
                    mhHashMaps = getData("select * from retailsalevoucher_item", db);
                    for (int i = 0; i < mhHashMaps.size(); i++) {
                        new DBHandler(Utility.this).createRetailSalesVouhcerItems(getContentValues(mhHashMaps.get(i), "sales_id", newIds));
                    }
                    mhHashMaps = getData("select * from salesvoucher", db);
                    newIds.clear();
                    for (int i = 0; i < mhHashMaps.size(); i++) {
                        newIds.put(mhHashMaps.get(i).get("id"), new DBHandler(Utility.this).createAndGetSalesVoucherId(getContentValues(mhHashMaps.get(i))));
                    }
                    mhHashMaps = getData("select * from salevoucher_item", db);
                    for (int i = 0; i < mhHashMaps.size(); i++) {
                        new DBHandler(Utility.this).createSalesVouhcerItems(getContentValues(mhHashMaps.get(i), "sales_id", newIds));
                    }
                    // Step 7 is published only after all extended purchase, retail and sales
                    // tables have been copied.
                    publishProgress(7);
                    mhHashMaps = getData("select * from creditnote", db);
                    newIds.clear();
                    for (int i = 0; i < mhHashMaps.size(); i++) {
                        newIds.put(mhHashMaps.get(i).get("id"), new DBHandler(Utility.this).createAndGetCreditNoteId(getContentValues(mhHashMaps.get(i))));
                    }
                    mhHashMaps = getData("select * from creditnote_item", db);
                    for (int i = 0; i < mhHashMaps.size(); i++) {
                        new DBHandler(Utility.this).createCreditNoteItems(getContentValues(mhHashMaps.get(i), "sales_id", newIds));
                    }
                    publishProgress(8);
                    mhHashMaps = getData("select * from debitnote", db);
                    newIds.clear();
                    for (int i = 0; i < mhHashMaps.size(); i++) {
                        newIds.put(mhHashMaps.get(i).get("id"), new DBHandler(Utility.this).createAndGetDebitNoteId(getContentValues(mhHashMaps.get(i))));
                    }
                    mhHashMaps = getData("select * from debitnote_item", db);
                    for (int i = 0; i < mhHashMaps.size(); i++) {
                        new DBHandler(Utility.this).createDebitNoteItems(getContentValues(mhHashMaps.get(i), "sales_id", newIds));
                    }
                    // Stock items follow the same header-then-child pattern, with item_master_id
                    // as the link from the tax handling rows.
                    mhHashMaps = getData("select * from item_master_activity", db);
                    newIds.clear();
                    for (int i = 0; i < mhHashMaps.size(); i++) {
                        newIds.put(mhHashMaps.get(i).get("id"), new DBHandler(Utility.this).createStockItem(getContentValues(mhHashMaps.get(i))));
                    }
                    mhHashMaps = getData("select * from item_master_tax_handling", db);
                    for (int i = 0; i < mhHashMaps.size(); i++) {
                        new DBHandler(Utility.this).createItemMasterHandling(getContentValues(mhHashMaps.get(i), "item_master_id", newIds));
                    }
                    // tax_master, stock_groups and unit_master rows are copied with their ids
                    // dropped and nothing remapped.
                    mhHashMaps = getData("select * from tax_master", db);
                    for (int i = 0; i < mhHashMaps.size(); i++) {
                        new DBHandler(Utility.this).createCategory(getContentValues(mhHashMaps.get(i)));
                    }
                    mhHashMaps = getData("select * from stock_groups", db);
                    for (int i = 0; i < mhHashMaps.size(); i++) {
                        new DBHandler(Utility.this).createStockGroup(getContentValues(mhHashMaps.get(i)));
                    }
                    mhHashMaps = getData("select * from unit_master", db);
                    for (int i = 0; i < mhHashMaps.size(); i++) {
                        new DBHandler(Utility.this).createUnit(getContentValues(mhHashMaps.get(i)));
                    }

                    // Closed here after every table has been copied; the catch closes it on
                    // failure.
                    closeDatabase();
                } else {
                    responds = "error";
                }
            } catch (Exception e) {
                // Any exception while copying is logged, the backup is released, and "error"
                // reaches onPostExecute.
                e.printStackTrace();
                closeDatabase();
                responds = "error";
            }

            return responds;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Only the exact text "error", in any case, counts as failure; the error path
            // dismisses the progress dialog at once.
            if (s.equalsIgnoreCase("error")) {
                Toast.makeText(Utility.this, "Sorry,We are unable to restore your hashMap.", Toast.LENGTH_LONG).show();
                pDialog.dismiss();
            } else {
                // On success the dialog stays up another 2000 ms before dismissal. The Handler is
                // created here, on the UI thread where onPostExecute runs, so the dismissal runs
                // there too.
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
     * Restores the base tables only, from TOMPA_LOCATION/<name>/<name>. Its single argument
     * strings[0] serves as the folder name, the file name and the company whose rows are deleted
     * first.
     */
    public class RestoreTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Restoring Ledgers");
            // The maximum stays at nine even though this task publishes only steps 0 to 6.
            pDialog.setMax(restoreMessages.length);
            pDialog.show();
            getSharedPreferences("user_details_elrotix", MODE_PRIVATE).edit().putBoolean("is_extension_needed", false).apply();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Labels always come from migrateMessages here, whatever restoreMessages currently
            // holds.
            pDialog.setMessage(migrateMessages[values[0]]);
            pDialog.setProgress(values[0]);
        }

        @Override
        protected String doInBackground(String... strings) {

            // Only ledgers and six voucher kinds are cleared, the same set of tables copied below.
            new DBHandler(Utility.this).deleteAllContraVouchersByName(strings[0]);
            new DBHandler(Utility.this).deleteAllJournalVouchersByName(strings[0]);
            new DBHandler(Utility.this).deleteAllLedgersByName(strings[0]);
            new DBHandler(Utility.this).deleteAllPaymentVouchersByName(strings[0]);
            new DBHandler(Utility.this).deleteAllPurchaseVouchersByName(strings[0]);
            new DBHandler(Utility.this).deleteAllReceiptVouchersByName(strings[0]);
            new DBHandler(Utility.this).deleteAllSalesVouchersByName(strings[0]);


            String responds = "success";
            try {

                // A missing file leaves the deletions above in place and returns "error".
                if (new File(Constants.TOMPA_LOCATION + "/" + strings[0] + "/" + strings[0]).exists()) {
                    closeDatabase();
                    // The path is rebuilt from the name exactly as the list dialog built it.
                    db = SQLiteDatabase.openDatabase(Constants.TOMPA_LOCATION + "/" + strings[0] + "/" + strings[0], null, SQLiteDatabase.OPEN_READWRITE);
                    ArrayList<HashMap<String, String>> mhHashMaps = getData("select * from account_master", db);
                    publishProgress(0);
                    for (int i = 0; i < mhHashMaps.size(); i++) {
                        new DBHandler(Utility.this).migrateLedger(getContentValues(mhHashMaps.get(i)));
                    }
                    publishProgress(1);
                    mhHashMaps = getData("select * from receipt_vouchers", db);
                    for (int i = 0; i < mhHashMaps.size(); i++) {
                        new DBHandler(Utility.this).migrateReceipt(getContentValues(mhHashMaps.get(i)));
                    }
                    publishProgress(2);
                    mhHashMaps = getData("select * from payment_voucher", db);
                    for (int i = 0; i < mhHashMaps.size(); i++) {
                        new DBHandler(Utility.this).migratePayment(getContentValues(mhHashMaps.get(i)));
                    }
                    publishProgress(3);
                    mhHashMaps = getData("select * from journal_voucher", db);
                    for (int i = 0; i < mhHashMaps.size(); i++) {
                        new DBHandler(Utility.this).migrateJournal(getContentValues(mhHashMaps.get(i)));
                    }
                    publishProgress(4);
                    mhHashMaps = getData("select * from contra_voucher", db);
                    for (int i = 0; i < mhHashMaps.size(); i++) {
                        new DBHandler(Utility.this).migrateContra(getContentValues(mhHashMaps.get(i)));
                    }
                    publishProgress(5);
                    mhHashMaps = getData("select * from sales_voucher", db);
                    for (int i = 0; i < mhHashMaps.size(); i++) {
                        new DBHandler(Utility.this).migrateSalesVoucher(getContentValues(mhHashMaps.get(i)));
                    }
                    publishProgress(6);
                    mhHashMaps = getData("select * from purchase_voucher", db);
                    for (int i = 0; i < mhHashMaps.size(); i++) {
                        new DBHandler(Utility.this).migratePurchaseVoucher(getContentValues(mhHashMaps.get(i)));
                    }

                    closeDatabase();
                } else {
                    responds = "error";
                }
            } catch (Exception e) {
                // Any exception is logged and turns into "error" for onPostExecute.
                e.printStackTrace();
                responds = "error";
            }
            return responds;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s.equalsIgnoreCase("error")) {
                Toast.makeText(Utility.this, "Sorry,We are unable to restore your hashMap.", Toast.LENGTH_LONG).show();
                pDialog.dismiss();
            } else {
                // On success the progress dialog stays visible for another 2000 ms, as in
                // RestoreFromSelectedTask.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pDialog.dismiss();
                    }
                }, 2000);
            }

        }
    }
}
