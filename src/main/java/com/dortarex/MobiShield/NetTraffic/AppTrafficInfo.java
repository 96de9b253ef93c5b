package com.dortarex.MobiShield.NetTraffic;

import android.graphics.drawable.Drawable;

/**
 * Per-app traffic entry for display, with label, icon and byte counts for total, sent and received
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
	private long totalBytes  = 0;
	private long txBytes     = 0;
	private long rxBytes     = 0;

	public final String getLabel()
	{
		return label;
	}
	
	public final long getTotalBytes() 
	{
		return totalBytes;
	}
	
	public final long getRxBytes() 
	{
		return rxBytes;
	}
	
	public final Drawable getIcon()
	{
		return icon;
	}
	
	public final long getTxBytes() 
	{
		return txBytes;
	}
	
	public final void setLabel(String label)
	{
		this.label = label;
	}
	
	public final void setRxBytes(long rxBytes)
	{
		this.rxBytes = rxBytes;
	}
	
	public final void setTxBytes(long txBytes)
	{
		this.txBytes = txBytes;
	}
	
	public final void setTotalBytes(long totalBytes) 
	{
		this.totalBytes = totalBytes;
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
