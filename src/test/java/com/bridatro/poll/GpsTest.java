/*
 * Checks the dashboard's speed digits, gauge, heading, coordinates, altitude, maximum and average,
 * fed from three sources. These are Location objects through the shadowed LocationManager with
 * satellite events from ShadowGpsLocationManager, a recorded track replayed by NMEAService, and
 * direct onPositionUpdate calls. The later tests pin the rules for distance jumps, the bounds on
 * maximum and average, and too few satellites.
 */
package com.bridatro.poll;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Dashboard figures from live GPS and from a recorded track. */
@RunWith(RobolectricTestRunner.class)
public class GpsTest {

	@Before
	public void setUp() throws Exception {
		Host.newProcess();
	}

	private static int digits(MainPage page) {
		// Rebuilds the shown speed from the hundreds, tens and units images; num_0, num_7 and
		// num_2 read as 72.
		return 100 * digit(page, R.id.curSpeed_B) + 10 * digit(page, R.id.curSpeed_S)
				+ digit(page, R.id.curSpeed_G);
	}

	private static int digit(MainPage page, int id) {
		int[] nums = { R.drawable.num_0, R.drawable.num_1, R.drawable.num_2, R.drawable.num_3,
				R.drawable.num_4, R.drawable.num_5, R.drawable.num_6, R.drawable.num_7,
				R.drawable.num_8, R.drawable.num_9 };
		// The index of the matching drawable is the digit; any other image fails the test.
		int res = Host.image((ImageView) page.findViewById(id));
		for (int i = 0; i < 10; i++) {
			if (nums[i] == res) {
				return i;
			}
		}
		throw new AssertionError("no digit image");
	}

