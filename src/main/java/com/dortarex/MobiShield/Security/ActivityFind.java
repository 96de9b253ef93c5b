/*
 * Menu screen for the phone-finding features. It sets up the custom title bar with only a title
 * and routes clicks on the help, SIM, SMS and remote rows to FindClickListener, with a separate
 * instance per row.
 */
package com.dortarex.MobiShield.Security;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortarex.MobiShield.R;

public class ActivityFind extends Activity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The custom title is requested before setContentView, and setFeatureInt then loads the
        // shared title layout.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.find);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.customtitlebar);
        getWindow().setBackgroundDrawableResource(R.color.white);
        ((ImageView)findViewById(R.id.imgLogo)).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.txtMobiShield)).setVisibility(View.GONE);
        ((ImageButton)findViewById(R.id.btnTitlebar)).setVisibility(View.GONE);
        ((Button)findViewById(R.id.btnModifyPwd)).setVisibility(View.GONE);
        // The logo, app name and title bar buttons are hidden above, so only this title text stays
        // visible.
        TextView titleText = (TextView)findViewById(R.id.txtTitle);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.ZHAOHUI));
		((LinearLayout)findViewById(R.id.layout_but_help)).setOnClickListener(new FindClickListener(this));
		((LinearLayout)findViewById(R.id.layout_but_sim)).setOnClickListener(new FindClickListener(this));
		((LinearLayout)findViewById(R.id.layout_but_sms)).setOnClickListener(new FindClickListener(this));
		((LinearLayout)findViewById(R.id.layout_but_remote)).setOnClickListener(new FindClickListener(this));
	}
}
