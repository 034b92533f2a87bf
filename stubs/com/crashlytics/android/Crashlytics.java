package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for the Crashlytics crash-reporting kit, which can't be had here. A reported exception
 * is logged instead of sent.
 */
public class Crashlytics {
  private static final String TAG = Crashlytics.class.getSimpleName();

  public static void logException(Throwable throwable) {
    Log.e(TAG, "logException", throwable);
  }
}
