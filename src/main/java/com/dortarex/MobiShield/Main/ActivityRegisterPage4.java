/*
 * Last registration screen: it sets the title to the registered-successfully string, fills three
 * text views from string resources, and gives the OK button to RegisterPage4ClickListener.
 */
package com.dortarex.MobiShield.Main;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortarex.MobiShield.R;

/**
 * register finish
 *
 */
public class ActivityRegisterPage4 extends Activity{	
	Button okButton;
	TextView registerSuccessText,phoneWillText,clickToEnterText;	
	
	/**
	 * Created with this activity before onCreate runs, and attached to okButton at the end of
	 * onCreate.
	 */
	private View.OnClickListener okClickListener = new RegisterPage4ClickListener(this);
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature is requested before setContentView, as Android requires, and
		// its layout is set right after.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.reg_page4);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.customtitlebar);
		getWindow().setBackgroundDrawableResource(R.color.white);
		
		// Hides the title bar controls that this screen does not use, leaving only the title text
		// visible.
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
		title.setText(R.string.REGISTER_SUCCESSFULLY);
		
		okButton = (Button) findViewById( R.id.btnOK );
		registerSuccessText = (TextView) findViewById(R.id.txtRegSuccessfully);
		phoneWillText = (TextView) findViewById(R.id.txtPhoneWill);
		clickToEnterText = (TextView) findViewById(R.id.txtClickToEnter);		
		// Html.fromHtml renders any HTML markup in these resource strings as styled text instead
		// of showing the tags literally.
		registerSuccessText.setText(Html.fromHtml(getString(R.string.REGISTER_MOBISHIELD_SUCCESSFULLY)));
		phoneWillText.setText(Html.fromHtml(getString(R.string.YOUR_PHONE_WILL)));
		clickToEnterText.setText(Html.fromHtml(getString(R.string.CLICK_TO_ENTER)));
		okButton.setOnClickListener(okClickListener);

	}
	
}
