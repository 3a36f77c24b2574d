/*
 * Every test runs under Robolectric with the ad classes replaced by counting shadows. setUpDevice
 * resets the static state kept between tests and gives the device an accelerometer and sounds of
 * fixed length. start builds a fresh ShowImage, and the helpers read its views, players and
 * private fields. Pictures are identified by their centre colour and sounds by their file offset,
 * so the assertions compare what a view shows or a player was given with the asset opened by path.
 */
package com.quavevo.children.things;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageView;

import com.android.vending.billing.BillingStore;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.Tracker;
import com.quavevo.common.AppSettings;

import inapppurchase.util.BaseAppActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * what the tests share: a device with an accelerometer and playable sounds, ShowImage started as
 * Android starts it, and helpers that tell which asset a view shows or a player plays
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShowImageTestBase.CountedBanner.class, ShowImageTestBase.CountedInterstitial.class},
		instrumentedPackages = "com.google.android.gms.ads")
public abstract class ShowImageTestBase
{
	/** the ads asked for: Google's ad servers can't be reached here, so the requests are counted */
	static int banners, interstitials;

	// Replaces loadAd of BaseAdView, which AdView extends, so a banner request is only counted.
	// instrumentedPackages in the Config is what lets Robolectric shadow these ad classes.
	@Implements(className = "com.google.android.gms.ads.BaseAdView")
	public static final class CountedBanner extends ShadowViewGroup
	{
		@Implementation
		protected void loadAd(AdRequest request)
		{
			banners++;
		}
	}

	// Interstitial requests are likewise only counted.
	@Implements(InterstitialAd.class)
	public static final class CountedInterstitial
	{
		@Implementation
		protected void loadAd(AdRequest request)
		{
			interstitials++;
		}
	}

	/** the length of every sound, in ms */
	static final int SOUND_LENGTH = 3000;

	final Context context = RuntimeEnvironment.getApplication();
	final AppSettings settings = AppSettings.getInstance();
	// The accelerometer added in setUpDevice is found through this manager.
	final SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	// These hold the controller and activity of the latest start; each start replaces both.
	ActivityController<ShowImage> controller;
	ShowImage activity;

	@Before
	public void setUpDevice() throws Exception
	{
		// what one run leaves in static state would leak into the next
		ShowImage.currentIndex = 0;
		// Both indexes are static, and every test starts at thing 0.
		ShowImage.previousIndex = 0;
		settings.language = "en";
		// The static interstitial is cleared so a test starts with none.
		field("interstitialAd").set(null, null);
		// The billing store keeps purchases in a static set, so each test starts unpaid.
		BillingStore.setPurchased(BaseAppActivity.SKU_REMOVE_ADS, false);
		banners = 0;
		interstitials = 0;

		// Gives the device an accelerometer for shake to find and send readings from.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// Each sound file descriptor becomes the text asset@ plus its start offset, and
		// assertPlays rebuilds that text from the asset path. Assets at different offsets
		// therefore give different sources.
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
		// Every sound lasts SOUND_LENGTH, so idling that long finishes the current sound.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(SOUND_LENGTH, 0));
	}

	ShowImage start()
	{
		// setup runs create, start, postCreate, resume and visible in the order a launch does.
		controller = Robolectric.buildActivity(ShowImage.class).setup();
		activity = controller.get();
		return activity;
	}

	SharedPreferences prefs()
	{
		// This is the preferences file ShowImage keeps its language and volumes in; tests write to
		// it before start to set them.
		return context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
	}

	/** the screen name that ShowImage's tracker sends its hits under */
	String screenName() throws Exception
	{
		// &cd is the screen-name parameter that the Analytics tracker holds.
		return ((Tracker) field("tracker").get(activity)).get("&cd");
	}

	String name(int index)
	{
		// Reads the shared list. An empty list throws, and every call here follows start.
		return settings.items.get(index).getImageName();
	}

	/** each placeholder picture has a colour of its own, so the colour tells the asset */
	void assertShows(ImageView view, String asset) throws Exception
	{
		try (InputStream picture = context.getAssets().open(asset)) {
			// Only the centre colours are compared, and the asset path serves as the failure
			// message.
			assertEquals(asset, centre(Drawable.createFromStream(picture, null)), centre(view.getDrawable()));
		}
	}

	void assertShows(int viewId, String asset) throws Exception
	{
		assertShows((ImageView) activity.findViewById(viewId), asset);
	}

	/** the colour at the middle of a picture */
	static int centre(Drawable drawable)
	{
		// The drawable must be a BitmapDrawable, and null throws. A 100 by 60 bitmap, for example,
		// is sampled at (50, 30).
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	Gallery gallery()
	{
		return activity.findViewById(R.id.gallery1);
	}

	MediaPlayer player(String name) throws Exception
	{
		return (MediaPlayer) field(name).get(activity);
	}

	/** asserts that the player plays that asset at that volume */
	void assertPlays(String field, String asset, float volume) throws Exception
	{
		ShadowMediaPlayer player = shadowOf(player(field));
		try (AssetFileDescriptor sound = context.getAssets().openFd(asset)) {
			// The expected source is rebuilt with the same asset@offset text the transform gives.
			// The player must then be STARTED, with its left volume within 0.001.
			assertEquals(asset, DataSource.toDataSource("asset@" + sound.getStartOffset()), player.getDataSource());
		}
		assertEquals(asset, ShadowMediaPlayer.State.STARTED, player.getState());
		assertEquals(asset, volume, player.getLeftVolume(), 0.001f);
	}

	/** one of ShowImage's private fields, which the jobs change but do not show */
	static Field field(String name) throws Exception
	{
		// getDeclaredField finds only fields declared in ShowImage itself, not inherited ones such
		// as purchased. setAccessible lets private fields be read, and static ones are read with a
		// null target.
		Field field = ShowImage.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	void idle(long millis)
	{
		// Moves the paused main looper's clock forward, running whatever falls due; idle(0) runs
		// only what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	void shake(float x, float y)
	{
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// x and y are used as given, with z fixed at 9.8. The reading goes only to listeners
		// registered at that moment, so after pause nothing hears it.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {x, y, 9.8f}).build());
	}
}
