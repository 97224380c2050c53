/*
 * Dialog button callback with an empty click action; the stored MainPage is never read.
 */
package com.bridatro.poll;

import android.content.DialogInterface;

/**
 * 空操作点击监听器
 * 
 */
final class NoOpClickListener implements DialogInterface.OnClickListener
{
	private MainPage mainPage;

	NoOpClickListener(MainPage mainPage)
	{
		this.mainPage = mainPage;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
	}
}
