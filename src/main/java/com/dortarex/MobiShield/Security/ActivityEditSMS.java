/*
 * Settings screen for the alert SMS. It sets up the shared custom title bar showing only a title,
 * and fills two fields with the saved receiving number and message text. Saving is handed to
 * SmsSaveClickListener on the submit button.
 */
package com.dortarex.MobiShield.Security;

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
import com.dortarex.MobiShield.core.AppUtils;

public class ActivityEditSMS extends Activity {
	EditText receiveTelInput;
	EditText receiveContentInput;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The custom title feature must be requested before setContentView, and its layout is set
        // afterwards with setFeatureInt.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.sms);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.customtitlebar);
        getWindow().setBackgroundDrawableResource(R.color.white);
        ((ImageView)findViewById(R.id.imgLogo)).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.txtMobiShield)).setVisibility(View.GONE);
        ((ImageButton)findViewById(R.id.btnTitlebar)).setVisibility(View.GONE);
        ((Button)findViewById(R.id.btnModifyPwd)).setVisibility(View.GONE);
        // The shared title bar layout carries a logo, app name and buttons, all hidden above,
        // leaving only this title text.
        TextView titleText = (TextView)findViewById(R.id.txtTitle);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.SET_SMS));
		receiveTelInput = (EditText)findViewById(R.id.ETinputReceive1);
		receiveContentInput = (EditText)findViewById(R.id.ETinputReceive2);
        String receiveTel = AppUtils.getString(this, "ReceiveTel", "DortaRex_MobiShield", "");
        // When nothing has been saved yet, the number defaults to empty and the message to the
        // SMSContent string resource.
        String receiveContent = AppUtils.getString(this, "ReceiveContent", "DortaRex_MobiShield", this.getString(R.string.SMSContent));
        receiveTelInput.setText(receiveTel);
        receiveContentInput.setText(receiveContent);
		((Button)findViewById(R.id.submit2)).setOnClickListener(new SmsSaveClickListener(this));
	}
}
