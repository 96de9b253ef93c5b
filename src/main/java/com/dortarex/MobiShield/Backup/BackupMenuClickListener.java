package com.dortarex.MobiShield.Backup;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class BackupMenuClickListener
  implements AdapterView.OnItemClickListener
{
  final ActivityBackup activity;
  
  BackupMenuClickListener(ActivityBackup activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    switch (position)
    {
    case 1: 
      Intent recoveryIntent = new Intent();
      recoveryIntent.setClass(this.activity, ActivityRecovery.class);
      this.activity.startActivity(recoveryIntent);
      break;
    case 0: 
      Intent backIntent = new Intent();
      backIntent.setClass(this.activity, ActivityBack.class);
      this.activity.startActivity(backIntent);
      break;
    }
  }
}
