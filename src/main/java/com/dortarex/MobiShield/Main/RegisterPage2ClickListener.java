package com.dortarex.MobiShield.Main;

import android.view.View;

final class RegisterPage2ClickListener implements View.OnClickListener {
  final ActivityRegisterPage2 page;
  
  RegisterPage2ClickListener(ActivityRegisterPage2 paramActivityRegisterPage2) {
    this.page = paramActivityRegisterPage2;
  }
  
  @Override
  public final void onClick(View paramView) {
    if (this.page.openType == 0) {
    	ActivityRegisterPage2.access$100(this.page);
    } else {
    	ActivityRegisterPage2.access$200(this.page);
    } 
  }
}
