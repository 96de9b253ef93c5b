/*
 * Account screen for logging in and out of the backup account and for reaching the register,
 * password-change and hint screens. onResume opens the SecurityDatabase built in onCreate, sets
 * the button and field states from the last login's state, then closes it. login validates the
 * typed credentials and starts LoginCheckThread, whose result comes back through the handler made
 * in the constructor. logout marks the account logged out in both the store and preferences.
 */
package com.dortarex.MobiShield.Main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;
import com.dortarex.MobiShield.core.SecurityDatabase;

public class ActivityAccountMng extends Activity {

	EditText emailEdit;
	EditText passwordEdit;
	String accountName;
	String accountPassword;
	Handler handler;
	ProgressDialog progressDialog;
	private Button registerButton;
	private Button loginButton;
	SecurityDatabase accountStore;

	public ActivityAccountMng() {
		// The handler is created with the activity object, so it already exists before any login
		// thread can post to it.
		handler = new LoginResultHandler(this);
	}

	// Validates the input and starts the login thread; returns 0 when started, -1 otherwise
	static int login(ActivityAccountMng activity) {
		int result = -1;
		// The typed values are copied into fields first, and the checks below test these copies.
		activity.accountName = activity.emailEdit.getText().toString();
		activity.accountPassword = activity.passwordEdit.getText().toString();
		if (!AppUtils.isValidAccountName(activity.accountName)) {
			AppUtils.showAlertDialog(activity,
					activity.getString(R.string.WARNING),
					activity.getString(R.string.NAME_CAN_NOT_BE_NULL), 1,
					null);
		} else if (activity.accountPassword != null
				&& !activity.accountPassword.equals("")) {
			if (activity.accountPassword.length() <= 0) {
				AppUtils.showAlertDialog(activity,
						activity.getString(R.string.WARNING),
						activity.getString(R.string.PWD_WRONG), 1,
						null);
			} else {
				activity.progressDialog = new ProgressDialog(activity);
				activity.progressDialog.setMessage(activity
						.getString(R.string.PLEASE_WAIT));
				activity.progressDialog.setCancelable(false);
				// Because the dialog cannot be cancelled, it stays up until code outside this
				// method dismisses it.
				activity.progressDialog.show();
				new LoginCheckThread(activity).start();
				result = 0;
			}
		} else {
			AppUtils.showAlertDialog(activity,
					activity.getString(R.string.WARNING),
					activity.getString(R.string.INPUT_PWD), 1,
					null);
		}
		return result;
	}

	public final void logout(String email) {
		try {
			// Writes -1 as the logged-out state. onResume treats only 0 as logged in, so the next
			// resume shows LOAD.
			accountStore.setLoginState(email, -1);
			// HasLogin is cleared too, so preference readers see the same logout as the database.
			AppUtils.putBooleanPref(this, "HasLogin", "DortaRex_MobiShield", false);
			loginButton.setText(R.string.LOGIN);
			emailEdit.setEnabled(true);
			passwordEdit.setEnabled(true);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.accountmanager);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.customtitlebar);
		getWindow().setBackgroundDrawableResource(R.color.white);
		((ImageView) findViewById(R.id.imgLogo)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.txtMobiShield)).setVisibility(View.GONE);
		((ImageButton) findViewById(R.id.btnTitlebar)).setVisibility(View.GONE);
		Button button = (Button) findViewById(R.id.btnModifyPwd);
		button.setVisibility(View.VISIBLE);
		TextView textview = (TextView) findViewById(R.id.txtTitle);
		textview.setVisibility(View.VISIBLE);
		textview.setText(getString(R.string.ACCOUNT_MANAGER));
		TextView needLoginText = (TextView) findViewById(R.id.txtNeedLogin);
		Bundle extras = getIntent().getExtras();
		// A showmsg extra equal to 1 reveals the need-login notice, and missing extras leave it
		// hidden.
		if (extras != null && 1 == extras.getInt("showmsg"))
			needLoginText.setVisibility(View.VISIBLE);
		emailEdit = (EditText) findViewById(R.id.editEmail);
		passwordEdit = (EditText) findViewById(R.id.editPwd);
		Button hintButton = (Button) findViewById(R.id.btnHint);
		String savedEmail = AppUtils.getPreference(this,
				"UserEMail", "DortaRex_MobiShield", "");
		// Prefills the email from preferences, and onResume may replace it with the database's
		// last login email.
		if (!savedEmail.equals(""))
			emailEdit.setText(savedEmail);
		loginButton = (Button) findViewById(R.id.btnLogin);
		loginButton.setOnClickListener(new LoginClickListener(this));
		button.setOnClickListener(new ModifyPasswordClickListener(this));
		hintButton.setOnClickListener(new ShowHintClickListener(this));
		registerButton = (Button) findViewById(R.id.btnRegister);
		registerButton.setOnClickListener(new RegisterClickListener(this));
		accountStore = new SecurityDatabase(this);
	}

	protected void onResume() {
		super.onResume();
		// The store is opened only for these reads and is closed at the end of the method.
		accountStore.open();
		String lastLoginEmail = accountStore.getLastLoginEmail();
		if (lastLoginEmail != null) {
			emailEdit.setText(lastLoginEmail);
			// State 0 means logged in, so the button offers EXIT and both fields are locked. Any
			// other state, or no saved email, offers LOAD with editable fields.
			if (accountStore.getLoginState(lastLoginEmail) == 0) {
				loginButton.setText(R.string.EXIT);
				emailEdit.setEnabled(false);
				passwordEdit.setEnabled(false);
			} else {
				loginButton.setText(R.string.LOAD);
				emailEdit.setEnabled(true);
				passwordEdit.setEnabled(true);
			}
		} else {
			loginButton.setText(R.string.LOAD);
			emailEdit.setEnabled(true);
			passwordEdit.setEnabled(true);
		}
		accountStore.close();
	}
}
