/*
 * Binds TestActivity's thirteen view fields to its layout and hooks up its two clickable layouts.
 * bind looks up each required id and casts the view into its field. For reTestLayout and
 * nextLayout it also sets a ReTestClickListener and a NextClickListener built from this binder and
 * the target. unbind nulls every field so the activity no longer holds the views.
 */
package com.android.wz.face.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.android.wz.face.R;

public class TestActivity$$ViewBinder<T extends TestActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvAction, "field 'tvAction'");
    target.tvAction = finder.castView(view, R.id.tvAction, "field 'tvAction'");
    view = finder.findRequiredView(source, R.id.gifLayout, "field 'mGifLayout'");
    target.mGifLayout = finder.castView(view, R.id.gifLayout, "field 'mGifLayout'");
    view = finder.findRequiredView(source, R.id.guideGifView, "field 'mGifImageView'");
    target.mGifImageView = finder.castView(view, R.id.guideGifView, "field 'mGifImageView'");
    view = finder.findRequiredView(source, R.id.cameraSurfaceView, "field 'mSurfaceView'");
    target.mSurfaceView = finder.castView(view, R.id.cameraSurfaceView, "field 'mSurfaceView'");
    view = finder.findRequiredView(source, R.id.captureLayout, "field 'mCaptureLayout'");
    target.mCaptureLayout = finder.castView(view, R.id.captureLayout, "field 'mCaptureLayout'");
    view = finder.findRequiredView(source, R.id.errorImg, "field 'mErrorImg'");
    target.mErrorImg = finder.castView(view, R.id.errorImg, "field 'mErrorImg'");
    view = finder.findRequiredView(source, R.id.hintLayout, "field 'mHintLayout'");
    target.mHintLayout = finder.castView(view, R.id.hintLayout, "field 'mHintLayout'");
    view = finder.findRequiredView(source, R.id.testLayout, "field 'mTestLayout'");
    target.mTestLayout = finder.castView(view, R.id.testLayout, "field 'mTestLayout'");
    // Each listener is set on view right after its own lookup; view is reused by the next lookup,
    // so moving a setOnClickListener call below another findRequiredView would attach the listener
    // to the wrong view.
    view = finder.findRequiredView(source, R.id.reTestLayout, "field 'mReTestLayout' and method 'reTestClick'");
    target.mReTestLayout = finder.castView(view, R.id.reTestLayout, "field 'mReTestLayout'");
    view.setOnClickListener(
      new ReTestClickListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.nextLayout, "field 'mNextLayout' and method 'nextClick'");
    target.mNextLayout = finder.castView(view, R.id.nextLayout, "field 'mNextLayout'");
    view.setOnClickListener(
      new NextClickListener(this, target)
    );
    // The three result images are bound last; TestActivity uses them in onResume and in the
    // detection callbacks, so they must be set before those run.
    view = finder.findRequiredView(source, R.id.resultImg1, "field 'mResultImg1'");
    target.mResultImg1 = finder.castView(view, R.id.resultImg1, "field 'mResultImg1'");
    view = finder.findRequiredView(source, R.id.resultImg2, "field 'mResultImg2'");
    target.mResultImg2 = finder.castView(view, R.id.resultImg2, "field 'mResultImg2'");
    view = finder.findRequiredView(source, R.id.resultImg3, "field 'mResultImg3'");
    target.mResultImg3 = finder.castView(view, R.id.resultImg3, "field 'mResultImg3'");
  }

  /**
   * Clears every field that bind sets, including tvAction and the three result images; a field
   * added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.tvAction = null;
    target.mGifLayout = null;
    target.mGifImageView = null;
    target.mSurfaceView = null;
    target.mCaptureLayout = null;
    target.mErrorImg = null;
    target.mHintLayout = null;
    target.mTestLayout = null;
    target.mReTestLayout = null;
    target.mNextLayout = null;
    target.mResultImg1 = null;
    target.mResultImg2 = null;
    target.mResultImg3 = null;
  }
}
