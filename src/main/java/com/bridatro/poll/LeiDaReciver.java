/*
 * Receives radar status broadcasts and mirrors them into MainPage's static flags and views and,
 * while MainPage.floatWindowMode is 1, into WarningFloatView's static views. The isConnection
 * extra picks one of three paths: link up with a detection shows the band and strength, link up
 * without one shows a normal or disconnected text while counting misses, and link down shows a
 * failure text and starts a delayed service restart. Outside the alert path, the text and images
 * change only while MainPage.inCameraZone is false.
 */
package com.bridatro.poll;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 雷达广播接收器 根据雷达状态更新主界面和悬浮窗
 * 
 */
public class LeiDaReciver extends BroadcastReceiver
{
	Context context;

	/**
	 * Counts consecutive broadcasts with no connected radar outside the camera zone; any broadcast
	 * with ISRadarConnected 1 resets it to 0. It is static, so it carries over between receiver
	 * instances.
	 */
	private static int disconnectCount = 0;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Kept so ServiceRestartThread can later stop and start the radar service through this
		// context.
		this.context = context;

		// 获取蓝牙连接状态(1连接 0未连接)
		int connectStatus = intent.getExtras().getInt("isConnection");

		if (connectStatus == 1)
		{
			// 雷达是否连接
			int radarConn = intent.getExtras().getInt("ISRadarConnected");
			// 是否需要静音
			int needMute = intent.getExtras().getInt("ISNeedMute");
			// 频率类型
			int radarType = intent.getExtras().getInt("RadarType");
			// 信号级别
			int radarStrength = intent.getExtras().getInt("RadarStrength");

			// Set for every broadcast with isConnection 1, even when ISRadarConnected says the
			// radar itself is absent.
			MainPage.radarConnected = true;

			if (radarConn == 1)
			{
				disconnectCount = 0;
				MainPage.radarNormal = true;

				// The alert path needs both a nonzero band and a MainPage.flowMode other than 0;
				// with flowMode 0 a detection falls to the else branch and shows 雷达正常.
				if (radarType != 0 && MainPage.flowMode != 0)
				{
					MainPage.alertsSuppressed = true;

					MainPage.carImage.setVisibility(View.GONE);

					MainPage.warningIcon.setVisibility(View.VISIBLE);

					// Strength 0 or 1 maps to leida1, 2 to leida2, and 3 or 4 to leida3; any other
					// value leaves the previous icon showing.
					if (radarStrength == 0 || radarStrength == 1)
					{
						MainPage.warningIcon
								.setImageResource(R.drawable.leida1);
					} else if (radarStrength == 2)
					{
						MainPage.warningIcon
								.setImageResource(R.drawable.leida2);
					} else if (radarStrength == 3 || radarStrength == 4)
					{
						MainPage.warningIcon
								.setImageResource(R.drawable.leida3);
					}

					// Band codes 1 to 5 each choose a label; any other nonzero code leaves the
					// previous text in place.
					if (radarType == 1)
					{
						MainPage.warningDistanceText.setText("K 频");
					} else if (radarType == 2)
					{
						MainPage.warningDistanceText.setText("X 频");
					} else if (radarType == 3)
					{
						MainPage.warningDistanceText.setText("KA 频");
					} else if (radarType == 4)
					{
						MainPage.warningDistanceText.setText("KU 频");
					} else if (radarType == 5)
					{
						MainPage.warningDistanceText.setText("镭射");
					}

					// The floating window exists only once floatWindowMode is 1, so it is
					// updated only then.
					if (MainPage.floatWindowMode == 1)
					{
						WarningFloatView.yuJingLayout.setVisibility(View.VISIBLE);

						if (radarStrength == 0 || radarStrength == 1)
						{
							WarningFloatView.iconView
									.setImageResource(R.drawable.leida1);
						} else if (radarStrength == 2)
						{
							WarningFloatView.iconView
									.setImageResource(R.drawable.leida2);
						} else if (radarStrength == 3 || radarStrength == 4)
						{
							WarningFloatView.iconView
									.setImageResource(R.drawable.leida3);
						}

						if (radarType == 1)
						{
							WarningFloatView.distanceView.setText("K 频");
						} else if (radarType == 2)
						{
							WarningFloatView.distanceView.setText("X 频");
						} else if (radarType == 3)
						{
							WarningFloatView.distanceView.setText("KA 频");
						} else if (radarType == 4)
						{
							WarningFloatView.distanceView.setText("KU 频");
						} else if (radarType == 5)
						{
							WarningFloatView.distanceView.setText("镭 射");
						}
					}
				}
				// 雷达不需要报警
				else
				{
					MainPage.alertsSuppressed = false;

					// While MainPage.inCameraZone is true, this branch leaves every view as it is
					// and only clears alertsSuppressed.
					if (!MainPage.inCameraZone)
					{
						// 报警悬浮窗
						if (MainPage.floatWindowMode == 1)
							WarningFloatView.yuJingLayout
									.setVisibility(View.GONE);
						MainPage.warningDistanceText.setText("雷达正常");
						// 警告图标
						MainPage.warningIcon.setVisibility(View.GONE);
						// 车图片
						MainPage.carImage.setVisibility(View.VISIBLE);
					}
				}
			}
			// 没收到任何雷达数据 雷达未连接(恢复正常)
			else
			{
				MainPage.alertsSuppressed = false;

				if (!MainPage.inCameraZone)
				{
					// Misses are counted only outside the camera zone, so time spent in a zone
					// neither adds to nor resets the count.
					disconnectCount++;

					// 报警悬浮窗
					if (MainPage.floatWindowMode == 1)
						WarningFloatView.yuJingLayout.setVisibility(View.GONE);

					// The radar is marked abnormal only after more than 600 misses in a row. For
					// example, the 600th consecutive miss still shows 雷达正常, and the 601st shows
					// 雷达断开.
					if (disconnectCount > 600)
					{
						MainPage.radarNormal = false;
						MainPage.warningDistanceText.setText("雷达断开");
						// 警告图标
						MainPage.warningIcon.setVisibility(View.GONE);
						// 车图片
						MainPage.carImage.setVisibility(View.VISIBLE);
					} else
					{
						MainPage.warningDistanceText.setText("雷达正常");
						MainPage.warningIcon.setVisibility(View.GONE);
						MainPage.carImage.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		// 雷达蓝牙未连接
		else
		{
			// If MainPage has not created these views yet, nothing changes, not even
			// radarConnected, and no restart is started.
			if (MainPage.warningDistanceText != null
					&& MainPage.warningIcon != null
					&& MainPage.carImage != null)
			{
				MainPage.radarConnected = false;
				MainPage.alertsSuppressed = false;

				if (!MainPage.inCameraZone)
				{
					// 报警悬浮窗
					if (MainPage.floatWindowMode == 1)
						WarningFloatView.yuJingLayout.setVisibility(View.GONE);
					MainPage.warningDistanceText.setText("雷达连接失败");
					MainPage.warningIcon.setVisibility(View.GONE);
					// 车图片
					MainPage.carImage.setVisibility(View.VISIBLE);
				}

				// Each such broadcast starts its own thread, so repeated failures within 30
				// seconds queue several stop-and-start cycles of the service.
				ServiceRestartThread restartThread = new ServiceRestartThread(
						this);
				restartThread.start();
			}
		}
	}
}
