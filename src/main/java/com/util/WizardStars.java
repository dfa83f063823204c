package com.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** 
 * WizardStars.java (WordSearch Wizard) ws.letras
 * 
 * This class handles the number of stars each quest has.
 * The user can have 0,1,2 or 3 stars on any quest.
 * 
 * -------------------------------------------------------------------------------------------- */

public abstract class WizardStars {

	/* Get stars value per quest */
	public static int getStarsQuest(Context context, String quest) {	
		SharedPreferences scores = PreferenceManager.getDefaultSharedPreferences(context);		

		int starValue = 0;
		// Each flag is 0 or 1 as written by addStarsQuest, so the sum is 0..3.
		starValue += scores.getInt("star10" + quest, 0);
		starValue += scores.getInt("star12" + quest, 0);
		starValue += scores.getInt("starTime" + quest, 0);

		return starValue;
	}

	/* Get stars concatenated value per quest - the first star is from 10x10, the second is from 12x12 and the third is from the time star */
	public static int getStarsQuestConcat(Context context, String quest) {	
		SharedPreferences scores = PreferenceManager.getDefaultSharedPreferences(context);		

		int starValue = 0;
		// The flags join as decimal digits, so 1,0,1 gives 101. A leading zero is lost: 0,1,1
		// gives 11 and no stars gives 0.
		starValue = Integer.parseInt(String.valueOf(scores.getInt("star10" + quest, 0)) + 
				String.valueOf(scores.getInt("star12" + quest, 0)) + 
				String.valueOf(scores.getInt("starTime" + quest, 0)));

		return starValue;
	}

	/* Get stars value for all quests */
	public static int getTotalStars(Context context, String[] quests) {	
		SharedPreferences scores = PreferenceManager.getDefaultSharedPreferences(context);		
		int starTotal = 0;
		for (int i = 0; i < quests.length; i++) {
			// The "drinks" quest never counts toward the total. Every entry must be non-null, or
			// equals throws.
			if (!quests[i].equals("drinks")) {
				starTotal += scores.getInt("star10" + quests[i], 0);
				starTotal += scores.getInt("star12" + quests[i], 0);
				starTotal += scores.getInt("starTime" + quests[i], 0);
			}
		}
		return starTotal;
	}

	/* Add stars in a quest */
	public static void addStarsQuest (Context context, String quest, Boolean star10, Boolean star12, Boolean starTime) {
		SharedPreferences scores = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = scores.edit();
		// The Boolean arguments are unboxed, so a null throws NullPointerException. Flags are only
		// ever set, never cleared, and all three go in one commit.
		if (star10 == true) {
			editor.putInt("star10" + quest, 1);
		}
		if (star12 == true) {
			editor.putInt("star12" + quest, 1);	
		}					
		if (starTime == true) {
			editor.putInt("starTime" + quest, 1);
		}
		editor.commit();
	}
}
