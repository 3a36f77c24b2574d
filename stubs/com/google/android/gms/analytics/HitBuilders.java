/*
 * Stand-in for the Google Analytics hit builders: each builds the fields of one hit.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public final class HitBuilders
{
	/** a screen view */
	public static class ScreenViewBuilder
	{
		/** builds the hit */
		public Map<String, String> b()
		{
			Map<String, String> hit = new HashMap<String, String>();
			hit.put("&t", "screenview");
			return hit;
		}
	}

	/** an event of a category and an action */
	public static class EventBuilder
	{
		private final String category;
		private final String action;

		public EventBuilder(String category, String action)
		{
			this.category = category;
			this.action = action;
		}

		/** builds the hit */
		public Map<String, String> b()
		{
			Map<String, String> hit = new HashMap<String, String>();
			hit.put("&t", "event");
			hit.put("&ec", category);
			hit.put("&ea", action);
			return hit;
		}
	}
}
