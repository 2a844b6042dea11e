/*
 * Collects the fields of a new tax category and stores it through DBHandler.createCategory. Ledger
 * and tax party fields are filled from search dialogs whose lists are read from the database on
 * each tap, and six add buttons each open CreateLedger. Typing either input tax percentage copies
 * it into the matching output field and rewrites the total, which is saved as the category
 * percentage. Saving requires text in every field but the total, a new name, and not both first
 * percentages zero, then writes one row and clears the name and ledger fields.
 */
package com.elrotix.satellite;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;
import com.elrotix.satellite.utils.Utils;

public class CreateCategoryActivity extends Activity {

    /**
     * The spn fields are EditTexts that open a search dialog over database names when tapped;
     * whatever text they hold at save time is stored.
     */
    EditText spnSales, spnPurchase, spnInputTax1, spnInputTax2, spnOutputTax1, spnOutputTax2;
    Button btnAddSalesLedger, btnAddPurchaseLedger, btnAddInputTax, btnAddInputTax2, btnAddOutputTax, btnAddOutputTax2,btnSaveContra;
    /**
     * edtCategoryPercentage holds the computed total of the two input percentages and is saved as
     * "percentage".
     */
    EditText edtCategoryPercentage,edtCategory,edtInputTax1Percentage, edtAddInputTaxPercentage,edtOutputTax1Percentage,edtAddOutputTaxPercentage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_category);
        // Field lookup must come first: bindWidgetReference and the watchers below dereference
        // these fields and would throw NullPointerException on null.
        setWidgetReference();
        bindWidgetReference();

        // Only afterTextChanged acts, so the mirror and total see the finished text of each edit;
        // the output fields get no watcher here, so writing them does not fire these handlers
        // again.
        edtInputTax1Percentage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mirrorAndTotal(edtInputTax1Percentage, edtOutputTax1Percentage);
            }
        });

        // Same pairing for the additional tax: input 2 is mirrored into output 2 and the total is
        // recomputed.
        edtAddInputTaxPercentage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mirrorAndTotal(edtAddInputTaxPercentage, edtAddOutputTaxPercentage);
            }
        });
    }

    /**
     * Copies the input percentage into its output field and writes the total of the two input
     * percentages. Empty text counts as 0. Partial entry such as "." is not a number yet, and
     * then the mirror and the total wait for the next change.
     */
    private void mirrorAndTotal(EditText input, EditText output) {
        try {
            // Both fields are read on every call, whichever one changed, so the total reflects the
            // two current values; both parses happen before any setText, so a failing parse leaves
            // output and total untouched.
            float tax1_percentage = Float.parseFloat(edtInputTax1Percentage.getText().toString().isEmpty() ? "0" : edtInputTax1Percentage.getText().toString());
            float add_tax1_percentage = Float.parseFloat(edtAddInputTaxPercentage.getText().toString().isEmpty() ? "0" : edtAddInputTaxPercentage.getText().toString());
            // Example: input 5 and additional 2.5 write "5" to the output and "7.5" to the total;
            // clearing input 1 writes "" to its output and "2.5" to the total; both empty gives
            // "0.0". An output value typed by hand is replaced the next time its input changes.
            output.setText(input.getText().toString());
            edtCategoryPercentage.setText("" + (tax1_percentage + add_tax1_percentage));
        } catch (NumberFormatException e) {
        }
    }

    private void bindWidgetReference() {
        // All six add buttons start CreateLedger with no extras, so the new ledger is not tied to
        // the row whose button was tapped; it shows up in a picker on that picker's next tap,
        // since each tap re-queries.
        btnAddOutputTax2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CreateCategoryActivity.this,CreateLedger.class));
            }
        });

        btnAddOutputTax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CreateCategoryActivity.this,CreateLedger.class));
            }
        });

        btnAddInputTax2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CreateCategoryActivity.this,CreateLedger.class));
            }
        });

        btnAddInputTax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CreateCategoryActivity.this,CreateLedger.class));
            }
        });

        btnAddPurchaseLedger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CreateCategoryActivity.this,CreateLedger.class));
            }
        });

        btnAddSalesLedger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CreateCategoryActivity.this,CreateLedger.class));
            }
        });

        // The adapter is rebuilt from the database on each tap rather than cached, so entries
        // added while this screen was in the background are listed.
        spnSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(CreateCategoryActivity.this,android.R.layout.simple_dropdown_item_1line,
                        new DBHandler(CreateCategoryActivity.this).getSalesAccounts());
                Utils.showSearcDialog(adapter,spnSales,CreateCategoryActivity.this);
            }
        });

        spnPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(CreateCategoryActivity.this,android.R.layout.simple_dropdown_item_1line,
                        new DBHandler(CreateCategoryActivity.this).getAllPurchaseAccount());
                Utils.showSearcDialog(adapter, spnPurchase, CreateCategoryActivity.this);
            }
        });

        // All four tax pickers read the same source, getTaxParties, so the same name may be chosen
        // for several tax slots.
        spnInputTax1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(CreateCategoryActivity.this,android.R.layout.simple_dropdown_item_1line,
                        new DBHandler(CreateCategoryActivity.this).getTaxParties());
                Utils.showSearcDialog(adapter,spnInputTax1,CreateCategoryActivity.this);
            }
        });

        spnInputTax2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(CreateCategoryActivity.this,android.R.layout.simple_dropdown_item_1line,
                        new DBHandler(CreateCategoryActivity.this).getTaxParties());
                Utils.showSearcDialog(adapter,spnInputTax2,CreateCategoryActivity.this);
            }
        });

        spnOutputTax1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(CreateCategoryActivity.this,android.R.layout.simple_dropdown_item_1line,
                        new DBHandler(CreateCategoryActivity.this).getTaxParties());
                Utils.showSearcDialog(adapter,spnOutputTax1,CreateCategoryActivity.this);
            }
        });

        spnOutputTax2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(CreateCategoryActivity.this,android.R.layout.simple_dropdown_item_1line,
                        new DBHandler(CreateCategoryActivity.this).getTaxParties());
                Utils.showSearcDialog(adapter,spnOutputTax2,CreateCategoryActivity.this);
            }
        });

        btnSaveContra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each check stops the save when Utils.isEmptyEditText returns true for its field
                // and message; the order sets which field is reported first when several are
                // blank.
                if(Utils.isEmptyEditText(edtCategory, "Please enter category name")){
                    return;
                }
                if(Utils.isEmptyEditText(spnSales, "Please enter Sales Ledger")){
                    return;
                }
                if(Utils.isEmptyEditText(spnPurchase, "Please enter Purchase Ledger")){
                    return;
                }
                if(Utils.isEmptyEditText(spnInputTax1, "Please enter Input Tax 1")){
                    return;
                }
                if(Utils.isEmptyEditText(spnInputTax2, "Please enter Input Tax 2")){
                    return;
                }
                if(Utils.isEmptyEditText(spnOutputTax1, "Please enter Output Tax 1")){
                    return;
                }
                if(Utils.isEmptyEditText(spnOutputTax2, "Please enter Output Tax 2")){
                    return;
                }
                if(Utils.isEmptyEditText(edtInputTax1Percentage, "Please enter Percentage")){
                    return;
                }
                if(Utils.isEmptyEditText(edtOutputTax1Percentage, "Please enter Percentage")){
                    return;
                }
                if(Utils.isEmptyEditText(edtAddInputTaxPercentage, "Please enter Percentage")){
                    return;
                }
                if(Utils.isEmptyEditText(edtAddOutputTaxPercentage, "Please enter Percentage")){
                    return;
                }
                // The name lookup runs only after every field passes, and reports on the name
                // field with setError instead of a toast.
                if(new DBHandler(CreateCategoryActivity.this).isTaxCategoryExist(edtCategory.getText().toString())){
                    edtCategory.setError("Category Already exist.");
                    return;
                }

                // Only input 1 and output 1 are tested, and both must be zero to refuse: 0 and 5
                // passes, while 0 and 0 is refused even when the additional rates are nonzero.
                // Values compare as floats, so "0.00" counts as zero.
                if(Float.parseFloat(edtInputTax1Percentage.getText().toString()) == 0.0f && Float.parseFloat(edtOutputTax1Percentage.getText().toString()) == 0.0f){
                    Toast.makeText(CreateCategoryActivity.this,"Value Cannot be zero.",Toast.LENGTH_SHORT).show();
                    return;
                }

                // One row is written from getContentValues; the success toast and clearing follow
                // with no check, as createCategory returns nothing used here.
                new DBHandler(CreateCategoryActivity.this).createCategory(getContentValues());
                Toast.makeText(CreateCategoryActivity.this,"Category Created Successfully",Toast.LENGTH_LONG).show();
                // Because the rates stay, the next category starts with the same four percentages
                // and total.
                clearData();
            }
        });
    }

    /**
     * Clears the name and the ledger fields, and leaves the four tax percentage fields and their
     * total as entered.
     */
    private void clearData(){
        edtCategory.setText("");
        spnOutputTax2.setText("");
        spnOutputTax1.setText("");
        spnPurchase.setText("");
        spnInputTax1.setText("");
        spnInputTax2.setText("");
        spnSales.setText("");
    }

    /**
     * Maps each form field to its column: input tax 2 goes under add_tax1, output tax 2 under
     * add_output_tax2, and the percentages are stored as typed text, not parsed numbers.
     * "percentage" takes the total field's text as shown, such as "7.5", and company_name ties the
     * row to Constants.companyName.
     */
    private ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("category", edtCategory.getText().toString());
        contentValues.put("sal_ledger", spnSales.getText().toString());
        contentValues.put("tax1", spnInputTax1.getText().toString());
        contentValues.put("tax1_percentage", edtInputTax1Percentage.getText().toString());
        contentValues.put("add_tax1", spnInputTax2.getText().toString());
        contentValues.put("add_tax1_percentage", edtAddInputTaxPercentage.getText().toString());
        contentValues.put("purchase_ledger", spnPurchase.getText().toString());
        contentValues.put("output_tax1", spnOutputTax1.getText().toString());
        contentValues.put("output_tax1_percentage", edtOutputTax1Percentage.getText().toString());
        contentValues.put("add_output_tax2", spnOutputTax2.getText().toString());
        contentValues.put("add_output_tax2_percentage", edtAddOutputTaxPercentage.getText().toString());
        contentValues.put("percentage", edtCategoryPercentage.getText().toString());
        contentValues.put("company_name", Constants.companyName);
        return contentValues;
    }

    /**
     * Every view used later is looked up here; an id missing from activity_create_category would
     * leave a null field and crash at its first use.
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
