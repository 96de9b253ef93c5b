/*
 * Handles the Rate button on the app-details screen by showing a dialog built from the rate
 * layout. Its OK button goes to RateConfirmListener, which shows progress and starts RateThread.
 */
package com.dortarex.MobiShield.SystemMng;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import com.dortarex.MobiShield.R;

final class RateClickListener implements View.OnClickListener
{
	/** ActivityAppDetails */
	final ActivityAppDetails activity;
	
	/**
	 * @param activityAppDetails
	 */
	RateClickListener(ActivityAppDetails activityAppDetails)
	{
		super();
		activity = activityAppDetails;
	}


	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View view)
	{
		LayoutInflater factory = LayoutInflater.from(activity);
		
        View rateview = factory.inflate(R.layout.rate, null);	
		
        // Stored on the activity because RateThread later reads the rating from
        // activity.userRatingBar; each click replaces the stored bar.
        activity.userRatingBar = (RatingBar)rateview.findViewById(R.id.rtb_ratingbar);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.SOFTWARE_RATE);
		builder.setView(rateview);
		builder.setPositiveButton(R.string.OK, new RateConfirmListener(this));
		builder.show();  		
	}
}
