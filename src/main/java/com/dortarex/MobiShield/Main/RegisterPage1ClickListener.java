/*
 * Routes the three buttons of the first registration page. Register and login both open the second
 * page, passing opentype 0 or 1 respectively, while the later button opens the main screen. Each
 * path finishes this page, so going back does not return to it.
 */
package com.dortarex.MobiShield.Main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortarex.MobiShield.R;

final class RegisterPage1ClickListener implements View.OnClickListener {
  final ActivityRegisterPage1 page;
  
  RegisterPage1ClickListener(ActivityRegisterPage1 page) {
    this.page = page;
  }
  
  @Override
  public final void onClick(View view) {
    Intent intent;
    Bundle bundle;
    switch (view.getId()) {
      case R.id.btnReg:
        intent = new Intent(this.page, ActivityRegisterPage2.class);
        bundle = new Bundle();
        bundle.putInt("opentype", 0);
        intent.putExtras(bundle);
        this.page.startActivity(intent);
        this.page.finish();
        break;
      case R.id.btnLogin:
        intent = new Intent(this.page, ActivityRegisterPage2.class);
        bundle = new Bundle();
        bundle.putInt("opentype", 1);
        intent.putExtras(bundle);
        this.page.startActivity(intent);
        this.page.finish();
        break;
      case R.id.btnRegLater:
        intent = new Intent(this.page, ActivityMain.class);
        this.page.startActivity(intent);
        this.page.finish();
        break;
    } 
  }
}
