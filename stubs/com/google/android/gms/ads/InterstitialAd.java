/*
 * Stand-in for the Google Mobile Ads interstitial: it counts the loads asked for and never holds
 * an ad, as no ad server is reached here.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd
{
	private int requests;

	public InterstitialAd(Context context)
	{
	}

	/** sets the ad unit; no server reads it here */
	public void a(String adUnitId)
	{
	}

	/** sets the listener; no event ever comes to it here */
	public void a(AdListener listener)
	{
	}

	/** asks for an interstitial */
	public void a(AdRequest request)
	{
		requests++;
	}

	/** whether an interstitial is loaded: with no ad server, none ever is */
	public boolean a()
	{
		return false;
	}

	/** how many interstitials were asked for */
	public int requestCount()
	{
		return requests;
	}
}
