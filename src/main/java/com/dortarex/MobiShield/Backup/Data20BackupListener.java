package com.dortarex.MobiShield.Backup;

import android.view.View;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

final class Data20BackupListener
  implements View.OnClickListener
{
  final ActivityBackData_20 activity;
  private final boolean hasData;
  
  Data20BackupListener(ActivityBackData_20 activity, boolean hasData)
  {
    this.activity = activity;
    this.hasData = hasData;
  }
  
  @Override
  public final void onClick(View view)
  {
    if (!this.hasData) {
      AppUtils.showMessageDialog(this.activity, this.activity.getString(R.string.INFORMATION), this.activity.getString(R.string.HAVE_NO_DATA_TO_BACKUP), 1, this.activity.cancelListener);
    } else {
      new Data20BackupThread(this).start();
    }
  }
}
