/*
 * Sends the second registration page's button to register() when its openType is 0 and to login()
 * for any other value.
 */
package com.dortarex.MobiShield.Main;

import android.view.View;

final class RegisterPage2ClickListener implements View.OnClickListener {
  final ActivityRegisterPage2 page;
  
  RegisterPage2ClickListener(ActivityRegisterPage2 page) {
    this.page = page;
  }
  
  @Override
  public final void onClick(View view) {
    if (this.page.openType == 0) {
    	this.page.register();
    } else {
    	this.page.login();
    } 
  }
}
