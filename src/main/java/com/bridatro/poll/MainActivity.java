/*
 * Launch activity that picks the window style from the exact screen size. On the first launch in a
 * process it shows the load layout and uses three non-daemon timers: StartAnimationTask and
 * StartSoundServiceTask after 100 ms, and ReturnToMainTask after 3160 ms. On any later launch in
 * the same process it opens MainPage straight away and finishes itself.
 */
package com.bridatro.poll;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.Timer;

public class MainActivity extends Activity
{
	/**
	 * Static, so it goes back to 1 only when the process restarts; the first onCreate sets it to 0
	 * before any timer is scheduled.
	 */
	private static int firstLaunch = 1;
	private DisplayMetrics metrics;
	Intent launchIntent = null;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// The 480x320, 320x240 and 960x640 sizes keep the status bar.
		if (metrics.widthPixels == 800 && metrics.heightPixels == 480)
		{
			// requestWindowFeature must be called before setContentView, which is why the size
			// checks run before either layout branch.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else if (metrics.widthPixels == 1024 && metrics.heightPixels == 600)
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else if (metrics.widthPixels == 480 && metrics.heightPixels == 320)
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else if (metrics.widthPixels == 320 && metrics.heightPixels == 240)
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else if (metrics.widthPixels == 960 && metrics.heightPixels == 640)
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else
		{
			// Any size not listed gets the same no-title, fullscreen treatment as 800x480 and
			// 1024x600.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		if (firstLaunch == 1)
		{
			firstLaunch = 0;

			this.setContentView(R.layout.load);

			ImageView imageView = (ImageView) findViewById(R.id.imageView);
			imageView.setBackgroundResource(R.anim.anim);
			// 定时器延迟执行动画
			StartAnimationTask startAnimation = new StartAnimationTask(this);
			// The animation start is delayed by 100 ms rather than run in onCreate, so the
			// animated background is started after the layout has been set.
			Timer timer1 = new Timer(false);
			timer1.schedule(startAnimation, 100);

			ReturnToMainTask returnTask = new ReturnToMainTask(this);
			StartSoundServiceTask soundTask = new StartSoundServiceTask(this);

			Timer timer2 = new Timer(false);
			timer2.schedule(returnTask, 3160);

			Timer timer3 = new Timer(false);
			timer3.schedule(soundTask, 100);
		}
		// 非第一次启动
		else
		{
			// Later launches skip the splash, and finish() removes this activity from the back
			// stack.
			startActivity(new Intent(MainActivity.this, MainPage.class));
			finish();
		}
	}
}
