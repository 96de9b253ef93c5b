/*
 * Dialog button listener that starts ActivityVirusLog and then finishes ActivityScanDialog, so the
 * log screen takes the place of the scan screen.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.content.DialogInterface;
import android.content.Intent;

final class ViewVirusLogDialogListener implements DialogInterface.OnClickListener
{
final ActivityScanDialog dialog;

ViewVirusLogDialogListener(ActivityScanDialog dialog)
{
this.dialog = dialog;
}

public final void onClick(DialogInterface dialogInterface, int which)
{
Intent intent = new Intent(this.dialog, ActivityVirusLog.class);
this.dialog.startActivity(intent);
this.dialog.finish();
}
}
