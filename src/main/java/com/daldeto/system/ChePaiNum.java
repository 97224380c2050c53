/*
 * Shows a grid of plate characters in a small untitled window: the 26 letters A to Z, the digits 1
 * to 9 then 0, and a final "退出" entry, 37 cells in all. Each cell is a one-key map under "num",
 * rendered through R.layout.item. Taps go to a ChePaiItemClickListener built with this activity,
 * and what a tap does is decided by that listener.
 */
package com.daldeto.system;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.bridatro.poll.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChePaiNum extends Activity{
	/**
	 * Static, so the list is reachable as ChePaiNum.items from outside; each onCreate replaces it
	 * with a fresh list.
	 */
	static List items = null;//定义一个存储每个号牌字符的集合
	private GridView gridView = null;//定义一个显示所有号牌字符的列表；
	/**
	 * Reassigned to a new map before each add, so every cell has its own map.
	 */
	private Map currentItem = null;
	
	SharedPreferences preferences = null;//定义数据的存储
	String lastNum = "";//定义一个号牌的值

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before setContentView, because window features can't be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setchepainum);
		
		// Places the window at x 0 and y 109 through its layout params; these offsets are applied
		// relative to the window's gravity.
		WindowManager.LayoutParams lp = getWindow().getAttributes();//获得窗体的属性 
		lp.x = 0;//设置X轴的坐标
		lp.y = 109;//设置Y轴的坐标  
		getWindow().setAttributes(lp);
		
		gridView = (GridView) findViewById(R.id.allChePaiNum);//定义一个存储号牌字符的列表
		
		items = new ArrayList();//定义一个存储所有号牌字母和数字的集合

		currentItem = new HashMap();
		currentItem.put("num", "A");
		items.add(currentItem);

		currentItem = new HashMap();
		currentItem.put("num", "B");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("num", "C");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("num", "D");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("num", "E");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("num", "F");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("num", "G");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("num", "H");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("num", "I");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("num", "J");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("num", "K");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("num", "L");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("num", "M");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("num", "N");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("num", "O");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("num", "P");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("num", "Q");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("num", "R");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("num", "S");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("num", "T");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("num", "U");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("num", "V");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("num", "W");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("num", "X");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("num", "Y");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("num", "Z");
		items.add(currentItem);
		
		
		
		// Grid positions follow insertion order: 0 to 25 are A to Z, 26 to 34 are 1 to 9, 35 is 0
		// and 36 is "退出". For example, position 27 holds "2".
		currentItem = new HashMap();
		currentItem.put("num", "1");
		items.add(currentItem);
				
		currentItem = new HashMap();
		currentItem.put("num", "2");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("num", "3");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("num", "4");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("num", "5");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("num", "6");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("num", "7");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("num", "8");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("num", "9");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("num", "0");
		items.add(currentItem);
		
		
		// The last cell, at position 36.
		currentItem = new HashMap();
		currentItem.put("num", "退出");
		items.add(currentItem);
		
		// SimpleAdapter puts each map's "num" value into R.id.shengFenName of R.layout.item, the
		// same item layout and id that the province grid uses.
		SimpleAdapter adapter = new SimpleAdapter(this,  
				items,
				R.layout.item, 
				new String[]{"num"},
				new int[]{R.id.shengFenName});
		gridView.setAdapter(adapter);//设置列表的适配器
		
		gridView.setOnItemClickListener(new ChePaiItemClickListener(this));
	}

}
