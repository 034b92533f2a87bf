package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Fabric, the crash-reporting service's set-up, which can't be had here. It only logs
 * the kits that it is given.
 */
public class Fabric {
  private static final String TAG = Fabric.class.getSimpleName();

  public static void with(Context context, Object... kits) {
    for (Object kit : kits) {
      Log.d(TAG, "with " + kit.getClass().getSimpleName());
    }
  }
}
