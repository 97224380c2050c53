/*
 * When a sound clip finishes and SoundService.musicPlaying is set, calls
 * SoundService.onTrackFinished and then resumes LocalPlayService's shared player; otherwise the
 * completion is ignored.
 */
package com.bridatro.poll;

import android.media.MediaPlayer;

import com.daldeto.mp3.LocalPlayService;

/**
 * 声音播放完成监听器 完成后继续播放本地音乐
 * 
 */
final class SoundCompletionListener implements MediaPlayer.OnCompletionListener
{
	private SoundService service;

	SoundCompletionListener(SoundService service)
	{
		this.service = service;
	}

	public final void onCompletion(MediaPlayer player)
	{
		if (SoundService.musicPlaying)
		{
			SoundService.onTrackFinished();

			LocalPlayService.player.start();
		}
	}
}
