/*
 * Dialog button listener whose click does nothing itself; the AlertDialog button still closes the
 * dialog.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.content.DialogInterface;

final class NoopDialogClickListener implements DialogInterface.OnClickListener
{
  /**
   * Reference back to the DeleteClickListener that built the dialog.
   */
  final DeleteClickListener outer;

  NoopDialogClickListener(DeleteClickListener deleteclicklistener)
  {
    this.outer = deleteclicklistener;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
