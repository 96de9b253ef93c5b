package com.dortarex.MobiShield.Security;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * Started when Home is pressed on the alarm screen (GryoscopeLockByHome). Until it is stopped it
 * brings ActivityAlarmPic back to the front every second.
 */
public class ServiceShakeLock extends Service implements Runnable {
  private final Handler handler = new Handler();

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    handler.post(this);
  }

  @Override
  public void onDestroy() {
    handler.removeCallbacks(this);
    super.onDestroy();
  }

  @Override
  public void run() {
    Intent alarmIntent = new Intent(this, ActivityAlarmPic.class);
    alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    startActivity(alarmIntent);
    handler.postDelayed(this, 1000);
  }
}
