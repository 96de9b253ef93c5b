/*
 * Opens a security screen by list position: 0 starts ActivityGryoscopeAlarm, 1 ActivityHidden and
 * 2 ActivityFind, the same order as the rows of SecurityMenuAdapter; other positions do nothing.
 */
package com.dortarex.MobiShield.Security;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

final class SecurityItemClickListener implements AdapterView.OnItemClickListener
{
  SecurityItemClickListener(ActivitySecurity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    Intent intent;
    int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
    switch (position)
    {
    default:
      break;
    case 0:
      // The alarm screen opens only on SDK level 5 or above; lower levels get an information
      // dialog instead.
      if (sdkVersion >= 5) {
        intent = new Intent(activity, ActivityGryoscopeAlarm.class);
        activity.startActivity(intent);
        return;
      }
      AppUtils.showDialog(
        activity, activity.getString(R.string.INFORMATION), 
        activity.getString(R.string.ALARM_LEVEL_LOW), 1, null);

      break;
    case 1:
      intent = new Intent(activity, ActivityHidden.class);
      activity.startActivity(intent);
      return;
    case 2:
      intent = new Intent(activity, ActivityFind.class);
      activity.startActivity(intent);
      return;
    }
  }
 
  final ActivitySecurity activity;
}
