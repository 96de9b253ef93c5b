package com.dortarex.MobiShield.Backup;

import android.os.Handler;
import android.os.Message;

import com.dortarex.MobiShield.R;

final class RecoveryHandler
  extends Handler
{
  final ActivityRecovery activity;
  
  RecoveryHandler(ActivityRecovery activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 2: 
      ActivityRecovery.showRecoveryList(this.activity);
      break;
    case 1: 
      this.activity.listTextView.setText(R.string.PROMPT_RECEIVE_NULL);
    }
    this.activity.dismissDialog(1);
  }
}
