/*
 * Runs the camera data download against a local DataServer that serves copies of the stub files
 * from a temporary folder. UpdateDownloader's version URL and MainPage's data URL both point at
 * it. Tests cover the first-run download, resuming or restarting from a DownloadDao record and a
 * part file, unreachable servers, and the later version check. Results are read back from dsa/ on
 * external storage and from the DAO.
 */
package com.bridatro.poll;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.daldeto.database.DownloadDao;
import com.daldeto.database.DownloadInfo;
import com.daldeto.database.UpdateDownloader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;

import server.DataServer;

/** Camera data download from the data server's stand-in, serving a copy of stubs/data. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	private File served;
	private DataServer server;
	private byte[] data;

	@Before
	public void setUp() throws Exception {
		Host.newProcess();
		// Each test gets a fresh folder, so a version file one test rewrites does not carry into
		// the next.
		served = Files.createTempDirectory("server").toFile();
		for (String name : new String[] { "camera.bin", "Android_version.txt" }) {
			Files.copy(new File("stubs/data", name).toPath(), new File(served, name).toPath());
		}
		data = Files.readAllBytes(new File(served, "camera.bin").toPath());
		server = DataServer.start(served, 0);
		UpdateDownloader.versionUrl = server.url("Android_version.txt");
		MainPage.cameraDataUrl = server.url("camera.bin");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private MainPage downloadOnFirstRun() throws Exception {
		MainPage page = Host.openMainPage();
		Host.click(Host.dialog("未找到DSA数据"), DialogInterface.BUTTON_POSITIVE);
		// Waits up to ten seconds, running the main looper, for the dialog that ends a successful
		// download.
		Host.await(() -> Host.dialog("下载完成，重启DSA软件生效！") != null);
		return page;
	}

	/** A download cut off after 100 bytes: its record and its part file. */
	private void interruptedDownload(String version) throws Exception {
		DownloadDao dao = new DownloadDao(RuntimeEnvironment.getApplication());
		// The record's URL and version must match this run for the download to resume; the restart
		// test changes only the version argument.
		dao.insert(new DownloadInfo(0, data.length - 1, 100, MainPage.cameraDataUrl, version));
		dao.close();
		RandomAccessFile part = new RandomAccessFile(Host.dsa("camera.tmp"), "rw");
		byte[] cut = new byte[100];
		Arrays.fill(cut, (byte) 'X');
		part.write(cut);
		// The part file already has the full length, so its size alone cannot show how much was
		// fetched; the first 100 bytes are marked with X.
		part.setLength(data.length);
		part.close();
	}

	@Test
	public void firstRunDownloadsTheDataAndAsksForARestart() throws Exception {
		MainPage page = downloadOnFirstRun();
		assertArrayEquals(data, Files.readAllBytes(Host.dsa("camera.bin").toPath()));
		// A finished download leaves neither the part file nor a record, so the next run starts
		// clean.
		assertEquals(false, Host.dsa("camera.tmp").exists());
		assertTrue(new DownloadDao(page).isAbsent(MainPage.cameraDataUrl));
		assertTrue(Host.endsProcess(() -> Host.click(Host.dialog("下载完成"),
				DialogInterface.BUTTON_POSITIVE)));
	}

	@Test
	public void anInterruptedDownloadResumesFromItsOffset() throws Exception {
		interruptedDownload("20261201");
		downloadOnFirstRun();
		byte[] got = Files.readAllBytes(Host.dsa("camera.bin").toPath());
		assertEquals(data.length, got.length);
		// the first 100 bytes were not asked for again
		assertEquals('X', got[99]);
		// Every byte from offset 100 on matches the server's file, so the resumed fetch wrote its
		// range at the same offset.
		assertArrayEquals(Arrays.copyOfRange(data, 100, data.length),
				Arrays.copyOfRange(got, 100, got.length));
	}

	@Test
	public void aChangedServerVersionStartsOver() throws Exception {
		interruptedDownload("20260101");
		downloadOnFirstRun();
		// With an older version on the record, the X bytes are gone: the whole file was fetched
		// again.
		assertArrayEquals(data, Files.readAllBytes(Host.dsa("camera.bin").toPath()));
	}

	@Test
	public void anUnreachableServerShowsTheNetworkDialog() throws Exception {
		UpdateDownloader.versionUrl = Host.UNREACHABLE;
		Host.openMainPage();
		Host.click(Host.dialog("未找到DSA数据"), DialogInterface.BUTTON_POSITIVE);
		assertEquals(true, Host.dialog("网络配置") != null);
		assertEquals(false, Host.dsa("camera.bin").exists());
	}

	@Test
	public void aVersionReplyWithoutItsMarkersIsNoVersion() throws Exception {
		UpdateDownloader.versionUrl = server.url("missing.txt");
		MainPage page = downloadOnFirstRun();
		assertArrayEquals(data, Files.readAllBytes(Host.dsa("camera.bin").toPath()));
		// The version reply lacked its markers, yet the download still went ahead; checking again
		// now offers no new data either.
		new UpdateDownloader(page, "camera.tmp", MainPage.cameraDataUrl, page.downloadHandler).checkVersion("20261201");
		assertNull(Host.dialog("最新DSA数据"));
	}

	@Test
	public void dataThatCannotBeReachedIsNotRecorded() throws Exception {
		MainPage.cameraDataUrl = Host.UNREACHABLE.replace("Android_version.txt", "camera.bin");
		MainPage page = Host.openMainPage();
		Host.click(Host.dialog("未找到DSA数据"), DialogInterface.BUTTON_POSITIVE);
		Host.await(() -> "数据未下载成功，请重新下载...".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(new DownloadDao(page).isAbsent(MainPage.cameraDataUrl));
	}

	/**
	 * The version check MainPage starts when camera.bin is loaded. The test starts it once the
	 * page is drawn, so that its thread shows its dialog alone: the host's windows are not safe
	 * for two threads at once.
	 */
	private void checkVersion() throws Exception {
		Host.install("stubs/data/camera.bin", "camera.bin");
		UpdateDownloader.versionUrl = Host.UNREACHABLE;
		MainPage page = Host.openMainPage();
		// The page opened while the version URL pointed nowhere, so its own check has already
		// failed and only this thread's check reaches the server.
		UpdateDownloader.versionUrl = server.url("Android_version.txt");
		new CameraDownloadThread(page, MainPage.cameraSearch.cameraGetVersion()).start();
	}

	@Test
	public void aNewerServerVersionIsOfferedAndAnEqualOneIsNot() throws Exception {
		checkVersion();
		// A fixed wait rather than await: the test expects no dialog, so there is no condition to
		// wait for.
		Thread.sleep(1000);
		assertNull(Host.dialog("最新DSA数据"));

		// A new process before the second page, so statics from the first run do not carry over;
		// the served version is then raised above the installed data's.
		Host.newProcess();
		Files.write(new File(served, "Android_version.txt").toPath(),
				"version=20261215 describe=2026-12-15".getBytes("UTF-8"));
		checkVersion();
		Host.awaitThread(() -> Host.dialog("检测到2026-12-15最新DSA数据，是否下载最新DSA数据？") != null);
	}
}
