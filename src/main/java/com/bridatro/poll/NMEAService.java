/*
 * Replays GPS data from a test file. The constructor builds the path dsa/test_gps.dat under
 * external storage. onCreate opens that file in an NMEAParser and posts GpsDataReporter on a new
 * handler only if the file exists, so without it nothing is scheduled. onDestroy closes the parser
 * and removes the callback when a handler was made.
 */
package com.bridatro.poll;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import com.norbevik.NMEAParser;

import java.io.File;

/**
 * NMEA数据服务 存在测试文件时从中读取GPS数据
 * 
 */
public class NMEAService extends Service
{
	Handler handler;
	Runnable parseRunnable;

	private String logFilePath;
	NMEAParser parser;
	MainPage mainPage;

	public NMEAService()
	{
		logFilePath = Environment.getExternalStorageDirectory()
				+ "/dsa/test_gps.dat";
		parseRunnable = new GpsDataReporter(this);
	}

	public void onCreate()
	{
		parser = new NMEAParser();
		mainPage = new MainPage();

		File nmeaFile = new File(logFilePath);
		// The existence check happens once, at creation; a file added later is picked up only when
		// the service is created again.
		if (nmeaFile.exists())
		{
			parser.openFile(logFilePath);
			handler = new Handler();
			handler.post(parseRunnable);
		}
	}

	public IBinder onBind(Intent intent)
	{
		return null;
	}

	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
	}

	public void onDestroy()
	{
		super.onDestroy();
		parser.closeFile();
		// 文件不存在时未创建handler
		if (handler != null)
			handler.removeCallbacks(parseRunnable);
	}
}
