/*
 * Acts on result codes sent to the second registration page, after first dismissing the page's
 * progress dialog. Code 0, which RegisterCheckThread sends when the email is free, saves the new
 * account and moves on to registration page 3. Code 3 records a login and opens the main screen.
 * Codes 2, 4, 5 and 7 show warnings, and any other code only closes the dialog.
 */
package com.dortarex.MobiShield.Main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

final class RegisterPage2Handler extends Handler {
  final ActivityRegisterPage2 page;
  
  RegisterPage2Handler(ActivityRegisterPage2 page) {
    this.page = page;
  }
  
  @Override
  public final void handleMessage(Message msg) {
    this.page.progressDialog.dismiss();
    switch (msg.what) {
      case 0: {
        String deviceId = AppUtils.getDeviceId(this.page);
        String registerTime = AppUtils.getCurrentTime();
        String passwordHash = AppUtils.hashPassword(this.page.password);
        this.page.accountDatabase.open();
        // Before the new account is saved, the account that was last logged in has its login state
        // reset; this step is skipped when getLastLoginEmail returns null.
        String lastLoginEmail = this.page.accountDatabase.getLastLoginEmail();
        if (lastLoginEmail != null)
        	this.page.accountDatabase.resetLoginState(lastLoginEmail); 
        this.page.accountDatabase.saveRegistLoginInfo(this.page.email, passwordHash, this.page.passwordHint, deviceId, registerTime);
        this.page.accountDatabase.close();
        // These four preferences record this email as registered and logged in; the login branch
        // below writes the same set.
        AppUtils.putStringPref(this.page, "UserEMail", "DortaRex_MobiShield", this.page.email);
        AppUtils.putStringPref(this.page, "UserPWD", "DortaRex_MobiShield", this.page.password);
        AppUtils.putBooleanPref(this.page, "HasRegistered", "DortaRex_MobiShield", true);
        AppUtils.putBooleanPref(this.page, "HasLogin", "DortaRex_MobiShield", true);
        // Finishing this page after starting page 3 keeps the registration steps from stacking up
        // behind each other.
        Intent intent = new Intent(this.page, ActivityRegisterPage3.class);
        this.page.startActivity(intent);
        this.page.finish();
        break;
      }
      case 3: {
        this.page.accountDatabase.open();
        String lastLoginEmail = this.page.accountDatabase.getLastLoginEmail();
        // When the same account logs in again, only its login state is set to 0. Otherwise the
        // previous account is reset and this one is set to 0, 0.
        if (!lastLoginEmail.equals(this.page.email)) {
          this.page.accountDatabase.resetLoginState(lastLoginEmail);
          this.page.accountDatabase.setLoginAndAutoLoginState(this.page.email, 0, 0);
        } else
          this.page.accountDatabase.setLoginState(lastLoginEmail, 0);
        this.page.accountDatabase.close();
        AppUtils.putStringPref(this.page, "UserEMail", "DortaRex_MobiShield", this.page.email);
        AppUtils.putStringPref(this.page, "UserPWD", "DortaRex_MobiShield", this.page.password);
        AppUtils.putBooleanPref(this.page, "HasRegistered", "DortaRex_MobiShield", true);
        AppUtils.putBooleanPref(this.page, "HasLogin", "DortaRex_MobiShield", true);
        Toast.makeText(this.page, R.string.LOGIN_SUCC, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this.page, ActivityMain.class);
        this.page.startActivity(intent);
        this.page.finish();
        break;
      }
      // Codes 5, 2, 7 and 4 each map to one warning text: wrong password, user already exists, no
      // such user, and login failed. Code 2 comes from RegisterCheckThread when the email is
      // taken.
      case 5:
    	  AppUtils.showMessageDialog(this.page, this.page.getString(R.string.WARNING), this.page.getString(R.string.PWD_WRONG), 1, null);
        break;
      case 2:
    	  AppUtils.showMessageDialog(this.page, this.page.getString(R.string.WARNING), this.page.getString(R.string.USER_HAS_EXIST), 1, null);
        break;
      case 7:
    	  AppUtils.showMessageDialog(this.page, this.page.getString(R.string.WARNING), this.page.getString(R.string.USER_NO_EXIST), 1, null);
        break;
      case 4:
    	  AppUtils.showMessageDialog(this.page, this.page.getString(R.string.WARNING), this.page.getString(R.string.LOGIN_FAIL), 1, null);
        break;
    } 
  }
}
