/*
 * Click handler for a view in a summary row. It reads the driveDate of the row at its fixed
 * position in CarRecordMain.records, passes it as the driveDate extra to RecordXiangXi, and
 * finishes the list screen with a fade.
 */
package com.daldeto.carrecord;

import android.content.Intent;
import android.view.View;

import com.bridatro.poll.R;

import java.util.Map;

/**
 * 显示路程记录详细信息
 * 
 * */
final class OpenDetailListener implements View.OnClickListener {
	private CarRecordAdapter adapter;
	/**
	 * Index into records, fixed when the listener is built, so it must match the page currently
	 * loaded.
	 */
	private final int position;

	OpenDetailListener(CarRecordAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// 显示明细界面， 传数据
		Intent intent = new Intent(adapter.activity, RecordXiangXi.class);
		// 传driveDate
		intent.putExtra("driveDate",((Map)adapter.activity.records.get(position)).get("driveDate").toString());
		adapter.activity.startActivity(intent);
		// 设置渐隐渐现效果
		adapter.activity.overridePendingTransition(R.anim.fade, R.anim.hold);
		adapter.activity.finish();

	}
}
