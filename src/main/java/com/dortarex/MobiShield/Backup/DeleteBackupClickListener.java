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

	public final void onClick(DialogInterface dialoginterface, int i) {
		new Thread(this).start();
	}

	public final void run() {
		String s = AppUtils.getPreference(activity,
				"UserEMail", "DortaRex_MobiShield", "");
		String s1 = AppUtils.getPreference(activity,
				"UserPWD", "DortaRex_MobiShield", "");
		String reply = "";
		try {
			String s2 = AppUtils.formatDigest(AppUtils
					.digest(AppUtils.encodePassword(s1)));
			String s3 = (new StringBuilder("email=")).append(s)
					.append(";pwd=").append(s2).append(";fileID=").append(activity.getIntent().getStringExtra("ID"))
					.toString();

			byte abyte0[] = AppUtils.encrypt(
					AppUtils.transform("ENCRYPTION_KEY_PLACEHOLDER".getBytes()),
					s3.getBytes());
			s3 = AppUtils.toHex(abyte0);
			reply = CloudClient.postString(
					"http://backup-host.example/backup/bk_deletefile.php",
					s3);
		} catch (Exception exception) {
		}
		final String s5 = reply;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (s5.contains("ok")) {
					Toast.makeText(activity, R.string.DELETE_BKDATA_SUC, 1)
							.show();
					activity.finish();
				} else {
					Toast.makeText(activity, R.string.DELETE_BKDATA_FAILED, 1)
							.show();
				}
			}
		});
	}
}
