/*
 * Reports whether a network is connected, and posts a form by encoding its parameter text as UTF-8
 * and handing it to CloudClient.post.
 */
package com.dortarex.MobiShield.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Network state and form posts.
 */
public final class NetUtils {

  private NetUtils() {
  }

  public static boolean isNetworkAvailable(Context context) {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // A missing ConnectivityManager and the absence of an active network both count as offline.
    NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }

  /** Posts URL-encoded a=b&c=d params and returns the reply. */
  public static String post(String url, String params) throws IOException {
    return CloudClient.post(url, params.getBytes(StandardCharsets.UTF_8));
  }
}
