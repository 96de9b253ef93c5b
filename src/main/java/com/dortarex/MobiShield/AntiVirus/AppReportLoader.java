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
		report.setAppName(info.applicationInfo.loadLabel(pm).toString());
		report.setPkgName(this.packageName);
		// A user app named like a system package poses as the system
		report.setIsNameLegal(this.packageName.startsWith("android.") || this.packageName.startsWith("com.android.") ? 0 : 1);
		report.setHasActivity(pm.getLaunchIntentForPackage(this.packageName) == null ? 0 : 1);
		report.setHasShortcut(this.permissions.contains("com.android.launcher.permission.INSTALL_SHORTCUT") ? 1 : 0);
		report.setIsAutorun(uses("RECEIVE_BOOT_COMPLETED"));
		long down = TrafficStats.getUidRxBytes(info.applicationInfo.uid);
		long up = TrafficStats.getUidTxBytes(info.applicationInfo.uid);
		report.setDownTraffic(down);
		report.setUpTraffic(up);
		report.setIsTrafficAbnormal(up > 0 && up > down ? 1 : 0);
		report.setIsBluetooth(uses("BLUETOOTH", "BLUETOOTH_ADMIN"));
		report.setIsSdcard(uses("WRITE_EXTERNAL_STORAGE"));
		report.setIsInternet(uses("INTERNET"));
		report.setIsGps(uses("ACCESS_FINE_LOCATION", "ACCESS_COARSE_LOCATION"));
		report.setIsSms(uses("READ_SMS", "RECEIVE_SMS", "SEND_SMS"));
		report.setIsContacts(uses("READ_CONTACTS"));
		report.setIsCallLog(uses("READ_CALL_LOG"));
		report.setIsCamera(uses("CAMERA"));
		report.setIsMicrophone(uses("RECORD_AUDIO"));
		report.setTotal(40 * (1 - report.getIsNameLegal()) + 20 * (1 - report.getHasActivity()) + 5 * report.getHasShortcut()
				+ 10 * report.getIsAutorun() + 20 * report.getIsTrafficAbnormal() + 5 * report.getIsBluetooth()
				+ 5 * report.getIsSdcard() + 10 * report.getIsInternet() + 15 * report.getIsGps()
				+ 30 * report.getIsSms() + 20 * report.getIsContacts() + 20 * report.getIsCallLog()
				+ 15 * report.getIsCamera() + 15 * report.getIsMicrophone());
		return report;
	}
}
