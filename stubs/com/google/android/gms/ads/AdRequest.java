/*
 * Stand-in for the Google Mobile Ads request: it carries nothing, as no ad server is reached here.
 */
package com.google.android.gms.ads;

public final class AdRequest
{
}
