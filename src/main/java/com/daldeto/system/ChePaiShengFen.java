/*
 * Shows a grid of 31 province abbreviations in a small untitled window. Each one is held as a
 * one-key map under "sheng" in the static list items and rendered through R.layout.item. Taps go
 * to a ShengFenItemClickListener built with this activity; unlike the character grid, there is no
 * exit cell.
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

public class ChePaiShengFen extends Activity{
	/**
	 * Static, so ChePaiShengFen.items is reachable from outside; onCreate replaces it each time,
	 * so it holds the list of the latest instance.
	 */
	static List items = null;//定义一个存储每个省份的集合
	private GridView gridView = null;//定义一个显示所有省份简称的列表；
	private Map currentItem = null;
	
	SharedPreferences preferences = null;//定义数据的存储

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Requested before setContentView, since window features can't be requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setshengfen);
		
		// Uses the same x 0, y 109 placement as the character grid, so both pickers open at the
		// same spot.
		WindowManager.LayoutParams lp = getWindow().getAttributes();//获得窗体的属性 
		lp.x = 0;//设置X轴的坐标
		lp.y = 109;//设置Y轴的坐标  
		getWindow().setAttributes(lp);
		
		gridView = (GridView) findViewById(R.id.allShengFen);//定义一个存储简称的列表
		
		items = new ArrayList();//定义一个存储全国所有省份缩写的集合

		// Positions follow insertion order, from 京 at 0 to 琼 at 30; for example, position 2 is 沪.
		currentItem = new HashMap();
		currentItem.put("sheng", "京");
		items.add(currentItem);

		currentItem = new HashMap();
		currentItem.put("sheng", "津");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("sheng", "沪");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("sheng", "渝");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("sheng", "新");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("sheng", "青");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("sheng", "甘");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("sheng", "宁");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("sheng", "蒙");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("sheng", "陕");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("sheng", "晋");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("sheng", "黑");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("sheng", "吉");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("sheng", "辽");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("sheng", "冀");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("sheng", "豫");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("sheng", "鲁");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("sheng", "川");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("sheng", "鄂");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("sheng", "湘");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("sheng", "皖");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("sheng", "苏");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("sheng", "浙");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("sheng", "闽");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("sheng", "赣");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("sheng", "藏");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("sheng", "贵");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("sheng", "粤");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("sheng", "桂");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("sheng", "云");
		items.add(currentItem);
		
		currentItem = new HashMap();
		currentItem.put("sheng", "琼");
		items.add(currentItem);
		
		// The "sheng" key is bound to R.id.shengFenName in R.layout.item. It must match the key
		// used when filling the maps, or the cells render empty.
		SimpleAdapter adapter = new SimpleAdapter(this,  
				items,
				R.layout.item, 
				new String[]{"sheng"},
				new int[]{R.id.shengFenName});
		gridView.setAdapter(adapter);//设置列表的适配器
		
		gridView.setOnItemClickListener(new ShengFenItemClickListener(this));
	}
}
