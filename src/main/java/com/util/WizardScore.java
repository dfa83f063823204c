package com.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** 
 * WizardScore.java (WordSearch Wizard) ws.letras
 * 
 * Class used to handle score stuff
 * 
 * -------------------------------------------------------------------------------------------- */

public abstract class WizardScore {

	/* SCORE -----------------------------------------------------------------------------------*/

	/** Score modifier for each word help setting */
	public static double[] modifierWordHelp = new double[]{1,1,1.2,1.6};

	/** Individual score for a word */
	public static double scoreSingleWord = 5;

	/** Bonus for each puzzle size */
	public static double[] bonusScorePuzzleSize = new double[]{0,0,0,0,0,5*2,5*4,5*6,5*8,5*12,
		5*16,5*20,5*26,5*32,5*38,5*44,5*50,5*56,5*64,5*72,5*80};

	/** Time limits, as multiples of puzzle size times words found */
	public static double[] bonusTimeLimits = new double[]{0.5, 0.8, 0.9, 1.1};

	/** Proportion of the extra score given for each bonus time limit */
	public static double[] bonusTimePuzzle = new double[]{1, 0.75, 0.5, 0.25};


	/* User player functions --------------------------------------------------------- */

	/** Return current user score */
	public static int getScorePlayer(Context context) {
		// Returns 0 until a player score has been stored for the first time.
		SharedPreferences scores = PreferenceManager.getDefaultSharedPreferences(context);
		int currentScore = scores.getInt("scorePlayer", 0);
		return currentScore;
	}

	/* Remove points to user score */
	public static void removeScorePlayer (Context context, int scorePlayer) {
		SharedPreferences scores = PreferenceManager.getDefaultSharedPreferences(context);
		// The subtraction is not clamped, so removing more points than the player holds stores a
		// negative total.
		int scorePlayerNew = getScorePlayer(context) - scorePlayer;
		SharedPreferences.Editor editor = scores.edit();
		editor.putInt("scorePlayer", scorePlayerNew);  
		editor.commit();
	}

	/* Add points to user score */
	public static void addScorePlayer (Context context, int bonusTime, boolean isWordHelp, String isTutorial, boolean isDemo) {
		SharedPreferences scores = PreferenceManager.getDefaultSharedPreferences(context);
		// This game's score must still be in "scoreGame" here, because getBonusTime also reads it
		// and derives the word count from it; restartScoreGame must run only after this call.
		int scoreGame = (scores.getInt("scoreGame", 0));
		int bonusPuzzle = getBonusPuzzleSize(context, isWordHelp, isTutorial, isDemo);
		int bonusTimePlayer = getBonusTime(context, bonusTime, isWordHelp,  isTutorial, isDemo);
		// Example: 10 words at 5 gives scoreGame 50, size 10 gives a puzzle bonus of 80, and a
		// time within the first limit adds 130, for a total gain of 260.
		int scorePlayer = scores.getInt("scorePlayer", 0) + scoreGame + bonusPuzzle + bonusTimePlayer;
		SharedPreferences.Editor editor = scores.edit();
		editor.putInt("scorePlayer", scorePlayer);
		editor.commit();	
	}

	/** set fixed points to player score (for words, stars, quest) */
	public static void addFixedScorePlayer(Context context, int scorePlayer) {
		SharedPreferences scores = PreferenceManager.getDefaultSharedPreferences(context);
		int scoreCurrent = scores.getInt("scorePlayer", 0);
		int scorePlayerNew = scoreCurrent + scorePlayer;
		SharedPreferences.Editor editor = scores.edit();
		editor.putInt("scorePlayer", scorePlayerNew);
		editor.commit();
	}


	/* GAME SCORE ---------------------------------------------------------------------- */

	/** Add word score to the current game score */
	public static void addScoreWord (Context context, boolean isWordHelp, String isTutorial, boolean isDemo) {
		SharedPreferences scores = PreferenceManager.getDefaultSharedPreferences(context);
		int scoreInt = 0;
		double scoreDouble = 0;

		// apply the word help modifier only in regular games (no shown help, tutorial or demo)
		if (isWordHelp == false && isTutorial == null && isDemo == false){
			// "prefWordHelp" is kept as a string and must parse to 0..3 to index modifierWordHelp;
			// a non-numeric value throws NumberFormatException. Ids 0..3 give 5, 5, 6 and 8 points
			// per word.
			int idWordHelp = Integer.valueOf(scores.getString("prefWordHelp", "0")).intValue();
			scoreDouble = scoreSingleWord * modifierWordHelp[idWordHelp];
			scoreInt = (int) Math.rint(scoreDouble);
		} else {
			// Tutorial, demo and word-help games always score a flat 5 per word.
			scoreInt = (int) Math.rint(scoreSingleWord);
		}

		int scoreGame = (scores.getInt("scoreGame", 0));
		int newScoreGame = scoreGame + scoreInt;
		SharedPreferences.Editor editor = scores.edit();
		editor.putInt("scoreGame", newScoreGame);
		editor.commit();
	}	



