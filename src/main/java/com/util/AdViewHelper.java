package com.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.talmeto.model.MatchData;

/** 
 * AdViewHelper.java
 * 
 * State shared by the screens for the life of the process: the loaded interstitial, the kind of
 * game being played (quest category, daily game, two-player match) and the flags that steer
 * MainActivity's resume and pause. Every field starts at its Java default; WizardSave saves and
 * restores the game-related ones together with a running game.
 * 
 * -------------------------------------------------------------------------------------------- */

public abstract class AdViewHelper {

	/* SCREEN ----------------------------------------------------------------------------------*/

	/** Screen size class; 0 until a screen stores one, which the readers treat as their default */
	public static int screenSize;

	/* ADS -------------------------------------------------------------------------------------*/

	/** The interstitial loaded by MainActivity, null while none is loaded */
	public static InterstitialAd interstitial;

	/** A pending interstitial request; the screens only test it against null and clear it */
	public static Object interstitialInit;

	/* GAME KIND -------------------------------------------------------------------------------*/

	/** The running two-player match, null outside a match */
	public static MatchData match;

	/** The quest category being played, null for any other game */
	public static String category;

	/** True while the daily game is being played */
	public static boolean dailySoup;

	/* RESUME AND PAUSE ------------------------------------------------------------------------*/

	/** True while the pause moment is already recorded, so pausing keeps that moment */
	public static boolean resumeCallingPause;

	/** True when MainActivity is resumed from the game's own screens, so it does not pause again */
	public static boolean resumeInsideGame;

	/* DEBUG AND PROMPTS -----------------------------------------------------------------------*/

	/** Debug switch: finding a word crosses every word, so the game finishes at once */
	public static boolean debugFinishAuto;

	/** Debug switch: the quests screen unlocks the quests */
	public static boolean debugQuests;

	/** True when the next screen that checks it should open the rate dialog */
	public static boolean showRate;


	/* Network --------------------------------------------------------------------------- */

	/** Whether the device has a connected active network */
	public static boolean isOnline(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		}
		NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}

}
