package com.quavevo.children.things;

/**
 * attribute sets that the views of this package read from the theme
 */
final class Styleables
{
	/**
	 * the background of a gallery item
	 */
	static final class GalleryItem
	{
		static final int[] attrs = { android.R.attr.galleryItemBackground };
	}
}
