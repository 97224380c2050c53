/*
 * Robolectric tests that click through the settings screen and the plate-entry screens, then check
 * what ends up in the "dsa" shared preferences and on a freshly opened MainPage. The preferences
 * are the only state the tests read across screens. Settings write four cursor keys only on
 * submit. The province and number screens write "shengfenname" and "myNum". Host.openMainPage then
 * reads those keys back into MainPage fields and views. Every assertion depends on click order,
 * since each click moves a value one step.
 */
package com.daldeto.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bridatro.poll.Host;
import com.bridatro.poll.MainPage;
import com.bridatro.poll.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Settings and the plate number. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void setUp() throws Exception {
		// Runs before every test; the -1 default check in backSavesNothing presumes that no
		// earlier save survives into the test.
		Host.newProcess();
	}

	/**
	 * Mode 0 is Context.MODE_PRIVATE; every assertion reads this same file.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("dsa", 0);
	}

	@Test
	public void submittedSettingsAreAppliedByTheDashboard() throws Exception {
		SystemMain settings = Host.open(SystemMain.class);
		// The minus button starts hidden, so speed starts at its lowest step. Four plus clicks
		// reach "60 Km/h" and hide plus. One minus click then leaves cursor 4 - 1 = 3, which is
		// what gets saved.
		assertEquals(View.GONE, settings.findViewById(R.id.systemJinYinSuDuJian).getVisibility());
		for (int i = 0; i < 4; i++) {
			settings.findViewById(R.id.systemJinYinSuDuJia).performClick();
		}
		assertEquals("60 Km/h", Host.text(settings, R.id.systemJinYinNum));
		assertEquals(View.GONE, settings.findViewById(R.id.systemJinYinSuDuJia).getVisibility());
		settings.findViewById(R.id.systemJinYinSuDuJian).performClick();
		settings.findViewById(R.id.systemLiuDongMoShiJian).performClick();
		settings.findViewById(R.id.systemLiuDongMoShiJian).performClick();
		assertEquals("关闭", Host.text(settings, R.id.systemLiuDongMoShi));
		assertEquals(View.GONE, settings.findViewById(R.id.systemLiuDongMoShiJian).getVisibility());
		// Camera gets one click and is saved as 1, while anQuanJiaShi is never touched yet saved
		// as 0, so submit writes all four cursors, not only the changed ones.
		settings.findViewById(R.id.systemZhaoXiangJi).performClick();
		settings.findViewById(R.id.systemSubmit).performClick();

		assertEquals(3, prefs().getInt("jinYinNumCursor", -1));
		assertEquals(0, prefs().getInt("liuDongMoShiCursor", -1));
		assertEquals(0, prefs().getInt("anQuanJiaShiCursor", -1));
		assertEquals(1, prefs().getInt("zhaoXiangJiCursor", -1));
		assertEquals(MainPage.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		// The saved cursors reach MainPage: muteMode takes the speed cursor 3 and flowMode takes
		// the flow cursor 0.
		Host.openMainPage();
		assertEquals(3, MainPage.muteMode);
		assertEquals(0, MainPage.flowMode);
	}

	@Test
	public void backSavesNothing() throws Exception {
		SystemMain settings = Host.open(SystemMain.class);
		settings.findViewById(R.id.systemJinYinSuDuJia).performClick();
		// After a plus click and reset, the key is still absent, so an unsubmitted cursor lives
		// only in the open screen.
		settings.findViewById(R.id.systemReset).performClick();
		assertEquals(-1, prefs().getInt("jinYinNumCursor", -1));
	}

	/**
	 * Clicks the first adapter row whose map holds entry as a value, passing the position as the
	 * id. If no row matches, it throws naming the entry, so a missing key fails the test instead
	 * of being skipped.
	 */
	private static void tap(GridView grid, String entry) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (((Map<?, ?>) grid.getAdapter().getItem(i)).containsValue(entry)) {
				grid.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(entry);
	}

	@Test
	public void theEnteredPlateShowsOnTheDashboard() throws Exception {
		ChePaiMain plate = Host.open(ChePaiMain.class);
		// The province is tapped on its own screen, yet it shows later on MainPage, because it
		// travels through the preferences.
		GridView provinces = (GridView) Host.open(ChePaiShengFen.class).findViewById(R.id.allShengFen);
		assertEquals(31, provinces.getAdapter().getCount());
		tap(provinces, "京");
		ChePaiNum keys = Robolectric.buildActivity(ChePaiNum.class).setup().get();
		GridView grid = (GridView) keys.findViewById(R.id.allChePaiNum);
		for (String key : new String[] { "A", "1", "2", "3", "4", "5" }) {
			tap(grid, key);
		}
		assertEquals("A·12345", ((TextView) plate.findViewById(R.id.chePaiNum)).getText().toString());
		// Six keys fill the number. The dialog appears only on the seventh tap, and "myNum" stays
		// "A·12345", so over-long input is refused, not truncated.
		assertNull(Host.dialog("长度超过车牌限制"));
		tap(grid, "6");
		assertNotNull(Host.dialog("长度超过车牌限制"));
		assertEquals("A·12345", prefs().getString("myNum", ""));

		MainPage page = Host.openMainPage();
		assertEquals("京A·12345", Host.text(page, R.id.myChePai));
	}

	@Test
	public void backspaceErasesTheNumberFirstThenTheProvince() throws Exception {
		// The "?" fallback tells an empty stored string from a missing key. With "A" stored, one
		// back click empties the number but keeps the province, and only a second click clears the
		// province.
		prefs().edit().putString("shengfenname", "京").putString("myNum", "A").commit();
		ChePaiMain plate = Host.open(ChePaiMain.class);
		plate.findViewById(R.id.setChePaiBack).performClick();
		assertEquals("", prefs().getString("myNum", "?"));
		assertEquals("京", prefs().getString("shengfenname", "?"));
		plate.findViewById(R.id.setChePaiBack).performClick();
		assertEquals("", prefs().getString("shengfenname", "?"));
	}
}
