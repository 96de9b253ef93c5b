/*
 * Holds the ID text and the delete icon of one SIM list row for SimListAdapter.
 */
package com.dortarex.MobiShield.Security;

import android.widget.ImageView;
import android.widget.TextView;

final class SimItemHolder {
  ImageView deleteImage;
  TextView imsiText;
}
