/*
 * Pins the behaviour of the utility helpers: date reformatting, money formatting and parsing back,
 * required-field errors on an EditText, the two-decimal input filter, and spelling numbers in
 * words. The tests that need an EditText get it from the Robolectric application context.
 */
package com.elrotix.satellite.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void formatDateConvertsAndNeverThrows() {
		assertEquals("2024-04-01", Utils.formatDate("01/04/2024", "dd/MM/yyyy", "yyyy-MM-dd"));
		// Empty and null input both give "" rather than throwing.
		assertEquals("", Utils.formatDate("", "yyyy-MM-dd", "dd/MM/yyyy"));
		assertEquals("", Utils.formatDate(null, "yyyy-MM-dd", "dd/MM/yyyy"));
	}

	@Test
	public void formatMoneyToAmountInvertsFormatMoney() {
		// The round trip covers a negative value, zero and an eight-digit value, and must match
		// within 0.001.
		for (float amount : new float[]{300f, -1234.5f, 0f, 12345678.25f}) {
			String shown = Utils.formatMoney(amount);
			assertEquals(amount, Double.parseDouble(Utils.formatMoneyToAmount(shown)), 0.001);
		}
		assertEquals("300.00", Utils.formatMoney(300));
		// A plain "0.0", not made by formatMoney, still parses to zero.
		assertEquals(0.0, Double.parseDouble(Utils.formatMoneyToAmount("0.0")), 0);
	}

	@Test
	public void emptyFieldIsReportedWithItsMessage() {
		EditText field = new EditText(RuntimeEnvironment.getApplication());
		assertTrue(Utils.isEmptyEditText(field, "Enter name"));
		// The message passed in ends up as the field's error.
		assertEquals("Enter name", field.getError().toString());
		field.setText("Shop");
		assertFalse(Utils.isEmptyEditText(field, "Enter name"));
	}

	@Test
	public void decimalFilterLimitsTypingButKeepsTextSetInCode() {
		EditText field = new EditText(RuntimeEnvironment.getApplication());
		field.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2)});
		// Text set in code is kept even though it has an exponent and a sign.
		field.setText("-1.0E7");
		assertEquals("-1.0E7", field.getText().toString());
		field.setText("12.5");
		field.getText().append("5");
		// Typing "5" after "12.5" is accepted and gives "12.55", which already has two decimals,
		// so this "9" is rejected.
		field.getText().append("9");
		assertEquals("12.55", field.getText().toString());
	}

	@Test
	public void amountsAreSpelledInWords() {
		// 1235 gives lowercase words separated by spaces, with no "and" and no hyphens.
		assertEquals("one thousand two hundred thirty five", EnglishNumberToWords.convert(1235));
		assertEquals("zero", EnglishNumberToWords.convert(0));
	}
}
