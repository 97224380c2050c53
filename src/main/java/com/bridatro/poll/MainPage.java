/*
 * Runs the home screen of a driving aid: clock and date, speed digits and dial, heading,
 * coordinates, trip statistics, music controls, and camera and radar warnings. Each fix handed to
 * onPositionUpdate updates those views. It also feeds the position to the native camera search in
 * SearchCamera, reads back a voice code, camera distance and limit, and then either plays that
 * code through SoundService or queues it in voiceQueue. Nearly all state lives in static fields,
 * so readings, counters and service intents outlive each activity instance. onCreate rebinds the
 * views, static first-run flags keep device, service and data setup to once per process, and
 * onResume and onPause pair the wake lock and the progress receiver.
 */
package com.bridatro.poll;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daldeto.carrecord.CarRecordMain;
import com.daldeto.mp3.LocalPlayService;
import com.daldeto.mp3.Mp3Main;
import com.daldeto.system.SystemMain;
import com.norbevik.SearchCamera;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;

//////////////////////////////////////////////////////////////
///////// 首页面
/////////////////////////////////////////////////////////////
public class MainPage extends Activity implements android.view.View.OnClickListener {

	WindowManager windowManager = null;
	public static TextView satelliteCountText = null;
	static ImageView gpsIcon = null;
	private static TextView timeText = null;
	private static TextView dateText = null;
	static Button mp3StartButton = null;
	static Button mp3StopButton = null;
	private static Button mp3PrevButton = null;
	private static Button mp3NextButton = null;
	private static Button allMp3Button = null;
	static TextView mp3NameText = null;
	static TextView mp3TimeText = null;

	private static TextView versionText = null;
	static TextView longitudeText = null;
	static TextView latitudeText = null;
	static TextView altitudeText = null;
	private static Button soundOnButton = null;
	private static Button soundOffButton = null;
	private static ImageView directionImage = null;
	private static ImageView speedDialImage = null;
	private static ImageView hundredsDigitImage = null;
	private static ImageView tensDigitImage = null;
	private static ImageView unitsDigitImage = null;

	private static Button settingButton = null;
	private static Button carRecordButton = null;

	private static TextView maxSpeedText = null;
	private static TextView avgSpeedText = null;
	private static TextView tripText = null;

	public static ImageView warningIcon = null;
	public static TextView warningDistanceText = null;
	private static TextView plateText = null;
	private static ImageView arrowImage = null;

	private Button closeButton = null;
	ImageView dsaInfoImage = null;

	/**
	 * Created on the first long swipe and reused after that. onTouchEvent dismisses and re-shows
	 * it on each later swipe, then schedules a DismissDialogTask for 800 ms later.
	 */
	static PopupWindow swipePopup;

	private int unusedFlag = 1;
	/**
	 * True while dsaInfoImage is shown. showDsaInfo sets it, while hideDsaInfo and onCreate clear
	 * it.
	 */
	static boolean popupVisible = false;
	/**
	 * Positions in pixels of the last ACTION_DOWN and ACTION_UP. onTouchEvent compares them to
	 * detect a swipe of at least 180 pixels on either axis.
	 */
	private int touchDownX = 0;
	private int touchDownY = 0;
	private int touchUpX = 0;
	private int touchUpY = 0;
	private int swipeDeltaX = 0;
	private int swipeDeltaY = 0;

	private DisplayMetrics displayMetrics;
	public static Intent soundIntent = null;

	private SharedPreferences prefs = null;
	private Map voiceEntry = null;

	private PlaybackProgressReceiver progressReceiver = null;
	/**
	 * 1 while the speaker button shows sound on, 0 while both players are at volume 0. It is
	 * static, so onCreate can show the matching button again after the page is recreated.
	 */
	private static int soundState = 1;

	/**
	 * Camera data file on external storage. Whether it exists decides, in onCreate, whether GPS
	 * updates are requested and whether cameraSearch is initialised or a download is offered.
	 */
	private String cameraDataPath = Environment
			.getExternalStorageDirectory() + "/dsa/camera.bin";
	/**
	 * If this track file exists on the first run, the user is asked whether to simulate from it
	 * instead of starting live GPS directly.
	 */
	private String testGpsPath = Environment
			.getExternalStorageDirectory()
			+ "/dsa/test_gps.dat";

	private BluetoothAdapter bluetoothAdapter = null;
	private String bluetoothAddress = null;

	/**
	 * Used both by showNotification and by the cancel in onResume, so reopening the page removes
	 * the notification it posted.
	 */
	private int notificationId = 19900809;
	private NotificationManager notificationManager;

	AlertDialog radarTipDialog = null;

	static Intent localPlayIntent;

	private AlertDialog simulateDialog = null;
	/**
	 * Read from the "bluetoothtip" preference, default 1. When it is 1 and Bluetooth is off,
	 * onCreate asks the user to enable Bluetooth instead of starting LeiDaService at once.
	 */
	private int bluetoothTip = 1;

	/**
	 * Set to 1 on each fix with at least three satellites and passed to cameraSearch.setGPSINFO;
	 * clearGpsFixed sets it back to 0.
	 */
	static int gpsFixed = 0;

	/**
	 * Both start at 1 from the static initializer and the first onCreate clears them, so the setup
	 * they guard runs once per process, not once per activity instance.
	 */
	private static int firstLaunch = 0;
	private static int firstRun = 1;

	WarningFloatView floatView;
	WindowManager.LayoutParams windowParams;

	public static AudioManager audioManager;
	static String endTimeString;

	static LocationManager locationManager;
	static LocationListener locationListener;
	static GpsStatus.Listener gpsStatusListener;
	static GpsStatus gpsStatus;

	static Intent nmeaIntent;

	/**
	 * When 1, onPositionUpdate also drives WarningFloatView. onResume sets it back to 0 and hides
	 * that layout.
	 */
	public static int floatWindowMode = 0;

	/**
	 * Trip statistics kept across activity instances. onCreate shows maxSpeed, avgSpeed and tripKm
	 * again once speedSeen is set.
	 */
	static int maxSpeed = 0;
	static int driveHours = 0;
	static int driveMinutes = 0;

	/**
	 * Created when the class loads; the static initializer posts driveTimeTask on it.
	 */
	static Handler uiHandler = new android.os.Handler();
	static Runnable driveTimeTask;

	/**
	 * Previous and current positions as degrees × 100000, truncated to long. A previous pair of
	 * zeros means there is no earlier sample yet, so the first moving fix adds no distance.
	 */
	private static long prevLatitude = 0;
	private static long prevLongitude = 0;
	private static long curLatitude = 0;
	private static long curLongitude = 0;
	/**
	 * Sum of the accepted segment lengths from getGPS_CalcDistance; tripKm is this value divided
	 * by 1000.
	 */
	private static long totalDistance = 0;
	static int tripKm = 0;
	/**
	 * Counts fixes at 3 or more and is the divisor of the average speed.
	 */
	private static int speedSamples = 0;
	static int avgSpeed = 0;

	static int[] gpsIcons = { R.drawable.gps_0, R.drawable.gps_1,
			R.drawable.gps_2, R.drawable.gps_3 };

	static int gpsIconIndex = 0;

	static Handler gpsHandler = new Handler();
	Runnable gpsOpenTask = new LocatingAnimRunnable(this);
	Handler downloadHandler = new DownloadHandler(this);
	Handler dsaInfoHandler = new RefreshHandler(this);
	Handler radarTipHandler = new UpdateHandler(this);

	/**
	 * Must be opened before the CAR_RECORD helpers run; they use it without a null check.
	 */
	static SQLiteDatabase database = null;

	public static Intent leiDaIntent;

	/**
	 * From "jinYinNumCursor", default 0. At 0 every alert is spoken; at 1 to 4, codes other than
	 * 151 are spoken only at speeds of 30, 40, 50 or 60 and above.
	 */
	public static int muteMode = 0;
	/**
	 * From "liuDongMoShiCursor", default 2. onCreate passes it to cameraSearch.radarSetMode, and
	 * the value 3 lets voice codes 1..77 update cameraSpeedLimit.
	 */
	public static int flowMode = 0;
	/**
	 * From "anQuanJiaShiCursor", default 1. It chooses which voice-queue rules onPositionUpdate
	 * applies inside a camera zone.
	 */
	private static int safetyMode = 0;

	private static PowerManager.WakeLock wakeLock = null;
	/**
	 * Holds maps with "time" and "voiceCode". It is filled and polled only in the camera-found
	 * branch of onPositionUpdate, with at most one entry taken per fix.
	 */
	private static Queue voiceQueue = new LinkedList();
	/**
	 * Last command sent to LocalPlayService under "sign": start sends 1, stop 2, previous 3 and
	 * next 4.
	 */
	private static int mp3Command = 1;
	public static ImageView carImage = null;
	/**
	 * Forty-nine selectable car images. carIndex points into this array and is saved under
	 * "carCursor".
	 */
	private static int[] carImages = { R.drawable.car_1, R.drawable.car_2,
			R.drawable.car_3, R.drawable.car_4, R.drawable.car_5,
			R.drawable.car_6, R.drawable.car_7, R.drawable.car_8,
			R.drawable.car_9, R.drawable.car_10, R.drawable.car_11,
			R.drawable.car_12, R.drawable.car_13, R.drawable.car_14,
			R.drawable.car_15, R.drawable.car_16, R.drawable.car_17,
			R.drawable.car_18, R.drawable.car_19, R.drawable.car_20,
			R.drawable.car_21, R.drawable.car_22, R.drawable.car_23,
			R.drawable.car_24, R.drawable.car_25, R.drawable.car_26,
			R.drawable.car_27, R.drawable.car_28, R.drawable.car_29,
			R.drawable.car_30, R.drawable.car_31, R.drawable.car_32,
			R.drawable.car_33, R.drawable.car_34, R.drawable.car_35,
			R.drawable.car_36, R.drawable.car_37, R.drawable.car_38,
			R.drawable.car_39, R.drawable.car_40, R.drawable.car_41,
			R.drawable.car_42, R.drawable.car_43, R.drawable.car_44,
			R.drawable.car_45, R.drawable.car_46, R.drawable.car_47,
			R.drawable.car_48, R.drawable.car_49 };

	private static int carIndex = 0;
	private static String plateNumber = "";
	/**
	 * While true, onPositionUpdate leaves the warning icon, car image and float view unchanged.
	 * The radar connection-failure text is still written.
	 */
	public static boolean alertsSuppressed = false;
	public static boolean inCameraZone = false;
	public static boolean radarConnected = false;
	private static int unusedStateA = 0;
	/**
	 * Last voice code in 1..132. It chooses the warning icon for as long as the zone lasts, even
	 * on fixes whose own code is 0.
	 */
	private static int lastVoiceCode = 0;
	/**
	 * Last voice code in 1..80. While it is in 45..55 and no camera is found, onPositionUpdate
	 * stays in the section speed-check branch.
	 */
	private static int lastRadarCode = 0;
	static int bluetoothMode = 0;
	private static int firstBluetoothCheck = 0;
	private static int radarTipShown = 0;
	public static boolean radarNormal = false;
	/**
	 * Number of fixes spent in the current warning; after 600 the icon gives way to the car image.
	 * Any voice code 1..132 sets it back to 0, and so does leaving the zone.
	 */
	private static int warningTicks = 0;
	public static int speed = 0;
	static boolean locatingDone = false;
	static boolean firstFixSeen = false;
	static int usedSatelliteCount = 0;
	private static boolean speedSeen = false;
	static int gpsFixingState = 0;
	static int nmeaStarted = 0;
	/**
	 * Set by voice code 131. It is cleared when the section branch reaches distance 0, where code
	 * 131 is played.
	 */
	private static boolean cameraAlertPending = false;
	/**
	 * The limit is taken from cameraSpeed when the voice code is 45..55. The tick count records
	 * fixes in the section branch, and every 40th such fix above the limit plays code 151.
	 */
	private static int speedCheckLimit = 0;
	private static int speedCheckTicks = 0;
	private static boolean voiceSuppressed = false;
	/**
	 * Code 151 is queued the first time it arrives. Later arrivals only count up, and in the
	 * camera-found branch the code is queued again once 40 have been counted, which resets the
	 * count.
	 */
	private static boolean seatbeltPlayed = false;
	private static int seatbeltCount = 0; 

	/**
	 * Native camera search shared by every instance. It is built in the static initializer and
	 * initialised from cameraDataPath on the first run.
	 */
	public static SearchCamera cameraSearch = null;

