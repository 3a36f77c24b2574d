/*
 * Prints a text report of the launched screen: the thing's index and name, the asset each of the
 * two picture views matches, and the gallery's size. shown identifies an asset by scanning every
 * file under the folder that has the given file name and comparing its centre colour with the
 * view's, using ShowImageTestBase.centre.
 */
package com.quavevo.children.things;

import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.widget.Gallery;
import android.widget.ImageView;

import com.quavevo.common.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.io.InputStream;

/**
 * The start: Robolectric stands for Android and this does the host's part for the launcher
 * activity. It builds ShowImage through create, start and resume and prints what the screen then
 * shows. The README's start command runs it; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowImageLauncher
{
	@Test
	public void start() throws IOException
	{
		// the host plays the sounds; Robolectric's player is told how long they are
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2500, 0));
		// The launch steps run one by one, and visible attaches the window as a real launch does.
		ShowImage activity = Robolectric.buildActivity(ShowImage.class).create().start().resume().visible().get();

		// The index comes from ShowImage and the name from the shared list, which must hold that
		// index.
		int index = ShowImage.getCurrentIndex();
		String name = AppSettings.getInstance().items.get(index).getImageName();
		Gallery gallery = activity.findViewById(R.id.gallery1);
		System.out.println("ShowImage shows thing " + index + ": " + name);
		System.out.println("  picture: " + shown(activity, R.id.imgView1, "images", name + ".jpg"));
		System.out.println("  name picture: " + shown(activity, R.id.imageText, "images/names", name + ".png"));
		System.out.println("  gallery items: " + gallery.getAdapter().getCount());
	}

	/** the asset below the folder, of that file name, whose picture the view shows */
	private static String shown(ShowImage activity, int viewId, String folder, String file) throws IOException
	{
		Drawable drawable = ((ImageView) activity.findViewById(viewId)).getDrawable();
		// A view with no drawable is reported as nothing.
		if (drawable == null) {
			return "nothing";
		}
		AssetManager assets = activity.getAssets();
		// Robolectric lists the files below the folder, each under its path from there
		for (String entry : assets.list(folder)) {
			// Only entries ending in a slash plus the file name count, so for folder images a hit
			// looks like show3/cup.jpg, in any subfolder.
			if (!entry.endsWith("/" + file)) {
				continue;
			}
			try (InputStream picture = assets.open(folder + "/" + entry)) {
				// The first asset whose centre colour matches is returned, so two assets of one
				// colour can't be told apart.
				if (ShowImageTestBase.centre(Drawable.createFromStream(picture, null)) == ShowImageTestBase.centre(drawable)) {
					return folder + "/" + entry;
				}
			}
		}
		// The view shows a picture, but no asset of that file name has its colour.
		return "a picture of no asset";
	}
}
