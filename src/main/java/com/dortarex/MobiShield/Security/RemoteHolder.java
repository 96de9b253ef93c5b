package com.dortarex.MobiShield.Security;

/**
 * The "demo" JavaScript bridge of the remote-control help page. The page is plain text and calls no method on it.
 */
final class RemoteHolder {
  final ActivityRemote activity;

  RemoteHolder(ActivityRemote paramActivityRemote) {
    activity = paramActivityRemote;
  }
}
