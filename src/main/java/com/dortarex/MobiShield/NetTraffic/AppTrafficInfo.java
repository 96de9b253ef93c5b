package com.dortarex.MobiShield.NetTraffic;

import android.graphics.drawable.Drawable;

/**
 * Per-app traffic entry for display, with label, icon and byte counts for mobile, Wi-Fi and other
 * traffic. Label and package name start empty and the icon null until set.
 */
public final class AppTrafficInfo 
{
	private int 		uid          = 0;
	private Drawable 	icon         = null;
	private String 		label        = "";
	private String 		packageName = "";
	private int         uid2        = 0;
	
	/**
	 * Counts are in bytes and start at 0.
	 */
	private long mobileBytes = 0;
	private long wifiBytes   = 0;
	private long others      = 0;

	public final String getLabel()
	{
		return label;
	}
	
	public final long getMobileBytes() 
	{
		return mobileBytes;
	}
	
	public final long getOtherBytes() 
	{
		return others;
	}
	
	public final Drawable getIcon()
	{
		return icon;
	}
	
	public final long getWifiBytes() 
	{
		return wifiBytes;
	}
	
	public final void setLabel(String label)
	{
		this.label = label;
	}
	
	public final void setOtherBytes(long others)
	{
		this.others = others;
	}
	
	public final void setWifiBytes(long wifiBytes)
	{
		this.wifiBytes = wifiBytes;
	}
	
	public final void setMobileBytes(long mobileBytes) 
	{
		this.mobileBytes = mobileBytes;
	}
	
	public final void setPackageName(String packageName) 
	{
		this.packageName = packageName;
	}
	
	public final void setIcon(Drawable icon)
	{
		this.icon = icon;
	}
	
	public final void setUid(int uid) 
	{
		this.uid2 = uid;
	}
}
