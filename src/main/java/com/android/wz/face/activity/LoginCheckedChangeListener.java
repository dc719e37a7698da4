/*
 * Relays each checked-state change of the bound compound button to LoginActivity.onChecked,
 * passing the new state unchanged, whether the change came from the user or from code.
 */
package com.android.wz.face.activity;

import android.widget.CompoundButton;

class LoginCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
  final LoginActivity$$ViewBinder binder;
  final LoginActivity activity;

  LoginCheckedChangeListener(LoginActivity$$ViewBinder binder, LoginActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    activity.onChecked(isChecked);
  }
}
