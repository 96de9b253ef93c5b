/*
 * Holds one permission's group name and description for a PermissionListAdapter row; both start
 * empty, not null.
 */
package com.dortarex.MobiShield.SystemMng;

public final class PermissionInfo {

	private String info = "";
	private String group = "";
	
	public final String getInfo() 
	{
		return info;
	}
	public final void setInfo(String info) 
	{
		this.info = info;
	}
	public final String getGroup() 
	{
		return group;
	}
	public final void setGroup(String group) 
	{
		this.group = group;
	}
	
}
