/*
 * Validates the phone number on the third registration page. An empty entry, or one that
 * AppUtils.isValidPhoneNumber rejects, shows a dialog and keeps the page open. A valid number is
 * saved as the ReceiveTel preference, and page 4 replaces this one.
 */
package com.dortarex.MobiShield.Main;

import android.content.Intent;
import android.view.View;

import com.dortarex.MobiShield.R;
import com.dortarex.MobiShield.core.AppUtils;

final class RegisterPage3ClickListener implements View.OnClickListener {
  final ActivityRegisterPage3 page;
  
  RegisterPage3ClickListener(ActivityRegisterPage3 page) {
    this.page = page;
  }
  
  @Override
  public final void onClick(View view) {
    String str = this.page.phoneNumberInput.getText().toString();
    // The empty check runs first so that an empty field gets its own message rather than the
    // invalid-number one.
    if (str == null || str.equals("")) {
    	AppUtils.showMessageDialog(this.page, this.page.getString(R.string.WARNING), this.page.getString(R.string.PHONE_NUMBER_CNAT_BE_EMPTY), 1, null);
    } else if (!AppUtils.isValidPhoneNumber(str)) {
    	AppUtils.showMessageDialog(this.page, this.page.getString(R.string.SIMalterTitle), this.page.getString(R.string.SIMalterContent5), 1, null);
    } else {
    	AppUtils.putStringPref(this.page, "ReceiveTel", "DortaRex_MobiShield", str);
      Intent intent = new Intent(this.page, ActivityRegisterPage4.class);
      this.page.startActivity(intent);
      this.page.finish();
    } 
  }
}
