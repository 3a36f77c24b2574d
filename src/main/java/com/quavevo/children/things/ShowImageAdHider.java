/*
 * When run, sets the banner to GONE, so it stops taking layout space rather than only turning
 * invisible.
 */
package com.quavevo.children.things;

import android.view.View;

import com.google.android.gms.ads.AdView;

/**
 * hides the banner; loadBanner runs it on the UI thread
 */
final class ShowImageAdHider implements Runnable
{
	final ShowImage activity;
	final AdView adView;

	ShowImageAdHider(ShowImage activity, AdView adView)
	{
		this.activity = activity;
		this.adView = adView;
	}

	@Override
	public final void run()
	{
		adView.setVisibility(View.GONE);
	}
}
