/*
 * Turns the switch state into the light state. Checking clears stopped, opens the camera and
 * applies the current mode. Unchecking sets stopped and turns the flash off. Both give a 15 ms
 * vibration and, when sound is on, a click.
 */
package com.example;

import android.widget.CompoundButton;

/**
* Listener for changes of light switch.
*/
class LightSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final FlashlightActivity activity;
	LightSwitchListener(FlashlightActivity activity){
		this.activity = activity;
	}
	@Override
	public void onCheckedChanged(final CompoundButton buttonView,
			final boolean isChecked) {
		if (isChecked) {
			activity.stopped = false;
			activity.prepareCamera();
			activity.applyMode();
			activity.vibrator.vibrate(15);
			if (activity.soundSwitch.isChecked()) {
				activity.playClick();
			}
		} else {
			activity.stopped = true;
			activity.flashOff();
			activity.vibrator.vibrate(15);
			if (activity.soundSwitch.isChecked()) {
				activity.playClick();
			}
		}
	}
}
