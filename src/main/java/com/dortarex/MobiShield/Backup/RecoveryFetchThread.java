package com.dortarex.MobiShield.Backup;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;
import com.dortarex.MobiShield.core.CloudClient;

import java.util.ArrayList;

final class RecoveryFetchThread
  extends Thread
{
  final ActivityRecovery activity;
  
  RecoveryFetchThread(ActivityRecovery activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    try
    {
      String email = AppUtils.getSetting(this.activity, "UserEMail", "DortaRex_MobiShield", "");
      String password = AppUtils.getSetting(this.activity, "UserPWD", "DortaRex_MobiShield", "");
      String encodedPassword = AppUtils.formatDigest(AppUtils.digest(AppUtils.encodePassword(password)));
      String query = "email=" + email + ";pwd=" + encodedPassword;
      
      byte[] key = AppUtils.digest("KEY_PLACEHOLDER".getBytes());
      byte[] encrypted = AppUtils.encrypt(key, query.getBytes());
      String body = AppUtils.encodeBytes(encrypted);
      
      this.activity.listXml = CloudClient.postString(this.activity.listUrl, body);
      this.activity.items = new ArrayList();
      
      new RemoteXmlSource(this.activity.listUrl);
      this.activity.items = RemoteXmlSource.parseXml(this.activity.listXml);
      if (this.activity.items.size() > 0) {
        this.activity.downloadHandler.sendEmptyMessage(2);
      } else {
        this.activity.downloadHandler.sendEmptyMessage(1);
      }
    }
    catch (Exception e)
    {
      this.activity.downloadHandler.sendEmptyMessage(1);
    }
  }
}
