package com.dortarex.MobiShield.Backup;

import android.content.DialogInterface;

final class Data20ExitDialogListener
  implements DialogInterface.OnClickListener
{
  final ActivityBackData_20 activity;
  
  Data20ExitDialogListener(ActivityBackData_20 activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.activity.finish();
  }
}
