package com.util;

import android.app.Activity;
import android.widget.EditText;

import com.talmeto.data.Constant;

import ws.letras.R;

/** 
 * Validation.java
 * 
 * Checks for the text fields of the new game and match screens. A failed check shows its message
 * as the field's error, so a field passes while getError() is null; resetVal clears the error
 * before the checks run again.
 * 
 * -------------------------------------------------------------------------------------------- */

public class Validation {

	/** Fewest letters of a word; the shortest words a puzzle places have 3 */
	private static final int MIN_WORD_LENGTH = 3;

	/** Most characters of a player's name */
	private static final int MAX_PLAYER_LENGTH = 12;

	/** Activity whose resources give the error messages */
	private Activity activity;

	public Validation(Activity activity) {
		this.activity = activity;
	}

	/** Clears the field's error */
	public void resetVal(EditText field) {
		field.setError(null);
	}

	/** Marks the field if its text holds anything but letters (digits, spaces, symbols) */
	public void hasSpecialChar(EditText field) {
		String text = field.getText().toString();
		for (int i = 0; i < text.length(); i++) {
			if (!Character.isLetter(text.charAt(i))) {
				field.setError(activity.getString(R.string.val_special_char));
				return;
			}
		}
	}

	/**
	 * Marks the field if its word is shorter than 3 or longer than Constant.MAX_WORD_LENGTH
	 * letters. An empty field passes: whether a word is required is hasText's check.
	 */
	public void hasCorrectSize(EditText field) {
		int length = field.getText().toString().length();
		if (length > 0 && (length < MIN_WORD_LENGTH || length > Constant.MAX_WORD_LENGTH)) {
			field.setError(activity.getString(R.string.val_size, MIN_WORD_LENGTH,
					Constant.MAX_WORD_LENGTH));
		}
	}

	/** Whether the field holds text other than blanks; marks it if not */
	public boolean hasText(EditText field) {
		if (field.getText().toString().trim().length() == 0) {
			field.setError(activity.getString(R.string.val_required));
			return false;
		}
		return true;
	}

	/**
	 * Whether two of the fields hold the same word once upper-cased, as the words are sent. Empty
	 * fields are words not given, so they never repeat. No error is set: the caller tells the
	 * user, and an error left on a field would block the next send until that field is edited.
	 */
	public boolean isRepeated(EditText field1, EditText field2, EditText field3,
			EditText field4, EditText field5) {
		EditText[] fields = new EditText[]{field1, field2, field3, field4, field5};
		for (int i = 0; i < fields.length; i++) {
			String word = fields[i].getText().toString().toUpperCase();
			if (word.length() == 0) {
				continue;
			}
			for (int j = i + 1; j < fields.length; j++) {
				if (word.equals(fields[j].getText().toString().toUpperCase())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Marks the field if the player's name is longer than 12 characters. An empty name passes:
	 * the screen then uses the field's hint.
	 */
	public void hasPlayerCorrectSize(EditText field) {
		if (field.getText().toString().length() > MAX_PLAYER_LENGTH) {
			field.setError(activity.getString(R.string.val_player_size, MAX_PLAYER_LENGTH));
		}
	}

}
