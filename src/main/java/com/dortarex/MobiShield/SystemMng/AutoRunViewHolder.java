/*
 * Caches one auto-run row's child views so AutoRunAppAdapter looks them up once and reuses them
 * when the row is recycled.
 */
package com.dortarex.MobiShield.SystemMng;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class AutoRunViewHolder {
    Button actionButton;
    ImageView icon;
    TextView nameView;
    TextView sizeView;
    TextView versionView;

    AutoRunViewHolder() {
    }
}
