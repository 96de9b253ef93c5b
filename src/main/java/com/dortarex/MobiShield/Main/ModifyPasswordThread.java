package com.dortarex.MobiShield.Main;

import com.dortarex.MobiShield.core.AppUtils;
import com.dortarex.MobiShield.core.SecurityDatabase;

final class ModifyPasswordThread extends Thread {
  final ActivityModifyPassword password;
  
  private ModifyPasswordThread(ActivityModifyPassword paramActivityModifyPassword) {
    this.password = paramActivityModifyPassword;
  }
  
  ModifyPasswordThread(ActivityModifyPassword paramActivityModifyPassword, byte paramByte) {
    this(paramActivityModifyPassword);
  }
  
  @Override
  public final void run() {
    SecurityDatabase securityDatabase = new SecurityDatabase(this.password);
    try {
      securityDatabase.open();
      String email = securityDatabase.getLoggedInEmail();
      String str = securityDatabase.getPassword(email);
      // The stored password is a hash, so the entered current password is hashed before comparing.
      if (str.equals(AppUtils.hashPassword(this.password.confirmPassword))) {
        String newHash = AppUtils.hashPassword(this.password.oldPassword);
        // A new password whose hash equals the stored one is rejected with code 4 before any
        // update.
        if (str.equals(newHash)) {
          this.password.handler.sendEmptyMessage(4);
        } else if (securityDatabase.updatePassword(newHash, this.password.newPassword, email)) {
          this.password.handler.sendEmptyMessage(0);
        } else {
          this.password.handler.sendEmptyMessage(1);
        } 
      } else {
        this.password.handler.sendEmptyMessage(2);
      } 
    } catch (Exception exception) {
      exception.printStackTrace();
      this.password.handler.sendEmptyMessage(1);
    } finally {
      securityDatabase.close();
    }
  }
}
