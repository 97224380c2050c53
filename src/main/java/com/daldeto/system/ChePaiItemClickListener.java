/*
 * Handles taps on the plate-character grid. Each tap appends the chosen character to the plate
 * text in ChePaiMain.numberView, saves the result under "myNum" in the "dsa" preferences, then
 * reads it back for display. The item labelled 退出 closes the screen instead. A plate longer than
 * six characters gets a warning dialog whose button also closes the screen.
 */
package com.daldeto.system;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class ChePaiItemClickListener implements AdapterView.OnItemClickListener
{
	final ChePaiNum activity;
	ChePaiItemClickListener(ChePaiNum activity)
	{
		this.activity = activity;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		activity.lastNum = (String) ChePaiMain.numberView.getText();
		if(!((Map) ChePaiNum.items.get(position)).get("num").toString().equals("退出"))
		{
			activity.preferences = this.activity.getSharedPreferences("dsa", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = activity.preferences.edit();
			// After the first character a middle dot is inserted: "A" becomes "A·" (length 2), and
			// the tapped character is then added after the dot.
			if(activity.lastNum.length() == 1)
			{
				activity.lastNum += "·";
			}
			if(activity.lastNum.length() <= 6)
			{
				editor.putString("myNum", activity.lastNum + ((Map) ChePaiNum.items.get(position)).get("num").toString());
				editor.commit();	
				String savedNum = activity.preferences.getString("myNum", "");
				ChePaiMain.numberView.setText(savedNum);
			}
			else if(activity.lastNum.length() > 6)
			{
				new AlertDialog.Builder(activity)
				.setTitle("长度超过车牌限制")
				.setNegativeButton("确 定", new ChePaiExitListener(this)).show();
			}
		}
		else	
		{	
			activity.finish();
		}		
	}	
}
