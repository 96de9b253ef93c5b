/*
 * Shows whether the "HiddenPower" preference is on and, while it is, keeps the back key from
 * leaving this screen until at least one SIM slot holds an imsi. onCreate sets up the custom title
 * bar and gives the power toggle and the SIM button to listener classes built with this activity.
 * onResume calls updateState, so the two labels follow the stored value each time the screen comes
 * back. updateState and onKeyDown read the same "DortaRex_MobiShield" preference store, so a
 * change to "HiddenPower" affects both the labels and the back-key check.
 */
package com.dortarex.MobiShield.Security;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;
import com.dortarex.MobiShield.core.SecurityDatabase;

/**
 * 防盗开关
 */
public class ActivityHidden extends Activity {

    Context         context;
    SecurityDatabase pinStore;

    TextView clickText;
    TextView alarmStateText;

    /**
     * Built during field initialisation with this activity, before onCreate runs. It handles the
     * button of the no-SIM dialog that onKeyDown shows.
     */
    private DialogInterface.OnClickListener dialogListener = new HiddenDialogClickListener(this);
    
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        context=this;
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.autohidden);
        // setFeatureInt has to come after setContentView. requestWindowFeature has to come before
        // any content is set, so these three calls cannot be reordered.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.customtitlebar);
        getWindow().setBackgroundDrawableResource(R.color.white);
        //showhide
        ((ImageView)(findViewById(R.id.imgLogo))).setVisibility(View.GONE);
        ((TextView)(findViewById(R.id.txtMobiShield))).setVisibility(View.GONE);
        ((ImageButton)(findViewById(R.id.btnTitlebar))).setVisibility(View.GONE);
        ((Button)(findViewById(R.id.btnModifyPwd))).setVisibility(View.GONE);
        ((TextView)(findViewById(R.id.txtTitle))).setVisibility(View.VISIBLE);
        ((TextView)(findViewById(R.id.txtTitle))).setText(getString(R.string.FANGXIELOU));
        clickText = (TextView)findViewById(R.id.txtClick);
        alarmStateText = ((TextView)findViewById(R.id.txtAlarmState));
        
        ((LinearLayout)(findViewById(R.id.layoutButtonHidden))).setOnClickListener(new HiddenPowerClickListener(this));
        ((Button)findViewById(R.id.btn_reg_sim)).setOnClickListener(new HiddenSimClickListener(this));
        pinStore=new SecurityDatabase(this);
    }

    /**
     * Only the back key is checked. With "HiddenPower" on, slots imsi1 to imsi6 are scanned and
     * the first non-empty one ends the search. If all six are empty, as when protection is enabled
     * but no SIM is registered, the dialog is shown and returning true consumes the key so the
     * activity stays open.
     */
    @Override
    public boolean onKeyDown(int _keyCode, KeyEvent _event) {
        int i=1;
        String imsi="";
        if(_keyCode == KeyEvent.KEYCODE_BACK){
            if(AppUtils.getBooleanPref(this,"HiddenPower","DortaRex_MobiShield",false)){
                boolean simAdded = false;
                for(i=1;i<7;i++){
                    imsi=AppUtils.getStringPref(this,"imsi"+Integer.toString(i),"DortaRex_MobiShield","");
                    if(!imsi.equals("")) {
                        simAdded = true;
                        break;
                    }
                }
                if(!simAdded){
                    AppUtils.showDialog(this,this.getString(R.string.INFORMATION),this.getString(R.string.HAVE_NOT_ADD_SIM),2,dialogListener);
                    return true;
                }
            }
            return super.onKeyDown(_keyCode,_event);
        }
        return super.onKeyDown(_keyCode,_event);
    }

    final void updateState(){
        if(AppUtils.getBooleanPref(this,"HiddenPower","DortaRex_MobiShield",false)){
            clickText.setText(R.string.CLICK_TO_DISABLE);
            alarmStateText.setText(R.string.HAS_ENABLED);
        }else{
            clickText.setText(R.string.CLICK_TO_ENABLE);
            alarmStateText.setText(R.string.HAS_DISABLED);
        }
    }

    /**
     * updateState runs before super.onResume, so the labels show the stored value whenever the
     * activity returns to the foreground.
     */
    protected void onResume(){
        updateState();
        super.onResume();
    }
    
}
