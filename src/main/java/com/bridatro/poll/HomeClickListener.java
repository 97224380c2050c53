package com.bridatro.poll;

import android.content.DialogInterface;
import android.content.Intent;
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
		// 268435456 is FLAG_ACTIVITY_NEW_TASK. It brings up the launcher while this app keeps
		// running.
		Intent startIntent = new Intent("android.intent.action.MAIN");
		startIntent.setFlags(268435456);
		startIntent.addCategory("android.intent.category.HOME");

		mainPage.startActivity(startIntent);

		MainPage.floatWindowMode = 1;

		// The floating window is added only once, while windowManager is still null.
		if (mainPage.windowManager == null)
		{
			mainPage.floatView = new WarningFloatView(
					mainPage.getApplicationContext());
			mainPage.windowManager = (WindowManager) mainPage
					.getApplicationContext().getSystemService("window");
			mainPage.windowParams = mainPage.floatView.getWindowParams();
			// 2003 is a system alert window drawn over other apps. Flags 40 make it non-focusable
			// and let touches outside it pass through. Gravity 17 centres it, and the size is
			// fixed at 136x166 px.
			mainPage.windowParams.type = 2003;
			mainPage.windowParams.flags = 40;
			mainPage.windowParams.format = 1;
			mainPage.windowParams.gravity = 17;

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
