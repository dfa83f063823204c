/*
 * Tests the home screen's daily gift, the app share, the European Union consent flow, the country
 * order used by EUUserCheck and the Play Games buttons while sign-in fails. build runs an activity
 * through its whole setup, and next() pops the next activity it started, or null when none is
 * left.
 */
package com.talmeto.view;

import static com.talmeto.view.GameDriver.text;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.util.EUUserCheck;
import com.util.WizardScore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Set;

import ws.letras.R;

@RunWith(RobolectricTestRunner.class)
public class HomeExtrasTest {

	private Context app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		GameDriver.freshProcess();
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		prefs.edit().clear().commit();
		// The consent preferences are cleared as well, so each test asks for consent again from
		// nothing.
		app.getSharedPreferences("EUConsent", Context.MODE_PRIVATE).edit().clear().commit();
	}

	static <T extends android.app.Activity> T build(Class<T> type, Intent intent) {
		// Passing a null intent starts Home the way the launcher would.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private ShadowTelephonyManager telephony() {
		return shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
	}

	@Test
	public void dailyGiftGivesOneOfFourResultsThenHides() {
		Set<String> seen = new HashSet<>();
		// The result is random, so the loop repeats until all four results are seen. The cap of
		// 100 turns a result that never appears into a failure instead of an endless loop.
		for (int i = 0; i < 100 && seen.size() < 4; i++) {
			// Removing day_gift makes the gift show again on each new Home.
			prefs.edit().remove("day_gift").commit();
			Home home = build(Home.class, null);
			int score = WizardScore.getScorePlayer(app), helps = WizardScore.getHelpsPlayer(app);
			home.findViewById(R.id.home_gift).performClick();
			assertEquals(View.INVISIBLE, home.findViewById(R.id.home_gift).getVisibility());
			Intent dialog = next();
			String result = dialog.getStringExtra("textToShare");
			// Gift 1 adds 300 points, gifts 2 and 3 add 4 and 6 helps, and the send gift adds
			// nothing. The score label must match the stored score.
			int[] gain = result.equals(app.getString(R.string.gift1)) ? new int[] {300, 0}
					: result.equals(app.getString(R.string.gift2)) ? new int[] {0, 4}
					: result.equals(app.getString(R.string.gift3)) ? new int[] {0, 6} : new int[] {0, 0};
			assertEquals(score + gain[0], WizardScore.getScorePlayer(app));
			assertEquals(String.valueOf(score + gain[0]), text(home, R.id.score));
			assertEquals(helps + gain[1], WizardScore.getHelpsPlayer(app));
			// Only the first occurrence of each result opens its ShareDialog, which keeps the loop
			// short.
			if (!seen.add(result))
				continue;
			ShareDialog share = build(ShareDialog.class, dialog);
			assertEquals(result, text(share, R.id.sharetext));
			// Only the send gift is tagged "GiftSend", and its play button opens New_Game.
			if (result.equals(app.getString(R.string.giftSend))) {
				assertEquals("GiftSend", dialog.getStringExtra("source"));
				share.findViewById(R.id.playshare).performClick();
				assertEquals(New_Game.class.getName(), next().getComponent().getClassName());
			}
		}
		assertEquals(4, seen.size());
	}

	@Test
	public void giftComesBackOnlyOnTheNextDay() {
		build(Home.class, null).findViewById(R.id.home_gift).performClick();
		assertEquals(View.INVISIBLE, build(Home.class, null).findViewById(R.id.home_gift).getVisibility());
		// day_gift holds a yyyy/MM/dd date. Setting it to one day (86400000 ms) before now makes
		// the gift count as unclaimed.
		String yesterday = new SimpleDateFormat("yyyy/MM/dd").format(System.currentTimeMillis() - 86400000L);
		prefs.edit().putString("day_gift", yesterday).commit();
		assertEquals(View.VISIBLE, build(Home.class, null).findViewById(R.id.home_gift).getVisibility());
	}

	@Test
	public void shareAppSendsStoreLinkToChooser() {
		build(Home.class, null).findViewById(R.id.sharehomew).performClick();
		Intent chooser = next();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(app.getString(R.string.playstore_url), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void euUserSeesNoticeAndIsAskedForConsent() {
		// A German SIM makes the user an EU user, so Home asks for consent at once and shows the
		// notice overlay.
		telephony().setSimCountryIso("de");
		Home home = build(Home.class, null);
		assertEquals(ConsentDialog.class.getName(), next().getComponent().getClassName());
		View overlay = home.findViewById(R.id.overlayLayout);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		home.findViewById(R.id.overlayText).performClick();
		assertTrue(next().getDataString().endsWith("/terms.html"));
		home.findViewById(R.id.overlayClose).performClick();
		assertEquals(View.GONE, overlay.getVisibility());
		// Sharing still works after the notice is closed.
		home.findViewById(R.id.sharehomew).performClick();
		assertEquals(Intent.ACTION_CHOOSER, next().getAction());
		home.findViewById(R.id.consentButton).performClick();
		Intent ask = next();
		assertEquals(ConsentDialog.class.getName(), ask.getComponent().getClassName());
		int[] buttons = {R.id.yesButton, R.id.noButton};
		for (int i = 0; i < 2; i++) {
			ConsentDialog dialog = build(ConsentDialog.class, ask);
			dialog.findViewById(buttons[i]).performClick();
			assertTrue(dialog.isFinishing());
			// Yes stores consentPolicy 1 and No stores 2. The later Home shows no overlay and
			// starts no consent dialog.
			assertEquals(i + 1, prefs.getInt("consentPolicy", 0));
		}
		assertEquals(View.GONE, build(Home.class, null).findViewById(R.id.overlayLayout).getVisibility());
		assertNull(next());
	}

	@Test
	public void nonEuUserGetsConsentWithoutButton() {
		Home home = build(Home.class, null);
		// Outside the EU, consent is stored as 1 without asking, and the consent button is hidden.
		assertEquals(1, prefs.getInt("consentPolicy", 0));
		assertEquals(View.GONE, home.findViewById(R.id.consentButton).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.overlayLayout).getVisibility());
		assertNull(next());
	}

	@Test
	public void euCountryComesFromSimThenNetworkThenLocale() {
		assertFalse(EUUserCheck.isEU(app));
		// Each step sets a source that overrides the earlier ones. The locale's DE counts only
		// while no SIM or network country is known. The network's "us" then overrides it, and the
		// SIM's "gr" overrides the network's.
		RuntimeEnvironment.setQualifiers("de-rDE");
		assertTrue(EUUserCheck.isEU(app));
		telephony().setNetworkCountryIso("us");
		assertFalse(EUUserCheck.isEU(app));
		telephony().setSimCountryIso("gr");
		assertTrue(EUUserCheck.isEU(app));
	}

	@Test
	public void playGamesSignInFailsAndTapsStartSignIn() {
		Home home = build(Home.class, null);
		View in = home.findViewById(R.id.playservicesimg_signin), out = home.findViewById(R.id.playservicesimg_signout);
		int[] taps = {R.id.achivementsimg, R.id.leaderboardimg, R.id.playservicesimg_signin, R.id.playservicesimg_signout};
		assertEquals(View.VISIBLE, in.getVisibility());
		for (int id : taps) {
			// Each tap starts from a signed-in look, so the test can see the failed sign-in switch
			// the buttons back to sign-in and start no activity.
			in.setVisibility(View.GONE);
			out.setVisibility(View.VISIBLE);
			home.findViewById(id).performClick();
			assertEquals(View.VISIBLE, in.getVisibility());
			assertEquals(View.GONE, out.getVisibility());
			assertNull(next());
		}
	}
}
