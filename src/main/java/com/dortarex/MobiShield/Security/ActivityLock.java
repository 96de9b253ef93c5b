/*
 * Full-screen PIN screen shown while the phone is locked. The entered PIN is encoded with
 * AppUtils.encodePassword and compared with the last login password read from SecurityDatabase.
 * The Home and Search keys are swallowed in dispatchKeyEvent, onKeyDown and onKeyLongPress, and
 * below API 14 the window is given the keyguard type. A correct PIN stores "unlock" under
 * "isLock", stops ServiceLock and then ends the app's process; a wrong or empty PIN shakes the
 * input field.
 */
package com.dortarex.MobiShield.Security;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;
import com.dortarex.MobiShield.core.SecurityDatabase;

/**
 * 锁屏界面
 */
public class ActivityLock extends Activity implements View.OnClickListener{

	EditText pinInput;
	TextView pinHintText;
	View pinButton;

	SecurityDatabase pinStore;
	String pin = "";
	int failCount = 0;
	int maxAttempts = 3;

	/**
	 * Returning true marks Home and Search as handled so they are not passed on; every other key
	 * goes through normal dispatch.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_HOME
				|| event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)
			return true;
		else
			return super.dispatchKeyEvent(event);
	}

	public void onAttachedToWindow() {
		// From 4.0 (API 14) changing the type of an added window throws
		if (new Integer(Build.VERSION.SDK).intValue() < 14)
			this.getWindow()
					.setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View view) {
		// The stored password is read fresh on every click, with the database opened and closed
		// around that single read.
		pinStore.open();
		pin = pinStore.getLastLoginPassword();
		pinStore.close();
		String enteredPwd = pinInput.getText().toString();
		String encodedPwd = AppUtils.encodePassword(enteredPwd);
		// 没有输入任何数字的时候
		if (enteredPwd == null || enteredPwd.equals("")) {
			Animation shake = AnimationUtils.loadAnimation(ActivityLock.this,
					R.anim.shake);
			findViewById(R.id.et_inputPIN).startAnimation(shake);
			return;
		}
		// failCount rises only for non-empty input, because the empty case has already returned
		// above. A correct entry takes the increment back off.
		failCount++;
		if (encodedPwd.equals(pin)) {
			// 密码正确时
			AppUtils.putStringPref(this,"isLock","DortaRex_MobiShield","unlock");
			// "unlock" is written and ServiceLock is stopped before the process is ended below,
			// because nothing in this method runs once the process is gone.
			stopService(new Intent(this, ServiceLock.class));
			failCount = failCount - 1;
			// Below API level 8 the package is restarted through ActivityManager; from level 8 up
			// the process kills itself and exits.
			if (new Integer(Build.VERSION.SDK).intValue() < 8) {
		        ActivityManager manager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);      
		        manager.restartPackage( getApplication().getPackageName());
			}
			else{
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		}
		// 密码错误
		else {
			Animation shake = AnimationUtils.loadAnimation(ActivityLock.this,
					R.anim.shake);
			findViewById(R.id.et_inputPIN).startAnimation(shake);
			pinInput.setText("");
		}
	}

	@Override
	public void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lock);

		pinInput = (EditText) findViewById(R.id.et_inputPIN);
		pinHintText = (TextView) findViewById(R.id.tv_inputPIN);
		pinButton = findViewById(R.id.btn_inputPIN);
		pinButton.setOnClickListener(this);

		pinStore = new SecurityDatabase(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH)
			return true;
		return super.onKeyDown(keyCode, event);
	}

	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH)
			return true;
		return super.onKeyLongPress(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
