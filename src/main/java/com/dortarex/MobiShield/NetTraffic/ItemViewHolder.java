/*
 * Cached child views of one traffic settings row, kept as the row view's tag.
 */
package com.dortarex.MobiShield.NetTraffic;

import android.widget.Button;
import android.widget.TextView;

//每一个item的view
final class ItemViewHolder {

	 	TextView titleView;
	 	TextView valueView;
	 	Button switchButton;

}
