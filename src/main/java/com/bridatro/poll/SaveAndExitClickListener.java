/*
 * Exit handler that records the end time, de-initialises the camera search, stops the app's
 * services, appends one trip row to CAR_RECORD in dsa.db and ends the process. Every stored value
 * is read from MainPage's static trip fields, so those must hold the finished trip when the button
 * is pressed. The table is created on first use. When more than 180 drive dates are stored, the
 * oldest is deleted before the insert.
 */
package com.bridatro.poll;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 保存并退出点击监听器 保存行驶记录到数据库 停止所有服务 退出应用
 * 
 */
final class SaveAndExitClickListener implements DialogInterface.OnClickListener
{
	private MainPage mainPage;

	SaveAndExitClickListener(MainPage mainPage)
	{
		this.mainPage = mainPage;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		// The HH:mm pattern gives a 24-hour time, for example 14:05.
		SimpleDateFormat endTimeFormat = new SimpleDateFormat("HH:mm");

		Date now = new Date();
		// 保存结束时间
		MainPage.endTimeString = endTimeFormat.format(now.getTime());
		// 相机卸载
		MainPage.cameraSearch.cameraDeInit();
		// 停止LocalPlayService
		this.mainPage.stopService(MainPage.localPlayIntent);
		// 停止SoundService
		this.mainPage.stopService(MainPage.soundIntent);

		// 停止NMEA服务
		if (MainPage.nmeaStarted == 1)
			this.mainPage.stopService(MainPage.nmeaIntent);
		// 停止雷达服务
		if (MainPage.bluetoothMode == 1)
			this.mainPage.stopService(MainPage.leiDaIntent);

		// 保存数据库
		MainPage.database = this.mainPage.openOrCreateDatabase("dsa.db", Context.MODE_PRIVATE,
				null);

		// Both branches insert the same nine-column row; they differ only in whether the table has
		// to be created first.
		if (MainPage.hasCarRecordTable())
		{
			// 超过180时重置
			if (MainPage.countDriveDates() > 180)
			{
				// Called at most once per save, so a count of, say, 183 drops by a single oldest
				// date rather than down to 180.
				MainPage.deleteOldestDriveDate();
			}

			ContentValues contentValues = new ContentValues();

			contentValues.put("maxSpeed", Integer.valueOf(MainPage.maxSpeed));
			contentValues.put("pingjunSpeed",
					Integer.valueOf(MainPage.avgSpeed));
			contentValues.put("luCheng", Integer.valueOf(MainPage.tripKm));
			contentValues.put("startTime", MainPage.timeString);
			contentValues.put("endTime", MainPage.endTimeString);
			contentValues.put("drive_H",
					Integer.valueOf(MainPage.driveHours));
			contentValues.put("drive_M",
					Integer.valueOf(MainPage.driveMinutes));
			contentValues.put("driveDate", MainPage.dateString);

			MainPage.database.insert("CAR_RECORD", null, contentValues);
		} else
		{
			// _id is declared INTEGER PRIMARY KEY, so SQLite fills it with a new row id on each
			// insert; the other column names must match the keys put below.
			MainPage.database
					.execSQL("CREATE TABLE CAR_RECORD (_id INTEGER PRIMARY KEY,maxSpeed INTEGER,pingjunSpeed INTEGER,luCheng INTEGER,startTime TEXT,endTime TEXT,drive_H INTEGER,drive_M INTEGER,driveDate TEXT)");
			ContentValues contentValues = new ContentValues();
			contentValues.put("maxSpeed", Integer.valueOf(MainPage.maxSpeed));
			contentValues.put("pingjunSpeed",
					Integer.valueOf(MainPage.avgSpeed));
			contentValues.put("luCheng", Integer.valueOf(MainPage.tripKm));
			contentValues.put("startTime", MainPage.timeString);
			contentValues.put("endTime", MainPage.endTimeString);
			contentValues.put("drive_H",
					Integer.valueOf(MainPage.driveHours));
			contentValues.put("drive_M",
					Integer.valueOf(MainPage.driveMinutes));
			contentValues.put("driveDate", MainPage.dateString);

			MainPage.database.insert("CAR_RECORD", null, contentValues);
		}
		// The database is closed before the process is ended.
		MainPage.database.close();

		// 重启应用包
		ActivityManager activityManager = (ActivityManager) mainPage
				.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.restartPackage(mainPage.getPackageName());

		// 杀进程
		android.os.Process.killProcess(android.os.Process.myPid());
		// killProcess normally ends the process at once, so System.exit only runs if it returns.
		System.exit(0);
	}
}
