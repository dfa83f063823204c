/*
 * Covers quests: unlocking one with coins once enough stars are held, playing it in Spanish
 * through the game and finish screens, and the stars the share screen awards per quest. Star state
 * sits in the default SharedPreferences under keys such as star10animals, star12animals and
 * starTimeanimals, and coins under scorePlayer. The tests seed these keys and read results back
 * through WizardStars and WizardScore. The quest in play travels through the static
 * AdViewHelper.category. Screens are chained by hand from the intents each one started, and
 * assertStars reads which star drawables are lit.
 */
package com.talmeto.view;

import static com.talmeto.view.GameDriver.idle;
import static com.talmeto.view.GameDriver.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.talmeto.data.Word;
import com.talmeto.model.GameStatus;
import com.util.AdViewHelper;
import com.util.WizardScore;
import com.util.WizardStars;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import ws.letras.R;

@RunWith(RobolectricTestRunner.class)
public class QuestsTest {

	private SharedPreferences prefs;

	@Before
	public void setUp() {
		GameDriver.freshProcess();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		prefs.edit().clear().commit();
	}

	@Test
	public void buyAQuestPlayItInSpanishAndSeeItsStars() {
		// 300 coins and all three animals stars, enough for the 250 coins and 3 stars that sports
		// asks.
		prefs.edit().putString("prefLanguage", "es").putInt("scorePlayer", 300)
				.putInt("star10animals", 1).putInt("star12animals", 1).putInt("starTimeanimals", 1).commit();
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		home.findViewById(R.id.quests).performClick();
		idle();
		Quests quests = Robolectric.buildActivity(Quests.class, shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals("3", text(quests, R.id.starsnumber));
		assertEquals("300", text(quests, R.id.coinssnumber));

		quests.findViewById(R.id.sports).performClick();
		// Confirming buys sports: 300 - 250 leaves 50 coins, the lock and the cost are hidden, and
		// the arrow is shown.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("50", text(quests, R.id.coinssnumber));
		assertEquals(View.GONE, quests.findViewById(R.id.sportslock).getVisibility());
		assertEquals(View.GONE, quests.findViewById(R.id.sportscost).getVisibility());
		assertEquals(View.VISIBLE, quests.findViewById(R.id.sportsarrow).getVisibility());

		// A second tap on the now open quest starts its game.
		quests.findViewById(R.id.sports).performClick();
		idle();
		Intent play = shadowOf(quests).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), play.getComponent().getClassName());
		ActivityController<MainActivity> controller = GameDriver.open(play);
		MainActivity game = controller.get();
		// The sports game's grid is 8 high.
		assertEquals(8, game.gameData.getH());

		// The game opens on Pause; sliding its bar past 95 goes back and starts the clock.
		Pause pause = Robolectric.buildActivity(Pause.class, shadowOf(game).getNextStartedActivity()).setup().get();
		((SeekBar) pause.findViewById(R.id.seekBar)).setProgress(100);
		assertTrue(pause.isFinishing());
		controller.pause().resume();
		// Timers are stopped, then a single tick after 60 s sets the game time that the share text
		// quotes as 01:00.
		GameDriver.stopTimers(game);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
		GameDriver.tick(game);

		// Opens the asset database straight from the source tree, to check that every placed word
		// is a Spanish sports word.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File("src/main/assets/bbdd.db").getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
		for (Word word : game.gameData.getWords()) {
			if (word.getValue().equals("NO_DATA_FOUND"))
				continue;
			Cursor c = db.rawQuery("SELECT 1 FROM DICTIONARY_ES WHERE WORD = ? AND CATEGORY = 'sports'", new String[]{word.getValue()});
			assertTrue(word.getValue(), c.moveToFirst());
			c.close();
			GameDriver.find(game, word);
		}
		db.close();

		// Finding the last word starts FinishGame, which in turn opens the share screen during
		// setup.
		Intent finish = shadowOf(game).getNextStartedActivity();
		FinishGame finishGame = Robolectric.buildActivity(FinishGame.class, finish).setup().get();
		Intent share = shadowOf(finishGame).getNextStartedActivity();
		assertEquals(ShareDialog.class.getName(), share.getComponent().getClassName());
		ShareDialog dialog = Robolectric.buildActivity(ShareDialog.class, share).setup().get();
		assertEquals("I completed the Sports quest in 01:00!", text(dialog, R.id.sharetext));
		assertStars(dialog, "star", 2);
		dialog.findViewById(R.id.closeButton).performClick();
		assertTrue(dialog.isFinishing());

