package com.dortarex.MobiShield.Main;

final class AppExceptionHandler implements Thread.UncaughtExceptionHandler {
  final MyApplication application;
  
  AppExceptionHandler(MyApplication paramMyApplication) {
    this.application = paramMyApplication;
  }
  
  @Override
  public final void uncaughtException(Thread paramThread, Throwable paramThrowable) {
    MyApplication.logException(paramThrowable);
  }
}
