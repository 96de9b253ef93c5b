package com.dortarex.MobiShield.AntiVirus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.dortarex.MobiShield.core.AppUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** Shared steps of the AntiVirus tests: the engine's database, installed apps, waiting for threads. */
abstract class AvTest {
	static final String DB = "VERSION 2024.05.01\nCMPVERSION 5\nWHITE com.dortarex.MobiShield\n"
			+ "FILE 4556494c|A1|Trojan|Sends SMS|Trojan.Evil\nPACKAGE com.bad.pkg|A2|Adware|Ads|Adware.Bad\n";
	/** Permissions worth 145 (a high risk); RISKY (with no location) is worth 135. */
	static final String[] HIGH = { "READ_SMS", "READ_CONTACTS", "READ_CALL_LOG", "ACCESS_FINE_LOCATION", "CAMERA",
			"RECORD_AUDIO", "INTERNET" };
	static final String[] RISKY = { "READ_SMS", "READ_CONTACTS", "READ_CALL_LOG", "CAMERA", "RECORD_AUDIO",
			"INTERNET", "WRITE_EXTERNAL_STORAGE", "BLUETOOTH" };

	final Application app = RuntimeEnvironment.getApplication();

	void loadDb(String text) throws Exception {
		write(new File(app.getFilesDir(), "virusdb.dat"), text);
		AppUtils.releaseVirusDatabase();
		AppUtils.loadVirusDatabase(app);
	}

	static File write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
		return file;
	}

	/** Installs a user app whose APK (a file with the given text) lies in a folder named "pkg-1". */
	PackageInfo install(String pkg, String label, String apkText, String... permissions) throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = "1.0";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		String apk = write(new File(app.getCacheDir(), pkg + "-1/base.apk"), apkText).getPath();
		info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk;
		info.requestedPermissions = new String[permissions.length];
		for (int i = 0; i < permissions.length; i++) {
			info.requestedPermissions[i] = "android.permission." + permissions[i];
		}
		shadowOf(app.getPackageManager()).installPackage(info);
		return info;
	}

	/** Runs the main looper until the condition holds (worker threads post to it). */
	static <T> T await(Callable<T> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = condition.call();
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}
}
