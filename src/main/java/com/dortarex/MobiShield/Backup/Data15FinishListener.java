package com.dortarex.MobiShield.Backup;

import android.view.View;

final class Data15FinishListener
  implements View.OnClickListener
{
  final ActivityBackData_15 activity;
  
  Data15FinishListener(ActivityBackData_15 activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.activity.finish();
  }
}
