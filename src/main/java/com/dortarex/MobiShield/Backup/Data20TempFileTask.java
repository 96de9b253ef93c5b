package com.dortarex.MobiShield.Backup;

import com.dortarex.MobiShield.core.AppUtils;

import java.util.TimerTask;

final class Data20TempFileTask
  extends TimerTask
{
  private final String filePath;
  final Data20BackupThread uploadThread;
  
  Data20TempFileTask(Data20BackupThread uploadThread, String filePath)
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
