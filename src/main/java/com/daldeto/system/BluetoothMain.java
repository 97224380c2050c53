/*
 * Lists the phone's paired Bluetooth devices by name and address, and keeps an on/off hint setting
 * in the shared "dsa" preferences that the other settings screens also use. onCreate first picks
 * window flags from the screen size, then inflates the layout, loads the hint flag and fills the
 * list. If the device has no Bluetooth adapter, a dialog is shown instead and the list stays
 * empty. The reset button and the Back key both open SystemMain and finish this screen, while the
 * settings button opens the system Bluetooth settings on top of it.
 */
package com.daldeto.system;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.bridatro.poll.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BluetoothMain extends Activity implements OnClickListener{
	private DisplayMetrics displayMetrics;//定义一个显示分辨率的变量
	
	private ListView deviceListView = null;//定义一个显示取得的记忆的蓝牙列表
	private Button resetButton = null;//定义一个返回按钮
	private Button settingsButton = null;//定义一个进入蓝牙系统设置按钮
	
	BluetoothAdapter bluetoothAdapter = null;//定义一个蓝牙适配器
	BluetoothSocket bluetoothSocket = null;//定义一个蓝牙嵌套接口
	ArrayList deviceList = null;//定义一个取得的记忆的蓝牙列表
	private Map deviceInfo = null;//定义一个接收单个蓝牙资料的maps
	
	private ImageButton tipButton = null;//定义提示设定开或者关
	/**
	 * 1 means the hint is on and shows the selected image, 0 means off; onCreate overwrites this
	 * with the stored value, which defaults to 1.
	 */
	private int tipState = 1;//定义一个蓝牙提示设定的状态
	
	ProgressDialog progressDialog = null;//定义一个连接蓝牙设备的话框
	
	static final UUID serialPortUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");//定义一个准备连接的蓝牙的解析串号
	SharedPreferences preferences = null;//定义一个数据部署存储
	private static boolean isActive = false;
	/**
	 * Static, so the value outlives this instance: onCreate clears it and only the Back key sets
	 * it.
	 */
	static boolean exitRequested = false;

	@Override
	public void onClick(View v) {//定义一个单击事件
		switch (v.getId())
		{
		case R.id.bluetoothSheZhi:
			//进入蓝牙设置界面
			startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		case R.id.bluetoothReset:
			//转到系统设置活动中去
			startActivity(new Intent(this, SystemMain.class));
			overridePendingTransition(R.anim.fade, R.anim.hold);
		    finish();//退出蓝牙活动
			break;
		// Each click flips tipState between 1 and 0, swaps the icon to match and commits the new
		// value at once, so the setting is kept even when the screen is left by Back, which has no
		// save step.
		case R.id.bluetoothTip:
			//切换蓝牙提示开关，并修改对应的背景图片
			if (tipState == 1)
			{
				tipState = 0;
				tipButton.setImageResource(R.drawable.bluetoothtip);
			}
			else
			{
				tipState = 1;
				tipButton.setImageResource(R.drawable.bluetoothtip_selected);
			}
			
			// commit writes synchronously and returns only after the value is stored.
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("bluetoothtip", tipState);
			editor.commit();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {//创建一个蓝牙活动
		super.onCreate(savedInstanceState);
		
		//设置分辨率
		displayMetrics = new DisplayMetrics();//显示分辩率类
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	
		// Every branch removes the title bar, but full screen is added only for 800x480, 1024x600
		// and any size not listed, so 480x320, 320x240 and 960x640 keep the status bar. All of
		// these calls must come before setContentView below, because window features can't be
		// requested once content is set.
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
		
		setContentView(R.layout.bluetooth);
		
		exitRequested = false;
		preferences = getSharedPreferences("dsa", Context.MODE_PRIVATE);
		// A missing key yields 1, so a fresh install starts with the hint on and the selected
		// icon.
		tipState = preferences.getInt("bluetoothtip", 1);//蓝牙的提示标志
		
		deviceListView = (ListView) findViewById(R.id.showAllMp3);//设置列表显示所有已配对的蓝牙设备
		resetButton = (Button) findViewById(R.id.bluetoothReset);//设置返回按钮
		resetButton.setOnClickListener(this);
		settingsButton = (Button) findViewById(R.id.bluetoothSheZhi);//设置蓝牙设置按钮
		settingsButton.setOnClickListener(this);
		tipButton = (ImageButton) findViewById(R.id.bluetoothTip);
		tipButton.setOnClickListener(this);
		if (tipState == 1)
		{
			tipButton.setImageResource(R.drawable.bluetoothtip_selected);
		}
		else
		{
			tipButton.setImageResource(R.drawable.bluetoothtip);
		}
		
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// Without an adapter the list is never filled and deviceList stays null; the dialog's only
		// button gets a listener that holds this activity.
		if (bluetoothAdapter == null)
		{
			new AlertDialog.Builder(this)
			.setTitle("DSA 温馨提醒：")
			.setMessage("检测到此设备不支持蓝牙，将无法进行流动测速！")
			.setPositiveButton("确定", new BluetoothToSystemListener(this))
			.show();
		}
		else
		{
			
			deviceList = new ArrayList();
			Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
			
			// getBondedDevices returns only devices that are already paired; no discovery is
			// started here.
			if (pairedDevices.size() > 0) 
			{
			    // Loop through paired devices
			    for (BluetoothDevice device : pairedDevices) 
			    {
			        // Add the name and address to the list shown in the ListView
			    	deviceInfo = new HashMap();
			    	// A new map is made for each device because deviceInfo is a field reused
			    	// across iterations; reusing one map would make every row show the last
			    	// device.
			    	deviceInfo.put("bluetoothName", device.getName());
			    	deviceInfo.put("bluetoothAddress", device.getAddress());
			    	deviceList.add(deviceInfo);//将蓝牙设备存入需要显示的设备列表中
			    }
			}
			
			// An empty list gets a toast instead of an adapter, so the ListView is left without an
			// adapter in that case.
			if (deviceList.size() > 0)
			{
				// SimpleAdapter binds each map's bluetoothName and bluetoothAddress values to the
				// ids at the same positions in R.layout.bluetoothitem, so the key array and the id
				// array must stay in the same order.
				SimpleAdapter adapter = new SimpleAdapter(this, 
						deviceList,
						R.layout.bluetoothitem,
						new String[]{"bluetoothName", "bluetoothAddress"}, 
						new int []{
								R.id.bluetoothName, R.id.bluetoothAddress
						});
				deviceListView.setAdapter(adapter);
			}
			else
			{
				Toast toast = Toast.makeText(this, "未找到已经匹配的蓝牙！", Toast.LENGTH_LONG);
				toast.show();
			}
		}
		
		// This is set outside the adapter check, so the long-click listener is attached even when
		// the list is empty or Bluetooth is missing.
		deviceListView.setOnItemLongClickListener(new DeviceLongClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			// exitRequested is set before SystemMain is started and this screen is finished.
			exitRequested = true;
			startActivity(new Intent(this, SystemMain.class));
			overridePendingTransition(R.anim.fade, R.anim.hold);
		    finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
