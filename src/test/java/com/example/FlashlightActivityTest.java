package com.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import usfight.xmboxing.Boxingrival.R;

/**
 * The app's jobs, run through FlashlightActivity as Robolectric starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashlightActivityTest {

  /**
   * Gives Robolectric's device the camera flash, or only another feature, then starts the app.
   */
  static ActivityController<FlashlightActivity> launch(boolean flash) {
    FeatureInfo feature = new FeatureInfo();
    feature.name = flash ? PackageManager.FEATURE_CAMERA_FLASH : PackageManager.FEATURE_CAMERA;
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .addSystemAvailableFeature(feature);
    return Robolectric.buildActivity(FlashlightActivity.class).setup();
  }

  static String flashMode(FlashlightActivity activity) {
    return activity.camera.getParameters().getFlashMode();
  }

  @Test
  public void launchLightsTheTorchInSteadyMode() {
    FlashlightActivity activity = launch(true).get();

    WindowManager.LayoutParams window = activity.getWindow().getAttributes();
    assertNotEquals(0, window.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    assertEquals(1f, window.screenBrightness, 0f);
    assertEquals(activity.screenWidth, activity.wheelView.limit);
    assertEquals("0", activity.modeText.getText().toString());
    assertTrue(activity.modeText.getTypeface() != null);
    assertTrue(((android.widget.ToggleButton) activity.findViewById(R.id.light_switch))
        .isChecked());
    assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode(activity));
    assertEquals(View.GONE, activity.findViewById(R.id.screen_flash).getVisibility());
  }
}
