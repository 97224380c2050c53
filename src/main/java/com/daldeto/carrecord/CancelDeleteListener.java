/*
 * Dialog button handler for the detail screen's delete prompt; its body is empty, so pressing it
 * only closes the dialog.
 */
package com.daldeto.carrecord;

import android.content.DialogInterface;

final class CancelDeleteListener implements DialogInterface.OnClickListener{
	@SuppressWarnings("unused")
	private RecordXiangXi detail;
	CancelDeleteListener(RecordXiangXi detail){
		this.detail = detail;
	}
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
	}
}
