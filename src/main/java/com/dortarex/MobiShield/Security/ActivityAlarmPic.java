/*
 * Full-screen alarm screen that swallows the Home and Search keys and is dismissed only by three
 * taps in a row in the bottom-left corner. The first Home press sets a lock flag and starts the
 * shake lock service. The tap sequence clears the alarm flag, stops the alarm service, stops the
 * lock service if the flag was set, and then ends the app's process.
 */
package com.dortarex.MobiShield.Security;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

public class ActivityAlarmPic extends Activity {
	private final String logTag = "Shake-AlarmPic";
	/**
	 * Counts consecutive corner taps; any tap elsewhere resets it to 0.
	 */
	int tapCount = 0;
    int screenWidth = 0;
    int screenHeight = 0;
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_HOME|| event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
			// Home locks the alarm in front until the three taps below switch it off.
			if (event.getKeyCode() == KeyEvent.KEYCODE_HOME && !AppUtils.getBoolean(this, "GryoscopeLockByHome", "DortaRex_MobiShield", false)) {
				// The flag makes the lock service start only on the first Home press; later
				// presses are just consumed.
				AppUtils.putBoolean(this, "GryoscopeLockByHome", "DortaRex_MobiShield", true);
				startService(new Intent(this, ServiceShakeLock.class));
			}
            // Returning true consumes the key, so default handling never sees it.
            return true;
        }
		return super.dispatchKeyEvent(event);
	}
	public void onAttachedToWindow() {
		// On older Android versions a keyguard-type window receives the Home key instead of the
		// launcher. From 4.0 (API 14) changing the type of an added window throws.
		if (new Integer(Build.VERSION.SDK).intValue() < 14)
			this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
		super.onAttachedToWindow();
	}
	public void onCreate(Bundle savedInstanceState) {
	    // The window flags and the no-title feature are set before setContentView, which
	    // requestWindowFeature requires.
	    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alarm);
        // The height feeds the corner test in onTouchEvent.
        Display disp = getWindowManager().getDefaultDisplay();
        screenWidth = disp.getWidth();
        screenHeight = disp.getHeight();
		super.onCreate(savedInstanceState);
	}
	protected void onDestroy() {
		super.onDestroy();
	}
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	     if (keyCode == KeyEvent.KEYCODE_HOME|| keyCode == KeyEvent.KEYCODE_SEARCH) {
	     return true;
	     }
	    return super.onKeyDown(keyCode, event);
	    }
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_HOME|| keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		 }
		return super.onKeyLongPress(keyCode, event);
	}
	protected void onPause() {
		super.onPause();
	}
	protected void onRestart() {
		super.onRestart();
	}
	protected void onResume() {
		super.onResume();
	}
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				// three taps in a row in the bottom-left corner stop the alarm and end the app
				if (x < 100f && y >  (screenHeight - 100)) {
					// A tap counts when it lifts within 100 pixels of both the left and bottom
					// edges. For example, on an 800-pixel-high screen, y must exceed 700 and x
					// must be under 100.
					tapCount++;
				} 
				else{
					tapCount = 0;
				}
				if ( tapCount == 3) {
					AppUtils.putBoolean(this, "GryoscopeAlarm", "DortaRex_MobiShield", false);
					Intent alarmIntent = new Intent(this, ServiceShakeAlarm.class);
					this.stopService(alarmIntent);
					if(AppUtils.getBoolean(this, "GryoscopeLockByHome", "DortaRex_MobiShield", false)){
						AppUtils.putBoolean(this, "GryoscopeLockByHome", "DortaRex_MobiShield", false);
						Intent lockIntent = new Intent(this, ServiceShakeLock.class);
						this.stopService(lockIntent);
					}
					tapCount = 0;
					// Below API 8 the package is restarted through ActivityManager; newer versions
					// kill this process and exit the VM instead.
					if(new Integer(Build.VERSION.SDK).intValue() < 8) {
						ActivityManager activityMgr = (ActivityManager)this.getSystemService(ACTIVITY_SERVICE);
						activityMgr.restartPackage(this.getApplication().getPackageName());
					} 
					else {
						android.os.Process.killProcess(android.os.Process.myPid());
						System.exit(0);
					}
				}
			break;
			default:
				break;
		}
		// Every touch is reported as handled, whatever its action.
		return true;
	}	
}
