/*
 * A long press on an item in BluetoothMain's device list asks the user to confirm connecting to
 * that device. The yes button goes to ConnectClickListener and the no button to
 * CancelClickListener.
 */
package com.daldeto.system;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class DeviceLongClickListener implements AdapterView.OnItemLongClickListener
{
	final BluetoothMain activity;
	DeviceLongClickListener(BluetoothMain activity)
	{
		this.activity = activity;
	}
	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		final Map deviceInfo = (Map) this.activity.deviceList.get(position);
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity).setTitle("DSA 温馨提醒：")
		.setMessage("确定要连接到的雷达是："+deviceInfo.get("bluetoothName").toString()+"  ?")
		.setPositiveButton("是", new ConnectClickListener(this,deviceInfo))
		.setNegativeButton("否", new CancelClickListener(this));
		builder.show();		
		// Returning false reports the long press as not consumed.
		return false;
	}
}