	static {
		// Runs once when the class loads. It builds the camera search, captures the start time and
		// date strings, starts driveTimeTask, sets the three first-run flags and loads the native
		// NMEAParser library.
		cameraSearch = new SearchCamera();

		Date date = new Date();
		// timeString and dateString are declared further down. A static initializer may assign a
		// later static field by its simple name, so these assignments compile.
		timeString = new SimpleDateFormat("HH:mm").format(date.getTime());
		dateString = new SimpleDateFormat("yyyy-MM-dd").format(date.getTime());
		driveTimeTask = new DriveTimeRunnable();
		uiHandler.post(driveTimeTask);
		firstLaunch = 1;
		firstRun = 1;
		firstBluetoothCheck = 1;
		System.loadLibrary("NMEAParser");
	}

	static String cameraDataUrl = "http://www.vendor.example/Public/Uploads/Android/camera.bin";
	/**
	 * Written only when flowMode is 3, from voice codes 1..77.
	 */
	public static int cameraSpeedLimit = 0;
	/**
	 * Track position, length and name. onCreate shows them only when mp3Name is not empty.
	 */
	static int mp3PositionSec = 0;
	static int mp3LengthSec = 0;
	static String mp3Name = "";
	/**
	 * Cleared in onStop.
	 */
	public static boolean running = true;

	static String dateString; // 系统日期
	static String timeString; // 系统时间

	/**
	 * Setters for static GPS flags. markFirstFix and markNmeaStarted only ever set their flag;
	 * they never clear it.
	 */
	static void clearGpsFixed() {
		gpsFixed = 0;
	}

	static void markFirstFix() {
		firstFixSeen = true;
	}

	static void markNmeaStarted() {
		nmeaStarted = 1;
	}

	// 创建退出对话框
	void showExitDialog() {
		// Called from both the close button and the back key. Exit, minimise and cancel each run
		// their own listener bound to this page.
		new AlertDialog.Builder(this)
				.setTitle("您确定退出吗？")
				.setPositiveButton("退出", new SaveAndExitClickListener(this))
				.setNegativeButton("最小化",
						new HomeClickListener(this))
				.setNeutralButton("取消", new DismissClickListener(this))
				.show();
	}

	final void hideDsaInfo() {
		// Clears popupVisible at the same time as hiding the image, so the flag matches what is on
		// screen.
		popupVisible = false;
		dsaInfoImage.setVisibility(View.GONE);
	}

	/**
	 * Removing message 1 stops a pending delayed hide from reaching dsaInfoHandler after the
	 * activity is destroyed.
	 */
	final void resetDsaInfo() {
		hideDsaInfo();
		dsaInfoHandler.removeMessages(1);
	}

	// 向本地播放服务发送播放控制指令
	private void sendMp3Command() {
		// Uses the static localPlayIntent, so the first run of onCreate must already have created
		// it. The "sign" extra is overwritten on each call.
		localPlayIntent.putExtra("sign", mp3Command);
		startService(localPlayIntent);
	}

	// 将十进制度数转换为 度°分′秒″
	private static String formatCoordinate(double value) {
		// The cast binds before % 1000, so degrees is the truncated whole number. For 116.5:
		// degrees 116, fraction 0.5, minutes 30, seconds (30.0 − 30) × 60 = 0, giving 116°30′0″.
		int degrees = (int) value % 1000;
		double fraction = value - degrees;
		int minutes = (int) (fraction * 60.0) % 100;
		return degrees + "°" + minutes + "′"
				+ (int) ((fraction * 60.0 - minutes) * 60.0 % 100.0) + "″";
	}

	static void showRestartDialog(MainPage page) {
		// Shown after a download finishes. Its only button runs ConfirmClickListener.
		new AlertDialog.Builder(page).setTitle("DSA 温馨提示")
				.setMessage("下载完成，重启DSA软件生效！")
				.setPositiveButton("是", new ConfirmClickListener(page)).create().show();
	}

	static void dismissRadarTip(MainPage page) {
		// Closes the radar tip and removes message 1, so radarTipHandler no longer receives the
		// 15000 ms message that onCreate posted.
		page.radarTipDialog.dismiss();
		page.radarTipHandler.removeMessages(1);
	}

