/*
 * Plays two-player matches through the real screens: Home, MatchInit, the game with a MatchPause
 * before each turn, and finally FinishMatch with its share and play-again paths. The match lives
 * in the static AdViewHelper.match; the tests either set it directly or read it back through
 * matchState() as one space-separated string. Robolectric only records the activities a screen
 * starts, so each step takes the started Intent and builds the next screen by hand. The clock is
 * moved with ShadowSystemClock so that turn countdowns run out exactly when wanted.
 */
package com.talmeto.view;

import static com.talmeto.view.GameDriver.idle;
import static com.talmeto.view.GameDriver.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.talmeto.data.Word;
import com.talmeto.model.GameStatus;
import com.talmeto.model.MatchData;
import com.util.AdViewHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ws.letras.R;

@RunWith(RobolectricTestRunner.class)
public class MatchTest {

	@Test
	public void wholeMatchOfTwoTurnsEndsWithWinnerShareAndPlayAgain() {
		GameDriver.freshProcess();
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		home.findViewById(R.id.playMatch).performClick();
		idle();
		MatchInit init = Robolectric.buildActivity(MatchInit.class, last(home)).setup().get();
		EditText name2 = init.findViewById(R.id.player2);
		name2.setText("Abcdefghijklm");
		init.findViewById(R.id.buttonStart).performClick();
		// A 13-letter name is refused: the field gets an error and no activity is started.
		assertNotNull(name2.getError());
		assertNull(last(init));
		name2.setText("Ann");
		((SeekBar) init.findViewById(R.id.seekBarSeconds)).setProgress(30);
		// Progress 30 is shown as 40 seconds, and the same 40 comes back after play-again as the
		// stored turn length.
		assertEquals("40 seconds", text(init, R.id.textSeconds));
		init.findViewById(R.id.buttonStart).performClick();

		ActivityController<MainActivity> c = GameDriver.open(last(init));
		MainActivity game = c.get();
		List<Word> words = words(game);
		// The first pause gives the turn to Player 1 with no words yet. Its total equals the count
		// of findable words, because words() drops NO_DATA_FOUND entries.
		assertEquals(words.size() + "", closePause(c, "Player 1", "0", "0"));
		// Player 1 finds one word. Then the full 40 s pass and one tick ends the turn, so the next
		// pause hands over to Ann with the score at 1 to 0.
		GameDriver.find(game, words.get(0));
		advance(40);
		GameDriver.tick(game);
		closePause(c, "Ann", "1", "0");
		// Ann finds every remaining word in her turn, after which the game's started screen is
		// FinishMatch.
		for (int i = 1; i < words.size(); i++)
			GameDriver.find(game, words.get(i));

		FinishMatch finish = Robolectric.buildActivity(FinishMatch.class, last(game)).setup().get();
		assertEquals("1", text(finish, R.id.match_pause_words_player1));
		assertEquals(words.size() - 1 + "", text(finish, R.id.match_pause_words_player2));
		assertEquals("Ann", text(finish, R.id.finish_match_txt_winner));
		Intent share = last(finish);
		assertEquals(ShareDialog.class.getName(), share.getComponent().getClassName());
		// The winner comes first, with both counts. For example, with 6 findable words the text
		// is: Ann beat Player 1 by 5 words to 1!
		assertEquals("Ann beat Player 1 by " + (words.size() - 1) + " words to 1!", share.getStringExtra("textToShare"));
		// Only checks that the share screen can be set up from this intent.
		Robolectric.buildActivity(ShareDialog.class, share).setup();

		finish.findViewById(R.id.playagain).performClick();
		idle();
		// Play again keeps the names and the 40 s turns, resets both counts to 0 and gives the
		// first turn back to Player 1. The new game opens on a MatchPause.
		MainActivity again = GameDriver.open(last(finish)).get();
		assertEquals(MatchPause.class.getName(), last(again).getComponent().getClassName());
		assertEquals("Player 1 Ann 40 0 0 true", matchState());
	}

