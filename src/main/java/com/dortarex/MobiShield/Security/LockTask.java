package com.dortarex.MobiShield.Security;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dortarex.MobiShield.core.AppUtils;

import java.util.List;
import java.util.TimerTask;

/**
 * Run every 100 ms by ServiceLock. While "isLock" is "lock" it keeps the lock screens in front:
 * the countdown ActivityCounter first (once per process), then ActivityLock. Once the phone is
 * unlocked the task cancels itself.
 */
final class LockTask extends TimerTask {
	final ServiceLock service;

	LockTask(ServiceLock service) {
		this.service = service;
	}

	@Override
	public final void run() {
		service.lockState = AppUtils.getString(service, "isLock", "DortaRex_MobiShield", "");
		if (!service.lockState.equals("lock")) {
			cancel();
			return;
		}
		Class<?> screen = ActivityCounter.started == 0 ? ActivityCounter.class : ActivityLock.class;
		if (isInFront(ActivityCounter.class) || isInFront(ActivityLock.class))
			return;
		Intent intent = new Intent(service, screen);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		service.startActivity(intent);
		// ActivityCounter sets it in onCreate too; set here so the next tick does not start it again.
		ActivityCounter.started = 1;
	}

	private boolean isInFront(Class<?> activity) {
		ActivityManager manager = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty())
			return false;
		ComponentName top = tasks.get(0).topActivity;
		return top != null && top.getClassName().equals(activity.getName());
	}
}
