/*
 * Runs the picture screen: a gallery of items from the shared AppSettings list, a large slide
 * image with its name picture, a spoken name and an image sound, plus ads and analytics. onCreate
 * stores the assets in AppSettings, reads the saved volumes and language, and sets up tracking,
 * ads and the gallery. It then calls loadImage for currentIndex and starts listening to the
 * accelerometer. Gallery clicks, image clicks, language menu items and reloadRandom all come back
 * through loadImage, which chains the name sound into the image sound. Shaking the device while
 * the ball or ringingbell item is shown replays part of its sound with a short vibration.
 */
package com.quavevo.children.things;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.quavevo.appgallery.AdRequests;
import com.quavevo.common.AppSettings;
import com.quavevo.common.FacebookPage;
import com.quavevo.common.VolumeSettings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders.EventBuilder;
import com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder;
import com.google.android.gms.analytics.Tracker;

import inapppurchase.util.BaseAppActivity;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Random;

/**
 * Show image main activity
 *
 */
public class ShowImage extends BaseAppActivity implements SensorEventListener, TextToSpeech.OnInitListener, View.OnClickListener, ViewSwitcher.ViewFactory
{
	private SensorManager sensorManager;
	private MediaPlayer nameSoundPlayer;
	private static InterstitialAd interstitialAd;
	private Tracker tracker;
	/**
	 * Index into the AppSettings items of the image on screen; it is static, so the click
	 * listeners and later activity instances read the same value.
	 */
	static int currentIndex = 0;
	/**
	 * Index before the last gallery pick; only the gallery click listener writes it, and loadImage
	 * compares against it to choose the slide animation.
	 */
	static int previousIndex = 0;
	private static String appVersion = "";

	private AppSettings settings = AppSettings.getInstance();

	/**
	 * Entry last set by loadImage; the sound methods and onSensorChanged read its name, so it must
	 * be set before the sensor listener is registered.
	 */
	private ImageEntry currentImage = null;
	private TextView captionView = null;
	/**
	 * Plays the image sound, or part of it after a shake; each new playback releases the previous
	 * player first.
	 */
	private MediaPlayer imageSoundPlayer;
	private ImageView slideImage;
	private boolean unusedFlag = false;
	/**
	 * Accelerometer x and y from the previous event, which onSensorChanged uses to require a sharp
	 * change.
	 */
	private float lastX = 0, lastY;
	/**
	 * slideCounter picks the images/showN folder and cycles from 1 to 5; adsCounter counts
	 * maybeShowAd calls for users without a purchase.
	 */
	private int slideCounter = 1 , adsCounter = 0;
	
	 /**
	  * Given to the interstitial when it is created; its onAdClosed does nothing.
	  */
	 private AdListener adListener = new AdListenerStub();

		/**
		 * stubbed ad listener
		 *
		 */
		private static final class AdListenerStub extends AdListener
		{
			@Override
			public final void onAdClosed()
			{
			}
		}

