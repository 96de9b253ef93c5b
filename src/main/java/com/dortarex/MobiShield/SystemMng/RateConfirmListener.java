/*
 * Handles OK in the rating dialog. It shows the activity's progress dialog, then starts
 * RateThread, whose handler message later dismisses that dialog.
 */
package com.dortarex.MobiShield.SystemMng;

import android.content.DialogInterface;

final class RateConfirmListener implements android.content.DialogInterface.OnClickListener
{
	/** RateClickListener */
	final RateClickListener owner;

	/**
	 * @param rateClickListener
	 */
	RateConfirmListener(RateClickListener rateClickListener)
	{
		super();
		owner = rateClickListener;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		ActivityAppDetails.showProgressDialog(owner.activity);
		new RateThread(owner.activity).start();
	}
}
