/*
 * Handles the periodic traffic broadcast. Before acting, it lazily loads today's baseline counters
 * and the current day from preferences into static fields, so every receiver instance in the
 * process shares them. For the "com.dortarex.MobiShield.NetTraffic" action, and only while
 * monitoring is enabled, it starts a TrafficUpdateThread. TrafficUpdateHandler, created with this
 * receiver, is its handler.
 */
package com.dortarex.MobiShield.NetTraffic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.dortarex.MobiShield.core.AppUtils;

public class NetTrafficAlarmReceiver extends BroadcastReceiver {
	
    /**
     * Indexes follow the preference keys loaded below: 0 mobile rx, 1 mobile tx, 2 Wi-Fi rx, 3
     * Wi-Fi tx.
     */
    public static long[] todayBaseline = new long[4]; 
    
    public static long[] currentTraffic = new long[4]; 
    
    static long currentDay = 0;
    
    Context context;
    
    /**
     * Per-instance totals, starting at zero for each receiver object, unlike the static arrays
     * above.
     */
    long todayMobile = 0;
    long todayWifi = 0;
    long monthMobile = 0;
    long monthWifi = 0;
    /**
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
     *      android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    	
    	this.context = context;
    	
    	// Reloaded only while all four values are zero; if the stored values are also zero, they
    	// are read again on the next broadcast.
    	if(0 == todayBaseline[0] && 0 == todayBaseline[1] && 0 == todayBaseline[2] && 0 == todayBaseline[3]){
    		todayBaseline[0] = AppUtils.getLongPref(this.context, "SysTodayMobileRx", "DortaRex_MobiShield");
    		todayBaseline[1] = AppUtils.getLongPref(this.context, "SysTodayMobileTx", "DortaRex_MobiShield");
    		todayBaseline[2] = AppUtils.getLongPref(this.context, "SysTodayWifiRx", "DortaRex_MobiShield");
    		todayBaseline[3] = AppUtils.getLongPref(this.context, "SysTodayWifiTx", "DortaRex_MobiShield");
    	}
    	
    	// 0 means not yet loaded, so a stored value of 0 is fetched again on every broadcast.
    	if(0 == currentDay){
    		currentDay = AppUtils.getLongPref(this.context, "CurrentDay", "DortaRex_MobiShield");
    	}
    
        if (intent.getAction().equals("com.dortarex.MobiShield.NetTraffic")) {
        	boolean monitorEnabled = AppUtils.getBooleanPref(context, "EnableTrafficMonitor", "DortaRex_MobiShield", true);
        	if(monitorEnabled){
        		new TrafficUpdateThread(this).start();
        	}
        	
        }
    }
    
	Handler handler = new TrafficUpdateHandler(this);
	
	

}
