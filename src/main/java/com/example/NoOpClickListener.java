package com.example;

import android.view.View;

/**
 * Swallows clicks on the switch and sound wrappers.
 */
class NoOpClickListener implements View.OnClickListener {
/**
 * Held but unused; clicks on the wrapped areas do nothing.
 */
final FlashlightActivity activity ;
  NoOpClickListener (FlashlightActivity activity){
    this.activity = activity;
  }
  @Override
  public void onClick(View v) {}
}
