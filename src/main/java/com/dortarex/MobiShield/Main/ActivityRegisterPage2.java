/*
 * Screen that handles both account registration and login, chosen by the "opentype" extra. With 0
 * it shows email, password, confirmation and hint fields and a Next button. With any other value
 * it hides the confirmation and hint fields, fills in the logged-in email and shows an OK button.
 * The click listeners call register or login, which check the fields on the main thread, show a
 * progress dialog that cannot be cancelled, and start a background thread that reports through
 * handler. The "parent" extra decides what the back key does.
 */
package com.dortarex.MobiShield.Main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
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

public class ActivityRegisterPage2 extends Activity{
	
	/**
	 * Created anew by register or login just before their thread starts; it cannot be cancelled,
	 * so back does not close it and only code holding this field can dismiss it.
	 */
	ProgressDialog progressDialog;
	SecurityDatabase accountDatabase;
	/**
	 * Copied from the inputs at click time by register and login, so they hold the last values
	 * submitted, not whatever is typed later.
	 */
	String email, password, passwordHint;
	EditText emailInput,passwordInput,confirmPasswordInput,passwordHintInput;
	Button nextButton, hintButton;
	/**
	 * 0 means register mode and any other value means login mode; set from the "opentype" extra in
	 * onCreate.
	 */
	int openType = 0;
	/**
	 * When 0, the back key reopens ActivityRegisterPage1; RegisterClickListener passes 1.
	 */
	private int parent = 0;
	/**
	 * Built during construction with this activity and attached to the buttons only at the end of
	 * onCreate, once the views exist.
	 */
	private View.OnClickListener nextClickListener = new RegisterPage2ClickListener(this);
	private View.OnClickListener hintClickListener = new PasswordHintClickListener(this);
	Handler handler=new RegisterPage2Handler(this);

	// Validates the registration input and starts the register thread; returns 0 if started, -1 otherwise
	int register(){
		int ret = -1;
		email = emailInput.getText().toString();
		password = passwordInput.getText().toString();
		String confirmPassword = confirmPasswordInput.getText().toString();
		passwordHint = passwordHintInput.getText().toString();
		// The checks run in order and only the first failure shows a warning; for example, a valid
		// email with password "ab" stops at the length check and returns -1 without comparing the
		// confirmation.
		if(!AppUtils.isValidEmail(email)){
			AppUtils.showAlertDialog(this, getString(R.string.WARNING),
					getString(R.string.NAME_CAN_NOT_BE_NULL), 1, null);
		}
		else if(password != null && !password.equals("")){
			// A password of 1 or 2 characters is rejected, and 3 or more passes on to the
			// confirmation check.
			if(password.length() < 3){
				AppUtils.showAlertDialog(this, getString(R.string.WARNING),
						getString(R.string.PWD_LENTH_LIMIT), 1, null);
			}
			else if(!password.equals(confirmPassword)){
				AppUtils.showAlertDialog(this, getString(R.string.WARNING),
						getString(R.string.TWO_PWD_INCONSISTENT), 1, null);
			}
			else if(confirmPassword != null && !confirmPassword.equals("")){
				// The dialog is shown before the thread starts, so it is on screen before any
				// result can arrive.
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getString(R.string.PLEASE_WAIT));
				progressDialog.setCancelable(false);
				progressDialog.show();
				new RegisterCheckThread(this).start();
				ret = 0;
			}
			else{
				AppUtils.showAlertDialog(this, getString(R.string.WARNING),
						getString(R.string.NEW_PWD_CANT_BE_NULL), 1, null);
			}
		}
		else{
			AppUtils.showAlertDialog(this, getString(R.string.WARNING),
					getString(R.string.NEW_PWD_CANT_BE_NULL), 1, null);
		}
		return ret;
	}

	// Validates the login input and starts the login thread; returns 0 if started, -1 otherwise
	int login(){
		int ret = -1;
		email = emailInput.getText().toString();
		password = passwordInput.getText().toString();
		// Uses the same email check as register; login reads no confirmation or hint, because
		// login mode hides those fields.
		if(!AppUtils.isValidEmail(email)){
			AppUtils.showAlertDialog(this, getString(R.string.WARNING),
					getString(R.string.NAME_CAN_NOT_BE_NULL), 1, null);
		}
		else if(password != null && !password.equals("")){
			if(password.length() <= 0){
				AppUtils.showAlertDialog(this, getString(R.string.WARNING),
						getString(R.string.PWD_WRONG), 1, null);
			}
			else{
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getString(R.string.PLEASE_WAIT));
				progressDialog.setCancelable(false);
				progressDialog.show();
				new RegisterPage2LoginThread(this).start();
				ret = 0;
			}
		}
		else{
			AppUtils.showAlertDialog(this, getString(R.string.WARNING),
					getString(R.string.INPUT_PWD), 1, null);
		}
		return ret;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		accountDatabase=new SecurityDatabase(this);
		// Without extras, both values stay 0, so the screen opens in register mode and back
		// returns to page 1.
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			openType = bundle.getInt("opentype");
			parent = bundle.getInt("parent");			
		}
		String str = openType == 0 ? getString(R.string.REGISTER) : getString(R.string.LOGIN);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.reg_page2);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.customtitlebar);
		getWindow().setBackgroundDrawableResource(R.color.white);
		
		ImageView logo = (ImageView) findViewById( R.id.imgLogo );
		logo.setVisibility( View.GONE );
		TextView appNameText = (TextView)findViewById( R.id.txtMobiShield );
		appNameText.setVisibility( View.GONE );
		ImageButton accountButton = (ImageButton) findViewById( R.id.btnTitlebar );
		accountButton.setVisibility( View.GONE );
		Button modifyPwdButton = (Button) findViewById( R.id.btnModifyPwd );
		modifyPwdButton.setVisibility( View.GONE );
		TextView title = (TextView)findViewById( R.id.txtTitle );
		title.setVisibility( View.VISIBLE );
		title.setText(str);
		
		emailInput = (EditText) findViewById(R.id.editEmail);		
		passwordInput = (EditText) findViewById(R.id.editPwd);
		confirmPasswordInput = (EditText) findViewById(R.id.editConfirmPwd);
		passwordHintInput = (EditText) findViewById(R.id.editPwdHint);		
		nextButton = (Button) findViewById(R.id.btnNext);
		hintButton = (Button) findViewById(R.id.btnHint);
		if(openType == 0){
			nextButton.setText(R.string.NEXT);
			hintButton.setVisibility(View.GONE);
		}
		else{
			nextButton.setText(R.string.OK);
			confirmPasswordInput.setVisibility(View.GONE);
			passwordHintInput.setVisibility(View.GONE);
			
			// The store is opened only in login mode and closed again before onCreate returns.
			accountDatabase.open();
			
			String acctName = accountDatabase.getLoggedInEmail();
			if(acctName != null){
				emailInput.setText(acctName);
			}							
			// acctName is passed on as is, even when no account is logged in and it is null.
			String hintText = accountDatabase.getHintPassword(acctName);
			if(hintText != null && hintText.equals("")){
				// The hint button is hidden only when the logged-in account has no hint stored.
				hintButton.setVisibility(View.GONE);
			}
			accountDatabase.close();
		}
		nextButton.setOnClickListener(nextClickListener);
		hintButton.setOnClickListener(hintClickListener);		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With parent 0, back starts ActivityRegisterPage1 and finishes this screen, and the key
		// still goes to the superclass afterwards.
		if(keyCode == KeyEvent.KEYCODE_BACK&&parent == 0){
			Intent intent = new Intent(this, ActivityRegisterPage1.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}	
}
