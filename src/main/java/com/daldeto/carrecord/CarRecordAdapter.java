/*
 * Feeds the record list. Each row view is inflated once from record_item, and its four child views
 * are cached in a RecordViewHolder stored as the view's tag, so recycled rows reuse that holder.
 * Binding fills the three text fields from the record at the position and gives the detail button
 * an OpenDetailListener for that position.
 */
package com.daldeto.carrecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bridatro.poll.R;

import java.util.Map;

/**
 * List adapter over activity.records, where each record is a Map holding "driveDate", "allLuCheng" and
 * "allTime" strings.
 */
public final class CarRecordAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	final CarRecordMain activity;

	public CarRecordAdapter(CarRecordMain a, Context c) {
		activity = a;
		mInflater = LayoutInflater.from(c);
	}

	@Override
	public final int getCount() {
		// Reads the size from activity.records on every call, so the row count follows that
		// collection as it changes.
		return activity.records.size();
	}

	@Override
	public final Object getItem(int i) {
		// Returns the position itself, not the record; record data is read from activity.records
		// directly.
		return i;
	}

	@Override
	public final long getItemId(int i) {
		// The id is the position itself, the same value getItem returns.
		return i;
	}

	@Override
	public final View getView(int i, View v, ViewGroup parent) {
		RecordViewHolder holder = null;
		// Only a fresh view is inflated and searched with findViewById; a recycled one already
		// carries its holder as the tag.
		if (v == null) {
			holder = new RecordViewHolder(activity);
			v = mInflater.inflate(R.layout.record_item, null);
			holder.driveDateView = (TextView) v
					.findViewById(R.id.carRecordDate);
			holder.luChengView = (TextView) v
					.findViewById(R.id.carRecordAllLuCheng);
			holder.allTimeView = (TextView) v
					.findViewById(R.id.carRecordAllTime);
			holder.detailButton = (Button) v
					.findViewById(R.id.carRecordXiangQing);
			v.setTag(holder);
		} else {
			holder = (RecordViewHolder) v.getTag();
		}
		holder.driveDateView.setText((String) ((Map) activity.records.get(i)).get(
				"driveDate"));
		holder.luChengView.setText((String) ((Map) activity.records.get(i)).get("allLuCheng"));
		holder.allTimeView.setText((String) ((Map) activity.records.get(i)).get("allTime"));
		// A new listener is made on every bind, so a recycled button points at the current
		// position, not the one it was first made for.
		holder.detailButton.setOnClickListener(new OpenDetailListener(
				this,i));
		// The list's item click listener is set again on every bind, and each call replaces the
		// previous one.
		activity.recordList
				.setOnItemClickListener(new RecordItemClickListener(this));
		return v;
	}

}
