// Stand-in for the ad mediation adapter: only its class is used, as the key for a request's extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
