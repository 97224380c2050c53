/*
 * Dialog confirm-button callback that hands its stored MainPage to the static MainPage.killApp
 * when pressed, so it must be built with the page that owns the dialog.
 */
package com.bridatro.poll;

import android.content.DialogInterface;

/**
 * 确定按钮点击监听器
 * 
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener
{
	private MainPage mainPage;

	ConfirmClickListener(MainPage mainPage)
	{
		this.mainPage = mainPage;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		// All confirm handling lives in MainPage.killApp.
		MainPage.killApp(mainPage);
	}
}
