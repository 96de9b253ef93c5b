package com.dortarex.MobiShield.Main;

import com.dortarex.MobiShield.core.AppUtils;

final class LoginCheckThread2 extends Thread {
  final ActivityRegisterPage2 page;
  
  private LoginCheckThread2(ActivityRegisterPage2 paramActivityRegisterPage2) {
    this.page = paramActivityRegisterPage2;
  }
  
  LoginCheckThread2(ActivityRegisterPage2 paramActivityRegisterPage2, byte paramByte) {
    this(paramActivityRegisterPage2);
  }
  
  @Override
  public final void run() {
    try {
      this.page.accountDatabase.open();
      if (this.page.accountDatabase.isEmailUnregistered(this.page.email)) {
        this.page.handler.sendEmptyMessage(7);
      } else if (this.page.accountDatabase.getLoginState(this.page.email) != 0) {
        if (this.page.accountDatabase.getPassword(this.page.email).equals(AppUtils.hashPassword(this.page.passwordInput.getText().toString()))) {
          this.page.handler.sendEmptyMessage(3);
        } else {
          this.page.handler.sendEmptyMessage(5);
        } 
      } 
      this.page.accountDatabase.close();
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
  }
}
