/*
 * Sends analytics events through one lazily built tracker. Before each event it sends a one-off
 * install event, guarded by a flag in the default shared preferences. Callers get the shared
 * instance with getInstance and then call trackEvent. The tracker itself is built from the stored
 * context on the first send.
 */
package com.example;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import usfight.xmboxing.Boxingrival.R;

public class EventTracker {

  private static Tracker tracker;
  private static EventTracker instance;
  private Context context;

  public EventTracker(final Context context) {
    this.context = context;
  }

  /**
   * Not synchronized: the first caller's context is kept and any later contexts are ignored.
   */
  public static EventTracker getInstance(final Context context) {
    if (instance == null) {
      instance = new EventTracker(context);
    }
    return instance;
  }

  private synchronized Tracker getTracker() {
    if (tracker == null) {
      GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
      tracker = analytics.newTracker(R.xml.app_tracker);
    }
    return tracker;
  }

  private void sendEvent(final String category, final String action) {
    getTracker().send(new HitBuilders.EventBuilder().setCategory(category).setAction(action)
        .build());
  }

  private void trackInstall() {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    boolean appAlreadyTracked = prefs.getBoolean("tracked_install", false);

    if (!appAlreadyTracked) {
      // The flag is committed before the install event is sent, so every later trackEvent call
      // finds it set and skips the install event.
      prefs.edit().putBoolean("tracked_install", true).commit();
      Log.d("DEBUG", "track install");
      sendEvent("Statistics", "install");
    }
  }

  public void trackEvent(final String category, final String action) {
    trackInstall();
    Log.d("DEBUG", "track event:" + category + ":" + action);
    sendEvent(category, action);
  }
}
