/*
 * Caches one app traffic row's icon and four text views, kept as the row's tag.
 */
package com.dortarex.MobiShield.NetTraffic;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 * 类描述：应用视图单元类
 *
 */
final class AppItemViewHolder {
	ImageView icon;
	TextView nameText;
	TextView totalText;
	TextView uploadText;
	TextView downloadText;
}
