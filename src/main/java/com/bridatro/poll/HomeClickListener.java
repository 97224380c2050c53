package com.bridatro.poll;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * 返回桌面点击监听器 回到桌面并创建悬浮警告窗口
 * 
 */
final class HomeClickListener implements DialogInterface.OnClickListener
{
	private MainPage mainPage;

	HomeClickListener(MainPage parent)
	{
		mainPage = parent;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		// Brings up the launcher while this app keeps running.
		Intent startIntent = new Intent(Intent.ACTION_MAIN);
		startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startIntent.addCategory(Intent.CATEGORY_HOME);

		mainPage.startActivity(startIntent);

		MainPage.floatWindowMode = 1;

		// The floating window is added only once, while windowManager is still null.
		if (mainPage.windowManager == null)
		{
			mainPage.floatView = new WarningFloatView(
					mainPage.getApplicationContext());
			mainPage.windowManager = (WindowManager) mainPage
					.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			mainPage.windowParams = mainPage.floatView.getWindowParams();
			// A system alert window drawn over other apps. It takes no focus and lets touches
			// outside it pass through. It is centred, and the size is fixed at 136x166 px.
			mainPage.windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			mainPage.windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			mainPage.windowParams.format = PixelFormat.RGBA_8888;
			mainPage.windowParams.gravity = Gravity.CENTER;

			mainPage.windowParams.width = 136;
			mainPage.windowParams.height = 166;

			mainPage.windowManager.addView(mainPage.floatView,
					mainPage.windowParams);
		}
		// Stays hidden until a radar alert makes it visible.
		WarningFloatView.yuJingLayout.setVisibility(View.GONE);

		mainPage.showNotification("DSA", "DSA", "");
	}
}
