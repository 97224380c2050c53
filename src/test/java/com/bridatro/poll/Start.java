/*
 * Runs the whole app start on the host and prints the result instead of asserting. It mounts
 * storage, starts the local data server, and points the update check and camera download at it. It
 * launches MainActivity, waits out the splash, and starts every service the splash asked for. It
 * then follows the chain of started activities to the last one and prints that screen's visible
 * texts and any open alert dialogs.
 */
package com.bridatro.poll;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldeto.database.UpdateDownloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import server.DataServer;

/**
 * The host's part of starting the app: the launcher on an 800x480 screen with storage mounted,
 * the splash's timers, then the Services and Activity it asks for, with the data server's
 * stand-in on this machine. Prints what the screen shows.
 * Run with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The data server's stand-in, serving the sample camera data in stubs/data.
		DataServer server = DataServer.start(new File("stubs/data"), 0);
		// Set before the launcher is built, so that the app's requests go to the local server.
		UpdateDownloader.versionUrl = server.url("Android_version.txt");
		MainPage.cameraDataUrl = server.url("camera.bin");
		Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		Thread.sleep(3500);
		shadowOf(Looper.getMainLooper()).idle();
		Intent next;
		// Drains the application's queue of started services. Each one is created and started once
		// with startId 1, and any services it starts in turn are picked up by the same loop.
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Class<? extends Service> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Service.class);
			Robolectric.buildService(cls, next).create().startCommand(0, 1);
			System.out.println("service started: " + cls.getSimpleName() + " " + next.getExtras());
		}
		// Each new activity becomes the screen whose started activities are read next; an intent
		// without a component ends the chain.
		while ((next = shadowOf(screen).getNextStartedActivity()) != null && next.getComponent() != null) {
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			screen = Robolectric.buildActivity(cls, next).setup().get();
		}
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("screen: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog instanceof AlertDialog) {
				System.out.println("dialog: " + shadowOf((AlertDialog) dialog).getTitle() + " | "
						+ shadowOf((AlertDialog) dialog).getMessage());
			}
		}
	}

	/**
	 * Hidden views and everything under them are skipped. A TextView prints only when its text is
	 * not empty.
	 */
	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
