package com.dortarex.MobiShield.SystemMng;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens ActivityAppDetails for the tapped app, passing its package name under "pkgname".
 */
final class AutoRunItemClickListener implements AdapterView.OnItemClickListener 
{
	/** ActivityAutoRunSoftwareMng */
	final ActivityAutoRunSoftwareMng activity;
	
	/**
	 * @param mng	ActivityAutoRunSoftwareMng
	 */
	AutoRunItemClickListener(ActivityAutoRunSoftwareMng mng) 
	{
		activity = mng;
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l) 
	{
		// i is taken directly as a position in activity.items.
		final String mPackageName = ((AutoRunAppInfo) activity.items.get(i)).getPackageName();
		Intent detailsIntent = new Intent(activity, ActivityAppDetails.class);
		Bundle mBundle = new Bundle();
		mBundle.putString("pkgname", mPackageName);
		detailsIntent.putExtras(mBundle);
		activity.startActivity(detailsIntent);
	}

}
