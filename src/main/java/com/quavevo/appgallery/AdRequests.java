/*
 * Gives every screen a default AdRequest, built fresh on each call, with nothing added.
 */
package com.quavevo.appgallery;

import com.google.android.gms.ads.AdRequest;

/**
 * builds the ad requests of the app's screens
 */
public final class AdRequests
{
	private AdRequests()
	{
	}

	public static AdRequest build()
	{
		return new AdRequest.Builder().build();
	}
}
