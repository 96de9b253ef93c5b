package com.dortarex.MobiShield.Security;

import android.content.Intent;
import android.os.CountDownTimer;

/**
 * Counts down from 10 seconds on the countdown screen, then shows the lock screen in its place.
 */
final class LockCountdown extends CountDownTimer {
	final ActivityCounter activity;

	LockCountdown(ActivityCounter activity) {
		super(10000, 1000);
		this.activity = activity;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		activity.numberView.setText(String.valueOf((millisUntilFinished + 999) / 1000));
	}

	@Override
	public final void onFinish() {
		activity.numberView.setText("0");
		activity.startActivity(new Intent(activity, ActivityLock.class));
		activity.finish();
	}
}
