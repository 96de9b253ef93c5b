package com.dortarex.MobiShield.AntiVirus;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;

import java.util.Arrays;
import java.util.List;

/**
 * Rates an installed app's risk from what it may do. Each risk adds its weight to the total, which
 * the callers read: above 140 is a high risk, 131 to 140 a risk.
 */
public final class AppReportLoader {
	private final Context context;
	private final String packageName;
	private List permissions;

	public AppReportLoader(Context context, String packageName) {
		this.context = context;
		this.packageName = packageName;
	}

	// 1 when the app asks for any of the permissions, else 0
	private int uses(String... names) {
		for (String name : names) {
			if (this.permissions.contains("android.permission." + name)) {
				return 1;
			}
		}
		return 0;
	}

	/**
	 * Returns the app's report (fields as ActivityDangerAppDetails reads them), or null when the
	 * package is not installed.
	 */
	public final ScanReport load() {
		PackageManager pm = this.context.getPackageManager();
		PackageInfo info;
		try {
			info = pm.getPackageInfo(this.packageName, PackageManager.GET_PERMISSIONS);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
		this.permissions = Arrays.asList(info.requestedPermissions == null ? new String[0] : info.requestedPermissions);
		ScanReport report = new ScanReport();
		report.setName(info.applicationInfo.loadLabel(pm).toString());
		report.setLabel(this.packageName);
		// A user app named like a system package poses as the system
		report.setEnabled(this.packageName.startsWith("android.") || this.packageName.startsWith("com.android.") ? 0 : 1);
		report.setVersion(pm.getLaunchIntentForPackage(this.packageName) == null ? 0 : 1);
		report.setMode(this.permissions.contains("com.android.launcher.permission.INSTALL_SHORTCUT") ? 1 : 0);
		report.setErrors(uses("RECEIVE_BOOT_COMPLETED"));
		long down = TrafficStats.getUidRxBytes(info.applicationInfo.uid);
		long up = TrafficStats.getUidTxBytes(info.applicationInfo.uid);
		report.setStartTime(down);
		report.setEndTime(up);
		report.setPending(up > 0 && up > down ? 1 : 0);
		report.setWarnings(uses("BLUETOOTH", "BLUETOOTH_ADMIN"));
		report.setSkipped(uses("WRITE_EXTERNAL_STORAGE"));
		report.setScanned(uses("INTERNET"));
		report.setInfected(uses("ACCESS_FINE_LOCATION", "ACCESS_COARSE_LOCATION"));
		report.setRemoved(uses("READ_SMS", "RECEIVE_SMS", "SEND_SMS"));
		report.setIgnored(uses("READ_CONTACTS"));
		report.setRetries(uses("READ_CALL_LOG"));
		report.setElapsed(uses("CAMERA"));
		report.setProgress(uses("RECORD_AUDIO"));
		report.setTotal(40 * (1 - report.getEnabled()) + 20 * (1 - report.getVersion()) + 5 * report.getMode()
				+ 10 * report.getErrors() + 20 * report.getPending() + 5 * report.getWarnings()
				+ 5 * report.getSkipped() + 10 * report.getScanned() + 15 * report.getInfected()
				+ 30 * report.getRemoved() + 20 * report.getIgnored() + 20 * report.getRetries()
				+ 15 * report.getElapsed() + 15 * report.getProgress());
		return report;
	}
}
