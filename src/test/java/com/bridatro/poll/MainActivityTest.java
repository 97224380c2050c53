/*
 * Drives the launcher activity through its splash timers under Robolectric and checks what it
 * hands off. It must start SoundService with a "dsa" extra and then start MainPage, after which
 * the splash is finishing.
 */
package com.bridatro.poll;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void splashWelcomesThenOpensMainPage() throws Exception {
		Host.newProcess();
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		// This real sleep runs past the splash timers before the main looper is drained, so their
		// posted work is due when idle runs.
		Thread.sleep(3500);
		shadowOf(Looper.getMainLooper()).idle();

		Intent sound = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(SoundService.class.getName(), sound.getComponent().getClassName());
		assertEquals("211", sound.getStringExtra("dsa"));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainPage.class.getName(), next.getComponent().getClassName());
		assertEquals(true, splash.isFinishing());
	}
}
