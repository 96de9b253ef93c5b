/*
 * Lets the user correct this month's mobile usage. The stored MonthMobile byte count is shown in
 * MB with up to two decimals, and typing is watched by DecimalInputWatcher. The EditText goes to
 * TrafficReviseSaveListener on OK, while Cancel goes to TrafficReviseCancelListener.
 */
package com.dortarex.MobiShield.NetTraffic;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

import java.text.DecimalFormat;

public class ActivityTrafficRevise extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trafficrevise);	
	
		long bytesMobile = AppUtils.getLongPref(this, "MonthMobile", "DortaRex_MobiShield");
	      // The first division is integer division, so bytes below a whole KB are dropped before
	      // the double division. For example, 1572864 bytes gives 1536 KB, which gives 1.5 MB and
	      // shows "1.5".
	      double mobileMbytes = bytesMobile / 1024L / 1024.0;
	      DecimalFormat df = new DecimalFormat("#.##");
	      String mobileMbText = df.format(mobileMbytes);
	      
	      EditText editTrafficRevise = (EditText) findViewById(R.id.editTrafficRevise);
	      editTrafficRevise.setText(mobileMbText);
	      editTrafficRevise.addTextChangedListener(new DecimalInputWatcher(this));

		Button btnOK = (Button) findViewById(R.id.btnOK);
		btnOK.setOnClickListener(new TrafficReviseSaveListener(this,editTrafficRevise));

		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new TrafficReviseCancelListener(this));

	}

}
