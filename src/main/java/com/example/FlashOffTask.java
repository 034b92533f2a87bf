/*
 * Second half of a strobe cycle: turns the light off and queues the next on-phase. In SOS mode it
 * also moves to the next pattern entry, wrapping after the last.
 */
package com.example;

class FlashOffTask implements Runnable {
  final FlashlightActivity activity;

  FlashOffTask(FlashlightActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    if (!activity.continuous && !activity.stopped) {
      activity.flashOff();
      // Scheduling runs before the index advances, so the off gap reuses the current symbol's
      // duration.
      activity.scheduleFlashOn();
      // step to the next symbol
      if (activity.sosMode) {
        activity.patternIndex = (activity.patternIndex + 1)
            % activity.sosPattern.length;
      }
    }
  }
}
