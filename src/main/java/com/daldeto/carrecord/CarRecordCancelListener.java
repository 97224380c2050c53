/*
 * Dialog button handler that holds a CarRecordMain and runs no code when clicked.
 */
package com.daldeto.carrecord;

import android.content.DialogInterface;

final class CarRecordCancelListener implements DialogInterface.OnClickListener {
	
	private CarRecordMain act;

	CarRecordCancelListener(CarRecordMain act) {
		this.act = act;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
