/*
 * Marks AntiVirusUpdater as updating for the length of the run, posts a log, checks for an update
 * and reduces the outcome to a single message for the receiver's handler.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.content.Context;

/**
 * The alarm's update: the same steps as the menu's UpdateCheckThread, with the same messages,
 * sent to the AlarmReceiver's handler.
 */
final class UpdateVirusDbThread extends Thread {
	final AlarmReceiver receiver;

	UpdateVirusDbThread(final AlarmReceiver receiver) {
		super();
		this.receiver = receiver;
	}

	@Override
	public final void run() {
		final Context context = AlarmReceiver.appContext;
		AntiVirusUpdater.setUpdating(true);
		AntiVirusUpdater.postLog("http://service.vendor.example/antivirus/postantilog.php", context);
		final int updateResult = AntiVirusUpdater.checkUpdate(context);
		// A check result of -1 gives message 1 and any other gives 2. Results 1 and 3 then update
		// the database, giving 0 on success and 4 on failure.
		int message = updateResult == -1 ? 1 : 2;
		if (updateResult == 1 || updateResult == 3) {
			message = AntiVirusUpdater.updateVirusDb(context) == 0 ? 0 : 4;
		}
		// Results 2 and 3 become 5 or 6, depending on mustUpdate, unless the database update
		// failed. For example, result 3 with a successful update ends as 5 or 6, not 0.
		if ((updateResult == 2 || updateResult == 3) && message != 4) {
			message = AntiVirusUpdater.updateInfo.getMustUpdate().equals("yes") ? 5 : 6;
		}
		this.receiver.updateHandler.sendEmptyMessage(message);
		AntiVirusUpdater.setUpdating(false);
	}
}
