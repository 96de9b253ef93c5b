/*
 * Handles a row's auto-run button. It flips the matching AutoRunAppInfo's flag and asks the
 * activity to allow or block auto-run for that package. It then updates the button label and
 * status text in place without redrawing the list.
 */
package com.dortarex.MobiShield.SystemMng;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortarex.MobiShield.R;

final class AutoRunToggleListener implements View.OnClickListener 
{
	/** ActivityAutoRunSoftwareMng */
	final ActivityAutoRunSoftwareMng activity;
	
	/**
	 * @param mng	ActivityAutoRunSoftwareMng
	 */
	AutoRunToggleListener(ActivityAutoRunSoftwareMng mng) 
	{
		activity = mng;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View view) 
	{
		Button button = (Button) view;
		// Relies on a fixed view tree: the button's grandparent is the row, whose second child
		// holds the texts, whose second child is the status line, whose second child is the status
		// TextView. Any layout change breaks these casts.
		LinearLayout row = (LinearLayout)button.getParent().getParent();
		LinearLayout textContainer = (LinearLayout)row.getChildAt(1);
		LinearLayout statusLine = (LinearLayout)textContainer.getChildAt(1);
		TextView statusView = (TextView)statusLine.getChildAt(1);
		// The button's id must be the row position, since it indexes items.
		int position = view.getId();
		AutoRunAppInfo appInfo = (AutoRunAppInfo) activity.items.get(position);
		// This app's own package is never toggled.
		if (!appInfo.getPackageName().equals("com.dortarex.MobiShield"))
		{
			if (!appInfo.isAutoRun())
			{
				activity.allowAutoRun(appInfo.getPackageName());
				appInfo.setAutoRun(true);
				activity.items.set(position, appInfo);
				button.setText(R.string.DISABLE_AUTORUN);
				statusView.setText(R.string.HAVE_ENABLE_AUTORUN);
			}
			else
			{
				button.setText(R.string.ENABLE_AUTORUN);
				appInfo.setAutoRun(false);
				activity.items.set(position, appInfo);
				statusView.setText(R.string.HAVE_DISABLE_AUTORUN);
				activity.blockAutoRun(appInfo.getPackageName());
			}
		}
	}
}
