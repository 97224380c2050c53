/*
 * Drives LeiDaService and the dashboard with packets written to Robolectric's Bluetooth socket for
 * the radar's address. setUp creates that socket by the same address and LeiDaService.sppUuid.
 * openWithRadar opens MainPage and starts the service from MainPage.leiDaIntent, and receive feeds
 * one packet and runs the poll cycle that reads it. Each test then checks the dashboard's text and
 * icon and the prompt codes collected by Host.prompts.
 */
package com.bridatro.poll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.daldeto.mp3.LocalPlayService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The radar detector at work: Robolectric's Bluetooth socket stands for the radar, fed with
 * packets in the SearchCamera stand-in's format (0xAA 0x54, band, strength, mute).
 */
@RunWith(RobolectricTestRunner.class)
public class RadarTest {

	static final String ADDRESS = "00:11:22:33:AA:BB";
	/**
	 * Band 1, strength 3 and mute 0, in the packet layout described above.
	 */
	private static final byte[] K_BAND = { (byte) 0xAA, 0x54, 1, 3, 0 };

	private MainPage page;
	private BluetoothSocket radar;

	@Before
	public void setUp() throws Exception {
		Host.newProcess();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		// The tests feed this socket's input and watch its output as the radar's link.
		radar = adapter.getRemoteDevice(ADDRESS).createRfcommSocketToServiceRecord(LeiDaService.sppUuid);
	}

	private void saveAddress() {
		RuntimeEnvironment.getApplication().getSharedPreferences("dsa", 0).edit()
				.putString("bluetoothAddress", ADDRESS).commit();
	}

	/**
	 * Opens the dashboard and starts the radar service it asks for. No looper runs here: a poll
	 * cycle reads the radar and would wait for the packet a test has not sent yet.
	 */
	private void openWithRadar() throws Exception {
		page = Host.openMainPage();
		// Even without a saved address the dashboard must be in Bluetooth mode 1 and must have
		// built the radar intent.
		assertEquals(1, MainPage.bluetoothMode);
		Intent intent = MainPage.leiDaIntent;
		Robolectric.buildService(LeiDaService.class, intent).create().get().onStartCommand(intent, 0, 1);
	}

	/**
	 * Counts received packets. The first one waits for the connection; later ones only advance the
	 * clock.
	 */
	private int cycles = 0;

	/** The radar sends one packet; one poll cycle reads it and its broadcast is delivered. */
	private void receive(byte[] packet) throws Exception {
		shadowOf(radar).getInputStreamFeeder().write(packet);
		if (cycles++ == 0) {
			// the first cycle starts once the connect thread has connected
			Host.await(() -> {
				try {
					// Bytes in the sink mean the service has written its poll request, so the link
					// is up and the cycle is reading.
					return shadowOf(radar).getOutputStreamSink().available() > 0;
				} catch (java.io.IOException e) {
					throw new AssertionError(e);
				}
			});
		} else {
			// Later packets are read once 200 ms of looper time passes.
			Host.idle(200);
		}
		// Delivers to the dashboard the broadcast that the cycle sent.
		Host.idle(0);
	}

	@Test
	public void aKBandAlertShowsOnTheDashboardAndIsSpoken() throws Exception {
		saveAddress();
		openWithRadar();
		Host.prompts();
		receive(K_BAND);
		assertEquals("K 频", Host.text(page, R.id.yuJingJuLi));
		assertEquals(R.drawable.leida3, Host.image((ImageView) page.findViewById(R.id.yuJingTuBiao)));
		assertEquals(View.GONE, page.findViewById(R.id.carTuBiao).getVisibility());
		assertEquals("1001", Host.prompts());
	}

	@Test
	public void aRepeatedBandIsSpokenAsARepeat() throws Exception {
		saveAddress();
		openWithRadar();
		Host.prompts();
		receive(K_BAND);
		assertEquals("1001", Host.prompts());
		receive(K_BAND);
		// The same band twice in a row gives a different prompt. A band-0 packet in between shows
		// the normal state, and after it the band counts as new again.
		assertEquals("1005", Host.prompts());
		receive(new byte[] { (byte) 0xAA, 0x54, 0, 0, 0 });
		assertEquals("雷达正常", Host.text(page, R.id.yuJingJuLi));
		receive(K_BAND);
		assertEquals("1001", Host.prompts());
	}

	@Test
	public void muteModeHoldsAlertsBackBelowItsSpeed() throws Exception {
		saveAddress();
		RuntimeEnvironment.getApplication().getSharedPreferences("dsa", 0).edit()
				.putInt("jinYinNumCursor", 1).commit();
		openWithRadar();
		Host.prompts();
		// With mute mode 1 stored, an alert at speed 25 stays silent and one at 30 is spoken, so
		// the limit lies above 25 and at or below 30.
		MainPage.speed = 25;
		receive(K_BAND);
		assertEquals("", Host.prompts());
		MainPage.speed = 30;
		receive(K_BAND);
		assertEquals("1001", Host.prompts());
	}

	@Test
	public void radarModeOffShowsNoBand() throws Exception {
		saveAddress();
		RuntimeEnvironment.getApplication().getSharedPreferences("dsa", 0).edit()
				.putInt("liuDongMoShiCursor", 0).commit();
		openWithRadar();
		Host.prompts();
		receive(K_BAND);
		assertEquals("雷达正常", Host.text(page, R.id.yuJingJuLi));
		assertEquals("", Host.prompts());
	}

	@Test
	public void aLostConnectionIsReportedAndResumesPausedMusic() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		saveAddress();
		openWithRadar();
		LocalPlayService.player.setDataSource("/sdcard/song.mp3");
		LocalPlayService.player.prepare();
		LocalPlayService.player.start();
		receive(K_BAND);
		// An alert pauses the music.
		assertFalse(LocalPlayService.player.isPlaying());

		// the link drops: the next poll's write to the radar fails
		shadowOf(radar).getOutputStreamSink().close();
		receive(K_BAND);
		// After the failed write the dashboard reports the lost link and the paused music plays
		// again.
		assertEquals("雷达连接失败", Host.text(page, R.id.yuJingJuLi));
		assertTrue(LocalPlayService.player.isPlaying());
	}

	@Test
	public void withoutAnAddressTheRadarFailsToConnect() throws Exception {
		// With no saved address the connect fails and the car icon is shown.
		openWithRadar();
		Host.idle(0);
		assertEquals("雷达连接失败", Host.text(page, R.id.yuJingJuLi));
		assertEquals(View.VISIBLE, page.findViewById(R.id.carTuBiao).getVisibility());
	}
}
