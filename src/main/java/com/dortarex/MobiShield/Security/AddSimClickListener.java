/*
 * Registers the current SIM's subscriber ID in the first free of six numbered preference slots
 * when the add button is clicked. It reads the ID and operator name through AppUtils and turns a
 * missing or too-short ID into a single-space marker. A duplicate ID or the marker gets an
 * information dialog instead of being stored. Otherwise the ID and operator name go under matching
 * "imsiN" and "simtypeN" keys, a confirmation is shown, and the activity rebuilds its list.
 */
package com.dortarex.MobiShield.Security;

import android.view.View;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

final class AddSimClickListener implements View.OnClickListener {
  AddSimClickListener(ActivitySIMList activity){
	this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
   
    activity.imsi = AppUtils.getSubscriberId(activity.getBaseContext());
	String simType = AppUtils.getSimOperatorName(activity.getBaseContext());
	// An ID shorter than two characters, or a null ID (whose length() call throws and is caught),
	// becomes " ", which the loop below rejects on its first pass.
	try{
	  if (activity.imsi.length() < 2)
	  {
		activity.imsi = " ";
	  }
	}catch (Exception e){
     activity.imsi = " ";
	}
    // A number already in a later slot is not stored again in an earlier free one.
    for (int i = 1; i < 7; i++)
      if (AppUtils.getPref(activity, "imsi" + Integer.toString(i), "DortaRex_MobiShield", "").equals(activity.imsi)) {
        AppUtils.showDialog(activity, activity.getString(R.string.INFORMATION), activity.getString(R.string.SIMalterContent2), 1, null);
        return;
      }
    // Slots 1 to 6 are scanned in order and the first empty one takes the ID, so with slots 1 and
    // 2 filled, slot 3 is used; when all six are filled nothing is stored and no dialog appears.
    for (int i = 1; i < 7; i++)	{
      String slot = AppUtils.getPref(activity, "imsi" + Integer.toString(i),
        "DortaRex_MobiShield", "");
      if (slot.equals(activity.imsi)){
        AppUtils.showDialog(
          activity, activity.getString(R.string.INFORMATION),
          activity.getString(R.string.SIMalterContent2), 1, null);
       break;
     }
      if (activity.imsi.equals(" ")){
		AppUtils.showDialog(
			activity,activity.getString(R.string.SIMalterTitle),
			activity.getString(R.string.SIMalterContent6), 1, null);
		break;
	  }
      if (!slot.equals("")){
    	
    	continue;
       }
       // Both keys share the slot number, which SimDeleteListener relies on when it blanks the
       // pair.
       AppUtils.putPref(activity, "imsi" + Integer.toString(i), "DortaRex_MobiShield", activity.imsi);

       AppUtils.putPref(activity, "simtype" + Integer.toString(i), "DortaRex_MobiShield", simType);
      String msg = activity.getString(R.string.SIMalterContent1);
      boolean autoHidden = AppUtils.getPref(activity.getBaseContext(),
        "AutoHidden", "DortaRex_MobiShield", false);
      // ClearDataThread sets AutoHidden after a wipe and RestoreThread clears it; while it is set,
      // one more line is added to the message.
      if (autoHidden)
        msg = new StringBuilder(String.valueOf(msg)).append("\n")
          .append(activity.getString(R.string.HAVE_HIDDEN)).toString();

      AppUtils.showDialog(
        activity, activity.getString(R.string.INFORMATION), msg, 1, null);
      activity.refreshList();
      break;
     }
    
  }
  final ActivitySIMList activity;
}
