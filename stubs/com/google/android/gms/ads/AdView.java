/*
 * Stand-in for the Google Mobile Ads banner: a plain view that counts the banners asked for and
 * never shows one, as no ad server is reached here.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
	private int requests;

	public AdView(Context context, AttributeSet attributes)
	{
		super(context, attributes);
	}

	/** asks for a banner */
	public void a(AdRequest request)
	{
		requests++;
	}

	/** how many banners were asked for */
	public int requestCount()
	{
		return requests;
	}
}
