/*
 * Edits one tax category. The row arrives as a serialized map under the data extra, its values
 * fill the form, and saving writes them back through DBHandler.updateTaxMasterCategory before the
 * screen closes. Ledger and tax fields are filled by tapping them, which opens a search dialog
 * over names read from the database at that moment. The add buttons open CreateLedger so a missing
 * ledger can be made first. The total percentage is recomputed from the two input-tax percentages
 * as the user types.
 */
package com.elrotix.satellite;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;
import com.elrotix.satellite.utils.Utils;

import java.util.HashMap;

public class EditCategoryActivity extends Activity {

    EditText spnOutputTax1;
    EditText spnOutputTax2;
    EditText spnSales;
    EditText spnPurchase;
    EditText spnInputTax1;
    EditText spnInputTax2;
    EditText edtCategoryPercentage;
    EditText edtCategory;
    Button btnSaveContra;
    EditText edtInputTax1Percentage;
    EditText edtOutputTax1Percentage;
    EditText edtAddOutputTaxPercentage;
    EditText edtAddInputTaxPercentage;
    Button btnAddSalesLedger;
    Button btnAddPurchaseLedger;
    Button btnAddInputTax;
    Button btnAddInputTax2;
    Button btnAddOutputTax;
    Button btnAddOutputTax2;
    /**
     * Row being edited, kept after loading because saving needs its id and its category name as
     * loaded.
     */
    HashMap<String, String> hashMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_category);
        setWidgetReference();
        bindWidgetReference();
        getAndSetData();

        // The total follows the two input percentages, as in CreateCategoryActivity.
        TextWatcher total = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Empty fields count as 0, so clearing one still gives a total. For example, 9
                    // and 9 give 18.0, and 5 with the other field empty gives 5.0, which is the
                    // float's own text. The output-tax percentages play no part in this total.
                    float tax1_percentage = Float.parseFloat(edtInputTax1Percentage.getText().toString().isEmpty() ? "0" : edtInputTax1Percentage.getText().toString());
                    float add_tax1_percentage = Float.parseFloat(edtAddInputTaxPercentage.getText().toString().isEmpty() ? "0" : edtAddInputTaxPercentage.getText().toString());
                    edtCategoryPercentage.setText("" + (tax1_percentage + add_tax1_percentage));
                } catch (NumberFormatException e) {
                    // Partial entry such as "." is not a number yet; keep the last total.
                }
            }
        };
        // Watchers are attached only after getAndSetData, so filling the fields from the row does
        // not fire them. The stored percentage is shown as saved until a user edit recalculates
        // it.
        edtInputTax1Percentage.addTextChangedListener(total);
        edtAddInputTaxPercentage.addTextChangedListener(total);
    }

    private void getAndSetData() {
        // The intent must carry extras with a HashMap under data: getExtras returning null or a
        // value of another type makes this line throw.
        hashMap = (HashMap<String, String>) getIntent().getExtras().getSerializable("data");
        edtCategory.setText(hashMap.get("category"));
        // The stored total is shown as it is; it is only recomputed when an input-tax percentage
        // is edited.
        edtCategoryPercentage.setText(hashMap.get("percentage"));
        spnSales.setText(hashMap.get("sal_ledger"));
        spnPurchase.setText(hashMap.get("purchase_ledger"));
        spnInputTax1.setText(hashMap.get("tax1"));
        spnInputTax2.setText(hashMap.get("add_tax1"));
        spnOutputTax1.setText(hashMap.get("output_tax1"));
        spnOutputTax2.setText(hashMap.get("add_output_tax2"));
        edtInputTax1Percentage.setText(hashMap.get("tax1_percentage"));
        edtAddInputTaxPercentage.setText(hashMap.get("add_tax1_percentage"));
        edtOutputTax1Percentage.setText(hashMap.get("output_tax1_percentage"));
        edtAddOutputTaxPercentage.setText(hashMap.get("add_output_tax2_percentage"));
    }

    private void bindWidgetReference() {
        // All six add buttons open CreateLedger with no extras and do not wait for a result. A new
        // ledger shows up only when a picker field is tapped again, since each tap reads the
        // database afresh.
        btnAddOutputTax2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditCategoryActivity.this, CreateLedger.class);
                startActivity(intent);
            }
        });

        btnAddOutputTax.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditCategoryActivity.this, CreateLedger.class);
                startActivity(intent);
            }
        });

        btnAddInputTax2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditCategoryActivity.this, CreateLedger.class);
                startActivity(intent);
            }
        });

        btnAddInputTax.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditCategoryActivity.this, CreateLedger.class);
                startActivity(intent);
            }
        });

        btnAddPurchaseLedger.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditCategoryActivity.this, CreateLedger.class);
                startActivity(intent);
            }
        });

        btnAddSalesLedger.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditCategoryActivity.this, CreateLedger.class);
                startActivity(intent);
            }
        });

        spnSales.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new DBHandler query on every tap keeps the choices current;
                // Utils.showSearcDialog is given this adapter with spnSales as its target field.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                        EditCategoryActivity.this, android.R.layout.simple_dropdown_item_1line,
                        new DBHandler(EditCategoryActivity.this).getSalesAccounts());

                Utils.showSearcDialog(adapter, spnSales, EditCategoryActivity.this);
            }
        });

        spnPurchase.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same pattern as the sales field, but the choices come from the purchase accounts
                // and the target is spnPurchase.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                        EditCategoryActivity.this, android.R.layout.simple_dropdown_item_1line,
                        new DBHandler(EditCategoryActivity.this).getAllPurchaseAccount());

                Utils.showSearcDialog(adapter, spnPurchase, EditCategoryActivity.this);
            }
        });

        spnInputTax1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // All four tax fields draw from the same getTaxParties list, so an input and an
                // output tax can name the same party.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                        EditCategoryActivity.this, android.R.layout.simple_dropdown_item_1line,
                        new DBHandler(EditCategoryActivity.this).getTaxParties());

                Utils.showSearcDialog(adapter, spnInputTax1, EditCategoryActivity.this);
            }
        });

        spnInputTax2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                        EditCategoryActivity.this, android.R.layout.simple_dropdown_item_1line,
                        new DBHandler(EditCategoryActivity.this).getTaxParties());

                Utils.showSearcDialog(adapter, spnInputTax2, EditCategoryActivity.this);
            }
        });

        spnOutputTax1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                        EditCategoryActivity.this, android.R.layout.simple_dropdown_item_1line,
                        new DBHandler(EditCategoryActivity.this).getTaxParties());

                Utils.showSearcDialog(adapter, spnOutputTax1, EditCategoryActivity.this);
            }
        });

        spnOutputTax2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                        EditCategoryActivity.this, android.R.layout.simple_dropdown_item_1line,
                        new DBHandler(EditCategoryActivity.this).getTaxParties());

                Utils.showSearcDialog(adapter, spnOutputTax2, EditCategoryActivity.this);
            }
        });

        btnSaveContra.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in form order and stop at the first one that reports empty, so
                // nothing is saved while any of these fields is blank. The four percentage checks
                // pass the same message text, and the total field is not checked here.
                if (Utils.isEmptyEditText(edtCategory, "Please enter category name"))
                    return;
                if (Utils.isEmptyEditText(spnSales, "Please enter Sales Ledger"))
                    return;
                if (Utils.isEmptyEditText(spnPurchase, "Please enter Purchase Ledger"))
                    return;
                if (Utils.isEmptyEditText(spnInputTax1, "Please enter Input Tax 1"))
                    return;
                if (Utils.isEmptyEditText(spnInputTax2, "Please enter Input Tax 2"))
                    return;
                if (Utils.isEmptyEditText(spnOutputTax1, "Please enter Output Tax 1"))
                    return;
                if (Utils.isEmptyEditText(spnOutputTax2, "Please enter Output Tax 2"))
                    return;
                if (Utils.isEmptyEditText(edtInputTax1Percentage, "Please enter Percentage"))
                    return;
                if (Utils.isEmptyEditText(edtOutputTax1Percentage, "Please enter Percentage"))
                    return;
                if (Utils.isEmptyEditText(edtAddInputTaxPercentage, "Please enter Percentage"))
                    return;
                if (Utils.isEmptyEditText(edtAddOutputTaxPercentage, "Please enter Percentage"))
                    return;
                DBHandler handler = new DBHandler(EditCategoryActivity.this);
                // The row is found by its parsed id and by the category name as loaded, not the
                // edited one, while the new name goes in the values. A non-numeric id throws
                // before anything is written.
                handler.updateTaxMasterCategory(getContentValues(),
                        Integer.parseInt(hashMap.get("id")), hashMap.get("category"));
                Toast.makeText(EditCategoryActivity.this, "Category Updated Successfully",
                        Toast.LENGTH_LONG).show();
                // Closes the screen right after the update; the toast stays up on its own after
                // the activity finishes.
                finish();

            }

        });

    }

    /**
     * Column names match the keys getAndSetData reads, so a row written here loads back into the
     * same fields. company_name comes from Constants rather than the row. percentage is the total
     * field's text, which is either the stored value or the watcher's sum.
     */
    private ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("category", edtCategory.getText().toString());
        values.put("sal_ledger", spnSales.getText().toString());
        values.put("tax1", spnInputTax1.getText().toString());
        values.put("tax1_percentage", edtInputTax1Percentage.getText().toString());
        values.put("add_tax1", spnInputTax2.getText().toString());
        values.put("add_tax1_percentage", edtAddInputTaxPercentage.getText().toString());
        values.put("purchase_ledger", spnPurchase.getText().toString());
        values.put("output_tax1", spnOutputTax1.getText().toString());
        values.put("output_tax1_percentage", edtOutputTax1Percentage.getText().toString());
        values.put("add_output_tax2", spnOutputTax2.getText().toString());
        values.put("add_output_tax2_percentage", edtAddOutputTaxPercentage.getText().toString());
        values.put("percentage", edtCategoryPercentage.getText().toString());
        values.put("company_name", Constants.companyName);
        return values;
    }

    /**
     * Must run first in onCreate, because every later step reads these fields. The spn fields are
     * EditTexts used as tap targets for the picker dialogs.
     */
    private void setWidgetReference() {

        edtCategoryPercentage = (EditText) findViewById(R.id.edtCategoryPercentage);
        edtCategory = (EditText) findViewById(R.id.edtCategory);
        spnSales = (EditText) findViewById(R.id.spnSales);
        spnPurchase = (EditText) findViewById(R.id.spnPurchase);
        spnInputTax1 = (EditText) findViewById(R.id.spnInputTax1);
        spnInputTax2 = (EditText) findViewById(R.id.spnInputTax2);
        spnOutputTax1 = (EditText) findViewById(R.id.spnOutputTax1);
        spnOutputTax2 = (EditText) findViewById(R.id.spnOutputTax2);
        btnAddSalesLedger = (Button) findViewById(R.id.btnAddSalesLedger);
        btnAddPurchaseLedger = (Button) findViewById(R.id.btnAddPurchaseLedger);
        btnAddInputTax = (Button) findViewById(R.id.btnAddInputTax);
        btnAddInputTax2 = (Button) findViewById(R.id.btnAddInputTax2);
        btnAddOutputTax = (Button) findViewById(R.id.btnAddOutputTax);
        btnAddOutputTax2 = (Button) findViewById(R.id.btnAddOutputTax2);
        btnSaveContra = (Button) findViewById(R.id.btnSaveContra);
        edtInputTax1Percentage = (EditText) findViewById(R.id.edtInputTax1Percentage);
        edtAddInputTaxPercentage = (EditText) findViewById(R.id.edtAddInputTaxPercentage);
        edtOutputTax1Percentage = (EditText) findViewById(R.id.edtOutputTax1Percentage);
        edtAddOutputTaxPercentage = (EditText) findViewById(R.id.edtAddOutputTaxPercentage);
    }

}
