/*
 * Shows two seek bars that start at the shared settings' current values. Every move is written
 * straight into the shared AppSettings object, and the bars are told apart by view id. Nothing is
 * stored to disk here.
 */
package com.quavevo.common;

import android.app.Activity;
import android.os.Bundle;
import android.widget.SeekBar;

import com.quavevo.children.things.R;

/**
 * sets the name volume (0 to 5) and the thing's sound volume (0 to 10); ShowImage saves them
 * when this screen returns
 */
public class VolumeSettings extends Activity implements SeekBar.OnSeekBarChangeListener
{
	/**
	 * This is the same object ShowImage reads when this screen returns.
	 */
	private AppSettings settings = AppSettings.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.volume_settings);

		SeekBar nameVolume = findViewById(R.id.nameVolume);
		// The progress is set before the listener is attached, so the start values are not echoed
		// back through onProgressChanged.
		nameVolume.setProgress(settings.nameVolume);
		nameVolume.setOnSeekBarChangeListener(this);

		SeekBar soundVolume = findViewById(R.id.soundVolume);
		soundVolume.setProgress(settings.soundVolume);
		soundVolume.setOnSeekBarChangeListener(this);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Any bar other than nameVolume counts as the sound volume bar.
		if (seekBar.getId() == R.id.nameVolume) {
			settings.nameVolume = progress;
		} else {
			settings.soundVolume = progress;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		// not needed
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		// not needed
	}
}
