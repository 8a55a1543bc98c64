/*
 * Runs the start menu. Button taps open the game screen, a share chooser, the store page or a
 * settings panel. Three on/off settings are kept in Preferences. The animated home view starts and
 * stops with the activity lifecycle. The settings panel is a hidden layout: settings() and back()
 * slide it in and out, and onBackPressed closes it before leaving the screen. The sign-in and
 * sign-out buttons swap visibility through updateSignInButtons, driven by the click listener and
 * two callbacks from the base activity.
 */
package com.galnotor.catandmouse;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.common.SignInButton;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.PlusOneButton;
import com.google.example.games.basegameutils.BaseGameActivity;

public class HomeScreen extends BaseGameActivity {
	private PlusOneButton plusOneButton;
	private LinearLayout settingsLayout=null;
	private ImageView soundIcon=null, musicIcon=null, vibrationIcon=null;
	/**
	 * Started in onResume and stopped in onPause and finish, so it only animates while this screen
	 * is in front.
	 */
	private CustomViewHomeScreen homeView=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppRater.rateIfDue(this);
		setContentView(R.layout.activity_home_screen);
		f().b(2);
		plusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);
		signInButton = (SignInButton)findViewById(R.id.sign_in_button);
		signOutButton=(ImageButton)findViewById(R.id.sign_out_button);
		signInButton.setOnClickListener(clickListener);
		signOutButton.setOnClickListener(clickListener);
		settingsLayout = (LinearLayout)findViewById(R.id.settingLayout);
		// Starts hidden. onBackPressed reads its visibility to decide whether Back closes the
		// panel or leaves the screen.
		settingsLayout.setVisibility(View.GONE);
		soundIcon=(ImageView)findViewById(R.id.soundButton);
		musicIcon=(ImageView)findViewById(R.id.musicButton);
		vibrationIcon=(ImageView)findViewById(R.id.vibrationButton);
		homeView=(CustomViewHomeScreen)findViewById(R.id.customViewHomeScreen1);
	}
	public void playGame(View view)
	{
	   
		Intent intent = new Intent(getApplicationContext(), PlayScreen.class);
		startActivity(intent);
	}
	public void shareApp(View view)
	{
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Share this Game (Cat and Mouse) with your friends");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, "Hey there check out this amazing game " + "https://play.google.com/store/apps/details?id=com.galnotor.catandmouse");
		startActivity(sharingIntent);
		
	}
	
	public void rateApp(View view)
	{
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.galnotor.catandmouse")));
	}
	public void settings(View view)
	{
		Animation openPopUp=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dialog_open);
		settingsLayout.startAnimation(openPopUp);
		settingsLayout.setVisibility(View.VISIBLE);
	}
	public void back(View view)
	{
		final Animation closePopUp=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dialog_close);
		settingsLayout.startAnimation(closePopUp);
		settingsLayout.setVisibility(View.GONE);
	}
	/**
	 * Flips the stored isSoundOn flag and shows the matching icon: a stored true becomes off,
	 * anything else becomes on. musicButton and vibrationButton follow the same pattern with their
	 * own keys.
	 */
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
	public void musicButton(View view)
	{
		if(Preferences.getInstance(getApplicationContext()).getBoolean("isMusicOn")){
			musicIcon.setImageResource(R.drawable.setting_off);
			Preferences.getInstance(getApplicationContext()).putBoolean("isMusicOn", false);
		}
		else{
			musicIcon.setImageResource(R.drawable.setting_on);
			Preferences.getInstance(getApplicationContext()).putBoolean("isMusicOn", true);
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

	@Override
	public void onBackPressed() {
		// Back closes an open settings panel with the closing animation and keeps the activity.
		// Only when the panel is hidden does it fall through to the default behaviour.
		if(settingsLayout.getVisibility()==View.VISIBLE)
		{
			final Animation closePopUp=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dialog_close);
			settingsLayout.startAnimation(closePopUp);
			settingsLayout.setVisibility(View.GONE);
		}
		else
		{
			super.onBackPressed();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		homeView.stopAnimating();
	}
	@Override
	public void finish() {
		super.finish();
		homeView.stopAnimating();
	}
	/**
	 * Icons are rebuilt from Preferences on every resume, not once in onCreate, because PlayScreen
	 * writes the same keys while it is in front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		plusOneButton.initialize("https://play.google.com/store/apps/details?id=com.galnotor.catandmouse", 1);
		homeView.startAnimating();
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
	//GooglePlayServices Part
	SignInButton signInButton;
	ImageButton signOutButton;
	/**
	 * Any view other than the sign-in button is treated as sign-out, so this listener must only be
	 * attached to those two buttons. After sign-out the sign-in button is shown again straight
	 * away.
	 */
	View.OnClickListener clickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.sign_in_button)
			{
				i();
			}
			else{
				j();
				updateSignInButtons(true);
			}
			
		}
	};
	
	@Override
	public void a() {
		updateSignInButtons(true);
	}
	
	@Override
	public void w_() {
		updateSignInButtons(false);
	}
	/**
	 * Shows exactly one of the two buttons: true shows sign-in and hides sign-out, false the
	 * reverse.
	 */
	private void updateSignInButtons(boolean showSignIn) {
		signInButton.setVisibility(showSignIn ? View.VISIBLE : View.GONE);
		signOutButton.setVisibility(showSignIn ? View.GONE : View.VISIBLE);
		
	}
	/**
	 * When h() is false, this calls i() and does not open the screen. Request code 5 is used here
	 * and 2 in showAchievement.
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
}
