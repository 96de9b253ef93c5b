/*
 * Receives throwables that no thread caught and hands each one to MyApplication's static logging
 * method, nothing more.
 */
package com.dortarex.MobiShield.Main;

final class AppExceptionHandler implements Thread.UncaughtExceptionHandler {
  final MyApplication application;
  
  AppExceptionHandler(MyApplication application) {
    this.application = application;
  }
  
  @Override
  public final void uncaughtException(Thread thread, Throwable throwable) {
    MyApplication.logException(throwable);
  }
}
