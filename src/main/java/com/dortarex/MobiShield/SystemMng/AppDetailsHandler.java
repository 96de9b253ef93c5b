/*
 * Turns numeric message codes sent from background work on the app-details screen into UI updates
 * on the handler's thread. Code 0 pushes the activity's averageRating into averageRatingBar. Codes
 * 1 to 5 each show a message dialog with an INFORMATION or WARNING title and a matching string
 * resource. Every handled code then dismisses the activity's progressDialog, so the sender must
 * have shown it first. Any other code is ignored.
 */
package com.dortarex.MobiShield.SystemMng;

import android.os.Handler;
import android.os.Message;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

final class AppDetailsHandler extends Handler
{
	/** ActivityAppDetails */
    final ActivityAppDetails activity;

    /**
     * @param activityAppDetails
     */
    AppDetailsHandler(ActivityAppDetails activityAppDetails)
    {
        activity = activityAppDetails;
    }

    /* (non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(Message msg)
    {
        // RateThread sends 1, 2, 3 or 4 according to submitAppRate's result, so, for example, a
        // result of 3 lands in the DUPLICATE_RATE warning.
        switch (msg.what)
        {
        case 0:
        	activity.averageRatingBar.setRating(activity.averageRating);
            activity.progressDialog.dismiss();            
            break;
        case 1:
        	AppUtils.showMessageDialog(activity, activity.getString(R.string.INFORMATION), activity.getString(R.string.RATE_OK),
        			1, null);
        	activity.progressDialog.dismiss();
        	break;
        case 2:
        	AppUtils.showMessageDialog(activity, activity.getString(R.string.INFORMATION), activity.getString(R.string.RATE_ERROR),
        			1, null);
            activity.progressDialog.dismiss();    
        	break;
        case 3:
        	AppUtils.showMessageDialog(activity, activity.getString(R.string.WARNING), activity.getString(R.string.DUPLICATE_RATE),
        			1, null);
            activity.progressDialog.dismiss();    
        	break;
        case 4:
        	AppUtils.showMessageDialog(activity, activity.getString(R.string.INFORMATION), activity.getString(R.string.NETWORK_ERROR),
        			1, null);
        	activity.progressDialog.dismiss();
            break;
        case 5:
        	AppUtils.showMessageDialog(activity, activity.getString(R.string.INFORMATION), activity.getString(R.string.APP_READ_ERROR),
        			1, null);
        	activity.progressDialog.dismiss();
            break;
        default:
            break;
        }
    }
}
