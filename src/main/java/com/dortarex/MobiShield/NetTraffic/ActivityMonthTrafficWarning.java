/*
 * Sets the monthly warning threshold as a percentage of the monthly limit, using a seek bar. The
 * percentage and the amount it gives are shown together in one formatted text.
 */
package com.dortarex.MobiShield.NetTraffic;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

public class ActivityMonthTrafficWarning extends Activity {
	
	/**
	 * monthLimit, warningPercent and warningValue are package-visible, so the seek, save and
	 * cancel listeners created with this activity can read them.
	 */
	int monthLimit = 0;
	int warningPercent = 0;
	int warningValue = 0;
	TextView warningValueView;
	private SeekBar seekBar;
	
    private OnSeekBarChangeListener seekBarListener = new MonthWarningSeekListener(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.monthtrafficwarning);
	
		warningValueView = (TextView) findViewById(R.id.txtWarningValue);
		seekBar = (SeekBar) findViewById(R.id.seekBarWarining);
		
		monthLimit = AppUtils.getIntPref(this, "MonthTrafficLimit","DortaRex_MobiShield", 0);	
		
		// With no limit set, the seek bar gets no listener and the value text keeps its layout
		// default, since a percentage of zero has no meaning.
		if (monthLimit > 0){				
			
			warningPercent = AppUtils.getIntPref(this, "MonthTrafficWarning","DortaRex_MobiShield",0);
			seekBar.setProgress(warningPercent);
			
	        seekBar.setOnSeekBarChangeListener(seekBarListener);			
			
			// Integer arithmetic, multiplying before dividing. A 500 limit at 80 percent gives
			// 40000 / 100 = 400; a 10 limit at 15 percent gives 150 / 100 = 1, with the fraction
			// dropped.
			warningValue = monthLimit * warningPercent / 100;
			
			String percentText = String.format(this.getString(R.string.MONTH_TRAFFIC_WARNING_VALUE), warningPercent,warningValue);
			warningValueView.setText(percentText);				
		}		

		Button btnOK = (Button) findViewById(R.id.btnOK);
		btnOK.setOnClickListener(new MonthWarningSaveListener(this));

		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new MonthWarningCancelListener(this));
		

	}

}
