package com.util;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** 
 * EUUserCheck.java
 * 
 * Tells whether the user is in the European Union, where the consent dialog and the privacy
 * notice apply.
 * 
 * -------------------------------------------------------------------------------------------- */

public abstract class EUUserCheck {

	/** ISO 3166-1 alpha-2 codes of the 27 member states, plus the EU's own "EL" for Greece */
	private static final Set<String> EU_COUNTRIES = new HashSet<String>(Arrays.asList(
			"AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "EL", "HU",
			"IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE"));

	/**
	 * Whether the device's country is in the European Union. The country is the SIM's, else the mobile
	 * network's, else the device's region setting (the system locale; the app replaces the
	 * default locale with a bare language), else the default locale's.
	 */
	public static boolean isEU(Context context) {
		String country = getCountry(context);
		return EU_COUNTRIES.contains(country.toUpperCase(Locale.ROOT));
	}

	/** The device's country code, "" if none is known */
	private static String getCountry(Context context) {
		TelephonyManager telephony = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephony != null) {
			String simCountry = telephony.getSimCountryIso();
			if (simCountry != null && simCountry.length() == 2) {
				return simCountry;
			}
			String networkCountry = telephony.getNetworkCountryIso();
			if (networkCountry != null && networkCountry.length() == 2) {
				return networkCountry;
			}
		}

		Locale systemLocale = Resources.getSystem().getConfiguration().locale;
		if (systemLocale != null && systemLocale.getCountry().length() > 0) {
			return systemLocale.getCountry();
		}
		return Locale.getDefault().getCountry();
	}

}
