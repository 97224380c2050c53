/*
 * Handler that turns download result codes into UI feedback: code 1 opens MainPage's restart
 * dialog for the stored page, and code 2 shows a short toast asking the user to download again.
 */
package com.bridatro.poll;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 下载结果消息处理器 成功时交给主页处理 失败时提示重新下载
 * 
 */
final class DownloadHandler extends Handler
{
	private MainPage mainPage;

	DownloadHandler(MainPage mainPage)
	{
		this.mainPage = mainPage;
	}

	/**
	 * Runs on the looper this handler was bound to at construction, so the dialog and toast calls
	 * need that to be the UI thread.
	 */
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
			MainPage.showRestartDialog(this.mainPage);
			break;
		case 2:
			// Message codes other than 1 and 2 are ignored.
			Toast.makeText(mainPage, "数据未下载成功，请重新下载...", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
