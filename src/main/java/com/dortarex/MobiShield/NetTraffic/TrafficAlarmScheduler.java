/*
 * Owns one broadcast PendingIntent aimed at the given receiver class and switches its repeat
 * schedule between an hourly wall-clock alarm and a 30‑second elapsed-time alarm. setRefreshMode
 * registers a schedule only when the mode differs from the last one set and returns whether it
 * did; each new setRepeating on the same intent replaces the previous schedule. cancel does not
 * reset refreshMode, so asking for the same mode afterwards registers nothing.
 */
package com.dortarex.MobiShield.NetTraffic;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.SystemClock;

import java.util.Calendar;

public final class TrafficAlarmScheduler
{
	private final AlarmManager alarmManager;
	private final PendingIntent alarmIntent;
	
	private RefreshMode refreshMode = null;

	public TrafficAlarmScheduler(Service service, Class receiverClass)
	{
		alarmManager = (AlarmManager) service.getSystemService(Service.ALARM_SERVICE);
		Intent trafficAlarmIntent = new Intent(service, receiverClass);
		trafficAlarmIntent.setAction("com.dortarex.MobiShield.NetTraffic");
		alarmIntent = PendingIntent.getBroadcast(service, 0, trafficAlarmIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);
	}

	public final void cancel()
	{
		alarmManager.cancel(alarmIntent);
	}

	public final boolean setRefreshMode(RefreshMode mode)
	{
		boolean changed = false;
		if (refreshMode != mode)
		{
			switch (mode)
			{
			case REFRESH_LOW:
			{
				Calendar calendar = Calendar.getInstance();
				// First fire is at minute 59 of the current hour: at 14:20 the first alarm is
				// 14:59:00, then hourly.
				calendar.set(Calendar.MINUTE, 59);
				calendar.set(Calendar.SECOND, 0);
				long time = calendar.getTimeInMillis();

				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time, AlarmManager.INTERVAL_HOUR, alarmIntent);
			}
			break;
			case REFRESH_HIGH:
			{
				long time = SystemClock.elapsedRealtime();
				alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, time, 
						30000L, alarmIntent);
			}
			break;
			}
			refreshMode = mode;
			changed = true;
		}

		return changed;
	}
}
