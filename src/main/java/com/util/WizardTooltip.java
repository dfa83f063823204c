package com.util;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.TextAppearanceSpan;

import ws.letras.R;

/** Builds the styled text shown in tooltips. */

public abstract class WizardTooltip {

	/* Give text and define it's size. */
	public static SpannedString giveText(Context newContext, int stringToModify) {
		// surround a string with a alignmentspan
		SpannableString string = new SpannableString(newContext.getResources().getString(stringToModify));
		// Both spans cover the whole text so that the alignment and the style apply to all of it.
		string.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, string.length(), 0);

		// define size of each string
		TextAppearanceSpan textSize = new TextAppearanceSpan(newContext, R.style.tooltipText);
		string.setSpan(textSize, 0, string.length(), 0);

		// second portion: the touch hint
		SpannableString touchString = new SpannableString(newContext.getResources().getString(R.string.tooltip_touchText));
		// The hint gets its own style, tooltipTouch, so it can differ from the message.
		touchString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, touchString.length(), 0);
		TextAppearanceSpan touchSize = new TextAppearanceSpan(newContext, R.style.tooltipTouch);
		touchString.setSpan(touchSize, 0, touchString.length(), 0);

		// concatenate in the spannedindicator
		SpannedString spannedIndicator = (SpannedString) TextUtils.concat(string, touchString);

		// The cast holds because both parts carry spans; they join with no separator, so any line
		// break must come from the string resources.
		return spannedIndicator;
	}



}
