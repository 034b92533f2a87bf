package com.example;

import android.view.View;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import usfight.xmboxing.Boxingrival.R;

/**
 * Starts the app as Android does, on a device with a camera flash, and prints what its screen
 * shows. Run by the README's start command; left out of the test run, and asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashlightStart {

  @Test
  public void start() {
    // Uses the test's launch with a flash, so the printout shows the torch. Without a flash,
    // camera stays null and the screen light shows instead.
    FlashlightActivity activity = FlashlightActivityTest.launch(true).get();
    System.out.println("mode: " + activity.modeText.getText());
    System.out.println("light switch: " + ((ToggleButton) activity.findViewById(R.id.light_switch))
        .getText());
    System.out.println("sound switch: " + ((ToggleButton) activity.findViewById(R.id.sound_switch))
        .getText());
    System.out.println("torch: " + (activity.camera == null ? "no camera"
        : "flash mode " + FlashlightActivityTest.flashMode(activity)));
    System.out.println("full-screen light: "
        + (activity.findViewById(R.id.screen_flash).getVisibility() == View.VISIBLE ? "shown"
        : "hidden"));
  }
}
