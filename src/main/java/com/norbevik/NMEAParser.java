package com.norbevik;

/**
 * Native methods; calling any before its library is loaded throws UnsatisfiedLinkError.
 */
public class NMEAParser {
	//加载文件
	public native int openFile(String fileName);
	//关闭文件
	public native void closeFile();
	//经度
	public native long getLongitude();
	//纬度
	public native long getLatitude();
	//获取时
	public native int getm_btRMCHour();
	//获取分
	public native int getm_btRMCMinute();
	//获取秒
	public native int getm_btRMCSecond();
	//角度
	public native int getAngle();
	//是否有效
	public native int getValid();
	//速度
	public native int getSpeed();
	//查询卫星可用情况
	public native int m_btGGANumOfSatsInUse();
}
