/*
 * Shows the stored password hint for the typed email in a dialog, or a message instead when the
 * email is empty, not registered, or has an empty hint.
 */
package com.dortarex.MobiShield.Main;

import android.view.View;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

final class ShowHintClickListener implements View.OnClickListener{

	final ActivityAccountMng activity;
	
	ShowHintClickListener( ActivityAccountMng activity){
		
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		String name = activity.emailEdit.getText().toString();
		String message;
		// The empty-email check comes before the store is opened, so that path never touches the
		// database.
		if (name.length() == 0) {
			message = activity.getString(R.string.PLEASE_INPUT_EMAIL);
			AppUtils.showAlertDialog(activity, activity.getString(R.string.PWD_HINT), message, 1,
					null);
		} else {
			activity.accountStore.open();
			int regState = activity.accountStore.getRegistState(name);
			// Registration state 0 means registered; any other value shows the not-loaded message
			// instead of a hint.
			if (regState != 0) {
				message = activity.getString(R.string.NOLOAD);
				AppUtils.showAlertDialog(activity, activity.getString(R.string.PWD_HINT), message, 1,
						null);
			} else {
				message = activity.accountStore.getHintPassword(name);

				// An empty stored hint is replaced with the hint-is-null text, and any other hint
				// is shown exactly as stored.
				if (message.length() == 0) {
					message = activity.getString(R.string.HINTPWDISNULL);
					AppUtils.showAlertDialog(activity, activity.getString(R.string.PWD_HINT), message, 1,
							null);
				} else {
					AppUtils.showAlertDialog(activity, activity.getString(R.string.PWD_HINT), message, 1,
							null);
				}
			}
			// Closed once at the end of the registered and unregistered branches alike.
			activity.accountStore.close();
		}
	}
}
