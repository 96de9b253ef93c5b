package com.dortarex.MobiShield.SystemMng;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View cache for a permission row, kept in the row's tag.
 */
final class PermissionItemHolder {
	/** ListView icon */
	ImageView iconView;
	/** ListView title */
	TextView groupView;
	/** ListView subtitle */
	TextView infoView;
}
