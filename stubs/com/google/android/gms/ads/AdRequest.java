package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's ad request, made by Builder().a().
 */
public class AdRequest {
	public static class Builder {
		public AdRequest a() {
			return new AdRequest();
		}
	}
}
