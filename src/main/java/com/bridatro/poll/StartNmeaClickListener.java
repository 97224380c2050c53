package com.bridatro.poll;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 启动NMEA服务点击监听器
 * 
 */
final class StartNmeaClickListener implements DialogInterface.OnClickListener
{
	private MainPage mainPage;

	StartNmeaClickListener(MainPage mainPage)
	{
		this.mainPage = mainPage;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		// Kept in MainPage.nmeaIntent so SaveAndExitClickListener can stop this service on exit.
		MainPage.nmeaIntent = new Intent(mainPage, NMEAService.class);

		mainPage.startService(MainPage.nmeaIntent);

		MainPage.markNmeaStarted();
	}
}
