/*
 * Edits one stored receipt voucher passed in as a string map under the "edit_key" intent extra.
 * onCreate binds the widgets, builds the date dialog and the click handlers, then loads the ledger
 * adapters from DBHandler and fills the form from the map. Ledger fields open search dialogs over
 * those adapters, and onResume reloads the adapters. Save checks the required fields, rebuilds the
 * row from the form, updates it by "r_id" and closes the screen.
 */
package com.elrotix.satellite;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;
import com.elrotix.satellite.utils.DecimalDigitsInputFilter;
import com.elrotix.satellite.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

@SuppressLint({ "NewApi", "SimpleDateFormat" })
@TargetApi(9)
public class EditReceiptVoucher extends Activity implements View.OnClickListener {

    EditText edtDate, edtAmount, edtNarration;
    // Both are AutoCompleteTextViews in the layout; they are kept as EditText.
    EditText spnCRTO, spnDRBY;
    Button btnAdd, btnSave;
    SimpleDateFormat dateFormatter;
    DatePickerDialog dateDialog;
    ArrayAdapter<String> crtoAdapter;
    ArrayAdapter<String> drbyAdapter;
    // The voucher being edited, keyed by column name (r_id, r_date, cr_to, dr_by, amount,
    // narration).
    HashMap<String, String> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rcpt);
        setWidgetReference();
        setDatePickerDialog();
        bindWidgetEvent();
        initialization();
        // Attached after setData has filled the amount, so the loaded value is shown as is and
        // only later edits pass through the filter.
        edtAmount.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(2)});
        
    }

    private void initialization() {
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
        crtoAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, new DBHandler(this).getCRTOForReceipt());
        drbyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, new DBHandler(this).getDRTOForReceipt());
        
        // Needs the extras bundle and an "edit_key" entry; the cast to a string map is unchecked.
        data = (HashMap<String, String>) getIntent().getExtras().get("edit_key");
        setData();
    }
    
    private void setData() {
        try{
        // When a stored ledger is not in an adapter, getPosition returns -1 and getItem throws.
        // The catch shows a toast and leaves that field unfilled. The lines after the try still
        // run.
        spnCRTO.setText(crtoAdapter.getItem(crtoAdapter.getPosition(data.get("cr_to"))));
        spnDRBY.setText(drbyAdapter.getItem(drbyAdapter.getPosition(data.get("dr_by"))));
        } catch (Exception e) {
            Toast.makeText(this, "Error in voucher entry", Toast.LENGTH_SHORT).show();
        }
        edtAmount.setText(data.get("amount"));
        // The stored yyyy-MM-dd date is converted back to the dd/MM/yyyy form the form uses.
        edtDate.setText(Utils.formatDate(data.get("r_date"), "yyyy-MM-dd", "dd/MM/yyyy"));
        edtNarration.setText(data.get("narration"));
    }

    private void setWidgetReference() {
        edtDate = (EditText) findViewById(R.id.edtDateReceipt);
        spnCRTO = (AutoCompleteTextView) findViewById(R.id.spnCRTOReceipt);
        spnDRBY = (AutoCompleteTextView) findViewById(R.id.spnDRBYREceipt);
        btnAdd = (Button) findViewById(R.id.btnAddLedgerReceipt);
        edtAmount = (EditText) findViewById(R.id.edtAmountReceipt);
        edtNarration = (EditText) findViewById(R.id.edtNarrationReceipt);
        btnSave = (Button) findViewById(R.id.btnSaveReceipt);
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		// Reload the ledger lists, e.g. after a ledger was added
		if(crtoAdapter != null && drbyAdapter != null) {
		    crtoAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, new DBHandler(this).getCRTOForReceipt());
	        drbyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, new DBHandler(this).getDRTOForReceipt());
		}
	
	}

    private void setDatePickerDialog() {
        Calendar newCalendar = Calendar.getInstance();
        // The dialog opens on the current day.
        dateDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                    int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero-based, the same as Calendar's month field, so it can be
                // passed straight through.
                newDate.set(year, monthOfYear, dayOfMonth);
                edtDate.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),
                newCalendar.get(Calendar.DAY_OF_MONTH));
        
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date inputDate;
        try {
            // The books' beginning date, parsed as yyyy-MM-dd, becomes the earliest date that can
            // be picked. A ParseException is only logged and leaves no minimum set.
            inputDate = dateFormat.parse(new DBHandler(this).getBooksBeginingDate());
            dateDialog.getDatePicker().setMinDate(inputDate.getTime());
            dateDialog.getDatePicker().setMinDate(inputDate.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void bindWidgetEvent() {
        edtDate.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        spnCRTO.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Utils.showSearcDialog(crtoAdapter, spnCRTO, EditReceiptVoucher.this);
            }
        });

        spnDRBY.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Utils.showSearcDialog(drbyAdapter, spnDRBY, EditReceiptVoucher.this);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each check is separate, and a click matches only one view.
        if (view == edtDate) {
            dateDialog.show();
        }
        if (view == btnAdd) {
            startActivity(new Intent(this, CreateLedger.class));
        }
        if (view == btnSave) {
            // The && chain stops at the first empty field in the order amount, date, credit
            // ledger, debit ledger, so only one message appears per attempt.
            if (!Utils.isEmptyEditText(edtAmount, "Please enter amount") && !Utils.isEmptyEditText(edtDate, "Please enter date")
                    && !Utils.isEmptyEditText(spnCRTO, "Please select ledger") && !Utils.isEmptyEditText(spnDRBY, "Please select ledger")) {
                // Integer.valueOf throws if "r_id" is missing or not numeric. On success finish()
                // returns to the previous screen.
                new DBHandler(this).updateReceiptVoucher(Integer.valueOf(data.get("r_id")), getContentValues());
                finish();
            }
        }
    }

    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        // The display date is turned back into yyyy-MM-dd, matching the stored form read in
        // setData.
        cv.put("r_date", Utils.formatDate(edtDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd"));
        cv.put("cr_to", spnCRTO.getText().toString());
        cv.put("dr_by", spnDRBY.getText().toString());
        cv.put("amount", edtAmount.getText().toString());
        cv.put("narration", edtNarration.getText().toString());
        cv.put("company_name", Constants.companyName);
        return cv;
    }
}
