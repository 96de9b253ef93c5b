/*
 * Checks and changes the logged-in account's password off the main thread, then reports exactly
 * one code through the activity's handler. It compares hashes: the stored hash must equal the hash
 * of the typed current password. The new hash must differ from the stored one before
 * updatePassword writes it together with the hint.
 */
package com.dortarex.MobiShield.Main;

import com.dortarex.MobiShield.core.AppUtils;
import com.dortarex.MobiShield.core.SecurityDatabase;

final class ModifyPasswordThread extends Thread {
  final ActivityModifyPassword activity;
  
  ModifyPasswordThread(ActivityModifyPassword activity) {
    this.activity = activity;
  }
  
  @Override
  public final void run() {
    SecurityDatabase securityDatabase = new SecurityDatabase(this.activity);
    try {
      securityDatabase.open();
      String email = securityDatabase.getLoggedInEmail();
      String storedHash = securityDatabase.getPassword(email);
      if (storedHash.equals(AppUtils.hashPassword(this.activity.currentPassword))) {
        String newHash = AppUtils.hashPassword(this.activity.newPassword);
        if (storedHash.equals(newHash)) {
          this.activity.handler.sendEmptyMessage(4);
        } else if (securityDatabase.updatePassword(newHash, this.activity.passwordHint, email)) {
          this.activity.handler.sendEmptyMessage(0);
        } else {
          this.activity.handler.sendEmptyMessage(1);
        } 
      } else {
        this.activity.handler.sendEmptyMessage(2);
      } 
    } catch (Exception exception) {
      // Any exception from opening, lookup or hashing is reported as code 1, the same as a failed
      // update.
      exception.printStackTrace();
      this.activity.handler.sendEmptyMessage(1);
    } finally {
      // Closing in finally releases the store on every path, including after an exception.
      securityDatabase.close();
    }
  }
}
