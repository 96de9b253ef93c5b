/*
 * Holds one menu row's looked-up views so MainMenuAdapter can reuse them from the view tag.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.widget.ImageView;
import android.widget.TextView;

final class MenuItemHolder {
	TextView functionText;
	TextView captionText;
	ImageView iconView;

	MenuItemHolder() {
	}

}
