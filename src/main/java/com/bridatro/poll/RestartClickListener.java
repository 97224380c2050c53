package com.bridatro.poll;

import android.content.DialogInterface;

/**
 * 重启按钮点击监听器 下载完成后结束应用 下次启动时加载新数据
 * 
 */
final class RestartClickListener implements DialogInterface.OnClickListener
{
	private MainPage mainPage;

	RestartClickListener(MainPage mainPage)
	{
		this.mainPage = mainPage;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		MainPage.killApp(mainPage);
	}
}
