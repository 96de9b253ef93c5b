/*
 * Clears the stored SIM whose row the user confirmed for deletion. It reloads the activity's list,
 * then scans slots 1 to 6 for the pair whose "simtype : imsi" text equals the row at the saved
 * position. It blanks both preferences of that slot and refreshes the list.
 */
package com.dortarex.MobiShield.Security;

import android.content.DialogInterface;

import com.dortarex.MobiShield.core.AppUtils;

final class SimDeleteListener implements DialogInterface.OnClickListener {
  final SimListItemClickListener owner;
  private final int position;

  SimDeleteListener(SimListItemClickListener simListItemClickListener, int position) {
    owner = simListItemClickListener;
    this.position = position;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // -1 is the value of Activity.RESULT_OK.
    owner.activity.setResult(-1);
    owner.activity.simList = owner.activity.loadSimList();
    owner.activity.simList.get(position);
    String deleteImsi = "";
    String deleteSimType = "";
    for (int n = 1;;n++) {
      if (n >= 7)
        break;
      String imsi = AppUtils.getPref(
        owner.activity.context, "imsi" + Integer.toString(n), "DortaRex_MobiShield", "");
      String simType = AppUtils.getPref(
        owner.activity.context, "simtype" + Integer.toString(n), "DortaRex_MobiShield", "");
      // Rows match by their full text, e.g. operator "X" with ID "123" gives "X : 123"; the first
      // matching slot is the one cleared.
      String row = new StringBuilder(String.valueOf(simType)).append(" : ").append(imsi).toString();
      if (!row.equals(owner.activity.simList.get(position)))
        continue;
      deleteImsi = "imsi" + Integer.toString(n);
      deleteSimType = "simtype" + Integer.toString(n);
      break;
    }
    AppUtils.putPref(owner.activity.context, deleteImsi, "DortaRex_MobiShield", "");
    AppUtils.putPref(owner.activity.context, deleteSimType, "DortaRex_MobiShield", "");
    owner.activity.refreshList();
  }
}
