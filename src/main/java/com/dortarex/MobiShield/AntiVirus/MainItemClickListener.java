/*
 * Routes taps on the main menu list to ActivityMobiShield actions according to the row position.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.view.View;
import android.widget.AdapterView;

final class MainItemClickListener implements AdapterView.OnItemClickListener {
	final ActivityMobiShield activity;

	MainItemClickListener(final ActivityMobiShield activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView parent, final View view,
			final int position, final long id) {
		// Positions 0 to 6 must match the order of icons and titles in MainMenuAdapter, and any
		// other position is ignored. Row 6 opens the cloud scan dialog directly rather than
		// through a static helper.
		switch (position) {
		case 0:
			ActivityMobiShield.startFullScan(this.activity);
			break;

		case 1:
			ActivityMobiShield.startFastScan(this.activity);
			break;

		case 2:
			ActivityMobiShield.toggleMonitor(this.activity);
			break;

		case 3:
			ActivityMobiShield.openVirusLog(this.activity);
			break;

		case 4:
			ActivityMobiShield.openOperateLog(this.activity);
			break;

		case 5:
			ActivityMobiShield.updateVirusDb(this.activity);
			break;

		case 6:
			this.activity.startActivity(new android.content.Intent(this.activity, ActivityCloudScanDialog.class));
			break;
		}
	}

}
