/*
 * Handles the periodic alarm broadcast. For the "com.dortarex.MobiShield.UpdateVirusDB" action it
 * starts UpdateVirusDbThread, unless AntiVirusUpdater reports that an update is already running.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

//---------- Entry point for Alarm timer, check updates periodically. -----
public class AlarmReceiver extends BroadcastReceiver {
	/**
	 * Keeps the context from the latest broadcast in a static field.
	 */
	static Context appContext = null;

	Handler updateHandler = new UpdateHandler(this);

	@Override
	public void onReceive(Context context, Intent intent) {
		AlarmReceiver.appContext = context;

		String action = intent.getAction();

		// If VirusDB update action
		if (action.equals("com.dortarex.MobiShield.UpdateVirusDB") &&
				!AntiVirusUpdater.isUpdating()) {
			new UpdateVirusDbThread(this).start();
		}
	}
}
