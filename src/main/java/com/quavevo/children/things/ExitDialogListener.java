/*
 * Handles the exit prompt's confirm button by finishing the ShowImage activity it was built with.
 */
package com.quavevo.children.things;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener
{
	final ShowImage activity;
	ExitDialogListener(ShowImage activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		 activity.finish();
	}
}
