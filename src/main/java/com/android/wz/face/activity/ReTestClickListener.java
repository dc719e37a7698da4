/*
 * Forwards taps on its bound view to TestActivity.reTestClick; the DebouncingOnClickListener base
 * ignores a tap that comes too soon after the last.
 */
package com.android.wz.face.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ReTestClickListener extends DebouncingOnClickListener {
  final TestActivity$$ViewBinder binder;
  final TestActivity activity;

  ReTestClickListener(TestActivity$$ViewBinder binder, TestActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.reTestClick();
  }
}
