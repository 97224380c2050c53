/*
 * Starts a connection once the user confirms a device. It shows a progress dialog on
 * BluetoothMain, then hands the device map to ConnectThread, so the blocking connect runs off the
 * UI thread.
 */
package com.daldeto.system;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import java.util.Map;

final class ConnectClickListener implements DialogInterface.OnClickListener
{
	final DeviceLongClickListener owner;
	private final Map deviceInfo;
	ConnectClickListener(DeviceLongClickListener owner,Map deviceInfo)
	{
		this.owner = owner;
		this.deviceInfo = deviceInfo;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		this.owner.activity.progressDialog = new ProgressDialog(this.owner.activity);
		this.owner.activity.progressDialog.setMessage("正在连接到 "+deviceInfo.get("bluetoothName").toString()+" ,请稍等...");
		this.owner.activity.progressDialog.show();
		// The dialog cannot be dismissed by the user while the thread is still connecting.
		this.owner.activity.progressDialog.setCancelable(false);
		ConnectThread connectThread = new ConnectThread(this,deviceInfo);
		connectThread.start();
	}
}
