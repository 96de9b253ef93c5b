/*
 * Carries one app's icon, label, package name, size, version and auto-run flag for the auto-run
 * manager list. AutoRunItemClickListener reads the package name, and AutoRunToggleListener flips
 * the flag; all strings start empty rather than null.
 */
package com.dortarex.MobiShield.SystemMng;

import android.graphics.drawable.Drawable;

public final class AutoRunAppInfo {

	private Drawable icon = null;
	private String label = "";
	private String packageName = "";
	private String size = "";
	private String version = "";
	/**
	 * Starts true, so an entry counts as allowed to auto-run until setAutoRun(false), and the
	 * toggle's first click then blocks it.
	 */
	private boolean autoRun = true;
	
	public final Drawable getIcon() 
	{
		return icon;
	}
	public final void setIcon(Drawable icon) 
	{
		this.icon = icon;
	}
	public final void setLabel(String label) 
	{
		this.label = label;
	}
	public final void setAutoRun(boolean autoRun) 
	{
		this.autoRun = autoRun;
	}
	public final String getLabel() 
	{
		return label;
	}
	public final void setPackageName(String packageName) 
	{
		this.packageName = packageName;
	}
	public final String getPackageName() 
	{
		return packageName;
	}
	public final void setSize(String size) 
	{
		this.size = size;
	}
	public final String getSize() 
	{
		return size;
	}
	public final void setVersion(String version) 
	{
		this.version = version;
	}
	public final String getVersion() 
	{
		return version;
	}
	public final boolean isAutoRun() 
	{
		return autoRun;
	}
	
	
}
