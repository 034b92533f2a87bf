package com.example;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Hides the ad loading view on ad events; on load marks adLoaded so onPause keeps the camera.
 */
class AdStatusListener extends AdListener {
  final FlashlightActivity activity;

  AdStatusListener(FlashlightActivity activity) {
    this.activity = activity;
  }

  @Override
  public void a(int errorCode) {
    super.a(errorCode);
    activity.adLoadingView.setVisibility(View.GONE);
  }

  @Override
  public void a() {
    super.a();
    System.currentTimeMillis();
    Log.d("Ads", "onAdLoaded");
    activity.adLoaded = true;
    // Needs activity.interstitialAd to be set.
    activity.interstitialAd.a();
  }

  @Override
  public void b() {
    Log.d("Ads", "onAdOpened");
    activity.adLoadingView.setVisibility(View.GONE);
  }

  @Override
  public void c() {
    activity.adLoadingView.setVisibility(View.GONE);
  }

  @Override
  public void d() {
    activity.adLoadingView.setVisibility(View.GONE);
  }
}
