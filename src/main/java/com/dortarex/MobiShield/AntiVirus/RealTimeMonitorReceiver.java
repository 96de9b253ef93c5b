/*
 * Scans each newly installed package. onReceive reacts to PACKAGE_ADDED by starting
 * ReceiverScanThread with this receiver and broadcasting "action.APKINSTALL". scanPackage checks
 * the whitelist and runs the native signature scan through ScanPermission.scanner. For non-system,
 * untrusted apps it also loads a risk report from AppReportLoader. Findings are saved to
 * SecurityDatabase and shown in ActivityMonitorPrompt; otherwise a notification reports the app as
 * safe or, for a middle score, as dangerous. scanStartTime, appLabel and database are per-instance
 * fields that every scan rewrites.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.dortarex.MobiShield.Main.ActivityMain;
import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;
import com.dortarex.MobiShield.core.SecurityDatabase;

public class RealTimeMonitorReceiver extends BroadcastReceiver {
	private long scanStartTime;
	private String appLabel;
	private SecurityDatabase database;

	/**
	 * Runs the signature scan first, then a risk score for non-system, untrusted apps. A
	 * notification is posted only if no prompt was launched. Always returns 0. Scans of installs
	 * that come together run one at a time, as they share the database field.
	 */
	final synchronized int scanPackage(Context context, String packageName) {
		// A fresh connection per scan replaces the field, and the finally block closes it.
		database = new SecurityDatabase(context);
		database.open();
		// Stays -1 when an existing record is restored, and is passed to the prompt unchanged in
		// that case.
		long virusid = -1;
		String packagePath="";
		String DbPath="";
		PackageManager pManager = context.getPackageManager();
		PackageInfo packInfo;
		try {
			// Throws NameNotFoundException if the package is already gone when the thread runs,
			// which skips both the scan and the notification.
			packInfo = pManager.getPackageInfo(packageName, 0);
			packagePath=packInfo.applicationInfo.publicSourceDir;//得到安装包
			String installRoot="";
			// installRoot stays empty when publicSourceDir is null.
			if(packagePath!=null){
				// Keeps the text before the last '-' or '/', whichever comes later, e.g.
				// "/data/app/com.x-1.apk" becomes "/data/app/com.x" and "/system/app/X.apk" "/system/app".
				installRoot=packagePath.substring(0, Math.max(packagePath.lastIndexOf("-"), packagePath.lastIndexOf("/")));//得到安装包的根路径
			}
			boolean show_notif = true;
			boolean isDanger = false;

			if (!ScanPermission.isGranted()) {    // 确保DB已加载
				AppUtils.loadVirusDatabase(context);
			}

			// Whitelisted names skip both checks, which leaves show_notif true and isDanger false,
			// so the safe notification is posted.
			if (!ScanPermission.scanner.IsInWhiteList(packageName + ".apk"))
			{
				/* 对新程序进行实时扫描 */
				int virusIndex = ScanPermission.scanner.ScanFile(packagePath, packageName + ".apk", "", 0);

				if (virusIndex >= 0) {                             // 有病毒
					// Detail option 3 is taken as the virus name, and option 0 as the sample ID
					// that is recorded below.
					String virusName = ScanPermission.scanner.GetVirusDetails(virusIndex, 3);
					String theSampleID = ScanPermission.scanner.GetVirusDetails(virusIndex, 0);

					scanStartTime = System.currentTimeMillis();
					appLabel = packInfo.applicationInfo.loadLabel(pManager).toString();
					String existPath=null;  
					// If an installpkg record already exists for this package, it is restored by
					// its stored path instead of a new row being added; only a new row sets
					// virusid.
					existPath=database.getVirusFilePath(packageName, "installpkg");
					if(existPath!=null){
						DbPath=existPath.substring(0, Math.max(existPath.lastIndexOf("-"), existPath.lastIndexOf("/")));
					}
					if(existPath !=null){   //数据库中存在该组件
						if(DbPath.equals(installRoot)){
							database.restoreVirusByPath(existPath);
						}
						else{
							database.restoreVirusByPath(existPath);
						}
					}
					else {
						virusid = database.saveVirusInfo(appLabel, packagePath, scanStartTime, "installpkg", virusName, packageName, 0);
					}
					// The sample is recorded whether the entry was restored or newly saved.
					database.recordVirus(theSampleID);
					show_notif = false;
					Bundle bundle=new Bundle();
					Intent intent=new Intent();
					intent.setClass(context, ActivityMonitorPrompt.class);
					// NEW_TASK is required to start an activity from a receiver's context.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					bundle.putLong("Mobi_VirusRowID", virusid);
					bundle.putString("Mobi_pakgname", packageName);
					bundle.putString("Mobi_filename", appLabel);
					bundle.putString("Mobi_filepath", packagePath);
					bundle.putString("Mobi_virusname", virusName);

					intent.putExtras(bundle);
					context.startActivity(intent);
				} else if (0 == (packInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) &&
						!database.isTrustedSoftware(packageName)) {  // 非系统软件，且不是受信任的软件
					AppReportLoader analyzer = new AppReportLoader(context, packageName);
					ScanReport analyzeResult = analyzer.load();

					// A null report leaves the app reported as safe.
					if (analyzeResult != null) {
						// Example: a total of 150 saves with last argument 2 and opens the prompt
						// with virus name "danger". A total of 135 saves with 1 and makes the
						// notification say dangerous. A total of 130 or less saves nothing.
						if (analyzeResult.getTotal() > 140) {
							scanStartTime = System.currentTimeMillis();
							appLabel = packInfo.applicationInfo.loadLabel(pManager).toString();
							virusid = database.saveVirusInfo(appLabel, packagePath, scanStartTime,
									"installpkg", "", packageName, 2);
							database.saveDangerousAppInfo(analyzeResult);
							show_notif = false;

							Bundle bundle=new Bundle();
							Intent intent=new Intent();
							intent.setClass(context, ActivityMonitorPrompt.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							bundle.putLong("Mobi_VirusRowID", virusid);
							bundle.putString("Mobi_pakgname", packageName);
							bundle.putString("Mobi_filename", appLabel);
							bundle.putString("Mobi_filepath", packagePath);
							bundle.putString("Mobi_virusname", "danger");

							intent.putExtras(bundle);
							context.startActivity(intent);
						} else if (analyzeResult.getTotal() > 130) {
							scanStartTime = System.currentTimeMillis();
							appLabel = packInfo.applicationInfo.loadLabel(pManager).toString();
							database.saveVirusInfo(appLabel, packagePath, scanStartTime,
									"installpkg", "", packageName, 1);
							database.saveDangerousAppInfo(analyzeResult);
							isDanger = true;
						}
					}
				}
			}

			// Prepare for the notification
			if (show_notif) {
				// The label is loaded again here because appLabel is set only on the paths that
				// save a record.
				String appName = packInfo.applicationInfo.loadLabel(pManager).toString();
				String ticker = context.getString(R.string.MobiShield);
				String detail = String.format(context.getString(R.string.APP_IS_SAFE), appName);

				if (isDanger) {
					detail = String.format(context.getString(R.string.APP_IS_DANGER), appName);
				}

				NotificationManager nm = (NotificationManager)
						context.getSystemService(Context.NOTIFICATION_SERVICE);
				Notification notification = new Notification(R.drawable.mobishield,
						ticker, System.currentTimeMillis());
				Intent intent = new Intent(context, ActivityMain.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				notification.setLatestEventInfo(context, ticker, detail,
						PendingIntent.getActivity(context, 0, intent, 0));
				// The fixed ID 20000 makes each new notification replace the previous one.
				nm.notify(20000, notification);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} finally {
			// The database is closed even when the package lookup or the scan fails.
			database.close();
		}

		return 0;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Uri dataUri = intent.getData();
		// For a data URI such as package:com.example.app, this yields com.example.app.
		String packageName = dataUri.getSchemeSpecificPart();

		// Other actions are ignored.
		if(action.equals("android.intent.action.PACKAGE_ADDED")
				&& packageName != null) {
			// The scan runs on its own thread so onReceive returns quickly; the action.APKINSTALL
			// broadcast is sent without waiting for the scan.
			new ReceiverScanThread(this, context, packageName).start();
			Intent intent2 = new Intent();
			intent2.setAction("action.APKINSTALL");
			context.sendBroadcast(intent2);
		}
	}
}
