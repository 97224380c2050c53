/*
 * Settings hub with two image toggles, where selecting one clears the other, a speed-limit stepper
 * over five labels and a flow-mode stepper over four. All of these are loaded from and saved to
 * the "dsa" preferences as integer indexes. onCreate picks window flags by screen size, binds
 * every control, then reads the four stored indexes and sets the labels, images and stepper button
 * visibility to match. Changes stay in fields until the submit button commits all four at once and
 * opens MainPage; the reset button and the Back key open MainPage without saving.
 */
package com.daldeto.system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bridatro.poll.MainPage;
import com.bridatro.poll.R;

public class SystemMain extends Activity implements OnClickListener{
	private DisplayMetrics displayMetrics;//定义一个显示分辨率的变量
	private ImageButton safetyButton = null;//定义安全驾驶信息按钮
	private ImageButton fixedCameraButton = null;//定义固定测速照相机按钮
	private ImageButton speedUpButton = null;//定义禁行速度加的按钮
	private ImageButton speedDownButton = null;//定义禁行速度减的按钮
	private ImageButton flowUpButton = null;//定义流动模式加的按钮
	private ImageButton flowDownButton = null;//定义流动模式减的按钮
	private Button resetButton = null;//定义返回主菜单的按钮
	private Button submitButton = null;//定义提交设置的按钮
	
	private TextView speedLimitView = null;//定义显示禁行速度值的控件
	private TextView flowModeView = null;//定义显示流动模式的控件
	
	private Button chePaiButton = null;//定义车牌设置的按钮
	private Button bluetoothButton = null;//定义蓝牙设置的按钮
	
	private SharedPreferences preferences = null;//定义一个数据存储器
	
	/**
	 * Index 0 to 4, stored under "jinYinNumCursor". It is used directly as the array index, so
	 * stored values must stay within that range.
	 */
	private static String []speedLimits = {
		"不限",
		"30 Km/h",
		"40 Km/h",
		"50 Km/h",
		"60 Km/h"
	};//定义一个禁行速度的数组
	
	/**
	 * Index 0 to 3, stored under "liuDongMoShiCursor" with a default of 2.
	 */
	private static String []flowModes = {
		"关闭",
		"市区模式",
		"郊区模式",
		"AFF智能模式"
	};//定义一个流动模式的数组
	
	private int speedLimitIndex = 0;//定义一个禁行速度的索引
	private int flowModeIndex = 0;//定义一个流动模式的索引
	/**
	 * safetyIndex and cameraIndex are 0 or 1 flags; each click that selects one of them sets the
	 * other to 0.
	 */
	private int safetyIndex = 0;//定义一个安全驾驶信息的索引
	private int cameraIndex = 0;//定义一个测速摄像头信息的索引
	
