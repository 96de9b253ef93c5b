package com.dortarex.MobiShield.Backup;

import android.view.View;

final class BackFinishClickListener implements View.OnClickListener {
	final ActivityRecoveryData_15 activity;

	BackFinishClickListener(ActivityRecoveryData_15 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
