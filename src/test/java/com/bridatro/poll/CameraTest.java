/*
 * Opens MainPage with the sample camera data installed and feeds it fixes through
 * onPositionUpdate, as the location listener would. It then reads the warning icon, the distance
 * label and the prompts SoundService was asked to play. Each test starts from newProcess, so
 * static state left by earlier tests is gone.
 */
package com.bridatro.poll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Speed-camera warnings from the sample camera data (stubs/data/camera.bin): cameras along
 * 39.9N for traffic heading east, a 60 km/h camera at 116.33E, a section from 116.35E (80 km/h)
 * to 116.38E.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

	private MainPage page;

	@Before
	public void setUp() throws Exception {
		Host.newProcess();
		Host.install("stubs/data/camera.bin", "camera.bin");
	}

	private void open() {
		page = Host.openMainPage();
		// Drains the prompts the page asks for on opening, so a test's later prompts() call sees
		// only what its own fixes caused.
		Host.prompts();
	}

	private void drive(int speed, double lon) {
		// Five satellites, latitude 39.9 and heading 90 every time; only speed and longitude vary,
		// so each fix moves the car along the line of cameras.
		page.onPositionUpdate(page, 5, speed, lon, 39.9, 90.0, 0.0, System.currentTimeMillis());
	}

	private int warningImage() {
		return Host.image((ImageView) page.findViewById(R.id.yuJingTuBiao));
	}

	@Test
	public void approachingASpeedCameraWarnsOnce() throws Exception {
		open();
		assertEquals("Android 02.20261201", Host.text(page, R.id.banBenHao));
		drive(70, 116.3240);
		drive(70, 116.3250);
		assertEquals(View.VISIBLE, page.findViewById(R.id.yuJingTuBiao).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.carTuBiao).getVisibility());
		assertEquals(R.drawable.xiansu_60, warningImage());
		// 0.005 degrees of longitude at 39.9N is 111.32 km × 0.005 × cos 39.9°, about 427 m, which
		// is the distance to the camera at 116.33.
		assertEquals("427m", Host.text(page, R.id.yuJingJuLi));
		assertEquals("12", Host.prompts());
	}

	@Test
	public void muteModeHoldsThePromptBackBelowItsSpeed() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("dsa", 0).edit()
				.putInt("jinYinNumCursor", 2).commit();
		open();
		drive(35, 116.3240);
		assertEquals("", Host.prompts());
		assertEquals(R.drawable.xiansu_60, warningImage());
	}

	@Test
	public void leavingTheCameraBringsTheCarBack() throws Exception {
		open();
		drive(70, 116.3290);
		// 116.3301 is past the camera at 116.33, so the warning goes and the label falls back to
		// its default text.
		drive(70, 116.3301);
		assertEquals(View.GONE, page.findViewById(R.id.yuJingTuBiao).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.carTuBiao).getVisibility());
		assertEquals("雷达连接失败", Host.text(page, R.id.yuJingJuLi));
	}

	@Test
	public void sectionSpeedWarnsWhileOverItsLimitAndAtItsEnd() throws Exception {
		open();
		// 0.005 degrees, about 427 m, before the section starts at 116.35.
		drive(100, 116.3450);
		assertEquals("45", Host.prompts());
		for (int i = 1; i <= 40; i++) {
			// Forty fixes in 0.0002-degree steps carry the car from 116.3502 to 116.3580, inside
			// the section and at 100 km/h, over its 80 limit.
			drive(100, 116.3500 + i * 0.0002);
			assertEquals("区间测速", Host.text(page, R.id.yuJingJuLi));
		}
		assertEquals(R.drawable.xiansu_80, warningImage());
		assertEquals("151", Host.prompts());
		drive(100, 116.3750);
		Host.prompts();
		drive(100, 116.3802);
		// 116.3802 has just passed the section's end at 116.38; the next fix, a little further on,
		// asks for no prompt, so the end is announced once.
		assertEquals("131", Host.prompts());
		drive(100, 116.3810);
		assertEquals("", Host.prompts());
	}

	private void drag(float fromX, float fromY, float toX, float toY) {
		page.floatView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		page.floatView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, toY, 0));
		page.floatView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	@Test
	public void minimisedTheFloatingWindowWarns() throws Exception {
		open();
		Host.click(Host.dialog("雷达"), DialogInterface.BUTTON_POSITIVE);
		page.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
				new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
		Host.click(Host.dialog("您确定退出吗？"), DialogInterface.BUTTON_NEGATIVE);
		NotificationManager nm = (NotificationManager) page.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(nm).getNotification(19900809));
		assertEquals(true, page.isFinishing());

		drive(70, 116.3240);
		assertEquals(View.VISIBLE, WarningFloatView.yuJingLayout.getVisibility());
		assertEquals(R.drawable.xiansu_60, Host.image(WarningFloatView.iconView));
		// At 116.3240 the car is 0.006 degrees short of the camera, about 512 m.
		assertEquals("512m", WarningFloatView.distanceView.getText().toString());
		// the second drag, from another spot, carries on from where the first left the window
		drag(300, 200, 350, 260);
		drag(100, 100, 110, 90);
		// Offsets add up across drags: 50 + 10 = 60 for x and 60 − 10 = 50 for y, with the window
		// starting at 0, 0.
		assertEquals(60, page.windowParams.x);
		assertEquals(50, page.windowParams.y);

		Host.openMainPage();
		assertEquals(View.GONE, WarningFloatView.yuJingLayout.getVisibility());
		assertNull(shadowOf(nm).getNotification(19900809));
	}
}
