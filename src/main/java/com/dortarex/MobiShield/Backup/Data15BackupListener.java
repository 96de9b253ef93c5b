package com.dortarex.MobiShield.Backup;

import android.view.View;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

final class Data15BackupListener
  implements View.OnClickListener
{
  final ActivityBackData_15 activity;
  private final boolean hasData;
  
  Data15BackupListener(ActivityBackData_15 activity, boolean hasData)
  {
    this.activity = activity;
    this.hasData = hasData;
  }
  
  @Override
  public final void onClick(View view)
  {
    if (!this.hasData) {
      AppUtils.showMessageDialog(this.activity, this.activity.getString(R.string.INFORMATION), this.activity.getString(R.string.HAVE_NO_DATA_TO_BACKUP), 1, this.activity.dialogClickListener);
    } else {
      new Data15BackupThread(this).start();
    }
  }
}
