/*
 * Maps the checked radio button on the main screen to a tab index on ActivityMain's tab host: home
 * 0, antivirus 1, system management 2, security 3, backup 4. Any other id leaves the current tab
 * unchanged.
 */
package com.dortarex.MobiShield.Main;

import android.widget.RadioGroup;

import com.dortarex.MobiShield.R;

final class HomeTabCheckListener implements RadioGroup.OnCheckedChangeListener {
  final ActivityMain main;
  
  HomeTabCheckListener(ActivityMain main) {
    this.main = main;
  }
  
  @Override
  public final void onCheckedChanged(RadioGroup group, int checkedId) {
    switch (checkedId) {
      case R.id.radioHome:
        this.main.getTabHost().setCurrentTab(0);
        break;
      case R.id.radioAntiVirus:
        this.main.getTabHost().setCurrentTab(1);
        break;
      case R.id.radioSysMng:
        this.main.getTabHost().setCurrentTab(2);
        break;
      case R.id.radioSecurity:
        this.main.getTabHost().setCurrentTab(3);
        break;
      case R.id.radioBackup:
        this.main.getTabHost().setCurrentTab(4);
        break;
    } 
  }
}
