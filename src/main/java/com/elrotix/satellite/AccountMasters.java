/*
 * Shows the current company's ledgers in a ListView, loaded through DBHandler into the field data
 * and drawn by AccountMastersAdapter. The user can filter them by name, re-sort them, open one in
 * EditLedger, delete one ledger or all ledgers without transactions, and export groups and ledgers
 * as an XML import file. data holds the rows on screen, and every click position indexes into it;
 * temp is the unfiltered list that searches start from. onCreate must call setWidgetReference
 * first, because initialization and bindWidgetEvent both use the views it looks up. onResume
 * reloads both lists from the database each time the screen returns.
 */
package com.elrotix.satellite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.libs.materialdialogs.MaterialDialog;
import com.elrotix.satellite.adapters.AccountMastersAdapter;
import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;
import com.elrotix.satellite.utils.Utils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.io.FileUtils;

/**
 * This class consists of showing of data as per the account master namely : .Ledger List .Different
 * Groups .Add new ledger .Edit ledger
 */
public class AccountMasters extends Activity {
    /**
     * Bundle key under which a row click passes the whole HashMap of the selected ledger to
     * EditLedger as a Serializable extra, so ledger_id, name, group and amounts all travel
     * together. Because the field is public, the receiving screen can read the extra with this
     * same constant instead of repeating the string.
     */
    public static final String SELECTED_COMPANY_DATA = "data";
    /**
     * The ledger list. It also serves as the readiness test in onResume: setWidgetReference
     * assigns it during onCreate, and the reload there runs only when it is non-null.
     */
    private ListView lstAccountMastersList;
    /**
     * Rows currently on screen, one HashMap per ledger, in the order the adapter shows them.
     * Click, long-click and delete handlers index it with the ListView position, so any change to
     * it is followed by adapter.updateResult to keep positions and visible rows in step. Keys read
     * in this class are name, ledger_id, under_group, type, amount, opening_amount, closing_amount
     * and closing_date. Sorting, searching and onResume replace it rather than edit it, and
     * generateXML exports exactly this list.
     */
    private ArrayList<HashMap<String, String>> data;
    /**
     * temp is the base list that every search filters, so results never narrow step by step:
     * typing ab after a is matched against all of temp, not against the hits for a. searchResults
     * is the list built by the latest keystroke, and while the search text is non-empty, data
     * points at it.
     */
    private ArrayList<HashMap<String, String>> temp, searchResults;
    private TextView tvCompanyName;
    private Button btnAdd;
    private static AccountMasters instance;
    private EditText edtSearch;
    /**
     * Created once in initialization around the first list. Later loads reach it through
     * updateResult rather than through a new adapter, so the ListView keeps the same adapter for
     * the life of the screen.
     */
    private AccountMastersAdapter adapter;
    private TextView tvAccountMaster;
    /**
     * Bottom container whose layout parameters are replaced in is_acc mode so that it fills its
     * parent with no margins.
     */
    private LinearLayout llBottom;
    /**
     * Anchor and trigger of the popup menu that holds the two sort entries and the XML export.
     */
    private ImageView ivOptionsMenuAccountMaster;
    /**
     * Left visible only when the is_acc extra is present; otherwise onCreate sets it to GONE, so
     * it takes no space in the layout.
     */
    private TextView tvSerialNumber;
    /**
     * Handle to the private preferences file user_details_elrotix; only lic_type is read here.
     */
    private SharedPreferences preferences;

