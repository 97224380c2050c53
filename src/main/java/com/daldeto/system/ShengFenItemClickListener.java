/*
 * Saves the tapped province entry from ChePaiShengFen.items under "shengfenname" in the "dsa"
 * preferences, then closes the picker.
 */
package com.daldeto.system;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class ShengFenItemClickListener implements AdapterView.OnItemClickListener
{
	private ChePaiShengFen activity;
	ShengFenItemClickListener(ChePaiShengFen activity)
	{
		this.activity = activity;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{ 
		activity.preferences = this.activity.getSharedPreferences("dsa", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = activity.preferences.edit();
		editor.putString("shengfenname", ((Map) ChePaiShengFen.items.get(position)).get("sheng").toString());
		// commit writes synchronously, so the choice is stored before finish returns the user to
		// the previous screen.
		editor.commit();
		this.activity.finish();
	}
}
