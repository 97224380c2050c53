/*
 * Dialog button callback that does nothing when pressed; the stored MainPage reference is never
 * read.
 */
package com.bridatro.poll;

import android.content.DialogInterface;

/**
 * 取消按钮点击监听器 不执行任何操作
 * 
 */
final class CancelClickListener implements DialogInterface.OnClickListener
{
	private MainPage mainPage;

	CancelClickListener(MainPage mainPage)
	{
		this.mainPage = mainPage;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
	}
}
