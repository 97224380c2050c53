/*
 * Handler that passes the stored MainPage to MainPage.dismissRadarTip on code 1, then hands every
 * message to the base Handler.
 */
package com.bridatro.poll;

import android.os.Handler;
import android.os.Message;

/**
 * 更新消息处理器 收到消息1时刷新界面
 * 
 */
final class UpdateHandler extends Handler
{
	private MainPage mainPage;

	UpdateHandler(MainPage mainPage)
	{
		this.mainPage = mainPage;
	}

	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
			MainPage.dismissRadarTip(this.mainPage);
			break;
		}
		super.handleMessage(msg);
	}
}