	/**
	 * load image base the index as param
	 * @param index
	 * @param showNext
	 */
	void loadImage(int index, boolean showNext) {

		// Reloads the shared item list before indexing it; index must be below its size, or get
		// throws.
		settings.loadItems(getAssets());

		currentImage = AppSettings.getInstance().items.get(index);
		currentIndex = index;
	    // Stops any vibration pattern left over from the previous image.
	    Vibrator v = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
	    v.cancel();
		
		    
		 ImageView nameImage = findViewById(R.id.imageText);

		ImageView image = findViewById(R.id.imgView1);

		Animation a = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		a.setRepeatMode(Animation.REVERSE);

		// Going to a lower index than the last gallery pick slides in from the left; otherwise
		// wallpaper_enter is used. Either branch replaces the fade_in animation loaded above.
		if(previousIndex > index)
			a = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
		else {
			a = AnimationUtils.loadAnimation(this, R.anim.wallpaper_enter);
			a.setRepeatMode(Animation.REVERSE);
		}
		// Both choices run for 500 ms and ease in at the start and out at the end.
		a.setDuration(500);
		a.setInterpolator(new AccelerateDecelerateInterpolator());
		
		
		image.setAnimation(a);

		image.setOnClickListener(new ImageClickListener(this));


		captionView = findViewById(R.id.textView1);
		
		
		// Old players are released before new ones are built, so switching images cuts off any
		// sound still playing.
		if (imageSoundPlayer != null) {
			imageSoundPlayer.release();
		}
		
		if (nameSoundPlayer != null) {
			nameSoundPlayer.release();
		}
			
			// The text caption stays hidden; the name is shown as a picture instead.
			captionView.setVisibility(View.INVISIBLE);
			nameImage.setVisibility(View.VISIBLE);
			
			
		
		Drawable d = null;
		try {
			// The name picture comes from images/names/<language>/<name>.png; if it can't be
			// opened, the name view is given a null drawable.
			InputStream in = settings.assets.open("images/names/"+settings.language+"/" + currentImage.getImageName()+".png");
			d = Drawable.createFromStream(in, null);
			in.close();
		}catch (IOException e) {e.printStackTrace();}
		
		nameImage.setImageDrawable(d);
			
		// slideCounter moves only when showNext is true, as from reloadRandom; after 5 it wraps,
		// e.g. 5 becomes 6 and is reset to 1, so images/show1 is used again.
		if(showNext)
			slideCounter++;
		if ( slideCounter > 5) {
			slideCounter = 1;
		}

		try {
			// The slide comes from images/show<slideCounter>/<name>.jpg, giving each item one
			// picture per folder, from show1 to show5.
			InputStream in = settings.assets.open("images/show"+slideCounter+"/" + currentImage.getImageName()+".jpg");
			d = Drawable.createFromStream(in, null);
			in.close();
		} catch (IOException e) {e.printStackTrace();}
		
		image.setImageDrawable(d);

		// Two-digit index for the screen name: 7 becomes 07, 12 stays 12, and 123 stays 123.
		DecimalFormat myFormatter = new DecimalFormat("00");
		String indexString = myFormatter.format(index);
		
		//track screen view
		tracker.setScreenName("/showimage?name=/" + indexString + "/"+ settings.language +"/"+ currentImage.getImageName() );
		tracker.send( new ScreenViewBuilder().build() );
		
		
		// A name volume of 0 skips the spoken name and goes straight to the image sound.
		if(settings.nameVolume > 0) {
			
			
			try {
				nameSoundPlayer = new MediaPlayer();
				
				String nameExtension = ".mp3";
				// Arabic and Hebrew name recordings are stored as .m4a; all other languages use
				// .mp3.
				if("ar".equalsIgnoreCase(settings.language) || "he".equalsIgnoreCase(settings.language)) {
					nameExtension = ".m4a";
				}
					
				AssetFileDescriptor afd = getAssets().openFd("sounds/names/"+settings.language+"/" + currentImage.getImageName()+nameExtension);
				nameSoundPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();

			}
			catch (Exception e) {
				e.printStackTrace();
				// Without a name recording the image sound plays at once.
				nameSoundPlayer.release();
				nameSoundPlayer = null;
			}
			
			
			if(nameSoundPlayer != null)
			{
				try{
					// When the name finishes, ReplaySoundListener starts the image sound, so the
					// two play one after the other.
					nameSoundPlayer.setOnCompletionListener(new ReplaySoundListener(currentImage));
					nameSoundPlayer.prepare();
					// The name volume is scaled by 0.2, so the default 3 gives 0.6 on each
					// channel.
					nameSoundPlayer.setVolume((float)(settings.nameVolume * 0.2), (float)(settings.nameVolume * 0.2));
					
					nameSoundPlayer.seekTo(0);
					nameSoundPlayer.start();
				} 
				catch (IllegalStateException e) {e.printStackTrace();} catch (IOException e) {e.printStackTrace();}
			}
			else
			{
				playImageSound();
			}
			
		}
		else {
			playImageSound();	
		}
		
		
		// Each loaded image counts toward the interstitial schedule in maybeShowAd.
		maybeShowAd();
	}
	
	
	/**
	 * Read by ImageClickListener to reload the image now on screen.
	 */
	public static int getCurrentIndex()
	{
		return currentIndex;
	}

	/**
	 *  plays the image sound once the name sound has finished
	 */
	private final class ReplaySoundListener implements MediaPlayer.OnCompletionListener
	{
		private final ImageEntry entry;

		private ReplaySoundListener(ImageEntry entry)
		{
			this.entry = entry;
		}

