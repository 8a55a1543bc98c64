/*
 * Builds hit maps under plain keys such as type, unlike Google Analytics, whose keys are
 * ampersand-prefixed like &t.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' hit builders; each a() builds the hit's map.
 */
public class HitBuilders {
	public static class AppViewBuilder {
		public Map<String, String> a() {
			Map<String, String> hit = new HashMap<String, String>();
			hit.put("type", "screenview");
			return hit;
		}
	}

	public static class EventBuilder {
		private final Map<String, String> hit = new HashMap<String, String>();

		public EventBuilder() {
			hit.put("type", "event");
		}

		/** The event's action. */
		public EventBuilder b(String action) {
			hit.put("action", action);
			return this;
		}

		/** The event's category. */
		public EventBuilder a(String category) {
			hit.put("category", category);
			return this;
		}

		public EventBuilder setValue(long value) {
			hit.put("value", Long.toString(value));
			return this;
		}

		public Map<String, String> a() {
			return new HashMap<String, String>(hit);
		}
	}
}
