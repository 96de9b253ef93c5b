/*
 * Dialog button listener that takes no action on click and only keeps a reference to the SIM list
 * click listener that created it.
 */
package com.dortarex.MobiShield.Security;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener
{
  final SimListItemClickListener owner;

  DismissListener(SimListItemClickListener simListItemClickListener)
  {
    owner = simListItemClickListener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
