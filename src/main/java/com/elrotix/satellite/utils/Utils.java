package com.elrotix.satellite.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.libs.materialdialogs.MaterialDialog;

import jxl.write.WritableWorkbook;

/**
 * Static helpers shared by the screens: date and money formatting, form checks, the search
 * dialog, the date dialog, list row access, preferences, device account, dialer, store page and
 * thread policy.
 */
public class Utils {
	/** The policy saved by setPermissiveThreadPolicy, per thread because StrictMode's is. */
	private static final ThreadLocal<StrictMode.ThreadPolicy> savedPolicy = new ThreadLocal<StrictMode.ThreadPolicy>();

	/** Written by BalanceSheetPartTwo; nothing reads it. */
	private static boolean left;

	/**
	 * Re-formats a date from one SimpleDateFormat pattern to another, for example "01/04/2024"
	 * from "dd/MM/yyyy" to "yyyy-MM-dd" gives "2024-04-01". Returns "" when the date is null or
	 * does not parse.
	 */
	public static String formatDate(String date, String from, String to) {
		try {
			return new SimpleDateFormat(to, Locale.US)
					.format(new SimpleDateFormat(from, Locale.US).parse(date));
		} catch (ParseException | NullPointerException e) {
			return "";
		}
	}

	/**
	 * Two decimals, no grouping, "-" for negatives: 300 gives "300.00", -12.5 gives "-12.50".
	 */
	public static String formatMoney(double amount) {
		return String.format(Locale.US, "%.2f", amount);
	}

	/**
	 * Turns text shown by formatMoney back into a number string for Double.parseDouble. As
	 * formatMoney adds no grouping, only surrounding whitespace is removed.
	 */
	public static String formatMoneyToAmount(String shown) {
		return shown.trim();
	}

	/**
	 * True when the field is empty or blank; the message is then set as the field's error.
	 */
	public static boolean isEmptyEditText(EditText field, String message) {
		if (field.getText().toString().trim().isEmpty()) {
			field.setError(message);
			return true;
		}
		field.setError(null);
		return false;
	}

	/**
	 * Shows the adapter's strings in a list under a search field. Typing filters the list; tapping
	 * an entry writes it into target with setText and closes the dialog.
	 */
	public static void showSearcDialog(final ArrayAdapter<String> items, final EditText target,
			Context host) {
		LinearLayout layout = new LinearLayout(host);
		layout.setOrientation(LinearLayout.VERTICAL);

		EditText edtSearch = new EditText(host);
		edtSearch.setHint("Search");
		edtSearch.setSingleLine(true);
		layout.addView(edtSearch);

		ListView list = new ListView(host);
		list.setAdapter(items);
		layout.addView(list);

		final MaterialDialog dialog = new MaterialDialog(host);
		dialog.setContentView(layout);

		edtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				items.getFilter().filter(s);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				target.setText(items.getItem(position));
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * The row view for a position: the on-screen child when visible, otherwise a fresh view from
	 * the adapter.
	 */
	public static View getViewByPosition(int position, ListView list) {
		int first = list.getFirstVisiblePosition();
		int last = first + list.getChildCount() - 1;
		if (position < first || position > last) {
			return list.getAdapter().getView(position, null, list);
		}
		return list.getChildAt(position - first);
	}

	/**
	 * Closes a workbook that an export left open after a failure. A null workbook or an error
	 * while closing is ignored.
	 */
	public static void closeQuietly(WritableWorkbook workbook) {
		if (workbook == null)
			return;
		try {
			workbook.close();
		} catch (Exception ignored) {
		}
	}

	/**
	 * The app's default SharedPreferences.
	 */
	public static SharedPreferences getSharedPreference(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * The address of the first Google account on the device, or "" when there is none.
	 */
	public static String getEmail(Context context) {
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
		return accounts.length > 0 ? accounts[0].name : "";
	}

	/**
	 * Opens the dialer with the number filled in; the user places the call.
	 */
	public static void dialNumber(String number, Context context) {
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	/**
	 * Opens this app's page in the store.
	 */
	public static void rateThisApp(Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + context.getPackageName())));
	}

	/**
	 * Saves the current thread's StrictMode policy and permits everything until
	 * resetThreadPolicy is called on the same thread.
	 */
	public static void setPermissiveThreadPolicy() {
		savedPolicy.set(StrictMode.getThreadPolicy());
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
	}

	/**
	 * Restores the policy saved by setPermissiveThreadPolicy on this thread.
	 */
	public static void resetThreadPolicy() {
		StrictMode.setThreadPolicy(savedPolicy.get());
		savedPolicy.remove();
	}

	public static void setLeft(boolean isLeft) {
		left = isLeft;
	}

	/**
	 * Shows a date picker, starting at the field's dd/MM/yyyy date or today, and writes the
	 * chosen date into the field as dd/MM/yyyy.
	 */
	public static void openDateDialog(final EditText field, Context context) {
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new SimpleDateFormat("dd/MM/yyyy", Locale.US)
					.parse(field.getText().toString()));
		} catch (ParseException e) {
			// not a date yet, so the picker starts at today
		}
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				field.setText(String.format(Locale.US, "%02d/%02d/%04d", dayOfMonth, month + 1,
						year));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH)).show();
	}
}
