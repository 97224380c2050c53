/*
 * Keeps MainPage's shared static GPS state in step with satellite events: whether a fix is usable,
 * the used-satellite count, the GPS icon and coordinate views, and whether gpsOpenTask is queued
 * on gpsHandler. A start or stop queues gpsOpenTask, and the first fix removes it. Later status
 * events queue or remove it as the used count crosses three. The status refresh at the top must
 * run first, because the satellite loop reads it.
 */
package com.bridatro.poll;

import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.widget.TextView;

final class GpsStatusListener implements GpsStatus.Listener {

    private MainPage page;

    GpsStatusListener(MainPage page) {
        this.page = page;
    }
    
    @Override
    public final void onGpsStatusChanged(int event) {
        MainPage.gpsStatus = MainPage.locationManager
                .getGpsStatus(null);
        switch (event) {
            case GpsStatus.GPS_EVENT_STARTED:
                // post gpsOpenTask
                MainPage.gpsHandler.post(page.gpsOpenTask);

                // clear fix flag
                MainPage.locatingDone = false;

                break;

            case GpsStatus.GPS_EVENT_STOPPED:
                // post gpsOpenTask
                MainPage.gpsHandler.post(page.gpsOpenTask);

                // clear fix flag
                MainPage.locatingDone = false;

                break;

            case GpsStatus.GPS_EVENT_FIRST_FIX:
                // remove gpsOpenTask
                MainPage.gpsHandler.removeCallbacks(page.gpsOpenTask);

                // The first fix counts as usable, with a sound request and locatingDone set, only
                // if an earlier status event already stored three or more satellites in use.
                if (MainPage.usedSatelliteCount >= 3) {

                    MainPage.soundIntent.putExtra("dsa", "212");

                    page.startService(MainPage.soundIntent);

                    // set fix flag
                    MainPage.locatingDone = true;
                }

                MainPage.markFirstFix();

                break;

            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                // get satellite count
                int satelliteCount = 0;

                // Only satellites used in the fix are counted, so 8 visible with 4 used gives 4.
                for (GpsSatellite satellite : MainPage.gpsStatus
                        .getSatellites()) {
                    if (satellite.usedInFix()) {
                        ++satelliteCount;
                    }
                }

                // update satellite count
                MainPage.usedSatelliteCount = satelliteCount;

                // Until MainPage.firstFixSeen is true, only the count is stored; the icon, views
                // and flags are left alone.
                if (MainPage.firstFixSeen) {

                    if (satelliteCount >= 3) {
                        // position fixed
                        MainPage.locatingDone = true;

                        // update satellite count
                        MainPage.satelliteCountText.setText(String.valueOf(satelliteCount));

                        // set gps icon when at least 3 satellites are used
                        MainPage.gpsIcon.setImageResource(R.drawable.gps_3);

                        // gpsFixingState works as a latch. It goes from 0 to 1 when the count
                        // drops below three, queuing gpsOpenTask once, and from 1 to 0 when the
                        // count recovers, removing it, so repeated status events never queue the
                        // task twice.
                        if (MainPage.gpsFixingState == 1) {
                            MainPage.gpsFixingState = 0;
                            MainPage.gpsHandler
                                    .removeCallbacks(page.gpsOpenTask);
                        }

                        // show longitude, latitude and altitude
                        MainPage.longitudeText
                                .setVisibility(TextView.VISIBLE);
                        MainPage.latitudeText
                                .setVisibility(TextView.VISIBLE);
                        MainPage.altitudeText
                                .setVisibility(TextView.VISIBLE);
                    } else {
                        // too few satellites for a fix

                        // clear fix flag
                        MainPage.locatingDone = false;

                        if (MainPage.gpsFixingState == 0) {
                            MainPage.gpsFixingState = 1;
                            MainPage.gpsHandler
                                    .post(page.gpsOpenTask);
                        }

                        // hide longitude, latitude and altitude
                        MainPage.longitudeText
                                .setVisibility(TextView.GONE);
                        MainPage.latitudeText
                                .setVisibility(TextView.GONE);
                        MainPage.altitudeText
                                .setVisibility(TextView.GONE);

                        // reset camZone flag
                        if (satelliteCount <= 1) {
                            // The zone flag is cleared only at one or zero used satellites; with 2
                            // in use it keeps its value.
                            MainPage.inCameraZone = false;
                        }
                    }

                }

                break;
        }
    }

}
