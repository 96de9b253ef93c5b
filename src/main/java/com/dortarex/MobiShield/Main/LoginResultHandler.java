/*
 * Main-thread handler for the login outcome codes of ActivityAccountMng. It dismisses the progress
 * dialog for every message and shows a warning for codes 1 to 4. On 0 it marks the account logged
 * in, saves preferences, shows a toast and finishes the screen.
 */
package com.dortarex.MobiShield.Main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

final class LoginResultHandler extends Handler{

	final ActivityAccountMng activity;
	
	LoginResultHandler( ActivityAccountMng activity){
		
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg) {
		
		// Dismissed before the switch, so every code closes the dialog, including codes the switch
		// does not handle.
		activity.progressDialog.dismiss();
		String warning = activity.getString(R.string.WARNING);
		switch (msg.what) {

		case 1: {
			String msgStr = activity.getString(R.string.LOGIN_FAIL);
			AppUtils.showAlertDialog(activity, warning, msgStr, 1,
					null);
			break;
		}
		case 2: {
			String msgStr = activity.getString(R.string.PWD_WRONG);
			AppUtils.showAlertDialog(activity, warning, msgStr, 1,
					null);
			break;
		}
		case 3: {
			String msgStr = activity.getString(R.string.NETWORK_ERROR);
			AppUtils.showAlertDialog(activity, warning, msgStr, 1,
					null);
			break;
		}
		case 4: {
			String msgStr =activity.getString(R.string.USER_NO_EXIST);
			AppUtils.showAlertDialog(activity, warning, msgStr, 1,
					null);
			break;
		}
		case 0: { // success
			activity.accountStore.open();
			String lastLoginEmail = activity.accountStore.getLastLoginEmail();
			// When a different account was last logged in, its state is reset and the new account
			// gets login and auto-login state 0; otherwise only the same account's login state is
			// set to 0.
			if (!lastLoginEmail.equals(activity.accountName)) {
				activity.accountStore.resetLoginState(lastLoginEmail);
				activity.accountStore.setLoginAndAutoLoginState(
						activity.accountName, 0, 0);
			} else {
				activity.accountStore.setLoginState(lastLoginEmail, 0);
			}
				
			activity.accountStore.close();
			// Saves the email and accountPassword and sets both the registered and logged-in flags
			// in the "DortaRex_MobiShield" preferences; BootReceiver clears HasLogin on the next
			// boot.
			AppUtils.putStringPref(activity, "UserEMail", "DortaRex_MobiShield", activity.accountName);
			AppUtils.putStringPref(activity, "UserPWD", "DortaRex_MobiShield", activity.accountPassword);
			AppUtils.putBooleanPref(activity, "HasRegistered", "DortaRex_MobiShield", true);
			AppUtils.putBooleanPref(activity, "HasLogin", "DortaRex_MobiShield", true);
			Toast.makeText(activity, R.string.LOGIN_SUCC, Toast.LENGTH_SHORT)
					.show();
			activity.finish();
		}
		}
	}
}
