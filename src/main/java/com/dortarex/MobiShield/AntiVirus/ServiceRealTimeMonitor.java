/*
 * Android service that keeps a package-added receiver registered and two FileObservers watching,
 * from onCreate until onDestroy. The observers watch the external storage root and its Download
 * folder. onBind returns null, so it runs only as a started service. onDestroy undoes each
 * registration made in onCreate.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.FileObserver;
import android.os.IBinder;

import java.io.File;

/**
 * The real-time monitor: while it runs, RealTimeMonitorReceiver scans each newly installed app, and
 * FileMonitorObserver each file saved to the external storage folder or its Download folder.
 */
public class ServiceRealTimeMonitor extends Service {
	private BroadcastReceiver monitorReceiver = new RealTimeMonitorReceiver();
	private FileObserver[] fileObservers;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
		// Package-added broadcasts carry a package: URI, so the filter must declare that scheme or
		// it matches none of them.
		filter.addDataScheme("package");
		registerReceiver(this.monitorReceiver, filter);
		File storage = Environment.getExternalStorageDirectory();
		// A FileObserver watches only its own folder and not its subfolders, so the Download
		// folder needs an observer of its own.
		this.fileObservers = new FileObserver[] { new FileMonitorObserver(this, storage.getPath()),
				new FileMonitorObserver(this, new File(storage, Environment.DIRECTORY_DOWNLOADS).getPath()) };
		for (FileObserver observer : this.fileObservers) {
			observer.startWatching();
		}
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(this.monitorReceiver);
		for (FileObserver observer : this.fileObservers) {
			observer.stopWatching();
		}
		super.onDestroy();
	}
}
