/*
 * Saves and restores game state in the app's default SharedPreferences, under keys prefixed
 * "save_". Each save method opens its own editor and commits it, so saveAll writes the puzzle and
 * its words, the static AdViewHelper fields, the game status and the main activity store one
 * commit at a time. The recover methods read the same keys back, with zero, false or empty
 * defaults for anything absent. A nullable value is stored as an _isnull flag plus its fields, and
 * maps and word lists are stored as numbered keys together with a size.
 */
package com.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.talmeto.data.Puzzle;
import com.talmeto.data.Word;
import com.talmeto.model.GameData;
import com.talmeto.model.GameStatus;
import com.talmeto.model.MatchData;

import java.util.HashMap;
import java.util.Map;

public abstract class WizardSave {

	/**
	 * Only clears the save_isSaved flag; the stored game keys stay in place until the next save
	 * overwrites them.
	 */
	public static void deleteSaved(Context context) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();

		editor.putBoolean("save_isSaved", false);

		editor.commit();

	}

	/**
	 * Restores the static AdViewHelper fields written by saveAdViewHelper; with nothing saved,
	 * every flag defaults to false and category to the empty string.
	 */
	public static void recoverAdViewHelper(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		AdViewHelper.resumeCallingPause = prefs.getBoolean(
				"save_AdViewHelper_resumeCallingPause", false);

		AdViewHelper.dailySoup = prefs.getBoolean(
				"save_AdViewHelper_dailysoup", false);

		if (prefs.getBoolean("save_AdViewHelper_category_isnull", false)) {
			AdViewHelper.category = null;
		} else {
			AdViewHelper.category = prefs.getString(
					"save_AdViewHelper_category", "");
		}

		// With no saved match, resumeInsideGame comes from its stored flag; when a match is
		// present it is set to true regardless of that flag.
		if (prefs.getBoolean("save_AdViewHelper_match_isnull", false)) {
			AdViewHelper.match = null;

			AdViewHelper.resumeInsideGame = prefs.getBoolean(
					"save_AdViewHelper_resumeInsideGame", false);
		} else {
			// A fresh MatchData is filled from the stored fields, so missing keys give empty
			// player names and zero counts.
			MatchData matchData = new MatchData();

			matchData.setPlayer1(prefs.getString(
					"save_AdViewHelper_match_player1", ""));

			matchData.setPlayer2(prefs.getString(
					"save_AdViewHelper_match_player2", ""));

			matchData.setPlayer1Turn(prefs.getBoolean(
					"save_AdViewHelper_match_player1Turn", false));

			matchData.setPlayer1Words(prefs.getInt(
					"save_AdViewHelper_match_player1Words", 0));

			matchData.setPlayer2Words(prefs.getInt(
					"save_AdViewHelper_match_player2Words", 0));

			matchData.setSecondsTurn(prefs.getInt(
					"save_AdViewHelper_match_secondsTurn", 0));

			matchData.setTotalWords(prefs.getInt(
					"save_AdViewHelper_match_totalWords", 0));

			AdViewHelper.match = matchData;

			AdViewHelper.resumeInsideGame = true;
		}

	}

	/**
	 * Reads the puzzle from preferences and copies its grids, sizes and words into a new GameData;
	 * complexity and difficulty come from the given status, which must be non-null.
	 */
	public static GameData recoverGameData(Context context, GameStatus gameStatus) {
		GameData gameData = new GameData();

		Puzzle puzzle = recoverPuzzle(context);

		gameData.setComplexity(gameStatus.getComplexity());
		gameData.setDifficulty(gameStatus.getDifficulty());
		gameData.setGrid(puzzle.getGridArray());
		// H takes the puzzle's maxX and W takes its maxY.
		gameData.setH(puzzle.getMaxX());
		gameData.setMatrix(puzzle.getGrid());
		gameData.setPuzzle(puzzle);
		gameData.setW(puzzle.getMaxY());
		gameData.setWords(puzzle.getWords());

		return gameData;
	}

	public static GameStatus recoverGameStatus(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		GameStatus gameStatus = new GameStatus();

		gameStatus.setRunning(prefs.getBoolean("save_gameStatus_isRunning",
				false));
		gameStatus.setFixedGame(prefs.getBoolean(
				"save_gameStatus_isFixedGame", false));
		// The word number is set to 0 here instead of being read from save_gameStatus_wordNumber.
		gameStatus.setWordNumber(0);
		gameStatus.setTime(prefs.getInt("save_gameStatus_time", 0));
		gameStatus.setH(prefs.getInt("save_gameStatus_h", 0));
		gameStatus.setW(prefs.getInt("save_gameStatus_w", 0));
		gameStatus.setComplexity(prefs.getInt("save_gameStatus_complexity", 0));
		gameStatus.setDifficulty(prefs
				.getInt("save_gameStatus_difficulty", 0));

		return gameStatus;
	}

	/**
	 * Restores the timing values and both description maps; a map is null when its _isnull flag is
	 * set, otherwise a new HashMap is filled from its numbered entries.
	 */
	public static MainActivityStore recoverMainActivity(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		MainActivityStore mainActivityStore = new MainActivityStore();

		mainActivityStore.setActualColor(prefs
				.getInt("save_actualColor", 0));

		mainActivityStore.setPausedTotalTime(prefs.getLong("save_pausedTotalTime", 0));
		mainActivityStore.setPauseTime(prefs.getLong("save_pauseTime", 0));
		mainActivityStore.setResumeTime(prefs.getLong("save_resumeTime", 0));
		mainActivityStore.setStartTime(prefs.getLong("save_startTime", 0));

		mainActivityStore.setUpdatedTime(prefs.getLong("save_updatedTime", 0));

		if (prefs.getBoolean("save_descEn_isnull", false)) {
			mainActivityStore.setDescEn(null);
		} else {

			HashMap<String, String> mapEn = new HashMap<String, String>();

			// Only entries 0 to count-1 are loaded, so keys left over from an earlier, larger save
			// are ignored; if two entries share a key, the later one wins.
			for (int i = 0; i < prefs.getInt("save_descEn_values", 0); i++) {
				String key = prefs.getString("save_descEn_" + i + "_key", "");
				String value = prefs.getString("save_descEn_" + i + "_value",
						"");

				mapEn.put(key, value);
			}

			mainActivityStore.setDescEn(mapEn);

		}

		if (prefs.getBoolean("save_descEs_isnull", false)) {
			mainActivityStore.setDescEs(null);
		} else {

			HashMap<String, String> mapEs = new HashMap<String, String>();

			for (int i = 0; i < prefs.getInt("save_descEs_values", 0); i++) {
				String key = prefs.getString("save_descEs_" + i + "_key", "");
				String value = prefs.getString("save_descEs_" + i + "_value",
						"");

				mapEs.put(key, value);
			}

			mainActivityStore.setDescEs(mapEs);
		}

		return mainActivityStore;
	}

	public static Puzzle recoverPuzzle(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		Puzzle puzzle = new Puzzle();

		puzzle.setMaxX(prefs.getInt("save_puzzle_maxX", 0));
		puzzle.setMaxY(prefs.getInt("save_puzzle_maxY", 0));
		puzzle.setDifficulty(prefs.getInt("save_puzzle_difficulty", 0));
		puzzle.setActualX(prefs.getInt("save_puzzle_actualX", 0));
		puzzle.setActualY(prefs.getInt("save_puzzle_actualY", 0));
		puzzle.setActualDirection(prefs.getInt("save_puzzle_actualDirection", 0));

		// The grid string holds one character per cell in x-major order; e.g. maxX 2, maxY 2 and
		// "ABCD" give grid[0][0]=A, grid[0][1]=B, grid[1][0]=C and grid[1][1]=D. It must hold at
		// least maxX*maxY characters or substring throws.
		String grid[][] = new String[puzzle.getMaxX()][puzzle.getMaxY()];
		String grids = prefs.getString("save_puzzle_grid", "");

		for (int x = 0; x < puzzle.getMaxX(); x++) {
			for (int y = 0; y < puzzle.getMaxY(); y++) {
				grid[x][y] = grids.substring(0, 1);
				grids = grids.substring(1, grids.length());
			}
		}

		puzzle.setGrid(grid);

		// The same string is read again into a flat array in the same order, so gridArray[x*maxY +
		// y] matches grid[x][y].
		String gridArray[] = new String[puzzle.getMaxX() * puzzle.getMaxY()];
		String gridsArray = prefs.getString("save_puzzle_grid", "");

		for (int x = 0; x < puzzle.getMaxX() * puzzle.getMaxY(); x++) {
			gridArray[x] = gridsArray.substring(0, 1);
			gridsArray = gridsArray.substring(1, gridsArray.length());
		}
		
		puzzle.setGridArray(gridArray);

		puzzle.setLanguage(prefs.getString("save_puzzle_language", ""));

		// The stored size is the last word index, hence the inclusive bound; e.g. three saved
		// words store 2 and indices 0 to 2 are read, while an empty list stores -1 and no word is
		// read. Words are appended to the list the new Puzzle already holds.
		for (int i = 0; i <= prefs.getInt("save_puzzle_words_size", 0); i++) {
			Word w = recoverWord(context, i);
			puzzle.getWords().add(w);
		}

		return puzzle;
	}

	/**
	 * Reads word i's fields from keys ending in its index; absent keys give zero, false or empty
	 * values.
	 */
	public static Word recoverWord(Context context, int i) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		Word word = new Word();

		word.setMinLenght(prefs.getInt("save_word_minLenght_" + i, 0));
		word.setMaxLenght(prefs.getInt("save_word_maxLenght_" + i, 0));
		word.setValue(prefs.getString("save_word_value_" + i, ""));
		word.setCrossed(prefs.getBoolean("save_word_crossed_" + i, false));
		word.setLine(prefs.getInt("save_word_line_" + i, 0));
		word.setPosInitialX(prefs.getInt("save_word_posInitialX_" + i, 0));
		word.setPosInitialY(prefs.getInt("save_word_posInitialY_" + i, 0));
		word.setPosFinalX(prefs.getInt("save_word_posFinalX_" + i, 0));
		word.setPosFinalY(prefs.getInt("save_word_posFinalY_" + i, 0));
		word.setColorUsed(prefs.getInt("save_word_colorUsed_" + i, 0));
		word.setDirection(prefs.getInt("save_word_direction_" + i, 0));

		return word;
	}

	/**
	 * The three flags are always stored. Category and match fields are written only when non-null,
	 * each with an _isnull flag so recovery can tell null apart from empty values.
	 */
	public static void saveAdViewHelper(Context context) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();

		editor.putBoolean("save_AdViewHelper_resumeInsideGame",
				AdViewHelper.resumeInsideGame);

		editor.putBoolean("save_AdViewHelper_resumeCallingPause",
				AdViewHelper.resumeCallingPause);

		editor.putBoolean("save_AdViewHelper_dailysoup",
				AdViewHelper.dailySoup);

		if (AdViewHelper.category == null) {
			editor.putBoolean("save_AdViewHelper_category_isnull", true);
		} else {
			editor.putBoolean("save_AdViewHelper_category_isnull", false);
			editor.putString("save_AdViewHelper_category",
					AdViewHelper.category);
		}

		if (AdViewHelper.match == null) {
			editor.putBoolean("save_AdViewHelper_match_isnull", true);
		} else {
			editor.putBoolean("save_AdViewHelper_match_isnull", false);

			editor.putString("save_AdViewHelper_match_player1",
					AdViewHelper.match.getPlayer1());

			editor.putString("save_AdViewHelper_match_player2",
					AdViewHelper.match.getPlayer2());

			editor.putBoolean("save_AdViewHelper_match_player1Turn",
					AdViewHelper.match.isPlayer1Turn());

			editor.putInt("save_AdViewHelper_match_player1Words",
					AdViewHelper.match.getPlayer1Words());

			editor.putInt("save_AdViewHelper_match_player2Words",
					AdViewHelper.match.getPlayer2Words());

			editor.putInt("save_AdViewHelper_match_secondsTurn",
					AdViewHelper.match.getSecondsTurn());

			editor.putInt("save_AdViewHelper_match_totalWords",
					AdViewHelper.match.getTotalWords());

		}

		editor.commit();

	}

	/**
	 * This editor only carries save_isSaved; it is committed after the four helpers have each
	 * committed their own keys, so the flag is written last.
	 */
	public static void saveAll(Context context, Puzzle puzzle,
			GameStatus gameStatus, MainActivityStore mainActivityStore) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();

		editor.putBoolean("save_isSaved", true);

		savePuzzle(context, puzzle);
		saveAdViewHelper(context);
		saveGameStatus(context, gameStatus);
		saveMainActivity(context, mainActivityStore);

		editor.commit();

	}

	public static void saveGameStatus(Context context, GameStatus gameStatus) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();

		editor.putBoolean("save_gameStatus_isRunning", gameStatus.isRunning());
		editor.putBoolean("save_gameStatus_isFixedGame",
				gameStatus.isFixedGame());
		editor.putInt("save_gameStatus_wordNumber", gameStatus.getWordNumber());
		editor.putInt("save_gameStatus_time", gameStatus.getTime());
		editor.putInt("save_gameStatus_h", gameStatus.getH());
		editor.putInt("save_gameStatus_w", gameStatus.getW());
		editor.putInt("save_gameStatus_complexity", gameStatus.getComplexity());
		editor.putInt("save_gameStatus_difficulty", gameStatus.getDifficulty());

		editor.commit();
	}

	/**
	 * Each non-null description map is written as numbered key/value pairs in its entrySet
	 * iteration order, followed by its entry count.
	 */
	public static void saveMainActivity(Context context,
			MainActivityStore mainActivityStore) {

		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();

		editor.putInt("save_actualColor", mainActivityStore.getActualColor());
		editor.putLong("save_startTime", mainActivityStore.getStartTime());
		editor.putLong("save_updatedTime", mainActivityStore.getUpdatedTime());
		editor.putLong("save_resumeTime", mainActivityStore.getResumeTime());
		editor.putLong("save_pauseTime", mainActivityStore.getPauseTime());
		editor.putLong("save_pausedTotalTime",
				mainActivityStore.getPausedTotalTime());

		if (mainActivityStore.getDescEn() == null) {

			editor.putBoolean("save_descEn_isnull", true);

		} else {

			editor.putBoolean("save_descEn_isnull", false);

			// E.g. a map with two entries writes save_descEn_0_key/value and
			// save_descEn_1_key/value, then stores save_descEn_values as 2.
			int i = 0;
			for (Map.Entry<String, String> entry : mainActivityStore
					.getDescEn().entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();

				editor.putString("save_descEn_" + i + "_key", key);
				editor.putString("save_descEn_" + i + "_value", value);

				i++;
			}

			editor.putInt("save_descEn_values", i);
		}

		if (mainActivityStore.getDescEs() == null) {

			editor.putBoolean("save_descEs_isnull", true);

		} else {

			editor.putBoolean("save_descEs_isnull", false);

			int i = 0;
			for (Map.Entry<String, String> entry : mainActivityStore
					.getDescEs().entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();

				editor.putString("save_descEs_" + i + "_key", key);
				editor.putString("save_descEs_" + i + "_value", value);

				i++;
			}

			editor.putInt("save_descEs_values", i);
		}

		editor.commit();
	}

	public static void savePuzzle(Context context, Puzzle puzzle) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();

		editor.putInt("save_puzzle_maxX", puzzle.getMaxX());
		editor.putInt("save_puzzle_maxY", puzzle.getMaxY());
		editor.putInt("save_puzzle_difficulty", puzzle.getDifficulty());
		editor.putInt("save_puzzle_actualX", puzzle.getActualX());
		editor.putInt("save_puzzle_actualY", puzzle.getActualY());
		editor.putInt("save_puzzle_actualDirection", puzzle.getActualDirection());

		// Cells are concatenated in x-major order, and recoverPuzzle reads the result back one
		// character per cell, so each cell must be a single character for the round trip to line
		// up.
		String grids = "";

		for (int x = 0; x < puzzle.getMaxX(); x++) {
			for (int y = 0; y < puzzle.getMaxY(); y++) {
				grids += puzzle.getGrid()[x][y];
			}
		}

		editor.putString("save_puzzle_grid", grids);

		editor.putString("save_puzzle_language", puzzle.getLanguage());

		// Each word is written by saveWord under index 0, 1, 2, and so on, each with its own
		// editor and commit.
		int i = 0;
		for (Word word : puzzle.getWords()) {
			saveWord(context, i++, word);
		}

		// After the loop i equals the word count; decrementing it stores the last index, which
		// recoverPuzzle reads with an inclusive bound.
		i--;

		editor.putInt("save_puzzle_words_size", i);

		editor.commit();

	}

	/**
	 * Stores each field under save_word_<field>_<i>; recoverWord reads back the same keys.
	 */
	public static void saveWord(Context context, int i, Word word) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();

		editor.putInt("save_word_minLenght_" + i, word.getMinLenght());
		editor.putInt("save_word_maxLenght_" + i, word.getMaxLenght());
		editor.putString("save_word_value_" + i, word.getValue());
		editor.putBoolean("save_word_crossed_" + i, word.isCrossed());
		editor.putInt("save_word_line_" + i, word.getLine());
		editor.putInt("save_word_posInitialX_" + i, word.getPosInitialX());
		editor.putInt("save_word_posInitialY_" + i, word.getPosInitialY());
		editor.putInt("save_word_posFinalX_" + i, word.getPosFinalX());
		editor.putInt("save_word_posFinalY_" + i, word.getPosFinalY());
		editor.putInt("save_word_colorUsed_" + i, word.getColorUsed());
		editor.putInt("save_word_direction_" + i, word.getDirection());

		editor.commit();
	}

}
