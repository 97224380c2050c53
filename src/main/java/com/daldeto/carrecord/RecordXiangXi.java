/*
 * Shows every CAR_RECORD trip for the driveDate passed as an intent extra, seven per page with a
 * running serial number. It also offers a delete prompt whose confirm handler removes the row with
 * _id selectedId. onCreate counts the date's rows to get the page count, then either fills the
 * list itself or calls showPage, which reruns the query with LIMIT/OFFSET for currentPage. Paging
 * resets serialNumber to the first number of the new page before showPage, which increments it
 * once per row. After a delete, ConfirmDeleteListener restarts this screen using the
 * package-private database and driveDate.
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
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bridatro.poll.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RecordXiangXi extends Activity implements View.OnClickListener {
	private DisplayMetrics displayMetrics;
	private Button backButton = null;
	/**
	 * Package-private so ConfirmDeleteListener can delete through it; opened in onCreate and
	 * closed in onDestroy.
	 */
	SQLiteDatabase database = null;
	ListView recordList = null;
	private Button prevPageButton = null;
	private Button nextPageButton = null;
	/**
	 * Package-private; showPage hides it, and a click on it opens the delete prompt.
	 */
	Button cleanAllButton = null;
	private TextView pageText = null;
	private Cursor cursor = null;
	private static final int pageSize = 7;
	/**
	 * Static, so all instances share one value; onCreate recomputes it from the date's row count.
	 */
	private static int pageCount = 0;
	private int currentPage = 0;
	/**
	 * Holds one map per trip in list order. The id entry is not bound to any view but keeps the
	 * row's _id next to the displayed fields.
	 */
	ArrayList records = null;
	private Map currentRecord = null;
	/**
	 * Number shown for the next row. Page index n starts at n*7+1, so page index 2 starts at 15.
	 */
	private int serialNumber = 1;

	/**
	 * Taken from the intent extra; used as the query argument and passed back when the screen
	 * reloads after a delete.
	 */
	String driveDate;
	/**
	 * Zero means no trip is chosen, and ConfirmDeleteListener then skips the delete.
	 */
	int selectedId = 0;
	
	/**
	 * Loads page currentPage: updates the label and buttons, queries this date's trips with LIMIT
	 * 7 OFFSET currentPage*7, and binds a SimpleAdapter over the rebuilt records. serialNumber
	 * must already be set to the page's first number.
	 */
	private void showPage(){
	    // 记录当前页
	    pageText.setText(String.valueOf(currentPage+1)+"/"+pageCount+" 页");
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
		String sql = "select _id, maxSpeed,pingjunSpeed,luCheng,startTime,endTime from CAR_RECORD " +
				"where driveDate = ?" +
						" Limit "+String.valueOf(pageSize)+" Offset "+String.valueOf(currentPage*pageSize);
		// Closes the previous result before replacing it.
		cursor.close();
		cursor = database.rawQuery(sql, new String[]{String.valueOf(driveDate)});
		records = new ArrayList();
		while (cursor.moveToNext()) {
			currentRecord = new HashMap();
			// Columns are read by position, in the order of the select list above.
			int id = cursor.getInt(0);
			String maxSpeed = String.valueOf(cursor.getInt(1)) + " km/h";
			String pjSpeed = String.valueOf(cursor.getInt(2)) + " km/h";
			String lc = String.valueOf(cursor.getInt(3)) + "公里";
			String stime = cursor.getString(4);
			String etime = cursor.getString(5);
			
			currentRecord.put("id", id);
			currentRecord.put("xuhao", serialNumber);
			currentRecord.put("maxSpeed", maxSpeed);
			currentRecord.put("pingjunSpeed", pjSpeed);
			currentRecord.put("luCheng", lc);
			currentRecord.put("startTime", stime);
			currentRecord.put("endTime", etime);

			records.add(currentRecord);
			serialNumber ++;
			}
        // Keys and view ids pair up by position. xuhao is an Integer, and SimpleAdapter shows it
        // through its toString text in the TextView.
        SimpleAdapter listItemAdapter = new SimpleAdapter(this,records,//listItem数据源
        		R.layout.recordxiangxi_item,//ListItem的XML实现
        		new String[] { "xuhao", "maxSpeed","pingjunSpeed","luCheng","startTime","endTime" } , //与ListItem XML一一对应
        		new int[] { R.id.carRecordXuHao, R.id.carRecordMaxSpeed,R.id.carRecordPingJunSpeed,
        		R.id.carRecordLuCheng,R.id.carRecordStartTime,R.id.carRecordEndTime });
 
        recordList.setAdapter(listItemAdapter);
    }
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// 清空路程记录按钮
		case R.id.carRecordXiangXi_cleanAll:
				// 弹出警告信息框
				new AlertDialog.Builder(RecordXiangXi.this)
						.setTitle("DSA 温馨提醒：")
						.setMessage("记录删除后将不可恢复，您确定删除吗？")
						.setPositiveButton("删除",new ConfirmDeleteListener(RecordXiangXi.this))
						.setNegativeButton("取消",new CancelDeleteListener(RecordXiangXi.this))
						.show();
			break;
		//点击上一页按钮
		case R.id.carRecordXiangXi_prevPage:
			// Pages only with more than one page. The index is clamped at 0 and serialNumber reset
			// before loading; going back from page 1 to page 0 restarts numbering at 1.
			if(pageCount>1){
				if(--currentPage<0){
					currentPage = 0;
					serialNumber = currentPage*pageSize+1;
					showPage();
				}else{
					serialNumber = currentPage*pageSize+1;
					showPage();
				}
			}
			break;
		// 点击下一页按钮
		case R.id.carRecordXiangXi_nextPage:
			if(pageCount > 1){
				// Clamped at the last index; moving from page 0 to page 1 sets serialNumber to 8.
				if(++currentPage >=pageCount){
					currentPage = pageCount-1;
					serialNumber = currentPage*pageSize+1;
					showPage();
				}else {
					serialNumber = currentPage*pageSize+1;
					showPage();
				}
			}
			break;
		// 返回按钮，返回记录主页
		case R.id.backCarRecordXiangXi_toRecord:
			// Returns to the summary list and finishes this screen.
			Intent intent = new Intent(this, CarRecordMain.class);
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
		setContentView(R.layout.carrecordxiangxi);
		backButton = (Button) findViewById(R.id.backCarRecordXiangXi_toRecord);
		backButton.setOnClickListener(this);
		recordList = (ListView) findViewById(R.id.carRecordXiangXi);
		prevPageButton = (Button) findViewById(R.id.carRecordXiangXi_prevPage);
		prevPageButton.setOnClickListener(this);
		nextPageButton = (Button) findViewById(R.id.carRecordXiangXi_nextPage);
	    nextPageButton.setOnClickListener(this);
	    cleanAllButton = (Button) findViewById(R.id.carRecordXiangXi_cleanAll);
	    cleanAllButton.setOnClickListener(this);
	    pageText = (TextView)findViewById(R.id.carRecordXiangXiPage);
	    //接收记录主界面的传值
	    Intent intent = getIntent();
	    driveDate = intent.getStringExtra("driveDate");
	    
		database = this.openOrCreateDatabase("dsa.db", MODE_PRIVATE, null);
		// Null columns select every column in table order. The one-page path reads positions 0 to
		// 5, so the table's column order must match showPage's select list.
		cursor = database.query("CAR_RECORD", null, "driveDate = ?", new String[]{String.valueOf(driveDate)}, null, null, null);
		int recordCount = cursor.getCount();
		// 计算记录的页数
		if(recordCount%pageSize == 0 && recordCount !=0){
			pageCount = recordCount/pageSize;
		}else {
			pageCount = recordCount/pageSize+1;
		}
		// 记录当前页
		pageText.setText(String.valueOf(currentPage+1)+"/"+pageCount+" 页");
		// 当记录数不超过每页条数时，隐藏上一页下一页按钮
		if(recordCount <= pageSize){
			prevPageButton.setVisibility(View.GONE);
		    nextPageButton.setVisibility(View.GONE);
		    // 显示所有数据
		    records = new ArrayList();
			while (cursor.moveToNext()) {
				currentRecord = new HashMap();
				int id = cursor.getInt(0);
				String maxSpeed = String.valueOf(cursor.getInt(1)) + " km/h";
				String pjSpeed = String.valueOf(cursor.getInt(2)) + " km/h";
				String lc = String.valueOf(cursor.getInt(3)) + "公里";
				String stime = cursor.getString(4);
				String etime = cursor.getString(5);
				
				currentRecord.put("id", id);
				currentRecord.put("xuhao", serialNumber);
				currentRecord.put("maxSpeed", maxSpeed);
				currentRecord.put("pingjunSpeed", pjSpeed);
				currentRecord.put("luCheng", lc);
				currentRecord.put("startTime", stime);
				currentRecord.put("endTime", etime);

				records.add(currentRecord);
				serialNumber ++;
				}
	        SimpleAdapter listItemAdapter = new SimpleAdapter(this,records,//listItem数据源
	        		R.layout.recordxiangxi_item,//ListItem的XML实现
	        		new String[] { "xuhao", "maxSpeed","pingjunSpeed","luCheng","startTime","endTime" } , //与ListItem XML一一对应
	        		new int[] { R.id.carRecordXuHao, R.id.carRecordMaxSpeed,R.id.carRecordPingJunSpeed,
	        		R.id.carRecordLuCheng,R.id.carRecordStartTime,R.id.carRecordEndTime });
	 
	        recordList.setAdapter(listItemAdapter);
		}else {	// 当记录数大于分页数时，基本功能都显示
			// More than one page: showPage closes this cursor and loads page 0 with numbering from
			// 1.
			showPage();
			}
		// Registered in both paths, after the list is filled.
		recordList.setOnItemClickListener(new CarRecordItemHighlightListener(RecordXiangXi.this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		// The back key returns to the summary list, and then super still runs.
		case KeyEvent.KEYCODE_BACK:
			// 返回到记录主页
			Intent intent = new Intent(this, CarRecordMain.class);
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
