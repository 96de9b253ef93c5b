/*
 * Submits the user's rating off the UI thread and reports the result to the activity's handler.
 * Result 1 reloads the average and sends 1, 2 and 3 pass through, and anything else sends 4.
 */
package com.dortarex.MobiShield.SystemMng;

final class RateThread extends Thread
{
	/** ActivityAppDetails */
	final ActivityAppDetails activity;
	
	/**
	 * @param activityAppDetails
	 */
	RateThread(ActivityAppDetails activityAppDetails)
	{
		super();
		activity = activityAppDetails;
	}

	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@Override
	public final void run()
	{
		// The rating is doubled and sent as text, e.g. 3.5 stars becomes "7.0".
		int result = activity.submitAppRate(activity.packageName, "" + activity.userRatingBar.getRating() * 2);
		if(1 == result){
			activity.loadAppRate();
			activity.averageRatingBar.setRating(activity.averageRating);
			activity.handler.sendEmptyMessage(1);
		}
		else if(2 == result){
			activity.handler.sendEmptyMessage(2);
		}
		else if(3 == result){
			activity.handler.sendEmptyMessage(3);
		}
		else
			activity.handler.sendEmptyMessage(4);
	}
}
