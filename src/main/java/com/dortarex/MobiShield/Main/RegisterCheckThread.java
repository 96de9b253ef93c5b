package com.dortarex.MobiShield.Main;

import com.dortarex.MobiShield.core.AppUtils;

final class RegisterCheckThread extends Thread {
  final ActivityRegisterPage2 page;
  
  private RegisterCheckThread(ActivityRegisterPage2 paramActivityRegisterPage2) {
    this.page = paramActivityRegisterPage2;
  }
  
  RegisterCheckThread(ActivityRegisterPage2 paramActivityRegisterPage2, byte paramByte) {
    this(paramActivityRegisterPage2);
  }
  
  @Override
  public final void run() {
    try {
      AppUtils.getDeviceId(this.page);
      AppUtils.getCurrentTime();
      AppUtils.hashPassword(this.page.password);
      this.page.accountDatabase.open();
      if (this.page.accountDatabase.isEmailUnregistered(this.page.email)) {
        this.page.handler.sendEmptyMessage(0);
      } else {
        this.page.handler.sendEmptyMessage(2);
      } 
      this.page.accountDatabase.close();
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
  }
}
