// Stand-in for the ad SDK's AdView: a plain, empty View. No ads are fetched or shown.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

  public AdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Does nothing: the stand-in loads no ad. */
  public void loadAd(AdRequest request) {
  }
}
