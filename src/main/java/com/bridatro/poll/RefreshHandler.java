/*
 * Handler that calls hideDsaInfo on the stored MainPage when it receives code 1, and ignores every
 * other code.
 */
package com.bridatro.poll;

import android.os.Handler;
import android.os.Message;

/**
 * 刷新消息处理器 收到消息1时隐藏警告显示
 * 
 */
final class RefreshHandler extends Handler
{
	private MainPage mainPage;

	RefreshHandler(MainPage mainPage)
	{
		this.mainPage = mainPage;
	}

	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
			this.mainPage.hideDsaInfo();
			break;
		}
		// The base Handler is also called after the switch, for every message code.
		super.handleMessage(msg);
	}
}
