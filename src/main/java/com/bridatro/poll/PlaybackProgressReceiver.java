/*
 * Receives playback progress broadcasts and copies the current time, duration and track name into
 * MainPage's static fields. It then switches from the start button to the stop button and shows
 * the name and both formatted times.
 */
package com.bridatro.poll;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 播放进度广播接收器 接收播放进度更新 更新UI显示当前播放状态
 * 
 */
final class PlaybackProgressReceiver extends BroadcastReceiver
{
	private MainPage mainPage;

	PlaybackProgressReceiver(MainPage mainPage)
	{
		this.mainPage = mainPage;
	}

	public final void onReceive(Context context, Intent intent)
	{
		// Progress broadcasts come only while music plays, so each one shows the pause button.
		MainPage.mp3StartButton.setVisibility(View.GONE);
		MainPage.mp3StopButton.setVisibility(View.VISIBLE);

		MainPage.mp3PositionSec = intent.getExtras().getInt("currentTime");
		MainPage.mp3LengthSec = intent.getExtras().getInt("durationTime");

		String name = intent.getExtras().getString("currentMp3Name");
		// Cuts the name at its last dot, so "road.trip.mp3" becomes "road.trip". A name without a
		// dot gives an index of -1, which makes substring throw.
		MainPage.mp3Name = name.substring(0, name.lastIndexOf("."));

		String timeText = MainPage.formatDuration(MainPage.mp3PositionSec)
				+ " | " + MainPage.formatDuration(MainPage.mp3LengthSec);

		MainPage.mp3TimeText.setText(timeText);

		MainPage.mp3NameText.setText(MainPage.mp3Name);
	}
}
