package com.bridatro.poll;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

/**
 * 电话广播接收器 去电或来电响铃时静音 通话结束后恢复
 * 
 */
public class PhoneReceiver extends BroadcastReceiver
{
	public void onReceive(Context context, Intent intent)
	{
		// 去电广播 静音
		if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL))
		{
			// Muting is skipped until MainPage has set audioManager.
			if (MainPage.audioManager != null)
				MainPage.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
		} else
		{
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Off-hook changes nothing, so the mute stays on for the whole call.
			switch (tm.getCallState())
			{
			// 无来电 恢复音量
			case TelephonyManager.CALL_STATE_IDLE:
				if (MainPage.audioManager != null)
					MainPage.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
				break;
			// 响铃提示 静音
			case TelephonyManager.CALL_STATE_RINGING:
				if (MainPage.audioManager != null)
					MainPage.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
				break;
			}
		}
	}
}
