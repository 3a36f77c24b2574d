package com.quavevo.children.things;

import android.media.MediaPlayer;

/**
 * Completion listener for the image sound; it does nothing, so playback simply ends.
 */
final class EmptyCompletionListener implements MediaPlayer.OnCompletionListener
{
	final ShowImage activity;
	EmptyCompletionListener(ShowImage activity)
	{this.activity = activity;}

	@Override
	public final void onCompletion(MediaPlayer mp)
	{
		// nothing to do when the image sound ends
	}
}
