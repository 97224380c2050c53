/*
 * Dialog button callback that opens the system location source settings screen from the stored
 * MainPage.
 */
package com.bridatro.poll;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * 位置设置按钮点击监听器 跳转到系统位置设置页面
 * 
 */
final class LocationSettingsClickListener implements
		DialogInterface.OnClickListener
{
	private MainPage mainPage;

	LocationSettingsClickListener(MainPage mainPage)
	{
		this.mainPage = mainPage;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		Intent intent = new Intent(
				Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// Because it is started for a result with request code 0, the page receives
		// onActivityResult with code 0 when the user leaves settings.
		mainPage.startActivityForResult(intent, 0);
	}
}
