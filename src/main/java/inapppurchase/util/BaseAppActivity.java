/*
 * Asks the billing store once, right after the platform's onCreate, whether the ad-free product is
 * owned, and keeps the answer in a flag that subclasses read.
 */
package inapppurchase.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.android.vending.billing.BillingStore;

/**
 * an activity that knows whether the ad-free purchase is owned
 */
public abstract class BaseAppActivity extends Activity
{
	/** the product that removes the ads */
	public static final String SKU_REMOVE_ADS = "remove_ads";

	/**
	 * set from the store in onCreate, before the subclass's onCreate goes on
	 */
	protected boolean purchased = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A subclass must call super.onCreate before reading purchased. A purchase made later is
		// not seen until the activity is created again.
		purchased = checkPurchase(this);
	}

	/**
	 * asks the store whether the ad-free purchase is owned
	 */
	protected boolean checkPurchase(Context context)
	{
		return BillingStore.isPurchased(context, SKU_REMOVE_ADS);
	}

	/**
	 * runs instead of the ad requests when the purchase is owned
	 */
	protected abstract void loadBanner();
}
