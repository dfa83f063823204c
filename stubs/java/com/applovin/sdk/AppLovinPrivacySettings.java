// Stand-in for an ad network's privacy settings: remembers the consent flag, nothing else.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {

	private static boolean hasUserConsent;

	public static void setHasUserConsent(boolean consent, Context context) {
		hasUserConsent = consent;
	}
}
