package com.dortarex.MobiShield.SystemMng;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's child views so recycled rows skip repeated findViewById calls.
 */
final class ListRowHolder 
{
	/** ListView icon */
	ImageView iconView;
	/** ListView title */
	TextView titleView;
	/** ListView subtitle */
	TextView subtitleView;
}
