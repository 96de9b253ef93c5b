/*
 * Click handler for the ActivityAccountMng login button that logs the typed email out or in,
 * depending on its stored login state.
 */
package com.dortarex.MobiShield.Main;

import android.view.View;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

final class LoginClickListener implements View.OnClickListener{

	final ActivityAccountMng activity;
	
	LoginClickListener( ActivityAccountMng activity){
		
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		String email = activity.emailEdit.getText().toString();
		if (email != null) {
			// The store stays open across logout or ActivityAccountMng.login and is closed only
			// after either returns.
			activity.accountStore.open();
			// Login state 0 logs the account out. Any other state logs in with the typed password.
			int loginState = activity.accountStore.getLoginState(email);
			if (loginState == 0) {
				activity.logout(email);
			} else {
				ActivityAccountMng.login(activity);
			}
			activity.accountStore.close();
		} else {
			String warning = activity.getString(R.string.PWD_HINT);
			String inputEmailText = activity.getString(R.string.PLEASE_INPUT_EMAIL);
			AppUtils.showAlertDialog(activity, warning, inputEmailText, 1,
					null);
		}
	}
}
