/*
 * Button handler for the connection-failed dialog. It dismisses the progress dialog, closes the
 * socket ConnectThread created, and quits that thread's looper.
 */
package com.daldeto.system;

import android.content.DialogInterface;
import android.os.Looper;

import java.io.IOException;

final class ConnectFailListener implements DialogInterface.OnClickListener
{
	private ConnectThread thread;
	ConnectFailListener(ConnectThread thread)
	{
		this.thread = thread;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		thread.owner.owner.activity.progressDialog.dismiss();
		if(this.thread.owner.owner.activity.bluetoothSocket != null)
		{
			try
			{
				// Close errors are only logged; the looper is still quit below.
				this.thread.owner.owner.activity.bluetoothSocket.close();
			}
			catch (IOException e1)
			{
				e1.printStackTrace();
			}
		}
		// The click runs on ConnectThread's looper; quitting it lets that thread end.
		Looper.myLooper().quit();
	}
}
