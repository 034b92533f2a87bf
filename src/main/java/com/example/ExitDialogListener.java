package com.example;

import android.content.DialogInterface;

/**
* Finishes the activity when the dialog's exit button is pressed.
* Used when flash is not available.
*/
class ExitDialogListener implements
		android.content.DialogInterface.OnClickListener {

	/**
	 * Activity closed when the exit button is pressed.
	 */
	final FlashlightActivity activity;
	ExitDialogListener(FlashlightActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
