/*
 * Background service for the Bluetooth link to the radar. onCreate prepares the handler, the dsa
 * preferences, the default adapter and the sound service intent. Each onStart reads
 * bluetoothAddress: with none stored it closes any socket and broadcasts isConnection 0 under
 * action zenlance, and otherwise it hands off to BluetoothConnectThread. checkRunnable is a
 * RadarPollTask created in the constructor, and onDestroy removes it from the handler and closes
 * the socket.
 */
package com.bridatro.poll;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;

/**
 * 雷达服务 管理与雷达设备的蓝牙连接 未配置设备时广播未连接状态
 * 
 */
public class LeiDaService extends Service
{
	/**
	 * The standard Serial Port Profile UUID, used for RFCOMM links to serial-style Bluetooth
	 * devices.
	 */
	static final UUID sppUuid = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/**
	 * Package-visible static counters that outlive any single service instance.
	 */
	static int kBandAlerted = 0;
	static int kaBandAlerted = 0;
	static int xBandAlerted = 0;
	static int kuBandAlerted = 0;
	static int laserAlerted = 0;
	static int musicPaused = 0;

	public static Intent soundIntent = null;

	static Queue commandQueue = new LinkedList();

	Handler handler;
	Runnable checkRunnable;

	BluetoothAdapter bluetoothAdapter = null;
	BluetoothSocket socket = null;
	BluetoothDevice device = null;
	String bluetoothAddress;
	private SharedPreferences prefs = null;

	int connectionState = 0;

	InputStream inputStream = null;
	byte[] readBuffer;
	int readLength;
	Map dataMap;
	boolean promptActive;

	byte[] packetHeader;

	public LeiDaService()
	{
		readBuffer = new byte[100];
		dataMap = null;
		promptActive = false;
		packetHeader = new byte[] { -86, 84 };
		// Created in the constructor, before onCreate, so it exists before handler does.
		checkRunnable = new RadarPollTask(this);
	}

	public void onCreate()
	{
		super.onCreate();

		handler = new Handler();

		// onStart reads the stored address from these preferences, so onCreate must run first.
		prefs = getSharedPreferences("dsa", MODE_PRIVATE);

		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		soundIntent = new Intent(this, SoundService.class);
	}

	public void onDestroy()
	{
		super.onDestroy();

		// Stops any pending RadarPollTask run on this handler.
		handler.removeCallbacks(checkRunnable);

		if (socket != null)
			try
			{
				socket.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
	}

	public IBinder onBind(Intent intent)
	{
		return null;
	}

	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);

		bluetoothAddress = prefs.getString("bluetoothAddress", null);

		// A null or empty address means there is nothing to connect to, so no connect thread is
		// started.
		if (bluetoothAddress == null || bluetoothAddress.length() <= 0)
		{
			if (socket != null)
				try
				{
					socket.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}

			// The broadcast carries this 0 as isConnection, which LeiDaReciver treats as the link
			// being down.
			connectionState = 0;
			Intent broadcastIntent = new Intent();
			broadcastIntent.setAction("zenlance");
			Bundle bundle = new Bundle();
			bundle.putInt("isConnection", connectionState);
			broadcastIntent.putExtras(bundle);
			sendBroadcast(broadcastIntent);

			return;
		} else
		{
			// A new connect thread starts on every onStart that finds an address, so each repeated
			// startService call starts another one.
			new BluetoothConnectThread(this).start();
		}
	}
}