    /**
     * Returns null until an instance has run onCreate, and again once that instance is destroyed.
     */
    public static AccountMasters getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before setWidgetReference runs, because findViewById
        // searches only the content view set here and would otherwise return null for every id.
        setContentView(R.layout.activity_account_masters);
        // Order matters here. initialization calls setAdapter and setText on views this lookup
        // returns, and bindWidgetEvent attaches its listeners to them.
        setWidgetReference();
        // Loads every ledger through DBHandler.getAllMasters and hands that same list to a new
        // adapter, so data is non-null from this point on.
        initialization();
        bindWidgetEvent();
        // temp must be taken after initialization has filled data, or the first keystroke in the
        // search box would call size() on null. Right now temp and data are the same list object.
        // Removals made through data also show in temp until a sort or a search reassigns data;
        // onResume takes both anew.
        temp = data;
        // getInstance returns this field. It stays null until the first onCreate and afterwards
        // points at the most recently created instance; onDestroy clears it for that instance.
        instance = this;
        // Only the exportAsXML menu entry reads this handle. A menu click cannot be delivered on
        // the main thread until onCreate has returned, so assigning the handle after
        // bindWidgetEvent still comes before its first use.
        preferences = getSharedPreferences("user_details_elrotix", Context.MODE_PRIVATE);
        // Only the presence of the is_acc extra is tested, not its value. In that mode the add
        // button and tvAccountMaster are hidden, the bottom container is resized, the serial
        // number stays visible, and the long-click handler installed by bindWidgetEvent is
        // replaced by the one below. A ListView keeps a single long-click listener, so this later
        // call wins.
        if (getIntent().hasExtra("is_acc")) {
            btnAdd.setVisibility(View.GONE);
            tvAccountMaster.setVisibility(View.GONE);
            // Both dimensions are MATCH_PARENT. The constant is taken from ListView.LayoutParams,
            // but it has the same value as in RelativeLayout.LayoutParams because both inherit it
            // from ViewGroup.LayoutParams. A freshly created RelativeLayout.LayoutParams carries
            // no positioning rules, so any rules llBottom had before are dropped once this object
            // is applied.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ListView
                    .LayoutParams.MATCH_PARENT, ListView.LayoutParams.MATCH_PARENT);
            // Zero on all four sides, so the container reaches every edge of its parent.
            params.setMargins(0, 0, 0, 0);
            llBottom.setLayoutParams(params);
            // A long press opens a chooser dialog for the pressed row. position is final so that
            // the nested listeners can use it later. It is read again when the user confirms,
            // against whatever data holds at that moment.
            lstAccountMastersList.setOnItemLongClickListener(new AdapterView
                    .OnItemLongClickListener() {
                public boolean onItemLongClick(AdapterView<?> parent, final View view, final int
                        position, long id) {
                    // A plain ListView built in code is the whole content of a platform Dialog.
                    // Its rows come from the string array delete_options, through a raw
                    // ArrayAdapter that uses the stock one-line layout.
                    ListView lstDelete = new ListView(AccountMasters.this);
                    final Dialog dialog = new Dialog(AccountMasters.this);
                    lstDelete.setAdapter(new ArrayAdapter(AccountMasters.this, android.R.layout
                            .simple_list_item_1, getResources().getStringArray(R.array
                            .delete_options)));
                    lstDelete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(final AdapterView<?> parent, View view, final int
                                postions, long id) {
                            // The first chooser entry deletes the pressed ledger, and any other
                            // entry runs the bulk deletion further down. postions is the index of
                            // the tapped option; position, captured by the long press, is the
                            // ledger row.
                            if (postions == 0) {
                                // checkTransections is queried with the ledger's name. A true
                                // result blocks the deletion and shows the error dialog; only a
                                // false result leads to the confirmation. The check looks the
                                // ledger up by name, while the deletion below uses ledger_id.
                                if (!(new DBHandler(AccountMasters.this).checkTransections
                                        (data.get(position).get("name")))) {
                                    final MaterialDialog dialog1 = new MaterialDialog(AccountMasters
                                            .this);
                                    // The ledger name is inserted into the prompt as it is, after
                                    // a line break.
                                    dialog1.setMessage("Are you sure to delete \n" + data.get
                                            (position).get("name") + "?");
                                    dialog1.setPositiveButton("Yes", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The database row is removed first. Integer.parseInt
                                            // throws NumberFormatException for a ledger_id that is
                                            // empty or not a decimal integer, and in that case
                                            // neither list loses a row and the screen stays as it
                                            // was.
                                            new DBHandler(AccountMasters.this).deleteLedger
                                                    (Integer.parseInt(data.get(position).get("ledger_id")));
                                            // While a search is active, data is searchResults and
                                            // temp is the full list, so the same map must also
                                            // leave temp; otherwise it would come back once the
                                            // search text is cleared. remove(Object) drops the
                                            // first element equal to the map, compared with
                                            // HashMap.equals. When both fields name the same list,
                                            // the guard skips this step, because otherwise the
                                            // index removal below would take out a second row, the
                                            // one that had shifted into position.
                                            if (temp != data) temp.remove(data.get(position));
                                            // Removes by index, using the int overload, so exactly
                                            // the pressed row goes even if another row holds equal
                                            // values.
                                            data.remove(position);
                                            // Handing data to the adapter again redraws the list,
                                            // so later positions line up with the shortened list.
                                            adapter.updateResult(data);
                                            dialog1.dismiss();
                                        }
                                    });
                                    dialog1.setNegativeButton("No", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog1.dismiss();
                                        }
                                    });
                                    dialog1.show();
                                } else {
                                    // Shown instead of the confirmation when the ledger has
                                    // transactions. The database and both lists stay unchanged.
                                    final MaterialDialog wDialog = new MaterialDialog
                                            (AccountMasters.this);
                                    wDialog.setTitle("Error");
                                    wDialog.setMessage("You can't delete any ledger that " +
                                            "contains transaction,Please remove old transection " +
                                            "and try again.");
                                    wDialog.setPositiveButton("Ok", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            wDialog.dismiss();
                                        }
                                    });
                                    wDialog.show();
                                }
                                // Closes the option chooser as soon as the confirmation or the
                                // error dialog is shown, without waiting for the answer. Those are
                                // separate dialogs, so closing the chooser leaves them open.
                                dialog.dismiss();
                            } else {
                                // Bulk option. Nothing touches the database until Yes is pressed.
                                final MaterialDialog informDialog = new MaterialDialog(AccountMasters.this);
                                informDialog.setMessage("All Ledgers without transaction will be deleted. \n Do you want to continue?");
                                informDialog.setPositiveButton("Yes", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Walks data, so only the rows currently shown are
                                        // considered; with a search active, ledgers outside the
                                        // results are left alone even if they have no
                                        // transactions. Example: rows A and B have no transactions
                                        // and C has one. At i=0, A is removed and i goes to -1,
                                        // then back to 0. B, now at index 0, is removed and i
                                        // returns to 0. C is kept, i becomes 1, and the loop ends
                                        // with size 1, leaving only C.
                                        for (int i = 0; i < data.size(); i++) {
                                            // Each row gets one DBHandler for the check and
                                            // another for the deletion. The check is by name and
                                            // the deletion by ledger_id. A non-numeric ledger_id
                                            // stops the loop with NumberFormatException, after the
                                            // ledgers of earlier rows have already been deleted.
                                            if (!(new DBHandler(AccountMasters.this).checkTransections
                                                    (data.get(i).get("name")))) {
                                                new DBHandler(AccountMasters.this).deleteLedger
                                                        (Integer.parseInt(data.get(i).get("ledger_id")));
                                                data.remove(i);
                                                // stay on the same index, the next item has shifted into it
                                                i--;
                                            }
                                        }
                                        // A single refresh after the whole loop, so the adapter
                                        // only ever sees the final list.
                                        adapter.updateResult(data);
                                        final MaterialDialog wDialog = new MaterialDialog
                                                (AccountMasters.this);
                                        // This information message appears whether or not any
                                        // ledger was actually deleted.
                                        wDialog.setTitle("Information");
                                        wDialog.setMessage("Ledgers without any transactions are deleted.");
                                        wDialog.setPositiveButton("Ok", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                wDialog.dismiss();
                                            }
                                        });
                                        wDialog.show();
                                        // The chooser closes only on Yes. Pressing No closes just
                                        // the prompt and leaves the chooser open for another
                                        // choice.
                                        dialog.dismiss();
                                    }
                                });
                                informDialog.setNegativeButton("No", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        informDialog.dismiss();
                                    }
                                });
                                informDialog.show();
                            }
                        }
                    });
                    dialog.setContentView(lstDelete);
                    dialog.setTitle("Please select one of the option");
                    // Returning true marks the long press as consumed, so the ListView does not
                    // also deliver a normal item click, which would open EditLedger for the same
                    // row.
                    dialog.show();
                    return true;
                }
            });
        } else {
            tvSerialNumber.setVisibility(View.GONE);
        }
    }

    /**
     * Shown from the export menu entry when lic_type is not active. It only informs the user and
     * changes nothing.
     */
    private void showLicenseExpireyDialog() {
        final MaterialDialog materialDialog = new MaterialDialog(this);
        materialDialog.setMessage("Available in \"License Version\".");
        materialDialog.setPositiveButton("Ok", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        });
        materialDialog.show();
    }

    /**
     * Returns the text with the characters that are special in XML written as entities.
     */
    private static String escapeXml(String value) {
        // & is replaced first so that the & inside entities added by the later replacements is not
        // escaped again: a<b becomes a&lt;b, whereas replacing & last would give a&amp;lt;b.
        // String.valueOf turns a null value into the text null. Apostrophes are left as they are;
        // every attribute this class writes is delimited by double quotes, and those are escaped.
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Builds the whole file as one String in three passes. First comes a fixed block with the
     * reserved groups and one reserved ledger, then the user groups from getAllNewGroups, then one
     * LEDGER per row of data, followed by the envelope tail. Only after the text is complete is it
     * written to ac_master.xml, in a folder named after the company, and the outcome is reported
     * in a dialog. The export menu entry calls it only after the licence check.
     */
    private void generateXML() {
        // Starts empty. Every part below is appended with +=, and each append creates a new String
        // holding all the text so far.
        String xml = "";
        // mkdir creates only the last path element, and its boolean result is not checked.
        // FileUtils.writeStringToFile opens the file through openOutputStream, which creates
        // missing parent directories itself.
        File file = new File(Constants.TOMPA_LOCATION + "/" + Constants.companyName);
        if (!file.exists()) {
            file.mkdir();
        }
        // The file name is fixed, so every export for the same company targets the same path.
        final File xmlFile = new File(file, "ac_master.xml");

        // This is literal XML text, with & inside names already written as &amp;. Every PARENT
        // named in this fixed block, such as Current Assets or Loans (Liability), is itself
        // defined earlier in the same block. Custom groups and ledgers appended later may name any
        // of these groups as parent.
        xml += "<ENVELOPE>\n"
                + " <HEADER>\n"
                + "  <TALLYREQUEST>Import Data</TALLYREQUEST>\n"
                + " </HEADER>\n"
                + " <BODY>\n"
                + "  <IMPORTDATA>\n"
                + "   <REQUESTDESC>\n"
                + "    <REPORTNAME>All Masters</REPORTNAME>\n"
                + "    <STATICVARIABLES>\n"
                + "     <SVCURRENTCOMPANY>Tompa New Demo</SVCURRENTCOMPANY>\n"
                + "    </STATICVARIABLES>\n"
                + "   </REQUESTDESC>\n"
                + "   <REQUESTDATA>\n"
                + "    <TALLYMESSAGE xmlns:UDF=\"TallyUDF\">\n"
                + "     <GROUP NAME=\"Branch / Divisions\" RESERVEDNAME=\"Branch / Divisions\">\n"
                + "      <PARENT/>\n"
                + "      <GRPDEBITPARENT/>\n"
                + "      <GRPCREDITPARENT/>\n"
                + "      <ISBILLWISEON>No</ISBILLWISEON>\n"
                + "      <ISCOSTCENTRESON>No</ISCOSTCENTRESON>\n"
                + "      <ISADDABLE>No</ISADDABLE>\n"
                + "      <ISSUBLEDGER>No</ISSUBLEDGER>\n"
                + "      <ISREVENUE>No</ISREVENUE>\n"
                + "      <AFFECTSGROSSPROFIT>No</AFFECTSGROSSPROFIT>\n"
                + "      <ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>\n"
                + "      <TRACKNEGATIVEBALANCES>No</TRACKNEGATIVEBALANCES>\n"
                + "      <ISCONDENSED>No</ISCONDENSED>\n"
                + "      <AFFECTSSTOCK>No</AFFECTSSTOCK>\n"
                + "      <ISGROUPFORLOANRCPT>No</ISGROUPFORLOANRCPT>\n"
                + "      <ISGROUPFORLOANPYMNT>No</ISGROUPFORLOANPYMNT>\n"
                + "      <SORTPOSITION> 70</SORTPOSITION>\n"
                + "      <LANGUAGENAME.LIST>\n"
                + "       <NAME.LIST TYPE=\"String\">\n"
                + "        <NAME>Branch / Divisions</NAME>\n"
                + "       </NAME.LIST>\n"
                + "       <LANGUAGEID> 1033</LANGUAGEID>\n"
                + "      </LANGUAGENAME.LIST>\n"
                + "      <XBRLDETAIL.LIST>      </XBRLDETAIL.LIST>\n"
                + "      <AUDITDETAILS.LIST>      </AUDITDETAILS.LIST>\n"
                + "      <SCHVIDETAILS.LIST>      </SCHVIDETAILS.LIST>\n"
                + "     </GROUP>\n"
                + "    </TALLYMESSAGE>\n"
                + "    <TALLYMESSAGE xmlns:UDF=\"TallyUDF\">\n"
                + "     <GROUP NAME=\"Capital Account\" RESERVEDNAME=\"Capital Account\">\n"
                + "      <PARENT/>\n"
                + "      <GRPDEBITPARENT/>\n"
                + "      <GRPCREDITPARENT/>\n"
                + "      <ISBILLWISEON>No</ISBILLWISEON>\n"
                + "      <ISCOSTCENTRESON>No</ISCOSTCENTRESON>\n"
                + "      <ISADDABLE>No</ISADDABLE>\n"
                + "      <ISSUBLEDGER>No</ISSUBLEDGER>\n"
                + "      <ISREVENUE>No</ISREVENUE>\n"
                + "      <AFFECTSGROSSPROFIT>No</AFFECTSGROSSPROFIT>\n"
                + "      <ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>\n"
                + "      <TRACKNEGATIVEBALANCES>No</TRACKNEGATIVEBALANCES>\n"
                + "      <ISCONDENSED>No</ISCONDENSED>\n"
                + "      <AFFECTSSTOCK>No</AFFECTSSTOCK>\n"
                + "      <ISGROUPFORLOANRCPT>No</ISGROUPFORLOANRCPT>\n"
                + "      <ISGROUPFORLOANPYMNT>No</ISGROUPFORLOANPYMNT>\n"
                + "      <SORTPOSITION> 10</SORTPOSITION>\n"
                + "      <LANGUAGENAME.LIST>\n"
                + "       <NAME.LIST TYPE=\"String\">\n"
                + "        <NAME>Capital Account</NAME>\n"
                + "       </NAME.LIST>\n"
                + "       <LANGUAGEID> 1033</LANGUAGEID>\n"
                + "      </LANGUAGENAME.LIST>\n"
                + "      <XBRLDETAIL.LIST>      </XBRLDETAIL.LIST>\n"
                + "      <AUDITDETAILS.LIST>      </AUDITDETAILS.LIST>\n"
                + "      <SCHVIDETAILS.LIST>      </SCHVIDETAILS.LIST>\n"
                + "     </GROUP>\n"
                + "    </TALLYMESSAGE>\n"
                + "    <TALLYMESSAGE xmlns:UDF=\"TallyUDF\">\n"
                + "     <GROUP NAME=\"Current Assets\" RESERVEDNAME=\"Current Assets\">\n"
                + "      <PARENT/>\n"
                + "      <GRPDEBITPARENT/>\n"
                + "      <GRPCREDITPARENT/>\n"
                + "      <ISBILLWISEON>No</ISBILLWISEON>\n"
                + "      <ISCOSTCENTRESON>No</ISCOSTCENTRESON>\n"
                + "      <ISADDABLE>No</ISADDABLE>\n"
                + "      <ISSUBLEDGER>No</ISSUBLEDGER>\n"
                + "      <ISREVENUE>No</ISREVENUE>\n"
                + "      <AFFECTSGROSSPROFIT>No</AFFECTSGROSSPROFIT>\n"
                + "      <ISDEEMEDPOSITIVE>Yes</ISDEEMEDPOSITIVE>\n"
                + "      <TRACKNEGATIVEBALANCES>No</TRACKNEGATIVEBALANCES>\n"
                + "      <ISCONDENSED>No</ISCONDENSED>\n"
                + "      <AFFECTSSTOCK>No</AFFECTSSTOCK>\n"
                + "      <ISGROUPFORLOANRCPT>No</ISGROUPFORLOANRCPT>\n"
                + "      <ISGROUPFORLOANPYMNT>No</ISGROUPFORLOANPYMNT>\n"
                + "      <SORTPOSITION> 60</SORTPOSITION>\n"
                + "      <LANGUAGENAME.LIST>\n"
                + "       <NAME.LIST TYPE=\"String\">\n"
                + "        <NAME>Current Assets</NAME>\n"
                + "       </NAME.LIST>\n"
                + "       <LANGUAGEID> 1033</LANGUAGEID>\n"
                + "      </LANGUAGENAME.LIST>\n"
                + "      <XBRLDETAIL.LIST>      </XBRLDETAIL.LIST>\n"
                + "      <AUDITDETAILS.LIST>      </AUDITDETAILS.LIST>\n"
                + "      <SCHVIDETAILS.LIST>      </SCHVIDETAILS.LIST>\n"
                + "     </GROUP>\n"
                + "    </TALLYMESSAGE>\n"
                + "    <TALLYMESSAGE xmlns:UDF=\"TallyUDF\">\n"
                + "     <GROUP NAME=\"Current Liabilities\" RESERVEDNAME=\"Current Liabilities\">\n"
                + "      <PARENT/>\n"
                + "      <GRPDEBITPARENT/>\n"
                + "      <GRPCREDITPARENT/>\n"
                + "      <ISBILLWISEON>No</ISBILLWISEON>\n"
                + "      <ISCOSTCENTRESON>No</ISCOSTCENTRESON>\n"
                + "      <ISADDABLE>No</ISADDABLE>\n"
                + "      <ISSUBLEDGER>No</ISSUBLEDGER>\n"
                + "      <ISREVENUE>No</ISREVENUE>\n"
                + "      <AFFECTSGROSSPROFIT>No</AFFECTSGROSSPROFIT>\n"
                + "      <ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>\n"
                + "      <TRACKNEGATIVEBALANCES>No</TRACKNEGATIVEBALANCES>\n"
                + "      <ISCONDENSED>No</ISCONDENSED>\n"
                + "      <AFFECTSSTOCK>No</AFFECTSSTOCK>\n"
                + "      <ISGROUPFORLOANRCPT>No</ISGROUPFORLOANRCPT>\n"
                + "      <ISGROUPFORLOANPYMNT>No</ISGROUPFORLOANPYMNT>\n"
                + "      <SORTPOSITION> 30</SORTPOSITION>\n"
                + "      <LANGUAGENAME.LIST>\n"
                + "       <NAME.LIST TYPE=\"String\">\n"
                + "        <NAME>Current Liabilities</NAME>\n"
                + "       </NAME.LIST>\n"
                + "       <LANGUAGEID> 1033</LANGUAGEID>\n"
                + "      </LANGUAGENAME.LIST>\n"
                + "      <XBRLDETAIL.LIST>      </XBRLDETAIL.LIST>\n"
                + "      <AUDITDETAILS.LIST>      </AUDITDETAILS.LIST>\n"
                + "      <SCHVIDETAILS.LIST>      </SCHVIDETAILS.LIST>\n"
                + "     </GROUP>\n"
                + "    </TALLYMESSAGE>\n"
                + "    <TALLYMESSAGE xmlns:UDF=\"TallyUDF\">\n"
                + "     <GROUP NAME=\"Direct Expenses\" RESERVEDNAME=\"Direct Expenses\">\n"
                + "      <PARENT/>\n"
                + "      <GRPDEBITPARENT/>\n"
                + "      <GRPCREDITPARENT/>\n"
                + "      <ISBILLWISEON>No</ISBILLWISEON>\n"
                + "      <ISCOSTCENTRESON>Yes</ISCOSTCENTRESON>\n"
                + "      <ISADDABLE>No</ISADDABLE>\n"
                + "      <ISSUBLEDGER>No</ISSUBLEDGER>\n"
                + "      <ISREVENUE>Yes</ISREVENUE>\n"
                + "      <AFFECTSGROSSPROFIT>Yes</AFFECTSGROSSPROFIT>\n"
                + "      <ISDEEMEDPOSITIVE>Yes</ISDEEMEDPOSITIVE>\n"
                + "      <TRACKNEGATIVEBALANCES>No</TRACKNEGATIVEBALANCES>\n"
                + "      <ISCONDENSED>No</ISCONDENSED>\n"
                + "      <AFFECTSSTOCK>No</AFFECTSSTOCK>\n"
                + "      <ISGROUPFORLOANRCPT>No</ISGROUPFORLOANRCPT>\n"
                + "      <ISGROUPFORLOANPYMNT>No</ISGROUPFORLOANPYMNT>\n"
                + "      <SORTPOSITION> 260</SORTPOSITION>\n"
                + "      <LANGUAGENAME.LIST>\n"
                + "       <NAME.LIST TYPE=\"String\">\n"
                + "        <NAME>Direct Expenses</NAME>\n"
                + "        <NAME>Expenses (Direct)</NAME>\n"
                + "       </NAME.LIST>\n"
                + "       <LANGUAGEID> 1033</LANGUAGEID>\n"
                + "      </LANGUAGENAME.LIST>\n"
                + "      <XBRLDETAIL.LIST>      </XBRLDETAIL.LIST>\n"
                + "      <AUDITDETAILS.LIST>      </AUDITDETAILS.LIST>\n"
                + "      <SCHVIDETAILS.LIST>      </SCHVIDETAILS.LIST>\n"
                + "     </GROUP>\n"
                + "    </TALLYMESSAGE>\n"
                + "    <TALLYMESSAGE xmlns:UDF=\"TallyUDF\">\n"
                + "     <GROUP NAME=\"Direct Incomes\" RESERVEDNAME=\"Direct Incomes\">\n"
                + "      <PARENT/>\n"
                + "      <GRPDEBITPARENT/>\n"
                + "      <GRPCREDITPARENT/>\n"
                + "      <ISBILLWISEON>No</ISBILLWISEON>\n"
                + "      <ISCOSTCENTRESON>Yes</ISCOSTCENTRESON>\n"
                + "      <ISADDABLE>No</ISADDABLE>\n"
                + "      <ISSUBLEDGER>No</ISSUBLEDGER>\n"
                + "      <ISREVENUE>Yes</ISREVENUE>\n"
                + "      <AFFECTSGROSSPROFIT>Yes</AFFECTSGROSSPROFIT>\n"
                + "      <ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>\n"
                + "      <TRACKNEGATIVEBALANCES>No</TRACKNEGATIVEBALANCES>\n"
                + "      <ISCONDENSED>No</ISCONDENSED>\n"
                + "      <AFFECTSSTOCK>No</AFFECTSSTOCK>\n"
                + "      <ISGROUPFORLOANRCPT>No</ISGROUPFORLOANRCPT>\n"
                + "      <ISGROUPFORLOANPYMNT>No</ISGROUPFORLOANPYMNT>\n"
                + "      <SORTPOSITION> 250</SORTPOSITION>\n"
                + "      <LANGUAGENAME.LIST>\n"
                + "       <NAME.LIST TYPE=\"String\">\n"
                + "        <NAME>Direct Incomes</NAME>\n"
                + "        <NAME>Income (Direct)</NAME>\n"
                + "       </NAME.LIST>\n"
                + "       <LANGUAGEID> 1033</LANGUAGEID>\n"
                + "      </LANGUAGENAME.LIST>\n"
                + "      <XBRLDETAIL.LIST>      </XBRLDETAIL.LIST>\n"
                + "      <AUDITDETAILS.LIST>      </AUDITDETAILS.LIST>\n"
                + "      <SCHVIDETAILS.LIST>      </SCHVIDETAILS.LIST>\n"
                + "     </GROUP>\n"
                + "    </TALLYMESSAGE>\n"
                + "    <TALLYMESSAGE xmlns:UDF=\"TallyUDF\">\n"
                + "     <GROUP NAME=\"Fixed Assets\" RESERVEDNAME=\"Fixed Assets\">\n"
                + "      <PARENT/>\n"
                + "      <GRPDEBITPARENT/>\n"
                + "      <GRPCREDITPARENT/>\n"
                + "      <ISBILLWISEON>No</ISBILLWISEON>\n"
                + "      <ISCOSTCENTRESON>No</ISCOSTCENTRESON>\n"
                + "      <ISADDABLE>No</ISADDABLE>\n"
                + "      <ISSUBLEDGER>No</ISSUBLEDGER>\n"
                + "      <ISREVENUE>No</ISREVENUE>\n"
                + "      <AFFECTSGROSSPROFIT>No</AFFECTSGROSSPROFIT>\n"
                + "      <ISDEEMEDPOSITIVE>Yes</ISDEEMEDPOSITIVE>\n"
                + "      <TRACKNEGATIVEBALANCES>No</TRACKNEGATIVEBALANCES>\n"
                + "      <ISCONDENSED>No</ISCONDENSED>\n"
                + "      <AFFECTSSTOCK>No</AFFECTSSTOCK>\n"
                + "      <ISGROUPFORLOANRCPT>No</ISGROUPFORLOANRCPT>\n"
                + "      <ISGROUPFORLOANPYMNT>No</ISGROUPFORLOANPYMNT>\n"
                + "      <SORTPOSITION> 40</SORTPOSITION>\n"
                + "      <LANGUAGENAME.LIST>\n"
                + "       <NAME.LIST TYPE=\"String\">\n"
                + "        <NAME>Fixed Assets</NAME>\n"
                + "       </NAME.LIST>\n"
                + "       <LANGUAGEID> 1033</LANGUAGEID>\n"
                + "      </LANGUAGENAME.LIST>\n"
                + "      <XBRLDETAIL.LIST>      </XBRLDETAIL.LIST>\n"
                + "      <AUDITDETAILS.LIST>      </AUDITDETAILS.LIST>\n"
                + "      <SCHVIDETAILS.LIST>      </SCHVIDETAILS.LIST>\n"
                + "     </GROUP>\n"
                + "    </TALLYMESSAGE>\n"
                + "    <TALLYMESSAGE xmlns:UDF=\"TallyUDF\">\n"
                + "     <GROUP NAME=\"Indirect Expenses\" RESERVEDNAME=\"Indirect Expenses\">\n"
                + "      <PARENT/>\n"
                + "      <GRPDEBITPARENT/>\n"
                + "      <GRPCREDITPARENT/>\n"
                + "      <ISBILLWISEON>No</ISBILLWISEON>\n"
                + "      <ISCOSTCENTRESON>Yes</ISCOSTCENTRESON>\n"
                + "      <ISADDABLE>No</ISADDABLE>\n"
                + "      <ISSUBLEDGER>No</ISSUBLEDGER>\n"
                + "      <ISREVENUE>Yes</ISREVENUE>\n"
                + "      <AFFECTSGROSSPROFIT>No</AFFECTSGROSSPROFIT>\n"
                + "      <ISDEEMEDPOSITIVE>Yes</ISDEEMEDPOSITIVE>\n"
                + "      <TRACKNEGATIVEBALANCES>No</TRACKNEGATIVEBALANCES>\n"
                + "      <ISCONDENSED>No</ISCONDENSED>\n"
                + "      <AFFECTSSTOCK>No</AFFECTSSTOCK>\n"
                + "      <ISGROUPFORLOANRCPT>No</ISGROUPFORLOANRCPT>\n"
                + "      <ISGROUPFORLOANPYMNT>No</ISGROUPFORLOANPYMNT>\n"
                + "      <SORTPOSITION> 280</SORTPOSITION>\n"
                + "      <LANGUAGENAME.LIST>\n"
                + "       <NAME.LIST TYPE=\"String\">\n"
                + "        <NAME>Indirect Expenses</NAME>\n"
                + "        <NAME>Expenses (Indirect)</NAME>\n"
                + "       </NAME.LIST>\n"
                + "       <LANGUAGEID> 1033</LANGUAGEID>\n"
                + "      </LANGUAGENAME.LIST>\n"
                + "      <XBRLDETAIL.LIST>      </XBRLDETAIL.LIST>\n"
                + "      <AUDITDETAILS.LIST>      </AUDITDETAILS.LIST>\n"
                + "      <SCHVIDETAILS.LIST>      </SCHVIDETAILS.LIST>\n"
                + "     </GROUP>\n"
                + "    </TALLYMESSAGE>\n"
                + "    <TALLYMESSAGE xmlns:UDF=\"TallyUDF\">\n"
                + "     <GROUP NAME=\"Indirect Incomes\" RESERVEDNAME=\"Indirect Incomes\">\n"
                + "      <PARENT/>\n"
                + "      <GRPDEBITPARENT/>\n"
                + "      <GRPCREDITPARENT/>\n"
                + "      <ISBILLWISEON>No</ISBILLWISEON>\n"
                + "      <ISCOSTCENTRESON>Yes</ISCOSTCENTRESON>\n"
                + "      <ISADDABLE>No</ISADDABLE>\n"
                + "      <ISSUBLEDGER>No</ISSUBLEDGER>\n"
                + "      <ISREVENUE>Yes</ISREVENUE>\n"
                + "      <AFFECTSGROSSPROFIT>No</AFFECTSGROSSPROFIT>\n"
                + "      <ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>\n"
                + "      <TRACKNEGATIVEBALANCES>No</TRACKNEGATIVEBALANCES>\n"
                + "      <ISCONDENSED>No</ISCONDENSED>\n"
                + "      <AFFECTSSTOCK>No</AFFECTSSTOCK>\n"
                + "      <ISGROUPFORLOANRCPT>No</ISGROUPFORLOANRCPT>\n"
                + "      <ISGROUPFORLOANPYMNT>No</ISGROUPFORLOANPYMNT>\n"
                + "      <SORTPOSITION> 270</SORTPOSITION>\n"
                + "      <LANGUAGENAME.LIST>\n"
                + "       <NAME.LIST TYPE=\"String\">\n"
                + "        <NAME>Indirect Incomes</NAME>\n"
                + "        <NAME>Income (Indirect)</NAME>\n"
                + "       </NAME.LIST>\n"
                + "       <LANGUAGEID> 1033</LANGUAGEID>\n"
                + "      </LANGUAGENAME.LIST>\n"
                + "      <XBRLDETAIL.LIST>      </XBRLDETAIL.LIST>\n"
                + "      <AUDITDETAILS.LIST>      </AUDITDETAILS.LIST>\n"
                + "      <SCHVIDETAILS.LIST>      </SCHVIDETAILS.LIST>\n"
                + "     </GROUP>\n"
                + "    </TALLYMESSAGE>\n"
                + "    <TALLYMESSAGE xmlns:UDF=\"TallyUDF\">\n"
                + "     <GROUP NAME=\"Investments\" RESERVEDNAME=\"Investments\">\n"
                + "      <PARENT/>\n"
                + "      <GRPDEBITPARENT/>\n"
                + "      <GRPCREDITPARENT/>\n"
                + "      <ISBILLWISEON>No</ISBILLWISEON>\n"
                + "      <ISCOSTCENTRESON>No</ISCOSTCENTRESON>\n"
                + "      <ISADDABLE>No</ISADDABLE>\n"
                + "      <ISSUBLEDGER>No</ISSUBLEDGER>\n"
                + "      <ISREVENUE>No</ISREVENUE>\n"
                + "      <AFFECTSGROSSPROFIT>No</AFFECTSGROSSPROFIT>\n"
                + "      <ISDEEMEDPOSITIVE>Yes</ISDEEMEDPOSITIVE>\n"
                + "      <TRACKNEGATIVEBALANCES>No</TRACKNEGATIVEBALANCES>\n"
                + "      <ISCONDENSED>No</ISCONDENSED>\n"
                + "      <AFFECTSSTOCK>No</AFFECTSSTOCK>\n"
                + "      <ISGROUPFORLOANRCPT>No</ISGROUPFORLOANRCPT>\n"
                + "      <ISGROUPFORLOANPYMNT>No</ISGROUPFORLOANPYMNT>\n"
                + "      <SORTPOSITION> 50</SORTPOSITION>\n"
                + "      <LANGUAGENAME.LIST>\n"
                + "       <NAME.LIST TYPE=\"String\">\n"
                + "        <NAME>Investments</NAME>\n"
                + "       </NAME.LIST>\n"
                + "       <LANGUAGEID> 1033</LANGUAGEID>\n"
                + "      </LANGUAGENAME.LIST>\n"
                + "      <XBRLDETAIL.LIST>      </XBRLDETAIL.LIST>\n"
                + "      <AUDITDETAILS.LIST>      </AUDITDETAILS.LIST>\n"
                + "      <SCHVIDETAILS.LIST>      </SCHVIDETAILS.LIST>\n"
                + "     </GROUP>\n"
                + "    </TALLYMESSAGE>\n"
                + "    <TALLYMESSAGE xmlns:UDF=\"TallyUDF\">\n"
                + "     <GROUP NAME=\"Loans (Liability)\" RESERVEDNAME=\"Loans (Liability)\">\n"
                + "      <PARENT/>\n"
                + "      <GRPDEBITPARENT/>\n"
                + "      <GRPCREDITPARENT/>\n"
                + "      <ISBILLWISEON>No</ISBILLWISEON>\n"
                + "      <ISCOSTCENTRESON>No</ISCOSTCENTRESON>\n"
                + "      <ISADDABLE>No</ISADDABLE>\n"
                + "      <ISSUBLEDGER>No</ISSUBLEDGER>\n"
                + "      <ISREVENUE>No</ISREVENUE>\n"
                + "      <AFFECTSGROSSPROFIT>No</AFFECTSGROSSPROFIT>\n"
                + "      <ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>\n"
                + "      <TRACKNEGATIVEBALANCES>No</TRACKNEGATIVEBALANCES>\n"
                + "      <ISCONDENSED>No</ISCONDENSED>\n"
                + "      <AFFECTSSTOCK>No</AFFECTSSTOCK>\n"
                + "      <ISGROUPFORLOANRCPT>No</ISGROUPFORLOANRCPT>\n"
                + "      <ISGROUPFORLOANPYMNT>No</ISGROUPFORLOANPYMNT>\n"
                + "      <SORTPOSITION> 20</SORTPOSITION>\n"
                + "      <LANGUAGENAME.LIST>\n"
                + "       <NAME.LIST TYPE=\"String\">\n"
                + "        <NAME>Loans (Liability)</NAME>\n"
                + "       </NAME.LIST>\n"
                + "       <LANGUAGEID> 1033</LANGUAGEID>\n"
                + "      </LANGUAGENAME.LIST>\n"
                + "      <XBRLDETAIL.LIST>      </XBRLDETAIL.LIST>\n"
                + "      <AUDITDETAILS.LIST>      </AUDITDETAILS.LIST>\n"
                + "      <SCHVIDETAILS.LIST>      </SCHVIDETAILS.LIST>\n"
                + "     </GROUP>\n"
                + "    </TALLYMESSAGE>\n"
                + "    <TALLYMESSAGE xmlns:UDF=\"TallyUDF\">\n"
                + "     <GROUP NAME=\"Misc. Expenses (ASSET)\" RESERVEDNAME=\"Misc. Expenses " +
                "(ASSET)\">\n"
                + "      <PARENT/>\n"
                + "      <GRPDEBITPARENT/>\n"
                + "      <GRPCREDITPARENT/>\n"
                + "      <ISBILLWISEON>No</ISBILLWISEON>\n"
                + "      <ISCOSTCENTRESON>No</ISCOSTCENTRESON>\n"
                + "      <ISADDABLE>No</ISADDABLE>\n"
                + "      <ISSUBLEDGER>No</ISSUBLEDGER>\n"
                + "      <ISREVENUE>No</ISREVENUE>\n"
                + "      <AFFECTSGROSSPROFIT>No</AFFECTSGROSSPROFIT>\n"
                + "      <ISDEEMEDPOSITIVE>Yes</ISDEEMEDPOSITIVE>\n"
                + "      <TRACKNEGATIVEBALANCES>No</TRACKNEGATIVEBALANCES>\n"
                + "      <ISCONDENSED>No</ISCONDENSED>\n"
                + "      <AFFECTSSTOCK>No</AFFECTSSTOCK>\n"
                + "      <ISGROUPFORLOANRCPT>No</ISGROUPFORLOANRCPT>\n"
                + "      <ISGROUPFORLOANPYMNT>No</ISGROUPFORLOANPYMNT>\n"
                + "      <SORTPOSITION> 80</SORTPOSITION>\n"
                + "      <LANGUAGENAME.LIST>\n"
                + "       <NAME.LIST TYPE=\"String\">\n"
                + "        <NAME>Misc. Expenses (ASSET)</NAME>\n"
                + "       </NAME.LIST>\n"
                + "       <LANGUAGEID> 1033</LANGUAGEID>\n"
                + "      </LANGUAGENAME.LIST>\n"
                + "      <XBRLDETAIL.LIST>      </XBRLDETAIL.LIST>\n"
                + "      <AUDITDETAILS.LIST>      </AUDITDETAILS.LIST>\n"
                + "      <SCHVIDETAILS.LIST>      </SCHVIDETAILS.LIST>\n"
                + "     </GROUP>\n"
                + "    </TALLYMESSAGE>\n"
                + "    <TALLYMESSAGE xmlns:UDF=\"TallyUDF\">\n"
                + "     <GROUP NAME=\"Purchase Accounts\" RESERVEDNAME=\"Purchase Accounts\">\n"
                + "      <PARENT/>\n"
                + "      <GRPDEBITPARENT/>\n"
                + "      <GRPCREDITPARENT/>\n"
                + "      <ISBILLWISEON>No</ISBILLWISEON>\n"
                + "      <ISCOSTCENTRESON>Yes</ISCOSTCENTRESON>\n"
                + "      <ISADDABLE>No</ISADDABLE>\n"
                + "      <ISSUBLEDGER>No</ISSUBLEDGER>\n"
                + "      <ISREVENUE>Yes</ISREVENUE>\n"
                + "      <AFFECTSGROSSPROFIT>Yes</AFFECTSGROSSPROFIT>\n"
                + "      <ISDEEMEDPOSITIVE>Yes</ISDEEMEDPOSITIVE>\n"
                + "      <TRACKNEGATIVEBALANCES>No</TRACKNEGATIVEBALANCES>\n"
                + "      <ISCONDENSED>No</ISCONDENSED>\n"
                + "      <AFFECTSSTOCK>Yes</AFFECTSSTOCK>\n"
                + "      <ISGROUPFORLOANRCPT>No</ISGROUPFORLOANRCPT>\n"
                + "      <ISGROUPFORLOANPYMNT>No</ISGROUPFORLOANPYMNT>\n"
                + "      <SORTPOSITION> 240</SORTPOSITION>\n"
                + "      <LANGUAGENAME.LIST>\n"
                + "       <NAME.LIST TYPE=\"String\">\n"
                + "        <NAME>Purchase Accounts</NAME>\n"
                + "       </NAME.LIST>\n"
                + "       <LANGUAGEID> 1033</LANGUAGEID>\n"
                + "      </LANGUAGENAME.LIST>\n"
                + "      <XBRLDETAIL.LIST>      </XBRLDETAIL.LIST>\n"
                + "      <AUDITDETAILS.LIST>      </AUDITDETAILS.LIST>\n"
                + "      <SCHVIDETAILS.LIST>      </SCHVIDETAILS.LIST>\n"
                + "     </GROUP>\n"
                + "    </TALLYMESSAGE>\n"
                + "    <TALLYMESSAGE xmlns:UDF=\"TallyUDF\">\n"
                + "     <GROUP NAME=\"Sales Accounts\" RESERVEDNAME=\"Sales Accounts\">\n"
                + "      <PARENT/>\n"
                + "      <GRPDEBITPARENT/>\n"
                + "      <GRPCREDITPARENT/>\n"
                + "      <ISBILLWISEON>No</ISBILLWISEON>\n"
                + "      <ISCOSTCENTRESON>Yes</ISCOSTCENTRESON>\n"
                + "      <ISADDABLE>No</ISADDABLE>\n"
                + "      <ISSUBLEDGER>No</ISSUBLEDGER>\n"
                + "      <ISREVENUE>Yes</ISREVENUE>\n"
                + "      <AFFECTSGROSSPROFIT>Yes</AFFECTSGROSSPROFIT>\n"
                + "      <ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>\n"
                + "      <TRACKNEGATIVEBALANCES>No</TRACKNEGATIVEBALANCES>\n"
                + "      <ISCONDENSED>No</ISCONDENSED>\n"
                + "      <AFFECTSSTOCK>Yes</AFFECTSSTOCK>\n"
                + "      <ISGROUPFORLOANRCPT>No</ISGROUPFORLOANRCPT>\n"
                + "      <ISGROUPFORLOANPYMNT>No</ISGROUPFORLOANPYMNT>\n"
                + "      <SORTPOSITION> 230</SORTPOSITION>\n"
                + "      <LANGUAGENAME.LIST>\n"
                + "       <NAME.LIST TYPE=\"String\">\n"
                + "        <NAME>Sales Accounts</NAME>\n"
                + "       </NAME.LIST>\n"
                + "       <LANGUAGEID> 1033</LANGUAGEID>\n"
                + "      </LANGUAGENAME.LIST>\n"
                + "      <XBRLDETAIL.LIST>      </XBRLDETAIL.LIST>\n"
                + "      <AUDITDETAILS.LIST>      </AUDITDETAILS.LIST>\n"
                + "      <SCHVIDETAILS.LIST>      </SCHVIDETAILS.LIST>\n"
                + "     </GROUP>\n"
                + "    </TALLYMESSAGE>\n"
                + "    <TALLYMESSAGE xmlns:UDF=\"TallyUDF\">\n"
                + "     <GROUP NAME=\"Suspense A/c\" RESERVEDNAME=\"Suspense A/c\">\n"
                + "      <PARENT/>\n"
                + "      <GRPDEBITPARENT/>\n"
                + "      <GRPCREDITPARENT/>\n"
                + "      <ISBILLWISEON>No</ISBILLWISEON>\n"
                + "      <ISCOSTCENTRESON>No</ISCOSTCENTRESON>\n"
                + "      <ISADDABLE>No</ISADDABLE>\n"
                + "      <ISSUBLEDGER>No</ISSUBLEDGER>\n"
                + "      <ISREVENUE>No</ISREVENUE>\n"
                + "      <AFFECTSGROSSPROFIT>No</AFFECTSGROSSPROFIT>\n"
                + "      <ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>\n"
                + "      <TRACKNEGATIVEBALANCES>No</TRACKNEGATIVEBALANCES>\n"
                + "      <ISCONDENSED>No</ISCONDENSED>\n"
                + "      <AFFECTSSTOCK>No</AFFECTSSTOCK>\n"
                + "      <ISGROUPFORLOANRCPT>No</ISGROUPFORLOANRCPT>\n"
                + "      <ISGROUPFORLOANPYMNT>No</ISGROUPFORLOANPYMNT>\n"
                + "      <SORTPOSITION> 90</SORTPOSITION>\n"
                + "      <LANGUAGENAME.LIST>\n"
                + "       <NAME.LIST TYPE=\"String\">\n"
                + "        <NAME>Suspense A/c</NAME>\n"
                + "       </NAME.LIST>\n"
                + "       <LANGUAGEID> 1033</LANGUAGEID>\n"
                + "      </LANGUAGENAME.LIST>\n"
                + "      <XBRLDETAIL.LIST>      </XBRLDETAIL.LIST>\n"
                + "      <AUDITDETAILS.LIST>      </AUDITDETAILS.LIST>\n"
                + "      <SCHVIDETAILS.LIST>      </SCHVIDETAILS.LIST>\n"
                + "     </GROUP>\n"
                + "    </TALLYMESSAGE>\n"
                + "    <TALLYMESSAGE xmlns:UDF=\"TallyUDF\">\n"
                + "     <GROUP NAME=\"Bank Accounts\" RESERVEDNAME=\"Bank Accounts\">\n"
                + "      <PARENT>Current Assets</PARENT>\n"
                + "      <GRPDEBITPARENT/>\n"
                + "      <GRPCREDITPARENT/>\n"
                + "      <ISBILLWISEON>No</ISBILLWISEON>\n"
                + "      <ISCOSTCENTRESON>No</ISCOSTCENTRESON>\n"
                + "      <ISADDABLE>No</ISADDABLE>\n"
                + "      <ISSUBLEDGER>No</ISSUBLEDGER>\n"
                + "      <ISREVENUE>No</ISREVENUE>\n"
                + "      <AFFECTSGROSSPROFIT>No</AFFECTSGROSSPROFIT>\n"
                + "      <ISDEEMEDPOSITIVE>Yes</ISDEEMEDPOSITIVE>\n"
                + "      <TRACKNEGATIVEBALANCES>Yes</TRACKNEGATIVEBALANCES>\n"
                + "      <ISCONDENSED>No</ISCONDENSED>\n"
                + "      <AFFECTSSTOCK>No</AFFECTSSTOCK>\n"
                + "      <ISGROUPFORLOANRCPT>No</ISGROUPFORLOANRCPT>\n"
                + "      <ISGROUPFORLOANPYMNT>No</ISGROUPFORLOANPYMNT>\n"
                + "      <SORTPOSITION> 220</SORTPOSITION>\n"
                + "      <LANGUAGENAME.LIST>\n"
                + "       <NAME.LIST TYPE=\"String\">\n"
                + "        <NAME>Bank Accounts</NAME>\n"
                + "       </NAME.LIST>\n"
                + "       <LANGUAGEID> 1033</LANGUAGEID>\n"
                + "      </LANGUAGENAME.LIST>\n"
                + "      <XBRLDETAIL.LIST>      </XBRLDETAIL.LIST>\n"
                + "      <AUDITDETAILS.LIST>      </AUDITDETAILS.LIST>\n"
                + "      <SCHVIDETAILS.LIST>      </SCHVIDETAILS.LIST>\n"
                + "     </GROUP>\n"
                + "    </TALLYMESSAGE>\n"
                + "    <TALLYMESSAGE xmlns:UDF=\"TallyUDF\">\n"
                + "     <GROUP NAME=\"Bank OD A/c\" RESERVEDNAME=\"Bank OD A/c\">\n"
                + "      <PARENT>Loans (Liability)</PARENT>\n"
                + "      <GRPDEBITPARENT/>\n"
                + "      <GRPCREDITPARENT/>\n"
                + "      <ISBILLWISEON>No</ISBILLWISEON>\n"
                + "      <ISCOSTCENTRESON>No</ISCOSTCENTRESON>\n"
                + "      <ISADDABLE>No</ISADDABLE>\n"
                + "      <ISSUBLEDGER>No</ISSUBLEDGER>\n"
                + "      <ISREVENUE>No</ISREVENUE>\n"
                + "      <AFFECTSGROSSPROFIT>No</AFFECTSGROSSPROFIT>\n"
                + "      <ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>\n"
                + "      <TRACKNEGATIVEBALANCES>No</TRACKNEGATIVEBALANCES>\n"
                + "      <ISCONDENSED>No</ISCONDENSED>\n"
                + "      <AFFECTSSTOCK>No</AFFECTSSTOCK>\n"
                + "      <ISGROUPFORLOANRCPT>No</ISGROUPFORLOANRCPT>\n"
                + "      <ISGROUPFORLOANPYMNT>No</ISGROUPFORLOANPYMNT>\n"
                + "      <SORTPOSITION> 110</SORTPOSITION>\n"
                + "      <LANGUAGENAME.LIST>\n"
                + "       <NAME.LIST TYPE=\"String\">\n"
                + "        <NAME>Bank OD A/c</NAME>\n"
                + "        <NAME>Bank OCC A/c</NAME>\n"
                + "       </NAME.LIST>\n"
                + "       <LANGUAGEID> 1033</LANGUAGEID>\n"
                + "      </LANGUAGENAME.LIST>\n"
                + "      <XBRLDETAIL.LIST>      </XBRLDETAIL.LIST>\n"
                + "      <AUDITDETAILS.LIST>      </AUDITDETAILS.LIST>\n"
                + "      <SCHVIDETAILS.LIST>      </SCHVIDETAILS.LIST>\n"
                + "     </GROUP>\n"
                + "    </TALLYMESSAGE>\n"
                + "    <TALLYMESSAGE xmlns:UDF=\"TallyUDF\">\n"
                + "     <GROUP NAME=\"Cash-in-hand\" RESERVEDNAME=\"Cash-in-hand\">\n"
                + "      <PARENT>Current Assets</PARENT>\n"
                + "      <GRPDEBITPARENT/>\n"
                + "      <GRPCREDITPARENT/>\n"
                + "      <ISBILLWISEON>No</ISBILLWISEON>\n"
                + "      <ISCOSTCENTRESON>No</ISCOSTCENTRESON>\n"
                + "      <ISADDABLE>No</ISADDABLE>\n"
                + "      <ISSUBLEDGER>No</ISSUBLEDGER>\n"
                + "      <ISREVENUE>No</ISREVENUE>\n"
                + "      <AFFECTSGROSSPROFIT>No</AFFECTSGROSSPROFIT>\n"
                + "      <ISDEEMEDPOSITIVE>Yes</ISDEEMEDPOSITIVE>\n"
                + "      <TRACKNEGATIVEBALANCES>Yes</TRACKNEGATIVEBALANCES>\n"
                + "      <ISCONDENSED>No</ISCONDENSED>\n"
                + "      <AFFECTSSTOCK>No</AFFECTSSTOCK>\n"
                + "      <ISGROUPFORLOANRCPT>No</ISGROUPFORLOANRCPT>\n"
                + "      <ISGROUPFORLOANPYMNT>No</ISGROUPFORLOANPYMNT>\n"
                + "      <SORTPOSITION> 210</SORTPOSITION>\n"
                + "      <LANGUAGENAME.LIST>\n"
                + "       <NAME.LIST TYPE=\"String\">\n"
                + "        <NAME>Cash-in-hand</NAME>\n"
                + "       </NAME.LIST>\n"
                + "       <LANGUAGEID> 1033</LANGUAGEID>\n"
                + "      </LANGUAGENAME.LIST>\n"
                + "      <XBRLDETAIL.LIST>      </XBRLDETAIL.LIST>\n"
                + "      <AUDITDETAILS.LIST>      </AUDITDETAILS.LIST>\n"
                + "      <SCHVIDETAILS.LIST>      </SCHVIDETAILS.LIST>\n"
                + "     </GROUP>\n"
                + "    </TALLYMESSAGE>\n"
                + "    <TALLYMESSAGE xmlns:UDF=\"TallyUDF\">\n"
                + "     <GROUP NAME=\"Deposits (Asset)\" RESERVEDNAME=\"Deposits (Asset)\">\n"
                + "      <PARENT>Current Assets</PARENT>\n"
                + "      <GRPDEBITPARENT/>\n"
                + "      <GRPCREDITPARENT/>\n"
                + "      <ISBILLWISEON>No</ISBILLWISEON>\n"
                + "      <ISCOSTCENTRESON>No</ISCOSTCENTRESON>\n"
                + "      <ISADDABLE>No</ISADDABLE>\n"
                + "      <ISSUBLEDGER>No</ISSUBLEDGER>\n"
                + "      <ISREVENUE>No</ISREVENUE>\n"
                + "      <AFFECTSGROSSPROFIT>No</AFFECTSGROSSPROFIT>\n"
                + "      <ISDEEMEDPOSITIVE>Yes</ISDEEMEDPOSITIVE>\n"
                + "      <TRACKNEGATIVEBALANCES>No</TRACKNEGATIVEBALANCES>\n"
                + "      <ISCONDENSED>No</ISCONDENSED>\n"
                + "      <AFFECTSSTOCK>No</AFFECTSSTOCK>\n"
                + "      <ISGROUPFORLOANRCPT>No</ISGROUPFORLOANRCPT>\n"
                + "      <ISGROUPFORLOANPYMNT>No</ISGROUPFORLOANPYMNT>\n"
                + "      <SORTPOSITION> 180</SORTPOSITION>\n"
                + "      <LANGUAGENAME.LIST>\n"
                + "       <NAME.LIST TYPE=\"String\">\n"
                + "        <NAME>Deposits (Asset)</NAME>\n"
                + "       </NAME.LIST>\n"
                + "       <LANGUAGEID> 1033</LANGUAGEID>\n"
                + "      </LANGUAGENAME.LIST>\n"
                + "      <XBRLDETAIL.LIST>      </XBRLDETAIL.LIST>\n"
                + "      <AUDITDETAILS.LIST>      </AUDITDETAILS.LIST>\n"
                + "      <SCHVIDETAILS.LIST>      </SCHVIDETAILS.LIST>\n"
                + "     </GROUP>\n"
                + "    </TALLYMESSAGE>\n"
                + "    <TALLYMESSAGE xmlns:UDF=\"TallyUDF\">\n"
                + "     <GROUP NAME=\"Duties &amp; Taxes\" RESERVEDNAME=\"Duties &amp; Taxes\">\n"
                + "      <PARENT>Current Liabilities</PARENT>\n"
                + "      <GRPDEBITPARENT/>\n"
                + "      <GRPCREDITPARENT/>\n"
                + "      <ISBILLWISEON>No</ISBILLWISEON>\n"
                + "      <ISCOSTCENTRESON>No</ISCOSTCENTRESON>\n"
                + "      <ISADDABLE>No</ISADDABLE>\n"
                + "      <ISSUBLEDGER>No</ISSUBLEDGER>\n"
                + "      <ISREVENUE>No</ISREVENUE>\n"
                + "      <AFFECTSGROSSPROFIT>No</AFFECTSGROSSPROFIT>\n"
                + "      <ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>\n"
                + "      <TRACKNEGATIVEBALANCES>No</TRACKNEGATIVEBALANCES>\n"
                + "      <ISCONDENSED>No</ISCONDENSED>\n"
                + "      <AFFECTSSTOCK>No</AFFECTSSTOCK>\n"
                + "      <ISGROUPFORLOANRCPT>No</ISGROUPFORLOANRCPT>\n"
                + "      <ISGROUPFORLOANPYMNT>No</ISGROUPFORLOANPYMNT>\n"
                + "      <SORTPOSITION> 140</SORTPOSITION>\n"
                + "      <LANGUAGENAME.LIST>\n"
                + "       <NAME.LIST TYPE=\"String\">\n"
                + "        <NAME>Duties &amp; Taxes</NAME>\n"
                + "       </NAME.LIST>\n"
                + "       <LANGUAGEID> 1033</LANGUAGEID>\n"
                + "      </LANGUAGENAME.LIST>\n"
                + "      <XBRLDETAIL.LIST>      </XBRLDETAIL.LIST>\n"
                + "      <AUDITDETAILS.LIST>      </AUDITDETAILS.LIST>\n"
                + "      <SCHVIDETAILS.LIST>      </SCHVIDETAILS.LIST>\n"
                + "     </GROUP>\n"
                + "    </TALLYMESSAGE>\n"
                + "    <TALLYMESSAGE xmlns:UDF=\"TallyUDF\">\n"
                + "     <GROUP NAME=\"Loans &amp; Advances (Asset)\" RESERVEDNAME=\"Loans &amp; " +
                "Advances (Asset)\">\n"
                + "      <PARENT>Current Assets</PARENT>\n"
                + "      <GRPDEBITPARENT/>\n"
                + "      <GRPCREDITPARENT/>\n"
                + "      <ISBILLWISEON>No</ISBILLWISEON>\n"
                + "      <ISCOSTCENTRESON>No</ISCOSTCENTRESON>\n"
                + "      <ISADDABLE>No</ISADDABLE>\n"
                + "      <ISSUBLEDGER>No</ISSUBLEDGER>\n"
                + "      <ISREVENUE>No</ISREVENUE>\n"
                + "      <AFFECTSGROSSPROFIT>No</AFFECTSGROSSPROFIT>\n"
                + "      <ISDEEMEDPOSITIVE>Yes</ISDEEMEDPOSITIVE>\n"
                + "      <TRACKNEGATIVEBALANCES>No</TRACKNEGATIVEBALANCES>\n"
                + "      <ISCONDENSED>No</ISCONDENSED>\n"
                + "      <AFFECTSSTOCK>No</AFFECTSSTOCK>\n"
                + "      <ISGROUPFORLOANRCPT>No</ISGROUPFORLOANRCPT>\n"
                + "      <ISGROUPFORLOANPYMNT>No</ISGROUPFORLOANPYMNT>\n"
                + "      <SORTPOSITION> 190</SORTPOSITION>\n"
                + "      <LANGUAGENAME.LIST>\n"
                + "       <NAME.LIST TYPE=\"String\">\n"
                + "        <NAME>Loans &amp; Advances (Asset)</NAME>\n"
                + "       </NAME.LIST>\n"
                + "       <LANGUAGEID> 1033</LANGUAGEID>\n"
                + "      </LANGUAGENAME.LIST>\n"
                + "      <XBRLDETAIL.LIST>      </XBRLDETAIL.LIST>\n"
                + "      <AUDITDETAILS.LIST>      </AUDITDETAILS.LIST>\n"
                + "      <SCHVIDETAILS.LIST>      </SCHVIDETAILS.LIST>\n"
                + "     </GROUP>\n"
                + "    </TALLYMESSAGE>\n"
                + "    <TALLYMESSAGE xmlns:UDF=\"TallyUDF\">\n"
                + "     <GROUP NAME=\"Provisions\" RESERVEDNAME=\"Provisions\">\n"
                + "      <PARENT>Current Liabilities</PARENT>\n"
                + "      <GRPDEBITPARENT/>\n"
                + "      <GRPCREDITPARENT/>\n"
                + "      <ISBILLWISEON>No</ISBILLWISEON>\n"
                + "      <ISCOSTCENTRESON>No</ISCOSTCENTRESON>\n"
                + "      <ISADDABLE>No</ISADDABLE>\n"
                + "      <ISSUBLEDGER>No</ISSUBLEDGER>\n"
                + "      <ISREVENUE>No</ISREVENUE>\n"
                + "      <AFFECTSGROSSPROFIT>No</AFFECTSGROSSPROFIT>\n"
                + "      <ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>\n"
                + "      <TRACKNEGATIVEBALANCES>No</TRACKNEGATIVEBALANCES>\n"
                + "      <ISCONDENSED>No</ISCONDENSED>\n"
                + "      <AFFECTSSTOCK>No</AFFECTSSTOCK>\n"
                + "      <ISGROUPFORLOANRCPT>No</ISGROUPFORLOANRCPT>\n"
                + "      <ISGROUPFORLOANPYMNT>No</ISGROUPFORLOANPYMNT>\n"
                + "      <SORTPOSITION> 150</SORTPOSITION>\n"
                + "      <LANGUAGENAME.LIST>\n"
                + "       <NAME.LIST TYPE=\"String\">\n"
                + "        <NAME>Provisions</NAME>\n"
                + "       </NAME.LIST>\n"
                + "       <LANGUAGEID> 1033</LANGUAGEID>\n"
                + "      </LANGUAGENAME.LIST>\n"
                + "      <XBRLDETAIL.LIST>      </XBRLDETAIL.LIST>\n"
                + "      <AUDITDETAILS.LIST>      </AUDITDETAILS.LIST>\n"
                + "      <SCHVIDETAILS.LIST>      </SCHVIDETAILS.LIST>\n"
                + "     </GROUP>\n"
                + "    </TALLYMESSAGE>\n"
                + "    <TALLYMESSAGE xmlns:UDF=\"TallyUDF\">\n"
                + "     <GROUP NAME=\"Reserves &amp; Surplus\" RESERVEDNAME=\"Reserves &amp; " +
                "Surplus\">\n"
                + "      <PARENT>Capital Account</PARENT>\n"
                + "      <GRPDEBITPARENT/>\n"
                + "      <GRPCREDITPARENT/>\n"
                + "      <ISBILLWISEON>No</ISBILLWISEON>\n"
                + "      <ISCOSTCENTRESON>No</ISCOSTCENTRESON>\n"
                + "      <ISADDABLE>No</ISADDABLE>\n"
                + "      <ISSUBLEDGER>No</ISSUBLEDGER>\n"
                + "      <ISREVENUE>No</ISREVENUE>\n"
                + "      <AFFECTSGROSSPROFIT>No</AFFECTSGROSSPROFIT>\n"
                + "      <ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>\n"
                + "      <TRACKNEGATIVEBALANCES>No</TRACKNEGATIVEBALANCES>\n"
                + "      <ISCONDENSED>No</ISCONDENSED>\n"
                + "      <AFFECTSSTOCK>No</AFFECTSSTOCK>\n"
                + "      <ISGROUPFORLOANRCPT>No</ISGROUPFORLOANRCPT>\n"
                + "      <ISGROUPFORLOANPYMNT>No</ISGROUPFORLOANPYMNT>\n"
                + "      <SORTPOSITION> 100</SORTPOSITION>\n"
                + "      <LANGUAGENAME.LIST>\n"
                + "       <NAME.LIST TYPE=\"String\">\n"
                + "        <NAME>Reserves &amp; Surplus</NAME>\n"
                + "        <NAME>Retained Earnings</NAME>\n"
                + "       </NAME.LIST>\n"
                + "       <LANGUAGEID> 1033</LANGUAGEID>\n"
                + "      </LANGUAGENAME.LIST>\n"
                + "      <XBRLDETAIL.LIST>      </XBRLDETAIL.LIST>\n"
                + "      <AUDITDETAILS.LIST>      </AUDITDETAILS.LIST>\n"
                + "      <SCHVIDETAILS.LIST>      </SCHVIDETAILS.LIST>\n"
                + "     </GROUP>\n"
                + "    </TALLYMESSAGE>\n"
                + "    <TALLYMESSAGE xmlns:UDF=\"TallyUDF\">\n"
                + "     <GROUP NAME=\"Secured Loans\" RESERVEDNAME=\"Secured Loans\">\n"
                + "      <PARENT>Loans (Liability)</PARENT>\n"
                + "      <GRPDEBITPARENT/>\n"
                + "      <GRPCREDITPARENT/>\n"
                + "      <ISBILLWISEON>No</ISBILLWISEON>\n"
                + "      <ISCOSTCENTRESON>No</ISCOSTCENTRESON>\n"
                + "      <ISADDABLE>No</ISADDABLE>\n"
                + "      <ISSUBLEDGER>No</ISSUBLEDGER>\n"
                + "      <ISREVENUE>No</ISREVENUE>\n"
                + "      <AFFECTSGROSSPROFIT>No</AFFECTSGROSSPROFIT>\n"
                + "      <ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>\n"
                + "      <TRACKNEGATIVEBALANCES>No</TRACKNEGATIVEBALANCES>\n"
                + "      <ISCONDENSED>No</ISCONDENSED>\n"
                + "      <AFFECTSSTOCK>No</AFFECTSSTOCK>\n"
                + "      <ISGROUPFORLOANRCPT>No</ISGROUPFORLOANRCPT>\n"
                + "      <ISGROUPFORLOANPYMNT>No</ISGROUPFORLOANPYMNT>\n"
                + "      <SORTPOSITION> 120</SORTPOSITION>\n"
                + "      <LANGUAGENAME.LIST>\n"
                + "       <NAME.LIST TYPE=\"String\">\n"
                + "        <NAME>Secured Loans</NAME>\n"
                + "       </NAME.LIST>\n"
                + "       <LANGUAGEID> 1033</LANGUAGEID>\n"
                + "      </LANGUAGENAME.LIST>\n"
                + "      <XBRLDETAIL.LIST>      </XBRLDETAIL.LIST>\n"
                + "      <AUDITDETAILS.LIST>      </AUDITDETAILS.LIST>\n"
                + "      <SCHVIDETAILS.LIST>      </SCHVIDETAILS.LIST>\n"
                + "     </GROUP>\n"
                + "    </TALLYMESSAGE>\n"
                + "    <TALLYMESSAGE xmlns:UDF=\"TallyUDF\">\n"
                + "     <GROUP NAME=\"Stock-in-hand\" RESERVEDNAME=\"Stock-in-hand\">\n"
                + "      <PARENT>Current Assets</PARENT>\n"
                + "      <GRPDEBITPARENT/>\n"
                + "      <GRPCREDITPARENT/>\n"
                + "      <ISBILLWISEON>No</ISBILLWISEON>\n"
                + "      <ISCOSTCENTRESON>No</ISCOSTCENTRESON>\n"
                + "      <ISADDABLE>No</ISADDABLE>\n"
                + "      <ISSUBLEDGER>No</ISSUBLEDGER>\n"
                + "      <ISREVENUE>No</ISREVENUE>\n"
                + "      <AFFECTSGROSSPROFIT>No</AFFECTSGROSSPROFIT>\n"
                + "      <ISDEEMEDPOSITIVE>Yes</ISDEEMEDPOSITIVE>\n"
                + "      <TRACKNEGATIVEBALANCES>No</TRACKNEGATIVEBALANCES>\n"
                + "      <ISCONDENSED>No</ISCONDENSED>\n"
                + "      <AFFECTSSTOCK>No</AFFECTSSTOCK>\n"
                + "      <ISGROUPFORLOANRCPT>No</ISGROUPFORLOANRCPT>\n"
                + "      <ISGROUPFORLOANPYMNT>No</ISGROUPFORLOANPYMNT>\n"
                + "      <SORTPOSITION> 170</SORTPOSITION>\n"
                + "      <LANGUAGENAME.LIST>\n"
                + "       <NAME.LIST TYPE=\"String\">\n"
                + "        <NAME>Stock-in-hand</NAME>\n"
                + "       </NAME.LIST>\n"
                + "       <LANGUAGEID> 1033</LANGUAGEID>\n"
                + "      </LANGUAGENAME.LIST>\n"
                + "      <XBRLDETAIL.LIST>      </XBRLDETAIL.LIST>\n"
                + "      <AUDITDETAILS.LIST>      </AUDITDETAILS.LIST>\n"
                + "      <SCHVIDETAILS.LIST>      </SCHVIDETAILS.LIST>\n"
                + "     </GROUP>\n"
                + "    </TALLYMESSAGE>\n"
                + "    <TALLYMESSAGE xmlns:UDF=\"TallyUDF\">\n"
                + "     <GROUP NAME=\"Sundry Creditors\" RESERVEDNAME=\"Sundry Creditors\">\n"
                + "      <PARENT>Current Liabilities</PARENT>\n"
                + "      <GRPDEBITPARENT/>\n"
                + "      <GRPCREDITPARENT/>\n"
                + "      <ISBILLWISEON>Yes</ISBILLWISEON>\n"
                + "      <ISCOSTCENTRESON>No</ISCOSTCENTRESON>\n"
                + "      <ISADDABLE>No</ISADDABLE>\n"
                + "      <ISSUBLEDGER>Yes</ISSUBLEDGER>\n"
                + "      <ISREVENUE>No</ISREVENUE>\n"
                + "      <AFFECTSGROSSPROFIT>No</AFFECTSGROSSPROFIT>\n"
                + "      <ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>\n"
                + "      <TRACKNEGATIVEBALANCES>No</TRACKNEGATIVEBALANCES>\n"
                + "      <ISCONDENSED>No</ISCONDENSED>\n"
                + "      <AFFECTSSTOCK>No</AFFECTSSTOCK>\n"
                + "      <ISGROUPFORLOANRCPT>No</ISGROUPFORLOANRCPT>\n"
                + "      <ISGROUPFORLOANPYMNT>No</ISGROUPFORLOANPYMNT>\n"
                + "      <SORTPOSITION> 160</SORTPOSITION>\n"
                + "      <LANGUAGENAME.LIST>\n"
                + "       <NAME.LIST TYPE=\"String\">\n"
                + "        <NAME>Sundry Creditors</NAME>\n"
                + "       </NAME.LIST>\n"
                + "       <LANGUAGEID> 1033</LANGUAGEID>\n"
                + "      </LANGUAGENAME.LIST>\n"
                + "      <XBRLDETAIL.LIST>      </XBRLDETAIL.LIST>\n"
                + "      <AUDITDETAILS.LIST>      </AUDITDETAILS.LIST>\n"
                + "      <SCHVIDETAILS.LIST>      </SCHVIDETAILS.LIST>\n"
                + "     </GROUP>\n"
                + "    </TALLYMESSAGE>\n"
                + "    <TALLYMESSAGE xmlns:UDF=\"TallyUDF\">\n"
                + "     <GROUP NAME=\"Sundry Debtors\" RESERVEDNAME=\"Sundry Debtors\">\n"
                + "      <PARENT>Current Assets</PARENT>\n"
                + "      <GRPDEBITPARENT/>\n"
                + "      <GRPCREDITPARENT/>\n"
                + "      <ISBILLWISEON>Yes</ISBILLWISEON>\n"
                + "      <ISCOSTCENTRESON>No</ISCOSTCENTRESON>\n"
                + "      <ISADDABLE>No</ISADDABLE>\n"
                + "      <ISSUBLEDGER>Yes</ISSUBLEDGER>\n"
                + "      <ISREVENUE>No</ISREVENUE>\n"
                + "      <AFFECTSGROSSPROFIT>No</AFFECTSGROSSPROFIT>\n"
                + "      <ISDEEMEDPOSITIVE>Yes</ISDEEMEDPOSITIVE>\n"
                + "      <TRACKNEGATIVEBALANCES>No</TRACKNEGATIVEBALANCES>\n"
                + "      <ISCONDENSED>No</ISCONDENSED>\n"
                + "      <AFFECTSSTOCK>No</AFFECTSSTOCK>\n"
                + "      <ISGROUPFORLOANRCPT>No</ISGROUPFORLOANRCPT>\n"
                + "      <ISGROUPFORLOANPYMNT>No</ISGROUPFORLOANPYMNT>\n"
                + "      <SORTPOSITION> 200</SORTPOSITION>\n"
                + "      <LANGUAGENAME.LIST>\n"
                + "       <NAME.LIST TYPE=\"String\">\n"
                + "        <NAME>Sundry Debtors</NAME>\n"
                + "       </NAME.LIST>\n"
                + "       <LANGUAGEID> 1033</LANGUAGEID>\n"
                + "      </LANGUAGENAME.LIST>\n"
                + "      <XBRLDETAIL.LIST>      </XBRLDETAIL.LIST>\n"
                + "      <AUDITDETAILS.LIST>      </AUDITDETAILS.LIST>\n"
                + "      <SCHVIDETAILS.LIST>      </SCHVIDETAILS.LIST>\n"
                + "     </GROUP>\n"
                + "    </TALLYMESSAGE>\n"
                + "    <TALLYMESSAGE xmlns:UDF=\"TallyUDF\">\n"
                + "     <GROUP NAME=\"Unsecured Loans\" RESERVEDNAME=\"Unsecured Loans\">\n"
                + "      <PARENT>Loans (Liability)</PARENT>\n"
                + "      <GRPDEBITPARENT/>\n"
                + "      <GRPCREDITPARENT/>\n"
                + "      <ISBILLWISEON>No</ISBILLWISEON>\n"
                + "      <ISCOSTCENTRESON>No</ISCOSTCENTRESON>\n"
                + "      <ISADDABLE>No</ISADDABLE>\n"
                + "      <ISSUBLEDGER>No</ISSUBLEDGER>\n"
                + "      <ISREVENUE>No</ISREVENUE>\n"
                + "      <AFFECTSGROSSPROFIT>No</AFFECTSGROSSPROFIT>\n"
                + "      <ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>\n"
                + "      <TRACKNEGATIVEBALANCES>No</TRACKNEGATIVEBALANCES>\n"
                + "      <ISCONDENSED>No</ISCONDENSED>\n"
                + "      <AFFECTSSTOCK>No</AFFECTSSTOCK>\n"
                + "      <ISGROUPFORLOANRCPT>No</ISGROUPFORLOANRCPT>\n"
                + "      <ISGROUPFORLOANPYMNT>No</ISGROUPFORLOANPYMNT>\n"
                + "      <SORTPOSITION> 130</SORTPOSITION>\n"
                + "      <LANGUAGENAME.LIST>\n"
                + "       <NAME.LIST TYPE=\"String\">\n"
                + "        <NAME>Unsecured Loans</NAME>\n"
                + "       </NAME.LIST>\n"
                + "       <LANGUAGEID> 1033</LANGUAGEID>\n"
                + "      </LANGUAGENAME.LIST>\n"
                + "      <XBRLDETAIL.LIST>      </XBRLDETAIL.LIST>\n"
                + "      <AUDITDETAILS.LIST>      </AUDITDETAILS.LIST>\n"
                + "      <SCHVIDETAILS.LIST>      </SCHVIDETAILS.LIST>\n"
                + "     </GROUP>\n"
                + "    </TALLYMESSAGE>\n"
                + "    <TALLYMESSAGE xmlns:UDF=\"TallyUDF\">\n"
                + "     <LEDGER NAME=\"Profit &amp; Loss A/c\" RESERVEDNAME=\"Profit &amp; Loss " +
                "A/c\">\n"
                + "      <PARENT/>\n"
                + "      <TAXCLASSIFICATIONNAME/>\n"
                + "      <TAXTYPE>Others</TAXTYPE>\n"
                + "      <GSTTYPE/>\n"
                + "      <APPROPRIATEFOR/>\n"
                + "      <SERVICECATEGORY/>\n"
                + "      <EXCISELEDGERCLASSIFICATION/>\n"
                + "      <EXCISEDUTYTYPE/>\n"
                + "      <EXCISENATUREOFPURCHASE/>\n"
                + "      <LEDGERFBTCATEGORY/>\n"
                + "      <ISBILLWISEON>No</ISBILLWISEON>\n"
                + "      <ISCOSTCENTRESON>No</ISCOSTCENTRESON>\n"
                + "      <ISINTERESTON>No</ISINTERESTON>\n"
                + "      <ALLOWINMOBILE>No</ALLOWINMOBILE>\n"
                + "      <ISCOSTTRACKINGON>No</ISCOSTTRACKINGON>\n"
                + "      <ISCONDENSED>No</ISCONDENSED>\n"
                + "      <AFFECTSSTOCK>No</AFFECTSSTOCK>\n"
                + "      <FORPAYROLL>No</FORPAYROLL>\n"
                + "      <ISABCENABLED>No</ISABCENABLED>\n"
                + "      <INTERESTONBILLWISE>No</INTERESTONBILLWISE>\n"
                + "      <OVERRIDEINTEREST>No</OVERRIDEINTEREST>\n"
                + "      <OVERRIDEADVINTEREST>No</OVERRIDEADVINTEREST>\n"
                + "      <USEFORVAT>No</USEFORVAT>\n"
                + "      <IGNORETDSEXEMPT>No</IGNORETDSEXEMPT>\n"
                + "      <ISTCSAPPLICABLE>No</ISTCSAPPLICABLE>\n"
                + "      <ISTDSAPPLICABLE>No</ISTDSAPPLICABLE>\n"
                + "      <ISFBTAPPLICABLE>No</ISFBTAPPLICABLE>\n"
                + "      <ISGSTAPPLICABLE>No</ISGSTAPPLICABLE>\n"
                + "      <ISEXCISEAPPLICABLE>No</ISEXCISEAPPLICABLE>\n"
                + "      <ISTDSEXPENSE>No</ISTDSEXPENSE>\n"
                + "      <ISEDLIAPPLICABLE>No</ISEDLIAPPLICABLE>\n"
                + "      <ISRELATEDPARTY>No</ISRELATEDPARTY>\n"
                + "      <USEFORESIELIGIBILITY>No</USEFORESIELIGIBILITY>\n"
                + "      <SHOWINPAYSLIP>No</SHOWINPAYSLIP>\n"
                + "      <USEFORGRATUITY>No</USEFORGRATUITY>\n"
                + "      <ISTDSPROJECTED>No</ISTDSPROJECTED>\n"
                + "      <FORSERVICETAX>No</FORSERVICETAX>\n"
                + "      <ISINPUTCREDIT>No</ISINPUTCREDIT>\n"
                + "      <ISEXEMPTED>No</ISEXEMPTED>\n"
                + "      <ISABATEMENTAPPLICABLE>No</ISABATEMENTAPPLICABLE>\n"
                + "      <ISSTXPARTY>No</ISSTXPARTY>\n"
                + "      <ISSTXNONREALIZEDTYPE>No</ISSTXNONREALIZEDTYPE>\n"
                + "      <TDSDEDUCTEEISSPECIALRATE>No</TDSDEDUCTEEISSPECIALRATE>\n"
                + "      <ISECHEQUESUPPORTED>No</ISECHEQUESUPPORTED>\n"
                + "      <ISEDDSUPPORTED>No</ISEDDSUPPORTED>\n"
                + "      <HASECHEQUEDELIVERYMODE>No</HASECHEQUEDELIVERYMODE>\n"
                + "      <HASECHEQUEDELIVERYTO>No</HASECHEQUEDELIVERYTO>\n"
                + "      <HASECHEQUEPRINTLOCATION>No</HASECHEQUEPRINTLOCATION>\n"
                + "      <HASECHEQUEPAYABLELOCATION>No</HASECHEQUEPAYABLELOCATION>\n"
                + "      <HASECHEQUEBANKLOCATION>No</HASECHEQUEBANKLOCATION>\n"
                + "      <HASEDDDELIVERYMODE>No</HASEDDDELIVERYMODE>\n"
                + "      <HASEDDDELIVERYTO>No</HASEDDDELIVERYTO>\n"
                + "      <HASEDDPRINTLOCATION>No</HASEDDPRINTLOCATION>\n"
                + "      <HASEDDPAYABLELOCATION>No</HASEDDPAYABLELOCATION>\n"
                + "      <HASEDDBANKLOCATION>No</HASEDDBANKLOCATION>\n"
                + "      <ISEBANKINGENABLED>No</ISEBANKINGENABLED>\n"
                + "      <ISEXPORTFILEENCRYPTED>No</ISEXPORTFILEENCRYPTED>\n"
                + "      <ISBATCHENABLED>No</ISBATCHENABLED>\n"
                + "      <ISPRODUCTCODEBASED>No</ISPRODUCTCODEBASED>\n"
                + "      <HASEDDCITY>No</HASEDDCITY>\n"
                + "      <HASECHEQUECITY>No</HASECHEQUECITY>\n"
                + "      <ISFILENAMEFORMATSUPPORTED>No</ISFILENAMEFORMATSUPPORTED>\n"
                + "      <HASCLIENTCODE>No</HASCLIENTCODE>\n"
                + "      <PAYINSISBATCHAPPLICABLE>No</PAYINSISBATCHAPPLICABLE>\n"
                + "      <PAYINSISFILENUMAPP>No</PAYINSISFILENUMAPP>\n"
                + "      <ISSALARYTRANSGROUPEDFORBRS>No</ISSALARYTRANSGROUPEDFORBRS>\n"
                + "      <ISEBANKINGSUPPORTED>No</ISEBANKINGSUPPORTED>\n"
                + "      <ISSCBUAE>No</ISSCBUAE>\n"
                + "      <ISBANKSTATUSAPP>No</ISBANKSTATUSAPP>\n"
                + "      <ISSALARYGROUPED>No</ISSALARYGROUPED>\n"
                + "      <AUDITED>No</AUDITED>\n"
                + "      <SORTPOSITION> 1000</SORTPOSITION>\n"
                + "      <LBTREGNDETAILS.LIST>      </LBTREGNDETAILS.LIST>\n"
                + "      <LANGUAGENAME.LIST>\n"
                + "       <NAME.LIST TYPE=\"String\">\n"
                + "        <NAME>Profit &amp; Loss A/c</NAME>\n"
                + "       </NAME.LIST>\n"
                + "       <LANGUAGEID> 1033</LANGUAGEID>\n"
                + "      </LANGUAGENAME.LIST>\n"
                + "      <XBRLDETAIL.LIST>      </XBRLDETAIL.LIST>\n"
                + "      <AUDITDETAILS.LIST>      </AUDITDETAILS.LIST>\n"
                + "      <SCHVIDETAILS.LIST>      </SCHVIDETAILS.LIST>\n"
                + "      <SLABPERIOD.LIST>      </SLABPERIOD.LIST>\n"
                + "      <GRATUITYPERIOD.LIST>      </GRATUITYPERIOD.LIST>\n"
                + "      <ADDITIONALCOMPUTATIONS.LIST>      </ADDITIONALCOMPUTATIONS.LIST>\n"
                + "      <BANKALLOCATIONS.LIST>      </BANKALLOCATIONS.LIST>\n"
                + "      <PAYMENTDETAILS.LIST>      </PAYMENTDETAILS.LIST>\n"
                + "      <BANKEXPORTFORMATS.LIST>      </BANKEXPORTFORMATS.LIST>\n"
                + "      <BILLALLOCATIONS.LIST>      </BILLALLOCATIONS.LIST>\n"
                + "      <INTERESTCOLLECTION.LIST>      </INTERESTCOLLECTION.LIST>\n"
                + "      <LEDGERCLOSINGVALUES.LIST>      </LEDGERCLOSINGVALUES.LIST>\n"
                + "      <LEDGERAUDITCLASS.LIST>      </LEDGERAUDITCLASS.LIST>\n"
                + "      <OLDAUDITENTRIES.LIST>      </OLDAUDITENTRIES.LIST>\n"
                + "      <TDSEXEMPTIONRULES.LIST>      </TDSEXEMPTIONRULES.LIST>\n"
                + "      <DEDUCTINSAMEVCHRULES.LIST>      </DEDUCTINSAMEVCHRULES.LIST>\n"
                + "      <LOWERDEDUCTION.LIST>      </LOWERDEDUCTION.LIST>\n"
                + "      <STXABATEMENTDETAILS.LIST>      </STXABATEMENTDETAILS.LIST>\n"
                + "      <LEDMULTIADDRESSLIST.LIST>      </LEDMULTIADDRESSLIST.LIST>\n"
                + "      <STXTAXDETAILS.LIST>      </STXTAXDETAILS.LIST>\n"
                + "      <CHEQUERANGE.LIST>      </CHEQUERANGE.LIST>\n"
                + "      <DEFAULTVCHCHEQUEDETAILS.LIST>      </DEFAULTVCHCHEQUEDETAILS.LIST>\n"
                + "      <ACCOUNTAUDITENTRIES.LIST>      </ACCOUNTAUDITENTRIES.LIST>\n"
                + "      <AUDITENTRIES.LIST>      </AUDITENTRIES.LIST>\n"
                + "      <BRSIMPORTEDINFO.LIST>      </BRSIMPORTEDINFO.LIST>\n"
                + "      <AUTOBRSCONFIGS.LIST>      </AUTOBRSCONFIGS.LIST>\n"
                + "      <BANKURENTRIES.LIST>      </BANKURENTRIES.LIST>\n"
                + "      <DEFAULTCHEQUEDETAILS.LIST>      </DEFAULTCHEQUEDETAILS.LIST>\n"
                + "      <DEFAULTOPENINGCHEQUEDETAILS.LIST>      " +
                "</DEFAULTOPENINGCHEQUEDETAILS.LIST>\n"
                + "      <CANCELLEDPAYALLOCATIONS.LIST>      </CANCELLEDPAYALLOCATIONS.LIST>\n"
                + "      <ECHEQUEPRINTLOCATION.LIST>      </ECHEQUEPRINTLOCATION.LIST>\n"
                + "      <ECHEQUEPAYABLELOCATION.LIST>      </ECHEQUEPAYABLELOCATION.LIST>\n"
                + "      <EDDPRINTLOCATION.LIST>      </EDDPRINTLOCATION.LIST>\n"
                + "      <EDDPAYABLELOCATION.LIST>      </EDDPAYABLELOCATION.LIST>\n"
                + "      <AVAILABLETRANSACTIONTYPES.LIST>      </AVAILABLETRANSACTIONTYPES.LIST>\n"
                + "      <LEDPAYINSCONFIGS.LIST>      </LEDPAYINSCONFIGS.LIST>\n"
                + "      <TYPECODEDETAILS.LIST>      </TYPECODEDETAILS.LIST>\n"
                + "      <FIELDVALIDATIONDETAILS.LIST>      </FIELDVALIDATIONDETAILS.LIST>\n"
                + "      <VOUCHERTYPEPRODUCTCODES.LIST>      </VOUCHERTYPEPRODUCTCODES.LIST>\n"
                + "     </LEDGER>\n"
                + "    </TALLYMESSAGE>\n";

        // Custom groups come after the reserved ones. group_name and parent are escaped for XML
        // before they are inserted.
        ArrayList<HashMap<String, String>> allGroupsList = new DBHandler(AccountMasters.this)
                .getAllNewGroups();
        // Adds one GROUP per user group; an empty result adds nothing. Apart from the name and
        // parent, every flag is fixed, for example ISDEEMEDPOSITIVE Yes, TRACKNEGATIVEBALANCES Yes
        // and SORTPOSITION 210, whatever the parent group is. All of these groups are written
        // before any ledger, so in the file every group precedes the ledgers that follow.
        for (int i = 0; i < allGroupsList.size(); i++) {
            // group_name is looked up and escaped three times, so a name such as R&D appears as
            // R&amp;D in NAME, RESERVEDNAME and the NAME list alike. The block starts without
            // indentation and ends without a newline, so it shares a line with the next element;
            // an XML parser ignores that whitespace.
            xml += "<TALLYMESSAGE xmlns:UDF=\"TallyUDF\">\n"
                    + "     <GROUP NAME=\"" + escapeXml(allGroupsList.get(i).get("group_name")) + "\" " +
                    "RESERVEDNAME=\"" + escapeXml(allGroupsList.get(i).get("group_name")) + "\">\n"
                    + "      <PARENT>" + escapeXml(allGroupsList.get(i).get("parent")) + "</PARENT>\n"
                    + "      <GRPDEBITPARENT/>\n"
                    + "      <GRPCREDITPARENT/>\n"
                    + "      <ISBILLWISEON>No</ISBILLWISEON>\n"
                    + "      <ISCOSTCENTRESON>No</ISCOSTCENTRESON>\n"
                    + "      <ISADDABLE>No</ISADDABLE>\n"
                    + "      <ISSUBLEDGER>No</ISSUBLEDGER>\n"
                    + "      <ISREVENUE>No</ISREVENUE>\n"
                    + "      <AFFECTSGROSSPROFIT>No</AFFECTSGROSSPROFIT>\n"
                    + "      <ISDEEMEDPOSITIVE>Yes</ISDEEMEDPOSITIVE>\n"
                    + "      <TRACKNEGATIVEBALANCES>Yes</TRACKNEGATIVEBALANCES>\n"
                    + "      <ISCONDENSED>No</ISCONDENSED>\n"
                    + "      <AFFECTSSTOCK>No</AFFECTSSTOCK>\n"
                    + "      <ISGROUPFORLOANRCPT>No</ISGROUPFORLOANRCPT>\n"
                    + "      <ISGROUPFORLOANPYMNT>No</ISGROUPFORLOANPYMNT>\n"
                    + "      <SORTPOSITION> 210</SORTPOSITION>\n"
                    + "      <LANGUAGENAME.LIST>\n"
                    + "       <NAME.LIST TYPE=\"String\">\n"
                    + "        <NAME>" + escapeXml(allGroupsList.get(i).get("group_name")) + "</NAME>\n"
                    + "       </NAME.LIST>\n"
                    + "       <LANGUAGEID> 1033</LANGUAGEID>\n"
                    + "      </LANGUAGENAME.LIST>\n"
                    + "      <XBRLDETAIL.LIST>      </XBRLDETAIL.LIST>\n"
                    + "      <AUDITDETAILS.LIST>      </AUDITDETAILS.LIST>\n"
                    + "      <SCHVIDETAILS.LIST>      </SCHVIDETAILS.LIST>\n"
                    + "     </GROUP>\n"
                    + "    </TALLYMESSAGE>";
        }

        // Exports data, not a fresh database read. The current sort order decides the ledger
        // order, and while a search is active only the matching ledgers are written. Each row
        // becomes one LEDGER message, and rows under Stock-in-hand take the shorter layout in the
        // else branch.
        for (int i = 0; i < data.size(); i++) {
            // The group name is compared without regard to case, so stock-in-hand also takes the
            // stock layout. A row whose under_group is null throws NullPointerException here,
            // before anything is written to disk.
            if (!data.get(i).get("under_group").equalsIgnoreCase("Stock-in-hand")) {
                // The name is escaped for XML. PARENT is escaped and then renames the group:
                // Indirect Income is written as Indirect Incomes, the reserved group defined in
                // the fixed block. OPENINGBALANCE is amount as an exact decimal in plain
                // notation, negated when type is "1". Amount 1500 with type 1 gives -1500, and
                // amount 250.5 with type 2 gives 250.5.
                // An empty or non-numeric amount throws NumberFormatException, which leaves
                // generateXML before the file is written.
                xml += "    <TALLYMESSAGE xmlns:UDF=\"TallyUDF\">\n"
                        + "     <LEDGER NAME=\"" + escapeXml(data.get(i).get("name")) +
                        "\" RESERVEDNAME=\"\">\n"
                        + "      <MAILINGNAME.LIST TYPE=\"String\">\n"
                        + "       <MAILINGNAME>" + escapeXml(data.get(i).get("name")) +
                        "</MAILINGNAME>\n"
                        + "      </MAILINGNAME.LIST>\n"
                        + "      <OLDAUDITENTRYIDS.LIST TYPE=\"Number\">\n"
                        + "       <OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS>\n"
                        + "      </OLDAUDITENTRYIDS.LIST>\n"
                        + "      <PARENT>" + escapeXml(data.get(i).get("under_group"))
                        .replace("Indirect Income", "Indirect Incomes") + "</PARENT>\n"
                        + "      <TAXCLASSIFICATIONNAME/>\n"
                        + "      <TAXTYPE>Others</TAXTYPE>\n"
                        + "      <GSTTYPE/>\n"
                        + "      <APPROPRIATEFOR/>\n"
                        + "      <SERVICECATEGORY/>\n"
                        + "      <EXCISELEDGERCLASSIFICATION/>\n"
                        + "      <EXCISEDUTYTYPE/>\n"
                        + "      <EXCISENATUREOFPURCHASE/>\n"
                        + "      <LEDGERFBTCATEGORY/>\n"
                        + "      <ISBILLWISEON>No</ISBILLWISEON>\n"
                        + "      <ISCOSTCENTRESON>No</ISCOSTCENTRESON>\n"
                        + "      <ISINTERESTON>No</ISINTERESTON>\n"
                        + "      <ALLOWINMOBILE>No</ALLOWINMOBILE>\n"
                        + "      <ISCOSTTRACKINGON>No</ISCOSTTRACKINGON>\n"
                        + "      <ISCONDENSED>No</ISCONDENSED>\n"
                        + "      <AFFECTSSTOCK>No</AFFECTSSTOCK>\n"
                        + "      <FORPAYROLL>No</FORPAYROLL>\n"
                        + "      <ISABCENABLED>No</ISABCENABLED>\n"
                        + "      <INTERESTONBILLWISE>No</INTERESTONBILLWISE>\n"
                        + "      <OVERRIDEINTEREST>No</OVERRIDEINTEREST>\n"
                        + "      <OVERRIDEADVINTEREST>No</OVERRIDEADVINTEREST>\n"
                        + "      <USEFORVAT>No</USEFORVAT>\n"
                        + "      <IGNORETDSEXEMPT>No</IGNORETDSEXEMPT>\n"
                        + "      <ISTCSAPPLICABLE>No</ISTCSAPPLICABLE>\n"
                        + "      <ISTDSAPPLICABLE>No</ISTDSAPPLICABLE>\n"
                        + "      <ISFBTAPPLICABLE>No</ISFBTAPPLICABLE>\n"
                        + "      <ISGSTAPPLICABLE>No</ISGSTAPPLICABLE>\n"
                        + "      <ISEXCISEAPPLICABLE>No</ISEXCISEAPPLICABLE>\n"
                        + "      <ISTDSEXPENSE>No</ISTDSEXPENSE>\n"
                        + "      <ISEDLIAPPLICABLE>No</ISEDLIAPPLICABLE>\n"
                        + "      <ISRELATEDPARTY>No</ISRELATEDPARTY>\n"
                        + "      <USEFORESIELIGIBILITY>No</USEFORESIELIGIBILITY>\n"
                        + "      <SHOWINPAYSLIP>No</SHOWINPAYSLIP>\n"
                        + "      <USEFORGRATUITY>No</USEFORGRATUITY>\n"
                        + "      <ISTDSPROJECTED>No</ISTDSPROJECTED>\n"
                        + "      <FORSERVICETAX>No</FORSERVICETAX>\n"
                        + "      <ISINPUTCREDIT>No</ISINPUTCREDIT>\n"
                        + "      <ISEXEMPTED>No</ISEXEMPTED>\n"
                        + "      <ISABATEMENTAPPLICABLE>No</ISABATEMENTAPPLICABLE>\n"
                        + "      <ISSTXPARTY>No</ISSTXPARTY>\n"
                        + "      <ISSTXNONREALIZEDTYPE>No</ISSTXNONREALIZEDTYPE>\n"
                        + "      <TDSDEDUCTEEISSPECIALRATE>No</TDSDEDUCTEEISSPECIALRATE>\n"
                        + "      <ISECHEQUESUPPORTED>No</ISECHEQUESUPPORTED>\n"
                        + "      <ISEDDSUPPORTED>No</ISEDDSUPPORTED>\n"
                        + "      <HASECHEQUEDELIVERYMODE>No</HASECHEQUEDELIVERYMODE>\n"
                        + "      <HASECHEQUEDELIVERYTO>No</HASECHEQUEDELIVERYTO>\n"
                        + "      <HASECHEQUEPRINTLOCATION>No</HASECHEQUEPRINTLOCATION>\n"
                        + "      <HASECHEQUEPAYABLELOCATION>No</HASECHEQUEPAYABLELOCATION>\n"
                        + "      <HASECHEQUEBANKLOCATION>No</HASECHEQUEBANKLOCATION>\n"
                        + "      <HASEDDDELIVERYMODE>No</HASEDDDELIVERYMODE>\n"
                        + "      <HASEDDDELIVERYTO>No</HASEDDDELIVERYTO>\n"
                        + "      <HASEDDPRINTLOCATION>No</HASEDDPRINTLOCATION>\n"
                        + "      <HASEDDPAYABLELOCATION>No</HASEDDPAYABLELOCATION>\n"
                        + "      <HASEDDBANKLOCATION>No</HASEDDBANKLOCATION>\n"
                        + "      <ISEBANKINGENABLED>No</ISEBANKINGENABLED>\n"
                        + "      <ISEXPORTFILEENCRYPTED>No</ISEXPORTFILEENCRYPTED>\n"
                        + "      <ISBATCHENABLED>No</ISBATCHENABLED>\n"
                        + "      <ISPRODUCTCODEBASED>No</ISPRODUCTCODEBASED>\n"
                        + "      <HASEDDCITY>No</HASEDDCITY>\n"
                        + "      <HASECHEQUECITY>No</HASECHEQUECITY>\n"
                        + "      <ISFILENAMEFORMATSUPPORTED>No</ISFILENAMEFORMATSUPPORTED>\n"
                        + "      <HASCLIENTCODE>No</HASCLIENTCODE>\n"
                        + "      <PAYINSISBATCHAPPLICABLE>No</PAYINSISBATCHAPPLICABLE>\n"
                        + "      <PAYINSISFILENUMAPP>No</PAYINSISFILENUMAPP>\n"
                        + "      <ISSALARYTRANSGROUPEDFORBRS>No</ISSALARYTRANSGROUPEDFORBRS>\n"
                        + "      <ISEBANKINGSUPPORTED>No</ISEBANKINGSUPPORTED>\n"
                        + "      <ISSCBUAE>No</ISSCBUAE>\n"
                        + "      <ISBANKSTATUSAPP>No</ISBANKSTATUSAPP>\n"
                        + "      <ISSALARYGROUPED>No</ISSALARYGROUPED>\n"
                        + "      <AUDITED>No</AUDITED>\n"
                        + "      <SORTPOSITION> 1000</SORTPOSITION>\n"
                        + "      <OPENINGBALANCE>" + (data.get(i).get("type").equalsIgnoreCase
                        ("1") ? new BigDecimal(data.get(i).get("amount").trim()).negate() :
                        new BigDecimal(data.get(i).get("amount").trim())).toPlainString() + "</OPENINGBALANCE>\n"
                        + "      <LBTREGNDETAILS.LIST>      </LBTREGNDETAILS.LIST>\n"
                        + "      <LANGUAGENAME.LIST>\n"
                        + "       <NAME.LIST TYPE=\"String\">\n"
                        + "        <NAME>" + escapeXml(data.get(i).get("name")) +
                        "</NAME>\n"
                        + "       </NAME.LIST>\n"
                        + "       <LANGUAGEID> 1033</LANGUAGEID>\n"
                        + "      </LANGUAGENAME.LIST>\n"
                        + "      <XBRLDETAIL.LIST>      </XBRLDETAIL.LIST>\n"
                        + "      <AUDITDETAILS.LIST>      </AUDITDETAILS.LIST>\n"
                        + "      <SCHVIDETAILS.LIST>      </SCHVIDETAILS.LIST>\n"
                        + "      <SLABPERIOD.LIST>      </SLABPERIOD.LIST>\n"
                        + "      <GRATUITYPERIOD.LIST>      </GRATUITYPERIOD.LIST>\n"
                        + "      <ADDITIONALCOMPUTATIONS.LIST>      </ADDITIONALCOMPUTATIONS.LIST>\n"
                        + "      <BANKALLOCATIONS.LIST>      </BANKALLOCATIONS.LIST>\n"
                        + "      <PAYMENTDETAILS.LIST>      </PAYMENTDETAILS.LIST>\n"
                        + "      <BANKEXPORTFORMATS.LIST>      </BANKEXPORTFORMATS.LIST>\n"
                        + "      <BILLALLOCATIONS.LIST>      </BILLALLOCATIONS.LIST>\n"
                        + "      <INTERESTCOLLECTION.LIST>      </INTERESTCOLLECTION.LIST>\n"
                        + "      <LEDGERCLOSINGVALUES.LIST>      </LEDGERCLOSINGVALUES.LIST>\n"
                        + "      <LEDGERAUDITCLASS.LIST>      </LEDGERAUDITCLASS.LIST>\n"
                        + "      <OLDAUDITENTRIES.LIST>      </OLDAUDITENTRIES.LIST>\n"
                        + "      <TDSEXEMPTIONRULES.LIST>      </TDSEXEMPTIONRULES.LIST>\n"
                        + "      <DEDUCTINSAMEVCHRULES.LIST>      </DEDUCTINSAMEVCHRULES.LIST>\n"
                        + "      <LOWERDEDUCTION.LIST>      </LOWERDEDUCTION.LIST>\n"
                        + "      <STXABATEMENTDETAILS.LIST>      </STXABATEMENTDETAILS.LIST>\n"
                        + "      <LEDMULTIADDRESSLIST.LIST>      </LEDMULTIADDRESSLIST.LIST>\n"
                        + "      <STXTAXDETAILS.LIST>      </STXTAXDETAILS.LIST>\n"
                        + "      <CHEQUERANGE.LIST>      </CHEQUERANGE.LIST>\n"
                        + "      <DEFAULTVCHCHEQUEDETAILS.LIST>" +
                        "      </DEFAULTVCHCHEQUEDETAILS.LIST>\n"
                        + "      <ACCOUNTAUDITENTRIES.LIST>      </ACCOUNTAUDITENTRIES.LIST>\n"
                        + "      <AUDITENTRIES.LIST>      </AUDITENTRIES.LIST>\n"
                        + "      <BRSIMPORTEDINFO.LIST>      </BRSIMPORTEDINFO.LIST>\n"
                        + "      <AUTOBRSCONFIGS.LIST>      </AUTOBRSCONFIGS.LIST>\n"
                        + "      <BANKURENTRIES.LIST>      </BANKURENTRIES.LIST>\n"
                        + "      <DEFAULTCHEQUEDETAILS.LIST>      </DEFAULTCHEQUEDETAILS.LIST>\n"
                        + "      <DEFAULTOPENINGCHEQUEDETAILS.LIST>" +
                        "      </DEFAULTOPENINGCHEQUEDETAILS.LIST>\n"
                        + "      <CANCELLEDPAYALLOCATIONS.LIST>      " +
                        "</CANCELLEDPAYALLOCATIONS.LIST>\n"
                        + "      <ECHEQUEPRINTLOCATION.LIST>      </ECHEQUEPRINTLOCATION.LIST>\n"
                        + "      <ECHEQUEPAYABLELOCATION.LIST>      " +
                        "</ECHEQUEPAYABLELOCATION.LIST>\n"
                        + "      <EDDPRINTLOCATION.LIST>      </EDDPRINTLOCATION.LIST>\n"
                        + "      <EDDPAYABLELOCATION.LIST>      </EDDPAYABLELOCATION.LIST>\n"
                        + "      <AVAILABLETRANSACTIONTYPES.LIST>      " +
                        "</AVAILABLETRANSACTIONTYPES.LIST>\n"
                        + "      <LEDPAYINSCONFIGS.LIST>      </LEDPAYINSCONFIGS.LIST>\n"
                        + "      <TYPECODEDETAILS.LIST>      </TYPECODEDETAILS.LIST>\n"
                        + "      <FIELDVALIDATIONDETAILS.LIST>      " +
                        "</FIELDVALIDATIONDETAILS.LIST>\n"
                        + "      <VOUCHERTYPEPRODUCTCODES.LIST>      " +
                        "</VOUCHERTYPEPRODUCTCODES.LIST>\n"
                        + "     </LEDGER>\n"
                        + "    </TALLYMESSAGE>\n";
            } else {
                // Stock ledgers get a shorter LEDGER element. PARENT is always the literal
                // Stock-in-hand, whatever the case of under_group; EXCISELEDGERCLASSIFICATION is
                // Default; there is no MAILINGNAME.LIST; and type and amount are never read. The
                // opening and closing values come from opening_amount and closing_amount instead,
                // each written only when non-empty.
                xml += "<TALLYMESSAGE xmlns:UDF=\"TallyUDF\">\n"
                        + "     <LEDGER NAME=\"" + escapeXml(data.get(i).get("name")) + "\" " +
                        "RESERVEDNAME=\"\">\n"
                        + "      <PARENT>Stock-in-hand</PARENT>\n"
                        + "      <TAXCLASSIFICATIONNAME/>\n"
                        + "      <TAXTYPE>Others</TAXTYPE>\n"
                        + "      <GSTTYPE/>\n"
                        + "      <SERVICECATEGORY/>\n"
                        + "      <EXCISELEDGERCLASSIFICATION>Default</EXCISELEDGERCLASSIFICATION>\n"
                        + "      <EXCISEDUTYTYPE/>\n"
                        + "      <EXCISENATUREOFPURCHASE/>\n"
                        + "      <LEDGERFBTCATEGORY/>\n"
                        + "      <ISBILLWISEON>No</ISBILLWISEON>\n"
                        + "      <ISCOSTCENTRESON>No</ISCOSTCENTRESON>\n"
                        + "      <ISINTERESTON>No</ISINTERESTON>\n"
                        + "      <ALLOWINMOBILE>No</ALLOWINMOBILE>\n"
                        + "      <ISCONDENSED>No</ISCONDENSED>\n"
                        + "      <AFFECTSSTOCK>No</AFFECTSSTOCK>\n"
                        + "      <FORPAYROLL>No</FORPAYROLL>\n"
                        + "      <INTERESTONBILLWISE>No</INTERESTONBILLWISE>\n"
                        + "      <OVERRIDEINTEREST>No</OVERRIDEINTEREST>\n"
                        + "      <OVERRIDEADVINTEREST>No</OVERRIDEADVINTEREST>\n"
                        + "      <USEFORVAT>No</USEFORVAT>\n"
                        + "      <IGNORETDSEXEMPT>No</IGNORETDSEXEMPT>\n"
                        + "      <ISTCSAPPLICABLE>No</ISTCSAPPLICABLE>\n"
                        + "      <ISTDSAPPLICABLE>No</ISTDSAPPLICABLE>\n"
                        + "      <ISFBTAPPLICABLE>No</ISFBTAPPLICABLE>\n"
                        + "      <ISGSTAPPLICABLE>No</ISGSTAPPLICABLE>\n"
                        + "      <ISEXCISEAPPLICABLE>No</ISEXCISEAPPLICABLE>\n"
                        + "      <SHOWINPAYSLIP>No</SHOWINPAYSLIP>\n"
                        + "      <USEFORGRATUITY>No</USEFORGRATUITY>\n"
                        + "      <FORSERVICETAX>No</FORSERVICETAX>\n"
                        + "      <ISINPUTCREDIT>No</ISINPUTCREDIT>\n"
                        + "      <ISEXEMPTED>No</ISEXEMPTED>\n"
                        + "      <ISABATEMENTAPPLICABLE>No</ISABATEMENTAPPLICABLE>\n"
                        + "      <TDSDEDUCTEEISSPECIALRATE>No</TDSDEDUCTEEISSPECIALRATE>\n"
                        + "      <AUDITED>No</AUDITED>\n"
                        + "      <SORTPOSITION> 1000</SORTPOSITION>\n";
                // OPENINGBALANCE is opening_amount as an exact decimal in plain notation, always
                // negated, so 500 becomes -500. The LANGUAGENAME.LIST sits inside the same block,
                // so a ledger with an empty opening_amount is written with neither. A null
                // opening_amount throws NullPointerException at isEmpty.
                if (!data.get(i).get("opening_amount").isEmpty()) {
                    // trim runs before parsing because BigDecimal rejects surrounding spaces, so "
                    // 12.50 " is written as -12.50, keeping its scale. The isEmpty test above
                    // checks the untrimmed text, so a value made only of spaces passes it and then
                    // throws NumberFormatException on the empty trimmed string.
                    xml += "      <OPENINGBALANCE>"
                            + new BigDecimal(data.get(i).get("opening_amount").trim()).negate().toPlainString() + "</OPENINGBALANCE>\n"
                            + "      <LANGUAGENAME.LIST>\n"
                            + "       <NAME.LIST TYPE=\"String\">\n"
                            + "        <NAME>" + escapeXml(data.get(i).get("name")) + "</NAME>\n"
                            + "       </NAME.LIST>\n"
                            + "       <LANGUAGEID> 1033</LANGUAGEID>\n"
                            + "      </LANGUAGENAME.LIST>\n";
                }
                // closing_amount is parsed as a double, not a BigDecimal, and multiplied by -1, so
                // Double.toString decides the text: 500 becomes -500.0, 12.5 becomes -12.5, and a
                // magnitude of ten million or more is written in exponent form, so 25000000
                // becomes -2.5E7. parseDouble ignores surrounding spaces by itself. An empty value
                // skips the whole LEDGERCLOSINGVALUES.LIST, date included, and a null value throws
                // NullPointerException at isEmpty.
                if (!data.get(i).get("closing_amount").isEmpty()) {
                    // closing_date is passed to Utils.formatDate together with the patterns
                    // yyyy-MM-dd and yyyyMMdd, and whatever that returns is placed in DATE. The
                    // date is read only when closing_amount is non-empty.
                    xml += "      <LEDGERCLOSINGVALUES.LIST>\n"
                            + "       <DATE>" + Utils.formatDate(data.get(i).get("closing_date"),
                            "yyyy-MM-dd", "yyyyMMdd") + "</DATE>\n"
                            + "       <AMOUNT>" + (Double.parseDouble(data.get(i).get
                            ("closing_amount")) * -1) + "</AMOUNT>\n"
                            + "      </LEDGERCLOSINGVALUES.LIST>\n";
                }
                // Every stock ledger ends with the same audit and deduction lists and closes its
                // LEDGER and TALLYMESSAGE, whether or not the optional parts above were written.
                // Like the custom groups, it ends without a newline.
                xml += "      <LEDGERAUDITCLASS.LIST>\n"
                        + "       <LEDAUDITPERIOD.LIST>       </LEDAUDITPERIOD.LIST>\n"
                        + "      </LEDGERAUDITCLASS.LIST>\n"
                        + "      <AUDITENTRIES.LIST>      </AUDITENTRIES.LIST>\n"
                        + "      <TDSEXEMPTIONRULES.LIST>      </TDSEXEMPTIONRULES.LIST>\n"
                        + "      <DEDUCTINSAMEVCHRULES.LIST>      </DEDUCTINSAMEVCHRULES.LIST>\n"
                        + "      <LOWERDEDUCTION.LIST>\n"
                        + "       <LOWERDEDUCTIONDETAILS.LIST>       </LOWERDEDUCTIONDETAILS.LIST>\n"
                        + "      </LOWERDEDUCTION.LIST>\n"
                        + "     </LEDGER>\n"
                        + "    </TALLYMESSAGE>";
            }

        }
        // Closes the four elements the fixed block opened, REQUESTDATA, IMPORTDATA, BODY and
        // ENVELOPE, in reverse order. It must be appended last, after all groups and ledgers.
        xml += "   </REQUESTDATA>\n  </IMPORTDATA>\n </BODY>\n</ENVELOPE>\n";
        // writeStringToFile without a charset argument encodes with the platform default charset
        // and replaces any existing content. A failure is printed to the log and reported below.
        String message = "XML File stored at: " + xmlFile.getPath();
        try {
            FileUtils.writeStringToFile(xmlFile, xml);
        } catch (Exception e) {
            e.printStackTrace();
            // Replaces the success text so the dialog below reports the failure instead. The
            // generated text is not kept anywhere else, so it is lost along with the failed write.
            message = "XML File could not be stored at: " + xmlFile.getPath();
        }

        // Reached after both the successful and the failed write, showing whichever message was
        // chosen above. The dialog closes on Ok and changes nothing else.
        final MaterialDialog dialog = new MaterialDialog(AccountMasters.this);
        dialog.setMessage(message);
        dialog.setPositiveButton("Ok", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Attaches every listener: add button, options menu, row click, row long-click and search
     * text. Each listener reads data, temp and adapter only when it fires. They therefore see the
     * lists as they are at that moment, including lists replaced later by sorting, searching or
     * onResume.
     */
    private void bindWidgetEvent() {
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts CreateLedger with no extras. A ledger saved there shows up when this
                // screen comes back, because onResume reloads from the database.
                startActivity(new Intent(AccountMasters.this, CreateLedger.class));
            }
        });
        ivOptionsMenuAccountMaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new PopupMenu is built and inflated from account_master_menu on every tap and
                // anchored to the options icon, so no menu state carries over between taps.
                PopupMenu popupMenu = new PopupMenu(AccountMasters.this,
                        ivOptionsMenuAccountMaster);
                popupMenu.inflate(R.menu.account_master_menu);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            // Both sort entries replace data with the list that
                            // getAllMastersSortByLedgerName or getAllMastersSortByLedgerGroup
                            // returns, and show it regardless of any search text still in the box.
                            // temp is not reassigned, so the next change of the search text
                            // filters the list temp held before, not the sorted one.
                            case R.id.sortByLedgerName:
                                data = new DBHandler(AccountMasters.this).
                                        getAllMastersSortByLedgerName();
                                adapter.updateResult(data);
                                break;
                            case R.id.sortByLedgerGroup:
                                data = new DBHandler(AccountMasters.this).
                                        getAllMastersSortByLedgerGroup();
                                adapter.updateResult(data);
                                break;
                            case R.id.exportAsXML:
                                // lic_type falls back to Demo when it is absent. The export runs
                                // only when the stored value equals active, ignoring case; any
                                // other value shows the information dialog instead.
                                if (preferences.getString("lic_type",
                                        "Demo").equalsIgnoreCase("active")) {
                                    // Runs on the main thread inside the menu callback, so the
                                    // whole text is built and written before the menu click
                                    // returns. An exception thrown while building it propagates
                                    // out of onMenuItemClick.
                                    generateXML();
                                } else {
                                    showLicenseExpireyDialog();
                                }
                                break;
                            // Any other menu id does nothing, but the return below still reports
                            // the click as handled.
                            default:
                                break;
                        }
                        return true;
                    }
                });
                popupMenu.show();

            }
        });
        // position is the ListView index, which matches data because data holds the rows on
        // screen. While a search is active, data is the filtered list, so the click opens the
        // ledger under the finger, not the one at that index in the full list. Example: with names
        // Bank, Cash and Capital and search text ca, the screen shows Cash and Capital, and
        // position 1 opens Capital.
        lstAccountMastersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, String> selectedData = data.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable(SELECTED_COMPANY_DATA, selectedData);
                Intent intent = new Intent(AccountMasters.this, EditLedger.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Default long-press handler. In is_acc mode onCreate installs a copy of the same logic in
        // its place, so a change made to one copy leaves the other mode behaving as before.
        lstAccountMastersList.setOnItemLongClickListener(new AdapterView
                .OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, final View view, final int
                    position, long id) {
                // Each long press builds a new chooser list and a new Dialog; nothing is reused
                // between presses.
                ListView lstDelete = new ListView(AccountMasters.this);
                final Dialog dialog = new Dialog(AccountMasters.this);
                lstDelete.setAdapter(new ArrayAdapter(AccountMasters.this, android.R.layout
                        .simple_list_item_1, getResources().getStringArray(R.array
                        .delete_options)));
                lstDelete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> parent, View view, final int
                            postions, long id) {
                        // postions is the tapped chooser entry. position, fixed at the long press,
                        // is the ledger row and is read again only when Yes is pressed.
                        if (postions == 0) {
                            if (!(new DBHandler(AccountMasters.this).checkTransections
                                    (data.get(position).get("name")))) {
                                final MaterialDialog dialog1 = new MaterialDialog(AccountMasters.this);
                                dialog1.setMessage("Are you sure to delete \n" + data.get(position).get("name") + "?");
                                dialog1.setPositiveButton("Yes", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        new DBHandler(AccountMasters.this).deleteLedger
                                                (Integer.parseInt(data.get(position).get("ledger_id")));
                                        // temp != data compares identities. After onResume or a
                                        // cleared search they are the same list, and the map must
                                        // leave it only once, through the index removal below.
                                        // During a search, or after a sort, they are different
                                        // lists and the map leaves each one separately.
                                        if (temp != data) temp.remove(data.get(position));
                                        data.remove(position);
                                        adapter.updateResult(data);
                                        dialog1.dismiss();
                                    }
                                });
                                dialog1.setNegativeButton("No", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog1.dismiss();
                                    }
                                });
                                dialog1.show();
                            } else {
                                final MaterialDialog wDialog = new MaterialDialog
                                        (AccountMasters.this);
                                wDialog.setTitle("Error");
                                wDialog.setMessage("You can't delete any ledger that " +
                                        "contains transaction,Please remove old transection " +
                                        "and try again.");
                                wDialog.setPositiveButton("Ok", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        wDialog.dismiss();
                                    }
                                });
                                wDialog.show();
                            }
                            // Closes the chooser right after the next dialog opens, so pressing No
                            // in the confirmation returns to the ledger list rather than to the
                            // chooser.
                            dialog.dismiss();
                        } else {
                            final MaterialDialog informDialog = new MaterialDialog(AccountMasters.this);
                            informDialog.setMessage("All Ledgers without transaction will be deleted. \n Do you want to continue?");
                            informDialog.setPositiveButton("Yes", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // As in the onCreate copy, this walks only the visible rows
                                    // and decrements i after each removal. If every row is free of
                                    // transactions, index 0 is removed data.size() times and the
                                    // list ends empty.
                                    for (int i = 0; i < data.size(); i++) {
                                        if (!(new DBHandler(AccountMasters.this).checkTransections
                                                (data.get(i).get("name")))) {
                                            new DBHandler(AccountMasters.this).deleteLedger
                                                    (Integer.parseInt(data.get(i).get("ledger_id")));
                                            data.remove(i);
                                            // stay on the same index, the next item has shifted into it
                                            i--;
                                        }
                                    }
                                    adapter.updateResult(data);
                                    final MaterialDialog wDialog = new MaterialDialog
                                            (AccountMasters.this);
                                    wDialog.setTitle("Information");
                                    wDialog.setMessage("Ledgers without any transactions are deleted.");
                                    wDialog.setPositiveButton("Ok", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            wDialog.dismiss();
                                        }
                                    });
                                    wDialog.show();
                                    dialog.dismiss();
                                }
                            });
                            informDialog.setNegativeButton("No", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    informDialog.dismiss();
                                }
                            });
                            informDialog.show();
                        }
                    }
                });
                dialog.setContentView(lstDelete);
                dialog.setTitle("Please select one of the option");
                // Shown only after its content and title are set. The return below consumes the
                // press, as in the onCreate copy.
                dialog.show();
                return true;
            }
        });
        // Filters on every text change. Only onTextChanged does any work; beforeTextChanged and
        // afterTextChanged are empty. The text is read back from edtSearch rather than from s, and
        // both hold the new content at this point.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchResults = new ArrayList<>();
                String textlength = edtSearch.getText().toString();
                int textLength = textlength.length();
                // Case-insensitive substring match on name. With temp names Bank, Cash and
                // Capital, the text CA keeps Cash and Capital, in their temp order. A row whose
                // name is null throws NullPointerException at toLowerCase.
                for (int i = 0; i < temp.size(); i++) {
                    String playerName = (String) temp.get(i).get("name");
                    if (playerName.toLowerCase().contains(textlength.toLowerCase())) {
                        searchResults.add(temp.get(i));
                    }
                }
                adapter.updateResult(AccountMasters.this.searchResults);
                // From here on, clicks and deletes index the filtered list, which is exactly what
                // the adapter was just given.
                data = searchResults;

                // Empty text matches every name, so searchResults then holds all of temp in order
                // and has already been shown. data is pointed back at temp itself, so a later
                // single delete sees temp == data and removes the row only once.
                if (textLength == 0) {
                    adapter.updateResult(data);
                    data = temp;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * First load from the database. The list that DBHandler.getAllMasters returns becomes both
     * data and the adapter's list, and onCreate then makes temp the same list. The company name
     * shown is the static Constants.companyName, which generateXML also uses as the folder name.
     */
    private void initialization() {
        data = new DBHandler(this).getAllMasters();
        adapter = new AccountMastersAdapter(data, this);
        lstAccountMastersList.setAdapter(adapter);
        tvCompanyName.setText(Constants.companyName);
    }

    /**
     * Looks up every view in the inflated layout and casts it to the declared type; an id bound to
     * a different view type throws ClassCastException here. A missing id yields null, and the
     * first call on that field, such as setAdapter in initialization, throws NullPointerException.
     */
    private void setWidgetReference() {
        lstAccountMastersList = (ListView) findViewById(R.id.lstAccountMaster);
        tvCompanyName = (TextView) findViewById(R.id.tvCompanyNameAccountMaster);
        btnAdd = (Button) findViewById(R.id.btnAddAccountMaster);
        edtSearch = (EditText) findViewById(R.id.edtSearchMaster);
        tvAccountMaster = (TextView) findViewById(R.id.tvAccountMaster);
        llBottom = (LinearLayout) findViewById(R.id.linearLayout6);
        ivOptionsMenuAccountMaster = (ImageView) findViewById(R.id.ivOptionsMenuAccountMaster);
        tvSerialNumber = (TextView) findViewById(R.id.tvSerialNumberAccountMaster);
    }

    /**
     * Reloads on every resume, including the first one right after onCreate, so returning from
     * CreateLedger or EditLedger shows their changes, also to the search. Text still in the search
     * box is not applied again until it changes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // After a normal onCreate this check always passes. Both data and temp become the freshly
        // loaded list, so temp == data again, and any earlier sort or filter on screen gives way
        // to the order getAllMasters returns.
        if (lstAccountMastersList != null) {
            data = new DBHandler(AccountMasters.this).getAllMasters();
            temp = data;
            adapter.updateResult(data);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared only if this activity is still the registered one. If a newer instance has
        // already run onCreate, destroying the older one must not null out the reference to the
        // newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
