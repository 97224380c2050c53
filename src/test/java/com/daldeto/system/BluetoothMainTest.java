/*
 * Tests BluetoothMain, which lists paired devices and, after a long press and a confirmation,
 * connects to the chosen one on a ConnectThread. On success the address is saved under
 * "bluetoothAddress" in the "dsa" preferences. chooseRadar sets up one bonded device whose socket
 * blocks its connect. Each test then releases or fails that connect, waits with Host.awaitThread
 * for the thread's dialogs, and closes them. Without bonded devices the screen shows a toast
 * instead.
 */
package com.daldeto.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.widget.ListView;

import com.bridatro.poll.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Collections;

/** Choosing the radar among the paired Bluetooth devices. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothMainTest {

	private static final String ADDRESS = "00:11:22:33:AA:BB";
	private BluetoothAdapter adapter;

	@Before
	public void setUp() throws Exception {
		Host.newProcess();
		adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
	}

	private BluetoothSocket radar() throws IOException {
		// Uses BluetoothMain.serialPortUuid, so this is the socket that the screen's connect
		// thread gets for the same device.
		return adapter.getRemoteDevice(ADDRESS).createRfcommSocketToServiceRecord(
				BluetoothMain.serialPortUuid);
	}

	/**
	 * Long press and "是". The radar answers only once the main thread is done with the screen:
	 * the connect thread then shows its dialog alone, as the host's windows are not safe for two
	 * threads at once.
	 */
	private BluetoothMain chooseRadar() throws IOException {
		shadowOf(radar()).blockConnect();
		BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
		shadowOf(device).setName("Radar");
		shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));
		BluetoothMain screen = Host.open(BluetoothMain.class);
		ListView list = (ListView) screen.findViewById(com.bridatro.poll.R.id.showAllMp3);
		assertEquals(1, list.getAdapter().getCount());
		// The long-press listener is called directly for position 0, with no row view.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		Host.click(Host.dialog("确定要连接到的雷达是：Radar  ?"), DialogInterface.BUTTON_POSITIVE);
		return screen;
	}

	/** Whether no connect thread is left running. */
	private static boolean connectThreadsEnded() {
		// Scans every live thread in the JVM; any ConnectThread still alive means a connection
		// attempt has not finished.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof ConnectThread) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void aConnectedRadarIsSaved() throws Exception {
		BluetoothMain screen = chooseRadar();
		shadowOf(radar()).unblockConnect();
		Host.awaitThread(() -> Host.dialog("与 Radar 连接成功,请重新启动DSA软件生效！") != null);
		Host.click(Host.dialog("连接成功"), DialogInterface.BUTTON_POSITIVE);
		// The address is awaited rather than read at once, because it may be saved after the
		// dialog is closed.
		Host.awaitThread(() -> ADDRESS.equals(
				screen.getSharedPreferences("dsa", 0).getString("bluetoothAddress", null)));
		Host.awaitThread(BluetoothMainTest::connectThreadsEnded);
	}

	@Test
	public void aFailedConnectionSavesNothing() throws Exception {
		// The connect is set to fail, so the thread's attempt must end without saving anything.
		shadowOf(radar()).setConnectException(new IOException("no radar"));
		BluetoothMain screen = chooseRadar();
		radar().close();
		Host.awaitThread(() -> Host.dialog("与 Radar 连接失败...") != null);
		Host.click(Host.dialog("连接失败"), DialogInterface.BUTTON_POSITIVE);
		Host.awaitThread(BluetoothMainTest::connectThreadsEnded);
		// Read only after the connect thread has ended, so a late save would be caught here.
		assertEquals(null, screen.getSharedPreferences("dsa", 0).getString("bluetoothAddress", null));
	}

	@Test
	public void withoutPairedDevicesItSaysSo() throws Exception {
		Host.open(BluetoothMain.class);
		assertNotNull(ShadowToast.getLatestToast());
		assertEquals("未找到已经匹配的蓝牙！", ShadowToast.getTextOfLatestToast());
	}
}
