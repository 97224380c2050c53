package com.daldeto.carrecord;

import android.content.DialogInterface;
import android.content.Intent;

final class CarRecordDeleteListener implements DialogInterface.OnClickListener {
	
	private CarRecordMain act;

	CarRecordDeleteListener(CarRecordMain act) {
		this.act = act;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Deletes every CAR_RECORD row with the selected driveDate, then starts CarRecordMain
		// again so the list reloads, and finishes this screen.
		if (act.selectedDriveDate != "") {
			act.database.delete("CAR_RECORD", "driveDate=?",
					new String[] { act.selectedDriveDate });
		}
		Intent intent = new Intent(act, CarRecordMain.class);
		act.startActivity(intent);
		act.finish();
	}

}
