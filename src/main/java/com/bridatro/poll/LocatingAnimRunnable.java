/*
 * Shows the locating state: each run sets MainPage.gpsIcon to the next of four gpsIcons frames,
 * wrapping 3 back to 0, writes 定位中, and reposts gpsOpenTask one second later until locatingDone is
 * true.
 */
package com.bridatro.poll;

/**
 * 定位动画任务 循环播放GPS定位动画 每秒切换一帧
 * 
 */
final class LocatingAnimRunnable implements Runnable
{
	private MainPage mainPage;

	LocatingAnimRunnable(MainPage mainPage)
	{
		this.mainPage = mainPage;
	}

	public final void run()
	{
		MainPage.gpsIcon.setImageResource(MainPage.gpsIcons[MainPage.gpsIconIndex]);

		MainPage.gpsIconIndex++;

		if (MainPage.gpsIconIndex > 3)
			MainPage.gpsIconIndex = 0;

		MainPage.satelliteCountText.setText("定位中");

		if (!MainPage.locatingDone)
			MainPage.gpsHandler.postDelayed(this.mainPage.gpsOpenTask, 1000L);
	}
}
