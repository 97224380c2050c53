package com.bridatro.poll;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
		if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL"))
		{
			// Stream 3 is the music stream. Muting is skipped until MainPage has set audioManager.
			if (MainPage.audioManager != null)
				MainPage.audioManager.setStreamMute(3, true);
		} else
		{
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService("phone");
			// Call state 0 is idle and 1 is ringing. Off-hook (2) changes nothing, so the mute
			// stays on for the whole call.
			switch (tm.getCallState())
			{
			// 无来电 恢复音量
			case 0:
				if (MainPage.audioManager != null)
					MainPage.audioManager.setStreamMute(3, false);
				break;
			// 响铃提示 静音
			case 1:
				if (MainPage.audioManager != null)
					MainPage.audioManager.setStreamMute(3, true);
				break;
			}
		}
	}
}