	@Test
	public void turnPassesAtZeroAndNoWordIsTakenWhileTimeIsUp() {
		GameDriver.freshProcess();
		// The match is put straight into the static state, skipping MatchInit: Ann against Bob, 30
		// s turns, Ann first, no words.
		AdViewHelper.match = match(0, 0);
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent());
		// The lifecycle is driven step by step instead of setup(), so the handler can be inspected
		// before visible() runs.
		c.create().start().postCreate(null).resume();
		MainActivity game = c.get();
		// The first MatchPause is up now: no countdown may run under it
		assertFalse(game.customHandler.hasCallbacks(game.updateTimerMatch));
		c.visible();
		List<Word> words = words(game);
		closePause(c, "Ann", "0", "0");
		// After 29 s the clock shows 00:01. One more second brings it to zero and passes the turn
		// to Bob without changing either count.
		advance(29);
		GameDriver.tick(game);
		assertEquals("00:01", text(game, R.id.break_timer));
		advance(1);
		GameDriver.tick(game);
		assertEquals("Ann Bob 30 0 0 false", matchState());
		// With the time up and Bob's pause not yet closed, a find is ignored: the word stays
		// uncrossed and no count moves.
		GameDriver.find(game, words.get(0));
		assertEquals("Ann Bob 30 0 0 false", matchState());
		assertFalse(words.get(0).isCrossed());
		closePause(c, "Bob", "0", "0");
		// Once Bob's turn is running, the same word counts for player 2.
		GameDriver.find(game, words.get(0));
		assertEquals("Ann Bob 30 0 1 false", matchState());
	}

	@Test
	public void tieShowsNoWinnerNorShareAndHomeLeavesMatchMode() {
		GameDriver.freshProcess();
		// Equal counts of 3 and 3 make a tie.
		AdViewHelper.match = match(3, 3);
		// The screen gets only an empty GameStatus, so the result it shows comes from the match
		// set above.
		Intent end = new Intent().putExtra("game", new GameStatus());
		FinishMatch finish = Robolectric.buildActivity(FinishMatch.class, end).setup().get();
		assertEquals(View.INVISIBLE, finish.findViewById(R.id.finish_match_layout_winner).getVisibility());
		// On a tie nothing starts during setup, whereas a win opens the share screen at once.
		assertNull(last(finish));
		finish.findViewById(R.id.home).performClick();
		idle();
		assertEquals(Home.class.getName(), last(finish).getComponent().getClassName());
		// Going home also clears the static match.
		assertNull(AdViewHelper.match);
	}

	/** The game gives way to the MatchPause it started, which shows whose turn it is and the
	 * counts; after 10 s there it is slid and the game resumes. Returns the pause's word total. */
	private static String closePause(ActivityController<MainActivity> c, String turn, String words1, String words2) {
		Intent intent = last(c.get());
		assertEquals(MatchPause.class.getName(), intent.getComponent().getClassName());
		// The game is paused as it would be under the new screen, before the pause screen is
		// built.
		c.pause();
		MatchPause pause = Robolectric.buildActivity(MatchPause.class, intent).setup().get();
		assertEquals(turn, text(pause, R.id.match_pause_player));
		assertEquals(words1, text(pause, R.id.match_pause_words_player1));
		assertEquals(words2, text(pause, R.id.match_pause_words_player2));
		// Ten seconds are spent on the pause screen. Then the slider is pushed to the end, which
		// must finish the pause.
		advance(10);
		((SeekBar) pause.findViewById(R.id.seekBar)).setProgress(100);
		assertTrue(pause.isFinishing());
		// Resuming and ticking the game must show, in the guess field, the player whose turn it
		// is.
		c.resume();
		GameDriver.tick(c.get());
		assertEquals(turn, text(c.get(), R.id.guess_word));
		// The turn's countdown starts full: the time on the pause screen is not counted
		assertEquals("00:" + AdViewHelper.match.getSecondsTurn(), text(c.get(), R.id.break_timer));
		return text(pause, R.id.match_pause_words_total);
	}

	/**
	 * A match of Ann against Bob with 30 s turns, Ann to play first and the given word counts.
	 */
	private static MatchData match(int words1, int words2) {
		MatchData m = new MatchData();
		m.setPlayer1("Ann");
		m.setPlayer2("Bob");
		m.setPlayer1Words(words1);
		m.setPlayer2Words(words2);
		m.setPlayer1Turn(true);
		m.setSecondsTurn(30);
		return m;
	}

	/**
	 * Joins the two names, the turn seconds, both counts and whether it is player 1's turn. For
	 * example, after Bob's first word the string is Ann Bob 30 0 1 false.
	 */
	private static String matchState() {
		MatchData m = AdViewHelper.match;
		return m.getPlayer1() + " " + m.getPlayer2() + " " + m.getSecondsTurn() + " " + m.getPlayer1Words() + " "
				+ m.getPlayer2Words() + " " + m.isPlayer1Turn();
	}

	/**
	 * Keeps the puzzle's words other than those whose value is NO_DATA_FOUND; these are the only
	 * ones the tests count and find.
	 */
	private static List<Word> words(MainActivity game) {
		List<Word> words = new ArrayList<>();
		for (Word w : game.gameData.getPuzzle().getWords())
			if (!w.getValue().equals("NO_DATA_FOUND"))
				words.add(w);
		return words;
	}

	/** The last activity that the screen started, or null */
	private static Intent last(Activity activity) {
		Intent last = null;
		// Reads started intents until none is left and returns the final one read. Because the
		// record is drained, a later call sees only intents started after this one.
		for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; )
			last = i;
		return last;
	}

	/**
	 * Moves the emulated clock forward; the game picks this up through SystemClock readings.
	 */
	private static void advance(int seconds) {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
	}
}
