/*
 * Connects IndexActivity's fields and click handler to the views of its inflated layout, and
 * clears those fields again on unbind. bind runs when BaseActivity.setContentView calls
 * ButterKnife.bind, and unbind runs when onDestroy calls ButterKnife.unbind.
 */
package com.android.wz.face.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.android.wz.face.R;

public class IndexActivity$$ViewBinder<T extends IndexActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field if the id is missing from the layout,
    // and castView casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.layout, "field 'mLayout'");
    target.mLayout = finder.castView(view, R.id.layout, "field 'mLayout'");
    view = finder.findRequiredView(source, R.id.loginTitle, "field 'mLoginTitle'");
    target.mLoginTitle = finder.castView(view, R.id.loginTitle, "field 'mLoginTitle'");
    view = finder.findRequiredView(source, R.id.gif1, "field 'mGif1'");
    target.mGif1 = finder.castView(view, R.id.gif1, "field 'mGif1'");
    view = finder.findRequiredView(source, R.id.gif2, "field 'mGif2'");
    target.mGif2 = finder.castView(view, R.id.gif2, "field 'mGif2'");
    view = finder.findRequiredView(source, R.id.gif3, "field 'mGif3'");
    target.mGif3 = finder.castView(view, R.id.gif3, "field 'mGif3'");
    view = finder.findRequiredView(source, R.id.beginAuthBtn, "field 'mBeginAuthLayout' and method 'beginAuthBtnClick'");
    target.mBeginAuthLayout = finder.castView(view, R.id.beginAuthBtn, "field 'mBeginAuthLayout'");
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a double tap
    // calls beginAuthBtnClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.beginAuthBtnClick();
        }
      });
  }

  /**
   * Nulls the view fields so the finished activity no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.mLayout = null;
    target.mLoginTitle = null;
    target.mGif1 = null;
    target.mGif2 = null;
    target.mGif3 = null;
    target.mBeginAuthLayout = null;
  }
}
