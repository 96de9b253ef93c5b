/*
 * Scans every installed application against the native virus database and saves each match.
 * onCreate starts ProcessScanThread with this service. scanInstalledApps opens SecurityDatabase,
 * makes sure the virus database is loaded, and runs ScanFile on each package name not in the
 * whitelist. It stores hits with saveVirusInfo and recordVirus, shows one startup message if any
 * were found, then closes the database and stops the service.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;
import com.dortarex.MobiShield.core.SecurityDatabase;

import java.util.List;

public class ServiceProcessScan extends Service {
	private SecurityDatabase database;

	final int scanInstalledApps() {
		int foundInfected = 0;
		database = new SecurityDatabase(this);
		database.open();

		// loadVirusDatabase runs only when isGranted() is false. If loading also fails, the method
		// closes the database, stops the service and returns -1.
		if (!(ScanPermission.isGranted() || AppUtils.loadVirusDatabase(this))) {
			database.close();
			stopSelf();
			return -1;
		}

		PackageManager pm = getPackageManager();
		List<ApplicationInfo> apps = pm
				.getInstalledApplications(0);
		String install_path="";

		for (int i = 0; i < apps.size(); i++) {
			String packageName = apps.get(i).packageName;
			install_path=apps.get(i).publicSourceDir;

			// An exception for one package is printed, and the loop moves on to the next.
			try {
				if (!ScanPermission.scanner.IsInWhiteList(packageName + ".apk")){
					/* 病毒查杀 */
					int virusIndex = ScanPermission.scanner.ScanFile("", packageName + ".apk", "",1);
					// The scan goes by name only, with an empty path and type 1. A negative index
					// or an empty package name skips the app.
					if (virusIndex < 0 || packageName.equals("") )
						continue;
					String virusName = ScanPermission.scanner.GetVirusDetails(virusIndex, 3);
					String theSampleID = ScanPermission.scanner.GetVirusDetails(virusIndex, 0);
					Long scanTime = System.currentTimeMillis();
					String appName = apps.get(i).loadLabel(pm).toString();

					database.saveVirusInfo(appName, install_path, scanTime, "installpkg", virusName, packageName,0);
					database.recordVirus(theSampleID);

					foundInfected = 1;
				}
			} catch (Exception e) {e.printStackTrace();}
		}

		// foundInfected is a flag rather than a count, so one message is shown however many apps
		// matched.
		if (foundInfected == 1) {
			AppUtils.showMessage(this, getString(R.string.INFORMATION),
					getString(R.string.STARTUP_TIP), 1, 1);
		}

		database.close();
		stopSelf();
		return 0;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		/* 开启线程进行扫描 */
		new ProcessScanThread(this).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
}
