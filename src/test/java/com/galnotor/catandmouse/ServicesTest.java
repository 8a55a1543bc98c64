/*
 * Exercises the play screen's games-service, analytics and ad paths by reusing a PlayScreenTest
 * instance for setup, teardown and its helpers. A game over is forced by writing the controller's
 * private score, putting a cat on the player and idling 1500 ms to reach the overlay. The client
 * returned by g() and the application's Tracker record unlocks, submitted scores, increments and
 * hits, and the tests read these back.
 */
package com.galnotor.catandmouse;

import static com.galnotor.catandmouse.HomeScreenTest.field;
import static com.galnotor.catandmouse.HomeScreenTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.galnotor.catandmouse") // the game reads the device's clock
public class ServicesTest {
	/**
	 * Used as a plain object, so its setUp and tearDown are called by hand from this class's own
	 * hooks.
	 */
	private final PlayScreenTest game = new PlayScreenTest();
	private PlayScreen play;

	@Before
	public void setUp() throws Exception {
		game.setUp();
		play = game.play;
	}

	@After
	public void tearDown() {
		game.tearDown();
	}

	private void gameOverWithCatches(int catches) throws Exception {
		// The score is written directly, so a game over can carry any number of catches; the stage
		// follows from it on the hit's tick.
		Field moves = GameController.class.getDeclaredField("score");
		moves.setAccessible(true);
		moves.set(game.engine, catches);
		game.catOnPlayer(); // the tick makes the stage from the catches
		// 1500 ms reaches the game-over overlay, after the results have been sent.
		idle(1500);
	}

	private Map<String, String> hit(int fromLast) {
		List<Map<String, String>> hits = ((CatAndMouseApplication) play.getApplication()).getTracker().hits;
		// Hits are counted from the end of the list, so 0 is the latest.
		return hits.get(hits.size() - 1 - fromLast);
	}

	private Map<String, String> lastHit() {
		return hit(0);
	}

	@Test
	public void gameOverSignedInSendsMilestonesBestScoreAndGamesPlayed() throws Exception {
		play.i();
		game.started().getLanes().clear();
		gameOverWithCatches(205); // stage 21
		GoogleApiClient client = play.g();
		// After 205 catches, four unlocks, six increments and the submitted score of 205 are
		// expected.
		assertEquals(4, client.unlocked.size());
		assertEquals(Long.valueOf(205), client.scores.get("CgkIlKK-mIUcEAIQAQ"));
		assertEquals(6, client.increments.size());
		assertEquals(Integer.valueOf(1), client.increments.get("CgkIlKK-mIUcEAIQBw"));
		game.restartAfterGameOver();
		game.frames(30);
		game.engine.getLanes().clear();
		// A second game with 3 catches unlocks nothing new and keeps 205 as the submitted score,
		// while the value under that increment id becomes 1 + 2.
		gameOverWithCatches(3);
		assertEquals(4, client.unlocked.size());
		assertEquals(Long.valueOf(205), client.scores.get("CgkIlKK-mIUcEAIQAQ"));
		assertEquals(Integer.valueOf(1 + 2), client.increments.get("CgkIlKK-mIUcEAIQDg"));
	}

	@Test
	public void gameOverSignedOutSendsNothing() throws Exception {
		game.started().getLanes().clear();
		gameOverWithCatches(205);
		GoogleApiClient client = play.g();
		// Without i() before the game, the client records nothing at all.
		assertTrue(client.unlocked.isEmpty() && client.scores.isEmpty() && client.increments.isEmpty());
	}

	@Test
	public void leaderboardAndAchievementsSignInFirstThenStartTheirScreens() {
		HomeScreenTest.checkGamesScreens(play);
	}

	@Test
	public void rateOpensTheMarketLink() {
		play.findViewById(R.id.rateApp).performClick();
		assertEquals(HomeScreenTest.MARKET, shadowOf(play).getNextStartedActivity().getDataString());
	}

	@Test
	public void adsShowAtMostOnceEachTwentySecondsUnityFirstThenTheInterstitial() throws Exception {
		game.started().getLanes().clear();
		// More than 20 s have passed, so the first game over shows the first kind of ad; its hit
		// comes just before the one for the finished video.
		idle(21000);
		gameOverWithCatches(1);
		assertEquals("com.unity3d.ads.SHOW", shadowOf(play).getNextStartedActivity().getAction());
		assertEquals("Showing Unity Ad", hit(1).get("action"));
		assertEquals("Video Finished", lastHit().get("action")); // the video plays to its end
		idle(10000);
		game.restartAfterGameOver();
		game.frames(30);
		game.engine.getLanes().clear();
		gameOverWithCatches(1); // about 12 s after the ad
		// No ad is started less than 20 s after the previous one.
		assertNull(shadowOf(play).getNextStartedActivity());
		idle(21000);
		InterstitialAd shown = (InterstitialAd) field(play, "interstitialAd");
		// After another 21 s, exit shows the interstitial, and a different InterstitialAd object
		// must take its place.
		play.findViewById(R.id.exit).performClick();
		Intent interstitial = shadowOf(play).getNextStartedActivity();
		assertEquals("com.google.android.gms.ads.INTERSTITIAL", interstitial.getAction());
		InterstitialAd next = (InterstitialAd) field(play, "interstitialAd");
		assertNotEquals(shown, next);
		assertTrue(next.a());
	}

	@Test
	public void openingThePlayScreenSendsAScreenView() {
		// Opening the screen sends a screen-view hit that names the PlayScreen class.
		assertEquals("screenview", lastHit().get("type"));
		assertEquals(PlayScreen.class.getName(), lastHit().get("screen"));
	}
}