	static void killApp(MainPage page) {
		((ActivityManager) page.getSystemService(Context.ACTIVITY_SERVICE))
				.restartPackage(page.getPackageName());
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	// 根据车速设置速度表盘
	private static void setSpeedDial(int value) {
		// Up to 180, each image covers five values centred on its label: 72 gives sudu_70 and 73
		// gives sudu_75. From 185 the bands are ten wide (185..194 gives sudu_190). Values of 215
		// or more show sudu_220, and anything under 3, negatives included, shows sudu_0.
		if (value < 3)
			speedDialImage.setImageResource(R.drawable.sudu_0);
		else if (value >= 3 && value < 8)
			speedDialImage.setImageResource(R.drawable.sudu_5);
		else if (value >= 8 && value < 13)
			speedDialImage.setImageResource(R.drawable.sudu_10);
		else if (value >= 13 && value < 18)
			speedDialImage.setImageResource(R.drawable.sudu_15);
		else if (value >= 18 && value < 23)
			speedDialImage.setImageResource(R.drawable.sudu_20);
		else if (value >= 23 && value < 28)
			speedDialImage.setImageResource(R.drawable.sudu_25);
		else if (value >= 28 && value < 33)
			speedDialImage.setImageResource(R.drawable.sudu_30);
		else if (value >= 33 && value < 38)
			speedDialImage.setImageResource(R.drawable.sudu_35);
		else if (value >= 38 && value < 43)
			speedDialImage.setImageResource(R.drawable.sudu_40);
		else if (value >= 43 && value < 48)
			speedDialImage.setImageResource(R.drawable.sudu_45);
		else if (value >= 48 && value < 53)
			speedDialImage.setImageResource(R.drawable.sudu_50);
		else if (value >= 53 && value < 58)
			speedDialImage.setImageResource(R.drawable.sudu_55);
		else if (value >= 58 && value < 63)
			speedDialImage.setImageResource(R.drawable.sudu_60);
		else if (value >= 63 && value < 68)
			speedDialImage.setImageResource(R.drawable.sudu_65);
		else if (value >= 68 && value < 73)
			speedDialImage.setImageResource(R.drawable.sudu_70);
		else if (value >= 73 && value < 78)
			speedDialImage.setImageResource(R.drawable.sudu_75);
		else if (value >= 78 && value < 83)
			speedDialImage.setImageResource(R.drawable.sudu_80);
		else if (value >= 83 && value < 88)
			speedDialImage.setImageResource(R.drawable.sudu_85);
		else if (value >= 88 && value < 93)
			speedDialImage.setImageResource(R.drawable.sudu_90);
		else if (value >= 93 && value < 98)
			speedDialImage.setImageResource(R.drawable.sudu_95);
		else if (value >= 98 && value < 103)
			speedDialImage.setImageResource(R.drawable.sudu_100);
		else if (value >= 103 && value < 108)
			speedDialImage.setImageResource(R.drawable.sudu_105);
		else if (value >= 108 && value < 113)
			speedDialImage.setImageResource(R.drawable.sudu_110);
		else if (value >= 113 && value < 118)
			speedDialImage.setImageResource(R.drawable.sudu_115);
		else if (value >= 118 && value < 123)
			speedDialImage.setImageResource(R.drawable.sudu_120);
		else if (value >= 123 && value < 128)
			speedDialImage.setImageResource(R.drawable.sudu_125);
		else if (value >= 128 && value < 133)
			speedDialImage.setImageResource(R.drawable.sudu_130);
		else if (value >= 133 && value < 138)
			speedDialImage.setImageResource(R.drawable.sudu_135);
		else if (value >= 138 && value < 143)
			speedDialImage.setImageResource(R.drawable.sudu_140);
		else if (value >= 143 && value < 148)
			speedDialImage.setImageResource(R.drawable.sudu_145);
		else if (value >= 148 && value < 153)
			speedDialImage.setImageResource(R.drawable.sudu_150);
		else if (value >= 153 && value < 158)
			speedDialImage.setImageResource(R.drawable.sudu_155);
		else if (value >= 158 && value < 163)
			speedDialImage.setImageResource(R.drawable.sudu_160);
		else if (value >= 163 && value < 168)
			speedDialImage.setImageResource(R.drawable.sudu_165);
		else if (value >= 168 && value < 173)
			speedDialImage.setImageResource(R.drawable.sudu_170);
		else if (value >= 173 && value < 178)
			speedDialImage.setImageResource(R.drawable.sudu_175);
		else if (value >= 178 && value < 185)
			speedDialImage.setImageResource(R.drawable.sudu_180);
		else if (value >= 185 && value < 195)
			speedDialImage.setImageResource(R.drawable.sudu_190);
		else if (value >= 195 && value < 205)
			speedDialImage.setImageResource(R.drawable.sudu_200);
		else if (value >= 205 && value < 215)
			speedDialImage.setImageResource(R.drawable.sudu_210);
		else if (value >= 215)
			speedDialImage.setImageResource(R.drawable.sudu_220);
	}

	// 毫秒转换为 [h:]mm:ss
	static String formatDuration(int timeMs) {
		// Splits into seconds past the minute, minutes past the hour and whole hours, and shows
		// hours only when non-zero. 3725000 gives 3725 s and 1:02:05; 65000 gives 01:05; anything
		// under 1000 gives 00:00.
		int totalSeconds = timeMs / 1000;
		StringBuilder formatBuilder = new StringBuilder();
		Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
		int seconds = totalSeconds % 60;
		int minutes = totalSeconds / 60 % 60;
		int hours = totalSeconds / 3600;
		formatBuilder.setLength(0);
		return hours > 0
				? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
				: formatter.format("%02d:%02d", minutes, seconds).toString();
	}

	/**
	 * Shows the info image and posts message 1 to dsaInfoHandler 4000 ms later. resetDsaInfo
	 * removes that message again.
	 */
	static void showDsaInfo(MainPage page) {
		popupVisible = true;
		page.dsaInfoImage.setVisibility(View.VISIBLE);
		page.dsaInfoHandler.sendEmptyMessageDelayed(1, 4000L);
	}

	static boolean hasCarRecordTable() {
		// Looks the table up in sqlite_master. An empty cursor counts as missing, and the cursor
		// is closed before the result is returned.
		Cursor cursor = database.rawQuery(
				"select count(*) as c from sqlite_master where type ='table' and name ='CAR_RECORD'",
				null);
		boolean exists = cursor.moveToNext() && cursor.getInt(0) > 0;
		cursor.close();
		return exists;
	}

	static int countDriveDates() {
		// Counts the distinct driveDate values by walking the grouped rows one at a time; an empty
		// table gives 0.
		int count = 0;
		Cursor cursor = database.rawQuery(
				"select _id , driveDate from CAR_RECORD group by driveDate  order by driveDate desc",
				null);
		while (cursor.moveToNext()) {
			count++;
		}
		cursor.close();
		return count;
	}

	// 删除最早一天的行车记录
	static void deleteOldestDriveDate() {
		// With the groups in descending driveDate order, the last row read holds the smallest
		// date, so the loop overwrites oldestDate until it ends. All CAR_RECORD rows with that
		// date are then deleted; an empty table deletes nothing.
		Cursor cursor = database.rawQuery(
				"select _id , sum(luCheng) , sum(drive_H),sum(drive_M), driveDate from CAR_RECORD group by driveDate  order by driveDate desc ",
				null);
		String oldestDate = null;
		while (cursor.moveToNext()) {
			oldestDate = cursor.getString(4);
		}
		cursor.close();
		if (oldestDate != null) {
			database.delete("CAR_RECORD", "driveDate=?", new String[] { oldestDate });
		}
	}

	// GPS 核心程序====播放声音
	public final void onPositionUpdate(Context context, int satCount, int speed,
			double longitude, double latitude, double heading, double altitude,
			long time) {
		// Fixes with fewer than three satellites only reset the digits, dial and direction in the
		// else branch. Clock, statistics, camera search and alerts all wait for at least three.
		if (satCount >= 3) {
			MainPage.speed = speed;
			// speedSeen latches on the first non-zero speed, so the statistics stay untouched
			// while a fresh fix still reports 0.
			if (speed > 0){
				speedSeen = true;
			}
			if (speedSeen){ 
				// Speeds of 220 or more never become the maximum. The label is padded to three
				// digits: 7 gives " 007km/h" and 85 gives " 085km/h".
				if (MainPage.speed >= maxSpeed && MainPage.speed < 220) {
					maxSpeed = MainPage.speed;
					if (maxSpeed < 10)
						maxSpeedText.setText("最高车速："+" 00" + maxSpeed + "km/h");
					else if (maxSpeed >= 10 && maxSpeed < 100)
						maxSpeedText.setText("最高车速："+" 0" + maxSpeed + "km/h");
					else if (maxSpeed >= 100 && maxSpeed <= 220)
						maxSpeedText.setText("最高车速："+" " + maxSpeed + "km/h");
				}
				// Coordinates go in the same order in which prevLatitude and prevLongitude are
				// stored below, so the distance call compares matching pairs.
				curLatitude = (long)(longitude * 100000.0);
				curLongitude = (long)(latitude * 100000.0);
				// Distance and average only grow at 3 or more. Slower fixes still move the
				// previous position forward below.
				if (MainPage.speed >= 3) {
					speedSamples++;
					// A segment longer than 122.2 between two samples is dropped rather than
					// added, so a single jump in position is not counted. The += 0 case is the
					// very first sample, which has no segment yet.
					if (prevLatitude == 0 && prevLongitude == 0) {
						totalDistance += 0;
					} else if (cameraSearch.getGPS_CalcDistance(
							prevLatitude, prevLongitude, curLatitude,
							curLongitude) <= 122.2) {
						totalDistance += cameraSearch
								.getGPS_CalcDistance(prevLatitude,
										prevLongitude, curLatitude, curLongitude);
					}

					// tripKm is the truncated quotient, padded to four digits: a totalDistance of
					// 12345 gives 12 and "本次里程：0012km".
					tripKm = (int) (totalDistance / 1000);
					if (tripKm < 10)
						tripText.setText("本次里程："+"000" + tripKm + "km");
					else if (tripKm >= 10 && tripKm < 100)
						tripText.setText("本次里程："+"00" + tripKm + "km");
					else if (tripKm >= 100 && tripKm < 1000)
						tripText.setText("本次里程："+"0" + tripKm + "km");
					else if (tripKm >= 1000)
						tripText.setText("本次里程："+tripKm + "km");

					// speedSamples was just incremented, so the divisor is at least 1. The long
					// division truncates before the × 3.6: 5000 over 200 samples gives 25, then
					// 90.
					int m = (int) (totalDistance / speedSamples * 3.6);
					// Averages of 220 or more are ignored. An average above maxSpeed is clamped to
					// it, but in that case the label is not redrawn.
					if (m < 220) {
						if (m <= maxSpeed) {
							avgSpeed = m;
							if (m < 10)
								avgSpeedText.setText("平均车速："+"00" + avgSpeed + "km/h");
							else if (avgSpeed >= 10 && avgSpeed < 100)
								avgSpeedText.setText("平均车速："+"0" + avgSpeed + "km/h");
							else if (avgSpeed >= 100)
								avgSpeedText.setText("平均车速："+avgSpeed + "km/h");
						} else {
							avgSpeed = maxSpeed;
						}
					}
				}

				// Updated on every fix once speedSeen is set, slow ones included, so the next
				// segment starts from the latest position.
				prevLatitude = (long) (longitude * 100000.0);
				prevLongitude = (long) (latitude * 100000.0);
			}

			// The hourly voice only fires when a callback lands exactly on second 0 of minute 0,
			// so a skipped or late fix misses that hour. The code sent is 181 plus the hour, from
			// '181' at 00:00:00 to '204' at 23:00:00: 14:00:00 sends '195'.
			SimpleDateFormat s = new SimpleDateFormat("HH:mm");
			SimpleDateFormat h = new SimpleDateFormat("HH");
			SimpleDateFormat m = new SimpleDateFormat("mm");
			SimpleDateFormat x = new SimpleDateFormat("ss");

			int  dayHours = Integer.parseInt(h.format(new Date().getTime()));
			int dayMinute = Integer.parseInt(m.format(new Date().getTime()));
			int daySecond = Integer.parseInt(x.format(new Date().getTime()));
			// 整点时间播放整点提示音
			if (dayHours == 1 && dayMinute == 0 && daySecond == 0) {
				soundIntent.putExtra("dsa", "182");
				context.startService(soundIntent);
			} else if (dayHours == 2 && dayMinute == 0 && daySecond == 0) {
				soundIntent.putExtra("dsa", "183");
				context.startService(soundIntent);
			} else if (dayHours == 3 && dayMinute == 0 && daySecond == 0) {
				soundIntent.putExtra("dsa", "184");
				context.startService(soundIntent);
			} else if (dayHours == 4 && dayMinute == 0 && daySecond == 0) {
				soundIntent.putExtra("dsa", "185");
				context.startService(soundIntent);
			} else if (dayHours == 5 && dayMinute == 0 && daySecond == 0) {
				soundIntent.putExtra("dsa", "186");
				context.startService(soundIntent);
			} else if (dayHours == 6 && dayMinute == 0 && daySecond == 0) {
				soundIntent.putExtra("dsa", "187");
				context.startService(soundIntent);
			} else if (dayHours == 7 && dayMinute == 0 && daySecond == 0) {
				soundIntent.putExtra("dsa", "188");
				context.startService(soundIntent);
			} else if (dayHours == 8 && dayMinute == 0 && daySecond == 0) {
				soundIntent.putExtra("dsa", "189");
				context.startService(soundIntent);
			} else if (dayHours == 9 && dayMinute == 0 && daySecond == 0) {
				soundIntent.putExtra("dsa", "190");
				context.startService(soundIntent);
			} else if (dayHours == 10 && dayMinute == 0 && daySecond == 0) {
				soundIntent.putExtra("dsa", "191");
				context.startService(soundIntent);
			} else if (dayHours == 11 && dayMinute == 0 && daySecond == 0) {
				soundIntent.putExtra("dsa", "192");
				context.startService(soundIntent);
			} else if (dayHours == 12 && dayMinute == 0 && daySecond == 0) {
				soundIntent.putExtra("dsa", "193");
				context.startService(soundIntent);
			} else if (dayHours == 13 && dayMinute == 0 && daySecond == 0) {
				soundIntent.putExtra("dsa", "194");
				context.startService(soundIntent);
			} else if (dayHours == 14 && dayMinute == 0 && daySecond == 0) {
				soundIntent.putExtra("dsa", "195");
				context.startService(soundIntent);
			} else if (dayHours == 15 && dayMinute == 0 && daySecond == 0) {
				soundIntent.putExtra("dsa", "196");
				context.startService(soundIntent);
			} else if (dayHours == 16 && dayMinute == 0 && daySecond == 0) {
				soundIntent.putExtra("dsa", "197");
				context.startService(soundIntent);
			} else if (dayHours == 17 && dayMinute == 0 && daySecond == 0) {
				soundIntent.putExtra("dsa", "198");
				context.startService(soundIntent);
			} else if (dayHours == 18 && dayMinute == 0 && daySecond == 0) {
				soundIntent.putExtra("dsa", "199");
				context.startService(soundIntent);
			} else if (dayHours == 19 && dayMinute == 0 && daySecond == 0) {
				soundIntent.putExtra("dsa", "200");
				context.startService(soundIntent);
			} else if (dayHours == 20 && dayMinute == 0 && daySecond == 0) {
				soundIntent.putExtra("dsa", "201");
				context.startService(soundIntent);
			} else if (dayHours == 21 && dayMinute == 0 && daySecond == 0) {
				soundIntent.putExtra("dsa", "202");
				context.startService(soundIntent);
			} else if (dayHours == 22 && dayMinute == 0 && daySecond == 0) {
				soundIntent.putExtra("dsa", "203");
				context.startService(soundIntent);
			} else if (dayHours == 23 && dayMinute == 0 && daySecond == 0) {
				soundIntent.putExtra("dsa", "204");
				context.startService(soundIntent);
			} else if (dayHours == 0 && dayMinute == 0 && daySecond == 0) {
				soundIntent.putExtra("dsa", "181");
				context.startService(soundIntent);
			}

			// gpsFixed must already be 1 when setGPSINFO below reads it.
			gpsFixed = 1;
			// The clock label only advances when a fix with three or more satellites arrives.
			timeText.setText(s.format(new java.util.Date().getTime()));

			// Splits the speed into digits: 137 gives u = 1, v = (137 − 100) / 10 = 3 and w = 7.
			// Above 220 the three digit images keep their previous values, while the dial below
			// still updates.
			if (MainPage.speed <= 220) {
				int u = MainPage.speed / 100;
				int v = (MainPage.speed - u * 100) / 10;
				int w = MainPage.speed % 10;
				if (w == 0)
					unitsDigitImage.setImageResource(R.drawable.num_0);
				else if (w == 1)
					unitsDigitImage.setImageResource(R.drawable.num_1);
				else if (w == 2)
					unitsDigitImage.setImageResource(R.drawable.num_2);
				else if (w == 3)
					unitsDigitImage.setImageResource(R.drawable.num_3);
				else if (w == 4)
					unitsDigitImage.setImageResource(R.drawable.num_4);
				else if (w == 5)
					unitsDigitImage.setImageResource(R.drawable.num_5);
				else if (w == 6)
					unitsDigitImage.setImageResource(R.drawable.num_6);
				else if (w == 7)
					unitsDigitImage.setImageResource(R.drawable.num_7);
				else if (w == 8)
					unitsDigitImage.setImageResource(R.drawable.num_8);
				else if (w == 9)
					unitsDigitImage.setImageResource(R.drawable.num_9);

				if (v == 0)
					tensDigitImage.setImageResource(R.drawable.num_0);
				else if (v == 1)
					tensDigitImage.setImageResource(R.drawable.num_1);
				else if (v == 2)
					tensDigitImage.setImageResource(R.drawable.num_2);
				else if (v == 3)
					tensDigitImage.setImageResource(R.drawable.num_3);
				else if (v == 4)
					tensDigitImage.setImageResource(R.drawable.num_4);
				else if (v == 5)
					tensDigitImage.setImageResource(R.drawable.num_5);
				else if (v == 6)
					tensDigitImage.setImageResource(R.drawable.num_6);
				else if (v == 7)
					tensDigitImage.setImageResource(R.drawable.num_7);
				else if (v == 8)
					tensDigitImage.setImageResource(R.drawable.num_8);
				else if (v == 9)
					tensDigitImage.setImageResource(R.drawable.num_9);
				if (u == 0)
					hundredsDigitImage.setImageResource(R.drawable.num_0);
				else if (u == 1)
					hundredsDigitImage.setImageResource(R.drawable.num_1);
				else if (u == 2)
					hundredsDigitImage.setImageResource(R.drawable.num_2);
				else if (u == 3)
					hundredsDigitImage.setImageResource(R.drawable.num_3);
				else if (u == 4)
					hundredsDigitImage.setImageResource(R.drawable.num_4);
				else if (u == 5)
					hundredsDigitImage.setImageResource(R.drawable.num_5);
				else if (u == 6)
					hundredsDigitImage.setImageResource(R.drawable.num_6);
				else if (u == 7)
					hundredsDigitImage.setImageResource(R.drawable.num_7);
				else if (u == 8)
					hundredsDigitImage.setImageResource(R.drawable.num_8);
				else if (u == 9)
					hundredsDigitImage.setImageResource(R.drawable.num_9);
			}

			setSpeedDial(MainPage.speed);

			// Five-degree bands centred on each label: 47.9 gives fangxiang_45 and 48.0 gives
			// fangxiang_50. Headings from 358 to 360 wrap to fangxiang_0, and headings above 360
			// leave the image unchanged.
			if (heading < 3.0)
				directionImage.setImageResource(R.drawable.fangxiang_0);
			else if (heading >= 3.0 && heading < 8.0)
				directionImage.setImageResource(R.drawable.fangxiang_5);
			else if (heading >= 8.0 && heading < 13.0)
				directionImage.setImageResource(R.drawable.fangxiang_10);
			else if (heading >= 13.0 && heading < 18.0)
				directionImage.setImageResource(R.drawable.fangxiang_15);
			else if (heading >= 18.0 && heading < 23.0)
				directionImage.setImageResource(R.drawable.fangxiang_20);
			else if (heading >= 23.0 && heading < 28.0)
				directionImage.setImageResource(R.drawable.fangxiang_25);
			else if (heading >= 28.0 && heading < 33.0)
				directionImage.setImageResource(R.drawable.fangxiang_30);
			else if (heading >= 33.0 && heading < 38.0)
				directionImage.setImageResource(R.drawable.fangxiang_35);
			else if (heading >= 38.0 && heading < 43.0)
				directionImage.setImageResource(R.drawable.fangxiang_40);
			else if (heading >= 43.0 && heading < 48.0)
				directionImage.setImageResource(R.drawable.fangxiang_45);
			else if (heading >= 48.0 && heading < 53.0)
				directionImage.setImageResource(R.drawable.fangxiang_50);
			else if (heading >= 53.0 && heading < 58.0)
				directionImage.setImageResource(R.drawable.fangxiang_55);
			else if (heading >= 58.0 && heading < 63.0)
				directionImage.setImageResource(R.drawable.fangxiang_60);
			else if (heading >= 63.0 && heading < 68.0)
				directionImage.setImageResource(R.drawable.fangxiang_65);
			else if (heading >= 68.0 && heading < 73.0)
				directionImage.setImageResource(R.drawable.fangxiang_70);
			else if (heading >= 73.0 && heading < 78.0)
				directionImage.setImageResource(R.drawable.fangxiang_75);
			else if (heading >= 78.0 && heading < 83.0)
				directionImage.setImageResource(R.drawable.fangxiang_80);
			else if (heading >= 83.0 && heading < 88.0)
				directionImage.setImageResource(R.drawable.fangxiang_85);
			else if (heading >= 88.0 && heading < 93.0)
				directionImage.setImageResource(R.drawable.fangxiang_90);
			else if (heading >= 93.0 && heading < 98.0)
				directionImage.setImageResource(R.drawable.fangxiang_95);
			else if (heading >= 98.0 && heading < 103.0)
				directionImage.setImageResource(R.drawable.fangxiang_100);
			else if (heading >= 103.0 && heading < 108.0)
				directionImage.setImageResource(R.drawable.fangxiang_105);
			else if (heading >= 108.0 && heading < 113.0)
				directionImage.setImageResource(R.drawable.fangxiang_110);
			else if (heading >= 113.0 && heading < 118.0)
				directionImage.setImageResource(R.drawable.fangxiang_115);
			else if (heading >= 118.0 && heading < 123.0)
				directionImage.setImageResource(R.drawable.fangxiang_120);
			else if (heading >= 123.0 && heading < 128.0)
				directionImage.setImageResource(R.drawable.fangxiang_125);
			else if (heading >= 128.0 && heading < 133.0)
				directionImage.setImageResource(R.drawable.fangxiang_130);
			else if (heading >= 133.0 && heading < 138.0)
				directionImage.setImageResource(R.drawable.fangxiang_135);
			else if (heading >= 138.0 && heading < 143.0)
				directionImage.setImageResource(R.drawable.fangxiang_140);
			else if (heading >= 143.0 && heading < 148.0)
				directionImage.setImageResource(R.drawable.fangxiang_145);
			else if (heading >= 148.0 && heading < 153.0)
				directionImage.setImageResource(R.drawable.fangxiang_150);
			else if (heading >= 153.0 && heading < 158.0)
				directionImage.setImageResource(R.drawable.fangxiang_155);
			else if (heading >= 158.0 && heading < 163.0)
				directionImage.setImageResource(R.drawable.fangxiang_160);
			else if (heading >= 163.0 && heading < 168.0)
				directionImage.setImageResource(R.drawable.fangxiang_165);
			else if (heading >= 168.0 && heading < 173.0)
				directionImage.setImageResource(R.drawable.fangxiang_170);
			else if (heading >= 173.0 && heading < 178.0)
				directionImage.setImageResource(R.drawable.fangxiang_175);
			else if (heading >= 178.0 && heading < 183.0)
				directionImage.setImageResource(R.drawable.fangxiang_180);
			else if (heading >= 183.0 && heading < 188.0)
				directionImage.setImageResource(R.drawable.fangxiang_185);
			else if (heading >= 188.0 && heading < 193.0)
				directionImage.setImageResource(R.drawable.fangxiang_190);
			else if (heading >= 193.0 && heading < 198.0)
				directionImage.setImageResource(R.drawable.fangxiang_195);
			else if (heading >= 198.0 && heading < 203.0)
				directionImage.setImageResource(R.drawable.fangxiang_200);
			else if (heading >= 203.0 && heading < 208.0)
				directionImage.setImageResource(R.drawable.fangxiang_205);
			else if (heading >= 208.0 && heading < 213.0)
				directionImage.setImageResource(R.drawable.fangxiang_210);
			else if (heading >= 213.0 && heading < 218.0)
				directionImage.setImageResource(R.drawable.fangxiang_215);
			else if (heading >= 218.0 && heading < 223.0)
				directionImage.setImageResource(R.drawable.fangxiang_220);
			else if (heading >= 223.0 && heading < 228.0)
				directionImage.setImageResource(R.drawable.fangxiang_225);
			else if (heading >= 228.0 && heading < 233.0)
				directionImage.setImageResource(R.drawable.fangxiang_230);
			else if (heading >= 233.0 && heading < 238.0)
				directionImage.setImageResource(R.drawable.fangxiang_235);
			else if (heading >= 238.0 && heading < 243.0)
				directionImage.setImageResource(R.drawable.fangxiang_240);
			else if (heading >= 243.0 && heading < 248.0)
				directionImage.setImageResource(R.drawable.fangxiang_245);
			else if (heading >= 248.0 && heading < 253.0)
				directionImage.setImageResource(R.drawable.fangxiang_250);
			else if (heading >= 253.0 && heading < 258.0)
				directionImage.setImageResource(R.drawable.fangxiang_255);
			else if (heading >= 258.0 && heading < 263.0)
				directionImage.setImageResource(R.drawable.fangxiang_260);
			else if (heading >= 263.0 && heading < 268.0)
				directionImage.setImageResource(R.drawable.fangxiang_265);
			else if (heading >= 268.0 && heading < 273.0)
				directionImage.setImageResource(R.drawable.fangxiang_270);
			else if (heading >= 273.0 && heading < 278.0)
				directionImage.setImageResource(R.drawable.fangxiang_275);
			else if (heading >= 278.0 && heading < 283.0)
				directionImage.setImageResource(R.drawable.fangxiang_280);
			else if (heading >= 283.0 && heading < 288.0)
				directionImage.setImageResource(R.drawable.fangxiang_285);
			else if (heading >= 288.0 && heading < 293.0)
				directionImage.setImageResource(R.drawable.fangxiang_290);
			else if (heading >= 293.0 && heading < 298.0)
				directionImage.setImageResource(R.drawable.fangxiang_295);
			else if (heading >= 298.0 && heading < 303.0)
				directionImage.setImageResource(R.drawable.fangxiang_300);
			else if (heading >= 303.0 && heading < 308.0)
				directionImage.setImageResource(R.drawable.fangxiang_305);
			else if (heading >= 308.0 && heading < 313.0)
				directionImage.setImageResource(R.drawable.fangxiang_310);
			else if (heading >= 313.0 && heading < 318.0)
				directionImage.setImageResource(R.drawable.fangxiang_315);
			else if (heading >= 318.0 && heading < 323.0)
				directionImage.setImageResource(R.drawable.fangxiang_320);
			else if (heading >= 323.0 && heading < 328.0)
				directionImage.setImageResource(R.drawable.fangxiang_325);
			else if (heading >= 328.0 && heading < 333.0)
				directionImage.setImageResource(R.drawable.fangxiang_330);
			else if (heading >= 333.0 && heading < 338.0)
				directionImage.setImageResource(R.drawable.fangxiang_335);
			else if (heading >= 338.0 && heading < 343.0)
				directionImage.setImageResource(R.drawable.fangxiang_340);
			else if (heading >= 343.0 && heading < 348.0)
				directionImage.setImageResource(R.drawable.fangxiang_345);
			else if (heading >= 348.0 && heading < 353.0)
				directionImage.setImageResource(R.drawable.fangxiang_350);
			else if (heading >= 353.0 && heading < 358.0)
				directionImage.setImageResource(R.drawable.fangxiang_355);
			else if (heading >= 358.0 && heading <= 360.0)
				directionImage.setImageResource(R.drawable.fangxiang_0);

			longitudeText.setText("经度：" + formatCoordinate(longitude));
			latitudeText.setText("纬度："+ formatCoordinate(latitude));
			// Altitude is truncated toward zero before it is shown.
			altitudeText.setText("海拔：" + (int) altitude + "m");

			// The native search needs the position set before CameraSearch runs, and the getters
			// below read the result of that run, so this order must stay. Heading is narrowed to
			// short, and the coordinates use the same × 100000 scale as the trip data.
			cameraSearch.setGPSINFO(gpsFixed, MainPage.speed,
					(short) heading, (long)(longitude * 100000.0),
					(long)(latitude * 100000.0));
			cameraSearch.CameraSearch(time);

			int inCamera = cameraSearch.getbFindCamera(); // 查找摄像头
															// 0x00--未找到
															// 0x01--已找到
			int cameraSpeed = cameraSearch.getbCameraSpeedLimite(); // 电子眼限速值
			short distanceToCamera = cameraSearch.getwDisToCamera(); // 电子眼距离
			short voiceCode = cameraSearch.getwVoiceCode(); // 声音编码
			// Only flowMode 3 copies the camera limit into cameraSpeedLimit, and only for voice
			// codes 1..77.
			if (MainPage.flowMode == 3) {
				if (voiceCode > 0 && voiceCode <= 77) {
					cameraSpeedLimit = cameraSpeed;
				}
			}
			// These tests run on the raw code before any branch. Codes 1..132 become lastVoiceCode
			// and restart warningTicks, 45..55 set the section limit, 131 arms the distance-zero
			// alert, and 151 counts seatbelt repeats.
			if (voiceCode > 0 && voiceCode <= 132) {
				lastVoiceCode = voiceCode;
				warningTicks = 0;
			}
			if (voiceCode >= 45 && voiceCode <= 55) {
				speedCheckLimit = cameraSpeed;
			}
			if (voiceCode == 131) {
				cameraAlertPending = true;
			}
			if (voiceCode == 151 && seatbeltPlayed) {
				seatbeltCount++;
			}
			// Codes 81..132 block later voice in the rules below until a code 1..80 arrives, which
			// also records lastRadarCode and restarts warningTicks. A code of 0, or one above 132,
			// leaves voiceSuppressed as it was.
			if (voiceCode >= 81 && voiceCode <= 132) {
				voiceSuppressed = true;
			} else if (voiceCode > 0 && voiceCode < 81) {
				lastRadarCode = voiceCode;
				warningTicks = 0;
				voiceSuppressed = false;
			}

			// Three branches follow: a camera found now; a section speed check still active from
			// lastRadarCode 45..55; or neither, which clears the zone state and may speak
			// voiceCode directly.
			if (inCamera == 1) {
				MainPage.inCameraZone = true;
				warningTicks++;
				// The icon is shown for the first 599 fixes of a warning. After that the car image
				// returns and the label shows radar status, until a new code restarts
				// warningTicks.
				if (warningTicks < 600) {
					MainPage.warningIcon.setVisibility(View.VISIBLE);
					MainPage.carImage.setVisibility(View.GONE);

					if (alertsSuppressed == false) {

						// The icon is chosen by lastVoiceCode. 1..11 with a limit shows one image,
						// 12..77 picks the image for limits 20 to 120 in steps of ten, and codes
						// from 81 up override by code. Codes 78..80, code 131 and limits outside
						// that list leave the previous image in place.
						if (cameraSpeed > 0 && lastVoiceCode > 0) {
							if (lastVoiceCode <= 11)
								MainPage.warningIcon
										.setImageResource(R.drawable.mainyujing_chuanghongdeng);
						}
						if (cameraSpeed == 20 && lastVoiceCode >= 12
								&& lastVoiceCode <= 77)
							MainPage.warningIcon
									.setImageResource(R.drawable.mainyujing_default);
						else if (cameraSpeed == 30 && lastVoiceCode >= 12
								&& lastVoiceCode <= 77)
							MainPage.warningIcon
									.setImageResource(R.drawable.xiansu_30);
						else if (cameraSpeed == 40 && lastVoiceCode >= 12
								&& lastVoiceCode <= 77)
							MainPage.warningIcon
									.setImageResource(R.drawable.xiansu_40);
						else if (cameraSpeed == 50 && lastVoiceCode >= 12
								&& lastVoiceCode <= 77)
							MainPage.warningIcon
									.setImageResource(R.drawable.xiansu_50);
						else if (cameraSpeed == 60 && lastVoiceCode >= 12
								&& lastVoiceCode <= 77)
							MainPage.warningIcon
									.setImageResource(R.drawable.xiansu_60);
						else if (cameraSpeed == 70 && lastVoiceCode >= 12
								&& lastVoiceCode <= 77)
							MainPage.warningIcon
									.setImageResource(R.drawable.xiansu_70);
						else if (cameraSpeed == 80 && lastVoiceCode >= 12
								&& lastVoiceCode <= 77)
							MainPage.warningIcon
									.setImageResource(R.drawable.xiansu_80);
						else if (cameraSpeed == 90 && lastVoiceCode >= 12
								&& lastVoiceCode <= 77)
							MainPage.warningIcon
									.setImageResource(R.drawable.xiansu_90);
						else if (cameraSpeed == 100 && lastVoiceCode >= 12
								&& lastVoiceCode <= 77)
							MainPage.warningIcon
									.setImageResource(R.drawable.xiansu_100);
						else if (cameraSpeed == 110 && lastVoiceCode >= 12
								&& lastVoiceCode <= 77)
							MainPage.warningIcon
									.setImageResource(R.drawable.xiansu_110);
						else if (cameraSpeed == 120 && lastVoiceCode >= 12
								&& lastVoiceCode <= 77)
							MainPage.warningIcon
									.setImageResource(R.drawable.xiansu_120);

						if (lastVoiceCode == 81)
							MainPage.warningIcon
									.setImageResource(R.drawable.mainyujing_dianzijiankong);
						if (lastVoiceCode >= 82 && lastVoiceCode <= 89)
							MainPage.warningIcon
									.setImageResource(R.drawable.mainyujing_default);
						if (lastVoiceCode == 90)
							MainPage.warningIcon
									.setImageResource(R.drawable.mainyujing_gongchezhuanyong);
						if (lastVoiceCode >= 91 && lastVoiceCode <= 92)
							MainPage.warningIcon
									.setImageResource(R.drawable.mainyujing_default);
						if (lastVoiceCode == 93)
							MainPage.warningIcon
									.setImageResource(R.drawable.mainyujing_yizhaoshi);
						if (lastVoiceCode >= 94 && lastVoiceCode <= 97)
							MainPage.warningIcon
									.setImageResource(R.drawable.mainyujing_default);
						if (lastVoiceCode == 98)
							MainPage.warningIcon
									.setImageResource(R.drawable.mainyujing_xuexiao);
						if (lastVoiceCode >= 99 && lastVoiceCode <= 106)
							MainPage.warningIcon
									.setImageResource(R.drawable.mainyujing_default);
						if (lastVoiceCode == 107)
							MainPage.warningIcon
									.setImageResource(R.drawable.mainyujing_jiayouzhan);
						if (lastVoiceCode == 108)
							MainPage.warningIcon
									.setImageResource(R.drawable.mainyujing_shoufeizhan);
						if (lastVoiceCode == 109)
							MainPage.warningIcon
									.setImageResource(R.drawable.mainyujing_xiuxi);
						if (lastVoiceCode == 110)
							MainPage.warningIcon
									.setImageResource(R.drawable.mainyujing_suidao);
						if (lastVoiceCode >= 111 && lastVoiceCode < 131)
							MainPage.warningIcon
									.setImageResource(R.drawable.mainyujing_default);
						if (lastVoiceCode > 131 && lastVoiceCode <= 132)
							MainPage.warningIcon
									.setImageResource(R.drawable.mainyujing_default);

						warningDistanceText.setText(distanceToCamera + "m");
					}
				} else {
					if (alertsSuppressed == false) {

						MainPage.warningIcon.setVisibility(View.GONE);
						MainPage.carImage.setVisibility(View.VISIBLE);
					}

					// When the radar is connected, radarNormal picks the status text. The
					// connection-failure text is written even while alertsSuppressed is set.
					if (radarConnected) {
						if (alertsSuppressed == false) {
							if (radarNormal)
								warningDistanceText.setText("雷达正常");
							else
								warningDistanceText.setText("雷达断开");
						}
					} else {
						warningDistanceText.setText("雷达连接失败");
					}
					// With the float window active, its layout is hidden once the warning has
					// timed out.
					if (floatWindowMode == 1) {
						if (alertsSuppressed == false) {
							WarningFloatView.yuJingLayout
									.setVisibility(View.GONE);
						}
					}

				}
				// safetyMode 1 queues codes 1..999. With muteMode 0, or for code 151 at any
				// muteMode: 224 is queued only while voiceSuppressed is false, 151 follows the
				// seatbelt repeat rule, and every other code is queued as is. With muteMode 1..4,
				// other codes need a speed of at least 30, 40, 50 or 60; any other muteMode queues
				// nothing.
				if (safetyMode == 1) {
					if (voiceCode > 0 && voiceCode < 1000) {
						if (voiceCode == 151 || muteMode == 0) { // 0x97
																	// 安全带
							if (voiceCode == 224) {
								if (voiceSuppressed == false) {
									voiceEntry = new HashMap();
									voiceEntry.put("time", new Date().getTime());
									voiceEntry.put("voiceCode",
											(int) voiceCode);
									MainPage.voiceQueue.offer(voiceEntry);
								}
							} else if (voiceCode == 151) {
								// The first arrival is queued at once. After that the code is
								// queued again only when seatbeltCount, raised by each later 151,
								// reaches 40, which resets the count; seatbeltPlayed stays true
								// for the rest of the process.
								if (seatbeltPlayed == false) {
									seatbeltPlayed = true;
									voiceEntry = new HashMap();
									voiceEntry.put("time", new Date().getTime());
									voiceEntry.put("voiceCode",
											(int) voiceCode);
									MainPage.voiceQueue.offer(voiceEntry);

								} else if (seatbeltCount >= 40) {
									seatbeltCount = 0;
									seatbeltPlayed = true;
									voiceEntry = new HashMap();
									voiceEntry.put("time", new Date().getTime());
									voiceEntry.put("voiceCode",
											(int) voiceCode);
									MainPage.voiceQueue.offer(voiceEntry);

								}
							} else {
								voiceEntry = new HashMap();
								voiceEntry.put("time", new Date().getTime());
								voiceEntry.put("voiceCode", (int) voiceCode);
								MainPage.voiceQueue.offer(voiceEntry);
							}
						} else

						{
							if (muteMode == 1) { // >=30
								if (MainPage.speed >= 30) {
									if (voiceCode == 224) {
										if (voiceSuppressed == false) {
											voiceEntry = new HashMap();
											voiceEntry.put("time",
													new Date().getTime());
											voiceEntry.put("voiceCode",
													(int) voiceCode);
											MainPage.voiceQueue
													.offer(voiceEntry);
										}
									} else {
										voiceEntry = new HashMap();
										voiceEntry.put("time",
												new Date().getTime());
										voiceEntry.put("voiceCode",
												(int) voiceCode);
										MainPage.voiceQueue.offer(voiceEntry);
									}
								}
							} else if (muteMode == 2) { // >=40;
								if (MainPage.speed >= 40) {
									if (voiceCode == 224) {
										if (voiceSuppressed == false) {
											voiceEntry = new HashMap();
											voiceEntry.put("time",
													new Date().getTime());
											voiceEntry.put("voiceCode",
													(int) voiceCode);
											MainPage.voiceQueue
													.offer(voiceEntry);
										}
									} else {
										voiceEntry = new HashMap();
										voiceEntry.put("time",
												new Date().getTime());
										voiceEntry.put("voiceCode",
												(int) voiceCode);
										MainPage.voiceQueue.offer(voiceEntry);
									}
								}
							} else if (muteMode == 3) { // >=50;
								if (MainPage.speed >= 50) {
									if (voiceCode == 224) {
										if (voiceSuppressed == false) {
											voiceEntry = new HashMap();
											voiceEntry.put("time",
													new Date().getTime());
											voiceEntry.put("voiceCode",
													(int) voiceCode);
											MainPage.voiceQueue
													.offer(voiceEntry);
										}
									} else {
										voiceEntry = new HashMap();
										voiceEntry.put("time",
												new Date().getTime());
										voiceEntry.put("voiceCode",
												(int) voiceCode);
										MainPage.voiceQueue.offer(voiceEntry);
									}
								}
							} else if (muteMode == 4) { // >=60;
								if (MainPage.speed >= 60) {
									if (voiceCode == 224) {
										if (voiceSuppressed == false) {
											voiceEntry = new HashMap();
											voiceEntry.put("time",
													new Date().getTime());
											voiceEntry.put("voiceCode",
													(int) voiceCode);
											MainPage.voiceQueue
													.offer(voiceEntry);
										}
									} else {
										voiceEntry = new HashMap();
										voiceEntry.put("time",
												new Date().getTime());
										voiceEntry.put("voiceCode",
												(int) voiceCode);
										MainPage.voiceQueue.offer(voiceEntry);
									}
								}
							}
						}
					}

				} else if (safetyMode == 0) {
					// safetyMode 0 applies the same speed thresholds and seatbelt rule, but every
					// code, not just 224, is dropped while voiceSuppressed is true.
					if (voiceCode > 0 && voiceCode < 1000) {
						if (voiceSuppressed == false) {
							if (voiceCode == 151
									|| muteMode == 0) { // 0x97 安全带
								if (voiceCode == 151) {
									if (seatbeltPlayed == false) {
										seatbeltPlayed = true;
										voiceEntry = new HashMap();
										voiceEntry.put("time",
												new Date().getTime());
										voiceEntry.put("voiceCode",
												(int) voiceCode);
										MainPage.voiceQueue
												.offer(voiceEntry);

									} else if (seatbeltCount >= 40) {
										seatbeltCount = 0;
										seatbeltPlayed = true;
										voiceEntry = new HashMap();
										voiceEntry.put("time",
												new Date().getTime());
										voiceEntry.put("voiceCode",
												(int) voiceCode);
										MainPage.voiceQueue
												.offer(voiceEntry);

									}
								} else {
									voiceEntry = new HashMap();
									voiceEntry.put("time", new Date().getTime());
									voiceEntry.put("voiceCode", (int) voiceCode);
									MainPage.voiceQueue.offer(voiceEntry);
								}
							} else {
								if (muteMode == 1) { // >=30
									if (MainPage.speed >= 30) {
										voiceEntry = new HashMap();
										voiceEntry.put("time",
												new Date().getTime());
										voiceEntry.put("voiceCode",
												(int) voiceCode);
										MainPage.voiceQueue.offer(voiceEntry);
									}
								} else if (muteMode == 2) { // >=40;
									if (MainPage.speed >= 40) {
										voiceEntry = new HashMap();
										voiceEntry.put("time",
												new Date().getTime());
										voiceEntry.put("voiceCode",
												(int) voiceCode);
										MainPage.voiceQueue.offer(voiceEntry);
									}
								} else if (muteMode == 3) { // >=50;
									if (MainPage.speed >= 50) {
										voiceEntry = new HashMap();
										voiceEntry.put("time",
												new Date().getTime());
										voiceEntry.put("voiceCode",
												(int) voiceCode);
										MainPage.voiceQueue.offer(voiceEntry);
									}
								} else if (muteMode == 4) { // >=60;
									if (MainPage.speed >= 60) {
										voiceEntry = new HashMap();
										voiceEntry.put("time",
												new Date().getTime());
										voiceEntry.put("voiceCode",
												(int) voiceCode);
										MainPage.voiceQueue.offer(voiceEntry);
									}
								}
							}
						}
					}
				}

				// 从声音队列中取出一条语音播放

				Map queuedVoice = (Map) MainPage.voiceQueue.poll();
				if (queuedVoice != null) {
					if (!SoundService.player.isPlaying()) { // 判断是否有音乐播放
						soundIntent.putExtra("dsa", "" + queuedVoice.get("voiceCode"));
						context.startService(soundIntent);
					}
				}
				// The float view mirrors the main icon choice and distance. Its layout is made
				// visible on every fix in this branch, whatever the value of warningTicks.
				if (floatWindowMode == 1) {
					WarningFloatView.yuJingLayout.setVisibility(View.VISIBLE);
					if (alertsSuppressed == false) {
						if (cameraSpeed > 0 && lastVoiceCode > 0) {
							if (lastVoiceCode <= 11)
								WarningFloatView.iconView.setImageResource(R.drawable.mainyujing_chuanghongdeng);
						}
						if (cameraSpeed == 20 && lastVoiceCode >= 12
								&& lastVoiceCode <= 77)
							WarningFloatView.iconView
									.setImageResource(R.drawable.mainyujing_default);
						else if (cameraSpeed == 30 && lastVoiceCode >= 12
								&& lastVoiceCode <= 77)
							WarningFloatView.iconView.setImageResource(R.drawable.xiansu_30);
						else if (cameraSpeed == 40 && lastVoiceCode >= 12
								&& lastVoiceCode <= 77)
							WarningFloatView.iconView.setImageResource(R.drawable.xiansu_40);
						else if (cameraSpeed == 50 && lastVoiceCode >= 12
								&& lastVoiceCode <= 77)
							WarningFloatView.iconView.setImageResource(R.drawable.xiansu_50);
						else if (cameraSpeed == 60 && lastVoiceCode >= 12
								&& lastVoiceCode <= 77)
							WarningFloatView.iconView.setImageResource(R.drawable.xiansu_60);
						else if (cameraSpeed == 70 && lastVoiceCode >= 12
								&& lastVoiceCode <= 77)
							WarningFloatView.iconView.setImageResource(R.drawable.xiansu_70);
						else if (cameraSpeed == 80 && lastVoiceCode >= 12
								&& lastVoiceCode <= 77)
							WarningFloatView.iconView.setImageResource(R.drawable.xiansu_80);
						else if (cameraSpeed == 90 && lastVoiceCode >= 12
								&& lastVoiceCode <= 77)
							WarningFloatView.iconView.setImageResource(R.drawable.xiansu_90);
						else if (cameraSpeed == 100 && lastVoiceCode >= 12
								&& lastVoiceCode <= 77)
							WarningFloatView.iconView.setImageResource(R.drawable.xiansu_100);
						else if (cameraSpeed == 110 && lastVoiceCode >= 12
								&& lastVoiceCode <= 77)
							WarningFloatView.iconView.setImageResource(R.drawable.xiansu_110);
						else if (cameraSpeed == 120 && lastVoiceCode >= 12
								&& lastVoiceCode <= 77)
							WarningFloatView.iconView.setImageResource(R.drawable.xiansu_120);
						if (lastVoiceCode == 81) {
							WarningFloatView.iconView.setImageResource(R.drawable.mainyujing_dianzijiankong);
						}
						if (lastVoiceCode >= 82 && lastVoiceCode <= 89) {
							WarningFloatView.iconView.setImageResource(R.drawable.mainyujing_default);
						}
						if (lastVoiceCode == 90) {
							WarningFloatView.iconView.setImageResource(R.drawable.mainyujing_gongchezhuanyong);
						}
						if (lastVoiceCode >= 91 && lastVoiceCode <= 92) {
							WarningFloatView.iconView.setImageResource(R.drawable.mainyujing_default);
						}
						if (lastVoiceCode == 93) {
							WarningFloatView.iconView.setImageResource(R.drawable.mainyujing_yizhaoshi);
						}
						if (lastVoiceCode >= 94 && lastVoiceCode <= 97) {
							WarningFloatView.iconView.setImageResource(R.drawable.mainyujing_default);
						}
						if (lastVoiceCode == 98) {
							WarningFloatView.iconView.setImageResource(R.drawable.mainyujing_xuexiao);
						}
						if (lastVoiceCode >= 99 && lastVoiceCode <= 106) {
							WarningFloatView.iconView.setImageResource(R.drawable.mainyujing_default);
						}
						if (lastVoiceCode == 107) {
							WarningFloatView.iconView.setImageResource(R.drawable.mainyujing_jiayouzhan);
						}
						if (lastVoiceCode == 108) {
							WarningFloatView.iconView.setImageResource(R.drawable.mainyujing_shoufeizhan);
						}
						if (lastVoiceCode == 109) {
							WarningFloatView.iconView.setImageResource(R.drawable.mainyujing_xiuxi);
						}
						if (lastVoiceCode == 110) {
							WarningFloatView.iconView.setImageResource(R.drawable.mainyujing_suidao);
						}
						if (lastVoiceCode >= 111 && lastVoiceCode < 131) {
							WarningFloatView.iconView
									.setImageResource(R.drawable.mainyujing_default);
						}
						if (lastVoiceCode > 131 && lastVoiceCode <= 132) {
							WarningFloatView.iconView
									.setImageResource(R.drawable.mainyujing_default);
						}
						WarningFloatView.distanceView
								.setText(distanceToCamera + "m");
					}
				}

			} else if (lastRadarCode >= 45 && lastRadarCode <= 55) {
				// Section speed check: no camera is found right now, but lastRadarCode is still
				// 45..55. Both counters advance on every fix here.
				MainPage.inCameraZone = true;
				speedCheckTicks++;
				warningTicks++;

				// On every 40th fix in this branch (ticks 40, 80, 120), a speed above
				// speedCheckLimit plays code 151 directly, without going through the queue.
				if (speedCheckTicks % 40 == 0
						&& MainPage.speed > speedCheckLimit) {
					if (alertsSuppressed == false) {
						soundIntent.putExtra("dsa", "151");
						context.startService(soundIntent);
					}
				}
				if (warningTicks < 600) {
					MainPage.warningIcon.setVisibility(View.VISIBLE);
					MainPage.carImage.setVisibility(View.GONE);

					if (alertsSuppressed == false) {
						// Here the icon depends only on cameraSpeed 30..120, so 20 and other
						// values keep the previous image. The label reads 区间测速 instead of a
						// distance.
						if (cameraSpeed == 30)
							MainPage.warningIcon
									.setImageResource(R.drawable.xiansu_30);
						else if (cameraSpeed == 40)
							MainPage.warningIcon
									.setImageResource(R.drawable.xiansu_40);
						else if (cameraSpeed == 50)
							MainPage.warningIcon
									.setImageResource(R.drawable.xiansu_50);
						else if (cameraSpeed == 60)
							MainPage.warningIcon
									.setImageResource(R.drawable.xiansu_60);
						else if (cameraSpeed == 70)
							MainPage.warningIcon
									.setImageResource(R.drawable.xiansu_70);
						else if (cameraSpeed == 80)
							MainPage.warningIcon
									.setImageResource(R.drawable.xiansu_80);
						else if (cameraSpeed == 90)
							MainPage.warningIcon
									.setImageResource(R.drawable.xiansu_90);
						else if (cameraSpeed == 100)
							MainPage.warningIcon
									.setImageResource(R.drawable.xiansu_100);
						else if (cameraSpeed == 110)
							MainPage.warningIcon
									.setImageResource(R.drawable.xiansu_110);
						else if (cameraSpeed == 120)
							MainPage.warningIcon
									.setImageResource(R.drawable.xiansu_120);
						warningDistanceText.setText("区间测速");

					}

					if (floatWindowMode == 1) {
						WarningFloatView.yuJingLayout.setVisibility(View.VISIBLE);
						if (alertsSuppressed == false) {
							if (cameraSpeed == 30)
								WarningFloatView.iconView.setImageResource(R.drawable.xiansu_30);
							else if (cameraSpeed == 40)
								WarningFloatView.iconView.setImageResource(R.drawable.xiansu_40);
							else if (cameraSpeed == 50)
								WarningFloatView.iconView.setImageResource(R.drawable.xiansu_50);
							else if (cameraSpeed == 60)
								WarningFloatView.iconView.setImageResource(R.drawable.xiansu_60);
							else if (cameraSpeed == 70)
								WarningFloatView.iconView.setImageResource(R.drawable.xiansu_70);
							else if (cameraSpeed == 80)
								WarningFloatView.iconView.setImageResource(R.drawable.xiansu_80);
							else if (cameraSpeed == 90)
								WarningFloatView.iconView.setImageResource(R.drawable.xiansu_90);
							else if (cameraSpeed == 100)
								WarningFloatView.iconView.setImageResource(R.drawable.xiansu_100);
							else if (cameraSpeed == 110)
								WarningFloatView.iconView.setImageResource(R.drawable.xiansu_110);
							else if (cameraSpeed == 120)
								WarningFloatView.iconView.setImageResource(R.drawable.xiansu_120);
							WarningFloatView.distanceView
									.setText("区间测速");
						}
					}
				} else {
					if (alertsSuppressed == false) {
						MainPage.warningIcon.setVisibility(View.GONE);
						MainPage.carImage.setVisibility(View.VISIBLE);
					}
					if (radarConnected) {
						if (alertsSuppressed == false) {
							if (radarNormal)
								warningDistanceText.setText("雷达正常");
							else
								warningDistanceText.setText("雷达断开");
						}
					} else {
						warningDistanceText.setText("雷达连接失败");
					}
					if (floatWindowMode == 1) {
						if (alertsSuppressed == false) {
							WarningFloatView.yuJingLayout
									.setVisibility(View.GONE);
						}
					}

				}

				// Once code 131 has armed it and the distance reaches 0, code 131 plays once and
				// lastRadarCode and speedCheckTicks reset. The next fix then leaves this branch
				// unless a camera is found or a new code 45..55 arrives.
				if (cameraAlertPending && distanceToCamera == 0) {
					soundIntent.putExtra("dsa", "131");
					context.startService(soundIntent);
					cameraAlertPending = false;
					lastRadarCode = 0;
					speedCheckTicks = 0;
				}
			} else {
				// Nothing is queued outside a zone. A voice code is played directly if the player
				// is idle, subject to the same muteMode speed thresholds. Codes 81..132 set
				// voiceSuppressed before this point, so they are never spoken here, and neither is
				// anything else until a code 1..80 clears the flag.
				MainPage.inCameraZone = false;
				warningTicks = 0;

				if (voiceSuppressed == false && voiceCode > 0) {
					if (muteMode == 0) { // 系统内置
						if (!SoundService.player.isPlaying()) { // 判断是否有音乐播放
							soundIntent.putExtra("dsa", "" + voiceCode);
							context.startService(soundIntent);
						}
					} else if (muteMode == 1) { // >=30
						if (MainPage.speed >= 30) {
							if (!SoundService.player.isPlaying()) {
								soundIntent.putExtra("dsa", "" + voiceCode);
								context.startService(soundIntent);
							}
						}
					} else if (muteMode == 2) { // >=40;
						if (MainPage.speed >= 40) {
							if (!SoundService.player.isPlaying()) {
								soundIntent.putExtra("dsa", "" + voiceCode);
								context.startService(soundIntent);
							}
						}
					} else if (muteMode == 3) { // >=50;
						if (MainPage.speed >= 50) {
							if (!SoundService.player.isPlaying()) {
								soundIntent.putExtra("dsa", "" + voiceCode);
								context.startService(soundIntent);
							}
						}
					} else if (muteMode == 4) { // >=60;
						if (MainPage.speed >= 60) {
							if (!SoundService.player.isPlaying()) {
								soundIntent.putExtra("dsa", "" + voiceCode);
								context.startService(soundIntent);
							}
						}
					}
				}

				if (alertsSuppressed == false) {
					warningIcon.setVisibility(View.GONE);
					carImage.setVisibility(View.VISIBLE);
				}

				if (radarConnected) {
					if (alertsSuppressed == false) {
						if (radarNormal)
							warningDistanceText.setText("雷达正常");
						else
							warningDistanceText.setText("雷达断开");
					}
				} else {
					warningDistanceText.setText("雷达连接失败");
				}

				if (floatWindowMode == 1) {
					if (alertsSuppressed == false) {
						WarningFloatView.yuJingLayout.setVisibility(View.GONE);
					}
				}
			}
		} else {

			// Below three satellites, the speed readouts and direction reset to zero while the
			// other views keep their last values.
			hundredsDigitImage.setImageResource(R.drawable.num_0);
			tensDigitImage.setImageResource(R.drawable.num_0);
			unitsDigitImage.setImageResource(R.drawable.num_0);
			directionImage.setImageResource(R.drawable.fangxiang_0);
			speedDialImage.setImageResource(R.drawable.sudu_0);

		}

	}

	public final void showNotification(String tickerText, String notificationTitle,
			String notificationText) {
		// Posts a notification whose tap reopens MainPage, then finishes the page; onResume
		// cancels it using the same id. DEFAULT_SOUND is ORed into the defaults so the post makes
		// the default sound.
		Notification notification = new Notification(R.drawable.icon,
				tickerText, System.currentTimeMillis());
		
		notification.defaults |= Notification.DEFAULT_SOUND;
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, MainPage.class), 0);
		notification.setLatestEventInfo(this, notificationTitle, notificationText,
				contentIntent); 

