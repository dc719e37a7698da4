/*
 * Wires ShowInfoActivity's fields to its layout. bind finds each required view by id and casts it
 * into the matching field, and it gives the thsBtn view a ThsClickListener built from this binder
 * and the target. unbind sets all six fields back to null so the activity drops its view
 * references.
 */
package com.android.wz.face.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.android.wz.face.R;

public class ShowInfoActivity$$ViewBinder<T extends ShowInfoActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.usernameText, "field 'mUsernameText'");
    target.mUsernameText = finder.castView(view, R.id.usernameText, "field 'mUsernameText'");
    view = finder.findRequiredView(source, R.id.idText, "field 'mIdText'");
    target.mIdText = finder.castView(view, R.id.idText, "field 'mIdText'");
    view = finder.findRequiredView(source, R.id.addressText, "field 'mAddressText'");
    target.mAddressText = finder.castView(view, R.id.addressText, "field 'mAddressText'");
    view = finder.findRequiredView(source, R.id.layout, "field 'mLayout'");
    target.mLayout = finder.castView(view, R.id.layout, "field 'mLayout'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.title, "field 'mTitleTextView'");
    // The same view is both stored as mThsBtn and given the click listener, so the description
    // names both the field and thsBtnClick.
    view = finder.findRequiredView(source, R.id.thsBtn, "field 'mThsBtn' and method 'thsBtnClick'");
    target.mThsBtn = finder.castView(view, R.id.thsBtn, "field 'mThsBtn'");
    view.setOnClickListener(
      new ThsClickListener(this, target)
    );
  }

  @Override public void unbind(T target) {
    target.mUsernameText = null;
    target.mIdText = null;
    target.mAddressText = null;
    target.mLayout = null;
    target.mTitleTextView = null;
    target.mThsBtn = null;
  }
}
