/*
 * Handles the boot-completed broadcast and ignores any other action. It first clears any logged-in
 * state left from before the reboot. It then starts background services according to saved
 * preferences. When a non-empty last-login password is stored, it may also start the lock service
 * and then starts a SimScanThread.
 */
package com.dortarex.MobiShield.Main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dortarex.MobiShield.AntiVirus.ServiceProcessScan;
import com.dortarex.MobiShield.AntiVirus.ServiceRealTimeMonitor;
import com.dortarex.MobiShield.AntiVirus.ServiceUpdateVirusDB;
import com.dortarex.MobiShield.NetTraffic.ServiceNetTraffic;
import com.dortarex.MobiShield.Security.ServiceLock;
import com.dortarex.MobiShield.Security.ServiceShakeAlarm;
import com.dortarex.MobiShield.SystemMng.ServiceAutoRun;
import com.dortarex.MobiShield.core.AppUtils;
import com.dortarex.MobiShield.core.SecurityDatabase;

public class BootReceiver extends BroadcastReceiver {	
	/**
	 * lockState is filled from preferences during onReceive, and both fields belong to this
	 * receiver, which is passed to SimScanThread.
	 */
	String simSerial = "";
	String lockState = "";
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
		if ( action.equals("android.intent.action.BOOT_COMPLETED")) {

			SecurityDatabase accountDatabase = new SecurityDatabase(context);
			accountDatabase.open();
			String userName = accountDatabase.getLoggedInEmail();
			// Login and auto-login states are set to -1 so the account must log in again after a
			// restart, and the HasLogin preference is cleared to match.
			if( userName != null)
				accountDatabase.setLoginAndAutoLoginState(userName, -1, -1);
			accountDatabase.close();
			AppUtils.putBooleanPref(context, "HasLogin", "DortaRex_MobiShield", false);

			// Preferences live in "DortaRex_MobiShield". Real-time and traffic monitoring default
			// to on, and the shake alarm defaults to off.
			boolean flag = AppUtils.getBoolean(context, "EnableMonitor",
					"DortaRex_MobiShield", true);
			if (flag) {
				Intent fileMonitorIntent = new Intent(context,
						ServiceRealTimeMonitor.class);
				context.startService(fileMonitorIntent);
			}
			// Virus database update, process scan and autorun start on every boot whatever the
			// preferences, unlike the three services guarded by flags.
			Intent UpdateVirusDBIntent = new Intent(context, ServiceUpdateVirusDB.class);
			context.startService(UpdateVirusDBIntent);
			Intent scanServiceIntent = new Intent(context, ServiceProcessScan.class);
			context.startService( scanServiceIntent );

			Intent autoStartIntent = new Intent(context, ServiceAutoRun.class);
			context.startService(autoStartIntent);

			boolean trafficMonitorFlag =  AppUtils.getBoolean(context, "EnableTrafficMonitor", "DortaRex_MobiShield", true );
			if (trafficMonitorFlag) {
				Intent netTraffic = new Intent( context, ServiceNetTraffic.class );
				context.startService( netTraffic );
			}
			boolean gyroscope =  AppUtils.getBoolean(context, "GryoscopeAlarm", "DortaRex_MobiShield", false );
			if (gyroscope) {
				Intent vibrateIntent = new Intent( context, ServiceShakeAlarm.class );
				context.startService( vibrateIntent );
			}
			
			// The store is reopened here because it was closed right after the logout step.
			accountDatabase.open();
			String password = accountDatabase.getLastLoginPassword();
			accountDatabase.close();
			// Only a stored, non-empty last-login password leads to the lock check and the SIM
			// scan thread.
			if ((password != null)&&(!password.equals(""))) {
				// The lock service starts only when "isLock" holds exactly "lock"; the default ""
				// leaves it off.
				lockState =  AppUtils.getString(context, "isLock", "DortaRex_MobiShield", "" );
				if( lockState.equals("lock")){
					Intent lock = new Intent( context, ServiceLock.class );	
					context.startService( lock );											
				}
				new SimScanThread(this, context).start();
			}
		}
	}
}
