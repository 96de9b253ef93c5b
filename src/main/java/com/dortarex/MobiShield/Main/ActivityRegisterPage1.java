/*
 * Shows the first registration page with HTML-formatted info text. Clicks on the login, register
 * and register-later views each go to a separate RegisterPage1ClickListener instance bound to this
 * activity.
 */
package com.dortarex.MobiShield.Main;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortarex.MobiShield.R;

public class ActivityRegisterPage1 extends Activity {

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// No title bar is requested, and the request comes before setContentView, as the window
		// requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reg_page1);
		TextView textview = (TextView) findViewById(R.id.txtRegInfo);
		textview.setText(Html.fromHtml(getString(R.string.REG_INFO_TXT_2)));
		((Button) findViewById(R.id.btnLogin))
				.setOnClickListener(new RegisterPage1ClickListener(this));
		((Button) findViewById(R.id.btnReg))
				.setOnClickListener(new RegisterPage1ClickListener(this));
		((ImageView) findViewById(R.id.btnRegLater))
				.setOnClickListener(new RegisterPage1ClickListener(this));
	}
}
