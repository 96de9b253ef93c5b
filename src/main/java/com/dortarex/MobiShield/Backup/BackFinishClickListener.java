/*
 * Click listener that finishes the Activity it was constructed with, whichever view is clicked.
 */
package com.dortarex.MobiShield.Backup;

import android.app.Activity;
import android.view.View;

final class BackFinishClickListener implements View.OnClickListener {
	final Activity activity;

	BackFinishClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
