/*
 * Dialog button callback that does nothing when pressed; the MainPage passed in is stored but
 * never read.
 */
package com.bridatro.poll;

import android.content.DialogInterface;

/**
 * 关闭按钮点击监听器 不执行任何操作
 * 
 */
final class DismissClickListener implements DialogInterface.OnClickListener
{
	private MainPage mainPage;

	DismissClickListener(MainPage mainPage)
	{
		this.mainPage = mainPage;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
	}
}
