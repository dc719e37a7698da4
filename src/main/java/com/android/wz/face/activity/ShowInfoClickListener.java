/*
 * Forwards taps on its bound view to ShowFaceActivity.showInfoBtnClick; DebouncingOnClickListener
 * ignores a tap that arrives too soon after the previous one.
 */
package com.android.wz.face.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ShowInfoClickListener extends DebouncingOnClickListener {
  final ShowFaceActivity$$ViewBinder binder;
  final ShowFaceActivity activity;

  ShowInfoClickListener(ShowFaceActivity$$ViewBinder binder, ShowFaceActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.showInfoBtnClick();
  }
}
