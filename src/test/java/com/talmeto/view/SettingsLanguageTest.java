/*
 * Drives the Settings and Home screens under Robolectric and checks that each control stores its
 * preference and that the next game follows it. Every test starts from a fresh process with only
 * English stored. Helpers imported from SoloPlayTest and GameDriver supply the preferences, the
 * intents that screens start, the answers to dialogs and the placed words. The seek-bar test first
 * runs each bar through its whole range with slide. It then plays three games through play, which
 * sets the bars, starts a game, checks the grid size and leaves by answering the exit question.
 * The language test clicks the flags in LANGUAGES order and rebuilds Home from each intent a click
 * starts.
 */
package com.talmeto.view;

import static com.talmeto.view.SoloPlayTest.answer;
import static com.talmeto.view.SoloPlayTest.app;
import static com.talmeto.view.GameDriver.idle;
import static com.talmeto.view.SoloPlayTest.next;
import static com.talmeto.view.SoloPlayTest.prefs;
import static com.talmeto.view.GameDriver.text;
import static com.talmeto.view.SoloPlayTest.words;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.GridView;
import android.widget.SeekBar;

import com.talmeto.data.MyDBHandler;
import com.talmeto.data.Word;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import ws.letras.R;

/** Jobs 7 and 8: the settings and the language flags, and the games they give. */
@RunWith(RobolectricTestRunner.class)
public class SettingsLanguageTest {

	/**
	 * Most LANGUAGES entries add to this base alphabet. Grid cells are checked with
	 * String.contains, so every letter a game may place must appear in its language's string.
	 */
	static final String LATIN = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	/**
	 * Each flag's code, the letters its games use, and which of quests (Q) and the daily game (D)
	 * Home then shows. Ukrainian games write А, В, І, Р with their Latin look-alikes, as its word
	 * table does.
	 */
	static final String[][] LANGUAGES = {
		{"en", LATIN, "QD"}, {"es", LATIN + "Ñ", "QD"}, {"it", LATIN + "ÀÈÌÒÙ", "Q"},
		{"ru", "АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ", "Q"}, {"pl", LATIN + "ĄĆĘŁŃÓŚŹŻ", "Q"},
		{"sv", LATIN + "ÅÄÖ", "Q"}, {"cs", LATIN + "ČĎŇŘŠŤŽÁÉĚÍÓÚŮÝ", "Q"}, {"de", LATIN + "ÄÖÜß", "Q"},
		{"nl", LATIN + "ÁÉÓË", ""}, {"pt", LATIN + "ÁÉÍÓÚÂÊÔÃÕÀÜÇ", "Q"}, {"fr", LATIN + "ÉÀÈÙÂÊÎÔÛËÏÇ", "Q"},
		{"bg", "АБВГДЕЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЬЮЯ", ""}, {"hr", "ABCČĆDĐEFGHIJKLMNOPRSŠTUVZŽ", ""},
		{"uk", "AБBГҐДЕЄЖЗИIЇЙКЛМНОПPСТУФХЦЧШЩЬЮЯ", "Q"}, {"tr", "ABCÇDEFGĞHIİJKLMNOÖPRSŞTUÜVYZ", ""},
		{"sk", "AÁÄBCČDĎEÉFGHIÍJKLĹĽMNŇOÓÔPQRŔSŠTŤUÚVWXYÝZŽ", "Q"}};

	/**
	 * The preferences are cleared and then English is written back, so no setting leaks between
	 * tests. commit writes synchronously, so the value is stored before any activity reads it.
	 */
	@Before
	public void freshStart() {
		GameDriver.freshProcess();
		prefs().edit().clear().putString("prefLanguage", "en").commit();
	}

	@Test
	public void eachSeekBarStoresItsValueAndLabelAndPlayUsesThem() {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		SeekBar size = settings.findViewById(R.id.seekBarPuzzleSize);
		SeekBar difficulty = settings.findViewById(R.id.seekBarDifficulty);
		// The stored value is progress plus offset. Puzzle size uses offset 5, so progress 7 is
		// stored as "12", the 12x12 grid that play(7, …) expects.
		slide(settings, R.id.seekBarWordHelp, R.array.entriesWordHelp, R.id.textWordHelp, "prefWordHelp", 0);
		slide(settings, R.id.seekBarPuzzleSize, R.array.entriesPuzzleSize, R.id.textPuzzleSize, "prefPuzzleSize", 5);
		// Difficulty is enabled only from size progress 3, which is an 8x8 grid (3 + 5), upward.
		for (int progress = 0; progress <= size.getMax(); progress++) {
			size.setProgress(progress);
			assertEquals(progress >= 3, difficulty.isEnabled());
		}
		// The loop above leaves size at its maximum, so the difficulty bar is enabled while it is
		// slid.
		slide(settings, R.id.seekBarDifficulty, R.array.entriesDifficulty, R.id.textDifficulty, "prefDifficulty", 0);
		// A maximum of 7 makes 12x12 the largest grid.
		assertEquals(7, size.getMax());

		// 12x12, first letter and blanks, normal: only the four forward directions
		MainActivity game = play(7, 2, 0);
		// With word help 2 each word shows its first letter, then underscores, then a space. For
		// example, "CASA" shows as "C___ " and the full word must not appear.
		for (Word word : words(game)) {
			String shown = word.getValue().charAt(0) + "_".repeat(word.getValue().length() - 1) + " ";
			assertTrue(text(game, R.id.html_text).contains(shown));
			assertFalse(text(game, R.id.html_text).contains(word.getValue()));
			assertTrue(word.getDirection() < 4);
		}
		// 9x9, words hidden, hard: no diagonal backwards
		game = play(4, 3, 1);
		// Word help 3 leaves the word list blank.
		assertEquals("", text(game, R.id.html_text).trim());
		for (Word word : words(game))
			assertTrue(word.getDirection() < 6);
		// 6x6, words shown, difficulty locked
		game = play(1, 1, -1);
		for (Word word : words(game))
			assertTrue(text(game, R.id.html_text).contains(word.getValue() + " "));
	}

