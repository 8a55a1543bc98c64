/*
 * Drives PlayScreen under Robolectric with native graphics. setUp resets Preferences and
 * GameManager and then builds the activity. begin waits for the GameController that the screen
 * creates 250 ms after opening and stops its timer, so tests advance the game only through tick.
 * frames draws the window to a bitmap every 16 ms of looper time, which runs the view's title
 * animation and so lets the lanes start moving. touch and swipe send MotionEvents to the game
 * view, and eatCheese, catOnPlayer and restartAfterGameOver set up game situations that the tests
 * then check through private fields, the media players and the vibrator shadow.
 */
package com.galnotor.catandmouse;

import static com.galnotor.catandmouse.HomeScreenTest.field;
import static com.galnotor.catandmouse.HomeScreenTest.idle;
import static com.galnotor.catandmouse.HomeScreenTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnotor.catandmouse.game.GameManager;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayScreenTest {
	/**
	 * These fields are package-private so that ServicesTest can read them through its own
	 * instance.
	 */
	ActivityController<PlayScreen> controller;
	PlayScreen play;
	CustomViewPlayGame view;
	/**
	 * Set by begin, restartAfterGameOver, or directly after a restart from pause; always with its
	 * timer stopped.
	 */
	GameController engine;
	Preferences prefs;

	@Before
	public void setUp() throws Exception {
		Preferences.instance = null;
		resetGameManager();
		// Gives every media source a 1000 ms duration and no preparation delay, so the screen's
		// sounds and music can be prepared and played.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(PlayScreen.class);
		controller.get().j();
		// Shows a window first, so that the play screen is laid out within the 250 ms that it
		// waits before it makes its controller from the board, also in a class's first test.
		Robolectric.buildActivity(HomeScreen.class).setup().pause();
		play = controller.setup().get();
		prefs = Preferences.getInstance(play);
		// The container's first child is the game view that receives the touches.
		view = (CustomViewPlayGame) ((ViewGroup) play.findViewById(R.id.container)).getChildAt(0);
	}

	/** GameManager outlives a test's application: each test starts with a new one. */
	static void resetGameManager() throws Exception {
		Field manager = GameManager.class.getDeclaredField("instance");
		manager.setAccessible(true);
		// Setting the static field to null makes the next getInstance build a new manager.
		manager.set(null, null);
	}

	@After
	public void tearDown() {
		if (GameManager.getInstance().getGameLoop() != null) {
			// Stops the current loop's timer so it does not keep running after the test.
			GameManager.getInstance().getGameLoop().stop();
		}
	}

	/** Waits for the controller that the screen makes 250 ms after it opens, and stops its timer. */
	GameController begin() throws Exception {
		// A real 300 ms sleep gets past the 250 ms wait; idle(0) then runs the main-looper work
		// that is due.
		Thread.sleep(300);
		idle(0);
		return engine = loop();
	}

	/** The current game's controller, its timer stopped: the test ticks it itself. */
	static GameController loop() {
		GameController loop = (GameController) GameManager.getInstance().getGameLoop();
		// Stopped before it is returned, so only the test's tick calls advance the game.
		loop.stop();
		return loop;
	}

	/** Begins and draws the window until the title's midpoint has set the lanes going. */
	GameController started() throws Exception {
		begin();
		// 30 frames of 16 ms, about 480 ms, take the title animation past its midpoint.
		frames(30);
		return engine;
	}

	/** The display's part: draws the window once a frame. */
	void frames(int count) {
		View window = play.getWindow().getDecorView();
		// The bitmap is sized to the laid-out window, and each frame draws into it through a new
		// Canvas.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		for (int n = 0; n < count; n++) {
			idle(16);
			window.draw(new Canvas(bitmap));
		}
	}

	void ticks(int count) {
		for (int n = 0; n < count; n++) {
			engine.tick();
		}
	}

	void touch(float fromX, float fromY, float toX, float toY) {
		// A down at the first point and an up at the second; the tests use equal points for a tap
		// on a drawn button.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	void swipe(int dx, int dy) {
		// Every swipe starts from (100, 200); six ticks follow so the slide is over before the
		// next move.
		touch(100, 200, 100 + dx, 200 + dy);
		ticks(6);
	}

	/** Moves the player to the cheese's cell, one swipe a step, until it is caught. */
	void eatCheese() {
		int before = engine.getScore();
		// Loops until the score changes, one step per pass: first along the row to the cheese's
		// column, then along the column. For example, from cell 5 (column 1, row 1) to a cheese at
		// 3 (column 2, row 0), it swipes right to 6 and then up to 3.
		while (engine.getScore() == before) {
			int cell = engine.getPlayer().getCell() - 1, cheese = engine.getCheese().getTargetCell() - 1;
			if (cheese % 3 != cell % 3) {
				swipe(cheese % 3 > cell % 3 ? 100 : -100, 0);
			} else {
				swipe(0, cheese / 3 > cell / 3 ? 100 : -100);
			}
		}
		// After a catch, the new cheese must not be exactly one step away, meaning column and row
		// distances do not add up to 1. This check is skipped on every tenth catch.
		if (engine.getScore() % 10 != 0) {
			int cell = engine.getPlayer().getCell() - 1, cheese = engine.getCheese().getTargetCell() - 1;
			assertNotEquals(1, Math.abs(cheese % 3 - cell % 3) + Math.abs(cheese / 3 - cell / 3));
		}
	}

	/** Puts a cat on the player: the next tick reports the hit. */
	void catOnPlayer() {
		Player p = engine.getPlayer();
		Vector<Cell> lane = new Vector<Cell>();
		// The cell covers exactly the player's rectangle and is added as a lane of its own, so the
		// other lanes are left alone.
		lane.add(new Cell(new Rect(p.getPosX(), p.getPosY(), p.getPosX() + p.getWidth(), p.getPosY() + p.getHeight()), 0, 11, 5, 0f));
		engine.getLanes().add(lane);
		engine.tick();
	}

	/** Restart from the game-over overlay: the new game starts when the scale-back animation ends. */
	void restartAfterGameOver() {
		GameController over = engine;
		play.findViewById(R.id.restartAtGameOver).performClick();
		// The old controller stays in place until the animation ends, so frames are drawn one at a
		// time until GameManager holds a different loop, for at most 60 frames (about 960 ms).
		for (int n = 0; n < 60 && GameManager.getInstance().getGameLoop() == over; n++) {
			frames(1);
		}
		// The new game's timer is stopped too.
		engine = loop();
	}

	boolean paused() throws Exception {
		// paused is private, so it is read with the field helper, which also searches
		// superclasses.
		return (Boolean) field(engine, "paused");
	}

	boolean playing(String player) throws Exception {
		return ((MediaPlayer) field(play, player)).isPlaying();
	}

	long vibrated() {
		// The length of the last vibration requested, in milliseconds.
		return shadowOf((Vibrator) play.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}

	boolean shown(int id) {
		return play.findViewById(id).isShown();
	}

	@Test
	public void gameStartsFromTheLaidOutBoardWithTheLevelTitleAndLanesMoveFromItsMidpoint() throws Exception {
		// begin alone draws no frames, so the title is still showing and the lanes have not
		// started.
		begin();
		Player player = engine.getPlayer();
		assertEquals(5, player.getCell());
		int cellWidth = view.getCellWidth();
		assertTrue(cellWidth > 0);
		// The player's centre must be at the middle cell's centre: the board's left edge plus one
		// and a half cells, with 1 px allowed for integer halving.
		assertEquals(view.getBoxLeft() + cellWidth + cellWidth / 2, player.getPosX() + player.getWidth() / 2, 1);
		assertEquals("Level 1", field(view, "title"));
		assertTrue((Boolean) field(view, "titleVisible"));
		Rect cat = new Rect(engine.getLanes().get(0).get(0).getBounds());
		// Ticks before any frames leave the first cat where it was; only after the 30 frames does
		// a tick move it.
		ticks(3);
		assertEquals(cat, engine.getLanes().get(0).get(0).getBounds());
		frames(30);
		engine.tick();
		assertNotEquals(cat, engine.getLanes().get(0).get(0).getBounds());
		frames(1);
		// After one more frame, the view's reused rectangles hold the player's bounds and a square
		// of the cheese's radius around its draw point.
		assertEquals(new Rect(player.getPosX(), player.getPosY(), player.getPosX() + player.getWidth(),
				player.getPosY() + player.getHeight()), field(view, "spriteRect"));
		GameState cheese = engine.getCheese();
		assertEquals(new Rect(cheese.getDrawX() - cheese.getRadius(), cheese.getDrawY() - cheese.getRadius(),
				cheese.getDrawX() + cheese.getRadius(), cheese.getDrawY() + cheese.getRadius()), field(view, "cheeseRect"));
	}

	@Test
	public void swipesMoveThePlayerOneCellAndTapsOnTheDrawnButtonsPause() throws Exception {
		// The tap points are 16 px inside each drawn button's stored corner.
		float pauseX = (Integer) field(view, "pauseButtonX") + 16, pauseY = (Integer) field(view, "pauseButtonY") + 16;
		float settingX = (Integer) field(view, "settingX") + 16, settingY = (Integer) field(view, "settingY") + 16;
		// before the controller exists, taps and swipes are let go
		touch(pauseX, pauseY, pauseX, pauseY);
		touch(settingX, settingY, settingX, settingY);
		touch(100, 200, 200, 200);
		assertFalse(shown(R.id.pauseLayout) || shown(R.id.settingLayout));
		// Clearing the lanes keeps cats off the player during the swipes.
		started().getLanes().clear();
		// Each row is {dx, dy, expected cell}: starting from 5 the player goes right to 6, left to
		// 5, up to 2, down to 5 and left to 4, and a second left at the edge leaves it on 4.
		int[][] swipes = {{100, 0, 6}, {-100, 0, 5}, {0, -100, 2}, {0, 100, 5}, {-100, 0, 4}, {-100, 0, 4}};
		for (int[] s : swipes) {
			swipe(s[0], s[1]);
			assertEquals(s[2], engine.getPlayer().getCell());
		}
		// A tap on the pause button pauses the game and shows only the pause overlay.
		touch(pauseX, pauseY, pauseX, pauseY);
		assertTrue(paused() && shown(R.id.pauseLayout) && !shown(R.id.settingLayout));
		play.findViewById(R.id.resume).performClick();
		// Resume does not act at once; 25 frames let it finish before the check.
		frames(25);
		assertFalse(paused() || shown(R.id.pauseLayout));
		touch(settingX, settingY, settingX, settingY);
		// A tap on the settings button pauses the game too, and shows both overlays.
		assertTrue(paused() && shown(R.id.pauseLayout) && shown(R.id.settingLayout));
	}

	@Test
	public void catchingTheCheeseScoresMovesItAwayAndPlaysTheSettingsFeedback() throws Exception {
		started().getLanes().clear();
		eatCheese();
		// One frame is needed before the view's score text shows the catch.
		frames(1);
		assertEquals("1", field(view, "scoreText"));
		assertTrue(playing("eatSound"));
		// With sound and vibration on, a catch plays the eat sound and vibrates for 100 ms.
		assertEquals(100, vibrated());
		((MediaPlayer) field(play, "eatSound")).pause();
		idle(200);
		// Both flags are turned off in storage; the catches that follow read them, so they make no
		// sound and no vibration.
		prefs.putBoolean("isSoundOn", false);
		prefs.putBoolean("isVibOn", false);
		for (int catches = 2; catches < 10; catches++) {
			eatCheese();
		}
		assertEquals(9, engine.getScore());
		assertFalse(playing("eatSound"));
		assertFalse(shadowOf((Vibrator) play.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
	}

	@Test
	public void everyTenthCatchRaisesTheLevelOnceAndTheCheeseReturnsWhenTheLanesHaveLeft() throws Exception {
		started().getLanes().clear();
		for (int catches = 0; catches < 10; catches++) {
			eatCheese();
		}
		// Four ticks after the tenth catch, the stage is 2, the cheese is hidden and the new title
		// is set.
		ticks(4);
		assertEquals(2, engine.getStage());
		assertFalse(engine.getCheese().isVisible());
		assertEquals("Level 2", field(view, "title"));
		assertTrue(playing("levelUpSound"));
		// 100 frames run the title animation to its end: the stripe moves to index 1 and the title
		// is hidden.
		frames(100);
		assertEquals(1, field(view, "stripeIndex"));
		assertFalse((Boolean) field(view, "titleVisible"));
		// Another tick and frame must not bring the title back, so the level is raised only once.
		engine.tick();
		frames(1);
		assertFalse((Boolean) field(view, "titleVisible"));
		Vector<Cell> gone = new Vector<Cell>();
		// A lane that is already off the left edge. The next tick drops it, and with no lanes left
		// the cheese returns and one new lane is spawned at stage 2.
		gone.add(new Cell(new Rect(-500, 10, -340, 40), 5, 11, 4, 0.4f));
		engine.getLanes().add(gone);
		engine.tick();
		assertTrue(engine.getCheese().isVisible());
		assertEquals(2, engine.getSpawnStage());
		assertEquals(1, engine.getLanes().size());
	}

	@Test
	public void aCatOnThePlayerEndsTheGameWithTheNewBestShownAfterTheBoardTurns() throws Exception {
		started().getLanes().clear();
		eatCheese();
		catOnPlayer();
		assertTrue(engine.isCaught());
		// gameTask is cleared when the game ends.
		assertNull(field(engine, "gameTask"));
		assertTrue(playing("gameOverSound"));
		assertFalse(playing("bgMusic"));
		// A game over vibrates for 500 ms, against 100 ms for a catch.
		assertEquals(500, vibrated());
		// Games played and the best score are stored at once, at the moment of the hit.
		assertEquals(1, prefs.getInt("game_Played"));
		assertEquals(1, prefs.getInt("highScore"));
		assertNotNull(view.getAnimation());
		// The score background uses the best-score drawable because 1 beats the stored best of 0.
		assertTrue(play.findViewById(R.id.scoreBg).getBackground().getConstantState()
				.equals(play.getDrawable(R.drawable.game_over_best).getConstantState()));
		// The game-over overlay appears between 1400 ms and 1500 ms after the hit.
		idle(1400);
		assertFalse(shown(R.id.gameOverLayout));
		idle(100);
		assertTrue(shown(R.id.gameOverLayout));
		assertEquals("Score :  1", ((TextView) play.findViewById(R.id.scoreOnGameOver)).getText().toString());
		// The overlay shows the best as it was before this game, 0, although highScore already
		// holds 1.
		assertEquals("Best :  0", ((TextView) play.findViewById(R.id.heighScore)).getText().toString());
	}

	@Test
	public void backKeyAndLeavingTheScreenPauseAndResumeRunsTheLoopAgain() throws Exception {
		play.onBackPressed(); // before the controller exists: nothing to pause
		assertFalse(shown(R.id.pauseLayout));
		started();
		play.onBackPressed();
		assertTrue(paused() && shown(R.id.pauseLayout));
		play.findViewById(R.id.resume).performClick();
		// Clicking resume alone leaves the overlay up; it closes only after the frames.
		assertTrue(shown(R.id.pauseLayout));
		frames(25);
		assertFalse(paused() || shown(R.id.pauseLayout));
		// Leaving the screen pauses the game and shows the overlay.
		controller.pause();
		assertTrue(paused() && shown(R.id.pauseLayout));
	}

	@Test
	public void settingsTogglesFlipFlagsAndIconsAndMusicFollowsAtOnceAndOnResume() throws Exception {
		begin();
		// Background music is already playing once the controller exists.
		assertTrue(playing("bgMusic"));
		int[] ids = {R.id.soundButton, R.id.musicButton, R.id.vibrationButton};
		String[] keys = {"isSoundOn", "isMusicOn", "isVibOn"};
		for (int n = 0; n < 3; n++) {
			ImageView icon = play.findViewById(ids[n]);
			icon.performClick();
			assertFalse(prefs.getBoolean(keys[n]));
			assertTrue(shows(icon, R.drawable.setting_off));
			// Only the music toggle (n == 1) stops the background music; turning it back on
			// restarts the music at once.
			assertEquals(n != 1, playing("bgMusic"));
			icon.performClick();
			assertTrue(prefs.getBoolean(keys[n]) && shows(icon, R.drawable.setting_on));
			assertTrue(playing("bgMusic"));
		}
		// The music stops when the screen is left and plays again on resume.
		controller.pause();
		assertFalse(playing("bgMusic"));
		controller.resume();
		assertTrue(playing("bgMusic"));
	}

	@Test
	public void restartFromPauseAtOnceAndFromGameOverAfterTheScaleBack() throws Exception {
		started().getLanes().clear();
		eatCheese();
		play.onBackPressed();
		// A best score stored while paused must appear in the new game's best text.
		prefs.putInt("highScore", 7);
		// Restarting from pause replaces the loop immediately, so loop() can be called right away.
		play.findViewById(R.id.restartAtPause).performClick();
		engine = loop();
		assertEquals(0, engine.getScore());
		assertEquals("Level 1", field(view, "title"));
		assertEquals("BEST : 7", field(view, "bestText"));
		assertFalse(shown(R.id.pauseLayout));
		// The frames start the new game's lanes, which are then cleared for the catch.
		frames(30);
		engine.getLanes().clear();
		eatCheese();
		catOnPlayer();
		// 1500 ms brings the game-over overlay, whose restart button is used next.
		idle(1500);
		GameController over = engine;
		restartAfterGameOver();
		assertFalse(shown(R.id.gameOverLayout));
		// The restart must produce a new controller object, starting from score 0 and level 1.
		assertNotEquals(over, engine);
		assertEquals(0, engine.getScore());
		assertEquals("Level 1", field(view, "title"));
	}

	@Test
	public void exitStopsTheMusicAndTheLoopAndLeavesTheGame() throws Exception {
		started();
		MediaPlayer music = (MediaPlayer) field(play, "bgMusic");
		// Exit finishes the activity, releases the music (state END), clears the timer and starts
		// no other screen.
		play.findViewById(R.id.exit).performClick();
		assertTrue(play.isFinishing());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
		assertNull(field(engine, "gameTask"));
		assertNull(shadowOf(play).getNextStartedActivity());
		engine.getLanes().clear();
		// A hit after exit still marks the player as caught, but no game is counted as played.
		catOnPlayer();
		assertTrue(engine.isCaught());
		assertEquals(0, prefs.getInt("game_Played"));
	}

	@Test
	public void optionsMenuInflatesWithItsSettingsItem() {
		assertNotNull(play.getActionBar());
		Menu menu = new RoboMenu(play);
		// Both calls must return true for the menu to count as handled.
		assertTrue(play.onCreateOptionsMenu(menu));
		assertTrue(play.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
	}
}
