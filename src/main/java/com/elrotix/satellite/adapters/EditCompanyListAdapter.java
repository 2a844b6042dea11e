/*
 * Lists companies as one button per row, each labelled from the row's "copany_name" field. Tapping
 * a button opens CompanyEdit with that row's map in the bundle under "CompanyEdit". When the row's
 * "security" value is "1", a password dialog comes before that step, and only an exact match
 * against the row's "password" field lets it through.
 */
package com.elrotix.satellite.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elrotix.satellite.CompanyEdit;
import com.elrotix.satellite.R;

import java.util.ArrayList;
import java.util.HashMap;

public class EditCompanyListAdapter extends BaseAdapter {

    LayoutInflater inflater;
    Context mContext;
    /**
     * Held by reference, and each click reads its row from this list at the moment of the tap.
     */
    ArrayList<HashMap<String, String>> data;

    public EditCompanyListAdapter(Context context, ArrayList<HashMap<String, String>> data) {
        this.mContext = context;
        this.data = data;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        Holder holder = null;
        // The layout inflation and Button lookup happen only for fresh views, while recycled rows
        // reuse the Holder stored in their tag.
        if (view == null) {
            view = inflater.inflate(R.layout.complist_row_layout_even, parent,
                    false);
            holder = new Holder();
            holder.btnCompany = (Button) view.findViewById(R.id.btnCompanyName);

            view.setTag(holder);

        } else {
            holder = (Holder) view.getTag();
        }

        holder.btnCompany.setText(data.get(position).get("copany_name"));
        // The listener is replaced on every bind, so a recycled button opens the company now at
        // this position rather than the one it showed before.
        holder.btnCompany.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the string "1" triggers the prompt, and any other value, such as "0", goes
                // straight to the editor. A row without a "security" key throws here.
                if (data.get(position).get("security")
                        .equalsIgnoreCase("1")) {

                    final EditText edt = new EditText(mContext);
                    edt.setHint("Password");
                    // Combining TYPE_CLASS_TEXT with the password variation masks the typed
                    // characters.
                    edt.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    android.app.AlertDialog.Builder ad = new AlertDialog.Builder(
                            mContext);
                    ad.setView(edt);
                    ad.setTitle("Password");
                    ad.setMessage("Please enter password for " + data.get(position).get("copany_name"));
                    ad.setPositiveButton("YES", new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                            // The comparison is exact and case-sensitive, so typing "Abc" against
                            // a stored "abc" fails and shows the toast instead of opening the
                            // editor.
                            if (edt.getText()
                                    .toString()
                                    .equals(data.get(position)
                                            .get("password"))) {

                                Intent intent = new Intent(
                                        mContext,
                                        CompanyEdit.class);

                                Bundle b = new Bundle();
                                b.putSerializable("CompanyEdit",
                                        data.get(position));

                                intent.putExtras(b);
                                mContext.startActivity(intent);

                            } else {

                                Toast.makeText(
                                        mContext,
                                        "Sorry you are not authenticated",
                                        Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                    // Cancelling only closes the dialog, and nothing is opened.
                    ad.setNegativeButton("NO", new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();

                        }
                    });
                    ad.show();

                } else {
                    // Rows without security go straight to CompanyEdit with the same bundle key as
                    // the password path.
                    Intent intent = new Intent(mContext, CompanyEdit.class);
                    Bundle b = new Bundle();
                    b.putSerializable("CompanyEdit", data.get(position));
                    intent.putExtras(b);
                    mContext.startActivity(intent);
                }

            }
        });
        return view;
    }

    class Holder {
        Button btnCompany;
    }

}
