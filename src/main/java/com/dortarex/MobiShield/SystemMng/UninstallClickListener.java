/*
 * Handles the Uninstall button on the app-details screen. It hands the screen's package name to
 * AppUtils.uninstallPackage, then finishes the details activity.
 */
package com.dortarex.MobiShield.SystemMng;

import android.view.View;

import com.dortarex.MobiShield.core.AppUtils;

final class UninstallClickListener implements View.OnClickListener 
{
	/** ActivityAppDetails */
	final ActivityAppDetails activity;
	
	/**
	 * @param details	ActivityAppDetails
	 */
	UninstallClickListener(ActivityAppDetails details) 
	{
		activity = details;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View view) 
	{
		AppUtils.uninstallPackage(activity, activity.packageName);
		activity.finish();
	}

}
