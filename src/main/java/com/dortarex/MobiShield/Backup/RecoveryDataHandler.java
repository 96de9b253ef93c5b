/*
 * Updates the recovery screen from messages posted by the restore work, choosing text, progress
 * and exit-button visibility by message.what. It reads and resets static counters kept on
 * ActivityRecoveryData_15, so those counters must be filled before code 10 arrives, and they are
 * cleared when code 1 or code 2 ends a run.
 */
package com.dortarex.MobiShield.Backup;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dortarex.MobiShield.R;

final class RecoveryDataHandler extends Handler {

	final ActivityRecoveryData_15 activity;

	RecoveryDataHandler(ActivityRecoveryData_15 activity) {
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
			// Clearing both counters after an end state lets the next run's progress start from
			// zero.
			ActivityRecoveryData_15.resetProcessedContacts();
			ActivityRecoveryData_15.resetProcessedSms();
			break;

		case 1:
			activity.descView.setText(R.string.RECOVERY_DATA_ERR);
			activity.exitButton.setVisibility(View.VISIBLE);
			ActivityRecoveryData_15.resetProcessedContacts();
			ActivityRecoveryData_15.resetProcessedSms();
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
					+ (ActivityRecoveryData_15.processedContacts + ActivityRecoveryData_15.processedSms));
			int processed = ActivityRecoveryData_15.processedContacts + ActivityRecoveryData_15.processedSms;
			int total = ActivityRecoveryData_15.contactTotal + ActivityRecoveryData_15.smsTotal;
			// Contacts plus messages done, as a percent by integer division: 30 done of 120 gives
			// 25.
			activity.progressBar.setProgress(processed * 100 / total);
			break;

		case 3:
			activity.descView.setText(R.string.LOADDATA_OK);
			break;
		}
	}
}
