/*
 * Checks Validation's field rules on EditTexts made on a bare activity: letters only, length
 * limits, required text and repeated words. errorAfter runs one check chosen by number and returns
 * the error text left on the field, or null if there is none.
 */
package com.util;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ws.letras.R;

@RunWith(RobolectricTestRunner.class)
public class ValidationTest {
	Activity activity = Robolectric.buildActivity(Activity.class).get();
	Validation validation = new Validation(activity);

	private EditText field(String text) {
		EditText field = new EditText(activity);
		field.setText(text);
		return field;
	}

	/**
	 * Checks 0 to 2 are read only through the error they set. For check 3 the returned boolean
	 * must also agree with the absence of an error.
	 */
	private String errorAfter(String text, int check) {
		EditText field = field(text);
		if (check == 0) validation.hasSpecialChar(field);
		if (check == 1) validation.hasCorrectSize(field);
		if (check == 2) validation.hasPlayerCorrectSize(field);
		if (check == 3) assertEquals(validation.hasText(field), field.getError() == null);
		return field.getError() == null ? null : field.getError().toString();
	}

	@Test
	public void lettersOnlyLengthWithinLimitsTextRequiredAndNamesUpTo12() {
		assertNull(errorAfter("Ñandú", 0));
		assertEquals(activity.getString(R.string.val_special_char), errorAfter("sol1", 0));
		assertNotNull(errorAfter("so l", 0));

		// An empty field passes the size check. Otherwise 3 to 14 letters are allowed: 2 letters
		// fail, 14 pass and 15 fail.
		assertNull(errorAfter("", 1));
		assertNull(errorAfter("sol", 1));
		assertNull(errorAfter("abcdefghijklmn", 1));
		assertEquals(activity.getString(R.string.val_size, 3, 14), errorAfter("so", 1));
		assertNotNull(errorAfter("abcdefghijklmno", 1));

		// Player names may have up to 12 letters, so 13 fail.
		assertNull(errorAfter("abcdefghijkl", 2));
		assertEquals(activity.getString(R.string.val_player_size, 12), errorAfter("abcdefghijklm", 2));

		assertNull(errorAfter("x", 3));
		// A field of spaces only counts as having no text.
		assertEquals(activity.getString(R.string.val_required), errorAfter("  ", 3));

		EditText field = field("sol1");
		validation.hasSpecialChar(field);
		// resetVal clears the error that the failed check left.
		validation.resetVal(field);
		assertNull(field.getError());
	}

	@Test
	public void aWordRepeatsIgnoringCaseButEmptyFieldsDoNot() {
		// "sol" and "SOL" match regardless of case. The two empty fields are not counted as a
		// repeat of each other.
		assertTrue(validation.isRepeated(field("sol"), field(""), field("mar"), field(""), field("SOL")));
		assertFalse(validation.isRepeated(field("sol"), field(""), field("mar"), field(""), field("luna")));
	}
}
