/*
 * Dispatches clicks on the home screen by view id. The start button opens the gyroscope alarm, the
 * clear button opens the task manager, the about image shows dialog 0, and the main button opens
 * the scan dialog. Ids not listed do nothing.
 */
package com.dortarex.MobiShield.Main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.dortarex.MobiShield.AntiVirus.ActivityScanDialog;
import com.dortarex.MobiShield.AntiVirus.ScanPermission;
import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.Security.ActivityGryoscopeAlarm;
import com.dortarex.MobiShield.SystemMng.ActivityTaskManager;
import com.dortarex.MobiShield.core.AppUtils;

final class HomeButtonClickListener implements View.OnClickListener {
  final ActivityHome home;
  
  HomeButtonClickListener(ActivityHome home) {
    this.home = home;
  }
  
  @Override
  public final void onClick(View view) {
    switch (view.getId()) {
      case R.id.but_start: {
        boolean alarmEnabled = AppUtils.getBooleanPref(this.home, "GryoscopeAlarm", "DortaRex_MobiShield", false);
        // Build.VERSION.SDK is the API level as a string, and ECLAIR is level 5. Devices at that
        // level or later switch the alarm preference on and open the alarm screen; older ones only
        // get an information dialog.
        if (new Integer(Build.VERSION.SDK).intValue() >= Build.VERSION_CODES.ECLAIR) {
          if (!alarmEnabled)
          	AppUtils.putBooleanPref(this.home, "GryoscopeAlarm", "DortaRex_MobiShield", true); 
          Intent intent = new Intent(this.home, ActivityGryoscopeAlarm.class);
          this.home.startActivity(intent);
          break;
        } 
        AppUtils.showMessageDialog(this.home, this.home.getString(R.string.INFORMATION), this.home.getString(R.string.ALARM_LEVEL_LOW), 1, null);
        break;
      }
      case R.id.but_clear: {
        Intent intent = new Intent(this.home, ActivityTaskManager.class);
        this.home.startActivity(intent);
        break;
      }
      case R.id.imgAbout:
        this.home.showDialog(0);
        break;
      case R.id.mainbutton: {
        // When scan permission is not granted, the virus database is loaded before the scan screen
        // starts.
        if (!ScanPermission.isGranted())
        	AppUtils.loadVirusDatabase(this.home); 
        Intent intent = new Intent(this.home, ActivityScanDialog.class);
        Bundle bundle = new Bundle();
        // The main button always asks the scan screen for ScanType 0.
        bundle.putInt("ScanType", 0);
        intent.putExtras(bundle);
        this.home.startActivity(intent);
        return;
      }
    } 
  }
}
