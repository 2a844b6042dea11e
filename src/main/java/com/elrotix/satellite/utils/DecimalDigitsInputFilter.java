package com.elrotix.satellite.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter that stops the user from typing more than a given number of digits after the
 * decimal point. There is no limit on the integer part.
 */
public class DecimalDigitsInputFilter implements InputFilter {
	private int digits;

	public DecimalDigitsInputFilter(int digits) {
		this.digits = digits;
	}

	/**
	 * Rejects an edit only when it raises the count of digits after the point above the limit.
	 * setText passes its whole text against an empty dest, so text set in code (negative values,
	 * Float.toString output such as 3.3000002 or 1.0E7) always passes, and deleting never fails.
	 */
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
			int dstart, int dend) {
		if (dest.length() == 0) {
			return null;
		}
		String before = dest.toString();
		String after = before.substring(0, dstart) + source.subSequence(start, end)
				+ before.substring(dend);
		int count = decimalCount(after);
		if (count > digits && count > decimalCount(before)) {
			return dest.subSequence(dstart, dend);
		}
		return null;
	}

	private static int decimalCount(String text) {
		int point = text.indexOf('.');
		if (point < 0) {
			return 0;
		}
		int count = 0;
		for (int i = point + 1; i < text.length() && Character.isDigit(text.charAt(i)); i++) {
			count++;
		}
		return count;
	}
}
