/*
 * Forwards taps on its bound view to ShowInfoActivity.thsBtnClick; DebouncingOnClickListener
 * ignores a tap arriving too soon after the previous one.
 */
package com.android.wz.face.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ThsClickListener extends DebouncingOnClickListener {
  final ShowInfoActivity$$ViewBinder binder;
  final ShowInfoActivity activity;

  ThsClickListener(ShowInfoActivity$$ViewBinder binder, ShowInfoActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.thsBtnClick();
  }
}
