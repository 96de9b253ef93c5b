/*
 * Caches one installed-app row's child views so InstalledAppAdapter looks them up once and reuses
 * them on recycling.
 */
package com.dortarex.MobiShield.SystemMng;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class InstalledAppViewHolder {
    CheckBox checkBox;
    ImageView icon;
    TextView nameView;
    TextView sizeView;
    TextView versionView;

    InstalledAppViewHolder() {
    }
}
