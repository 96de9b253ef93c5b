/*
 * Reports the result of a password change that ModifyPasswordThread posts as a message code. It
 * first dismisses the activity's progressDialog, so that field must be set before the thread runs.
 * On success it stores the new password in preferences, shows a toast and closes the screen. On
 * each listed failure code it shows a warning dialog.
 */
package com.dortarex.MobiShield.Main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

final class ModifyPasswordHandler extends Handler {
  final ActivityModifyPassword activity;
  
  ModifyPasswordHandler(ActivityModifyPassword activity) {
    this.activity = activity;
  }
  
  @Override
  public final void handleMessage(Message msg) {
    this.activity.progressDialog.dismiss();
    // Codes come from ModifyPasswordThread: 0 success, 1 update or lookup failed, 2 current password wrong,
    // 4 new equals old. Any other code only closes the dialog.
    switch (msg.what) {
      case 0:
        // The saved password in preferences changes only on success; every failure code leaves it
        // as it was.
        AppUtils.putStringPref(this.activity, "UserPWD", "DortaRex_MobiShield", this.activity.newPassword);
        Toast.makeText(this.activity, this.activity.getString(R.string.MODIFY_PWD_SUCCESSFUL), Toast.LENGTH_SHORT).show();
        this.activity.finish();
        break;
      case 1:
        AppUtils.showMessageDialog(this.activity, this.activity.getString(R.string.WARNING), this.activity.getString(R.string.MODIFY_PWD_FAILED), 1, null);
        break;
      case 2:
        AppUtils.showMessageDialog(this.activity, this.activity.getString(R.string.WARNING), this.activity.getString(R.string.PWD_WRONG), 1, null);
        break;
      case 4:
        AppUtils.showMessageDialog(this.activity, this.activity.getString(R.string.WARNING), this.activity.getString(R.string.NEWPWD_SAME_OLDPWD), 1, null);
        break;
    } 
  }
}
