/*
 * Edits the daily traffic warning value by reusing the monthtrafficlimit layout with its two
 * captions replaced by day-warning strings. The stored DayTrafficWarning value fills the field,
 * and the EditText is passed to DayWarningSaveListener on OK, while Cancel goes to
 * DayWarningCancelListener.
 */
package com.dortarex.MobiShield.NetTraffic;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

public class ActivityDayTrafficWarning extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.monthtrafficlimit);
		
		TextView txtMonthLimit = (TextView) findViewById(R.id.txtMonthLimit);
		txtMonthLimit.setText(R.string.DAY_TRAFFIC_WARNING);
		TextView txtInputMonthLimit = (TextView) findViewById(R.id.txtInputMonthLimit);
		txtInputMonthLimit.setText(R.string.DAY_TRAFFIC_WARNING_CAPTION);		
		EditText editMonthLimit = (EditText) findViewById(R.id.editMonthLimit);
		
		// A result of 0 means no value is stored, and the field stays empty for 0 or any negative
		// value rather than showing "0".
		int dayLimit = AppUtils.getIntPref(this, "DayTrafficWarning","DortaRex_MobiShield", 0);	
		if (dayLimit > 0) editMonthLimit.setText(String.valueOf(dayLimit));

		Button btnOK = (Button) findViewById(R.id.btnOK);
		btnOK.setOnClickListener(new DayWarningSaveListener(this,editMonthLimit));

		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new DayWarningCancelListener(this));
	}

}
