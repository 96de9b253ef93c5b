package com.dortarex.MobiShield.Backup;

import com.dortarex.MobiShield.core.AppUtils;
import com.dortarex.MobiShield.core.CloudClient;

import java.io.File;
import java.util.Timer;

final class Data15BackupThread
  extends Thread
{
  final Data15BackupListener clickListener;
  
  Data15BackupThread(Data15BackupListener clickListener)
  {
    this.clickListener = clickListener;
  }
  
  @Override
  public final void run()
  {
    try
    {
      this.clickListener.activity.handler.sendEmptyMessage(2);
      
      String dirPath = this.clickListener.activity.getFilesDir().getParent() + File.separator + this.clickListener.activity.getFilesDir().getName() + File.separator;
      
      String tempPath = dirPath + "temp.dat";
      
      this.clickListener.activity.backup(this.clickListener.activity.backupWay, tempPath);
      
      File tempFile = new File(tempPath);
      long size = tempFile.length();
      
      String email = AppUtils.getSetting(this.clickListener.activity, "UserEMail", "DortaRex_MobiShield", "");
      String password = AppUtils.getSetting(this.clickListener.activity, "UserPWD", "DortaRex_MobiShield", "");
      String encodedPassword = AppUtils.formatDigest(AppUtils.digest(AppUtils.encodePassword(password)));
      
      StringBuilder builder = new StringBuilder();
      builder.append("email=").append(email);
      builder.append(";pass=").append(encodedPassword);
      builder.append(";size=" + size);
      builder.append(";sms_count=").append(this.clickListener.activity.smsDone);
      builder.append(";contact_count=").append(this.clickListener.activity.contactsDone);
      byte[] header = (builder.append(";data=") + "").getBytes();
      byte[] fileData = AppUtils.readFile(new File(tempPath));
      byte[] payload = new byte[header.length + fileData.length];
      System.arraycopy(header, 0, payload, 0, header.length);
      System.arraycopy(fileData, 0, payload, header.length, fileData.length);
      byte[] encrypted = AppUtils.encrypt(AppUtils.digest("KEY_PLACEHOLDER".getBytes()), payload);
      String body = AppUtils.encodeBytes(encrypted);
      
      try
      {
        this.clickListener.activity.backupContent = CloudClient.post("http://service.example/backup/bk_post.php", body.getBytes());
      }
      catch (Exception e)
      {
        this.clickListener.activity.handler.sendEmptyMessage(1);
      }
      if (this.clickListener.activity.backupContent.contains("ok")) {
        this.clickListener.activity.handler.sendEmptyMessage(0);
      } else {
        this.clickListener.activity.handler.sendEmptyMessage(1);
      }
      // Delete the temporary file after 10 seconds
      Timer timer = new Timer(true);
      timer.schedule(new Data15TempFileTask(this, tempPath), 10000L);
    }
    catch (Exception e)
    {
      this.clickListener.activity.handler.sendEmptyMessage(1);
      
      ActivityBackData_15.access$1400(this.clickListener.activity);
      
      ActivityBackData_15.access$1500(this.clickListener.activity);
    }
  }
}
