/*
 * Deletes one cloud backup after the user confirms a dialog. onClick starts a background thread
 * that runs run, which builds a request from the saved account and the intent's "ID" extra,
 * encrypts it and posts it, then reports the reply on the UI thread.
 */
package com.dortarex.MobiShield.Backup;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;
import com.dortarex.MobiShield.core.CloudClient;

final class DeleteBackupClickListener implements DialogInterface.OnClickListener, Runnable {

	final Activity activity;

	DeleteBackupClickListener(Activity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		new Thread(this).start();
	}

	public final void run() {
		String email = AppUtils.getPreference(activity,
				"UserEMail", "DortaRex_MobiShield", "");
		String password = AppUtils.getPreference(activity,
				"UserPWD", "DortaRex_MobiShield", "");
		// Stays empty if any step in the try block throws, so the check below then reports
		// failure.
		String reply = "";
		try {
			String passwordDigest = AppUtils.formatDigest(AppUtils
					.digest(AppUtils.encodePassword(password)));
			String query = (new StringBuilder("email=")).append(email)
					.append(";pwd=").append(passwordDigest).append(";fileID=").append(activity.getIntent().getStringExtra("ID"))
					.toString();

			byte encrypted[] = AppUtils.encrypt(
					AppUtils.transform("ENCRYPTION_KEY_PLACEHOLDER".getBytes()),
					query.getBytes());
			query = AppUtils.toHex(encrypted);
			reply = CloudClient.postString(
					"http://backup-host.example/backup/bk_deletefile.php",
					query);
		} catch (Exception exception) {
		}
		final String finalReply = reply;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// A reply counts as success when it contains "ok" anywhere, and success also
				// finishes the activity.
				if (finalReply.contains("ok")) {
					Toast.makeText(activity, R.string.DELETE_BKDATA_SUC, Toast.LENGTH_LONG)
							.show();
					activity.finish();
				} else {
					Toast.makeText(activity, R.string.DELETE_BKDATA_FAILED, Toast.LENGTH_LONG)
							.show();
				}
			}
		});
	}
}