		finishGame.findViewById(R.id.playagain).performClick();
		idle();
		Quests after = Robolectric.buildActivity(Quests.class, shadowOf(finishGame).getNextStartedActivity()).setup().get();
		// Back on Quests, sports has 2 stars and the total is 3 + 2 = 5. The coins shown match the
		// stored score, which has risen above the 50 left after buying.
		assertStars(after, "sportsstar", 2);
		assertEquals("5", text(after, R.id.starsnumber));
		assertEquals(String.valueOf(WizardScore.getScorePlayer(after)), text(after, R.id.coinssnumber));
		assertTrue(WizardScore.getScorePlayer(after) > 50);
	}

	@Test
	public void finishingThePaintersQuestOpensShareDialogCompleteWithItsStars() {
		// The painters quest is set directly, and FinishGame gets a GameStatus of 90 s.
		AdViewHelper.category = "painters";
		GameStatus status = new GameStatus(false, 6, 0, 10, 10, 0, 1);
		status.setTime(90);
		FinishGame finishGame = Robolectric.buildActivity(FinishGame.class, new Intent().putExtra("game", status)).setup().get();
		Intent share = shadowOf(finishGame).getNextStartedActivity();
		// This quest opens ShareDialogComplete rather than ShareDialog, with the quests_complete
		// text and the stars row visible.
		assertEquals(ShareDialogComplete.class.getName(), share.getComponent().getClassName());
		ShareDialog dialog = Robolectric.buildActivity(ShareDialogComplete.class, share).setup().get();
		assertEquals(dialog.getString(R.string.quests_complete), text(dialog, R.id.sharetext));
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.stars).getVisibility());
		assertStars(dialog, "star", 2);
		assertEquals(101, WizardStars.getStarsQuestConcat(dialog, "painters"));
		dialog.findViewById(R.id.closeButton).performClick();
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void aLockedQuestAsksForStarsThenCoinsThenToBuy() {
		// 100 coins and two of the three animals stars.
		prefs.edit().putInt("scorePlayer", 100).putInt("star10animals", 1).putInt("star12animals", 1).commit();
		Quests quests = Robolectric.buildActivity(Quests.class).setup().get();
		// animals, cities and foods show as open here.
		for (String open : new String[]{"animals", "cities", "foods"}) {
			assertEquals(View.VISIBLE, quests.findViewById(id(quests, open + "arrow")).getVisibility());
			assertEquals(View.GONE, quests.findViewById(id(quests, open + "lock")).getVisibility());
		}
		assertEquals("250 coins 3 stars", text(quests, R.id.sportscost));

		// With two stars the tap only toasts nostars. After the third star it toasts nomoney,
		// since 100 coins is under 250, and no dialog opens.
		quests.findViewById(R.id.sports).performClick();
		assertEquals(quests.getString(R.string.nostars), ShadowToast.getTextOfLatestToast());
		prefs.edit().putInt("starTimeanimals", 1).commit();
		quests.findViewById(R.id.sports).performClick();
		assertEquals(quests.getString(R.string.nomoney), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// With exactly 250 coins the purchase dialog appears. Cancelling keeps the coins and the
		// lock, leaves sportsactive false and starts nothing.
		prefs.edit().putInt("scorePlayer", 250).commit();
		quests.findViewById(R.id.sports).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Unlock this quest for 250 coins?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(250, WizardScore.getScorePlayer(quests));
		assertEquals(View.VISIBLE, quests.findViewById(R.id.sportslock).getVisibility());
		assertFalse(prefs.getBoolean("sportsactive", false));
		assertNull(shadowOf(quests).getNextStartedActivity());
	}

	@Test
	public void shareDialogGivesTheFirstStarThenTheSecondAndTheTrophyUnder121Seconds() {
		// Each step pairs seconds played with the expected stored value. Two 121 s games move it
		// to 100 and then 110, a third leaves it there, and 120 s brings it to 111.
		int[][] steps = {{121, 100}, {121, 110}, {121, 110}, {120, 111}};
		for (int[] step : steps)
			assertEquals(step[1], WizardStars.getStarsQuestConcat(share("trees", step[0]), "trees"));
		// With every star held, share_dialog_fullstars follows the given text t, and three stars
		// show.
		assertEquals("t, " + RuntimeEnvironment.getApplication().getString(R.string.share_dialog_fullstars),
				text(lastShare, R.id.sharetext));
		assertStars(lastShare, "star", 3);
		// A further trees share finishes straight away.
		assertTrue(share("trees", 100).isFinishing());

		// For cars, a first game at 120 s goes directly to 101 with two stars lit; a slow 500 s
		// game afterwards gives 111.
		assertEquals(101, WizardStars.getStarsQuestConcat(share("cars", 120), "cars"));
		assertStars(lastShare, "star", 2);
		assertEquals(111, WizardStars.getStarsQuestConcat(share("cars", 500), "cars"));
		// After two drinks stars are added, cars reports 3 and the total over Quests.quests is 6.
		prefs.edit().putInt("star10drinks", 1).putInt("star12drinks", 1).commit();
		assertEquals(3, WizardStars.getStarsQuest(lastShare, "cars"));
		assertEquals(6, WizardStars.getTotalStars(lastShare, Quests.quests));
	}

	/**
	 * The screen from the latest share() call, kept for checks after getStarsQuestConcat has used
	 * it.
	 */
	private ShareDialog lastShare;

	/**
	 * Sets the quest, then opens ShareDialog as a Category share with text t, the given seconds
	 * and no send to create.
	 */
	private ShareDialog share(String quest, int seconds) {
		AdViewHelper.category = quest;
		Intent intent = new Intent().putExtra("textToShare", "t").putExtra("createSend", false)
				.putExtra("secondsGame", seconds).putExtra("source", "Category");
		lastShare = Robolectric.buildActivity(ShareDialog.class, intent).setup().get();
		return lastShare;
	}

	/**
	 * Looks up a view id by name, for ids built from quest names.
	 */
	private static int id(Activity activity, String name) {
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}

	/** Checks that the first {@code lit} of the three star images named prefix1..3 show a star, the others not. */
	private static void assertStars(Activity activity, String prefix, int lit) {
		for (int i = 1; i <= 3; i++) {
			ImageView star = (ImageView) activity.findViewById(id(activity, prefix + i));
			// A star counts as lit when its drawable was created from R.drawable.star.
			assertEquals(prefix + i, i <= lit, shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.star);
		}
	}
}
