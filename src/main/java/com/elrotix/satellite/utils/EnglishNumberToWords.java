package com.elrotix.satellite.utils;

/**
 * Spells a whole number in English words, for the amount line on printed invoices.
 */
public class EnglishNumberToWords {
	private static final String[] UNITS = { "", "one", "two", "three", "four", "five", "six",
			"seven", "eight", "nine", "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen",
			"sixteen", "seventeen", "eighteen", "nineteen" };
	private static final String[] TENS = { "", "", "twenty", "thirty", "forty", "fifty", "sixty",
			"seventy", "eighty", "ninety" };
	private static final String[] SCALES = { "", " thousand", " million", " billion" };

	/**
	 * For example 1235 gives "one thousand two hundred thirty five", 0 gives "zero" and -7 gives
	 * "minus seven".
	 */
	public static String convert(int number) {
		if (number == 0) {
			return "zero";
		}
		// long, so that negating Integer.MIN_VALUE does not overflow
		long rest = Math.abs((long) number);
		String words = "";
		for (int scale = 0; rest > 0; scale++, rest /= 1000) {
			int chunk = (int) (rest % 1000);
			if (chunk != 0) {
				words = belowThousand(chunk) + SCALES[scale] + (words.isEmpty() ? "" : " " + words);
			}
		}
		return number < 0 ? "minus " + words : words;
	}

	private static String belowThousand(int number) {
		String words = "";
		if (number >= 100) {
			words = UNITS[number / 100] + " hundred";
			number %= 100;
			if (number > 0) {
				words += " ";
			}
		}
		if (number >= 20) {
			words += TENS[number / 10];
			number %= 10;
			if (number > 0) {
				words += " ";
			}
		}
		return words + UNITS[number];
	}
}
