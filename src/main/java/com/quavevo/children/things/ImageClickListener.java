package com.quavevo.children.things;

import android.view.View;

/**
 * reloads the current image when it is clicked
 */
final class ImageClickListener implements View.OnClickListener
{
	final ShowImage activity;

	ImageClickListener(ShowImage activity)
	{this.activity = activity;}

	@Override
	public final void onClick(View v)
	{
		// Reads the static index, so the image shown now is reloaded and its sounds replayed.
		activity.loadImage(ShowImage.getCurrentIndex(), false);
	}
}