	@Override
	public void onClick(View v) {//定义一个单击事件
		switch (v.getId())
		{
		// Clicking the unselected toggle selects it and clears the other, while clicking the one
		// already selected changes nothing, so the pair can't both be turned off from here.
		case R.id.systemAnQuanJiaShi:
			if (safetyIndex == 0)
			{
				safetyIndex = 1;
				safetyButton.setImageResource(R.drawable.system_anquanxinxi_selected);
				cameraIndex = 0;
				fixedCameraButton.setImageResource(R.drawable.system_gudingcesu);
			}
			break;
		case R.id.systemZhaoXiangJi:
			if (cameraIndex == 0)
			{
				cameraIndex = 1;
				fixedCameraButton.setImageResource(R.drawable.system_gudingcesu_selected);
				safetyIndex = 0;
				safetyButton.setImageResource(R.drawable.system_anquanxinxi);
			}
			break;
		// The down button is shown first because after any increment the index is above 0. For
		// example, from 3 the index becomes 4, which reaches length-1, so it is clamped at 4, the
		// up button hides and "60 Km/h" shows.
		case R.id.systemJinYinSuDuJia:
			speedDownButton.setVisibility(View.VISIBLE);
			speedLimitIndex++;
			if (speedLimitIndex >= speedLimits.length - 1)
			{
				speedLimitIndex = speedLimits.length - 1;
				speedUpButton.setVisibility(View.GONE);
			}
			speedLimitView.setText(speedLimits[speedLimitIndex]);
			break;
		// Mirrors the up step: from 1 the index becomes 0, the down button hides and "不限" shows,
		// and the clamp keeps it from going below 0.
		case R.id.systemJinYinSuDuJian:
			speedUpButton.setVisibility(View.VISIBLE);
			speedLimitIndex--;
			if (speedLimitIndex <= 0)
			{
				speedLimitIndex = 0;
				speedDownButton.setVisibility(View.GONE);
			}
			speedLimitView.setText(speedLimits[speedLimitIndex]);
			break;
		// Uses the same scheme on flowModes: from 2 the index becomes 3, the up button hides and
		// "AFF智能模式" shows.
		case R.id.systemLiuDongMoShiJia:
			flowDownButton.setVisibility(View.VISIBLE);
			flowModeIndex++;
			if (flowModeIndex >= flowModes.length - 1)
			{
				flowModeIndex = flowModes.length - 1;
				flowUpButton.setVisibility(View.GONE);
			}
			flowModeView.setText(flowModes[flowModeIndex]);
			break;
		case R.id.systemLiuDongMoShiJian:
			flowUpButton.setVisibility(View.VISIBLE);
			flowModeIndex--;
			if (flowModeIndex <= 0)
			{
				flowModeIndex = 0;
				flowDownButton.setVisibility(View.GONE);
			}
			flowModeView.setText(flowModes[flowModeIndex]);
			break;
		// Only this branch writes the settings, and the four indexes are committed synchronously
		// before MainPage is started.
		case R.id.systemSubmit:
			{
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("jinYinNumCursor", speedLimitIndex);
				editor.putInt("liuDongMoShiCursor", flowModeIndex);
				editor.putInt("anQuanJiaShiCursor", safetyIndex);
				editor.putInt("zhaoXiangJiCursor", cameraIndex);
				editor.commit();
			
				//设置已保存，回到主活动
				startActivity(new Intent(this, MainPage.class));
				overridePendingTransition(R.anim.fade, R.anim.hold);
			    finish();
			}
			break;
		case R.id.systemChePai:
			//车牌设置
			startActivity(new Intent(this, ChePaiMain.class));
			break;
		// Leaves without saving; edits made since onCreate are discarded because they live only in
		// fields.
		case R.id.systemReset:
			//转到主活动中去
			startActivity(new Intent(this, MainPage.class));
			overridePendingTransition(R.anim.fade, R.anim.hold);
		    finish();//退出系统设置活动
			break;
		// Unlike the plate button, this finishes the current screen; BluetoothMain comes back here
		// by starting a new SystemMain.
		case R.id.bluetoothSetting:
			startActivity(new Intent(this, BluetoothMain.class));
			overridePendingTransition(R.anim.fade, R.anim.hold);
		    finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {//创建一个系统活动
		super.onCreate(savedInstanceState);
		
		//设置分辨率
		displayMetrics = new DisplayMetrics();//显示分辩率类
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	
		// Uses the same size table as BluetoothMain: the title bar is always removed, and full
		// screen is added for 800x480, 1024x600 and unlisted sizes. All of this must happen before
		// setContentView.
		if(displayMetrics.widthPixels==800&&displayMetrics.heightPixels==480)
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					               WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
	    //分辨率1024X600
		else if(displayMetrics.widthPixels==1024&&displayMetrics.heightPixels==600)
		{
		    requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		//分辨率480X320
		else if(displayMetrics.widthPixels==480&&displayMetrics.heightPixels==320)
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		
		//分辨率320X240
		else if(displayMetrics.widthPixels==320&&displayMetrics.heightPixels==240)
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		
		//分辨率960X640
		else if(displayMetrics.widthPixels==960&&displayMetrics.heightPixels==640)
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		else 
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		setContentView(R.layout.system);
		
		safetyButton = (ImageButton) findViewById(R.id.systemAnQuanJiaShi);//安全驾驶信息
		safetyButton.setOnClickListener(this);
		fixedCameraButton = (ImageButton) findViewById(R.id.systemZhaoXiangJi);//固定测速照相机
		fixedCameraButton.setOnClickListener(this);
		
		resetButton = (Button) findViewById(R.id.systemReset);//返回按钮
		resetButton.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.systemSubmit);//提交设置按钮
		submitButton.setOnClickListener(this);
		
		speedUpButton = (ImageButton) findViewById(R.id.systemJinYinSuDuJia);//序号加
		speedUpButton.setOnClickListener(this);
		speedDownButton = (ImageButton) findViewById(R.id.systemJinYinSuDuJian);//序号减
		speedDownButton.setOnClickListener(this);
		
		flowUpButton = (ImageButton) findViewById(R.id.systemLiuDongMoShiJia);//序号加
		flowUpButton.setOnClickListener(this);
		flowDownButton = (ImageButton) findViewById(R.id.systemLiuDongMoShiJian);//序号减
		flowDownButton.setOnClickListener(this);
		
		speedLimitView = (TextView) findViewById(R.id.systemJinYinNum);//禁行速度数值
		flowModeView = (TextView) findViewById(R.id.systemLiuDongMoShi);//流动模式
		
		chePaiButton = (Button) findViewById(R.id.systemChePai);//车牌设置
		chePaiButton.setOnClickListener(this);
		bluetoothButton = (Button) findViewById(R.id.bluetoothSetting);//蓝牙设置
		bluetoothButton.setOnClickListener(this);
		
		preferences = getSharedPreferences("dsa", Context.MODE_PRIVATE);//定义一个资料存储部署
		
		// Defaults are speed limit 0 ("不限"), flow mode 2, safety 1 and camera 0.
		speedLimitIndex = preferences.getInt("jinYinNumCursor", 0);
		flowModeIndex = preferences.getInt("liuDongMoShiCursor", 2);
		// At most one stepper button per row is hidden at start, since with five or four labels an
		// index can't be both the first and the last; middle values leave both buttons visible.
		if (speedLimitIndex >= speedLimits.length - 1)
		{
			speedUpButton.setVisibility(View.GONE);
		}
		else if (speedLimitIndex <= 0)
		{
			speedDownButton.setVisibility(View.GONE);
		}
		
		if (flowModeIndex >= flowModes.length - 1)
		{
			flowUpButton.setVisibility(View.GONE);
		}
		else if (flowModeIndex <= 0)
		{
			flowDownButton.setVisibility(View.GONE);
		}
		
		safetyIndex = preferences.getInt("anQuanJiaShiCursor", 1);
		cameraIndex = preferences.getInt("zhaoXiangJiCursor", 0);
		
		speedLimitView.setText(speedLimits[speedLimitIndex]);
		flowModeView.setText(flowModes[flowModeIndex]);
		
		// Values other than 0 or 1 leave the layout's own image in place.
		if (safetyIndex == 1)
		{
			safetyButton.setImageResource(R.drawable.system_anquanxinxi_selected);
		}
		else if (safetyIndex == 0)
		{
			safetyButton.setImageResource(R.drawable.system_anquanxinxi);
		}
		
		if (cameraIndex == 1)
		{
			fixedCameraButton.setImageResource(R.drawable.system_gudingcesu_selected);
		}
		else if (cameraIndex == 0)
		{
			fixedCameraButton.setImageResource(R.drawable.system_gudingcesu);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode)
		{
		// Like the reset button, this leaves without saving pending edits.
		case KeyEvent.KEYCODE_BACK:
			//退出系统设置窗口，直接返回到上一级目录
			startActivity(new Intent(this, MainPage.class));
			overridePendingTransition(R.anim.fade, R.anim.hold);
		    finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
