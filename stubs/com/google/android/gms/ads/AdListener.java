package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's listener, which can't be had here. Each ad event does nothing unless
 * overridden.
 */
public abstract class AdListener {

  /**
   * No ad could be loaded.
   */
  public void onAdFailedToLoad(int errorCode) {
  }

  /**
   * An ad was loaded.
   */
  public void onAdLoaded() {
  }

  /**
   * The ad was opened.
   */
  public void onAdOpened() {
  }

  /**
   * The ad was closed.
   */
  public void onAdClosed() {
  }

  /**
   * The ad made the user leave the app.
   */
  public void onAdLeftApplication() {
  }
}
