/*
 * Passes interstitial ad callbacks on to the activity's fields. Each overridden callback except a
 * successful load hides the ad loading view. A successful load sets the activity's adLoaded flag
 * and shows the ad at once.
 */
package com.example;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;

class AdStatusListener extends AdListener {
  final FlashlightActivity activity;

  AdStatusListener(FlashlightActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAdFailedToLoad(int errorCode) {
    super.onAdFailedToLoad(errorCode);
    activity.adLoadingView.setVisibility(View.GONE);
  }

  @Override
  public void onAdLoaded() {
    super.onAdLoaded();
    Log.d("Ads", "onAdLoaded");
    // onPause reads this flag and, once, skips the camera shutdown while the ad covers the
    // activity.
    activity.adLoaded = true;
    activity.interstitialAd.show();
  }

  @Override
  public void onAdOpened() {
    Log.d("Ads", "onAdOpened");
    activity.adLoadingView.setVisibility(View.GONE);
  }

  @Override
  public void onAdClosed() {
    activity.adLoadingView.setVisibility(View.GONE);
  }

  @Override
  public void onAdLeftApplication() {
    activity.adLoadingView.setVisibility(View.GONE);
  }
}
