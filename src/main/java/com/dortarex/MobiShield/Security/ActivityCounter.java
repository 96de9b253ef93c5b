/*
 * Screen that shows a number view, sets the public started flag to 1, and starts a LockCountdown
 * given this activity.
 */
package com.dortarex.MobiShield.Security;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dortarex.MobiShield.R;

public class ActivityCounter extends Activity {
	public static int started = 0;
	TextView numberView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time);
		started = 1;
		numberView = (TextView) this.findViewById(R.id.number);
		new LockCountdown(this).start();
	}
}
