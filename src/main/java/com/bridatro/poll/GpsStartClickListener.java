/*
 * Dialog button callback that starts MainPage's gpsOpenTask and, only when the given file exists,
 * gets the system LocationManager and subscribes MainPage's shared location and GPS status
 * listeners to the GPS provider.
 */
package com.bridatro.poll;

import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;

import java.io.File;

/**
 * GPS启动按钮点击监听器 文件存在时启动LocationManager并请求定位更新
 * 
 */
final class GpsStartClickListener implements DialogInterface.OnClickListener
{
	private MainPage mainPage;
	private final File file;

	GpsStartClickListener(MainPage mainPage, File nmeaFilePath)
	{
		this.mainPage = mainPage;
		this.file = nmeaFilePath;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		// Posted before the file check, so gpsOpenTask runs even when no location updates are
		// requested.
		MainPage.gpsHandler.post(mainPage.gpsOpenTask);

		if (this.file.exists())
		{
			MainPage.locationManager = (LocationManager) mainPage
					.getSystemService(Context.LOCATION_SERVICE);
			// Updates come at most every 1000 ms, with no minimum distance.
			MainPage.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0.0F,
					MainPage.locationListener);
			// The GPS status listener is added only together with the location updates, inside the
			// same file check.
			MainPage.locationManager.addGpsStatusListener(MainPage.gpsStatusListener);
		}
	}
}
