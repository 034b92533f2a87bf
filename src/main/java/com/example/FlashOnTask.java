/*
 * First half of a strobe cycle: lights up and queues the off-phase. Once continuous or stopped is
 * set it does nothing, which ends the loop.
 */
package com.example;

class FlashOnTask implements Runnable {
  final FlashlightActivity activity;

  FlashOnTask(FlashlightActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    if (!activity.continuous && !activity.stopped) {
      activity.flashOn();
      activity.scheduleFlashOff();
    }
  }
}
