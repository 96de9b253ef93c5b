/*
 * Background thread that uploads pending scan logs, checks for updates, downloads the virus
 * database when needed, and reports the outcome to the main activity's updateHandler as a message
 * code.
 */
package com.dortarex.MobiShield.AntiVirus;

final class UpdateCheckThread extends Thread {
	final ActivityMobiShield activity;

	UpdateCheckThread(final ActivityMobiShield activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Brackets the whole run so that isUpdating is true throughout; postLog runs before
		// checkUpdate.
		AntiVirusUpdater.setUpdating(true);
		AntiVirusUpdater.postLog("http://service.vendor.example/antivirus/postantilog.php",
				this.activity);
		final int updateResult = AntiVirusUpdater.checkUpdate(this.activity);
		switch (updateResult) {
		case -1:
			this.activity.updateHandler.sendEmptyMessage(1);
			break;

		case 0:
			this.activity.updateHandler.sendEmptyMessage(2);
			break;

		case 1:
			if (-1 == AntiVirusUpdater.updateVirusDb(this.activity)) {
				this.activity.updateHandler.sendEmptyMessage(4);
			} else {
				this.activity.updateHandler.sendEmptyMessage(0);
			}
			break;

		case 2:
			// updateInfo is set here because checkUpdate returns 2 or 3 only after parsing it
			// successfully.
			if (AntiVirusUpdater.updateInfo.getMustUpdate().equals("yes")) {
				this.activity.updateHandler.sendEmptyMessage(5);
			} else {
				this.activity.updateHandler.sendEmptyMessage(6);
			}
			break;

		case 3:
			// When both are new, a successful database download reports only the app-version
			// message (5 or 6), not code 0.
			if (AntiVirusUpdater.updateVirusDb(this.activity) != 0) {
				this.activity.updateHandler.sendEmptyMessage(4);
			} else {
				if (AntiVirusUpdater.updateInfo.getMustUpdate().equals("yes")) {
					this.activity.updateHandler.sendEmptyMessage(5);
				} else {
					this.activity.updateHandler.sendEmptyMessage(6);
				}
			}
			break;

		default:
			break;
		}

		AntiVirusUpdater.setUpdating(false);
	}

}
