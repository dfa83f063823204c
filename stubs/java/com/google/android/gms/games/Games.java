// Stand-in for the Play Games API: no games service, so unlocks and scores go nowhere and the screens are plain intents.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {

	private Games() {
	}

	public static final class Achievements {

		private Achievements() {
		}

		public static void unlock(GoogleApiClient client, String id) {
		}

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent();
		}
	}

	public static final class Leaderboards {

		private Leaderboards() {
		}

		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			return new Intent();
		}

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
		}
	}
}
