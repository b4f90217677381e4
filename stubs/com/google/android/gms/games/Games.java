package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.LinkedHashSet;
import java.util.Set;

/** Stand-in for Google Play games: it keeps the achievements unlocked on this device. */
public final class Games {
    /**
     * These are plain strings here; in Play services, API is an Api object and SCOPE_GAMES is a
     * Scope.
     */
    public static final String API = "Games.API";
    public static final String SCOPE_GAMES = "games";

    public static final class Achievements {
        private static final Set<String> unlocked = new LinkedHashSet<>();

        public static void unlock(GoogleApiClient client, String id) {
            if (!client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected yet.");
            }
            unlocked.add(id);
        }

        // the achievements screen
        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("games.SHOW_ACHIEVEMENTS");
        }

        public static Set<String> unlocked() {
            return unlocked;
        }
    }
}
