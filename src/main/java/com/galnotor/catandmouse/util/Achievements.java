/*
 * Static helpers that pass a GoogleApiClient and fixed id strings to Play Games calls.
 * incrementAchievements makes six calls, each with the same increment. unlockMilestones makes one
 * call for each score threshold that is exceeded. updateAchievements forwards the score as the
 * increment.
 */
package com.galnotor.catandmouse.util;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

    public class Achievements {

        // Score submission to the leaderboard
        public static void submitScore(GoogleApiClient mGoogleApiClient, long score) {
            // The score is passed unchanged, together with one fixed id.
            Games.i.a(mGoogleApiClient,
                    "CgkIlKK-mIUcEAIQAQ", score);
        }

        // Incremental achievements
        public static void incrementAchievements(GoogleApiClient mGoogleApiClient, int increment) {
            // The same increment goes to every one of the six ids, and zero or negative values are
            // forwarded without any check.
            Games.g.a(mGoogleApiClient,
                    "CgkIlKK-mIUcEAIQBw",
                    increment);
            Games.g.a(mGoogleApiClient,
                    "CgkIlKK-mIUcEAIQCg",
                    increment);
            Games.g.a(mGoogleApiClient,
                    "CgkIlKK-mIUcEAIQCw",
                    increment);
            Games.g.a(mGoogleApiClient,
                    "CgkIlKK-mIUcEAIQDA",
                    increment);
            Games.g.a(mGoogleApiClient,
                    "CgkIlKK-mIUcEAIQDQ",
                    increment);
            Games.g.a(mGoogleApiClient,
                    "CgkIlKK-mIUcEAIQDg",
                    increment);
        }

        // Unlocks achievements for reaching score thresholds
        public static void unlockMilestones(GoogleApiClient mGoogleApiClient, int highestScore) {
            // The thresholds are strict and cumulative: a highestScore of 17 passes the checks for
            // 5, 10 and 15, so it makes three calls, while a score of 5 makes none.
            if (highestScore > 5) {
                Games.g.a(mGoogleApiClient,
                        "CgkIlKK-mIUcEAIQBA");
            }
            if (highestScore > 10) {
                Games.g.a(mGoogleApiClient,
                        "CgkIlKK-mIUcEAIQBQ");
            }
            if (highestScore > 15) {
                Games.g.a(mGoogleApiClient,
                        "CgkIlKK-mIUcEAIQBg");
            }
            if (highestScore > 20) {
                Games.g.a(mGoogleApiClient,
                        "CgkIlKK-mIUcEAIQDw");
            }
            if (highestScore > 25) {
                Games.g.a(mGoogleApiClient,
                        "CgkIlKK-mIUcEAIQEA");
            }
        }

        public static void updateAchievements(GoogleApiClient mGoogleApiClient, int score) {

            // The whole score becomes the increment, so a score of 3 passes 3 to each of the six
            // calls.
            incrementAchievements(mGoogleApiClient, score);
        }
    }
