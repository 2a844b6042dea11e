/*
 * Lists companies as buttons, and tapping one makes it the current company for the rest of the
 * app. A company whose "security" flag is "1" first asks for a password in a dialog; any other
 * company is selected at once. Selecting writes the company name and a date range into static
 * `Constants` fields, creates the company's folder if it is missing, and then starts
 * `OptionsActivity`. Either a `DBHandler` default or that company's stored start and finish dates
 * supply the date range.
 */
package com.elrotix.satellite.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elrotix.satellite.OptionsActivity;
import com.elrotix.satellite.R;
import com.elrotix.satellite.db.DBHandler;
import com.elrotix.satellite.utils.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * List view adapter class for displaying company names.
 */

public class CompanyListAdapter extends BaseAdapter {
	/**
	 * Each map describes one company and is read for "copany_name", "security" and, for secured
	 * companies, "password".
	 */
	ArrayList<HashMap<String, String>> data;
	LayoutInflater inflater;
	Context mContext;

	class Holder {
		Button btnCompany;
	}

	public CompanyListAdapter(Context context,
			ArrayList<HashMap<String, String>> data) {
		mContext = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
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
		Holder holder;
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.complist_row_layout_even,
					parent, false);

			holder = new Holder();
			holder.btnCompany = (Button) convertView
					.findViewById(R.id.btnCompanyName);
			convertView.setTag(holder);
		}

		else {
			// view already defined get the widget reference again
			holder = (Holder) convertView.getTag();
		}
		// Listeners are reattached on every bind, so a recycled button always acts on the company
		// at its current position.
		holder.btnCompany.setText(data.get(position).get("copany_name"));

		holder.btnCompany.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each map needs a non-null "security" value, because `equalsIgnoreCase` is called
				// on it directly.
				if (data.get(position).get("security")
						.equalsIgnoreCase("1")) {
					final EditText edt = new EditText(mContext);
					edt.setHint("Password");
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							mContext);
					alertDialog.setView(edt);
					alertDialog.setTitle("Password");
					alertDialog.setMessage("Please enter password for " + data.get(position).get("copany_name"));
					alertDialog.setPositiveButton("YES",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									// The typed text must equal the stored "password" string
									// exactly. A mismatch shows only a toast and leaves the
									// current company and date range unchanged.
									if (edt.getText().toString()
											.equals(data.get(position).get("password"))) {

										Constants.companyName = data.get(
												position).get("copany_name");
										File file = new File(
												Constants.TOMPA_LOCATION + "/"
														+ Constants.companyName);
										if (!file.exists()) {
											file.mkdirs();
										}
										// The default range starts at the books' beginning date
										// from the database and ends on 31 March of the next year,
										// so a current year Y gives the finish string
										// "(Y+1)-03-31".
										Constants.dateRangeStart = new DBHandler(mContext).getBooksBeginingDate();
										Constants.dateRangeFinish = (Calendar.getInstance().get(Calendar.YEAR) + 1) + "-03-31";
										// A stored range for this company replaces both defaults.
										if (new DBHandler(mContext).isDaterangeAvailable(Constants.companyName)) {
											Constants.dateRangeStart = new DBHandler(mContext).getStartingDate(Constants.companyName);
											Constants.dateRangeFinish = new DBHandler(mContext).getFinishDate(Constants.companyName);
										}

										mContext.startActivity(new Intent(
												mContext,
												OptionsActivity.class));
									}
								else{
									Toast.makeText(mContext, "Sorry you are not authenticated", Toast.LENGTH_SHORT).show();
											}

								}
							});
					alertDialog.setNegativeButton("NO",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});
					alertDialog.show();
				}

				else {
					// This is the path for companies without a password; it does the same folder
					// creation and date setup as the password path.
					Constants.companyName = data.get(position).get(
							"copany_name");
					File file = new File(Constants.TOMPA_LOCATION + "/"
							+ Constants.companyName);
					if (!file.exists()) {
						file.mkdirs();
					}

					Constants.dateRangeStart = new DBHandler(mContext)
							.getBooksBeginingDate();
					Constants.dateRangeFinish = (Calendar.getInstance().get(Calendar.YEAR) + 1) + "-03-31";

					if (!new DBHandler(mContext)
							.isDaterangeAvailable(Constants.companyName)) {
						Constants.dateRangeStart = new DBHandler(mContext)
								.getBooksBeginingDate();
					} else {
						// Stored dates are read only when the "date_range" table exists; otherwise
						// the defaults set just above remain in place.
						if (new DBHandler(mContext).isTableExist("date_range")) {
							Constants.dateRangeStart = new DBHandler(mContext)
									.getStartingDate(Constants.companyName);
							Constants.dateRangeFinish = new DBHandler(mContext)
									.getFinishDate(Constants.companyName);
						}
					}

					// The activity is started only after the company name and both range fields
					// have been assigned.
					mContext.startActivity(new Intent(mContext,
							OptionsActivity.class));
				}

			} // onclick
		});
		return convertView;
	}

}
