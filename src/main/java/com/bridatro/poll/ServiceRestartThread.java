/*
 * Background thread that sleeps 30 seconds and then stops and starts MainPage.leiDaIntent through
 * the receiver's saved context; an interrupt only cuts the wait short.
 */
package com.bridatro.poll;

import android.os.Looper;

/**
 * 蓝牙连接失败重启线程 等待30秒后停止并重启雷达服务
 * 
 */
final class ServiceRestartThread extends Thread
{
	private LeiDaReciver receiver;

	ServiceRestartThread(LeiDaReciver receiver)
	{
		this.receiver = receiver;
	}

	public final void run()
	{
		Looper.prepare();
		try
		{
			Thread.sleep(30000L);
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		// Stopping first makes the start create the service anew, so its onCreate and onStart run
		// again and retry the connection.
		receiver.context.stopService(MainPage.leiDaIntent);
		receiver.context.startService(MainPage.leiDaIntent);
	}
}
