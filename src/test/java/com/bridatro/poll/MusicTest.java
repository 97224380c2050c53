/*
 * Exercises the music feature under Robolectric. setUp starts a fresh process, makes every data
 * source report a 180-second length, and puts two songs and a text file in the card's Music
 * folder. The browser tests tap rows of Mp3Main's list by their "mp3name" entry. The player tests
 * build LocalPlayService directly with a row list and drive it with "sign" commands, reading the
 * static LocalPlayService.player to see what it plays. The dashboard tests open MainPage through
 * Host and check its song line, its swipe gestures, its sound toggles and how it reacts to call
 * broadcasts.
 */
package com.bridatro.poll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.daldeto.mp3.LocalPlayService;
import com.daldeto.mp3.Mp3Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/** Music: the folder browser, the player service, the dashboard's controls and call muting. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {

	private File music;

	@Before
	public void setUp() throws Exception {
		Host.newProcess();
		// A 180000 ms duration is why the dashboard later shows 03:00 as the total, and why the
		// shuffle test idles 180000 ms for each song.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(180000, 0));
		music = new File(Environment.getExternalStorageDirectory(), "Music");
		music.mkdirs();
		for (String name : new String[] { "a.mp3", "b.mp3", "notes.txt" }) {
			new File(music, name).createNewFile();
		}
	}

	/**
	 * Returns the adapter position whose map has this "mp3name", or -1 when no row has it, so -1
	 * asserts absence. It reads the adapter, so a list without one throws.
	 */
	private static int row(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("mp3name"))) {
				return i;
			}
		}
		return -1;
	}

	private static void tap(ListView list, String name) {
		int i = row(list, name);
		// Passes the same value as position and id and no row view, so the list's listener has
		// only the position to go on.
		list.performItemClick(null, i, i);
	}

	@Test
	public void choosingASongStartsThePlayer() throws Exception {
		Mp3Main screen = Host.open(Mp3Main.class);
		ListView list = (ListView) screen.findViewById(R.id.showAllMp3);
		// At the card's root there is no "上一级" row. Inside Music it is row 0, the text file is
		// left out, and both songs follow it.
		assertEquals(-1, row(list, "上一级"));
		tap(list, "Music");
		assertEquals(0, row(list, "上一级"));
		assertEquals(-1, row(list, "notes.txt"));
		assertTrue(row(list, "a.mp3") > 0 && row(list, "b.mp3") > 0);
		tap(list, "上一级");
		assertEquals(-1, row(list, "上一级"));
		tap(list, "Music");
		// Entering a folder stores its path under "curMp3Path" in the "dsa" preferences.
		assertEquals(music.getPath(), screen.getSharedPreferences("dsa", 0).getString("curMp3Path", ""));

		int chosen = row(list, "b.mp3");
		tap(list, "b.mp3");
		Intent play = Host.nextService();
		assertEquals(LocalPlayService.class.getName(), play.getComponent().getClassName());
		// Choosing a song sends command 7 with the tapped row's index as cursor and the whole
		// list. The list of three is the "上一级" row plus the two songs.
		assertEquals(7, play.getIntExtra("sign", 0));
		assertEquals(chosen, play.getIntExtra("cursor", -1));
		assertEquals(3, ((ArrayList<?>) play.getSerializableExtra("allSong")).size());
		assertEquals(MainPage.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(Mp3Main.songChosen);
	}

	@Test
	public void goingUpToAnEmptyCardLeavesNoOldRowToTap() throws Exception {
		Mp3Main screen = Host.open(Mp3Main.class);
		ListView list = (ListView) screen.findViewById(R.id.showAllMp3);
		tap(list, "Music");
		// the card's files are taken away while the folder is shown
		Files.walk(Environment.getExternalStorageDirectory().toPath()).sorted(Comparator.reverseOrder())
				.forEach(path -> path.toFile().delete());
		tap(list, "上一级");
		// Either outcome passes, no adapter or an empty one, as long as no old Music row is left
		// to tap.
		assertTrue(list.getAdapter() == null || list.getAdapter().getCount() == 0);
	}

	private static Map<String, Object> song(String path) {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("mp3path", path);
		row.put("mp3name", new File(path).getName());
		return row;
	}

	/**
	 * The sign is put into the same intent the service was built with, so startCommand delivers
	 * the new sign. The sign also serves as the startId.
	 */
	private static void command(ServiceController<LocalPlayService> player, Intent intent, int sign) {
		intent.putExtra("sign", sign);
		player.startCommand(0, sign);
	}

	private static String playing() {
		// The static player's data source as text, so it can be compared with
		// DataSource.toDataSource of a path.
		return shadowOf(LocalPlayService.player).getDataSource().toString();
	}

	/** The browser's rows for the Music folder: "上一级", a song, a sub-folder, a song. */
	private ArrayList<Map<String, Object>> rows() {
		ArrayList<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		// The "shangyiji" row and the Sub folder are the non-song rows that the player has to step
		// over.
		rows.add(song("shangyiji"));
		rows.add(song(music + "/a.mp3"));
		rows.add(song(music + "/Sub"));
		rows.add(song(music + "/b.mp3"));
		return rows;
	}

	@Test
	public void thePlayerSkipsFoldersAndWrapsAndTheDashboardFollows() throws Exception {
		MainPage page = Host.openMainPage();
		// Cursor 1 points at a.mp3 in rows(), so command 7 plays it.
		Intent intent = new Intent(page, LocalPlayService.class).putExtra("cursor", 1)
				.putExtra("allSong", rows()).putExtra("sign", 7);
		ServiceController<LocalPlayService> player = Robolectric.buildService(LocalPlayService.class, intent).create();
		player.startCommand(0, 7);
		assertEquals(DataSource.toDataSource(music + "/a.mp3").toString(), playing());
		// Command 4 moves forward: from a.mp3 it passes over Sub to b.mp3, then from b.mp3 it
		// wraps past the end and the first row back to a.mp3.
		command(player, intent, 4);
		assertEquals(DataSource.toDataSource(music + "/b.mp3").toString(), playing());
		command(player, intent, 4);
		assertEquals(DataSource.toDataSource(music + "/a.mp3").toString(), playing());
		// Command 3 moves back: from a.mp3 it wraps past row 0 to b.mp3 at the end.
		command(player, intent, 3);
		assertEquals(DataSource.toDataSource(music + "/b.mp3").toString(), playing());

		// Two seconds of looper time let the dashboard show the song name without its extension
		// and 00:02 of the 03:00 length.
		Host.idle(2000);
		assertEquals("b", Host.text(page, R.id.curMp3Name));
		assertEquals("00:02 | 03:00", Host.text(page, R.id.curMp3Time));
		assertEquals(View.VISIBLE, page.findViewById(R.id.mp3Stop).getVisibility());
		page.findViewById(R.id.mp3Stop).performClick();
		// The stop button sends the player command 2 and swaps in the start button.
		assertEquals(2, Host.nextService().getIntExtra("sign", 0));
		assertEquals(View.VISIBLE, page.findViewById(R.id.mp3Start).getVisibility());
	}

	@Test
	public void shuffleOnlyEverPicksSongRows() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalPlayService.class)
				.putExtra("playtype", 1).putExtra("cursor", 1).putExtra("allSong", rows());
		ServiceController<LocalPlayService> player = Robolectric.buildService(LocalPlayService.class, intent).create();
		command(player, intent, 5);
		command(player, intent, 7);
		String a = DataSource.toDataSource(music + "/a.mp3").toString();
		String b = DataSource.toDataSource(music + "/b.mp3").toString();
		// Each 180000 ms idle runs a whole song, so the player picks the next one each time. All
		// 30 picks must be a.mp3 or b.mp3 and never a folder row.
		for (int i = 0; i < 30; i++) {
			Host.idle(180000);
			assertTrue(playing().equals(a) || playing().equals(b));
		}
	}

	/**
	 * A swipe is a down and an up at the same height; only the horizontal distance changes.
	 */
	private static void swipe(MainPage page, int fromX, int toX) {
		page.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		page.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 200, 0));
	}

	@Test
	public void aLongSwipeRightRaisesTheVolumeAndAShortOneDoesNothing() throws Exception {
		MainPage page = Host.openMainPage();
		AudioManager audio = (AudioManager) page.getSystemService(Context.AUDIO_SERVICE);
		// Drains earlier prompts so that the asserts below see only what the swipes produce.
		Host.prompts();
		// the host's music volume starts at 0, where Robolectric raises nothing
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		int volume = 7;
		// A 179 px swipe changes nothing and a 180 px swipe raises the volume one step, so the
		// threshold lies between them.
		swipe(page, 100, 279);
		assertEquals("", Host.prompts());
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		swipe(page, 100, 280);
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("yinliangzengda", Host.prompts());
		assertTrue(MainPage.swipePopup.isShowing());
		// A real second passes, then an idle. By then the popup must be closed and its view
		// detached from the window.
		Thread.sleep(1000);
		Host.idle(0);
		assertFalse(MainPage.swipePopup.isShowing());
		assertFalse(MainPage.swipePopup.getContentView().isAttachedToWindow());
	}

	@Test
	public void soundOffSilencesBothPlayers() throws Exception {
		MainPage page = Host.openMainPage();
		page.findViewById(R.id.mainSound).performClick();
		// One click on mainSound sets both the music player and SoundService's player to volume 0
		// and shows mainSoundClose. mainSoundClose restores SoundService's volume to 1.
		assertEquals(0f, shadowOf(LocalPlayService.player).getLeftVolume(), 0f);
		assertEquals(0f, shadowOf(SoundService.player).getLeftVolume(), 0f);
		assertEquals(View.VISIBLE, page.findViewById(R.id.mainSoundClose).getVisibility());
		page.findViewById(R.id.mainSoundClose).performClick();
		assertEquals(1f, shadowOf(SoundService.player).getRightVolume(), 0f);
		assertEquals(View.VISIBLE, page.findViewById(R.id.mainSound).getVisibility());
	}

	@Test
	public void callsMuteTheMusicAndIdleUnmutesIt() throws Exception {
		Host.openMainPage();
		Context app = RuntimeEnvironment.getApplication();
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// An outgoing call alone mutes the music stream.
		app.sendBroadcast(new Intent("android.intent.action.NEW_OUTGOING_CALL"));
		Host.idle(0);
		assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));

		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// On PHONE_STATE the call state comes from TelephonyManager: idle unmutes and ringing
		// mutes again.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
		Host.idle(0);
		assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));

		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
		Host.idle(0);
		assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
	}
}