	private static Location fix(double lon, double lat, float metresPerSecond) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLongitude(lon);
		location.setLatitude(lat);
		// Speed is in metres per second; 20 m/s shows as 72 km/h.
		location.setSpeed(metresPerSecond);
		location.setBearing(90f);
		location.setAltitude(52.7);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return location;
	}

	@Test
	public void liveFixesShowTheDrivingFigures() throws Exception {
		Host.install("stubs/data/camera.bin", "camera.bin");
		MainPage page = Host.openMainPage();
		LocationManager lm = (LocationManager) page.getSystemService(Context.LOCATION_SERVICE);
		Host.idle(2500);
		// With no satellite event in the first 2.5 s, the count label shows its searching text.
		assertEquals("定位中", Host.text(page, R.id.WeiXingCount));

		// The label below shows 4, the second of these two figures.
		ShadowGpsLocationManager.setSatellites(6, 4);
		ShadowGpsLocationManager.fire(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
		ShadowGpsLocationManager.fire(GpsStatus.GPS_EVENT_FIRST_FIX);
		ShadowGpsLocationManager.fire(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
		Host.prompts();
		assertEquals("4", Host.text(page, R.id.WeiXingCount));
		assertEquals(R.drawable.gps_3, Host.image((ImageView) page.findViewById(R.id.GPSDingWei)));

		shadowOf(lm).simulateLocation(fix(116.25000, 39.75000, 20f));
		Host.idle(1000);
		// 0.00025 degrees further east at 39.75N is about 21 m, reached one second after the first
		// fix.
		shadowOf(lm).simulateLocation(fix(116.25025, 39.75000, 20f));
		Host.idle(0);
		assertEquals(72, digits(page));
		// The gauge image rounds down here: 72 km/h shows sudu_70, just as 36 shows sudu_35 in the
		// track test.
		assertEquals(R.drawable.sudu_70, Host.image((ImageView) page.findViewById(R.id.speedBiao)));
		assertEquals(R.drawable.fangxiang_90, Host.image((ImageView) page.findViewById(R.id.fangXiang)));
		// 116.25 degrees is 116°15′ and 39.75 is 39°45′; the altitude of 52.7 m shows as 52, cut
		// rather than rounded.
		assertEquals("经度：116°15′0″", Host.text(page, R.id.jingDuNumber));
		assertEquals("纬度：39°45′0″", Host.text(page, R.id.weiDuNumber));
		assertEquals("海拔：52m", Host.text(page, R.id.haiBaNumber));
		assertEquals("最高车速： 072km/h", Host.text(page, R.id.maxSpeed));
		assertEquals("本次里程：0000km", Host.text(page, R.id.liChengCount));
		// 21 m in two samples: 10 * 3.6
		assertEquals("平均车速：036km/h", Host.text(page, R.id.pingJunSpeed));
	}

	@Test
	public void firstFixWelcomesAndTooFewSatellitesHideThePosition() throws Exception {
		Host.install("stubs/data/camera.bin", "camera.bin");
		MainPage page = Host.openMainPage();
		ShadowGpsLocationManager.setSatellites(5, 3);
		ShadowGpsLocationManager.fire(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
		Host.prompts();
		// Prompts from the status event were drained just before, so only the first-fix prompt is
		// counted.
		ShadowGpsLocationManager.fire(GpsStatus.GPS_EVENT_FIRST_FIX);
		assertEquals("212", Host.prompts());

		ShadowGpsLocationManager.setSatellites(5, 2);
		ShadowGpsLocationManager.fire(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
		// Dropping the second figure to 2 hides the coordinates at once, and 1.5 s later the count
		// label is back to its searching text.
		assertEquals(View.GONE, page.findViewById(R.id.jingDuNumber).getVisibility());
		Host.idle(1500);
		assertEquals("定位中", Host.text(page, R.id.WeiXingCount));
	}

	@Test
	public void recordedTrackDrivesTheDashboard() throws Exception {
		Host.install("src/test/resources/dsa/test_gps.dat", "test_gps.dat");
		MainPage page = Host.openMainPage();
		Host.click(Host.dialog("检测到test_gps.dat轨迹文件，是否进行模拟?"),
				DialogInterface.BUTTON_POSITIVE);
		Intent nmea = MainPage.nmeaIntent;
		// Confirming the replay only builds an Intent for NMEAService and marks it started.
		// Robolectric records started services without running them, so the test creates the
		// service with that Intent and starts it itself.
		assertEquals(NMEAService.class.getName(), nmea.getComponent().getClassName());
		assertEquals(1, MainPage.nmeaStarted);

		Robolectric.buildService(NMEAService.class, nmea).create().startCommand(0, 1);
		Host.idle(2100);
		assertEquals(36, digits(page));
		// The eight satellites and 39°54′, which is latitude 39.9, come from the recorded file.
		assertEquals("8", Host.text(page, R.id.WeiXingCount));
		assertEquals(R.drawable.sudu_35, Host.image((ImageView) page.findViewById(R.id.speedBiao)));
		assertEquals(R.drawable.fangxiang_90, Host.image((ImageView) page.findViewById(R.id.fangXiang)));
		assertEquals("纬度：39°54′0″", Host.text(page, R.id.weiDuNumber));
		assertEquals("最高车速： 036km/h", Host.text(page, R.id.maxSpeed));
		// 20 m over three samples: 6 * 3.6
		assertEquals("平均车速：021km/h", Host.text(page, R.id.pingJunSpeed));
	}

	/** One fix as the location listener hands it on: 4 satellites, heading east, at lat 39.75. */
	private static void drive(MainPage page, int speed, double lon) {
		page.onPositionUpdate(page, 4, speed, lon, 39.75, 90.0, 0.0, System.currentTimeMillis());
	}

	@Test
	public void aJumpOverTheLimitAddsNoDistance() throws Exception {
		MainPage page = Host.openMainPage();
		drive(page, 150, 116.25000);
		// 0.0017 degrees here is about 145 m: a jump, skipped
		drive(page, 150, 116.25170);
		assertEquals("平均车速：000km/h", Host.text(page, R.id.pingJunSpeed));
		// about 118 m: added, 39 m a sample
		drive(page, 150, 116.25310);
		// 39 × 3.6 = 140.4, shown as 140.
		assertEquals("平均车速：140km/h", Host.text(page, R.id.pingJunSpeed));
	}

	@Test
	public void maximumAndAverageKeepTheirBounds() throws Exception {
		MainPage page = Host.openMainPage();
		drive(page, 40, 116.25000);
		drive(page, 230, 116.25000);
		// 230 km/h is not taken as a new maximum, while 40 is.
		assertEquals("最高车速： 040km/h", Host.text(page, R.id.maxSpeed));
		// about 85 m over two samples is 151 km/h, above the maximum: the label keeps its value
		drive(page, 40, 116.25100);
		// The static avgSpeed holds 40 while the label shows 000, so after a rejected average the
		// two can differ.
		assertEquals(40, MainPage.avgSpeed);
		assertEquals("平均车速：000km/h", Host.text(page, R.id.pingJunSpeed));
	}

	@Test
	public void fewerThanThreeSatellitesZeroTheReadout() throws Exception {
		MainPage page = Host.openMainPage();
		drive(page, 87, 116.25000);
		assertEquals(87, digits(page));
		page.onPositionUpdate(page, 2, 87, 116.25, 39.75, 90.0, 0.0, System.currentTimeMillis());
		// Below three satellites the live readout resets, while the trip's maximum stays.
		assertEquals(0, digits(page));
		assertEquals(R.drawable.sudu_0, Host.image((ImageView) page.findViewById(R.id.speedBiao)));
		assertEquals(R.drawable.fangxiang_0, Host.image((ImageView) page.findViewById(R.id.fangXiang)));
		assertEquals("最高车速： 087km/h", Host.text(page, R.id.maxSpeed));
	}
}