	@Test
	public void eachFlagStoresItsLanguageAndTheNextQuickGameTakesItsWordsAndLetters() {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		for (String[] language : LANGUAGES) {
			String code = language[0];
			// The flag view is found by the resource name "lang_" plus the code, so every code in
			// LANGUAGES needs such an id.
			home.findViewById(home.getResources().getIdentifier("lang_" + code, "id", home.getPackageName())).performClick();
			assertEquals(code, prefs().getString("prefLanguage", null));
			// The click finishes Home. The next line rebuilds Home from the intent it started, so
			// the new language is in effect.
			assertTrue(home.isFinishing());
			home = Robolectric.buildActivity(Home.class, next(home, Home.class)).setup().get();
			// A height above zero stands for visible. The code is the assertion message, so a
			// failure names the language.
			assertEquals(code, language[2].contains("Q"), home.findViewById(R.id.playquests).getHeight() > 0);
			assertEquals(code, language[2].contains("D"), home.findViewById(R.id.playdailygame).getHeight() > 0);

			home.findViewById(R.id.quickplay).performClick();
			// idle runs the main-looper work the click posted before the started intent is read.
			idle();
			MainActivity game = GameDriver.open(next(home, MainActivity.class)).get();
			// Every cell, filler letters included, must belong to the language's alphabet.
			for (String letter : game.gameData.getGrid())
				assertTrue(code + " " + letter, language[1].contains(letter));
			MyDBHandler dictionary = new MyDBHandler(app(), null, null, 1);
			for (Word word : words(game)) {
				// Each language has its own table, DICTIONARY_ plus the upper-case code.
				// Locale.ROOT keeps this upper-casing independent of the default locale, which
				// matters for codes with an i, such as "it". CATEGORY IS NULL limits the match to
				// rows without a category.
				Cursor row = dictionary.db.rawQuery("SELECT WORD FROM DICTIONARY_" + code.toUpperCase(Locale.ROOT)
						+ " WHERE WORD = ? AND CATEGORY IS NULL", new String[] {word.getValue()});
				// moveToFirst is false when no row matched, so a word missing from the dictionary
				// fails here.
				assertTrue(code + " " + word.getValue(), row.moveToFirst());
				row.close();
			}
			dictionary.closeDB();
			// The settings button asks the exit question. A positive answer leads to Home, which
			// becomes the Home of the next pass.
			game.findViewById(R.id.toolbar_settings).performClick();
			answer(DialogInterface.BUTTON_POSITIVE);
			home = Robolectric.buildActivity(Home.class, next(game, Home.class)).setup().get();
		}
	}

	/** Slides the bar from its top down to 0, checking the label and the stored value at each stop. */
	static void slide(Settings settings, int bar, int labels, int label, String key, int offset) {
		SeekBar seekBar = settings.findViewById(bar);
		String[] entries = settings.getResources().getStringArray(labels);
		// There must be one label per progress value, 0 to max, or the lookup by progress below
		// would be out of range.
		assertEquals(entries.length, seekBar.getMax() + 1);
		for (int progress = seekBar.getMax(); progress >= 0; progress--) {
			seekBar.setProgress(progress);
			assertEquals(entries[progress], text(settings, label));
			// The preference holds the progress plus offset as a string.
			assertEquals(String.valueOf(progress + offset), prefs().getString(key, null));
		}
	}

	/** Sets the three bars on a new Settings screen (difficulty -1: left as it is) and plays; checks the size. */
	static MainActivity play(int size, int wordHelp, int difficulty) {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		((SeekBar) settings.findViewById(R.id.seekBarPuzzleSize)).setProgress(size);
		((SeekBar) settings.findViewById(R.id.seekBarWordHelp)).setProgress(wordHelp);
		SeekBar bar = settings.findViewById(R.id.seekBarDifficulty);
		// Callers must pass -1 exactly when the size progress is below 3, since only then is the
		// bar disabled.
		assertEquals(difficulty >= 0, bar.isEnabled());
		if (difficulty >= 0)
			bar.setProgress(difficulty);
		settings.findViewById(R.id.playagain).performClick();
		idle();
		MainActivity game = GameDriver.open(next(settings, MainActivity.class)).get();
		// The grid is square with size + 5 sides. For example, size 4 gives 9 columns and 81
		// cells.
		assertEquals(size + 5, ((GridView) game.findViewById(R.id.gridViewCustom)).getNumColumns());
		assertEquals((size + 5) * (size + 5), game.gameData.getGrid().length);
		// Leaving through the exit question closes the game, so the next play starts again from a
		// new Settings screen.
		game.findViewById(R.id.toolbar_settings).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		return game;
	}
}
