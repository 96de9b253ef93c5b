/*
 * Edits the monthly traffic limit. The screen fills its field with the stored MonthTrafficLimit
 * value, passes the EditText to MonthLimitSaveListener on OK and hands Cancel to
 * MonthLimitCancelListener.
 */
package com.dortarex.MobiShield.NetTraffic;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

public class ActivityMonthTrafficLimit extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.monthtrafficlimit);
		
		EditText editMonthLimit = (EditText) findViewById(R.id.editMonthLimit);
		
		// 0 means the limit is unset, so the field is filled only for positive values.
		int monthLimit = AppUtils.getIntPref(this, "MonthTrafficLimit","DortaRex_MobiShield", 0);	
		if (monthLimit > 0) editMonthLimit.setText(String.valueOf(monthLimit));

		Button btnOK = (Button) findViewById(R.id.btnOK);
		btnOK.setOnClickListener(new MonthLimitSaveListener(this,editMonthLimit));

		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new MonthLimitCancelListener(this));
		

	}

}
