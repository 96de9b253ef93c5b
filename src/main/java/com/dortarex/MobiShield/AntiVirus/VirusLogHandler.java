/*
 * Handles message 0, sent once the log's rows are loaded or cleared, on the thread that created
 * it. It dismisses the progress dialog and refreshes the list.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Shows the virus log once it is loaded or cleared (message 0).
 */
final class VirusLogHandler extends Handler {
	final ActivityVirusLog log;

	VirusLogHandler(ActivityVirusLog log) {
		this.log = log;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 0) {
			try {
				// A failing dismiss only prints a stack trace, so the list below is still
				// refreshed.
				this.log.progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The empty-list view is shown only when there are no items.
			this.log.emptyView.setVisibility(this.log.logItems.size() > 0 ? View.GONE : View.VISIBLE);
			this.log.logAdapter.notifyDataSetChanged();
			this.log.listView.setVisibility(View.VISIBLE);
		}
	}
}
