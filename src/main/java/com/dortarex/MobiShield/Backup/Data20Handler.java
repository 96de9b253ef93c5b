package com.dortarex.MobiShield.Backup;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class Data20Handler
  extends Handler
{
  final ActivityBackData_20 activity;
  
  Data20Handler(ActivityBackData_20 activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 2: 
      this.activity.backingupText.setText(R.string.BACKING_UP);
      this.activity.buttonLayout.setVisibility(View.GONE);
      break;
    case 1: 
      this.activity.backingupText.setText(R.string.PROMPT_BACKUP_ERR);
      
      this.activity.exitButton.setVisibility(View.VISIBLE);
      break;
    case 0: 
      this.activity.backingupText.setText(R.string.BACKUP_SUC);
      
      this.activity.exitButton.setVisibility(View.VISIBLE);
      
      Date date = new Date();
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd H:mm", Locale.SIMPLIFIED_CHINESE);
      String time = dateFormat.format(date);
      
      AppUtils.putSetting(this.activity, "LastBackupTime", "DortaRex_MobiShield", time);
      break;
    case 10: 
      this.activity.contentCountText.setText(this.activity.getText(R.string.CONTENT) + ": " + this.activity.contactsDone + "/" + this.activity.contactsTotal);
      
      this.activity.smsCountText.setText(this.activity.getText(R.string.SMS) + ": " + this.activity.smsDone + "/" + this.activity.smsTotal);
    }
  }
}
