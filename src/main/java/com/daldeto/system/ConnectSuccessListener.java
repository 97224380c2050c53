/*
 * Button handler for the connection-succeeded dialog. It closes the test socket, saves the device
 * address in BluetoothMain's preferences, and quits ConnectThread's looper so the thread can end.
 */
package com.daldeto.system;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

final class ConnectSuccessListener implements DialogInterface.OnClickListener
{
	private ConnectThread thread;
	private final Map deviceInfo;
	ConnectSuccessListener(ConnectThread thread,Map deviceInfo)
	{
		this.thread = thread;
		this.deviceInfo = deviceInfo;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		this.thread.owner.owner.activity.progressDialog.dismiss();
		if(this.thread.owner.owner.activity.bluetoothSocket != null)
		{
			try
			{
				this.thread.owner.owner.activity.bluetoothSocket.close();
			}
			catch (IOException e1)
			{
				e1.printStackTrace();
			}
		}
		//根据Map构建配置文件存储所对应的设备
		SharedPreferences.Editor editor = thread.owner.owner.activity.preferences.edit();
		// Only the address is stored. commit returns after the write, so the address is saved
		// before the thread ends; the dialog text asks for a restart for it to take effect.
		editor.putString("bluetoothAddress", deviceInfo.get("bluetoothAddress").toString());		
		editor.commit();
		// The click runs on ConnectThread's looper; quitting it lets that thread end.
		Looper.myLooper().quit();
	}
}
