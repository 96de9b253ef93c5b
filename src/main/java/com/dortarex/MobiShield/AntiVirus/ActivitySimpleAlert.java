/*
 * Shows a small dialog-style activity with a title and message passed as intent extras and one or
 * two buttons. BtnCnt picks the layout: 2 gives the two-button layout with OK and Cancel, and any
 * other value gives the one-button layout with only OK. The button listeners are separate classes
 * built with this activity, and openType is kept in a package-private field next to buttonCount.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dortarex.MobiShield.R;

public class ActivitySimpleAlert extends Activity {
    private String alertContent;
    private String alertTitle;
    int buttonCount;
    private Button cancelButton;
    private TextView contentView;
    private View.OnClickListener cancelListener = new AlertDismissClickListener(this);
    private Button okButton;
    private View.OnClickListener okListener = new AlertActionClickListener(this);
    int openType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            this.alertTitle = bd.getString("Title");
            this.alertContent = bd.getString("Content");
            // Missing extras leave buttonCount at 0, which selects the one-button layout.
            this.buttonCount = bd.getInt("BtnCnt");
            this.openType = bd.getInt("opentype");
        }
        Window dialogWindow = getWindow();
        // FEATURE_LEFT_ICON must be requested before setContentView.
        dialogWindow.requestFeature(Window.FEATURE_LEFT_ICON);
        if (2 == this.buttonCount) {
            setContentView(R.layout.simplealerttwobtn);
        } else {
            setContentView(R.layout.simplealert);
        }
        // The icon drawable can only be set after setContentView.
        dialogWindow.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.mobishield);
        setTitle(this.alertTitle);
        this.contentView = (TextView) findViewById(R.id.txtViewContent);
        this.contentView.setText(this.alertContent);
        this.okButton = (Button) findViewById(R.id.btnOK);
        this.okButton.setOnClickListener(this.okListener);
        // Only the two-button layout is searched for a Cancel button.
        if (2 == this.buttonCount) {
            this.cancelButton = (Button) findViewById(R.id.btnCancel);
            this.cancelButton.setOnClickListener(this.cancelListener);
        }
    }
}
