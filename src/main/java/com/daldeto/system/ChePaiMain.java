/*
 * Edits a plate made of a province abbreviation and a number string, both kept in the "dsa"
 * preferences under "shengfenname" and "myNum". Two buttons open the picker screens ChePaiShengFen
 * and ChePaiNum. onResume reloads both values whenever this screen returns to the front, so
 * anything written to those keys in the meantime shows up. The back button deletes one character
 * per click, taking from the number first.
 */
package com.daldeto.system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.bridatro.poll.R;

public class ChePaiMain extends Activity implements OnClickListener{

	private Button closeButton = null;//定义一个关闭车牌显示控件
	private Button shengFenButton = null;//定义一个省份简称显示的控件
	private Button chePaiNumButton = null;//定义一个车牌的号码的控件
	private Button backButton = null;//定义一个车牌的返回按钮
	private TextView shengFenView = null;//定义一个存储省份的显示
	/**
	 * Public and static, so the view is reachable as ChePaiMain.numberView from other classes; it
	 * points at the view of the most recently created instance.
	 */
	public static TextView numberView = null;//声明车牌号的显示
	
	private SharedPreferences preferences = null;//定义一个资料存储部署
	
	private String shengFenName = "";//定义一个存储省份和号牌的值
	private String myNumber = "";
	
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.setChePaiClose:
			finish();
			break;
		case R.id.setShengFen:
			startActivity(new Intent(this, ChePaiShengFen.class));
			break;
		case R.id.setChePaiNum:
			startActivity(new Intent(this, ChePaiNum.class));
			break;
		case R.id.setChePaiBack:
			// Deletes from the end of the number while it has characters, then from the province.
			// For example, province "京" with number "A1" becomes "A", then "", and then the
			// province becomes "". Each change is committed and shown at once; when both are
			// empty, a click does nothing.
			if (myNumber.length() > 0)
			{
				myNumber = myNumber.substring(0, myNumber.length() - 1);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("myNum", myNumber);
				editor.commit();
				numberView.setText(myNumber);
			}
			else if (shengFenName.length() > 0)
			{
				shengFenName = shengFenName.substring(0, shengFenName.length() - 1);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("shengfenname", shengFenName);
				editor.commit();
				shengFenView.setText(shengFenName);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setTitle("车牌设置");
		setContentView(R.layout.chepai);
		
		closeButton = (Button) findViewById(R.id.setChePaiClose);
		closeButton.setOnClickListener(this);
		shengFenButton = (Button) findViewById(R.id.setShengFen);
		shengFenButton.setOnClickListener(this);
		chePaiNumButton = (Button) findViewById(R.id.setChePaiNum);
		chePaiNumButton.setOnClickListener(this);
		
		backButton = (Button) findViewById(R.id.setChePaiBack);
		backButton.setOnClickListener(this);
		
		shengFenView = (TextView) findViewById(R.id.chePaiSheng);
		numberView = (TextView) findViewById(R.id.chePaiNum);
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		// preferences is first assigned here, and onResume always runs before any click reaches
		// onClick, which depends on it.
		preferences = getSharedPreferences("dsa", Context.MODE_PRIVATE);
		shengFenName = preferences.getString("shengfenname", "");
		myNumber = preferences.getString("myNum", "");
		shengFenView.setText(shengFenName);
		numberView.setText(myNumber);
	}
	
}
