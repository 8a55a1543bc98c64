package com.unity3d.ads.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Unity Ads SDK. init fetches one ad at once; show() shows it as a full-screen
 * activity over the current activity and reports it shown, then, as a video ad that plays to its
 * end after show() has returned, posts to the main thread its start, its completion (no reward
 * item, not skipped) and its close. Once shown, no ad can show until the next init.
 */
public class UnityAds {
	private static Activity activity = null;
	private static IUnityAdsListener listener = null;
	private static boolean fetched = false;

	public static void init(Activity activity, String gameId, IUnityAdsListener listener) {
		UnityAds.activity = activity;
		UnityAds.listener = listener;
		fetched = true;
		listener.onFetchCompleted();
	}

	public static void changeActivity(Activity activity) {
		UnityAds.activity = activity;
	}

	public static boolean canShow() {
		return fetched;
	}

	public static void show() {
		if (fetched) {
			fetched = false;
			activity.startActivity(new Intent("com.unity3d.ads.SHOW"));
			listener.onShow();
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onVideoStarted();
					listener.onVideoCompleted("", false);
					listener.onHide();
				}
			});
		}
	}
}
