/*
 * Ends the registration flow: any click opens the main screen and finishes page 4, so going back
 * does not lead into the registration steps again.
 */
package com.dortarex.MobiShield.Main;

import android.content.Intent;
import android.view.View;

final class RegisterPage4ClickListener implements View.OnClickListener {
  final ActivityRegisterPage4 page;
  
  RegisterPage4ClickListener(ActivityRegisterPage4 page) {
    this.page = page;
  }
  
  @Override
  public final void onClick(View view) {
    Intent intent = new Intent(this.page, ActivityMain.class);
    this.page.startActivity(intent);
    this.page.finish();
  }
}
