// Stand-in for the Google Play games services entry point Games (not served by any registry).
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.quest.Quests;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each service keeps what it was sent; the show intents name what they show.
 */
public final class Games {

    public static final Events Events = new Events();
    public static final Quests Quests = new Quests();
    public static final Achievements Achievements = new Achievements();
    public static final Leaderboards Leaderboards = new Leaderboards();

    public static class Events {

        /** Total increments per event id. */
        public final Map<String, Integer> counts = new ConcurrentHashMap<>();

        public void increment(GoogleApiClient client, String eventId, int amount) {
            counts.merge(eventId, amount, Integer::sum);
        }
    }

    public static class Achievements {

        public final Set<String> unlocked = ConcurrentHashMap.newKeySet();
        /** Total steps per incremental achievement id. */
        public final Map<String, Integer> steps = new ConcurrentHashMap<>();

        public void unlock(GoogleApiClient client, String id) {
            unlocked.add(id);
        }

        public void increment(GoogleApiClient client, String id, int numSteps) {
            // Steps add up without limit here, while the real service stops counting at the
            // achievement's total steps.
            steps.merge(id, numSteps, Integer::sum);
        }

        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        }
    }

    public static class Leaderboards {

        /** The last score submitted per leaderboard id. */
        public final Map<String, Long> scores = new ConcurrentHashMap<>();

        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            // A lower score replaces a higher one here, while the real service keeps the player's
            // best score.
            scores.put(leaderboardId, score);
        }

        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
        }

        public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
        }
    }
}
