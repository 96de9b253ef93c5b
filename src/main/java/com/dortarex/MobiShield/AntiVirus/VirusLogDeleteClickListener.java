/*
 * Remove-button handler. It stores the tagged row position in the activity's selectedIndex, then
 * asks for confirmation using the row's file name. OK runs the activity's confirmListener.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.app.AlertDialog;
import android.view.View;

import com.dortarex.MobiShield.R;

/**
 * A row's remove button: selects the row and asks before removing it.
 */
final class VirusLogDeleteClickListener implements View.OnClickListener {
	final ActivityVirusLog log;

	VirusLogDeleteClickListener(ActivityVirusLog log) {
		this.log = log;
	}

	@Override
	public final void onClick(View view) {
		// selectedIndex is set before the dialog opens because the dialog's OK callback receives
		// no view to read the tag from.
		this.log.selectedIndex = ((Integer) view.getTag()).intValue();
		VirusLogItem item = (VirusLogItem) this.log.logItems.get(this.log.selectedIndex);
		new AlertDialog.Builder(this.log).setTitle(R.string.PROMPT)
				.setMessage(String.format(this.log.getString(R.string.REMOVE_PROMPT), item.getFileName()))
				.setPositiveButton(R.string.OK, this.log.confirmListener)
				.setNegativeButton(R.string.CANCEL, null).show();
	}
}
