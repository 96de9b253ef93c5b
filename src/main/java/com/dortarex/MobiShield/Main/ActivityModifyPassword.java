/*
 * Change-password screen. onCreate hides the title-bar controls, shows a MODIFY_PWD title, binds
 * the old, new, confirm and hint fields, and loads the saved password and email from preferences
 * along with the modify endpoint. Submission goes to ModifyPasswordSubmitClickListener, and the
 * ModifyPasswordHandler built in the constructor is held in a package-visible field.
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

public class ActivityModifyPassword extends Activity {

	EditText oldPwdEdit;
	EditText newPwdEdit;
	EditText confirmPwdEdit;
	EditText hintEdit;
	String newPassword;
	String passwordHint;
	String currentPassword;
	String savedPassword;
	private String savedEmail;
	Handler handler;
	ProgressDialog progressDialog;
	private String modifyUrl;
	private Button submitButton;

	public ActivityModifyPassword() {
		// The handler is built together with the activity object, before onCreate runs.
		handler = new ModifyPasswordHandler(this);
	}

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activitymodifypsw);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.customtitlebar);
		getWindow().setBackgroundDrawableResource(R.color.white);
		((ImageView) findViewById(R.id.imgLogo)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.txtMobiShield)).setVisibility(View.GONE);
		((ImageButton) findViewById(R.id.btnTitlebar)).setVisibility(View.GONE);
		((Button) findViewById(R.id.btnModifyPwd)).setVisibility(View.GONE);
		TextView textview = (TextView) findViewById(R.id.txtTitle);
		textview.setVisibility(View.VISIBLE);
		textview.setText(getString(R.string.MODIFY_PWD));
		oldPwdEdit = (EditText) findViewById(R.id.wordedit1);
		newPwdEdit = (EditText) findViewById(R.id.wordedit2);
		confirmPwdEdit = (EditText) findViewById(R.id.wordedit3);
		hintEdit = (EditText) findViewById(R.id.editPwdHint);
		submitButton = (Button) findViewById(R.id.passwordeditButton01);
		// Missing preferences read as empty strings, so an account that never logged in gives an
		// empty savedPassword and savedEmail.
		savedPassword = AppUtils.getPreference(this,
				"UserPWD", "DortaRex_MobiShield", "");
		savedEmail = AppUtils.getPreference(this,
				"UserEMail", "DortaRex_MobiShield", "");
		modifyUrl = "http://backup-host.example/backup/bk_modifypwd.php";
		submitButton.setOnClickListener(new ModifyPasswordSubmitClickListener(this));
	}
}
