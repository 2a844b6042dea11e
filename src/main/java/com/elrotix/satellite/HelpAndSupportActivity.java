package com.elrotix.satellite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.libs.materialdialogs.MaterialDialog;
import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.ConnectionDetector;
import com.elrotix.satellite.utils.Constants;
import com.elrotix.satellite.utils.Utils;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class HelpAndSupportActivity extends Activity implements View.OnClickListener {

    Button btnContactUs, btnOnlineHelp, btnRateThisApp, btnNotifications,
            btnShareThisApp, btnImportDataToTally;
    /**
     * Created once in onCreate and shared with every DonwloadHelpFile run, which shows, updates
     * and dismisses it.
     */
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help_and_support);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Downloading File please wait...");
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Views are looked up before listeners are attached, because bindWidgetEvent dereferences
        // the button fields.
        setWidgetReference();
        bindWidgetEvent();

    }

    private void bindWidgetEvent() {
        btnContactUs.setOnClickListener(this);
        btnOnlineHelp.setOnClickListener(this);
        btnRateThisApp.setOnClickListener(this);
        btnNotifications.setOnClickListener(this);
        btnShareThisApp.setOnClickListener(this);
        btnImportDataToTally.setOnClickListener(this);

    }

    private void setWidgetReference() {
        btnContactUs = (Button) findViewById(R.id.btnContactUs);
        btnOnlineHelp = (Button) findViewById(R.id.btnOnlineHelp);
        btnRateThisApp = (Button) findViewById(R.id.btnRateThisApp);
        btnNotifications = (Button) findViewById(R.id.btnNotifications);
        btnShareThisApp = (Button) findViewById(R.id.btnShareThisApp);
        btnImportDataToTally = (Button) findViewById(R.id.btnImportDataToTally);
    }

    @Override
    public void onClick(View view) {
        // Each check compares the clicked view by identity with a button field; since the buttons
        // are distinct views, at most one branch runs.
        if (view == btnContactUs) {
            contactUsDialog();
        }

        if (view == btnOnlineHelp) {
            // Existence of the path alone decides between opening and downloading, so any file
            // already stored under that name is opened as is.
            if (new File(Constants.TOMPA_LOCATION + "/"
                    + "Tom-Pa Help.pdf").exists()) {
                Intent target = new Intent(Intent.ACTION_VIEW);
                target.setDataAndType(
                        Uri.fromFile(new File(Constants.TOMPA_LOCATION + "/"
                                + "Tom-Pa Help.pdf")), "application/pdf");
                // NO_HISTORY keeps the viewer activity out of the back stack once the user leaves
                // it.
                target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                Intent intent = Intent.createChooser(target, "Open File");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(HelpAndSupportActivity.this,
                            "Please install pdf reader to read pdf",
                            Toast.LENGTH_SHORT).show();
                }
            } else
                downloadHelpFile(
                        "http://helpdesk.example/T2Mp/Tom-Pa%20Help.pdf",
                        "Tom-Pa Help.pdf");
        }

        if (view == btnRateThisApp) {
            try {
                // Tries the store app first; if no app handles the market scheme, the store web
                // page is opened instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id="
                                + getApplicationContext().getPackageName())));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://play.google.com/store/apps/details?id="
                                + getApplicationContext().getPackageName())));
            }
        }

        if (view == btnNotifications) {
            // isGCMMessagesAvailable returns a count, and the message screen opens only when it is
            // positive.
            if (new DBHandler(this).isGCMMessagesAvailable() > 0) {
                startActivity(new Intent(HelpAndSupportActivity.this,
                        GCMMessage.class));
            } else {
                Toast.makeText(this,
                        "There is no notification from our side yet.",
                        Toast.LENGTH_LONG).show();
            }
        }

        if (btnShareThisApp == view) {
            shareIt();
        }

        if (btnImportDataToTally == view) {
            showVideoOptions();
        }

    }

    private void showVideoOptions() {
        final MaterialDialog materialDialog = new MaterialDialog(this);
        final ListView lstOptions;
        final String fileNames[];
        final String links[];

        lstOptions = new ListView(this);

        // values, fileNames and links are parallel arrays indexed by the tapped position, so an
        // entry added to one must go at the same index in the other two.
        String values[] = {"Video Help For Tally.ERP 9", "Video help For Tally 9",
                "Help Document"};

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                HelpAndSupportActivity.this,
                android.R.layout.simple_list_item_1, android.R.id.text1,
                values);

        lstOptions.setAdapter(adapter);


        fileNames = new String[]{"importtotally.erp9.avi",
                "ImporttoTally9.avi",
                "Tom-Pa Help for export hashMap to Tally.pdf"};


        links = new String[]{"http://helpdesk.example/importtotally.erp9.avi",
                "http://helpdesk.example/ImporttoTally9.avi",
                "http://helpdesk.example/T2Mp/Tom-Pa%20Help%20for%20export%20data%20to%20Tally.pdf"};

        materialDialog.setContentView(lstOptions);

        lstOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long viewId) {

                if (new File(Constants.TOMPA_LOCATION + "/"
                        + fileNames[position]).exists()) {
                    Intent target = new Intent(Intent.ACTION_VIEW);

                    // The suffix test depends only on the file name; the folder prefix does not
                    // change the outcome.
                    if ((Constants.TOMPA_LOCATION + "/"
                            + fileNames[position]).endsWith("pdf")) {
                        target.setDataAndType(Uri.fromFile(new File(
                                        Constants.TOMPA_LOCATION + "/"
                                                + fileNames[position])),
                                "application/pdf");
                    } else {
                        target.setDataAndType(Uri.fromFile(new File(
                                        Constants.TOMPA_LOCATION + "/"
                                                + fileNames[position])),
                                "video/*");
                    }

                    target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    Intent intent = Intent.createChooser(target, "Open File");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(HelpAndSupportActivity.this,
                                "Please install appropriate app",
                                Toast.LENGTH_SHORT).show();
                    }
                } else
                    downloadHelpFile(links[position], fileNames[position]);

                // The dialog closes whether the file was opened or a download was started.
                materialDialog.dismiss();
            }
        });

        materialDialog.show();
    }

    private void shareIt() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        String shareBody = "This app is simple and excellent for mobile accounting. I felt it worth sharing. May be it is useful to you. Download FREE trial from : http://helpdesk.example/download";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Tally On Mobile");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("android.resource://" + getPackageName() + "/2130837617"));
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * link is the download URL and lable is the file name under Constants.TOMPA_LOCATION; they
     * reach the task in that order as params[0] and params[1].
     */
    private void downloadHelpFile(String link, String lable) {
        if (!new ConnectionDetector(this).isConnectingToInternet()) {
            showInternetNotAvailableDialog();
        } else {
            new DonwloadHelpFile().execute(link, lable);
        }
    }

    private void showInternetNotAvailableDialog() {
        final MaterialDialog dialog = new MaterialDialog(HelpAndSupportActivity.this);

        dialog.setMessage("Internet Connection will be required to download help document!");
        // "Go" opens Wi-Fi settings without dismissing this dialog; only "Cancel" dismisses it.
        dialog.setPositiveButton("Go", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });

        dialog.setNegativeButton("Cancel", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Runs with params [url, fileName] and returns either the saved path or the literal "error",
     * which onPostExecute tells apart.
     */
    public class DonwloadHelpFile extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before doInBackground, so the dialog is visible
            // for the whole download.
            pDialog.show();
        }

        /**
         * The progress strings are the percentages published in doInBackground; parseInt turns
         * them back into the bar position.
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected String doInBackground(String... downloadUrl) {
            URLConnection conection = null;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(downloadUrl[0]);
                conection = url.openConnection();
                // connect lets getContentLength report the length header. It returns -1 when the
                // length is unknown, and then no progress is published.
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();
                input = new BufferedInputStream(url.openStream(), 8192);
                // Writes straight to the final file name; if the copy throws, the catch block
                // deletes the partial file.
                output = new FileOutputStream(Constants.TOMPA_LOCATION + "/" + downloadUrl[1]);
                byte data[] = new byte[1024];

                // total is a long, so total * 100 cannot overflow int on large files. For example,
                // 512000 of 2048000 bytes gives 51200000 / 2048000 = 25 percent.
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    if (lenghtOfFile > 0)
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }
                // Closing explicitly on success lets write errors surface as exceptions here,
                // instead of being swallowed by closeQuietly in finally.
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                Log.e("Error: ", "" + e.getMessage());
                // The partial file is deleted only when the output stream had been opened, that
                // is, only when a file could have been created.
                if (output != null) {
                    closeQuietly(output);
                    new File(Constants.TOMPA_LOCATION + "/" + downloadUrl[1]).delete();
                }
                return "error";
            } finally {
                // Closing again is harmless: closeQuietly skips null and ignores IOException, and
                // on the success path the streams are already closed.
                closeQuietly(output);
                closeQuietly(input);
                // Only HTTP connections get an explicit disconnect; other URLConnection types are
                // left alone.
                if (conection instanceof HttpURLConnection)
                    ((HttpURLConnection) conection).disconnect();
            }

            return Constants.TOMPA_LOCATION + "/" + downloadUrl[1];
        }

        @Override
        protected void onPostExecute(String fileUri) {
            super.onPostExecute(fileUri);
            pDialog.dismiss();

            // Compares against the sentinel from doInBackground; a real result is always a full
            // path with the folder prefix, so it never equals "error".
            if (fileUri.equalsIgnoreCase("error")) {
                Toast.makeText(HelpAndSupportActivity.this, "Problem while downloading help file.Please try again.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(HelpAndSupportActivity.this, "File location: " + fileUri, Toast.LENGTH_LONG).show();


                Intent target = new Intent(Intent.ACTION_VIEW);
                if (fileUri.endsWith("pdf")) {
                    target.setDataAndType(Uri.fromFile(new File(fileUri)), "application/pdf");
                } else {
                    target.setDataAndType(Uri.fromFile(new File(fileUri)), "video/*");
                }
                target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                Intent intent = Intent.createChooser(target, "Open File");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(HelpAndSupportActivity.this, "Please install valid application", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Closes the resource if it is non-null and ignores any IOException, so cleanup in finally
     * blocks never throws IOException.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Builds a three-button dialog: "Call Us" dials through Utils.dialNumber, "Mail Us" opens
     * mailUs, and "Visit Website" starts VisitWebsiteActivity.
     */
    private void contactUsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Contact Us");
        builder.setMessage("Please select any of the option");
        builder.setNegativeButton("Call Us",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.dialNumber("05550100000",
                                HelpAndSupportActivity.this);
                        dialog.dismiss();
                    }
                });
        builder.setNeutralButton("Mail Us",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mailUs();
                    }
                });
        builder.setPositiveButton("Visit Website",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(HelpAndSupportActivity.this,
                                VisitWebsiteActivity.class));
                    }
                });
        builder.create().show();
    }

    private void mailUs() {
        // Sends as plain text; EXTRA_EMAIL pre-fills the support recipient and the body starts
        // empty.
        Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Tally On Mobile Support ");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        intent.putExtra(Intent.EXTRA_EMAIL,
                new String[]{"support@helpdesk.example"});
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
