package com.galnotor.catandmouse;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

/**
 * The app's Application. It holds the one analytics Tracker, made on first use.
 */
public class CatAndMouseApplication extends Application {
	private Tracker tracker = null;

	public synchronized Tracker getTracker() {
		if (tracker == null) {
			tracker = new Tracker();
		}
		return tracker;
	}
}
