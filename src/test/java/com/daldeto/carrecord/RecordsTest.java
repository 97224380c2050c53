/*
 * Tests CarRecordMain, which lists trips grouped by day, and RecordXiangXi, which lists one day's
 * trips. The rows are inserted straight into the CAR_RECORD table of the app's database. setUp
 * opens that database; trip creates the table when needed and adds one row with fixed speeds and
 * end time. Each test opens a screen, reads the list's child views and page labels, and deletes
 * through the confirmation dialog. The screen then restarts itself with a new intent, which the
 * test builds again.
 */
package com.daldeto.carrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bridatro.poll.Host;
import com.bridatro.poll.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Trip records by day and the trips of one day. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

	private SQLiteDatabase db;

	@Before
	public void setUp() throws Exception {
		Host.newProcess();
		// The same database file that the screens read, so the rows written here are what they
		// list.
		db = RuntimeEnvironment.getApplication().openOrCreateDatabase("dsa.db", 0, null);
	}

	/** A trip as the exit dialog saves it. */
	private void trip(String date, int km, int hours, int minutes, String start) {
		// The columns must match what the screens query. IF NOT EXISTS lets every call of trip run
		// this statement.
		db.execSQL("CREATE TABLE IF NOT EXISTS CAR_RECORD (_id INTEGER PRIMARY KEY,maxSpeed INTEGER,"
				+ "pingjunSpeed INTEGER,luCheng INTEGER,startTime TEXT,endTime TEXT,drive_H INTEGER,"
				+ "drive_M INTEGER,driveDate TEXT)");
		ContentValues values = new ContentValues();
		values.put("maxSpeed", 90);
		values.put("pingjunSpeed", 45);
		values.put("luCheng", km);
		values.put("startTime", start);
		values.put("endTime", "23:00");
		values.put("drive_H", hours);
		values.put("drive_M", minutes);
		values.put("driveDate", date);
		db.insert("CAR_RECORD", null, values);
	}

	private static String row(ListView list, int i, int id) {
		// Reads from the i-th child view, so only rows that are laid out on screen can be read.
		return ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
	}

	@Test
	public void aDayShowsItsTotalsAndDeletingItEmptiesTheList() throws Exception {
		trip("2026-12-14", 12, 0, 50, "08:00");
		trip("2026-12-14", 30, 1, 25, "18:00");
		trip("2026-12-15", 5, 0, 10, "09:00");
		CarRecordMain records = Host.open(CarRecordMain.class);
		ListView list = (ListView) records.findViewById(R.id.carRecord);
		// Three trips on two days give two rows, newest day first. For the older day, 12 + 30 = 42
		// km, and 0h50 + 1h25 makes 1 hour and 75 minutes, shown as 2 hours 15.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("2026-12-15", row(list, 0, R.id.carRecordDate));
		assertEquals("2026-12-14", row(list, 1, R.id.carRecordDate));
		assertEquals("42公里", row(list, 1, R.id.carRecordAllLuCheng));
		// 75 minutes carry into an hour
		assertEquals("2小时15分", row(list, 1, R.id.carRecordAllTime));
		assertEquals("1/1  页", ((TextView) records.findViewById(R.id.carRecordPage)).getText().toString());

		// Selecting the older day shows the delete button. Confirming deletes that day's trips,
		// and a new instance built from the restart intent lists only the remaining day.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(View.VISIBLE, records.findViewById(R.id.carRecord_cleanAll).getVisibility());
		records.findViewById(R.id.carRecord_cleanAll).performClick();
		Host.click(Host.dialog("记录删除后将不可恢复，您确定删除吗？"), DialogInterface.BUTTON_POSITIVE);
		Intent reload = shadowOf(records).getNextStartedActivity();
		assertTrue(records.isFinishing());
		CarRecordMain reloaded = Robolectric.buildActivity(CarRecordMain.class, reload).setup().get();
		assertEquals(1, ((ListView) reloaded.findViewById(R.id.carRecord)).getAdapter().getCount());
	}

	@Test
	public void withoutRecordsThereIsNothingToDelete() throws Exception {
		CarRecordMain records = Host.open(CarRecordMain.class);
		// Before any trip the table does not exist and the list gets no adapter.
		assertEquals(null, ((ListView) records.findViewById(R.id.carRecord)).getAdapter());
		trip("2026-12-14", 12, 0, 50, "08:00");
		db.delete("CAR_RECORD", null, null);
		records = Host.open(CarRecordMain.class);
		// An existing but empty table makes delete show a nothing-to-delete dialog, which is
		// closed with its negative button.
		records.findViewById(R.id.carRecord_cleanAll).performClick();
		Host.click(Host.dialog("没有可以删除的记录"), DialogInterface.BUTTON_NEGATIVE);
	}

	@Test
	public void eightDaysMakeTwoPages() throws Exception {
		for (int day = 1; day <= 8; day++) {
			trip("2026-12-0" + day, day, 0, 10, "08:00");
		}
		ActivityController<CarRecordMain> screen = Robolectric.buildActivity(CarRecordMain.class).setup();
		CarRecordMain records = screen.get();
		ListView list = (ListView) records.findViewById(R.id.carRecord);
		// Eight days give seven rows on page one and one on page two, and page one has no previous
		// button.
		assertEquals(7, list.getAdapter().getCount());
		assertEquals(View.GONE, records.findViewById(R.id.carRecord_prevPage).getVisibility());
		// to the home screen and back
		screen.pause().stop().restart().start().resume();
		// Paging must still work after the stop and restart.
		records.findViewById(R.id.carRecord_nextPage).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("2/2  页", ((TextView) records.findViewById(R.id.carRecordPage)).getText().toString());
		assertEquals(View.GONE, records.findViewById(R.id.carRecord_nextPage).getVisibility());
		records.findViewById(R.id.carRecord_prevPage).performClick();
		assertEquals(7, list.getAdapter().getCount());
		assertEquals("1/2  页", ((TextView) records.findViewById(R.id.carRecordPage)).getText().toString());
	}

	@Test
	public void aDaysTripsAreNumberedAcrossPagesAndOneCanBeDeleted() throws Exception {
		for (int i = 0; i < 9; i++) {
			// Nine trips on one day, with start hours 0 to 8 and km 0 to 8. In the day list that
			// day is row 1, because the newer day comes first.
			trip("2026-12-14", i, 0, 10, "0" + i + ":00");
		}
		trip("2026-12-15", 5, 0, 10, "09:00");
		CarRecordMain records = Host.open(CarRecordMain.class);
		ListView days = (ListView) records.findViewById(R.id.carRecord);
		days.getChildAt(1).findViewById(R.id.carRecordXiangQing).performClick();
		Intent open = shadowOf(records).getNextStartedActivity();
		ActivityController<RecordXiangXi> screen = Robolectric.buildActivity(RecordXiangXi.class, open).setup();
		RecordXiangXi trips = screen.get();
		ListView list = (ListView) trips.findViewById(R.id.carRecordXiangXi);
		assertEquals(7, list.getAdapter().getCount());
		assertEquals("1/2 页", ((TextView) trips.findViewById(R.id.carRecordXiangXiPage)).getText().toString());
		// a list too short for its rows, scrolled to the sixth, which is tapped
		list.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 40));
		list.setSelection(5);
		Host.idle(100);
		// Position 5 is tapped while the first child on screen is that sixth row, so its number 6,
		// selectedId 6 and its background follow the position, not the child index.
		list.performItemClick(list.getChildAt(0), 5, 5);
		assertEquals("6", row(list, 0, R.id.carRecordXuHao));
		assertEquals(6, trips.selectedId);
		assertTrue(list.getChildAt(0).getBackground() != null);
		screen.pause().stop().restart().start().resume();
		trips.findViewById(R.id.carRecordXiangXi_nextPage).performClick();
		Host.idle(100);
		// Page two holds trips numbered 8 and 9, continuing from page one. Trip 8 shows 7 km
		// because numbers start at 1 and km at 0.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("8", row(list, 0, R.id.carRecordXuHao));
		assertEquals("90 km/h", row(list, 0, R.id.carRecordMaxSpeed));
		assertEquals("7公里", row(list, 0, R.id.carRecordLuCheng));

		// Deleting trip 8 leaves eight trips: seven on page one and one on page two.
		list.performItemClick(list.getChildAt(0), 0, 0);
		trips.findViewById(R.id.carRecordXiangXi_cleanAll).performClick();
		Host.click(Host.dialog("记录删除后将不可恢复，您确定删除吗？"), DialogInterface.BUTTON_POSITIVE);
		RecordXiangXi reloaded = Robolectric.buildActivity(RecordXiangXi.class,
				shadowOf(trips).getNextStartedActivity()).setup().get();
		assertEquals(7, ((ListView) reloaded.findViewById(R.id.carRecordXiangXi)).getAdapter().getCount());
		assertEquals("1/2 页", ((TextView) reloaded.findViewById(R.id.carRecordXiangXiPage)).getText().toString());
		reloaded.findViewById(R.id.carRecordXiangXi_nextPage).performClick();
		assertEquals(1, ((ListView) reloaded.findViewById(R.id.carRecordXiangXi)).getAdapter().getCount());
	}
}
