/*
 * Plays solo games under Robolectric and holds the helpers that other view tests import
 * statically. A game opens on Pause. play stands in for the player sliding its bar, with the
 * emulated clock moved while the game is paused. clock advances that clock and ticks the game's
 * timer by hand. answer clicks a button in the latest dialog after checking that it is the new
 * game question. words, crossed, grid, struck and lines read the game's state from its data and
 * views: the placed words, the crossed ones, the grid letters, the strikethrough spans in the word
 * list and any non-transparent pixel on the line overlay.
 */
package com.talmeto.view;

import static com.talmeto.view.GameDriver.idle;
import static com.talmeto.view.GameDriver.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talmeto.data.Word;
import com.util.WizardScore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ws.letras.R;

/** Jobs 2 to 6: quick play, help, pause and clock, new game and exit, save and restore. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SoloPlayTest {

	@Before
	public void freshStart() {
		GameDriver.freshProcess();
		prefs().edit().clear().putString("prefLanguage", "en").commit();
	}

	@Test
	public void quickPlayFromHomeFindsEveryWordThenFinishesAndShares() {
		// This clears even the language that freshStart stored, so quick play runs with no
		// language chosen.
		prefs().edit().clear().commit();
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		home.findViewById(R.id.quickplay).performClick();
		idle();
		ActivityController<MainActivity> controller = GameDriver.open(next(home, MainActivity.class));
		MainActivity game = controller.get();
		play(controller, 0);
		assertEquals("00:07", clock(game, 7));
		// a cell view handed back by the grid for another position shows that position's letter
		GridView cells = game.findViewById(R.id.gridViewCustom);
		String letters = grid(game);
		// The loop finds a position whose letter differs from position 0. It assumes such a letter
		// exists.
		int other = 1;
		while (letters.charAt(other) == letters.charAt(0))
			other++;
		// The view made for position 0 is handed back as the convert view for the other position,
		// so a recycled cell must take the new letter.
		View cell = cells.getAdapter().getView(other, cells.getAdapter().getView(0, null, cells), cells);
		assertEquals(letters.substring(other, other + 1), ((TextView) cell.findViewById(R.id.textView)).getText().toString());

		List<Word> words = words(game);
		int n = words.size();
		Word first = words.get(0);
		int x = first.getPosInitialX(), y = first.getPosInitialY();
		// Drags from the first letter one step toward the word's end. For example, a start of
		// (2,3) and an end of (2,7) give a drag to (2,4). A partial selection must find nothing
		// and draw nothing.
		GameDriver.drag(game, x, y, x + Integer.signum(first.getPosFinalX() - x), y + Integer.signum(first.getPosFinalY() - y));
		assertEquals("0/" + n, text(game, R.id.word_found));
		assertEquals(0, crossed(words).size());
		assertFalse(lines(game));

		GameDriver.find(game, first);
		assertTrue(first.isCrossed());
		assertTrue(struck(game, first.getValue()));
		assertTrue(lines(game));
		assertEquals("1/" + n, text(game, R.id.word_found));
		// Each word found adds 5 to the game score.
		assertEquals(5, WizardScore.getScoreGame(game));
		for (Word word : words.subList(1, n))
			GameDriver.find(game, word);
		// Finding the last word finishes the game screen and starts FinishGame.
		assertTrue(game.isFinishing());

		// 10x10 found in 7 s, within half of size times words: the whole time bonus and a help for it
		FinishGame finish = Robolectric.buildActivity(FinishGame.class, next(game, FinishGame.class)).setup().get();
		// For example, with n = 8 words the game score is 40, the time bonus 80 + 40 = 120 and the
		// player score 2 × 120 = 240.
		assertEquals(5 * n, finish.scoreGame);
		assertEquals(80, finish.bonusPuzzleSize);
		assertEquals(80 + 5 * n, finish.bonusTime);
		assertEquals(2 * (80 + 5 * n), WizardScore.getScorePlayer(finish));
		assertEquals("1", text(finish, R.id.finish_helps_won_game));
		assertEquals("4", text(finish, R.id.finish_helps_player));
		ShareDialog share = Robolectric.buildActivity(ShareDialog.class, next(finish, ShareDialog.class)).setup().get();
		assertEquals(share.getString(R.string.share_dialog_firstGame), text(share, R.id.sharetext));
		share.findViewById(R.id.closeButton).performClick();
		assertTrue(share.isFinishing());

		finish.findViewById(R.id.playagain).performClick();
		idle();
		MainActivity again = GameDriver.open(next(finish, MainActivity.class)).get();
		// next pops each started intent, so a null here means the new game has started nothing
		// further.
		assertNull(shadowOf(again).getNextStartedActivity());
		assertNotEquals(grid(game), grid(again));
		finish.findViewById(R.id.home).performClick();
		idle();
		next(finish, Home.class);
	}

	@Test
	public void helpStrikesOneWordAndSpendsAHelpWhileAnyIsLeft() {
		// There is one help to give. The loop's second click finds none left, so both passes
		// expect the same state.
		WizardScore.giftInitialHelps(app(), 1);
		ActivityController<MainActivity> controller = GameDriver.open();
		MainActivity game = controller.get();
		play(controller, 0);
		List<Word> words = words(game);
		for (int click = 0; click < 2; click++) {
			game.findViewById(R.id.helps_icon).performClick();
			assertEquals(1, crossed(words).size());
			assertTrue(struck(game, crossed(words).get(0).getValue()));
			assertEquals("1/" + words.size(), text(game, R.id.word_found));
			assertEquals("0", text(game, R.id.helps_player));
			assertEquals(0, WizardScore.getHelpsPlayer(game));
			assertEquals(5, WizardScore.getScoreGame(game));
		}
	}

	@Test
	public void pauseStopsTheTimeAndTheClockIconHidesIt() {
		ActivityController<MainActivity> controller = GameDriver.open();
		MainActivity game = controller.get();
		play(controller, 0);
		// Five seconds of play show as "00:05".
		assertEquals("00:05", clock(game, 5));
		game.findViewById(R.id.pauseButton).performClick();
		// The 60 seconds spent on Pause are not counted: 5 + 2 gives "00:07".
		play(controller, 60);
		assertEquals("00:07", clock(game, 2));
		// The first click hides the time and the second shows it again. The time kept running
		// meanwhile: 7 + 1 + 1 gives "00:09".
		game.findViewById(R.id.clock).performClick();
		assertEquals(" -- : -- ", clock(game, 1));
		game.findViewById(R.id.clock).performClick();
		assertEquals("00:09", clock(game, 1));
	}

	@Test
	public void newGameAndExitAskFirst() {
		ActivityController<MainActivity> controller = GameDriver.open();
		MainActivity game = controller.get();
		play(controller, 0);
		game.findViewById(R.id.toolbar_newgame).performClick();
		// Both negative answers must keep the game open and start nothing.
		answer(DialogInterface.BUTTON_NEGATIVE);
		game.findViewById(R.id.toolbar_settings).performClick();
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(game.isFinishing());
		assertNull(shadowOf(game).getNextStartedActivity());

		game.findViewById(R.id.toolbar_newgame).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
		MainActivity newGame = GameDriver.open(next(game, MainActivity.class)).get();
		assertNull(shadowOf(newGame).getNextStartedActivity());
		assertNotEquals(grid(game), grid(newGame));

		newGame.findViewById(R.id.toolbar_settings).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(newGame.isFinishing());
		next(newGame, Home.class);
		// The default of true means a missing key fails too, so exiting must store false.
		assertFalse(prefs().getBoolean("save_isSaved", true));
	}

	@Test
	public void aGameLeftRunningComesBackWithItsGridWordsScoreAndTime() {
		ActivityController<MainActivity> controller = GameDriver.open();
		MainActivity game = controller.get();
		play(controller, 0);
		// Twelve seconds of play before the word is found.
		clock(game, 12);
		Word first = words(game).get(0);
		GameDriver.find(game, first);
		// Pausing and stopping the activity is what saves the game to be restored.
		controller.pause().stop();

		GameDriver.freshProcess();
		// Five minutes pass while the game is closed. The clock must still show 00:12, so that
		// time is not counted.
		ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
		controller = GameDriver.open();
		MainActivity back = controller.get();
		assertEquals(grid(game), grid(back));
		List<Word> words = words(back);
		assertEquals(1, crossed(words).size());
		assertEquals(first.getValue(), crossed(words).get(0).getValue());
		assertTrue(struck(back, first.getValue()));
		assertTrue(lines(back));
		assertEquals("1/" + words.size(), text(back, R.id.word_found));
		// One word found is worth 5 points, restored with the game.
		assertEquals("5", text(back, R.id.score_game));
		play(controller, 0);
		assertEquals("00:12", clock(back, 0));
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app());
	}

	/** The next screen the activity started, checked to be of the given class. */
	static Intent next(Activity activity, Class<? extends Activity> screen) {
		// Robolectric removes the intent it returns, so each started screen can be taken once. If
		// nothing was started, the intent is null and the next line throws.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The game has just opened Pause: the player waits, slides its bar past 95 and is back in the game. */
	static void play(ActivityController<MainActivity> game, int pausedSeconds) {
		Intent intent = next(game.get(), Pause.class);
		// The game is paused before the clock moves, as it would be behind the Pause screen.
		game.pause();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(pausedSeconds));
		Pause pause = Robolectric.buildActivity(Pause.class, intent).setup().get();
		((SeekBar) pause.findViewById(R.id.seekBar)).setProgress(96);
		assertTrue(pause.isFinishing());
		game.resume();
		// Once the game has resumed its timers are stopped, so its time moves only when clock
		// ticks it.
		GameDriver.stopTimers(game.get());
	}

	/** The time shown after the given seconds of play. */
	static String clock(MainActivity game, int seconds) {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
		GameDriver.tick(game);
		return text(game, R.id.break_timer);
	}

	/** Answers the new game / exit question with the given button. */
	static void answer(int button) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The message check makes sure the click goes to the new game / exit question and not to
		// another dialog.
		assertEquals(app().getString(R.string.dialognewgamemsg), shadowOf(dialog).getMessage());
		dialog.getButton(button).performClick();
		// The click's effects are posted to the main looper, so it is run before the dialog and
		// the screen are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	/** The placed words of the puzzle, in the order of its list. */
	static List<Word> words(MainActivity game) {
		List<Word> words = new ArrayList<>();
		// Entries with the value "NO_DATA_FOUND" are left out, so only placed words are counted.
		for (Word word : game.gameData.getWords())
			if (!word.getValue().equals("NO_DATA_FOUND"))
				words.add(word);
		return words;
	}

	static List<Word> crossed(List<Word> words) {
		List<Word> crossed = new ArrayList<>();
		for (Word word : words)
			if (word.isCrossed())
				crossed.add(word);
		return crossed;
	}

	/** The letters the grid shows, row by row. */
	static String grid(MainActivity game) {
		// Joins the adapter's letras array in order into one string, so two grids compare as
		// strings.
		return String.join("", ((GridViewCustomAdapter) ((GridView) game.findViewById(R.id.gridViewCustom)).getAdapter()).letras);
	}

	/** Whether the word list shows the word struck through. */
	static boolean struck(MainActivity game, String word) {
		Spanned list = (Spanned) ((TextView) game.findViewById(R.id.html_text)).getText();
		// The text of each strikethrough span is compared with the whole word, so a span over part
		// of a word does not count.
		for (StrikethroughSpan span : list.getSpans(0, list.length(), StrikethroughSpan.class))
			if (list.subSequence(list.getSpanStart(span), list.getSpanEnd(span)).toString().equals(word))
				return true;
		return false;
	}

	/** Whether any line is drawn over the grid. */
	static boolean lines(MainActivity game) {
		Bitmap overlay = ((BitmapDrawable) ((ImageView) game.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
		int[] pixels = new int[overlay.getWidth() * overlay.getHeight()];
		overlay.getPixels(pixels, 0, overlay.getWidth(), 0, 0, overlay.getWidth(), overlay.getHeight());
		// A value of 0 is fully transparent, so any other pixel means something has been drawn.
		for (int pixel : pixels)
			if (pixel != 0)
				return true;
		return false;
	}
}
