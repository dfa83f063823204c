/*
 * Checks the solo word-search rules: finding words by dragging on the grid, restoring a saved
 * game, the score and bonus arithmetic in WizardScore, and puzzle generation. openSavedGame builds
 * a fixed 10x10 puzzle through the public setters, saves it with WizardSave and reopens the game
 * screen on it, so the drag tests know every word's cells. STEPS turns a direction number into the
 * x and y step used both to write words into grids and to read them back. Preferences are reset to
 * English before each test, and helpers from SoloPlayTest supply the app, the preferences, the
 * clock and the screen checks.
 */
package com.talmeto.view;

import static com.talmeto.view.SoloPlayTest.app;
import static com.talmeto.view.SoloPlayTest.clock;
import static com.talmeto.view.SoloPlayTest.lines;
import static com.talmeto.view.SoloPlayTest.next;
import static com.talmeto.view.SoloPlayTest.play;
import static com.talmeto.view.SoloPlayTest.prefs;
import static com.talmeto.view.SoloPlayTest.struck;
import static com.talmeto.view.GameDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.SystemClock;

import com.talmeto.data.Constant;
import com.talmeto.data.Puzzle;
import com.talmeto.data.Word;
import com.talmeto.model.GameStatus;
import com.util.MainActivityStore;
import com.util.WizardSave;
import com.util.WizardScore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;

import ws.letras.R;

