/*
 * Holds one app's icon, label, package name and status text behind plain getters and setters.
 * TaskListAdapter reads them to fill a row and hides the check box by package name.
 */
package com.dortarex.MobiShield.SystemMng;

import android.graphics.drawable.Drawable;

/**
 * Row model for the task list. Its status text fills the status column and sets
 * ProcessTypeComparator's order.
 */
public final class AppItem {

	/**
	 * Starts null, so a row whose icon was never set gets setImageDrawable(null) in
	 * TaskListAdapter.
	 */
	private Drawable icon = null;
	private String label = "";
	private String packageName = "";
	private String status = "";
	private String version = "";
	private String statusText = "";
	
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

	public final void setStatusText(String statusText){
		this.statusText = statusText;
	}

	public final String getStatusText(){
		return statusText;
	}
}
