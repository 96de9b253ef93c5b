/*
 * Confirms clearing the log by first showing the activity's non-cancelable wait dialog and then
 * starting ClearLogThread, so the work runs outside the click handler.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.content.DialogInterface;

final class ClearLogClickListener implements DialogInterface.OnClickListener {
    final ActivityVirusLog log;

    ClearLogClickListener(ActivityVirusLog theLog) {
        log = theLog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        log.showWaitDialog();
        new ClearLogThread(log).start();
    }
}
