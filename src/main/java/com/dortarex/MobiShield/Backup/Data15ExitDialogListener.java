package com.dortarex.MobiShield.Backup;

import android.content.DialogInterface;

final class Data15ExitDialogListener
  implements DialogInterface.OnClickListener
{
  final ActivityBackData_15 activity;
  
  Data15ExitDialogListener(ActivityBackData_15 activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.activity.finish();
  }
}
