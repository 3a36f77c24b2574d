/*
 * Stand-in for the app store's billing service: there is no store here, so every product is
 * unpaid unless a test itself records a purchase with setPurchased.
 */
package com.android.vending.billing;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public final class BillingStore
{
	private static final Set<String> owned = new HashSet<String>();

	private BillingStore()
	{
	}

	/** whether the product is owned */
	public static synchronized boolean isPurchased(Context context, String productId)
	{
		return owned.contains(productId);
	}

	/** records the product as owned or not; for tests only */
	public static synchronized void setPurchased(String productId, boolean paid)
	{
		if (paid) {
			owned.add(productId);
		} else {
			owned.remove(productId);
		}
	}
}
