/*
 * Positive button of the detail screen's delete prompt. It deletes the CAR_RECORD row whose _id is
 * the screen's selectedId, then restarts the detail screen for the same driveDate so its list and
 * page count are rebuilt.
 */
package com.daldeto.carrecord;

import android.content.DialogInterface;
import android.content.Intent;

import com.bridatro.poll.R;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener{
	private RecordXiangXi detail;
	
	ConfirmDeleteListener(RecordXiangXi detail){
		this.detail = detail;
	}
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// 0 is the initial value; in that case nothing is deleted, but the screen still reloads.
		if(detail.selectedId != 0){
			detail.database.delete("CAR_RECORD", "_id="+detail.selectedId, null);
		}
		Intent intent = new Intent(detail, RecordXiangXi.class);
		intent.putExtra("driveDate", detail.driveDate);
		detail.startActivity(intent);
		// 设置渐隐渐现效果
		detail.overridePendingTransition(R.anim.fade, R.anim.hold);
		detail.finish();
	}
}
