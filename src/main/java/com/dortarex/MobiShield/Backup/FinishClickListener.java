/*
 * Click listener that calls finish() on the Activity given at construction, for any clicked view.
 */
package com.dortarex.MobiShield.Backup;

import android.app.Activity;
import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final Activity activity;

	FinishClickListener(Activity activity) {
		this.activity = activity;	
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
