package com.dortarex.MobiShield.Backup;

import android.view.View;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

/**
 * Asks whether to delete the backup; OK deletes it on the server.
 */
final class RecoveryDeleteListener15 implements View.OnClickListener {
	final ActivityRecoveryData_15 activity;

	RecoveryDeleteListener15(ActivityRecoveryData_15 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		AppUtils.showMessageDialog(activity, activity.getString(R.string.INFORMATION),
				activity.getString(R.string.DELETE_BKDATA_CONFIRM), 2, activity.dialogClickListener);
	}
}
