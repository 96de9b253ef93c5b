package com.dortarex.MobiShield.Backup;

import android.view.View;

final class Data20CloseListener
  implements View.OnClickListener
{
  final ActivityBackData_20 activity;
  
  Data20CloseListener(ActivityBackData_20 activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.activity.finish();
  }
}
