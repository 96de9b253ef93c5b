/*
 * The tapped row's position is passed to SimDeleteListener when the dialog is built, so OK acts on
 * that row. This listener itself changes no data.
 */
package com.dortarex.MobiShield.Security;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.dortarex.MobiShield.R;

/**
 * Asks before a tapped SIM row is deleted: OK goes to SimDeleteListener, Cancel to DismissListener.
 */
final class SimListItemClickListener implements AdapterView.OnItemClickListener {
  final ActivitySIMList activity;

  SimListItemClickListener(ActivitySIMList activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    new AlertDialog.Builder(activity)
      .setTitle(R.string.SIMalterTitle)
      .setMessage(R.string.DELETE_SIM)
      .setPositiveButton(android.R.string.ok, new SimDeleteListener(this, position))
      .setNegativeButton(android.R.string.cancel, new DismissListener(this))
      .show();
  }
}
