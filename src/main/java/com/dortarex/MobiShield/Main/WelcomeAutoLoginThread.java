/*
 * Performs the welcome screen's automatic login in the background. Only when autoLogin() returns 0
 * does it set the account's login state to 0 through a fresh store and set the HasLogin preference
 * to true.
 */
package com.dortarex.MobiShield.Main;

import com.dortarex.MobiShield.core.AppUtils;
import com.dortarex.MobiShield.core.SecurityDatabase;

final class WelcomeAutoLoginThread extends Thread {
  private final String account;
  
  final WelcomeRunnable welcomeTask;
  
  WelcomeAutoLoginThread(WelcomeRunnable welcomeTask, String account) {
    this.welcomeTask = welcomeTask;
    this.account = account;
  }
  
  @Override
  public final void run() {
    if (this.welcomeTask.welcome.autoLogin() == 0) {
      // WelcomeRunnable closes its database right after starting this thread: write through an own one.
      SecurityDatabase db = new SecurityDatabase(this.welcomeTask.welcome).open();
      db.setLoginState(this.account, 0);
      db.close();
      AppUtils.putBooleanPref(this.welcomeTask.welcome, "HasLogin", "DortaRex_MobiShield", true);
    }
  }
}
