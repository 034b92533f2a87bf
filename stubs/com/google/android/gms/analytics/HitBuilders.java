package com.google.android.gms.analytics;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the analytics hit builders, which can't be had here.
 */
public class HitBuilders {

  /**
   * Builds an event hit from its category and action.
   */
  public static class EventBuilder {
    private final Map<String, String> hit = new TreeMap<>();

    public EventBuilder setCategory(String category) {
      hit.put("category", category);
      return this;
    }

    public EventBuilder setAction(String action) {
      hit.put("action", action);
      return this;
    }

    public Map<String, String> build() {
      return new TreeMap<>(hit);
    }
  }
}
