/*
 * Declares the native scanning engine methods. They are bound to the "AntiVirus" library, which
 * the static block loads when the class is first initialized and which throws UnsatisfiedLinkError
 * if the library is absent.
 */
package com.dortarex.MobiShield.AntiVirus;

public class AntiVirusFunction {
	/* 查看数据库版本 */
	public native String GetDBVersion();

	public native String GetDBVersionToCmpWithServer();

	/* 加载病毒库 */
	public native int LoadVirusDB(String FileName);

	/* 释放病毒库 */
	public native void ReleaseVirusDB();

	/* 查木马，返回值>=0为病毒索引 */
	public native int ScanFile(String FullPathName,String APKName,String PakageName,int nType);


	public native String GetVirusDetails(int VirusID, int nOption);
	public native boolean IsInWhiteList(String fileName);

	static {
		System.loadLibrary("AntiVirus");
	}
}
