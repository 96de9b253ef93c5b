/*
 * Checks off the main thread whether the page's email is still unregistered and tells the page's
 * handler the result: code 0 when the email is free, code 2 when it is taken. Exceptions are only
 * printed, so in that case no message is sent.
 */
package com.dortarex.MobiShield.Main;

import com.dortarex.MobiShield.core.AppUtils;
import com.dortarex.MobiShield.core.SecurityDatabase;

final class RegisterCheckThread extends Thread {
  final ActivityRegisterPage2 page;
  
  RegisterCheckThread(ActivityRegisterPage2 page) {
    this.page = page;
  }
  
  @Override
  public final void run() {
    try {
      AppUtils.getDeviceId(this.page);
      AppUtils.getCurrentTime();
      AppUtils.hashPassword(this.page.password);
      SecurityDatabase accountDatabase = new SecurityDatabase(this.page).open(); // its own: the screen opens and closes its store on the main thread meanwhile
      if (accountDatabase.isEmailUnregistered(this.page.email)) {
        this.page.handler.sendEmptyMessage(0);
      } else {
        this.page.handler.sendEmptyMessage(2);
      } 
      accountDatabase.close();
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
  }
}
