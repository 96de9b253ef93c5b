package com.dortarex.MobiShield.Backup;

import android.view.View;

import com.dortarex.MobiShield.core.AppUtils;
import com.dortarex.MobiShield.core.CloudClient;

import java.io.File;

/**
 * Restores the backup: asks the server for its address, downloads it, decrypts it with the user's
 * password and puts its contacts and SMS back. Each import first deletes all rows of its kind, so
 * only the kinds that the backup holds are imported.
 */
final class RecoveryRestoreListener15 implements View.OnClickListener, Runnable {
	final ActivityRecoveryData_15 activity;

	RecoveryRestoreListener15(ActivityRecoveryData_15 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.startButton.setVisibility(View.GONE);
		activity.quitButton.setVisibility(View.GONE);
		activity.deleteButton.setVisibility(View.GONE);
		new Thread(this).start();
	}

	@Override
	public final void run() {
		if (ActivityRecoveryData_15.contactTotal == 0 && ActivityRecoveryData_15.smsTotal == 0) {
			activity.handler.sendEmptyMessage(5);
			return;
		}
		File file = new File(activity.getFilesDir(), activity.attachmentName);
		try {
			String query = "email=" + activity.userEmail + ";pwd="
					+ AppUtils.formatDigest(AppUtils.digest(AppUtils.encodePassword(activity.userPassword)))
					+ ";fileID=" + activity.id;
			byte[] key = AppUtils.digest("KEY_PLACEHOLDER".getBytes());
			String url = CloudClient.postString(activity.serviceUrl,
					AppUtils.encodeBytes(AppUtils.encrypt(key, query.getBytes()))).trim();
			if (!ActivityRecoveryData_15.downloadFile(url, file.getPath())) {
				activity.handler.sendEmptyMessage(1);
				return;
			}
			activity.handler.sendEmptyMessage(3);
			activity.handler.sendEmptyMessage(4);
			if (!AppUtils.decryptFile(file.getPath(), activity.userPassword)) {
				activity.handler.sendEmptyMessage(1);
				return;
			}
			activity.handler.sendEmptyMessage(0);
			boolean contactsOk = ActivityRecoveryData_15.contactTotal == 0
					|| activity.importVCard(file.getPath());
			boolean smsOk = ActivityRecoveryData_15.smsTotal == 0 || activity.importSms(file.getPath());
			activity.handler.sendEmptyMessage(contactsOk && smsOk ? 2 : 1);
		} catch (Exception e) {
			activity.handler.sendEmptyMessage(1);
		} finally {
			file.delete();
		}
	}
}
