/*
 * Blocking HTTP helpers built on HttpURLConnection. httpGet and every POST variant read the full
 * reply as UTF-8 text through readReply, and they disconnect the connection in a finally block.
 * httpGet logs an IOException and returns null, while the POST methods pass it to the caller. The
 * calls block their thread, and Android rejects network calls on the main thread.
 */
package com.dortarex.MobiShield.core;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * HTTP to the servers: GET and POST of text or bytes, the reply as text.
 */
public final class CloudClient {

  private CloudClient() {
  }

  /** The reply to a GET, or null when the request fails. */
  public static String httpGet(String url) {
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
      try {
        // The request goes out when readReply first asks for the input stream. A 4xx or 5xx status
        // makes that call throw IOException, so an error reply gives null.
        return readReply(connection);
      } finally {
        connection.disconnect();
      }
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
  }

  /** POSTs the bytes and returns the reply as text. */
  public static String post(String url, byte[] body) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    try {
      // setDoOutput must come before getOutputStream. The body is sent as given, so form fields
      // must already be URL-encoded.
      connection.setDoOutput(true);
      connection.setRequestMethod("POST");
      connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      OutputStream out = connection.getOutputStream();
      try {
        out.write(body);
      } finally {
        out.close();
      }
      return readReply(connection);
    } finally {
      connection.disconnect();
    }
  }

  public static String postForResult(String url, byte[] body) throws IOException {
    return post(url, body);
  }

  public static String postString(String url, String body) throws IOException {
    return post(url, body.getBytes(StandardCharsets.UTF_8));
  }

  public static boolean isNetworkAvailable(Context context) {
    return NetUtils.isNetworkAvailable(context);
  }

  private static String readReply(HttpURLConnection connection) throws IOException {
    InputStream in = connection.getInputStream();
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      int n;
      while ((n = in.read(buffer)) > 0) {
        out.write(buffer, 0, n);
      }
      // The reply is decoded as UTF-8 whatever charset the Content-Type header names.
      return new String(out.toByteArray(), StandardCharsets.UTF_8);
    } finally {
      in.close();
    }
  }
}
