/*
 * Checks the smaller rules the jobs depend on: how a list row gives a name, folder wrap-around,
 * gallery fallback, the shake readings, zero volumes, and how the exit dialog closes without
 * exiting. It reuses the base class's start, shake and player helpers. It holds back AsyncTask
 * work so the test decides when background steps run.
 */
package com.quavevo.children.things;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * the rules that the jobs rest on
 */
public class ShowImageRulesTest extends ShowImageTestBase
{
	@Test
	public void rowsGiveTheNameInTheSecondColumnAndShortRowsNoMore()
	{
		// The name is the second tab-separated column. Later columns are ignored, and a one-column
		// row gives a null name.
		assertEquals("cup", new ImageEntry("4\tcup").getImageName());
		assertEquals("cup", new ImageEntry("4\tcup\t2\t3\t4\t5\t6\t7\t8\t9\t10\t11\t12\t13\t14\t15").getImageName());
		assertNull(new ImageEntry("4").getImageName());
	}

	@Test
	public void nextWrapsFromTheFifthFolderToTheFirst() throws Exception
	{
		start();
		// Each reloadRandom call steps the folder from show2 through show5 and then back to show1,
		// while the thing index stays 0.
		for (int folder : new int[] {2, 3, 4, 5, 1}) {
			activity.reloadRandom(null);
			assertShows(R.id.imgView1, "images/show" + folder + "/" + name(0) + ".jpg");
		}
	}

	@Test
	public void galleryFallsBackToTheFirstThumbnail() throws Exception
	{
		start();
		Gallery gallery = gallery();
		// Position 99 is past the 34 items, yet the view is expected to show thing 0's show1
		// picture instead of throwing.
		assertShows((ImageView) gallery.getAdapter().getView(99, null, gallery), "images/show1/" + name(0) + ".jpg");
	}

	@Test
	public void shakeNeedsMoreThanFourAndTwiceTheLastReading() throws Exception
	{
		start();
		// The readings are sent in this order, each after the one before it. 4 and then 1.5 do
		// nothing, 4.5 shakes, 5 right after does not, and −4.5 shakes. A y reading of 9 does
		// nothing for thing 0, and after pause nothing is heard at all.
		assertFalse(shook(4, 0));
		assertFalse(shook(1.5f, 0));
		assertTrue(shook(4.5f, 0));
		assertFalse(shook(5, 0));
		assertTrue(shook(-4.5f, 0));
		assertFalse(shook(0, 9));
		controller.pause();
		assertFalse(shook(9, 0));
	}

	/**
	 * A shake counts when the thing's sound player has been replaced by a new object.
	 */
	private boolean shook(float x, float y) throws Exception
	{
		MediaPlayer before = player("imageSoundPlayer");
		shake(x, y);
		return player("imageSoundPlayer") != before;
	}

	@Test
	public void volumeZeroSkipsThatSound() throws Exception
	{
		// With name volume 0, no name player is made and the thing sound starts at once, without
		// waiting a sound length.
		prefs().edit().putLong("nameVolume", 0).commit();
		start();
		assertNull(player("nameSoundPlayer"));
		assertPlays("imageSoundPlayer", "sounds/" + name(0) + ".m4a", 0.3f);

		// A second start with thing volume 0: the name sound plays through to completion and no
		// thing player is made.
		prefs().edit().putLong("nameVolume", 3).putLong("imageSounde", 0).commit();
		start();
		idle(SOUND_LENGTH);
		assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(player("nameSoundPlayer")).getState());
		assertNull(player("imageSoundPlayer"));
	}

	@Test
	public void cancelAndThreeSecondsCloseTheExitDialogOnly()
	{
		List<Runnable> background = new ArrayList<Runnable>();
		// AsyncTask work is only collected in the list, not run, so each task runs only when the
		// test calls it.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		start();

		AlertDialog dialog = back();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertFalse(dialog.isShowing());

		dialog = back();
		// Running the collected task at index 1 by hand, then idling, closes the dialog with no
		// real wait, and the activity does not finish.
		background.get(1).run();
		idle(0);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	/**
	 * Presses back, checks that the exit dialog shows, and returns it.
	 */
	private AlertDialog back()
	{
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}
}
