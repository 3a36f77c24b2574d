/*
 * Opens the page address held in the string resources as a view intent, then finishes at once
 * without setting any layout of its own.
 */
package com.quavevo.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.quavevo.children.things.R;

/**
 * opens the maker's Facebook page in the browser and closes
 */
public class FacebookPage extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.facebookPage))));
		finish();
	}
}
