package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner view, which can't be had here: an empty view that the layout
 * inflates; its lifecycle calls are logged.
 */
public class AdView extends View {
  private static final String TAG = AdView.class.getSimpleName();

  public AdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Resumes the banner.
   */
  public void resume() {
    Log.d(TAG, "resume");
  }

  /**
   * Pauses the banner.
   */
  public void pause() {
    Log.d(TAG, "pause");
  }

  /**
   * Destroys the banner.
   */
  public void destroy() {
    Log.d(TAG, "destroy");
  }
}
