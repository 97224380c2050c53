/*
 * A LocationManager shadow that keeps GpsStatus listeners in a static list and answers
 * getGpsStatus from a static GnssStatus. Tests call setSatellites, then fire to deliver an event
 * to every listener. clear resets both between tests, since these statics outlive Robolectric's
 * own reset.
 */
package com.bridatro.poll;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's GPS chip: Robolectric's LocationManager refuses GpsStatus listeners on SDK 35, so
 * this keeps them, answers getGpsStatus from the satellites a test sets and fires their events.
 */
@Implements(LocationManager.class)
public class ShadowGpsLocationManager extends ShadowLocationManager {

	private static final List<GpsStatus.Listener> listeners = new ArrayList<GpsStatus.Listener>();
	/**
	 * Starts empty, so getGpsStatus reports no satellites until setSatellites runs.
	 */
	private static GnssStatus satellites = new GnssStatus.Builder().build();

	@Implementation
	protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
		listeners.add(listener);
		return true;
	}

	@Implementation
	protected GpsStatus getGpsStatus(GpsStatus status) {
		// The passed status is ignored; every call builds a new one from the current satellites.
		return GpsStatus.create(satellites, 0);
	}

	/** Sets the satellites in view, the first usedInFix of them used in the fix. */
	public static void setSatellites(int inView, int usedInFix) {
		GnssStatus.Builder builder = new GnssStatus.Builder();
		for (int i = 0; i < inView; i++) {
			// Satellites get ids 1 to inView, and only the first usedInFix of them are flagged as
			// used in the fix.
			builder.addSatellite(GnssStatus.CONSTELLATION_GPS, i + 1, 30f, 45f, 90f, true, true,
					i < usedInFix, false, 0f, false, 0f);
		}
		satellites = builder.build();
	}

	public static void fire(int event) {
		// Iterates over a copy, so a listener that adds listeners during the event does not break
		// the loop.
		for (GpsStatus.Listener listener : new ArrayList<GpsStatus.Listener>(listeners)) {
			listener.onGpsStatusChanged(event);
		}
	}

	/** Forgets the listeners of earlier tests; Robolectric resets only its own shadows. */
	public static void clear() {
		listeners.clear();
		satellites = new GnssStatus.Builder().build();
	}
}
