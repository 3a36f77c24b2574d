/*
 * Handles the exit prompt's negative button by cancelling the dialog, so the activity keeps
 * running.
 */
package com.quavevo.children.things;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener
{
	final ShowImage activity;
	CancelDialogListener(ShowImage activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		 dialog.cancel();
	}
}
