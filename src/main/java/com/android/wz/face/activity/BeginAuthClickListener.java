/*
 * Forwards taps on its bound view to IndexActivity.beginAuthBtnClick, with
 * DebouncingOnClickListener dropping a tap that follows another too closely.
 */
package com.android.wz.face.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BeginAuthClickListener extends DebouncingOnClickListener {
  final IndexActivity$$ViewBinder binder;
  final IndexActivity activity;

  BeginAuthClickListener(IndexActivity$$ViewBinder binder, IndexActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.beginAuthBtnClick();
  }
}
