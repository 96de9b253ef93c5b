/*
 * Registration step that shows a phone number field under a title bar set to the security settings
 * title; the Next button hands the entry in phoneNumberInput to RegisterPage3ClickListener.
 */
package com.dortarex.MobiShield.Main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortarex.MobiShield.R;

/**
 * input phone number
 *
 */
public class ActivityRegisterPage3 extends Activity{	
	Button nextButton;
	EditText phoneNumberInput;	
	/**
	 * Built at construction with this activity and attached to the button only after the views are
	 * found in onCreate.
	 */
	private View.OnClickListener nextClickListener = new RegisterPage3ClickListener(this);
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// requestWindowFeature must come before setContentView, which Android enforces with an
		// exception; the title layout is then applied with setFeatureInt.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView( R.layout.reg_page3);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.customtitlebar);
		getWindow().setBackgroundDrawableResource(R.color.white);
		
		// The shared customtitlebar layout carries the logo, app name, account button and
		// modify-password button; this screen hides them all and shows only the title text.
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
		title.setText(R.string.SECURITY_SETTINGS);
		
		nextButton = (Button) findViewById(R.id.btnNext);
		phoneNumberInput = (EditText) findViewById(R.id.editPhoneNum);
		nextButton.setOnClickListener(nextClickListener);		
	}	
	
}
