package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Play Games: g holds the achievements and i the leaderboards. What they are given is
 * kept on the client; their screens are Intents for the Play Games app.
 */
public final class Games {
	public static final AchievementsApi g = new AchievementsApi();
	public static final LeaderboardsApi i = new LeaderboardsApi();

	public static final class AchievementsApi {
		/** The achievements screen. */
		public Intent a(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
		}

		/** Unlocks an achievement. */
		public void a(GoogleApiClient client, String id) {
			client.unlocked.add(id);
		}

		/** Adds steps to an incremental achievement. */
		public void a(GoogleApiClient client, String id, int steps) {
			Integer total = client.increments.get(id);
			client.increments.put(id, (total == null ? 0 : total) + steps);
		}
	}

	public static final class LeaderboardsApi {
		/** Submits a score. */
		public void a(GoogleApiClient client, String id, long score) {
			client.scores.put(id, score);
		}

		/** The leaderboard's screen. */
		public Intent a(GoogleApiClient client, String id) {
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboardId", id);
		}
	}
}
