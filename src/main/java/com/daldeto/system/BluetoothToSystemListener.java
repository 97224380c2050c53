/*
 * Dialog button handler that leaves the Bluetooth screen for SystemMain. It starts SystemMain with
 * a fade transition, then finishes BluetoothMain so going back does not return to it.
 */
package com.daldeto.system;

import android.content.DialogInterface;
import android.content.Intent;

import com.bridatro.poll.R;

final class BluetoothToSystemListener implements DialogInterface.OnClickListener
{
	private BluetoothMain activity;
	BluetoothToSystemListener(BluetoothMain activity)
	{
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		Intent intent = new Intent(activity,SystemMain.class);
		activity.startActivity(intent);   
		activity.overridePendingTransition(R.anim.fade, R.anim.hold);
		activity.finish();
	}

}
