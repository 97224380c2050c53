/*
 * Holds one summary row's views (date text, button, luChengView and allTimeView texts) plus the
 * owning list screen.
 */
package com.daldeto.carrecord;

import android.widget.Button;
import android.widget.TextView;

public final class RecordViewHolder {
	public TextView driveDateView;
	public Button detailButton;
	public TextView luChengView;
	public TextView allTimeView;

	private CarRecordMain activity;
	
	public RecordViewHolder(CarRecordMain activity) {
		this.activity = activity;
	}
}
