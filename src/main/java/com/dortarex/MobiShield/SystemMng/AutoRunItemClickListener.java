/*
 * Opens ActivityAppDetails for a tapped row of the auto-run manager list. It passes that row's
 * package name as the only extra, under the key "pkgname".
 */
package com.dortarex.MobiShield.SystemMng;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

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
	public final void onItemClick(AdapterView adapterview, View view, int position, long l) 
	{
		// position is taken directly as an index into activity.items.
		final String packageName = ((AutoRunAppInfo) activity.items.get(position)).getPackageName();
		Intent detailsIntent = new Intent(activity, ActivityAppDetails.class);
		Bundle bundle = new Bundle();
		bundle.putString("pkgname", packageName);
		detailsIntent.putExtras(bundle);
		// This activity is not finished, so going back from the details screen returns to this
		// list with its current state.
		activity.startActivity(detailsIntent);
	}

}
