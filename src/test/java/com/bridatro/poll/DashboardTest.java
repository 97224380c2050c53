/*
 * Checks one small MainPage behaviour per test. They cover the car icon choice kept across a new
 * page, the version label's timed info image, the offer of location settings when GPS is off, and
 * the refusal of an unsupported screen size.
 */
package com.bridatro.poll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The dashboard's small jobs. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	@Before
	public void setUp() throws Exception {
		Host.newProcess();
	}

	@Test
	public void theChosenCarSurvivesARestartOfThePage() throws Exception {
		MainPage page = Host.openMainPage();
		page.findViewById(R.id.carTuBiao).performClick();
		// Two clicks step the icon on twice, to car_3. A freshly built page shows the same icon,
		// so the choice is stored outside the page instance.
		page.findViewById(R.id.carTuBiao).performClick();
		assertEquals(R.drawable.car_3, Host.image((ImageView) page.findViewById(R.id.carTuBiao)));
		page.finish();
		page = Host.openMainPage();
		assertEquals(R.drawable.car_3, Host.image((ImageView) page.findViewById(R.id.carTuBiao)));
	}

	@Test
	public void theVersionShowsTheInfoForFourSeconds() throws Exception {
		MainPage page = Host.openMainPage();
		View info = page.findViewById(R.id.dsaInfoImageView);
		page.findViewById(R.id.banBenHao).performClick();
		assertEquals(View.VISIBLE, info.getVisibility());
		// Advancing the main looper by four seconds is enough for the info image to hide again.
		Host.idle(4000);
		assertEquals(View.GONE, info.getVisibility());
		page.findViewById(R.id.banBenHao).performClick();
		page.findViewById(R.id.banBenHao).performClick();
		// A second click while the image is showing hides it at once, with no wait needed.
		assertEquals(View.GONE, info.getVisibility());
	}

	@Test
	public void gpsOffOffersTheLocationSettings() throws Exception {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		MainPage page = Host.openMainPage();
		Host.click(Host.dialog("检测到GPS未打开，是否设置？"), DialogInterface.BUTTON_POSITIVE);
		assertEquals("android.settings.LOCATION_SOURCE_SETTINGS",
				shadowOf(page).getNextStartedActivity().getAction());
	}

	@Test
	public void anUnlistedSmallScreenIsRefused() throws Exception {
		// Robolectric applies these qualifiers to the next activity it builds, so the page opens
		// on a 640×400 dp mdpi landscape screen.
		RuntimeEnvironment.setQualifiers("w640dp-h400dp-land-mdpi");
		Host.openMainPage();
		assertTrue(Host.endsProcess(() -> Host.click(Host.dialog("DSA软件暂时不支持此分辨率！"),
				DialogInterface.BUTTON_POSITIVE)));
	}
}
