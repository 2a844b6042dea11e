package com.elrotix.satellite.utils;

import android.os.Environment;

/**
 * Application-wide state shared through static fields: the app folder on external storage, the
 * open company, the report period and the licence flags.
 */
public class Constants {
	/** The app folder, one level under external storage, with no trailing slash. */
	public static final String TOMPA_LOCATION;

	static {
		TOMPA_LOCATION = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tompa";
	}

	/** Key in the "user_details_elrotix" preferences, set when the user chooses to renew. */
	public static final String IS_RENEW = "is_renew";

	/** The currently opened company. */
	public static String companyName;

	/** Start and end of the report period, both yyyy-MM-dd. */
	public static String dateRangeStart;
	public static String dateRangeFinish;

	/** Licence expired. */
	public static boolean isExpired = false;

	/** Limited-licence voucher flags: the company has at least 100, 200 or 500 vouchers. */
	public static boolean is100VCH = false;
	public static boolean is200VCH = false;
	public static boolean is500VCH = false;
}
