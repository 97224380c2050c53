/*
 * Negative-button handler for the connect prompt. The dialog closes itself on any button click, so
 * declining needs no further work here.
 */
package com.daldeto.system;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
	private DeviceLongClickListener owner;
	CancelClickListener(DeviceLongClickListener owner)
	{
		this.owner = owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{ 
		//关闭窗口并不做任何工作
	}
}
