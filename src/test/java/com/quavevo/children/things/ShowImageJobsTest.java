/*
 * Drives ShowImage through each user job using the base class's helpers. start builds the screen,
 * Robolectric shadows click controls and menu items, and the paused main looper is idled to let
 * sounds end. The assertions check which asset a view shows and which one a player plays, and at
 * what volume. Timing rests on every sound lasting SOUND_LENGTH, so idling that long moves from
 * the name sound to the thing sound. Private state such as the players, adsCounter and the tracker
 * is read by reflection.
 */
package com.quavevo.children.things;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.android.vending.billing.BillingStore;
import com.google.android.gms.ads.AdView;
import com.quavevo.common.FacebookPage;
import com.quavevo.common.VolumeSettings;

import inapppurchase.util.BaseAppActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * one test for each job of the app, started from ShowImage
 */
public class ShowImageJobsTest extends ShowImageTestBase
{
	@Test
	public void startShowsTheThingAndPlaysItsNameThenItsSound() throws Exception
	{
		// Volumes are stored as longs. Name volume 5 of 5 is expected as player volume 1.0, and
		// language fr takes both the name picture and the name sound from the fr folders.
		prefs().edit().putString("language", "fr").putLong("nameVolume", 5).commit();
		start();

		// A fresh start shows thing 0 in folder show1, since setUpDevice resets both indexes to 0.
		assertShows(R.id.imgView1, "images/show1/" + name(0) + ".jpg");
		assertShows(R.id.imageText, "images/names/fr/" + name(0) + ".png");
		Gallery gallery = gallery();
		// The gallery is expected to hold 34 items, and position 7's view shows the show1 picture
		// of thing 7.
		assertEquals(34, gallery.getAdapter().getCount());
		assertShows((ImageView) gallery.getAdapter().getView(7, null, gallery), "images/show1/" + name(7) + ".jpg");

		// The name sound starts first, and the thing's player does not exist yet. One sound length
		// later, the thing sound starts at volume 3 of 10, heard as 0.3.
		assertPlays("nameSoundPlayer", "sounds/names/fr/" + name(0) + ".mp3", 1.0f);
		assertNull(player("imageSoundPlayer"));
		idle(SOUND_LENGTH);
		assertPlays("imageSoundPlayer", "sounds/" + name(0) + ".m4a", 0.3f);
	}

	@Test
	public void galleryPickShowsThatThingSlidingFromTheLeftWhenGoingBack() throws Exception
	{
		start();
		Gallery gallery = gallery();

		// Picking 5 after 0 moves forward, and the picture changes with no TranslateAnimation.
		gallery.performItemClick(null, 5, 5);
		assertShows(R.id.imgView1, "images/show1/" + name(5) + ".jpg");
		assertFalse(slidesFromLeft());

		// Going back from 5 to 2 adds a TranslateAnimation. The name sound restarts at the default
		// 3 of 5, heard as 0.6.
		gallery.performItemClick(null, 2, 2);
		assertShows(R.id.imgView1, "images/show1/" + name(2) + ".jpg");
		assertTrue(slidesFromLeft());
		assertPlays("nameSoundPlayer", "sounds/names/en/" + name(2) + ".mp3", 0.6f);
	}

