/*
 * Checks the change-password form when Submit is pressed. When every check passes, it shows a
 * blocking progress dialog and passes the work to ModifyPasswordThread. The typed old password,
 * new password and hint are first copied into fields of the activity, and the thread reads them
 * from there.
 */
package com.dortarex.MobiShield.Main;

import android.app.ProgressDialog;
import android.view.View;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

final class ModifyPasswordSubmitClickListener implements View.OnClickListener {
  final ActivityModifyPassword activity;
  
  ModifyPasswordSubmitClickListener(ActivityModifyPassword activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view) {
    this.activity.currentPassword = this.activity.oldPwdEdit.getText().toString();
    this.activity.newPassword = this.activity.newPwdEdit.getText().toString();
    String confirmPassword = this.activity.confirmPwdEdit.getText().toString();
    this.activity.passwordHint = this.activity.hintEdit.getText().toString();
    // Checks run in this order, and only the first one that fails shows its warning: hint longer
    // than 30 characters, empty old password, empty new password, new password equal to
    // savedPassword, empty confirmation, new password shorter than 3 characters, then new password
    // not matching the confirmation.
    if (this.activity.passwordHint.length() > 30)
    	AppUtils.showMessageDialog(this.activity, this.activity.getString(R.string.WARNING), this.activity.getString(R.string.PWD_LENTH_LIMIT), 1, null); 
    else if (this.activity.currentPassword == null || this.activity.currentPassword.equals("")) {
    	AppUtils.showMessageDialog(this.activity, this.activity.getString(R.string.WARNING), this.activity.getString(R.string.OLD_PWD_CANT_BE_NULL), 1, null);
    } else if (this.activity.newPassword == null || this.activity.newPassword
      .equals("")) {
      	AppUtils.showMessageDialog(this.activity, this.activity.getString(R.string.WARNING), this.activity.getString(R.string.NEW_PWD_CANT_BE_NULL), 1, null);
    } else if (this.activity.savedPassword.equals(this.activity.newPassword)) {
    	AppUtils.showMessageDialog(this.activity, this.activity.getString(R.string.WARNING), this.activity.getString(R.string.NEW_PWD_CANT_BE_OLD_PWD), 1, null);
    } else if (confirmPassword == null || confirmPassword.equals("")) {
    	AppUtils.showMessageDialog(this.activity, this.activity.getString(R.string.WARNING), this.activity.getString(R.string.OLD_PWD_CANT_BE_NULL), 1, null);
    } else if (this.activity.newPassword.length() < 3) {
    	AppUtils.showMessageDialog(this.activity, this.activity.getString(R.string.WARNING), this.activity.getString(R.string.PWD_LENTH_LIMIT), 1, null);
    } else if (!this.activity.newPassword.equals(confirmPassword)) {
    	AppUtils.showMessageDialog(this.activity, this.activity.getString(R.string.WARNING), this.activity.getString(R.string.TWO_PWD_INCONSISTENT), 1, null);
    } else {
      // The dialog is created before the thread starts because ModifyPasswordHandler dismisses it
      // on every reply. Making it non-cancelable keeps the user on this screen while the thread
      // runs.
      this.activity.progressDialog = new ProgressDialog(this.activity);
      this.activity.progressDialog.setMessage(this.activity.getString(R.string.PLEASE_WAIT));
      this.activity.progressDialog.setCancelable(false);
      this.activity.progressDialog.show();
      // The byte argument only selects the package-private constructor; its value is ignored.
      new ModifyPasswordThread(this.activity).start();
    } 
  }
}
