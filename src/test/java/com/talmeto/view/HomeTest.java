/*
 * Launches the home screen the way the launcher does on a first start. It then checks what that
 * start leaves behind: the stored language, the starting helps, and the score, quest progress and
 * daily-game date shown on screen.
 */
package com.talmeto.view;

import static com.talmeto.view.GameDriver.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.util.WizardScore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ws.letras.R;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void firstStartStoresLanguageGivesHelpsAndShowsScoreQuestsAndDailyDate() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup() runs create, start, postCreate, resume and visible, so whatever the first start
		// writes is already in the preferences when they are read below.
		Home home = Robolectric.buildActivity(Home.class, launch).setup().get();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);

		assertEquals("en", prefs.getString("prefLanguage", "none"));
		assertEquals(3, WizardScore.getHelpsPlayer(home));
		assertEquals(String.valueOf(WizardScore.getScorePlayer(home)), text(home, R.id.score));
		assertTrue(text(home, R.id.titlehomequest).contains("0/66"));
		// The day is formatted with a US English month-and-day pattern and checked only by
		// containment, so other text on the subtitle does not matter.
		String today = new SimpleDateFormat("MMMM, dd", new Locale("en", "US")).format(new Date());
		assertTrue(text(home, R.id.subtitle_dailygame).contains(today));
	}
}
