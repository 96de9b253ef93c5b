/*
 * Schedules a repeating alarm that sends the UpdateVirusDB broadcast to AlarmReceiver while the
 * service exists, and cancels that alarm when the service is destroyed.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

public class ServiceUpdateVirusDB extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent updateIntent = new Intent(this, AlarmReceiver.class);
		updateIntent.setAction("com.dortarex.MobiShield.UpdateVirusDB");
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, updateIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		// The first alarm fires 30000 ms after creation and then every 8 hours of elapsed time;
		// the WAKEUP type wakes the device.
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 30000,
				8 * AlarmManager.INTERVAL_HOUR, pi);
	}

	@Override
	public void onDestroy() {
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent updateIntent = new Intent(this, AlarmReceiver.class);
		updateIntent.setAction("com.dortarex.MobiShield.UpdateVirusDB");
		// An equal intent and request code 0 make this PendingIntent match the scheduled one, so
		// cancel removes that alarm.
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, updateIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		am.cancel(pi);
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
}
