/*
 * Background service that drives periodic traffic updates. onCreate creates a
 * TrafficAlarmScheduler aimed at NetTrafficAlarmReceiver and registers a ServiceNetTrafficReceiver
 * for Wi-Fi state changes. Each start request sets the refresh mode to high, and onDestroy
 * unregisters the receiver and cancels the scheduler.
 */
package com.dortarex.MobiShield.NetTraffic;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.IBinder;

public class ServiceNetTraffic extends Service {

    private TrafficAlarmScheduler trafficScheduler;
    
    @Override
    public void onCreate() {

        super.onCreate();
        trafficScheduler = new TrafficAlarmScheduler(this, NetTrafficAlarmReceiver.class);

        IntentFilter wifiProfileFilter = new IntentFilter(
                WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(wifiStateReceiver, wifiProfileFilter);


    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wifiStateReceiver);
        trafficScheduler.cancel();

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Runs on every startService call, not just the first, so each start resets the mode to
        // high.
        refreshTraffic();
    }

    final void refreshTraffic() {
        trafficScheduler.setRefreshMode(RefreshMode.REFRESH_HIGH);
    }

    /**
     * Field initializers run during construction, before onCreate, so the receiver exists when
     * onCreate registers it.
     */
    private final BroadcastReceiver wifiStateReceiver = new ServiceNetTrafficReceiver(this);
    

}
