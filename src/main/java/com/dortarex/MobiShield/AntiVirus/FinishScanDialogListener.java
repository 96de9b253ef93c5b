/*
 * Dialog button listener that finishes ActivityScanDialog whatever button index it receives, which
 * closes the scan screen.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.content.DialogInterface;

final class FinishScanDialogListener implements DialogInterface.OnClickListener
{
final ActivityScanDialog dialog;

FinishScanDialogListener(ActivityScanDialog dialog)
{
this.dialog = dialog;
}

public final void onClick(DialogInterface dialogInterface, int which)
{
this.dialog.finish();
}
}
