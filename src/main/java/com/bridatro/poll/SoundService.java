/*
 * Plays a short prompt file named by the "dsa" extra each time the service is started, through one
 * static MediaPlayer that the rest of the process also uses. If LocalPlayService's player is
 * playing, it is paused first and musicPlaying is set, so the completion listener can act on that
 * flag once the prompt ends.
 */
package com.bridatro.poll;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.IBinder;

import com.daldeto.mp3.LocalPlayService;

/**
 * 语音提示服务 播放 "dsa" 参数指定的提示音 播放时暂停本地音乐
 * 
 */
public class SoundService extends Service
{
	/**
	 * One voice player for the whole process; callers check isPlaying and set its volume.
	 */
	static MediaPlayer player = new MediaPlayer();

	/**
	 * True while a prompt has paused LocalPlayService's music, so that the completion listener
	 * resumes it.
	 */
	static boolean musicPlaying = false;

	/**
	 * Prompt files, one per prompt name: dsa/sound/<name>.mp3 on external storage.
	 */
	private String soundDir = Environment.getExternalStorageDirectory()
			+ "/dsa/sound/";

	/**
	 * Only clears the flag; it resumes nothing itself.
	 */
	static void onTrackFinished()
	{
		musicPlaying = false;
	}

	public IBinder onBind(Intent intent)
	{
		return null;
	}

	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);

		String name = intent.getStringExtra("dsa");
		try
		{
			// reset() lets the shared player take a new source even while an earlier prompt is
			// loaded or playing. A missing or unreadable file throws before the pause, so no
			// prompt plays and local music is left as it was.
			player.reset();
			player.setDataSource(soundDir + name + ".mp3");
			player.prepare();
			player.setOnCompletionListener(new SoundCompletionListener(this));
			// 有本地音乐播放时先暂停 提示音结束后继续
			if (LocalPlayService.player.isPlaying())
			{
				LocalPlayService.player.pause();
				musicPlaying = true;
			}
			player.start();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
