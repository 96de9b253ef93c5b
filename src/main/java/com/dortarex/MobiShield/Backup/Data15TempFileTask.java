package com.dortarex.MobiShield.Backup;

import com.dortarex.MobiShield.core.AppUtils;

import java.util.TimerTask;

final class Data15TempFileTask
  extends TimerTask
{
  private final String filePath;
  final Data15BackupThread uploadThread;
  
  Data15TempFileTask(Data15BackupThread uploadThread, String filePath)
  {
    this.uploadThread = uploadThread;
    this.filePath = filePath;
  }
  
  @Override
  public final void run()
  {
    AppUtils.deleteFile(this.filePath);
  }
}
