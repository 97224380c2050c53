/*
 * Timer task whose run replaces activity.launchIntent with a fresh service intent each time it
 * fires.
 */
package com.bridatro.poll;

import android.content.Intent;

import java.util.TimerTask;

/**
 * Starts the sound service with code 211
 * 
 * 
 */
final class StartSoundServiceTask extends TimerTask {
    
    private MainActivity activity;
    
    StartSoundServiceTask(MainActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void run() {

        // The intent is kept in activity.launchIntent so that ReturnToMainTask can later stop the
        // same service with it.
        activity.launchIntent = new Intent(activity,
                SoundService.class);
        activity.launchIntent.putExtra("dsa", "211");
        activity.startService(activity.launchIntent);
    }
}
