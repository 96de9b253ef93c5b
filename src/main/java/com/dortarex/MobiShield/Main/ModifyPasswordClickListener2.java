package com.dortarex.MobiShield.Main;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

final class ModifyPasswordClickListener2 implements View.OnClickListener {
  final ActivityModifyPassword password;
  
  ModifyPasswordClickListener2(ActivityModifyPassword paramActivityModifyPassword) {
    this.password = paramActivityModifyPassword;
  }
  
  @Override
  public final void onClick(View paramView) {
    this.password.confirmPassword = this.password.oldPwdEdit.getText().toString();
    this.password.oldPassword = this.password.newPwdEdit.getText().toString();
    String str = this.password.confirmPwdEdit.getText().toString();
    this.password.newPassword = this.password.hintEdit.getText().toString();
    if (this.password.newPassword.length() > 30)
    	AppUtils.showMessageDialog((Context)this.password, this.password.getString(R.string.WARNING), this.password.getString(R.string.PWD_LENTH_LIMIT), 1, null); 
    else if (this.password.confirmPassword == null || this.password.confirmPassword.equals("")) {
    	AppUtils.showMessageDialog((Context)this.password, this.password.getString(R.string.WARNING), this.password.getString(R.string.OLD_PWD_CANT_BE_NULL), 1, null);
    } else if (this.password.oldPassword == null || this.password.oldPassword
      .equals("")) {
      	AppUtils.showMessageDialog((Context)this.password, this.password.getString(R.string.WARNING), this.password.getString(R.string.NEW_PWD_CANT_BE_NULL), 1, null);
    } else if (this.password.savedPassword.equals(this.password.oldPassword)) {
    	AppUtils.showMessageDialog((Context)this.password, this.password.getString(R.string.WARNING), this.password.getString(R.string.NEW_PWD_CANT_BE_OLD_PWD), 1, null);
    } else if (str == null || str.equals("")) {
    	AppUtils.showMessageDialog((Context)this.password, this.password.getString(R.string.WARNING), this.password.getString(R.string.OLD_PWD_CANT_BE_NULL), 1, null);
    } else if (this.password.oldPassword.length() < 3) {
    	AppUtils.showMessageDialog((Context)this.password, this.password.getString(R.string.WARNING), this.password.getString(R.string.PWD_LENTH_LIMIT), 1, null);
    } else if (!this.password.oldPassword.equals(str)) {
    	AppUtils.showMessageDialog((Context)this.password, this.password.getString(R.string.WARNING), this.password.getString(R.string.TWO_PWD_INCONSISTENT), 1, null);
    } else {
      // The dialog is created before the thread starts because ModifyPasswordHandler dismisses it
      // on every reply. Making it non-cancelable keeps the user on this screen while the thread
      // runs.
      this.password.progressDialog = new ProgressDialog(this.password);
      this.password.progressDialog.setMessage(this.password.getString(R.string.PLEASE_WAIT));
      this.password.progressDialog.setCancelable(false);
      this.password.progressDialog.show();
      // The byte argument only selects the package-private constructor; its value is ignored.
      ModifyPasswordThread modifyPasswordThread = new ModifyPasswordThread(this.password, (byte)0);
      modifyPasswordThread.start();
    } 
  }
}
