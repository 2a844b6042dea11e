/*
 * Shows the license details kept in the "user_details_elrotix" preferences and lets the user
 * refresh them from a server. onCreate finds the views, opens the preferences, fills the labels,
 * and wires the two buttons. For an "active" license it also stores a random order number; for any
 * other type it hides the add-on button. The update button runs LicenseRenewalRequest, which posts
 * the device IMEI in the background, writes the returned dates, type and company count back
 * through the shared editor, and then calls setData again. The preferences are read by setData and
 * written by onCreate and the task.
 */
package com.elrotix.satellite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.libs.materialdialogs.MaterialDialog;
import com.elrotix.satellite.ccavenueActivity.WebViewActivity;
import com.elrotix.satellite.ccavenueUtils.ServiceUtility;
import com.elrotix.satellite.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LicenseActivity extends Activity implements View.OnClickListener {

  TextView tvNumberOfCompany, tvType, tvActivationDatem, tvValidTill, tvIMEI,
      tvMobileNo, tvEmail, tvName;
  Button btnUpdateLicense, btnAddOns;
  ProgressDialog pDialog;
  /**
   * Opened in initialization, which must run before setData and before the lic_type check in
   * onCreate, because both read it.
   */
  SharedPreferences preference;
  SharedPreferences.Editor editor;
  float perCompanyPrice;
  int numberOfCompany;
  /**
   * Stays null unless onCreate finds an active license; callCcavenue sends it as order_id, and
   * onCreate also stores it under "order_no".
   */
  Integer randomNum;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.licinfo);
    // Views are looked up first because setData writes into them, and preferences are opened
    // before setData reads them.
    setWidgetReference();
    initialization();
    setData();
    bindWidgetEvent();
    // A missing lic_type counts as "Demo" here, so the add-on button shows only after a stored
    // value of "active" (any case), such as the one the renewal task writes.
    if (!preference.getString("lic_type", "Demo").equalsIgnoreCase("active")) {

      btnAddOns.setVisibility(View.GONE);

    } else {
      // A new order number is drawn on every onCreate and committed right away, so "order_no"
      // always holds the latest one.
      randomNum = ServiceUtility.randInt(0, 9999999);
      editor.putInt("order_no", randomNum);
      editor.commit();
    }

  }

  private void bindWidgetEvent() {
    btnUpdateLicense.setOnClickListener(this);
    btnAddOns.setOnClickListener(this);
  }

  private void initialization() {

    pDialog = new ProgressDialog(this);
    pDialog.setMessage("Please Wait!!");

    preference = getSharedPreferences("user_details_elrotix",
        Context.MODE_PRIVATE);
    editor = preference.edit();
    perCompanyPrice = 150;

  }

  /**
   * Each label comes from a preference key. The type step runs first because an expired license
   * sets the valid-till text to "Limited", and the valid-till step below then skips itself.
   */
  private void setData() {

    // setting type
    if (preference.getString("lic_type", "expired").equalsIgnoreCase("expired")) {
      tvType.setText("Trial License");
      tvValidTill.setText("Limited");
    } else if (preference.getString("lic_type", "expired").equalsIgnoreCase(
        "demo")) {
      tvType.setText("Demo");
    } else if (preference.getString("lic_type", "expired").equalsIgnoreCase(
        "extended")) {
      tvType.setText("Extended");
    } else {
      tvType.setText("Active Subscription");
    }

    // setting activation date
    tvActivationDatem.setText(Utils.formatDate(
        preference.getString("activation_date", ""), "yyyy-MM-dd",
        "dd/MM/yyyy"));

    // setting valid till
    if (tvValidTill.getText().toString().isEmpty()) {
      // Runs only while the view is still empty. The stored yyyy-MM-dd date is reformatted to
      // dd/MM/yyyy through Utils.formatDate.
      tvValidTill.setText("Till "
          + Utils.formatDate(
              preference.getString("valid_till_date", ""), "yyyy-MM-dd",
              "dd/MM/yyyy"));
    }

    // setting imei id
    tvIMEI.setText(preference.getString("imei", ""));

    // setting mobile number
    tvMobileNo.setText(preference.getString("mobile_number", ""));

    tvEmail.setText(preference.getString("gmail", ""));

    tvName.setText(preference.getString("name", ""));

    // This key spelling must match the one the renewal task writes. A missing key or a value of 2
    // shows "2 (Default)"; a value of 4 shows "4 (Default + Added)".
    if(preference.getInt("number_of_compenies", 2)==2){
      tvNumberOfCompany.setText(preference.getInt("number_of_compenies", 2) + " (Default)");
    }else{
      tvNumberOfCompany.setText(preference.getInt("number_of_compenies", 2) + " (Default + Added)");
    }
  }

  private void setWidgetReference() {
    tvNumberOfCompany = (TextView) findViewById(R.id.tvNumberOFCompany);
    btnAddOns = (Button) findViewById(R.id.btnAddOn);
    tvType = (TextView) findViewById(R.id.tvLicenceType);
    tvActivationDatem = (TextView) findViewById(R.id.tvACtivationDate);
    tvValidTill = (TextView) findViewById(R.id.tvValidTill);
    tvIMEI = (TextView) findViewById(R.id.tvIMEINo);
    tvMobileNo = (TextView) findViewById(R.id.tvMobileNumber);
    tvEmail = (TextView) findViewById(R.id.tvEmailId);
    tvName = (TextView) findViewById(R.id.tvName);
    btnUpdateLicense = (Button) findViewById(R.id.btnUpdateLicense);
  }

  @Override
  public void onClick(View view) {
    if (view == btnUpdateLicense) {
      // execute returns at once, so the setData call right after it shows the values stored before
      // the reply. onPostExecute calls setData again once the server answers.
      new LicenseRenewalRequest().execute();
      setData();
    }
    if (view == btnAddOns) {
      showPurchaseDialog();
    }

  }

  /**
   * Shows an information message only. Ok closes it and hands a number to Utils.dialNumber.
   */
  private void showPurchaseDialog() {
    final MaterialDialog dialog = new MaterialDialog(this);
    dialog.setMessage("By default you can maintain 2 companies at a time, but optionally you can add more. For each additional company you need to\n"
        + "Pay Rs. 150.00 extra. Contact us if interested to maintain more companies.");
    dialog.setPositiveButton("Ok", new View.OnClickListener() {
      
      @Override
      public void onClick(View view) {
        dialog.dismiss();
        Utils.dialNumber("05550100000", LicenseActivity.this);        
      }
    });
    
    dialog.show();
    
  }

  private void showAddonDialog() {

    View view = LayoutInflater.from(this).inflate(R.layout.add_on_dialog, null);
    Spinner spninner = (Spinner) view.findViewById(R.id.spinner);
    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
    dialog.setView(view);
    dialog.setTitle("Add On Purchase");
    spninner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

      @Override
      public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
          long arg3) {

        numberOfCompany = position + 1;
        editor.putInt("numberOfCompany", numberOfCompany);
        editor.commit();

      }

      @Override
      public void onNothingSelected(AdapterView<?> arg0) {

      }
    });

    dialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        editor.putBoolean("is_company", true);
        editor.commit();
        callCcavenue();
        dialogInterface.dismiss();

      }
    });
    
    dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
      
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss(); 
      }
    });
    
    AlertDialog alert = dialog.create();
    alert.show();

  }

  /**
   * Starts WebViewActivity with the payment fields as string extras.
   */
  public void callCcavenue() {

    Intent intent = new Intent(this, WebViewActivity.class);
    intent.putExtra("access_code", "YOUR_ACCESS_CODE");
    intent.putExtra("merchant_id", "YOUR_MERCHANT_ID");
    intent.putExtra("order_id", "" + randomNum);
    intent.putExtra("currency", "INR");
    // The amount is the count chosen in the add-on spinner times 150, made into a string: for
    // example, 3 companies gives "450".
    intent.putExtra("amount", numberOfCompany * 150 + "" + "");
    intent.putExtra("redirect_url",
        "http://www.vendor-host.example/PHP/ccavenue_test/ccavResponseHandler.php");
    intent.putExtra("cancel_url",
        "http://www.vendor-host.example/PHP/ccavenue_test/ccavResponseHandler.php");
    intent.putExtra("rsa_key_url",
        "http://www.vendor-host.example/PHP/ccavenue_test/GetRSA.php");
    startActivity(intent);
  }

  /**
   * Runs in three stages. onPreExecute and onPostExecute run on the UI thread, so they can show
   * and hide pDialog. doInBackground does the network call off the UI thread.
   */
  public class LicenseRenewalRequest extends AsyncTask<Void, Void, String> {

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      pDialog.show();
    }

    @Override
    protected String doInBackground(Void... voids) {

      final TelephonyManager tm = (TelephonyManager) LicenseActivity.this
          .getSystemService(Context.TELEPHONY_SERVICE);

      HttpClient client = new DefaultHttpClient();
      HttpPost post = new HttpPost(
          "http://www.vendor-host.example/tally72/lic1.php");

      List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
      // The only form field sent is the TelephonyManager device id, under the name "imei".
      nameValuePairs.add(new BasicNameValuePair("imei", tm.getDeviceId()));

      String result = null;
      try {
        post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        ResponseHandler<String> response = new BasicResponseHandler();
        // BasicResponseHandler returns the response body as a string for a successful status and
        // throws for statuses of 300 or more.
        result = client.execute(post, response);

      } catch (Exception e) {
        // On any failure, the exception message is returned in place of a body, so onPostExecute
        // handles it through the same parsing path.
        result = e.getMessage();
      }
      return result;
    }

    @Override
    protected void onPostExecute(String result) {

      super.onPostExecute(result);
      try {
        JSONObject jobj = new JSONObject(result);
        // The expected reply has a "data" array; only its first object is read. Preferences change
        // only when that object's "typ" is "y" in any case.
        JSONObject jDetail = jobj.getJSONArray("data").getJSONObject(0);
        if (jDetail.getString("typ").equalsIgnoreCase("y")) {
          editor.putString("activation_date", jDetail.getString("actidate"));
          editor.putString("valid_till_date", jDetail.getString("expdate"));
          editor.putString("lic_type", "active");
          // An empty no_company string keeps the stored company count. Otherwise getInt also
          // accepts a numeric string such as "4".
          if (!jDetail.getString("no_company").equalsIgnoreCase("")) {
            int no_comapny = jDetail.getInt("no_company");
            editor.putInt("number_of_compenies", no_comapny);
          }
          editor.commit();

        }

      } catch (JSONException e) {
        // A body that is not this JSON shape leaves the stored values unchanged. The labels are
        // still refreshed and the progress dialog is still closed below.
        e.printStackTrace();
      }
      setData();
      pDialog.dismiss();
    }

  }

}
