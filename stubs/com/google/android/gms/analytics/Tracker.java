package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics tracker, which can't be had here: a sent hit is logged.
 */
public class Tracker {
  private static final String TAG = Tracker.class.getSimpleName();

  public void send(Map<String, String> hit) {
    Log.i(TAG, "send " + hit);
  }
}
