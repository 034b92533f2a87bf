/*
 * Runs a flashlight screen whose wheel picks mode 0 (steady light), 1 to 9 (strobe, with shorter
 * delays at higher levels) or sosLevel (the SOS pattern). Drags on the wheel set mode and call
 * applyMode. applyMode either lights steadily or starts the FlashOnTask/FlashOffTask loop posted
 * on a shared Handler, and that loop halts once continuous or stopped is set. prepareCamera opens
 * the camera and releaseCamera drops it. cameraReady tells flashOn and flashOff whether to drive
 * the torch or to fall back on the flashScreen view. Lifecycle, surface and ad callbacks open and
 * close the camera around those events.
 */
package com.example;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import io.fabric.sdk.android.Fabric;

import usfight.xmboxing.Boxingrival.R;

public class FlashlightActivity extends AppCompatActivity implements
    SurfaceHolder.Callback {
  private static final String TAG = FlashlightActivity.class
      .getSimpleName();

  // views and resources
  private ToggleButton lightSwitch;
  ToggleButton soundSwitch;
  private SurfaceView surfaceView;
  private SurfaceHolder surfaceHolder;
  private View flashScreen;
  WheelView wheelView;
  private SoundPool soundPool;
  private int soundOnId = 0;
  private int soundOffId = 0;
  Vibrator vibrator;
  TextView modeText;
  Typeface typeface;
  View adLoadingView;

  // touch event logic
  int pointerId;
  /**
   * Set on a multi-pointer gesture or a fresh press; the next single-pointer event then resets
   * lastX and lastY so the wheel does not jump.
   */
  Boolean multiTouch = false;

  // camera state and settings
  Camera camera;
  Camera.Parameters cameraParameters;
  /**
   * Milliseconds per strobe phase outside SOS mode; applyMode sets it.
   */
  Integer flashDelay;
  Context appContext;
  /**
   * While true, pending FlashOnTask and FlashOffTask runs do nothing. onCreate and onResume clear
   * it; onPause and onDestroy set it.
   */
  Boolean stopped = true;
  /**
   * Wheel level from 0 to sosLevel, as returned by positionToLevel.
   */
  Integer mode = 0;

  // flash logic
  Boolean continuous = false; // continuous light on mode

  Boolean sosMode = false; // activate SOS strobe

  /**
   * AdStatusListener sets this when the interstitial loads. onPause clears it and, that one time,
   * keeps the camera and light on.
   */
  Boolean adLoaded = false;

  // pattern for SOS = [...---...]
  // see flashOnTask and flashOffTask
  int[] sosPattern = {500, 500, 500, 1000, 1000, 1000, 500, 500, 500};
  /**
   * Index into sosPattern of the symbol being flashed; applyMode resets it to 0 and FlashOffTask
   * advances it.
   */
  int patternIndex = 0;

  // ui constants
  int unitStep = 1;
  int maxLevel = 10;

  int screenWidth = 0;
  int minOffset = 0;
  float scale = 1.0f;
  int levelBase = 0;
  /**
   * Top wheel level; reaching it selects SOS mode, and positionToLevel never returns more.
   */
  int sosLevel = 10;

  private AdView adView;

  // camera state
  boolean cameraReady = false;
  boolean surfaceReady = false;

  InterstitialAd interstitialAd;

  // dev stuff
  Boolean flag = false;

  /**
   * Last touch x that WheelTouchListener uses to turn a move into a scroll distance; -1 until the
   * first touch.
   */
  float lastX = -1;
  float lastY = -1;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.d("tracktime", "oncreate");
    appContext = getApplicationContext();
    Fabric.with(this, new Crashlytics());
    EventTracker.getInstance(getApplicationContext())
        .trackEvent("InApp", "OpenFlashlightActivity");
    getWindow().addFlags(
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(
        metrics);
    // Local copy of the width, stored into the field a few lines below.
    int screenWidth = metrics.widthPixels;

    int baseWidth = getResources().getDimensionPixelSize(
        R.dimen.strobe_width);
    // Scales the strip height by the same ratio as its width: with screenWidth 1080, strobe_width
    // 360 and strobe_height 60, the views get a height of 180 pixels.
    int height = (int) (screenWidth * 1.0 / baseWidth * getResources()
        .getDimensionPixelSize(R.dimen.strobe_height));

    Log.d("WWW",
        screenWidth + "/" + baseWidth + "/" + height);

    this.screenWidth = screenWidth;
    this.minOffset = -this.screenWidth;

    Log.d("DEBUG", "offset "
        + screenWidth);

    WindowManager.LayoutParams layoutParams = getWindow()
        .getAttributes();
    // Requests full window brightness while this activity is shown.
    layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
    getWindow().setAttributes(layoutParams);

    // init sound pool
    soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 100);

    // preload sounds
    soundOnId = soundPool.load(this, R.raw.light_switch_on, 1);
    soundOffId = soundPool.load(this, R.raw.light_switch_off, 1);

    setContentView(R.layout.main);

    // Keep copy of flashScreen
    this.wheelView = findViewById(R.id.wheel_view);
    this.flashScreen = findViewById(R.id.screen_flash);
    this.adLoadingView = findViewById(R.id.ad_loading);
    this.adView = findViewById(R.id.adView);
    // The interstitial is requested right away, and AdStatusListener shows it as soon as it loads.
    interstitialAd = new InterstitialAd();
    interstitialAd.setAdListener(adListener);
    interstitialAd.loadAd();

    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT, height);
    wheelView.setLayoutParams(params);
    findViewById(R.id.drag_bg).setLayoutParams(params);
    findViewById(R.id.drag_fg1).setLayoutParams(params);
    findViewById(R.id.drag_fg2).setLayoutParams(params);
    findViewById(R.id.wheel_view).setLayoutParams(params);

    wheelView
        .setOrigin(
            getResources().getDimensionPixelSize(
                R.dimen.strobe_inner_left),
            getResources().getDimensionPixelSize(
                R.dimen.strobe_inner_top));

    wheelView
        .setScale((float) (screenWidth * 1.0 / baseWidth));
    // The wheel offset is clamped to 0..screenWidth, the same range that positionToLevel maps onto
    // levels.
    wheelView.setLimit(screenWidth);
    wheelView.invalidate();
    findViewById(R.id.drag_area).setOnTouchListener(touchListener);
    findViewById(R.id.drag_area2).setOnTouchListener(touchListener);
    findViewById(R.id.drag_area3).setOnTouchListener(touchListener);

    // Opens the camera before the flash state is set, so the camera-null check below sees the
    // result.
    prepareCamera();
    typeface = Typeface.createFromAsset(getAssets(),
        "fonts/ERASDEMI.TTF");
    // The starting state matches mode 0, and clearing stopped lets the strobe tasks run.
    mode = 0;
    flashDelay = 100;
    continuous = true;
    sosMode = false;
    stopped = false;
    modeText = findViewById(R.id.txtmode);
    modeText.setTypeface(typeface);
    vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    modeText.setText("" + mode);
    // Turns the torch off, or hides flashScreen, until the light switch is set below.
    flashOff();

    /*
     * Exit dialog for devices without a usable camera.
     */
    if (camera == null) {
      Log.d(TAG, "mCamera is null.");
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setMessage(R.string.not_supported);
      builder.setPositiveButton(R.string.exit,
          new ExitDialogListener(this));
      builder.show();
    }

    // bind listeners
    findViewById(R.id.switch_wrapper)
        .setOnClickListener(clickListener);
    findViewById(R.id.space_below_switch)
        .setOnClickListener(clickListener);
    findViewById(R.id.sound_wrapper)
        .setOnClickListener(clickListener);

    lightSwitch = findViewById(R.id.light_switch);
    // Set before the listener is attached, so this does not run LightSwitchListener.
    lightSwitch.setChecked(false);
    lightSwitch.setOnCheckedChangeListener(new LightSwitchListener(this));
    soundSwitch = findViewById(R.id.sound_switch);
    soundSwitch
        .setOnCheckedChangeListener(new SoundSwitchListener(this));
    // The sound listener is already attached, so if this changes the state it writes the loaded
    // value back to preferences.
    soundSwitch.setChecked(loadSoundEnabled());

    // Fires LightSwitchListener, which prepares the camera and applies mode 0, so the steady light
    // comes on.
    lightSwitch.setChecked(true);
  }

  /**
   * Maps a wheel offset to a level: the offset's share of screenWidth, times scale and capped at
   * 1, is spread over sosLevel + 1 bands. With screenWidth 1080 and scale 1, offset 540 gives 0.5
   * * 11 = 5.5, so level 5. Offset 1080 gives 11, which is capped to 10 (SOS). When screenWidth is
   * zero it returns 0.
   */
  int positionToLevel(float offset) {
    int res = 0;
    if (screenWidth == 0) {
      res = 0;
    } else {
      float level = offset / screenWidth * scale;
      level = level > 1 ? 1 : level;
      level *= (sosLevel + 1);
      res = Math.abs((int) level);
      res = (res > sosLevel) ? sosLevel : res;
    }
    return res;
  }

  /**
   * Derives continuous, flashDelay and sosMode from mode and resets the SOS position. It restarts
   * the light only when the switch is on. Higher strobe levels get shorter delays: mode 1 waits
   * 1000 ms per phase and mode 9 waits 100 ms.
   */
  final void applyMode() {
    sosMode = false;
    patternIndex = 0;
    continuous = false;
    if (mode == 0) {
      continuous = true;
      flashDelay = 500;
    } else if (mode < sosLevel) {
      if (mode == 1) {
        flashDelay = 1000;
      }

      if (mode == 2) {
        flashDelay = 800;
      }

      if (mode == 3) {
        flashDelay = 600;
      }

      if (mode == 4) {
        flashDelay = 420;
      }

      if (mode == 5) {
        flashDelay = 330;
      }

      if (mode == 6) {
        flashDelay = 280;
      }

      if (mode == 7) {
        flashDelay = 200;
      }

      if (mode == 8) {
        flashDelay = 150;
      }

      if (mode == 9) {
        flashDelay = 100;
      }

    } else if (mode == sosLevel) {
      // In SOS mode the scheduler takes its delays from sosPattern, so this value does not set the
      // timing there.
      flashDelay = 50;
      sosMode = true;
    }

    if (lightSwitch.isChecked()) {
      refreshFlash();
    }
  }

  /**
   * Plays the on sound while the light switch is checked and the off sound otherwise.
   */
  final void playClick() {
    if (lightSwitch.isChecked()) {
      soundPool.play(soundOnId, 1, 1, 1, 0, 1f);
    } else {
      soundPool.play(soundOffId, 1, 1, 1, 0, 1f);
    }
  }

  /**
   * Reports whether the system feature list holds the camera flash feature; without it,
   * prepareCamera opens no camera.
   */
  public static boolean hasFlash(Context context) {
    boolean hasFlash = false;
    FeatureInfo[] feats = context.getPackageManager()
        .getSystemAvailableFeatures();

    for (FeatureInfo fi : feats) {
      if (PackageManager.FEATURE_CAMERA_FLASH.equals(fi.name)) {
        hasFlash = true;
        break;
      }
    }

    return hasFlash;
  }

  /**
   * Returns at once while cameraReady is set. Otherwise it opens the camera only when a flash is
   * reported, hooks the preview surface once and restarts the preview. cameraReady then reflects
   * whether a camera object is held. An open failure is logged and leaves camera null, which makes
   * onCreate show the exit dialog.
   */
  final boolean prepareCamera() {
    Log.d("Function", "prepareCamera");
    if (cameraReady) {
      return true;
    }
    // init camera and surface holder
    if (hasFlash(appContext)) {
      if (camera == null) {
        try {
          camera = Camera.open();
          Log.v("ObjectCode", "LedCamera:whyCamera="
              + camera.hashCode());
          Log.v("ObjectCode", "LedCamera:activityObj="
              + camera.hashCode());
        } catch (Exception ex) {

          Crashlytics.logException(ex);
          ex.printStackTrace();
        }
      }

      // surfaceView stays set after releaseCamera, so later calls reuse the same holder and
      // callback.
      if (camera != null && surfaceView == null) {
        surfaceView = findViewById(R.id.surface_view);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder
            .setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
      }
      restartPreview();
    } else {
      Log.e("DEBUG", "no camera");
    }

    if (camera == null) {
      Log.e("DEBUG", "camera not found");
      cameraReady = false;
    } else {
      cameraReady = true;
    }
    return cameraReady;
  }

  private void releaseCamera() {
    Log.d("Function", "releaseCamera");
    // Cleared first so flashOn and flashOff stop touching the camera; prepareCamera must run
    // before the torch works again.
    cameraReady = false;
    if (camera != null) {
      camera.release();
      camera = null;
    }
  }

  /**
   * With a ready camera it hides flashScreen, starts the preview on the holder and switches to
   * torch mode. Without one it shows flashScreen instead.
   */
  final void flashOn() {
    Log.d("Function", "flashOn");
    if (cameraReady) {
      flashScreen.setVisibility(View.GONE);

      try {
        camera.setPreviewDisplay(surfaceHolder);
        camera.startPreview();
      } catch (Exception e) {
        Crashlytics.logException(e);
        Log.e(TAG,
            "Error starting camera preview: "
                + e.getMessage(), e);
      }
      cameraParameters = camera.getParameters();
      cameraParameters
          .setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);

      try {
        camera.setParameters(cameraParameters);
      } catch (Exception ex) {
        // Releasing clears cameraReady, so the retry below takes the flashScreen branch and does
        // not recurse again.
        releaseCamera();
        Crashlytics.logException(ex);
        Log.e(TAG, "Error mCamera.setParameters: "
            + ex.getMessage(), ex);
        flashOn();
      }
    } else {
      flashScreen.setVisibility(View.VISIBLE);
    }
  }

  // turn the flash off
  final void flashOff() {
    Log.d("Function", "flashOff");
    // Hidden in every case, because flashScreen is the light when no camera is usable.
    flashScreen.setVisibility(View.GONE);
    if (cameraReady) {
      cameraParameters = camera.getParameters();
      cameraParameters
          .setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

      try {
        camera.setParameters(cameraParameters);
        camera.stopPreview();
      } catch (Exception ex) {
        // As in flashOn, the retry runs with cameraReady false and only hides flashScreen.
        releaseCamera();
        Crashlytics.logException(ex);
        Log.e(TAG, "Error mCamera.setParameters: "
            + ex.getMessage(), ex);
        flashOff();
      }
    }
  }

  final Handler handler = new Handler();
  private Runnable flashOnTask = new FlashOnTask(this);

  private AdListener adListener = new AdStatusListener(this);

  /**
   * Removing first keeps at most one flashOnTask pending. In SOS mode the delay is the current
   * symbol's entry, e.g. 1000 ms for patternIndex 3.
   */
  final void scheduleFlashOn() {
    handler.removeCallbacks(flashOnTask);
    handler.postDelayed(
        flashOnTask,
        sosMode ? sosPattern[patternIndex] : flashDelay);
  }

  private Runnable flashOffTask = new FlashOffTask(this);

  /**
   * Works like scheduleFlashOn for the off-phase, with the same delay rule, so both phases of one
   * SOS symbol last equally long.
   */
  final void scheduleFlashOff() {
    handler.removeCallbacks(flashOffTask);
    handler.postDelayed(
        flashOffTask,
        sosMode ? sosPattern[patternIndex] : flashDelay);
  }

  private void startContinuous() {
    Log.d("Function", "continuous");
    flashOn();
  }

  /**
   * Continuous mode lights steadily. Otherwise the pending on-phase is dropped and run at once,
   * which starts a strobe cycle with the light on.
   */
  private void refreshFlash() {
    Log.d("Function", "check");
    if (this.continuous) {
      startContinuous();
    } else {
      handler.removeCallbacks(flashOnTask);
      flashOnTask.run();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    Log.d("Function", "onDestroy");
    // shutdown everything
    stopped = true;

    adView.destroy();

    soundPool.release();
    releaseCamera();
  }

  @Override
  protected void onPause() {
    Log.d("Function", "onPause");
    Log.d("Ads", "onPause, set loading GONE");
    adLoadingView.setVisibility(View.GONE);
    // Detaching the listener keeps ad callbacks from reaching the activity after the pause.
    if (interstitialAd != null) {
      interstitialAd.setAdListener(null);
    }
    // ad shit
    adView.pause();

    // A pause right after the interstitial loaded is taken as the ad covering the screen, so the
    // light stays on and only the flag is cleared.
    if (adLoaded) {
      adLoaded = false;
    } else {
      // close camera
      lightSwitch.setChecked(false);
      // If the switch was on, unchecking it above already ran LightSwitchListener, which sets
      // stopped and turns the flash off; these lines also cover a switch that was already off.
      stopped = true;
      Log.d("OnPause", "True");
      Log.v("OnPause", "Cam isn't null");
      flashOff();

      Log.v("OnPause", "CamPreview stopped");
      // prepareCamera in onResume reopens the camera.
      releaseCamera();
      Log.v("OnPause", "CamReleased");
    }
    super.onPause();

  }

  @Override
  protected void onResume() {

    super.onResume();
    stopped = false;

    // ad
    adView.resume();

    Log.v("OnResume", "True");
    // Reopens the camera but leaves the light switch as onPause set it, so after a normal pause
    // the light stays off until switched on again.
    prepareCamera();
  }

  /**
   * Stops and then restarts the preview on the current holder, logging any failure without
   * rethrowing. It does nothing without a camera.
   */
  private void restartPreview() {
    Log.d("Function", "restartPreview");
    if (camera != null) {

      try {
        camera.stopPreview();
      } catch (Exception e) {
        Crashlytics.logException(e);
      }

      try {
        // A missing surface is only logged; setPreviewDisplay is still tried, and any error is
        // caught below.
        if (surfaceHolder.getSurface() == null) {
          Log.d(TAG, "surface is not ready");
        }
        camera.setPreviewDisplay(surfaceHolder);
        camera.startPreview();
      } catch (Exception e) {
        Crashlytics.logException(e);
        Log.d(TAG, "Error starting camera preview: "
            + e.getMessage());
      }
    }
  }

  ///////////////////////////////////////////////////////////////////
  // camera surface events

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format,
                             int width, int height) {
    Log.d("Function", "surfaceChanged");
    restartPreview();
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    Log.d("Function", "surfaceCreated");
    restartPreview();
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    Log.d("Function", "surfaceDestroyed");
    // The camera is dropped along with its surface; the next prepareCamera reopens it.
    releaseCamera();
  }

  private View.OnClickListener clickListener = new NoOpClickListener(
      this);
  private View.OnTouchListener touchListener = new WheelTouchListener(
      this);

  /**
   * Defaults to enabled when no value has been stored yet.
   */
  private Boolean loadSoundEnabled() {
    SharedPreferences pref = PreferenceManager
        .getDefaultSharedPreferences(appContext);
    return pref.getBoolean("sound", true);
  }

  void setSoundEnabled(Boolean enable) {
    SharedPreferences pref = PreferenceManager
        .getDefaultSharedPreferences(appContext);
    SharedPreferences.Editor editor = pref.edit();
    editor.putBoolean("sound", enable);
    // commit writes synchronously, so the value is stored before this returns.
    editor.commit();
  }
}
