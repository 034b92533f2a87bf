package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics service's entry point, which can't be had here: it hands out trackers
 * that log their hits.
 */
public class GoogleAnalytics {

  public static GoogleAnalytics getInstance(Context context) {
    // A new object on each call, unlike the SDK's single shared instance.
    return new GoogleAnalytics();
  }

  /**
   * Gives a tracker for the settings in the given xml resource.
   */
  public Tracker newTracker(int configResId) {
    return new Tracker();
  }
}