		@Override
		public final void onCompletion(MediaPlayer mp)
		{
			// Plays the sound of whatever currentImage is at the moment the name finishes.
			playImageSound();
		}
	}

	
	/**
	 * Plays sounds/<name>.m4a for currentImage from the start and, for ball and ringingbell, runs
	 * the long vibration pattern once; a sound volume of 0 returns before either happens.
	 */
	private void playImageSound() {
		
		Vibrator v = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		
		if(settings.soundVolume == 0) {
			return;
		}
		
		try {
			// Releases a shake sound still playing, so no player is left behind.
			if (imageSoundPlayer != null) {
				imageSoundPlayer.release();
			}
			
			imageSoundPlayer = new MediaPlayer();
			//"Don't forget to close the AssetFileDescriptor:
			AssetFileDescriptor afd = getAssets().openFd("sounds/" + currentImage.getImageName()+".m4a");
			imageSoundPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			
			try {
				imageSoundPlayer.setOnCompletionListener(new EmptyCompletionListener(this));
			}
			catch (IllegalStateException e) {e.printStackTrace();}
			
			imageSoundPlayer.setVolume(settings.soundVolume, settings.soundVolume);
			
			if("ball".equalsIgnoreCase(currentImage.getImageName()) || "bell".equalsIgnoreCase(currentImage.getImageName())) {
				imageSoundPlayer.setVolume(15f, 15f);
			}
			
			imageSoundPlayer.prepare();
			// The volume after prepare is soundVolume scaled by 0.1, e.g. the default 3 gives 0.3.
			imageSoundPlayer.setVolume((float)(settings.soundVolume * 0.1), (float)(settings.soundVolume * 0.1));
			imageSoundPlayer.seekTo(0);
			imageSoundPlayer.start();

		}
		catch (Exception e) {e.printStackTrace();}

		if("ball".equalsIgnoreCase(currentImage.getImageName())) {
			// Each element then alternates between vibrate, sleep, vibrate, sleep...
			long[] pattern = {
					120, 60, 420, 120, 350, 50, 400, 50, 420, 60, 350, 70, 250, 50, 400, 50, 320, 50, 200, 70, 350, 60, 460, 40,10, 40, 10
			};
	
			// A repeat index of -1 plays the pattern once.
			v.vibrate(pattern, -1);
		}

		if("ringingbell".equalsIgnoreCase(currentImage.getImageName())) {
			long[] pattern = {
					120, 60, 420, 120, 350, 50, 400, 50, 420, 60, 350, 70, 250, 50, 400, 50, 320, 50, 200, 70, 350, 60, 460, 40,10, 40, 10
			};
	
			v.vibrate(pattern, -1);
		}
	}
	
	/**
	 * Replays the current image sound from 1800 ms in, as feedback for a shake, then gives a short
	 * buzz. It does not check soundVolume, so the buzz still runs when the sound is muted.
	 */
	private void playShakeSound() {
		
		try {
			if (imageSoundPlayer != null) {
				imageSoundPlayer.release();
			}
			
			imageSoundPlayer = new MediaPlayer();
			//"Don't forget to close the AssetFileDescriptor:
			AssetFileDescriptor afd = getAssets().openFd("sounds/" + currentImage.getImageName()+".m4a");
			imageSoundPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			
			try {
				imageSoundPlayer.setOnCompletionListener(new EmptyCompletionListener(this));
			}
			catch (IllegalStateException e) {e.printStackTrace();}
			
			imageSoundPlayer.setVolume(settings.soundVolume, settings.soundVolume);
			
			if("ball".equalsIgnoreCase(currentImage.getImageName()) || "bell".equalsIgnoreCase(currentImage.getImageName())) {
				imageSoundPlayer.setVolume(15f, 15f);
			}
			
			imageSoundPlayer.prepare();
			imageSoundPlayer.setVolume((float)(settings.soundVolume * 0.1), (float)(settings.soundVolume * 0.1));
			imageSoundPlayer.seekTo(1800);
			imageSoundPlayer.start();

		}
		catch (Exception e) {e.printStackTrace();}
	    Vibrator v = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
	    // Waits 120 ms, then vibrates for 60 ms, once.
	    long[] pattern = {120, 60};

	    v.vibrate(pattern, -1);
	}

	
	/**
	 * For users without a purchase, requests an interstitial on the first call and whenever the
	 * running count equals a fresh draw of 18 or 19. On call 18 the draw must be 18 and on call 19
	 * it must be 19, so each has a one-in-two chance; past 19 no count can match. An analytics
	 * event is sent when the ad has already loaded.
	 */
	private void maybeShowAd() {
		
		if(!purchased) {
			adsCounter ++;
			Random rnd = new Random();
			// nextInt(2) yields 0 or 1, so nextRnd is 18 or 19.
			int nextRnd = rnd.nextInt(2)+ 18;
			if(adsCounter == 1 || adsCounter == nextRnd) {
				loadInterstitial();
				if (interstitialAd!= null && interstitialAd.isLoaded())
				{
					tracker.send( new EventBuilder("InterstitialAds", "ShowAdsInView index"+adsCounter).build() );
				}
				Log.i("loadAdvertizment", "adsCounter : "+adsCounter);
			}
		}
	}
	private void loadInterstitial()
	{
		// The interstitial is static, so it is created once and reused by later activity
		// instances; later calls only send a new request. It holds the application context, so
		// it keeps no activity alive.
		if(interstitialAd == null)
		{
			interstitialAd = new InterstitialAd(getApplicationContext());
			interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			interstitialAd.setAdListener(adListener);
		}
	    AdRequest adRequest = AdRequests.build();
	    interstitialAd.loadAd(adRequest);
	}

