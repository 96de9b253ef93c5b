/*
 * Holds the icon, title and caption views of one security menu row so SecurityMenuAdapter can skip
 * repeated lookups.
 */
package com.dortarex.MobiShield.Security;

import android.widget.ImageView;
import android.widget.TextView;

final class MenuItemHolder
{
  ImageView iconImage;
  TextView titleText;
  TextView captionText;
}
