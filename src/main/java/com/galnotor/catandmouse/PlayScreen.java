/*
 * Hosts one round of the game. It builds a full-screen CustomViewPlayGame and, a quarter second
 * later on the UI thread, creates a GameController from that view's board geometry. It also
 * registers with GameManager for state and move events. The controller calls onRedraw, where eaten
 * cheese triggers sound and vibration and a stage change shows a level title. onLevelLoaded ends
 * the round: it updates the games-played count, Play Games progress, the stored high score and the
 * game-over panel. Pause, settings and game-over panels are layouts toggled by visibility, and
 * back presses, lifecycle events and buttons check them before acting. Background music follows
 * the isMusicOn preference, and showAdIfDue shows at most one ad per 20 seconds, trying Unity Ads
 * before a preloaded AdMob interstitial.
 */
package com.galnotor.catandmouse;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.galnotor.catandmouse.game.GameManager;
import com.galnotor.catandmouse.game.Level;
import com.galnotor.catandmouse.listeners.LevelListener;
import com.galnotor.catandmouse.listeners.MoveListener;
import com.galnotor.catandmouse.listeners.RedrawListener;
import com.galnotor.catandmouse.move.Move;
import com.galnotor.catandmouse.util.Achievements;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

public class PlayScreen extends BaseGameActivity implements LevelListener,
		MoveListener, RedrawListener,IUnityAdsListener {

	private GameController engine;
	private CustomViewPlayGame gameView=null;
	private Vibrator vibrator=null;
	private ImageView soundIcon=null, musicIcon=null, vibrationIcon=null;
	private RelativeLayout container=null;
	/**
	 * Passed with 10 to every engine.start call, both at first start and on restart, so each round
	 * starts at the same speed.
	 */
	private int gameSpeed=50;
	private LinearLayout gameOverLayout=null, pauseLayout=null, settingsLayout=null;
	private MediaPlayer bgMusic=null, eatSound=null, gameOverSound=null, levelUpSound=null;
	private TextView scoreOnGameOverText=null, highScoreText=null;
	private LinearLayout scoreBackground;
	private long startTime;
	/**
	 * Milliseconds of the last ad shown or closed. It is set at creation, so no ad can show within
	 * 20 seconds of opening the screen. showAdIfDue, onHide and onVideoCompleted each reset it.
	 */
	private long lastAdTime;
	private InterstitialAd interstitialAd; // Only to be used when Unity Ads are down.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_screen);
		lastAdTime=System.currentTimeMillis();
		startTime=lastAdTime;
		UnityAds.init(this, "YOUR_UNITY_GAME_ID", this);
		UnityAds.changeActivity(this);
		// Backup Ad Service Part
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID"); // Insert Admob Interstitial Ad AdMob-Id Here
		// Preloads the backup interstitial now, so it can be ready when showAdIfDue finds Unity
		// Ads unable to show.
		interstitialAd.loadAd(new AdRequest.Builder().a());
		
		/**
		 * Initialize the GameView
		 */
		container=(RelativeLayout)findViewById(R.id.container);
		highScoreText=(TextView)findViewById(R.id.heighScore);
		scoreBackground=(LinearLayout)findViewById(R.id.scoreBg);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		// The screen's pixel size from the display metrics sizes the game view. The anonymous
		// subclass wires its title, settings and pause callbacks back to this activity.
		gameView=new CustomViewPlayGame(this, metrics.widthPixels, metrics.heightPixels) {
			
			// engine is read without a null check here. Both start paths create the controller
			// before calling showTitle, so a title midpoint can only come after engine exists.
			@Override
			protected void onTitleMidpoint() {
		
				engine.setStarted(true);
			}
			 @Override
			protected void onSettingClick() {
		
			  // Settings and pause do nothing while the mouse is caught, or before the controller
			  // exists. Settings pauses the game first so the board stops behind the panel.
			  if(engine!=null&&!engine.isCaught()){
				  pauseGame();
				  showSettingsPanel();
			  }
			}
			 @Override
			protected void onPauseClick() {
		 
				 if(engine!=null&&!engine.isCaught())
				 {
					 pauseGame();
				 }
			}
		};
		
		/**
		 * Instantiate the mediaplayers here
		 */
		bgMusic=MediaPlayer.create(getApplicationContext(), R.raw.run_amok_game_bg_sound);
		// Only the background track loops; the effect players are started once per event.
		bgMusic.setLooping(true);
		eatSound=MediaPlayer.create(getApplicationContext(), R.raw.eat_cheese);
		gameOverSound=MediaPlayer.create(getApplicationContext(), R.raw.game_over);
		levelUpSound=MediaPlayer.create(getApplicationContext(), R.raw.level_change);
		/**
		 * Instantiate the vibrator here
		 */
		vibrator=(Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		/**
		 * Add the view to the container
		 */
		container.addView(gameView, 0);
		/**
		 * Get the high score and set it to the gameView
		 */
		gameView.setHighScore(Preferences.getInstance(getApplicationContext()).getInt("highScore"));
		/**
		 * Get the TextViews here
		 */
		scoreOnGameOverText=(TextView)findViewById(R.id.scoreOnGameOver);
		settingsLayout=(LinearLayout)findViewById(R.id.settingLayout);
		settingsLayout.setVisibility(View.GONE);
		gameOverLayout=(LinearLayout)findViewById(R.id.gameOverLayout);
		gameOverLayout.setVisibility(View.GONE);
		pauseLayout=(LinearLayout)findViewById(R.id.pauseLayout);
		pauseLayout.setVisibility(View.GONE);
		/**
		 * Get the onImageViews here
		 */
		
		soundIcon=(ImageView)findViewById(R.id.soundButton);
		musicIcon=(ImageView)findViewById(R.id.musicButton);
		vibrationIcon=(ImageView)findViewById(R.id.vibrationButton);

		// The controller is built from the view's box, cell and size values, and getWidth and
		// getHeight return 0 until the view is laid out. The 250 ms sleep on a background thread
		// lets layout happen before those values are read on the UI thread. Until then engine is
		// null, which is why the pause, settings and back paths check it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(250);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						engine = new GameController(PlayScreen.this
								, gameView.getBoxLeft(), gameView.getBoxTop(),
								  gameView.getCellWidth(), gameView.getWidth(), gameView.getHeight()  );
						GameManager.getInstance().start(engine,new IntOption("Harry",1));
						engine.setRedrawListener(PlayScreen.this);
						gameView.loadGameState();
						gameView.showTitle("Level " + engine.getStage());
						engine.start(10, gameSpeed);
						
						
					}
				});
			} // end run()
		}).start();

		// Removed again in finish and onDestroy, so this screen is detached from the shared
		// GameManager whichever way it closes.
		GameManager.getInstance().addStateListener(this);
		GameManager.getInstance().addMoveListener(this);

		// Get tracker.
		Tracker t = ((CatAndMouseApplication) getApplication()).getTracker();
		t.a(this.getClass().getName());
		t.a(new HitBuilders.AppViewBuilder().a());
	}
	public void rateApp(View view)
	{
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.galnotor.catandmouse")));
	}
	public void soundButton(View view)
	{
		if(Preferences.getInstance(getApplicationContext()).getBoolean("isSoundOn")){
			soundIcon.setImageResource(R.drawable.setting_off);
			Preferences.getInstance(getApplicationContext()).putBoolean("isSoundOn", false);
		}
		else{
			soundIcon.setImageResource(R.drawable.setting_on);
			Preferences.getInstance(getApplicationContext()).putBoolean("isSoundOn", true);
		}
	}
	/**
	 * Unlike the home screen's version, this also pauses or starts the live background player so
	 * the change is heard at once. The isPlaying checks keep it from starting a player that is
	 * already running or pausing one that is stopped.
	 */
	public void musicButton(View view)
	{
		if(Preferences.getInstance(getApplicationContext()).getBoolean("isMusicOn")){
			musicIcon.setImageResource(R.drawable.setting_off);
			Preferences.getInstance(getApplicationContext()).putBoolean("isMusicOn", false);
			if(bgMusic.isPlaying())
			{
			bgMusic.pause();
			}
		}
		else{
			musicIcon.setImageResource(R.drawable.setting_on);
			Preferences.getInstance(getApplicationContext()).putBoolean("isMusicOn", true);
			if(!bgMusic.isPlaying())
			{
			bgMusic.start();
			}
		}
	}
	public void vibrationButton(View view)
	{
		if(Preferences.getInstance(getApplicationContext()).getBoolean("isVibOn")){
			vibrationIcon.setImageResource(R.drawable.setting_off);
			Preferences.getInstance(getApplicationContext()).putBoolean("isVibOn", false);
		}
		else{
			vibrationIcon.setImageResource(R.drawable.setting_on);
			Preferences.getInstance(getApplicationContext()).putBoolean("isVibOn", true);
		}
	}
	public void back(View view)
	{
		final Animation closePopUp=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dialog_close);
		settingsLayout.startAnimation(closePopUp);
		settingsLayout.setVisibility(View.GONE);
		
	}
	private void showSettingsPanel()
	{
		Animation openPopUp=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dialog_open);
		settingsLayout.startAnimation(openPopUp);
		settingsLayout.setVisibility(View.VISIBLE);
	}
	/**
	 * Does nothing until the controller exists. Otherwise it pauses the controller, stops the view
	 * refresh and slides in the pause panel. resumeButton reverses these three steps.
	 */
	private void pauseGame()
	{
		Log.d("DEBUG", "onGamePausedThis : " + engine);
		if(engine!=null)
		{
			engine.pause();
			gameView.stopRefresh();
			Animation openPopUp=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dialog_open);
			pauseLayout.startAnimation(openPopUp);	
			pauseLayout.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * The panel is hidden and play resumes only when the closing animation ends, so the board
	 * stays still until the panel has gone. engine is not null here because the pause panel only
	 * appears after pauseGame has found a controller.
	 */
	public void resumeButton(View view)
	{
		 Animation closePopUp=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dialog_close);
		 closePopUp.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				pauseLayout.setVisibility(View.GONE);
				gameView.startRefresh();
				engine.resume();
				
			}
		});
		pauseLayout.startAnimation(closePopUp);
	}
	@Override
	public void onBackPressed() {
		
		// Back never calls the default handler here. It closes the settings panel if open,
		// otherwise pauses a running round. It does nothing while the pause or game-over panel
		// shows or after a catch, leaving exitButton as the way out.
		if(settingsLayout.getVisibility()==View.VISIBLE)
		{
			final Animation closePopUp=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dialog_close);
			settingsLayout.startAnimation(closePopUp);
			settingsLayout.setVisibility(View.GONE);
		}
		else if(gameOverLayout.getVisibility()==View.GONE&&pauseLayout.getVisibility()==View.GONE)
		{
			// show dialog
			if(engine!=null&&!engine.isCaught()){
				pauseGame();
			}
		}	
	}
	public void exitButton(View view)
	{
		finish();
	}
	/**
	 * Shared by the pause and game-over restart buttons, told apart by view id. Music restarts if
	 * enabled. Both panels are hidden, with the closing animation only on the visible ones, and
	 * the view resumes refreshing with the stored high score. A new game then starts at once from
	 * the pause panel, or from game over after the slcale_back animation has played on the view.
	 */
	public void restartButton(View view)
	{
		Log.d("DEBUG", "Restart Button Clicked");
		if(Preferences.getInstance(getApplicationContext()).getBoolean("isMusicOn")){
			Log.d("DEBUG", "Playing Music on Restart Game");
			if(!bgMusic.isPlaying())
			{
			bgMusic.start();
			}
		}
		final Animation closePopUp=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dialog_close);
		if(gameOverLayout.getVisibility()==View.VISIBLE)
		{
			gameOverLayout.startAnimation(closePopUp);
		}
		if(pauseLayout.getVisibility()==View.VISIBLE)
		{
			pauseLayout.startAnimation(closePopUp);
		}
		gameOverLayout.setVisibility(View.GONE);
		pauseLayout.setVisibility(View.GONE);
		gameView.startRefresh();
		gameView.setHighScore(Preferences.getInstance(getApplicationContext()).getInt("highScore"));
		gameView.resetBackground();
		if(view.getId()==R.id.restartAtPause)
		{
			startNewGame();
		}
		else if(view.getId()==R.id.restartAtGameOver)
		{
			Animation animation=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slcale_back);
			animation.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					startNewGame();
					
				}
			});
			gameView.startAnimation(animation);
		}
	
	}
	/**
	 * Builds a fresh controller from the view's current geometry, registers it with GameManager
	 * and as the redraw callback, and shows the first level title. levelUpShown is cleared so the
	 * next stage change is announced.
	 */
	private void startNewGame()
	{
		engine = new GameController(getApplicationContext()
		, gameView.getBoxLeft(), gameView.getBoxTop(),
		  gameView.getCellWidth(), gameView.getWidth(), gameView.getHeight()  );
		GameManager.getInstance().start(engine,new IntOption("Harry",1));
		engine.setRedrawListener(this);
		gameView.loadGameState();
		gameView.showTitle("Level " + engine.getStage());
		engine.start(10, gameSpeed);
		levelUpShown = false;
	}
	public void settingButton(View view)
	{
		showSettingsPanel();
	}
	
	/**
	 * Set in onPause. onPause ends with startRefresh, so onResume stops the refresh again for any
	 * screen that has been paused, keeping the board still behind the pause panel.
	 */
	private boolean wasPaused;
	@Override
	protected void onPause() {
		super.onPause();
		wasPaused=true;
		// Only pauses when no panel is up; a finished or already paused round is left as it is.
		if(gameOverLayout.getVisibility()==View.GONE&&pauseLayout.getVisibility()==View.GONE)
		pauseGame();
		// MediaPlayer.isPlaying and pause throw IllegalStateException when the player is in an
		// invalid state, so both calls are wrapped.
		try {
		if(bgMusic.isPlaying())
		{
			Log.d("DEBUG", "Inside On Pause Pausing Music");
		 bgMusic.pause();
		}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		gameView.startRefresh();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		UnityAds.changeActivity(this);
		if(wasPaused)
		{
			gameView.stopRefresh();
		}
		if(Preferences.getInstance(getApplicationContext()).getBoolean("isSoundOn"))
		{
			soundIcon.setImageResource(R.drawable.setting_on);
		}
		else
		{
			soundIcon.setImageResource(R.drawable.setting_off);
		}
		if(Preferences.getInstance(getApplicationContext()).getBoolean("isMusicOn"))
		{
			musicIcon.setImageResource(R.drawable.setting_on);
			try {
				if(!bgMusic.isPlaying())
				{
				Log.d("DEBUG", "Starting Music in onResume");
					bgMusic.start();
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		else
		{
			musicIcon.setImageResource(R.drawable.setting_off);
		}
		if(Preferences.getInstance(getApplicationContext()).getBoolean("isVibOn"))
		{
			vibrationIcon.setImageResource(R.drawable.setting_on);
		}
		else
		{
			vibrationIcon.setImageResource(R.drawable.setting_off);
		}

		
	}
	@Override
	public void finish() {
		// Music is stopped before all four players are released. The ad check runs after the
		// controller is stopped and the listeners are removed, so a due ad can appear as the
		// player leaves.
		try {
			if(bgMusic.isPlaying())
			{
				Log.d("DEBUG", "Stopping Music on Finish");
			     bgMusic.stop();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		bgMusic.release();
		eatSound.release();
		gameOverSound.release();
		levelUpSound.release();
		engine.stop();
		gameView.startRefresh();
		GameManager.getInstance().removeStateListener(this);
		GameManager.getInstance().removeMoveListener(this);
		showAdIfDue();
		super.finish();
		
	}
	@Override
	protected void onDestroy() {
		// A screen that the system destroys without finish, e.g. on rotation, lets go of its
		// players, loop and listeners here. After finish these calls change nothing.
		bgMusic.release();
		eatSound.release();
		gameOverSound.release();
		levelUpSound.release();
		if(engine!=null)
		{
			engine.stop();
		}
		GameManager.getInstance().removeStateListener(this);
		GameManager.getInstance().removeMoveListener(this);
		super.onDestroy();
	}
	
	/**
	 * The view is repainted with postInvalidate, which can be called from any thread, not only the
	 * UI thread.
	 */
	@Override
	public void onRedraw() {

		// Sound and vibration fire when a cheese has been eaten since the last redraw. The flag
		// is cleared afterwards, so each catch triggers them once.
		if (engine.getCheese().isJustEaten()&&Preferences.getInstance(getApplicationContext()).getBoolean("isSoundOn")) {
			eatSound.start();
		}
		if (engine.getCheese().isJustEaten()&&Preferences.getInstance(getApplicationContext()).getBoolean("isVibOn")) {
			vibrator.vibrate(100);

		}
		engine.getCheese().setJustEaten(false);

		// Detect if level changed, and if it has, announce the level
		announceLevelChange();

		// Repaint the screen.
		gameView.postInvalidate();
	}
	/**
	 * Latches the level announcement. Example: spawn stage 1, stage 2 → title, background change
	 * and sound fire, and the flag becomes true. Later frames with 1 against 2 do nothing. When
	 * the spawn stage reaches 2, the flag clears for the next change.
	 */
	private boolean levelUpShown = false;
	private void announceLevelChange() {
		if (!levelUpShown) {
			if (engine.getSpawnStage() != engine.getStage()) {
				gameView.showTitle("Level " + engine.getStage());
				levelUpShown = true;
				gameView.setRunBgColorChange(true);
				if(Preferences.getInstance(getApplicationContext()).getBoolean("isSoundOn")){
				levelUpSound.start();
				}
			}
		} else {
			if (engine.getSpawnStage() == engine.getStage()) {
				levelUpShown = false;

			}
		}
	}
	@Override
	public void onMoveAccepted(Move move) {
		
		
	}

	@Override
	public void onMoveRejected(Move move) {
		
		
	}

	@Override
	public void onGameStart() {
		
		
	}

	@Override
	public void onGamePause() {
		
		
	}

	@Override
	public void onGameResume() {
		
		
	}

	/**
	 * Ends the round. It stops the controller, pauses music and plays the game-over sound as the
	 * preferences allow, and adds one to the stored games-played count.
	 */
	@Override
	public void onLevelLoaded(Level level) {
		
		engine.stop();
		if(Preferences.getInstance(getApplicationContext()).getBoolean("isMusicOn")){
			Log.d("DEBUG", "Pausing Music on GameOver");
			bgMusic.pause();
		}
		if(Preferences.getInstance(getApplicationContext()).getBoolean("isSoundOn")){
		gameOverSound.start();
		}
		int gamesPlayed=Preferences.getInstance(getApplicationContext()).getInt("game_Played") + 1;
		Preferences.getInstance(getApplicationContext()).putInt("game_Played", gamesPlayed);
		Log.d("DEBUG", "Game Level :" + engine.getStage() + "   Game Played :" + gamesPlayed);
		// Play Games progress is only sent when h() is true. The score is submitted only if it
		// beats the stored high score, which is read here before the UI-thread block below
		// overwrites it.
		if (super.h()) {
				// Level Achievements
				Achievements.unlockMilestones(super.g(), engine.getStage());
				// Games Played achievements and leader board submission
				if (Preferences.getInstance(this).getInt("highScore") < engine.getScore()) {
					Achievements.submitScore(super.g(), engine.getScore());
				}
				Achievements.updateAchievements(super.g(), gamesPlayed);
			}
		gameView.stopRefresh();
		if(Preferences.getInstance(getApplicationContext()).getBoolean("isVibOn")){
		vibrator.vibrate(500);
		}
		// The view and panel changes are posted with runOnUiThread, so they run on the main thread
		// whichever thread delivers this callback.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Animation animation=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_rotate_alpha);
				animation.setFillAfter(true);
				gameView.startAnimation(animation);
				// The Best text is set from the stored value before the new score is compared. On
				// a new record it shows the previous best, while the background switches to the
				// best-score image.
				highScoreText.setText("Best :  " + Preferences.getInstance(getApplicationContext()).getInt("highScore"));
				scoreBackground.setBackgroundResource(R.drawable.game_over_norml);
				if(engine.getScore()>Preferences.getInstance(getApplicationContext()).getInt("highScore"))
				{
				 Preferences.getInstance(getApplicationContext()).putInt("highScore", engine.getScore());
				 scoreBackground.setBackgroundResource(R.drawable.game_over_best);
				}
				scoreOnGameOverText.setText("Score :  " + engine.getScore());
				// The game-over panel appears 1.5 s after the view's end animation starts, and a
				// due ad is shown just before it.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
					showAdIfDue();
					Animation openPopUp=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dialog_open);
					gameOverLayout.startAnimation(openPopUp);
					gameOverLayout.setVisibility(View.VISIBLE);
					
					}
				}, 1500);
				
			}
		});
		
		
	}

	@Override
	public void onGameStop() {
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.play_screen, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	/**
	 * Shows at most one ad per 20 seconds since lastAdTime. With lastAdTime at 0 s, a call at 15 s
	 * does nothing; a call at 25 s goes on and resets it to 25 s even if no ad is ready. Unity Ads
	 * is tried first. Otherwise the interstitial is shown only when interstitialAd.a() returns
	 * true, and a new one is then created and loaded for the next time.
	 */
	private void showAdIfDue()
	{
		if(System.currentTimeMillis()-lastAdTime>20000)
		{
			lastAdTime=System.currentTimeMillis();
			if(UnityAds.canShow())
			{
				UnityAds.show();
				((CatAndMouseApplication) PlayScreen.this.getApplication()).getTracker().a(
						new HitBuilders.EventBuilder().b("Showing Unity Ad")
								.a("Ad Event").setValue(1L).a());
			}
			else{
				if (interstitialAd.a()) {
					interstitialAd.b();
					interstitialAd = new InterstitialAd(this);
					interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID"); // Insert Admob Interstitial Ad AdMob-Id Here
					interstitialAd.loadAd(new AdRequest.Builder().a());
				}
			}
		}
		

	}

	@Override
	public void onFetchCompleted() {
		
	}

	@Override
	public void onFetchFailed() {
		
	}

	/**
	 * Closing an ad restarts the 20-second gap, so time spent watching does not count toward the
	 * next ad.
	 */
	@Override
	public void onHide() {
		lastAdTime=System.currentTimeMillis();
		
	}

	@Override
	public void onShow() {
		
		
	}

	/**
	 * A finished video also restarts the gap and is logged as an ad event through the
	 * application's tracker.
	 */
	@Override
	public void onVideoCompleted(String rewardItemKey, boolean skipped) {
		lastAdTime=System.currentTimeMillis();
		((CatAndMouseApplication) PlayScreen.this.getApplication()).getTracker().a(
				new HitBuilders.EventBuilder().b("Video Finished")
						.a("Ad Event").setValue(1L).a());
		
		
	}

	@Override
	public void onVideoStarted() {
		
		
	}
   /**
    * Works as on the home screen: when h() is false it calls i(), and otherwise it opens the
    * screen with request code 5, or 2 for achievements.
    */
   public void showLeaderboard(View view)
   {
	   if (h()) {
			startActivityForResult(Games.i.a(g(), "YOUR_PLAY_GAMES_ID"), 5);
		} else {
			i();
		}
   }
   public void showAchievement(View view)
   {
	   if (h()) {
			startActivityForResult(Games.g.a(g()), 2);
		} else {
			i();
		}
   }
	@Override
	public void a() {
		
	}
	
	@Override
	public void w_() {
		
	}

	

}
