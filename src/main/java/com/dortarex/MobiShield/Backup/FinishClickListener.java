package com.dortarex.MobiShield.Backup;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final ActivityRecoveryData_15 activity;

	FinishClickListener(ActivityRecoveryData_15 activity) {
		this.activity = activity;	
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
