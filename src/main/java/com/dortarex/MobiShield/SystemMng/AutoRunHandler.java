/*
 * Refreshes the auto-run manager list on message 0. It dismisses the progress dialog, shows the
 * empty view only when items is empty, notifies the adapter and makes the list visible.
 */
package com.dortarex.MobiShield.SystemMng;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class AutoRunHandler extends Handler
{
	/** ActivityAutoRunSoftwareMng */
	final ActivityAutoRunSoftwareMng activity;
	
	/**
	 * @param mng
	 */
	AutoRunHandler(ActivityAutoRunSoftwareMng mng)
	{
		activity = mng;
	}

	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 0:
			// A failing dismiss is caught and printed so the list still refreshes.
			try
			{
				activity.progressDialog.dismiss();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if (activity.items.size() > 0)
			{
				activity.emptyView.setVisibility(View.GONE);
			}
			else
			{
				activity.emptyView.setVisibility(View.VISIBLE);
			}
			activity.adapter.notifyDataSetChanged();
			activity.listView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
