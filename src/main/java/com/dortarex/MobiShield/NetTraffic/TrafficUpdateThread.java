/*
 * Runs one sampling pass off the caller's thread: it reads the cumulative mobile and Wi‑Fi
 * counters, turns them into deltas against the baselines in NetTrafficAlarmReceiver's static
 * arrays, adds the deltas to today's database row and to the day and month totals kept in
 * preferences, and handles day rollover and the monthly settlement reset. Results go into the
 * receiver's todayMobile, todayWifi, monthMobile and monthWifi fields. Because currentTraffic and
 * todayBaseline are shared statics, two passes must not run at once.
 */
package com.dortarex.MobiShield.NetTraffic;

import android.os.Build;

import com.dortarex.MobiShield.core.AppUtils;
import com.dortarex.MobiShield.core.SecurityDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

final class TrafficUpdateThread extends Thread
{
	 /**
	  * Supplies the Context for preferences and the database and receives this pass's totals,
	  * which TrafficUpdateHandler reads afterwards.
	  */
	 final NetTrafficAlarmReceiver  receiver;
	 
	 TrafficUpdateThread(NetTrafficAlarmReceiver receiver)
	 {
		 this.receiver = receiver;
	 }
	 
	 public final void run()
	 {
		try
		{
			int sdk = AppUtils.getSdkVersion();
			long mobileRx;
			long mobileTx;
			// Below API level 8 the counters come from /sys nodes; from 8 on they come from
			// TrafficStatsUtil.
			if (sdk < Build.VERSION_CODES.FROYO)
			{
				// If no mobile interface was found, readCounter fails to open the node and both
				// counters read as 0.
				mobileRx = NetworkStatsReader.getInterfaceRx(NetworkStatsReader.getMobileInterface());
				mobileTx = NetworkStatsReader.getInterfaceTx(NetworkStatsReader.getMobileInterface());
			}
			else
			{
				mobileRx = TrafficStatsUtil.getMobileRxBytes();
				mobileTx = TrafficStatsUtil.getMobileTxBytes();
			}
			long wifiRx;
			long wifiTx;
			if (sdk < Build.VERSION_CODES.FROYO)
			{
				wifiRx = NetworkStatsReader.getRxBytes(NetworkStatsReader.getWifiInterface());
				wifiTx = NetworkStatsReader.getTxBytes(NetworkStatsReader.getWifiInterface());
			}
			else
			{
				wifiRx = TrafficStatsUtil.getRxBytes(TrafficStatsUtil.getWifiInterface());
				wifiTx = TrafficStatsUtil.getTxBytes(TrafficStatsUtil.getWifiInterface());
			}
			long currentdate = Calendar.getInstance().getTimeInMillis();
			SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
	        String countdate = formatter.format(currentdate);
			// Local midnight of today, used both as the daily row key and to detect that a new day
			// has begun.
			long today = formatter.parse(countdate).getTime();
			// 日期和计数器都未变化时不做任何更新，也不通知界面
			if ((NetTrafficAlarmReceiver.currentDay == today) 
					&& (NetTrafficAlarmReceiver.todayBaseline[0] == mobileRx) 
					&& (NetTrafficAlarmReceiver.todayBaseline[1] == mobileTx) 
					&& (NetTrafficAlarmReceiver.todayBaseline[2] == wifiRx) 
					&& (NetTrafficAlarmReceiver.todayBaseline[3] == wifiTx))
			{
				return;
			}
			// A counter below its baseline is taken as reset, so its whole value counts as new
			// traffic: baseline 5000, reading 1200 gives a delta of 1200, not -3800.
			if (mobileRx < NetTrafficAlarmReceiver.todayBaseline[0])
			{
				NetTrafficAlarmReceiver.currentTraffic[0] = mobileRx;
			}
			else
			{
				// Otherwise the delta is the growth since the last pass: baseline 5000, reading
				// 7000 gives 2000.
				NetTrafficAlarmReceiver.currentTraffic[0]
						= (mobileRx - NetTrafficAlarmReceiver.todayBaseline[0]);
			}
			if (mobileTx < NetTrafficAlarmReceiver.todayBaseline[1])
			{
				NetTrafficAlarmReceiver.currentTraffic[1] = mobileTx;
			}
			else
			{
				NetTrafficAlarmReceiver.currentTraffic[1]
						= (mobileTx - NetTrafficAlarmReceiver.todayBaseline[1]);
			}
			if (wifiRx < NetTrafficAlarmReceiver.todayBaseline[2])
			{
				NetTrafficAlarmReceiver.currentTraffic[2] = wifiRx;
			}
			else
			{
				NetTrafficAlarmReceiver.currentTraffic[2] 
						= (wifiRx - NetTrafficAlarmReceiver.todayBaseline[2]);
			}
			if (wifiTx < NetTrafficAlarmReceiver.todayBaseline[3])
			{
				NetTrafficAlarmReceiver.currentTraffic[3] = wifiTx;
			}
			else
			{
				NetTrafficAlarmReceiver.currentTraffic[3]
						= (wifiTx - NetTrafficAlarmReceiver.todayBaseline[3]);
			}
			SecurityDatabase database = new SecurityDatabase(receiver.context);
			database.open();
			DailyTraffic container = database.getDayTrafficInfo(today);
			
			boolean update = true;
			
			// A new row starts from zero, so it holds only this pass's deltas; update = false
			// records that no row for today existed before.
			if (container == null)
			{
				container = new DailyTraffic();
				container.setDate(today);
				container.setMobileRx(
						container.getMobileRx() + NetTrafficAlarmReceiver.currentTraffic[0]);
				container.setMobileTx(
						container.getMobileTx() + NetTrafficAlarmReceiver.currentTraffic[1]);
				container.setWifiRx(
						container.getWifiRx() + NetTrafficAlarmReceiver.currentTraffic[2]);
				container.setWifiTx(
						container.getWifiTx() + NetTrafficAlarmReceiver.currentTraffic[3]);
				database.saveDayTrafficInfo(container);
				update = false;
			}
			else
			{
				container.setMobileRx(
						container.getMobileRx() + NetTrafficAlarmReceiver.currentTraffic[0]);
				container.setMobileTx(
						container.getMobileTx() + NetTrafficAlarmReceiver.currentTraffic[1]);
				container.setWifiRx(
						container.getWifiRx() + NetTrafficAlarmReceiver.currentTraffic[2]);
				container.setWifiTx(
						container.getWifiTx() + NetTrafficAlarmReceiver.currentTraffic[3]);
				database.updateDayTrafficInfo(container);
			}
			// Baselines move to this pass's readings so the next pass counts only newer traffic;
			// the readings are also saved under the SysToday keys.
			NetTrafficAlarmReceiver.todayBaseline[0] = mobileRx; 
			NetTrafficAlarmReceiver.todayBaseline[1] = mobileTx; 
			NetTrafficAlarmReceiver.todayBaseline[2] = wifiRx;
			NetTrafficAlarmReceiver.todayBaseline[3] = wifiTx;
			AppUtils.putLong(receiver.context, "SysTodayMobileRx", "DortaRex_MobiShield", 
					mobileRx);
			AppUtils.putLong(receiver.context, "SysTodayMobileTx", "DortaRex_MobiShield", 
					mobileTx);
			AppUtils.putLong(receiver.context, "SysTodayWifiRx", "DortaRex_MobiShield", 
					wifiRx);
			AppUtils.putLong(receiver.context, "SysTodayWifiTx", "DortaRex_MobiShield", 
					wifiTx);
					
			// The stored setting is the settlement day minus one, so a stored 0 means the 1st of
			// the month.
			int day = AppUtils.getInt(receiver.context, "SettlementDay",
					"DortaRex_MobiShield", 0) + 1;
			Calendar calendar = Calendar.getInstance();
			int year  = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
				
			// 结算日超过当月天数时按当月最后一天处理
			if ((4  == month) || (6 == month) || 
				(9  == month) || (11 == month)) 
			{
				// A settlement day of 31 becomes the 30th in these months, so the reset still
				// happens within the month.
				if ( day > 30 ) 
				{
				    day = 30;	
                }				
			}		
			if ( 2 == month )
			{
				// Any year divisible by 4 is treated as leap: a stored 30 gives day 31, capped to
				// 29 in such a February and to 28 otherwise.
				if ( (year % 4) == 0 )
				{
					if ( day > 29 )
					{
						day = 29;
					}
				}
				else
				{
					if ( day > 28 )
					{
						day = 28;
					}
				}
			}			
			// On the settlement day the month totals are zeroed only while CurrentMonthClear is
			// false, and the flag is then set so later passes that day skip the reset; any other
			// day clears the flag so the next month's reset can run.
			if ((day == dayOfMonth))
			{
				boolean monthCleared = AppUtils.getBoolean(receiver.context, 
						"CurrentMonthClear", "DortaRex_MobiShield", false);						
				if (!monthCleared)
				{							
					AppUtils.putLong(receiver.context, "MonthMobile", 
							"DortaRex_MobiShield", 0L);
					AppUtils.putLong(receiver.context, "MonthWifi",
							"DortaRex_MobiShield", 0L);
					AppUtils.putBoolean(receiver.context, 
							"CurrentMonthClear", "DortaRex_MobiShield", true);
				}						
			}
			else
			{
               	AppUtils.putBoolean(receiver.context, 
               			"CurrentMonthClear", "DortaRex_MobiShield", false);
			}										
			// First pass on a new day: the remembered day moves to today and today's stored totals
			// start again from 0.
			if (NetTrafficAlarmReceiver.currentDay != today)
			{
				NetTrafficAlarmReceiver.currentDay = today;
				AppUtils.putLong(receiver.context, "CurrentDay", 
						"DortaRex_MobiShield", NetTrafficAlarmReceiver.currentDay);
				AppUtils.putLong(receiver.context, "TodayMobile", "DortaRex_MobiShield", 0L);
				AppUtils.putLong(receiver.context, "TodayWifi", "DortaRex_MobiShield", 0L);
				// This block runs only when today's row already existed. Today's totals are then
				// seeded from that row, less this pass's deltas, which are added below.
				if (update)
				{		
					long mobilebytes = AppUtils.getLong(receiver.context, "TodayMobile",
							"DortaRex_MobiShield");
					long wifibytes = AppUtils.getLong(receiver.context, "TodayWifi",
							"DortaRex_MobiShield");							
					if (0 == mobilebytes)
					{
						// Example: the row now holds 10000 mobile bytes including this pass's 300,
						// so TodayMobile is seeded with 9700, and adding the 300 further down
						// gives 10000.
						AppUtils.putLong(receiver.context, "TodayMobile", 
								"DortaRex_MobiShield", (container.getMobileRx() + container.getMobileTx()
										- NetTrafficAlarmReceiver.currentTraffic[0] - NetTrafficAlarmReceiver.currentTraffic[1]));
					}
					if (0 == wifibytes)
					{
						AppUtils.putLong(receiver.context, "TodayWifi", 
								"DortaRex_MobiShield", (container.getWifiRx() + container.getWifiTx()
										- NetTrafficAlarmReceiver.currentTraffic[2] - NetTrafficAlarmReceiver.currentTraffic[3]));	
					}				
					AppUtils.getLong(receiver.context, "MonthMobile", 
							"DortaRex_MobiShield");
					AppUtils.getLong(receiver.context, "MonthWifi", 
							"DortaRex_MobiShield");
					// The month totals are rebuilt from the database's settlement-period sums less
					// this pass's deltas, which are added back further down.
					long mon = database.getSettlementMobileTraffic() - NetTrafficAlarmReceiver.currentTraffic[0]
							- NetTrafficAlarmReceiver.currentTraffic[1];
					AppUtils.putLong(receiver.context, "MonthMobile", 
							"DortaRex_MobiShield", mon);
					mon = database.getSettlementWifiTraffic() - NetTrafficAlarmReceiver.currentTraffic[2] 
							- NetTrafficAlarmReceiver.currentTraffic[3];
					AppUtils.putLong(receiver.context, "MonthWifi", 
							"DortaRex_MobiShield", mon);
				}
			}
			long mobilebytes = AppUtils.getLong(receiver.context, 
					"TodayMobile", "DortaRex_MobiShield");
			long wifibytes = AppUtils.getLong(receiver.context, 
					"TodayWifi", "DortaRex_MobiShield");
			// Today's totals are the stored value plus this pass's rx and tx deltas, written back
			// so the next pass builds on them.
			receiver.todayMobile = mobilebytes + NetTrafficAlarmReceiver.currentTraffic[0] + 
					NetTrafficAlarmReceiver.currentTraffic[1];
			receiver.todayWifi = wifibytes + NetTrafficAlarmReceiver.currentTraffic[2] + 
					NetTrafficAlarmReceiver.currentTraffic[3];										
			AppUtils.putLong(receiver.context, "TodayMobile", 
					"DortaRex_MobiShield", receiver.todayMobile);
			AppUtils.putLong(receiver.context, "TodayWifi", 
					"DortaRex_MobiShield", receiver.todayWifi);	
			mobilebytes = AppUtils.getLong(receiver.context, "MonthMobile", 
					"DortaRex_MobiShield");
			long monthwifi = AppUtils.getLong(receiver.context, "MonthWifi", 
					"DortaRex_MobiShield");
			// The month totals are computed before the stored month values are increased.
			receiver.monthMobile = NetTrafficAlarmReceiver.currentTraffic[0] + mobilebytes + 
					NetTrafficAlarmReceiver.currentTraffic[1];
			receiver.monthWifi = NetTrafficAlarmReceiver.currentTraffic[2] + monthwifi + 
					NetTrafficAlarmReceiver.currentTraffic[3];
			// The stored month totals then take the same deltas, so they match monthMobile and
			// monthWifi.
			mobilebytes += NetTrafficAlarmReceiver.currentTraffic[0] + NetTrafficAlarmReceiver.currentTraffic[1];
			AppUtils.putLong(receiver.context, "MonthMobile",
					"DortaRex_MobiShield", mobilebytes);
			monthwifi += (NetTrafficAlarmReceiver.currentTraffic[2] + NetTrafficAlarmReceiver.currentTraffic[3]);
			AppUtils.putLong(receiver.context, "MonthWifi",
					"DortaRex_MobiShield", monthwifi);
			database.close();
		}
		catch (ParseException e) 
		{
			e.printStackTrace();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		// Reached after a normal pass or a caught exception, but not after the early return for
		// unchanged counters, so then no warning check or broadcast happens.
		receiver.handler.sendEmptyMessage(0);
	 }
}