	@Override
	protected final void loadBanner()
	{
		// When checkPurchase reports no purchase, hands the banner view to ShowImageAdHider on the
		// UI thread; onCreate calls this only when purchased is set.
		if(!checkPurchase(this)) {
			AdView adView = findViewById(R.id.adView);
			runOnUiThread(new ShowImageAdHider(this, adView));
		}
		
	}

	@Override
	public View makeView() {
		ImageView i = new ImageView(this);
		i.setBackgroundColor(Color.BLACK);
		i.setScaleType(ImageView.ScaleType.FIT_CENTER);
		i.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
		return i;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
		// not needed
		
	}

	/**
	 * stores the volume values after the volume settings screen returns
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		// Request code 2 is used for both the volume settings and the Facebook screen, so
		// returning from either one saves the volumes.
		switch (requestCode)
		{
			case 2:
				// Get from the SharedPreferences
				SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
				//Set the values
				SharedPreferences.Editor editor = settings.edit();

				// These keys match the ones read in onCreate, where missing values default to 3.
				editor.putLong("nameVolume", this.settings.nameVolume);
				editor.putLong("imageSounde", this.settings.soundVolume);

				editor.commit();
				break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {

		// Only the main image view is handled; clicking it reloads the current image and replays
		// its sounds.
		switch (v.getId()) {
			case R.id.imgView1:
			{
				
				this.loadImage(currentIndex, false);
				break;
			}
		}	
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		//Set the hardware buttons to control the Media stream volume
		    setVolumeControlStream(AudioManager.STREAM_MUSIC);
		    requestWindowFeature(Window.FEATURE_NO_TITLE);
		    setContentView(R.layout.showimage2);
		    this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);

		    slideImage = this.findViewById(R.id.imageSlide);
		    // On the 0 to 255 scale, 240 leaves the slide overlay nearly opaque.
		    slideImage.setAlpha(240);
		    slideImage.setVisibility(View.VISIBLE);
		    
		    try {
				appVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		    
			// save assets
			AppSettings.assets = this.getAssets();

		    // The item list has to exist before the gallery adapter and loadImage index into it.
		    this.settings.loadItems(AppSettings.assets);
		    
		    
			SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
			// Saved volumes default to 3, and the language defaults to whatever AppSettings
			// already holds.
			this.settings.nameVolume = (int)prefs.getLong("nameVolume", 3);
			this.settings.soundVolume = (int)prefs.getLong("imageSounde", 3);
			this.settings.language = prefs.getString("language", this.settings.language);
			
			//track screens
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			// The tracker must exist before loadImage below, which sends a screen view through it.
			tracker = analytics.newTracker("UA-00000000-0");
			tracker.enableAdvertisingIdCollection(true);
			tracker.setScreenName("activity:" + this.getLocalClassName());
			tracker.send( new ScreenViewBuilder().build() );
			
			// Users without a purchase get a banner request and an early interstitial request;
			// users with one go through loadBanner.
			if(!purchased) {
				//load banner
				AdView adView = this.findViewById(R.id.adView);
				AdRequest adRequest = AdRequests.build();
				adView.loadAd(adRequest);
				loadInterstitial();		
			}
			else {
				loadBanner();
			}
			
			
			GalleryAdapter adapter = new GalleryAdapter(this);
		    Gallery g = findViewById(R.id.gallery1);
		    g.setAdapter(adapter);
		    g.setOnItemClickListener(new GalleryItemClickListener(this));
		    
		    // Sets currentImage before the sensor listener is registered, because onSensorChanged
		    // reads its name.
		    this.loadImage(currentIndex, false);
			
			
			sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

			sensorManager.registerListener(this, sensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);       
			
			String androidId = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            Log.e("Chartboost", androidId);
		}



		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			MenuInflater menuInflater = getMenuInflater();
			// The volume item gets its icon set in code.
			menuInflater.inflate(R.menu.game_menu, menu);

			MenuItem item = menu.findItem(R.id.volumeSettings);
			item.setIcon(R.drawable.ic_menu_volume);


			return true;
		}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onInit(int status) {
		// text to speech is not used
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows an exit prompt that can't be cancelled instead of leaving at once. OK
		// finishes the activity, Cancel closes the prompt, and DismissDialogTask closes it after
		// three seconds if neither is chosen; returning true consumes the key.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
            
             builder.setMessage("Are you sure you want to exit?")
                    .setCancelable(false)
                    .setPositiveButton(R.string.OK, new ExitDialogListener(this))
                    .setNegativeButton(R.string.Cancel, new CancelDialogListener(this));
             AlertDialog alert = builder.create();
             alert.show();
             new DismissDialogTask().execute(new AlertDialog[]{alert});
             return true;
        }
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem)
	{
		switch(menuItem.getItemId()) {
			case R.id.share: {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				String text = getResources().getString(R.string.share);
				// The share text is the share string, the package name and then share_final,
				// joined with no separator.
				text += this.getPackageName();
				text += getResources().getString(R.string.share_final);
				
				share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
				share.putExtra(Intent.EXTRA_TEXT, text);
				startActivity(share);

				break;
			}
			case R.id.about: {				
				startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.developer.example")), 6);
				Log.i("more", "open developer page");
				break;
			}
			// Each language item sets a language code and reloads the current image, so its name
			// picture and sound switch at once.
			case R.id.languageEnglish: {
				this.settings.language="en";
				this.loadImage(currentIndex, false);
				Log.i("Language", "Show Choose Language");
				
				break;
			}
			case R.id.languageArabic: {
				this.settings.language="ar";
				this.loadImage(currentIndex, false);
				break;
			}
			case R.id.languageHebrew: {
				this.settings.language="he";
				this.loadImage(currentIndex, false);
				Log.i("Language", "Show Choose Language");
				
				break;
			}
			case R.id.languageFrance: {
				this.settings.language="fr";
				this.loadImage(currentIndex, false);
				Log.i("Language", "Show Choose Language");
				
				break;
			}
			
			case R.id.languageRussian: {
				this.settings.language="ru";
				this.loadImage(currentIndex, false);
				Log.i("Language", "Show Choose Language");
				
				break;
			}
			case R.id.languageChines: {
				this.settings.language="zh";
				this.loadImage(currentIndex, false);
				Log.i("Language", "Show Choose Language");
				
				break;
			}
			case R.id.languageEspaniol: {
				this.settings.language="es";
				this.loadImage(currentIndex, false);
				Log.i("Language", "Show Choose Language");
				
				break;
			}
			case R.id.languageHindi: {
				this.settings.language="hi";
				this.loadImage(currentIndex, false);
				Log.i("Language", "Show Choose Language");
				
				break;
			}
			case R.id.languageKorean: {
				this.settings.language="ko";
				this.loadImage(currentIndex, false);
				Log.i("Language", "Show Choose Language");
				
				break;
			}
			case R.id.languageJapanese: {
				this.settings.language="ja";
				this.loadImage(currentIndex, false);
				Log.i("Language", "Show Choose Language");
				
				break;
			}
			case R.id.languageDeutsch: {
				this.settings.language="de";
				this.loadImage(currentIndex, false);
				Log.i("Language", "Show Choose Language");
				
				break;
			}
			case R.id.languageTurkish: {
				this.settings.language="tr";
				this.loadImage(currentIndex, false);
				Log.i("Language", "Show Choose Language");
				
				break;
			}
			case R.id.volumeSettings: {

				Intent volumeSettingsActivity = new Intent(this, VolumeSettings.class);

				try {
					this.startActivityForResult(volumeSettingsActivity, 2);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				Log.i("volume", "show set value");
				break;
			}
			case R.id.facebookPopup:
			{
			      Intent launchActivity = new Intent(this, FacebookPage.class);
			      try {this.startActivityForResult(launchActivity, 2);} catch (ActivityNotFoundException e) {e.printStackTrace();}
			      Log.i("social", "facebook");
			      break;
			 }
		}
		
		// persist changed
		SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("language", this.settings.language);
		edit.commit();
		
		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	public void onPause() {
		super.onPause();

		// The accelerometer listener is removed while paused and added again in onResume.
		sensorManager.unregisterListener(this);
		
		// Players are released so no sound keeps playing in the background; loadImage and the
		// sound methods build new ones.
		if (nameSoundPlayer != null) {
			nameSoundPlayer.release();
		}
		
		if (imageSoundPlayer != null) {
			imageSoundPlayer.release();
		}

	}
	
    
    @Override
	protected void onResume() {
		super.onResume();
		
        Gallery g = findViewById(R.id.gallery1);
        // Scrolls the gallery to the image shown, which may have changed through the static index.
        g.setSelection(currentIndex);
		
		sensorManager.registerListener(this, sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
		
		// Resuming counts toward the interstitial schedule in the same way as loading an image.
		maybeShowAd();
		if (interstitialAd!= null && interstitialAd.isLoaded())
		{
			tracker.send( new EventBuilder("InterstitialAds", "ShowAdsInResume").build() );
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// For ball, a shake is an x reading beyond +4 or -4 that also passes twice the previous x
		// in that direction; e.g. lastX 1.5 and x 5 pass (5 > 3), but lastX 3 and x 5 don't (5 <
		// 6). ringingbell applies the same test to y.
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

			float x = event.values[0];
			float y = event.values[1];
			
			if("ball".equalsIgnoreCase(currentImage.getImageName())) {
				if (x > 4.0 && x > (lastX*2)) {
					playShakeSound();
				} else {
					if (x < -4.0 && x < (lastX*2)) {
						playShakeSound();
					}
				}

			}
			
			if("ringingbell".equalsIgnoreCase(currentImage.getImageName())) {
				if (y > 4.0 && y > (lastY*2)) {
					playShakeSound();
				} else {
					if (y < -4.0 && y < (lastY*2)) {
						playShakeSound();
					}
				}
			}
			// The last reading is stored for every accelerometer event, whatever the image, so the
			// next comparison uses it.
			lastX = x;
			lastY = y;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Sets RESULT_FIRST_USER as the result handed back when this activity finishes.
		this.setResult(RESULT_FIRST_USER);		
	}

	
	/**
	 * Called from the layout with the clicked view; it keeps the same item and calls loadImage
	 * with showNext true, moving on to that item's next images/showN picture.
	 */
	public void reloadRandom(View view) {
		//track event of random view 
		tracker.setScreenName("/reloadRandom?name=/" + currentIndex + "/"+ settings.language +"/"+ currentImage.getImageName() );
        tracker.send( new ScreenViewBuilder().build() );
	    
		// Items above index 32 get a toast instead of a new picture.
		if(currentIndex > 32) {
			Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.imagesFeacher), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
			return;
		}
		
		this.loadImage(currentIndex, true);
	}
	
	/**
	 * Opens the options menu from a layout button.
	 */
	public void showSettings(View v) {
		openOptionsMenu();
	}
	
	
	/**
	 * dismisses the exit dialog after three seconds
	 *
	 */
	private final class DismissDialogTask extends AsyncTask
	{
		AlertDialog dialog;

		/**
		 * Runs inside doInBackground: it stores the dialog and sleeps three seconds off the UI
		 * thread, after which onPostExecute dismisses the dialog on the UI thread and ignores any
		 * exception from dismiss.
		 */
		private Long setDialogAndWait(AlertDialog... alerts)
		{
			 dialog = alerts[0];
			 try
			 {
				 Thread.sleep(3000);
			 }
			 catch (InterruptedException e)
			 {
				 e.printStackTrace();
			 }
			 return 1L;
		}

		@Override
		protected final Object doInBackground(Object... data)
		{
			return setDialogAndWait((AlertDialog[]) data);
		}

		@Override
		protected final void onPostExecute(Object result)
		{
			try
			{
				dialog.dismiss();
			}
			catch (Exception e)
			{
				// nothing to do
			}
		}
	}
}
