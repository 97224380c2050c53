/*
 * Button handler for the over-length plate dialog. Besides closing the dialog, it finishes the
 * ChePaiNum screen, which it reaches through the item listener's activity field.
 */
package com.daldeto.system;

import android.content.DialogInterface;

final class ChePaiExitListener implements DialogInterface.OnClickListener
{
	private ChePaiItemClickListener listener;
	ChePaiExitListener(ChePaiItemClickListener listener)
	{
		this.listener = listener;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		listener.activity.finish();
	}
}
