package com.dortarex.MobiShield.Main;

final class WelcomeAutoLoginThread extends Thread {
  private final String account;
  
  final WelcomeRunnable welcomeTask;
  
  WelcomeAutoLoginThread(WelcomeRunnable paramWelcomeRunnable, String paramString) {
    this.welcomeTask = paramWelcomeRunnable;
    this.account = paramString;
  }
  
  @Override
  public final void run() {
    if (this.welcomeTask.welcome.autoLogin() == 0)
    	this.welcomeTask.welcome.accountDatabase.setLoginState(this.account, 0); 
  }
}
