/*
 * newProcess is meant to run before anything else in each test. The other methods are small
 * helpers: they open activities, advance the main looper, read started services, images, labels
 * and dialogs, trap System.exit and wait on app threads.
 */
package com.bridatro.poll;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldeto.database.UpdateDownloader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.Permission;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * The host's part for tests: every test class shares one Robolectric sandbox, so the app's static
 * fields outlive a test. newProcess() puts them back to their first values, as a new process
 * would, and mounts external storage.
 */
public final class Host {

	/**
	 * newProcess resets the non-final statics of every class listed here; an unlisted class keeps
	 * its statics across tests.
	 */
	private static final String[] APP_CLASSES = { "com.bridatro.poll.MainPage",
			"com.bridatro.poll.MainActivity", "com.bridatro.poll.LeiDaService",
			"com.bridatro.poll.LeiDaReciver", "com.bridatro.poll.SoundService",
			"com.bridatro.poll.WarningFloatView", "com.daldeto.mp3.LocalPlayService",
			"com.daldeto.mp3.Mp3Main", "com.daldeto.database.DownloadManager",
			"com.daldeto.database.UpdateDownloader", "com.daldeto.carrecord.CarRecordMain",
			"com.daldeto.carrecord.RecordXiangXi", "com.daldeto.system.BluetoothMain",
			"com.daldeto.system.ChePaiMain", "com.daldeto.system.ChePaiNum",
			"com.daldeto.system.ChePaiShengFen" };

	/**
	 * Filled the first time newProcess meets each field and never updated, so every later call
	 * restores the same snapshot; an object value is the same instance each time.
	 */
	private static final Map<Field, Object> FIRST_VALUES = new HashMap<Field, Object>();

	/** No server answers here, so the data server's checks fail at once. */
	static final String UNREACHABLE = "http://127.0.0.1:1/Android_version.txt";

	public static void newProcess() throws Exception {
		for (String name : APP_CLASSES) {
			// Class.forName initialises the class, so its static initialiser has run before the
			// first value is read.
			for (Field field : Class.forName(name).getDeclaredFields()) {
				int mod = field.getModifiers();
				// Final statics are skipped, so they are neither restored nor cleared.
				if (!Modifier.isStatic(mod) || Modifier.isFinal(mod)) {
					continue;
				}
				field.setAccessible(true);
				if (!FIRST_VALUES.containsKey(field)) {
					FIRST_VALUES.put(field, field.get(null));
				}
				Object value = FIRST_VALUES.get(field);
				field.set(null, value);
				// Collections are emptied and MediaPlayers reset, because the restored reference
				// points to the same object that earlier tests changed.
				if (value instanceof Collection) {
					((Collection<?>) value).clear();
				} else if (value instanceof MediaPlayer) {
					((MediaPlayer) value).reset();
				}
			}
		}
		// MainPage's static block starts the drive timer once per process
		MainPage.uiHandler.removeCallbacks(MainPage.driveTimeTask);
		MainPage.uiHandler.post(MainPage.driveTimeTask);
		// The version check fails at once unless a test points it at a server.
		UpdateDownloader.versionUrl = UNREACHABLE;
		ShadowGpsLocationManager.clear();
		// Mounted storage lets the app find and write its dsa/ files.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	public static File dsa(String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), "dsa");
		// The folder is created here so that install and the app have somewhere to put files.
		dir.mkdirs();
		return new File(dir, name);
	}

	/** Copies a file of the project (path from the project folder) to dsa/ on storage. */
	public static File install(String path, String name) throws Exception {
		File to = dsa(name);
		Files.copy(new File(path).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return to;
	}

	public static <T extends Activity> T open(Class<T> cls) {
		// setup() takes the activity through create, start, resume and visible, so the page is
		// fully shown when it is returned.
		return Robolectric.buildActivity(cls).setup().get();
	}

	public static MainPage openMainPage() {
		return open(MainPage.class);
	}

	public static void idle(long millis) {
		// Advances the looper's clock by the given time and runs every task due by then; idle(0)
		// runs only what is due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The next service the app asked to start, or null. */
	public static Intent nextService() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
	}

	/**
	 * The prompts SoundService was asked to play since the last call, in order. The app reuses
	 * one Intent for them and the host keeps the Intent itself, so call this after each prompt.
	 */
	public static String prompts() {
		StringBuilder played = new StringBuilder();
		Intent intent;
		// Drains every started service, so any non-SoundService intent read here is lost to later
		// nextService calls.
		while ((intent = nextService()) != null) {
			if (intent.getComponent().getClassName().equals(SoundService.class.getName())) {
				played.append(played.length() > 0 ? "," : "").append(intent.getStringExtra("dsa"));
			}
		}
		return played.toString();
	}

	public static int image(ImageView view) {
		// The resource id the drawable was created from, which is how the tests compare images.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The showing dialog whose title or message contains the text. It reads a copy of the shown
	 * list, as an app thread may show a dialog meanwhile.
	 */
	public static AlertDialog dialog(String text) {
		for (Dialog dialog : new ArrayList<Dialog>(ShadowDialog.getShownDialogs())) {
			if (dialog instanceof AlertDialog && dialog.isShowing()) {
				ShadowAlertDialog shadow = shadowOf((AlertDialog) dialog);
				// String.valueOf turns a missing title or message into the text "null".
				if (String.valueOf(shadow.getTitle()).contains(text)
						|| String.valueOf(shadow.getMessage()).contains(text)) {
					return (AlertDialog) dialog;
				}
			}
		}
		return null;
	}

	public static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Runs whatever the click posted to the main looper before returning.
		idle(0);
	}

	/**
	 * Runs the action with System.exit trapped, since the app ends its process for real. True when
	 * it tried to exit.
	 */
	public static boolean endsProcess(Runnable action) {
		final boolean[] exited = { false };
		SecurityManager old = System.getSecurityManager();
		// Every other permission check is allowed, so only System.exit is stopped while the action
		// runs.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				exited[0] = true;
				// Throwing stops the exit; the exception unwinds to the catch below.
				throw new SecurityException("exit " + status);
			}
		});
		try {
			action.run();
		} catch (SecurityException e) {
			// the exit itself
		} finally {
			// The previous manager is restored even if the action throws something else.
			System.setSecurityManager(old);
		}
		return exited[0];
	}

	/** Idles the main looper until the condition holds, for at most ten seconds. */
	public static void await(java.util.function.BooleanSupplier condition) throws Exception {
		await(condition, true);
	}

	/**
	 * Waits for what an app thread with its own Looper does, such as a dialog it shows, without
	 * running the main looper meanwhile: the host's windows are not safe for two threads at once.
	 */
	public static void awaitThread(java.util.function.BooleanSupplier condition) throws Exception {
		await(condition, false);
	}

	private static void await(java.util.function.BooleanSupplier condition, boolean idle)
			throws Exception {
		// 200 rounds of 50 ms give the ten-second limit; the main looper is idled after each sleep
		// only when idle is true.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			if (idle) {
				idle(0);
			}
		}
		// The condition is read once more, so a success in the last round still passes.
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}
}
