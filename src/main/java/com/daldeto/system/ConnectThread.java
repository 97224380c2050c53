/*
 * Background thread that opens an RFCOMM socket to the chosen device using
 * BluetoothMain.serialPortUuid, then reports the outcome in a dialog. It prepares its own looper
 * so it can build and show dialogs, then loops until ConnectSuccessListener or ConnectFailListener
 * quits it. The socket is stored on BluetoothMain so those listeners can close it.
 */
package com.daldeto.system;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

final class ConnectThread extends Thread
{
	final ConnectClickListener owner;
	private final Map deviceInfo;
	ConnectThread(ConnectClickListener owner,Map deviceInfo)
	{
		this.owner = owner;
		this.deviceInfo = deviceInfo;
	}
	@Override
	public final void run()
	{
		// AlertDialog needs a Looper on the calling thread; without prepare, building the dialogs
		// here would throw.
		Looper.prepare();		
		BluetoothDevice device = null;
		try
		{
			//根据地址获取设备
			device = this.owner.owner.activity.bluetoothAdapter.getRemoteDevice(deviceInfo.get("bluetoothAddress").toString());
			//根据UUID创建Socket
			this.owner.owner.activity.bluetoothSocket = device.createRfcommSocketToServiceRecord(BluetoothMain.serialPortUuid);
			//尝试连接
			this.owner.owner.activity.bluetoothSocket.connect();
			// When BluetoothMain.exitRequested is set, no result dialog is shown; the progress
			// dialog is still dismissed in finally.
			if(!BluetoothMain.exitRequested)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.owner.activity)
				.setTitle("DSA 温馨提醒：")
				.setMessage("与 "+deviceInfo.get("bluetoothName").toString()+" 连接成功,请重新启动DSA软件生效！")
				.setPositiveButton("确定",new ConnectSuccessListener(this,deviceInfo));
				builder.show();
			}
		}
		catch (IOException e)
		{
			if(!BluetoothMain.exitRequested)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.owner.activity)
				.setTitle("DSA 温馨提醒：")
				.setMessage("与 "+deviceInfo.get("bluetoothName").toString()+" 连接失败...")
				.setPositiveButton("确定",new ConnectFailListener(this));
				builder.show();
			}
		}
		finally
		{
			this.owner.owner.activity.progressDialog.dismiss();
		}
		// Blocks until the dialog's button click quits the looper, keeping this thread alive to
		// dispatch it.
		Looper.loop();
	}
}