	/** Return current game score */
	public static int getScoreGame(Context context) {
		SharedPreferences scores = PreferenceManager.getDefaultSharedPreferences(context);
		int scoreGame = scores.getInt("scoreGame", 0);
		return scoreGame;
	}

	/* Restart current game score */
	public static int restartScoreGame(Context context) {
		SharedPreferences scores = PreferenceManager.getDefaultSharedPreferences(context);
		int scoreGame = 0;
		SharedPreferences.Editor editor = scores.edit();
		editor.putInt("scoreGame", scoreGame);  
		editor.commit();
		return scoreGame;
	}


	/* ADDITIONAL SCORE --------------------------------------------------------------- */

	/* Return bonus for puzzle size */
	public static int getBonusPuzzleSize(Context context, boolean isWordHelp, String isTutorial, boolean isDemo) {
		int bonus = 0;

		// no puzzle bonus when word help is used
		if (isWordHelp == false) {
			// Tutorial uses index 10 (80 points) and demo uses index 8 (40 points), whatever size
			// is stored in the preferences.
			if (isTutorial != null) {
				// Tutorial bonus
				bonus = (int) Math.rint(bonusScorePuzzleSize[10]);
			} else if (isDemo == true) {
				// Demo bonus
				bonus = (int) Math.rint(bonusScorePuzzleSize[8]);
			} else {
				SharedPreferences scores = PreferenceManager.getDefaultSharedPreferences(context);
				String sizeID = scores.getString("prefPuzzleSize", "5");
				int idPuzzle = Integer.valueOf(sizeID).intValue();
				// "prefPuzzleSize" must be 0..20 to index the 21-entry table; sizes 0..4 give no
				// bonus and the default "5" gives 10.
				bonus = (int) Math.rint(bonusScorePuzzleSize[idPuzzle]);
			}
		}

		return bonus;
	}

	/* Return bonus for time */
	public static int getBonusTime(Context context, int bonusTime, boolean isWordHelp, String isTutorial, boolean isDemo) {
		int bonus = 0;

		// no time bonus when word help is used
		if (isWordHelp == false) {
			// get current options
			SharedPreferences scores = PreferenceManager.getDefaultSharedPreferences(context);

			// puzzle size
			int sizePuzzle;
			if (isTutorial != null) {
				// The tutorial and demo sizes must match the ones in getBonusTimeOrder and
				// getHelpsWon so the thresholds agree.
				sizePuzzle = 10;
			} else if (isDemo == true) {
				sizePuzzle = 12;
			} else {
				sizePuzzle = Integer.valueOf(scores.getString("prefPuzzleSize", "5")).intValue();
			}

			// reference time: puzzle size times words found
			int sizeArray = sizePuzzle * getWordCount(context, isWordHelp, isTutorial, isDemo);

			// Limits are checked in ascending order and the first match wins. Example: size 10
			// with 6 words gives a reference of 60, so the cut-offs are 30, 48, 54 and 66, and
			// anything above 66 earns 0. With no words found, any positive time earns 0.
			if ((double) bonusTime <= ((double) sizeArray) * bonusTimeLimits[0]) {
				bonus = (int) (Math.rint(getBonusPuzzleSize(context, isWordHelp, isTutorial, isDemo) + getScoreGame(context)) * bonusTimePuzzle[0]);
			} else if ((double) bonusTime <= ((double) sizeArray) * bonusTimeLimits[1]){
				// The sum is already whole, so rint changes nothing; the int cast truncates the
				// product. Example: (80 + 50) * 0.75 = 97.5, which gives 97.
				bonus = (int) (Math.rint(getBonusPuzzleSize(context, isWordHelp, isTutorial, isDemo) + getScoreGame(context)) * bonusTimePuzzle[1]);
			} else if ((double) bonusTime <= ((double) sizeArray) * bonusTimeLimits[2]){
				bonus = (int) (Math.rint(getBonusPuzzleSize(context, isWordHelp, isTutorial, isDemo) + getScoreGame(context)) * bonusTimePuzzle[2]);
			} else if  ((double) bonusTime <= ((double) sizeArray) * bonusTimeLimits[3]){
				bonus = (int) (Math.rint(getBonusPuzzleSize(context, isWordHelp, isTutorial, isDemo) + getScoreGame(context)) * bonusTimePuzzle[3]);
			}
		}		
		return bonus;
	}

