package com.util;

import android.content.Context;
import android.util.Log;

/** 
 * AnalyticsManager.java
 * 
 * Records the screens shown and the user's actions. No analytics service is used: each record
 * is written to the Android log under the tag "Analytics".
 * 
 * -------------------------------------------------------------------------------------------- */

public abstract class AnalyticsManager {

	private static final String TAG = "Analytics";

	/** Records that the named screen was shown */
	public static void sendScreen(String screenName, Context context) {
		Log.i(TAG, "screen: " + screenName);
	}

	/** Records the named user action */
	public static void sendEvent(String eventName, Context context) {
		Log.i(TAG, "event: " + eventName);
	}

}
