/*
 * Screen that browses folders under external storage and lists subfolders plus .mp3 and .wav
 * files, keeping the last folder in shared preferences under curMp3Path. Taps on rows go to
 * SongItemClickListener, which either navigates folders or hands the whole list and the tapped
 * position to LocalPlayService. The two mode buttons send command 5 with the chosen playtype to
 * the service and swap which button is visible, so the visible one matches the current mode.
 * Submit, reset and Back all return to MainPage with a fade transition.
 */
package com.daldeto.mp3;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.bridatro.poll.MainPage;
import com.bridatro.poll.R;
import com.daldeto.util.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Mp3Main extends Activity implements View.OnClickListener {

	private Button resetButton=null;                         //返回按钮	
	private Button submitButton=null;                        //主菜单按钮	
	private static ImageButton randomButton=null;            //随机播放按钮
	private static ImageButton loopButton=null;               //循环播放按钮
	private DisplayMetrics metrics;
	/**
	 * Static, so the mode shown survives recreating this activity in the same process; it is
	 * separate from the service's own playMode and is only sent to it.
	 */
	private static int playMode = 0;//播放模式，0为顺序播放，1为随机播放
	ListView songList = null; //歌曲列表
	ArrayList songItems = null; //歌曲列表项
	int serviceCommand=1;
	/**
	 * Static flag that SongItemClickListener sets to true when a file row is tapped.
	 */
	public static boolean songChosen=false;

	private int listCursor = 0;
	SimpleAdapter songAdapter = null; //歌曲列表适配器
	/**
	 * Folder being listed; static and also rewritten by SongItemClickListener as the user
	 * navigates.
	 */
	static String currentDir;
	SharedPreferences prefs = null;
	
	/**
	 * Builds the rows for path: an up row (mp3path shangyiji) unless path equals the storage root
	 * string, then one row per subfolder and per .mp3 or .wav file, in listFiles order; other
	 * files are skipped. Example: <root>/Music holding Sub, a.mp3 and notes.txt gives the up row
	 * plus rows for Sub and a.mp3. A missing folder, or one listFiles returns null for, adds no
	 * file rows.
	 */
	static ArrayList buildSongList(String path) {
		ArrayList list = new ArrayList(); 
		if(!path.equals(Environment.getExternalStorageDirectory().toString()))
		{
			Map map = new HashMap(); 
			map.put("img",R.drawable.previco);
			map.put("mp3name","上一级");	
			map.put("mp3path","shangyiji");
			list.add(map); 
		}
		File f = new File(path);
		if (f.exists()) { 
			File[] files = f.listFiles();
			if (files != null && files.length > 0) {
				for (File file : files) {	
					if(file.isDirectory())
					{
						Map map = new HashMap(); 
						map.put("img",R.drawable.wenjianjia);
						map.put("mp3name",file.getName());	
						map.put("mp3path",file.getPath());
						list.add(map); 
					}
					else if (file.getPath().toLowerCase().endsWith(".mp3") || file.getPath().toLowerCase().endsWith(".wav")) {
						Map map = new HashMap(); 
						map.put("img",R.drawable.mp3ico);
						map.put("mp3name",file.getName());	
						map.put("mp3path",file.getPath());
						list.add(map); 
					}
				}
			}
		}
		return list;
	}
	
	@Override
	public void onClick(View t) {
		Intent intent = new Intent(this,LocalPlayService.class);
		
		switch (t.getId()) {
		
		// When shuffle mode is on, the shuffle button is the visible one; pressing it switches to
		// sequential (0) and shows the loop button.
		case R.id.mp3SuiJi:
				randomButton.setVisibility(View.GONE);
				loopButton.setVisibility(View.VISIBLE);	
				serviceCommand=5;
				playMode = 0;
				intent.putExtra("playtype",playMode);
				intent.putExtra("sign", serviceCommand);
				startService(intent);
            	break;
		// When sequential mode is on, the loop button is the visible one; pressing it switches to
		// shuffle (1) and shows the shuffle button.
		case R.id.mp3XunHuan:
				loopButton.setVisibility(View.GONE);
				randomButton.setVisibility(View.VISIBLE);
				serviceCommand=5;
				playMode = 1;
				intent.putExtra("playtype",playMode);
				intent.putExtra("sign", serviceCommand);
				startService(intent);				
            	break;			
		// Submit and reset take the same path back to MainPage.
		case R.id.mp3Submit:
			Intent intent1 = new Intent(this,MainPage.class);			
			startActivity(intent1);
			this.overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.mp3Reset:
			Intent intent2 = new Intent(this,MainPage.class);			
			startActivity(intent2);
			this.overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
			
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		metrics = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Exact resolution matches choose the window style: 800x480, 1024x600 and any unlisted
		// size get no title bar and fullscreen, while 480x320, 320x240 and 960x640 get only no
		// title bar. requestWindowFeature must run before setContentView.
		if(metrics.widthPixels == 800 && metrics.heightPixels == 480){
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}else if(metrics.widthPixels == 1024 && metrics.heightPixels == 600){
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}else if(metrics.widthPixels == 480 && metrics.heightPixels == 320){
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}else if(metrics.widthPixels == 320 && metrics.heightPixels == 240){
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}else if(metrics.widthPixels == 960 && metrics.heightPixels == 640){
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}else{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setContentView(R.layout.showmp3);	//设置布局文件
		resetButton=(Button)findViewById(R.id.mp3Reset);
		resetButton.setOnClickListener(this);
		randomButton=(ImageButton)findViewById(R.id.mp3SuiJi);
		randomButton.setOnClickListener(this);
		loopButton=(ImageButton)findViewById(R.id.mp3XunHuan);
		loopButton.setOnClickListener(this);
		songList = (ListView) this.findViewById(R.id.showAllMp3);
		submitButton=(Button)findViewById(R.id.mp3Submit);
		submitButton.setOnClickListener(this);
		
		// Restores which mode button shows from the static playMode.
		if(playMode==0){
			loopButton.setVisibility(View.VISIBLE);
			randomButton.setVisibility(View.GONE);
		}
		else
		{
			randomButton.setVisibility(View.VISIBLE);
			loopButton.setVisibility(View.GONE);
		}

			prefs=getSharedPreferences("dsa",MODE_PRIVATE);
			// The saved folder defaults to the storage root, and if it no longer exists the root
			// is used instead.
			currentDir=prefs.getString("curMp3Path", ""+Environment.getExternalStorageDirectory());
			String state = Environment.getExternalStorageState(); 
			// Rows are listed only while external storage is mounted; otherwise a toast is shown
			// and the list gets no adapter.
			if (state.equals(Environment.MEDIA_MOUNTED)) {//SD卡可以使用
				File file=new File(currentDir);
				if(!file.exists())
				{
					currentDir=""+Environment.getExternalStorageDirectory();
				}		
				songItems = buildSongList(currentDir);
				// An empty result leaves the ListView without an adapter.
				if(songItems!=null&&songItems.size()>0)
				{
					songAdapter = new SimpleAdapter(this,songItems,R.layout.localsongitem,new String[]{"img","mp3name"},new int[]{R.id.mp3ico,R.id.songName}); //生成适配器的Item和动态数组对应的元素 					
					songList.setAdapter(songAdapter); //设置适配器	
				}
				
			}else{
				NetworkUtils.showToast(this, "无SD卡,请插入可用的SD卡");
			}		
		

		// The row listener is attached even when nothing was listed.
		songList.setOnItemClickListener(new SongItemClickListener(this));
	}

	@Override
	public boolean onKeyDown(int i, KeyEvent e) {
		switch (i) {
		// Back opens MainPage and finishes, then still passes the key on to the default handling.
		case KeyEvent.KEYCODE_BACK:
			Intent intent=new Intent(Mp3Main.this,MainPage.class);
			startActivity(intent);
			this.overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		}
		return super.onKeyDown(i, e);
	}

}
