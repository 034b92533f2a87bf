/*
 * Turns horizontal drags on the drag areas into wheel scrolling and mode changes, handling only
 * single-pointer events. A move scrolls the WheelView by the change in x since the last event and
 * maps the new offset to a level. On a new level it applies the mode and may play a click. The
 * label shows the level number, or SOS at the top level.
 */
package com.example;

import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

class WheelTouchListener implements View.OnTouchListener {
  final FlashlightActivity activity;

  WheelTouchListener(FlashlightActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (event.getPointerCount() != 1) {
      activity.multiTouch = true;
      Log.d("Debug",
          "multi touch detected: "
              + event.getPointerCount());
      return false;
    }

    float x = event.getX();
    float y = event.getY();

    if (activity.screenWidth == 0) {
      return false;
    }
    // Resetting the baseline here makes the first move after a press or multi-touch scroll by
    // zero, instead of jumping by the gap to the old lastX.
    if (activity.multiTouch) {
      activity.lastX = x;
      activity.lastY = y;
      activity.multiTouch = false;
    }
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN: // Начало нажатия
        activity.pointerId = event.getPointerId(0);
        activity.multiTouch = true;
        break;

      case MotionEvent.ACTION_MOVE: // движение
        float distance = x - activity.lastX;
        activity.lastX = x;
        activity.lastY = y;
        activity.wheelView.scrollBy(distance);
        int level =
            activity.positionToLevel(activity.wheelView.getOffset());
        if (level != activity.mode) {
          activity.mode = level;
          activity.applyMode();
          if (activity.soundSwitch.isChecked()) {
            activity.playClick();
          }
        }
        if (level == activity.sosLevel) {
          activity.modeText.setText("SOS");
          activity.modeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        } else {
          activity.modeText.setText("" + activity.mode);
          activity.modeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        }

        activity.wheelView.invalidate();
        break;
    }
    return true;
  }
}
