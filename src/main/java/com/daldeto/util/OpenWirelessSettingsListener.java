/*
 * Dialog button handler that opens the system wireless settings screen from the given activity,
 * using request code 0 with startActivityForResult.
 */
package com.daldeto.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class OpenWirelessSettingsListener implements DialogInterface.OnClickListener{
	private final Activity activity;
	OpenWirelessSettingsListener(final Activity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		activity.startActivityForResult(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS), 0);
	}
}
