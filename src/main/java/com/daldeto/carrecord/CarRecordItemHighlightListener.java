package com.daldeto.carrecord;

import android.view.View;
import android.widget.AdapterView;

import com.bridatro.poll.R;

import java.util.Map;

/**
 * Marks the tapped record row as selected: highlights it, stores its "id" as selectedId and shows
 * the clear-all button.
 */
final class CarRecordItemHighlightListener implements
		android.widget.AdapterView.OnItemClickListener {

	private RecordXiangXi act;

	CarRecordItemHighlightListener(RecordXiangXi act) {
		this.act = act;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int i,
			long id) {
		act.cleanAllButton.setVisibility(View.VISIBLE);
		view.setBackgroundResource(
				R.drawable.carrecord_liebiaotiao);
		act.selectedId = (Integer) ((Map) act.records.get(i)).get("id");
		// Clears the background of every other row view on screen so only the tapped row keeps the
		// highlight. Row views are the list's children, which start at its first visible position.
		for (int j = 0; j < act.recordList.getChildCount(); j++) {
			if (act.recordList.getChildAt(j) != view) {
				act.recordList.getChildAt(j).setBackgroundResource(0);
			}
		}
	}
}