		notificationManager.notify(notificationId, notification);

		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 is the Bluetooth enable prompt from onCreate. LeiDaService is started whatever
		// resultCode says, so the radar service runs whether or not the user turned Bluetooth on.
		switch (requestCode) {
		case 1:
			leiDaIntent = new Intent(MainPage.this, LeiDaService.class);
			startService(leiDaIntent);

			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Navigation buttons start their activity with a fade and finish this page; the static
		// fields keep its readings for the next onCreate.
		switch (v.getId()) {
		case R.id.carRecord: // 行车记录
			startActivity(new Intent(MainPage.this, CarRecordMain.class));
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.mp3Start:
			// With no song chosen, start opens the song list instead of sending command 1.
			if (Mp3Main.songChosen) {
				mp3Command = 1;
				mp3StartButton.setVisibility(View.GONE);
				mp3StopButton.setVisibility(View.VISIBLE);
				sendMp3Command();
			} else {
				startActivity(new Intent(MainPage.this, Mp3Main.class));
				overridePendingTransition(R.anim.fade, R.anim.hold);
				finish();
			}

			break;
		case R.id.mp3Stop:
			mp3Command = 2;
			mp3StopButton.setVisibility(View.GONE);
			mp3StartButton.setVisibility(View.VISIBLE);
			sendMp3Command();
			break;
		case R.id.mp3Prev:
			mp3Command = 3;
			sendMp3Command();
			break;
		case R.id.mp3Next:
			mp3Command = 4;
			sendMp3Command();
			break;
		case R.id.allMp3:
			startActivity(new Intent(MainPage.this, Mp3Main.class));
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		case R.id.close:
			showExitDialog();
			break;
		case R.id.mainSound:
			// Both speaker buttons run the same toggle, since only one of them is visible at a
			// time. Muting sets both static players' volume to 0 rather than pausing them.
			if (soundState == 1) {
				soundState = 0;
				soundOffButton.setVisibility(View.VISIBLE);
				soundOnButton.setVisibility(View.GONE);
				LocalPlayService.player.setVolume(0.0F, 0.0F);
				SoundService.player.setVolume(0.0F, 0.0F);
			} else if (soundState == 0) {
				soundState = 1;
				soundOffButton.setVisibility(View.GONE);
				soundOnButton.setVisibility(View.VISIBLE);
				LocalPlayService.player.setVolume(1.0F, 1.0F);
				SoundService.player.setVolume(1.0F, 1.0F);
			}

			break;
		case R.id.mainSoundClose:
			if (soundState == 1) {
				soundState = 0;
				soundOffButton.setVisibility(View.VISIBLE);
				soundOnButton.setVisibility(View.GONE);
				LocalPlayService.player.setVolume(0.0F, 0.0F);
				SoundService.player.setVolume(0.0F, 0.0F);
			} else if (soundState == 0) {
				soundState = 1;
				soundOffButton.setVisibility(View.GONE);
				soundOnButton.setVisibility(View.VISIBLE);
				LocalPlayService.player.setVolume(1.0F, 1.0F);
				SoundService.player.setVolume(1.0F, 1.0F);
			}
			break;

		// 监听车辆图标
		case R.id.carTuBiao:
			// Cycles through the 49 images, wrapping from index 48 to 0, and commits the index so
			// the next onCreate restores it.
			carIndex++;
			if (carIndex >= carImages.length)
				carIndex = 0;
			MainPage.carImage.setImageResource(carImages[carIndex]);
			SharedPreferences.Editor ed = prefs.edit();
			ed.putInt("carCursor", carIndex);
			ed.commit();
			break;

		// 监听系统设置
		case R.id.systemSetting:
			startActivity(new Intent(MainPage.this, SystemMain.class));
			overridePendingTransition(R.anim.fade, R.anim.hold);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Known resolutions get a window without a title bar, and most also go full screen. A
		// width under 800 that matches none of them gets an unsupported notice, though the layout
		// still loads. requestWindowFeature has to run before setContentView, which is why this
		// comes first.
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		if (displayMetrics.widthPixels == 800
				&& displayMetrics.heightPixels == 480) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else if (displayMetrics.widthPixels == 1024
				&& displayMetrics.heightPixels == 600) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else if (displayMetrics.widthPixels == 480
				&& displayMetrics.heightPixels == 320) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else if (displayMetrics.widthPixels == 960
				&& displayMetrics.heightPixels == 640) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else if (displayMetrics.widthPixels == 320
				&& displayMetrics.heightPixels == 240) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else if (displayMetrics.widthPixels == 1280
				&& displayMetrics.heightPixels == 800) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else if (displayMetrics.widthPixels < 800) {
			new AlertDialog.Builder(MainPage.this)
					.setTitle("DSA 温馨提醒：")
					.setMessage("DSA软件暂时不支持此分辨率！")
					.setPositiveButton(
							"确定", // 确定按钮的响应事件
							new ConfirmClickListener(this)).show();

		} else {
			// 去除标题和状态栏
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		setContentView(R.layout.main);

		// The car image index and the Bluetooth prompt choice are read before the views that use
		// them are bound.
		prefs = getSharedPreferences("dsa", MODE_PRIVATE);
		carIndex = prefs.getInt("carCursor", 0);
		bluetoothTip = prefs.getInt("bluetoothtip", 1);

		satelliteCountText = (TextView) findViewById(R.id.WeiXingCount);
		gpsIcon = (ImageView) findViewById(R.id.GPSDingWei);
		// 取得系统时间
		timeText = (TextView) findViewById(R.id.CurTime);
		dateText = (TextView) findViewById(R.id.CurDate);
		Date date = new Date();
		// The E pattern adds the weekday name in the default locale.
		SimpleDateFormat s = new SimpleDateFormat("yyyy年MM月dd日   E");

		dateText.setText(s.format(date.getTime()));

		plateText = (TextView) findViewById(R.id.myChePai);
		// 播放管理
		mp3StartButton = (Button) findViewById(R.id.mp3Start);
		mp3StartButton.setOnClickListener(this);
		mp3StopButton = (Button) findViewById(R.id.mp3Stop);
		mp3StopButton.setOnClickListener(this);
		mp3PrevButton = (Button) findViewById(R.id.mp3Prev);
		mp3PrevButton.setOnClickListener(this);
		mp3NextButton = (Button) findViewById(R.id.mp3Next);
		mp3NextButton.setOnClickListener(this);
		allMp3Button = (Button) findViewById(R.id.allMp3);
		allMp3Button.setOnClickListener(this);
		mp3NameText = (TextView) findViewById(R.id.curMp3Name);
		mp3TimeText = (TextView) findViewById(R.id.curMp3Time);
		// Track info survives recreation in static fields and is drawn again only when a name is
		// known.
		if (mp3Name.length() > 0) {
			mp3TimeText
					.setText(formatDuration(mp3PositionSec) + " | "
							+ formatDuration(mp3LengthSec));
			mp3NameText.setText(mp3Name);
		}
		versionText = (TextView) findViewById(R.id.banBenHao);
		dsaInfoImage = (ImageView) findViewById(R.id.dsaInfoImageView);
		versionText.setOnClickListener(new ToggleButtonListener(this));
		carRecordButton = (Button) findViewById(R.id.carRecord);
		carRecordButton.setOnClickListener(this);
		settingButton = (Button) findViewById(R.id.systemSetting);
		settingButton.setOnClickListener(this);
		closeButton = (Button) findViewById(R.id.close);
		closeButton.setOnClickListener(this);
		speedDialImage = (ImageView) findViewById(R.id.speedBiao);
		// The dial is drawn from the static speed right away, before the next fix arrives.
		setSpeedDial(speed);
		directionImage = (ImageView) findViewById(R.id.fangXiang);
		hundredsDigitImage = (ImageView) findViewById(R.id.curSpeed_B);
		tensDigitImage = (ImageView) findViewById(R.id.curSpeed_S);
		unitsDigitImage = (ImageView) findViewById(R.id.curSpeed_G);
		carImage = (ImageView) findViewById(R.id.carTuBiao);
		carImage.setOnClickListener(this);
		carImage.setImageResource(carImages[carIndex]);

		// 行车数据
		maxSpeedText = (TextView) findViewById(R.id.maxSpeed);
		avgSpeedText = (TextView) findViewById(R.id.pingJunSpeed);
		tripText = (TextView) findViewById(R.id.liChengCount);
		// Trip figures are shown again after recreation once any movement has been seen; otherwise
		// the labels keep their layout text.
		if (speedSeen){
			if (maxSpeed < 10)
				maxSpeedText.setText("最高车速："+"00" + maxSpeed + "km/h");
			else if (maxSpeed >= 10 && maxSpeed < 100)
				maxSpeedText.setText("最高车速："+"0" + maxSpeed + "km/h");
			else if (maxSpeed >= 100 && maxSpeed <= 220)
				maxSpeedText.setText("最高车速："+maxSpeed + "km/h");

			if (avgSpeed < 10)
				avgSpeedText.setText("平均车速："+"00" + avgSpeed + "km/h");
			else if (avgSpeed >= 10 && avgSpeed < 100)
				avgSpeedText.setText("平均车速："+"0" + avgSpeed + "km/h");
			else if (avgSpeed >= 100)
				avgSpeedText.setText("平均车速："+avgSpeed + "km/h");

			if (tripKm < 10)
				tripText.setText("本次里程："+"000" + tripKm + "km");
			else if (tripKm >= 10 && tripKm < 100)
				tripText.setText("本次里程："+"00" + tripKm + "km");
			else if (tripKm >= 100 && tripKm < 1000)
				tripText.setText("本次里程："+"0" + tripKm + "km");
			else if (tripKm >= 1000)
				tripText.setText("本次里程："+tripKm + "km");
		}

		// GPS基本信息
		longitudeText = (TextView) findViewById(R.id.jingDuNumber);
		latitudeText = (TextView) findViewById(R.id.weiDuNumber);
		altitudeText = (TextView) findViewById(R.id.haiBaNumber);

		// 预警信息
		warningIcon = (ImageView) findViewById(R.id.yuJingTuBiao);
		warningDistanceText = (TextView) findViewById(R.id.yuJingJuLi);

		// audioManager is fetched once per process. Later instances reuse the static value, which
		// onTouchEvent needs for volume swipes.
		if (firstLaunch == 1) {
			firstLaunch = 0;
			MainPage.audioManager = (AudioManager) MainPage.this
					.getSystemService(Context.AUDIO_SERVICE);
		}
		soundOnButton = (Button) findViewById(R.id.mainSound);
		soundOnButton.setOnClickListener(this);
		soundOffButton = (Button) findViewById(R.id.mainSoundClose);
		soundOffButton.setOnClickListener(this);

		LocationManager locationService = (LocationManager) getSystemService(LOCATION_SERVICE);
		// This only warns when the GPS provider is off; onCreate goes on either way.
		if (!locationService
				.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {

			new AlertDialog.Builder(MainPage.this)
					.setTitle("检测到GPS未打开，是否设置？")
					.setPositiveButton("设置", new LocationSettingsClickListener(this))
					.setNegativeButton("关闭",
							new NoOpClickListener(this)).show();

		}

		// Runs once per process. With the prompt on and Bluetooth off, it asks the user and
		// onActivityResult starts LeiDaService; with the prompt off, LeiDaService starts even
		// though Bluetooth is off. If Bluetooth is already on, the service starts here and
		// bluetoothMode becomes 1. A null adapter skips all three cases.
		if (firstBluetoothCheck == 1) {
			firstBluetoothCheck = 0;
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (bluetoothTip == 1) {
				if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
					Intent enableBtIntent = new Intent(
							BluetoothAdapter.ACTION_REQUEST_ENABLE);
					startActivityForResult(enableBtIntent, 1);
				}
			} else {
				if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
					leiDaIntent = new Intent(MainPage.this, LeiDaService.class);
					startService(leiDaIntent);
				}
			}
			if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
				leiDaIntent = new Intent(MainPage.this, LeiDaService.class);
				startService(leiDaIntent);
				bluetoothMode = 1;
			}

		}

		notificationManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);
		// 获取电源管理器对象
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A new wake lock is made in every onCreate. onResume acquires it and onPause releases it,
		// so the screen stays bright while the page is in front.
		wakeLock = powerManager.newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK
						| PowerManager.ON_AFTER_RELEASE, "ATAAW");
		muteMode = prefs.getInt("jinYinNumCursor", 0);
		flowMode = prefs.getInt("liuDongMoShiCursor", 2);
		safetyMode = prefs.getInt("anQuanJiaShiCursor", 1);
		bluetoothAddress = prefs.getString("bluetoothAddress", null);

		// The radar tip shows at most once per process, and only when no radar address is saved.
		// Message 1 is posted for 15000 ms later, and dismissRadarTip removes it.
		if ((bluetoothAddress == null || bluetoothAddress.length() == 0)
				&& radarTipShown == 0) {
			radarTipShown = 1;
			AlertDialog.Builder builder = new AlertDialog.Builder(MainPage.this);
			builder.setTitle("DSA 温馨提醒：");
			builder.setMessage("未选择要连接的雷达设备，请在系统设置中的雷达设置里面进行设置!");
			builder.setPositiveButton("确定",
					new CancelClickListener(this));
			radarTipDialog = builder.create();
			radarTipDialog.show();
			radarTipHandler.sendEmptyMessageDelayed(1, 15000L);
		}

		String preShengName = prefs.getString("shengfenname", "");
		String preMyNum = prefs.getString("myNum", "");

		// The plate text is the saved province name followed by the saved number; when both are
		// empty, the label keeps its layout text.
		plateNumber = preShengName + preMyNum;
		if (plateNumber.length() > 0) {
			plateText.setText(plateNumber);
		}
		// New listeners are made for every instance, but they are registered only in the first-run
		// block below.
		locationListener = new GpsLocationListener(this);
		gpsStatusListener = new GpsStatusListener(this);

		// 第一次运行加载GPS程序
		if (firstRun == 1) {

			// These static intents are created only here, so onPositionUpdate, onTouchEvent and
			// sendMp3Command all depend on this first run having happened.
			soundIntent = new Intent(MainPage.this, SoundService.class);
			localPlayIntent = new Intent(MainPage.this, LocalPlayService.class);
			firstRun = 0;

			File testGpsFile = new File(testGpsPath);
			File cameraFile = new File(cameraDataPath);
			// With a track file present, the choice is left to the dialog: StartNmeaClickListener,
			// or GpsStartClickListener given cameraFile. Without one, gpsOpenTask is posted, and
			// live GPS updates every 1000 ms with no distance filter are requested, but only when
			// the camera data exists.
			if (testGpsFile.exists()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MainPage.this);
				builder.setTitle("DSA 温馨提醒：");
				builder.setMessage("检测到test_gps.dat轨迹文件，是否进行模拟?");
				builder.setPositiveButton("是", new StartNmeaClickListener(this));
				builder.setNegativeButton("否",
						new GpsStartClickListener(this,cameraFile));
				simulateDialog = builder.create();
				simulateDialog.show();
			} else {
				gpsHandler.post(gpsOpenTask);
				if (cameraFile.exists()) {
					locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
					locationManager.requestLocationUpdates(
							LocationManager.GPS_PROVIDER, 1000L,
							0.0F, locationListener);

					locationManager
							.addGpsStatusListener(gpsStatusListener);
				}
			}
			// A non-empty data version starts CameraDownloadThread with that version. A null or
			// empty version, or a missing file, offers a download instead, with different
			// listeners for each case.
			if (cameraFile.exists()) {
				cameraSearch.cameraInit(cameraDataPath);
				String ver = cameraSearch.cameraGetVersion();
				if (ver != null && ver.length() > 0) {
					Thread t = new CameraDownloadThread(MainPage.this,
							ver);
					t.start();
				} else {
					new AlertDialog.Builder(MainPage.this)
							.setTitle("DSA 温馨提醒：")
							.setMessage(
									"未找到DSA数据，是否下载最新DSA数据？(因下载所产生的GPRS流量服务费由运营商收取，示例科技提供的数据升级免费！)")
							.setPositiveButton("下载",
									new CameraRetryDialogListener(this))
							.setNegativeButton("取消",
									new PageDialogClickListener(this))
							.show();
				}
			} else {
				new AlertDialog.Builder(MainPage.this)
						.setTitle("DSA 温馨提醒：")
						.setMessage(
								"未找到DSA数据，是否下载最新DSA数据？(因下载所产生的GPRS流量服务费由运营商收取，示例科技提供的数据升级免费！)")
						.setPositiveButton("下载",
								new CameraDialogListener(this))
						.setNegativeButton("取消",
								new PageExitDialogListener(this))
						.show();
			}
		}

		// Both safety modes set the same search range, 0..255; any other value sets none.
		if (safetyMode == 1) {
			cameraSearch.cameraSetSearchRange(0, 255);
		} else if (safetyMode == 0) {
			cameraSearch.cameraSetSearchRange(0, 255);
		}

		// flowMode 0..3 is passed to radarSetMode unchanged; other values leave the mode as it
		// was.
		if (flowMode == 0) {
			cameraSearch.radarSetMode(0);
		} else if (flowMode == 1) {
			cameraSearch.radarSetMode(1);
		} else if (flowMode == 2) {
			cameraSearch.radarSetMode(2);
		} else if (flowMode == 3) {
			cameraSearch.radarSetMode(3);
		}
		// Read again on every onCreate, after any first-run initialisation above.
		versionText.setText("Android 02." + cameraSearch.cameraGetVersion());
		// The speaker buttons are restored from the static soundState after recreation.
		if (soundState == 1) {
			soundOffButton.setVisibility(View.GONE);
			soundOnButton.setVisibility(View.VISIBLE);
		} else if (soundState == 0) {
			soundOffButton.setVisibility(View.VISIBLE);
			soundOnButton.setVisibility(View.GONE);
		}
		popupVisible = false;
	}

	@Override
	protected void onDestroy() {

		// Removes the pending hide message and closes any dialog still showing, because a dialog
		// left open when its activity is destroyed leaks its window.
		resetDsaInfo();

		if (radarTipDialog != null) {
			radarTipDialog.dismiss();
		}
		if (simulateDialog != null) {
			simulateDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Consumed here, so the base class does not finish the page under the exit dialog.
			showExitDialog();
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releases what onResume acquired. The receiver is unregistered here because onResume
		// registers a new one each time.
		wakeLock.release();// 释放设备电源锁    
		if (progressReceiver != null) {
			unregisterReceiver(progressReceiver);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		wakeLock.acquire();// 申请设备电源锁  
        // Returning to the page hides the floating warning view and puts onPositionUpdate back to
        // driving only the main icons.
        if (floatWindowMode == 1) {  
            floatWindowMode = 0;  
            WarningFloatView.yuJingLayout.setVisibility(android.view.View.GONE);  
        }  
        // 取消之前的通知，恢复到原状态  
        notificationManager.cancel(notificationId);
		// Receives broadcasts with this action through a new PlaybackProgressReceiver bound to
		// this page.
		IntentFilter filter = new IntentFilter("unistrong");
		progressReceiver = new PlaybackProgressReceiver(this);
		registerReceiver(progressReceiver, filter);

	}

	@Override
	protected void onStop() {
		super.onStop();
		running = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A swipe is judged only at ACTION_UP, against the position saved at ACTION_DOWN. Each
		// axis is checked on its own, so a diagonal swipe of 180 pixels or more on both axes
		// changes volume and track together.
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			touchDownX = (int) event.getX();
			touchDownY = (int) event.getY();
		}

		if (action == MotionEvent.ACTION_UP) {
			touchUpX = (int) event.getX();
			touchUpY = (int) event.getY();

			if (touchDownX < touchUpX) { // 音量+
				swipeDeltaX = touchUpX - touchDownX;
				// Moving right from x 100 to x 300 is 200 pixels, which passes the threshold. The
				// single popup is reused: an existing one is dismissed and shown again, while a
				// new one is inflated along with its arrow image, and a DismissDialogTask runs 800
				// ms later on a new non-daemon Timer.
				if (swipeDeltaX >= 180) {
					if (swipePopup != null) {
						swipePopup.dismiss();
					} else {
						View v = getLayoutInflater().inflate(R.layout.dialog,
								null, false);
						swipePopup = new PopupWindow(v,
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT, true);
						arrowImage = (ImageView) v
								.findViewById(R.id.mainJianTou);
					}
					arrowImage.setImageResource(R.drawable.main_right);
					swipePopup.showAtLocation((View) findViewById(R.id.mainSound),
							Gravity.NO_GRAVITY, touchDownX, touchDownY);
					DismissDialogTask dismissDialogTask = new DismissDialogTask(
							MainPage.this);
					new Timer(false).schedule(dismissDialogTask, 800);
					// Raises the music stream one step and shows the system volume UI. If the
					// stream is then at 15, a different sound key replaces the one just set.
					audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
							AudioManager.ADJUST_RAISE,
							AudioManager.FLAG_SHOW_UI);
					soundIntent.putExtra("dsa", "yinliangzengda");
					if (audioManager
							.getStreamVolume(AudioManager.STREAM_MUSIC) == 15) {
						soundIntent.putExtra("dsa", "yinliangzuida");
					}
					startService(soundIntent);
				}
			} else if (touchDownX > touchUpX) { // 音量-
				swipeDeltaX = touchDownX - touchUpX;
				if (swipeDeltaX >= 180) { // 移动跳跃值设置
					if (swipePopup != null) { // 判断提示框是否开启
						swipePopup.dismiss();
					} else {
						View v = getLayoutInflater().inflate(R.layout.dialog,
								null, false);
						swipePopup = new PopupWindow(v,
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT, true);
						arrowImage = (ImageView) v
								.findViewById(R.id.mainJianTou);
					}
					// Lowers the music stream one step; at 0 a different sound key replaces the
					// one just set.
					arrowImage.setImageResource(R.drawable.main_left);
					swipePopup.showAtLocation((View) findViewById(R.id.mainSound),
							Gravity.NO_GRAVITY, touchUpX, touchUpY);
					DismissDialogTask dismissDialogTask = new DismissDialogTask(
							MainPage.this);
					new Timer(false).schedule(dismissDialogTask, 800);
					audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
							AudioManager.ADJUST_LOWER,
							AudioManager.FLAG_SHOW_UI);
					soundIntent.putExtra("dsa", "yinliangjianxiao");
					if (audioManager
							.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
						soundIntent.putExtra("dsa", "yinliangzuixiao");
					}
					startService(soundIntent);
				}
			}

			if (touchDownY < touchUpY) { // 下一曲
				swipeDeltaY = touchUpY - touchDownY;
				if (swipeDeltaY >= 180) { // 跳跃数值判断
					if (swipePopup != null) { // 判断提示框是否开启
						swipePopup.dismiss();
					} else {
						View v = getLayoutInflater().inflate(R.layout.dialog,
								null, false);
						swipePopup = new PopupWindow(v,
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT, true);
						arrowImage = (ImageView) v
								.findViewById(R.id.mainJianTou);
					}
					arrowImage.setImageResource(R.drawable.main_down);
					swipePopup.showAtLocation((View) findViewById(R.id.mainSound),
							Gravity.NO_GRAVITY, touchDownX, touchDownY);
					DismissDialogTask dismissDialogTask = new DismissDialogTask(
							MainPage.this);
					new Timer(false).schedule(dismissDialogTask, 800);
					// A downward swipe sends sign 4, the same command as the next button, then
					// plays its sound key. An upward swipe sends 3, like the previous button.
					localPlayIntent.putExtra("sign", 4);
					startService(localPlayIntent);
					soundIntent.putExtra("dsa", "xiayishou");
					startService(soundIntent);
				}
			} else if (touchDownY > touchUpY) { // 上一曲
				swipeDeltaY = touchDownY - touchUpY;
				if (swipeDeltaY >= 180) { // 跳跃数值判断
					if (swipePopup != null) { // 判断提示框是否开启
						swipePopup.dismiss();
					} else {
						View v = getLayoutInflater().inflate(R.layout.dialog,
								null, false);
						swipePopup = new PopupWindow(v,
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT, true);
						arrowImage = (ImageView) v
								.findViewById(R.id.mainJianTou);
					}
					arrowImage.setImageResource(R.drawable.main_up);
					swipePopup.showAtLocation((View) findViewById(R.id.mainSound),
							Gravity.NO_GRAVITY, touchUpX, touchUpY);
					DismissDialogTask dismissDialogTask = new DismissDialogTask(
							MainPage.this);
					new Timer(false).schedule(dismissDialogTask, 800);
					localPlayIntent.putExtra("sign", 3);
					startService(localPlayIntent);
					soundIntent.putExtra("dsa", "shangyishou");
					startService(soundIntent);
				}
			}
		}
		// Both deltas are recomputed on each ACTION_UP before they are used, so this reset does
		// not change any decision.
		swipeDeltaX = 0;
		return super.onTouchEvent(event);
	}
}
