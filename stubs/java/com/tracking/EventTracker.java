// Stand-in for an event-tracking library that isn't to be had: writes each event to the log.
package com.tracking;

import android.util.Log;

public class EventTracker {

	public static void trackEvent(String event) {
		Log.i("EventTracker", event);
	}
}
