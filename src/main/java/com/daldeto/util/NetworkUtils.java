package com.daldeto.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.daldeto.http.HttpClient;

import java.net.HttpURLConnection;

public final class NetworkUtils {
	
	
	/**
	 * Removes only the space character. Tabs and newlines are kept.
	 */
	public static String stripSpaces(final String str) {
		return str.indexOf(" ") != -1 ? str.replaceAll(" ", "") : str;		
	}
	
	public static void showNetworkDialog(final Activity activity){
		new AlertDialog.Builder(activity)
			.setTitle("网络配置")
			.setMessage("无法连接网络，请检查手机的网络连接设置")
			.setPositiveButton("网络设置", new OpenWirelessSettingsListener(activity))
			.setNegativeButton("关闭", new DismissListener()).create().show();
	}
	public static void showToast(final Context context,final String msg){
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
	public static boolean isSdCardMounted(){
		String state = android.os.Environment.getExternalStorageState();
		return state.equals(android.os.Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * Returns the text between "version=" and "describe=" once spaces are removed. For example,
	 * "version = 2.1 describe=x" becomes "version=2.1describe=x", which gives "2.1". Returns null
	 * when the response code is -1 or the reply lacks either marker.
	 */
	public static String fetchVersion(final Context context,final String url){
		String version = null;
		HttpURLConnection con = HttpClient.openConnection(context, url);
		int responseCode = HttpClient.getResponseCode(con);
		if (responseCode != -1) {
			version = parseVersion(stripSpaces(HttpClient.readContent(con)));
		}
		return version;
	}
	/**
	 * The text between "version=" and "describe=", or null when the reply lacks either marker.
	 */
	public static String parseVersion(final String content){
		if (content.indexOf("version=") == -1 || content.indexOf("describe=") == -1) {
			return null;
		}
		return content.substring(content.indexOf("version=")+8,
				content.indexOf("describe="));
	}
	/**
	 * Only a response code of -1 counts as unreachable.
	 */
	public static boolean isReachable(final Context context,final String url){
		HttpURLConnection con = HttpClient.openConnection(context, url);
		int responseCode = HttpClient.getResponseCode(con);
		return responseCode != -1;
	}
}
