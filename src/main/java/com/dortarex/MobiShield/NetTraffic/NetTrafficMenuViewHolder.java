package com.dortarex.MobiShield.NetTraffic;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 * 类描述：视图单元类
          可封装了每一项的内容，用于显示出来
 *
 */
final class NetTrafficMenuViewHolder {
	/**
	 * Views of one menu row, kept in the row's tag so they are looked up only once.
	 */
	TextView title;
	TextView caption;
	ImageView icon;
}
