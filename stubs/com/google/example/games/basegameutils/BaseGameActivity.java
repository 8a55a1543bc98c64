package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the Play Games base activity, whose sign-in service can't be had here. i() signs
 * the player in at once; the sign-in lasts for the process, as an account's does, and onStart
 * reports the current state through a() (not signed in) or w_() (signed in).
 */
public abstract class BaseGameActivity extends Activity {
	private static boolean signedIn = false;
	private final GameHelper helper = new GameHelper();
	private final GoogleApiClient client = new GoogleApiClient();

	@Override
	protected void onStart() {
		super.onStart();
		if (signedIn) {
			w_();
		} else {
			a();
		}
	}

	public GameHelper f() {
		return helper;
	}

	public GoogleApiClient g() {
		return client;
	}

	public boolean h() {
		return signedIn;
	}

	public void i() {
		signedIn = true;
		w_();
	}

	public void j() {
		signedIn = false;
	}

	public abstract void a();

	public abstract void w_();
}