	/* Return bonus order for time
	 * Values: 1 quickest to 4 slowest, 0 no bonus
	 */
	public static int getBonusTimeOrder(Context context, int bonusTime, boolean isWordHelp, String isTutorial, boolean isDemo) {
		// Thresholds must stay in step with getBonusTime so the order reported matches the bonus
		// paid.
		int bonusOrder = 0;

		// no time bonus when word help is used
		if (isWordHelp == false) {
			SharedPreferences scores = PreferenceManager.getDefaultSharedPreferences(context);

			// puzzle size
			int sizePuzzle;
			if (isTutorial != null) {
				sizePuzzle = 10;
			} else if (isDemo == true) {
				sizePuzzle = 12;
			} else {
				sizePuzzle = Integer.valueOf(scores.getString("prefPuzzleSize", "5")).intValue();
			}

			// reference time: puzzle size times words found
			int sizeArray = sizePuzzle * getWordCount(context, isWordHelp, isTutorial, isDemo);
			if ((double) bonusTime <= ((double) sizeArray) * bonusTimeLimits[0]) {
				bonusOrder = 1;
			} else if ((double) bonusTime <= ((double) sizeArray) * bonusTimeLimits[1]){
				bonusOrder = 2;
			} else  if ((double) bonusTime <= ((double) sizeArray) * bonusTimeLimits[2]){
				bonusOrder = 3;
			} else  if ((double) bonusTime <= ((double) sizeArray) * bonusTimeLimits[3]){
				bonusOrder = 4;
			}
		}		
		return bonusOrder;
	}

	/* Return word count */
	public static int getWordCount(Context context, boolean isWordHelp, String isTutorial, boolean isDemo) {
		SharedPreferences scores = PreferenceManager.getDefaultSharedPreferences(context);
		int wordCount = 0;
		if (isWordHelp == false && isTutorial == null && isDemo == false) {
			int wordHelpModifier = Integer.valueOf(scores.getString("prefWordHelp", "0")).intValue();
			// The count is recovered by dividing the game score by the per-word score, so it is
			// only right if "prefWordHelp" has not changed since the words were scored. Example:
			// 48 / 8 = 6. The divisor is always 5, 6 or 8, never 0.
			wordCount = (getScoreGame(context)/(int) Math.rint(scoreSingleWord*modifierWordHelp[wordHelpModifier]));
		} else {
			wordCount = (getScoreGame(context)/(int) Math.rint(scoreSingleWord));
		}

		return wordCount;
	}

	/* Return how many helps are earned */
	public static int getHelpsWon(Context context, int bonusTime, boolean isWordHelp, int scoreGameOld, int scoreGameNew, String isTutorial, boolean isDemo) {	
		// get current options
		SharedPreferences scores = PreferenceManager.getDefaultSharedPreferences(context);

		int helpsWon = 0;

		// Tutorial counts as size 10; demo games never reach the help checks below.
		int sizePuzzle = 10;
		if (isTutorial == null) {
			String puzzleSize = scores.getString("prefPuzzleSize", "5");
			sizePuzzle = Integer.valueOf(puzzleSize).intValue();
		}

		if (isWordHelp == false && isDemo == false) {
			int bonusOrder = getBonusTimeOrder(context, bonusTime, isWordHelp, isTutorial, isDemo);

			if (bonusOrder == 1) {
				helpsWon++;
			}
			// Puzzles of size 12 or more give one extra help.
			if (sizePuzzle >= 12) {
				helpsWon++;
			}
			// one help for each 500 points reached
			helpsWon = helpsWon + (int) (Math.rint(scoreGameNew / 500) - Math.rint(scoreGameOld / 500) );
		}	
		return helpsWon;
	}

	/* Get available helps */
	public static int getHelpsPlayer(Context context) {	
		SharedPreferences scores = PreferenceManager.getDefaultSharedPreferences(context);		
		// Returns -1 when no help count has ever been stored.
		int helpsCurrentPlayer = scores.getInt("helpsPlayer", -1);
		return helpsCurrentPlayer;
	}

	/* Add available helps */
	public static void addHelps(Context context, int helpsGift) {	
		SharedPreferences scores = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = scores.edit();
		int helpsCurrentPlayer = getHelpsPlayer(context);
		// If nothing was stored yet, the base is -1, so adding 3 stores 2.
		int newHelpsPlayer = helpsCurrentPlayer + helpsGift;
		editor.putInt("helpsPlayer", newHelpsPlayer);
		editor.commit();
	}

	/* Use help */
	public static void useHelp(Context context) {	
		SharedPreferences scores = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = scores.edit();
		int helpsCurrentPlayer = getHelpsPlayer(context);
		// There is no check for zero here; the caller must make sure a help is available.
		editor.putInt("helpsPlayer", helpsCurrentPlayer - 1);
		editor.commit();
	}

	/* Give initial helps */
	public static void giftInitialHelps(Context context, int helpsGift) {	
		SharedPreferences scores = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = scores.edit();
		// This overwrites the stored count instead of adding to it.
		editor.putInt("helpsPlayer", helpsGift);
		editor.commit();
	}
}
