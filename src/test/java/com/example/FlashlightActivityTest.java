/*
 * Drives FlashlightActivity under Robolectric and checks the torch, the full-screen light, the
 * click sounds, the mode wheel, the strobe and SOS timing, the camera's lifecycle, the ad
 * callbacks and the tracking. Each test starts the activity through launch, which registers one
 * system feature before building, so that feature decides whether the activity gets a camera with
 * a flash. Helpers read the activity's fields directly, reaching the private soundPool and
 * adListener by reflection, and they step the main looper's clock so timed torch changes can be
 * checked to the millisecond. Effects that only show up as log lines are checked through
 * ShadowLog's per-tag lists.
 */
package com.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.SoundPool;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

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
    // With flash false the device still reports FEATURE_CAMERA, so it has a camera but no flash,
    // which is the case the no-flash test relies on.
    FeatureInfo feature = new FeatureInfo();
    feature.name = flash ? PackageManager.FEATURE_CAMERA_FLASH : PackageManager.FEATURE_CAMERA;
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .addSystemAvailableFeature(feature);
    // setup() runs create, start, postCreate and resume and then makes the activity visible, so
    // each test sees the activity as it is once shown.
    return Robolectric.buildActivity(FlashlightActivity.class).setup();
  }

  static String flashMode(FlashlightActivity activity) {
    // Throws NullPointerException when the activity holds no camera, so it is only called after
    // launch(true) while the camera is open.
    return activity.camera.getParameters().getFlashMode();
  }

  private static ToggleButton lightSwitch(FlashlightActivity activity) {
    return activity.findViewById(R.id.light_switch);
  }

  private static int screenLight(FlashlightActivity activity) {
    return activity.findViewById(R.id.screen_flash).getVisibility();
  }

  private static ShadowSoundPool sounds(FlashlightActivity activity) {
    // The played-sound record lives on the shadow of the activity's own pool, so it includes
    // sounds played during launch unless clearPlayed is called first.
    return shadowOf((SoundPool) ReflectionHelpers.getField(activity, "soundPool"));
  }

  private static void idleFor(long millis) {
    // Moves the main looper's clock forward and runs every task that falls due within that time,
    // which is how posted strobe steps are fired.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /**
   * Checks that the torch stays lit for each on time and dark for each off time, in turn.
   */
  private static void assertStrobe(FlashlightActivity activity, int... millis) {
    // Even steps expect the torch lit and odd steps expect it dark. Each step is checked when it
    // starts and again 1 ms before it ends, then the clock moves 1 ms onto the boundary. For a
    // step of 800 the checks happen at t and t+799, and the next step's check runs at t+800, so a
    // delay that is off by even one millisecond fails.
    for (int i = 0; i < millis.length; i++) {
      String mode = i % 2 == 0 ? Camera.Parameters.FLASH_MODE_TORCH
          : Camera.Parameters.FLASH_MODE_OFF;
      assertEquals("step " + i, mode, flashMode(activity));
      idleFor(millis[i] - 1);
      assertEquals("step " + i, mode, flashMode(activity));
      idleFor(1);
    }
  }

  /**
   * Keeps the messages in the order they were logged, so tests can compare whole sequences with
   * List.of.
   */
  private static List<String> logged(String tag) {
    List<String> messages = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
      messages.add(item.msg);
    }
    return messages;
  }

  /**
   * Sends one DOWN and then a MOVE for each x, the first one included, all at y 10. drag(area, 0,
   * step) therefore moves the finger by exactly step.
   */
  private static void drag(View area, float... xs) {
    area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, xs[0], 10, 0));
    for (float x : xs) {
      area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 10, 0));
    }
  }

  @Test
  public void launchLightsTheTorchInSteadyMode() {
    FlashlightActivity activity = launch(true).get();

    WindowManager.LayoutParams window = activity.getWindow().getAttributes();
    // The keep-screen-on flag must be set and the window brightness must be full, at 1f.
    assertNotEquals(0, window.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    assertEquals(1f, window.screenBrightness, 0f);
    // The wheel's scroll limit equals the screen width, which is also the offset that gives level
    // 10.
    assertEquals(activity.screenWidth, activity.wheelView.limit);
    assertEquals("0", activity.modeText.getText().toString());
    assertNotNull(activity.modeText.getTypeface());
    assertTrue(lightSwitch(activity).isChecked());
    assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode(activity));
    assertEquals(View.GONE, screenLight(activity));
  }

  @Test
  public void withoutFlashTheScreenLightsAndTheDialogExits() {
    FlashlightActivity activity = launch(false).get();
    // Without a flash no camera is opened, and the screen light stands in at once; unchecking the
    // light switch hides it again.
    assertNull(activity.camera);
    assertEquals(View.VISIBLE, screenLight(activity));
    lightSwitch(activity).setChecked(false);
    assertEquals(View.GONE, screenLight(activity));

    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    assertEquals(activity.getString(R.string.not_supported), shadowOf(dialog).getMessage());
    // The click only posts the dialog's handling, so the looper must be idled before the activity
    // reports that it is finishing.
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void lightSwitchTurnsTheTorchOffAndBackWithVibrationAndClicks() {
    FlashlightActivity activity = launch(true).get();
    // Clears the sounds played during launch so that only the switch's own click is checked.
    sounds(activity).clearPlayed();

    lightSwitch(activity).setChecked(false);
    assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode(activity));
    assertEquals(15, shadowOf(activity.vibrator).getMilliseconds());
    assertTrue(sounds(activity).wasResourcePlayed(R.raw.light_switch_off));
    assertFalse(sounds(activity).wasResourcePlayed(R.raw.light_switch_on));

    lightSwitch(activity).setChecked(true);
    assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode(activity));
    assertTrue(sounds(activity).wasResourcePlayed(R.raw.light_switch_on));
  }

  @Test
  public void soundSwitchIsKeptAcrossLaunchesAndSilencesClicks() {
    FlashlightActivity activity = launch(true).get();
    assertTrue(activity.soundSwitch.isChecked());

    // The read uses true as its default, so a false result proves that false was actually stored
    // under "sound".
    activity.soundSwitch.setChecked(false);
    assertFalse(PreferenceManager.getDefaultSharedPreferences(activity)
        .getBoolean("sound", true));
    sounds(activity).clearPlayed();
    lightSwitch(activity).setChecked(false);
    assertFalse(sounds(activity).wasResourcePlayed(R.raw.light_switch_off));

    // A second launch in the same test shares the stored preferences, so it must start with sound
    // off.
    assertFalse(launch(true).get().soundSwitch.isChecked());
  }

  @Test
  public void dragOnTheWheelPicksModes() {
    FlashlightActivity activity = launch(true).get();
    int width = activity.screenWidth;
    // Three drags of width/6 add up to width/2, which maps to level 5. For example, with a width
    // of 480 each step is 80 and the offset becomes 240.
    int step = width / 6;
    sounds(activity).clearPlayed();

    drag(activity.findViewById(R.id.drag_area), 0, step);
    drag(activity.findViewById(R.id.drag_area2), 0, step);
    drag(activity.findViewById(R.id.drag_area3), 0, step);
    assertEquals(3 * step, (int) activity.wheelView.getOffset());
    assertEquals("5", activity.modeText.getText().toString());
    assertTrue(sounds(activity).wasResourcePlayed(R.raw.light_switch_on));

    // Dragging a full width from an offset of width/2 overshoots the limit, so the offset is
    // clamped to width and the level becomes 10, shown as "SOS" in a smaller text size.
    drag(activity.findViewById(R.id.drag_area), 0, width);
    assertEquals("SOS", activity.modeText.getText().toString());
    assertTrue(activity.modeText.getTextSize() < 18f);

    // This is a two-finger MOVE event: it must be refused, with dispatch returning false, and the
    // mode must stay at 10.
    MotionEvent.PointerProperties[] fingers = {
        new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
    fingers[1].id = 1;
    MotionEvent.PointerCoords[] coords = {
        new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
    assertFalse(activity.findViewById(R.id.drag_area).dispatchTouchEvent(MotionEvent.obtain(
        0, 0, MotionEvent.ACTION_MOVE, 2, fingers, coords, 0, 0, 1, 1, 0, 0, 0, 0)));
    assertEquals(10, (int) activity.mode);
  }

  @Test
  public void strobeSwitchesTheTorchAtTheModesDelayUntilTheLightIsOff() {
    FlashlightActivity activity = launch(true).get();
    // Mode 2 corresponds to an 800 ms delay, as listed in the delays table further down.
    activity.mode = 2;
    activity.applyMode();
    assertStrobe(activity, 800, 800, 800, 800);

    // Turning the light off must stop the strobe, so no posted step lights the torch again during
    // the following 5 s.
    lightSwitch(activity).setChecked(false);
    idleFor(5000);
    assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode(activity));
  }

  @Test
  public void sosFollowsItsPatternAndStartsOver() {
    FlashlightActivity activity = launch(true).get();
    activity.mode = 10;
    activity.applyMode();
    // The first six steps are 500 ms, the next six are 1000 ms, and then 500 ms steps begin again;
    // the final index shows that the pattern wrapped.
    assertStrobe(activity, 500, 500, 500, 500, 500, 500, 1000, 1000, 1000, 1000, 1000, 1000,
        500, 500, 500, 500, 500, 500, 500, 500);
    assertEquals(1, activity.patternIndex);
  }

  @Test
  public void pauseReleasesTheCameraAndResumeOpensIt() {
    ActivityController<FlashlightActivity> controller = launch(true);
    FlashlightActivity activity = controller.get();

    // Pausing unchecks the switch and clears the camera field. Resuming reopens the camera but
    // leaves the torch dark until the switch is checked again.
    controller.pause();
    assertFalse(lightSwitch(activity).isChecked());
    assertNull(activity.camera);
    controller.resume();
    assertNotNull(activity.camera);
    lightSwitch(activity).setChecked(true);
    assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode(activity));

    // The camera is kept in a local variable because the field is cleared on release, and the
    // shadow still answers isReleased.
    Camera camera = activity.camera;
    controller.pause().stop().destroy();
    assertTrue(shadowOf(camera).isReleased());
  }

  @Test
  public void pauseRightAfterAnInterstitialLoadedKeepsTheCameraOnce() {
    ActivityController<FlashlightActivity> controller = launch(true);
    FlashlightActivity activity = controller.get();

    ((AdListener) ReflectionHelpers.getField(activity, "adListener")).onAdLoaded();
    controller.pause();
    assertNotNull(activity.camera);
    assertTrue(lightSwitch(activity).isChecked());

    controller.resume().pause();
    assertNull(activity.camera);
  }

  @Test
  public void eachLaunchIsTrackedAndTheInstallOnce() {
    // Resetting the static instance lets the install event fire in this test, even if an earlier
    // test already created the tracker.
    ReflectionHelpers.setStaticField(EventTracker.class, "instance", null);
    launch(true);
    launch(true);

    assertEquals(List.of("send {action=install, category=Statistics}",
        "send {action=OpenFlashlightActivity, category=InApp}",
        "send {action=OpenFlashlightActivity, category=InApp}"), logged("Tracker"));
  }

  @Test
  public void adEventsHideTheLoadingViewAndTheBannerFollowsTheActivity() {
    ActivityController<FlashlightActivity> controller = launch(true);
    FlashlightActivity activity = controller.get();
    assertEquals(View.GONE, activity.adLoadingView.getVisibility());

    AdListener listener = ReflectionHelpers.getField(activity, "adListener");
    // Each callback must hide the loading view again after it has been made visible.
    for (Runnable event : new Runnable[] {
        listener::onAdOpened, listener::onAdClosed, listener::onAdLeftApplication}) {
      activity.adLoadingView.setVisibility(View.VISIBLE);
      event.run();
      assertEquals(View.GONE, activity.adLoadingView.getVisibility());
    }
    listener.onAdLoaded();
    assertTrue(activity.adLoaded);

    controller.pause().stop().destroy();
    // The banner logs resume at launch, then pause and destroy; stop adds no log line.
    assertEquals(List.of("resume", "pause", "destroy"), logged("AdView"));
  }

  /**
   * A camera whose torch can't be set.
   */
  @Implements(Camera.class)
  public static class TorchFailingCamera extends ShadowCamera {
    @Implementation
    @Override
    protected void setParameters(Camera.Parameters parameters) {
      // Only a request for torch mode fails, so the camera can still be opened and its flash set
      // to off.
      if (Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())) {
        throw new RuntimeException("setParameters failed");
      }
      super.setParameters(parameters);
    }
  }

  @Test
  @Config(shadows = TorchFailingCamera.class)
  public void aFailingTorchIsReportedAndTheScreenLights() {
    FlashlightActivity activity = launch(true).get();
    assertEquals(View.VISIBLE, screenLight(activity));
    // The failure must be logged under Crashlytics, and the screen light must be shown in place of
    // the torch.
    assertFalse(ShadowLog.getLogsForTag("Crashlytics").isEmpty());
  }

  @Test
  public void modeRulesGiveLevelsDelaysAndBounds() {
    FlashlightActivity activity = launch(true).get();
    int width = activity.screenWidth;
    // A position of 0 maps to level 0, width/2 maps to 5 and width maps to 10.
    assertEquals(0, activity.positionToLevel(0));
    assertEquals(5, activity.positionToLevel(width / 2f));
    assertEquals(10, activity.positionToLevel(width));

    // Modes 1 to 9 each set the listed delay in ms, with neither SOS nor continuous mode on.
    int[] delays = {1000, 800, 600, 420, 330, 280, 200, 150, 100};
    for (int mode = 1; mode <= 9; mode++) {
      activity.mode = mode;
      activity.applyMode();
      assertEquals(delays[mode - 1], (int) activity.flashDelay);
      assertFalse(activity.sosMode || activity.continuous);
    }
    activity.mode = 10;
    activity.applyMode();
    assertTrue(activity.sosMode);

    // scrollBy clamps the offset to the range from 0 to width at both ends.
    activity.wheelView.scrollBy(-1);
    assertEquals(0, (int) activity.wheelView.getOffset());
    activity.wheelView.scrollBy(width * 2);
    assertEquals(width, (int) activity.wheelView.getOffset());
  }
}
