/*
 * Handles message 0, which TrafficUpdateThread sends after each pass, on the thread whose Looper
 * the handler was created on. It reads the warning settings, posts a month or day over-limit
 * notification when the receiver's mobile totals reach their thresholds and warnings are enabled,
 * then broadcasts the receiver's four current totals under the Update_NetTrafficData action.
 */
package com.dortarex.MobiShield.NetTraffic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

final class TrafficUpdateHandler extends Handler
{
	 final NetTrafficAlarmReceiver   receiver;
	
	TrafficUpdateHandler(NetTrafficAlarmReceiver receiver) 
	{
		this.receiver = receiver;
	}
	
	public final void handleMessage(Message msg)
	{
		switch (msg.what) 
		{
		case 0:
		{
			boolean enablewarning      = AppUtils.getBoolean(receiver.context, "EnableOverWarning", "DortaRex_MobiShield", false);
			int monthLimit     = AppUtils.getInt(receiver.context, "MonthTrafficLimit", "DortaRex_MobiShield", 0);
			int monthwarning   = AppUtils.getInt(receiver.context, "MonthTrafficWarning", "DortaRex_MobiShield", 0);
			// Both the limit and the percentage must be positive; 0, the default when unset, turns
			// the monthly check off.
			if ( monthwarning > 0 && monthLimit > 0 )
			{
				// The warning is a percentage of the monthly limit in MB: limit 500 and warning 80
				// give 500 × 1048576 / 100 × 80 = 419430400 bytes. The long cast comes before
				// multiplying so the MB-to-bytes step cannot overflow an int.
				long warningbytes = (long) monthLimit*1024*1024 / 100 * monthwarning;
				if ((receiver.monthMobile >= warningbytes) && enablewarning)
				{
					Intent action = new Intent(receiver.context, ActivityNetTrafficMonitor.class);
					action.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					AppUtils.showNotification(receiver.context, receiver.context.getString(R.string.MobiShield), 
							receiver.context.getString(R.string.MONTH_OVER), 20001,
							action);
				}
			}	
			int daywarning   = AppUtils.getInt(receiver.context, "DayTrafficWarning", "DortaRex_MobiShield", 0);
			if ( daywarning > 0 )
			{
				// The daily threshold is in megabytes.
				if ((receiver.todayMobile >= (long) daywarning * 1024*1024) && enablewarning)
				{
					Intent action = new Intent(receiver.context, ActivityNetTrafficMonitor.class);
					action.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					AppUtils.showNotification(receiver.context, receiver.context.getString(R.string.MobiShield), 
							receiver.context.getString(R.string.DAY_OVER), 20002, action);														
				}
			}
			// Sent on every message 0, whether or not a warning fired, carrying the totals
			// TrafficUpdateThread just stored on the receiver.
			Intent intent = new Intent("com.dortarex.MobiShield.NetTraffic.Update_NetTrafficData");
			Bundle extra = new Bundle();
			extra.putLong("todaymobile", receiver.todayMobile);
			extra.putLong("todaywifi", receiver.todayWifi);
			extra.putLong("monthmobile", receiver.monthMobile);
			extra.putLong("monthwifi", receiver.monthWifi);
			intent.putExtras(extra);
			receiver.context.sendBroadcast(intent);	
		}
		break;
		}
	}
}
