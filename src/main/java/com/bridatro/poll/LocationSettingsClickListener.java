package com.bridatro.poll;

import android.content.DialogInterface;
import android.content.Intent;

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
		Intent localIntent = new Intent(
				"android.settings.LOCATION_SOURCE_SETTINGS");
		// Opens the system location settings. Request code 0 marks the return from that screen.
		mainPage.startActivityForResult(localIntent, 0);
	}
}
