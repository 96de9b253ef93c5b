/*
 * Checks the typed email and password against the account store on a worker thread and reports to
 * the page's handler. It sends 7 for an unregistered email, 3 for a matching password hash and 5
 * for a mismatch.
 */
package com.dortarex.MobiShield.Main;

import com.dortarex.MobiShield.core.AppUtils;
import com.dortarex.MobiShield.core.SecurityDatabase;

final class RegisterPage2LoginThread extends Thread {
  final ActivityRegisterPage2 page;
  
  RegisterPage2LoginThread(ActivityRegisterPage2 page) {
    this.page = page;
  }
  
  @Override
  public final void run() {
    try {
      SecurityDatabase accountDatabase = new SecurityDatabase(this.page).open(); // its own: the screen opens and closes its store on the main thread meanwhile
      if (accountDatabase.isEmailUnregistered(this.page.email)) {
        this.page.handler.sendEmptyMessage(7);
      } else if (accountDatabase.getLoginState(this.page.email) != 0) {
        if (accountDatabase.getPassword(this.page.email).equals(AppUtils.hashPassword(this.page.passwordInput.getText().toString()))) {
          this.page.handler.sendEmptyMessage(3);
        } else {
          this.page.handler.sendEmptyMessage(5);
        } 
      } 
      accountDatabase.close();
    } catch (Exception exception) {
      // An exception skips the close above and only prints the stack trace.
      exception.printStackTrace();
    } 
  }
}
