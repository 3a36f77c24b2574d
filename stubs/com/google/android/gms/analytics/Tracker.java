/*
 * Stand-in for the Google Analytics tracker: it keeps the hits it is sent, each with the screen
 * name set when it was sent, as no analytics server is reached.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Tracker
{
	private String screenName;
	private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

	/** turns on advertising-id collection, which means nothing without a server */
	public void b()
	{
	}

	/** sets the screen name that the next hits carry */
	public void a(String screenName)
	{
		this.screenName = screenName;
	}

	/** sends a hit */
	public void a(Map<String, String> hit)
	{
		Map<String, String> sent = new HashMap<String, String>(hit);
		sent.put("&cd", screenName);
		hits.add(sent);
	}

	/** the hits sent so far */
	public List<Map<String, String>> hits()
	{
		return hits;
	}
}
