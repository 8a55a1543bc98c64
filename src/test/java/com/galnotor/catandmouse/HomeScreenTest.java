/*
 * Drives HomeScreen under Robolectric. Each test builds a fresh activity with Preferences reset,
 * clicks its controls, and checks the intents started, the overlay's visibility, the stored flags,
 * the rating dialog across several launches, and the games buttons. Main-looper time moves only
 * through idle, which is how the home view's 50 ms refresh is stepped. The static helpers idle,
 * field, shows and checkGamesScreens, and the MARKET constant, are shared with PlayScreenTest and
 * ServicesTest.
 */
package com.galnotor.catandmouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.plus.PlusOneButton;
import com.google.example.games.basegameutils.BaseGameActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	/**
	 * The link expected from the Rate button, from the rating prompt and from the play screen's
	 * rate control.
	 */
	static final String MARKET = "market://details?id=com.galnotor.catandmouse";
	private ActivityController<HomeScreen> controller;
	private HomeScreen home;

	@Before
	public void setUp() {
		// Clearing the singleton makes getInstance build its Preferences from this test's
		// application instead of reusing one kept from an earlier test.
		Preferences.instance = null;
		controller = Robolectric.buildActivity(HomeScreen.class);
		controller.get().j(); // sign-in lasts for the process: each test starts signed out
		// setup runs create, start and resume, so the home view is already animating when a test
		// begins.
		home = controller.setup().get();
	}

	static void idle(long millis) {
		// Runs the main looper's tasks that fall due within the given time; for example, 200 ms
		// runs the home view's 50 ms refresh about four times.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static Object field(Object owner, String name) throws Exception {
		// Walks up the class chain, so private fields declared in a superclass are found as well;
		// NoSuchFieldException is rethrown only once a class with no superclass has been tried.
		for (Class<?> c = owner.getClass(); ; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				if (c.getSuperclass() == null) throw e;
			}
		}
	}

	static boolean shows(ImageView icon, int drawable) {
		// Drawables loaded from the same resource share a constant state, so comparing constant
		// states tells which resource the icon shows.
		return icon.getDrawable().getConstantState().equals(icon.getContext().getDrawable(drawable).getConstantState());
	}

	private Intent click(int id) {
		home.findViewById(id).performClick();
		// Returns the next intent the activity started, or null if the click started none.
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void launcherOpensHomeScreenWithItsControlsOverTheAnimatedView() throws Exception {
		Intent launch = home.getPackageManager().getLaunchIntentForPackage(home.getPackageName());
		// The activity is started from the package's launch intent, so the manifest must name
		// HomeScreen as the launcher.
		ActivityController<HomeScreen> started = Robolectric.buildActivity(HomeScreen.class, launch).setup();
		HomeScreen screen = started.get();
		assertEquals(HomeScreen.class.getName(), launch.getComponent().getClassName());
		for (int id : new int[] {R.id.play, R.id.share, R.id.rate, R.id.settings, R.id.leaderboard,
				R.id.achievements, R.id.sign_in_button, R.id.plus_one_button}) {
			assertTrue(screen.findViewById(id).isShown());
		}
		assertFalse(screen.findViewById(R.id.sign_out_button).isShown());
		assertFalse(screen.findViewById(R.id.settingLayout).isShown());
		CustomViewHomeScreen view = screen.findViewById(R.id.customViewHomeScreen1);
		// step is private and read by reflection. 200 ms of looper time must advance it, and after
		// pause it must stay put, so pausing has to stop the view's refresh.
		int before = (Integer) field(view, "step");
		idle(200);
		int running = (Integer) field(view, "step");
		assertTrue(running > before);
		started.pause();
		idle(200);
		assertEquals(running, field(view, "step"));
	}

	@Test
	public void playStartsThePlayScreen() {
		assertEquals(PlayScreen.class.getName(), click(R.id.play).getComponent().getClassName());
	}

	@Test
	public void shareSendsTheGamesText() {
		Intent share = click(R.id.share);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_SUBJECT).contains("Cat and Mouse"));
		// Only the end of the text is checked, so any store prefix before the package query
		// passes.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.galnotor.catandmouse"));
	}

	@Test
	public void rateOpensTheMarketLink() {
		Intent rate = click(R.id.rate);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(MARKET, rate.getDataString());
	}

	@Test
	public void settingsOverlayOpensAndClosesByItsBackControlAndTheBackKey() {
		View overlay = home.findViewById(R.id.settingLayout);
		// The returned intent is ignored here; only the overlay's visibility matters.
		click(R.id.settings);
		assertTrue(overlay.isShown());
		click(R.id.back);
		assertFalse(overlay.isShown());
		click(R.id.settings);
		// The first back press only closes the open overlay; the activity finishes only on the
		// second press.
		home.onBackPressed();
		assertFalse(overlay.isShown());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void togglesFlipTheStoredFlagsAndIconsWhichResumeRedraws() {
		Preferences prefs = Preferences.getInstance(home);
		int[] ids = {R.id.soundButton, R.id.musicButton, R.id.vibrationButton};
		String[] keys = {"isSoundOn", "isMusicOn", "isVibOn"};
		for (int n = 0; n < 3; n++) {
			ImageView icon = home.findViewById(ids[n]);
			// Each flag starts true with the on icon. One click turns both the flag and the icon
			// off, and a second click turns them back on.
			assertTrue(prefs.getBoolean(keys[n]) && shows(icon, R.drawable.setting_on));
			icon.performClick();
			assertFalse(prefs.getBoolean(keys[n]));
			assertTrue(shows(icon, R.drawable.setting_off));
			icon.performClick();
			assertTrue(prefs.getBoolean(keys[n]) && shows(icon, R.drawable.setting_on));
			prefs.putBoolean(keys[n], false); // as the play screen would
			// Pausing and resuming must redraw the icon from the stored flag, which was changed
			// behind the screen's back.
			controller.pause().resume();
			assertTrue(shows(icon, R.drawable.setting_off));
		}
	}

	private static ViewGroup buttons(Dialog dialog) {
		// The dialog content's first child holds the message and the buttons, so child indexes
		// select the buttons.
		return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void ratingPromptComesFromTheSecondLaunchUntilTheUserOptsOut() {
		// The setUp launch counts as the first and shows no prompt; the build on the next line is
		// the second launch.
		assertNull(ShadowDialog.getLatestDialog());
		Robolectric.buildActivity(HomeScreen.class).setup();
		Dialog second = ShadowDialog.getLatestDialog();
		assertEquals(3, buttons(second).getChildCount()); // the text, Rate and Remind later
		// Child 2 is Remind later, which dismisses the dialog without ending the prompts.
		buttons(second).getChildAt(2).performClick();
		assertFalse(second.isShowing());
		// Launches 3 to 5; the fifth dialog has a fourth child, and that child is the one clicked.
		for (int launch = 3; launch <= 5; launch++) {
			Robolectric.buildActivity(HomeScreen.class).setup();
		}
		Dialog fifth = ShadowDialog.getLatestDialog();
		assertEquals(4, buttons(fifth).getChildCount());
		buttons(fifth).getChildAt(3).performClick();
		Robolectric.buildActivity(HomeScreen.class).setup();
		// A sixth launch brings no new dialog, so the latest dialog is still the fifth one.
		assertEquals(fifth, ShadowDialog.getLatestDialog());
	}

	@Test
	public void rateInThePromptOpensTheMarketAndEndsThePrompts() {
		HomeScreen second = Robolectric.buildActivity(HomeScreen.class).setup().get();
		// Child 1 is Rate.
		buttons(ShadowDialog.getLatestDialog()).getChildAt(1).performClick();
		assertEquals(MARKET, shadowOf(second).getNextStartedActivity().getDataString());
		// The flag is written to the prompt's own preferences file, which is what stops the later
		// prompts.
		assertTrue(home.getSharedPreferences("apprater", Context.MODE_PRIVATE).getBoolean("dontshowagain", false));
	}

	@Test
	public void signInAndSignOutShowTheOtherButton() {
		View signIn = home.findViewById(R.id.sign_in_button), signOut = home.findViewById(R.id.sign_out_button);
		signIn.performClick();
		// Each click must swap which of the two buttons is shown.
		assertTrue(home.h() && signOut.isShown() && !signIn.isShown());
		signOut.performClick();
		assertTrue(!home.h() && signIn.isShown() && !signOut.isShown());
	}

	/** Signed out, each button begins the sign-in; signed in, it starts its screen for a result. */
	static void checkGamesScreens(BaseGameActivity activity) {
		// The arrays pair by index: each button has its request code and its expected action.
		int[] buttons = {R.id.leaderboard, R.id.achievements};
		int[] requestCodes = {5, 2};
		String[] screens = {"com.google.android.gms.games.SHOW_LEADERBOARD", "com.google.android.gms.games.SHOW_ACHIEVEMENTS"};
		for (int n = 0; n < 2; n++) {
			// j() is called before each button, just as in setUp, so both rounds start from the
			// same state.
			activity.j();
			activity.findViewById(buttons[n]).performClick();
			assertTrue(activity.h());
			// The first click starts no activity for a result.
			assertNull(shadowOf(activity).getNextStartedActivityForResult());
			activity.findViewById(buttons[n]).performClick();
			// Only the second click starts the screen, and its request code and action are
			// checked.
			IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
			assertEquals(requestCodes[n], screen.requestCode);
			assertEquals(screens[n], screen.intent.getAction());
		}
	}

	@Test
	public void leaderboardAndAchievementsSignInFirstThenStartTheirScreens() {
		checkGamesScreens(home);
	}

	@Test
	public void plusOneIsInitialisedWithTheStoreAddress() {
		PlusOneButton plusOne = home.findViewById(R.id.plus_one_button);
		// The button's url field holds the address it was initialised with.
		assertEquals("https://play.google.com/store/apps/details?id=com.galnotor.catandmouse", plusOne.url);
	}
}
