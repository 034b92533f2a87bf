package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the ad SDK's full-screen ad, which can't be had here. There is no ad network, so
 * each request answers its listener that no ad could be loaded.
 */
public class InterstitialAd {
  private static final String TAG = InterstitialAd.class.getSimpleName();

  /**
   * Error code given when no ad could be had.
   */
  public static final int ERROR_CODE_NO_FILL = 3;

  private final Handler handler = new Handler(Looper.getMainLooper());
  private AdListener adListener;

  /**
   * Sets the listener told of this ad's events; null removes it.
   */
  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  /**
   * Requests an ad; the listener set when the answer comes is told, on the main thread.
   */
  public void loadAd() {
    handler.post(() -> {
      if (adListener != null) {
        adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
      }
    });
  }

  /**
   * Shows the loaded ad.
   */
  public void show() {
    // Only logs; the SDK's show displays the loaded ad.
    Log.d(TAG, "show");
  }
}