	/**
	 * True when the picture's current animation set holds any TranslateAnimation. A plain
	 * animation throws ClassCastException, and no animation at all throws NullPointerException.
	 */
	private boolean slidesFromLeft()
	{
		Animation animation = activity.findViewById(R.id.imgView1).getAnimation();
		for (Animation part : ((AnimationSet) animation).getAnimations()) {
			if (part instanceof TranslateAnimation) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void tappingThePictureReplaysItsSounds() throws Exception
	{
		start();
		// Both sounds have ended by now, so the tap is tested on a quiet screen.
		idle(2 * SOUND_LENGTH);
		MediaPlayer played = player("nameSoundPlayer");

		activity.findViewById(R.id.imgView1).performClick();

		// A tap makes a new name player rather than restarting the old one, and the two sounds
		// play again in the same order.
		assertNotSame(played, player("nameSoundPlayer"));
		assertPlays("nameSoundPlayer", "sounds/names/en/" + name(0) + ".mp3", 0.6f);
		idle(SOUND_LENGTH);
		assertPlays("imageSoundPlayer", "sounds/" + name(0) + ".m4a", 0.3f);
	}

	@Test
	public void nextShowsTheNextFolderButNotAbove32() throws Exception
	{
		start();
		// Next moves from show1 to show2 and keeps the same thing.
		control(R.string.next).performClick();
		assertShows(R.id.imgView1, "images/show2/" + name(0) + ".jpg");

		// At the last position, 33, Next is refused: the imagesFeacher toast appears and the
		// picture stays in show2.
		gallery().performItemClick(null, 33, 33);
		control(R.string.next).performClick();
		assertEquals(activity.getString(R.string.imagesFeacher), ShadowToast.getTextOfLatestToast());
		assertShows(R.id.imgView1, "images/show2/" + name(33) + ".jpg");
	}

	/**
	 * Returns the first view whose text contains the string of that id (findViewsWithText matches
	 * case-insensitively). No match throws IndexOutOfBoundsException.
	 */
	View control(int textId)
	{
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(textId), View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	@Test
	public void settingsControlOpensTheMenu()
	{
		start();
		control(R.string.settings).performClick();
		// The popup is posted to the looper, so the test idles before looking. The menu is the
		// first child of the last window added to the window manager.
		idle(0);
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
		AdapterView<?> menu = (AdapterView<?>) ((ViewGroup) windows.get(windows.size() - 1)).getChildAt(0);
		assertEquals(16, menu.getCount());

		// Entry 14 is expected to start VolumeSettings.
		menu.performItemClick(null, 14, 14);
		assertEquals(VolumeSettings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachLanguageItemSetsShowsPlaysAndSavesItsLanguage() throws Exception
	{
		// The ids and the codes line up by position, and each click is checked before the next
		// one.
		int[] items = {R.id.languageArabic, R.id.languageHebrew, R.id.languageFrance, R.id.languageRussian,
				R.id.languageChines, R.id.languageEspaniol, R.id.languageHindi, R.id.languageKorean,
				R.id.languageJapanese, R.id.languageDeutsch, R.id.languageTurkish, R.id.languageEnglish};
		String[] codes = {"ar", "he", "fr", "ru", "zh", "es", "hi", "ko", "ja", "de", "tr", "en"};
		start();
		for (int i = 0; i < items.length; i++) {
			shadowOf(activity).clickMenuItem(items[i]);
			// The first two languages, ar and he, have name sounds in m4a and the rest in mp3.
			String extension = i < 2 ? ".m4a" : ".mp3";
			assertShows(R.id.imageText, "images/names/" + codes[i] + "/" + name(0) + ".png");
			assertPlays("nameSoundPlayer", "sounds/names/" + codes[i] + "/" + name(0) + extension, 0.6f);
			// Each choice is written to the preferences as soon as it is clicked.
			assertEquals(codes[i], prefs().getString("language", null));
		}
	}

	@Test
	public void shareSendsTheAppText()
	{
		start();
		shadowOf(activity).clickMenuItem(R.id.share);
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("text/plain", sent.getType());
		assertEquals(activity.getString(R.string.app_name), sent.getStringExtra(Intent.EXTRA_SUBJECT));
		// The text is the share string, the package name and share_final run together.
		assertEquals(activity.getString(R.string.share) + "com.quavevo.children.things" + activity.getString(R.string.share_final),
				sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aboutOpensTheDeveloperPage()
	{
		start();
		shadowOf(activity).clickMenuItem(R.id.about);
		// About is started for a result, so it appears in the for-result list, not in
		// getNextStartedActivity.
		IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_VIEW, opened.intent.getAction());
		assertEquals("http://www.developer.example", opened.intent.getDataString());
	}

	@Test
	public void volumeSettingsAreSavedOnReturnAndHeardNext() throws Exception
	{
		start();
		shadowOf(activity).clickMenuItem(R.id.volumeSettings);
		IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
		// Volume settings are started for a result with request code 2.
		assertEquals(2, opened.requestCode);
		assertEquals(VolumeSettings.class.getName(), opened.intent.getComponent().getClassName());

		// The intent ShowImage built is handed to a real VolumeSettings, which shows the stored 3
		// and 3. Moving the bars writes 5 and 8 into the shared settings.
		VolumeSettings screen = Robolectric.buildActivity(VolumeSettings.class, opened.intent).setup().get();
		SeekBar nameVolume = screen.findViewById(R.id.nameVolume);
		SeekBar soundVolume = screen.findViewById(R.id.soundVolume);
		assertEquals(3, nameVolume.getProgress());
		assertEquals(3, soundVolume.getProgress());
		nameVolume.setProgress(5);
		soundVolume.setProgress(8);
		screen.finish();
		// The result comes back as RESULT_CANCELED with no data, yet the volumes are still saved,
		// so saving does not depend on the result code.
		shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);

		// The values are stored as longs under nameVolume and imageSounde. After a tap, 5 of 5
		// plays at 1.0 and 8 of 10 plays at 0.8.
		assertEquals(5, prefs().getLong("nameVolume", 0));
		assertEquals(8, prefs().getLong("imageSounde", 0));
		activity.findViewById(R.id.imgView1).performClick();
		assertPlays("nameSoundPlayer", "sounds/names/en/" + name(0) + ".mp3", 1.0f);
		idle(SOUND_LENGTH);
		assertPlays("imageSoundPlayer", "sounds/" + name(0) + ".m4a", 0.8f);
	}

	@Test
	public void facebookPageOpensTheMakersPage()
	{
		start();
		shadowOf(activity).clickMenuItem(R.id.facebookPopup);
		// Building the page screen runs its onCreate, which starts the browser view intent and
		// then finishes.
		IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(FacebookPage.class.getName(), opened.intent.getComponent().getClassName());

		FacebookPage page = Robolectric.buildActivity(FacebookPage.class, opened.intent).setup().get();
		Intent browser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(page.getString(R.string.facebookPage), browser.getDataString());
		assertTrue(page.isFinishing());
	}

	@Test
	public void shakingBallOnXAndRingingbellOnYPlaysTheShakeSound() throws Exception
	{
		start();
		idle(SOUND_LENGTH);
		// After the first sounds, the vibrator's last pattern has 27 values, so the pattern
		// checked after the shake is known to be a new one.
		assertEquals(27, vibrator().getPattern().length);

		// Thing 0 takes a shake along x. After picking thing 2 and letting its sounds end, thing 2
		// takes one along y.
		shake(5, 0);
		assertShakeSound(name(0));

		gallery().performItemClick(null, 2, 2);
		idle(2 * SOUND_LENGTH);
		shake(0, 5);
		assertShakeSound(name(2));
	}

	/**
	 * A shake plays the thing's sound at 0.3. Once the looper runs, the player is expected at
	 * position 1800 ms and the vibrator pattern at 120, 60.
	 */
	private void assertShakeSound(String thing) throws Exception
	{
		ShadowMediaPlayer sound = shadowOf(player("imageSoundPlayer"));
		assertPlays("imageSoundPlayer", "sounds/" + thing + ".m4a", 0.3f);
		idle(0);
		assertEquals(1800, sound.getCurrentPositionRaw());
		assertTrue(Arrays.equals(new long[] {120, 60}, vibrator().getPattern()));
	}

	ShadowVibrator vibrator()
	{
		return shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));
	}

	@Test
	public void backAsksBeforeExitingAndOkFinishes()
	{
		start();
		// dispatchKeyEvent returns true, so the back key is consumed instead of closing the
		// screen.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());

		// Clicking the positive button, then idling so the click is handled, is expected to finish
		// the activity.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void unpaidRequestsTheBannerAndInterstitialsOnScheduleAndTracks() throws Exception
	{
		start();
		// A fresh unpaid start asks for one banner and two interstitials.
		assertEquals(1, banners);
		assertEquals(2, interstitials);

		// start and resume count 1 and 2; 20 taps count up to 22
		for (int i = 0; i < 20; i++) {
			activity.findViewById(R.id.imgView1).performClick();
		}
		// Each scheduled request is logged under loadAdvertizment with its counter value, and only
		// 1, 18 and 19 are allowed. The interstitial count is one more than the logged lines, so
		// one start request goes unlogged.
		int scheduled = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("loadAdvertizment")) {
			assertTrue(item.msg, item.msg.matches("adsCounter : (1|18|19)"));
			scheduled++;
		}
		// The exact number of logged requests is not pinned down; anything from one to three is
		// accepted.
		assertTrue(scheduled >= 1 && scheduled <= 3);
		assertEquals(1 + scheduled, interstitials);

		// The tracker's screen name is built from /showimage?name=/00/, the language and the
		// thing's name.
		assertEquals("/showimage?name=/00/en/" + name(0), screenName());
	}

	@Test
	public void purchasedRequestsNoAdsAndLoadBannerHidesItWhenTheCheckFails() throws Exception
	{
		// The purchase is recorded before start, so BaseAppActivity's onCreate sees it. The result
		// is no banner request, no interstitial created, and the banner left visible.
		BillingStore.setPurchased(BaseAppActivity.SKU_REMOVE_ADS, true);
		start();
		AdView banner = activity.findViewById(R.id.adView);
		assertEquals(0, banners);
		assertNull(field("interstitialAd").get(null));
		assertEquals(View.VISIBLE, banner.getVisibility());

		// Now the store answers not purchased, and calling loadBanner directly sets the banner to
		// GONE.
		BillingStore.setPurchased(BaseAppActivity.SKU_REMOVE_ADS, false);
		activity.loadBanner();
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void pauseStopsSensorAndPlayersAndResumeListensSelectsAndCounts() throws Exception
	{
		start();
		gallery().performItemClick(null, 7, 7);
		idle(SOUND_LENGTH);
		MediaPlayer name = player("nameSoundPlayer");
		MediaPlayer sound = player("imageSoundPlayer");

		// Pausing unregisters the activity as sensor listener and takes both players to END,
		// meaning released.
		controller.pause();
		assertFalse(shadowOf(sensors).hasListener(activity));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(name).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());

		// Resuming registers the listener again, reselects position 7 and leaves adsCounter at 4.
		controller.resume();
		assertTrue(shadowOf(sensors).hasListener(activity));
		assertEquals(7, gallery().getSelectedItemPosition());
		assertEquals(4, field("adsCounter").getInt(activity));
	}
}
