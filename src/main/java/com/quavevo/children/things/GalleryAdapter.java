/*
 * Feeds the gallery strip with one thumbnail for each entry in the shared AppSettings item list.
 * Each getView call builds a new ImageView from images/show1/<name>.jpg in the assets. The view is
 * sized 100 by 70 dp and uses the theme's gallery item background, which the constructor reads
 * once. If loading an item fails, the first item's picture is shown in its place.
 */
package com.quavevo.children.things;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.quavevo.common.AppSettings;

import java.io.IOException;
import java.io.InputStream;

public final class GalleryAdapter extends BaseAdapter
{
	private Context context;
	int backgroundResource;

	AppSettings settings = AppSettings.getInstance();

	public GalleryAdapter(Context context)
	{
		this.context = context;
		// The styled attributes must be recycled after reading; 0 is used when the theme sets no
		// background.
		TypedArray attributes = context.obtainStyledAttributes(R.styleable.GalleryItem);

		this.backgroundResource = attributes.getResourceId(R.styleable.GalleryItem_android_galleryItemBackground, 0);
		attributes.recycle();
	}

	@Override
	public final int getCount()
	{ return settings.items.size();}

	@Override
	public final Object getItem(int position)
	{ return position;}

	@Override
	public final long getItemId(int position)
	{ return position;}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		ImageView imageView = new ImageView(context);

		/* screen density */
		float density = context.getResources().getDisplayMetrics().density;

		// Sizes are in dp scaled by density, e.g. density 2.0 gives 200 by 140 pixels.
		int height = Math.round(70f * density);
		int width = Math.round(100f * density);

		ImageEntry item;
		try
		{
			item =  this.settings.items.get(position);
			InputStream in = this.settings.assets.open("images/show1/" + item.getImageName()+".jpg");
			Drawable d = Drawable.createFromStream(in, null);
			in.close();
			imageView.setImageDrawable(d);
			imageView.setLayoutParams(new Gallery.LayoutParams(width, height));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setBackgroundResource(backgroundResource);
		}
		catch (Exception e)
		{
			// Any failure, including a bad position, falls back to item 0's picture; if that also
			// fails, the view shows no drawable.
			item =  this.settings.items.get(0);
			Drawable d = null;
			try {
				InputStream in = this.settings.assets.open("images/show1/" + item.getImageName()+".jpg");
				d = Drawable.createFromStream(in, null);
				in.close();
			} catch (IOException e1) {e1.printStackTrace();}

			imageView.setImageDrawable(d);
			imageView.setLayoutParams(new Gallery.LayoutParams(width, height));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setBackgroundResource(backgroundResource);

			e.printStackTrace();
		}

		return imageView;
	}
}
