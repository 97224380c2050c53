/*
 * Timer task that opens MainPage, stops the service started with activity.launchIntent, and
 * finishes MainActivity.
 */
package com.bridatro.poll;

import android.content.Intent;

import java.util.TimerTask;

/**
 * Switch to the main page
 * 
 * 
 */
final class ReturnToMainTask extends TimerTask {
    
    private MainActivity activity;   
    
    ReturnToMainTask(MainActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        Intent mainActivityIntent = new Intent(
                this.activity, MainPage.class);

        this.activity.startActivity(mainActivityIntent);

        // launchIntent is the intent StartSoundServiceTask stored, so that task needs to have run
        // first.
        this.activity.stopService(this.activity.launchIntent);

        this.activity.finish();
    }
}
