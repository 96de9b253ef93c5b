/*
 * Shows the stored password hint for the email typed on the second registration page. The account
 * store is opened only once the email field is non-empty. Depending on the result, it shows a
 * message for a non-zero registration state, a message for an empty hint, or the hint text itself,
 * and then closes the store again.
 */
package com.dortarex.MobiShield.Main;

import android.view.View;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

final class PasswordHintClickListener implements View.OnClickListener {
  final ActivityRegisterPage2 page;
  
  PasswordHintClickListener(ActivityRegisterPage2 page) {
    this.page = page;
  }
  
  @Override
  public final void onClick(View view) {
    String str = this.page.emailInput.getText().toString();
    if (str.length() == 0) {
    	AppUtils.showMessageDialog(this.page, this.page.getString(R.string.PWD_HINT), this.page.getString(R.string.PLEASE_INPUT_EMAIL), 1, null);
    } else {
      this.page.accountDatabase.open();
      // The hint can be read only when the registration state is 0; any other state shows the
      // NOLOAD message instead.
      if (this.page.accountDatabase.getRegistState(str) != 0) {
      	AppUtils.showMessageDialog(this.page, this.page.getString(R.string.PWD_HINT), this.page.getString(R.string.NOLOAD), 1, null);
      } else {
        String hint = this.page.accountDatabase.getHintPassword(str);
        if (hint.length() == 0) {
      	  AppUtils.showMessageDialog(this.page, this.page.getString(R.string.PWD_HINT), this.page.getString(R.string.HINTPWDISNULL), 1, null);
        } else {
      	  AppUtils.showMessageDialog(this.page, this.page.getString(R.string.PWD_HINT), hint, 1, null);
        } 
      } 
      this.page.accountDatabase.close();
    } 
  }
}
