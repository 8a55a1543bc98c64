package com.google.android.gms.ads;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for AdMob's interstitial ad. loadAd loads at once once an ad unit is set; a() says
 * whether it is loaded, and b() shows it, once, as a full-screen activity.
 */
public class InterstitialAd {
	private final Context context;
	private String adUnitId = null;
	private boolean loaded = false;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		loaded = adUnitId != null;
	}

	public boolean a() {
		return loaded;
	}

	public void b() {
		if (loaded) {
			loaded = false;
			context.startActivity(new Intent("com.google.android.gms.ads.INTERSTITIAL").putExtra("adUnitId", adUnitId));
		}
	}
}
