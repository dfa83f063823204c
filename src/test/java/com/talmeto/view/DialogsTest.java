/*
 * Tests the rate dialog's prompting and refusals, the ad setup of a freshly opened game, the
 * internal ad dialog and the styled tooltip text. Activities are built with HomeExtrasTest.build.
 * Each activity they start is taken back with next(), so an assertion on next() checks the order
 * in which screens are opened.
 */
package com.talmeto.view;

import static com.talmeto.view.HomeExtrasTest.build;
import static com.talmeto.view.HomeExtrasTest.next;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Layout;
import android.text.SpannedString;
import android.text.style.AlignmentSpan;
import android.text.style.TextAppearanceSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.talmeto.controller.RemoteConfigManager;
import com.talmeto.model.GameStatus;
import com.util.AdViewHelper;
import com.util.WizardTooltip;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import ws.letras.R;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	private Context app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		// GameDriver.freshProcess and clearing the default preferences give every test a freshly
		// installed app, because static AdViewHelper flags and preference counters would otherwise
		// leak between tests.
		GameDriver.freshProcess();
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		prefs.edit().clear().commit();
	}

	private void finishGameAndGoHome() {
		Intent finished = new Intent(app, FinishGame.class).putExtra("game", new GameStatus(false, 5, 100, 10, 10, 0, 0));
		FinishGame finish = build(FinishGame.class, finished);
		while (next() != null);
		finish.findViewById(R.id.home).performClick();
		// Lets work posted by the home tap run before the caller checks showRate.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void rateDialogAfterEnoughGames() {
		// With a launch count of 2, finishing a game is expected to set showRate.
		prefs.edit().putLong("launch_count", 2).commit();
		finishGameAndGoHome();
		assertTrue(AdViewHelper.showRate);
		build(Home.class, next());
		Intent rate = next();
		assertEquals(RateDialog.class.getName(), rate.getComponent().getClassName());
		// Home clears showRate as it opens RateDialog, so the dialog is asked for only once.
		assertFalse(AdViewHelper.showRate);
		RateDialog dialog = build(RateDialog.class, rate);
		dialog.findViewById(R.id.rateYes).performClick();
		assertTrue(prefs.getBoolean("dontshowagain", false));
		assertEquals("market://details?id=ws.letras", next().getDataString());
		assertTrue(dialog.isFinishing());

		prefs.edit().clear().commit();
		// Each pass builds a new dialog from the same intent. dontshowagain becomes true only on
		// the third refusal, so the refusal count is kept outside any one dialog instance.
		for (int no = 1; no <= 3; no++) {
			build(RateDialog.class, rate).findViewById(R.id.rateNo).performClick();
			assertEquals(no == 3, prefs.getBoolean("dontshowagain", false));
		}
		// dontshowagain is still set from the third refusal, so even a higher launch count leaves
		// showRate false.
		prefs.edit().putLong("launch_count", 10).commit();
		finishGameAndGoHome();
		assertFalse(AdViewHelper.showRate);
	}

	@Test
	public void gameRunsWithoutAdsAndLoadsInterstitialEveryThirdGame() {
		// With playedTimes at 2, opening the game makes it 3, which reaches GAMES_TO_INTERSTITIAL.
		// "screen43" marks a 4:3 screen.
		prefs.edit().putInt("playedTimes", 2).putBoolean("screen43", true).commit();
		MainActivity game = GameDriver.open().get();
		assertEquals(3, prefs.getInt("playedTimes", 0));
		assertEquals("3", RemoteConfigManager.getConstantValue("GAMES_TO_INTERSTITIAL", game));
		assertNull(AdViewHelper.interstitial);
		AdView banner = game.findViewById(R.id.RelativeLayoutDown);
		assertEquals(0, banner.getChildCount());
		// without consent the banner asks for non-personalised ads; a 4:3 screen folds it away
		assertEquals("1", banner.request.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
		assertEquals(0, banner.getLayoutParams().height);
		// Opening the game is expected to start the Pause screen first.
		assertEquals(Pause.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void internalAdShowsTheShippedAppAndOpensItsStorePage() {
		// "appname" selects the internal_ad_wordsearch_* title, description and screenshots.
		// "packagename" becomes the store link.
		Intent intent = new Intent(app, AdDialog.class).putExtra("appname", "wordsearch").putExtra("packagename", "com.example.words");
		AdDialog ad = build(AdDialog.class, intent);
		assertEquals(app.getString(R.string.internal_ad_wordsearch_title), ((TextView) ad.findViewById(R.id.ad_app_name)).getText().toString());
		assertEquals(app.getString(R.string.internal_ad_wordsearch_desc), ((TextView) ad.findViewById(R.id.ad_app_desc)).getText().toString());
		assertEquals(R.drawable.internal_ad_wordsearch_screen_1, shadowOf(((ImageView) ad.findViewById(R.id.ad_app_screen_1)).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.internal_ad_wordsearch_screen_2, shadowOf(((ImageView) ad.findViewById(R.id.ad_app_screen_2)).getBackground()).getCreatedFromResId());
		ad.findViewById(R.id.button_market).performClick();
		assertEquals("market://details?id=com.example.words", next().getDataString());
		assertTrue(ad.isFinishing());
		ad = build(AdDialog.class, intent);
		ad.findViewById(R.id.button_later).performClick();
		assertTrue(ad.isFinishing());
		// "Later" finishes the dialog without starting any activity.
		assertNull(next());
	}

	@Test
	public void tooltipTextIsCentredAndStyledWithTouchHint() {
		String message = app.getString(R.string.rate_rate);
		SpannedString text = WizardTooltip.giveText(app, R.string.rate_rate);
		assertEquals(message + app.getString(R.string.tooltip_touchText), text.toString());
		AlignmentSpan[] centred = text.getSpans(0, text.length(), AlignmentSpan.class);
		// One centring span covers the message and one covers the touch hint.
		assertEquals(2, centred.length);
		for (AlignmentSpan span : centred)
			assertEquals(Layout.Alignment.ALIGN_CENTER, span.getAlignment());
		TextAppearanceSpan body = text.getSpans(0, 1, TextAppearanceSpan.class)[0];
		TextAppearanceSpan hint = text.getSpans(text.length() - 1, text.length(), TextAppearanceSpan.class)[0];
		// The body style ends exactly where the message ends, so the appended hint gets only its
		// own style: 13, italic, against the body's 18, bold.
		assertEquals(message.length(), text.getSpanEnd(body));
		assertEquals(18, body.getTextSize());
		assertEquals(Typeface.BOLD, body.getTextStyle());
		assertEquals(13, hint.getTextSize());
		assertEquals(Typeface.ITALIC, hint.getTextStyle());
	}
}
