/*
 * Listens for package-removed broadcasts while ActivityMonitorPrompt is open. When the removed
 * package is the prompt's own, it marks the matching virus rows deleted, removes the package from
 * the trusted list and writes an operation log entry. Any PACKAGE_REMOVED broadcast finishes the
 * prompt, whether or not the package matches.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class PackageRemovedReceiver extends BroadcastReceiver {
	final ActivityMonitorPrompt prompt;

	PackageRemovedReceiver(ActivityMonitorPrompt prompt) {
		this.prompt = prompt;
	}

	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String removedPackage = intent.getData().getSchemeSpecificPart();
		if (action.equals("android.intent.action.PACKAGE_REMOVED")) {
			if (removedPackage.equals(prompt.packageName)) {
				// When the count is not -1, the row that getVirusId finds for this package under
				// installpkg is also marked deleted.
				if (prompt.logDatabase.countVirusByName(removedPackage) != -1) {
					int rowId = prompt.logDatabase.getVirusId(removedPackage,
							"installpkg");
					prompt.logDatabase.setVirusDeleted(rowId, 1);
				}
				prompt.logDatabase.setVirusDeleted(prompt.virusRowId,
						1);

				prompt.logDatabase
						.removeTrustedSoftware(prompt.packageName);

				Date tmpDate = new Date();
				SimpleDateFormat tempDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd H:mm", Locale.SIMPLIFIED_CHINESE);
				String nowTime = tempDateFormat.format(tmpDate);
				ScanRecord scanRecord = new ScanRecord();
				scanRecord.setName(nowTime);
				// virusName is cleared before setPath runs, so a danger entry is logged as size 6
				// with an empty path. Any other entry is logged as size 5 with the virus name as
				// its path.
				if(prompt.virusName.equals("danger")){
					scanRecord.setSize(6);//卸载成功
					prompt.virusName = "";
				}else{
					scanRecord.setSize(5);//卸载成功
				}
				scanRecord.setHash(prompt.fileName);// 显示的应用程序名
				scanRecord.setPath(prompt.virusName);
				scanRecord.setFlags(1);// 1是卸载成功,0是卸载失败
				prompt.logDatabase.saveOperateLog(scanRecord);
			}
			prompt.finish();
		}
	}
}
