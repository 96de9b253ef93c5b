/*
 * Decides where the welcome screen leads. If the account store has a pending registration, it
 * opens the main screen, first starting an automatic login when the last logged-in account has
 * auto login set. Otherwise it opens the first registration page. In both cases the store is
 * closed and the welcome screen is finished.
 */
package com.dortarex.MobiShield.Main;

import android.content.Intent;

final class WelcomeRunnable implements Runnable {
  final ActivityWelcome welcome;
  
  WelcomeRunnable(ActivityWelcome welcome) {
    this.welcome = welcome;
  }
  
  @Override
  public final void run() {
    this.welcome.accountDatabase.open();
    if (this.welcome.accountDatabase.hasPendingRegistration()) {
      String lastLoginEmail = this.welcome.accountDatabase.getLastLoginEmail();
      if (this.welcome.accountDatabase.isAutoLogin(lastLoginEmail)) {
        new WelcomeAutoLoginThread(this, lastLoginEmail).start();
      } 
      Intent intent = new Intent(this.welcome, ActivityMain.class);
      this.welcome.startActivity(intent);
    } else {
      Intent intent = new Intent(this.welcome, ActivityRegisterPage1.class);
      this.welcome.startActivity(intent);
    } 
    this.welcome.accountDatabase.close();
    this.welcome.finish();
  }
}
