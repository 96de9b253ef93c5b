package com.dortarex.MobiShield.Backup;

import android.view.View;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

/**
 * Asks whether to delete the backup; OK deletes it on the server.
 */
final class RecoveryDeleteListener20 implements View.OnClickListener {
	final ActivityRecoveryData_20 activity;

	RecoveryDeleteListener20(ActivityRecoveryData_20 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		AppUtils.showMessageDialog(activity, activity.getString(R.string.INFORMATION),
				activity.getString(R.string.DELETE_BKDATA_CONFIRM), 2, activity.dialogListener);
	}
}
