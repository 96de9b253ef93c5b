/*
 * Compares the package named in each broadcast with every row whose file type is "installpkg".
 * Each match not yet removed is flagged in the database, gets an operate-log entry, and is then
 * flagged in memory. The list is refreshed once after the loop.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * When an app of the virus log is uninstalled, marks its rows removed and writes the operate log
 * (5 for a virus, 6 for a risky app).
 */
final class VirusLogRemovedReceiver extends BroadcastReceiver {
	final ActivityVirusLog log;

	VirusLogRemovedReceiver(ActivityVirusLog log) {
		this.log = log;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// For package broadcasts the data URI is package:<name>, so the scheme-specific part is
		// the bare package name.
		String removedPackage = intent.getData().getSchemeSpecificPart();
		for (int i = 0; i < this.log.logItems.size(); i++) {
			VirusLogItem item = (VirusLogItem) this.log.logItems.get(i);
			// Rows already marked removed are skipped, so a repeated broadcast writes no second
			// log entry.
			if (item.getFileType().equals("installpkg") && removedPackage.equals(item.getPackageName())
					&& item.getIsDelete() != 1) {
				this.log.database.open();
				this.log.database.setVirusDeleted(item.getId(), 1);
				ScanRecord record = new ScanRecord();
				record.setName(new SimpleDateFormat("yyyy-MM-dd H:mm", Locale.SIMPLIFIED_CHINESE).format(new Date()));
				record.setSize(item.getIntSave1() == 0 ? 5 : 6);
				record.setHash(item.getFileName());
				record.setPath(item.getVirusName());
				record.setFlags(1);
				this.log.database.saveOperateLog(record);
				this.log.database.close();
				item.setIsDelete(1);
			}
		}
		this.log.logAdapter.notifyDataSetChanged();
	}
}
