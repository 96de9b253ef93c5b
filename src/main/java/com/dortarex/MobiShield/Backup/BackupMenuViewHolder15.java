package com.dortarex.MobiShield.Backup;

import android.widget.ImageView;
import android.widget.TextView;

final class BackupMenuViewHolder15
{
  TextView functionText;
  TextView captionText;
  ImageView imageView;
}
