/*
 * Timer task that starts the frame animation set as the background of R.id.imageView.
 */
package com.bridatro.poll;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import java.util.TimerTask;

/**
 * Starts the animation in the image view background
 *
 */
final class StartAnimationTask extends TimerTask {
    private MainActivity activity;
    
    StartAnimationTask(MainActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public final void run() {
        // The view's background must be an AnimationDrawable, otherwise this cast throws a
        // ClassCastException on the Timer thread.
        final AnimationDrawable gifAnimation = (AnimationDrawable) ((ImageView) this.activity
                .findViewById(R.id.imageView)).getBackground();

        // The drawable redraws its view, so the start is handed from the Timer thread to the main thread.
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                gifAnimation.start();
            }
        });
    }
}
