/*
 * Drives a short trip through MainPage, then exits through the back key and the confirmation
 * dialog, with Host.endsProcess trapping System.exit. Afterwards it reads the CAR_RECORD table in
 * dsa.db and the services the app stopped. The second test fills the table with 181 days of rows
 * to check that saving one more trip drops the oldest day.
 */
package com.bridatro.poll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Ending a trip: the exit dialog saves the trip to CAR_RECORD and ends the process. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

	private MainPage page;

	@Before
	public void setUp() throws Exception {
		Host.newProcess();
		page = Host.openMainPage();
	}

	private void exit() {
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// the back key only asks; the page stays until the answer
		assertEquals(false, page.isFinishing());
		// The positive button has to reach System.exit; otherwise endsProcess returns false and
		// the assertion fails.
		assertTrue(Host.endsProcess(() -> Host.click(Host.dialog("您确定退出吗？"),
				DialogInterface.BUTTON_POSITIVE)));
	}

	private static SQLiteDatabase db() {
		return RuntimeEnvironment.getApplication().openOrCreateDatabase("dsa.db", 0, null);
	}

	@Test
	public void exitSavesTheTripAndStopsTheServices() throws Exception {
		// the drive timer counts a minute at the start and one a minute after that
		Host.idle(125000);
		page.onPositionUpdate(page, 5, 60, 116.25, 39.75, 90.0, 0.0, System.currentTimeMillis());
		// The two fixes are 0.0002 degrees apart, about 17 m at 39.75N, so luCheng stays 0 while
		// maxSpeed records 60.
		page.onPositionUpdate(page, 5, 40, 116.2502, 39.75, 90.0, 0.0, System.currentTimeMillis());
		MainPage.nmeaIntent = new Intent(page, NMEAService.class);
		// Gives the exit path an NMEAService to stop, as a track replay would.
		MainPage.markNmeaStarted();
		exit();

		Cursor row = db().rawQuery("select maxSpeed, pingjunSpeed, luCheng, startTime, endTime,"
				+ " drive_H, drive_M, driveDate from CAR_RECORD", null);
		assertEquals(1, row.getCount());
		row.moveToFirst();
		assertEquals(60, row.getInt(0));
		assertEquals(MainPage.avgSpeed, row.getInt(1));
		assertEquals(0, row.getInt(2));
		assertEquals(MainPage.timeString, row.getString(3));
		assertEquals(MainPage.endTimeString, row.getString(4));
		assertEquals(0, row.getInt(5));
		assertEquals(3, row.getInt(6));
		assertEquals(MainPage.dateString, row.getString(7));
		row.close();

		String stopped = "";
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
			stopped += intent.getComponent().getShortClassName() + " ";
		}
		// Stop requests come back in the order the app made them.
		assertEquals("com.daldeto.mp3.LocalPlayService .SoundService .NMEAService ", stopped);
	}

	@Test
	public void aDayPast180DropsTheOldest() throws Exception {
		// The first exit saves a trip, so the CAR_RECORD table exists before its rows are replaced
		// below.
		exit();
		SQLiteDatabase db = db();
		db.delete("CAR_RECORD", null, null);
		for (int day = 0; day < 181; day++) {
			ContentValues values = new ContentValues();
			// Using 28 days a month keeps all 181 dates distinct and valid.
			values.put("driveDate", String.format("2026-%02d-%02d", 1 + day / 28, 1 + day % 28));
			db.insert("CAR_RECORD", null, values);
		}
		db.close();
		exit();
		Cursor oldest = db().rawQuery("select min(driveDate), count(distinct driveDate) from CAR_RECORD", null);
		oldest.moveToFirst();
		// With the trip just saved, more than 180 days are present, so the first inserted day is
		// dropped and the second becomes the earliest.
		assertEquals("2026-01-02", oldest.getString(0));
		assertEquals(181, oldest.getInt(1));
		oldest.close();
	}
}
