/*
 * Opens the account management screen on any click, using the held ActivityMain as the context
 * that starts it.
 */
package com.dortarex.MobiShield.Main;

import android.content.Intent;
import android.view.View;

final class AccountMngClickListener implements View.OnClickListener {
  final ActivityMain main;
  
  AccountMngClickListener(ActivityMain main) {
    this.main = main;
  }
  
  @Override
  public final void onClick(View view) {
    Intent intent = new Intent(this.main, ActivityAccountMng.class);
    this.main.startActivity(intent);
  }
}
