// Stand-in for remote config: no config server; values come only from the app's defaults XML (<defaultsMap><entry><key/><value/></entry>).
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

	private static FirebaseRemoteConfig instance;

	private final Context context;
	private final Map<String, String> values = new HashMap<String, String>();
	private FirebaseRemoteConfigSettings settings;

	private FirebaseRemoteConfig(Context context) {
		this.context = context;
	}

	/**
	 * The context is the running app's own, as the process's ActivityThread holds it.
	 */
	public static synchronized FirebaseRemoteConfig getInstance() {
		if (instance == null) {
			instance = new FirebaseRemoteConfig(ActivityThread.currentApplication());
		}
		return instance;
	}

	public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
		this.settings = settings;
		return Task.completed(null);
	}

	/**
	 * Reads every entry of the XML resource into the values, a later key replacing an earlier one.
	 */
	public Task<Void> setDefaultsAsync(int xmlResId) {
		XmlResourceParser parser = context.getResources().getXml(xmlResId);
		try {
			String key = null;
			String value = null;
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					if ("entry".equals(parser.getName())) {
						key = null;
						value = null;
					} else if ("key".equals(parser.getName())) {
						key = parser.nextText();
					} else if ("value".equals(parser.getName())) {
						value = parser.nextText();
					}
				} else if (event == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
					if (key != null) {
						values.put(key, value == null ? "" : value);
					}
				}
				event = parser.next();
			}
		} catch (Exception e) {
			Log.e("FirebaseRemoteConfig", "Cannot read defaults " + xmlResId, e);
		} finally {
			parser.close();
		}
		return Task.completed(null);
	}

	/**
	 * With no server there is nothing new to activate; the task still completes successfully.
	 */
	public Task<Boolean> fetchAndActivate() {
		return Task.completed(Boolean.FALSE);
	}

	public String getString(String key) {
		String value = values.get(key);
		return value == null ? "" : value;
	}
}
