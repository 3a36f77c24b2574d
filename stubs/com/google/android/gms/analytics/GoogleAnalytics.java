/*
 * Stand-in for Google Analytics: it hands out trackers that keep their hits here, as no analytics
 * server is reached.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class GoogleAnalytics
{
	private static GoogleAnalytics instance;
	private final Map<String, Tracker> trackers = new HashMap<String, Tracker>();

	/** the app's analytics */
	public static synchronized GoogleAnalytics a(Context context)
	{
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	/** the tracker of a tracking id, one per id */
	public synchronized Tracker a(String trackingId)
	{
		Tracker tracker = trackers.get(trackingId);
		if (tracker == null) {
			tracker = new Tracker();
			trackers.put(trackingId, tracker);
		}
		return tracker;
	}
}