/** The rules under solo play: finding words, scoring, saving a game, making a puzzle. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleRulesTest {

	/** The step of each direction 0 to 7: right, down, up-right, down-right, left, up, down-left, up-left. */
	static final int[][] STEPS = {{1, 0}, {0, 1}, {1, -1}, {1, 1}, {-1, 0}, {0, -1}, {-1, 1}, {-1, -1}};

	@Before
	public void freshStart() {
		GameDriver.freshProcess();
		// Clearing first and then writing English keeps words and texts from depending on an
		// earlier test.
		prefs().edit().clear().putString("prefLanguage", "en").commit();
	}

	@Test
	public void wordsAreFoundInAllEightDirectionsAlsoWhenTheDragGoesOneCellTooFar() {
		// Two rounds: one dragging exactly to each word's last cell, one going a cell further in
		// the word's direction.
		for (int tooFar = 0; tooFar <= 1; tooFar++) {
			MainActivity game = openSavedGame(0);
			if (tooFar == 1) {
				GameDriver.drag(game, 0, 0, 4, 0); // CAT and two cells more: no word
				assertFalse(game.gameData.getWords().get(0).isCrossed());
			}
			// EMU is saved as found, so the count starts at 1 and must reach 9/9 after the other
			// eight.
			int found = 1;
			for (Word word : game.gameData.getWords()) {
				if (word.isCrossed())
					continue;
				int[] step = STEPS[word.getDirection()];
				int endX = word.getPosFinalX(), endY = word.getPosFinalY();
				// For example, BOX starts at (7,4) in direction 7, stepping (-1,-1), so it ends at
				// (5,2); the overshooting drag ends at (4,1).
				GameDriver.drag(game, word.getPosInitialX(), word.getPosInitialY(), endX + tooFar * step[0], endY + tooFar * step[1]);
				assertTrue(word.getValue(), word.isCrossed());
				// The word's stored end must stay on its real last cell even when the drag went
				// further.
				assertEquals(endX, word.getPosFinalX());
				assertEquals(endY, word.getPosFinalY());
				assertEquals(++found + "/9", text(game, R.id.word_found));
			}
			next(game, FinishGame.class);
		}
	}

	@Test
	public void aSavedGameComesBackWithItsFoundWordTimeColourAndWordHelp() {
		MainActivity game = openSavedGame(2);
		// The clock resumes at the 30 s saved as played.
		assertEquals("00:30", clock(game, 0));
		assertEquals("1/9", text(game, R.id.word_found));
		assertTrue(struck(game, "EMU"));
		assertTrue(lines(game));
		// With word help 2 the list shows CAT as C__ rather than the word.
		assertTrue(text(game, R.id.html_text).contains("C__ "));
		assertFalse(text(game, R.id.html_text).contains("CAT"));
		Word cat = game.gameData.getWords().get(0);
		GameDriver.find(game, cat);
		// The next find takes the saved colour index 3 of COLORS_AVAILABLE; alpha is masked off on
		// both sides before comparing.
		assertEquals(Color.parseColor(Constant.COLORS_AVAILABLE[3]) & 0xFFFFFF, cat.getColorUsed() & 0xFFFFFF);
	}

	@Test
	public void wordScoreFollowsWordHelpAndTheBonusesFollowSizeAndTime() {
		prefs().edit().putString("prefPuzzleSize", "10").commit();
		int[] perWord = {5, 5, 6, 8};
		// On 10x10, one word scores 5, 5, 6 and 8 for word help 0 to 3.
		for (int wordHelp = 0; wordHelp < 4; wordHelp++) {
			prefs().edit().putString("prefWordHelp", String.valueOf(wordHelp)).commit();
			WizardScore.restartScoreGame(app());
			WizardScore.addScoreWord(app(), false, null, false);
			assertEquals(perWord[wordHelp], WizardScore.getScoreGame(app()));
		}
		// Five more words at help 3 give 8 + 5 * 8 = 48.
		for (int word = 1; word < 6; word++)
			WizardScore.addScoreWord(app(), false, null, false);
		assertEquals(48, WizardScore.getScoreGame(app()));
		// The size bonus for 10x10 is 80.
		assertEquals(80, WizardScore.getBonusPuzzleSize(app(), false, null, false));
		// 6 words on 10x10: a reference of 60 s, so limits at 30, 48, 54 and 66 s
		int[][] secondsBonusOrder = {{30, 128, 1}, {31, 96, 2}, {48, 96, 2}, {54, 64, 3}, {66, 32, 4}, {67, 0, 0}};
		// Each row holds seconds, time bonus and order. 30 s earns 128 and order 1; 31 to 48 s
		// earn 96 and 2; up to 54 s, 64 and 3; up to 66 s, 32 and 4; from 67 s nothing.
		for (int[] expected : secondsBonusOrder) {
			assertEquals(expected[1], WizardScore.getBonusTime(app(), expected[0], false, null, false));
			assertEquals(expected[2], WizardScore.getBonusTimeOrder(app(), expected[0], false, null, false));
		}
		// a given word list scores 5 a word and earns no bonus
		assertEquals(0, WizardScore.getBonusPuzzleSize(app(), true, null, false) + WizardScore.getBonusTime(app(), 1, true, null, false));
		WizardScore.addScoreWord(app(), true, null, false);
		// 48 + 5 = 53.
		assertEquals(53, WizardScore.getScoreGame(app()));

		// a help for the quickest time, one for each 500 points passed, one for 12x12 and more
		assertEquals(1, WizardScore.getHelpsWon(app(), 30, false, 0, 499, null, false));
		// 31 s misses the time help, but going from 450 to 1000 passes both 500 and 1000, giving
		// 2.
		assertEquals(2, WizardScore.getHelpsWon(app(), 31, false, 450, 1000, null, false));
		prefs().edit().putString("prefPuzzleSize", "12").commit();
		// At 12x12 a slow time and no points still earn the size help.
		assertEquals(1, WizardScore.getHelpsWon(app(), 999, false, 0, 0, null, false));
	}

	@Test
	public void puzzlesFillTheirGridAndPlaceMoreWordsTheHarderTheyAre() {
		// Every size from 5 to 12 at each of the three difficulties.
		for (int size = 5; size <= 12; size++) {
			int[] entries = new int[3];
			for (int difficulty = 0; difficulty < 3; difficulty++) {
				Puzzle puzzle = new Puzzle(size, size, difficulty, app(), "DICTIONARY_EN");
				entries[difficulty] = puzzle.getWords().size();
				// Every cell must hold one upper-case letter, so no cell is left unfilled.
				for (String[] row : puzzle.getGrid())
					for (String cell : row)
						assertTrue(cell, cell.length() == 1 && Character.isUpperCase(cell.charAt(0)));
				int placed = 0;
				for (Word word : puzzle.getWords()) {
					if (word.getValue().equals("NO_DATA_FOUND"))
						continue;
					placed++;
					// below 8x8 every direction is allowed; from 8x8 normal has 4, hard 6, extreme 8
					assertTrue(size < 8 || word.getDirection() < 4 + 2 * difficulty);
					int[] step = STEPS[word.getDirection()];
					StringBuilder read = new StringBuilder();
					// Reads the word back from its start cell step by step. For example, a
					// four-letter word in direction 3 from (1,2) covers (1,2), (2,3), (3,4) and
					// (4,5).
					for (int i = 0; i < word.getValue().length(); i++)
						read.append(puzzle.getGrid()[word.getPosInitialY() + i * step[1]][word.getPosInitialX() + i * step[0]]);
					assertEquals(word.getValue(), read.toString());
					assertEquals(word.getPosInitialX() + (read.length() - 1) * step[0], word.getPosFinalX());
					assertEquals(word.getPosInitialY() + (read.length() - 1) * step[1], word.getPosFinalY());
				}
				// At least five words are placed on every puzzle.
				assertTrue(size + " " + difficulty, placed >= 5);
			}
			// Below 8x8 the difficulty does not change the number of entries; from 8x8 each harder
			// level has more.
			if (size < 8)
				assertTrue(entries[0] == entries[2] && entries[1] == entries[2]);
			else
				assertTrue(entries[0] < entries[1] && entries[1] < entries[2]);
		}
		// words that find no place make every try fail: each new try starts from an empty word list
		assertEquals(10, new Puzzle(8, 8, 0, app(), "DICTIONARY_EN", "no such quest").getWords().size());
	}

	/**
	 * Saves a 10x10 game of Z's with a three-letter word in each direction, EMU already found, 30 s
	 * played and the fourth colour next; then the app starts afresh, opens the game screen on it and
	 * plays on.
	 */
	static MainActivity openSavedGame(int wordHelp) {
		GameDriver.freshProcess();
		// Each entry is word, start x, start y and direction. For example, DOG 9 0 4 runs left
		// from (9,0) to (7,0).
		String[] words = {"CAT 0 0 0", "SUN 0 2 1", "CUP 2 9 2", "PEN 2 2 3", "DOG 9 0 4", "HAT 9 4 5", "JAR 8 6 6", "BOX 7 4 7", "EMU 0 7 1"};
		Puzzle puzzle = new Puzzle();
		puzzle.setMaxX(10);
		puzzle.setMaxY(10);
		String[][] grid = new String[10][10];
		for (String[] row : grid)
			Arrays.fill(row, "Z");
		for (String spec : words) {
			String[] field = spec.split(" ");
			Word word = new Word(3, 3);
			word.setValue(field[0]);
			word.setPosInitialX(Integer.parseInt(field[1]));
			word.setPosInitialY(Integer.parseInt(field[2]));
			word.setDirection(Integer.parseInt(field[3]));
			int[] step = STEPS[word.getDirection()];
			for (int i = 0; i < 3; i++)
				grid[word.getPosInitialY() + i * step[1]][word.getPosInitialX() + i * step[0]] = field[0].substring(i, i + 1);
			word.setPosFinalX(word.getPosInitialX() + 2 * step[0]);
			word.setPosFinalY(word.getPosInitialY() + 2 * step[1]);
			word.setLine(1);
			word.setCrossed(field[0].equals("EMU"));
			word.setColorUsed(Color.RED);
			puzzle.getWords().add(word);
		}
		puzzle.setGrid(grid);
		// Advancing a minute first keeps the uptime minus 30000 ms above zero.
		ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
		MainActivityStore store = new MainActivityStore();
		store.setActualColor(3);
		// Starting 30 s before the pause means 30 s played, which reads back as 00:30.
		store.setStartTime(SystemClock.uptimeMillis() - 30000);
		store.setPauseTime(SystemClock.uptimeMillis());
		WizardSave.saveAll(app(), puzzle, new GameStatus(true, 0, 30, 10, 10, wordHelp, 0), store);
		ActivityController<MainActivity> controller = GameDriver.open();
		play(controller, 0);
		return controller.get();
	}
}
