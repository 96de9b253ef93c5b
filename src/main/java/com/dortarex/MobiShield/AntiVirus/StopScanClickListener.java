/*
 * Click listener that opens the stop-scan dialog only while scanning is true; at other times the
 * click does nothing.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.view.View;

final class StopScanClickListener implements View.OnClickListener
{
final ActivityScanDialog dialog;

StopScanClickListener(ActivityScanDialog dialog)
{
this.dialog = dialog;
}

public final void onClick(View view)
{
if (dialog.scanning)
dialog.showStopScanDialog();
}
}
