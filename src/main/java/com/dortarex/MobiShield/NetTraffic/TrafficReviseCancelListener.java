/*
 * Click listener that closes the given ActivityTrafficRevise without writing any setting.
 */
package com.dortarex.MobiShield.NetTraffic;

import android.view.View;

final class TrafficReviseCancelListener implements View.OnClickListener
{
	final ActivityTrafficRevise activity;
	
	TrafficReviseCancelListener(ActivityTrafficRevise activity)
	{
		this.activity = activity; 
	}
	
	public final void onClick(View v)
	{	
		activity.finish();
	}
}
