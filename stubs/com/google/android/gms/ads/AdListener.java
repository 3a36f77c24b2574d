/*
 * Stand-in for the Google Mobile Ads listener: no ad server is reached here, so no event ever
 * comes.
 */
package com.google.android.gms.ads;

public abstract class AdListener
{
	/** called when an ad closes */
	public void a()
	{
	}
}
