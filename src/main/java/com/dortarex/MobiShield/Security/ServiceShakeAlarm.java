package com.dortarex.MobiShield.Security;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

/**
 * Watches the accelerometer while the shake alarm is on. When the phone moves more than the chosen
 * sensitivity allows, it sounds the phone's alarm tone and shows ActivityAlarmPic.
 */
public class ServiceShakeAlarm extends Service implements SensorEventListener {
  /** Change of acceleration (m/s², summed over the three axes) that counts as a move, by shake type 0, 1, 2. */
  static final float[] THRESHOLDS = { 1.5f, 4f, 10f };
  private SensorManager sensorManager;
  private float[] lastValues;
  private MediaPlayer player;
  private boolean alarmRaised;

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
    Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    if (sensor != null) {
      sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }
  }

  @Override
  public void onDestroy() {
    sensorManager.unregisterListener(this);
    if (player != null) {
      player.stop();
      player.release();
      player = null;
    }
    super.onDestroy();
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    float[] values = event.values;
    float[] last = lastValues;
    lastValues = new float[] { values[0], values[1], values[2] };
    if (last == null || alarmRaised) {
      return;
    }
    float change = Math.abs(values[0] - last[0]) + Math.abs(values[1] - last[1]) + Math.abs(values[2] - last[2]);
    int shakeType = AppUtils.getInt(this, "GryoscopeAlarmShakeType", "DortaRex_MobiShield", 1);
    if (change > THRESHOLDS[Math.max(0, Math.min(2, shakeType))]) {
      raiseAlarm();
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  /** Loops the siren at full volume and brings up the alarm screen. */
  final void raiseAlarm() {
    alarmRaised = true;
    AudioManager audio = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
    audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
    player = MediaPlayer.create(this, R.raw.siren);
    if (player != null) {
      player.setLooping(true);
      player.start();
    }
    Intent alarmIntent = new Intent(this, ActivityAlarmPic.class);
    alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(alarmIntent);
  }
}
