/*
 * Dismisses the dialog that received the click (dialog1) and leaves the ActivityScanDialog held in
 * the field untouched.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final ActivityScanDialog dialog;

    DismissDialogListener(ActivityScanDialog theDialog) {
        dialog = theDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog1, int id) {
        dialog1.dismiss();
    }
}
