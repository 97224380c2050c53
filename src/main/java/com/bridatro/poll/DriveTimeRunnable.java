package com.bridatro.poll;

/**
 * 驾驶时间计时任务 记录驾驶时长 每分钟更新一次
 * 
 */
final class DriveTimeRunnable implements Runnable
{
	public final void run()
	{
		// Minutes run from 1 to 60 before rolling over. At 60 the next tick gives 1 hour 1 minute.
		if (MainPage.driveMinutes == 60)
		{
			MainPage.driveHours++;
			MainPage.driveMinutes = 0;
		}
		MainPage.driveMinutes++;
		// Reschedules driveTimeTask one minute later.
		MainPage.uiHandler.postDelayed(MainPage.driveTimeTask, 60000L);
	}
}
