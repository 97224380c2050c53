/*
 * On a row tap in the summary list, shows the clean-all button and stores the row's date in
 * selectedDriveDate. It then gives that row the selected background and clears the background from
 * every other row.
 */
package com.daldeto.carrecord;

import android.view.View;
import android.widget.AdapterView;

import com.bridatro.poll.R;

import java.util.Map;

/**
 * 记录选中项事件
 * 
 * */
final class RecordItemClickListener implements AdapterView.OnItemClickListener{
	// 记录列表适配器
	private CarRecordAdapter adapter;

	RecordItemClickListener(CarRecordAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// 显示清空所有按钮
		adapter.activity.cleanAllButton.setVisibility(View.VISIBLE);
		// 设置该Item为选中状态
		adapter.activity.recordList.getChildAt(position)
				.setBackgroundResource(R.drawable.carrecord_liebiaotiao);
		// 记录选中的日期
		adapter.activity.selectedDriveDate = (String) ((Map) adapter.activity.records.get(position))
				.get("driveDate");
		// 取消其他选中状态
		for (int i = 0; i < adapter.activity.records.size(); i++) {
			// getChildAt uses the same index as records, so list children and records must line up
			// one to one.
			if (i != position) {
				adapter.activity.recordList.getChildAt(i).setBackgroundResource(0);
			}
		}
	}

}
