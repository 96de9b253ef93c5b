/*
 * Turns the numbered messages from the restore worker into text, button and progress-bar changes
 * on ActivityRecoveryData_20. Messages 3 and 4 follow the download, 0 follows decryption, 2 means
 * success, 1 means failure and 5 means there is nothing to restore. Its counters are static fields
 * of the activity.
 */
package com.dortarex.MobiShield.Backup;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dortarex.MobiShield.R;

/**
 * The restore screen's messages, as RecoveryDataHandler shows them for ActivityRecoveryData_15.
 */
final class RecoveryRestoreHandler20 extends Handler {

	final ActivityRecoveryData_20 activity;

	RecoveryRestoreHandler20(ActivityRecoveryData_20 activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {

		switch (message.what) {
		case 0:
			activity.descView.setText(R.string.DEALDATA_OK);
			break;

		case 2:
			activity.descView.setText(R.string.RECOVERY_DATA_OK);
			activity.exitButton.setVisibility(View.VISIBLE);
			// Both success and failure zero the static restored counters, so the next restore's
			// progress starts at zero. The empty case 5 leaves them as they are.
			ActivityRecoveryData_20.contactsRestored = 0;
			ActivityRecoveryData_20.smsRestored = 0;
			break;

		case 1:
			activity.descView.setText(R.string.RECOVERY_DATA_ERR);
			activity.exitButton.setVisibility(View.VISIBLE);
			ActivityRecoveryData_20.contactsRestored = 0;
			ActivityRecoveryData_20.smsRestored = 0;
			break;

		case 5:
			activity.descView.setText(R.string.RECOVERY_DATA_EMPTY);
			activity.exitButton.setVisibility(View.VISIBLE);
			break;

		case 4:
			activity.descView.setText(R.string.DEALDATA_ING);
			break;

		case 10:
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.descView.setText(R.string.RESTORING_DATA);
			activity.countView.setText(activity
					.getText(R.string.HAVE_BEEN_RESTORED).toString()
					+ (ActivityRecoveryData_20.contactsRestored + ActivityRecoveryData_20.smsRestored));
			int restored = ActivityRecoveryData_20.contactsRestored + ActivityRecoveryData_20.smsRestored;
			int total = ActivityRecoveryData_20.contactCount + ActivityRecoveryData_20.smsCount;
			// Percent done by integer division: 3 restored of 12 items gives 300 / 12 = 25.
			activity.progressBar.setProgress(restored * 100 / total);
			break;

		case 3:
			activity.descView.setText(R.string.LOADDATA_OK);
			break;
		}
	}
}
