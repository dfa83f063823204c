// Stand-in for the ad library's load error: what every load reports, as there is no ad server.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

	public LoadAdError(int code, String message) {
		super(code, message);
	}
}
