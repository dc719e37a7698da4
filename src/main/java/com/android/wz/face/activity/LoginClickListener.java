/*
 * Forwards taps on its bound view to LoginActivity.loginClick; DebouncingOnClickListener discards
 * a tap arriving too soon after the previous one.
 */
package com.android.wz.face.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginClickListener extends DebouncingOnClickListener {
  final LoginActivity$$ViewBinder binder;
  final LoginActivity activity;

  LoginClickListener(LoginActivity$$ViewBinder binder, LoginActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.loginClick();
  }
}
