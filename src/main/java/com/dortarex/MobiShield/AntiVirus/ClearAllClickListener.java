/*
 * Click handler for the virus log's remove-all button. It only opens a confirmation dialog, and
 * the rows are removed by the activity's clearAllListener once OK is pressed.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.app.AlertDialog;
import android.view.View;

import com.dortarex.MobiShield.R;

/**
 * The title bar's remove-all button asks before removing every row.
 */
final class ClearAllClickListener implements View.OnClickListener {
	final ActivityVirusLog log;

	ClearAllClickListener(ActivityVirusLog log) {
		this.log = log;
	}

	@Override
	public final void onClick(View view) {
		// Cancel passes a null listener, so it only dismisses the dialog and leaves the log
		// untouched.
		new AlertDialog.Builder(this.log).setTitle(R.string.PROMPT).setMessage(R.string.REMOVE_ALL_PROMPT)
				.setPositiveButton(R.string.OK, this.log.clearAllListener)
				.setNegativeButton(R.string.CANCEL, null).show();
	}
}
