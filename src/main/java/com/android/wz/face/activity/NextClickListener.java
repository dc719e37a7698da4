/*
 * Forwards taps on its bound view to TestActivity.nextClick, with DebouncingOnClickListener
 * dropping a tap that follows the previous one too closely.
 */
package com.android.wz.face.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class NextClickListener extends DebouncingOnClickListener {
  final TestActivity$$ViewBinder binder;
  final TestActivity activity;

  NextClickListener(TestActivity$$ViewBinder binder, TestActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.nextClick();
  }
}
