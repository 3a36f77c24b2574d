/*
 * Handles a gallery tap by recording the shown and picked positions in ShowImage's static indices,
 * then loading the picked image.
 */
package com.quavevo.children.things;

import android.view.View;
import android.widget.AdapterView;

/**
 * shows the image picked in the gallery
 */
final class GalleryItemClickListener implements AdapterView.OnItemClickListener
{
	final ShowImage activity;

	GalleryItemClickListener(ShowImage activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> galleryView, View view, int position, long id)
	{
		// Saving the old index first lets loadImage choose the slide direction.
		ShowImage.previousIndex = ShowImage.currentIndex;
		ShowImage.currentIndex = position;
		activity.loadImage(position, false);
	}
}
