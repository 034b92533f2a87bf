/*
 * Saves each sound switch change as the "sound" preference, which onCreate reads back through
 * loadSoundEnabled.
 */
package com.example;

import android.widget.CompoundButton;

class SoundSwitchListener implements
		CompoundButton.OnCheckedChangeListener {
	final FlashlightActivity activity;

	SoundSwitchListener(FlashlightActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.setSoundEnabled(isChecked);
	}
}
