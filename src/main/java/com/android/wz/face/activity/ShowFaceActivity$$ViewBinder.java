/*
 * Connects ShowFaceActivity to its layout: bind finds the image view and the info button by id,
 * stores the image in mImageView and gives the button a ShowInfoClickListener, and unbind clears
 * mImageView again.
 */
package com.android.wz.face.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.android.wz.face.R;

public class ShowFaceActivity$$ViewBinder<T extends ShowFaceActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgView, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.imgView, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.showInfoBtn, "method 'showInfoBtnClick'");
    view.setOnClickListener(
        new ShowInfoClickListener(this, target)
    );
  }

  @Override public void unbind(T target) {
    target.mImageView = null;
  }
}
