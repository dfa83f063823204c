// Stand-in for the Play Games sign-in helper: no sign-in service here; the client is never connected and every sign-in reports failure.
package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends Activity {

	private final GoogleApiClient apiClient = new GoogleApiClient();

	/**
	 * The automatic connect attempt on start fails at once, so subclasses hear onSignInFailed
	 * after onCreate (Home then shows its sign-in icon).
	 */
	@Override
	protected void onStart() {
		super.onStart();
		onSignInFailed();
	}

	public GoogleApiClient getApiClient() {
		return apiClient;
	}

	public void beginUserInitiatedSignIn() {
		onSignInFailed();
	}

	public void signOut() {
	}

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();
}
