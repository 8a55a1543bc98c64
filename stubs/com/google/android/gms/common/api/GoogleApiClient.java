package com.google.android.gms.common.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Google Play services client. It keeps what the game sends to Play Games so
 * that it can be read back: unlocked achievements, increments per achievement, and scores per
 * leaderboard.
 */
public class GoogleApiClient {
	public final List<String> unlocked = new ArrayList<String>();
	public final Map<String, Integer> increments = new HashMap<String, Integer>();
	public final Map<String, Long> scores = new HashMap<String, Long>();
}
