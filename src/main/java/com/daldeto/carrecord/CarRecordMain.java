/*
 * Lists driving totals summed per drive date, newest date first, seven dates per page, with paging
 * and a clean-all prompt. onCreate opens dsa.db, checks that CAR_RECORD exists, and counts the
 * grouped dates to get the page count. With one page it fills the list itself; otherwise it hands
 * off to showPage, which re-queries with LIMIT/OFFSET for currentPage. Both paths rebuild records,
 * which the document's listener classes read through package-private fields.
 */
package com.daldeto.carrecord;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bridatro.poll.MainPage;
import com.bridatro.poll.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CarRecordMain extends Activity implements View.OnClickListener{

	ListView recordList = null;
	private Button backButton = null;
	private Button prevPageButton = null;
	private Button nextPageButton = null;
	/**
	 * Package-private: showPage hides it, and RecordItemClickListener shows it once a row is
	 * tapped.
	 */
	Button cleanAllButton = null;
	private TextView pageText = null;
	SQLiteDatabase database = null;
	/**
	 * Holds the latest query result; showPage closes it before the next query, so it must be
	 * non-null by then.
	 */
	private Cursor cursor = null;
	/**
	 * Holds one map per date with keys driveDate, allLuCheng and allTime, in list order, so list
	 * position i maps to records.get(i).
	 */
	ArrayList records = null;
	private Map currentRecord = null;
	/**
	 * Number of dates per page, used for LIMIT/OFFSET and as the threshold above which paging is
	 * needed.
	 */
	private static final int pageSize = 7;
	/**
	 * Static, so every instance shares one value; onCreate recomputes it when the table exists.
	 */
	private static int pageCount = 0;
	private int currentPage = 0;
	/**
	 * Counts distinct drive dates, because the counting query groups by driveDate; stays 0 when
	 * the table is missing.
	 */
	private int recordCount = 0;
	private DisplayMetrics displayMetrics;
	
	String selectedDriveDate = "";
	
	/**
	 * Loads page currentPage: updates the label and buttons, queries the date totals with LIMIT 7
	 * OFFSET currentPage*7 (page index 2 skips 14 dates), and binds a new adapter over the rebuilt
	 * records.
	 */
	private void showPage(){
	    // 记录当前页
	    pageText.setText(String.valueOf(currentPage+1)+"/"+pageCount+"  页");
	    // 默认不显示清空路程按钮
	    cleanAllButton.setVisibility(View.GONE);
	    // 根据当前页决定上一页，下一页的显示/隐藏
	    if(currentPage == 0){
	    	prevPageButton.setVisibility(View.GONE);
	    	nextPageButton.setVisibility(View.VISIBLE);
	    }else {
			if(currentPage == pageCount-1){
				nextPageButton.setVisibility(View.GONE);
				prevPageButton.setVisibility(View.VISIBLE);
	    	}else{
	    		prevPageButton.setVisibility(View.VISIBLE);
	    		nextPageButton.setVisibility(View.VISIBLE);
	    	}
		}

		// 按所分页显示记录
		String sql = "select _id , sum(luCheng) , sum(drive_H),sum(drive_M), driveDate from CAR_RECORD " +
				"group by driveDate  order by driveDate desc " +
				" Limit "+String.valueOf(pageSize)+" Offset "+String.valueOf(currentPage*pageSize);
		// Closes the previous result before replacing it, so the old cursor is not left open.
		cursor.close();
		cursor = database.rawQuery(sql, null);
		records = new ArrayList();
		while (cursor.moveToNext()) {
			currentRecord = new HashMap();
			int lc = cursor.getInt(1);
			int time_h = cursor.getInt(2);
			int time_m = cursor.getInt(3);
			// 分钟满60进位为小时
			if(time_m >= 60){
				int time_h2 = time_m/60;
				time_h += time_h2;
				time_m -= 60*time_h2;
			}
			String dd = cursor.getString(4);
			String at = String.valueOf(time_h) + "小时"+ String.valueOf(time_m)+ "分";
			currentRecord.put("driveDate", dd);
			currentRecord.put("allLuCheng", String.valueOf(lc) + "公里");
			currentRecord.put("allTime", at);
			records.add(currentRecord);
			}
		CarRecordAdapter adapter = new CarRecordAdapter(this, this);
		recordList.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.carRecord_cleanAll:
					// 有可以删除的数据
					if(recordCount != 0){
						new AlertDialog.Builder(CarRecordMain.this).setTitle("DSA 温馨提醒：")
								.setMessage("记录删除后将不可恢复，您确定删除吗？")
								.setPositiveButton("删除",new CarRecordDeleteListener(CarRecordMain.this))
								.setNegativeButton("取消",new CarRecordCancelListener(CarRecordMain.this))
								.show();

					}else {	// 已经没有可以删除的记录
						new AlertDialog.Builder(CarRecordMain.this).setTitle("DSA 温馨提醒：")
						.setMessage("没有可以删除的记录").setNegativeButton("返回",new CarRecordDismissListener(CarRecordMain.this)).show();
					}
					break;
		//翻到上页
		case R.id.carRecord_prevPage:
			// Pages only when there is more than one page. The decrement is clamped at 0, so
			// pressing prev on page 0 stays on page 0 but still reloads it.
			if(pageCount>1){
				if(--currentPage<0){
					currentPage = 0;
					showPage();
				}else{
					showPage();
				}
			}
			break;
		// 翻到下一页
		case R.id.carRecord_nextPage:
			if(pageCount > 1){
				// Clamped at the last index; with 3 pages, pressing next on index 2 stays on 2.
				if(++currentPage >=pageCount){
					currentPage = pageCount-1;
					showPage();
				}else {
					showPage();
				}
			}
			break;
		// 返回按钮，返回主页
		case R.id.backCarRecord_toMain:
			// Goes to MainPage and finishes this screen so it does not stay on the back stack.
			Intent intent = new Intent(this, MainPage.class);
			startActivity(intent);
			// 设置渐隐渐现效果
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 按屏幕分辨率设置无标题栏/全屏
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// 800*480
		if (displayMetrics.widthPixels == 800 && displayMetrics.heightPixels == 480) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else if (displayMetrics.widthPixels == 1024	&& displayMetrics.heightPixels == 600) { // 1024*600
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else if (displayMetrics.widthPixels == 480 && displayMetrics.heightPixels == 320) { // 480*320
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else if (displayMetrics.widthPixels == 320 && displayMetrics.heightPixels == 240) { // 320*240
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else if (displayMetrics.widthPixels == 960 && displayMetrics.heightPixels == 640) { // 960*640
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else { // 其他，取800*480,1024*600屏幕全屏
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setContentView(R.layout.carrecord);
		
		recordList = (ListView) findViewById(R.id.carRecord);
		backButton = (Button) findViewById(R.id.backCarRecord_toMain);
		backButton.setOnClickListener(this);
	    prevPageButton = (Button) findViewById(R.id.carRecord_prevPage);
	    prevPageButton.setOnClickListener(this);
	    nextPageButton = (Button) findViewById(R.id.carRecord_nextPage);
	    nextPageButton.setOnClickListener(this);
	    cleanAllButton = (Button) findViewById(R.id.carRecord_cleanAll);
	    cleanAllButton.setOnClickListener(this);
	    pageText = (TextView)findViewById(R.id.carRecordPage);
	    
	    database = this.openOrCreateDatabase("dsa.db", MODE_PRIVATE, null);
	    boolean hasCarRecordTable = false;
	 // 判断CAR_RECORD表是否存在
  		cursor = database.rawQuery("select count(*) as c from sqlite_master where type ='table' and name ='CAR_RECORD'", null);
  		 if (cursor.moveToNext()) {  
  	          int count = cursor.getInt(0);  
  	          if (count > 0) {  
  	        	hasCarRecordTable = true;  
  	          } 
  	      } 
  		 cursor.close();
  		// 记录表已经建立，有数据
  		if(hasCarRecordTable){
			// Grouped by driveDate, so getCount below is the number of dates, not the number of
			// trips.
			cursor = database.query("CAR_RECORD", new String[] { "_id",
					"sum(luCheng) as 'allLuCheng'", "sum(drive_H) as 'h'", "sum(drive_M) as 'm'", "driveDate" }, null, null,
					"driveDate", null, "driveDate desc");
			recordCount = cursor.getCount();
			// 计算记录的页数
			if(recordCount%pageSize == 0 && recordCount !=0){
				pageCount = recordCount/pageSize;
			}else {
				pageCount = recordCount/pageSize+1;
			}
			// 记录当前页
			pageText.setText(String.valueOf(currentPage+1)+"/"+pageCount+"  页");
			// 当记录数不超过每页条数时，隐藏上一页下一页按钮
			if(recordCount <= pageSize){
				prevPageButton.setVisibility(View.GONE);
			    nextPageButton.setVisibility(View.GONE);
				records = new ArrayList();
				while (cursor.moveToNext()) {
					currentRecord = new HashMap();
					int lc = cursor.getInt(1);
					int time_h = cursor.getInt(2);
					int time_m = cursor.getInt(3);
					// 分钟满60进位为小时
					if(time_m >= 60){
						int time_h2 = time_m/60;
						time_h += time_h2;
						time_m -= 60*time_h2;
					}
					String dd = cursor.getString(4);
					String at = String.valueOf(time_h) + "小时"+ String.valueOf(time_m)+ "分";
					currentRecord.put("driveDate", dd);
					currentRecord.put("allLuCheng", String.valueOf(lc) + "公里");
					currentRecord.put("allTime", at);
					records.add(currentRecord);
				}
				CarRecordAdapter adapter = new CarRecordAdapter(this, this);
				recordList.setAdapter(adapter);
				}else {
			// More than one page: showPage closes this cursor and loads page 0.
			showPage();
		}
	}else { // 记录表未建立，没有数据
		prevPageButton.setVisibility(View.GONE);
	    nextPageButton.setVisibility(View.GONE);
	}

	    
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key returns to MainPage with the same fade as the back button, and then super
		// still runs.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 返回到主页面
			Intent intent = new Intent(this, MainPage.class);
			startActivity(intent);
			// 设置渐隐渐现效果
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closed when the screen is gone, not at stop, as paging and deleting still use the
		// database after the screen comes back.
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		if (database != null) {
			database.close();
			database = null;
		}
	}
}
